public class ArmedPlayerBeing extends InventoryBeing
{
	protected int m_iPrimaryHand = 0;
	protected float[]m_afLookDurationForHand = new float[]{ -1.0f, -1.0f };
	protected float[]m_afWhipFireTime = new float[]{ -1.0f, -1.0f };
	protected float s_fWhipFireTimeMaxDifference = 0.2f;
	
	protected boolean CanAttack(int iWeaponHand, int iAttackHand)
	{
		if(!CanAttack(iWeaponHand))return false;
		
		Weapon DesiredWeapon = GetDesiredWeapon(iWeaponHand);
		
		boolean bAlternate = DesiredWeapon.GetAttackAlternate(
			this, iWeaponHand, iAttackHand);
		
		int iAttackMode = DesiredWeapon.GetAttackMode(
			this, bAlternate, iWeaponHand, iAttackHand);
		
		if(!DesiredWeapon.IsFireEnabled(bAlternate, iAttackMode))return false;
		
		int iOtherWeaponHand = GetOtherHand(iWeaponHand);
		
		if(iWeaponHand == iAttackHand)
		{
			// When the own weapon is empty and the other hand can fire instead and has ammo, this
			// hand yields so the other weapon is used.
			if(	GetWeaponAmmoCount(iWeaponHand) == 0 &&
				CanAttack(iOtherWeaponHand) && CanAttackInstadOtherWeapon(iOtherWeaponHand) &&
				GetWeaponAmmoCount(iOtherWeaponHand) > 0 )
			{
				return false;
			}
		}
		else
		{
			Weapon cOtherDesiredWeapon = GetDesiredWeapon(iOtherWeaponHand);
			Weapon cOtherActualWeapon = GetActualWeapon(iOtherWeaponHand);
			
			// A foreign hand may not fire this weapon when the other hand holds its settled
			// weapon, unless this hand's weapon allows attacking instead of the other.
			if(	!CanAttackInstadOtherWeapon(iWeaponHand) &&
				cOtherDesiredWeapon != null &&
				cOtherDesiredWeapon == cOtherActualWeapon )
			{
				return false;
			}
		}
		
		return true;
	}
	
	
	protected boolean CanAttackInstadOtherWeapon(int iHand)
	{
		// In full akimbo each hand keeps its own weapon, so no hand takes over the other's attack.
		if(IsFullAkimboEnabled())return false;
		
		Weapon cActualWeapon = GetActualWeapon(iHand);
		
		if(cActualWeapon == null)return false;
		
		return cActualWeapon.CanAttackInsteadOther(); 
	}
	
	
	protected boolean Attack(int iWeaponHand, int iAttackHand)
	{
		if(!CanAttack(iWeaponHand, iAttackHand))return false;
		
		Weapon DesiredWeapon = GetDesiredWeapon(iWeaponHand);
		
		int iState = GetWeaponShotState(DesiredWeapon, iAttackHand);
		
		SetDesiredWeaponState(iWeaponHand, iState);
		
		return true;
	}
	
	
	protected int GetActualHandForWeapon(Weapon TestWeapon)
	{
		if(TestWeapon == null)return -1;
		
		if(GetActualWeapon(0) == TestWeapon)return 0;
		if(GetActualWeapon(1) == TestWeapon)return 1;
		
		return -1;
	}
	
	
	protected int GetDesiredHandForWeapon(Weapon TestWeapon)
	{
		if(TestWeapon == null)return -1;
		
		if(GetDesiredWeapon(0) == TestWeapon)return 0;
		if(GetDesiredWeapon(1) == TestWeapon)return 1;
		
		return -1;
	}
	
	
	protected boolean CanUseWeapon()
	{
		if(super.CanRun() && !IsCarrying())
		{
			Weapon cRightWeapon = GetActualWeapon(0);
			Weapon cLeftWeapon = GetActualWeapon(1);
			
			// Walking forward blocks weapon use unless a weapon held only in the hands is out;
			// this also covers a horse moving forward.
			if(!(cRightWeapon != null &&
				IsWeaponHeldOnlyInHands(cRightWeapon)) &&
				!(cLeftWeapon != null &&
				IsWeaponHeldOnlyInHands(cLeftWeapon)) )
			{
				if(IsMoveForwardWanted())return false;
				if(IsRidingHorse() && m_cHorse.IsMoveForwardWanted())return false;
			}
		}
		
		if(IsCarrying() && !CanCarryWithWeapon())return false;
		if(IsOnShelf())return false;
		if(IsUsingCannon())return false;
		
		// In a water current only a clutched whip can be used.
		if(m_bSwimInWaterCurrent && !(HasWhipInHands() && IsWhipClutched()))
		{
			return false;
		}
		
		int iSpeedState = GetSpeedState();
		
		if(EBeingSpeedStates.IsMove(iSpeedState))
		{
			int iMoveSpeed = EBeingSpeedStates.GetMoveSpeed(iSpeedState);
			
			if(IsRidingHorse())
			{
				// On a horse move speed up to 2 is allowed, on foot only up to 1 unless a whip is
				// in hand.
				if(iMoveSpeed > 2)return false;
			}
			else
			{
				if(!HasWhipInHands() && iMoveSpeed > 1)return false;
			}
		}
		
		return true;
	}
	
	
	protected boolean CanUseTwoHandedWeapon()
	{
		if(!CanUseWeapon())return false;
		
		return true;
	}

	
	protected boolean HasSomethingInHands()
	{
		if(HasWeaponInHands())return true;
		
		if(IsCarrying())return true;
	
		return false;
	}
	
	
	protected boolean HasWeaponInHands()
	{
		// falls auch nur in einer Hand etwas ist
		if(GetHandStateMashineState(0) != 0)
		{
			return true;
		}

		if(GetHandStateMashineState(1) != 0)
		{
			return true;
		}
		
		return false;
	}
	
	
	protected boolean HasSomethingInHand(int iHand)
	{
		// falls in der Hand etwas ist
		if(HasWeaponInHand(iHand))return true;
		
		if(IsCarrying())return true;
	
		return false;
	}
	
	
	protected boolean HasWeaponInHand(int iHand)
	{
		// falls in der Hand etwas ist
		if(GetHandStateMashineState(iHand) != 0)
		{
			return true;
		}
		
		int iOtherHand = GetOtherHand(iHand);
		
		// A hand also counts as holding a weapon when the other hand's state machine runs
		// two-handed and so occupies it.
		if(GetHandStateMashineState(iOtherHand) != 0 &&
			IsHandStateMashineOperatedTwoHand(iOtherHand) )
		{
			return true;
		}
		
		return false;
	}
	
	
	protected boolean IsHandSlaveForOther(int iHand)
	{
		// diese Hand hat nichts
		if(GetHandStateMashineState(iHand) != 0)
		{
			return false;
		}

		int iOtherHand = GetOtherHand(iHand);
		
		// andere Hand nutzt diese mit
		if(GetHandStateMashineState(iOtherHand) != 0 &&
			IsHandStateMashineOperatedTwoHand(iOtherHand) )
		{
			return true;
		}
		
		return false;
	}
	
	
	public void Attack(int iHand, boolean bState)
	{
		super.Attack(iHand, bState);
		
		int iOtherHand = -1;
		int nSlotType;
		
		switch(iHand)
		{
			case 0:
				iOtherHand = 1;
				// nSlotType is assigned but never read here; for any hand other than 0 or 1
				// iOtherHand stays -1 and the method returns.
				nSlotType = 1;
				break;
				
			case 1:
				iOtherHand = 0;
				nSlotType = 2;
				break;
		}
		
		if(iOtherHand < 0)return;
				
		if(bState)
		{
			if(IsCarrying())
			{
				if(!CanCarryWithWeapon() || !HasWeaponInHands())
				{
					if(!m_bCanMove)return;
					
					// While carrying, the primary hand puts the carried object down and the other
					// hand throws it; nothing fires this press.
					if(iHand == m_iPrimaryHand)
					{
						ExecutePutAwayCarriedObject();
					}
					else
					{
						ExecuteThrowCarriedObject();
					}
					
					return;
				}
			}
			
			if(HasWeaponInHands())
			{
				if(HasBowInHands())
				{
					// With a bow, hand 0 only switches to alternate fire; hand 1 fires only while
					// hand 0 is held and the bow hand is already in an alternate state.
					if(iHand == 0)
					{
						TurnOnAlternateFire();
						return;
					}
					else if(!m_abAttackHandState[0])
					{
						return;
					}
					else
					{
						int iBowHand = GetBowHand();
						int iBowHandState = GetHandStateMashineState(iBowHand);
						
						if(!EBeingOperateStates.IsAlt(iBowHandState))return;
					}
				}
				
				boolean bHasWhipInHands = HasWhipInHands();
				
				if(bHasWhipInHands)
				{
					// The time is stored before the attack so the comparison below uses this
					// press, not the previous one.
					m_afWhipFireTime[iHand] = GetTime();
				}
				
				// If the pressed hand cannot attack with its own weapon, the other hand's weapon
				// is tried with this hand as the attack hand.
				if(!Attack(iHand, iHand))
				{
					Attack(iOtherHand, iHand);
				}
				
				// The hand state is applied at once so the whip check and later input in this same
				// frame see the new state.
				UpdateHandStateNow();

				if(bHasWhipInHands)
				{
					// Both hands share one timestamp array, so this is true when the whip hand
					// fires no later than 0.2 s after the other hand's last whip fire; the other
					// entry starts at -1, so e.g. a first fire at time 0.1 gives 0.1 - (-1) = 1.1
					// and does not unclutch.
					if(m_afWhipFireTime[iHand] - m_afWhipFireTime[iOtherHand] <= s_fWhipFireTimeMaxDifference)
					{
						if(WhipUnclutch())
						{
							SetDesiredWeaponMoveState(GetWhipHand());
						}
					}
				}
			}
			else if(CanInitBulletTime())
			{
				// With nothing in hands, a press toggles both hands so the weapons come out, and
				// bullet time starts only if at least one toggle succeeded.
				boolean bRightHandToggle = WeaponToggle(0, 1, false);
				boolean bLeftHandToggle = WeaponToggle(1, 2, false);
				
				UpdateHandStateNow();
				
				if(bRightHandToggle || bLeftHandToggle)
				{
					m_Module.InitBulletTime();
					
					if(m_Module.IsBulletTime())
					{
						// Zero marks the look duration as running for both hands; -1 means
						// inactive.
						m_afLookDurationForHand[0] = 0.0f;
						m_afLookDurationForHand[1] = 0.0f;
					}
				}
			}
		}
	}
	
	
	protected void OnHandStateStarted_Empty(int iHand, int iState, boolean bWhole)
	{
		ClearHandImportantState(iHand);
		DestroyHandsInWallGeom(iHand);
		ResetCurrentAccuracy(iHand);
	}
	
	
	protected void OnHandStateStarted_HideBegin(int iHand, int iState, boolean bWhole)
	{
		if(HasBowInHands())
		{
			m_Module.BreakBulletTime();
		}
		
		if(!HasBulletTimeWeapon())
		{
			m_afLookDurationForHand[iHand] = -1.0f;
		}
	}
	
	
	protected void OnHandStateStarted_ShowEnd(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(bWhole && ActualWeapon != null)
		{
			UseWeapon(ActualWeapon, iHand);
		}
	}
	
	
	protected void OnHandStateStarted_Start(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon != null)
		{
			if(EBeingOperateStates.IsAlt(iState))
			{
				ActualWeapon.StartAlternateFire();
			}
			else
			{
				ActualWeapon.StartNormalFire();
			}
		}
		
