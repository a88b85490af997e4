/**
 * Closes the tasks of one scenario; Scenario.PrepareScenario adds it after them. BreakScenario
 * removes tasks up to and including it. When it is reached the scenario has ended (event 8) and a
 * new one is chosen; the choice runs from the task time, so a scenario that is prepared again at
 * once does not recurse.
 */
public class TaskTerminator extends Task
{
	public void Perform()
	{
		super.Perform();

		// A zero task time moves the choice to notice 105 instead of making it inside Perform.
		m_cAI.StartTaskTime(0f);
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);

		switch (nNotice)
		{
		case 105:
			// The task never notifies 100 itself; a new scenario comes through event 8.
			m_cAI.RequestEvent(8);
			break;
		}
	}

	public String toString()
	{
		return "Terminator";
	}
}
