public class NewAIHuman extends NewAI implements ipar_SightRange, ipar_HearingRange {
	protected int m_nRightUpperArmID = -1;
	protected int m_nLeftUpperArmID = -1;
	protected int m_nSpineID = -1;
	protected int m_nSpine1ID = -1;
	protected int m_nRootID = -1;
	protected int m_nNeckID = -1;
	protected int m_nHeadID = -1;
	protected int m_nEyelidLID = -1;
	protected int m_nEyelidRID = -1;
	protected int m_nHSpineID = -1;

	private static final Vector sm_vrLookFromPoint = new Vector();

	boolean m_bWallowing = false;

	/**
	 * Steps toward fTo by at most fSpeed without overshooting; if fFrom equals fTo the sign is 0
	 * and it stays put.
	 */
	float ChangeAngle(float fFrom, float fTo, float fSpeed) {
		float fDirection = Tools.sign(fTo - fFrom);
		float fNewAngle = fFrom + fSpeed * fDirection;
		if ((fDirection > 0 && fNewAngle > fTo) || (fDirection < 0 && fNewAngle < fTo)) {
			fNewAngle = fTo;
		}
		return fNewAngle;
	}

	/**
	 * Same step-toward as ChangeAngle, limiting the step to the remaining distance.
	 */
	protected float increaseBySpeed(float fStart, float fDest, float fMaxSpeed) {
		float speed = Math.min(fMaxSpeed, Math.abs(fDest - fStart));
		float ret = fStart + speed * Tools.sign(fDest - fStart);
		return ret;
	}

	protected void animUpdateTwistBody(float fAngHoriz, float fAngVert) {
		if (m_nSpineID != -1 && m_nSpine1ID != -1) {
			fAngHoriz = MathUtils.crop(fAngHoriz, fMaxTorsoTurnAngleLeft, fMaxTorsoTurnAngleRight);
			RotateElement(m_nSpine1ID, Vector.Right, fAngHoriz * 0.5f);
			RotateElement(m_nSpineID, Vector.Right, fAngHoriz * 0.5f);
		}

	}

	public float m_aMaxHeadTurnAngleH[] = { 45, 0f, 0f, 60f, 60f, 60f, 60f, 60f, 45f, 45f, 45f, 45f };
	public float m_aMaxTorsoTurnAngleH[] = { 45f, 1f, 1f, 60f, 60f, 60f, 60f, 50f, 45f, 45f, 45f, 45f };
	public float m_fMaxHeadTurnAngleV = 25f;
	public float m_fMaxTorsoTurnAngleV = 90;

	public static float _TRACKING_OBJECT_EPSILON = 10f;

	float m_fLastTwistUpdateTime = -1;
	float _BODY_STRAFE_SPEED_HORIZ = 2.0f;
	float m_fCurrBodyDeformStrafe = 0;

	float _HEAD_TURN_COEFF = 0.7f;

	protected float m_fTwistHeadAngleH;
	protected float m_fTwistHeadAngleV;
	protected float m_fTwistTorsoAngleH;
	protected float m_fTwistTorsoAngleV;

