public class NewAIHuman extends NewAI implements ipar_SightRange, ipar_HearingRange
{
	// HUMAN TWIST
	protected int m_nRightHandID = -1;
	protected int m_nRightUpperArmID = -1;
	protected int m_nSpineID = -1;
	protected int m_nSpine1ID = -1;
	protected int m_nRootID = -1;
	protected int m_nNeckID = -1;
	protected int m_nHeadID = -1;

	public boolean bEyesBlink = true;

	private final Vector m_vLastFireDir = new Vector();

	private final static Vector sm_vEPF_Speed1 = new Vector();
	private final static Vector sm_vEPF_Speed2 = new Vector();
	private final static Vector sm_vrFireOrigin = new Vector();
	static final float _DEFAULT_BULLET_SPEED = 10000.0f;

	// Predicts where the target will be when a bullet fired now reaches it.
	boolean EstimatePointToFire(LawmanActor target, Vector vResult)
	{
		if (vResult==null) return false;

		target.GetPointToLookAt(0, vResult);

		Weapon weapon = ActiveWeapon[0];
		GetFireOriginForWeapon(weapon, sm_vrFireOrigin);

		// Flight time is distance over bullet speed, e.g. 500 / 10000 = 0.05 s. A relative speed
		// of 4 then shifts the aim point by 0.2 along the motion.
		float fTimeToHit = vResult.Distance(sm_vrFireOrigin)/GetActiveWeaponBulletSpeed(0);

		// relative velocity of the target
		target.GetLinearVelocity(sm_vEPF_Speed1);
		int body = ODEWalk_GetBody();
		// A body handle of 0 means no own body, so the target's absolute velocity is used
		// unchanged.
		if (body!=0)
		{
			ODE_BodyGetLinearVel(body, sm_vEPF_Speed2);
			sm_vEPF_Speed1.Sub(sm_vEPF_Speed2);
		}
		sm_vEPF_Speed1.Mul(fTimeToHit);

		vResult.Add(sm_vEPF_Speed1);

		return true;
	}

	private float GetActiveWeaponBulletSpeed(int nHand)
	{
		if (ActiveWeapon[nHand] instanceof WeaponBullet)
			return ((WeaponBullet)ActiveWeapon[nHand]).GetBulletSpeed();
		// Weapons that are not WeaponBullet get this fixed speed, so the lead is still finite.
		return _DEFAULT_BULLET_SPEED;
	}

	// Get direction where actor will shoot.
	public boolean GetLastFireDir(Vector vResult)
	{
		if (vResult==null) return false;
		return vResult.SetIfNotNull(m_vLastFireDir);
	}

	Vector m_vLastAnimTwistHorizVector = null;
	float m_fLastTrackingAnimUpdateTime = 0;
	LawmanActor m_AnimTrackedObject = null;
	float m_fAnimTrackingStartTime = -1;
	boolean m_bDisableAnimTrackingUpdate = true;
	float m_fDestAnimTwistAngleHoriz = 0;
	float m_fCurrAnimTwistAngleHoriz = 0;
	public static final float _ANIM_TWIST_ANG_SPEED = 500;
	public static final float _ANIM_TWIST_ANG_SPEED_THRESHOLD = 100;
	public float fMaxTorsoTurnAngleLeft = -90;  static String fMaxTorsoTurnAngleLeftInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;";
	public float fMaxTorsoTurnAngleRight = 90; static String fMaxTorsoTurnAngleRightInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;";

	void StartAnimTrackingObject(LawmanActor object, float fDelay)
	{
		// A null object with a delay keeps the current dest angle for fDelay seconds, then
		// StopAnimTrackingObject resets it to 0.
		m_AnimTrackedObject = object;
		m_fAnimTrackingStartTime = GetTime()+fDelay;
		m_bDisableAnimTrackingUpdate = false;
		// Cancel any pending stop first, so an earlier delayed stop cannot end this new tracking.
		DisableCallMethod("StopAnimTrackingObject");
		if (object==null) CallMethodIn("StopAnimTrackingObject", fDelay);
	}

	void StopAnimTrackingObject()
	{
		DisableCallMethod("StopAnimTrackingObject");
		m_AnimTrackedObject = null;
		m_fDestAnimTwistAngleHoriz = 0;
	}

