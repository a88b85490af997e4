/*
 * Drives a physics-backed walking creature each frame and each physics step. In the pre-step
 * callback the owning side applies water-current forces and then turns held input into a wanted
 * local speed for the ODE walker. The post-update callback reads back body velocity into local and
 * global speed vectors. The frame callback derives a speed state from that motion, feeds it to the
 * move state machine, picks and plays the matching whole-body animation and turns the look and
 * body directions. Kicks trace hits from state-machine callbacks, animation events become
 * footsteps, and the move and water state round-trips through save chunk 1122.
 */
import java.util.ArrayList;

/**
 *	@class Creature
 *	Basic class for living things : humans and animals (and spidermen ;o) ) */

class Creature extends Being implements IControlledCreature 
{	/** init */
	//------------------------------------------------------------------------------------------------------
	FXWaterGenerator m_cFXWaterGenerator = null;
	
	/**
	 * Flags are set before the base OnCreate, and animations are initialised before it too, so
	 * element IDs and the root animation node already exist when the base class runs. Clearing
	 * flag 6 matches the default m_bAnimateBeing of true, as SetAnimateBeing clears that flag
	 * whenever animation is on. The move state machine is started only after the base class has
	 * finished.
	 */
	public void OnCreate() 
	{	SetFlag(1052928);
		ClearFlag(6);
		InitAnimations();
		
		super.OnCreate();
		StartMoveStateMashine();
		SetODECategoryBits(EODECategoryClass.CREATURE);
		
		// The water FX generator needs leg elements to attach to, so a creature whose subclass
		// leaves m_aiLegElements null or empty gets no generator, and every later use checks it
		// for null.
		if (m_aiLegElements!=null && m_aiLegElements.length>0)
		{	m_cFXWaterGenerator = (FXWaterGenerator)CreateObject("FXWaterGenerator");
			m_cFXWaterGenerator.SetOwner(this, m_aiLegElements);
		}//if (m_aiLegElements!=null && m_aiLegElements.length>0)
	}//public void OnCreate() 
	
	/**
	 * Clears held input and the saved run, walk and duck toggles as well, and deletes live water
	 * FX while keeping the generator object for reuse.
	 */
	public void Clear() 
	{	super.Clear();
		ClearInputState(true);
		if (m_cFXWaterGenerator!=null)
			m_cFXWaterGenerator.DeleteFXs();
	}//public void Clear() 
		
	/**
	 * Re-runs the whole init sequence. The generator is created, reattached or deleted so that it
	 * exists exactly when leg elements exist after the reset, since a subclass may change
	 * m_aiLegElements between resets.
	 */
	public void Reset() 
	{	InitAnimations();
		super.Reset();
		StartMoveStateMashine();
		// Forces the next UpdateMoveAnimationNodes to set the root animation with the fast morph
		// instead of waiting for the animation ID to change.
		m_bRefreshMoveAnimation = true;
		
		if (m_aiLegElements!=null && m_aiLegElements.length>0)
		{	if (m_cFXWaterGenerator == null)
				m_cFXWaterGenerator = (FXWaterGenerator)CreateObject("FXWaterGenerator");
			m_cFXWaterGenerator.SetOwner(this, m_aiLegElements);
		}//if (m_aiLegElements!=null && m_aiLegElements.length>0)
		else if (m_cFXWaterGenerator!=null)
		{	m_cFXWaterGenerator.delete();
			m_cFXWaterGenerator = null;
		}//else if (m_cFXWaterGenerator!=null)
	}//public void Reset() 
	
	/**init animations */
	//------------------------------------------------------------------------------------------------------
	public void InitAnimations()
	{	InitAnimationsUserIDs();
		// Element IDs must be filled before InitMoveAnimationNodes, which reads m_aiElementIDs[0]
		// to build the root animation node.
		InitElementIDs();
		InitKick();
		InitMoveAnimationNodes();
	}//public void InitAnimations()

	/**
	 * Guards the one-time mesh property lookup; cleared by ClearAnimUserIDsInited and saved with
	 * the game, so a loaded creature does not repeat the lookup.
	 */
	protected boolean m_bAnimUserIDsInited = false;
	/**
	 * Asks the module's player property manager to apply animation-mesh properties to this
	 * creature, logging an error if the mesh is not listed. The flag is set even after a failure,
	 * so the error is logged once per reset of the flag.
	 */
	public void InitAnimationsUserIDs()
	{	if (!m_bAnimUserIDsInited)
		{	if (!((LawmanModule)GetModule()).m_PlayerPropManager.ApplyAnimMeshProperties(this))
				CrashLogError(new StringBuffer("[Creature.InitMoveAnimationNodes] Mesh <").append(GetMeshName()).append("> is not in AnimMeshPropeties list!\n").toString());
		}//if (!m_bAnimUserIDsInited)
		m_bAnimUserIDsInited = true;
	}//public void InitAnimationsUserIDs()
	
	public void ClearAnimUserIDsInited()
	{	m_bAnimUserIDsInited = false;
	}//public void ClearAnimUserIDsInited()
	
	/**
	 * The generator is deleted here, unlike Clear, which only removes its effects.
	 */
	public void OnDestroy()
	{	super.OnDestroy();
		if (m_cFXWaterGenerator!=null)
		{	m_cFXWaterGenerator.delete();
			m_cFXWaterGenerator = null;
		}//if (m_cFXWaterGenerator!=null)
	}//public void OnDestroy()
	
	/** Update creature */	
	//------------------------------------------------------------------------------------------------------
	
	/** OnBeingsFrame */
	public void OnBeingsFrame()
	{	super.OnBeingsFrame();
		// The delta is read once and shared by every update below, so all of them advance by the
		// same step.
		float fDT = GetTimeDelta();
		// A dead creature skips input-driven movement, idle checks, direction turning, sinking and
		// water effects. When the death fall is not left to physics, the state machine and
		// animations keep running so the death animation plays.
		if (bDead)
		{	if (!bUsePhysicsToDeathFall)
			{	UpdateMoveStateDead(fDT);
				UpdateMoveStateMashine(fDT);
				UpdateMoveAnimationNodes(fDT);
			}//if (!bUsePhysicsToDeathFall)
			return;
		}//if (bDead)
		
		// Order matters here: the speed state must be computed before the state machine reads it
		// as its destination, and the machine must have moved before the animation nodes read its
		// current animation.
		UpdateMoveState(fDT);
		// Idle selection and water sound run only on the owning side; remote copies follow the
		// replicated state.
		if (GetNetIsOwner())
			CheckIdle();
		UpdateMoveStateMashine(fDT);
		UpdateMoveAnimationNodes(fDT);
		UpdateDirs(fDT);
		// Sinking damage applies only to role 4.
		if (GetRole()==4)
			UpdateSinking(fDT);
		if (GetNetIsOwner())
			UpdateWaterCurrentFX(fDT);
			
		// Linear speed comes straight from the ODE body, and is zero when there is no body, so the
		// splash FX never read a stale value.
		if (m_cFXWaterGenerator!=null)
		{	int iODEBody = GetODEBody();
			if (iODEBody!=0)
				ODE_BodyGetLinearVel(iODEBody, l_vLinearSpeed);
			else
				l_vLinearSpeed.Zero();
				
			boolean bBigSplash = IsBigSplash(); 
			// When the creature is not in a water current, FX rings are enabled unconditionally;
			// inside a current the flag copied from the highest water box in UpdateWaterCurrent
			// decides.
			m_cFXWaterGenerator.Update(l_vLinearSpeed.Len(), m_fAngularSpeed, m_bInWaterCurrent, m_bSwimInWaterCurrent, 
			m_vWaterCurrentSurfacePoint, m_vWaterCurrentSurfaceNormal, bBigSplash, m_bInWaterCurrent ? m_bEnableFXRingsOnWaterCurrent : true);
		}//if (m_cFXWaterGenerator!=null)
	}//public void OnBeingsFrame()	
	
	/**
	 * Scratch vector shared by every Creature instance; its value is only meaningful during one
	 * OnBeingsFrame call.
	 */
	static final Vector l_vLinearSpeed = new Vector();

	/** OnPostBeingsUpdate */
	public void OnPostBeingsUpdate()
	{	super.OnPostBeingsUpdate();
		// While dead, the look and up directions ease toward bone 5 after all beings have updated,
		// so they follow the ragdoll or death animation pose of this frame.
		if (bDead)
		{	float fDT = GetTimeDelta();
			UpdateDirsDead(fDT);	
		}//if (bDead)
		// Draws the traces of the most recent kick every frame; returns at once if no kick has
		// happened yet.
		DebugRenderLastKick();
	}//public void OnPostBeingsUpdate()
		
	/**
	 * Appearing somewhere new forces the next animation update to set the move animation with the
	 * fast morph.
	 */
	public void Appear(ControlObject cDestinationObj)
	{	super.Appear(cDestinationObj);
		m_bRefreshMoveAnimation = true;
	}//public void Appear(ControlObject cDestinationObj)
	
	/** Physical stuff */
	//------------------------------------------------------------------------------------------------------
	public final float GetRealSlomo() 
	{	return m_Module.GetBulletTimeCurrentSlomo();
	}//public final float GetRealSlomo() 
	
	/**
	 * Divides by the module's bullet-time slomo, turning game-time delta into real time. Example:
	 * fDT 0.02 with slomo 0.25 gives 0.08. A zero slomo would give an infinite or NaN result.
	 */
	public final float GetRealDT(float fDT) 
	{	float fSlomo = GetRealSlomo();
		float fSlomoDT = fDT / fSlomo;
		return fSlomoDT;
	}//public final float GetRealDT(float fDT) 
	
	/**
	 * Base creatures do not slow their animations; subclasses can return another factor, which
	 * GetAnimationDT divides by and UpdateMoveAnimationNodes multiplies the move speed by.
	 */
	public float GetAnimationSlomo() 
	{	return 1.0f;
	}//public float GetAnimationSlomo() 
	/**
	 * With the default factor of 1 the delta passes through unchanged.
	 */
	public float GetAnimationDT(float fDT) 
	{	float fSlomo = GetAnimationSlomo();
		float fSlomoDT = fDT / fSlomo; 
		return fSlomoDT;
	}//public float GetAnimationDT(float fDT) 
	
	/** Input state */
	//------------------------------------------------------------------------------------------------------
	protected boolean m_bDuck = false;
	/**
	 * The m_bToggle* flags hold latched run, walk or duck modes, while m_bRun, m_bWalk and m_bDuck
	 * hold the currently pressed inputs; the Get*Toggle methods treat either one as active.
	 */
	protected boolean m_bToggleDuck = false;
	protected boolean m_bRun = false;
	protected boolean m_bToggleRun = false;
	protected boolean m_bWalk = false;
	protected boolean m_bToggleWalk = false;
	/**
	 * Forward and side inputs are unitless factors; GetMoveForwardSpeed and GetMoveStrafeSpeed
	 * scale them by 500 and 300 by default.
	 */
	protected float m_fFwdLocalSpeed = 0.0f;
	protected float m_fSideLocalSpeed = 0.0f;
	
	/**
	 * bClearSaved decides whether latched toggles survive; EnablePlayerMove(false) passes false so
	 * a toggled run or duck resumes after movement is re-enabled.
	 */
	public void ClearInputState(boolean bClearSaved)
	{	super.ClearInputState(bClearSaved);
		m_bDuck = false;
		m_bWalk = false;
		m_bRun = false;

		m_fFwdLocalSpeed = 0.0f;
		// The brake factor is reset together with forward speed, because SetForwardSpeed only
		// raises it while forward input is negative and would otherwise leave the walker braking.
		ODEWalk_SetBreakFactor(0.0f);
		m_fSideLocalSpeed = 0.0f;
		m_iLeanSide = 0;
		
		if (bClearSaved)
		{	m_bToggleDuck = false;
			m_bToggleWalk = false;
			m_bToggleRun = false;
		}//if (bClearSaved)
	}//public void ClearInputState(bClearSaved)
	
	
	/** Move type state */
	//------------------------------------------------------------------------------------------------------
	/** should the player be able to move ? */
	protected boolean m_bCanMove = true;	
	/**
	 * Disabling movement drops held input but keeps toggles; enabling asks the controller to
	 * resend its current input state.
	 */
	void EnablePlayerMove(boolean bEnable) 
	{	m_bCanMove = bEnable;
		if (!bEnable)
			ClearInputState(false);
		else 
			RefreshController();
	}//void EnablePlayerMove(boolean bEnable) 
	

	
	/** get current movement mode */
	public int GetModeState()
	{	if (m_bSwimInWaterCurrent)
			return 2;
			
		// Checked after swimming, so a creature swimming in a water current reports mode 2 even
		// with duck held. CanDuck already returns false when movement is disabled.
		if (CanDuck())
			return 1;
		
		// Mode 0 is the plain standing or moving mode that kicks and the jump-to-move substitution
		// require.
		return 0;
	}//public int GetModeState()
	
	/**
	 * Hook letting subclasses animate with a different mode than the one used for movement; by
	 * default they match.
	 */
	protected int GetAnimModeState()
	{	return GetModeState();
	}//protected int GetAnimModeState()
	
	
	/** get current speed */
	public int GetSpeedState() 
	{	return m_cMoveStateMashine.GetCurrentStateID();
	}//public int GetSpeedState() 
	
	/**
	 * Forces the jump-to-move animation substitution even outside network games.
	 */
	public boolean m_bAlwayUseMoveInsteadJump = false;
	
	/**
	 * Decides whether a jump may be shown with the running animation. Outside network games it is
	 * off unless forced, and it is off when the current camera is a first-person camera on this
	 * same creature; every other case allows it.
	 */
	public boolean CanUseMoveAnimInstadJump()
	{	if (m_bAlwayUseMoveInsteadJump)
			return true;
		
		if (!IsNetGame())
			return false;
		
		BeingCamera cCamera = GetCurrentCamera();
		if (cCamera instanceof FPPCamera && cCamera.GetBeing() == this)
			return false;
		
		return true;
	}
	
	/**
	 * GetSpeedState reports the state machine's current state, not m_iSpeedState. The substitution
	 * only happens in mode 0, while the machine is in a jump state and the motion-derived anim
	 * state is a move state; otherwise the machine's state is returned as is.
	 */
	public int GetAnimSpeedState() 
	{	int iSpeedState = GetSpeedState();
		int iModeState = GetModeState();
		
		if (CanUseMoveAnimInstadJump() && EBeingSpeedStates.IsJump(iSpeedState) && EBeingSpeedStates.IsMove(m_iAnimSpeedState) && iModeState==0)
			return m_iAnimSpeedState;
		return iSpeedState;
	}//public int GetAnimSpeedState() 
	
	/**
	 * Base creatures have character state 0, which makes GetAnimationCharacterStates return the
	 * single entry 0.
	 */
	public int GetCharacterState()
	{	return 0;
	}//public int GetCharacterState()

	/**
	 * While swimming, the local water-current velocity is subtracted so the result is speed
	 * relative to the water, which is what the animations should reflect. Example: moving forward
	 * at 300 in a current pushing forward at 200 gives 100.
	 */
	public float GetCurrentForwardSpeed()
	{	float fForwardSpeed = m_vLocalSpeed.fZ;

		if (m_bSwimInWaterCurrent) 
			fForwardSpeed -= m_vLocalWaterCurrentVelocity.fZ;

		return fForwardSpeed;
	}//public float GetCurrentForwardSpeed()
	
	/**
	 * Full 3D length of local speed, again relative to the water while swimming.
	 * UpdateAnimMoveState compares this against its speed limits.
	 */
	public float GetCurrentSpeed()
	{	float fXSpeed = m_vLocalSpeed.fX;
		float fYSpeed = m_vLocalSpeed.fY;
		float fZSpeed = m_vLocalSpeed.fZ;
		
		if (m_bSwimInWaterCurrent) 
		{	fXSpeed -= m_vLocalWaterCurrentVelocity.fX;
			fYSpeed -= m_vLocalWaterCurrentVelocity.fY;
			fZSpeed -= m_vLocalWaterCurrentVelocity.fZ;
		}//if (m_bSwimInWaterCurrent) 
		
		// Example: local speed (30, 0, 40) with no current gives 50.
		return (float)Math.sqrt(fXSpeed * fXSpeed + fYSpeed * fYSpeed + fZSpeed * fZSpeed);
	}//public float GetCurrentSpeed()

	/**
	 * Local X is the left axis, because UpdateMoveSpeed transforms with (left, up, forward);
	 * positive values therefore mean moving left.
	 */
	public float GetCurrentStrafeSpeed()
	{	float fStrafeSpeed = m_vLocalSpeed.fX;
		if (m_bSwimInWaterCurrent) 
			fStrafeSpeed -= m_vLocalWaterCurrentVelocity.fX;
	
		return fStrafeSpeed;
	}//public float GetCurrentStrafeSpeed()

	/**
	 * Local Y, relative to the water while swimming.
	 */
	public float GetCurrentVertSpeed()
	{	float fVertSpeed = m_vLocalSpeed.fY;
		if (m_bSwimInWaterCurrent) 
			fVertSpeed -= m_vLocalWaterCurrentVelocity.fY;
	
		return fVertSpeed;
	}//public float GetCurrentVertSpeed()

	/**
	 * Ignores vertical motion so falling or climbing does not speed up the walk animation;
	 * UpdateMoveAnimationNodes uses it as the move animation speed.
	 */
	public float GetCurrentHorzSpeed()
	{	float fHorzSpeedX = m_vLocalSpeed.fX;
		float fHorzSpeedZ = m_vLocalSpeed.fZ;
		
		if (m_bSwimInWaterCurrent) 
		{	fHorzSpeedX -= m_vLocalWaterCurrentVelocity.fX;
			fHorzSpeedZ -= m_vLocalWaterCurrentVelocity.fZ;
		}//if (m_bSwimInWaterCurrent) 
		
		return (float)Math.sqrt(fHorzSpeedX * fHorzSpeedX + fHorzSpeedZ * fHorzSpeedZ);
	}//public float GetCurrentHorzSpeed()
	
	/** Move speed
	 * local speeds are relative to the creature's left, up and forward vectors,
	 * global speeds are in world space; the wanted local speed is passed to ODE walk */
	
	/** current "velocity" in direciton local to creature */
	protected final Vector m_vLocalSpeed = new Vector();
	/**
	 * Filled from the ODE body velocity in UpdateMoveSpeed; ForceStop writes it directly as well.
	 */
	protected final Vector m_vGlobalSpeed = new Vector();
	/**
	 * The speed the walker is asked for in local axes, built in UpdateBeingSpeedVector and passed
	 * to ODEWalk_SetWantedLocalSpeed.
	 */
	protected final Vector m_vLocalWantedSpeed = new Vector();
	/**
	 * World-space copy of the wanted speed, rebuilt from the local one by inverse transform
	 * whenever the local one changes.
	 */
	protected final Vector m_vGlobalWantedSpeed = new Vector();
	
	/**
	 * Smoothed horizontal turn rate of the look direction, in degrees per second, set in
	 * UpdateDirs and used to pick rotate states and their animation speed.
	 */
	protected float m_fAngularSpeed = 0.0f;
	/**
	 * Rate passed to BeingTools.ComputeValueZero when smoothing m_fAngularSpeed.
	 */
	protected static final float s_fMaxAngularAcceleration = 90.0f;
	
	/** acceleration and deceleration coefficient used while speed should be kept (jumping) */
	public static float _JUMP_ACCDEC_COEFF = 0.5f;
	/** break factor used when moving backwards 0 - disable 1 - full brake */
	public static float _ODE_BREAK_FACTOR = 0.5f;

	/**
	 * After this much time with CanSetJumpState true, UpdateMoveState treats the creature as
	 * airborne even without a jump.
	 */
	protected static float s_fMinFlyDuration = 0.5f;
	/**
	 * Window after a successful ODEWalk_Jump in which the creature counts as just jumped.
	 */
	protected static float s_fLastJumpDuration = 0.5f;
	/**
	 * Initial value of m_fLastKickTime, so a new creature does not start in the kick check; only
	 * PerformKick sets the time to zero.
	 */
	protected static float s_fLastKickDuration = 0.5f;
	
	/**
	 * Starting at the window length, not zero, keeps a fresh creature from counting as just
	 * jumped.
	 */
	protected float m_fLastJumpTime = s_fLastJumpDuration;
	/**
	 * Accumulated physics step time while CanSetJumpState holds; reset to zero when it does not.
	 */
	protected float m_fFlyDuration = 0.0f;
	/**
	 * Reset to zero by PerformKick; UpdateMoveState sees the zero exactly once, on its next call,
	 * before advancing it.
	 */
	public float m_fLastKickTime = s_fLastKickDuration;
	
	/**
	 * Walker state bits from the previous UpdateMoveSpeed call, used to detect leaving a ladder.
	 * Because that method runs from several callbacks, previous means the previous call, not the
	 * previous frame.
	 */
	protected int m_iPrevODEWalkFlyState = 0;
	
	/**
	 * Wanted speed state for this frame, read by the state machine as its destination through
	 * GetDestinyMoveStateMashineState.
	 */
	protected int m_iSpeedState = 0;
	/** speed state computed from current movement, used for animations */
	protected int m_iAnimSpeedState = 0;

	/**
	 * Scratch vectors shared by all instances.
	 */
	private static final Vector sm_vrLocalBodySpeed = new Vector();
	private static final Vector sm_vrGlobalBodySpeed = new Vector();
	
	/** update local and global speed vectors from ODE body velocity */
	protected void UpdateMoveSpeed()
	{	int iODEBody = GetODEBody();
		// Walker state is treated as zero while ODE is not working, so no climb or ground bit is
		// seen then.
		int iCurrODEWalkFlyState = IsODEWorking() ? ODEWalk_GetState() : 0;
		// Without a body the global speed is zeroed rather than left stale.
		if (iODEBody != 0)
			ODE_BodyGetLinearVel(iODEBody, m_vGlobalSpeed);
		else
			m_vGlobalSpeed.Zero();
		
		// The volatile vectors are the creature's own axes; every transform below uses them as X
		// (left), Y (up) and Z (forward).
		Vector vLeft = GetLeftVectorVolatile();
		Vector vUp = GetUpVectorVolatile();
		Vector vForward = GetForwardVectorVolatile();
		
		// Set only when the ladder-relative transform succeeds, so the normal creature-relative
		// transform below runs otherwise.
		boolean bLocalSpeedTransformed = false;
		// on a ladder local speed is taken relative to the ladder
		if ((ODEWalk_GetState() & 8) != 0 && !ODEWalk_IsOnShelf())
		{	Vector vLadderUp = s_vTmpUp;
			Vector vLadderLeft = s_vTmpLeft;
			Vector vLadderForward = s_vTmpForward;
			// The ladder normal serves as the up axis. Normals with Y at or above 0.75 (mostly
			// upward) or exactly -1 skip the ladder frame and fall back to the creature's axes.
			ODEWalk_GetLadderNormal(vLadderUp);
			if (vLadderUp.fY < 0.75f && vLadderUp.fY > -1.0f)
			{	float fSign = vForward.Dot(vLadderUp) > 0.0f ? -1.0f : 1.0f;
				// Left is the normal rotated 90 degrees in the XZ plane, with no vertical part;
				// example: normal (1, 0, 0) gives left (0, 0, 1).
				vLadderLeft.Set(-vLadderUp.fZ, 0.0f, vLadderUp.fX);
				vLadderLeft.Normalize();
				// Forward completes the frame as left crossed with up, so the three vectors are
				// perpendicular.
				vLadderForward.CalcCross(vLadderLeft, vLadderUp);
				vLadderForward.Normalize();
				BeingTools.TransformNormal(m_vLocalSpeed, m_vGlobalSpeed, vLadderLeft, vLadderUp, vLadderForward);
				m_vLocalSpeed.Mul(fSign);
				bLocalSpeedTransformed = true;
			}//if (vLadderUp.fY < 0.75f && vLadderUp.fY > -1.0f)
		}//if ((ODEWalk_GetState() & 8) != 0 && !ODEWalk_IsOnShelf())
		
		// The wanted speed and water-current velocity stay in creature axes even on a ladder; only
		// the measured speed uses the ladder frame.
		if (!bLocalSpeedTransformed)
			BeingTools.TransformNormal(m_vLocalSpeed, m_vGlobalSpeed, vLeft, vUp, vForward);
		BeingTools.TransformNormal(m_vLocalWantedSpeed, m_vGlobalWantedSpeed, vLeft, vUp, vForward);
		// Keeps the local water velocity current, which the speed getters subtract and
		// UpdateBeingSpeedVector adds; UpdateWaterCurrent must run before this in a physics step
		// for the value to be from that step.
		BeingTools.TransformNormal(m_vLocalWaterCurrentVelocity, m_vWaterCurrentVelocity, vLeft, vUp, vForward);
		
		// Bit 8 is the one the ladder branch tests, bit 1 the one treated here as ground.
		boolean bCurrClimb = (iCurrODEWalkFlyState & 8) != 0;
		boolean bPrevClimb = (m_iPrevODEWalkFlyState & 8) != 0;
		boolean bCurrGround = (iCurrODEWalkFlyState & 1) != 0;
		// just left the ladder by jumping - drop forward speed
		if (!bCurrClimb && bPrevClimb && bCurrGround && CanSetJumpState() && m_fLastJumpTime < s_fLastJumpDuration)
		{	m_vLocalSpeed.fZ = 0.0f;
			m_vLocalWantedSpeed.fZ = 0.0f;
			BeingTools.InvTransformNormal(m_vGlobalSpeed, m_vLocalSpeed, vLeft, vUp, vForward);
			BeingTools.InvTransformNormal(m_vGlobalWantedSpeed, m_vLocalWantedSpeed, vLeft, vUp, vForward);
		}//if (!bCurrClimb && bPrevClimb && ...)
		// Stored last, so the comparison above sees the state from the previous call.
		m_iPrevODEWalkFlyState = iCurrODEWalkFlyState;
	}//protected void UpdateMoveSpeed()

	/** get move speed on current state */
	public float GetMoveSpeed(int iMode, int iSpeed) {	return 100f;}
	
	/** get speed limit of the move state */
	public float GetMoveLimit(int iMode, int iSpeed) {	return GetMoveSpeed(iMode, iSpeed) * 0.5f;}
	
	/** get maximum rotation limit */
	public float GetRotationLimit(int iMode) {	return 1.0f;}

