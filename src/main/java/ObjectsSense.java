/**
 * An AI sense that periodically gathers LawmanActor objects near its controller's mesh and
 * refreshes the controller's information about them. Two timers fire UpdateTargetsInRadius and
 * UpdateObjectsInformation at intervals between their min and max. These calls only Request work
 * from static GridManager and CalcManager objects shared by all senses, while the Do methods hold
 * the actual work. Freeze and Die stop the timers, and Unfreeze and Respawn start them again.
 */
public class ObjectsSense extends Sense
{
	static float _MIN_TIME_BTW_CHECK_TARGETS = 4f;
	static float _MAX_TIME_BTW_CHECK_TARGETS = 10f;
	static float _MIN_TIME_BTW_RECALCULATE_SITUATION = 0.1f;
	static float _MAX_TIME_BTW_RECALCULATE_SITUATION = 1f;
	
	
	/**
	 * Each range has a squared copy that the setters keep in step; OnCreate passes the current
	 * values through the setters so the squares match.
	 */
	float _AI_SIGHT_RANGE = 0f;
	float _AI_SIGHT_RANGE2 = 0f;
	float _AI_DEAD_BODY_SPOT_RANGE = 0f;
	float _AI_DEAD_BODY_SPOT_RANGE2 = 0f;
	float _AI_FEEL_RANGE = 200f;
	/**
	 * The feel range has no setter, so its square, 40000, is fixed at construction.
	 */
	float _AI_FEEL_RANGE2 = _AI_FEEL_RANGE * _AI_FEEL_RANGE;
	float _AI_RECOGNIZE_RANGE = 0f;
	float _AI_RECOGNIZE_RANGE2 = 0f;
	float _AI_MAX_RECOGNIZE_RANGE = 0f;
	float _AI_MAX_RECOGNIZE_RANGE2 = 0f;
	float _AI_SIGHT_ANGLE = 60f;
	float _AI_SIGHT_ANGLE_COS = _AI_SIGHT_ANGLE;


	public void OnCreate()
	{
		SetAISightRange(_AI_SIGHT_RANGE);
		SetAIDeadBodySpotRange(_AI_DEAD_BODY_SPOT_RANGE);
		SetAISightAngle(_AI_SIGHT_ANGLE);
		SetAIRecognizeRange(_AI_RECOGNIZE_RANGE);
		SetAIMaxRecognizeRange(_AI_MAX_RECOGNIZE_RANGE);
		

		// The managers are static, so the first sense in a module creates them and later senses
		// reuse them; they are rebuilt when missing or tied to another module.
		if(m_GridManager == null || m_GridManager.GetModule() != GetModule())
		{
			m_GridManager = (GridManager)CreateObject("GridManager");
			m_GridManager.ActivateOnModule();
			m_GridManager.SetTimePeriod(_MAX_TIME_BTW_CHECK_TARGETS);
		}

		if(m_CalcManager == null || m_CalcManager.GetModule() != GetModule())
		{
			m_CalcManager = (CalcManager)CreateObject("CalcManager");
			m_CalcManager.ActivateOnModule();
			// The period is the midpoint of the interval bounds: (1 + 0.1) / 2 = 0.55.
			m_CalcManager.SetTimePeriod((_MAX_TIME_BTW_RECALCULATE_SITUATION + _MIN_TIME_BTW_RECALCULATE_SITUATION) / 2f);
		}
			
		CallMethodEveryMinMax("UpdateTargetsInRadius", _MIN_TIME_BTW_CHECK_TARGETS, _MAX_TIME_BTW_CHECK_TARGETS);
		CallMethodEveryMinMax("UpdateObjectsInformation", _MIN_TIME_BTW_RECALCULATE_SITUATION, _MAX_TIME_BTW_RECALCULATE_SITUATION);
	}
	
	void SetAISightRange(float fSightRange)
	{
		_AI_SIGHT_RANGE = fSightRange;
		_AI_SIGHT_RANGE2 = _AI_SIGHT_RANGE * _AI_SIGHT_RANGE;
	}

	void SetAIDeadBodySpotRange(float fRange)
	{
		_AI_DEAD_BODY_SPOT_RANGE = fRange;
		_AI_DEAD_BODY_SPOT_RANGE2 = _AI_DEAD_BODY_SPOT_RANGE * _AI_DEAD_BODY_SPOT_RANGE;
	}