	private final static Vector sm_vUTA_RightHandPos = new Vector();
	private final static Vector sm_vUTA_RightUpperArm = new Vector();
	private final static Vector sm_vrPointToLookAt = new Vector();
	void UpdateTrackingAnimation()
	{
		if (m_nRightUpperArmID==-1 || m_nRightHandID==-1) return;
		GetElementPos(m_nRightUpperArmID, sm_vUTA_RightUpperArm);
		GetElementPos(m_nRightHandID, sm_vUTA_RightHandPos);

		// This aliases the static upper-arm vector. From here on it holds the arm direction, not
		// the position.
		Vector vHorizDir = sm_vUTA_RightUpperArm;
		vHorizDir.Sub(sm_vUTA_RightHandPos);
		vHorizDir.Normalize();

		float fTime = GetTime();
		float fDeltaTime = (fTime-m_fLastTrackingAnimUpdateTime);

		// Do not calculate if there was not last update.
		if (m_vLastAnimTwistHorizVector==null || fDeltaTime<=0)
		{
			StoreLastAnimTwistHorizVector(vHorizDir);
			m_fLastTrackingAnimUpdateTime = fTime;
			return;
		}

		if (m_AnimTrackedObject!=null && fTime>m_fAnimTrackingStartTime)
		{
			// This aliases the hand-position static. It is re-read because the target is built in
			// place from it.
			Vector vTargetDir = sm_vUTA_RightHandPos;
			GetElementPos(m_nRightHandID, vTargetDir);
			m_AnimTrackedObject.GetPointToLookAt(0, sm_vrPointToLookAt);
			vTargetDir.Sub(sm_vrPointToLookAt);
			vTargetDir.Normalize();

			// 57.29578 converts radians to degrees. The acos of the 2D dot product is unsigned
			// (0..180), so the sign comes from the cross product below.
			float fAngDiffHoriz = 57.29578f*Tools.acos(MathUtils.dot2D(vHorizDir, vTargetDir));

			// The sign of the 2D cross product gives the turn direction.
			if (vHorizDir.fX*vTargetDir.fZ < vHorizDir.fZ*vTargetDir.fX)
				fAngDiffHoriz = -fAngDiffHoriz;

			// The arm's own angular speed from the last frame, in degrees per second, signed the
			// same way.
			float fAngSpeedHoriz = 57.29578f*Tools.acos(MathUtils.dot2D(m_vLastAnimTwistHorizVector, vHorizDir))/fDeltaTime;

			// The sign of the 2D cross product gives the turn direction.
			if (m_vLastAnimTwistHorizVector.fZ*vHorizDir.fX > vHorizDir.fZ*m_vLastAnimTwistHorizVector.fX)
				fAngSpeedHoriz = -fAngSpeedHoriz;

			// The twist target is set only when the animation turns away from the target or turns
			// slower than the threshold. Otherwise it is left at 0, so the twist does not add to a
			// fast animated turn.
			if (fAngSpeedHoriz*fAngDiffHoriz<0 || Math.abs(fAngSpeedHoriz)<_ANIM_TWIST_ANG_SPEED_THRESHOLD)
				m_fDestAnimTwistAngleHoriz = fAngDiffHoriz;
			else m_fDestAnimTwistAngleHoriz = 0;
		}

		// The step is capped by speed times time, e.g. 500 * 0.02 s = 10 degrees per update.
		m_fCurrAnimTwistAngleHoriz = increaseBySpeed(m_fCurrAnimTwistAngleHoriz, m_fDestAnimTwistAngleHoriz, _ANIM_TWIST_ANG_SPEED*fDeltaTime);

		// Optimize performance. In case of m_fDestAnimTwistAngleHoriz==0 and m_fCurrAnimTwistAngleHoriz==0, call only one time this.
		if (m_fDestAnimTwistAngleHoriz!=0 || m_bDisableAnimTrackingUpdate==false)
		{
			// Applying the twist once more after dest becomes 0 lets the current angle ease back
			// to neutral. Updates stop once it is within 1 degree.
			animUpdateTwistBody(m_fCurrAnimTwistAngleHoriz, 0);
			m_bDisableAnimTrackingUpdate = false;
		}

		if (m_fDestAnimTwistAngleHoriz==0 && Math.abs(m_fCurrAnimTwistAngleHoriz)<1)
			m_bDisableAnimTrackingUpdate = true;

		StoreLastAnimTwistHorizVector(vHorizDir);
		m_fLastTrackingAnimUpdateTime = fTime;
  }

