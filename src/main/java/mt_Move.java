/**
 * Holds settings for moving along waypoints and decides whether the AI must stop at the current
 * waypoint before going on. RequiresStopMove asks for a stop when there is no current waypoint,
 * when it is the last one, or when the path bends past the test threshold; otherwise the AI keeps
 * moving. mt_Lead builds on this class.
 */
@GenerateJavaClass
public class mt_Move extends LawmanMotionType
{
	public EnumMotionSpeeds cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._HIDEOUT_RUN);
	@GenerateJava static String cSpeedInfo = "f:EDIT;e:COMBO;c:MT_MOVE;d:Movement speed;";

	public boolean bCanShoot = true;
	@GenerateJava static String bCanShootInfo = "f:EDIT;e:CHECKBOX;c:MT_MOVE;d:Is shooting allowed during move;";

	public float fRadius = 100.0f;
	@GenerateJava static String fRadiusInfo = "f:EDIT;e:EDIT|ADVANCED;c:MT_MOVE;d:Maximum distance from waypoint to state it was reached;";

	public boolean bSmoothRun = false;
	@GenerateJava static String bSmoothRunInfo = "f:EDIT;e:CHECKBOX;c:MT_MOVE;d:true means slower turning from previous waypoint;";

	public mt_Move() {
		m_ValidScenarios.SetBit(EditorMove._ID);
	}

	// temporary data
	private final static Vector sm_vrCurrDir = new Vector();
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
		
		// Turns positions into two directions: current waypoint to next waypoint, and mesh to
		// current waypoint.
		sm_vrNextDir.Sub(sm_vrCurrDir);
		sm_vrCurrDir.Sub(sm_vrTmpPos);
		
		// For example, (100,0) then (100,0) gives 10000, which is above 0.5, so no stop is needed.
		// The vectors are not normalised, so the result grows with their lengths.
		float fDot = MathUtils.dot2D(sm_vrCurrDir, sm_vrNextDir);
		// fAngle is in degrees
		if(fDot > Math.cos(fAngle*0.017453292f))
			return false;
		return true;
	}
}
