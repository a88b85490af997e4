/**
 * Marks the AI as sitting in a cannon or not; finishes at once.
 */
public class TaskSetInCannon extends Task
{
	boolean m_bInCannon = true;

	/**
	 * This is the only constructor, so the field default is always overwritten.
	 */
	TaskSetInCannon(boolean bInCannon)
	{
		m_bInCannon = bInCannon;
	}

	public void Perform()
	{
		super.Perform();

		m_cAI.SetInCannon(m_bInCannon);
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "SetInCannon(" + m_bInCannon + ")";
	}
}
