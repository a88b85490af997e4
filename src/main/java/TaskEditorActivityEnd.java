/**
 * Ends the current editor activity, so the AI goes on to the next waypoint activity. As in
 * TaskMTMoveEnd the task time is started first: if ending the activity breaks this scenario, the
 * cancel clears it; otherwise notice 105 ends the task.
 */
public class TaskEditorActivityEnd extends Task
{
	public void Perform()
	{
		super.Perform();

		m_cAI.StartTaskTime(0f);
		m_cAI.EditorActivityEnded();
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);

		switch (nNotice)
		{
		case 105:
			// Notice 105 comes from the task time started in Perform; only then does the task
			// finish.
			m_cAI.Notify(100);
			break;
		}
	}

	public String toString()
	{
		return "EditorActivityEnd";
	}
}