	/** if can set jumping state in this moment */
	public boolean CanSetJumpState() 
	{	if (!IsODEWorking())
			return false;
		// Requires walker bit 2 set, not on a shelf, not in ladder bit 8, and not swimming; only
		// then do fly time and the jump state build up.
		if ((ODEWalk_GetState() & 2)==0)
			return false;
		if (ODEWalk_IsOnShelf())
			return false;
		if ((ODEWalk_GetState() & 8)!=0)
			return false;
		if (GetModeState() == 2)
			return false;
		
		// OnODEPostUpdate adds each physics step to m_fFlyDuration while this holds.
		return true;	
	}//public boolean CanSetJumpState() 
	
	/** update dead state */
	void UpdateMoveStateDead(float fDT)
	{	m_iSpeedState = 24;
		// Both the wanted and animation speed states are pinned to 24 while dead, so the state
		// machine and animation lookup stay on it.
		m_iAnimSpeedState = 24;
	
		// Timers keep running so jump and kick windows expire normally even during death.
		m_fLastJumpTime += fDT;
		m_fLastKickTime += fDT;
	}//void UpdateMoveStateDead(float fDT)

	/**
	 * Classifies current motion into an animation speed state. Forward and strafe each get four
	 * candidate states, a limit per state comes from GetMoveLimit, the faster axis above its first
	 * limit wins, and the total speed then picks how far up that axis's ladder of states to go.
	 * With no movement, lean and then turning decide.
	 */
	void UpdateAnimMoveState()
	{		
		// The mode is passed to GetMoveLimit and GetRotationLimit, so ducking or swimming can use
		// other thresholds.
		int iModeState = GetModeState();
		
		float fForwardSpeed = GetCurrentForwardSpeed();
		float fStrafeSpeed = GetCurrentStrafeSpeed();
		
		final int _MODE_FORWARD = 0;
		final int _MODE_STRAFE = 1;
		final int _MODE_COUNT = 2;
	
		final int _SPEED_COUNT = 4;
		
		// Two direction rows (forward, strafe) of four speed steps each.
		int aiWalkState[][] = new int[2][4];
		float afWalkLimit[][] = new float[2][4];
		
		int j;
		// Forward motion maps to states 128 to 131, backward to 144 to 147.
		if (fForwardSpeed >= 0.0f)
		{	for(j=0 ; j<_SPEED_COUNT ; j++)
				aiWalkState[_MODE_FORWARD][j] = 128+j;
		}//if (fForwardSpeed >= 0.0f)
		else
		{	for(j=0 ; j<_SPEED_COUNT ; j++)
				aiWalkState[_MODE_FORWARD][j] = 144+j;
		}//else
	
		// Strafing with positive X, which is left, maps to 176 to 179; the other side to 160 to
		// 163.
		if (fStrafeSpeed >= 0.0f)
		{	for(j=0 ; j<_SPEED_COUNT ; j++)
				aiWalkState[_MODE_STRAFE][j] = 176+j;
		}//if (fStrafeSpeed >= 0.0f)
		else
		{	for(j=0 ; j<_SPEED_COUNT ; j++)
				aiWalkState[_MODE_STRAFE][j] = 160+j;
		}//else

		// With the default GetMoveLimit of 100 times 0.5, every limit is 50; subclasses return
		// rising limits per step.
		for (int i=0 ; i<_MODE_COUNT ; i++)
		{	for(j=0 ; j<_SPEED_COUNT ; j++)
				afWalkLimit[i][j] = GetMoveLimit(iModeState, aiWalkState[i][j]);
		}//for (int i=0 ; i<_MODE_COUNT ; i++)
		
		// Absolute speeds, so the sign only chose the state row above.
		float afCurrentWalkAbsSpeed[] = {Math.abs(fForwardSpeed) , Math.abs(fStrafeSpeed)};
		int aiCurrentWalkState[] = {-1, -1};
		int i;
		
		// An axis not faster than its first limit is zeroed and cannot win. The negated comparison
		// also zeroes NaN speeds.
		for (i=0 ; i<_MODE_COUNT ; i++)
		{	if (!(afCurrentWalkAbsSpeed[i] > afWalkLimit[i][0]))
			{	afCurrentWalkAbsSpeed[i] = 0;
				continue;
			}//if (!(afCurrentWalkAbsSpeed[i] > afWalkLimit[i][0]))
		}//for (int i=0 ; i<_MODE_COUNT ; i++)
		
		// Strict comparison means equal speeds on both axes pick forward, and two zeroed axes
		// leave iMaxSpeedMode at -1.
		float fMaxSpeed = 0;
		int iMaxSpeedMode = -1;
		for (i=0 ; i<_MODE_COUNT ; i++)
		{	if (afCurrentWalkAbsSpeed[i] > fMaxSpeed)
			{	iMaxSpeedMode = i;
				fMaxSpeed = afCurrentWalkAbsSpeed[i];
			}//if (afCurrentWalkAbsSpeed[i] > fMaxSpeed)
		}//for (int i=0 ; i<_MODE_COUNT ; i++)
		
		int iNewState = -1;
		if (iMaxSpeedMode >= 0)
		{	
			// The step is chosen by total speed, not by the winning axis alone. Example with
			// default limits of 50: forward 120 and strafe 30 zero the strafe axis, total speed is
			// about 123.7, which passes all four limits, so forward state 131 results.
			float fCurrentMoveSpeed = GetCurrentSpeed();
			// Stops at the first limit not exceeded, keeping the last state passed. Example with
			// limits 50, 150, 300, 450 and speed 200: states for steps 0 and 1 are passed, so step
			// 1 is used.
			for (j = 0 ; j<_SPEED_COUNT && fCurrentMoveSpeed>afWalkLimit[iMaxSpeedMode][j] ; j++)
				iNewState = aiWalkState[iMaxSpeedMode][j];
		}//if (iMaxSpeedMode >= 0)
	
		// Not moving: leaning left (-1) gives 4, right (1) gives 7; otherwise the turning rate
		// decides.
		if (iNewState != -1)
			m_iAnimSpeedState = iNewState;
		else
		{	int iLeanSide = GetLeanSide();
			if (iLeanSide == -1)
				m_iAnimSpeedState = 4;
			else if (iLeanSide == 1)
				m_iAnimSpeedState = 7;
			else
			{	//check rotation
				// Turning faster than the mode's rotation limit gives 21 one way, 18 the other,
				// and 0 when within it. With the default limit of 1 degree per second almost any
				// turn counts.
				float fRotationLimit = GetRotationLimit(iModeState);
				if (m_fAngularSpeed > fRotationLimit)
					m_iAnimSpeedState = 21;
				else if (m_fAngularSpeed < -fRotationLimit)
					m_iAnimSpeedState = 18;
				else
					m_iAnimSpeedState = 0;
			}//else
		}//else
	}//void UpdateAnimMoveState()
	
	/** update state */
	void UpdateMoveState(float fDT)
	{	UpdateMoveSpeed();
		
		// Kept to let a jump state continue into the next frame.
		int iPrevSpeedState = m_iSpeedState;
		// Each path below sets the state before returning.
		m_iSpeedState = -1;
		
		// The old timer values are used for the checks below, so a zero written by PerformKick is
		// seen here once, before it is advanced.
		float fLastJumpTime = m_fLastJumpTime;
		float fLastKickTime = m_fLastKickTime;
		m_fLastJumpTime += fDT;	
		m_fLastKickTime += fDT;	

		// The animation state is computed first because the final fallback, and the animation
		// lookup, use it.
		UpdateAnimMoveState();
		
		// Remote copies do not run the jump logic; they take the jump from the replicated flag
		// that OnReplicatePrepare fills on the owner.
		if (!GetNetIsOwner())
		{	//check jump
			// A remote copy without a replicated jump falls through to the checks below.
			if (repl_bJump)
			{	m_iSpeedState = 11; 
				return;
			}//if (repl_bJump)
		}//if (!GetNetIsOwner())
		else if (CanSetJumpState())
		{	boolean bCanJump = false;
			// A jump is entered after a recent ODEWalk_Jump, after at least 0.5 s of continuous
			// fly time, or when the previous frame was already a jump, which keeps the jump state
			// alive until CanSetJumpState stops holding.
			if (fLastJumpTime < s_fLastJumpDuration)
				bCanJump = true;
			else if (m_fFlyDuration >= s_fMinFlyDuration)
				bCanJump = true;
			else if (EBeingSpeedStates.IsJump(iPrevSpeedState))
				bCanJump = true;
				
			// Otherwise the owner falls through with fly duration kept.
			if (bCanJump)
			{	m_iSpeedState = 11; 
				return;
			}//if (bCanJump)
		}//else if (CanSetJumpState())
		else
			m_fFlyDuration = 0;
	
		// Walker bit 0x10 overrides everything below with state 192.
		if ((ODEWalk_GetState() & 0x10)!=0)
		{	m_iSpeedState = 192;
			return;
		}//if ((ODEWalk_GetState() & 0x10)!=0)
	
		//check step and lean
		int iCurrentSpeedState = GetSpeedState();
		// Leaning only sets the step states while the machine is already in a step state; a new
		// lean from standing is picked by UpdateAnimMoveState instead.
		if (EBeingSpeedStates.IsStep(iCurrentSpeedState))
		{	int iLeanSide = GetLeanSide();
			if (iLeanSide == -1)
			{	m_iSpeedState = 4;
				return;
			}//if (iLeanSide == -1)
			else if (iLeanSide == 1)
			{	m_iSpeedState = 7;
				return;
			}//else if (iLeanSide == 1)
		}//if (EBeingSpeedStates.IsStep(iCurrentSpeedState))
	
		//check kick
		if (fLastKickTime == 0)
		{	SetKickState();
			return;
		}//if (fLastKickTime == 0)
		
		// Ordinary motion: the wanted state is the one derived from movement.
		m_iSpeedState = m_iAnimSpeedState;
	}//void UpdateMoveState(float fDT)

	/**
	 * State 14 is also what OnMoveStateStarted clears when state 13 begins, so the request is not
	 * repeated.
	 */
	public void SetKickState()
	{	m_iSpeedState = 14;
	}//public void SetKickState()

	public void PlaceOnRespawnPos()
	{	super.PlaceOnRespawnPos();
		// A zero delta recomputes the state for the new position without advancing jump or kick
		// timers.
		UpdateMoveState(0.0f);
	}//public void PlaceOnRespawnPos()
	
	/**physics */
	//------------------------------------------------------------------------------------------------------
	protected String GetPhysicsScriptFileName()
	{	return null;
	}//protected String GetPhysicsScriptFileName()
	
	/**
	 * Switches to physics type 3 with a null script name, which SetPhysicsType replaces with
	 * GetPhysicsScriptFileName.
	 */
	void SetupPhysics() 
	{	super.SetupPhysics();
		ODE_EnableWakeUp(true);
		SetPhysicsType(3, null, true);	
	}//void SetupPhysics() 
	
	/**
	 * Scratch vectors shared by all Creature instances; several methods reuse them, so no value
	 * survives across calls.
	 */
	protected static final Vector vTemp = new Vector();
	protected static final Vector s_vTmpPos = new Vector();
	protected static final Vector s_vTmpUp = new Vector();
	protected static final Vector s_vTmpLeft = new Vector();
	protected static final Vector s_vTmpForward = new Vector();
	
	// change physics type
	public void SetPhysicsType(int iPhysicsType, String sScriptFileName, boolean bImmediately) 
	{	if (sScriptFileName==null && iPhysicsType==3)
			sScriptFileName = GetPhysicsScriptFileName();
		// Base class switches first, so the walker settings below apply to the new physics.
		super.SetPhysicsType(iPhysicsType, sScriptFileName, bImmediately);
		// Walker mass and radii are set only for type 3. UpdateWaterCurrent hard-codes the same
		// 39.7 and 96.5 and divides by 90, so changing them here needs the matching change there.
		if (iPhysicsType == 3)
		{	m_fMass = 90.0f; 
			ODEWalk_SetMass(m_fMass);
			ODEWalk_SetRadiusXZ(39.7f);
			ODEWalk_SetRadiusY(96.5f);
			SetCollFlags(16);
		}//if (iPhysicsType == 3)
		
		// Changing physics leaves the water state; flags are cleared innermost first, sinking then
		// swimming then being in the current, each with its end callback.
		if (m_bSinkingInWaterCurrent)
		{	m_bSinkingInWaterCurrent = false;
			OnSinkingInWaterCurrentEnd();
		}//if (m_bSinkingInWaterCurrent)
		if (m_bSwimInWaterCurrent)
		{	m_bSwimInWaterCurrent = false;
			OnSwimInWaterCurrentEnd();
		}//if (m_bSwimInWaterCurrent)
		if (m_bInWaterCurrent)
		{	m_bInWaterCurrent = false;
			OnInWaterCurrentEnd();
		}//if (m_bInWaterCurrent)
		
		// Forget walker bits from the old physics so the ladder-exit check in UpdateMoveSpeed does
		// not fire on the first call.
		m_iPrevODEWalkFlyState = 0;
	}//public void SetPhysicsType(int iPhysicsType, String sScriptFileName, boolean bImmediately) 
	
	/**
	 * Runs after the physics update: fly time grows by the ODE step size while a jump state is
	 * allowed, then speeds and rotation signs are refreshed from the new body state.
	 */
	void OnODEPostUpdate() 
	{	super.OnODEPostUpdate();
		if (CanSetJumpState())
			m_fFlyDuration += ODE_GetStepSize();
		else
			m_fFlyDuration = 0;
		
		UpdateMoveSpeed();
		UpdateLookRotationSign();
		UpdateWantedLookRotationSign();
	}//void OnODEPostUpdate() 
	
	/**
	 * Before each physics step the owner first computes water-current forces and then the wanted
	 * speed; UpdateBeingSpeedVector calls UpdateMoveSpeed, which transforms the fresh water
	 * velocity into local axes. Dead creatures are skipped.
	 */
	void OnODEPreStep(float fStepSize) 
	{	super.OnODEPreStep(fStepSize);
		if (bDead)	return;
		if (GetNetIsOwner())
		{	UpdateWaterCurrent(fStepSize);
			UpdateBeingSpeedVector(fStepSize);
		}//if (GetNetIsOwner())
		// Ellipsoid update runs on both owner and remote copies; the base version is empty.
		UpdateEllipsoid(fStepSize);
	}//void OnODEPreStep(fStepSize) 
	
	/** update creature movement dirs */
	//------------------------------------------------------------------------------------------------------
	private final Vector m_vrPos = new Vector(0.0f, 0.0f, 0.0f);
	/**
	 * Scratch vector shared by all instances.
	 */
	private static final Vector sm_vrLinVel = new Vector();

	/**
	 * Torpor coefficients damp how fast the look direction follows the wanted one; normal play
	 * uses 0 and the others raise it in bullet time, squint zoom, network play and death.
	 */
	protected static float s_fNormalTorporCoeff = 0.0f;
	protected static float s_fBulletTimeTorporCoeff = 0.9f;
	protected static float s_fSquintTorporCoeff = 0.3f;
	protected static float s_fTPPNetTorporCoeff = 0.5f;
	protected static float s_fFPPNetTorporCoeff = 0.85f;
	protected static float s_fDeadTorporCoeff = 0.25f;

	/**
	 * Blends bullet-time and squint torpor as a + b - a*b, so each effect still adds when the
	 * other is present and the result stays within 0 to 1 if both inputs do. Example: 0.9 and 0.3
	 * give 0.93.
	 */
	public float GetTorporCoeff()
	{	float fBulletTimeTorporCoeff = GetBulletTimeProportional(s_fNormalTorporCoeff, s_fBulletTimeTorporCoeff);
		float fSquintTorporCoeff = GetSquintZoomProportional(s_fNormalTorporCoeff, s_fSquintTorporCoeff);
		return (fSquintTorporCoeff + fBulletTimeTorporCoeff - fSquintTorporCoeff * fBulletTimeTorporCoeff);
	}//public float GetTorporCoeff()
	
	/** return torpor coefficient for remote guys - depending on camera we can assume he see 3rd or 1st person view */
	public float GetNetTorporCoeff() 
	{	BeingCamera cCamera = GetCurrentCamera();
		// Remote-view torpor is 0.85 when this creature's own first-person camera is active or
		// when there is no camera on the owning side, and 0.5 otherwise.
		if (cCamera instanceof FPPCamera && cCamera.GetBeing() == this || (cCamera==null && GetNetIsOwner()))
			return s_fFPPNetTorporCoeff;
	
		return s_fTPPNetTorporCoeff;
	}//public float GetNetTorporCoeff() 

	/**
	 * Scratch vectors shared by all instances.
	 */
	private static final Vector sm_vrTorporLookDir = new Vector();
	private static final Vector sm_vrWantedLookDir = new Vector();
	
	/**
	 * True while the body faces the same horizontal direction as the look; cleared by UpdateDirs
	 * and UpdateDirsDead, and set again once the body catches up.
	 */
	protected boolean m_bIsBeingSynchronisedWithLookDir = true;
	/**
	 * Maximum body turn rate, in degrees per second, while catching up with the look direction.
	 */
	protected static float s_fAngVelToSychBeingWithLookDir = 720.0f;
	
	/**
	 * Hook letting subclasses stop UpdateDirs from writing the ODE body rotation directly; the
	 * wanted forward vector is still passed to the walker.
	 */
	public boolean CanUpdateDirsImmediately()
	{	return true;
	}//public boolean CanUpdateDirsImmediately()
		
	/** updateLookDir on input */
	protected void UpdateDirs(float fDT) 
	{	float fRealDT = GetRealDT(fDT);
		// Only the owner updates freedom limits and clamps the wanted look, since the wanted
		// direction of remote copies comes from elsewhere.
		if (GetNetIsOwner())
		{	ComputeDirFreedom(fDT);
			ClampBeingWantedLookDir();	
		}//if (GetNetIsOwner())

		// The owner uses bullet-time and squint torpor, remote copies the camera-dependent network
		// torpor.
		float fTorporCoeff = 0.0f;
		if (GetNetIsOwner())
			fTorporCoeff = GetTorporCoeff();	
		else 
			fTorporCoeff = GetNetTorporCoeff();
		
		//compute real torpor coefficient depending on dt
		fTorporCoeff = BeingTools.ComputeTorporCoeff(fTorporCoeff, fRealDT);
		// Current (damped) and wanted look directions; the horizontal and vertical angles are then
		// eased separately.
		GetBeingWantedLookDir(sm_vrWantedLookDir);
		GetBeingLookDir(sm_vrTorporLookDir);
	
		float fTorporHorzAngle = BeingTools.GetVectorHorzAngle(sm_vrTorporLookDir);
		float fTorporVertAngle = BeingTools.GetVectorVertAngle(sm_vrTorporLookDir);
		float fWantedHorzAngle = BeingTools.GetVectorHorzAngle(sm_vrWantedLookDir);
		float fWantedVertAngle = BeingTools.GetVectorVertAngle(sm_vrWantedLookDir);
	
		// Each angle moves from the current toward the wanted value by the torpor coefficient
		// computed above.
		float fHorzAngle = BeingTools.ComputeAngleTorpor(fTorporHorzAngle, fWantedHorzAngle, fTorporCoeff);
		float fVertAngle = BeingTools.ComputeAngleTorpor(fTorporVertAngle, fWantedVertAngle, fTorporCoeff);
		
		BeingTools.GetVectorFromHorzVertAngle(fHorzAngle, fVertAngle, sm_vrLookDir);
		// Up is reset to world up, so the look has no roll while alive.
		SetBeingLookDir(sm_vrLookDir);
		// Re-read after clamping, because ClampBeingLookDir may have changed the look direction.
		SetBeingUpDir(Vector.Up);
		
		//Clamp look dir just after rotating
		ClampBeingLookDir();
		// The body turning below needs the clamped direction.
		GetBeingLookDir(sm_vrLookDir);
		
		// synchronize with look dir - update body dir
		if (m_bSynchroBeingWithLookDir)
		{	int iODEBody = GetODEBody();
			// Shared scratch vector; its value is only used until the end of this block.
			Vector vBodyDir = s_vTmpForward;
			// An already synchronised body simply faces the look direction flattened onto the XZ
			// plane.
			if (m_bIsBeingSynchronisedWithLookDir)
			{	vBodyDir.Set(sm_vrLookDir.fX, 0.0f, sm_vrLookDir.fZ);
				vBodyDir.Normalize();
			}//if (m_bIsBeingSynchronisedWithLookDir)
			else
			{
				// A body not yet synchronised turns toward the look by at most 720 degrees per
				// second. Example: fDT 0.016 allows 11.52 degrees this frame.
				float fBodyHorz = GetHorzRotForwardAngle(false);
				float fHorzDiff = -GetHorzRotLookAngle(sm_vrLookDir, false);
				float fMaxDiff = s_fAngVelToSychBeingWithLookDir * fDT;
				
				// Within reach, the body snaps to the look direction and becomes synchronised
				// again.
				if (fHorzDiff <= fMaxDiff && fHorzDiff >= -fMaxDiff)
				{	m_bIsBeingSynchronisedWithLookDir = true;
					vBodyDir.Set(sm_vrLookDir.fX, 0.0f, sm_vrLookDir.fZ);
					vBodyDir.Normalize();
				}//if (fHorzDiff <= fMaxDiff && fHorzDiff >= -fMaxDiff)
				else
				{	if (fHorzDiff < 0.0f)
						fBodyHorz -= fMaxDiff;
					else
						fBodyHorz += fMaxDiff;

					// Otherwise the body angle steps by the full allowed amount toward the look,
					// with no vertical component.
					BeingTools.GetVectorFromHorzVertAngle(fBodyHorz, 0, vBodyDir);
				}//else
			}//else

			// The rotation matrix rows are left, up and forward, with up fixed to world up, so the
			// body stays upright.
			if (iODEBody != 0 && CanUpdateDirsImmediately())
			{	Vector vBodyLeft = s_vTmpLeft;
				BeingTools.GetLeftVector2D(vBodyLeft, vBodyDir);
				Vector vBodyUp = Vector.Up;
				
				float[] afRot33 = {vBodyLeft.fX, vBodyLeft.fY, vBodyLeft.fZ, 
								   vBodyUp.fX, vBodyUp.fY, vBodyUp.fZ, 
								   vBodyDir.fX, vBodyDir.fY, vBodyDir.fZ}; 
				ODE_BodySetRotation(iODEBody, afRot33);
			}//if (iODEBody != 0 && CanUpdateDirsImmediately())
			
			// The walker is told the wanted forward vector even when the body rotation itself was
			// not written.
			ODEWalk_SetWantedForwardVector(vBodyDir);
		}//if (m_bSynchroBeingWithLookDir)
		else
			m_bIsBeingSynchronisedWithLookDir = false;
		
		// Angular speed is measured only while the body follows the look; otherwise the target is
		// zero.
		float fCurrentAngularSpeed = 0.0f;
		if (m_bSynchroBeingWithLookDir && fDT > 0.0f)
		{	float fPrevHorzAngle = fTorporHorzAngle;
			float fCurrHorzAngle = fHorzAngle;
			// ClampAngle wraps the difference, so crossing the angle seam does not produce a huge
			// rate. Example: 2 degrees in 0.02 s gives 100 degrees per second.
			float fAngleDiff = BeingTools.ClampAngle(fPrevHorzAngle - fCurrHorzAngle);
			fCurrentAngularSpeed = fAngleDiff / fDT;
		}//if (m_bSynchroBeingWithLookDir && fDT > 0.0f)
		
		// Smooths the measured rate with s_fMaxAngularAcceleration and Float.MAX_VALUE as the
		// rates, so single-frame spikes do not flip the rotate animation.
		m_fAngularSpeed = BeingTools.ComputeValueZero(m_fAngularSpeed, fCurrentAngularSpeed, s_fMaxAngularAcceleration, Float.MAX_VALUE, fDT);
	}//protected void UpdateDirs(float fDT) 
	
	/**
	 * Eases look and up directions toward bone 5, using the bone's perpendicular vector for look
	 * and its direction for up, with the fixed dead torpor of 0.25 adjusted for real delta. Body
	 * synchronisation is switched off so UpdateDirs does not snap it back later.
	 */
	protected void UpdateDirsDead(float fDT)
	{	float fRealDT = GetRealDT(fDT);
		Vector vForwardDir = s_vTmpForward;
		Vector vUpDir = s_vTmpUp;
		
		// Shared scratch vectors; they are only valid for this call.
		GetBonePerpVector((byte)5, vForwardDir);
		GetBoneDirVector((byte)5, vUpDir);
		
		float fTorporCoeff = s_fDeadTorporCoeff;
		fTorporCoeff = BeingTools.ComputeTorporCoeff(fTorporCoeff, fRealDT);
	
		Vector vTorporDir = vTemp;
		GetBeingLookDir(sm_vrLookDir);
		BeingTools.ComputeDirTorpor(vTorporDir, sm_vrLookDir, vForwardDir, fTorporCoeff);
		// Look and up use the same scratch result vector in turn; the look is stored before the
		// vector is reused for up.
		SetBeingLookDir(vTorporDir);
		
		GetBeingUpDir(sm_vrUpDir);
		BeingTools.ComputeDirTorpor(vTorporDir, sm_vrUpDir, vUpDir, fTorporCoeff);
		SetBeingUpDir(vTorporDir);

		// Both the being-level flag and this class's flag are cleared.
		SetSynchroBeingWihtLookDir(false);
		m_bIsBeingSynchronisedWithLookDir = false;
	}//protected void UpdateDirsDead(float fDT)
	
	/**
	 * Default horizontal freedom of the look relative to the body, in degrees.
	 */
	protected static float s_fMaxHorzLookDirFreedom = 120.0f;
	protected static float s_fMinHorzLookDirFreedom = -120.0f;
	
	/**
	 * Target vertical look freedom above the body; ComputeDirFreedom moves the current limit
	 * toward this.
	 */
	float GetMaxWantedLookDirVertFreedom() 
	{	return 90.0f; 
	}//float GetMaxWantedLookDirVertFreedom() 
	
	float GetMinWantedLookDirVertFreedom() 
	{	return -90.0f; 
	}//float GetMinWantedLookDirVertFreedom() 
	
	/**
	 * The getters exist so subclasses can narrow freedom, for example while aiming, and the
	 * current limits then ease toward the new values.
	 */
	float GetMaxWantedLookDirHorzFreedom()
	{	return s_fMaxHorzLookDirFreedom; 
	}//float GetMaxWantedLookDirHorzFreedom()
	
	float GetMinWantedLookDirHorzFreedom()
	{	return s_fMinHorzLookDirFreedom; 
	}//float GetMinWantedLookDirHorzFreedom()
	
	/** current rotation freedom of wantedLookDir with BodyDir */
	protected float m_fMaxDirVertFreedom = 0.0f;
	/**
	 * Current limits, eased toward the getter values each owner frame and saved with the game.
	 */
	protected float m_fMinDirVertFreedom = 0.0f;
	protected float m_fMaxDirHorzFreedom = 0.0f;
	protected float m_fMinDirHorzFreedom = 0.0f;
	
