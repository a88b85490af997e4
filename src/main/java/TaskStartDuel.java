/**
 * Starts a duel through the AI's module, cast to LawmanModule, then notifies with code 100.
 */
public class TaskStartDuel extends Task
{
	TaskStartDuel()
	{
	}

	public void Perform()
	{
		super.Perform();

		LawmanModule cM = (LawmanModule)m_cAI.GetModule();
		cM.StartDuel();
		m_cAI.Notify( 100 );
	}
}
