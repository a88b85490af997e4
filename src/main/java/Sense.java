/**
 * Base of the AI senses (hearing, pain, sight, position tracking). Init binds the sense to its
 * controller; the controller freezes, kills and respawns its senses along with itself, and a sense
 * ignores what it perceives while frozen or dead.
 */
public abstract class Sense extends GameObject
{
	/**
	 * Null until Init is called.
	 */
	AIController	m_Controller	= null;
	boolean			m_bIsFrozen		= false;
	boolean			m_bIsDead		= false;

	public void Init(AIController controller)
	{
		m_Controller = controller;
	}

	public void Freeze()
	{
		m_bIsFrozen = true;
	}

	public void Unfreeze()
	{
		m_bIsFrozen = false;
	}

	public void Die()
	{
		m_bIsDead = true;
	}

	/**
	 * Clears only death; a frozen sense stays frozen after a respawn.
	 */
	public void Respawn()
	{
		m_bIsDead = false;
	}
}
