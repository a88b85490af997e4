public class NewAIHuman extends NewAI
		implements ipar_SightRange,
		ipar_HearingRange {
	protected int m_nPelvisID = -1;

	public float fEllipsoidRadius = 35f;
	float m_fPainScreamInterval = 5f; //seconds
	float m_fLastPainScreamTime = -100f;

	int METHOD_DisappearAfterDeathCheck = 0;
	static float m_fAfterDeathStayTime = 10.0f; // (seconds) dead AI will disappear after so many seconds, if player not looking at him
	static float m_fAfterDeathStayTimeQuick = 3.0f; // (seconds) dead AI will disappear after so many seconds if quick body disappear is on

	static float m_fAfterDeathDisappearPlayerDistance = 2000.0f;
	//for quick body disappear
	static float m_fAfterDeathDisappearPlayerDistanceQuick = 1000.0f;
	boolean m_bAfterDeathDisappeared = false;

	// when false, the body stays after death
	boolean bCanBodyDisappearAfterDeath = true;

	protected ControlObject m_LastTrackedObjectCode = null; // used to restore tracking code sequences in presence of hit reactions
	protected ControlObject m_LastTrackedObjectAction = null; // used to restore tracking action sequences in presence of hit reactions
	protected boolean m_bLastTrackCanTurn;
	protected boolean m_bLastTrackLookOnly;
	boolean m_bMeleeAttack = false;

	Hat m_cHat = null;

	protected Vector m_aTopmostLocalPos[][] = null;

	// array with multipliers for different body parts, if player is boxing
	public static float aDamageMultipliersForBoxing[] = {1.00f, 2.000f, 0.1f, 0.1f, 0.1f, 0.1f};
	// array with time values, formated as:
	// [0] - time of last hit in left side of head
	// [1] - time of last hit in right side of head
	// [2] - time of last hit in the abdomen
	private float m_aLastPunchHitTime[] = {0.0f, 0.0f, 0.0f}; // measured in game time

	int m_iLastHitFrontAnimId = AIAnimationsHuman.A_TAKE_HIT_TORSO_FRONT1;
	private static final Vector sm_vrPos;

	boolean m_bWallowing = false;

	// get some random animation
	int GetHitFrontAnimId() {
		// Have some more front hit animation ?
		if ((m_Anims.m_aAnims[AIAnimationsHuman.A_TAKE_HIT_TORSO_FRONT2] == -1)
		    || (m_Anims.m_aAnims[AIAnimationsHuman.A_TAKE_HIT_TORSO_FRONT3] == -1))
			return AIAnimationsHuman.A_TAKE_HIT_TORSO_FRONT1;
		// Return some animation based on random
		int iAnimId = m_iLastHitFrontAnimId;

		// This picks one of three consecutive ids starting at FRONT1, and never the one used last.
		// It relies on FRONT1..FRONT3 being adjacent constants. The guard above makes sure all
		// three exist before the loop runs.
		do {iAnimId = RandomInt(3) + AIAnimationsHuman.A_TAKE_HIT_TORSO_FRONT1;}
		while (iAnimId == m_iLastHitFrontAnimId);
		return iAnimId;
	}

	// hit directions: 0 - front, 1 - back, 2 - left, 3 - right
	// body parts: 0, 1 - torso and head, 2 - left leg, 3 - right leg, 4 - left arm, 5 - right arm
	int GetHitAnimID(int iHitDir, int iMeshElem) {
		int iBodyPart = GetBodyPartFromMeshElementID(iMeshElem);
		int iFrontHit = GetHitFrontAnimId();
		switch (iHitDir) {
			case 0:
				// Body parts
				switch (iBodyPart) {
					case 2:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_LEG_FRONT1;
					case 3:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_LEG_FRONT1;
					case 4:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_ARM_FRONT1;
					case 5:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_ARM_FRONT1;
					case 0:
					case 1:
						// Only front torso or head hits record the chosen id, so back-to-back
						// front hits alternate animations.
						m_iLastHitFrontAnimId = iFrontHit;
						return iFrontHit;
				}
				break;
			case 1:
				switch (iBodyPart) {
					case 2:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_LEG_BACK1;
					case 3:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_LEG_BACK1;
					case 4:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_ARM_BACK1;
					case 5:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_ARM_BACK1;
					case 0:
					case 1:
						return AIAnimationsHuman.A_TAKE_HIT_TORSO_BACK1;
				}
			case 2:
				switch (iBodyPart) {
					case 2:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_LEG_LEFT1;
					case 3:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_LEG_LEFT1;
					case 4:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_ARM_LEFT1;
					case 5:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_ARM_LEFT1;
					case 0:
					case 1:
						return AIAnimationsHuman.A_TAKE_HIT_TORSO_LEFT1;
				}
			case 3:
				switch (iBodyPart) {
					case 2:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_LEG_RIGHT1;
					case 3:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_LEG_RIGHT1;
					case 4:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_ARM_RIGHT1;
					case 5:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_ARM_RIGHT1;
					case 0:
					case 1:
						return AIAnimationsHuman.A_TAKE_HIT_TORSO_RIGHT1;
				}
		}

		return iFrontHit;
	}

	/**
	 * Whether hit animation is playing now. This limits NewAIHuman
	 * to play only one hit animation at the same time.
	 */
	private boolean m_bPlayingHitAnim = false;
	public static final float _INV_OBJ_DROP_SHIFT_SIDE = 30.0f;
	public static final float _INV_OBJ_DROP_SHIFT_UP = -20.0f;

	/** Starts the hit reaction animation. */
	public void HitReaction(Vector vHitDir, int iMeshElementID) {
		// These moving-check times are pushed 3 seconds ahead before the early return. Even a hit
		// that plays no reaction still postpones those checks.
		m_Controller.GetFightData().m_fLastMovingCheckTime = GetTime() + 3.0f;
		m_Controller.GetMesh().GetPosition(m_Controller.GetFightData().m_vLastTaskMovingPos);
		m_Controller.GetFightData().m_fLastTaskMovingCheckTime = GetTime() + 3.0f;
		if (IsFrozen() ||
		    IsDead() ||
		    m_bWallowing ||
		    m_bPlayingHitAnim)
			return;
		if (m_bMeleeAttack)
			EnableMeleeAttack(false);
		int iFrontHit = GetHitFrontAnimId();
		int nHitAnimID = iFrontHit;
		int nHitDir = 0;
		if (vHitDir != null) {
			// The hit vector is normalized and negated in place, so the caller's vector changes.
			// After negation it points from this AI toward the hit source.
			vHitDir.Normalize();
			vHitDir.Negate();
			float fFwdDot = vHitDir.Dot(GetForwardVectorVolatile());
			// A dot above cos(pi/4) means the source is within 45 degrees of forward, so it counts
			// as a front hit. A dot below cos(3pi/4) puts it within 45 degrees of backward.
			// Anything between is split into left or right by the sign against the left vector.
			if (fFwdDot > _COS_2_PI_BY_8)
				nHitDir = 0; // front
			else if (fFwdDot < _COS_6_PI_BY_8)
				nHitDir = 1; // back
			else if (vHitDir.Dot(GetLeftVectorVolatile()) > 0.0f)
				nHitDir = 2; // left
			else
				nHitDir = 3; // right
			nHitAnimID = GetHitAnimID(nHitDir, iMeshElementID);
		}

		// Stop current animation and motion
		if (!m_Controller.IsFrozen()) {
			m_Controller.Freeze();
			if (ActiveWeapon[0] != null)
				ActiveWeapon[0].FreezeCallMethods();
		}
		if (m_Motion.IsMoving() &&
		    !IsRidingAHorse()) {
			StopGoTo();
		}
		StopAIAnim(true);
		CallUpdateMotion();
		m_Anims.Play(nHitAnimID);
		m_bPlayingHitAnim = true;
		m_bTwistBodyOnHorseDisabled = true;
		// Pending continue and end calls are cancelled before new ones are scheduled, so calls
		// from an earlier reaction cannot fire in the middle of this one.
		DisableCallMethod("HitReactionCont");
		DisableCallMethod("HitReactionEnd");

		StoreLastTrackedObjects();

		// continue one second before the animation ends
		float fAnimLen = m_Anims.GetLength(nHitAnimID);
		if (fAnimLen > 1)
			CallMethodIn("HitReactionCont", fAnimLen - 1);
		CallMethodIn("HitReactionEnd", fAnimLen);
	}

	/** Continue reaction hit. */
	public void HitReactionCont() {
		// Tracking resumes here with both flags false. The saved flags are applied only by the
		// restore at the end.
		if (m_LastTrackedObjectCode != null)
			StartTrackingObject(m_LastTrackedObjectCode, false, false);
		if (m_LastTrackedObjectAction != null)
			StartTrackingObject(m_LastTrackedObjectAction, false, false, true);
	}

	/** Hit reaction ending. */
	public void HitReactionEnd() {
		if (IsDead()) {
			return;
		}
		m_Controller.GetFightData().m_fLastMovingCheckTime = GetTime() + 2.0f;
		m_Controller.GetMesh().GetPosition(m_Controller.GetFightData().m_vLastTaskMovingPos);
		m_Controller.GetFightData().m_fLastTaskMovingCheckTime = GetTime() + 2.0f;
		m_bTwistBodyOnHorseDisabled = false;
		if (IsRidingAHorse()) {
			m_iLastTwistFrame = _FRONT_FRAME;
			UpdateMotion(true);
			TwistBodyOnHorse(m_iLastTwistFrame);
		}
		m_bPlayingHitAnim = false;
		if (ActiveWeapon[0] != null) {
			ActiveWeapon[0].UnfreezeCallMethods();
		}
		m_Controller.Unfreeze();
		CallUpdateMotion();
		RestoreLastTrackedObjects();
		m_Controller.RequestEvent(6, false);
	}

	void StoreLastTrackedObjects() {
		// The targets are saved only when nothing is stored yet. A reaction that starts before an
		// earlier one is restored keeps the original target rather than an already-stopped one.
		// Both restored trackings share the same saved turn and look flags.
		if (m_LastTrackedObjectCode == null) {
			if (m_TrackedObjectCode != null)
				m_LastTrackedObjectCode = m_TrackedObjectCode;
			m_bLastTrackCanTurn = m_bTrackCanTurn;
			m_bLastTrackLookOnly = m_bTrackLookOnly;
		}
		StopTrackingObject();
		if (m_LastTrackedObjectAction == null && m_TrackedObjectAction != null)
			m_LastTrackedObjectAction = m_TrackedObjectAction;
		// Stop action tracking if any
		StopTrackingObject(true);
	}

	void RestoreLastTrackedObjects() {
		if (m_LastTrackedObjectCode != null) {
			StartTrackingObject(m_LastTrackedObjectCode, m_bLastTrackLookOnly, m_bLastTrackCanTurn);
			// The saved targets are cleared after restoring, so the next hit stores fresh ones.
			m_LastTrackedObjectCode = null;
		}
		if (m_LastTrackedObjectAction != null) {
			StartTrackingObject(m_LastTrackedObjectAction, m_bLastTrackLookOnly, m_bLastTrackCanTurn, true);
			m_LastTrackedObjectAction = null;
		}
	}

	// test of melee type damage
	public static boolean IsMeleeTypeDamage(int iDamageType) {
		if (iDamageType == 1
		    || iDamageType == 12
		    || iDamageType == 13
		    || iDamageType == 14)
			return true;

		return false;
	}

	float GetDamageMultiplier(int iMeshElementID, int iDamageType) {
		int nBone = GetBoneIDFromMeshElem(iMeshElementID);
		int iBodyPart = GetBodyPartFromBone(nBone);
		float fMultiplier = 1.f;
		if (((AIControllerHuman) m_Controller).IsBoxingEnabled() &&
		    IsMeleeTypeDamage(iDamageType)) {
			if (iBodyPart == -1)
				fMultiplier = 1.f;
			else
				fMultiplier = aDamageMultipliersForBoxing[iBodyPart];
			float fTime = GetTime();

			float fTDiff1 = 0, fTDiff2 = 0; // time differences

			// Each punch type looks at the other two punch slots. Head and abdomen slots are
			// indexed as documented on m_aLastPunchHitTime.
			switch (iDamageType) {
				case 12:
					fTDiff1 = fTime - m_aLastPunchHitTime[1];
					fTDiff2 = fTime - m_aLastPunchHitTime[2];
					break;
				case 13:
					fTDiff1 += fTime - m_aLastPunchHitTime[0];
					fTDiff2 += fTime - m_aLastPunchHitTime[2];
					break;
				case 14:
					fTDiff1 += fTime - m_aLastPunchHitTime[0];
					fTDiff2 += fTime - m_aLastPunchHitTime[1];
					break;
			}
			// If both other slots were hit within 1 s, damage is multiplied by 1.666. If only the
			// first was, it is divided by 1.333. For example, a head multiplier of 2.0 becomes
			// 3.332 in the first case and about 1.5 in the second.
			if (fTDiff1 < 1.f) {
				if (fTDiff2 < 1.f)
					fMultiplier = (float)(fMultiplier * 1.666);
				else
					fMultiplier /= 1.333f;
			}
			return fMultiplier;
		} else
			return super.GetDamageMultiplier(iMeshElementID, iDamageType);
	}

	public void MakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject cDamageDealer, Vector vHitLocation, Vector vHitImpulse, int iMeshElementID, int iDamageType, boolean bClampDamage) {
		int iBoneID = GetBoneIDFromMeshElem(iMeshElementID);
		boolean bHitInHead = (iBoneID == 5 || iBoneID == 4);

		float fMultiplier = GetDamageMultiplier(iMeshElementID, iDamageType);
		// Death state is captured before Damage, so the block below can tell the killing hit apart
		// from hits on an already dead body.
		boolean bDeadBeforeDamage = bDead;

		// The multiplier is applied first. A friendly bullet is then zeroed whatever the
		// multiplier was.
		fDamage *= fMultiplier;
		// No friendly fire ( if bullet)
		if (cDamageDealer instanceof Bullet) {
			Pawn bulletsOwner = ((Bullet)cDamageDealer).cOwner;
			// Only bullets fired by another NewAI that is a friend are ignored. Bullets from other
			// owners always deal damage.
			if (bulletsOwner instanceof NewAI && this.IsFriend(((Bullet)cDamageDealer).cOwner))
				fDamage = 0.0f;
		}

		Damage(fDamage, iDamageType);

		if (bDead && bUsePhysicsToDeathFall) {
			// death, let's twist a bit body parts
			switch (iDamageType) {
				case 3:
				case 4:
					fDamage *= 100.5f;
					if (vHitImpulse != null)
						vHitImpulse.Mul(10f);
					iBoneID = 4;
					break;
				case 7:
				case 8:
					if (vHitImpulse != null)
						vHitImpulse.fY = 0;
					iBoneID = 4;
					break;
				default:
					fDamage /= 3.f;
					if (vHitImpulse != null)
						vHitImpulse.fY = 0;
					break;
			}
		}

		// first time he's being killed damage enough to kill him
		if (!bDeadBeforeDamage && bDead) {
			if (cDamageDealer instanceof LawmanActor)
				m_Killer = (LawmanActor)cDamageDealer;

			// Head hits skip the death scream and only make a body-fall noise.
			if (!bHitInHead)
				Scream(2);
			else
				MakeNoise(m_fDeathBodyFallRange * GetMakeNoiseMult(), 6);
		} else if (!bDead) {
			float fTime = GetTime();
			// Pain screams are throttled to one per 5 s interval. The initial time of -100 lets
			// the very first hit scream.
			if (AIController.TimePassed(m_fLastPainScreamTime, m_fPainScreamInterval, fTime)) {
				m_fLastPainScreamTime = fTime;
				if (cDamageDealer instanceof LawmanActor && IsFriend((LawmanActor)cDamageDealer))
					Scream(0);
				else
					Scream(1);
			}

		}
	}

	boolean ComputePhysicsDropPosition(Vector vResult, byte iInvSlotType) {
		if (vResult != null && m_nPelvisID != -1) {
			GetElementPos(m_nPelvisID, vResult);
			float f;
			// The item drops 30 units to a random side of the pelvis, along the left vector, and
			// 20 units below it. Without a pelvis element the base placement is used.
			if (RandomInt(2) == 0)
				f = _INV_OBJ_DROP_SHIFT_SIDE;
			else
				f = -_INV_OBJ_DROP_SHIFT_SIDE;
			vResult.Add(GetLeftVectorVolatile().MulStatic(f));
			vResult.fY += _INV_OBJ_DROP_SHIFT_UP;
			return true;
		}

		return super.ComputePhysicsDropPosition(vResult, iInvSlotType);
	}

	void DisableBodyActivities() {
		// stop tracking
		StopAnimTrackingObject();
		DisableFXStep();
		super.DisableBodyActivities();
	}

	public void MovieDie() {
		// These flags must be set before Die, because Die reads them to skip the scream, the mimic
		// and the dying animation.
		bScreamEnabled = false; // don't scream in die
		m_bMovieDeath = true; // we are in finishing movie
		bUsePhysicsToDeathFall = false;
		bDisableCollisionsAfterDeath = false;
		m_fLastDamage = 0f;// clear last damage
		Die();
	}

	boolean m_bMovieDeath = false;
	public void Die() {
		// The IsDead guard makes the whole death sequence run only once.
		if (!IsDead()) {
			HideSubtitle();
			StopSpeech();
			if (m_cHat != null)
				m_cHat.ClearFlag(1);
			DisableCallMethods();

			if (!ShouldStopUpdateFire()) {
				CallMethodEveryMinMax(
						METHOD_UpdateFire,
						FIRE_UPDATE_INTERVAL_MIN,
						FIRE_UPDATE_INTERVAL_MAX,
						RandomFloat(FIRE_UPDATE_INTERVAL_MIN));
			}

			// when AI is in vehicle this needs to stop too
			boolean bDieInVehicle = false;
			// Seat and vehicle control are released before super.Die. Only occupants marked as
			// sitting on a seat stay in the vehicle; others are taken out.
			if (cSeatInfo != null && cSeatInfo.GetOccupant() == this) {
				if (cSeatInfo.GetRole() == 0) {
					if (GetController().GetDrivenVehicle() != null)
						GetController().GetDrivenVehicle().FinishDrive();
					// for stationary cannons
					if (cSeatInfo.GetOccupiedObject() instanceof StationaryCannon) {
						StationaryCannon cannon = (StationaryCannon)cSeatInfo.GetOccupiedObject();
						cannon.StopControllingByAI();
					}
				}
				if (GetController().m_bSitsInVehicleOnSeat)
					bDieInVehicle = true;
				else
					GetOut(); // get out of car if he was not sitting in but just in car
			}

			super.Die();
			// drop torch if he had any
			DropTorch();
			// cancel throw dynamite task
			CancelThrowDynamiteTask();
			// cancel throw object task
			CancelThrowObjectTask();
			// cancel throw lamp task
			CancelThrowLampTask();

			boolean bHitInHead = false;
			if (m_iLastDamageMeshElementID != -1) {
				int iBoneID = GetBoneIDFromMeshElem(m_iLastDamageMeshElementID);
				bHitInHead = (iBoneID == 5 || iBoneID == 4);
			}

			if (!bHitInHead && !m_bMovieDeath) {
				Scream(2);
			}

			// Random mimic during death
			if (!m_bMovieDeath)
				StartMimic("death" + RandomInt(1, 4), 1.f, 0.1f, 1, 0, 0);

			StartLookingStraightAhead("Eyes", 10f);

			ClearFlag(32);
			// update pathfinding map
			UpdatePathMap(false);
			// The world position is saved in a shared static vector before the ellipsoid is
			// resized, then restored, so the body does not jump. m_aTopmostLocalPos must be filled
			// by this point.
			GetPosition(sm_vrPos);

			SetEllipsoid(m_aTopmostLocalPos[0][4].fY, m_aTopmostLocalPos[0][4].fY * 2, 0);
			SetEllipsoidNoExtents(fEllipsoidRadius, m_aTopmostLocalPos[0][4].fY, m_aTopmostLocalPos[0][4].fY / 2);
			SetPositionWorld(sm_vrPos);

			if (!bUsePhysicsToDeathFall && !bDieInVehicle && !m_bMovieDeath) {
				m_Anims.SetupAnimations(m_ActualMotion);
				int nAnimID = AIAnimationsHuman.A_DIE_FRONT;
				float fTime = GetAIAnimLength(nAnimID);
				PlayAIAnim(nAnimID);
				CallMethodIn("DyingEnd", fTime);
			}

			if (bDieInVehicle) {
				LawmanActor vehicle = null;
				// first, we get vehicle we were sitting in
				if (cSeatInfo.GetOccupiedObject() instanceof LawmanActor) {
					vehicle = (LawmanActor)cSeatInfo.GetOccupiedObject();
				}
				// if it is still somehow alive - we leave AI in it with corresponding anim
				if (vehicle.fHealth > 0) {
					m_Anims.SetupAnimations(m_ActualMotion);
					int nAnimID = cSeatInfo.GetDieAnimID();
					float fTime = GetAIAnimLength(nAnimID);
					PlayAIAnim(nAnimID);
					CallMethodIn("DyingEnd", fTime);
					bUsePhysicsToDeathFall = false;
				}
				else {
					// seems like vehicle broke down completely - then we create physics like AI has fallen out
					// dereserve seat
					cSeatInfo.Occupy(null);
					cSeatInfo.Reserve(null);
					cSeatInfo = null;
					GetController().m_bSitsInVehicleOnSeat = false;
					ControlObject newParent = GetParent();
					if (newParent != null)
						newParent = newParent.GetParent();
					if (newParent == null)
						DetachFromParentAndKeepWorldPos();
					else{
					AttachAsChildToAndKeepWorldPos(newParent);}

					bUsePhysicsToDeathFall = true;
				}
			}
			StartAfterDeathCheck();
		}
	}

	void StartAfterDeathCheck() {
		// When disappearing is turned off, no check is ever scheduled and the body stays for good.
		if (bCanBodyDisappearAfterDeath)
			CallMethodEvery(
					METHOD_DisappearAfterDeathCheck,
					0.3f,
					GetBodyStayTime());
	}

	boolean ShouldBodyDisappearQuick() {
		Settings cSettings = LawmanGame.GetSettings();
		// Without settings, the normal, slower timings and distances are used.
		if (cSettings == null)
			return false;
		return cSettings.bQuickBodyDisappear;
	}

	float GetBodyStayTime() {
		if (ShouldBodyDisappearQuick())
			return m_fAfterDeathStayTimeQuick;
		else
			return m_fAfterDeathStayTime;
	}

	float GetAfterDeathDisappearPlayerDistance() {
		if (ShouldBodyDisappearQuick())
			return m_fAfterDeathDisappearPlayerDistanceQuick;
		else
			return m_fAfterDeathDisappearPlayerDistance;
	}

	void DisappearAfterDeathCheck() {
		Being cPlayer = LawmanGame.GetActiveGameModule().GetMainPlayer();
		// The body is removed only while a player exists, the body is off screen and the player is
		// farther than the limit: 2000 units normally, 1000 with quick disappear. Until then the
		// periodic check keeps running.
		if (cPlayer != null &&
		    !IsInFrustum() &&
		    GetDistanceTo(cPlayer) > GetAfterDeathDisappearPlayerDistance()) {
			// The flag stops the deactivation from happening twice. The periodic check is
			// cancelled once the conditions hold.
			if (!m_bAfterDeathDisappeared) {
				if (m_bBurning)
					StopBurning();
				Deactivate();
				m_bAfterDeathDisappeared = true;
			}
			DisableCallMethod(METHOD_DisappearAfterDeathCheck);
		}
	}

	int GetActionToExecute(Actor cExecutor) {
		if (GetController().m_bSitsInVehicleOnSeat)
			return 29;
		else
			return super.GetActionToExecute(cExecutor);
	}

	String GetTip() {
		if (GetController().m_bSitsInVehicleOnSeat)
			return "&REMOVE_BODY&";
		else
			return super.GetTip();
	}

}
