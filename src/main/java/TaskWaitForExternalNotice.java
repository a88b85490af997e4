/**
 * Waits until notice 107 arrives (sent e.g. when the driven vehicle ends its move).
 */
public class TaskWaitForExternalNotice extends Task
{
	/**
	 * Without a Perform of its own, it only waits; other notices go to the base.
	 */
	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);

		switch (nNotice)
		{
		case 107:
			m_cAI.Notify(100);
			break;
		}
	}

	public String toString()
	{
		return "WaitForExternalNotice";
	}
}