	// keep an own copy, the shared temp vector is overwritten on the next update
	private void StoreLastAnimTwistHorizVector(Vector vHorizDir)
	{
		if (m_vLastAnimTwistHorizVector==null)
			m_vLastAnimTwistHorizVector = new Vector(vHorizDir);
		else
			m_vLastAnimTwistHorizVector.Set(vHorizDir);
	}

	public void OnPostUpdate()
	{
		super.OnPostUpdate();

		// Bones must be refreshed from the animation before the twist and head-tracking passes,
		// because those read and overwrite element transforms.
		RefreshAnimXform();   // refresh bones xforms from animation

		UpdateTrackingAnimation();
		UpdateTrackingObject();
		UpdateHeadTracking();

		if (bEyesBlink && !IsDead() && !IsFrozen())
			UpdateBlink();
	}

	// recopy to element transform determined from animation
	void RefreshAnimXform()
	{
	    if (bDead) return; // refresh only alive ones
			CopyXformAnimToElement(m_nHeadID);
			CopyXformAnimToElement(m_nSpineID);
			CopyXformAnimToElement(m_nSpine1ID);
			CopyXformAnimToElement(m_nRootID);
			CopyXformAnimToElement(m_nNeckID);
	}

	private LawmanActor m_HeadTrackingActor = null;
	private Vector      m_HeadTrackingPoint = null;
	private boolean    m_bHeadTrackActiveCamera = false;
	public float fHeadTrackingMorphSpeed = 0.3f; static String fHeadTrackingMorphSpeedInfo =
	"f:EDIT;e:EDIT;c:NEWAIHUMAN;d:Time of morphing between anim and headtracking;";

	private float m_fHeadTurnCoeff = 0;// without turning - 0, with maximum - 1

	private boolean m_bStopHeadTracking = false;

	// static values that determines most constrained angles during head turning
	// note: in degrees
	static float _MAX_HEAD_TURN_ANGLE_H = 45; // MINIMUM = 0
	static float _MAX_HEAD_TURN_ANGLE_V = 45; // MINIMUM = 0
	static float _MIN_EYES_TURN_ANGLE_START_H = 15;
	static float _MIN_EYES_TURN_ANGLE_END_H = 0; // MINIMUM = 0
	static float _MIN_EYES_TURN_ANGLE_START_V = 7;
	static float _MIN_EYES_TURN_ANGLE_END_V = 0; // MINIMUM = 0
	static float _MAX_EYES_TURN_ANGLE_H = 20;
	static float _MAX_EYES_TURN_ANGLE_V = 20;
	// in degrees per second
	static float _EYES_ROT_SPEED = 360;
	static float _HEAD_ROT_SPEED = 180;// < EYES_ROT_SPEED

	// as these are "pure" rotation angles, except of correctional!
	float m_fEyesH = 0, m_fEyesV = 0;
	float m_fHeadH = 0, m_fHeadV = 0;
	float m_fDestEyesH = 0, m_fDestEyesV = 0;
	float m_fDestHeadH = 0, m_fDestHeadV = 0;
	float m_fLastTrackingUpdate = 0;

	float _CORRECTIONAL_HEAD_V_ANGLE = -18; // in degrees

	public void HeadTrackPlayerStart()
	{
		HeadTrackStart(LawmanGame.GetActiveGameModule().GetMainPlayer());
	}

	public void HeadTrackPlayerStop()
	{
		HeadTrackStop();
	}

	// active camera has lower priority than a tracked actor
	public void HeadTrackActiveCameraStart()
	{
		m_bHeadTrackActiveCamera = true;
		m_HeadTrackingActor = null;
		// The camera point is taken after the actor is cleared, so GetHeadTrackPoint reads the
		// camera branch.
		GetHeadTrackPoint(sm_vrPointToLookAt);
		HeadTrackStart(sm_vrPointToLookAt);
	}

	public void HeadTrackActiveCameraStop()
	{
		HeadTrackStop();
	}

