/**
 * Allows the AI to fire (and, with bCanAim, to aim) at its target; the shooting itself is decided
 * by the controller until TaskStopFire. Finishes at once.
 */
public class TaskStartFire extends Task
{
	boolean m_bCanAim = true;

	/**
	 * Keeps m_bCanAim true, so aiming is allowed as well.
	 */
	TaskStartFire()
	{
	}

	TaskStartFire(boolean bCanAim)
	{
		m_bCanAim = bCanAim;
	}

	public void Perform()
	{
		super.Perform();

		m_cAI.SetCanFire(m_bCanAim);
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "StartFire(" + m_bCanAim + ")";
	}
}
