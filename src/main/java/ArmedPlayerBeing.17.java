public class ArmedPlayerBeing extends InventoryBeing
{
	boolean m_bRemoveAllInventoryOnWeaponThrow = false;		///< Removes all the inventory when a weapon is thrown out
	boolean m_bWeaponThrowEnabled = true;				///< Can be throwed out weapons

	private static final Vector sm_vrDuelLookAtPoint	= new Vector();
	private static final Vector sm_vrLookFromPoint		= new Vector();

	protected float m_fDuelHorzDev;
	protected float m_fDuelVertDev;
	protected boolean m_bDuelZoom;
	protected float m_fDuelMouseCurrHorzRot;
	protected float m_fDuelMouseCurrVertRot;

	protected float m_fDuelWantedHorzDev;
	protected float m_fDuelWantedVertDev;

	protected float m_fDuelHorzDevVel;
	protected float m_fDuelVertDevVel;

	protected static float s_fDuelMouseToDevVelocity;
	protected static float s_fDuelDevVelocityDec;

	protected static float s_fDuelMouseToDevTorporVel;
	protected static float s_fDuelDevTorporVelDec;
	protected static float s_fDuelDevTorporVelCoeff;
	protected static float s_fDuelTorporCoeff;

	protected boolean m_bWhipPush;

	///< Whip stuff
	public static int WHIP_FIRESTATE_CLUTCHED;

	ControlObject	m_cClutchedObstacle;

	//////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////

	public void UpdateDuelVelocity(float fDT)
	{
		// With nothing in hand both deviations park at -1, the low end of their [-1, 1] range, and
		// all motion stops.
		if (!HasSomethingInHand(0)) {
			m_fDuelHorzDev = -1.0f;
			m_fDuelVertDev = -1.0f;
			m_fDuelHorzDevVel = 0.0f;
			m_fDuelVertDevVel = 0.0f;
			m_bDuelZoom = false;
		} else {
			float dt = GetRealDT(fDT);

			// Velocity decays toward zero first and then takes the accumulated mouse input, so
			// fresh input is not damped in the same frame. The horizontal axis uses factor 3, the
			// vertical 4.
			m_fDuelHorzDevVel = BeingTools.ComputeValue(m_fDuelHorzDevVel, 0.0f, 3.0f * s_fDuelDevVelocityDec, dt);
			m_fDuelHorzDevVel += m_fDuelMouseCurrHorzRot*3.0f / s_fDuelMouseToDevVelocity;

			m_fDuelHorzDev += m_fDuelHorzDevVel * dt;
			m_fDuelHorzDev = BeingTools.ClampValue(m_fDuelHorzDev, -1.0f, 1.0f);

			m_fDuelVertDevVel = BeingTools.ComputeValue(m_fDuelVertDevVel, 0.0f, 4.0f * s_fDuelDevVelocityDec, dt);
			m_fDuelVertDevVel += m_fDuelMouseCurrVertRot*4.0f / s_fDuelMouseToDevVelocity;

			m_fDuelVertDev += m_fDuelVertDevVel * dt;
			m_fDuelVertDev = BeingTools.ClampValue(m_fDuelVertDev, -1.0f, 1.0f);

			// Only positive accumulated rotation on either axis turns zoom on; the hand state
			// check below can still turn it off in the same update.
			if ((m_fDuelMouseCurrHorzRot > 0) ||
			(m_fDuelMouseCurrVertRot > 0))
			{
				m_bDuelZoom = true;
			} /// auto zoomin

			int iState = GetHandStateMashineState(0);
			if (EBeingOperateStates.IsHide(iState) || EBeingOperateStates.IsNoShot(iState)) {
				m_bDuelZoom = false;
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////
	/////		New Velocity Computing
	//////////////////////////////////////////////////////////////////////////

	public void UpdateDuelTorporVel(float fDT)
	{
		if (!HasSomethingInHand(0)) {
			m_fDuelHorzDev = -1.0f;
			m_fDuelVertDev = -1.0f;
			m_fDuelWantedHorzDev = -1.0f;
			m_fDuelWantedVertDev = -1.0f;
			m_fDuelHorzDevVel = 0.0f;
			m_fDuelVertDevVel = 0.0f;
			m_bDuelZoom = false;
		} else {

			float dt = GetRealDT(fDT);

			float fTorporCoeff = s_fDuelDevTorporVelCoeff;
			fTorporCoeff = BeingTools.ComputeTorporCoeff(fTorporCoeff, dt);

			m_fDuelHorzDevVel = BeingTools.ComputeValue(m_fDuelHorzDevVel, 0.0f, 3.0f * s_fDuelDevTorporVelDec, dt);
			m_fDuelHorzDevVel += m_fDuelMouseCurrHorzRot*3.0f / s_fDuelMouseToDevTorporVel;

			// The velocity drives a wanted deviation, and the shown deviation follows it through
			// the torpor coefficient, which adds lag on top of the velocity decay.
			m_fDuelWantedHorzDev += m_fDuelHorzDevVel * dt;
			m_fDuelWantedHorzDev = BeingTools.ClampValue(m_fDuelWantedHorzDev, -1.0f, 1.0f);

			m_fDuelHorzDev = BeingTools.ComputeValueTorpor(m_fDuelHorzDev, m_fDuelWantedHorzDev, fTorporCoeff);
			m_fDuelHorzDev = BeingTools.ClampValue(m_fDuelHorzDev, -1.0f, 1.0f);

			m_fDuelVertDevVel = BeingTools.ComputeValue(m_fDuelVertDevVel, 0.0f, 4.0f * s_fDuelDevTorporVelDec, dt);
			m_fDuelVertDevVel += m_fDuelMouseCurrVertRot*4.0f / s_fDuelMouseToDevTorporVel;

			m_fDuelWantedVertDev += m_fDuelVertDevVel * dt;
			m_fDuelWantedVertDev = BeingTools.ClampValue(m_fDuelWantedVertDev, -1.0f, 1.0f);

			m_fDuelVertDev = BeingTools.ComputeValueTorpor(m_fDuelVertDev, m_fDuelWantedVertDev, fTorporCoeff);
			m_fDuelVertDev = BeingTools.ClampValue(m_fDuelVertDev, -1.0f, 1.0f);

			if ((m_fDuelMouseCurrHorzRot > 0) ||
			(m_fDuelMouseCurrVertRot > 0))
			{
				m_bDuelZoom = true;
			} /// auto zoomin

			int iState = GetHandStateMashineState(0);
			if (EBeingOperateStates.IsHide(iState) || EBeingOperateStates.IsNoShot(iState))
				m_bDuelZoom = false;
		}
	}

	public float GetTorporCoeff()
	{
		float fSuperTorporCoeff = super.GetTorporCoeff();
		if (IsDuelPrepared()) {
			// Blends toward 1 by the duel coefficient. With base 0.4 and coefficient 0.5 the
			// result is 0.4 + 0.6 * 0.5 = 0.7.
			return fSuperTorporCoeff +(1.0f -fSuperTorporCoeff) *s_fDuelTorporCoeff;
		} else {
			return fSuperTorporCoeff;
		}
	}

	public void RotateHorizontally(float fRotation)
	{
		if (IsDuelPrepared())
			DuelRotateHorizontally(fRotation);
		else
			super.RotateHorizontally(fRotation);
	}

	public void RotateVertically(float fRotation )
	{
		if (IsDuelPrepared())
			DuelRotateVertically(fRotation);
		else
			super.RotateVertically(fRotation);
	}

	public void DuelRotateHorizontally(float fRotation)
	{
		m_fDuelMouseCurrHorzRot += fRotation;
	}

	public void DuelRotateVertically(float fRotation)
	{
		m_fDuelMouseCurrVertRot += fRotation;
	}

	//////////////////////////////////////////////////////////////////////////
	/// Duel stuff
	//////////////////////////////////////////////////////////////////////////
	public boolean IsDuelInited()
	{
		return m_Module.IsDuelInited();
	}

	public boolean IsDuelPrepared()
	{
		return m_Module.IsDuelPrepared();
	}

	public boolean IsDuelReady()
	{
		return m_Module.IsDuelReady();
	}

	public boolean IsDuelStarted()
	{
		return m_Module.IsDuelStarted();
	}

	public void OnDuelInit()
	{
		super.OnDuelInit();

		// The carried object goes away and both hands are hidden before weapon change and throw
		// are locked, so nothing stays in hand during the duel.
		ExecutePutAwayCarriedObject();
		HideWeapon(0);
		HideWeapon(1);
		SetWeaponChangeEnabled(false);

		SetWeaponThrowEnabled(false);

		m_Module.BreakBulletTime();
	}

	public void OnDuelFinish()
	{
		// Physics is rebuilt only when the working type is 0, the type OnDuelPrepare sets.
		if (GetWorkingPhysicsType() == 0)
			SetupPhysics();

		SetSynchroBeingWihtLookDir(true);

		SetWeaponThrowEnabled(true);
		SetWeaponChangeEnabled(true);

		m_bDuelZoom = false;
		m_fDuelHorzDev = -1.0f;
		m_fDuelVertDev = -1.0f;
		m_fDuelHorzDevVel = 0.0f;
		m_fDuelVertDevVel = 0.0f;

		// Bullet time is broken before its parameters are reset to normal, undoing the duel
		// parameters set in OnDuelPrepare.
		m_Module.BreakBulletTime();
		InitBulletTimeParams();
	}

	public void OnDuelPrepare()
	{
		super.OnDuelPrepare();

		RestoreHolsteredWeapons();

		ForceLeaveAll();

		int iDuelSlot = 1;
		int iOtherSlot = 2;

		Duel cDuel = m_Module.GetDuel();
		Weapon cDuelWeapon = cDuel.GetWeapon();
		int iDuelAmmo = cDuel.GetAmmo();
		// The duel weapon is given only when both slot types are empty; its whole ammo is forced
		// out first, and ForceReloadWeapon below loads the duel amount.
		if (GetWeaponsBySlotType(iDuelSlot) == null && GetWeaponsBySlotType(iOtherSlot) == null && cDuelWeapon != null)
		{
			cDuelWeapon.UnloadForceWholeAmmo();
			GiveWeapon(cDuelWeapon);
		}

		// If the duel slot still holds no weapon, the first weapon found in a slot of the other
		// type is moved into it. When none is found cOtherSlot stays null and is passed as is.
		if (GetWeaponBySlotType(iDuelSlot) == null)
		{
			InventorySlot cDuelSlot = GetSlotByType(iDuelSlot);
			InventorySlot cOtherSlot = null;

			for (int i = 0; i < GetSlotsCount(); i++)
			{
				InventorySlot cSlot = GetSlotByIndex(i);
				if (cSlot.getType() == iOtherSlot && cSlot.getItem() instanceof Weapon)
				{
					cOtherSlot = cSlot;
					break;
				}
			}
			SwitchItemsBetweenSlots(cDuelSlot, cOtherSlot);
		}

		ForceReloadWeapon(iDuelSlot, iDuelAmmo);

		SetPhysicsType(0);

		m_bDuelZoom = false;
		m_fDuelHorzDev = -1.0f;
		m_fDuelVertDev = -1.0f;
		m_fDuelHorzDevVel = 0.0f;
		m_fDuelVertDevVel = 0.0f;

		SetSynchroBeingWihtLookDir(false);

		// Clearing both signs before the look and aim update keeps any pending look rotation from
		// carrying into the duel.
		m_iLookRotationSign = 0;
		m_iWantedLookRotationSign = 0;

		UpdateLookAndAimPoints(0.0f);

		InitBulletTimeParamsForDuel();
	}

	public void OnDuelReady()
	{
		super.OnDuelReady();
	}

	public void OnDuelStart()
	{
		super.OnDuelStart();
	}

	public void SetDuelDir(Vector vDir)
	{
		super.SetDuelDir(vDir);

		UpdateLookAndAimPoints(0.0f);

		if (vDir != null)
		{
			ComputeDuelLookAtPoint();

			// The wanted look direction is the unit vector from the eye to the duel look-at point.
			// The shared static vectors are scratch space, so this code is not reentrant.
			GetDuelLookAtPoint(sm_vrDuelLookAtPoint);
			GetBeingLookFromPoint(sm_vrLookFromPoint);
			sm_vrDuelLookAtPoint.Sub(sm_vrLookFromPoint);
			sm_vrDuelLookAtPoint.Normalize();
			SetBeingWantedLookDir(sm_vrDuelLookAtPoint);
		}
		else
		{
			ComputeDuelLookAtPointNull();
		}
	}

	public boolean IsWhipPush()
	{
		return m_bWhipPush;
	}

	//////////////////////////////////////////////////////////////////////////
	///////// Whip
	//////////////////////////////////////////////////////////////////////////
	protected void UpdateWhipPush()
	{
		if (!m_bWhipPush) {
			if (IsHangingOnWhip()) {
				int iSpeedState = GetSpeedState();
				// running jump speed states begun while hanging on the whip
				if ((iSpeedState == 10) ||
				(iSpeedState == 11))
					m_bWhipPush = true;
			}
		}
	}

	protected void ClearWhipPush()
	{
		if (m_bWhipPush)
			m_bWhipPush = false;
	}

	public boolean IsWhipClutched()
	{
		if (ODEWalk_GetWhipState() == WHIP_FIRESTATE_CLUTCHED)
			return true;
		return false;
	}

	public boolean IsWhipStressed()
	{
		return ODEWalk_IsWhipStressed();
	}

	public void UpdateWhipParams(WeaponWhip cWhip)
	{
		if (IsWhipClutched()) {

			ODEWalk_SetWhipLength(cWhip.GetVirtualWhipLength());

			float fXZDamping = cWhip.GetWhipXZDamping();
			float fYDamping = cWhip.GetWhipYDamping();
			float fAirVelocity = cWhip.GetWhipAirVelocity();

			// The XZ damping goes to both horizontal axes, the Y damping only to the vertical one.
			ODEWalk_SetWhipDampingParam(Vector.GiveTemp(fXZDamping, fYDamping, fXZDamping));
			ODEWalk_SetWhipAirVelocity(fAirVelocity);
		}
	}

	public boolean SynchroWhip(Vector vPos, Vector vOut)
	{
		// vOut is written only when the whip is clutched; on false it keeps its old value.
		if (IsWhipClutched()) {
			ODEWalk_SynchroWhip(vPos);
			ODEWalk_GetWhipClutchedPos(vOut);
			return true;
		}
		return false;
	}

	public void ClutchWhip(ControlObject cObstacle, Vector vHitPos, Vector vWhipPos)
	{
		// The obstacle is stored before the physics clutch and cleared only after the unclutch, so
		// it is set for as long as the physics side may hold the whip.
		m_cClutchedObstacle = cObstacle;
		ODEWalk_ClutchWhip(cObstacle, vHitPos, vWhipPos);
	}

	public void UnclutchWhip()
	{
		ODEWalk_UnclutchWhip();
		m_cClutchedObstacle = null;
	}

	//////////////////////////////////////////////////////////////////////////
	/////// Weapon changing
	//////////////////////////////////////////////////////////////////////////
	void SetRemoveAllInventoryOnWeaponThrow(boolean bValue)
	{
		m_bRemoveAllInventoryOnWeaponThrow = bValue;
	}

	void SetWeaponThrowEnabled(boolean bEnabled)
	{
		m_bWeaponThrowEnabled = bEnabled;
	}

	///////////////////////////////////////////////////////////////////////////////
	//				Behaviour
	///////////////////////////////////////////////////////////////////////////////

	public boolean IsWeaponDamageEnabled()
	{
		// During a prepared duel, weapons deal no damage, whatever the base class allows.
		if (IsDuelPrepared())
			return false;

		return super.IsWeaponDamageEnabled();
	}

	void RemoveAllInventory(boolean bRemoveLocked, boolean bAnihilate, boolean bClearAmmo)
	{
		// Only the authority removes items, but the throw-away flag is cleared on every role.
		if (IsRoleAuthority()) {
			for (int i = 0; i < GetSlotsCount(); i++) {
				InvObject cInvObj = GetInvObjectBySlotIndex(i);
				if (cInvObj != null)
					if (bRemoveLocked || cInvObj.bLocked == false)
						if (!cInvObj.bInborn) {
							// The item is thrown away before it is annihilated, so it leaves the
							// inventory first.
							ExecuteThrowAway(cInvObj);
							if (bAnihilate)
								cInvObj.Anihilate();
						}
			}

			if (bClearAmmo)
				for (int i = 0; i < GetAmmoCountersCount(); i++) {
					InventoryAmmoCounter cAmmoCounter = GetAmmoCounterByIndex(i);
					if (cAmmoCounter != null)
						cAmmoCounter.SetInternalAmount(0);
				}

		}

		m_bRemoveAllInventoryOnWeaponThrow = false;
	}

	public boolean CanSynchroReins(int iHand)
	{
		return !HasSomethingInHand(iHand);
	}

	protected void UpdateUnderwater(float fDT)
	{
		if (!GetNetIsOwner())
			return;

		// Above the stop threshold the factor rises toward 1, otherwise it falls toward 0; only
		// the owner updates it and the renderer variable.
		if (m_fUnderwaterFact > s_fUnderwaterStopFact)
			m_fUnderwaterFact = BeingTools.ComputeValue(m_fUnderwaterFact, 1.0f, s_fUnderwaterInc, fDT);
		else
			m_fUnderwaterFact = BeingTools.ComputeValue(m_fUnderwaterFact, 0.0f, s_fUnderwaterDec, fDT);

		Renderer.SetVarFloat("fPlayerUnderwater", m_fUnderwaterFact);
	}

	protected float m_fUnderwaterFact;

	protected static float s_fUnderwaterStartFact;
	protected static float s_fUnderwaterStopFact;
	protected static float s_fUnderwaterInc;
	protected static float s_fUnderwaterDec;

	protected static float s_fUnderwaterRadius;
	protected static float s_fUnderwaterDisp;
	protected static float s_fUnderwaterTrace;
	protected float m_fLookFromPointUnderwaterDisp;

	public void UpdateBeingLookFromPoint()
	{
		super.UpdateBeingLookFromPoint();

		// Non-owners get no offset, so GetBeingLookFromPoint returns the unmodified point for
		// them.
		if (!GetNetIsOwner()) {
			m_fLookFromPointUnderwaterDisp = 0.0f;
			return;
		}

		float fModuleWaterLevel = m_Module.GetWaterLevel();
		boolean bInWater = m_bSinkingInWaterCurrent || WaterCurrent.IsWaterInRadius(this, m_vLookFromPoint, s_fUnderwaterRadius);

		m_fLookFromPointUnderwaterDisp = 0.0f;

		if (bInWater) {
			sm_vrUWEnd.Set(m_vLookFromPoint);
			sm_vrUWEnd.fY += s_fUnderwaterTrace;
			sm_vrUWEnd.fY += 0.1f;

			Collision cColl = new Collision();
			boolean bCollision;
			float fWaterLevel = -1.0f;
			// Each pass moves the trace window down by one segment: the new start sits 0.1 above
			// the previous end, so consecutive traces overlap slightly and a water face lying
			// exactly on a segment border is not missed.
			do {
				sm_vrUWStart.Set(sm_vrUWEnd);
				sm_vrUWStart.fY -= 0.1f;

				sm_vrUWEnd.Set(m_vLookFromPoint);
				sm_vrUWEnd.fY -= s_fUnderwaterTrace;

				// Stops once the start has reached the bottom of the trace range, so the loop ends
				// even when every trace keeps hitting something.
				if (sm_vrUWStart.fY <= sm_vrUWEnd.fY)
					break;

				bCollision = TraceObjectsWithFaceFlags(cColl, sm_vrUWStart, sm_vrUWEnd, this, 9, 17);

				if (bCollision) {
					// water material
					if (cColl.nMaterial == 3) {
						fWaterLevel = sm_vrUWEnd.fY;
					}
				}

				// The module water level is used only when it lies above the trace end and above
				// any level found on a face, so the higher of the two surfaces wins.
				if (sm_vrUWEnd.fY < fModuleWaterLevel && fModuleWaterLevel > fWaterLevel)
					fWaterLevel = fModuleWaterLevel;

				// A negative level means no water surface has been found yet, so tracing goes on;
				// any found level ends the loop through the break below.
				if (fWaterLevel >= 0.0f) {
					float fCheckWaterLevel = fWaterLevel;

					// Hysteresis: while the eye is already pushed down, the check level is raised
					// by the displacement, and while pushed up it is lowered, so the eye does not
					// flicker across the surface. With level 5.0 and displacement 0.2, an eye
					// pushed down switches to above water only when it rises over 5.2.
					if (m_fLookFromPointUnderwaterDisp < 0.0f)
						fCheckWaterLevel += s_fUnderwaterDisp;
					else if (m_fLookFromPointUnderwaterDisp > 0.0f)
						fCheckWaterLevel -= s_fUnderwaterDisp;

					if (m_vLookFromPoint.fY > fCheckWaterLevel) {
						bInWater = false;
						// Above the surface the eye is lifted to at least level + displacement;
						// the clamp keeps the offset from ever pulling it down. Eye at 5.1, level
						// 5.0, displacement 0.2 gives +0.1.
						m_fLookFromPointUnderwaterDisp = fWaterLevel + s_fUnderwaterDisp - m_vLookFromPoint.fY;
						if (m_fLookFromPointUnderwaterDisp < 0.0f)
							m_fLookFromPointUnderwaterDisp = 0.0f;
					} else {
						// Below the surface the eye is pushed to at most level - displacement; the
						// clamp keeps the offset from ever lifting it. Eye at 4.9, level 5.0,
						// displacement 0.2 gives -0.1.
						m_fLookFromPointUnderwaterDisp = fWaterLevel - s_fUnderwaterDisp - m_vLookFromPoint.fY;
						if (m_fLookFromPointUnderwaterDisp > 0.0f)
							m_fLookFromPointUnderwaterDisp = 0.0f;
					}
					break;
				}

			} while (bCollision);
		}

		// The underwater factor jumps to the stop or start threshold at once here;
		// UpdateUnderwater then eases it toward 0 or 1 from that side.
		if (!bInWater) {
			if (m_fUnderwaterFact > s_fUnderwaterStopFact) {
				m_fUnderwaterFact = s_fUnderwaterStopFact;
				Renderer.SetVarFloat("fPlayerUnderwater", m_fUnderwaterFact);
			}
		} else if (m_fUnderwaterFact < s_fUnderwaterStartFact) {
			m_fUnderwaterFact = s_fUnderwaterStartFact;
			Renderer.SetVarFloat("fPlayerUnderwater", m_fUnderwaterFact);
		}
	}

	public boolean GetBeingLookFromPoint(Vector vResult)
	{
		if (!super.GetBeingLookFromPoint(vResult))
			return false;

		vResult.fY += m_fLookFromPointUnderwaterDisp;
		return true;
	}

	///< Being
	public void NetObject_Acquire()
	{
		super.NetObject_Acquire();

		Reset();
	}

	public void NetObject_Release()
	{
		super.NetObject_Release();

		Clear();
	}

	public void PrepareToSaveAfterMissionSuccess()
	{
		super.PrepareToSaveAfterMissionSuccess();

		// The desired move state is set only when the whip is held and the unclutch reports
		// success.
		if (HasWhipInHands() && GetWeaponWhip().Unclutch())
			SetDesiredWeaponMoveState(GetWhipHand());
	}

	private static final Vector sm_vrUWStart;
	private static final Vector sm_vrUWEnd;
}
