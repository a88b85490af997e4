/**
 * Makes the AI's mesh throw away its active weapons, then notifies with code 100.
 */
public class TaskThrowAwayActiveWeapons extends Task
{
	public void Perform()
	{
		super.Perform();
		m_cAI.GetMesh().ThrowAwayActiveWeapons();
		m_cAI.Notify( 100 );
	}

	public String toString()
	{
		return "TaskThrowAwayActiveWeapons";
	}
}
