public class Eagle extends Pawn implements iact_ChangeWaypoint
{
	// Start/die/world settings
	
	//! The reference to the Waypoint where we start.
	public Waypoint			cWaypoint			= null;
	//! The COMMON flag for the start waypoint reference.
	static String			cWaypointInfo		= "f:EDIT;e:BROWSE_OBJECT|CONTEXT;c:EAGLE;d:First waypoint;";
	//! Disappear on start?
	public boolean			bDisappearOnStart	= false;
	//! The COMMON flag for bDisappearOnStart.
	static String			bDisappearOnStartInfo= "f:EDIT;e:CHECKBOX;c:EAGLE;";
	//! Speed at the start of the flight.
	public float			fStartSpeed			= 1000f;
	//! The COMMON flag for fStartSpeed.
	static String			fStartSpeedInfo		= "f:EDIT;e:EDIT;c:EAGLE;";
	//! Speed when traveling from one waypoint to another.
	public float			fDestSpeed			= 1500f;
	//! The COMMON flag for fDestSpeed.
	static String			fDestSpeedInfo		= "f:EDIT;e:EDIT;c:EAGLE;";
	//! Acceleration towards fDestSpeed.
	public float			fAcceleration		= 200f;
	//! The COMMON flag for fAcceleration.
	static String			fAccelerationInfo	= "f:EDIT;e:EDIT;c:EAGLE;";
	
	
	// How much damage it does, how often
	
	//! Minimal damage per hit.
	public float			fDamageMin			= 100f;
	//! The COMMON flag for fDamageMin.
	static String			fDamageMinInfo		= "f:EDIT;e:EDIT;c:EAGLE;";
	//! Maximal damage per hit. Set it to zero if you don't want to do damage.
	public float			fDamageMax			= 200f;
	//! The COMMON flag for fDamageMax.
	static String			fDamageMaxInfo		= "f:EDIT;e:EDIT;c:EAGLE;";
	//! Minimal delay between two hits.
	public float			fNextDamageDelay	= 2f;
	//! The COMMON flag for fNextDamageDelay.
	static String			fNextDamageDelayInfo= "f:EDIT;e:EDIT;c:EAGLE;";
	
	
	// Physical push
	
	//! Minimal push force when hit.
	public float			fPushForceMin		= 1000000f;
	//! The COMMON flag for fPushForceMin.
	static String			fPushForceMinInfo	= "f:EDIT;e:EDIT;c:EAGLE;";
	//! Maximal push force when hit. Set it to zero if you don't want this effect.
	public float			fPushForceMax		= 2500000f;
	//! The COMMON flag for fPushForceMax.
	static String			fPushForceMaxInfo	= "f:EDIT;e:EDIT;c:EAGLE;";
	//! How long to be pushed (since the hit occurs).
	public float			fPushDuration		= 0.1f;
	//! The COMMON flag for fPushDuration.
	static String			fPushDurationInfo	= "f:EDIT;e:EDIT;c:EAGLE;";
	
	
	// Sounds
	
	//! Wing-beating sound bank, where one of the random sounds will be played.
	public String			sWingBeatingSound	= "eagle_wings_XX.ogg";
	//! The COMMON flag for the wing-beating sound bank.
	static String			sWingBeatingSoundInfo=
															"f:EDIT;e:EDIT;c:EAGLE;";
	//! Squeak sound for when the eagle appears.
	public String			sSqueakSound		= "eagle_squeak_XX.ogg";
	//! The COMMON flag for the squeak sound bank.
	static String			sSqueakSoundInfo	= "f:EDIT;e:EDIT;c:EAGLE;";
	//! Attack sound for when the eagle catches.
	public String			sAttackSound		= "eagle_attack_XX.ogg";
	//! The COMMON flag for the attack sound bank.
	static String			sAttackSoundInfo	= "f:EDIT;e:EDIT;c:EAGLE;";
	//! Wounded sound bank.
	public String			sWoundedSound		= "eagle_wounded_XX.ogg";
	//! The COMMON flag for the wounded sound bank.
	static String			sWoundedSoundInfo	= "f:EDIT;e:EDIT;c:EAGLE;";
	//! Fly-by sound for when the eagle attacks.
	public String			sFlyBySound			= "eagle_flyby_XX.ogg";
	//! The COMMON flag for the fly-by sound bank.
	static String			sFlyBySoundInfo		= "f:EDIT;e:EDIT;c:EAGLE;";
	//! The minimal distance used for the played sounds.
	public float			fSoundsMin			= 1024f;
	//! The COMMON flag for the sounds minimal distance.
	static String			fSoundsMinInfo		= "f:EDIT;e:EDIT;c:EAGLE;";