	/**
	 * The first call only records the time, so no twist is applied until a valid time delta
	 * exists.
	 */
	void TwistBody(float fHorizAngle, float fVertAngle, boolean bLookTwist) {
		if (m_fLastTwistUpdateTime == -1) {
			m_fLastTwistUpdateTime = GetTime();
			return;
		}

		float fTime = GetTime();
		float fDeltaTime = fTime - m_fLastTwistUpdateTime;
		m_fLastTwistUpdateTime = fTime;

		// update current body deformation strafing value ---------------------
		m_fCurrBodyDeformStrafe = ChangeAngle(m_fCurrBodyDeformStrafe, m_byLastBodyDeformStrafeDir, _BODY_STRAFE_SPEED_HORIZ * fDeltaTime);

		float fAbsAngleH = Math.abs(fHorizAngle);
		float fAbsAngleV = Math.abs(fVertAngle);

		// Speed indexes the per-speed tables; speeds 1 and 2 allow almost no head or torso twist.
		float fMaxHeadTurnAngleH = m_aMaxHeadTurnAngleH[m_ActualMotion.GetSpeed()];
		float fMaxTorsoTurnAngleH = m_aMaxTorsoTurnAngleH[m_ActualMotion.GetSpeed()];
		float fCoeff = BeingTools.ComputeTorporCoeff(_TURN_COEFF, fDeltaTime);

		float fDestAngleH;
		float fDestAngleV;
		float fHeadCoeff;

		// Look twist gives 70% of the angle to the head and 30% to the torso; otherwise the torso
		// takes all of it.
		if (bLookTwist) {
			fDestAngleH = Math.min(fMaxHeadTurnAngleH, fAbsAngleH) * MathUtils.sign(fHorizAngle);
			fDestAngleV = Math.min(m_fMaxHeadTurnAngleV, fAbsAngleV) * MathUtils.sign(fVertAngle);
			fHeadCoeff = _HEAD_TURN_COEFF;
		} else {
			fDestAngleH = Math.min(fMaxTorsoTurnAngleH, fAbsAngleH) * MathUtils.sign(fHorizAngle);
			fDestAngleV = Math.min(m_fMaxTorsoTurnAngleV, fAbsAngleV) * MathUtils.sign(fVertAngle);
			fHeadCoeff = 0.0f;
		}

		// Each angle eases toward its target with a frame-rate-independent coefficient instead of
		// jumping.
		m_fTwistHeadAngleH = BeingTools.ComputeAngleTorpor(m_fTwistHeadAngleH, fDestAngleH * fHeadCoeff, fCoeff);
		m_fTwistHeadAngleV = BeingTools.ComputeAngleTorpor(m_fTwistHeadAngleV, fDestAngleV * fHeadCoeff, fCoeff);
		m_fTwistTorsoAngleH = BeingTools.ComputeAngleTorpor(m_fTwistTorsoAngleH, fDestAngleH * (1.0f - fHeadCoeff), fCoeff);
		m_fTwistTorsoAngleV = BeingTools.ComputeAngleTorpor(m_fTwistTorsoAngleV, fDestAngleV * (1.0f - fHeadCoeff), fCoeff);

		UpdateBodyDeformations();
		UpdateWeaponPosAndDir();

	}

	protected byte m_byLastBodyDeformStrafeDir = 0;

	/**
	 * The stored direction is used as the target for the smoothed strafe value.
	 */
	void BodyDeformStrafe(byte byDir) {
		if (m_byLastBodyDeformStrafeDir != byDir || byDir == 0) {
			m_byLastBodyDeformStrafeDir = byDir;
		}
	}

	private boolean m_bIgnoreBodyDeformations;

	void SetIgnoreBodyDeformations(boolean bIgnore) {
		m_bIgnoreBodyDeformations = bIgnore;
	}

	public float _SPINE_TURN_COEFF = 0.7f;
	public float _NECK_TURN_COEFF = 0.7f;

	static Vector vUBDForwardWorld = new Vector();
	static Vector vUBDRotAxis = new Vector();

