public class NewAIHuman extends NewAI implements ipar_SightRange, ipar_HearingRange
{

	int m_nEyelidsID = -1;

	float m_fNormalMorphTime = 0.2F;
	float m_fLongMorphTime = 0.3F;

	float fAIMaxStepSoundDist2 = fAIMaxStepSoundDist * fAIMaxStepSoundDist;

	public boolean bUsePanicRunAnimWhileBurning = false;
	String sRunBurningAnimName = "C_N_R_Burn";
	float fRunBurningAnimMoveSpeed = 400.0F;




	Hat m_cHat = null;


	boolean m_bIsTurning = false;





	AIMotionState GetCorrectMotionState(AIMotionState cMotion)
	{
		AIMotionState cResult = new AIMotionState(cMotion);

		if(_USE_NEW_GOTO) {
			int iBody = ODEWalk_GetBody();
			final float fCloseToTargetSpeed = 150.0F;

			if(iBody != 0) {
				// while braking, keep the fast speeds off until the body has slowed down
				float fLinearSpeedCur = ODE_BodyGetLinearVel(iBody);
				// While braking, speeds above 4 are limited to 4 until the body's linear speed
				// falls below 150.
				if(fLinearSpeedCur < fCloseToTargetSpeed && cResult.GetSpeed() > 4 && cResult.IsMovingLinear() && m_bIsBreaking) {
					cResult.SetSpeed((byte)4);
				}
			}
		}

		// Speed 5 is only kept while moving. When standing still it drops to 4.
		if(cResult.GetSpeed() == 5 && cMotion.IsMoving() == false)
      		cResult.SetSpeed((byte)4);

		return cResult;
	}

	float GetSpeedValueForMotion(AIMotionState cMotion)
	{
		if(bUsePanicRunAnimWhileBurning && m_bBurning)
			return fRunBurningAnimMoveSpeed;

		return super.GetSpeedValueForMotion(cMotion);
	}


	public void ForceUpdateMotion()
	{
		this.m_bForceUpdateMotion_MovingUpdateOnce = true;
		 this.UpdateMotion(true);
	}



	boolean m_bForceUpdateMotion_MovingUpdateOnce = false;