	// Editor
	
	public static void DefineVisualisation(boolean bInEditor)
	{
		DefineDebugLine("cWaypoint", Vector.GiveTemp(1f, 1f, 1f));
	}
	
	public void OnEditorObjectAdd(GameObject[] aSelectedObjects, GameObject new_object)
	{
		if (new_object != null && new_object instanceof Waypoint)
		{
			cWaypoint = (Waypoint) new_object;
			// Adding a Waypoint in the editor makes it the start waypoint and marks it to be
			// saved.
			EditorMarkAttributeToSave("cWaypoint");
		}
	}

	// Spline control point
	protected static class EagleCtrlPt
	{
		final Vector			position	= new Vector();
		ControlObject			object;
		boolean					dynamic		= false;
		
		EagleCtrlPt()
		{
		}
		
		void Init(ControlObject obj)
		{
			object = obj;
			if (object != null)
			{
				// A control point is dynamic when its object has a parent. Such a point is read
				// live from the object; otherwise its position is copied once at Init.
				dynamic = (object.GetParent() != null);
				if (!dynamic)
				{
					object.GetPosition(position);
				}
			}
		}
		
		void Init(Vector pos)
		{
			object = null;
			dynamic = false;
			copyPosition(pos);
		}
		
		void Set(EagleCtrlPt ctrlPoint)
		{
			copyPosition(ctrlPoint.position);
			object = ctrlPoint.object;
			dynamic = ctrlPoint.dynamic;
		}
		
		private void copyPosition(Vector pos)
		{
			if (pos != null)
			{
				position.Set(pos);
			}
			else
			{
				position.Zero();				
			}
		}
		
		void GetPosition(Vector pos)
		{
			if (dynamic)
			{
				if (object != null)
				{
					object.GetPosition(pos);
				}
			}
			else
			{
				if (position != null)
				{
					pos.Set(position);
				}
			}
		}
		
		protected final Vector	m_vPosVol			= new Vector();
		Vector GetPositionVectorVolatile()
		{
			// The returned vector is reused by the next call on the same point, so read it before
			// calling again.
			GetPosition(m_vPosVol);
			return m_vPosVol;
		}
		
		protected static final Vector sm_vTmp1 = new Vector();
		protected static final Vector sm_vTmp2 = new Vector();
		public float Distance(EagleCtrlPt point)
		{
			if (point != null)
			{
				// Shared static scratch vectors: not reentrant.
				GetPosition(sm_vTmp1);
				point.GetPosition(sm_vTmp2);
				return sm_vTmp1.Distance(sm_vTmp2);
			}
			return 0f;
		}
		
		void _Load(FileChunk cFC)
		{
			cFC.LoadVector(position);
			object = (ControlObject)(cFC.LoadObjectRef());
			dynamic = cFC.LoadBool();
		}
		
		void _Save(FileChunk cFC)
		{
			cFC.SaveVector(position);
			cFC.SaveObjectRef(object);
			cFC.SaveBool(dynamic);
		}
	}
	
	// Animation settings
	protected static class EagleAnimDef
	{
		String		animName;
		boolean		looped;
		
