/**
 * Holds settings for moving to a trigger object and using it: speed (run by default), shooting off
 * by default, and the arrival radius. Only the EditorUse scenario bit is added, and
 * RequiresStopMove always returns true.
 */
@GenerateJavaClass
public class mt_Use extends LawmanMotionType
{
	public EnumMotionSpeeds cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._RUN);
	@GenerateJava static String cSpeedInfo = "f:EDIT;e:COMBO;c:MT_USE;d:Movement speed;";

	public boolean bCanShoot = false;
	@GenerateJava static String bCanShootInfo = "f:EDIT;e:CHECKBOX;c:MT_USE;d:Is shooting allowed during move;";

	public float fRadius = 100.0f;
	@GenerateJava static String fRadiusInfo = "f:EDIT;e:EDIT;c:MT_USE;d:Maximum distance from waypoint to state it was reached;";

	public TriggerObject cObject = null;
	@GenerateJava static String cObjectInfo = "f:EDIT;e:BROWSE_OBJECT;c:MT_USE;d:Object that use action is to be perform on;";

	public mt_Use() {
		m_ValidScenarios.SetBit(EditorUse._ID);
	}
	public boolean RequiresStopMove(AIController ai) { return true; }
}
