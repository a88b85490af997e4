/**
 * Extends the move motion with a followed object, a maximum allowed distance, and optional look-at
 * actions while waiting. The base constructor runs first and adds EditorMove, so those bits are
 * cleared to leave EditorLead as the only valid scenario.
 */
public class mt_Lead extends mt_Move
{
	public ControlObject cObject = null;
	@GenerateJava static String cObjectInfo = "f:EDIT;e:BROWSE_OBJECT;c:MT_LEAD;d:Object following ai;";
	
	public float fMaxDistance = 700;
	@GenerateJava static String fMaxDistanceInfo = "f:EDIT;e:EDIT;c:MT_LEAD;d:Maximum alowed distance;";

	public boolean bLookAtObjectWhileWaiting = true;
	@GenerateJava static String bLookAtObjectWhileWaitingInfo = "f:EDIT;e:CHECKBOX;c:MT_LEAD;d:When true, AI should try to look at cObject while waiting for it;";

	public Action[] aOnLookAtObject;
	@GenerateJava static String aOnLookAtObjectInfo = "f:EDIT;e:EXPANDABLE;c:MT_LEAD;d:Actions run when AI starts looking at cObject (bLookAtObjectWhileWaiting must be true);";
	
	public mt_Lead() {
		m_ValidScenarios.ClearAllBits();
		m_ValidScenarios.SetBit(EditorLead._ID);
	}
}