		EagleAnimDef(String animName, boolean looped)
		{
			this.animName = animName;
			this.looped = looped;
		}
	}
	static final EagleAnimDef	_ANIMATIONS[]	= { new EagleAnimDef("Eagle_Fly", true),
													new EagleAnimDef("Eagle_Wing", true),
													new EagleAnimDef("Eagle_Attack", true),
													new EagleAnimDef("Eagle_Catch", false)};
	
	// Indices into _ANIMATIONS
	static final int	_ANIM_NONE					= -1;
	static final int	_ANIM_BEAT					= 0;
	static final int	_ANIM_GLIDE					= 1;
	static final int	_ANIM_ATTACK				= 2;
	static final int	_ANIM_CATCH					= 3;
	
	// Current movement data
	EagleCtrlPt			m_aCtrlPts[]				= new EagleCtrlPt[] { new EagleCtrlPt(),
																				new EagleCtrlPt(),
																				new EagleCtrlPt(),
																				new EagleCtrlPt() };
	float				m_fCurrSegLen;							// length of the current segment (and of ctrlpoint 1 and 2)
	float				m_fCurrSegPos;							// position on the current segment
	float				m_fCurrSpeed;							// current speed between the two waypoints
	float				m_fCurrRoll;							// current roll angle
	float				m_fDestRoll;							// desired roll angle
	float				m_fLastUpdateTime			= -1f;		// time of the last UpdatePosition()
	private final Vector		m_vLastPos					= new Vector();
	final Vector		m_vLastSpeedDir				= new Vector();
															// new direction of speed after the last UpdatePosition()
	float				m_fNextAnimChangeTime		= 0f;		// Eagle.GetTime() time when the next switch between flying
															// and gliding is supposed to start
	int					m_nCurrAnim					= _ANIM_NONE;
															// current playing animation
	float				m_fNextDamageTime			= -1f;		// Eagle.GetTime() time when we can make damage again
	boolean				m_bCompensateSpeed			= true;		// keep the speed constant along the spline
	
	// Overriders
	
	Eagle()
	{
		fDamageThreshold = 50f;
	}
	
	public void OnCreate()
	{
		super.OnCreate();
		SetFlag(0x00101129);
		ClearFlag(0x00000006);
		SetCollFlags(0x10000000);
		SetTraceCollType(3);
		ChangeConflictSide(EnumConflictSide._COUNTER_PLAYER);
		
		InitializeSounds();
		// The eagle either starts hidden, in which case Appear() later calls Start(), or starts
		// flying immediately.
		if (bDisappearOnStart)
			Disappear(null);
		else
			Start();
	}
	
	//! XX string buffers
	StringBuffer			m_sWingBeatingSoundXX;
	StringBuffer			m_sSqueakSoundXX;
	StringBuffer			m_sAttackSoundXX;
	StringBuffer			m_sWoundedSoundXX;
	StringBuffer			m_sFlyBySoundXX;
	
	//! Sets the XX starting buffers per sound (if the sound is using the XX construct).
	/*! Called from OnCreate() (field values should be loaded at this point!). */
	void InitializeSounds()
	{
		// Only names containing "_XX" get a buffer. Other names are played verbatim by
		// tryPlayingXXSound.
		if (sWingBeatingSound != null && sWingBeatingSound.lastIndexOf("_XX") != -1)
		{
			m_sWingBeatingSoundXX = new StringBuffer(sWingBeatingSound);
		}
		if (sSqueakSound != null && sSqueakSound.lastIndexOf("_XX") != -1)
		{
			m_sSqueakSoundXX = new StringBuffer(sSqueakSound);
		}
		if (sAttackSound != null && sAttackSound.lastIndexOf("_XX") != -1)
		{
			m_sAttackSoundXX = new StringBuffer(sAttackSound);
		}
		if (sWoundedSound != null && sWoundedSound.lastIndexOf("_XX") != -1)
		{
			m_sWoundedSoundXX = new StringBuffer(sWoundedSound);
		}
		if (sFlyBySound != null && sFlyBySound.lastIndexOf("_XX") != -1)
		{
			m_sFlyBySoundXX = new StringBuffer(sFlyBySound);
		}
	}
	
