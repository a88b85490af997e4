/**
 * Sets the alarm level held in cAlarmLevel on each AI listed in aTargets by calling its
 * controller. Null entries and AIs without a controller are skipped, and the default level is enum
 * value 0.
 */
public class act_SetAlarmLevel extends Action
{
	public act_SetAlarmLevel()
	{
		sEditorComment = "Action of setting AI's alarm level";
		aTargets = null;
		//$COMMENT:aTargets:Objects to change their alarm level;
		cAlarmLevel = new EnumAlarmLevels(0);
		//$COMMENT:cAlarmLevel:New alarm level;
	}
	
	public NewAI[] aTargets;
	static String aTargetsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;d:Objects to change their alarm level;";
	public EnumAlarmLevels cAlarmLevel;
	static String cAlarmLevelInfo = "f:EDIT;d:New alarm level;";


	public void InvokeAction()
	{
		if(aTargets==null) return;
		for(int i=0; i<aTargets.length; i++)
			if(aTargets[i]!=null && aTargets[i].GetController()!=null)
				aTargets[i].GetController().ActionSetAlarmLevel(cAlarmLevel.GetValue());
	}
}