	protected float UpdateMotion_Moving(AIMotionState cMotion)
	{

		if(bUsePanicRunAnimWhileBurning && m_bBurning && cMotion.IsMovingLinear() == true)
		{
			PlayAIAnimLoop(sRunBurningAnimName);
		}
		else
		{
			int nAnimID = -1;
			byte speed = cMotion.GetSpeed();

			if(cMotion.IsMovingLinear() == true)
			{
				switch(cMotion.iMoveZ)
				{
				case -1:
					nAnimID = AIAnimationsHuman.A_BACKWARD;
					if(speed >= 4)
						BodyDeformStrafe(cMotion.iMoveX);
					else
						BodyDeformStrafe((byte)0);

					break;

				case 0:
					// Sideways-only motion at speed 5 uses the forward animation with a body
					// strafe deform. Lower speeds use the strafe animations.
					if(speed == 5)
					{
						nAnimID = AIAnimationsHuman.A_FORWARD;
						BodyDeformStrafe((byte)-cMotion.iMoveX);

					}
					else
					{
						BodyDeformStrafe((byte)0);

						if(cMotion.iMoveX > 0)
						{
							nAnimID = AIAnimationsHuman.A_STRAFE_LEFT;
						}
						else
						{
							nAnimID = AIAnimationsHuman.A_STRAFE_RIGHT;
						}
					}
					break;

				case 1:
					nAnimID = AIAnimationsHuman.A_FORWARD;
					if(speed >= 4)
						BodyDeformStrafe((byte)-cMotion.iMoveX);
					else
						BodyDeformStrafe((byte)0);

					break;
				}
			}
			else
			{
				if(cMotion.iTurn != 0)
				{
					BodyDeformStrafe((byte)0);
					if(cMotion.iTurn > 0)
					{
						if(speed == 5)
						{
							nAnimID = AIAnimationsHuman.A_BACK_ROTATE_LEFT;
						}
						else
						{
							nAnimID = AIAnimationsHuman.A_ROTATE_LEFT;
						}
					}
					else
					{
						if(speed == 5)
						{
							nAnimID = AIAnimationsHuman.A_BACK_ROTATE_RIGHT;
						}
						else
						{
							nAnimID = AIAnimationsHuman.A_ROTATE_RIGHT;
						}
					}
				}
			}


			if(nAnimID != -1 && (m_nCurrLoopAnimEngineID != m_Anims.GetEngineAnimID(nAnimID) || IsPlaying("") == false )) {
				// The new loop only restarts when some part of the motion has changed, or when
				// ForceUpdateMotion asked for one update. A plain replay of the same motion keeps
				// the running loop.
				if(	m_bForceUpdateMotion_MovingUpdateOnce || m_OldMotion.iMoveX != cMotion.iMoveX ||
					m_OldMotion.iMoveZ != cMotion.iMoveZ  || m_OldMotion.GetSpeed() != speed ||
					m_OldMotion.iTurn != cMotion.iTurn)
				{
					m_bForceUpdateMotion_MovingUpdateOnce = false;

	   				float fStartFrame = 0.0F;

	   				float fNewAnimLength = 0.0F;

					int nNewEngineAnimID = m_Anims.GetEngineAnimID(nAnimID);

					if(IsRidingAHorse()) {

						// On the first sync after mounting, the spine is not blocked; later syncs
						// block it while the animation is swapped.
						SynchronizeAnimWithHorseAnim(nNewEngineAnimID, !m_bNeedsFirstSynchro);
						m_bNeedsFirstSynchro = false;
					}
		  			else {
						if(	nNewEngineAnimID != -1 &&
						   	m_nCurrLoopAnimEngineID != -1 &&
						   	m_OldMotion.IsMoving() == true )
						{
							float fCurrFrame = GetAnimFrame(m_nCurrLoopAnimEngineID);

							if(fCurrFrame >= 0.0) {
								float fNewAnimFramesCount =
											Math.abs(GetLastFrame(nNewEngineAnimID) - GetFirstFrame(nNewEngineAnimID));
								float fNewAnimFPS =
											GetAnimFreq(nNewEngineAnimID);

								float fCurrAnimFramesCount = Math.abs(GetLastFrame(m_nCurrLoopAnimEngineID) - GetFirstFrame(m_nCurrLoopAnimEngineID));
								float fCurrAnimFPS = GetAnimFreq(m_nCurrLoopAnimEngineID);

								// Both rates and the current frame count must be positive, because
								// they are divisors here; otherwise the new loop starts at frame
								// 0.
								if(fNewAnimFPS > 0.0 && fCurrAnimFPS > 0.0 && fCurrAnimFramesCount > 0.0) {

									// Wrap the current frame into one loop first, so a loop that
									// has run many times still maps to a point inside the new
									// animation.
									fCurrFrame = MathUtils.fmod(fCurrFrame, fCurrAnimFramesCount);

									// continue the new loop at the same relative point in time
									fStartFrame = (fCurrFrame * (fNewAnimFramesCount / fNewAnimFPS)) /
											(fCurrAnimFramesCount / fCurrAnimFPS);
									fStartFrame = MathUtils.fmod(fStartFrame, fNewAnimFramesCount);
									fNewAnimLength = fNewAnimFramesCount / fNewAnimFPS;
 								}
	 						}
	 					}

						PlayAIAnimLoop(nAnimID, fStartFrame);
			  		}
  				}
			}
		}
   		return 0.0F;
	}

	boolean m_bNeedsFirstSynchro = false;

	void MountHorse(Horse cMountedHorse)
	{
		super.MountHorse(cMountedHorse);
		if(cMountedHorse != null)
			m_bNeedsFirstSynchro = true;
	}



