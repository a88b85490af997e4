/**
 * Holds editor-set data for a mission objective: an order number, localized text IDs, a linked
 * location, and flags for enabling, notification, pausing and tips. Each public field is paired
 * with a static String named after it plus "Info". That string holds semicolon-separated key:value
 * entries, including a d: description. OnCreate links the location back to this objective.
 */
public class EditorObjective extends GameObject implements iact_EnableDisable,iact_Accomplish
{
	// objective attributes
	public int iObjectiveOrderNumber = 0;
	static String iObjectiveOrderNumberInfo = "f:EDIT;e:EDIT;c:EDITOROBJECTIVE;d:Objective ordering number;";
	
	public String sTextID = "";
	static String sTextIDInfo = "f:EDIT;e:EDIT;c:EDITOROBJECTIVE;d:Objective description - identifier from localized strings;";

	public String sShortTextID = "";
	static String sShortTextIDInfo = "f:EDIT;e:EDIT;c:EDITOROBJECTIVE;d:Objective description (short version)- identifier from localized strings;";
	
	public EditorLocation cLocation = null;
	static String cLocationInfo = "f:EDIT;e:BROWSE_OBJECT;c:EDITOROBJECTIVE;d:Location that this objective is connected to;";

	public boolean bEnableOnStart = true;
	static String bEnableOnStartInfo = "f:EDIT;e:CHECKBOX;c:EDITOROBJECTIVE;d:Should objective be enabled on mission start;";

	public boolean bNotifyPlayer = true;
	static String bNotifyPlayerInfo = "f:EDIT;e:CHECKBOX;c:EDITOROBJECTIVE;d:Should player be notified about objective status change;";

	public boolean bNotifyAccomplish = true;
	static String bNotifyAccomplishInfo = "f:EDIT;e:CHECKBOX;c:EDITOROBJECTIVE;d:Should player be notified when objective accomplishes;";

	public boolean bPauseGame = false;
	static String bPauseGameInfo = "f:EDIT;e:CHECKBOX;c:EDITOROBJECTIVE;d:Should game be stopped when objective enables;";

	public boolean bShowTip = true;
	static String bShowTipInfo = "f:EDIT;e:CHECKBOX;c:EDITOROBJECTIVE;d:Should tip 'Press O for objectives' be shown when objective enables;";
	
	// methods
	public void OnCreate()
	{
		// When a location is set, storing this objective in its cObjective field lets the location
		// reach it; when no location is set, nothing is linked.
		if (cLocation != null)
		{
			cLocation.cObjective = this;
		}
	}
	
	
	public void Enable(){}
	public void Disable(){}
	
	public boolean IsEnabled()
	{
		return false;
	}
	
	public void Accomplish(){}
	public void Unaccomplish(){}
	
}
