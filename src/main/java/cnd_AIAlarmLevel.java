/**
 * Condition that is true when a chosen AI's alarm level equals a chosen enum value. The
 * constructor sets the compared level to 0. With no target set, it is always false.
 */
public class cnd_AIAlarmLevel extends Condition
{
	public cnd_AIAlarmLevel()
	{
		sEditorComment = "Condition returns true if AI's alarm level is equal to a given one";
		// The default is level 0, so until it is edited the condition tests for the enum's value
		// 0.
		cAlarmLevel = new EnumAlarmLevels(0);
	}
	
	public NewAI cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:AI to check;";
	public EnumAlarmLevels cAlarmLevel;
	static String cAlarmLevelInfo = "f:EDIT;d:alarm level to compare;";
	
	//---------------------------------------------------------------------------
	//	EvaluateInternal
	//---------------------------------------------------------------------------
	public boolean EvaluateInternal()
	{
		if (cTarget == null)
			return false;
		else 
			if (cTarget.GetAlarmLevel() == cAlarmLevel.GetValue())
				return true;
		return false;
	}	
}