	/**
	 * Rate, in degrees per second, at which the current freedom limits move toward their targets.
	 */
	protected static float s_fDirFreedomChangeVel = 180.0f;
	float GetDirFreedomChangeVel()
	{	return s_fDirFreedomChangeVel;
	}//float GetDirFreedomChangeVel()

	/**
	 * Each limit moves toward its target at the change rate and is then clamped to its own side of
	 * zero: vertical maximum 0 to 90, vertical minimum -90 to 0, horizontal maximum 0 to 360,
	 * horizontal minimum -360 to 0. A target on the wrong side of zero therefore stops at zero.
	 */
	void ComputeDirFreedom(float fDT)
	{	float fDirFreedomChangeVel = GetDirFreedomChangeVel();
		
		m_fMaxDirVertFreedom = BeingTools.ComputeValue(m_fMaxDirVertFreedom, GetMaxWantedLookDirVertFreedom(), fDirFreedomChangeVel, fDT);
		m_fMaxDirVertFreedom = BeingTools.ClampValue(m_fMaxDirVertFreedom, 0.0f, 90.0f);

		m_fMinDirVertFreedom = BeingTools.ComputeValue(m_fMinDirVertFreedom, GetMinWantedLookDirVertFreedom(), fDirFreedomChangeVel, fDT);
		m_fMinDirVertFreedom = BeingTools.ClampValue(m_fMinDirVertFreedom, -90.0f, 0.0f);

		m_fMaxDirHorzFreedom = BeingTools.ComputeValue(m_fMaxDirHorzFreedom, GetMaxWantedLookDirHorzFreedom(), fDirFreedomChangeVel, fDT);
		m_fMaxDirHorzFreedom = BeingTools.ClampValue(m_fMaxDirHorzFreedom, 0.0f, 360.0f);

		m_fMinDirHorzFreedom = BeingTools.ComputeValue(m_fMinDirHorzFreedom, GetMinWantedLookDirHorzFreedom(), fDirFreedomChangeVel, fDT);
		m_fMinDirHorzFreedom = BeingTools.ClampValue(m_fMinDirHorzFreedom, -360.0f, 0.0f);
	}//void ComputeDirFreedom(float fDT)

	/**
	 * Keeps the wanted look within the current freedom around the body. Skipped while the body
	 * follows the look, since then they cannot diverge.
	 */
	void ClampBeingWantedLookDir()
	{	if (m_bSynchroBeingWithLookDir)
			return;
		
		GetBeingWantedLookDir(sm_vrWantedLookDir);
		// GetHorzRotWantedLookAngle fills the same static vector passed in, so GetHorzRotAngle
		// sees vDir == vLook and returns the sign-adjusted body-minus-look difference; the
		// negation turns it into look minus body.
		float fHorzDiff = -GetHorzRotWantedLookAngle(sm_vrWantedLookDir, false);
		float fVertDiff = GetVertRotAngle(sm_vrWantedLookDir);
		
		// The body's own forward direction, taken from the ODE body when present.
		float fBodyHorz = GetHorzRotForwardAngle(false);
		float fBodyVert = GetVertRotForwardAngle();
		
		float fHorzDiffMin = m_fMinDirHorzFreedom;
		float fHorzDiffMax = m_fMaxDirHorzFreedom;
		float fVertDiffMin = m_fMinDirVertFreedom;
		float fVertDiffMax = m_fMaxDirVertFreedom;
		
		// Example: body at 10 degrees, wanted look 150 to the side, freedom 120: the difference
		// clamps to 120 and the wanted look becomes 130 degrees.
		fHorzDiff = BeingTools.ClampValue(fHorzDiff, fHorzDiffMin, fHorzDiffMax);
		fVertDiff = BeingTools.ClampValue(fVertDiff, fVertDiffMin, fVertDiffMax);
		
		float fWantedHorz = fBodyHorz + fHorzDiff;
		float fWantedVert = fBodyVert + fVertDiff;
		
		// vTemp is a shared scratch vector; its value is consumed immediately.
		BeingTools.GetVectorFromHorzVertAngle(fWantedHorz, fWantedVert, vTemp);
		SetBeingWantedLookDir(vTemp);
	}//void ClampBeingWantedLookDir()

	/**
	 * Same clamp as for the wanted look, applied to the actual look after turning.
	 */
	void ClampBeingLookDir()
	{	if (m_bSynchroBeingWithLookDir)
			return;
	
		GetBeingLookDir(sm_vrLookDir);
		// Here the look vector is not the wanted-look static, so GetHorzRotAngle takes its second
		// path and wraps the look angle around the wanted look's sign-adjusted difference.
		float fHorzDiff = -GetHorzRotWantedLookAngle(sm_vrLookDir, false);
		float fVertDiff = GetVertRotAngle(sm_vrLookDir);
		
		float fBodyHorz = GetHorzRotForwardAngle(false);
		float fBodyVert = GetVertRotForwardAngle();

		float fHorzDiffMin = m_fMinDirHorzFreedom;
		float fHorzDiffMax = m_fMaxDirHorzFreedom;
		float fVertDiffMin = m_fMinDirVertFreedom;
		float fVertDiffMax = m_fMaxDirVertFreedom;

		fHorzDiff = BeingTools.ClampValue(fHorzDiff, fHorzDiffMin, fHorzDiffMax);
		fVertDiff = BeingTools.ClampValue(fVertDiff, fVertDiffMin, fVertDiffMax);
		
		// The clamped offset is added back to the body angles to rebuild the look direction.
		float fLookHorz = fBodyHorz + fHorzDiff;	
		float fLookVert = fBodyVert + fVertDiff;
		
		BeingTools.GetVectorFromHorzVertAngle(fLookHorz, fLookVert, vTemp);
		SetBeingLookDir(vTemp);
	}//void ClampBeingLookDir()
	
	/** movement animations */	
	//------------------------------------------------------------------------------------------------------
	protected PlayerMoveStateMashine m_cMoveStateMashine = new PlayerMoveStateMashine();
	
	/**
	 * Bounds, in seconds, for the random standing time before an idle plays; saved with the game.
	 */
	protected float m_fMinTimeToPlayIdle = 2.0f;
	protected float m_fMaxTimeToPlayIdle = 5.0f;
	/** time encounter  until we can play idle animation if we stand*/
	protected float m_fTimeToPlayIdle = RandomFloat(m_fMinTimeToPlayIdle, m_fMaxTimeToPlayIdle);
	/** idle to be played, -1 if none */
	protected int m_iIdleIdxToPlay = -1;
	
	/** idle idx interval */
	protected static int s_iMinIdleIdx = 0;
	/**
	 * Idle indices 0 through 1 are chosen at random; IsStandWanted stops movement only for idle
	 * indices above this.
	 */
	protected static int s_iMaxIdleIdx = 1;

	/**
	 * The machine starts in state 0 with the creature set as its player, so its callbacks route to
	 * this creature.
	 */
	protected void StartMoveStateMashine()
	{	m_cMoveStateMashine.SetPlayer(this);
		m_cMoveStateMashine.StartByID(0, 0);
	}//protected void StartMoveStateMashine()
	
	protected void UpdateMoveStateMashine(float fDT)
	{	float fAnimationDT = GetAnimationDT(fDT);
		// Advance by animation time first, then set the destination from the new speed state, let
		// the machine act on it, and step once more with zero time so the change is processed
		// without advancing time.
		m_cMoveStateMashine.NextFrame(fAnimationDT);
		UpdateMoveStateMashineState();
		m_cMoveStateMashine.Update();
		m_cMoveStateMashine.NextFrame(0);
	}//protected void UpdateMoveStateMashine(float fDT)
	
	
	/** is this my move state machine ? */
	protected boolean IsMoveStateMashine(PlayerStateMashine cMashine)
	{	if ((cMashine != null) && (cMashine == m_cMoveStateMashine))
			return true;
		// Identity comparison: only this creature's own move machine counts.
		return false;
	}//protected boolean IsMoveStateMashine(PlayerStateMashine cMashine)
	
	/** what should be destiny state of machine*/
	protected  int GetDestinyMoveStateMashineState()
	{	if (m_iIdleIdxToPlay >= 0)
			return EBeingSpeedStates.GetIdleState(m_iIdleIdxToPlay);
		// A pending idle index overrides the motion-derived state until the idle starts and clears
		// it.
		return m_iSpeedState;
	}//protected  int GetDestinyMoveStateMashineState()
	
	protected void UpdateMoveStateMashineState()
	{	int iDestinySpeedState = GetDestinyMoveStateMashineState();		
		// Also re-applied from OnMoveStateStarted, so the destination follows each state change.
		m_cMoveStateMashine.SetDestStateByID(iDestinySpeedState);
	}//protected void UpdateMoveStateMashineState()
	
	/**
	 * Called when the move machine enters a state; the kick and stomp actions are tied to states
	 * 13, 14, 15 and 12 rather than to input.
	 */
	protected void OnMoveStateStarted(int iState, boolean bWhole)
	{	if (iState == 13)
		{	if (m_iSpeedState == 14)
				m_iSpeedState = 0;
			// The kick request state 14 is dropped once state 13 starts, so UpdateMoveState does
			// not ask for it again this frame.
			AttackKickBegin();
		}//if (iState == 13)
		else if (iState == 14)
			AttackKick();
		else if (iState == 15)
			AttackKickEnd();
		else if (iState == 12)
			TryToMakeDamageToSteppedOnObjects();
		else if (m_iIdleIdxToPlay >= 0 && EBeingSpeedStates.IsIdle(iState) && EBeingSpeedStates.GetIdleIdx(iState) == m_iIdleIdxToPlay)
			m_iIdleIdxToPlay = -1; //idle was already set so we can clear it 
		// Re-applies the destination after each state start, since some branches above change
		// m_iSpeedState or the pending idle.
		UpdateMoveStateMashineState();
	}//protected void OnMoveStateStarted(int iState, boolean bWhole)
	
	/**
	 * Stomp box half-sizes: 30 horizontally, 10 below and 10 above the creature's position; public
	 * statics, so tuning affects every creature.
	 */
	private static final Vector sm_vStepOnExtMin = new Vector();
	private static final Vector sm_vStepOnExtMax = new Vector();
	public static float _STEP_ON_EXTENTS_SIZE_HORIZ = 30.0f;	
	public static float _STEP_ON_EXTENTS_SIZE_UP = 10.0f;	
	public static float _STEP_ON_EXTENTS_SIZE_DOWN = 10.0f;	
	
	void TryToMakeDamageToSteppedOnObjects()
	{	//can only step on spiders
		// Min and max corners start at the creature position and are pushed outward by the
		// half-sizes.
		GetPosition(sm_vStepOnExtMin);
		
		sm_vStepOnExtMax.Set(sm_vStepOnExtMin);
		sm_vStepOnExtMin.Sub(Vector.GiveTemp(_STEP_ON_EXTENTS_SIZE_HORIZ, _STEP_ON_EXTENTS_SIZE_DOWN, _STEP_ON_EXTENTS_SIZE_HORIZ));
		sm_vStepOnExtMax.Add(Vector.GiveTemp(_STEP_ON_EXTENTS_SIZE_HORIZ, _STEP_ON_EXTENTS_SIZE_UP, _STEP_ON_EXTENTS_SIZE_HORIZ));
	
		// Only Spider objects are gathered, and each one found is killed outright.
		ControlObject aObjects[] = GetObjectsInExtentsFromClass(sm_vStepOnExtMin, sm_vStepOnExtMax, Spider.class.getName());	
		if (aObjects != null)
		{	for(int i = 0;i<aObjects.length;i++) 
				((Spider)aObjects[i]).TakeDamageToKill();
		}//if (aObjects != null)
	}//void TryToMakeDamageToSteppedOnObjects()
	
	/**
	 * Hook for subclasses; the base creature does nothing when a move state ends.
	 */
	protected void OnMoveStateFinished(int iState, boolean bWhole)
	{
	}//protected void OnMoveStateFinished(int iState, boolean bWhole)
	
	/**state stuff */
	//------------------------------------------------------------------------------------------------------
	public void OnPlayerStateStarted(PlayerStateMashine cMashine, PlayerState cState, boolean bWhole)
	{	if (cState == null) 
			return;
		// Null states are ignored, and only the move machine's states reach OnMoveStateStarted.
		int iState = cState.m_iStateID;
		if (IsMoveStateMashine(cMashine))
			OnMoveStateStarted(iState, bWhole);		
	}//public void OnPlayerStateStarted(PlayerStateMashine cMashine, PlayerState cState, boolean bWhole)
	
	/**
	 * Same filtering as OnPlayerStateStarted.
	 */
	public void OnPlayerStateFinished(PlayerStateMashine cMashine, PlayerState cState, boolean bWhole)
	{	if (cState == null)
			return;
		int iState = cState.m_iStateID;
		if (IsMoveStateMashine(cMashine))
			OnMoveStateFinished(iState, bWhole);
	}//public void OnPlayerStateFinished(PlayerStateMashine cMashine, PlayerState cState, boolean bWhole)
	
	/**idle */
	//------------------------------------------------------------------------------------------------------
	/** check if we stand for much (m_fTimeToPlayIdle)  so we can play idle animation*/
	protected void CheckIdle()
	{	int iDestinySpeedState = GetDestinyMoveStateMashineState();
		// An idle is started only when both the wanted and the current machine state are 0 and the
		// current animation has played longer than the randomised threshold. The upper bound
		// passed to RandomInt is s_iMaxIdleIdx + 1.
		if (iDestinySpeedState == 0)
		{	if (m_cMoveStateMashine.GetCurrentStateID() == 0)
			{	if (m_cMoveStateMashine.GetAnimPlayTime() > m_fTimeToPlayIdle)
					StartIdle(RandomInt(s_iMinIdleIdx, s_iMaxIdleIdx + 1));
			}//if (m_cMoveStateMashine.GetCurrentStateID() == 0)
		}//if (iDestinySpeedState == 0)
	}//protected void CheckIdle()
	
	/** start idle on idle idx*/	
	protected void StartIdle(int iIdleIdx)
	{	// Check if is playing idle already
		// Does nothing while an idle is already playing.
		if (EBeingSpeedStates.IsIdle(m_cMoveStateMashine.GetCurrentStateID()))
			return;
	
		// Stored as pending; GetDestinyMoveStateMashineState then returns the idle state until
		// OnMoveStateStarted clears it.
		m_iIdleIdxToPlay = iIdleIdx;
		// A new random threshold between the min and max is rolled for the next idle.
		m_fTimeToPlayIdle = RandomFloat(m_fMinTimeToPlayIdle, m_fMaxTimeToPlayIdle);
	}//protected void StartIdle(int iIdleIdx)
	
	/** animate animation nodes depending on state*/
	//------------------------------------------------------------------------------------------------------
	AnimationNode m_cRootAnimNode = null;
	/** force refreshing animations - called it it seems that animation setup has changed */
	protected boolean m_bRefreshMoveAnimation = false;
	
	/**
	 * Parent type saved for nodes with no parent.
	 */
	protected static final byte _NULL_ANIM_NODE_PARENT = 0;

	/**
	 * The next UpdateMoveAnimationNodes sets the animation with the fast morph, even if the
	 * animation ID is unchanged.
	 */
	protected void ForceRefreshAnimations()
	{	m_bRefreshMoveAnimation = true;
	}//protected void ForceRefreshAnimations()
	
	/**
	 * Requires InitElementIDs to have run, since element 0 anchors the root node.
	 */
	protected void InitMoveAnimationNodes()
	{	m_cRootAnimNode = new AnimationNode(this, m_aiElementIDs[0]);
	}//protected void InitMoveAnimationNodes()
	
	/**
	 * Writes the parent type before the node so loading can resolve the parent first; the order
	 * here must match SGLoadAnimNode.
	 */
	protected void SGSaveAnimNode(FileChunk cFC, AnimationNode cNode)
	{	cFC.SaveByte(GetAnimNodeParentType(cNode));
		cNode.SGSave(cFC);
	}//protected void SGSaveAnimNode(FileChunk cFC, AnimationNode cNode)
	
	/**
	 * Reads the parent type byte first and resolves it to a node, which is null in the base class.
	 */
	protected void SGLoadAnimNode(FileChunk cFC, AnimationNode cNode)
	{	AnimationNode cParent = GetAnimNodeParent(cFC.LoadByte());
		cNode.SGLoad(cFC, cParent);
	}//protected void SGLoadAnimNode(FileChunk cFC, AnimationNode cNode)
	
	/**
	 * Hooks for subclasses with parented animation nodes; the base has none.
	 */
	protected byte GetAnimNodeParentType(AnimationNode cNode)
	{	return _NULL_ANIM_NODE_PARENT;
	}//protected byte GetAnimNodeParentType(AnimationNode cNode)
	
	protected AnimationNode GetAnimNodeParent(byte iType)
	{	return null;
	}//protected AnimationNode GetAnimNodeParent(byte iType)
	
	/**
	 * A null parent lets UpdateMoveAnimationNodes use the machine's start time for non-looped
	 * animations.
	 */
	protected AnimationNode GetRootAnimationNodeParent()
	{	return null;
	}//protected AnimationNode GetRootAnimationNodeParent()
	
	/**
	 * Mirrors flag 6, which OnCreate clears; when false, UpdateMoveAnimationNodes returns at once.
	 */
	protected boolean m_bAnimateBeing = true;
	/**
	 * Flag 6 is set while animation is off and cleared while it is on, kept in step with
	 * m_bAnimateBeing.
	 */
	public void SetAnimateBeing(boolean bAnimateBeing)
	{	if (bAnimateBeing)
		{	ClearFlag(6);
			m_bAnimateBeing = true;
		}//if (bAnimateBeing)
		else
		{	SetFlag(6);
			m_bAnimateBeing = false;
		}//else
	}//public void SetAnimateBeing(boolean bAnimateBeing)
	
	/**
	 * Shared animation definition reused by every Creature on each update, so its fields are only
	 * valid within one call.
	 */
	static protected AnimationNodeDefinition s_cAnimNodeDef = new AnimationNodeDefinition();
	/** put animations that has place right now */
	protected void UpdateMoveAnimationNodes(float fDT)
	{	if (!m_bAnimateBeing)
			return;
		
		// The node advances by animation time, so a subclass slomo factor slows the move
		// animation.
		float fAnimationDT = GetAnimationDT(fDT);
			
		// Brings the machine's state time up to date, passing the refresh flag on to it.
		m_cMoveStateMashine.UpdateStateTime(m_bRefreshMoveAnimation);
		AnimationNodeDefinition cAnimToPlay = s_cAnimNodeDef;
	
		// The animation the current motion calls for, using the anim speed state with the
		// jump-to-move substitution.
		int iMoveAnimID0 = GetMoveAnimationWholeID(this, false);
		cAnimToPlay.m_cParent = GetRootAnimationNodeParent();
		cAnimToPlay.m_iAnimID0 = m_cMoveStateMashine.m_iAnimID0;
		// A start time is passed only for non-looped animations on an unparented root; -1
		// otherwise.
		cAnimToPlay.m_fTime0 = (!m_cMoveStateMashine.m_bLooped && cAnimToPlay.m_cParent == null)?m_cMoveStateMashine.GetRealTime0() : -1.0f;
		cAnimToPlay.m_bLooped = m_cMoveStateMashine.m_bLooped;
		cAnimToPlay.m_fMorphTime = m_cMoveStateMashine.m_fMorphTime;
		cAnimToPlay.m_fDuration = 0;
		cAnimToPlay.m_bSyncWithPrev = m_cMoveStateMashine.m_bSyncWithPrev;
			
		// When the machine's animation differs from the one motion calls for, the motion animation
		// wins and is played looped from no fixed time with the default morph and synced with the
		// previous one.
		if (cAnimToPlay.m_iAnimID0 != iMoveAnimID0)
		{	cAnimToPlay.m_iAnimID0 = iMoveAnimID0;
			cAnimToPlay.m_fTime0 = -1.0f;
			cAnimToPlay.m_bLooped = true;
			cAnimToPlay.m_fMorphTime = PlayerState._DEFAULT_MORPH_TIME;
			cAnimToPlay.m_fDuration = 0;
			cAnimToPlay.m_bSyncWithPrev = true;
		}//if (cAnimToPlay.m_iAnimID0 != iMoveAnimID0)
		// The node advances before the new animation is set.
		m_cRootAnimNode.NextFrame(fAnimationDT);
		SetAnimation(m_cRootAnimNode, cAnimToPlay, m_bRefreshMoveAnimation);			
		// Playback speed is 0 for states that are neither move nor rotate.
		float fSpeed = 0;
		
		// Move states scale by horizontal speed and rotate states by absolute turn rate, each at
		// least 1. Example: horizontal speed 0.3 plays at speed 1.
		int iSpeed = GetAnimSpeedState();
		if (EBeingSpeedStates.IsMove(iSpeed))
		{	fSpeed = GetCurrentHorzSpeed();
			if (fSpeed < 1.0f)
				fSpeed = 1.0f;
		}//if (EBeingSpeedStates.IsMove(iSpeed))
		else if (EBeingSpeedStates.IsRotate(iSpeed))
		{	fSpeed = Math.abs(m_fAngularSpeed);
			if (fSpeed < 1.0f)
				fSpeed = 1.0f;
		}//if (EBeingSpeedStates.IsRotate(iSpeed))
		
		// Multiplies back the factor that GetAnimationDT divided by, so the move speed matches the
		// slowed time.
		fSpeed *= GetAnimationSlomo();
		m_cRootAnimNode.SetMoveSpeed(fSpeed);
		m_cRootAnimNode.PlayAnimation();		
		// Refresh is one-shot: it affects only this update.
		m_bRefreshMoveAnimation = false;
	}//protected void UpdateMoveAnimationNodes(float fDT)
	
	/**
	 * A refresh forces SetAnimation with the fast morph, restoring the definition's own morph
	 * afterwards because the definition object is shared; otherwise CheckAndSetAnimation is used.
	 */
	protected void SetAnimation(AnimationNode cAnimNode, AnimationNodeDefinition cAnimToPlay, boolean bRefresh)
	{	if (bRefresh)
		{	float fPrevMorphTime = cAnimToPlay.m_fMorphTime;
			// Overwritten only for the duration of the call.
			cAnimToPlay.m_fMorphTime = PlayerState._DEFAULT_MORPH_TIME_FAST;
			cAnimNode.SetAnimation(cAnimToPlay);
			cAnimToPlay.m_fMorphTime = fPrevMorphTime;
		}//if (bRefresh)
		else
			cAnimNode.CheckAndSetAnimation(cAnimToPlay);
	}//protected void SetAnimation(AnimationNode cAnimNode, AnimationNodeDefinition cAnimToPlay, boolean bRefresh)
	
	/** static methods setting default morph times */
	public static void SetStateMorphTime(float fMorphTime)
	{	PlayerState._DEFAULT_MORPH_TIME = fMorphTime;
	}//public static void SetStateMorphTime(float fMorphTime)
	
	/**
	 * Change the shared defaults in PlayerState, affecting every creature.
	 */
	public static void SetStateMorphTimeFast(float fMorphTime)
	{	PlayerState._DEFAULT_MORPH_TIME_FAST = fMorphTime;
	}//public static void SetStateMorphTimeFast(float fMorphTime)
	
	public static void SetStateMorphTimeUpdate(float fMorphTime)
	{	PlayerState._DEFAULT_MORPH_TIME_UPDATE = fMorphTime;
	}//public static void SetStateMorphTimeUpdate(float fMorphTime)
	
	/**
	 * After an in-game movie the animation setup may differ, so the next update resets the move
	 * animation.
	 */
	void InGameMovieEnd()
	{	super.InGameMovieEnd();
		ForceRefreshAnimations();
	}//void InGameMovieEnd()
	
	/**
	 * Only defers to the base class.
	 */
	void OnEndMovie()
	{	super.OnEndMovie();
	}//void OnEndMovie()
	
	
	/** anim name functions - static */
	//------------------------------------------------------------------------------------------------------
	public static boolean IsAnimationNameValid(MeshObject cMesh, String sAnimName)
	{	
		// A null name is invalid; any other name is valid only if the mesh reports a positive
		// animation length, so a zero-length animation counts as missing.
		if (sAnimName == null)
			return false;
		
		if (cMesh.GetAnimLength(sAnimName) > 0.0f)
			return true;
	
		return false;
	}//public static boolean IsAnimationNameValid(MeshObject cMesh, String sAnimName)
	
	/**
	 * Builds the fallback list of character states tried by GetAnimationWholeName and
	 * GetAnimationWholeID, most specific first. Arrays made larger than the entries written end in
	 * zero by Java default, which makes character 0 the final fallback. Example: character 2 gives
	 * {2, 0}.
	 */
	public static int[] GetAnimationCharacterStates(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)
	{	if (iCharacter == 0)
		{	int aCharacter[] = new int[1];
			aCharacter[0] = iCharacter;
			return aCharacter;
		}//if (iCharacter == 0)

		// States with bit 4 set get extra fallbacks with and without that bit.
		if ((iCharacter & 4) != 0)
		{	int iCharacterWithoutHorse = iCharacter & (~4);
			// For upper-body parts holding a weapon, bit 4 is dropped entirely. Example: character
			// 4 gives {0}, character 6 gives {2, 0}.
			if (bUpperBodyParts && iWeapon != 0)
			{	if (iCharacterWithoutHorse == 0)
				{	int aCharacter[] = new int[1];
					return aCharacter;
				}//if (iCharacterWithoutHorse == 0)
			
				int aCharacter[] = new int[2];
				aCharacter[0] = iCharacterWithoutHorse;
				return aCharacter;
			}//if (bUpperBodyParts && iWeapon != 0)
			
			// Example: character 4 without weapon or for the lower body gives {4, 0}.
			if (iCharacterWithoutHorse == 0)
			{	if (iCharacter == 4)
				{	int aCharacter[] = new int[2];
					aCharacter[0] = 4;
					aCharacter[1] = 0;
					return aCharacter;
				}//if (iCharacter == 4)
			
				int aCharacter[] = new int[3];
				aCharacter[0] = iCharacter;
				aCharacter[1] = 4;
				aCharacter[2] = 0;
				return aCharacter;
			}//if (iCharacterWithoutHorse == 0)
			
			if (iCharacter == 4)
			{	int aCharacter[] = new int[3];
				aCharacter[0] = 4;
				aCharacter[1] = iCharacterWithoutHorse;
				aCharacter[2] = 0;
				return aCharacter;
			}//if (iCharacter == 4)
			
			// Example: character 6 gives {6, 4, 2, 0}: full state, bit 4 alone, the other bits
			// alone, then 0.
			int aCharacter[] = new int[4];
			aCharacter[0] = iCharacter;
			aCharacter[1] = 4;
			aCharacter[2] = iCharacterWithoutHorse;
			aCharacter[3] = 0;
			return aCharacter;
		}//if ((iCharacter & 4) != 0)

		// Any other nonzero state falls back from itself to 0.
		int aCharacter[] = new int[2];
		aCharacter[0] = iCharacter;
		return aCharacter;
	}//public static int[] GetAnimationCharacterStates(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)