	public void Appear(ControlObject cDestinationObj)
	{
		super.Appear(cDestinationObj);
		tryPlayingXXSound(m_sSqueakSoundXX, sSqueakSound, 1.0f);
		Start();
	}

	private static final Vector	sm_vrMoveBack	= new Vector();
	private static final Vector	sm_vrPos		= new Vector();
	private static final Vector	sm_vrDir		= new Vector();

	public void ChangeWaypoint(Waypoint cNewWaypoint, boolean bStopCurrActivity)
	{
		cWaypoint = cNewWaypoint;
		if (bStopCurrActivity && cWaypoint != null && cWaypoint.cNext != null)
		{
			// Take the current waypoint, get direction of the next one, move back this vector,
			// take this as the current position and reuse the current direction
			cWaypoint.GetPosition(sm_vrPos);
			cWaypoint.cNext.GetPosition(sm_vrDir);
			// The eagle is placed _MOVE_BACK_ON_START_DIST behind the new waypoint, facing the
			// next one, so Start() builds a segment that flies through it.
			sm_vrDir.Sub(sm_vrPos);
			sm_vrDir.Normalize();
			
			sm_vrMoveBack.Set(sm_vrDir);
			sm_vrMoveBack.Mul(_MOVE_BACK_ON_START_DIST);
			
			sm_vrPos.Sub(sm_vrMoveBack);
			
			FromUpForwardPos(Vector.Up, sm_vrDir, sm_vrPos);
		}
		Start();
	}
	
	//! Takes the current position, the current segment and just uses speed settings.
	void Start()
	{
		// Requires at least two waypoints ahead; otherwise the previous movement state is left
		// untouched.
		if (cWaypoint != null && cWaypoint.cNext != null)
		{
			// Control point as the current position
			m_aCtrlPts[1].Init(this);
			m_aCtrlPts[2].Init(cWaypoint);
			// First control point moved back along the current heading
			GetForwardVector(sm_vDir);
			// Point 0 lies _MOVE_BACK_ON_START_DIST behind the current position along the heading,
			// so the curve leaves tangent to the current facing.
			sm_vDir.Mul(-_MOVE_BACK_ON_START_DIST);
			m_aCtrlPts[1].GetPosition(sm_vPos);
			sm_vDir.Add(sm_vPos);
			m_aCtrlPts[0].Init(sm_vDir);
			// Last control point
			m_aCtrlPts[3].Init(cWaypoint.cNext);
			// Point 1 is bound to the eagle itself. If the eagle has no parent, its position is
			// copied now and stays fixed while it moves.
			m_fCurrSegLen = m_aCtrlPts[2].Distance(m_aCtrlPts[1]);
			// Current setup
			m_fCurrSegPos = 0f;
			m_fCurrSpeed = fStartSpeed;
			// Some more setup
			m_fLastUpdateTime = GetTime();
			GetPosition(m_vLastPos);
		}
	}

	protected static final Vector	sm_vPos			= new Vector();
	protected static final Vector	sm_vDir			= new Vector();
	protected static final Vector	sm_vRight		= new Vector();
	protected static final Vector	sm_vUp			= new Vector();
	protected static final Vector	sm_vForward		= new Vector();