		DestroyHandsInWallGeom(iHand);
	}
	
	
	protected void OnHandStateStarted_ReadyForShot(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		int iDesiredState = GetDesiredWeaponState(iHand);
		
		// Only the owner decides shot cancellation, and only while the pending attack matches the
		// weapon in hand and the alternate flag of this ready state.
		if(	GetNetIsOwner() &&
			ActualWeapon != null && DesiredWeapon == ActualWeapon &&
			EBeingOperateStates.IsAttack(iDesiredState) &&
			EBeingOperateStates.IsAlt(iDesiredState) == EBeingOperateStates.IsAlt(iState) )
		{
			boolean bAlternate = EBeingOperateStates.IsAlt(iDesiredState);
			// The returned attack mode is discarded here.
			GetWeaponAttackMode(iDesiredState);
			
			if(	!EBeingOperateStates.IsDrag(iDesiredState) &&
				!EBeingOperateStates.IsQuote(iDesiredState) &&
				!EBeingOperateStates.IsNoAmmoShot(iDesiredState) )
			{
				// falls nötig abbrechen
				CheckIfAimingAtFriendlyTargetNow(true);
				
				if(!CanFireAtTarget(iHand))
				{
					// 219 and 91 are the alternate and normal no-shot states used instead of
					// firing when the target may not be shot.
					int iNoShotState = bAlternate ? 219 : 91;
					
					SetDesiredWeaponState(iHand, iNoShotState);
				}
			}
			
			if(CanAutoReloadWeapon(iHand))
			{
				AutoReloadWeapon(iHand);
			}
		}
	}
	
	
	protected void OnHandStateStarted_ReadyForAutoShot(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		int iDesiredState = GetDesiredWeaponState(iHand);
		
		int iOtherHand = GetOtherHand(iHand);
		
		if(	GetNetIsOwner() &&
			ActualWeapon != null && DesiredWeapon == ActualWeapon )
		{
			boolean bAlternate = ActualWeapon.m_bLastAttackAlternate;
			int iWeaponAttackMode = ActualWeapon.m_iLastAttackMode;
			
			if(	iDesiredState == GetWeaponMoveState(ActualWeapon) &&
				ActualWeapon.CanAutomaticAttack(bAlternate, iWeaponAttackMode) )
			{
				// falls nötig abbrechen
				CheckIfAimingAtFriendlyTargetNow(true);
				
				if(!CanFireAtTarget(iHand))
				{
					int iNoShotState = bAlternate ? 219 : 91;
					
					SetDesiredWeaponState(iHand, iNoShotState);
				}
				else
				{
					boolean bAttack = false;
					
					// The own hand's button is tried first; the other hand's button may drive this
					// weapon only if that hand is a slave or empty.
					if(!bAttack && m_abAttackHandState[iHand])
					{
						bAttack = Attack(iHand, iHand);
					}
					
					if(!bAttack && m_abAttackHandState[iOtherHand] &&
						(IsHandSlaveForOther(iOtherHand) || !HasSomethingInHand(iOtherHand)) )
					{
						bAttack = Attack(iHand, iOtherHand);
					}
					
					if(bAttack)
					{
						// Waffe hat keine Munition mehr und soll in idle
						iDesiredState = GetDesiredWeaponState(iHand);
						bAlternate = EBeingOperateStates.IsAlt(iDesiredState);
						iWeaponAttackMode = GetWeaponAttackMode(iDesiredState);
						
						if(ActualWeapon.GetAmmoCountForAttack(bAlternate, iWeaponAttackMode) == 0)
						{
							int iMoveState = GetWeaponMoveState(ActualWeapon);
							
							SetDesiredWeaponState(iHand, iMoveState);
						}
					}
				}
			}
			
			if(CanAutoReloadWeapon(iHand))
			{
				AutoReloadWeapon(iHand);
			}
			
			// The weapon is put away when it may no longer be shown, even after an attack in this
			// call.
			if(!CanShowWeapon(ActualWeapon))
			{
				HideWeapon(iHand);
			}
		}
	}
	
	
	protected void OnHandStateStarted_AttackBegin(int iHand, int iState, boolean bWhole)
	{
		// The begin state is one below its run state, so iState + 1 is the run state of the same
		// triple; e.g. begin 33 records 34.
		IncHandImportatntState(iHand, iState + 1);
		
		Weapon ActualWeapon = GetActualWeapon(iHand);
		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		int iDesiredState = GetDesiredWeaponState(iHand);
		
		// Only when the desired state still equals this attack's run state is it reset to the move
		// state; a newer request placed meanwhile is kept.
		if(	ActualWeapon != null &&
			DesiredWeapon == ActualWeapon &&
			iDesiredState == iState + 1 )
		{
			// für die nächste Aktion bereitmachen
			int iMoveState = GetWeaponMoveState(ActualWeapon);
			SetDesiredWeaponState(iHand, iMoveState); 
		}
		
		if(ActualWeapon != null)
		{
			WeaponAttackBegin(ActualWeapon, iState);
		}
	}
	
	
	protected void OnHandStateStarted_Attack(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon != null)
		{
			WeaponAttack(ActualWeapon, iState);
		}
	}
	
	
	protected void OnHandStateStarted_AttackEnd(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon != null)
		{
			WeaponAttackEnd(ActualWeapon, iState);
		}
	}
	
	
	protected void OnHandStateStarted_NoShotBegin(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		int iDesiredState = GetDesiredWeaponState(iHand);
		
		// Same rule as AttackBegin: the no-shot state is one below its follow-up, and only an
		// unchanged request is reset to the move state.
		if(	ActualWeapon != null &&
			DesiredWeapon == ActualWeapon &&
			iDesiredState == iState + 1 )
		{
			int iMoveState = GetWeaponMoveState(ActualWeapon);

			SetDesiredWeaponState(iHand, iMoveState); 
		}
		
		if(ActualWeapon != null)
		{
			PlayCantFireSpeech(iHand);
		}
	}
	
	
	protected void OnHandStateStarted_ReloadBegin(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon == null)return;
		
		int iAmmoTypeCount = ActualWeapon.GetAmmoTypeCount();
		
		for(int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
		{
			ActualWeapon.ReloadBegin(iAmmoIdx);
		}
	}
	
	
	protected void OnHandStateStarted_Reload(int iHand, int iState, boolean bWhole)
	{
		IncHandImportatntState(iHand, iState);
		
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon == null)return;
		
		int iAmmoTypeCount = ActualWeapon.GetAmmoTypeCount();
		
		for(int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
		{
			ActualWeapon.Reload(iAmmoIdx, 0);
		}
	}
	
	
	protected void OnHandStateStarted_ReloadEnd(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon == null)return;
		
		int iAmmoTypeCount = ActualWeapon.GetAmmoTypeCount();
		
		for(int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
		{
			ActualWeapon.ReloadEnd(iAmmoIdx);
		}
	}
	
	
	protected void OnHandStateStarted_UnloadBegin(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon == null)return;
		
		int iAmmoTypeCount = ActualWeapon.GetAmmoTypeCount();
		
		for(int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
		{
			ActualWeapon.UnloadBegin(iAmmoIdx);
		}
	}
	
	
	protected void OnHandStateStarted_Unload(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon == null)return;
		
		int iAmmoTypeCount = ActualWeapon.GetAmmoTypeCount();
		
		for(int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
		{
			ActualWeapon.Unload(iAmmoIdx, 0);
		}
	}
	
	
	protected void OnHandStateStarted_UnloadEnd(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon == null)return;
		
		int iAmmoTypeCount = ActualWeapon.GetAmmoTypeCount();
		
		for(int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
		{
			ActualWeapon.UnloadEnd(iAmmoIdx);
		}
	}
	
	protected void OnHandStateStarted(int iHand, int iState, boolean bWhole)
	{
		CheckHandStateMashineOperatedTwoHanded(iHand);

		// Zweihand-Bit ausblenden
		switch(iState & ~0x80)
		{
			case 0:
				OnHandStateStarted_Empty(iHand, iState, bWhole);
				break;
			
			case 3:
				OnHandStateStarted_Start(iHand, iState, bWhole);
				break;

			case 5:
				OnHandStateStarted_ShowEnd(iHand, iState, bWhole);
				break;

			case 6:
				OnHandStateStarted_HideBegin(iHand, iState, bWhole);
				break;
			
			case 12:
				OnHandStateStarted_ReadyForShot(iHand, iState, bWhole);
				break;
			
			case 13:
				OnHandStateStarted_ReadyForAutoShot(iHand, iState, bWhole);
				break;
			
			case 20:
				OnHandStateStarted_ReloadBegin(iHand, iState, bWhole);
				break;
				
			case 21:
				OnHandStateStarted_Reload(iHand, iState, bWhole);
				break;
			
			case 22:
				OnHandStateStarted_ReloadEnd(iHand, iState, bWhole);
				break;
			
			case 25:
				OnHandStateStarted_UnloadBegin(iHand, iState, bWhole);
				break;
			
			case 26:
				OnHandStateStarted_Unload(iHand, iState, bWhole);
				break;
			
			case 27:
				OnHandStateStarted_UnloadEnd(iHand, iState, bWhole);
				break;
			
			case 30:
			case 33:
			case 36:
			case 40:
			case 43:
			case 46:
			case 50:
			case 53:
			case 56:
			case 60:
			case 63:
			case 66:
			case 70:
			case 73:
			case 76:
			case 80:
			case 83:
			case 86:
				// Attack states come in triples per mode (begin, run, end), e.g. 30/31/32,
				// 33/34/35 up to 86/87/88; a new attack mode must add all three numbers to the
				// matching case lists.
				OnHandStateStarted_AttackBegin(iHand, iState, bWhole);
				break;

			case 31:
			case 34:
			case 37:
			case 41:
			case 44:
			case 47:
			case 51:
			case 54:
			case 57:
			case 61:
			case 64:
			case 67:
			case 71:
			case 74:
			case 77:
			case 81:
			case 84:
			case 87:
				OnHandStateStarted_Attack(iHand, iState, bWhole);
				break;
			
			case 32:
			case 35:
			case 38:
			case 42:
			case 45:
			case 48:
			case 52:
			case 55:
			case 58:
			case 62:
			case 65:
			case 68:
			case 72:
			case 75:
			case 78:
			case 82:
			case 85:
			case 88:
				OnHandStateStarted_AttackEnd(iHand, iState, bWhole);
				break;
			
			case 90:
				OnHandStateStarted_NoShotBegin(iHand, iState, bWhole);
				break;
		}
		
		UpdateHandState(iHand, false);
	}
	
	
	protected void OnMoveStateStarted(int iState, boolean bWhole)
	{
		if(iState == 12)
		{
			ClearWhipPush();
		}
		
		if(EBeingSpeedStates.IsShelf(iState))
		{
			ClearWhipPush();
			
			// 53 leaves the shelf; other shelf states carry a phase and a step, and steps 3 and 4
			// move down or up one phase, skipping speech at phase 3 and 2 respectively.
			if(iState == 53)
			{
				PlayBeingSpeechIfPrevFinished(7, 0);
				
				LeaveShelf();
			}
			else
			{
				int iPhase = EBeingSpeedStates.GetShelfPhase(iState);
				int iStep = EBeingSpeedStates.GetShelfStep(iState);
				
				if(iPhase >= 0 && iStep >= 0)
				{
					switch(iStep)
					{
						case 0:
							PlayBeingSpeechIfPrevFinished(7, 0);
							
							EnterShelf(iPhase);
							break;
							
						case 2:
							StayOnShelf();
							break;
							
						case 3:
							if(iPhase != 3)
							{
								PlayBeingSpeechIfPrevFinished(7, 0);
							}
							
							EnterShelf(iPhase - 1);
							break;
							
						case 4:
							if(iPhase != 2)
							{
								PlayBeingSpeechIfPrevFinished(7, 0);
							}
							
							EnterShelf(iPhase + 1);
							break;
					}
				}
			}
		}
		
		// The base handler runs after the shelf handling so it sees the shelf already entered or
		// left.
		super.OnMoveStateStarted(iState, bWhole);
	}
}
