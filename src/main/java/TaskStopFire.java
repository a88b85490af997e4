/**
 * Stops the firing allowed by TaskStartFire; finishes at once.
 */
public class TaskStopFire extends Task
{
	public void Perform()
	{
		super.Perform();

		// Undoes TaskStartFire whether or not it allowed aiming.
		m_cAI.ResetCanFire();
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "StopFire";
	}
}