	/**
	 * Head, spine, spine1 and root are turned horizontally first; the vertical axis is then
	 * rotated cumulatively down the chain so each bone pitches about its own sideways axis.
	 */
	void UpdateBodyDeformations() {
		if (bDead) {
			return;
		}

		// Strafe leans the root opposite the spine: at full strafe 1 the root turns -30 and each
		// spine bone +15, so the shoulders stay facing forward.
		float fRootHAngle = -m_fCurrBodyDeformStrafe * 30;
		float fSpineHAngle = m_fTwistTorsoAngleH * _SPINE_TURN_COEFF + m_fCurrBodyDeformStrafe * 15;
		float fSpine1HAngle = m_fTwistTorsoAngleH * (1 - _SPINE_TURN_COEFF) + m_fCurrBodyDeformStrafe * 15;

		RotateElementWorldAxis(m_nHeadID, Vector.Up, m_fTwistHeadAngleH);

		RotateElementWorldAxis(m_nSpine1ID, Vector.Up, fSpine1HAngle);
		RotateElementWorldAxis(m_nSpineID, Vector.Up, fSpineHAngle);
		RotateElementWorldAxis(m_nRootID, Vector.Up, fRootHAngle);

		// rotate spine, spine1 and neck vertically
		GetForwardVector(vUBDForwardWorld);
		BeingTools.GetLeftVector2D(vUBDRotAxis, vUBDForwardWorld);
		RotateVector(vUBDRotAxis, fRootHAngle, Vector.Up, vUBDRotAxis);
		// The spine bones share the non-neck part of the vertical angle equally, e.g. 0.3/2 each,
		// and the neck takes 0.7.
		RotateElementWorldAxis(m_nSpineID, vUBDRotAxis, m_fTwistTorsoAngleV * (1 - _NECK_TURN_COEFF) / 2);
		RotateVector(vUBDRotAxis, fSpineHAngle, Vector.Up, vUBDRotAxis);
		RotateElementWorldAxis(m_nSpine1ID, vUBDRotAxis, m_fTwistTorsoAngleV * (1 - _NECK_TURN_COEFF) / 2);
		RotateVector(vUBDRotAxis, fSpine1HAngle, Vector.Up, vUBDRotAxis);
		RotateElementWorldAxis(m_nNeckID, vUBDRotAxis, m_fTwistTorsoAngleV * _NECK_TURN_COEFF);
		RotateVector(vUBDRotAxis, m_fTwistHeadAngleH, Vector.Up, vUBDRotAxis);
		RotateElementWorldAxis(m_nHeadID, vUBDRotAxis, m_fTwistHeadAngleV);

		// hands rotation compensating
		if (m_bCompenseHandsRotation || m_fCurrCompVal > 0) {
			UpdateCompensingVal();
			if (m_nLeftUpperArmID != -1) {
				// The arms are counter-rotated by the torso pitch so the hands are not carried
				// along with the upper body.
				RotateElementWorldAxis(m_nLeftUpperArmID, vUBDRotAxis, -m_fCurrCompVal * m_fTwistTorsoAngleV);
			}
			if (m_nRightUpperArmID != -1) {
				RotateElementWorldAxis(m_nRightUpperArmID, vUBDRotAxis, -m_fCurrCompVal * m_fTwistTorsoAngleV);
			}
		}

	}

	boolean m_bCompenseHandsRotation = false;
	float m_fCurrCompVal = 0;
	float m_fLastUpdateTime = -1;

	static float _COMPENSING_SPEED = 3;// 1 means take 1 second to entirely
										// compense

	public void StartCompensingHandsRotation() {
		m_bCompenseHandsRotation = true;
		m_fLastUpdateTime = GetTime();
	}

	public void StopCompensingHandsRotation() {
		m_bCompenseHandsRotation = false;
	}

	private void UpdateCompensingVal() {
		float fTime = GetTime();

		if (m_bCompenseHandsRotation) {
			if (m_fCurrCompVal < 1) {
				// At speed 3 a full blend from 0 to 1 takes about a third of a second; the value
				// is clamped to 0..1.
				m_fCurrCompVal += (fTime - m_fLastUpdateTime) * _COMPENSING_SPEED;
				if (m_fCurrCompVal > 1) {
					m_fCurrCompVal = 1;
				}
			}
		} else {
			if (m_fCurrCompVal > 0) {
				m_fCurrCompVal -= (fTime - m_fLastUpdateTime) * _COMPENSING_SPEED;
				if (m_fCurrCompVal < 0) {
					m_fCurrCompVal = 0;
				}
			}
		}

		m_fLastUpdateTime = fTime;
	}

	void UpdateWeaponPosAndDir() {
		// With no active weapon the stored direction and position are zeroed.
		if (GetController().GetActiveWeapon() != null) {
			GetController().GetActiveWeapon().GetForwardVector(m_vLastWeaponDir);
			GetFireOriginForWeapon(ActiveWeapon[0], m_vLastWeaponPos);

		} else {
			m_vLastWeaponDir.Set(0, 0, 0);
			m_vLastWeaponPos.Set(0, 0, 0);
		}
	}