	/**
	 * Mode 0 is tried alone; any other mode falls back to mode 0.
	 */
	public static int[] GetAnimationModeStates(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)
	{	if (iMode == 0)
		{	int aMode[] = {iMode};
			return aMode;
		}//if (iMode == 0)
		
		// Second entry is left at its default of 0.
		int aMode[] = new int[2];
		aMode[0] = iMode;
		return aMode;
	}//public static int[] GetAnimationModeStates(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)

	/**
	 * Speed fallbacks: non-move operations only try speed 0; move speeds step down one speed level
	 * at a time in the same direction before ending at 0.
	 */
	public static int[] GetAnimationSpeedStates(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)
	{	if (!EBeingOperateStates.IsMove(iOperate))
		{	int[] aSpeed = new int[1];
			return aSpeed;
		}//if (!EBeingOperateStates.IsMove(iOperate))
		
		// GetMoveSpeed and GetMoveDir split the state into speed level and direction; the loop
		// counts the level down to zero.
		if (EBeingSpeedStates.IsMove(iSpeed))
		{	int aSpeed[] = null;
			int iMoveSpeed = EBeingSpeedStates.GetMoveSpeed(iSpeed);
			int iMoveDir = EBeingSpeedStates.GetMoveDir(iSpeed);
			// One slot per level from the current one down to 0, plus a final 0. Example: level 2
			// gives {state(dir, 2), state(dir, 1), state(dir, 0), 0}.
			aSpeed = new int[iMoveSpeed + 2];
			for(int i = 0; iMoveSpeed >= 0; i++, iMoveSpeed--)
				aSpeed[i] = EBeingSpeedStates.GetMoveState(iMoveDir, iMoveSpeed);
			// The final 0 falls back to the plain speed-0 animation.
			aSpeed[aSpeed.length - 1] = 0;
			return aSpeed;
		}//if (EBeingSpeedStates.IsMove(iSpeed))

		// The two rotate states used by UpdateAnimMoveState fall back to speed 0; any other state
		// is tried alone.
		if (iSpeed == 18 || iSpeed == 21)
		{	int aSpeed[] = new int[2];
			aSpeed[0] = iSpeed; 
			return aSpeed;
		}//if (iSpeed == 18 || iSpeed == 21)
		
		int aSpeed[] = {iSpeed};
		return aSpeed;
	}//public static int[] GetAnimationSpeedStates(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)

	/**
	 * No weapon tries weapon 0 only; for states with bit 4 on the lower body the weapon is
	 * ignored.
	 */
	public static int[] GetAnimationWeaponStates(MeshObject cMesh, int iCharacter, int iMode, 
											    int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)
	{	if (iWeapon == 0)
		{	int aWeapon[] = new int[1];
			return aWeapon;
		}//if (iWeapon == 0)
		
		if ((iCharacter & 4) != 0 && !bUpperBodyParts)
		{	int aWeapon[] = new int[1];
			return aWeapon;
		}//if ((iCharacter & 4) != 0 && !bUpperBodyParts)
		
		// A weapon state falls back to weapon 0.
		int aWeapon[] = new int[2];
		aWeapon[0] = iWeapon;
		return aWeapon;
	}//public static int[] GetAnimationWeaponStates(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)

	/**
	 * Hand state 2 is tried alone. For upper body the given hand comes first and then 2; for the
	 * lower body 2 comes first and the given hand second.
	 */
	public static int[] GetAnimationHandStates(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)
	{	if (iHand == 2)
		{	int aHand[] = {iHand};
			return aHand;
		}//if (iHand == 2)
		
		int aHand[] = {bUpperBodyParts ? iHand : 2, bUpperBodyParts ? 2 : iHand};
		return aHand;
	}//public static int[] GetAnimationHandStates(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)

	/**
	 * Clears bit 0x80 of the operate state when there is no weapon, or for the lower body of bit 4
	 * states; the operate state is never given a fallback list.
	 */
	public static int[] GetAnimationOperateStates(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)
	{	if (iWeapon == 0 || ((iCharacter & 4) != 0 && !bUpperBodyParts))
			iOperate &= ~0x80;
		
		int[] aOperate = {iOperate};
		return aOperate; 
	}//public static int[] GetAnimationOperateStates(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)
	
	
	/**
	 * A null mesh, or an operate state that EBeingOperateStates reports as empty or empty-fast,
	 * yields no animation.
	 */
	public static boolean CheckAnimationStates(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)
	{	if (cMesh == null)
			return false;
		
		// The remaining arguments are accepted for signature compatibility with the other state
		// helpers and not checked.
		if (EBeingOperateStates.IsEmpty(iOperate)||EBeingOperateStates.IsEmptyFast(iOperate))
			return false;
	
		return true;
	}//public static boolean CheckAnimationStates(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)
	
	/**
	 * Searches every combination of the fallback lists and returns the first animation name the
	 * mesh maps to a user sequence ID. Character is the outermost loop and hand the innermost, so
	 * a more specific character beats a more specific hand, and so on down the nesting.
	 */
	public static String GetAnimationWholeName(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)
	{	if (!CheckAnimationStates(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts))
			return null;
		String sAnimName = null;
		int aHand[] = GetAnimationHandStates(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts);
		int aSpeed[] = GetAnimationSpeedStates(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts);
		int aMode[] = GetAnimationModeStates(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts);
		int aWeapon[] = GetAnimationWeaponStates(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts);
		int aOperate[] = GetAnimationOperateStates(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts);
		int aCharacter[] = GetAnimationCharacterStates(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts);
		// The number of lookups is the product of the six list lengths; example: 2 characters, 1
		// operate, 1 weapon, 2 modes, 4 speeds and 2 hands give 32.
		int iSeqID;
		for(int iC = 0; iC < aCharacter.length; iC++)
			for(int iO = 0; iO < aOperate.length; iO++)
				for(int iW = 0; iW < aWeapon.length; iW++)
					for(int iM = 0; iM < aMode.length; iM++)
						for(int iS = 0; iS < aSpeed.length; iS++)
							for(int iH = 0; iH < aHand.length; iH++)
							{	iSeqID = BeingAnimations.GetAnimationUserID(aCharacter[iC], aMode[iM], aSpeed[iS], aWeapon[iW], aHand[iH], aOperate[iO], 0);
								// The last argument to GetAnimationUserID is 0 in every lookup.
								sAnimName = cMesh.GetAnimNameForUserSeqID(iSeqID);
								if (sAnimName != null)
									return sAnimName;
							}//for(int iH = 0; iH < aHand.length; iH++)
		return null;
	}//public static String GetAnimationWholeName(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)
	
	/**
	 * Same search as GetAnimationWholeName, returning the first non-negative animation ID instead,
	 * or -1.
	 */
	public static int GetAnimationWholeID(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)
	{	if (!CheckAnimationStates(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts))
			return -1;
		int aHand[] = GetAnimationHandStates(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts);
		int aSpeed[] = GetAnimationSpeedStates(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts);
		int aMode[] = GetAnimationModeStates(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts);
		int aWeapon[] = GetAnimationWeaponStates(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts);
		int aOperate[] = GetAnimationOperateStates(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts);
		int aCharacter[] = GetAnimationCharacterStates(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts);
		int iSeqID;
		int iAnimID;
		for(int iC = 0; iC < aCharacter.length; iC++)
			for(int iO = 0; iO < aOperate.length; iO++)
				for(int iW = 0; iW < aWeapon.length; iW++)
					for(int iM = 0; iM < aMode.length; iM++)
						for(int iS = 0; iS < aSpeed.length; iS++)
							for(int iH = 0; iH < aHand.length; iH++)
							{	iSeqID = BeingAnimations.GetAnimationUserID( 
										aCharacter[iC], 
										aMode[iM], 
										aSpeed[iS], 
										aWeapon[iW], 
										aHand[iH], 
										aOperate[iO], 
										0);
								// GetAnimID is asked with 0 as its first argument; a negative
								// result means the mesh has no such sequence.
								iAnimID = cMesh.GetAnimID(0, iSeqID);
								if (iAnimID >= 0)
									return iAnimID;
							}//for(int iH = 0; iH < aHand.length; iH++)
		return -1;
	}//public static int GetAnimationWholeID(MeshObject cMesh, int iCharacter, int iMode, int iSpeed, int iWeapon, int iHand, int iOperate, boolean bUpperBodyParts)
	
	/**
	 * Move animations use hand 2, weapon 0, operate 1 and the lower-body fallbacks; the character
	 * state comes from GetCharacterState.
	 */
	public String GetMoveAnimationWholeName(MeshObject cMesh, boolean bStateAnim)
	{	int iCharacter = GetCharacterState();
		int iHand = 2;
		int iWeapon = 0;	
		int iMode = GetAnimModeState();
		// bStateAnim chooses the machine's raw state, used by the machine itself, or the anim
		// speed state with the jump-to-move substitution, used by the root animation node.
		int iSpeed = (bStateAnim)?GetSpeedState():GetAnimSpeedState();
		int iOperate = 1;
		return GetAnimationWholeName(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, false);
	}//public String GetMoveAnimationWholeName(MeshObject cMesh, boolean bStateAnim)
	
	/**
	 * ID version of GetMoveAnimationWholeName with the same fixed arguments.
	 */
	public int GetMoveAnimationWholeID(MeshObject cMesh, boolean bStateAnim)
	{	int iCharacter = GetCharacterState();
		int iHand = 2;
		int iWeapon = 0;	
		int iMode = GetAnimModeState();
		int iSpeed = (bStateAnim)?GetSpeedState():GetAnimSpeedState();
		int iOperate = 1;
		return GetAnimationWholeID(cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, false);
	}//public int GetMoveAnimationWholeID(MeshObject cMesh, boolean bStateAnim)

	/**
	 * The move machine gets the raw-state move animation; other machines are left to the base
	 * class.
	 */
	public String GetAnimationWholeNameForStateMashine(PlayerStateMashine cMashine)
	{	if (IsMoveStateMashine(cMashine))
			return GetMoveAnimationWholeName(this, true);
		return super.GetAnimationWholeNameForStateMashine(cMashine);
	}//public String GetAnimationWholeNameForStateMashine(PlayerStateMashine cMashine)
	
	/**
	 * ID version of the routing above.
	 */
	public int GetAnimationWholeIDForStateMashine(PlayerStateMashine cMashine)
	{	if (IsMoveStateMashine(cMashine))
			return GetMoveAnimationWholeID(this, true);
		return super.GetAnimationWholeIDForStateMashine(cMashine);
	}//public int GetAnimationWholeIDForStateMashine(PlayerStateMashine cMashine)
	
	/**
	 * Hook for scaling move animation time; the base uses 1.
	 */
	public float GetAnimationTimeMultiplierForMove()
	{	return 1.0f;
	}//public float GetAnimationTimeMultiplierForMove()
	
	/**
	 * Routes to the move multiplier only for this creature's move machine.
	 */
	public float GetAnimationTimeMultiplierForStateMashine(PlayerStateMashine cMashine)
	{	if (IsMoveStateMashine(cMashine))
			return GetAnimationTimeMultiplierForMove();
		return super.GetAnimationTimeMultiplierForStateMashine(cMashine);
	}//public float GetAnimationTimeMultiplierForStateMashine(PlayerStateMashine cMashine)
	
	/**
	 * -1 means no forced duration for move animations.
	 */
	public float GetAnimationDurationForMove()
	{	return -1.0f;
	}//public float GetAnimationDurationForMove()
	
	/**
	 * Same routing for animation duration.
	 */
	public float GetAnimationDurationForStateMashine(PlayerStateMashine cMashine)
	{	if (IsMoveStateMashine(cMashine))
			return GetAnimationDurationForMove();
		return super.GetAnimationDurationForStateMashine(cMashine);
	}//public float GetAnimationDurationForStateMashine(PlayerStateMashine cMashine)
	
	/** Methods that allow others to check player state */
	//------------------------------------------------------------------------------------------------------
	public boolean IsStandWanted()
	{	if (IsNotAlive())
			return true;
		// Movement input is ignored, and the wanted speed eases to zero, when the creature is not
		// alive, movement is disabled, or the machine is in a step, kick or higher-index idle
		// state.
		if (!m_bCanMove)
			return true;
		
		// Uses the machine's current state, not the wanted one.
		int iSpeedState = GetSpeedState();
		
		if (EBeingSpeedStates.IsStep(iSpeedState))
			return true;
		if (EBeingSpeedStates.IsKick(iSpeedState))
			return true;
		// Idles with index 0 or 1 let the creature start walking; higher indices hold it still.
		if (EBeingSpeedStates.IsIdle(iSpeedState))
		{	int iIdleIdx = EBeingSpeedStates.GetIdleIdx(iSpeedState);
			if (iIdleIdx > s_iMaxIdleIdx)
				return true;
		}//if (EBeingSpeedStates.IsIdle(iSpeedState))
		return false;
	}//public boolean IsStandWanted()
	
	/**
	 * Jump states other than 12 keep speed, and GetMoveAccDecCoeff halves acceleration and
	 * deceleration during them.
	 */
	public boolean IsKeepSpeedWanted()
	{	int iSpeedState = GetSpeedState();
		if (EBeingSpeedStates.IsJump(iSpeedState) && iSpeedState != 12)
			return true;
		return false;
	}//public boolean IsKeepSpeedWanted()
	/**
	 * These read the walker's wanted local speed, not the input factors, so they reflect easing
	 * and standing rules.
	 */
	public boolean IsMoveForwardWanted()
	{	ODEWalk_GetWantedLocalSpeed(vTemp);
		if (vTemp.fZ > 0.0f)
			return true;
		return false;
	}//public boolean IsMoveForwardWanted()
	public boolean IsMoveBackwardWanted()
	{	ODEWalk_GetWantedLocalSpeed(vTemp);
		if (vTemp.fZ < 0.0f)
			return true;
		return false;
	}//public boolean IsMoveBackwardWanted()
	/**
	 * Positive local X is left, because local speed uses (left, up, forward) as its axes.
	 */
	public boolean IsMoveLeftWanted()
	{	ODEWalk_GetWantedLocalSpeed(vTemp);
		
		if (vTemp.fX > 0.0f)
			return true;
		return false;
	}//public boolean IsMoveLeftWanted()
	public boolean IsMoveRightWanted()
	{	ODEWalk_GetWantedLocalSpeed(vTemp);
		if (vTemp.fX < 0.0f)
			return true;
		return false;
	}//public boolean IsMoveRightWanted()
	
	/** Returns moveAcc vector w local space from functin overwritten by child */
	//------------------------------------------------------------------------------------------------------
	public void GetMoveAcceleration(Vector vMoveAcceleration)
	{	float fMoveAcceleration = GetMoveAcceleration();
		// The same scalar is used on all three axes; subclasses can override the scalar or the
		// vector form.
		vMoveAcceleration.fX = fMoveAcceleration;
		vMoveAcceleration.fY = fMoveAcceleration;
		vMoveAcceleration.fZ = fMoveAcceleration;
	}//public void GetMoveAcceleration(Vector vMoveAcceleration)
	
	/**
	 * Default rate in speed units per second used when speeding up toward input.
	 */
	public float GetMoveAcceleration()
	{	return 4000.0f;
	}//public float GetMoveAcceleration()
	
	/**
	 * Deceleration used on an axis that still has input.
	 */
	public void GetMoveDeceleration(Vector vMoveDeceleration)
	{	float fMoveDeceleration = GetMoveDeceleration();
		
		vMoveDeceleration.fX = fMoveDeceleration;
		vMoveDeceleration.fY = fMoveDeceleration;
		vMoveDeceleration.fZ = fMoveDeceleration;
	}//public void GetMoveDeceleration(Vector vMoveDeceleration)
	
	/**
	 * Default 4000, like the other rates.
	 */
	public float GetMoveDeceleration()
	{	return 4000.0f;
	}//public float GetMoveDeceleration()
	
	/**
	 * Deceleration used on an axis whose input is zero.
	 */
	public void GetStopDeceleration(Vector vStopDeceleration)
	{	float fStopDeceleration = GetStopDeceleration();
		vStopDeceleration.fX = fStopDeceleration;
		vStopDeceleration.fY = fStopDeceleration;
		vStopDeceleration.fZ = fStopDeceleration;
	}//public void GetStopDeceleration(Vector vStopDeceleration)
	
	/**
	 * Default 4000.
	 */
	public float GetStopDeceleration()
	{	return 4000.0f;
	}//public float GetStopDeceleration()
	
	/**
	 * Lower bound for the third rate passed to ComputeValueZero; UpdateBeingSpeedVector uses the
	 * larger of this and the chosen deceleration.
	 */
	public void GetZeroDeceleration(Vector vZeroDeceleration)
	{	float fZeroDeceleration = GetZeroDeceleration();
		
		vZeroDeceleration.fX = fZeroDeceleration;
		vZeroDeceleration.fY = fZeroDeceleration;
		vZeroDeceleration.fZ = fZeroDeceleration;
	}//public void GetZeroDeceleration(Vector vZeroDeceleration)
	
	/**
	 * Default 4000.
	 */
	public float GetZeroDeceleration()
	{	return 4000.0f;
	}//public float GetZeroDeceleration()
	
	/**
	 * Example: in a jump state other than 12, the 4000 rates become 2000, keeping most of the
	 * take-off speed.
	 */
	public float GetMoveAccDecCoeff()
	{	if (IsKeepSpeedWanted())
			return _JUMP_ACCDEC_COEFF; 
		return 1.0f;
	}//public float GetMoveAccDecCoeff() 
	
	/** DEFAULT SPEED FOR WHOLE MODES */
	public float GetMaxForwardSpeed() 
	{	return 500.0f;
	}//public float GetMaxForwardSpeed() 
	
	/**
	 * Default maximum strafe speed; input factor 1 maps to it.
	 */
	public float GetMaxStrafeSpeed()
	{	return 300.0f;
	}//public float GetMaxStrafeSpeed()
	
	/**
	 * Example: forward factor 0.5 gives 250.
	 */
	public float GetMoveForwardSpeed()
	{	return m_fFwdLocalSpeed * GetMaxForwardSpeed();
	}//public float GetMoveForwardSpeed()
	/**
	 * Example: side factor -1 gives -300, moving right.
	 */
	public float GetMoveStrafeSpeed()
	{	return m_fSideLocalSpeed * GetMaxStrafeSpeed();
	}//public float GetMoveStrafeSpeed()
	
	/**
	 * Scales diagonal input down so combined input length does not exceed 1. Example: forward 1
	 * and side 1 give length 1.414 and coefficient 0.707, so speeds become about 353.6 forward and
	 * 212.1 strafe.
	 */
	public float GetMoveForwardStrafeCoeff()
	{	float fSpeed = (float)Math.sqrt((double)m_fFwdLocalSpeed * m_fFwdLocalSpeed + m_fSideLocalSpeed * m_fSideLocalSpeed);
		if (fSpeed > 1.0f)
			return 1f / fSpeed;
		return 1f;
	}//public float GetMoveForwardStrafeCoeff()
	
	/** Computes the wanted local speed and passes it to ODE walk */
	//------------------------------------------------------------------------------------------------------
	public float GetUpdateBeingSpeedVectorTorpor() 
	{	return 0.0f;
	}//public float GetUpdateBeingSpeedVectorTorpor() 
		
	/**
	 * Threshold passed to BeingTools.ComputeValueZero for each axis.
	 */
	public float GetUpdateBeingSpeedVectorSmallSpeed() 
	{	return 200.0f;
	}//public float GetUpdateBeingSpeedVectorSmallSpeed()
	
	/**
	 * Eases the wanted local speed toward the given targets, one axis at a time, and pushes it to
	 * the walker. Called only from the owner's physics pre-step through the single-argument
	 * overload.
	 */
	protected void UpdateBeingSpeedVector(float fLeft, float fUp, float fForward, 
																Vector vMoveAcceleration, Vector vMoveDeceleration, 
																Vector vStopDeceleration, Vector vZeroDeceleration, 
																float fStepSize)
	{	UpdateMoveSpeed();			
		// Refreshed first by UpdateMoveSpeed, which also updates local water velocity.
		Vector vLeft = GetLeftVectorVolatile();
		Vector vUp = GetUpVectorVolatile();
		Vector vForward = GetForwardVectorVolatile();

		// While swimming, the current's local velocity is added to the target so input is relative
		// to the water. Example: forward input 200 in a forward current of 100 targets 300.
		if (m_bSwimInWaterCurrent)
		{	fLeft += m_vLocalWaterCurrentVelocity.fX;
			fUp += m_vLocalWaterCurrentVelocity.fY;
			fForward += m_vLocalWaterCurrentVelocity.fZ;
		}//if (m_bSwimInWaterCurrent)
		
		// The acceleration is taken as given; deceleration depends on whether that axis has input.
		float fXAcceleration = vMoveAcceleration.fX;
		float fYAcceleration = vMoveAcceleration.fY;
		float fZAcceleration = vMoveAcceleration.fZ;
		
		// Axes with input decelerate at the move rate, axes without at the stop rate.
		float fXDeceleration = (fLeft != 0.0f)?vMoveDeceleration.fX:vStopDeceleration.fX;
		float fYDeceleration = (fUp != 0.0f)?vMoveDeceleration.fY:vStopDeceleration.fY;
		float fZDeceleration = (fForward != 0.0f)?vMoveDeceleration.fZ:vStopDeceleration.fZ;
		
		// The zero rate is at least the chosen deceleration.
		float fXZeroDeceleration = (vZeroDeceleration.fX > fXDeceleration) ? vZeroDeceleration.fX : fXDeceleration;
		float fYZeroDeceleration = (vZeroDeceleration.fY > fYDeceleration) ? vZeroDeceleration.fY : fYDeceleration;
		float fZZeroDeceleration = (vZeroDeceleration.fZ > fZDeceleration) ? vZeroDeceleration.fZ : fZDeceleration;
		
		// With the default torpor of 0, the step-adjusted coefficient is passed to
		// ComputeValueTorpor, which blends the wanted speed with the measured speed.
		float fTorporCoeff = GetUpdateBeingSpeedVectorTorpor();
		fTorporCoeff = BeingTools.ComputeTorporCoeff(fTorporCoeff, fStepSize);
		// Each axis starts from the blend of measured and previous wanted speed, keeping the
		// walker from asking for speeds far from what the body does.
		m_vLocalWantedSpeed.fX = BeingTools.ComputeValueTorpor(m_vLocalSpeed.fX, m_vLocalWantedSpeed.fX, fTorporCoeff);
		m_vLocalWantedSpeed.fY = BeingTools.ComputeValueTorpor(m_vLocalSpeed.fY, m_vLocalWantedSpeed.fY, fTorporCoeff);
		m_vLocalWantedSpeed.fZ = BeingTools.ComputeValueTorpor(m_vLocalSpeed.fZ, m_vLocalWantedSpeed.fZ, fTorporCoeff);
	
		// The threshold, target, rates and step size go to ComputeValueZero for each axis.
		float fSmallSpeed = GetUpdateBeingSpeedVectorSmallSpeed();
		m_vLocalWantedSpeed.fX = BeingTools.ComputeValueZero(m_vLocalWantedSpeed.fX, fLeft, fSmallSpeed, fXAcceleration, fXDeceleration, fXZeroDeceleration, fStepSize);
		m_vLocalWantedSpeed.fY = BeingTools.ComputeValueZero(m_vLocalWantedSpeed.fY, fUp, fSmallSpeed, fYAcceleration, fYDeceleration, fYZeroDeceleration, fStepSize);
		m_vLocalWantedSpeed.fZ = BeingTools.ComputeValueZero(m_vLocalWantedSpeed.fZ, fForward, fSmallSpeed, fZAcceleration, fZDeceleration, fZZeroDeceleration, fStepSize);
	
		// The walker receives the local speed; the global copy is rebuilt for readers who want
		// world space.
		ODEWalk_SetWantedLocalSpeed(m_vLocalWantedSpeed);
		// m_vGlobalWantedSpeed is derived from the local vector, never set separately here.
		BeingTools.InvTransformNormal(m_vGlobalWantedSpeed, m_vLocalWantedSpeed, vLeft, vUp, vForward);
	}//protected void UpdateBeingSpeedVector(...)	
	
	/** Sets speed, and wantedSpeed vectors to zero */
	//-----------------------------------------------------------------------------------------------------
	public void ForceStop() 
	{	m_vLocalSpeed.Set(0.0f, 0.0f, 0.0f);
		// Zeroes the cached speeds, the body's linear velocity if a body exists, and the walker's
		// wanted speed, so the next UpdateMoveSpeed reads zero.
		m_vGlobalSpeed.Set(0.0f, 0.0f, 0.0f);
		m_vLocalWantedSpeed.Set(0.0f, 0.0f, 0.0f);
		m_vGlobalWantedSpeed.Set(0.0f, 0.0f, 0.0f);
	
		// Without a body only the cached values and the walker target are reset.
		int iODEBody = GetODEBody();
		if (iODEBody != 0)
			ODE_BodySetLinearVel(iODEBody, Vector.Zero);
		ODEWalk_SetWantedLocalSpeed(Vector.Zero);
	}//public void ForceStop() 
	
	//-----------------------------------------------------------------------------------------------------
	public void ForceStop(float fStopFactor)
	{	float fStop = BeingTools.ClampValue(1.0f - fStopFactor, 0.0f, 1.0f);
		// multiply x and z axes speed
		m_vLocalSpeed.fX *= fStop;
		// Only X and Z are scaled, so vertical motion such as falling continues. Example: stop
		// factor 0.3 keeps 70% of horizontal speed; factors at or above 1 stop horizontal motion
		// and negative ones are clamped to keeping it all.
		m_vLocalSpeed.fZ *= fStop;
		
		// Every cached vector is scaled alike, keeping them consistent with the body.
		m_vGlobalSpeed.fX *= fStop;
		m_vGlobalSpeed.fZ *= fStop;
		
		m_vLocalWantedSpeed.fX *= fStop;
		m_vLocalWantedSpeed.fZ *= fStop;
	
		m_vGlobalWantedSpeed.fX *= fStop;
		m_vGlobalWantedSpeed.fZ *= fStop;
		
		// The body's own velocity is scaled the same way when a body exists.
		int iODEBody = GetODEBody();
		if (iODEBody != 0)
		{	ODE_BodyGetLinearVel(iODEBody, vTemp);
			vTemp.fX *= fStop;
			vTemp.fZ *= fStop;
			
			ODE_BodySetLinearVel(iODEBody, vTemp);
		}//if (iODEBody != 0)
	}//public void ForceStop(float fStopFactor)
	