	void UpdatePosition()
	{
		float time = GetTime();
		// Nothing to do until Start() has set the time
		if (time > m_fLastUpdateTime && m_fLastUpdateTime >= 0f)
		{
			float deltaT = time - m_fLastUpdateTime;
			float speedDiff = fDestSpeed - m_fCurrSpeed;
			float speedDiffAbs = Math.abs(speedDiff);
			// Acceleration
			if (speedDiffAbs > _NEAR_ZERO)
			{
				// Speed steps toward fDestSpeed by at most fAcceleration*deltaT and never
				// overshoots. For example, 1000 toward 1500 at 200/s takes 2.5 seconds.
				m_fCurrSpeed += Math.min(fAcceleration * deltaT, speedDiffAbs) * Tools.sign(speedDiff);
			}
			// "Derivatives"
			float movement = m_fCurrSpeed * deltaT;
			m_fCurrSegPos += movement;
			// On reaching the segment end, the window slides one waypoint forward and the
			// overshoot carries into the new segment. When there is no waypoint after next, the
			// eagle disappears instead.
			if (m_fCurrSegPos >= m_fCurrSegLen)
			{
				// Move to next waypoint
				Waypoint cLastWaypoint = cWaypoint;
				// cWaypoint is non-null here because the segment was set up by Start() or by the
				// previous shift, and both require cWaypoint.cNext.
				cWaypoint = cWaypoint.cNext;
				if (cWaypoint != null && cWaypoint.cNext != null)
				{
					// Set new ctrlpoint
					m_aCtrlPts[0].Set(m_aCtrlPts[1]);
					m_aCtrlPts[1].Set(m_aCtrlPts[2]);
					m_aCtrlPts[2].Set(m_aCtrlPts[3]);
					m_aCtrlPts[3].Init(cWaypoint.cNext);
					// Pos and segment
					m_fCurrSegPos -= m_fCurrSegLen;
					m_fCurrSegLen = m_aCtrlPts[2].Distance(m_aCtrlPts[1]);
				}
				else
				{
					Disappear(null);
				}
				// Invoke actions of the passed waypoint
				if (cLastWaypoint != null)
				{
					// Actions run after the control points shift or Disappear(), so they see the
					// eagle already on the next segment.
					InvokeActionChain(cLastWaypoint.aActions);
				}
			}
			// Pos and dir
			Tools.splineDer(m_fCurrSegPos / m_fCurrSegLen,
					m_aCtrlPts[0].GetPositionVectorVolatile(), m_aCtrlPts[1].GetPositionVectorVolatile(),
					m_aCtrlPts[2].GetPositionVectorVolatile(), m_aCtrlPts[3].GetPositionVectorVolatile(),
					sm_vPos, sm_vDir, sm_vUp);
			// Speed compensation
			if (m_bCompensateSpeed)
			{
				// Spline parameter distance differs from world distance. Rescale the step so the
				// world-space move matches speed*deltaT. For example, 10 units planned and 5 moved
				// gives a coefficient of 2, so the step is doubled by adding movement*(2-1).
				float splineMovement = sm_vPos.Distance(m_vLastPos);
				if (splineMovement > _NEAR_ZERO)
				{
					// splineMovement is measured from m_vLastPos, which Start() and each update
					// set. A stale m_vLastPos after a teleport would distort this coefficient for
					// one frame.
					float splineSpeedCoeff = movement / splineMovement;
					m_fCurrSegPos += movement*(splineSpeedCoeff - 1f);
					Tools.splineDer(m_fCurrSegPos / m_fCurrSegLen,
							m_aCtrlPts[0].GetPositionVectorVolatile(), m_aCtrlPts[1].GetPositionVectorVolatile(),
							m_aCtrlPts[2].GetPositionVectorVolatile(), m_aCtrlPts[3].GetPositionVectorVolatile(),
							sm_vPos, sm_vDir, sm_vUp);
				}
			}
			
			// Adjust roll
				// Get right vector
			sm_vDir.Normalize(); // must be
			sm_vRight.CalcCross(sm_vDir, Vector.Up);
			sm_vRight.Normalize();
				// Get up vector
			sm_vUp.Normalize();
				// Determine desired roll
			float right = sm_vUp.Dot(sm_vRight);
			// The desired roll is |right| scaled into 0..1, signed, then times 50, so it stays
			// within ±50 degrees. Roll then approaches it at no more than _ROLL_SPEED degrees per
			// second.
			m_fDestRoll = Tools.InterpLinear(0f, 1f, Math.abs(right));
			m_fDestRoll *= Tools.sign(right) * 50f;
				// Adjust roll
			float rollDiff = m_fDestRoll - m_fCurrRoll;
			float rollDiffAbs = Math.abs(rollDiff);
			if (rollDiffAbs > _NEAR_ZERO)
			{
				m_fCurrRoll += Math.min(_ROLL_SPEED * deltaT, rollDiffAbs) * Tools.sign(rollDiff);
			}
				// Rolling
			RotateVector(Vector.Up, m_fCurrRoll, sm_vDir, sm_vUp);
			
			// Adjust heading (~yaw)
			GetForwardVector(sm_vForward);
			// Converts radians to degrees, because _TURN_SPEED is in degrees per second. The turn
			// is capped only when the spline direction is further away than one frame's allowed
			// turn.
			float dirAngleDiff = Tools.acos(sm_vForward.Dot(sm_vDir)) * 57.29578f;
			float turnValue = _TURN_SPEED * deltaT;
			if (turnValue < dirAngleDiff)
			{
				// Limit the turn to the turning speed
				sm_vRight.CalcCross(sm_vForward, sm_vDir);
				RotateVector(sm_vForward, turnValue, sm_vRight, sm_vDir);
			}
			
			FromUpForwardPos(sm_vUp, sm_vDir, sm_vPos);
			m_vLastPos.Set(sm_vPos);
			m_vLastSpeedDir.Set(sm_vDir);
			// Set time for next time
			m_fLastUpdateTime = time;
		}
	}
	