	private void SynchronizeAnimWithHorseAnim(int nEngineAnimID, boolean bBlockSpine)
	{
		if(!(cHorse != null && cHorse.m_cRootAnimNode != null))
			return;

		AnimationState cAnimation = cHorse.m_cRootAnimNode.m_cAnimation;

		float fOffset = 0.0F;
		fOffset = cHorse.m_cRootAnimNode.GetOffset();


		float fFramesCount = GetLastFrame(nEngineAnimID) - GetFirstFrame(nEngineAnimID);
		// The horse's offset is scaled by this animation's frame count, so the offset is used as a
		// fraction. Example: offset 0.25 of a 40-frame animation gives frame 10.
		float fFrameOffset = fOffset * fFramesCount;

		int iLoop = cAnimation.m_bLooped ? -1 : 1;

		cHorse.GetSpeedState();


		if(bBlockSpine) SetAnimBlock("Bip01 Spine", true);
		PlayAnim(nEngineAnimID, iLoop, false, fFrameOffset);
		if(bBlockSpine) SetAnimBlock("Bip01 Spine", false);

		m_nCurrLoopAnimEngineID = nEngineAnimID;


		// A zero frame count or speed would be a divisor, so the speed is left as PlayAnim set it.
		if(cAnimation.m_fFramesCount <= 0 || cAnimation.m_fFramesSpeed <= 0)
			return;

		// This converts the horse's frame speed into the rider's frame count, so both loops take
		// the same time. Example: a horse at 30 frames/s over 60 frames, with a 40-frame rider
		// animation, gives 20 frames/s.
		float fFramesSpeed = (cAnimation.m_fFramesSpeed / cAnimation.m_fFramesCount) * fFramesCount;
		SetAnimSpeed(nEngineAnimID, fFramesSpeed, true);


	}


	/**
	 * These vectors are shared by all instances and are only used as scratch space inside
	 * StepDone.
	 */
	private static final Vector m_vSD_Start = new Vector();
	private static final Vector m_vSD_End = new Vector();

	void StepDone()
	{
		// A step sound is only played when the listener and this actor are on the same side of the
		// building-inside flag, or when flag 2048 is set.
		if(SoundEmitter.bListenerInsideBuilding == IsSetFlag(131072) || IsSetFlag(2048))
		{
			Camera cam = GetModule().GetActiveCamera();
			if(cam != null)
			{
				float fDist2 = GetDistance2To(cam.GetPositionVolatile());
				if(fDist2 < fAIMaxStepSoundDist2)
				{
					GetPosition(m_vSD_Start);
					m_vSD_End.Set(m_vSD_Start);
					// The ray runs from 20 units above the position to 50 units below it, to find
					// the ground material under the foot.
					m_vSD_Start.fY += 20.0F;
					m_vSD_End.fY -= 50.0F;

					int nMaterial;
					Collision coll = TraceForCollision(m_vSD_Start, m_vSD_End, this);
					if(coll != null) {
						nMaterial = coll.nMaterial;
					}
					else {
						// With no ground hit, material 6 is used for the step sound.
						nMaterial = 6;
					}


					PlayStepSound(m_ActualMotion, nMaterial, false, true);

				}
			}
		}
	}






	protected float UpdateMotion_Still(AIMotionState cMotion)
	{
		BodyDeformStrafe((byte)0);

		int nAnimID = -1;
		boolean bIsPlayingAnim = true;
		float fChangeTime = 0.0F;
		// Leaving speed 2 plays a get-up transition; entering speed 2 plays a lie-down transition.
		// Speed 3 chooses the duck variant when getting up.
		if( m_OldMotion.GetSpeed() == 2 &&
			cMotion.GetSpeed() != 2)
		{
			if(cMotion.GetSpeed() == 3)
				nAnimID = AIAnimationsHuman.A_CRAWL2DUCK;

			else
				nAnimID = AIAnimationsHuman.A_CRAWL2STAND;

		}
		else
		{
			// This branch reads m_Motion, while the others read cMotion.
			if(	m_OldMotion.GetSpeed() != 2 &&
				m_Motion.GetSpeed() == 2)
			{
				if(cMotion.GetSpeed() == 3)
					nAnimID = AIAnimationsHuman.A_CRAWL2STAND;

				else
					nAnimID = AIAnimationsHuman.A_STAND2CRAWL;

			}
			else
			{
				bIsPlayingAnim = false;

				if(IsRidingAHorse()) {
					nAnimID = AIAnimationsHuman.A_STAND;
				}
				else {
					nAnimID = AIAnimationsHuman.GetAnimFromFamily(AIAnimationsHuman.A_STAND);
				}

			}
		}

		if(m_OldMotion.IsMoving())
		{
			DisableFXStep();
		}

		if(nAnimID != -1) {
			if(bIsPlayingAnim)
			{
				PlayAIAnim(nAnimID);
				fChangeTime = GetAIAnimLength(nAnimID);

				// A transition is one-shot, so motion is updated again when it ends, and the next
				// pose is chosen then.
				CallMethodOnceIn(METHOD_CallUpdateMotion, fChangeTime);
			}
			else
			{
				PlayAIAnimLoop(nAnimID, RandomInt(GetFirstFrame(m_Anims.m_aAnims[nAnimID]), RandomInt(GetLastFrame(m_Anims.m_aAnims[nAnimID]))));
				fChangeTime = GetAnimMorphTime(0);
			}
		}

		return fChangeTime;
	}