	public void HeadTrackStart(Vector vPoint)
	{
		// The head-turn coefficient is not reset here. A restart during fade-out blends back up
		// from the current value.
		m_fLastTrackingUpdate = GetTime();
		m_bStopHeadTracking = false;

		if (m_HeadTrackingPoint==null)
			m_HeadTrackingPoint = new Vector(vPoint);
		else
			m_HeadTrackingPoint.Set(vPoint);
	}

	public void HeadTrackStart(LawmanActor actor)
	{
		if (actor!=null)
		{
			m_HeadTrackingActor = actor;
			m_bHeadTrackActiveCamera = false;
			GetHeadTrackPoint(sm_vrPointToLookAt);
			HeadTrackStart(sm_vrPointToLookAt);
		}
	}

	public void HeadTrackStop()
	{
		// Only flags the stop. The actual clearing happens in UpdateHeadTrackingCoeff once the
		// blend reaches 0.
		m_bStopHeadTracking = true;
	}

	public boolean IsHeadTracking()
	{
		if (m_HeadTrackingPoint!=null) return true;
		else  return false;
	}

	public boolean IsHeadTrackingActor()
	{
		if (m_HeadTrackingActor!=null) return true;
		else  return false;
	}

	void ClearTrackingAll()
	{
		// obviously we stop tracking
		m_HeadTrackingActor = null;
		m_HeadTrackingPoint = null;
		m_bHeadTrackActiveCamera = false;

		// if dead, do not look to cam
		if (!IsDead())
			StartLookingAtCamera("Eyes", 10);
	}

	void ClearTrackingActor()
	{
		m_HeadTrackingActor = null;
	}

	void GetHeadTrackPoint(Vector vResult)
	{
		if (vResult==null) return;
		if (m_HeadTrackingActor!=null)
		{
			m_HeadTrackingActor.GetPointToLookAt(0, vResult);
		}
		else
		{
			if (m_bHeadTrackActiveCamera)
			{
				Module mod = GetModule();
				if (mod!=null && mod.GetActiveCamera()!=null)
					mod.GetActiveCamera().GetPosition(vResult);
			}
		}
	}

	private final Vector m_vHeadTrackLookDir = new Vector();

