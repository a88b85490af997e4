/**
 * Ends the current duel through the module's FinishDuel, if a module is present.
 */
public class act_DuelFinish extends Action
{
	act_DuelFinish()
	{
		sEditorComment = "Action of finish duel";
	}


	public void InvokeAction()
	{
		LawmanModule cModule = (LawmanModule)GetModule();
		if (cModule == null)
			return;
		cModule.FinishDuel();
	}
}