    boolean m_bDisableUpdateMotionAnimation = false;

	public float UpdateMotion(boolean bForce)
	{

		// This cancels any pending update scheduled by a still transition, so it cannot fire after
		// this update.
		DisableCallMethod(METHOD_CallUpdateMotion);

		float fTime = 0.0F;
		m_ActualMotion = GetCorrectMotionState(m_Motion);

		if(IsDead() == false && IsFrozen() == false)
		{
			if(bForce || m_ActualMotion.IsEqual(m_OldMotion) == false || IsPlaying("") == false )
			{

				m_Anims.SetupAnimations(m_ActualMotion);

				if( m_bDisableUpdateMotionAnimation == false)
				{
					if(m_ActualMotion.IsMoving())
						fTime = this.UpdateMotion_Moving(m_ActualMotion);

					else
						fTime = this.UpdateMotion_Still(m_ActualMotion);
				}

				// A copy is stored, so later changes to m_ActualMotion do not change the saved
				// previous state.
				m_OldMotion = new AIMotionState(m_ActualMotion);
				m_Controller.MotionStateChanged();
			}
		}
		return fTime;
	}

	public float UpdateMotion()
	{
		return UpdateMotion(false);
	}


	void UpdateMorphTime()
	{
		this.SetMorphTime(this.m_bIsTurning);
		// The eyelids animation is blended with no morph time. Index 0 counts as unset here, like
		// -1.
		if(m_nEyelidsID > 0)
			this.SetAnimMorphTime(m_nEyelidsID, 0.0f, false);
	}

	float GetCurrentMorphTime()
	{
		// The longer blend is used only when the controller's alarm level is zero or below and the
		// actor is standing still.
		if(m_Controller != null && m_Controller.GetAlarmLevel() <= 0 && m_Motion.IsMoving() == false)
			return this.m_fLongMorphTime;
		else
			return this.m_fNormalMorphTime;

	}



	public float m_fHatShotForceMod = 3000.0F;
	public float m_fHatShotDistanceTreshold = 100.0F;
	public float m_fHatShotDamageTreshold = 10.0F;
	public float m_fHatShotPropability = 0.05F;


	public void DeactivateOnModule()
	{
		super.DeactivateOnModule();

		if(m_cHat != null)
		{
			m_cHat.DeleteAttachedFXes();
			m_cHat.DeactivateOnModule();
		}
	}

	public void DeactivateOnModuleAlways()
	{
		super.DeactivateOnModuleAlways();

		if(m_cHat != null)
		{
			m_cHat.DeleteAttachedFXes();
			m_cHat.DeactivateOnModuleAlways();
		}
	}

	public void DeactivateOnModuleGripIndependent()
	{
		super.DeactivateOnModuleGridIndependent();

		if(m_cHat != null)
		{
			m_cHat.DeleteAttachedFXes();
			m_cHat.DeactivateOnModuleGridIndependent();
		}
	}

	public void EnableRendering(boolean bEnable)
	{
		super.EnableRendering(bEnable);
		if(m_cHat != null)
			m_cHat.EnableRendering(bEnable);
	}

	public void ActivateOnModule()
	{
		super.ActivateOnModule();
		if(m_cHat != null)
		  m_cHat.ActivateOnModule();
	}