	/** updates the speed vector from current input and state - called in ODEPreStep */
	private static final Vector s_vMoveAcceleration = new Vector();
	/**
	 * Scratch vectors shared by every Creature; filled and consumed within one
	 * UpdateBeingSpeedVector call.
	 */
	private static final Vector s_vMoveDeceleration = new Vector();
	private static final Vector s_vStopDeceleration = new Vector();
	private static final Vector s_vZeroDeceleration = new Vector();

	
	/**
	 * Gathers rates, scales them by the keep-speed coefficient, then asks for zero speed when
	 * standing is wanted or for the scaled input speeds otherwise.
	 */
	public void UpdateBeingSpeedVector(float fStepSize)
	{	
		// Fill the shared scratch vectors from the overridable getters.
		GetMoveAcceleration(s_vMoveAcceleration);
		GetMoveDeceleration(s_vMoveDeceleration);
		GetStopDeceleration(s_vStopDeceleration);
		GetZeroDeceleration(s_vZeroDeceleration);
		
		// All four rates share one coefficient: 0.5 in most jump states, 1 otherwise.
		float fAccDecCoeff = GetMoveAccDecCoeff();
		s_vMoveAcceleration.Mul(fAccDecCoeff);
		s_vMoveDeceleration.Mul(fAccDecCoeff);
		s_vStopDeceleration.Mul(fAccDecCoeff);
		s_vZeroDeceleration.Mul(fAccDecCoeff);
		
		// When standing is wanted the targets are zero, so the creature slows at the stop rates.
		if (IsStandWanted())
			UpdateBeingSpeedVector(0,0,0, s_vMoveAcceleration, s_vMoveDeceleration, s_vStopDeceleration, s_vZeroDeceleration, fStepSize);
		else
		{	float fForwardSpeed = GetMoveForwardSpeed();
			float fUpSpeed = 0.0f;
			float fStrafeSpeed = GetMoveStrafeSpeed();
			
			// Diagonal input is normalised as in GetMoveForwardStrafeCoeff.
			float fForwardStrafeCoeff = GetMoveForwardStrafeCoeff();
			
			fForwardSpeed *= fForwardStrafeCoeff;
			fStrafeSpeed *= fForwardStrafeCoeff;
		
			// Strafe goes to the left axis, forward to the forward axis, and vertical input is 0.
			UpdateBeingSpeedVector(fStrafeSpeed, fUpSpeed, fForwardSpeed, s_vMoveAcceleration, s_vMoveDeceleration, s_vStopDeceleration, s_vZeroDeceleration, fStepSize);
		}//else
	}//public void UpdateBeingSpeedVector(float fStepSize)
	
	/**
	 * Hook called every physics pre-step for living creatures; the base does nothing.
	 */
	void UpdateEllipsoid(float fStepSize) 
	{	
	}//void UpdateEllipsoid(float fStepSize) 
	
	
	
	/** In control */
	//------------------------------------------------------------------------------------------------------
	public void SetForwardSpeed(float fForwardSpeed)
	{	if (IsNotAlive())
			return;	
		// Input is ignored when not alive or when movement is disabled, so the stored value keeps
		// its last setting.
		if (!m_bCanMove)
			return;
		// Stored as a unitless factor; GetMoveForwardSpeed scales it.
		m_fFwdLocalSpeed = fForwardSpeed;
		// Negative forward input turns on the walker's brake factor of 0.5; any other value turns
		// it off.
		ODEWalk_SetBreakFactor(m_fFwdLocalSpeed < 0.0f ? _ODE_BREAK_FACTOR : 0.0f);
	}//public void SetForwardSpeed(float fForwardSpeed)

	/**
	 * Returns the stored factor, not a measured speed.
	 */
	public float GetForwardSpeed() 
	{	return m_fFwdLocalSpeed; 
	}//public float GetForwardSpeed()

	/**
	 * Same guards as SetForwardSpeed; no brake factor is involved.
	 */
	public void SetSideSpeed(float fSideSpeed)
	{	if (IsNotAlive())
			return;
		if (!m_bCanMove)
			return;
		m_fSideLocalSpeed = fSideSpeed;
	}//public void SetSideSpeed(float fSideSpeed)
	
	/**
	 * Returns the stored side factor.
	 */
	public float GetSideSpeed() 
	{	return m_fSideLocalSpeed; 
	}//public float GetSideSpeed()
	
	/**
	 * Leaning is blocked while dead, while movement is disabled, and in kick or jump states.
	 */
	public boolean CanLean()
	{	if (IsNotAlive())
			return false;
		if (!m_bCanMove)
			return false;

		// Reads the machine's current state.
		int iSpeedState = GetSpeedState();
		
		if (EBeingSpeedStates.IsKick(iSpeedState))
			return false;
		if (EBeingSpeedStates.IsJump(iSpeedState))
			return false;
			
		return true;
	}//public boolean CanLean()
	
	/**
	 * True while the machine is in a step state, which UpdateMoveState enters only from leaning.
	 */
	public boolean IsLeaning()
	{	return EBeingSpeedStates.IsStep(GetSpeedState());
	}//public boolean IsLeaning()
	
	/**
	 * Stores any side value when alive and movable; only -1 and 1 notify the module.
	 */
	public void LeanHorizontally(int iSide)
	{	if (IsNotAlive())
			return;
		if (!m_bCanMove)
			return;
		
		// The value is kept even when it is not -1 or 1.
		m_iLeanSide = iSide;
		// The module is notified on each call with -1 or 1, including repeats.
		if (m_iLeanSide == 1 || m_iLeanSide ==-1)
			((LawmanModule)GetModule()).OnLeaning(this);
	}//public void LeanHorizontally(int iSide)

	/**
	 * Same value as GetLeanSide.
	 */
	public int GetLeanHorizontally() 
	{	return m_iLeanSide; 
	}//public int GetLeanHorizontally()

	/** Lean side, negative - left side , positive - right side */
	public int m_iLeanSide = 0;
	/**
	 * -1, 0 and 1 are the values UpdateAnimMoveState and UpdateMoveState act on.
	 */
	public int GetLeanSide()
	{	return m_iLeanSide;
	}//public int GetLeanSide()


 	/** Elements stuff */
 	//------------------------------------------------------------------------------------------------------
	protected int[] m_aiLegElements = null;

	
	/** attack ! params used by all creatures - for each attack of which creature can be capable of */
	//------------------------------------------------------------------------------------------------------
	public final WpnParam GetParams(String sClassName)
	{	return m_Module.GetWeaponParam(sClassName);
	}//public final WpnParam GetParams(String sClassName)
	
	/**
	 * Weapon parameter class for kicks; null in the base class, and the kick methods return when
	 * the lookup yields null.
	 */
	public String GetAttackKickParamsClass()
	{	return null;
	}//public String GetAttackKickParamsClass()
	
	/**
	 * Looks up the parameters by the class name from GetAttackKickParamsClass and casts them to
	 * melee attack parameters.
	 */
	public final WpnAttackMelee GetAttackKickParams()
	{	return (WpnAttackMelee)GetParams(GetAttackKickParamsClass());
	}//public final WpnAttackMelee GetAttackKickParams()
	
	/**
	 * Frame of the most recent kick, saved by AttackKick so its traces can be drawn later at the
	 * place they were made.
	 */
	public final Vector m_vLastKickPosition = new Vector();
	public final Vector m_vLastKickForward = new Vector();
	public final Vector m_vLastKickLeft = new Vector();
	public final Vector m_vLastKickUp = new Vector();
	/**
	 * Shares the trace array of the attack parameters; null until the first kick, which keeps
	 * DebugRenderLastKick idle.
	 */
	public Vector m_avLastKickTraces[][] = null;
	
	/**
	 * Dark red line color for the debug drawing.
	 */
	private static final Vector RENDER_COLOR = new Vector(0.8f, 0.0f, 0.0f);

	/**
	 * Rebuilds each saved trace from local to world space with the saved frame, so lines stay
	 * where the kick happened even after the creature moves.
	 */
	protected void DebugRenderLastKick()
	{	if (m_avLastKickTraces == null)
			return;
		
		// Each trace entry holds a start point at index 0 and an end point at index 1 in the
		// kicker's local axes.
		for(int iHit = 0; iHit < m_avLastKickTraces.length; iHit++)
		{	BeingTools.InvTransformCoord(sm_vrKickStart, m_avLastKickTraces[iHit][0], m_vLastKickLeft, m_vLastKickUp, m_vLastKickForward, m_vLastKickPosition);
			BeingTools.InvTransformCoord(sm_vrKickEnd, m_avLastKickTraces[iHit][1], m_vLastKickLeft, m_vLastKickUp, m_vLastKickForward, m_vLastKickPosition);
		
			// Line width 1.
			ODE_RenderLine(sm_vrKickStart, sm_vrKickEnd, RENDER_COLOR, 1.0f);
		}//for iHit++
	}//protected void DebugRenderLastKick()
	
	/** Animations */
	//------------------------------------------------------------------------------------------------------
	protected void InitElementIDs()
	{	m_aiElementIDs = new int[14];
		// Fills 14 slots, indices 0 through 13, using the name-taking GetElementID overload, not
		// the int one below.
		for(int i = 0; i <= 13; i++)
		{	m_aiElementIDs[i] = GetElementID(BeingAnimations.GetElementName(i));
		}//for i++
	}//protected void InitElementIDs()
	
	/**
	 * Returns the cached ID for an element type; valid only after InitElementIDs.
	 */
	protected int GetElementID(int iElemType)
	{	return m_aiElementIDs[iElemType];
	}//protected int GetElementID(int iElemType)
	
	/**
	 * 14 after InitElementIDs; calling it earlier fails because the array is still null.
	 */
	protected int GetElementsCount()
	{	return m_aiElementIDs.length;
	}//protected int GetElementsCount()
	
	/** Ading Funcs for mesh initializations */
	//=====
	protected void InitKick() {}
	//=====
	
	public boolean CanBreakOffDoor()
	{	return true;
	}//public boolean CanBreakOffDoor()
	
	/** Assigned in InitElementIDs */
	public int[] m_aiElementIDs = null;
	
	/**
	 * Unused extents scratch vectors kept per instance.
	 */
	private final Vector m_vrMin = new Vector();
	private final Vector m_vrMax = new Vector();
	
	/**
	 * Plays the attack-begin sound from the kick parameters' hit FX; does nothing when parameters,
	 * FX or sound buffer are missing.
	 */
	protected void AttackKickBegin()
	{	WpnAttackMelee cAttackParams = GetAttackKickParams();
		if (cAttackParams == null)
			return;
	
		WpnFXHit cFXHit = cAttackParams.GetFXHit();
		if (cFXHit != null)
		{	SoundBuffer cSB = cFXHit.m_cSBAttackBegin; 
			if (cSB != null)
				AttachOneShotSoundMinMaxVol(cSB.GetRandomSoundName(), cSB.m_fSoundMin, cSB.m_fSoundVol);
		}//if (cFXHit != null)
	}//protected void AttackKickBegin()
	
	/**
	 * Plays the attack-end sound in the same way.
	 */
	protected void AttackKickEnd()
	{	WpnAttackMelee cAttackParams = GetAttackKickParams();
		if (cAttackParams == null)
			return;
	
		WpnFXHit cFXHit = cAttackParams.GetFXHit();
		if (cFXHit != null)
		{	SoundBuffer cSB = cFXHit.m_cSBAttackEnd; 
			if (cSB != null)
				AttachOneShotSoundMinMaxVol(cSB.GetRandomSoundName(), cSB.m_fSoundMin, cSB.m_fSoundVol);
		}//if (cFXHit != null)
	}//protected void AttackKickEnd()
	
	/**
	 * Scratch vectors shared by every Creature and overwritten by each kick.
	 */
	private static final Vector sm_vrKickStart = new Vector();
	private static final Vector sm_vrKickEnd = new Vector();
	private static final Vector sm_vrKickSpeed = new Vector();
	private static final Vector sm_vrKickPos = new Vector();
	private static final Vector sm_vrKickForward = new Vector();
	private static final Vector sm_vrKickLeft = new Vector();
	private static final Vector sm_vrKickUp = new Vector();
	private static final Vector sm_vrKickAttackOrigin = new Vector();
	private static final Vector sm_vrKickAttackDir = new Vector();
	private static final Vector sm_vrKickHitDir = new Vector();

	/**
	 * Performs the kick when the move machine enters state 14: plays the attack sound, traces each
	 * configured segment from the creature, applies push and damage once per obstacle, and stores
	 * the frame for debug drawing.
	 */
	protected void AttackKick()
	{	WpnAttackMelee cAttackParams = GetAttackKickParams();
		if (cAttackParams == null)
			return;
	
		WpnFXHit cFXHit = cAttackParams.GetFXHit();
		if (cFXHit != null)
		{	SoundBuffer cSB = cFXHit.m_cSBAttack; 
			if (cSB != null)
				AttachOneShotSoundMinMaxVol(cSB.GetRandomSoundName(), cSB.m_fSoundMin, cSB.m_fSoundVol);
		}//if (cFXHit != null)
		
		// Without traces the kick only plays its sound and does not update the saved frame.
		if (cAttackParams.m_avTraces == null)
			return;
		
		// The kick frame uses the normalised forward vector, the horizontal left vector from it,
		// and up as forward crossed with left.
		GetPosition(sm_vrKickPos);
		GetForwardVector(sm_vrKickForward);
		sm_vrKickForward.Normalize();
		BeingTools.GetLeftVector2D(sm_vrKickLeft, sm_vrKickForward);
		sm_vrKickLeft.Normalize();
		sm_vrKickUp.CalcCross(sm_vrKickForward, sm_vrKickLeft);
		sm_vrKickUp.Normalize();

		// Tracks obstacles already hit so several traces hitting the same object deal damage only
		// once.
		ArrayList aHitObjects = new ArrayList();
		
		// Each trace runs from its start to end point, transformed from the kick frame into world
		// space.
		for(int iHit = 0; iHit < cAttackParams.m_avTraces.length; iHit++)
		{	BeingTools.InvTransformCoord(sm_vrKickStart, cAttackParams.m_avTraces[iHit][0], sm_vrKickLeft, sm_vrKickUp, sm_vrKickForward, sm_vrKickPos);
			BeingTools.InvTransformCoord(sm_vrKickEnd, cAttackParams.m_avTraces[iHit][1], sm_vrKickLeft, sm_vrKickUp, sm_vrKickForward, sm_vrKickPos);
			// The push direction is the trace direction, end minus start.
			sm_vrKickSpeed.Set(sm_vrKickEnd);
			sm_vrKickSpeed.Sub(sm_vrKickStart);
			
			// Collision arguments 9, 25 and 0 are the trace and face flags; the creature itself is
			// excluded.
			Collision cCollision = TraceForCollisionWithFaceFlags(
				sm_vrKickStart, sm_vrKickEnd, 
				this, 9, 25, 0);

			// Only the first hit on each obstacle counts.
			if (cCollision!=null && !WeaponMelee.IsObjectInArrayList(cCollision.Obstacle, aHitObjects))
			{	aHitObjects.add(cCollision.Obstacle);
				// Direction is normalised, tilted by m_fDirY, then set to m_fSpeed. Example:
				// direction (0, 0, 1) with m_fDirY 0.5 becomes (0, 0.5, 1), about 26.6 degrees
				// upward, scaled to m_fSpeed.
				sm_vrKickSpeed.Normalize();
				sm_vrKickSpeed.fY+=cAttackParams.m_fDirY;
				sm_vrKickSpeed.SetLen(cAttackParams.m_fSpeed);
				
				// A null obstacle is the map; it gets FX and damage handling in Hit but no push.
				if (cCollision.Obstacle != null)//for map
					cCollision.Obstacle.ODEWalk_AddAdditionalLinVel(sm_vrKickSpeed);

				// Damage and physics ratio are picked per obstacle by the parameters; the hit
				// point is the trace end, not the exact collision point.
				Hit(cAttackParams.GetDamage(cCollision.Obstacle), 
					cAttackParams.GetPhysicsEffectRatio(cCollision.Obstacle), 
					cAttackParams.m_eDamageType, 
					cCollision.Obstacle, cCollision.ObstacleElement, 
					sm_vrKickEnd, sm_vrKickSpeed, 
					cCollision.vNormal, cCollision.nMaterial, cCollision.nMaterialFlags,
					cAttackParams.GetFXHit());
					
					
				// Noise and self-damage happen once per kick, on the first obstacle hit.
				if (aHitObjects.size() == 1)
				{	MakeNoiseOnPosition(sm_vrKickEnd, cAttackParams.m_fHitNoise, cAttackParams.m_eHitNoiseType);
					// Self-damage is applied in the direction opposite the push; the shared push
					// vector is negated in place.
					float fSelfDamage = cAttackParams.GetSelfDamage();
					if(fSelfDamage > 0.0f)
					{	sm_vrKickSpeed.Negate();
						TakeDamage(fSelfDamage, 0.0f, this, sm_vrKickEnd, sm_vrKickSpeed, -1, cAttackParams.m_eDamageType);
					}//if(fSelfDamage > 0.0f)
				}//if (aHitObjects.size() == 1)
			}//if (cCollision!=null && !WeaponMelee.IsObjectInArrayList(cCollision.Obstacle, aHitObjects))
		}//for iHit++
			
		// The frame is saved after all traces so the debug drawing matches this kick.
		m_vLastKickPosition.Set(sm_vrKickPos);
		m_vLastKickForward.Set(sm_vrKickForward);
		m_vLastKickLeft.Set(sm_vrKickLeft);
		m_vLastKickUp.Set(sm_vrKickUp);
		m_avLastKickTraces = cAttackParams.m_avTraces;
	}//protected void AttackKick()
	
	/**
	 * Applies damage on the server only, then runs the hit effects on every machine.
	 */
	public void Hit(float fDamage,float fPhysicsEffectRatio,int eDamageType,ControlObject cObstacle,int nObstacleElement,Vector vHitPoint,Vector vSpeed,Vector vNormal,int nMaterial,int nMaterialFlags, WpnFXHit cFXHit)
	{	if (IsServer())
		{	if (cObstacle!=null && fDamage>0.0f)
			{	sm_vrKickHitDir.Set(vSpeed);
				sm_vrKickHitDir.Normalize();

				// Damage is scaled by the target being's multiplier, and the physics ratio is
				// divided by it, so a tougher target flies the same while taking less. Example:
				// multiplier 2 doubles damage and halves the ratio; multiplier 0 or less zeroes
				// both.
				float fTakenDamage = fDamage;
				float fTakenPhysicsEffectRatio = fPhysicsEffectRatio;
				
				if (cObstacle instanceof Being)
				{	float fDamageMul = ((Being)cObstacle).GetWeaponDamageMul();
				
					if (fDamageMul > 0.0f)
					{	fTakenDamage *= fDamageMul;
						fTakenPhysicsEffectRatio /= fDamageMul;
					}//if (fDamageMul > 0.0f)
					else
					{	fTakenDamage = 0.0f;
						fTakenPhysicsEffectRatio = 0.0f;
					}//else
				}//if (cObstacle instanceof Being)
				
				// A door of the required-use type that is active for this creature is executed
				// with code 32, if this creature can break doors.
				if (cObstacle instanceof DoorRequiredUse && CanBreakOffDoor())
				{	DoorRequiredUse cDoor = (DoorRequiredUse) cObstacle;
					if (cDoor.IsActive(this))
						cDoor.Execute(this, 32);
				}//if (cObstacle instanceof DoorRequiredUse && CanBreakOffDoor())

				// Direction is the normalised hit speed held in a shared scratch vector.
				cObstacle.TakeDamage(fTakenDamage, fTakenPhysicsEffectRatio, this, vHitPoint, sm_vrKickHitDir, nObstacleElement, eDamageType);
			}//if (cObstacle!=null && fDamage>0.0f)
		}//if (IsServer())
		
		// A missing material falls back to material 6 so FX lookups still work.
		if (nMaterial == -1)
			nMaterial = 6;
			
		// Material 14 or material flag 8 suppresses the surface or blood trace, while the other
		// effects still play.
		boolean bNoTrace = nMaterial == 14 || (nMaterialFlags & 8)!=0;
		ExecFxAndSoundHit(nMaterial, vHitPoint, vNormal, vSpeed, cObstacle, nObstacleElement, bNoTrace, cFXHit, eDamageType);
	}//public void Hit(float fDamage,float fPhysicsEffectRatio,int eDamageType,ControlObject cObstacle,int nObstacleElement,Vector vHitPoint,Vector vSpeed,Vector vNormal,int nMaterial,int nMaterialFlags, WpnFXHit cFXHit)

	/**
	 * Plays ricochet sound and particle effects for a hit surface, then leaves a blood, gasoline
	 * or surface trace. Does nothing without hit FX parameters or an FX manager.
	 */
	void ExecFxAndSoundHit(int nSurface, Vector vPos, Vector vNormal, Vector vSpeed, ControlObject cObstacle, int nObstacleElement, boolean bNoTrace,  WpnFXHit cFXHit, int eDamageType)
	{	if (cFXHit == null)
			return;
		
		// Blood-style effects are used for pawns that bleed or that want surface-dependent FX;
		// either kind can ask to suppress everything via ShouldExecAllBloodEffects.
		boolean bUseBloodyFXes = false;
		boolean bExecuteHitFXes = true;
		// A bleeding pawn turns the surface into 9, and each effect below then uses its surface-9
		// definition.
		if (cObstacle instanceof Pawn)
		{	Pawn cPawn = (Pawn)cObstacle;		
			if (cPawn.bCanBleed)
			{	nSurface = 9;
				bUseBloodyFXes = true;
				if (!cPawn.ShouldExecAllBloodEffects(this))
					bExecuteHitFXes = false;
			}//if (cPawn.bCanBleed)
			else if (cPawn.bExecSurfaceDependentHitFX)
			{	bUseBloodyFXes = true;
				if (!cPawn.ShouldExecAllBloodEffects(this))
					bExecuteHitFXes = false;
			}//else if (cPawn.bExecSurfaceDependentHitFX)
		}//if (cObstacle instanceof Pawn)
		
		// The global no-blood setting turns off the blood-style effects, so the surface-9 effects
		// below are skipped.
		if (LawmanGame.ms_bNoBlood)
			bUseBloodyFXes = false;
			
		// The trace definition is read from the possibly changed surface before any early return.
		int nFXTraceDefID 		= cFXHit.GetFXTraceDefID(nSurface);
		// Without an FX manager nothing plays, not even the ricochet sound.
		FXDefsManager cFXDefsManager = m_Module.GetFXDefsManager();
		if (cFXDefsManager == null)	
			return;

		// Suppression covers sound, particles and traces.
		if (!bExecuteHitFXes)
			return;
		// play ricochet sound
		SoundBuffer cSBRicochet 	= cFXHit.GetRicochetSound(nSurface);
		// The ricochet sound is played only when the hit FX has one for this surface.
		if(cSBRicochet!=null)
			PlaySound3DPosVolMin(cSBRicochet.GetRandomSoundName(), vPos, cSBRicochet.m_fSoundVol, cSBRicochet.m_fSoundMin, false);

		// Under water, smoke and sparks switch to surface 3 while dirt keeps the hit surface.
		boolean bInWater = WaterCurrent.IsWaterInPoint(this, vPos);
		
		int nSmokeSurface = bInWater ? 3 : nSurface;
		int nDirtSurface = nSurface;
		int nSparkSurface = bInWater ? 3 : nSurface;
		
		// Each effect is skipped for surface 9 unless blood-style effects are on, and needs both
		// emitter and particle definitions to be nonzero.
		if (nSmokeSurface != 9 || bUseBloodyFXes)
		{	int nFXSmokeEmiterDefID = cFXHit.GetFXSmokeEmiterDefID(nSmokeSurface);
			int nFXSmokeParticleDefID = cFXHit.GetFXSmokeParticleDefID(nSmokeSurface);
			if (nFXSmokeEmiterDefID!=0 && nFXSmokeParticleDefID!=0)
				FXCreateParticleEmiter(nFXSmokeEmiterDefID, nFXSmokeParticleDefID, vPos, vNormal, null, -1);
		}//if (nSmokeSurface != 9 || bUseBloodyFXes)
	
		if (nDirtSurface != 9 || bUseBloodyFXes)
		{	int nFXDirtEmiterDefID = cFXHit.GetFXDirtEmiterDefID(nDirtSurface);
			int nFXDirtParticleDefID = cFXHit.GetFXDirtParticleDefID(nDirtSurface);
			if (nFXDirtEmiterDefID!=0 && nFXDirtParticleDefID!=0)
				FXCreateParticleEmiter(nFXDirtEmiterDefID, nFXDirtParticleDefID, vPos, vNormal, null, -1);
		}//if (nDirtSurface != 9 || bUseBloodyFXes)
		
		if (nSparkSurface != 9 || bUseBloodyFXes)
		{	int nFXSparkEmiterDefID = cFXHit.GetFXSparkEmiterDefID(nSparkSurface);
			int nFXSparkParticleDefID = cFXHit.GetFXSparkParticleDefID(nSparkSurface);
			if (nFXSparkEmiterDefID!=0 && nFXSparkParticleDefID!=0)
				FXCreateParticleEmiter(nFXSparkEmiterDefID, nFXSparkParticleDefID, vPos, vNormal, null, -1);
		}//if (nSparkSurface != 9 || bUseBloodyFXes)
		
		// Traces are skipped for material 14 or material flag 8, as decided in Hit.
		if (bNoTrace)
			return;
		
		// Pawns get blood or gasoline traces only if they bleed and blood is allowed; a pawn that
		// cannot bleed gets no trace at all.
		if (cObstacle instanceof Pawn)
		{	if (((Pawn)cObstacle).bCanBleed && !LawmanGame.ms_bNoBlood)
			{	// Drop blood
				// Blood drops and the bleed sound come from the server; in network games each
				// machine also records the blood hit on beings.
				if (cFXHit.m_bDropBlood)
				{	if (IsServer())
					{	Weapon.FXDropBlood(cObstacle, nObstacleElement, vPos, vNormal, vSpeed);
						if (cObstacle instanceof Pawn)
							((Pawn)cObstacle).PlayBleedSound(nObstacleElement, eDamageType);
					}//if (IsServer())
					
					if (cObstacle instanceof Being && IsNetGame())
						((Being)cObstacle).RememberLastBloodHit(nObstacleElement, vPos, vNormal, vSpeed, eDamageType);
				}//if (cFXHit.m_bDropBlood)
				
				// The gasoline trace normalises vSpeed and vNormal in place, so the caller's
				// vectors change.
				if (cFXHit.m_bTraceGasoline)
				{	int nCharTraceDefID = m_Module.GetFXDefsManager().m_nCharTraceDefID;
					// In AttackKick these vectors are the shared kick scratch vectors and the
					// collision normal.
					vSpeed.Normalize();
					vNormal.Normalize();
					FXAddCharacterTraceGasoline(nCharTraceDefID, cObstacle, nObstacleElement, vPos, vNormal, vSpeed);
				}//if (cFXHit.m_bTraceGasoline)
			}//if (((Pawn)cObstacle).bCanBleed)
		}//if (cObstacle instanceof Pawn)
		else if (nFXTraceDefID != 0)
			FXAddTrace(nFXTraceDefID, vPos, vNormal);
	}//void ExecFxAndSoundHit(...)
		

