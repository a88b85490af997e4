/**
 * Holds editor settings for chasing a target on horseback: speed, the range of distance to keep,
 * the target, whether shooting is allowed, and the waypoint radius. Only the EditorHorseChase
 * scenario bit is added. RequiresStopMove always returns false.
 */
@GenerateJavaClass
public class mt_HorseChase extends LawmanMotionType
{
	public EnumMotionSpeeds cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._HORSE_GALLOP);

	public float fChaseDistance = 2000;
	@GenerateJava static String fChaseDistanceInfo = "f:EDIT;e:EDIT|ADVANCED;c:mt_HorseChase;d:Minimal distance that should be kept between AI and chased target (positive - following, negative - riding in front of target);";

	/**
	 * Field initialisers run in order, so this copies fChaseDistance's default, and both start at
	 * 2000 unless edited.
	 */
	public float fMaxChaseDistance = fChaseDistance;
	@GenerateJava static String fMaxChaseDistanceInfo = "f:EDIT;e:EDIT|ADVANCED;c:mt_HorseChase;d:Maximal distance that should be kept between AI and chased target (positive - following, negative - riding in front of target);";

	public LawmanActor cTarget = null;
	@GenerateJava static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;c:LOOK AT;d:Chased object;";
	
	public boolean bCanShoot = true;
	@GenerateJava static String bCanShootInfo = "f:EDIT;e:CHECKBOX;c:mt_HorseChase;d:Is shooting allowed during move;";

	public float fRadius = 150.0f;
	@GenerateJava static String fRadiusInfo = "f:EDIT;e:EDIT|ADVANCED;c:mt_HorseChase;d:Maximum distance from waypoint to state it was reached;";
	
	public mt_HorseChase() {
		m_ValidScenarios.SetBit(EditorHorseChase._ID);
	}
	
	public boolean RequiresStopMove(AIController ai) { return false; }
}
