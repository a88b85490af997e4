public class Spider extends Pawn implements iact_StartStop
{
	// static knobs that need to be set ################
	public float 	_TRACE_MOVE_UP					= 10.f;// 	Defines the length of the up trace for floor finding by simple movement code 
	public float 	_TRACE_MOVE_FWD					= 10.f; // Defines the length of the forward trace for floor finding by simple movement code 
	public float 	_TRACE_DOWN_MARGIN				= 1.f;// 	By how much the down trace is longer than forward + up trace (when the traveling over the corners)

	public float 	_TURN_SPEED						= 320.f;// 		how fast the spider turns
	public float 	_ANGLE_EPSILON					= 5.f;// 			when the movement direction is smaller than this, we get more stable movement (avoids the direction to kind of wander)
	
	public float	_GRAVITY_SPEED_TO_DISABLE		= 1500.f;// when gravity speed reaches this, spider is stopped and deactivated (falling into out of gravity void)
	public float 	_GRAVITY_VALUE					= 500.f;// value of gravity when in air 
	
	public float 	_JUMP_ANGLE_COSINUS				= (float)Math.cos(45.f * ((float)Math.PI / 180.f));// angle under with spider will start jumping on target 
	public float 	_JUMP_VELOCITY					= 500.f;// spider jump velocity
	public float	_JUMP_UP_COEFF					= .5f;// up component of spider jumping
	
	public String	_ROOT_ELEM						= "bonebody";// root element for movement animation
	public String	_ANIM_STILL						= "null";// idle animation 
	public String	_ANIM_WALK						= "spider_walk";// walk animation name
	public String	_ANIM_ATTACK					= "spider_attack";// name of attack animation
	
	public String	_SOUND_WALK						= "spider_walking.ogg"; 
	public String	_SOUND_ATTACK					= "spider_attack.ogg";
	public String	_SOUND_DEATH					= "spider_death.ogg";
	public float	_SOUND_DEATH_VOL				= 0.8f;
	public float	_SOUND_DEATH_MIN				= 300.f;
	public float	_SOUND_FREQ_MIN					= 0.8f;
	public float	_SOUND_FREQ_MAX					= 1.5f;
	public float	_SOUND_WALK_MAX_DELAY			= 0.5f;// max delay when to start walking sound
	
	public String	_FAKE_HULL_ELEMENT				= "DHull";
	public String	_FX_DEATH						= "SpiderDeath";// name of fx files to load
	
	
	// ##########################################################################################
	// class variables that can be set from Level Editor
	//
	 public float 	fMovementSpeed						= 150.f;// how fast is spider walking 
	static String		fMovementSpeedInfo					= "f:EDIT;e:EDIT;c:SPIDER;";
	 public float 	fMovementSpeedRandomization			= 100.f;// by this variable is movement speed randomized 
	static String		fMovementSpeedRandomizationInfo		= "f:EDIT;e:EDIT;c:SPIDER;";
	
	 public float 	fMinStandStillTime					= 0.5f;// min time for spider to be still 
	 public float 	fMaxStandStillTime					= 1.5f;// max time for spider to be still 
	 public float 	fMinMovementTime					= 0.5f;// min time for spider to move 
	 public float 	fMaxMovementTime					= 2.f;// max time for spider to move 
	
	 public float 	fAttackDistance						= 50.f;// distance from target when spider is starting attack 
	static String		fAttackDistanceInfo					= "f:EDIT;e:EDIT;c:SPIDER;";
	
	 public float 	fAttackDamage						= 100.f;// damage when hit target 
	static String		fAttackDamageInfo					= "f:EDIT;e:EDIT;c:SPIDER;";
	
	 public boolean bDisappearOnStart					= false;// disappear on level start 
	static String		bDisappearOnStartInfo				= "f:EDIT;e:CHECKBOX;c:SPIDER;";
	
	 public boolean bEnabledOnStart						= true;// start moving when appearing 
	static String		bEnabledOnStartInfo					= "f:EDIT;e:CHECKBOX;c:SPIDER;";
	
	 public float 	fSoundWalkMin						= 500.f;// minimal range for walking sound 
	
	// runtime variables
	//  
	Vector			m_vLastCheckedNormal				= new Vector();// normal vector of last checked position (spider move)
	Vector			m_vLastCheckedPos					= new Vector(); // last checked position (spider move)
	Vector			m_vNextNormal						= new Vector(); // next move normal
	Vector			m_vNextPos							= new Vector();	 // next move position
	Vector			m_vCurrNormal						= new Vector();	 // normal vector of current spider object transform 
	Vector			m_vCurrPos							= new Vector();    // current spider position 
	Vector			m_vCurrDir							= new Vector();    // current direction 
	Vector			m_vJumpDir							= new Vector();    // current jump direction 
	float			m_fCurrSegmentPos;					 // how far is spider from last checked position 
	float			m_fCurrSpeed;						// current spider speed 
	float			m_fGravitySpeed;						// gravity speed in case that spider is in air
	boolean			m_bIsStarted						= false;// is spider running ?
	boolean			m_bInAir							= false;// is spider in air ?
	boolean			m_bAttacking						= false;// is spider atacking ?
	boolean			m_bJumping							= false;// is spider jumping 
	LawmanActor		cTarget								= null;// spider target, usually main player 
	float			m_fNextSpeedChangeTime				= -1.f;// time when speed is changes 
	int				m_nSoundWalkID						= 0;// walking sound handle 
	int				METHOD_StartWalkSound				= -1;// start walking sound method ID
	
	public static final float	_WATER_EXT_THRESHOLD	= 1.0f;
	int				m_nWaterCurrentClassID				= 0;
	
	int				m_nFXDeathEmiterDefID				= 0;
	int				m_nFXDeathParticleDefID				= 0;
	int				m_nFXDeathTraceDefID				= 0;
	
	//###########################################################################
	// spider is used in game with multiple instances, so sound are mixed, to avoid too much of them each new spider can play atack sound if not played by another one 
	public static float _MIN_ATTACK_SOUND_DELAY = 0.2f;// min sound delay betwen mixing sounds 
	public static float _MAX_ATTACK_SOUND_DELAY = 0.7f;// max sound delay betwen mixing sounds 
	protected static float sm_fNextAttackSoundTime = 0.f; // 	next time when sound will be played 
	
	// ##########################################################################
	// spider constructor 
	Spider()
	{
		fHealth = 30.f;// spider health 
		m_sMeshName = "spider.msh";
		bCanBleed = false;// by defaul spider do not bleed on damage 
	}
	
	// ##########################################################################
	// on spider create - set flags, init variables 
	public void OnCreate()
	{
		super.OnCreate();
		
		METHOD_StartWalkSound = RegisterCallMethod("StartWalkSound");
		
		SetFlag(1052937);
		ClearFlag(1073750054);
		
		SetTraceCollType(5);
		SetAnimMorphTime(0.1f);
		
		ChangeConflictSide(EnumConflictSide._COUNTER_PLAYER);
		
		bUsePhysicsToDeathFall = false;
		
		if(bDisappearOnStart){
			Disappear(null);
		} else{
			Appear(null);
		}
		
		m_nWaterCurrentClassID = GetClassID (WaterCurrent.class.getName());
		
		PrepareFakeCollisionHull();
		
		InitSpiderFXDefs();
	}
	
	// ##########################################################################
	// on spider destroy - clean fx defs 
	void OnDestroy()
	{
		DestroySpiderFXDefs();
		super.OnDestroy();
	}
	
	// ##########################################################################
	// load fx defs 
	void InitSpiderFXDefs()
	{
		// Frees any earlier defs first, so calling this again does not leak them.
		DestroySpiderFXDefs();
		
		m_nFXDeathEmiterDefID = FXLoadEmiterDef(_FX_DEATH + "_emiter.fx");
		m_nFXDeathParticleDefID = FXLoadParticleDef(_FX_DEATH + "_particle.fx");
		m_nFXDeathTraceDefID = FXLoadTraceDef(_FX_DEATH + "_trace.fx");
	}
	
	// ##########################################################################
	// destroy fx defs 
	void DestroySpiderFXDefs()
	{
		if(m_nFXDeathEmiterDefID != 0) {
			FXReleaseEmiterDef(m_nFXDeathEmiterDefID);
			m_nFXDeathEmiterDefID = 0;
		}
		if(m_nFXDeathParticleDefID != 0) {
			FXReleaseParticleDef(m_nFXDeathParticleDefID);
			m_nFXDeathParticleDefID = 0;
		}
		if(m_nFXDeathTraceDefID != 0) {
			FXReleaseTraceDef(m_nFXDeathTraceDefID);
			m_nFXDeathTraceDefID = 0;
		}
	}
	
	// ##########################################################################
	// prepare fake collision hull of spider root element 
	void PrepareFakeCollisionHull()
	{
		int nElem = GetElementID(_FAKE_HULL_ELEMENT);// fake collision hull element 
		if (nElem != -1) {
			int nElemNum = GetElementsNumber();
			for(int i = 0; i < nElemNum; i++){
				// The hull element is hidden but keeps its collision; every other element loses
				// collision, so only the hull is hit.
				if(i == nElem){
					HideElement(i);// hide element 
				} else{
					EnableCollisionsElement(i, false);// disable spider next element collision 
				}
			}
		}
	}
	
	// ##########################################################################
	// on post create, find target (player) 
	public void OnPostCreate()
	{
		super.OnPostCreate();

		// The cast assumes the module is a LawmanModuleSingle.
		cTarget = ((LawmanModuleSingle)GetModule()).GetMainPlayer();	
	}
	
	// ##########################################################################
	// Appear 
	public void Appear(ControlObject cDestinationObj)
	{
		super.Appear(cDestinationObj);
		
		if(bEnabledOnStart){
			Start();
		}
	}

	
	// ##########################################################################
	// Started 
	public void Start()
	{
		if(bDead){
			return;
		}
		
		Vector vFwd = GetForwardVectorVolatile();
		
		GetPosition(m_vNextPos);
		GetUpVector(m_vNextNormal);
		
		m_vCurrDir.Set(vFwd);
		// A full segment makes the first Update pass run a trace at once, because moveDist then
		// reaches _TRACE_MOVE_FWD.
		m_fCurrSegmentPos = _TRACE_MOVE_FWD;
		m_fCurrSpeed = 0.f;
		m_fNextSpeedChangeTime = -1.f;
		m_fGravitySpeed = 0.f;
		m_bJumping = false;
		m_bAttacking = false;
		m_bInAir = false;
		
		UpdateMoveAnim();
				
		m_bIsStarted = true;	
	}
	
	// ##########################################################################
	// Stop 
	public void Stop()
	{
		m_fCurrSpeed = 0.f;
		m_bIsStarted = false;	
		DisableCallMethod("EndAttack");
		
		UpdateMoveAnim();
	}
	
	public void ToggleStartStop()
	{
		if(m_bIsStarted){
			Stop();
		} else{
			Start();
		}
	}

	
	// ##########################################################################
	// post update 
	public void OnPostUpdate()
	{
		Update(GetTimeDelta());
	}
	
	protected static Vector sm_vMoveDir = new Vector();
	protected static Vector sm_vForward = new Vector();
	protected static Vector sm_vTargetPos = new Vector();
	
	// ##########################################################################
	// move spider 
	void Update(float deltaT)
	{
		// A stopped spider still falls while in air.
		if(!m_bIsStarted && !m_bInAir){
			return;	
		}
		
		// The negated test also returns on a NaN delta.
		if(!(deltaT > 0.f))
			return;
		
		// control state (moving / waiting)
		float time = GetTime();
		// Alternates between moving and standing; the first call after Start flips at once because
		// the time is -1.
		if(time > m_fNextSpeedChangeTime){
			if(m_fCurrSpeed > 0.f){
				m_fCurrSpeed = 0.f;
				m_fNextSpeedChangeTime = time + RandomFloat(fMinStandStillTime, fMaxStandStillTime);
			} else{
				// Speed may be zero or negative if the randomization exceeds fMovementSpeed; a
				// value of zero or below then counts as standing.
				m_fCurrSpeed = RandomFloat(fMovementSpeed - fMovementSpeedRandomization, fMovementSpeed + fMovementSpeedRandomization);
				m_fNextSpeedChangeTime = time + RandomFloat(fMinMovementTime, fMaxMovementTime);				
			}

			UpdateMoveAnim();
		}
		
		// update gravity
		if(m_bInAir){
			m_fGravitySpeed += _GRAVITY_VALUE * deltaT;
			// Falling past this speed counts as leaving the level, so the spider is stopped and
			// taken off the module.
			if(m_fGravitySpeed > _GRAVITY_SPEED_TO_DISABLE){
				Stop();
				DeactivateOnModule();
			}
		}
		else{
			m_bJumping = false;
		}

		// attack the target / jumping 
		if(!m_bAttacking && cTarget != null){
			
			cTarget.GetPosition(sm_vTargetPos);
			
			float nextDistance = sm_vTargetPos.Distance(m_vNextPos);
			if(nextDistance < fAttackDistance)
			{
				// No attack while a creature target is in a jump.
				if(!(cTarget instanceof Creature) || !((Creature)cTarget).IsJumping())
				{
					Attack();
					
					m_fCurrSpeed = 0.f;
					// Freezes the move/wait cycle until EndAttack sets the time back to -1.
					m_fNextSpeedChangeTime = Float.MAX_VALUE;
					
					UpdateMoveAnim();
				}
			} else if(!m_bJumping){
				float lastDistnace = sm_vTargetPos.Distance(m_vLastCheckedPos);
				// Jumps only when the target gets farther away and is still out of attack range.
				if(nextDistance > lastDistnace && lastDistnace > fAttackDistance){// going away
					sm_vMoveDir.Set(sm_vTargetPos);
					sm_vMoveDir.Sub(m_vNextPos);
					sm_vMoveDir.Mul(1.f / nextDistance);
					// Jumps only when the direction to the target is within the jump angle of the
					// surface normal, that is, the target is roughly above the spider.
					if(sm_vMoveDir.Dot(m_vCurrNormal) > _JUMP_ANGLE_COSINUS){
						m_vJumpDir.Set(sm_vMoveDir);
						// The up part is fixed after the move direction is set and before
						// normalizing, so the jump always rises by the same share.
						m_vJumpDir.fY = _JUMP_UP_COEFF;
						m_vJumpDir.Normalize();
						m_bInAir = true;
						m_bJumping = true;
						
						PlayAttackSound();
					}
				}
			}
		}		
		
		// Also writes the turned forward direction into sm_vMoveDir, which the branches below may
		// replace.
		boolean turn = CalcMoveDirection(deltaT, sm_vTargetPos, sm_vMoveDir);
		
		sm_vForward.Set(sm_vMoveDir);
		float speed;
		if (m_bJumping) {
			sm_vMoveDir.Set (m_vJumpDir);
			sm_vMoveDir.Mul (_JUMP_VELOCITY);// add jump velocity
			// Gravity builds up over time and bends the jump downward. speed is the combined
			// length and the vector is kept as a unit direction.
			sm_vMoveDir.fY -= m_fGravitySpeed;// extract gravity speed
			speed = sm_vMoveDir.Len();
			if (speed > 0.001f) {
				sm_vMoveDir.Mul (1.f / speed);
			}
		} else
		if ( m_bInAir ) {
			sm_vMoveDir.Set (Vector.Down);
			speed = m_fGravitySpeed;
		} else {
			speed = m_fCurrSpeed;
		}
		float moveDist = speed * deltaT;

		// Either a move or a turn triggers a transform update; a dead spider is still moved while
		// it falls.
		if ( moveDist > 0.f || turn )
		if ( !bDead || m_bInAir )
		{
			moveDist += m_fCurrSegmentPos;// add the distance from previous move
			// Moves in fixed steps of _TRACE_MOVE_FWD; the remainder below one step carries over
			// in m_fCurrSegmentPos. Example: 150 speed at 0.05 s gives 7.5, plus a carried 5 makes
			// 12.5, so one step runs and 2.5 carries.
			while(moveDist >= _TRACE_MOVE_FWD){
				
				m_vLastCheckedPos.Set(m_vNextPos);
				m_vLastCheckedNormal.Set(m_vNextNormal);
				
				boolean found = CheckMove(m_vLastCheckedPos, m_vLastCheckedNormal, sm_vMoveDir, _TRACE_MOVE_FWD, _TRACE_MOVE_UP, m_bInAir, m_vNextPos, m_vNextNormal);
				
				if(found){
					m_fGravitySpeed = 0.f;
					m_bInAir = false;
					moveDist -= _TRACE_MOVE_FWD;
				} else {
					// On the ground a failed check does not use up distance, so the next pass
					// retries straight down in air mode; in air each failed step is consumed,
					// which keeps the loop finite.
					if(m_bInAir){
						moveDist -= _TRACE_MOVE_FWD;
					}
					
					m_bInAir = true;
					// Only the trace direction turns downward; sm_vForward keeps the old heading
					// for orientation.
					sm_vMoveDir.Set(Vector.Down);// when in air go down, but do not update forward, so spiders continue a while with old forward direction
					m_vNextNormal.Set(Vector.Up);
				}
			}
			
			m_vCurrDir.Set(sm_vForward);
			m_fCurrSegmentPos = moveDist;
			m_vCurrPos.Set(m_vNextPos);
			// The shown position lies between the last checked and the next point, at the carried
			// distance along that segment, so the visible motion stays smooth between fixed steps.
			m_vCurrPos.Sub(m_vLastCheckedPos);
			m_vCurrPos.Normalize();
			m_vCurrPos.Mul(m_fCurrSegmentPos);
			m_vCurrPos.Add(m_vLastCheckedPos);
			// The ratio runs 0..1 through a step and is cropped anyway, so the normal blends from
			// the last surface to the next one.
			InterpolateNormal(m_vLastCheckedNormal, m_vNextNormal, m_fCurrSegmentPos / _TRACE_MOVE_FWD, m_vCurrNormal);
			
			FromUpForwardPos(m_vCurrNormal, m_vCurrDir, m_vCurrPos);
			
			
			// Touching water kills the spider; Die ignores repeat calls.
			if(CheckPosInWater(m_vCurrPos)){
				Die();
			}
		}
	}
	
	// ##########################################################################
	// is at given position water 
	boolean CheckPosInWater(Vector vPos)
	{
		return WaterCurrent.IsWaterInPoint(this, vPos);
	}
	
	// ##########################################################################
	// spider start attack 
	void Attack()
	{
		m_bAttacking = true;				
		int nAnim = GetAnimID(_ROOT_ELEM, _ANIM_ATTACK); 
		PlayAnim(nAnim, 1);// played animation 
		MakeDamage();
		// The wait is at least 0.5 s, so EndAttack never comes at once even if the animation
		// length is zero.
		float length = Math.max(0.5f, GetAnimLength(nAnim));
		CallMethodIn("EndAttack", length);
		
		StopWalkSound();
		PlayAttackSound();
	}
	
	// ##########################################################################
	// play attack sound 
	void PlayAttackSound()
	{
		float time = GetTime();
		// A shared static time across all spiders, so overlapping attack sounds from many spiders
		// are thinned out.
		if(time > sm_fNextAttackSoundTime){
			AttachOneShotSound(_SOUND_ATTACK);
			sm_fNextAttackSoundTime = time + RandomFloat(_MIN_ATTACK_SOUND_DELAY, _MAX_ATTACK_SOUND_DELAY);
		}
	}
	
	// ##########################################################################
	// finish attack 
	void EndAttack()
	{
		m_bAttacking = false;
		m_fNextSpeedChangeTime = -1.f;
		UpdateMoveAnim();
	}
	
	// ##########################################################################
	// update animation according spider movement 
	void UpdateMoveAnim()
	{
		if(!m_bAttacking && !bDead){			
			if(m_fCurrSpeed > 0.f){
				PlayAnim(_ROOT_ELEM, _ANIM_WALK, -1);
				// Starts the walk sound after a random delay so many spiders do not sound in step.
				if(m_nSoundWalkID == 0){
					CallMethodIn(METHOD_StartWalkSound, RandomFloat(_SOUND_WALK_MAX_DELAY));
				}
			} else{
				PlayAnim(_ROOT_ELEM, _ANIM_STILL, -1);
			}
		}
		
		// Runs even while attacking or dead, so the walk sound always stops when speed is zero.
		if(m_fCurrSpeed == 0.f){
			StopWalkSound();
		}
	}
	
	// ##########################################################################
	// start sound 
	void StartWalkSound()
	{
		// Cancels any other pending start so the sound is attached only once.
		DisableCallMethod(METHOD_StartWalkSound);
		
		if(m_nSoundWalkID == 0){
			m_nSoundWalkID = AttachSound(_SOUND_WALK, fSoundWalkMin);
			if(m_nSoundWalkID != 0){
				SetSoundFrequency(m_nSoundWalkID, RandomFloat(_SOUND_FREQ_MIN, _SOUND_FREQ_MAX));
			}
		}
	}
	
	// ##########################################################################
	// stop walk sound 
	void StopWalkSound()
	{
		DisableCallMethod(METHOD_StartWalkSound);
		
		if(m_nSoundWalkID != 0){
			DetachSound(m_nSoundWalkID);
			m_nSoundWalkID = 0;
		}
	}
	
	protected static Vector sm_vMD_Pos = new Vector();
	protected static Vector sm_vMD_Dir = new Vector();
	
	// ##########################################################################
	// make damage to target 
	void MakeDamage()
	{
		// Needs a target that is not null; Attack is reached only when cTarget is set.
		cTarget.GetPosition(sm_vMD_Pos);
		sm_vMD_Dir.Set(sm_vMD_Pos);
		sm_vMD_Dir.Sub(m_vCurrPos);
		
		cTarget.TakeDamage(fAttackDamage, 1.f, this, sm_vMD_Pos, sm_vMD_Dir, -1, 2);
	}
	
	// ##########################################################################
	// spider death 
	public void Die()
	{
		if(bDead){
			return;
		}
		
		super.Die();
		m_bIsStarted = false;
		
		// Death reuses the attack animation, played once.
		int nAnim = GetAnimID(_ROOT_ELEM, _ANIM_ATTACK); 
		PlayAnim(nAnim, 1, false);
		
		
		StopWalkSound();
		AttachOneShotSoundMinMaxVol(_SOUND_DEATH, _SOUND_DEATH_MIN, _SOUND_DEATH_VOL);
		if(m_nFXDeathEmiterDefID != 0 && m_nFXDeathParticleDefID != 0){
			FXCreateParticleEmiter(m_nFXDeathEmiterDefID, m_nFXDeathParticleDefID, null, Vector.Up, this, -1);
		}
		// The ground trace is left only when the spider dies on a surface.
		if(m_nFXDeathTraceDefID != 0 && !m_bInAir){
			FXAddTrace(m_nFXDeathTraceDefID, m_vCurrPos, m_vLastCheckedNormal);
		}
	}
	
	protected static Vector sm_IN_vTmp = new Vector();// Interpolate normal temp
	// ##########################################################################
	//  	interpolate normal 	
	void InterpolateNormal(Vector vNS, Vector vNE, float fCoeff, Vector vResult)
	{
		fCoeff	= MathUtils.crop (fCoeff, 0.f, 1.f);
		sm_IN_vTmp.Set(vNS);
		sm_IN_vTmp.Mul(1.f - fCoeff);
		vResult.Set(vNE);
		vResult.Mul(fCoeff);
		vResult.Add(sm_IN_vTmp);
		vResult.Normalize();
	}
	
	protected static Vector sm_vCMD_TgtDir = new Vector();
	protected static Vector sm_vCMD_UpPart = new Vector();
	protected static Vector sm_vCMD_Perp = new Vector();
	// ##########################################################################
	// turn the movement direction toward the target, returns true when turning
	boolean CalcMoveDirection(float deltaT, Vector vTargetPos, Vector vMoveDirection)
	{
		float angle = 0.f;

		sm_vCMD_TgtDir.Set(vTargetPos); 
		sm_vCMD_TgtDir.Sub(m_vCurrPos); 
		sm_vCMD_UpPart.Set(m_vCurrNormal);
		// Removes the part of the target direction along the surface normal, so turning stays in
		// the surface plane.
		sm_vCMD_UpPart.Mul(sm_vCMD_TgtDir.Dot(sm_vCMD_UpPart)); 
		sm_vCMD_TgtDir.Sub(sm_vCMD_UpPart);// remove the up part 
		sm_vCMD_TgtDir.Normalize();
		
		float turnValue = _TURN_SPEED * deltaT;
		// The dot product is of unit vectors; 57.29578 is 180/pi.
		angle = Tools.acos(sm_vCMD_TgtDir.Dot(m_vCurrDir)) * 57.29578f;// radians to degrees
		
		if(angle < turnValue){
			vMoveDirection.Set(sm_vCMD_TgtDir);
		} else{
			// Near 0 or 180 degrees the cross product becomes unstable, so the spider turns around
			// the surface normal instead.
			if(angle > 180.f - _ANGLE_EPSILON || angle < _ANGLE_EPSILON){
				sm_vCMD_Perp.Set(m_vCurrNormal);// just turn or some nice floor direction surface preservation 
			} else{
				sm_vCMD_Perp.CalcCross(m_vCurrDir, sm_vCMD_TgtDir);
			}
				
			RotateVector(m_vCurrDir, turnValue, sm_vCMD_Perp, vMoveDirection);
		}
		
		// Turns below _ANGLE_EPSILON are not reported, so a spider that is standing still is not
		// moved by tiny differences.
		if(angle > _ANGLE_EPSILON){
			return true;
		}
		
		return false;
	}
	
	protected static Vector sm_vCM_TraceStart = new Vector();
	protected static Vector sm_vCM_TraceEnd = new Vector();
	protected static Vector sm_vCM_TraceDir = new Vector();
	protected static Vector sm_vCM_Tmp = new Vector();
	
	// ##########################################################################
	//   returns false if no support surface is found, or is in the air
	boolean CheckMove(Vector vStartPos, Vector vStartNormal, Vector vMoveDir, float fMoveDist, float fMoveUp, boolean bSimpleTraceCheck, Vector vRetPos, Vector vRetNormal)
	{
		boolean bTargetBlocksTrace = false;
		if(cTarget != null){
			// The target's flag 8 is cleared for the traces so the target does not count as floor,
			// then put back only if it was set before; every path through this method must reach
			// the restore.
			bTargetBlocksTrace = cTarget.IsSetFlag(8);
			cTarget.ClearFlag(8);
		}
		
		if(bSimpleTraceCheck){
			sm_vCM_TraceDir.Set(vMoveDir);
			sm_vCM_TraceStart.Set(vStartPos);
		} else{
			// Projects the move direction onto the plane of the surface normal by a double cross
			// product, so the trace runs along the surface.
			sm_vCM_Tmp.CalcCross(vMoveDir, vStartNormal);
			sm_vCM_TraceDir.CalcCross(vStartNormal, sm_vCM_Tmp);
			
			sm_vCM_TraceStart.Set(vStartNormal);
			sm_vCM_TraceStart.Mul(fMoveUp);
			sm_vCM_TraceStart.Add(vStartPos);

		}
		sm_vCM_TraceDir.Normalize();	
		
		sm_vCM_TraceEnd.Set(sm_vCM_TraceDir);
		sm_vCM_TraceEnd.Mul(fMoveDist);
		sm_vCM_TraceEnd.Add(sm_vCM_TraceStart);
		
		Collision coll = null;
		if(fMoveDist > 0.f){
			coll = TraceForCollision(sm_vCM_TraceStart, sm_vCM_TraceEnd, this);
		}
		
		if(!bSimpleTraceCheck && coll == null && fMoveUp != 0.f){
			sm_vCM_TraceStart.Set(sm_vCM_TraceEnd);
			sm_vCM_TraceEnd.Set(vStartNormal);
			// The down trace is longer than forward plus up by _TRACE_DOWN_MARGIN, so it reaches
			// past the starting surface level when going over an outer edge.
			sm_vCM_TraceEnd.Mul(-(fMoveDist + fMoveUp + _TRACE_DOWN_MARGIN));
			sm_vCM_TraceEnd.Add(sm_vCM_TraceStart);
			
			coll = TraceForCollision(sm_vCM_TraceStart, sm_vCM_TraceEnd, this);
			
			// Nothing below: trace back from under the end point toward the spider to find the
			// face of the corner.
			if(coll == null){// try around the corner				
				sm_vCM_TraceStart.Set(sm_vCM_TraceEnd);
				sm_vCM_TraceEnd.Set(sm_vCM_TraceDir);
				sm_vCM_TraceEnd.Mul(-fMoveDist);
				sm_vCM_TraceEnd.Add(sm_vCM_TraceStart);
				
				coll = TraceForCollision(sm_vCM_TraceStart, sm_vCM_TraceEnd, this);
			}			
		}
		
		if(bTargetBlocksTrace && cTarget != null){
			cTarget.SetFlag(8);
		}
		
		if(coll != null){
			// The returned position is the trace end point, not the hit point.
			vRetPos.Set(sm_vCM_TraceEnd);
			vRetNormal.Set(coll.vNormal);
			return true;
		}else{
			if(bSimpleTraceCheck){
				vRetPos.Set(sm_vCM_TraceEnd);
			} else{
				// With no support in surface mode the spider stays where it started.
				vRetPos.Set(vStartPos);
			}
			
			vRetNormal.Set(vStartNormal);
			
			return false;
		}		
	}
	
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Spider.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		// Fields load in the same order SGSaveChunk writes them; any other chunk id is skipped,
		// leaving the current values.
		if(cFC.GetID() == 115)
		{
			super.SGLoadChunk(cFC);
			m_vLastCheckedNormal = cFC.LoadVector();
			m_vLastCheckedPos = cFC.LoadVector();
			m_vNextNormal = cFC.LoadVector();
			m_vNextPos = cFC.LoadVector();
			m_vCurrNormal = cFC.LoadVector();
			m_vCurrPos = cFC.LoadVector();
			m_vCurrDir = cFC.LoadVector();
			m_vJumpDir = cFC.LoadVector();
			m_fCurrSegmentPos = cFC.LoadFloat();
			m_fCurrSpeed = cFC.LoadFloat();
			m_fGravitySpeed = cFC.LoadFloat();
			m_bIsStarted = cFC.LoadBool();
			m_bInAir = cFC.LoadBool();
			m_bJumping = cFC.LoadBool();
			m_bAttacking = cFC.LoadBool();
			m_fNextSpeedChangeTime = cFC.LoadFloat();
		}
		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Spider.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(115, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveVector(m_vLastCheckedNormal);
		cFC.SaveVector(m_vLastCheckedPos);
		cFC.SaveVector(m_vNextNormal);
		cFC.SaveVector(m_vNextPos);
		cFC.SaveVector(m_vCurrNormal);
		cFC.SaveVector(m_vCurrPos);
		cFC.SaveVector(m_vCurrDir);
		cFC.SaveVector(m_vJumpDir);
		cFC.SaveFloat(m_fCurrSegmentPos);
		cFC.SaveFloat(m_fCurrSpeed);
		cFC.SaveFloat(m_fGravitySpeed);
		cFC.SaveBool(m_bIsStarted);
		cFC.SaveBool(m_bInAir);
		cFC.SaveBool(m_bJumping);
		cFC.SaveBool(m_bAttacking);
		cFC.SaveFloat(m_fNextSpeedChangeTime);
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		super.SGUpdate();
		// The shared attack-sound timer is reset after loading, since a saved game time may be
		// lower.
		sm_fNextAttackSoundTime = 0.f;
	}	
}