	// temp variables to opt code
	private final static Vector sm_vrUHTWorldDir = new Vector();
	private final static Vector sm_vrUHTAnimHeadForward = new Vector();
	private final static Vector sm_vrUHTAnimHeadUp = new Vector();
	private final static Vector sm_vrLocalDirObj = new Vector();
	private final static Vector sm_vrUHTElemUp = new Vector();
	private final static Vector sm_vrUHTElemForward = new Vector();
	private final static Vector sm_vrUHTElemPos = new Vector();
	private final static Vector sm_vrUHTRotationHeadForward = new Vector();
	private final static Vector sm_vrUHTRotationHeadUp = new Vector();
	private final static Vector sm_vrLookFromPoint = new Vector();
	// turns head to the given point
	void UpdateHeadTracking()
	{
		// presence of m_HeadTrackingPoint != null means function is active
		if (m_HeadTrackingPoint==null)
		{
			m_vHeadTrackLookDir.Set(0,0,0);
			return;
		}

		if (m_HeadTrackingActor!=null || m_bHeadTrackActiveCamera)
			GetHeadTrackPoint(m_HeadTrackingPoint);

		float fTime = GetTime();

		// immediatly return because no correct update can be provided
		if (m_fLastTrackingUpdate == 0)
		{
			m_fLastTrackingUpdate = fTime;
			return;
		}

		int iBaseID = m_nSpineID;
		if (iBaseID == -1 || m_nHeadID == -1)
		{
			return;
		}

		sm_vrUHTWorldDir.Set(m_HeadTrackingPoint);
		GetLookFromPoint(sm_vrLookFromPoint);
		sm_vrUHTWorldDir.Sub(sm_vrLookFromPoint);

		// The direction is negated so its sign matches the negated atan2 angles below.
		sm_vrUHTWorldDir.Negate();

		// The animated head axes are saved before the head is overwritten. When fully blended
		// (coeff 1) they are not needed.
		if (m_fHeadTurnCoeff<1) // in other cases values of matrix can go out from normal
		{
			GetElementForwardVector(m_nHeadID, sm_vrUHTAnimHeadForward);
			GetElementUpVector(m_nHeadID, sm_vrUHTAnimHeadUp);
		}

		// sm_vrLocalDirObj is the direction of object in the base element local coordinate system
		VectorWorldToLocal(iBaseID, sm_vrUHTWorldDir, sm_vrLocalDirObj);
		// Angles are measured in the spine's local frame: horizontal from Y/Z, vertical from X
		// against the YZ length.
		float fHorizAngle = (float)(-Math.atan2(sm_vrLocalDirObj.fY, sm_vrLocalDirObj.fZ)*57.295780181884766);
		float fLenYZObj = (float)Math.sqrt(sm_vrLocalDirObj.fY*sm_vrLocalDirObj.fY+sm_vrLocalDirObj.fZ*sm_vrLocalDirObj.fZ);
		float fVertAngle = (float)(-Math.atan2(sm_vrLocalDirObj.fX, fLenYZObj)*57.295780181884766);

		// align the head with the base element orientation before applying the rotations
		GetElementUpVector(iBaseID, sm_vrUHTElemUp);
		GetElementForwardVector(iBaseID, sm_vrUHTElemForward);
		GetElementPos(m_nHeadID, sm_vrUHTElemPos);
		// Resetting the head to the spine orientation makes the following rotations absolute, not
		// added to the animated pose.
		FromUpForwardPosElementWorld(m_nHeadID, sm_vrUHTElemUp, sm_vrUHTElemForward, sm_vrUHTElemPos);

		// calculation of destination angles
		CalcDestAngles(fHorizAngle, fVertAngle);

		// measured in degrees, changing with speed
		float fEyesSpeed = (fTime - m_fLastTrackingUpdate)*_EYES_ROT_SPEED;
		// The head turns slower than the eyes (180 vs 360 deg/s), so the eyes lead and the head
		// catches up.
		float fHeadSpeed = (fTime - m_fLastTrackingUpdate)*_HEAD_ROT_SPEED;
		m_fEyesH = ChangeAngle(m_fEyesH, m_fDestEyesH, fEyesSpeed);
		m_fEyesV = ChangeAngle(m_fEyesV, m_fDestEyesV, fEyesSpeed);
		m_fHeadH = ChangeAngle(m_fHeadH, m_fDestHeadH, fHeadSpeed);
		m_fHeadV = ChangeAngle(m_fHeadV, m_fDestHeadV, fHeadSpeed);
		SetEyesAngles("Eyes", -m_fEyesV, m_fEyesH, _MAX_EYES_TURN_ANGLE_H);

		// first - rotate by horizontal angle, then attended vertical
		if (m_fHeadH != 0) RotateElement(m_nHeadID, Vector.Left, m_fHeadH);
		// The correction is always added. With m_fHeadV at 0 the head is still rotated by +18
		// degrees.
		if (-m_fHeadV-_CORRECTIONAL_HEAD_V_ANGLE != 0) RotateElement(m_nHeadID, Vector.Up, -m_fHeadV-_CORRECTIONAL_HEAD_V_ANGLE);

		if (m_fHeadTurnCoeff<1) // in other cases values of matrix can go out from normal
		{
			GetElementForwardVector(m_nHeadID, sm_vrUHTRotationHeadForward);
			GetElementUpVector(m_nHeadID, sm_vrUHTRotationHeadUp);
			// blend the tracking orientation with the animated one by m_fHeadTurnCoeff
			sm_vrUHTRotationHeadForward.Mul(m_fHeadTurnCoeff);
			sm_vrUHTAnimHeadForward.Mul(1-m_fHeadTurnCoeff);
			sm_vrUHTRotationHeadForward.Add(sm_vrUHTAnimHeadForward);
			sm_vrUHTRotationHeadForward.Normalize();// normalizing direction vector

			sm_vrUHTRotationHeadUp.Mul(m_fHeadTurnCoeff);
			sm_vrUHTAnimHeadUp.Mul(1-m_fHeadTurnCoeff);
			sm_vrUHTRotationHeadUp.Add(sm_vrUHTAnimHeadUp);
			sm_vrUHTRotationHeadUp.Normalize();

			// set position
			GetElementPos(m_nHeadID, sm_vrUHTElemPos);

			FromUpForwardPosElementWorld(m_nHeadID, sm_vrUHTRotationHeadUp, sm_vrUHTRotationHeadForward, sm_vrUHTElemPos);
		}

		UpdateHeadTrackingCoeff(fTime - m_fLastTrackingUpdate);

		GetBonePerpVector((byte)5, m_vHeadTrackLookDir);

		m_fLastTrackingUpdate = fTime;

	}

