/**
 * Turns melee attacks on or off for a human AI controller and finishes at once.
 */
public class TaskMeleeAttack extends Task
{
	boolean	m_bEnable	= false;

	TaskMeleeAttack()
	{ }

	TaskMeleeAttack(boolean bEnable)
	{ m_bEnable = bEnable; }

	public void Perform()
	{
		super.Perform();

		((AIControllerHuman)m_cAI).EnableMeleeAttack(m_bEnable);
		m_cAI.Notify(100);
	}
}
