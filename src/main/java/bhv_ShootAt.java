/**
 * Holds the editable settings of an AI shooting behavior: the target, a bullet limit, an end
 * condition, two shooting switches, a shot probability, and movement speed with duck and walk time
 * ranges. Each public field has a static ...Info string beside it, made of semicolon-separated
 * key:value entries with a c: group and a d: description. The constructor registers the behavior
 * for the EditorShootAt scenario. StartActivity zeroes the controller's fired-bullet counter, and
 * RequiresStopMove always answers true.
 */
public class bhv_ShootAt extends LawmanBehavior
{
	public ControlObject cTarget = null;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;c:SHOOT AT;d:Object to shoot;";
	public int iMaxBullets = -1;
	static String iMaxBulletsInfo = "f:EDIT;c:SHOOT AT;d:number of bullets to fired;";
	public Condition cEndCondition = null;
	static String cEndConditionInfo = "f:EDIT;e:BROWSE_OBJECT;c:SHOOT AT;d:Condition to stop this behavior;";
	public boolean bCanShoot = true;
	static String bCanShootInfo = "f:EDIT;c:SHOOT AT;d:if AI can shoot;";
	public boolean bShootIfTargetNotVisible = true;
	static String bShootIfTargetNotVisibleInfo = "f:EDIT;c:SHOOT AT;d:shoot even if target not visible;";
	/**
	 * Per its descriptor this should lie in 0..1; the default 0.5 is the midpoint.
	 */
	public float fShootProbability = 0.5f;
	static String fShootProbabilityInfo = "f:EDIT;c:SHOOT AT;d:shoot probability (0..1);";

	// Movement attributes
	public EnumMotionSpeeds cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._WALK);
	static String cSpeedInfo = "f:EDIT;c:MT_MOVE;d:Movement speed;";
	public boolean bCanChangeMotionSpeed = false;
	static String bCanChangeMotionSpeedInfo = "f:EDIT;c:MT_MOVE;";
	/**
	 * Duck time is given as a range by this maximum and fMinTimeDuck; the defaults are 2 to 5.
	 */
	public float fMaxTimeDuck = 5.0f;
	static String fMaxTimeDuckInfo = "f:EDIT;c:MT_MOVE;d:maximum duck time;";
	public float fMinTimeDuck = 2.0f;
	static String fMinTimeDuckInfo = "f:EDIT;c:MT_MOVE;d:minimum duck time;";
	/**
	 * Walk time uses the same min/max pairing as duck time, with the same 2 to 5 defaults.
	 */
	public float fMaxTimeWalk = 5.0f;
	static String fMaxTimeWalkInfo = "f:EDIT;c:MT_MOVE;d:maximum walk time;";
	public float fMinTimeWalk = 2.0f;
	static String fMinTimeWalkInfo = "f:EDIT;c:MT_MOVE;d:minimum walk time;";

	//---------------------------------------------------------------------------
	//	Constructor
	//---------------------------------------------------------------------------
	public bhv_ShootAt()
	{
		// Sets this behavior's bit in m_ValidScenarios so it counts as valid for the EditorShootAt
		// scenario.
		m_ValidScenarios.SetBit(EditorShootAt._ID);
	}
	//---------------------------------------------------------------------------
	//	StartActivity
	//---------------------------------------------------------------------------
	public void StartActivity(AIController ai)
	{
		// Runs each time the activity starts, so the count restarts at 0 and bullets fired in an
		// earlier activity do not carry over.
		ai.m_iFiredBullets = 0;
	}
	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}

}