	void SetAIRecognizeRange(float fSightRecognizeRange)
	{
		_AI_RECOGNIZE_RANGE = fSightRecognizeRange;
		_AI_RECOGNIZE_RANGE2 = fSightRecognizeRange * fSightRecognizeRange;
	}

	void SetAIMaxRecognizeRange(float fSightRecognizeRange)
	{
		_AI_MAX_RECOGNIZE_RANGE = fSightRecognizeRange;
		_AI_MAX_RECOGNIZE_RANGE2 = fSightRecognizeRange * fSightRecognizeRange;
	}
	
	public void SetAISightAngle(float fSightAngle)
	{
		_AI_SIGHT_ANGLE = fSightAngle;
		// Dividing by 360 halves the angle while converting it to radians, so 60 gives cos(30°),
		// about 0.866.
		_AI_SIGHT_ANGLE_COS = (float)Math.cos(_AI_SIGHT_ANGLE * Math.PI / 360d);
	}
	void UpdateTargetsInRadius()
	{
		m_GridManager.Request(this);
	}

	
	private final static Vector sm_vrMiddle = new Vector();
	void DoUpdateTargetsInRadius()
	{
		m_Controller.GetMesh();	
		NewAI.ProfileBegin(NewAI.PROFILE_ObjectsMsg);
		m_Controller.GetMesh().GetLookDir(sm_vrMiddle);
		sm_vrMiddle.Normalize();
		// The centre lies 0.4 of the sight range ahead; normalizing first makes that offset
		// independent of the look vector's length.
		sm_vrMiddle.Mul(_AI_SIGHT_RANGE * 0.4f);
		sm_vrMiddle.Add(m_Controller.GetMesh().GetPositionVectorVolatile());
		LawmanModuleSingle module = (LawmanModuleSingle)GetModule();
		// Example: sight range 1000, factor 1 and threshold 2000 give min(1000, 2000) = 1000, then
		// min(1000, 750) = 750, so the search radius is 1250 around a point 400 ahead.
		float fRange = Math.min(_AI_SIGHT_RANGE * module.GetVisibilityRangeFactor(), module.GetVisibilityRangeThreshold());
		fRange = Math.min(fRange, _AI_SIGHT_RANGE * 0.75f);
		ControlObject aObjs[] = GetObjectsInRadiusFromClass(sm_vrMiddle, fRange + 500f, "LawmanActor");
		UpdateObjects(aObjs);
		ProfileEnd(NewAI.PROFILE_ObjectsMsg);
	}

	void UpdateObjectsInformation()
	{
		m_CalcManager.Request(this);
	}
	
	void DoUpdateObjectsInformation()
	{
		ProfileBegin(NewAI.PROFILE_CalcProfile);
		m_Controller.UpdateObjectsInformation();
		ProfileEnd(NewAI.PROFILE_CalcProfile);
	}

	static GridManager m_GridManager = null;
	static CalcManager m_CalcManager = null;
	
	public void Freeze()
	{
		super.Freeze();
		FreezeCallMethods();
		// Freezing also withdraws this sense from both managers; Unfreeze does not request again,
		// so the next timer call does.
		m_GridManager.Remove(this);
		m_CalcManager.Remove(this);
	}
	
	public void Unfreeze()
	{
		super.Unfreeze();
		UnfreezeCallMethods();
	}
	
	public void Die()
	{
		super.Die();
		DisableCallMethod("UpdateTargetsInRadius");
		DisableCallMethod("UpdateObjectsInformation");
	}

	public void Respawn()
	{
		super.Respawn();
		CallMethodEveryMinMax("UpdateTargetsInRadius", _MIN_TIME_BTW_CHECK_TARGETS, _MAX_TIME_BTW_CHECK_TARGETS);
		CallMethodEveryMinMax("UpdateObjectsInformation", _MIN_TIME_BTW_RECALCULATE_SITUATION, _MAX_TIME_BTW_RECALCULATE_SITUATION);
	}

	void UpdateObjects(final ControlObject aObjs[])
	{
		m_Controller.ObjectsListMsg(aObjs);
	}
	
}
