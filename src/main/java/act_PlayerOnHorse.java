/** Action invoked on player which is on horse 
*/
public class act_PlayerOnHorse extends Action
{
	/**
	 * Runs the selected horse action for the main player on a horse.
	 */
	act_PlayerOnHorse()
	{
		sEditorComment = "Player actions on horse";
		//$COMMENT:cHorse:Horse to execute the action on. If cHorse is not set the player's current horse is used.
		//$COMMENT:eAction:Action to execute.
	}
	public Horse cHorse = null;
	static String cHorseInfo = "f:EDIT;e:BROWSE_OBJECT;d:Horse;";
	public EnumHorseActions eAction = new EnumHorseActions(2);
	static String eActionInfo = "f:EDIT;d:Action to execute;";
	
	void InvokeAction()
	{
		ArmedPlayerBeing cPlayer = (ArmedPlayerBeing)((LawmanModuleSingle)GetModule()).GetMainPlayer();
		if(cPlayer == null) return;

		Horse cCurrHorse = cHorse;
		// Without an explicit horse, the player's current horse is used; with neither, nothing
		// happens.
		if(cCurrHorse == null)
		{
			if(cPlayer.m_cHorse==null) return;
			cCurrHorse = cPlayer.m_cHorse;
		}

		// map the editor action to the horse's action id
		int nAction;
		// Editor values 0 to 4 map to the horse's own action ids. Any other value is logged and
		// nothing is executed.
		switch(eAction.GetValue())
		{
		case 0:			nAction = 22; break;
		case 1:			nAction = 21; break;
		case 2:			nAction = 19;	break;
		case 3:			nAction = 20;	break;
		case 4:			nAction = 18;	break;
		default:
			CrashLogError(this + " Cant execute " + eAction);
			return;
		}

		cCurrHorse.Execute(cPlayer, nAction);
	}
}