	public void OnPostUpdate()
	{
		if (!bDead)
		{
			UpdatePosition();
			UpdateAnimation();
		}
	}

	public void OnAnimEvent(int nAnimID, float fFrame, int eventId)
	{
		switch (eventId)
		{
			case 0:
				if (m_nCurrAnim == _ANIM_BEAT)
				{
					tryPlayingXXSound(m_sWingBeatingSoundXX, sWingBeatingSound, 1f);
				}
				break;
		}
	}
	
	//! Plays xx or the file directly
	protected void tryPlayingXXSound(StringBuffer sFileNameXX, String sFileNameNormal, float fVolume)
	{
		String name;
		if (sFileNameXX != null)
		{
			// Get the XX one
			name = Tools.GetRandomFileName_XXFormat(sFileNameXX);
		}
		else
		{
			// Get the normal one
			name = sFileNameNormal;
		}
		
		// Now really play it if it's OK
		if (name != null && name.length() > 0)
		{
			AttachOneShotSoundMinMaxVol(name, fSoundsMin, fVolume);
		}
	}

	float					_NEAR_ZERO			= 0.001f;
	float					_MOVE_BACK_ON_START_DIST = 100f;
	float					_ROLL_SPEED			= 100f, _TURN_SPEED = 180f; // deg/s
	float					_ATTACK_ANGLE_COS	= (float) Math.cos(0.5235987901687622); // 30 deg.
	float					_MIN_CATCH_DISTANCE	= 500f, _MIN_ATTACK_DISTANCE = 900f;
	float					_BEATING_THRESHOLD_UP	= 0.1f, _BEATING_THRESHOLD_ACCEL = 0f;
	// beating zero = only acceleration
	
	float					_BEATING_TIME_MIN		= 1f, _BEATING_TIME_MAX = 3f,
							_GLIDING_TIME_MIN		= 2f, _GLIDING_TIME_MAX = 5f;
	protected static final Vector	sm_vDirToTarget		= new Vector();

