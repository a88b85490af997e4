public class NewAIHuman extends NewAI implements ipar_SightRange,ipar_HearingRange
{
public float fSightRange = 4000.0f;


public float[] fSightAngle = 
	{	90.0f,
		120.0f,
		180.0f
	};



boolean m_bMeleeAttack = false;

float fFireDamageMult = 0.4f;

public float fTimeToWallowAfterStartBurning = -1.0f;
public boolean bUsePanicRunAnimWhileBurning = false;

public float _WALLOW_TIME_DIFF_MIN = 0.5f;
public float _WALLOW_TIME_DIFF_MAX = 1.5f;
float m_fNextWallowStartTime = -1.0f;


protected static class BurningElementDef
{
	BurningElementDef(String elemName, int [] neighbours)
	{
		this.elemName = elemName;
		this.neighbours = neighbours;
	}

	String elemName = null;
	int [] neighbours = null;
}



public void OperateGatling_RotateHorizontal(float fNewAngle, float fDiff)
{
	if(fDiff == 0)
		return;

	super.OperateGatling_RotateHorizontal(fNewAngle, fDiff);


	StopAIAnimLoop();
	boolean bLeft =  IsPlaying(m_Anims.m_aAnims[AIAnimationsHuman.A_GATLING_ROTATE_LEFT]);
	boolean bRight =  IsPlaying(m_Anims.m_aAnims[AIAnimationsHuman.A_GATLING_ROTATE_RIGHT]);

	boolean bDiff = !(Math.abs(fDiff) > 2.0f);

	if(!bLeft && !bRight && Math.abs(fDiff) > 2.0f)
	{
		if(fDiff < 0)
		{
			PlayAIAnim(AIAnimationsHuman.A_GATLING_ROTATE_LEFT);
		}
		else
		{
			PlayAIAnim(AIAnimationsHuman.A_GATLING_ROTATE_RIGHT);
		}
	}
}


private int m_iLastGatlingVerticalFrame = 15;

public void OperateGatling_RotateVertical(float fNewAngle, float fDiff)
{
	super.OperateGatling_RotateVertical(fNewAngle, fDiff);

	int iAnimID = m_Anims.m_aAnims[AIAnimationsHuman.A_GATLING_AIM];

	int iFrame = GatlingAimFrame(fNewAngle);
	// Plays from the previously shown frame to the new one so the aim pose moves smoothly instead
	// of jumping. The starting value of 15 is the middle of the 0..30 range.
	PlayAnim(iAnimID, 1, false, m_iLastGatlingVerticalFrame, iFrame);
	m_iLastGatlingVerticalFrame = iFrame;
}	

private int GatlingAimFrame(float fAngle)
{
	if (fAngle <= -30.f)
		return 30;
	else
	if (fAngle >= 30.f)
		return 0;
	else
	{
		// Clamped at both ends: -30 degrees or lower gives frame 30, 30 or higher gives frame 0.
		// In between, the interpolated fraction is scaled by 30 and truncated, so frames stay
		// within 0..30.
		int iRes = (int) (Tools.InterpLinear(30.0f, -30.0f, fAngle) * 30.f);
		return iRes;
	}
}	



public void VisualizeMeshElem(String sElem) 
{
	Tools.ShowMeshelemOrientation(this,GetElementID(sElem));
}

void MovieEnableUpdateVoid() {MovieEnableUpdate(this,true);}


	int m_iForcedReadyWeaponAnimID = -1;

	public void ReadyWeapon(int iForcedAnimID)
	{
		super.ReadyWeapon(iForcedAnimID);
		// Stored after the base call and consumed by ReadyWeapon(), which resets it to -1, so the
		// forced animation applies to one draw only.
		m_iForcedReadyWeaponAnimID = iForcedAnimID;
		ReadyWeapon();
	}

	static float WEAPON_ANIM_SPEED_MOD = 0.4f;

	// bits of the melee animation event id
	static final int _START_MELEE_UPDATE_FLAG = 1;
	static final int _RIGHT_HAND_MELEE_UPDATE_FLAG = 2;
	static final int _KNOCKBACK_MELEE_UPDATE_FLAG = 4;

	public void ReadyWeapon() 
	{
		super.ReadyWeapon();

		if( ActiveWeapon[0] != null )
		{		
			//re-enable timer methods in ActiveWeapon (disabled after last holster)
			ActiveWeapon[0].UnfreezeCallMethods();

			// Returning here skips the freeze and the scheduled ReadyWeaponReactionEnd, so the
			// controller is not frozen by this call.
			if (IsFrozen() || IsDead() )
			{
				return;
			}

			if (! m_Controller.IsFrozen())
			{
				// The controller stays frozen until ReadyWeaponReactionEnd runs after the
				// animation length.
				m_Controller.Freeze();

				if( ActiveWeapon[0] != null )
				{		
					//disable timer methods in ActiveWeapon
					ActiveWeapon[0].FreezeCallMethods();
				}
			}

			
			if( m_Motion.IsMoving() )
			{
				StopGoTo();
			}	

			{
				StopAIAnim(true);
				if (!m_Controller.IsSitting())
				{
					CallUpdateMotion();
				}
			}


			int iAnim = -1;
			boolean bReturnToLoop = true;
			float fFreqMul = 1.0f;

			if ( ((LawmanModuleSingle)GetModule()).IsDuel())
			{
				iAnim = AIAnimationsHuman.A_DUEL_AIM2;
				bReturnToLoop = false;
			}
			else
			if (m_Controller.IsSitting())
			{
				iAnim = AIAnimationsHuman.A_C2U_STAND_UP;
				bReturnToLoop = false;
			}
			else
			if( m_Controller.IsAISetForSneaking() )
			{
				iAnim = AIAnimationsHuman.A_C2U_WEAPON_GET_SNEAKING;
				// With WEAPON_ANIM_SPEED_MOD at 0.4 this is 0.6 plus twice the random value, so
				// sneaking draws vary in speed around normal.
				fFreqMul = 1.0f - WEAPON_ANIM_SPEED_MOD + RandomFloat(WEAPON_ANIM_SPEED_MOD) * 2.0f;
			}
			else
			{				
				iAnim = AIAnimationsHuman.A_C2U_WEAPON_GET;
			}


			// A forced animation overrides the duel, sitting and sneaking choices, including their
			// return-to-loop setting.
			if (m_iForcedReadyWeaponAnimID != -1)
			{
				iAnim = m_iForcedReadyWeaponAnimID;
				m_iForcedReadyWeaponAnimID = -1;
			}

			m_Anims.Play(iAnim,1, bReturnToLoop, 0.0f);

			int iEngineAnim = m_Anims.GetEngineAnimID(iAnim);
			if (iEngineAnim != -1)
			{
				SetAnimSpeed(iEngineAnim,GetAnimSpeed(iEngineAnim) * fFreqMul,true);
			}

			// get back to the last tracked AI as if nothing happened
			m_Controller.SetSitting(false);

			// Saved here and restored by ReadyWeaponReactionEnd once the draw animation finishes.
			StoreLastTrackedObjects();
			float fAnimLen = m_Anims.GetLength(iAnim);
			CallMethodIn("ReadyWeaponReactionEnd", fAnimLen);
		}
		else
		{
			// this is SelectWeapon reaction to ReadyWeapon request
			m_Controller.Notify(101);
		}
	}

	void ReadyWeaponReactionEnd()
	{
		if (IsDead())
		{
			return;
		}

		m_Controller.Unfreeze();
		RestoreLastTrackedObjects();
		
		if( ActiveWeapon[0] != null )
			PlaceWeapons();

		m_aWeaponInHand[0] = true;
		UpdateMotion();



		// finish waiting state
		m_Controller.Notify(101);
	}

	public void HolsterWeapon() 
	{
		super.HolsterWeapon();

		if (IsFrozen() || IsDead() )
		{
			return;
		}

		if (! m_Controller.IsFrozen())
		{

			m_Controller.Freeze();

			if( ActiveWeapon[0] != null )
			{		
				//disable timer methods in ActiveWeapon
				ActiveWeapon[0].FreezeCallMethods();
			}
		}

		if( m_Motion.IsMoving() )
		{
			StopGoTo(false);
		}	

		//Force AI to stop now
 		UpdateMotion(true);
		StopAIAnim(true);


		int iAnim = 0;
		float fFreqMul = 1.0f;

		if (m_Controller.IsAISetForSneaking())
		{
			iAnim = AIAnimationsHuman.A_U2C_WEAPON_HIDE_SNEAKING;
			fFreqMul = 1.0f - WEAPON_ANIM_SPEED_MOD + RandomFloat(WEAPON_ANIM_SPEED_MOD) * 2.0f;
		}
		else
			iAnim = AIAnimationsHuman.A_U2C_WEAPON_HIDE;


		//play animation
		m_Anims.Play(iAnim);

		int iEngineAnim = m_Anims.GetEngineAnimID(iAnim);
		if (iEngineAnim != -1)
		{
			SetAnimSpeed(iEngineAnim,GetAnimSpeed(iEngineAnim) * fFreqMul,true);
		}

		float fAnimLen = m_Anims.GetLength(iAnim);
		// The unfreeze happens only in HolsterWeaponReactionEnd, which is scheduled for when the
		// hide animation ends.
		CallMethodIn("HolsterWeaponReactionEnd",fAnimLen);
	}

	public void HolsterWeaponReactionEnd()
	{
		if (IsDead())
		{
			return;
		}

		m_Controller.Unfreeze();
		RestoreLastTrackedObjects();
		m_aWeaponInHand[0] = false;

		//Restart track
		m_Controller.Notify(101);
	}

	///\brief Event detection - played animation
	public void OnAnimEvent(int nAnimID, float fFrame, int eventId)
	{
		// step event flag
		if ((eventId & 0x80) != 0 && !IsFrozen())
		{
			StepDone();
		}

		if (nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_U2C_WEAPON_HIDE] ||
				nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_U2C_WEAPON_HIDE_SNEAKING])
		{	
			if (ActiveWeapon[0] != null)
			{	
				//reset the weapon to CO positon
				PlaceWeaponInHolder((Weapon)ActiveWeapon[0]);
			}
		}
		else
		if( nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_C2U_WEAPON_GET] ||
				nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_C2U_WEAPON_GET_SNEAKING] ||
				nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_C2U_STAND_UP] ||
				nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_DUEL_AIM1] ||
				nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_DUEL_AIM2])
		{	

			if (ActiveWeapon[0] != null)
			{	
				// update parent for ActiveWeapon
				PlaceWeapons();

			}
		}
		else
		if (nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_WEAPON_MELEE_ATTACK] ||
				nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_WEAPON_MELEE_ATTACK2] ||
				nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_WEAPON_MELEE_ATTACK3])
		{

			boolean bStart = (eventId & _START_MELEE_UPDATE_FLAG) != 0;
			boolean bKnockback = (eventId & _KNOCKBACK_MELEE_UPDATE_FLAG) != 0;
			// Hand index 0 is used when the right-hand bit is set, and 1 otherwise. The knockback
			// bit only matters on a start event; any event without the start bit stops the melee
			// update.
			int iHand = (eventId & _RIGHT_HAND_MELEE_UPDATE_FLAG) != 0 ? 0 : 1;
			if (bStart)
			{
				StartMeleeUpdate(true, bKnockback, iHand);
			}
			else
			{
				StopMeleeUpdate();
			}
		}
		else
		if( nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_THROW_CARD])
		{
			if (m_PlayingCard != null)
			{
				m_PlayingCard.DetachFromParentAndKeepWorldPos();
				m_PlayingCard.PlayAnim("Throw_2",1);
			}
		}

		//send animation to the state process
		if( GetController().m_CurrentTask != null )
		{
			GetController().m_CurrentTask.OnAnimEvent(nAnimID, fFrame, eventId);
		}
	}

	private void DeletePlayingCard()
	{
		if (m_PlayingCard != null)
		{
			m_PlayingCard.delete();
			m_PlayingCard = null;
		}
	}


	MeshObject m_PlayingCard = null;

	//remove other weapon
	void PlaceWeaponInHolder(Weapon cWeapon)
	{	
		super.PlaceWeaponInHolder(cWeapon);

		if (cWeapon == null) return;

		if( cWeapon == ActiveWeapon[0] )
			cWeapon.InvObjectInInventory();
	}

	//bring weapon in right hand to fire
	void PlaceWeaponInHand(Weapon cWeapon)
	{
		super.PlaceWeaponInHand(cWeapon);

		if (cWeapon == null) return;

		if( cWeapon == ActiveWeapon[0] )
			cWeapon.InvObjectInRightHand();
	}



	private static final Vector sm_vrElemUp = new Vector();
	private static final Vector sm_vrElemForward = new Vector();
	static BurningElementDef[] sm_aBurningElementsDef;

	public float GetSightAngle() 
	{
		if (m_Controller == null)
			return fSightAngle[0];
			
		// The alarm level indexes fSightAngle directly, so it must stay within 0..2 while the
		// array has three entries.
		return fSightAngle[m_Controller.GetAlarmLevel()];
	}



	public void SetSightAngle(int iState, float fAngle)
	{
		fSightAngle[iState]=fAngle;
	}



	void UpdateFOVIndicator()
	{
		super.UpdateFOVIndicator();

		if (m_FOVIndicator == null)
			return;

		if (! m_bShowFOVIndicator)
			return;

		int nHeadElemID = GetElementID("Head");
		GetElementForwardVector(nHeadElemID,sm_vrElemForward);

		// Reversed forward vector of the head orients the indicator correctly
		sm_vrElemForward.Negate();
		m_FOVIndicator.FromUpForwardPos(Vector.Up,sm_vrElemForward,GetPositionVectorVolatile());

		m_fFOVIndicatorScale = fSightRange / 100;
		m_FOVIndicator.SetScale(m_fFOVIndicatorScale,m_fFOVIndicatorScale,m_fFOVIndicatorScale);

		final int nElems = 179;	// the sight indicator model has 180 elements (0-179)

		float fAngle = GetSightAngle();
		// Elements hidden at each edge of the indicator. For example, a 90 degree sight angle
		// gives (180 - 90) / 2 = 45 elements hidden on each side.
		float fHalfHideAngle = (180f - fAngle) / 2;

		// Unhide everything first so that narrowing the angle after a wider one leaves no stale
		// hidden elements.
		for (int i = 0; i<nElems; i++)
		{
			m_FOVIndicator.UnhideElement(i);
		}

		for (int i = 0; i<fHalfHideAngle; i++)
		{
			m_FOVIndicator.HideElement(i);
		}

		for (int i = nElems; i>nElems-fHalfHideAngle; i--)
		{
			m_FOVIndicator.HideElement(i);
		}
	}

	public void SetFOVIndicatorScale(float fScale)
	{
		m_FOVIndicator.SetScale(fScale,1,fScale);
	}


	BurningElement[] m_aBurningElements = null;



	void InitializeBurningElements()
	{
		// Sizes the array from the static definitions, so sm_aBurningElementsDef must be set
		// before the first StartBurning. The definition index equals the element index.
		m_aBurningElements = new BurningElement[sm_aBurningElementsDef.length];

		for (int i = 0; i<sm_aBurningElementsDef.length; i++)
		{
			m_aBurningElements[i] = new BurningElement(GetElementID(sm_aBurningElementsDef[i].elemName), this);
		}
	}



	void CreateFireEmitter(boolean bLightEmitter, int iElemID)
	{
		//no flame emitters on characters
	}

	public void Damage(float fDamage, int nDamageType)
	{
		// fire damage
		if (nDamageType == 11)
			fDamage *= fFireDamageMult;

		super.Damage(fDamage,nDamageType);
	}



	// this coeff increases or decreases kindling of all elements for inherited models
	public float _ELEM_KINDLE_COEFF = 1.0f;
	public float _ELEM_EXTINGUISH_COEFF = 1.0f;

	private static final Vector sm_vrPos;

	void StartBurning(Vector vKindlePos)
	{
		if (m_fFlammability <= 0.0f)
			return;

		if (m_aBurningElements == null)
			InitializeBurningElements();


		// Find nearest element
		int closestIdx = 0;
		if (vKindlePos != null)
		{
			float minDist2 = Float.MAX_VALUE;

			for (int i = 0; i<m_aBurningElements.length; i++)
			{
				GetElementPos(m_aBurningElements[i].elemID, sm_vrPos);

				float dist2 = vKindlePos.Distance2(sm_vrPos);

				if (dist2 < minDist2)
				{
					minDist2 = dist2;
					closestIdx = i;
				}
			}
		}


		if (! m_bBurning)
		{
			// human starts the fire on body
			if (fTimeToWallowAfterStartBurning >= 0.0f && m_fNextWallowStartTime < 0.0f)
			{
				m_fNextWallowStartTime = GetTime() +
					fTimeToWallowAfterStartBurning * RandomFloat(_WALLOW_TIME_DIFF_MIN, _WALLOW_TIME_DIFF_MAX);
			}



			// real fire starts on pos
			m_aBurningElements[closestIdx].StartBurning();

			if (bUsePanicRunAnimWhileBurning && m_ActualMotion.IsMoving())
			{
				// switch run mode to panic run
				m_Motion.bAiming = !m_Motion.bAiming;
				m_bHitReactionDisabled = true;
				UpdateMotion();
			}
		}
		else
		{
			m_aBurningElements[closestIdx].Kindle(_ELEM_KINDLE_COEFF);
		}

		super.StartBurning(vKindlePos);
		// The fire update must keep running even if the object's timer methods were frozen.
		UnfreezeCallMethod(METHOD_UpdateFire);	
	}

	void ForceWallow()
	{
		m_fNextWallowStartTime = GetTime();
	}

	boolean IsBurning()
	{
		return m_bBurning;
	}

	void StopBurning()
	{
		// Attached emitters are stopped before the base StopBurning, and every element is then
		// extinguished.
		ExtinguishAttachedEmitters();
		super.StopBurning();


		if (m_aBurningElements != null)
		{
			for (int i = 0; i < m_aBurningElements.length; i++)
			{
				m_aBurningElements[i].Extinguish(_ELEM_EXTINGUISH_COEFF);
			}
		}

		m_bHitReactionDisabled = false;
	}


	//special wallow for humans
	boolean m_bWallowing = false;
	static float _AFTER_WALLOW_HEALTH_MULT;




	private static final Vector sm_vrHitDummyOrigin;
	private static final Vector sm_vrLinVel;


	void StartWallowToExtinguishFire()
	{
		m_bWallowing = true;
		// Pushing the next start time to the maximum keeps UpdateFire from starting another wallow
		// while this one plays. EndWallow reschedules it or sets it to -1.
		m_fNextWallowStartTime = Float.MAX_VALUE;

		if (! m_Controller.IsFrozen())
		{
			m_Controller.Freeze();

			if( ActiveWeapon[0] != null )
			{		
				//disable timer methods in ActiveWeapon
				ActiveWeapon[0].FreezeCallMethods();
			}
		}
	
		if( m_Motion.IsMoving() )
		{
			StopGoTo();
		}	

		{
			CallUpdateMotion();
		}

		float fTime = GetAIAnimLength(AIAnimationsHuman.A_WALLOW);

		PlayAIAnim(AIAnimationsHuman.A_WALLOW);
		Scream(15);

		// stop the fire halfway through the wallow anim
		CallMethodIn("StopBurning", fTime * 0.5f);

		CallMethodIn("EndWallow", fTime);
	}

	void ExtinguishAttachedEmitters()
	{
		ControlObject [] objs = GetChildren();

		if (objs == null || objs.length == 0)
			return;

		for (int i = 0; i < objs.length; i++)
		{
			FireEmitterCore emitter = null;

			if (objs[i] instanceof FireEmitterCore)
			{
				emitter = (FireEmitterCore)objs[i];
			}
			else
			if (objs[i] instanceof OilSpill)
			{
				// find all fire emitters attached to oil spill
				OilSpill spill = (OilSpill)objs[i];

				for (int f = 0; f < spill.m_iFireEmitterNum; f++)
				{
					if (spill.m_aFireEmitters[f] != null)
						spill.m_aFireEmitters[f].Stop();
				}

				// Oil spill emitters are stopped inside the loop above, so the spill itself is not
				// stopped as an emitter.
				emitter = null;
			}

			if (emitter != null)
			{
				emitter.Stop();				
			}
		}
	}

	void EndWallow()
	{
		if (m_bBurning && fTimeToWallowAfterStartBurning >= 0.0f)
		{
			m_fNextWallowStartTime = GetTime() +
				fTimeToWallowAfterStartBurning * RandomFloat(_WALLOW_TIME_DIFF_MIN, _WALLOW_TIME_DIFF_MAX);
		}
		else
		{
			m_fNextWallowStartTime = -1.0f;
		}

		if( ActiveWeapon[0] != null )
		{		
			//re-enable timer methods in ActiveWeapon (disabled after last holster)
			ActiveWeapon[0].UnfreezeCallMethods();
		}
		
		m_Controller.Unfreeze();
		CallUpdateMotion();


		RestoreLastTrackedObjects();

		m_bWallowing = false;

		// After wallowing, health is capped at _AFTER_WALLOW_HEALTH_MULT times the initial health,
		// unless the damage threshold is at or above the initial health.
		if (this.GetDamageThreshold() < m_fInitialHealth &&
			this.fHealth > m_fInitialHealth * _AFTER_WALLOW_HEALTH_MULT)
		{
			this.fHealth = m_fInitialHealth * _AFTER_WALLOW_HEALTH_MULT;
		}

		m_Controller.RequestEvent(6, true);
	}



	void UpdateFire()
	{
		super.UpdateFire();

		if (m_aBurningElements == null)
			return;

		float fTime = GetTime();

		// A start time of 0 or below never triggers a wallow. When standing in fire, a wallow is
		// allowed only if the node cannot be left.
		if (! IsFrozen() &&
			m_fNextWallowStartTime > 0.0f && m_fNextWallowStartTime < fTime &&
			(! m_bStandingInFire || (m_bStandingInFire && m_bCannotLeaveNodeInFire)))
		{
			StartWallowToExtinguishFire();
		}


		for (int i = 0; i<m_aBurningElements.length; i++)
		{
			BurningElement elem = m_aBurningElements[i];

			elem.Update(false);

			// A fully kindled element (fKindle at 1 or more) kindles its neighbours on every
			// update. The neighbour values are indices into m_aBurningElements and must be in
			// range.
			if (elem.fKindle >= 1f)
			{
				int [] neighbours = sm_aBurningElementsDef[i].neighbours;

				if (neighbours != null)
				{
					for (int k = 0; k<neighbours.length; k++)
					{
						m_aBurningElements[neighbours[k]].Kindle(_ELEM_KINDLE_COEFF);
					}
				}
			}
		}
	}

	boolean ShouldStopUpdateFire()
	{
		// Stops only when the object is no longer burning and every element emitter either has no
		// fire force left or has not started.
		boolean bShouldStop = ! m_bBurning;

		if (m_aBurningElements != null)
		{
			BurningElement elem;

			for (int i = 0; i<m_aBurningElements.length; i++)
			{
				if ((elem = m_aBurningElements[i]) != null)
				{
					if (elem.fireEmitter != null)
						bShouldStop &= elem.fireEmitter.m_fFireForce <= 0.0f || ! elem.fireEmitter.m_bIsStarted;
				}
			}
		}

		return bShouldStop;
	}

	void CreateFireEmitter()	// no need to create flames
	{ }
	void DestroyFireEmitter()
	{ }

	public void Freeze()
	{
		super.Freeze();
		// The base Freeze would stop the fire update too. Re-enabling it lets burning and wallow
		// timing continue while the object is frozen.
		UnfreezeCallMethod(METHOD_UpdateFire);
	}

	public void ChangeSightRange(float fNewSightRange)
	{
		// 1. FOV indicator uses this property
		// 2. The field of view angle is up to AI logic
		fSightRange = fNewSightRange;
		((AIControllerHuman)m_Controller).SetSightRange(fSightRange);
		UpdateFOVIndicator();
	}
	public void ChangeDeadBodySpotRange(float fNewDeadBodySpotRange)
	{
		((AIControllerHuman)m_Controller).SetDeadBodySpotRange(fNewDeadBodySpotRange);
	}

	public void EnableMeleeAttack(boolean bEnable)
	{
		m_bMeleeAttack = bEnable;
		// Disabling melee also ends any melee update already in progress.
		if (m_bMeleeAttack == false)
			StopMeleeUpdate();
	}
}