	/** Jump functions */
	//------------------------------------------------------------------------------------------------------
	/** check if we can jump - it depends on current state of Being */
	public boolean CanJump()
	{	if (IsNotAlive())
			return false;
		// Jumping is blocked while dead, while movement is disabled, and in step or kick states.
		if (!m_bCanMove)
			return false;
		
		int iSpeedState = GetSpeedState();
		if (EBeingSpeedStates.IsStep(iSpeedState))
			return false;
		if (EBeingSpeedStates.IsKick(iSpeedState))
			return false;

		return true;
	}//public boolean CanJump()
	
	/**
	 * Reads the machine's current state.
	 */
	public boolean IsJumping()
	{	return EBeingSpeedStates.IsJump(GetSpeedState());
	}//public boolean IsJumping()

	/**
	 * A null result vector gives false.
	 */
	public boolean GetJumpDir(Vector vResult)
	{	if(vResult == null)	return false;
		// World up is the default jump direction.
		return vResult.SetIfNotNull(Vector.Up);
	}//public boolean GetJumpDir(Vector vResult)
	
	/**
	 * Default jump height passed to ODEWalk_Jump.
	 */
	public float GetJumpHeight()
	{	return 50.0f;
	}//public float GetJumpHeight()

	/**
	 * Scratch vectors shared by all instances.
	 */
	private static final Vector sm_vrJumpDir = new Vector();
	private static final Vector sm_vrOldWantedLocalSpeed = new Vector();
	
	/**
	 * Jumps with the input speed rather than the eased wanted speed: the walker's wanted speed is
	 * swapped for the input speed during the ODEWalk_Jump call and restored afterwards.
	 */
	protected void PerformJump()
	{	float fForwardSpeed = GetMoveForwardSpeed();
		float fUpSpeed = 0.0f;
		float fStrafeSpeed = GetMoveStrafeSpeed();

		// Diagonal input is normalised as for walking.
		float fForwardStrafeCoeff = GetMoveForwardStrafeCoeff();
		fForwardSpeed *= fForwardStrafeCoeff;
		fStrafeSpeed *= fForwardStrafeCoeff;
		
		// The walker's current target is kept so it can be restored below.
		ODEWalk_GetWantedLocalSpeed(sm_vrOldWantedLocalSpeed);
		// Strafe and forward input become the take-off speed, with no vertical part.
		ODEWalk_SetWantedLocalSpeed(Vector.GiveTemp(fStrafeSpeed, 0,fForwardSpeed));

		// Subclasses can change the direction by overriding GetJumpDir.
		GetJumpDir(sm_vrJumpDir);
		// Only a successful jump restarts the jump window, which UpdateMoveState then turns into
		// the jump state.
		if (ODEWalk_Jump(sm_vrJumpDir, GetJumpHeight()))
			m_fLastJumpTime = 0.0f;
	
		// Restored whether or not the jump succeeded.
		ODEWalk_SetWantedLocalSpeed(sm_vrOldWantedLocalSpeed);
	}//protected void PerformJump()
	
	/** JumpCommand */
	public void Jump()
	{	if (!CanJump())
			return;
		// Skipped when CanJump says no.
		PerformJump();
	}//public void Jump()

	/** Kick functions */
	//------------------------------------------------------------------------------------------------------
	/** check if we can kick - it depends on current state of Being */
	public boolean CanKick()
	{	if (IsNotAlive())
			return false;
		// Kicks are blocked while dead, while movement is disabled, outside mode 0, and in step or
		// jump states.
		if (!m_bCanMove)
			return false;
		
		// Mode 0 excludes swimming and ducking.
		int iModeState = GetModeState();
		if (iModeState != 0)
			return false;
		
		int iSpeedState = GetSpeedState();
		if (EBeingSpeedStates.IsStep(iSpeedState))
			return false;
		if (EBeingSpeedStates.IsJump(iSpeedState))
			return false;
		
		return true;
	}//public boolean CanKick()
	
	/**
	 * Reads the machine's current state.
	 */
	public boolean IsKicking()
	{	return EBeingSpeedStates.IsKick(GetSpeedState());
	}//public boolean IsKicking()
	
	/**
	 * Only requests the kick; UpdateMoveState sees the zero time on its next call and asks for
	 * state 14.
	 */
	protected void PerformKick()
	{	m_fLastKickTime = 0.0f; 
	}//protected void PerformKick()
	
	/**
	 * Skipped when CanKick says no.
	 */
	public void Kick()
	{	if (!CanKick())
			return;
		PerformKick();
	}//public void Kick()
	
	/** animation events of the root animation are treated as steps */
	public void OnAnimEvent(int iAnimID, float fFrame, int iEventID)
	{	if (iAnimID == m_cRootAnimNode.m_cAnimation.m_iAnimID)
		{	if(m_aiLegElements != null && m_aiLegElements.length > 0)
				StepDone(iEventID % m_aiLegElements.length); 
		}//if (iAnimID == m_cRootAnimNode.m_cAnimation.m_iAnimID)
	}//public void OnAnimEvent(int iAnimID, float fFrame, int iEventID)

	/** Steps */
	//------------------------------------------------------------------------------------------------------
	protected MotionState GetMotionState()
	{	MotionState cMotion = new MotionState();
		// Maps mode and speed to a motion speed byte used for step sounds and as the index into
		// aStepVirtualNoise.
		int iMode = GetModeState();
		int iSpeed = GetSpeedState();
		byte iMotionSpeed = 0;
		// Mode 0: walk 4, other move 5, standing 0.
		switch (iMode)
		{	case 0:
				if (EBeingSpeedStates.IsWalk(iSpeed))
					iMotionSpeed = 4;
				else if (EBeingSpeedStates.IsMove(iSpeed))
					iMotionSpeed = 5;
				else
					iMotionSpeed = 0;
				break;
			// Mode 1: any move 3, standing 0.
			case 1:
				if (EBeingSpeedStates.IsMove(iSpeed))
					iMotionSpeed = 3;
				else
					iMotionSpeed = 0;
				break;
			// Mode 2 is 1 whatever the speed.
			case 2:
				iMotionSpeed = 1;
				break;
			default:
				break;
		}//switch (iMode)
		// Other modes leave motion speed 0.
		cMotion.iSpeed = iMotionSpeed;
		// Jumping is a separate flag, so StepDone can use the jump noise instead of the step
		// noise.
		cMotion.nJumping = EBeingSpeedStates.IsJump(iSpeed) ? (byte)1 : (byte)0;
		return cMotion;
	}//protected MotionState GetMotionState()
	
	/**
	 * Animation events on the root node reach here with the event ID taken modulo the leg count,
	 * e.g. two legs and event 3 give leg 1. Steps are ignored in states 10 and 11.
	 */
	public void StepDone(int iLeg)
	{	int iSpeedState = GetSpeedState();
		// Other states check the ground under the leg and then play the step.
		if (iSpeedState != 10 && iSpeedState != 11)
		{	CheckStandingOnMaterial(iLeg, null);
			StepDone();
		}//if (iSpeedState != 10 && iSpeedState != 11)
	}//public void StepDone(int iLeg)
	
	/**
	 * Plays a step sound for the current material and makes virtual noise; nothing happens while
	 * the material is unknown (negative).
	 */
	protected void StepDone()
	{	if (m_nStandingOnMaterial < 0)
			return;
		
		// A new motion state is created for each step.
		MotionState cMotion = GetMotionState();
		if (cMotion == null)
			return;
		
		// Water overrides the ground material with 3, when the creature is in water with sinking
		// not disabled or inside a water current.
		int nMaterial = m_nStandingOnMaterial;
		if (bInWater && !bSinkingDisabled || m_bInWaterCurrent)
			nMaterial = 3;
		
		// The sound uses the motion state and material.
		PlayStepSound(cMotion, nMaterial);
		// Noise is the jump noise when jumping, otherwise the table value at the motion speed
		// index 0 to 5; nothing is emitted for zero or less.
		float fVirtualNoise = cMotion.nJumping != 0 ? fJumpVirtualNoise : aStepVirtualNoise[cMotion.iSpeed];
		if (fVirtualNoise > 0.0f)
			MakeNoise(fVirtualNoise, 1);
	}//protected void StepDone()
	
	/** traces down from the leg to find material the creature stands on */
	public boolean CheckStandingOnMaterial(int iLeg, Vector vLegPosition)
	{	if (iLeg >= 0 && iLeg < m_aiLegElements.length)
		{	int iLegElement = m_aiLegElements[iLeg];
			// A negative leg element means no check; the caller must have set m_aiLegElements,
			// since its length is read without a null check.
			if (iLegElement < 0)
				return false;
			
			// The earlier material is read but not used.
			int nLastStandingOnMaterial = m_nStandingOnMaterial;
			// Material and object are reset, so a trace that hits nothing leaves material -1, or 3
			// over water.
			m_nStandingOnMaterial = -1;
			m_cStandingOnObject = null;
			
			// The leg position can be returned to the caller before the start point is raised.
			GetElementPos(iLegElement, l_vStartPOF);
			if (vLegPosition != null)
				vLegPosition.Set(l_vStartPOF);
			
			// The trace starts 10 above the leg and runs fStepCheckTraceLen straight down from
			// there.
			l_vStartPOF.fY += 10.0f;
			l_vEndPOF.Set(0.0f, -fStepCheckTraceLen, 0.0f);
			l_vEndPOF.Add(l_vStartPOF);
			
			// A negative water level means the module has no global water.
			float fWaterLevel = m_Module.GetWaterLevel();
			// If the trace would reach the water, the material becomes 3 and the trace end is
			// raised to the surface, or to the start when the start is already under water.
			// Example: start 110, trace length 150, water at 50: the end moves from -40 up to 50.
			if (fWaterLevel >= 0.0f && l_vEndPOF.fY <= fWaterLevel)
			{	m_nStandingOnMaterial = 3;
				if (fWaterLevel < l_vStartPOF.fY)
					l_vEndPOF.fY = fWaterLevel;
				else
					l_vEndPOF.fY = l_vStartPOF.fY;
			}//if (fWaterLevel >= 0.0f && l_vEndPOF.fY <= fWaterLevel)
			
			// Terrain, trees and objects are traced in that order and each hit overwrites the
			// last, so an object hit takes priority.
			Collision stCollGround = TraceTerrain(l_vStartPOF, l_vEndPOF);
			if (stCollGround != null)
				m_nStandingOnMaterial = stCollGround.nMaterial;
			
			// Trees override terrain.
			Collision stCollTrees = TraceTrees(l_vStartPOF, l_vEndPOF);
			if (stCollTrees != null)
				m_nStandingOnMaterial = stCollTrees.nMaterial;
			
			// Objects override both and also record the object stood on; the creature itself is
			// excluded.
			Collision stCollObject = TraceObjectsExclude(l_vStartPOF, l_vEndPOF, this);
			if (stCollObject != null)
			{	m_nStandingOnMaterial = stCollObject.nMaterial;
				m_cStandingOnObject = (MeshObject)stCollObject.Obstacle;
			}//if (stCollObject != null)
			// True means the leg was checked, not that anything was hit.
			return true;
		}//if (iLeg >= 0 && iLeg < m_aiLegElements.length)
		return false;
	}//public boolean CheckStandingOnMaterial(int iLeg, Vector vLegPosition)
	
	/**
	 * No spur sound while swimming.
	 */
	String GetSpurSound(LawmanModule cModule)
	{	if (m_bSwimInWaterCurrent)
			return null;
		return super.GetSpurSound(cModule);
	}//String GetSpurSound(LawmanModule cModule)
	
	/** Run, walk and duck */
	//------------------------------------------------------------------------------------------------------
	public void Run(boolean bRun)
	{	if (IsNotAlive())
			return;
		// Ignored when dead or unable to move.
		if (!m_bCanMove)
			return;
		// Pressing run clears a latched run toggle; releasing leaves it off.
		m_bRun = bRun;
		// Holding clears the latch, so releasing run after holding returns to normal speed.
		if (m_bRun)
			m_bToggleRun = false;
	}//public void Run(boolean bRun)
	
	/**
	 * Returns the held state only.
	 */
	public boolean GetRun()
	{	return m_bRun;
	}//public boolean GetRun()
	
	/**
	 * Toggles are exclusive: latching run unlatches walk and duck.
	 */
	public void ToggleRun()
	{	if (IsNotAlive())
			return;
		if (!m_bCanMove)
			return;
		// Pressing twice turns the latch off again.
		m_bToggleRun = !m_bToggleRun;
		m_bToggleWalk = false;
		m_bToggleDuck = false;
	}//public void ToggleRun()
	
	/**
	 * True when run is held or latched.
	 */
	public boolean GetRunToggle()
	{	if (!m_bRun && !m_bToggleRun)
			return false;
		return true;
	}//public boolean GetRunToggle()
	
	/**
	 * Run needs run active and neither walk nor duck, so duck outranks walk, which outranks run.
	 */
	public boolean CanRun()
	{	if (!m_bCanMove)
			return false;
		// Movement must also be enabled.
		if (GetRunToggle() && !GetWalkToggle() && !GetDuckToggle())
			return true;
		return false;
	}//public boolean CanRun()
	
	/**
	 * Same pattern as Run for walking.
	 */
	public void Walk(boolean bWalk)
	{	if (IsNotAlive())
			return;
		if (!m_bCanMove)
			return;
		m_bWalk = bWalk;
		if (m_bWalk)
			m_bToggleWalk = false;
	}//public void Walk(boolean bWalk)
	
	/**
	 * Returns the held state only.
	 */
	public boolean GetWalk()
	{	return m_bWalk;
	}//public boolean GetWalk()
	
	/**
	 * Latching walk unlatches run and duck.
	 */
	public void ToggleWalk()
	{	if (IsNotAlive())
			return;
		if (!m_bCanMove)
			return;
		m_bToggleWalk = !m_bToggleWalk;
		m_bToggleRun = false;
		m_bToggleDuck = false;
	}//public void ToggleWalk()
	
	/**
	 * True when walk is held or latched.
	 */
	public boolean GetWalkToggle()
	{	if (!m_bWalk && !m_bToggleWalk)
			return false;
		return true;
	}//public boolean GetWalkToggle()
	
	/**
	 * Walk loses only to duck.
	 */
	public boolean CanWalk()
	{	if (!m_bCanMove)
			return false;
		// Movement must also be enabled.
		if (GetWalkToggle() && !GetDuckToggle())
			return true;
		return false;
	}//public boolean CanWalk()
	
	/**
	 * Same pattern as Run for ducking.
	 */
	public void Duck(boolean bDuck)
	{	if (IsNotAlive())
			return;
		if (!m_bCanMove)
			return;
		m_bDuck = bDuck;
		if (m_bDuck)
			m_bToggleDuck = false;
	}//public void Duck(boolean bDuck)
	
	/**
	 * Returns the held state only.
	 */
	public boolean GetDuck()
	{	return m_bDuck;
	}//public boolean GetDuck()
	
	/**
	 * Latching duck unlatches run and walk.
	 */
	public void ToggleDuck()
	{	if (IsNotAlive())
			return;
		if (!m_bCanMove)
			return;
		m_bToggleDuck = !m_bToggleDuck;
		m_bToggleRun = false;
		m_bToggleWalk = false;
	}//public void ToggleDuck()
	
	/**
	 * True when duck is held or latched.
	 */
	public boolean GetDuckToggle()
	{	if (!m_bDuck && !m_bToggleDuck)
			return false;
		return true;
	}//public boolean GetDuckToggle()
	
	/**
	 * Duck wins over walk and run; GetModeState turns it into mode 1.
	 */
	public boolean CanDuck()
	{	if (!m_bCanMove)
			return false;
		return GetDuckToggle();
	}//public boolean CanDuck()
	
	/** Rotation */
	//------------------------------------------------------------------------------------------------------
	protected static float s_fNormalHorzAngVel = 10000.0f;
	/**
	 * Maximum look turn rates in degrees per second for normal play, bullet time and squint zoom.
	 */
	protected static float s_fNormalVertAngVel = 10000.0f;
	protected static float s_fBulletTimeHorzAngVel = 30.0f;
	protected static float s_fBulletTimeVertAngVel = 30.0f;
	protected static float s_fSquintHorzAngVel = 90.0f;
	protected static float s_fSquintVertAngVel = 90.0f;
	/**
	 * Input sensitivity multipliers for normal, bullet-time, squint and scope views.
	 */
	protected static float s_fNormalHorzCoeff = 1.0f;
	protected static float s_fNormalVertCoeff = 1.0f;
	protected static float s_fBulletTimeHorzCoeff = 0.25f;
	protected static float s_fBulletTimeVertCoeff = 0.25f;
	protected static float s_fSquintHorzCoeff = 0.75f;
	protected static float s_fSquintVertCoeff = 0.75f;
	protected static float s_fScopeHorzCoeff = 0.25f;
	protected static float s_fScopeVertCoeff = 0.25f;
	
	/**
	 * Sign of a wide turn of the wanted and actual look relative to the body, 0 when narrow;
	 * GetHorzRotAngle uses it to keep the angle on one side past 180 degrees.
	 */
	protected int m_iWantedLookRotationSign = 0;
	protected int m_iLookRotationSign = 0;
	/**
	 * Threshold in degrees at which the rotation sign is set.
	 */
	protected static float s_fMinAngleLookRotationSign = 90.0f;
	
	/**
	 * Turns the wanted look horizontally; the actual look follows later in UpdateDirs. Ignored
	 * when not alive.
	 */
	public void RotateHorizontally(float fRotation)
	{	if (IsNotAlive())
			return;
		
		// With a scope shown the input is scaled by 0.25; otherwise by the smaller of the
		// bullet-time and squint coefficients.
		float fCoeff = 1.0f;
		// The scope factor replaces the other coefficients instead of combining with them.
		if (IsScopeVisible())
			fCoeff *= s_fScopeHorzCoeff;
		else
		{	float fBulletTimeCoeff = GetBulletTimeProportional(s_fNormalHorzCoeff, s_fBulletTimeHorzCoeff);
			float fSquintCoeff = GetSquintZoomProportional(s_fNormalHorzCoeff, s_fSquintHorzCoeff);
			fCoeff = Math.min(fBulletTimeCoeff, fSquintCoeff);
		}//else
		fRotation *= fCoeff;
		
		// The turn per call is capped at the smaller turn rate times real delta. Example: a rate
		// of 30 with real delta 0.08 allows 2.4 degrees.
		float fBulletTimeAngVel = GetBulletTimeProportional(s_fNormalHorzAngVel, s_fBulletTimeHorzAngVel);
		float fSquintAngVel = GetSquintZoomProportional(s_fNormalHorzAngVel, s_fSquintHorzAngVel);
		float fAngVel = Math.min(fBulletTimeAngVel, fSquintAngVel);
		// Real delta grows in bullet time, so the cap follows wall-clock time.
		float fMaxRotation = fAngVel * GetRealDT(GetTimeDelta());
		// The cap is applied symmetrically to both directions.
		if (fRotation < 0.0f)
		{	if (fRotation < -fMaxRotation)
				fRotation = -fMaxRotation;
		}//if (fRotation < 0.0f)
		else if (fRotation > fMaxRotation)
			fRotation = fMaxRotation;
		
		// The result is written to the wanted look, not the actual look.
		GetBeingWantedLookDir(sm_vrWantedLookDir);
		BeingTools.RotateHorizontally(sm_vrWantedLookDir, fRotation, sm_vrNewWantedLookDir);
		SetBeingWantedLookDir(sm_vrNewWantedLookDir);
	}//public void RotateHorizontally(float fRotation)
	
	/**
	 * Scratch vector shared by all instances.
	 */
	private static final Vector sm_vrNewWantedLookDir = new Vector();
	
	/**
	 * Refreshes the rotation sign after each base-class wanted-look update.
	 */
	public void UpdateBeingWantedLookDir()
	{	super.UpdateBeingWantedLookDir();
		UpdateWantedLookRotationSign();
	}//public void UpdateBeingWantedLookDir()
	
	/**
	 * Refreshes the rotation sign after each base-class look update.
	 */
	public void UpdateBeingLookDir()
	{	super.UpdateBeingLookDir();
		UpdateLookRotationSign();
	}//public void UpdateBeingLookDir()
	
	/**
	 * Hysteresis for the wanted look sign: it becomes 1 or -1 when the angle reaches 90 or -90 and
	 * returns to 0 only when strictly back inside that range. Example: 95 sets 1, a later 200
	 * keeps 1, 80 clears it.
	 */
	public void UpdateWantedLookRotationSign()
	{	GetBeingWantedLookDir(sm_vrWantedLookDir);
		float fHorzRotation = GetHorzRotWantedLookAngle(sm_vrWantedLookDir, false);
		// Once set, the sign makes GetHorzRotAngle report angles beyond 180 on the same side, so
		// the value does not jump across the seam.
		if (m_iWantedLookRotationSign == 0)
		{	if (fHorzRotation >= s_fMinAngleLookRotationSign)
				m_iWantedLookRotationSign = 1;
			else if (fHorzRotation <= -s_fMinAngleLookRotationSign)
				m_iWantedLookRotationSign = -1;
		}//if (m_iWantedLookRotationSign == 0)
		else if (fHorzRotation < s_fMinAngleLookRotationSign && fHorzRotation > -s_fMinAngleLookRotationSign)
			m_iWantedLookRotationSign = 0;
	}//public void UpdateWantedLookRotationSign()
	
	/**
	 * The same hysteresis for the actual look direction.
	 */
	public void UpdateLookRotationSign()
	{	GetBeingLookDir(sm_vrLookDir);
		float fHorzRotation = GetHorzRotLookAngle(sm_vrLookDir, false);
		if (m_iLookRotationSign == 0)
		{	if (fHorzRotation >= s_fMinAngleLookRotationSign)
				m_iLookRotationSign = 1;
			else if (fHorzRotation <= -s_fMinAngleLookRotationSign)
				m_iLookRotationSign = -1;
		}//if (m_iLookRotationSign == 0)
		else if (fHorzRotation < s_fMinAngleLookRotationSign && fHorzRotation > -s_fMinAngleLookRotationSign)
			m_iLookRotationSign = 0;
	}//public void UpdateLookRotationSign()
	
	/**
	 * Vertical version of RotateHorizontally, with the same sensitivity and rate caps.
	 */
	public void RotateVertically(float fRotation)
	{	if (IsNotAlive())
			return;
		
		// Scope and other coefficients are applied as in RotateHorizontally.
		float fCoeff = 1.0f;
		if (IsScopeVisible())
			fCoeff *= s_fScopeVertCoeff;
		else
		{	float fBulletTimeCoeff = GetBulletTimeProportional(s_fNormalVertCoeff, s_fBulletTimeVertCoeff);
			float fSquintCoeff = GetSquintZoomProportional(s_fNormalVertCoeff, s_fSquintVertCoeff);
			fCoeff = Math.min(fBulletTimeCoeff, fSquintCoeff);
		}//else
		fRotation *= fCoeff;
		
		// The cap uses the vertical turn rates.
		float fBulletTimeAngVel = GetBulletTimeProportional(s_fNormalVertAngVel, s_fBulletTimeVertAngVel);
		float fSquintAngVel = GetSquintZoomProportional(s_fNormalVertAngVel, s_fSquintVertAngVel);
		float fAngVel = Math.min(fBulletTimeAngVel, fSquintAngVel);
		// Real delta makes the cap follow wall-clock time.
		float fMaxRotation = fAngVel * GetRealDT(GetTimeDelta());
		if (fRotation < 0.0f)
		{	if (fRotation < -fMaxRotation)
				fRotation = -fMaxRotation;
		}//if (fRotation < 0.0f)
		else if (fRotation > fMaxRotation)
			fRotation = fMaxRotation;
		
		// The result is written to the wanted look only.
		GetBeingWantedLookDir(sm_vrWantedLookDir);
		// -0.99999 and 0.99999 are passed as bounds to BeingTools.RotateVertically.
		BeingTools.RotateVertically(sm_vrWantedLookDir, fRotation, -0.99999f, 0.99999f, sm_vrNewWantedLookDir);
		SetBeingWantedLookDir(sm_vrNewWantedLookDir);
	}//public void RotateVertically(float fRotation)
	
	/**
	 * Zero while the body is not synchronised with the look.
	 */
	public float GetLookDirHorzRotAngle()
	{	if (m_bIsBeingSynchronisedWithLookDir)
		{	GetBeingLookDir(sm_vrLookDir);
			return GetHorzRotLookAngle(sm_vrLookDir, false);
		}//if (m_bIsBeingSynchronisedWithLookDir)
		return 0.0f;
	}//public float GetLookDirHorzRotAngle()
	
	/**
	 * Scratch vectors shared by all instances.
	 */
	private static final Vector sm_vrWorld = new Vector();
	private static final Vector sm_vrDir = new Vector();
	
	/**
	 * Converts a creature-local direction into the given element's local space through world
	 * space; a null result gives false.
	 */
	public final boolean DirLocalToElement(Vector vVector, int iElementID, Vector vResult)
	{	if (vResult == null)
			return false;
		// Uses shared scratch space, so the result must be read before another call.
		VectorLocalToWorld(vVector, sm_vrWorld);
		VectorWorldToLocal(iElementID, sm_vrWorld, vResult);
		return true;
	}//public final boolean DirLocalToElement(Vector vVector, int iElementID, Vector vResult)
	