	void UpdateAnimation()
	{
		// Check animation
		int newAnim;
		float time = GetTime();
		// Wing beating is forced while climbing or still accelerating. Otherwise, beating and
		// gliding alternate for random durations, with m_fNextAnimChangeTime marking each switch.
		if (	m_vLastSpeedDir.fY > _BEATING_THRESHOLD_UP ||
				fDestSpeed - m_fCurrSpeed > _BEATING_THRESHOLD_ACCEL
				||
				(
						m_nCurrAnim == _ANIM_BEAT &&
						time < m_fNextAnimChangeTime
				)
				||
				(
						m_nCurrAnim != _ANIM_BEAT &&
						time > m_fNextAnimChangeTime
				)
		   )
		{
			newAnim = _ANIM_BEAT;
			// Prepare for next change
			if (m_nCurrAnim == _ANIM_GLIDE)
			{
				// A new beating time is set only when coming from gliding. Coming from attack or
				// catch reuses the old deadline, which has already passed and so causes an
				// immediate return to gliding.
				m_fNextAnimChangeTime = time + RandomFloat(_BEATING_TIME_MIN, _BEATING_TIME_MAX);
			}
		}
		else
		{
			newAnim = _ANIM_GLIDE;
			// Prepare for next change
			if (m_nCurrAnim != _ANIM_GLIDE)
			{
				m_fNextAnimChangeTime = time + RandomFloat(_GLIDING_TIME_MIN, _GLIDING_TIME_MAX);
			}
		}
		// Override for catching and attacking
		Module module = GetModule();
		if (module instanceof LawmanModuleSingle)
		{
			// The module is tested and cast as LawmanModuleSingle.
			Being target = ((LawmanModuleSingle) module).GetMainPlayer();
			if (target != null)
			{
				target.GetPosition(sm_vDirToTarget);
				sm_vDirToTarget.Sub(GetPositionVectorVolatile());
				float distance = sm_vDirToTarget.Len();
				// Catch takes priority over attack. Attack additionally requires the target within
				// 30 degrees of the flight direction.
				if (distance < _MIN_CATCH_DISTANCE)
				{
					newAnim = _ANIM_CATCH;
				}
				else if (distance < _MIN_ATTACK_DISTANCE)
				{
					// Now check angle between the speed and the direction
					sm_vDirToTarget.Mul(1f / distance);
					// Normalizing by distance makes the dot product equal the cosine of the angle.
					// distance is at least _MIN_CATCH_DISTANCE here, so it is never zero.
					if (sm_vDirToTarget.Dot(m_vLastSpeedDir) > _ATTACK_ANGLE_COS)
					{
						newAnim = _ANIM_ATTACK;
					}
				}
			}
		}
		// Finally switch animation
		if (newAnim != m_nCurrAnim)
		{
			m_nCurrAnim = newAnim;
			// _ANIM_NONE (-1) is never passed here, because newAnim is always one of the four
			// indices.
			PlayAnim("bip01", _ANIMATIONS[newAnim].animName, -1);
			if (newAnim == _ANIM_ATTACK)
			{
				tryPlayingXXSound(m_sFlyBySoundXX, sFlyBySound, 1f);
			}
			else if (newAnim == _ANIM_CATCH)
			{
				tryPlayingXXSound(m_sAttackSoundXX, sAttackSound, 1f);
			}
		}
	}

	protected Vector	m_DMD_Pos, m_DMD_Norm;
	protected int		m_DMD_ElemID;
	protected ControlObject	m_DMD_Object;
	
	void OnODECollision(Vector vPos, Vector vNormal, float fSpeed, int iCollObject,
			int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags)
	{
		super.OnODECollision(vPos, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags);
		ControlObject cCollObject = (ControlObject) GetJavaObject(iCollObject);
		//Check for player collision and do damage to him
		if ((cCollObject instanceof PlayerBeing))
		{
			float time = GetTime();
			// The collision data is stored and damage is applied at frame end. The next damage
			// time is set immediately, so further contacts within fNextDamageDelay are ignored.
			if (time > m_fNextDamageTime)
			{
				m_DMD_Object = cCollObject;
				m_DMD_ElemID = iElemID;
				// These store references to the collision vectors, not copies.
				m_DMD_Pos = vPos;
				m_DMD_Norm = vNormal;
				CallOnFrameEnd("DelayedMakeDamage");
				m_fNextDamageTime = time + fNextDamageDelay;
			}
		}
	}