	private static final Vector sm_vrLocal = new Vector();

	/**
	 * The world axis is converted into the element's local space because RotateElement takes a
	 * local axis.
	 */
	void RotateElementWorldAxis(int iMeshElemID, Vector vWorldAxis, float fAngle) {
		VectorWorldToLocal(iMeshElemID, vWorldAxis, sm_vrLocal);
		RotateElement(iMeshElemID, sm_vrLocal, fAngle);
	}

	// blinking -----------------------------------------------------------------------
	float m_fMinTimeBtwEyeBlinks = 0.5f;
	float m_fMaxTimeBtwEyeBlinks = 5;

	float m_fNextBlinkTime = 0;

	void UpdateBlink() {
		float fTime = GetTime();

		// A blink starts by closing the lids and schedules the next one at a random interval.
		if (fTime > m_fNextBlinkTime) {
			m_fNextBlinkTime = fTime + RandomFloat(m_fMinTimeBtwEyeBlinks, m_fMaxTimeBtwEyeBlinks);
			m_fRotateDir = -1;
			m_fLastUpdateEyeLidsTime = fTime;
		}

		if (m_nEyelidLID != -1 && m_nEyelidRID != -1) {
			UpdateEyeLids(fTime);
		}
	}

	int m_nEyelidsID = -1;

	float m_fEyeLidsAngle = 0;
	float m_fRotateDir = 0;
	float m_fLastUpdateEyeLidsTime = 0;

	float _EYELIDS_MAX_ANGLE = 20;
	float _EYELIDS_ROT_SPEED = 200;

	/**
	 * Lids swing to -20 degrees at 200 degrees per second, reverse, and stop at 0, so a blink
	 * lasts about 0.2 seconds.
	 */
	void UpdateEyeLids(float fTime) {
		if (m_fRotateDir != 0) {
			m_fEyeLidsAngle += _EYELIDS_ROT_SPEED * (fTime - m_fLastUpdateEyeLidsTime) * m_fRotateDir;

			if (m_fEyeLidsAngle < -_EYELIDS_MAX_ANGLE) {
				m_fEyeLidsAngle = -_EYELIDS_MAX_ANGLE;
				m_fRotateDir *= -1;
			} else if (m_fEyeLidsAngle > 0) {
				m_fEyeLidsAngle = 0;
				m_fRotateDir = 0;
			}

			RotateElement(m_nEyelidLID, Vector.Forward, m_fEyeLidsAngle);
			RotateElement(m_nEyelidRID, Vector.Forward, m_fEyeLidsAngle);

			m_fLastUpdateEyeLidsTime = fTime;
		}

	}

	boolean m_bIsTurning = false;

	public float Turn(Vector vDir) {
		m_bIsTurning = true;
		SetMorphTime(m_bIsTurning);

		// This tests > 0 rather than != -1, so an element with ID 0 is not reset.
		if (m_nEyelidsID > 0) // reset eyelids morph time if the element exists
		{
			SetAnimMorphTime(m_nEyelidsID, 0, false);
		}

		return super.Turn(vDir);
	}

	void SetMorphTime(boolean bTurning) {
		// While turning, the root blends quickly over 0.1 s and the spine keeps the current morph
		// time; otherwise one morph time is applied to the whole model.
		if (bTurning && m_nRootID != -1 && m_nHSpineID != -1) {
			SetAnimMorphTime(m_nRootID, 0.1f, true);
			SetAnimMorphTime(m_nHSpineID, GetCurrentMorphTime(), true);
		} else {
			SetAnimMorphTime(GetCurrentMorphTime());
		}
	}

	void TurnDone() {
		m_bIsTurning = false;
		SetMorphTime(m_bIsTurning);
		super.TurnDone();
	}

	void StopTurn() {
		m_bIsTurning = false;
		SetMorphTime(m_bIsTurning);
		super.StopTurn();
	}

	final Vector m_vLastWeaponDir = new Vector();
	final Vector m_vLastWeaponPos = new Vector();
	Vector m_vLastTrackingObjectDir = null;
	boolean m_bLastTrackingActionObject = false;