	void UpdateHeadTrackingCoeff(float fDT)
	{
		if (m_bStopHeadTracking)
		{
			// morph only if not clear completely
			if (m_fHeadTurnCoeff>0)
			{
				// With a morph time of 0.3, a step of 0.1 s changes the coefficient by about 1/3,
				// so a full blend takes about 0.3 s.
				m_fHeadTurnCoeff -= fDT/fHeadTrackingMorphSpeed;
				if (m_fHeadTurnCoeff<=0)
				{
					// Reaching 0 clears all tracking targets, which makes IsHeadTracking false and
					// stops UpdateHeadTracking.
					ClearTrackingAll();
					m_fHeadTurnCoeff = 0;
				}
			}
		}
		else
		{
			if (m_fHeadTurnCoeff<1)
				m_fHeadTurnCoeff += fDT/fHeadTrackingMorphSpeed;
			if (m_fHeadTurnCoeff>1) m_fHeadTurnCoeff = 1;
		}
	}

	void CalcDestAngles(float fH, float fV)
	{
		// The head takes up to its limit and the eyes take the rest, each clamped. For example,
		// fH=60 gives head 45 and eyes 15, while fH=80 gives head 45 and eyes 20.
		float fMaxTurnAngleH = _MAX_EYES_TURN_ANGLE_H+_MAX_HEAD_TURN_ANGLE_H;
		float fMaxTurnAngleV = _MAX_EYES_TURN_ANGLE_V+_MAX_HEAD_TURN_ANGLE_V;
		float fCurrAngH = m_fHeadH + m_fEyesH; // not a dest but current
		float fCurrAngV = m_fHeadV + m_fEyesV; // not a dest but current

		float fAbsH = Math.abs(fH);
		float fAbsV = Math.abs(fV);

		if (fAbsH > _MIN_EYES_TURN_ANGLE_END_H)
		{
			if (fAbsH > _MAX_HEAD_TURN_ANGLE_H) m_fDestHeadH = _MAX_HEAD_TURN_ANGLE_H*Tools.sign(fH);
			else m_fDestHeadH = fH;
			// get the rest of angle
			fH-= m_fDestHeadH;
			fAbsH = Math.abs(fH);
			if (fAbsH > _MAX_EYES_TURN_ANGLE_H) m_fDestEyesH = _MAX_EYES_TURN_ANGLE_H*Tools.sign(fH);
			else m_fDestEyesH = fH;
		}
		else if (fAbsH > _MIN_EYES_TURN_ANGLE_START_H)
		{
			if (m_fDestHeadH != 0) // continue turning by head
			{
				m_fDestHeadH = fH;
				m_fDestEyesH = 0;
			}
			else
			{
				m_fDestEyesH = fH;
				m_fDestHeadH = 0;
			}
		}
		else
		{
			m_fDestEyesH = fH;
			m_fDestHeadH = 0;
		}

		if (fAbsV > _MIN_EYES_TURN_ANGLE_END_V)
		{
			if (fAbsV > _MAX_HEAD_TURN_ANGLE_V) m_fDestHeadV = _MAX_HEAD_TURN_ANGLE_V*Tools.sign(fV);
			else m_fDestHeadV = fV;
			fV -= m_fDestHeadV;
			fAbsV = Math.abs(fV);
			if (fAbsV > _MAX_EYES_TURN_ANGLE_V) m_fDestEyesV = _MAX_EYES_TURN_ANGLE_V*Tools.sign(fV);
			else m_fDestEyesV = fV;
		}
		else if (fAbsV > _MIN_EYES_TURN_ANGLE_START_V)
		{
			if (m_fDestHeadV != 0) // continue turning by head
			{
				m_fDestHeadV = fV;
				m_fDestEyesV = 0;
			}
			else
			{
				m_fDestEyesV = fV;
				m_fDestHeadV = 0;
			}
		}
		else
		{
			m_fDestEyesV = fV;
			m_fDestHeadV = 0;
		}
	}
}
