/**
 * Holds editor settings for a mount motion: a horse reference, speed, whether shooting is allowed,
 * and the arrival radius. Only the EditorMount scenario bit is added, and RequiresStopMove always
 * returns false.
 */
@GenerateJavaClass
public class mt_Mount extends LawmanMotionType
{
	Horse cHorse = null;
	@GenerateJava static String cHorseInfo = "f:EDIT;e:BROWSE_OBJECT|CONTEXT;c:MT_MOUNT;d:Mount if specified, dismount if null;";

	public EnumMotionSpeeds cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._HIDEOUT_RUN);
	@GenerateJava static String cSpeedInfo = "f:EDIT;e:COMBO;c:MT_MOVE;d:Movement speed;";

	public boolean bCanShoot = true;
	@GenerateJava static String bCanShootInfo = "f:EDIT;e:CHECKBOX;c:MT_MOVE;d:Is shooting allowed during move;";

	public float fRadius = 100.0f;
	@GenerateJava static String fRadiusInfo = "f:EDIT;e:EDIT|ADVANCED;c:MT_MOVE;d:Maximum distance from waypoint to state it was reached;";

	public mt_Mount() {
		m_ValidScenarios.SetBit(EditorMount._ID);
	}

	public boolean RequiresStopMove(AIController ai)
	{
		return false;
	}

}