	public void ActivateOnModuleGridIndependent()
	{
		super.ActivateOnModuleGridIndependent();
		if(m_cHat != null)
			m_cHat.ActivateOnModuleGridIndependent();
	}



	public void DamageHat(float fDamage, float fPhysicsEffectRatio, Vector vPosition, Vector vSpeed)
	{
		// Hits at or below the damage threshold never knock the hat off.
		if(m_cHat == null || vPosition == null || vSpeed == null || fDamage <= this.m_fHatShotDamageTreshold)
			return;

		float fDistance2 = vPosition.Distance2(m_cHat.GetPositionVectorVolatile());
		if(fDistance2 < this.m_fHatShotDistanceTreshold * this.m_fHatShotDistanceTreshold)
		{
			boolean bShot = false;
			// Hits within about 22 units of the hat (squared distance under 500) knock it off with
			// a 30% chance. Other hits within the distance threshold use m_fHatShotPropability.
			if(fDistance2 < 100.0 * 5.0 && RandomInt(100) < 30) {
				bShot = true;
			}
			else {
				if( RandomInt(100) < this.m_fHatShotPropability * 100.0F)
					bShot = true;
			}
		  	if( bShot ) {
				// The hat reference is kept in a local first, because SeparateHat runs before the
				// force is applied.
				Hat cHat = this.m_cHat;
				this.SeparateHat();
				// The hit direction vector passed in by the caller is changed here. An upward part
				// is added, taken from 20% of its Z part, before scaling.
				vSpeed.fY = Math.abs(vSpeed.fZ * 0.2F);
				if(!vSpeed.IsZero())
					vSpeed.Normalize();

				vSpeed.Mul(fDamage * fPhysicsEffectRatio *this.m_fHatShotForceMod);
				cHat.ApplyForce(vSpeed);
				cHat.RandomizeTorque(vSpeed);
				cHat.ApplyTorque(vSpeed);
			}
   		}
	}



	int m_iLastHitFrontAnimId = AIAnimationsHuman.A_TAKE_HIT_TORSO_FRONT1;

	static final int _TAKE_HIT_TORSO_FRONT_ANIMS = 3;

	static final int _HIT_DIR_FRONT = 0;

	static final int _HIT_DIR_BACK = 1;

	static final int _HIT_DIR_LEFT = 2;

	static final int _HIT_DIR_RIGHT = 3;





	private boolean m_bEvading = false;
	private boolean m_bOriginalHitReactionDisabledFlag = m_bHitReactionDisabled;

	private float[] m_fFastHitsTimes = new float[5];

	private int m_iFastHitsTimesIndex = 0;


static final float _PUNCH_EVASION_CHECK_INTERVAL = 2.0F;

static final int _FAST_HIT_COUNT_FOR_EVADE = 5;
	public static float[] aDamageMultipliersForBoxing = {

			1.0F,
			2.0F,
			0.1F,
			0.1F,
			0.1F,
			0.1F,
	};
	private float[] m_aLastPunchHitTime = {0.0F, 0.0F, 0.0F};

	private boolean[] m_aEvadePunchEnabled = new boolean[3];

	public void CheckPunchEvadeTable()
	{
		float fTime = GetTime();

		boolean bEvadeEnabled = false;
		for(int i=0; i<m_aLastPunchHitTime.length; i++)
		{
			// A punch type stops being evadable 2 s after its last hit. When none are left, both
			// polling methods are stopped.
			if(fTime - m_aLastPunchHitTime[i] >= _PUNCH_EVASION_CHECK_INTERVAL)
			{
				m_aEvadePunchEnabled[i] = false;
			}
			else bEvadeEnabled |= m_aEvadePunchEnabled[i];
		}

		if(!bEvadeEnabled)
		{
			DisableCallMethod("CheckPunchEvadeTable");
			DisableCallMethod("CheckEnemyPunchType");
		}
	}