	/**
	 * When not applying, a zero-angle rotation about Y is issued first with bApply false, then the
	 * axis is converted into element space and the real rotation is issued.
	 */
	public final void RotateElementLocal(int iElementID, Vector vAxis, float fAngle, boolean bApply)
	{	if (!bApply)
			ElementRotate(iElementID, 0.0f, 1.0f, 0.0f, 0.0f, false, 0.0f);
		// The axis is given in creature space and converted for ElementRotate.
		DirLocalToElement(vAxis, iElementID, sm_vrDir);
		ElementRotate(iElementID, sm_vrDir.fX, sm_vrDir.fY, sm_vrDir.fZ, fAngle, bApply, 0.0f);
	}//public final void RotateElementLocal(int iElementID, Vector vAxis, float fAngle, boolean bApply)
	
	/**
	 * Passes the direction unchanged, so it must already be in element space.
	 */
	public final void RotateElement(int iElementID, Vector vDir, float fAngle, boolean bApply)
	{	ElementRotate(iElementID, vDir.fX, vDir.fY, vDir.fZ, fAngle, bApply, 0.0f);
	}//public final void RotateElement(int iElementID, Vector vDir, float fAngle, boolean bApply)
	
	/**
	 * Vertical angle of the given direction; used with the body's vertical angle for freedom
	 * clamping.
	 */
	public float GetVertRotAngle(Vector vLookDir)
	{	return BeingTools.GetVectorVertAngle(vLookDir);
	}//public float GetVertRotAngle(Vector vLookDir)
	
	/**
	 * Zero in the base class, so the body has no pitch.
	 */
	public float GetVertRotForwardAngle()
	{	return 0.0f;
	}//public float GetVertRotForwardAngle()
	
	/**
	 * Uses the current synchronisation flag as the bSynchro argument.
	 */
	public float GetHorzRotLookAngle(Vector vDir)
	{	return GetHorzRotLookAngle(vDir, m_bIsBeingSynchronisedWithLookDir);
	}//public float GetHorzRotLookAngle(Vector vDir)
	
	/**
	 * Scratch vectors shared by all instances; several getters overwrite them.
	 */
	private static final Vector sm_vrLookDir = new Vector();
	private static final Vector sm_vrUpDir = new Vector();
	
	/**
	 * Fills the shared look vector, then measures vDir against the body using the look rotation
	 * sign.
	 */
	public float GetHorzRotLookAngle(Vector vDir, boolean bSynchro)
	{	GetBeingLookDir(sm_vrLookDir);
		return GetHorzRotAngle(vDir, sm_vrLookDir, m_iLookRotationSign, bSynchro);
	}//public float GetHorzRotLookAngle(Vector vDir, boolean bSynchro)
	
	/**
	 * Same as above, using the synchronisation flag.
	 */
	public float GetHorzRotWantedLookAngle(Vector vDir)
	{	return GetHorzRotWantedLookAngle(vDir, m_bIsBeingSynchronisedWithLookDir);
	}//public float GetHorzRotWantedLookAngle(Vector vDir)
	
	/**
	 * Fills the shared wanted-look vector, then measures vDir against the body using the
	 * wanted-look rotation sign.
	 */
	public float GetHorzRotWantedLookAngle(Vector vDir, boolean bSynchro)
	{	GetBeingWantedLookDir(sm_vrWantedLookDir);
		return GetHorzRotAngle(vDir, sm_vrWantedLookDir, m_iWantedLookRotationSign, bSynchro);
	}//public float GetHorzRotWantedLookAngle(Vector vDir, boolean bSynchro)
	
	/** horizontal angle between body and vDir, the look rotation sign keeps the look angle on one side */
	public float GetHorzRotAngle(Vector vDir, Vector vLook, int iLookRotSign, boolean bSynchro)
	{	float fBodyHorzAngle = GetHorzRotForwardAngle(bSynchro);
		// Body angle comes from GetHorzRotForwardAngle, which with bSynchro true uses the look
		// direction itself as the body direction.
		float fLookHorzAngle = BeingTools.GetVectorHorzAngle(vLook);
		// Wrapped difference between body and look, before the sign rule.
		float fLookHorzDiff = BeingTools.ClampAngle(fBodyHorzAngle - fLookHorzAngle);
		// With sign -1 a positive difference is moved down by 360, with sign 1 a negative one is
		// moved up by 360. Example: 170 with sign -1 becomes -190, -170 with sign 1 becomes 190.
		if (iLookRotSign < 0)
		{	if (fLookHorzDiff > 0.0f)
				fLookHorzDiff -= 360.0f;
		}//if (iLookRotSign < 0)
		else if (iLookRotSign > 0 && fLookHorzDiff < 0.0f)
			fLookHorzDiff += 360.0f;
		
		// Identity check: passing the same vector object as the look returns the sign-adjusted
		// look difference directly.
		if (vDir == vLook)
			return fLookHorzDiff;
		
		// Other directions are wrapped around the look difference by the two-argument ClampAngle.
		float fDirHorzAngle = BeingTools.GetVectorHorzAngle(vDir);
		return BeingTools.ClampAngle(fBodyHorzAngle - fDirHorzAngle, fLookHorzDiff);
	}//public float GetHorzRotAngle(Vector vDir, Vector vLook, int iLookRotSign, boolean bSynchro)
	
	/**
	 * Scratch vector shared by all instances.
	 */
	private static final Vector sm_vrBodyDir = new Vector();
	
	/**
	 * Uses the current synchronisation flag.
	 */
	public float GetHorzRotForwardAngle()
	{	return GetHorzRotForwardAngle(m_bIsBeingSynchronisedWithLookDir);
	}//public float GetHorzRotForwardAngle()
	
	/**
	 * With bSynchro the look direction stands in for the body; otherwise the ODE body's forward
	 * vector is used, or the object's forward vector when there is no body.
	 */
	public float GetHorzRotForwardAngle(boolean bSynchro)
	{	if (bSynchro)
			GetBeingLookDir(sm_vrBodyDir);
		else
		{	int iODEBody = GetODEBody();
			// A zero body handle means no ODE body exists.
			if (iODEBody != 0)
				ODE_BodyGetForwardVector(iODEBody, sm_vrBodyDir);
			else
				GetForwardVector(sm_vrBodyDir);
		}//else
		// Horizontal angle of whichever direction was chosen.
		return BeingTools.GetVectorHorzAngle(sm_vrBodyDir);
	}//public float GetHorzRotForwardAngle(boolean bSynchro)

	//------------------------------------------------------------------------------------------------------
	public void Attack(int iAttackType, float fValue) 
	{	;
	}//public void Attack(int iAttackType, float fValue) 
	
	/** Water Current */
	//------------------------------------------------------------------------------------------------------
	protected final Vector m_vWaterCurrentVelocity = new Vector();
	/**
	 * Water-current velocity in creature axes, recomputed by UpdateMoveSpeed from
	 * m_vWaterCurrentVelocity.
	 */
	protected final Vector m_vLocalWaterCurrentVelocity = new Vector();
	/**
	 * Highest water surface point found in the last UpdateWaterCurrent and its normal, used by the
	 * water FX.
	 */
	protected final Vector m_vWaterCurrentSurfacePoint = new Vector();
	protected final Vector m_vWaterCurrentSurfaceNormal = new Vector();
	/**
	 * Nested water states: in the current, swimming in it, and fully under (sinking); each inner
	 * state implies the outer one within the same update.
	 */
	protected boolean m_bInWaterCurrent = false;
	protected boolean m_bSwimInWaterCurrent = false;
	protected boolean m_bSinkingInWaterCurrent = false;
	/**
	 * Copied from the water box whose surface is highest.
	 */
	boolean m_bEnableFXRingsOnWaterCurrent = true;
	/**
	 * Sinking timer and pending damage used by UpdateSinking.
	 */
	protected float m_fSinkingTime = 0.0f;
	protected float m_fSinkingDamage = 0.0f;
	/**
	 * Seconds under water before damage starts.
	 */
	protected static final float s_fTimeToStartSinking = 3.0f;
	/**
	 * Damage per second as a fraction of max health once sinking.
	 */
	protected static final float s_fSinkingDamageFraction = 0.08f;
	/**
	 * Accumulated damage is applied only once it exceeds this fraction of max health.
	 */
	protected static final float s_fMinSinkingDamageFraction = 0.05f;
	
	/**
	 * Air control factor saved on starting to swim; -1 means nothing saved.
	 */
	protected float m_fPrevAirControlFactor = -1.0f;	
	/**
	 * Air control factor set while swimming.
	 */
	protected static final float s_fSwimAirControlFactor = 1.0f;
	
	/**
	 * Handle of the looping river sound, -1 when not playing.
	 */
	protected int m_iWaterCurrentSoundID = -1;
	/**
	 * Current sound volume, eased toward the target in UpdateWaterCurrentFX.
	 */
	protected float m_fWaterCurrentVolume = 0.0f;
	/**
	 * Volume change rate per second.
	 */
	protected static float s_fWaterCurrentVolumeChgSpeed = 2.0f;
	/**
	 * Looping sound used for water current.
	 */
	protected static String s_sWaterCurrentSoundName = "Data/Sounds/Ambient/water/RiverLoop.ogg";
	/**
	 * Current speeds mapped to zero and full sound volume.
	 */
	protected static float s_fWaterCurrentMinSpeedForSound = 50.0f;
	/**
	 * Speed giving full volume.
	 */
	protected static float s_fWaterCurrentMaxSpeedForSound = 500.0f;
	
	/**
	 * Hooks fired by UpdateWaterCurrent when water states begin and end; the base does nothing.
	 */
	public void OnInWaterCurrentBegin()
	{
	}//public void OnInWaterCurrentBegin()
	
	/**
	 * Also fired from SetPhysicsType when the physics type changes.
	 */
	public void OnInWaterCurrentEnd()
	{
	}//public void OnInWaterCurrentEnd()
	
	/**
	 * Called once when swimming starts.
	 */
	public void OnSwimInWaterCurrentBegin()
	{

	}//public void OnSwimInWaterCurrentBegin()
	
	/**
	 * Called once when swimming ends.
	 */
	public void OnSwimInWaterCurrentEnd()
	{

	}//public void OnSwimInWaterCurrentEnd()
	
	/**
	 * Called once when fully submerged.
	 */
	public void OnSinkingInWaterCurrentBegin()
	{
	}//public void OnSinkingInWaterCurrentBegin()
	
	/**
	 * Called once when no longer fully submerged.
	 */
	public void OnSinkingInWaterCurrentEnd()
	{
	}//public void OnSinkingInWaterCurrentEnd()
	
	/**
	 * Buoyancy factor for UpdateWaterCurrent's uplift force.
	 */
	public float GetBuoyancy()
	{	return 1.0f;
	}//public float GetBuoyancy()
	
	/**
	 * Uses a single-physics actor's own mass when positive, otherwise sums the mass of all ODE
	 * bodies; a null object gives 0.
	 */
	public static float GetObjectMass(ControlObject cObject)
	{	if (cObject instanceof ActorSinglePhysics)
		{	ActorSinglePhysics cActor = (ActorSinglePhysics)cObject;
			// A mass of zero or less falls through to the body sum.
			if (cActor.m_fMass > 0.0f)
				return cActor.m_fMass;
		}//if (cObject instanceof ActorSinglePhysics)
		
		// Objects with no bodies give 0.
		float fMass = 0.0f;
		if (cObject != null)
		{	int iNumBodies = cObject.ODE_GetBodyNum();
			
			// Each body's mass is queried through its handle.
			for(int i = 0; i < iNumBodies; i++)
			{	int iODEBody = cObject.ODE_GetBody(i);
				fMass += cObject.ODE_BodyGetMass(iODEBody);
			}//for i++
			
			// Sum of all bodies.
			return fMass;
		}//if (cObject != null)
		
		return fMass;
	}//public static float GetObjectMass(ControlObject cObject)
	
	/**
	 * Mass of this creature by the rules above.
	 */
	public float GetObjectMass()
	{	return GetObjectMass(this);
	}//public float GetObjectMass()

	/**
	 * Hooks for subclasses; in the base these are all false, so the whip scaling in
	 * UpdateWaterCurrent never applies.
	 */
	protected boolean IsHangingOnWhip()
	{	return false;
	}//protected boolean IsHangingOnWhip()
	/**
	 * Whip held: false in the base.
	 */
	protected boolean HasWhipInHands()
	{	return false;
	}//protected boolean HasWhipInHands()
	/**
	 * Whip clutched: false in the base.
	 */
	public boolean IsWhipClutched()
	{	return false;
	}//public boolean IsWhipClutched()
	
	
	/**
	 * Extra buoyancy multiplier for water currents.
	 */
	public float m_fWaterCurrentBuoyancyMul = 1.1f;
	/**
	 * Scratch state for UpdateWaterCurrent, shared by every Creature; it holds meaningful values
	 * only during that call.
	 */
	private static final Vector sm_vrUWCVelocity = new Vector();
	private static final Vector sm_vrUWCMinExtent = new Vector();
	private static final Vector sm_vrUWCMaxExtent = new Vector();
	private static final Vector sm_vrUWCMaxUpliftForce = new Vector();
	private static final Vector sm_vrUWCTmpUpliftForce = new Vector();
	private static final Vector sm_vrUWCMaxCurrentVelocity = new Vector();
	private static final Vector sm_vrUWCMaxCurrentForce = new Vector();
	private static final Vector sm_vrUWCTmpCurrentVelocity = new Vector();
	private static final Vector sm_vrUWCTmpCurrentForce = new Vector();
	private static final Vector sm_vrUWCGravity = new Vector();
	private static final Vector sm_vrUWCBoxMinExtent = new Vector();
	private static final Vector sm_vrUWCBoxMaxExtent = new Vector();
	private static final Vector sm_vrUWCPlaneNormal = new Vector();
	private static final Vector sm_vrUWCSurfaceUp = new Vector();
	private static final Vector sm_vrUWCForce = new Vector();
	private static final Vector sm_vrUWCPos = new Vector();
	private static final Vector sm_vrUWCBoxScale = new Vector();
	private static final Vector sm_vrUWCTmpSurfacePoint = new Vector();
	
	/**
	 * Distances to the six box faces, indexed by the constants declared inside UpdateWaterCurrent.
	 */
	private static final float[] sm_afBoxDistances = new float[6];
	
	/**
	 * Multiplier for water force and velocity while clutching a whip.
	 */
	public float ONWHIP_WCMUL = 0.1f;

