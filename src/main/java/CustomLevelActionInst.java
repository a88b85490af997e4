/**
 * Editor-edited menu entry: its name and the action list run when it is chosen.
 */
public class CustomLevelActionInst extends CustomLevelAction
{
	public String						sName = "CustomLevelAction";
	static String						sNameInfo = "f:EDIT;e:EDIT;d:Name shown in custom level actions menu;";

	public Action						aActions[];
	static String						aActionsInfo = "f:EDIT;e:EXPANDABLE;d:Actions run when this position is chosen in menu;";
}