	void CheckEnemyPunchType()
	{
		int iDamageType = -1;
		int iPunch = -1;

		LawmanActor cEnemy = m_Controller.GetActiveEnemy();

		if(cEnemy != null && cEnemy instanceof ArmedPlayerBeing)
		{
			iDamageType = ((ArmedPlayerBeing)cEnemy).GetBoxingPunchType();
		}

		iPunch = GetPunchTypeArrayIndex(iDamageType);

		if(iPunch >= 0 && m_aEvadePunchEnabled[iPunch] && !m_bEvading)
			{
				StartEvade();
			}
	}

	private void StartEvade()
	{
		float fLen = GetAIAnimLength(AIAnimationsHuman.A_BOXING_EVADE);

		PlayAIAnim(AIAnimationsHuman.A_BOXING_EVADE);

		m_bEvading = true;
		// The hit-reaction flag is saved before it is disabled, and ClearEvadingFlag restores it
		// when the evade animation ends.
		m_bOriginalHitReactionDisabledFlag = m_bHitReactionDisabled;
		m_bHitReactionDisabled = true;

		CallMethodIn("ClearEvadingFlag", fLen);
	}

	private void ClearEvadingFlag()
	{
		m_bEvading = false;
		m_bHitReactionDisabled = m_bOriginalHitReactionDisabledFlag;
	}

	/**
	 * Damage types 12 to 14 map to the punch arrays at indexes 0 to 2. Any other type gives -1.
	 */
	private int GetPunchTypeArrayIndex(int iDamageType)
	{
		int iPunch = -1;
		switch(iDamageType) {
		case 12:
			iPunch = 0;
			break;

		case 13:
			iPunch = 1;
			break;

		case 14:
			iPunch = 2;
			break;
		}

		return iPunch;
	}

	private float GetHitCountDuringLastSeconds(float fSeconds)
	{
		float fTime = GetTime();

		int iCount = 0;
		for(int i=0; i<m_fFastHitsTimes.length; i++)
		{
			if( fTime - m_fFastHitsTimes[i] <= fSeconds)
				iCount++;
		}

		return iCount;
	}

	public void OnTakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject cAssassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType)
	{
		// Damage type 8 from a player is cancelled unless the direction is almost vertical.
		if(cAssassin != null && cAssassin instanceof PlayerBeing && Math.abs(vDir.fY) < 0.9F && nDamageType == 8) {
			fDamage = 0.0F;
		}

		float fTime = GetTime();

		int iPunch = -1;

		iPunch = GetPunchTypeArrayIndex(nDamageType);

		DamageHat(fDamage, fPhysicsEffectRatio, vHitLocation, vDir);
		super.OnTakeDamage(fDamage, fPhysicsEffectRatio, cAssassin, vHitLocation, vDir, iMeshElementID,
				nDamageType);

		if(iPunch >= 0)
		{
			// This is a ring buffer of the last 5 punch times. The index wraps at 5, so at most 5
			// hits can be counted.
			m_fFastHitsTimes[m_iFastHitsTimesIndex++] = fTime;
			if(m_iFastHitsTimesIndex >= 5) m_iFastHitsTimesIndex = 0;

			// Evasion for a punch type turns on when the same punch type repeats within 1 s, or
			// when all 5 stored hits fall within 3 s.
			if( fTime - m_aLastPunchHitTime[iPunch] <= _PUNCH_EVASION_CHECK_INTERVAL/2.0F || GetHitCountDuringLastSeconds(3.0F) == _FAST_HIT_COUNT_FOR_EVADE)
			{
				m_aEvadePunchEnabled[iPunch] = true;

				CallMethodIn("CheckPunchEvadeTable", _PUNCH_EVASION_CHECK_INTERVAL);
				CallMethodEvery("CheckEnemyPunchType", 0.05F);
			}

			// The last-hit time is recorded after the check, so the check compares against the
			// previous punch.
			m_aLastPunchHitTime[iPunch] = fTime;
		}

		if(IsDead() == false)
    	{
    		this.StartMimic("pain" + RandomInt(1, 3), 1.0F, 0.1F, 0.3F, 0.3F, 0.0F);

    		if(((AIControllerHuman)m_Controller).IsBoxingEnabled()) {
    			((AIControllerHuman)m_Controller).UpdateSpeedForBoxing();
    		}
		}

	}

}