	void DelayedMakeDamage()
	{
		// Damage
		if (fDamageMax > 0f)
		{
			// This damage is dealt with type 7, which OnTakeDamage on an Eagle ignores when it
			// comes from a player.
			m_DMD_Object.TakeDamage(RandomFloat(fDamageMin, fDamageMax), 1f, this, m_DMD_Pos, m_DMD_Norm, m_DMD_ElemID, 7);
		}
		// Push if can
		if (fPushForceMax > 0f && m_DMD_Object instanceof IPushable)
		{
			// The push goes along the eagle's last flight direction. The force magnitude is random
			// between fPushForceMin and fPushForceMax.
			sm_vDir.Set(m_vLastSpeedDir);
			sm_vDir.Mul(RandomFloat(fPushForceMin, fPushForceMax));
			((IPushable)m_DMD_Object).IPushable_Push(sm_vDir, fPushDuration);
		}
	}

	public void OnTakeDamage(float fDamage,
						float fPhysicsEffectRatio,
						GameObject Assassin,
						Vector vHitLocation,
						Vector vDir,
						int iMeshElementID,
						int nDamageType)
	{
		// Damage types 7 and 8 from the player are ignored
		if (!((nDamageType == 7) || (nDamageType == 8))
			|| !(Assassin instanceof PlayerBeing))
		{
			super.OnTakeDamage(fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType);
		}
	}

	private static final Vector	sm_vrSpeed = new Vector();
	
	public void Die()
	{
		super.Die();
		int bodyNum = ODE_GetBodyNum();
		// On death, every physics body inherits the flight velocity, so the corpse carries its
		// momentum instead of dropping in place.
		sm_vrSpeed.Set(m_vLastSpeedDir);
		sm_vrSpeed.Mul(m_fCurrSpeed);
		for (int i = 0; i < bodyNum; ++i)
		{
			int body = ODE_GetBody(i);
			if (body != 0)
				ODE_BodySetLinearVel(body, sm_vrSpeed);
		}
	}

	// Save game
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Eagle.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Only chunk 's' is read. Its field order must match SGSaveChunk exactly.
		switch (cFC.GetID())
		{
			case 's':
				super.SGLoadChunk(cFC);
				
				cWaypoint = (Waypoint) cFC.LoadObjectRef();
				// Exactly four control points are saved and loaded, matching the size of
				// m_aCtrlPts.
				for (int i = 0; i < 4; ++i)
				{
					m_aCtrlPts[i]._Load(cFC);
				}
				m_fCurrSegLen	= cFC.LoadFloat();
				m_fCurrSegPos	= cFC.LoadFloat();
				m_fCurrSpeed	= cFC.LoadFloat();
				m_fCurrRoll		= cFC.LoadFloat();
				m_fDestRoll		= cFC.LoadFloat();
				m_fLastUpdateTime = cFC.LoadFloat();
				cFC.LoadVector(m_vLastPos);
				cFC.LoadVector(m_vLastSpeedDir);
				m_fNextAnimChangeTime = cFC.LoadFloat();
				m_nCurrAnim		= cFC.LoadInt();
				m_fNextDamageTime = cFC.LoadFloat();
				
				break;
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Eagle.SGSaveChunk]\n");
		FileChunk cFC = NewChunk('s', cFCParent);
		
		super.SGSaveChunk(cFC);
		
		cFC.SaveObjectRef(cWaypoint);
		for (int i = 0; i < 4; ++i)
		{
			m_aCtrlPts[i]._Save(cFC);
		}
		cFC.SaveFloat(m_fCurrSegLen);
		cFC.SaveFloat(m_fCurrSegPos);
		cFC.SaveFloat(m_fCurrSpeed);
		cFC.SaveFloat(m_fCurrRoll);
		cFC.SaveFloat(m_fDestRoll);
		cFC.SaveFloat(m_fLastUpdateTime);
		cFC.SaveVector(m_vLastPos);
		cFC.SaveVector(m_vLastSpeedDir);
		cFC.SaveFloat(m_fNextAnimChangeTime);
		cFC.SaveInt(m_nCurrAnim);
		cFC.SaveFloat(m_fNextDamageTime);
		
		cFC.delete();
	}
}