	float _TURN_COEFF = 0.7f;
	float _TURN_COEFF_LOOK_ONLY = 0.9f;

	private static final Vector sm_vUTOWorldDir = new Vector();
	private static final Vector sm_vUTOLocalDir = new Vector();
	private static final Vector sm_vUTOLocalDirDest = new Vector();

	protected void UpdateTrackingObject() {
		boolean bTracking = false;
		ControlObject trackedObject = GetTrackedObject();
		if ((trackedObject != null || m_TrackedPoint != null) && !bDead && !m_bWallowing && !IsFrozen()) {
			LawmanActor trackedLA = null;
			ControlObject trackedCO = null;
			if (trackedObject instanceof LawmanActor) {
				trackedLA = (LawmanActor) trackedObject;
			} else {
				trackedCO = trackedObject;
			}

			if (trackedLA != null) {
				if (m_bTrackLookOnly) {
					trackedLA.GetPointToLookAt(0, sm_vUTOWorldDir);
				} else {
					EstimatePointToFire(trackedLA, sm_vUTOWorldDir);
				}
			} else if (trackedCO != null) {
				trackedCO.GetPosition(sm_vUTOWorldDir);
			} else if (m_TrackedPoint != null) {
				sm_vUTOWorldDir.Set(m_TrackedPoint);
			}
			GetLookFromPoint(sm_vrLookFromPoint);
			sm_vUTOWorldDir.Sub(sm_vrLookFromPoint);
			sm_vUTOWorldDir.Normalize();

			bTracking = true;
			m_bLastTrackingActionObject = IsTrackingActionObject();
		} else {
			// With nothing tracked the destination is straight ahead, so the twist settles back to
			// neutral instead of freezing at its last angle.
			GetForwardVector(sm_vUTOWorldDir);
		}

		boolean trackCanTurn;
		boolean trackLookOnly;

		// An action object always forces look-only tracking and uses its own turn permission; the
		// flag keeps its last value after tracking stops, so the body eases back with the same
		// settings.
		if (m_bLastTrackingActionObject) {
			trackCanTurn = m_bTrackCanTurnAction;
			trackLookOnly = true;
		} else {
			trackCanTurn = m_bTrackCanTurn;
			trackLookOnly = m_bTrackLookOnly;
		}

		float fCoeff;
		if (trackLookOnly) {
			fCoeff = BeingTools.ComputeTorporCoeff(_TURN_COEFF_LOOK_ONLY, GetTimeDelta());
		} else {
			fCoeff = BeingTools.ComputeTorporCoeff(_TURN_COEFF, GetTimeDelta());
		}

		// The smoothed direction lags behind the true one; the angles fed to TwistBody come from
		// the smoothed direction, while turn decisions off horseback use the true one.
		BeingTools.ComputeDirTorpor(m_vLastTrackingObjectDir, m_vLastTrackingObjectDir, sm_vUTOWorldDir, fCoeff);
		VectorWorldToLocal(m_vLastTrackingObjectDir, sm_vUTOLocalDir);

		VectorWorldToLocal(sm_vUTOWorldDir, sm_vUTOLocalDirDest);

		// 57.29578 converts radians to degrees; atan2(x, z) gives 0 when the target is straight
		// ahead on local +Z and a positive angle towards +X.
		float fHorizAngle = (float) (Math.atan2(sm_vUTOLocalDir.fX, sm_vUTOLocalDir.fZ) * 57.29578f);
		float fLenXZ = (float) Math.sqrt(sm_vUTOLocalDir.fX * sm_vUTOLocalDir.fX + sm_vUTOLocalDir.fZ * sm_vUTOLocalDir.fZ);
		// The sign is flipped so a target above the look-from point gives a negative vertical
		// angle.
		float fVertAngle = (float) (-Math.atan2(sm_vUTOLocalDir.fY, fLenXZ) * 57.29578f);

		float fHorizAngleDest = (float) (Math.atan2(sm_vUTOLocalDirDest.fX, sm_vUTOLocalDirDest.fZ) * 57.29578f);

		// On a horse the limit is fixed at 180, which |atan2| never exceeds in degrees, so only
		// the else branch runs there in practice.
		if (IsRidingAHorse()) // on horse speed doesn't matter for max angle
		{
			float fMaxTwistAngle = 180;
			float fAbsAngle = Math.abs(fHorizAngle);
			if (fAbsAngle > fMaxTwistAngle) {
				if (trackCanTurn) {
					TwistBody(fHorizAngle, fVertAngle, trackLookOnly);
					Turn(sm_vUTOWorldDir);
				} else {
					TurnDone();
					TwistBody(fHorizAngle, fVertAngle, trackLookOnly);
					// The sign is negated, so the horse twist runs opposite to the tracking angle.
					TwistBodyOnHorse(fMaxTwistAngle * MathUtils.sign(-fHorizAngle));
				}
			} else {
				if (!m_ActualMotion.IsMoving() || fAbsAngle < _TRACKING_OBJECT_EPSILON) {
					TurnDone();
				}
				TwistBody(0, fVertAngle, trackLookOnly);
				TwistBodyOnHorse(-fHorizAngle);
			}

		} else {
			// The allowed twist depends on the current motion speed, which indexes both angle
			// tables; a speed outside 0..11 would throw.
			float fMaxTwistAngle = m_aMaxTorsoTurnAngleH[m_ActualMotion.GetSpeed()];
			if (trackLookOnly) {
				// Looking only adds the head's range on top of the torso's, e.g. 60 + 60 = 120
				// degrees at speed 3.
				fMaxTwistAngle += m_aMaxHeadTurnAngleH[m_ActualMotion.GetSpeed()];
			}

			float fAbsAngle = Math.abs(fHorizAngleDest);

			// When moving straight the walker is steered towards the target instead of starting a
			// turn in place.
			if (m_ActualMotion.IsMovingLinear()) {
				if (trackCanTurn) {
					TryToVerticalize();
					ODEWalk_SetTurnSpeed(GetAngSpeedForMotion(m_Motion, m_bSmoothRun));
					sm_vUTOWorldDir.Normalize();
					ODEWalk_SetWantedForwardVector(sm_vUTOWorldDir);
				}
				TwistBody(fHorizAngle, fVertAngle, trackLookOnly);
			} else {
				if (fAbsAngle > fMaxTwistAngle) {
					if (trackCanTurn) {
						TwistBody(fHorizAngle, fVertAngle, trackLookOnly);
						Turn(sm_vUTOWorldDir);
					} else {
						if (IsTurning() && bTracking) {
							TurnDone();
						}
						// The twist is clamped to the limit while keeping its sign, so the body
						// stays at its extreme instead of turning.
						TwistBody(fMaxTwistAngle * MathUtils.sign(fHorizAngle), fVertAngle, trackLookOnly);
					}
				} else {
					// A turn in progress is ended once the target is within the twist range and
					// either motion has stopped or the target is within _TRACKING_OBJECT_EPSILON
					// degrees.
					if ((!m_ActualMotion.IsMoving() || fAbsAngle < _TRACKING_OBJECT_EPSILON) && IsTurning() && bTracking) {
						TurnDone();
					}
					TwistBody(fHorizAngle, fVertAngle, trackLookOnly);
				}

			}
		}
	}

	boolean IsTurning() {
		// Turning is judged by the walker's turn speed exceeding 5, not by the m_bIsTurning flag.
		if (Math.abs(ODEWalk_GetTurnSpeed()) > 5) {
			return true;
		}
		return false;
	}

	public boolean GetLastWeaponDir(Vector vResult) {
		if (vResult == null) {
			return false;
		}

		return vResult.SetIfNotNull(m_vLastWeaponDir);
	}

	public boolean GetLastWeaponPos(Vector vResult) {
		if (vResult == null) {
			return false;
		}

		return vResult.SetIfNotNull(m_vLastWeaponPos);
	}

	public float fMaxTorsoTurnAngleLeft = -90;
	public float fMaxTorsoTurnAngleRight = 90;

}
