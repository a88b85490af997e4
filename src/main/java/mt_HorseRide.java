/**
 * Holds horseback ride settings and decides whether the rider must stop at the current waypoint.
 * RequiresStopMove returns true when there is no current waypoint or no next one. Otherwise it
 * compares the direction toward the current waypoint with the direction on to the next.
 */
@GenerateJavaClass
public class mt_HorseRide extends LawmanMotionType
{
	public EnumMotionSpeeds cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._HORSE_GALLOP);
	@GenerateJava static String cSpeedInfo = "f:EDIT;e:COMBO;c:mt_HorseRide;d:Movement speed;";

	public boolean bCanShoot = true;
	@GenerateJava static String bCanShootInfo = "f:EDIT;e:CHECKBOX;c:mt_HorseRide;d:Is shooting allowed during move;";

	public float fRadius = 150.0f;
	@GenerateJava static String fRadiusInfo = "f:EDIT;e:EDIT|ADVANCED;c:mt_HorseRide;d:Maximum distance from waypoint to state it was reached;";

	public mt_HorseRide() {
		m_ValidScenarios.SetBit(EditorHorseRide._ID);
	}

	// temporary data
	private final static Vector sm_vrCurrDir = new Vector();
	/**
	 * Static scratch vectors shared by all instances and overwritten on each RequiresStopMove
	 * call.
	 */
	private final static Vector sm_vrNextDir = new Vector();
	private final static Vector sm_vrTmpPos = new Vector();

	float fAngle = 60.0f;
	public boolean RequiresStopMove(AIController ai)
	{
		Waypoint wptCurr = ai.GetCurrWaypoint();
		if(wptCurr==null || wptCurr.cNext==null)
			return true;
		
		wptCurr.GetPosition(sm_vrCurrDir);
		ai.GetMesh().GetPosition(sm_vrTmpPos);
		wptCurr.cNext.GetPosition(sm_vrNextDir);
		
		sm_vrNextDir.Sub(sm_vrCurrDir);
		sm_vrCurrDir.Sub(sm_vrTmpPos);
		
		// The two directions are not normalised, and the result is compared with cos(60°) = 0.5.
		// For example, (100,0) and (0,100) give 0, which is not above 0.5, so a stop is required.
		float fDot = MathUtils.dot2D(sm_vrCurrDir, sm_vrNextDir);
		// fAngle is in degrees
		if(fDot > Math.cos(fAngle*0.017453292f))
			return false;
		return true;
	}
}