	/**
	 * Finds water-current boxes around the creature, works out how deep it sits in each, and sets
	 * its body velocity from buoyancy and current drag. The ellipsoid of radii 39.7 and 96.5 is
	 * squashed vertically so the math is done on a sphere of radius 39.7. State flags, water
	 * velocity and swim air control are updated, and begin and end hooks fire on changes.
	 */
	protected void UpdateWaterCurrent(float fStepSize)
	{	ProfileBegin(PROFILE_UpdateWaterCurrent);
		// Previous flags set the hysteresis depths below and detect changes for the hooks.
		boolean bPrevInWaterCurrent = m_bInWaterCurrent;
		boolean bPrevSwimInWaterCurrent = m_bSwimInWaterCurrent;
		boolean bPrevSinkingInWaterCurrent = m_bSinkingInWaterCurrent;
		
		// Flags start cleared and are set again by any box that qualifies.
		m_bInWaterCurrent = false;
		m_bSwimInWaterCurrent = false;
		m_bSinkingInWaterCurrent = false;
		
		// Surface defaults: world up and origin, replaced by the highest surface found.
		m_vWaterCurrentSurfaceNormal.Set(Vector.Up);
		m_vWaterCurrentSurfacePoint.Zero();

		// Without a body the method returns with flags cleared and no hooks fired.
		int iODEBody = GetODEBody();
		if (iODEBody == 0)
		{	ProfileEnd(PROFILE_UpdateWaterCurrent);
			return;
		}//if (iODEBody == 0)
			
		// Same radii as SetPhysicsType; the two ratios are 39.7/96.5 and 96.5/39.7.
		float fRadiusXZ = 39.7f;
		float fRadiusY = 96.5f;
		float fRadiusXZdivY = 0.41139898f;
		float fRadiusYdivXZ = 2.4307303f;
		// Depth thresholds in sphere space with hysteresis: 77.415 to enter the current and 81.385
		// to stay in it.
		float fInWaterCurrentDepth = fRadiusXZ * (2.0f + (bPrevInWaterCurrent ? 0.05f : -0.05f));
		// Swim thresholds: 35.73 to start swimming, 43.67 to keep swimming.
		float fSwimInWaterCurrentDepth = fRadiusXZ * (1.0f + (bPrevSwimInWaterCurrent ? 0.1f : -0.1f));
		// Sinking thresholds: -1.985 to start, 1.985 to keep sinking.
		float fSinkingInWaterCurrentDepth = fRadiusXZ * (0.0f + (bPrevSinkingInWaterCurrent ? 0.05f : -0.05f));

		// The sphere center is 96.5 above the creature position.
		GetPosition(sm_vrUWCPos);
		
		ODE_BodyGetLinearVel(iODEBody, sm_vrUWCVelocity);

		// Axis-aligned extents of the ellipsoid used to find candidate boxes.
		sm_vrUWCPos.fY += fRadiusY;
		sm_vrUWCMinExtent.fX = sm_vrUWCPos.fX - fRadiusXZ;
		sm_vrUWCMinExtent.fY = sm_vrUWCPos.fY - fRadiusY;
		sm_vrUWCMinExtent.fZ = sm_vrUWCPos.fZ - fRadiusXZ;
		sm_vrUWCMaxExtent.fX = sm_vrUWCPos.fX + fRadiusXZ;
		sm_vrUWCMaxExtent.fY = sm_vrUWCPos.fY + fRadiusY;
		sm_vrUWCMaxExtent.fZ = sm_vrUWCPos.fZ + fRadiusXZ;

		// Only water-current boxes overlapping those extents are considered.
		ControlObject[] aObjs = GetObjectsInExtentsOfClass(sm_vrUWCMinExtent, sm_vrUWCMaxExtent, WaterCurrent.GetMyClassID());
		if (aObjs != null && aObjs.length > 0)
		{	sm_vrUWCMaxUpliftForce.Zero();
			// Uplift keeps the strongest single box's force, while current force and velocity are
			// surface-weighted sums.
			sm_vrUWCTmpUpliftForce.Zero();

			// fTotalSurface is unused; fMaxSurface collects the total wetted surface.
			float fMaxSurface = 0.0f;
			float fTotalSurface = 0.0f;
			
			sm_vrUWCMaxCurrentVelocity.Zero();
			sm_vrUWCMaxCurrentForce.Zero();
			sm_vrUWCTmpCurrentVelocity.Zero();
			sm_vrUWCTmpCurrentForce.Zero();

			// Uplift opposes world gravity.
			ODE_GetWorldGravity(sm_vrUWCGravity);
			
			// Density for vertical forces, scaled by buoyancy and by 1.1.
			float fBoxDensityUpDown = 0.0003f * GetBuoyancy() * m_fWaterCurrentBuoyancyMul;
			final int _LEFT = 0;
			final int _UP = 1;
			final int _FORWARD = 2;
			final int _RIGHT = 3;
			final int _DOWN = 4;
			final int _BACKWARD = 5;
			
			// Each box is handled in its own frame and squashed space.
			for (int iBox = 0; iBox < aObjs.length; iBox++)
			{	WaterCurrent cBox = (WaterCurrent)aObjs[iBox];
			
				// Box scale, position and axes are read per box.
				cBox.GetScale(sm_vrUWCBoxScale);
				Vector vBoxPosition = cBox.GetPositionVectorVolatile();
				Vector vBoxForward = cBox.GetForwardVectorVolatile();
				Vector vBoxUp = cBox.GetUpVectorVolatile();
				Vector vBoxLeft = cBox.GetLeftVectorVolatile();
				// Local extents are scaled, moved to world space, and then their Y is squashed
				// about the sphere center by 39.7/96.5.
				cBox.GetMeshExtentsLocal(sm_vrUWCBoxMinExtent, sm_vrUWCBoxMaxExtent);
				
				// box extents are scaled vertically so the creature ellipsoid becomes a sphere
				BeingTools.ScaleVector(sm_vrUWCBoxMinExtent, sm_vrUWCBoxMinExtent, sm_vrUWCBoxScale);
				
				// The min corner is moved to world space and squashed.
				BeingTools.InvTransformCoord(sm_vrUWCBoxMinExtent, sm_vrUWCBoxMinExtent, vBoxLeft, vBoxUp, vBoxForward, vBoxPosition);
				// Example: a corner 96.5 above the center ends up 39.7 above it.
				sm_vrUWCBoxMinExtent.fY = (sm_vrUWCBoxMinExtent.fY - sm_vrUWCPos.fY) * fRadiusXZdivY + sm_vrUWCPos.fY;
				BeingTools.ScaleVector(sm_vrUWCBoxMaxExtent, sm_vrUWCBoxMaxExtent, sm_vrUWCBoxScale);
					
				BeingTools.InvTransformCoord(sm_vrUWCBoxMaxExtent, sm_vrUWCBoxMaxExtent, vBoxLeft, vBoxUp, vBoxForward, vBoxPosition);
				sm_vrUWCBoxMaxExtent.fY = (sm_vrUWCBoxMaxExtent.fY - sm_vrUWCPos.fY) * fRadiusXZdivY + sm_vrUWCPos.fY;
				
				// Plane normals get their Y stretched by 96.5/39.7 and are renormalised, matching
				// the squashed space.
				sm_vrUWCPlaneNormal.Set(vBoxLeft);
				sm_vrUWCPlaneNormal.fY *= fRadiusYdivXZ;
				sm_vrUWCPlaneNormal.Normalize();
				// Max-corner planes give left, up and forward distances; min-corner planes are
				// negated for right, down and backward. A positive distance is treated as outside
				// that face.
				sm_afBoxDistances[_LEFT] = PlaneDistance(sm_vrUWCPlaneNormal, sm_vrUWCBoxMaxExtent, sm_vrUWCPos);
	
				sm_vrUWCPlaneNormal.Set(vBoxUp);
				sm_vrUWCPlaneNormal.fY *= fRadiusYdivXZ;
				sm_vrUWCPlaneNormal.Normalize();
				sm_afBoxDistances[_UP] = PlaneDistance(sm_vrUWCPlaneNormal, sm_vrUWCBoxMaxExtent, sm_vrUWCPos);
				
				sm_vrUWCPlaneNormal.Set(vBoxForward);
				sm_vrUWCPlaneNormal.fY *= fRadiusYdivXZ;
				sm_vrUWCPlaneNormal.Normalize();
				sm_afBoxDistances[_FORWARD] = PlaneDistance(sm_vrUWCPlaneNormal, sm_vrUWCBoxMaxExtent, sm_vrUWCPos);

				sm_vrUWCPlaneNormal.Set(vBoxLeft);
				sm_vrUWCPlaneNormal.fY *= fRadiusYdivXZ;
				sm_vrUWCPlaneNormal.Normalize();
				// Right, down and backward use the min corner with negated distance, so inside
				// gives negative values.
				sm_afBoxDistances[_RIGHT] = -PlaneDistance(sm_vrUWCPlaneNormal, sm_vrUWCBoxMinExtent, sm_vrUWCPos);
	
				sm_vrUWCPlaneNormal.Set(vBoxUp);
				sm_vrUWCPlaneNormal.fY *= fRadiusYdivXZ;
				sm_vrUWCPlaneNormal.Normalize();
				sm_afBoxDistances[_DOWN] = -PlaneDistance(sm_vrUWCPlaneNormal, sm_vrUWCBoxMinExtent, sm_vrUWCPos);
				
				sm_vrUWCPlaneNormal.Set(vBoxForward);
				sm_vrUWCPlaneNormal.fY *= fRadiusYdivXZ;
				sm_vrUWCPlaneNormal.Normalize();
				sm_afBoxDistances[_BACKWARD] = -PlaneDistance(sm_vrUWCPlaneNormal, sm_vrUWCBoxMinExtent, sm_vrUWCPos);
				
				// The center must be within all four side faces of a box; vertical position is
				// judged by depth.
				if (sm_afBoxDistances[_LEFT] > 0.0f || sm_afBoxDistances[_RIGHT] > 0.0f || 
					sm_afBoxDistances[_FORWARD] > 0.0f || sm_afBoxDistances[_BACKWARD] > 0.0f)
				{	continue;
				}//if (sm_afBoxDistances[_LEFT] > 0.0f || ...)
		
				// fUp is how much of the sphere sits above the top face, fDown how much below the
				// bottom face. Example: center 10 below the surface gives fUp 29.7.
				float fUp = sm_afBoxDistances[_UP] + fRadiusXZ;
				float fDown = sm_afBoxDistances[_DOWN] + fRadiusXZ;
				
				// The unclamped value can go negative when fully submerged, which the sinking test
				// uses.
				float fOrgUp = fUp;
				if (fUp < 0.0f)
					fUp = 0.0f;
				if (fDown < 0.0f)
					fDown = 0.0f;
		
				// The sphere must touch the water layer, and stick out less than the depth
				// threshold.
				if (!(fUp + fDown > fRadiusXZ * 2.0f) && fOrgUp < fInWaterCurrentDepth)
				{	m_bInWaterCurrent = true;
					// Swimming once less than about one radius sticks out, and sinking once
					// nothing does. Example: fUp 29.7 is below 35.73, so a new swimmer starts
					// swimming.
					if(fOrgUp < fSwimInWaterCurrentDepth)
						m_bSwimInWaterCurrent = true;
					if(fOrgUp < fSinkingInWaterCurrentDepth)
						m_bSinkingInWaterCurrent = true;
					
					// The surface point lies along the stretched up normal at the up-face distance
					// from the center, and is then unsquashed back to world space.
					sm_vrUWCTmpSurfacePoint.Set(vBoxUp);
					sm_vrUWCTmpSurfacePoint.fY *= fRadiusYdivXZ;
					sm_vrUWCTmpSurfacePoint.Normalize();
					sm_vrUWCTmpSurfacePoint.Mul(-sm_afBoxDistances[_UP]);
					sm_vrUWCTmpSurfacePoint.Add(sm_vrUWCPos);
					// Unsquashing uses the inverse ratio 96.5/39.7.
					sm_vrUWCTmpSurfacePoint.fY = (sm_vrUWCTmpSurfacePoint.fY - sm_vrUWCPos.fY) * fRadiusYdivXZ + sm_vrUWCPos.fY;
					
					// The box with the highest surface point decides the surface, its normal and
					// the FX ring flag.
					if(sm_vrUWCTmpSurfacePoint.fY > m_vWaterCurrentSurfacePoint.fY)
					{	m_vWaterCurrentSurfacePoint.Set(sm_vrUWCTmpSurfacePoint);
						m_vWaterCurrentSurfaceNormal.Set(vBoxUp);
						m_bEnableFXRingsOnWaterCurrent = cBox.m_bEnableFXRings;
					}//if(sm_vrUWCTmpSurfacePoint.fY > m_vWaterCurrentSurfacePoint.fY)
				
					// The up distance is recomputed from the plane normal currently held in the
					// scratch vector.
					sm_afBoxDistances[_UP] = PlaneDistance(sm_vrUWCPlaneNormal, sm_vrUWCBoxMaxExtent, sm_vrUWCPos);
						
					// Drag density scales with the box's torpidity.
					float fBoxDensity = 0.0003f * cBox.m_fTorpidity;
					float fBoxSpeed = cBox.m_fSpeed;
								
					// Speed across the box blends from a side coefficient at the nearer side to
					// the center coefficient at mid-width, via BeingTools.GetProportional.
					float fLeftRightCoeff = 1.0f;
					if (sm_afBoxDistances[_LEFT] < sm_afBoxDistances[_RIGHT])
						fLeftRightCoeff = BeingTools.GetProportional(cBox.m_fRightCoeff, cBox.m_fCenterCoeff, sm_afBoxDistances[_RIGHT], 0.0f, (sm_afBoxDistances[_LEFT] + sm_afBoxDistances[_RIGHT]) * 0.5f);
					else
						fLeftRightCoeff = BeingTools.GetProportional(cBox.m_fLeftCoeff, cBox.m_fCenterCoeff, sm_afBoxDistances[_LEFT], 0.0f, (sm_afBoxDistances[_LEFT] + sm_afBoxDistances[_RIGHT]) * 0.5f);
	
					// Speed along the box blends from the front coefficient to the back
					// coefficient over the box length.
					float fFrontBackCoeff = BeingTools.GetProportional(cBox.m_fFrontCoeff, cBox.m_fBackCoeff, sm_afBoxDistances[_FORWARD], 0.0f, sm_afBoxDistances[_FORWARD] + sm_afBoxDistances[_BACKWARD]);
					
					// Both positional factors scale the box's nominal speed.
					fBoxSpeed *= fLeftRightCoeff * fFrontBackCoeff;
					
					// Submerged volume: sphere volume minus the caps above and below the water.
					// Each cap uses pi*(2r-h)*h*h/2 + pi*h*h*h/6, which is the cap volume
					// pi*h*h*(r - h/3).
					float fVolume = 0.0f;
					// volume of sphere with radius fRadiusXZ minus the caps above and below the water
					fVolume = 262095.88f; 
					// Cap above the water.
					fVolume -= (float)Math.PI * (((fRadiusXZ * 2.0f) - fUp) * fUp * fUp * 0.5f + fUp * fUp * fUp * 0.16666667f);
					fVolume -= (float)Math.PI * (((fRadiusXZ * 2.0f) - fDown) * fDown * fDown * 0.5f + fDown * fDown * fDown * 0.16666667f);
					
					// Base 4951.433 equals pi*39.7*39.7, the sphere's cross-section area.
					float fSurface = 0.0f;
					// PI * fRadiusXZ * fRadiusXZ
					fSurface = 4951.433f; 
					// Reductions for the parts above and below the water.
					fSurface -= (float)Math.PI * fUp * fUp * 0.25f;
					fSurface -= (float)Math.PI * fDown * fDown * 0.25f;
					// The volume is stretched back to the ellipsoid by 96.5/39.7.
					fVolume *= fRadiusYdivXZ;
					
					// The surface is scaled by the length of world up in the box frame with its Y
					// stretched.
					BeingTools.InvTransformNormal(sm_vrUWCSurfaceUp, Vector.Up, vBoxLeft, vBoxUp, vBoxForward);
					// Tilted boxes get a larger cross-section.
					fSurface *= BeingTools.GetVectorLength(sm_vrUWCSurfaceUp.fX, sm_vrUWCSurfaceUp.fY * fRadiusYdivXZ, sm_vrUWCSurfaceUp.fZ);
					
					// Uplift is minus gravity times density times submerged volume; the strongest
					// box's uplift is kept.
					sm_vrUWCTmpUpliftForce.Set(sm_vrUWCGravity);
					sm_vrUWCTmpUpliftForce.Mul(-fBoxDensityUpDown * fVolume);
					
					// Compared by squared length.
					if(sm_vrUWCTmpUpliftForce.Len2() > sm_vrUWCMaxUpliftForce.Len2())
						sm_vrUWCMaxUpliftForce.Set(sm_vrUWCTmpUpliftForce);
						
					// Relative velocity: box flow minus the body's own velocity.
					sm_vrUWCTmpCurrentForce.Set(vBoxForward);
					sm_vrUWCTmpCurrentForce.Mul(fBoxSpeed);
					sm_vrUWCTmpCurrentForce.Sub(sm_vrUWCVelocity);
					
					// Drag scales with relative speed and surface; horizontal axes use the box
					// density and vertical the up-down density.
					float fSpeed = sm_vrUWCTmpCurrentForce.Len();
					
					// Horizontal and vertical drag factors.
					float fLeftForwardCurrentFactor = 0.5f * fSpeed * fBoxDensity * fSurface;
					float fUpCurrentFactor = 0.5f * fSpeed * fBoxDensityUpDown * fSurface;
					
					sm_vrUWCTmpCurrentForce.fX *= fLeftForwardCurrentFactor;
					sm_vrUWCTmpCurrentForce.fY *= fUpCurrentFactor;
					sm_vrUWCTmpCurrentForce.fZ *= fLeftForwardCurrentFactor;

					// Each component is squared with its sign kept, so larger differences push
					// harder.
					sm_vrUWCTmpCurrentForce.fX *= Math.abs(sm_vrUWCTmpCurrentForce.fX);
					sm_vrUWCTmpCurrentForce.fY *= Math.abs(sm_vrUWCTmpCurrentForce.fY);
					sm_vrUWCTmpCurrentForce.fZ *= Math.abs(sm_vrUWCTmpCurrentForce.fZ);
					
					// Weighted by surface and summed across boxes.
					sm_vrUWCTmpCurrentForce.Mul(fSurface);
					sm_vrUWCMaxCurrentForce.Add(sm_vrUWCTmpCurrentForce);
					
					// The flow velocity is blended the same way: signed squares weighted by
					// surface.
					sm_vrUWCTmpCurrentVelocity.Set(vBoxForward);
					sm_vrUWCTmpCurrentVelocity.Mul(fBoxSpeed);
					// Signed squares, as above.
					sm_vrUWCTmpCurrentVelocity.fX *= Math.abs(sm_vrUWCTmpCurrentVelocity.fX);
					sm_vrUWCTmpCurrentVelocity.fY *= Math.abs(sm_vrUWCTmpCurrentVelocity.fY);
					sm_vrUWCTmpCurrentVelocity.fZ *= Math.abs(sm_vrUWCTmpCurrentVelocity.fZ);
					sm_vrUWCTmpCurrentVelocity.Mul(fSurface);
					sm_vrUWCMaxCurrentVelocity.Add(sm_vrUWCTmpCurrentVelocity);
					
					// Total wetted surface, used to average both sums.
					fMaxSurface += fSurface;
				}//if (!(fUp + fDown > fRadiusXZ * 2.0f) && fOrgUp < fInWaterCurrentDepth)
			}//for (int iBox = 0; iBox < aObjs.length; iBox++)
			
			// Dividing by total surface and then taking the signed square root per axis turns the
			// sums back into averages. Example: two equal boxes flowing at 100 and 0 along X give
			// sqrt(5000), about 70.7.
			if (fMaxSurface > 0)
				sm_vrUWCMaxCurrentForce.Mul(1.0f / fMaxSurface);
			float fCurrentAbs;

			// A zero component is left as is.
			fCurrentAbs = (float)Math.sqrt(Math.abs(sm_vrUWCMaxCurrentForce.fX));
			if(fCurrentAbs != 0.0f)
				sm_vrUWCMaxCurrentForce.fX /= fCurrentAbs;
			fCurrentAbs = (float)Math.sqrt(Math.abs(sm_vrUWCMaxCurrentForce.fY));
			if(fCurrentAbs != 0.0f)
				sm_vrUWCMaxCurrentForce.fY /= fCurrentAbs;
			fCurrentAbs = (float)Math.sqrt(Math.abs(sm_vrUWCMaxCurrentForce.fZ));
			if(fCurrentAbs != 0.0f)
				sm_vrUWCMaxCurrentForce.fZ /= fCurrentAbs;
			
			// The velocity sum is averaged and rooted the same way.
			if (fMaxSurface > 0)
				sm_vrUWCMaxCurrentVelocity.Mul(1.0f / fMaxSurface);
				
			fCurrentAbs = (float)Math.sqrt(Math.abs(sm_vrUWCMaxCurrentVelocity.fX));
			if(fCurrentAbs != 0.0f)
				sm_vrUWCMaxCurrentVelocity.fX /= fCurrentAbs;
			fCurrentAbs = (float)Math.sqrt(Math.abs(sm_vrUWCMaxCurrentVelocity.fY));
			if(fCurrentAbs != 0.0f)
				sm_vrUWCMaxCurrentVelocity.fY /= fCurrentAbs;
			fCurrentAbs = (float)Math.sqrt(Math.abs(sm_vrUWCMaxCurrentVelocity.fZ));
			if(fCurrentAbs != 0.0f)
				sm_vrUWCMaxCurrentVelocity.fZ /= fCurrentAbs;
		
			// force divided by creature mass
			sm_vrUWCForce.Set(sm_vrUWCMaxUpliftForce);
			// Velocity change is force times step size over the mass of 90 set in SetPhysicsType,
			// added to the body's current velocity.
			sm_vrUWCForce.Add(sm_vrUWCMaxCurrentForce);
			// 90 is the mass SetPhysicsType sets.
			sm_vrUWCForce.Mul(fStepSize / 90.0f);
			// Added to the current velocity.
			sm_vrUWCForce.Add(sm_vrUWCVelocity);

			// With a clutched whip in hand both the result velocity and the reported current
			// velocity drop to 10%.
			if (HasWhipInHands() && IsWhipClutched())
			{	sm_vrUWCForce.Mul(ONWHIP_WCMUL);
				sm_vrUWCMaxCurrentVelocity.Mul(ONWHIP_WCMUL);
			}//if (HasWhipInHands() && IsWhipClutched())
		
			// Overwrites the body's velocity directly rather than adding a force.
			ODE_BodySetLinearVel(iODEBody, sm_vrUWCForce);
			// Stored for UpdateMoveSpeed, the sound volume and the swim speed compensation.
			m_vWaterCurrentVelocity.Set(sm_vrUWCMaxCurrentVelocity);
		}//if (aObjs != null && aObjs.length > 0)
		else
			m_vWaterCurrentVelocity.Zero();
		
		
		// While swimming the walker may accelerate upward and uses air control 1; the earlier
		// factor is saved once and restored when swimming stops.
		if(m_bSwimInWaterCurrent)
		{	ODEWalk_EnableUpAcceleration(true);
			// Saved only if nothing is saved yet, so repeated frames do not store the swim value.
			if (m_fPrevAirControlFactor < 0.0f)
				m_fPrevAirControlFactor = ODEWalk_GetAirControlFactor();
			ODEWalk_SetAirControlFactor(s_fSwimAirControlFactor);
		}//if(m_bSwimInWaterCurrent)
		else
		{	ODEWalk_EnableUpAcceleration(false);
			// Restore only if a value was saved.
			if (m_fPrevAirControlFactor >= 0.0f)
			{	ODEWalk_SetAirControlFactor(m_fPrevAirControlFactor);
				m_fPrevAirControlFactor = -1.0f;
			}//if (m_fPrevAirControlFactor >= 0.0f)
		}//else
		
		// Begin hooks fire outermost first and end hooks innermost first.
		if (m_bInWaterCurrent && !bPrevInWaterCurrent)
			OnInWaterCurrentBegin();
		if (m_bSwimInWaterCurrent && !bPrevSwimInWaterCurrent)
			OnSwimInWaterCurrentBegin();
		if (m_bSinkingInWaterCurrent && !bPrevSinkingInWaterCurrent)
			OnSinkingInWaterCurrentBegin();
		// End hooks in the order sinking, swimming, in current.
		if (!m_bSinkingInWaterCurrent && bPrevSinkingInWaterCurrent)
			OnSinkingInWaterCurrentEnd();
		if (!m_bSwimInWaterCurrent && bPrevSwimInWaterCurrent)
			OnSwimInWaterCurrentEnd();
		if (!m_bInWaterCurrent && bPrevInWaterCurrent)
			OnInWaterCurrentEnd();	

		// Paired with the early return above.
		ProfileEnd(PROFILE_UpdateWaterCurrent);
	}//protected void UpdateWaterCurrent(float fStepSize)
	
	/**
	 * Eases the sound volume toward the target at 2 per second, then starts, adjusts or stops the
	 * looping sound.
	 */
	protected void UpdateWaterCurrentFX(float fDT)
	{	float fDestinyVolume = GetDestinyWaterCurrentVolume();
		
		// Owner-only, called from OnBeingsFrame.
		m_fWaterCurrentVolume = BeingTools.ComputeValue(m_fWaterCurrentVolume, fDestinyVolume, s_fWaterCurrentVolumeChgSpeed , fDT);
		UpdateWaterCurrentVolume();
	}//protected void UpdateWaterCurrentFX(float fDT)
	
	/**
	 * Target volume from the current's speed: 0 outside the current, halved when not swimming,
	 * then mapped over 50 to 500 by GetProportionalClamp to 0 to 1.
	 */
	protected float GetDestinyWaterCurrentVolume()
	{	float fWaterCurrentSpeed = 0.0f;
		if (m_bInWaterCurrent)
			fWaterCurrentSpeed = m_vWaterCurrentVelocity.Len();

		// Wading gives half the speed for the sound.
		if(!m_bSwimInWaterCurrent)
			fWaterCurrentSpeed *= 0.5f;
		// Clamped to 0 to 1.
		return BeingTools.GetProportionalClamp(0.0f, 1.0f, fWaterCurrentSpeed, s_fWaterCurrentMinSpeedForSound, s_fWaterCurrentMaxSpeedForSound);
	}//protected float GetDestinyWaterCurrentVolume()
	
	/**
	 * Any positive volume starts the loop if needed; zero volume stops it and clears the handle.
	 */
	protected void UpdateWaterCurrentVolume()
	{	if (m_fWaterCurrentVolume > 0.0f)
		{	if (m_iWaterCurrentSoundID < 0)
				m_iWaterCurrentSoundID = PlayWave(s_sWaterCurrentSoundName, true);
			// Volume updated every frame while playing.
			SetWaveVolume(m_iWaterCurrentSoundID, m_fWaterCurrentVolume);
		}//if (m_fWaterCurrentVolume > 0.0f)
		else if (m_iWaterCurrentSoundID >= 0)
		{	StopWave(m_iWaterCurrentSoundID);
			m_iWaterCurrentSoundID = -1;
		}//else if (m_iWaterCurrentSoundID >= 0)
	}//protected void UpdateWaterCurrentVolume()
	
	/**
	 * Overridable sinking parameters.
	 */
	public float GetTimeToStartSinking()
	{	return s_fTimeToStartSinking;
	}//public float GetTimeToStartSinking()
	
	public float GetSinkingDamageFraction()
	{	return s_fSinkingDamageFraction;
	}//public float GetSinkingDamageFraction()
	
	public float GetMinSinkingDamageFraction()
	{	return s_fMinSinkingDamageFraction;
	}//public float GetMinSinkingDamageFraction()
	
	/**
	 * While fully submerged, damage builds after 3 s and is applied in chunks larger than the
	 * minimum fraction. Example: max health 100 and fDT 0.02 add 0.16 per frame, so after 32
	 * frames 5.12 exceeds 5 and is applied.
	 */
	protected void UpdateSinking(float fDT)
	{	if (m_bSinkingInWaterCurrent)
		{	float fTimeToStartSinking = GetTimeToStartSinking();
			
			// The timer is capped at the threshold each frame, so only the excess of this frame
			// counts.
			m_fSinkingTime += fDT;
			// Damage is the excess time times the fraction times max health.
			if (m_fSinkingTime > fTimeToStartSinking)
			{	float fDamage = (m_fSinkingTime - fTimeToStartSinking) * GetSinkingDamageFraction() * fMaxHealth;
				float fMinDamage = GetMinSinkingDamageFraction() * fMaxHealth;
				// Capping keeps the damage rate constant while submerged.
				m_fSinkingTime = fTimeToStartSinking;
				
				// Pending damage carries over until it passes the minimum.
				m_fSinkingDamage += fDamage;
				// Applied with no instigator, no position and damage type 9, then cleared.
				if (m_fSinkingDamage > fMinDamage)
				{	TakeDamage(m_fSinkingDamage, 0.0f, null, null, null, -1, 9);
					m_fSinkingDamage = 0.0f;
				}//if (m_fSinkingDamage > fMinDamage)
			}//if (m_fSinkingTime > fTimeToStartSinking)
		}//if (m_bSinkingInWaterCurrent)
		else
		{	m_fSinkingDamage = 0.0f;
			// Out of the water, pending damage is dropped and the timer counts back toward zero at
			// real speed.
			m_fSinkingTime -= fDT;
			if (m_fSinkingTime < 0.0f)
				m_fSinkingTime = 0.0f;
		}//else
	}//protected void UpdateSinking(float fDT)
	
	/**
	 * Hook scaling fire force on kindling; the base applies no scaling.
	 */
	public float GetKindleFireForceMul()
	{	return 1.0f;
	}//public float GetKindleFireForceMul()
	
	/**
	 * The multiplied force goes to the base class.
	 */
	public void Kindle(float fFireForce, Vector vKindlePos, boolean bMakeDamage)
	{	super.Kindle(fFireForce * GetKindleFireForceMul(), vKindlePos, bMakeDamage);
	}//public void Kindle(float fFireForce, Vector vKindlePos, boolean bMakeDamage)
	
	/**
	 * A big splash needs the jump state; in a water current it means wading rather than swimming.
	 */
	public boolean IsBigSplash()
	{	if (!IsJumping())
			return false;
		
		// Inside a current the splash is big unless swimming.
		if (m_bInWaterCurrent)
			return !m_bSwimInWaterCurrent;
			
		// Outside currents the module water level is used; a negative level means none.
		float fWaterLevel = m_Module.GetWaterLevel();
		if (fWaterLevel < 0.0f)
			return false;

		// Big when the position is at or below the water level by less than 100.
		float fHeight = GetPositionVectorVolatile().fY;
		// Example: water at 50, creature at 0 gives a big splash; at -60 it does not.
		if (fHeight <= fWaterLevel && fHeight > fWaterLevel - 100.0f)
			return true;
		return false;
	}//public boolean IsBigSplash()

	/** Replication */
	boolean repl_bJump = false;
	/**
	 * Before replication the owner publishes whether its wanted state is jump state 11, which
	 * UpdateMoveState on remote copies reads.
	 */
	public void OnReplicatePrepare()
	{	super.OnReplicatePrepare();
		if (GetNetIsOwner())
		{	repl_bJump = (m_iSpeedState == 11);
		}//if (GetNetIsOwner())
	}//public void OnReplicatePrepare()
	
	/** Save and Load */
	//------------------------------------------------------------------------------------------------------
	public void SGSaveChunk(FileChunk cFCParent)
	{	FileChunk.Log("[Creature.SGSaveChunk]\n");
		// Chunk 1122 wraps this class's data; SGLoadChunk reads it back in exactly this order, so
		// fields may only be added or moved in both methods together.
		FileChunk cFC = NewChunk(1122, cFCParent);
		// Base data goes inside this chunk, before the class's own fields.
		super.SGSaveChunk(cFC);
		// Machine state is saved first, then idle timing and the root animation node.
		m_cMoveStateMashine.SGSave(cFC);
		
		cFC.SaveFloat(m_fMinTimeToPlayIdle);
		cFC.SaveFloat(m_fMaxTimeToPlayIdle);
		cFC.SaveFloat(m_fTimeToPlayIdle);
		cFC.SaveInt(m_iIdleIdxToPlay);
		// Writes the parent type byte and then the node.
		SGSaveAnimNode(cFC, m_cRootAnimNode);
		
		// Movement, direction, water and toggle state follow; held inputs and sound handles are
		// not saved.
		cFC.SaveBool(m_bCanMove);
		cFC.SaveInt(m_iSpeedState);
		cFC.SaveVector(m_vLocalSpeed);
		cFC.SaveVector(m_vGlobalSpeed);
		cFC.SaveVector(m_vLocalWantedSpeed);
		cFC.SaveVector(m_vGlobalWantedSpeed);
		cFC.SaveFloat(m_fLastJumpTime);
		cFC.SaveFloat(m_fFlyDuration);
		cFC.SaveFloat(m_fLastKickTime);
		cFC.SaveBool(m_bIsBeingSynchronisedWithLookDir);
		cFC.SaveInt(m_iLookRotationSign);
		cFC.SaveInt(m_iWantedLookRotationSign);
		cFC.SaveVector(m_vWaterCurrentVelocity);
		cFC.SaveVector(m_vLocalWaterCurrentVelocity);
		cFC.SaveVector(m_vWaterCurrentSurfacePoint);
		cFC.SaveVector(m_vWaterCurrentSurfaceNormal);
		cFC.SaveBool(m_bInWaterCurrent);
		cFC.SaveBool(m_bSwimInWaterCurrent);
		cFC.SaveBool(m_bSinkingInWaterCurrent);
		cFC.SaveBool(m_bEnableFXRingsOnWaterCurrent);
		cFC.SaveFloat(m_fPrevAirControlFactor);
		cFC.SaveFloat(m_fSinkingTime);
		cFC.SaveFloat(m_fSinkingDamage);
		cFC.SaveInt(m_iPrevODEWalkFlyState);
		cFC.SaveBool(m_bToggleDuck);
		cFC.SaveBool(m_bToggleWalk);
		cFC.SaveBool(m_bToggleRun);
		cFC.SaveFloat(m_fMaxDirVertFreedom);
		cFC.SaveFloat(m_fMinDirVertFreedom);
		cFC.SaveFloat(m_fMaxDirHorzFreedom);
		cFC.SaveFloat(m_fMinDirHorzFreedom);
		cFC.SaveBool(m_bAnimUserIDsInited);
		// The chunk object is released after writing.
		cFC.delete();
	}//public void SGSaveChunk(FileChunk cFCParent)
	
	/**
	 * Reads the chunk written by SGSaveChunk; if its ID is not 1122 nothing is loaded, but the
	 * chunk is still deleted.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{	FileChunk.Log("[Creature.SGLoadChunk]\n");
		// Loaded from the parent chunk.
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// All reads must match the save order field for field.
		if (cFC.GetID() == 1122)
		{	super.SGLoadChunk(cFC);
			// The root animation node must already exist, created by InitMoveAnimationNodes,
			// because SGLoadAnimNode loads into it.
			m_cMoveStateMashine.SGLoad(cFC);
			m_fMinTimeToPlayIdle = cFC.LoadFloat();
			m_fMaxTimeToPlayIdle = cFC.LoadFloat();
			m_fTimeToPlayIdle = cFC.LoadFloat();
			m_iIdleIdxToPlay = cFC.LoadInt();
			// Reads the parent type byte before the node data.
			SGLoadAnimNode(cFC, m_cRootAnimNode);

			m_bCanMove = cFC.LoadBool();
			m_iSpeedState = cFC.LoadInt();
			cFC.LoadVector(m_vLocalSpeed);
			cFC.LoadVector(m_vGlobalSpeed);
			cFC.LoadVector(m_vLocalWantedSpeed);
			cFC.LoadVector(m_vGlobalWantedSpeed);
			m_fLastJumpTime = cFC.LoadFloat();
			m_fFlyDuration = cFC.LoadFloat();
			m_fLastKickTime = cFC.LoadFloat();
			m_bIsBeingSynchronisedWithLookDir = cFC.LoadBool();
			m_iLookRotationSign = cFC.LoadInt();
			m_iWantedLookRotationSign = cFC.LoadInt();
			cFC.LoadVector(m_vWaterCurrentVelocity);
			cFC.LoadVector(m_vLocalWaterCurrentVelocity);
			cFC.LoadVector(m_vWaterCurrentSurfacePoint);
			cFC.LoadVector(m_vWaterCurrentSurfaceNormal);
			m_bInWaterCurrent = cFC.LoadBool();
			m_bSwimInWaterCurrent = cFC.LoadBool();
			m_bSinkingInWaterCurrent = cFC.LoadBool();
			m_bEnableFXRingsOnWaterCurrent = cFC.LoadBool();
			m_fPrevAirControlFactor = cFC.LoadFloat();
			m_fSinkingTime = cFC.LoadFloat();
			m_fSinkingDamage = cFC.LoadFloat();
			m_iPrevODEWalkFlyState = cFC.LoadInt();
			m_bToggleDuck = cFC.LoadBool();
			m_bToggleWalk = cFC.LoadBool();
			m_bToggleRun = cFC.LoadBool();			
			m_fMaxDirVertFreedom = cFC.LoadFloat();
			m_fMinDirVertFreedom = cFC.LoadFloat();
			m_fMaxDirHorzFreedom = cFC.LoadFloat();
			m_fMinDirHorzFreedom = cFC.LoadFloat();
			m_bAnimUserIDsInited = cFC.LoadBool();
		}//if (cFC.GetID() == 1122)
		// Deleted on both paths.
		cFC.delete();
	}//public void SGLoadChunk(FileChunk cParentFC)
	
	/**
	 * After loading, stops any running water sound and zeroes its volume so UpdateWaterCurrentFX
	 * can ramp it again from the loaded water state.
	 */
	public void SGUpdate()
	{	FileChunk.Log("[Creature.SGUpdate]\n");
		// The handle is not saved, so a leftover sound is stopped and the handle cleared.
		if (m_iWaterCurrentSoundID >= 0)
		{	StopWave(m_iWaterCurrentSoundID);
			m_iWaterCurrentSoundID = -1;
		}//if (m_iWaterCurrentSoundID >= 0)
		// Volume restarts from zero.
		m_fWaterCurrentVolume = 0.0f;				
		// The water FX generator gets its own post-load update when it exists.
		if (m_cFXWaterGenerator!=null)
			m_cFXWaterGenerator.SGUpdate();
			
		// Base class runs last.
		super.SGUpdate();
	}//public void SGUpdate()
	
}//class Creature extends Being implements IControlledCreature
