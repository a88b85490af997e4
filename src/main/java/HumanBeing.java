/**
 * Extends a triggered being with three ways of interacting with the world: riding a horse, manning
 * a stationary cannon and carrying a physics object. Movement, animation, look limits and trigger
 * input are routed through whichever of these is active. Riding lives in m_cHorse
 * (MountHorse/DismountHorse) and cannon use in m_cCannon (GetIn/GetOut on a seat). Carrying lives
 * in m_cCarriedObject, set by CarryObject then OnCarryObject and released by ThrowCarriedObject or
 * PutAwayCarriedObject through OnThrowCarriedObject. In network games the authority copies these
 * references into repl_ fields, and clients reconcile to them on resolve by leaving old mounts
 * before entering new ones. Many methods share static scratch vectors, so their contents are
 * meaningful only within one call.
 */
public class HumanBeing extends BeingTriggered implements IControlledHuman
 {
	/**
	 * Non-null exactly while riding; assigned at the end of MountHorse after the horse is told,
	 * and cleared in DismountHorse after the horse is told.
	 */
	Horse m_cHorse = null;
	public boolean IsRidingHorse() { if (m_cHorse != null) return true; else return false; }
	public Horse GetHorse() { return m_cHorse; }

	/**
	 * Set in GetIn when the occupied seat belongs to a StationaryCannon, and cleared in GetOut
	 * when leaving that same cannon.
	 */
	StationaryCannon m_cCannon = null;
	public boolean IsUsingCannon() { if (m_cCannon != null) return true; else return false; }
	public StationaryCannon GetCannon() { return m_cCannon; }

	static int sm_nReferences = -1;

	/**
	 * Carry limits: CheckIfCanCarry and CarryObject compare scaled extents per axis with the size,
	 * and CheckIfCanCarry rejects anything heavier than the max mass. The heavy mass only decides
	 * whether pick-up and release speech plays.
	 */
	protected static final float s_fMaxCarrySize = 130.0f;
	protected static final float s_fMaxCarryMass = 75.0f;
	protected static final float s_fHeavyCarryMass = 20.0f;

	/**
	 * Written only by OnCarryObject and cleared only at the end of OnThrowCarriedObject, so
	 * IsCarrying reflects the logical carry state even when the physics side disagrees (see
	 * OnODEPreStep).
	 */
	public ControlObject m_cCarriedObject = null;
	/**
	 * Carried object's offset and axes in the carrier's frame, computed by CarryObject and handed
	 * to ODEWalk on pick-up and again on every owner pre-step; also saved and loaded.
	 */
	final protected Vector m_vCarriedPosition = new Vector();
	final protected Vector m_vCarriedForward = new Vector();
	final protected Vector m_vCarriedLeft = new Vector();
	final protected Vector m_vCarriedUp = new Vector();
	// Stored carried object values
	protected float m_fCarriedObjectDamageThreshold = 0.0f;
	/**
	 * Damage settings of a carried ActorSinglePhysics, captured in OnCarryObject before they are
	 * neutralised and written back in OnThrowCarriedObject.
	 */
	protected float m_fCarriedObjectCollisionHorizDamageMul = 0.0f;
	protected float m_fCarriedObjectCollisionHorizDamageSpeedThreshold = 0.0f;
	protected float m_fCarriedObjectCollisionVertDamageMul = 0.0f;
	protected float m_fCarriedObjectCollisionVertDamageSpeedThreshold = 0.0f;

	/**
	 * Horse look range is ±210 degrees (90 plus 120 on each side), returned unchanged by the
	 * horizontal freedom getters while riding.
	 */
	protected static float s_fHorseMaxHorzLookDirFreedom = 90.0f + 120.0f;
	protected static float s_fHorseMinHorzLookDirFreedom = -90.0f - 120.0f;

	/**
	 * Cannon limits: the look values widen the cannon's own angle range, and the wanted values cap
	 * how far the look can stray from the cannon's last angle; see the GetMax/MinWantedCannon
	 * methods.
	 */
	protected static float s_fCannonMaxHorzLookDirFreedom = 15.0f;
	protected static float s_fCannonMaxHorzWantedDirFreedom = 45.0f;
	protected static float s_fCannonMinHorzLookDirFreedom = -15.0f;
	protected static float s_fCannonMinHorzWantedDirFreedom = -45.0f;

	protected static float s_fCannonMaxVertLookDirFreedom = 15.0f;
	protected static float s_fCannonMaxVertWantedDirFreedom = 45.0f;
	protected static float s_fCannonMinVertLookDirFreedom = -15.0f;
	protected static float s_fCannonMinVertWantedDirFreedom = -45.0f;

	/**
	 * One entry per hand index 0 and 1; AttackState and GetAttackState ignore any other index, and
	 * ClearInputState resets both.
	 */
	protected boolean[] m_abAttackHandState = new boolean[2];

	/**
	 * Code returned by GetAnimNodeParentType for nodes parented to the horse's root node and
	 * turned back into that node by GetAnimNodeParent.
	 */
	protected static final byte _HORSE_ROOT_ANIM_NODE_PARENT = 1;

	/**
	 * Net authority runs the full leave sequence so the change replicates; a client only drops its
	 * carried object locally. Any horse or cannon still held is then released directly, so the
	 * base destroy never sees a mounted being.
	 */
	public void OnDestroy()
	{
		if (IsNetGame())
		{
			if (IsRoleAuthority())
			{
				ForceLeaveAll();
			}
			else
			{
				ForcePutAwayCarriedObjectNetClient();
			}
		}

		if (m_cHorse != null) ForceDismountHorse();
		if (m_cCannon != null) ForceLeaveCannon();
		super.OnDestroy();
	}

	public void Clear()
	{
		super.Clear();
	}

	public void Reset()
	{
		super.Reset();
	}

	public void ClearInputState(boolean bClearSaved)
	{
		super.ClearInputState(bClearSaved);
		m_abAttackHandState[0] = false;
		m_abAttackHandState[1] = false;
	}

	/**
	 * While mounted the rider does not run its own move logic: the speed is refreshed, and then
	 * the speed and animation speed states are copied from the horse so both play matching gaits.
	 */
	void UpdateMoveState(float fDT)
	{
		if (IsRidingHorse())
		{
			UpdateMoveSpeed();
			m_iSpeedState = m_cHorse.m_iSpeedState;
			m_iAnimSpeedState = m_cHorse.m_iAnimSpeedState;
		}
		else
		{
			super.UpdateMoveState(fDT);
		}
	}

	public boolean CanUseMoveAnimInstadJump()
	{
		if (IsRidingHorse())
		{
			return false;
		}
		else
		{
			return super.CanUseMoveAnimInstadJump();
		}
	}

	/**
	 * The rider mirrors the horse's state machine field by field (state, destination, timing,
	 * morph, loop and sync flags), so both animations advance in lockstep.
	 */
	protected void UpdateMoveStateMashine(float fDT)
	{
		if (IsRidingHorse())
		{
			// Sync human state machine with horse state machine
			m_cMoveStateMashine.SetCurrentState(m_cHorse.m_cMoveStateMashine.GetCurrentState());
			m_cMoveStateMashine.SetDestState(m_cHorse.m_cMoveStateMashine.GetDestState());
			// The animation id is looked up through the rider's own mapping rather than copied,
			// and this must follow the state copies above because it reads the state machine just
			// updated.
			m_cMoveStateMashine.m_iAnimID0 = GetAnimationWholeIDForStateMashine(m_cMoveStateMashine);
			m_cMoveStateMashine.m_fTime0 = m_cHorse.m_cMoveStateMashine.m_fTime0;
			m_cMoveStateMashine.m_fPlayTime = m_cHorse.m_cMoveStateMashine.m_fPlayTime;
			m_cMoveStateMashine.m_fDuration = m_cHorse.m_cMoveStateMashine.m_fDuration;
			m_cMoveStateMashine.m_fMorphTime = m_cHorse.m_cMoveStateMashine.m_fMorphTime;
			m_cMoveStateMashine.m_bLooped = m_cHorse.m_cMoveStateMashine.m_bLooped;
			m_cMoveStateMashine.m_bSyncWithPrev = m_cHorse.m_cMoveStateMashine.m_bSyncWithPrev;
			m_cMoveStateMashine.m_fCurrentTime = m_cHorse.m_cMoveStateMashine.m_fCurrentTime;
			m_cMoveStateMashine.m_fCurrentDeltaTime = m_cHorse.m_cMoveStateMashine.m_fCurrentDeltaTime;
		}
		else
		{
			super.UpdateMoveStateMashine(fDT);
		}
	}

	/**
	 * Mounted riders hang their root animation node under the horse's root node, which keeps rider
	 * animation in the horse's frame.
	 */
	protected AnimationNode GetRootAnimationNodeParent()
	{
		if (IsRidingHorse()) return m_cHorse.m_cRootAnimNode;
		return super.GetRootAnimationNodeParent();
	}

	protected byte GetAnimNodeParentType(AnimationNode cNode)
	{
		if (IsRidingHorse() && (cNode.GetParent() == m_cHorse.m_cRootAnimNode))
		{
			return _HORSE_ROOT_ANIM_NODE_PARENT;
		}
		return super.GetAnimNodeParentType(cNode);
	}

	/**
	 * Reverse of GetAnimNodeParentType; type 1 resolves to null once the being is no longer
	 * riding, e.g. after a dismount.
	 */
	protected AnimationNode GetAnimNodeParent(byte iType)
	{
		if (iType == _HORSE_ROOT_ANIM_NODE_PARENT)
		{
			return IsRidingHorse() ? m_cHorse.m_cRootAnimNode : null;
		}
		return super.GetAnimNodeParent(iType);
	}

	public int GetModeState()
	{
		if (IsRidingHorse()) return m_cHorse.GetModeState();
		return super.GetModeState();
	}

	public boolean CanExecuteHorseAction(int iAction)
	{
		return true;
	}


	/**
	 * Manning a cannon suppresses touched-item checks entirely.
	 */
	public boolean CanCheckTouchedItems()
	{
		if (IsUsingCannon()) return false;
		return super.CanCheckTouchedItems();
	}

	public boolean m_bSquintRotationOnHorse = true;

	/**
	 * Returns 0 when m_bSquintRotationOnHorse is off; otherwise the value comes from
	 * GetSquintProportional(1, 0).
	 */
	public float GetHorseRotationFactor()
	{
		if (!m_bSquintRotationOnHorse) return 0.0f;
		return GetSquintProportional(1.0f, 0.0f);
	}

	/**
	 * The base class is always updated, and the horse too only while riding, so enabling or
	 * disabling movement reaches both.
	 */
	void EnablePlayerMove(boolean bEnable)
	{
		super.EnablePlayerMove(bEnable);
		if (!IsRidingHorse()) return;
		m_cHorse.EnablePlayerMove(bEnable);
	}

	public void ForceStop()
	{
		super.ForceStop();
		if (!IsRidingHorse()) return;
		m_cHorse.ForceStop();
	}

	void ForceMountHorse(Horse cHorse)
	{
		MountHorse(cHorse);
	}

	/**
	 * A dead horse is refused, and an existing mount is dismounted first. Attaching with world
	 * position kept and then zeroing the local position puts the rider on the horse's origin.
	 * Direction and both look directions are aligned to the horse's forward, look sync is turned
	 * off and physics type 0 is set. The horse is notified before m_cHorse is assigned, and
	 * RefreshController runs last so it sees the riding state.
	 */
	void MountHorse(Horse cHorse)
	{
		if (cHorse.IsDead()) return;
		if (m_cHorse != null)
		{
			DismountHorse();
		}
		ResetController();
		AttachAsChildToAndKeepWorldPos(cHorse);
		SetPosition(0, 0, 0);
		SetDir(cHorse.GetForwardVectorVolatile());
		SetBeingWantedLookDir(cHorse.GetForwardVectorVolatile());
		SetBeingLookDir(cHorse.GetForwardVectorVolatile());
		SetSynchroBeingWihtLookDir(false);
		SetPhysicsType(0);
		cHorse.HorsemanMounted(this);
		m_cHorse = cHorse;
		RefreshController();
		m_bRefreshMoveAnimation = true;
	}

	void ForceDismountHorse()
	{
		DismountHorse();
	}

	/**
	 * Share of the horse's linear velocity added to the rider on dismount: 0.35 normally, 0 in net
	 * games (no carry-over), 1.0 when the rider is dead.
	 */
	public float m_fHorseVelMul = .35f;
	public float m_fNetHorseVelMul = .0f;
	public float m_fDeadHorseVelMul = 1.0f;

	/**
	 * Static scratch vectors for the dismount computations, shared by every instance; they hold
	 * nothing between calls.
	 */
	private static final Vector sm_vrDHPosition = new Vector();
	private static final Vector sm_vrDHForward = new Vector();
	private static final Vector sm_vrDHUp = new Vector();
	private static final Vector sm_vrDHLeft = new Vector();
	private static final Vector sm_vrDHVelocity = new Vector();
	private static final Vector sm_vrDHHorseVelocity = new Vector();
	private static final Vector sm_vrDHStart = new Vector();
	private static final Vector sm_vrDHEnd = new Vector();
	private static final Vector sm_vrDHDir = new Vector();
	private static final Vector sm_vrDHTraceStart = new Vector();
	private static final Vector sm_vrDHTraceEnd = new Vector();
	private static final Vector sm_vrDHTraceForward = new Vector();
	private static final Vector sm_vrDHTraceUp = new Vector();
	private static final Vector sm_vrDHTraceLeft = new Vector();
	private static final Vector sm_vrDHTraceNormal = new Vector();
	private static final Vector sm_vrDHTraceFinalEnd = new Vector();
	private static final Vector sm_vrDHTraceFinalNormal = new Vector();

	/**
	 * Dismount probe geometry in the rider's local frame: traces start 100 units up, candidates
	 * are tried in array order and the first that passes wins. The order is five at x +100, five
	 * at x -100 (z 0, 50, -50, -100, -150), then five along z -200.
	 */
	protected static final float s_fDHHeight = 200.0f;
	protected static final float s_fDHRadius = 50.0f;
	protected static final float s_fDHTraceRadius = 25.0f;
	protected static final int s_iDHTraceCount = 6;
	protected static final Vector s_vDHShiftStart = new Vector(0.0f, 100.0f, 0.0f);
	protected static final Vector[] s_avDHShiftEnd = {
		new Vector(100.0f, 100.0f, 0.0f),
		new Vector(100.0f, 100.0f, 50.0f),
		new Vector(100.0f, 100.0f, -50.0f),
		new Vector(100.0f, 100.0f, -100.0f),
		new Vector(100.0f, 100.0f, -150.0f),

		new Vector(-100.0f, 100.0f, 0.0f),
		new Vector(-100.0f, 100.0f, 50.0f),
		new Vector(-100.0f, 100.0f, -50.0f),
		new Vector(-100.0f, 100.0f, -100.0f),
		new Vector(-100.0f, 100.0f, -150.0f),

		new Vector(100.0f, 100.0f, -200.0f),
		new Vector(50.0f, 100.0f, -200.0f),
		new Vector(0.0f, 100.0f, -200.0f),
		new Vector(-50.0f, 100.0f, -200.0f),
		new Vector(-100.0f, 100.0f, -200.0f)
	};

	/**
	 * For each candidate, a horizontal sweep of radius 25 runs from the raised start to the
	 * candidate pushed 50 further in 2D. If that sweep is clear, a 200-unit downward sweep follows
	 * from the candidate. No hit there takes only the candidate's X and Z; a hit whose normal is
	 * walkable takes the trace end lifted by the normal's 2D length times 50. If no candidate
	 * passes, the current position is kept.
	 */
	protected void ComputeDismoutHorsePoistion()
	{
		GetPosition(sm_vrDHPosition);
		GetForwardVector(sm_vrDHForward);
		GetUpVector(sm_vrDHUp);
		GetLeftVector(sm_vrDHLeft);
		
		// Set appropriate state to horse's body (avoid trace collision against itself)
		boolean bIsHorseCollisionSetFlag = m_cHorse.IsSetFlag(1);
		// Horse flag 1 is cleared for the traces and restored afterwards only if it was set
		// before.
		m_cHorse.ClearFlag(1);

		float fMaxDegToWalk = ODEWalk_GetMaxGroundDEGToWalk();
		// Walkability threshold as a normal's Y component, e.g. a 45-degree limit gives about
		// 0.707, so a hit normal with Y 0.8 is accepted and one with Y 0.5 is rejected.
		float fMinYToWalk = (float) Math.cos(Math.toRadians(fMaxDegToWalk));

		for (int i = 0; i < s_avDHShiftEnd.length; i++)
		{
			// The start is rebuilt every iteration because a passing horizontal sweep overwrites
			// sm_vrDHStart for the downward trace.
			BeingTools.InvTransformCoord(sm_vrDHStart, s_vDHShiftStart, sm_vrDHLeft, sm_vrDHUp, sm_vrDHForward, sm_vrDHPosition);
			BeingTools.InvTransformCoord(sm_vrDHEnd, s_avDHShiftEnd[i], sm_vrDHLeft, sm_vrDHUp, sm_vrDHForward, sm_vrDHPosition);
			sm_vrDHDir.Set(sm_vrDHEnd);
			sm_vrDHDir.Sub(sm_vrDHStart);
			BeingTools.SetVectorLength2D(sm_vrDHDir, s_fDHRadius);
			sm_vrDHEnd.Add(sm_vrDHDir);
			if (TraceForCollision(sm_vrDHStart, sm_vrDHEnd, s_fDHTraceRadius, s_iDHTraceCount, this) == null)
			{
				BeingTools.InvTransformCoord(sm_vrDHEnd, s_avDHShiftEnd[i], sm_vrDHLeft, sm_vrDHUp, sm_vrDHForward, sm_vrDHPosition);
				sm_vrDHStart.Set(sm_vrDHEnd);
				sm_vrDHEnd.fY -= s_fDHHeight;
				Collision stCollision = TraceForCollision(sm_vrDHStart, sm_vrDHEnd, s_fDHTraceRadius, s_iDHTraceCount, this);
				if (stCollision == null)
				{
					sm_vrDHPosition.fX = sm_vrDHEnd.fX;
					sm_vrDHPosition.fZ = sm_vrDHEnd.fZ;
					break;
				}
				else
				{
					if (!(stCollision.vNormal.fY < fMinYToWalk))
					{
						sm_vrDHPosition.Set(sm_vrDHEnd);
						// Lift is the normal's horizontal length times 50: flat ground (0,1,0)
						// adds nothing, and a normal with 2D length 0.6 adds 30 units up.
						sm_vrDHPosition.Add(Vector.Up.MulStatic(BeingTools.GetVectorLength2D(stCollision.vNormal) * s_fDHRadius));
						break;
					}
				}
			}
		}

		// Set back horse's body state
		if (bIsHorseCollisionSetFlag) m_cHorse.SetFlag(1);

		SetPosition(sm_vrDHPosition);
	}

	/**
	 * Only applies when both ODE bodies exist and the working physics type is 3. The rider's new
	 * velocity is its own plus the scaled horse velocity, and the scaled part is also handed to
	 * the walker as additional velocity. Example: a horse at (1000,0,0) with multiplier 0.35 adds
	 * (350,0,0).
	 */
	protected void ComputeDismountHorseVelocity()
	{
		int iHorseODEBody = m_cHorse.GetODEBody();
		int iODEBody = GetODEBody();
		if ((iHorseODEBody != 0) &&
			(iODEBody != 0) &&
			(GetWorkingPhysicsType() == 3))
		{
			float fHorseVelMul = IsNetGame() ? m_fNetHorseVelMul : m_fHorseVelMul;
			ODE_BodyGetLinearVel(iODEBody, sm_vrDHVelocity);
			m_cHorse.ODE_BodyGetLinearVel(iHorseODEBody, sm_vrDHHorseVelocity);
			sm_vrDHHorseVelocity.Mul(fHorseVelMul);
			sm_vrDHVelocity.Add(sm_vrDHHorseVelocity);
			ODEWalk_AddAdditionalLinVel(sm_vrDHHorseVelocity);
			ODE_BodySetLinearVel(iODEBody, sm_vrDHVelocity);
		}
	}

	/**
	 * Dead-rider variant: there is no physics-type check, the full horse velocity is added, and
	 * the result is applied to all bodies connected to the rider's body.
	 */
	protected void ComputeDismountHorseVelocityDead()
	{
		int iHorseODEBody = m_cHorse.GetODEBody();
		int iODEBody = GetODEBody();
		if ((iHorseODEBody != 0) &&
			(iODEBody != 0))
		{
			float fHorseVelMul = m_fDeadHorseVelMul;
			ODE_BodyGetLinearVel(iODEBody, sm_vrDHVelocity);
			m_cHorse.ODE_BodyGetLinearVel(iHorseODEBody, sm_vrDHHorseVelocity);
			sm_vrDHHorseVelocity.Mul(fHorseVelMul);
			sm_vrDHVelocity.Add(sm_vrDHHorseVelocity);
			ODE_BodySetLinearVelAllConnected(iODEBody, sm_vrDHVelocity);
		}
	}

	/**
	 * Without a horse this only logs. The rider is detached first with world position kept. A
	 * living rider gets physics, look sync and a restarted state machine before the position and
	 * then the velocity are computed, since the velocity code needs the rider's ODE body. A dead
	 * rider only inherits velocity. The horse is told, the reference is cleared and the controller
	 * is refreshed last.
	 */
	void DismountHorse()
	{
		if (m_cHorse == null)
		{
			CrashLogError("Cant dismount cause no horse...");
			return;
		}
		DetachFromParentAndKeepWorldPos();
		if (!IsDead())
		{
			SetupPhysics();
			SetSynchroBeingWihtLookDir(true);
			StartMoveStateMashine();
			m_bRefreshMoveAnimation = true;
			ComputeDismoutHorsePoistion();
			ComputeDismountHorseVelocity();
		}
		else
		{
			ComputeDismountHorseVelocityDead();
		}
		m_cHorse.HorsemanDismounted();
		m_cHorse = null;
		RefreshController();
	}

	public boolean m_bCanHorseCheckObstacle = true;
	public void SetHorseCheckOstacle(boolean bCan) { m_bCanHorseCheckObstacle = bCan; }
	public boolean CanHorseCheckObstacle() { return m_bCanHorseCheckObstacle; }

	public final SoundBuffer m_cSBJumpInWater = new SoundBuffer("Data/Sounds/WaterSplash.ogg", 0, .5f);
	/**
	 * The splash plays only if the being enters the water while in a jump speed state; the owning
	 * side also puts down anything carried.
	 */
	public void OnInWaterCurrentBegin()
	{
		super.OnInWaterCurrentBegin();
		int iSpeed = GetSpeedState();
		if (EBeingSpeedStates.IsJump(iSpeed))
		{
			m_cSBJumpInWater.PlaySound(this);
		}

		if (GetNetIsOwner()) if (IsCarrying()) ExecutePutAwayCarriedObject();
	}

	public void OnSinkingInWaterCurrentEnd()
	{
		super.OnSinkingInWaterCurrentEnd();
		// Speech 18 plays only if sinking lasted at least the time needed to start sinking.
		if (m_fSinkingTime >= GetTimeToStartSinking()) PlayBeingSpeech(18, 0);
	}

	/**
	 * Set by both speed setters below.
	 */
	boolean m_bSpeedChanged = false;
	public void SetForwardSpeed(float fForwardSpeed)
	{
		super.SetForwardSpeed(fForwardSpeed);
		m_bSpeedChanged = true;
	}

	public void SetSideSpeed(float fSideSpeed)
	{
		super.SetSideSpeed(fSideSpeed);
		m_bSpeedChanged = true;
	}

	/**
	 * Each active mode narrows which triggers may act. On a cannon only the cannon can. On a horse
	 * only the horse can, except actions 37, 38, 39 and 10. While carrying only the carried object
	 * can, except action 37. The remaining checks are left to the base class.
	 */
	public boolean CanInvokeAction(TriggerObject cTrigger, int nAction)
	{
		if (IsUsingCannon() && (cTrigger != m_cCannon)) return false;
		if (IsRidingHorse() && (cTrigger != m_cHorse) &&
			 (nAction != 37) &&
			 (nAction != 38) &&
			 (nAction != 39) &&
			 (nAction != 10)) return false;
		if (IsCarrying() && (cTrigger != m_cCarriedObject) && (nAction != 37)) return false;
		return super.CanInvokeAction(cTrigger, nAction);
	}

	/**
	 * Priority: carrying always means putting the object down. Then, with no active trigger,
	 * leaving a vehicle, the horse (action 20) or the cannon (action 28). A being on a cannon
	 * never reaches the base trigger handling, even with an active trigger.
	 */
	public void ExecuteTrigger()
	{
		if (!m_bCanMove) return;
		if (IsCarrying())
		{
			ExecutePutAwayCarriedObject();
			return;
		}
		if (GetActiveTrigger() == null)
		{
			if (m_cVehicle != null)
			{
				m_cVehicle.ActorGetOut(this);
				return;
			}
			if (IsRidingHorse())
			{
				m_cHorse.Execute(this, 20);
				return;
			}
			else if (IsUsingCannon())
			{
				m_cCannon.Execute(this, 28);
				return;
			}
		}
		if (!IsUsingCannon())
		{
			super.ExecuteTrigger();
		}
	}

	/**
	 * Action 3 on the carried object means put away; ExecuteThrowCarriedObject falls back to it.
	 */
	public void ExecutePutAwayCarriedObject()
	{
		if (IsCarrying())
		{
			((TriggerObject)m_cCarriedObject).Execute(this, 3);
		}
	}

	public void ExecuteThrowCarriedObject()
	{
		if (IsCarrying())
		{
			int nExecuteAction = 2;
			// A LawmanASP flagged bNoThrowing is put away (action 3) instead of thrown (action 2).
			if ((m_cCarriedObject instanceof LawmanASP) && ((LawmanASP)m_cCarriedObject).bNoThrowing)
			{
				nExecuteAction = 3;
			}

			((TriggerObject)m_cCarriedObject).Execute(this, nExecuteAction);
		}
	}

	/**
	 * Releases everything in a fixed order: carried object, vehicle, horse (action 20), cannon
	 * (action 28).
	 */
	public void ForceLeaveAll()
	{
		if (IsCarrying()) ExecutePutAwayCarriedObject();
		if (m_cVehicle != null) m_cVehicle.ActorGetOut(this);
		if (IsRidingHorse())
		{
			m_cHorse.Execute(this, 20);
		}
		if (IsUsingCannon())
		{
			m_cCannon.Execute(this, 28);
		}
	}

	public boolean CanSetJumpState()
	{
		if (m_cVehicle != null) return false;
		return super.CanSetJumpState();
	}

	/**
	 * Capped both by the cannon's max vertical angle plus 15 and by 45 above its last angle.
	 * Example: max 30 and last 10 give min(45, 55) = 45.
	 */
	protected float GetMaxWantedCannonVertFreedom()
	{
		CannonController cController = (CannonController)m_cCannon.GetCannon();
		float fMaxVertFreedom = s_fCannonMaxVertWantedDirFreedom + cController.m_fLastVertAngle;
		return Math.min(cController.m_fMaxVAngle + s_fCannonMaxVertLookDirFreedom, fMaxVertFreedom);
	}

	protected float GetMinWantedCannonVertFreedom()
	{
		CannonController cController = (CannonController)m_cCannon.GetCannon();
		float fMinVertFreedom = s_fCannonMinVertWantedDirFreedom + cController.m_fLastVertAngle;
		return Math.max(cController.m_fMinVAngle + s_fCannonMinVertLookDirFreedom, fMinVertFreedom);
	}

	/**
	 * A cannon with a max horizontal angle of 180 or more rotates fully, so only the fixed ±45 cap
	 * applies. Otherwise the room left is the max angle plus 15 minus the last angle, capped at
	 * 45; e.g. max 60 and last 50 give 75 - 50 = 25.
	 */
	protected float GetMaxWantedCannonHorzFreedom()
	{
		float fMaxHorzFreedom = s_fCannonMaxHorzWantedDirFreedom;
		CannonController cController = (CannonController)m_cCannon.GetCannon();
		if (cController.m_fMaxHAngle >= 180.0f) return fMaxHorzFreedom;
		float fCannonMaxHAngle = cController.m_fMaxHAngle + s_fCannonMaxHorzLookDirFreedom;
		float fBodyHAngle = cController.m_fLastHorizAngle;
		float fFreedomHAngle = fCannonMaxHAngle - fBodyHAngle;
		return Math.min(fFreedomHAngle, fMaxHorzFreedom);
	}

	/**
	 * Mirror of the max: -max - 15 - last, floored at -45; e.g. max 60 and last -50 give -75 + 50
	 * = -25.
	 */
	protected float GetMinWantedCannonHorzFreedom()
	{
		float fMinHorzFreedom = s_fCannonMinHorzWantedDirFreedom;
		CannonController cController = (CannonController)m_cCannon.GetCannon();
		if (cController.m_fMaxHAngle >= 180.0f) return fMinHorzFreedom;
		float fCannonMinHAngle = -cController.m_fMaxHAngle + s_fCannonMinHorzLookDirFreedom;
		float fBodyHAngle = cController.m_fLastHorizAngle;
		float fFreedomHAngle = fCannonMinHAngle - fBodyHAngle;
		return Math.max(fFreedomHAngle, fMinHorzFreedom);
	}

	float GetMaxWantedLookDirVertFreedom()
	{
		if (IsUsingCannon()) return GetMaxWantedCannonVertFreedom();
		return super.GetMaxWantedLookDirVertFreedom();
	}

	float GetMinWantedLookDirVertFreedom()
	{
		if (IsUsingCannon()) return GetMinWantedCannonVertFreedom();
		return super.GetMinWantedLookDirVertFreedom();
	}

	/**
	 * Precedence is vehicle (a full ±360), horse (±210), then cannon; otherwise the base limit
	 * applies. The min version follows the same order.
	 */
	float GetMaxWantedLookDirHorzFreedom()
	{
		if (m_cVehicle != null) return 360.0f;
		if (IsRidingHorse()) return s_fHorseMaxHorzLookDirFreedom;
		if (IsUsingCannon()) return GetMaxWantedCannonHorzFreedom();
		return super.GetMaxWantedLookDirHorzFreedom();
	}

	float GetMinWantedLookDirHorzFreedom()
	{
		if (m_cVehicle != null) return -360.0f;
		if (IsRidingHorse()) return s_fHorseMinHorzLookDirFreedom;
		if (IsUsingCannon()) return GetMinWantedCannonHorzFreedom();
		return super.GetMinWantedLookDirHorzFreedom();

	}
	float GetDirFreedomChangeVel()
	{
		// On a cannon the largest float is returned in place of the base rate.
		if (IsUsingCannon()) return Float.MAX_VALUE;
		return super.GetDirFreedomChangeVel();
	}

	/**
	 * Scales the base coefficient by own mass over the effective total, where the carried mass is
	 * weighted by _CARRIED_OBJECT_MASS_COEFF and the total is capped at twice the own mass.
	 * Example: own 80, carried 40, coeff 0.5 give 100, so the factor is 0.8. With the default
	 * coeff 0 the factor stays 1, and a non-positive total gives 0.
	 */
	public float GetMoveAccDecCoeff()
	{
		float fMass = ODEWalk_GetMass();
		float fCarriedMass = fMass + GetCarriedObjectMass() * _CARRIED_OBJECT_MASS_COEFF;
		float fMaxCarriedMass = fMass * _CARRIED_OBJECT_MAX_MASS_COEFF;
		if (fCarriedMass > fMaxCarriedMass) fCarriedMass = fMaxCarriedMass;
		float fCoeff = fCarriedMass > 0 ?
			(fMass / fCarriedMass) : 0;
		return fCoeff * super.GetMoveAccDecCoeff();
	}

	/**
	 * A rider only flags the horse; anyone else is detached. Carried objects, vehicles and cannons
	 * are then released before saving.
	 */
	public void PrepareToSaveAfterMissionSuccess()
	{
		super.PrepareToSaveAfterMissionSuccess();
		
		if (IsRidingHorse())
		{
			m_cHorse.bSG = true;
		}
		else
		{
			DetachFromParentAndKeepWorldPos();
		}
		
		if (IsCarrying())
		{
			ExecutePutAwayCarriedObject();
		}
		if (m_cVehicle != null) m_cVehicle.ActorGetOut(this);
		if (IsUsingCannon())
		{
			m_cCannon.Execute(this, 28);
		}
	}

	public float GetMaxCarrySize()
	{
		return s_fMaxCarrySize;
	}

	public float GetMaxCarryMass()
	{
		return s_fMaxCarryMass;
	}

	public float GetHeavyCarryMass()
	{
		return s_fHeavyCarryMass;
	}

	private static final Vector sm_vrMin = new Vector();
	private static final Vector sm_vrMax = new Vector();
	private static final Vector sm_vrScale = new Vector();
	/**
	 * Only mesh objects qualify. Scaled extents may exceed the size limit on at most one axis, so
	 * 200x100x50 passes while 200x150x50 fails, and the mass must not exceed the max carry mass.
	 */
	public boolean CheckIfCanCarry(ControlObject cWhatWantToCarry)
	{
		if (!(cWhatWantToCarry instanceof MeshObject)) return false;

		MeshObject cMeshToCarry = (MeshObject)cWhatWantToCarry;

		cMeshToCarry.GetMeshExtentsLocal(sm_vrMin, sm_vrMax);
		sm_vrMax.Sub(sm_vrMin);

		cWhatWantToCarry.GetScale(sm_vrScale);
		float[] afScale = new float[] { sm_vrScale.fX, sm_vrScale.fY, sm_vrScale.fZ };
		sm_vrMax.fX *= sm_vrScale.fX;
		sm_vrMax.fY *= sm_vrScale.fY;
		sm_vrMax.fZ *= sm_vrScale.fZ;

		float fMaxCarrySize = GetMaxCarrySize();
		int iToBig = 0;
		if (sm_vrMax.fX > fMaxCarrySize) iToBig++;
		if (sm_vrMax.fY > fMaxCarrySize) iToBig++;
		if (sm_vrMax.fZ > fMaxCarrySize) iToBig++;
		if (iToBig > 1) return false;

		float fMaxCarryMass = GetMaxCarryMass();
		float fMass = GetObjectMass(cMeshToCarry);
		if (fMass > fMaxCarryMass) return false;
		return true;
	}

	protected ControlObject GetCarriedObject()
	{
		return m_cCarriedObject;
	}

	protected boolean IsCarrying()
	{
		if (m_cCarriedObject != null) return true;
		return false;
	}

	private static final Vector [] sm_avLeftUpForward = new Vector[] { new Vector(Vector.Left), new Vector(Vector.Up), new Vector(Vector.Forward) };
	private static final Vector sm_vrCOPosition = new Vector();
	private static final Vector sm_vrCOForward = new Vector();
	private static final Vector sm_vrCOLeft = new Vector();
	private static final Vector sm_vrCOUp = new Vector();
	/**
	 * Builds the carry frame so the object is held in the axis arrangement best aligned with the
	 * carrier. Index 0, 1, 2 means left, up, forward on both sides, and X, Y, Z for the extents
	 * and scale. afCarriedCos[i][j] is the dot of carrier axis i with object axis j, and
	 * afCarriedSig holds its sign. On physics failure StopCarrying undoes PrepareToBeCarried and
	 * false is returned.
	 */
	protected boolean CarryObject(ControlObject cObject)
	{
		if (IsCarrying()) return false;
		if (!cObject.CheckIfCanBeCarried(this)) return false;
		if (!cObject.PrepareToBeCarried(this)) return false;

		m_vCarriedPosition.Set(0, 0, 0);
		cObject.GetForwardVector(m_vCarriedForward);
		cObject.GetLeftVector(m_vCarriedLeft);
		cObject.GetUpVector(m_vCarriedUp);

		sm_vrMin.Zero();
		sm_vrMax.Zero();
		if (cObject instanceof MeshObject)
		{
			((MeshObject) cObject).GetMeshExtentsLocal(sm_vrMin, sm_vrMax);
		}
		cObject.GetScale(sm_vrScale);
		float[] afScale = new float[] { sm_vrScale.fX, sm_vrScale.fY, sm_vrScale.fZ };
		sm_vrMin.fX *= sm_vrScale.fX;
		sm_vrMin.fY *= sm_vrScale.fY;
		sm_vrMin.fZ *= sm_vrScale.fZ;
		sm_vrMax.fX *= sm_vrScale.fX;
		sm_vrMax.fY *= sm_vrScale.fY;
		sm_vrMax.fZ *= sm_vrScale.fZ;
		float[] afSize = new float[] { (sm_vrMax.fX - sm_vrMin.fX), (sm_vrMax.fY - sm_vrMin.fY), (sm_vrMax.fZ - sm_vrMin.fZ) };
		float[] afPos = new float[] { (sm_vrMax.fX + sm_vrMin.fX) * .5f, (sm_vrMax.fY + sm_vrMin.fY) * .5f, (sm_vrMax.fZ + sm_vrMin.fZ) * .5f };

		GetPosition(sm_vrCOPosition);
		GetForwardVector(sm_vrCOForward);
		GetLeftVector(sm_vrCOLeft);
		GetUpVector(sm_vrCOUp);

		float[][] afCarriedCos = new float[][] {
			{
				sm_vrCOLeft.Dot(m_vCarriedLeft),
				sm_vrCOLeft.Dot(m_vCarriedUp),
				sm_vrCOLeft.Dot(m_vCarriedForward)
			},
			{
				sm_vrCOUp.Dot(m_vCarriedLeft),
				sm_vrCOUp.Dot(m_vCarriedUp),
				sm_vrCOUp.Dot(m_vCarriedForward)
			},
			{
				sm_vrCOForward.Dot(m_vCarriedLeft),
				sm_vrCOForward.Dot(m_vCarriedUp),
				sm_vrCOForward.Dot(m_vCarriedForward)
			}
		};

		float[][] afCarriedSig = new float[3][3];
		int i = 0;
		for (i = 0; i < 3; i++)
		{
			for (int j = 0; j < 3; j++)
			{
				afCarriedSig[i][j] = afCarriedCos[i][j] < 0 ? -1.0f : 1.0f;
			}
		}

		float fMaxCarrySize = GetMaxCarrySize();
		final int LEFT = 0;
		final int UP = 1;
		final int FORWARD = 2;
		int[] aiDefaultOrder = new int[] { LEFT, UP, FORWARD };
		// This aliases aiDefaultOrder, so when no permutation fits the limit the identity order
		// remains.
		int[] aiCarriedBest = aiDefaultOrder;

		// Pick the axis permutation best aligned with the carrier that still fits the size limit
		float fCarriedBestCos = -1.0f;
		// Each ordered pair of distinct axes gives one of six permutations: object forward to
		// carrier axis i, object up to j, object left to the remaining axis. The score is the
		// absolute product of the three matched cosines. The start of -1 guarantees that the first
		// fitting permutation is taken.
		for (i = 0; i < 3; i++)
		for (int j = 0; j < 3; j++)
		{
			if (i == j) continue;
			int iForward = i;
			int iUp = j;
			int iLeft = 3 - iForward - iUp;
			float fTmpCarriedCos = Math.abs(afCarriedCos[iForward][2] * afCarriedCos[iUp][1] * afCarriedCos[iLeft][0]);
			if (fTmpCarriedCos > fCarriedBestCos)
			{
				int[] aiTmpCarriedBest = new int[] { iLeft, iUp, iForward };
				int k = 0;
				for (k = 0; k < 3; k++)
				{
					// Only the object axes placed along carrier up or forward must fit the size
					// limit; the axis placed along carrier left may be longer.
					if (aiTmpCarriedBest[k] != 0)
					{
						if (afSize[k] > fMaxCarrySize) break;
					}
				}
				if (k == 3)
				{
					fCarriedBestCos = fTmpCarriedCos;
					aiCarriedBest[FORWARD] = iForward;
					aiCarriedBest[UP] = iUp;
					aiCarriedBest[LEFT] = iLeft;
				}
			}
		}

		sm_avLeftUpForward[LEFT].Set(Vector.Left);
		sm_avLeftUpForward[UP].Set(Vector.Up);
		sm_avLeftUpForward[FORWARD].Set(Vector.Forward);
		// Unit carrier axes are reset, then each is scaled by the scale of the object axis mapped
		// onto it.
		for (i = 0; i < 3; i++)
		{
			sm_avLeftUpForward[aiCarriedBest[i]].Mul(afScale[i]);
		}

		m_vCarriedLeft.Set(sm_avLeftUpForward[aiCarriedBest[LEFT]]);
		m_vCarriedLeft.Mul(afCarriedSig[aiCarriedBest[LEFT]][LEFT]);
		m_vCarriedUp.Set(sm_avLeftUpForward[aiCarriedBest[UP]]);
		m_vCarriedUp.Mul(afCarriedSig[aiCarriedBest[UP]][UP]);
		m_vCarriedForward.Set(sm_avLeftUpForward[aiCarriedBest[FORWARD]]);
		m_vCarriedForward.Mul(afCarriedSig[aiCarriedBest[FORWARD]][FORWARD]);

		// Forward is rebuilt as the cross of left and up so the frame stays consistent even when
		// the three sign flips would mirror it.
		m_vCarriedForward.CalcCross(m_vCarriedLeft, m_vCarriedUp);

		float[] aNewPosition = new float[3];

		for (i = 0; i < 3; i++)
		{
			// Per object axis, along its carrier axis: half the size minus the signed centre, then
			// on up minus half the size (capped at 130) and on left minus half the size. Left
			// therefore ends up centred and forward is pushed out by half the depth; e.g. depth 60
			// with centre 10 and sign +1 gives 30 - 10 = 20.
			aNewPosition[aiCarriedBest[i]] += afSize[i] * .5f - afPos[i] * afCarriedSig[aiCarriedBest[i]][i];
			if (aiCarriedBest[i] == UP) aNewPosition[aiCarriedBest[i]] -= Math.min(fMaxCarrySize, afSize[i]) * .5f;
			else if (aiCarriedBest[i] == LEFT) aNewPosition[aiCarriedBest[i]] -= afSize[i] * .5f;
		}

		m_vCarriedPosition.fX = aNewPosition[0];
		m_vCarriedPosition.fY = aNewPosition[1];
		m_vCarriedPosition.fZ = aNewPosition[2];

		ODEWalk_CarryObject(cObject, m_vCarriedPosition, m_vCarriedForward, m_vCarriedUp, m_vCarriedLeft);

		if (ODEWalk_IsCarrying())
		{
			OnCarryObject(cObject);
			return true;
		}
		else
		{
			cObject.StopCarrying(this);
			return false;
		}
	}

	/**
	 * Heavy objects trigger speech 5. A physics actor's damage settings are stored and then
	 * disabled (threshold and speed limits at max, multipliers 0) so being carried cannot damage
	 * it. The reference is set only after this. In net games non-servers stop native position
	 * replication for it, and its physics is set up again.
	 */
	public void OnCarryObject(ControlObject cObject)
	{
		float fHeavyCarryMass = GetHeavyCarryMass();
		float fMass = GetObjectMass(cObject);
		if (fMass >= fHeavyCarryMass) PlayBeingSpeechIfPrevFinished(5, 0);
		if (GameMode.cSingleton != null) GameMode.cSingleton.OnGameEvent(EnumGameEvent._OBJECT_CARRIED);

		if (cObject instanceof ActorSinglePhysics)
		{
			ActorSinglePhysics cActor = (ActorSinglePhysics)cObject;
			m_fCarriedObjectDamageThreshold = cActor.fDamageThreshold;
			m_fCarriedObjectCollisionHorizDamageMul = cActor.GetODECollisionHorizDamageToMeMul();
			m_fCarriedObjectCollisionVertDamageMul = cActor.GetODECollisionVertDamageToMeMul();
			m_fCarriedObjectCollisionHorizDamageSpeedThreshold = cActor.GetODECollisionHorizDamageToMeSpeedThreshold();
			m_fCarriedObjectCollisionVertDamageSpeedThreshold = cActor.GetODECollisionVertDamageToMeSpeedThreshold();

			cActor.fDamageThreshold = Float.MAX_VALUE;
			cActor.SetODECollisionDamageToMeMul(0, 0);
			cActor.SetODECollisionDamageToMeSpeedThreshold(Float.MAX_VALUE, Float.MAX_VALUE);
			cActor.OnCarryObject(this);
		}

		m_cCarriedObject = cObject;
	    if (IsNetGame() && (m_cCarriedObject instanceof ActorSinglePhysics))
        {
	        if (!IsServer()) m_cCarriedObject.EnablePositionNativeReplication(false);
	        ((ActorSinglePhysics)m_cCarriedObject).SetupPhysics();
        }
	}

	/**
	 * Precondition: something is carried. The mass is read before anything changes, the stored
	 * damage settings are restored, and speech 20 (throw) or 17 (put away) plays for heavy
	 * objects. Replication is re-enabled in net games, and the reference is cleared last.
	 */
	public void OnThrowCarriedObject(boolean bThrow)
	{
		float fCarriedMass = GetCarriedObjectMass();

		if (m_cCarriedObject instanceof ActorSinglePhysics)
		{
			ActorSinglePhysics cActor = (ActorSinglePhysics)m_cCarriedObject;
			cActor.fDamageThreshold = m_fCarriedObjectDamageThreshold;
			cActor.SetODECollisionDamageToMeMul(m_fCarriedObjectCollisionHorizDamageMul, m_fCarriedObjectCollisionVertDamageMul);
			cActor.SetODECollisionDamageToMeSpeedThreshold(
				m_fCarriedObjectCollisionHorizDamageSpeedThreshold,
				m_fCarriedObjectCollisionVertDamageSpeedThreshold);
			cActor.OnThrowObject(this);
		}

		float fHeavyCarryMass = GetHeavyCarryMass();
		if (fCarriedMass >= fHeavyCarryMass)
		{
			if (bThrow)
			{
				PlayBeingSpeechIfPrevFinished(20, 0);
			}
			else
			{
				PlayBeingSpeechIfPrevFinished(17, 0);
			}
		}

		m_cCarriedObject.StopCarrying(this);

	    if (IsNetGame() && (m_cCarriedObject instanceof ActorSinglePhysics))
        {
	        m_cCarriedObject.EnablePositionNativeReplication(true);
	        ((ActorSinglePhysics)m_cCarriedObject).SetupPhysics();
        }

		m_cCarriedObject = null;
	}

	public float GetCarriedObjectMass()
	{
		if (IsCarrying())
		{
			return GetObjectMass(GetCarriedObject());
		}
		return 0.0f;
	}

	public float _CARRIED_OBJECT_MASS_COEFF = 0.0f;
	public float _CARRIED_OBJECT_MAX_MASS_COEFF = 2.0f;

	/**
	 * Force scales with mass and is then clamped, e.g. 20 kg × 50000 reaches the 1,000,000 cap
	 * exactly, and heavier objects are capped; a put-away uses 100 per unit mass.
	 */
	protected float s_fThrowCarriedObjectMaxForce = 1000000.0f;
	protected float s_fThrowCarriedObjectMinForce = 0.0f;
	protected float s_fThrowCarriedObjectAcceleration = 50000.0f;

	protected float s_fPutAwayCarriedObjectMaxForce = s_fThrowCarriedObjectMaxForce;
	protected float s_fPutAwayCarriedObjectMinForce = 0.0f;
	protected float s_fPutAwayCarriedObjectAcceleration = 100.0f;

	protected float s_fThrowLampMaxForce = 1000000.0f;
	protected float s_fThrowLampMinForce = 0.0f;
	protected float s_fThrowLampAcceleration = 96000.0f;
	protected float s_fThrowLampY = .25f;

	private static final Vector sm_vrForce = new Vector();
	private static final Vector sm_vrGravity = new Vector();
	/**
	 * Lamps use their own acceleration, a hit-damage speed threshold set to 300, and an aim
	 * direction lifted by 0.25 in Y then renormalised. Other objects use the aim direction as is
	 * but have weight × gravity subtracted from the force. The physics release happens before
	 * OnThrowCarriedObject clears the carried reference.
	 */
	protected boolean ThrowCarriedObject()
	{
		if (!IsCarrying()) return false;
		ControlObject cCarriedObject = GetCarriedObject();

		boolean bLamp = cCarriedObject instanceof Lamp;

		float fCarriedMass = GetCarriedObjectMass();
		float fThrowCarriedObjectForce = 0;
		if (bLamp)
		{
			fThrowCarriedObjectForce = s_fThrowLampAcceleration * fCarriedMass;
			fThrowCarriedObjectForce = BeingTools.ClampValue(fThrowCarriedObjectForce, s_fThrowLampMinForce, s_fThrowLampMaxForce);

			Lamp cLamp = (Lamp)cCarriedObject;
            cLamp.fMinSpeedToGetHitDamage = 300.0f;
            cLamp.SetODECollisionDamageToMeSpeedThreshold(
            	cLamp.fMinSpeedToGetHitDamage,
                cLamp.fMinSpeedToGetHitDamage);
		}
		else
		{
			fThrowCarriedObjectForce = s_fThrowCarriedObjectAcceleration * fCarriedMass;
			fThrowCarriedObjectForce = BeingTools.ClampValue(fThrowCarriedObjectForce, s_fThrowCarriedObjectMinForce, s_fThrowCarriedObjectMaxForce);
			
		}

		if (bLamp)
		{
			GetAimDirForWeapon(null, sm_vrForce);
			sm_vrForce.fY += s_fThrowLampY;
			sm_vrForce.Normalize();
			sm_vrForce.Mul(fThrowCarriedObjectForce);
		}
		else
		{
			GetAimDirForWeapon(null, sm_vrForce);
			sm_vrForce.Mul(fThrowCarriedObjectForce);
		}

		ODE_GetWorldGravity(sm_vrGravity);
		sm_vrGravity.Mul(fCarriedMass);
		if (!bLamp) sm_vrForce.Sub(sm_vrGravity);

		ODEWalk_ThrowCarriedObject(sm_vrForce);

		CarriedObjectThrown(cCarriedObject);
		OnThrowCarriedObject(true);
		if (GameMode.cSingleton != null) GameMode.cSingleton.OnGameEvent(EnumGameEvent._CARRIED_OBJECT_THROWN);

		return true;
	}

	protected void CarriedObjectThrown(ControlObject obj)
	{
		if (obj instanceof LawmanASP)
		{
			LawmanASP physicsObj = (LawmanASP)obj;
			physicsObj.m_bThrown = true;
		}
	}

	/**
	 * The object is pushed along the carrier's forward vector with a force of 100 per unit mass,
	 * clamped, and then the carry state is cleared via OnThrowCarriedObject(false).
	 */
	protected boolean PutAwayCarriedObject()
	{
		if (IsCarrying())
		{
			// The return value is discarded.
			GetCarriedObject();

			float fCarriedMass = GetCarriedObjectMass();
			float fPutAwayCarriedObjectForce = s_fPutAwayCarriedObjectAcceleration * fCarriedMass;
			fPutAwayCarriedObjectForce = BeingTools.ClampValue(fPutAwayCarriedObjectForce, s_fPutAwayCarriedObjectMinForce, s_fPutAwayCarriedObjectMaxForce);

			GetForwardVector(sm_vrForce);
			sm_vrForce.Mul(fPutAwayCarriedObjectForce);

			ODEWalk_ThrowCarriedObject(sm_vrForce);

			OnThrowCarriedObject(false);
			if (GameMode.cSingleton != null) GameMode.cSingleton.OnGameEvent(EnumGameEvent._CARRIED_OBJECT_PUTAWAY);

			return true;
		}
		return false;
	}

	private static final Vector sm_vrAimDir = new Vector();
	/**
	 * Runs only on the owning side and keeps physics and logical carry state in step. While both
	 * agree, the held object follows the aim direction each step. If physics holds something the
	 * logic has dropped, it is released with zero force. If the logic still carries but physics
	 * does not, role 4 triggers a put-away.
	 */
	void OnODEPreStep(float fStepSize)
	{
		super.OnODEPreStep(fStepSize);
		if (!GetNetIsOwner()) return;
		if (ODEWalk_IsCarrying())
		{
			if (IsCarrying())
			{
				GetAimDirForWeapon(null, sm_vrAimDir);
				ODEWalk_SynchroCarriedObject(
					sm_vrAimDir,
					m_vCarriedPosition,
					m_vCarriedForward,
					m_vCarriedUp,
					m_vCarriedLeft);
			}	
			else
			{
				ODEWalk_ThrowCarriedObject(Vector.Zero);
			}
		}
		else
		{
			if (GetRole() == 4)
			{
				if (IsCarrying())
				{
					ExecutePutAwayCarriedObject();
				}
			}
				
		}
	}

	public boolean CanGetActiveTrigger()
	{
		if (IsCarrying()) return false;
		return super.CanGetActiveTrigger();
	}

	public void WeaponRightPistolToggle() {}
	public void WeaponLeftPistolToggle() {}
	public void WeaponTwoHandedToggle() {}
	public void WeaponDynamiteToggle() {}
	public void WeaponBibleToggle() {}
	public void WeaponBowToggle() {}
	public void ReloadWeapon() {}
	public void WeaponThrow() {}
	public void AlternateFireToggle() {}
	public void WeaponHandsToggle() {}
	public void WeaponNext() {}
	public void WeaponPrev() {}
	public void Squint(boolean bSquint) {}
	public boolean GetSquint() { return false; }
	public void OnBeingsFrame() { super.OnBeingsFrame(); }

	boolean CanReloadWeapon() { return true; }
	boolean CanUseTwoHandedWeapon() { return true; }
	
	/**
	 * Only hand 0 counts as armed, and only while on a cannon.
	 */
	boolean HasGunsInHands(int iHand) {
	    if (IsUsingCannon() && iHand==0)
	        return true;
	    else
	        return false;
	}
	
	protected void CheckIfAimingAtFriendlyTargetNow(boolean bNow) {}
	protected void PlayCantFireSpeech(int iHand) {}

	/**
	 * Checks for friendly targets first, then plays the can't-fire speech and refuses if hand 0
	 * cannot fire at the target.
	 */
	public boolean CanCannonFire()
	{
		if (!IsUsingCannon()) return false;
        CheckIfAimingAtFriendlyTargetNow(true);
        if (!CanFireAtTarget(0)) {
            PlayCantFireSpeech(0);
            return false;
        }
	    return true;
	}

	void ForceLeaveCannon()
	{
		if (!GetOut()) CrashLogError("Cant leave cannon " + m_cCannon);
	}

	/**
	 * Takes the first free seat of type 2; with none the call does nothing. It logs if the being
	 * did not end up on this cannon.
	 */
	void ForceEnterCannon(StationaryCannon cCannon)
	{
		SeatInfo cSeatInfo = cCannon.GetFirstFreeSeat(2);
		if (cSeatInfo == null) return;
		PrepareToGetIn(cSeatInfo);
		GetIn(cSeatInfo);
		if (m_cCannon != cCannon) CrashLogError("Cant get in cannon " + cCannon);
	}

	/**
	 * An already reserved seat is left alone.
	 */
	void PrepareToGetIn(SeatInfo seat)
	{
		if (seat.GetReserver() != null) return;
        seat.Reserve(this);
	}
	
	/**
	 * Physics type 0 is set before the base entry. Afterwards the seat's owner is notified if it
	 * is a seat vehicle, and a cannon owner sets m_cCannon and disables look sync. Collision flag
	 * 16777216 is cleared here and set again in GetOut.
	 */
	void GetIn(SeatInfo seatInfo)
	{
		if (seatInfo == null) return;

		SetPhysicsType(0);
		super.GetIn(seatInfo);

		ResetController();
		if (cSeatInfo.GetOccupiedObject() instanceof ISeatVehicle) ((ISeatVehicle)cSeatInfo.GetOccupiedObject()).PawnGotIn(cSeatInfo, this);
		TriggerObject cObj = cSeatInfo.GetOccupiedObject();
		if (cObj instanceof StationaryCannon)
		{
			m_cCannon = (StationaryCannon)cObj;
			SetSynchroBeingWihtLookDir(false);
		}
		ClearCollFlags(16777216);
		RefreshController();
	}
	
	boolean GetOut()
	{
		// The seat owner is fetched before the base exit and used afterwards. If the base exit
		// fails, nothing here changes and false is returned.
		ISeatVehicle vehicle = (ISeatVehicle)cSeatInfo.GetOccupiedObject();
		if (!super.GetOut()) return false;
        SetupPhysics();
		vehicle.PawnGotOut(cSeatInfo, this);
		if (vehicle == m_cCannon)
		{
			m_cCannon = null;
			SetSynchroBeingWihtLookDir(true);
		}
		cSeatInfo.Occupy(null);
		cSeatInfo = null;
		SetCollFlags(16777216);
		RefreshController();

		return true;
	}

	public void Attack(int iHand, boolean bState)
	{
		// Only hand 1 on a cannon does anything: press starts firing with mode 2, release stops.
		if (IsUsingCannon() && (iHand == 1))
		{
			if (m_cCannon.GetCannon() != null)
			{
				if (bState) m_cCannon.GetCannon().StartFire((byte) 2);
				else m_cCannon.GetCannon().StopFire();
			}
		}
	}

	public void AttackState(int iHand, boolean bState)
	{
		if ((iHand < 0) || (iHand >= m_abAttackHandState.length)) return;
		m_abAttackHandState[iHand] = bState;
	}

	public boolean GetAttackState(int iHand)
	{
		if ((iHand < 0) || (iHand >= m_abAttackHandState.length)) return false;
		return m_abAttackHandState[iHand];
	}

	/**
	 * Riders report the horse's walk body velocity, others their own; a missing body (0) yields
	 * zero, and a null output is ignored.
	 */
	void GetLinearVelocity(Vector vel)
	{
		if (vel == null) return;

		if (m_cHorse != null)
		{
			int body = m_cHorse.ODEWalk_GetBody();
			if (body != 0)
			{
				m_cHorse.ODE_BodyGetLinearVel(body, vel);
			}
			else vel.Set(Vector.Zero);
		}
		else
		{
			int body = ODEWalk_GetBody();
			if (body != 0)
			{
				ODE_BodyGetLinearVel(body, vel);
			}
			else vel.Set(Vector.Zero);
		}

	}
	
	/**
	 * Replicated mirrors of the horse, cannon and carried object, filled only on the authority in
	 * OnReplicatePrepare and applied on clients in OnReplicateResolve.
	 */
	public Horse repl_cHorse = null;
    static String repl_cHorseInfo = "f:S_REPLICATE;";
    
    public StationaryCannon repl_cCannon = null;
    static String repl_cCannonInfo = "f:S_REPLICATE;";
    
    public ControlObject repl_cCarriedObject = null;
    static String repl_cCarriedObjectInfo = "f:S_REPLICATE;";
    
    public void OnReplicatePrepare()
    {
            super.OnReplicatePrepare();
            if (IsRoleAuthority())
            {
                    repl_cHorse = m_cHorse;
                    repl_cCannon = m_cCannon;
                    repl_cCarriedObject = m_cCarriedObject;
            }
    }
    
    /**
     * Clients first leave any horse or cannon that differs from the replicated one, then mount or
     * enter the new one, so old and new are never held together. The carried object is reconciled
     * last.
     */
    public void OnReplicateResolve()
    {
            super.OnReplicateResolve();
            if (!IsRoleAuthority())
            {
                    if (m_cHorse != repl_cHorse)
                    {
                            if (m_cHorse != null) DismountHorse();
                    }
                    
                    if (m_cCannon != repl_cCannon)
                    {
                            if (m_cCannon != null) ForceLeaveCannon();
                    }
                    
                    if (m_cHorse != repl_cHorse)
                    {
                            if (repl_cHorse != null) MountHorse(repl_cHorse);
                    }
                    
                    if (m_cCannon != repl_cCannon)
                    {
                            if (repl_cCannon != null) ForceEnterCannon(repl_cCannon);
                    }
                    
                    OnReplicateResolveCarriedObject();
            }
    }
    
	/**
	 * The object is captured first because PutAwayCarriedObject clears the reference. If it is a
	 * physics actor, its physics is rebuilt with collisions off on the client.
	 */
	public void ForcePutAwayCarriedObjectNetClient()
	{
		ControlObject cObj = m_cCarriedObject;
		PutAwayCarriedObject();
		if (cObj instanceof ActorSinglePhysics)
		{
			((ActorSinglePhysics)cObj).SetupPhysics();
			((ActorSinglePhysics)cObj).EnableCollisions(false);
		}
	}

	/**
	 * Acts only when local and replicated objects differ. A null target means put down. Otherwise
	 * the current object is dropped first, and the new one gets physics and collisions enabled
	 * before CarryObject. If CarryObject fails, the mismatch remains and is retried on the next
	 * resolve.
	 */
	public void OnReplicateResolveCarriedObject()
	{
		if (repl_cCarriedObject != m_cCarriedObject)
		{
			if (repl_cCarriedObject == null)
			{
				ForcePutAwayCarriedObjectNetClient();
			}
			else
			{
				if (m_cCarriedObject != null)
				{
					ForcePutAwayCarriedObjectNetClient();
				}
				if (repl_cCarriedObject instanceof ActorSinglePhysics)
				{
					((ActorSinglePhysics)repl_cCarriedObject).SetupPhysics(true);
					((ActorSinglePhysics)repl_cCarriedObject).EnableCollisions(true);
				}
				CarryObject(repl_cCarriedObject);
			}
			
		}
	}

    public void ResetControllerOnLock()
    {
    	super.ResetControllerOnLock();
    	if (IsRidingHorse())
    	{
    		GetHorse().ResetController();
    	}
    }

	/**
	 * Chunk 1123 wraps the base data followed by these fields; the write order must match
	 * SGLoadChunk exactly.
	 */
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[HumanBeing.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1123, cFCParent);

		super.SGSaveChunk(cFC);
	
		cFC.SaveObjectRef(m_cHorse);
		cFC.SaveObjectRef(m_cCannon);
		cFC.SaveObjectRef(m_cCarriedObject);
		cFC.SaveVector(m_vCarriedPosition);
		cFC.SaveVector(m_vCarriedForward);
		cFC.SaveVector(m_vCarriedUp);
		cFC.SaveVector(m_vCarriedLeft);
		cFC.SaveFloat(m_fCarriedObjectDamageThreshold);
		cFC.SaveFloat(m_fCarriedObjectCollisionHorizDamageMul);
		cFC.SaveFloat(m_fCarriedObjectCollisionHorizDamageSpeedThreshold);
		cFC.SaveFloat(m_fCarriedObjectCollisionVertDamageMul);
		cFC.SaveFloat(m_fCarriedObjectCollisionVertDamageSpeedThreshold);
		
		cFC.SaveBool(m_bCanHorseCheckObstacle);
		
		cFC.delete();
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[HumanBeing.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// A chunk with another id is skipped entirely, base data included, and is still deleted.
		if(cFC.GetID()==1123)
		{
			super.SGLoadChunk(cFC);

			m_cHorse = (Horse)cFC.LoadObjectRef();
			m_cCannon = (StationaryCannon)cFC.LoadObjectRef();
			m_cCarriedObject = (ControlObject)cFC.LoadObjectRef();
			cFC.LoadVector(m_vCarriedPosition);
			cFC.LoadVector(m_vCarriedForward);
			cFC.LoadVector(m_vCarriedUp);
			cFC.LoadVector(m_vCarriedLeft);

			m_fCarriedObjectDamageThreshold = cFC.LoadFloat();
			m_fCarriedObjectCollisionHorizDamageMul = cFC.LoadFloat();
			m_fCarriedObjectCollisionHorizDamageSpeedThreshold = cFC.LoadFloat();
			m_fCarriedObjectCollisionVertDamageMul = cFC.LoadFloat();
			m_fCarriedObjectCollisionVertDamageSpeedThreshold = cFC.LoadFloat();

			m_bCanHorseCheckObstacle = cFC.LoadBool();
		}

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[HumanBeing.SGUpdate]\n");
		super.SGUpdate();
	}
};
