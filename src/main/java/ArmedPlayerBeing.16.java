public class ArmedPlayerBeing extends InventoryBeing {

	private static final Vector sm_vrLookFromPoint = new Vector();

	private static final Vector sm_vrDuelLookAtPoint = new Vector();
	public float m_fLeaningTime = 0.2f;
	public boolean m_bCanCarryWithWeaponInSingleGame;

	public boolean m_abTurnOffWeaponOperateAnimations[] = new boolean[19];
	/**
	 * This array is never allocated here, so the move-animation methods need it set before use.
	 */
	public boolean m_abTurnOffWeaponMoveAnimations[];
	protected float m_fDuelHorzDev;
	protected float m_fDuelVertDev;
	protected boolean m_bDuelZoom;
	protected float m_fDuelMouseCurrHorzRot;
	protected float m_fDuelMouseCurrVertRot;
	protected static float s_fDuelMouseMinVertVel;		// minimal vertical mouse speed to draw the weapon
	public int m_iDuelTestMode;
	protected final Vector m_vDuelLookAtPoint;
	protected static float s_fDuelMouseToDevFree;

	protected float m_fDuelWantedHorzDev;
	protected float m_fDuelWantedVertDev;
	protected static float s_fDuelMouseToDevTorpor;
	
	protected static float s_fDuelDevTorporCoeff;
	private static final Vector sm_vrEnemyPosition;
	
	public void TurnOffWeaponMoveAnimations() {
		for (int i = 0;i < m_abTurnOffWeaponMoveAnimations.length;i++) m_abTurnOffWeaponMoveAnimations[i] = true;
	}
	public void TurnOffWeaponOperateAnimations() {
		for (int i = 0;i < m_abTurnOffWeaponOperateAnimations.length;i++) m_abTurnOffWeaponOperateAnimations[i] = true;
	}

	public void TurnOnWeaponMoveAnimation(int iWeapon) {
		// Out-of-range indices are ignored here and by the other per-weapon accessors. The Is*
		// accessors return false for them.
		if (!(iWeapon >= 0 && iWeapon < m_abTurnOffWeaponMoveAnimations.length)) return;
		m_abTurnOffWeaponMoveAnimations[iWeapon] = false;
	}
	public void TurnOnWeaponOperateAnimation(int iWeapon) {
		if (!(iWeapon >= 0 && iWeapon < m_abTurnOffWeaponOperateAnimations.length)) return;
		m_abTurnOffWeaponOperateAnimations[iWeapon] = false;
	}
	public void TurnOffWeaponMoveAnimation(int iWeapon) {
		if (!(iWeapon >= 0 && iWeapon < m_abTurnOffWeaponMoveAnimations.length)) return;
		m_abTurnOffWeaponMoveAnimations[iWeapon] = true;
	}
	public void TurnOffWeaponOperateAnimation(int iWeapon) {
		if (!(iWeapon >= 0 && iWeapon < m_abTurnOffWeaponOperateAnimations.length)) return;
		m_abTurnOffWeaponOperateAnimations[iWeapon] = true;
	}
	public boolean IsTurnOffWeaponMoveAnimation(int iWeapon) {
		if (!(iWeapon >= 0 && iWeapon < m_abTurnOffWeaponMoveAnimations.length)) return false;
		return m_abTurnOffWeaponMoveAnimations[iWeapon];
	}
	public boolean IsTurnOffWeaponOperateAnimation(int iWeapon) {
		if (!(iWeapon >= 0 && iWeapon < m_abTurnOffWeaponOperateAnimations.length)) return false;
		return m_abTurnOffWeaponOperateAnimations[iWeapon];
	}

	public String GetAnimationWholeNameForHand(MeshObject cMesh,int iHand) {
		int iOperate = GetHandStateMashineState(iHand);
		// Operate state 0 means no weapon for animation purposes, so weapon anim type 0 is used.
		Weapon cWeapon = iOperate == 0 ? null : GetActualWeapon(iHand);

		int iCharacter = GetCharacterState();
		int iWeapon = cWeapon != null ? cWeapon.GetWeaponAnimType() : 0;
		int iMode = GetAnimModeState();
		int iSpeed = GetAnimSpeedState();

		// operate animations turned off: use (alternate) idle instead
		if (IsTurnOffWeaponOperateAnimation(iWeapon) && !EBeingOperateStates.IsMove(iOperate)) {
			boolean bAlt = EBeingOperateStates.IsAlt(iOperate);
			iOperate = bAlt ? 129 : 1;
			iSpeed = 0;
		} else if (IsTurnOffWeaponMoveAnimation(iWeapon)) {
			// if moves
			if (EBeingSpeedStates.IsMove(iSpeed)) {
				iSpeed = 128;
			} else {
				iSpeed = 0;
			}
		}
		return GetAnimationWholeName(cMesh,iCharacter,iMode,iSpeed,iWeapon,iHand,iOperate,true);
	}
	public int GetAnimationWholeIDForHand(MeshObject cMesh,int iHand) {
		int iOperate = GetHandStateMashineState(iHand);
		Weapon cWeapon = iOperate == 0 ? null : GetActualWeapon(iHand);

		int iCharacter = GetCharacterState();
		int iWeapon = cWeapon != null ? cWeapon.GetWeaponAnimType() : 0;
		int iMode = GetAnimModeState();
		int iSpeed = GetAnimSpeedState();

		// operate animations turned off: use (alternate) idle instead
		if (IsTurnOffWeaponOperateAnimation(iWeapon) && !EBeingOperateStates.IsMove(iOperate)) {
			boolean bAlt = EBeingOperateStates.IsAlt(iOperate);
			iOperate = bAlt ? 129 : 1;
			iSpeed = 0;
		} else if (IsTurnOffWeaponMoveAnimation(iWeapon)) {
			if (EBeingSpeedStates.IsMove(iSpeed)) {
				iSpeed = 128;
			} else {
				iSpeed = 0;
			}
		}
		return GetAnimationWholeID(cMesh,iCharacter,iMode,iSpeed,iWeapon,iHand,iOperate,true);
	}
	
	public String GetAnimationWholeNameForStateMashine(PlayerStateMashine cMashine) {
		String sRet = null;
		if (IsHandStateMashine(0,cMashine)) sRet = GetAnimationWholeNameForHand(this,0);
		else
		if (IsHandStateMashine(1,cMashine)) sRet = GetAnimationWholeNameForHand(this,1);
		else sRet = super.GetAnimationWholeNameForStateMashine(cMashine);
		return sRet;
	}
	public int GetAnimationWholeIDForStateMashine(PlayerStateMashine cMashine) {
		int iRet = -1;
		if (IsHandStateMashine(0,cMashine)) iRet = GetAnimationWholeIDForHand(this,0);
		else
		if (IsHandStateMashine(1,cMashine)) iRet = GetAnimationWholeIDForHand(this,1);
		else iRet = super.GetAnimationWholeIDForStateMashine(cMashine);
		return iRet;
	}
	
	public float GetAnimationTimeMultiplierForHand(int iHand) {
		Weapon cWeapon = GetActualWeapon(iHand);
		if (cWeapon == null) return 1;
		int iState = GetHandStateMashineState(iHand);
		if (EBeingOperateStates.IsAttack(iState)) {
			boolean bAlternate = EBeingOperateStates.IsAlt(iState);
			int iWeaponAttackMode = GetWeaponAttackMode(iState);
			WpnAttack cAttackParams = cWeapon.GetAttackParams(bAlternate,iWeaponAttackMode);
			if (cAttackParams == null) return 1;
			else return cAttackParams.GetRateMul();
		}
		return 1;
	}
	public float GetAnimationTimeMultiplierForStateMashine(PlayerStateMashine cMashine) {
		float fRet = 1;
		if (IsHandStateMashine(0,cMashine)) fRet = GetAnimationTimeMultiplierForHand(0);
		else 
		if (IsHandStateMashine(1,cMashine)) fRet = GetAnimationTimeMultiplierForHand(1);
		else fRet = super.GetAnimationTimeMultiplierForStateMashine(cMashine);
		return fRet;
	}
	
	
	public float GetAnimationDurationForMove() {
		int iSpeed = GetSpeedState();
		switch (iSpeed) {
			// These speed states use m_fLeaningTime instead of the base duration.
			case 3:
			case 5:
			case 6:
			case 8:
				return m_fLeaningTime;
		}
		return super.GetAnimationDurationForMove();
	}

	/**
	 * Returns -1 with no weapon in the hand. Returns 0 on a shelf, on a cannon, or for no-shot and
	 * damaged states while holstered. Otherwise the weapon supplies the state duration.
	 */
	public float GetAnimationDurationForHand(int iHand) {
		Weapon cWeapon = GetActualWeapon(iHand);
		if (cWeapon == null) return -1;

		if (IsOnShelf()) return 0;
		if (IsUsingCannon()) return 0;

		int iState = GetHandStateMashineState(iHand);
		if (AreWeaponsHolstered()) {
			if (EBeingOperateStates.IsNoShot(iState) || EBeingOperateStates.IsDamaged(iState)) return 0;
		}
		
		return cWeapon.GetStateTime(iState);
	}

	public float GetAnimationDurationForStateMashine(PlayerStateMashine cMashine) {
		float fRet = 0.0f;
		if (IsHandStateMashine(0,cMashine)) fRet = GetAnimationDurationForHand(0);
		else
		if (IsHandStateMashine(1,cMashine)) fRet = GetAnimationDurationForHand(1);
		else fRet = super.GetAnimationDurationForStateMashine(cMashine);
		return fRet;
	}

	public boolean CanInvokeAction(TriggerObject cTrigger,int nAction) {
		if( nAction == 1 )
		{
			if ( !IsWeaponChangeEnabled() ) return false;
		}
		// Actions 37 to 39 on a weapon trigger need CanReplaceWeapon. Action 36 on a weapon is
		// always allowed, skipping the busy-hand check and the base class.
		if( ( nAction == 37 ) || ( nAction == 38 ) || ( nAction == 39 ) )
		{
			if( cTrigger instanceof Weapon )
			{
				if (!CanReplaceWeapon((Weapon)cTrigger)) return false;
			}
		}
		if( ( nAction == 36 ) && (cTrigger instanceof Weapon) )
		{
			return true;
		}
		// Actions 1, 27 and 28 are refused while either hand's weapon is loading, attacking, in
		// no-shot or damaged.
		switch(nAction) {
			case 1:
			case 27:
			case 28:
				Weapon cRightWeapon = GetActualWeapon(0);
				int iRightWeaponState = GetHandStateMashineState(0);
				if (cRightWeapon != null && (EBeingOperateStates.IsLoad(iRightWeaponState) || EBeingOperateStates.IsAttack(iRightWeaponState) ||
					EBeingOperateStates.IsNoShot(iRightWeaponState) || EBeingOperateStates.IsDamaged(iRightWeaponState))) return false;

				Weapon cLeftWeapon = GetActualWeapon(1);
				int iLeftWeaponState = GetHandStateMashineState(1);
				if (cLeftWeapon != null && (EBeingOperateStates.IsLoad(iLeftWeaponState) || EBeingOperateStates.IsAttack(iLeftWeaponState) ||
					EBeingOperateStates.IsNoShot(iLeftWeaponState) || EBeingOperateStates.IsDamaged(iLeftWeaponState))) return false;
				break;
		}

		return super.CanInvokeAction(cTrigger,nAction);
	}
	
	protected boolean CanCarryWithWeapon() {
		// Carrying with a weapon is always allowed in net games. In single games it depends on
		// m_bCanCarryWithWeaponInSingleGame.
		if (!m_bCanCarryWithWeaponInSingleGame && !IsNetGame()) return false;
		return true;
	}
	
	protected boolean CarryObject(ControlObject cObject) {
		if (IsCarrying()) return false;
		if ( !IsWeaponChangeEnabled() ) return false;
		// no carrying while a weapon in hand is busy
		if (!CanCarryWithWeapon()) {
			Weapon cRightWeapon = GetActualWeapon(0);
			int iRightWeaponState = GetHandStateMashineState(0);
			if (cRightWeapon != null && (EBeingOperateStates.IsLoad(iRightWeaponState) || EBeingOperateStates.IsAttack(iRightWeaponState) ||
				EBeingOperateStates.IsNoShot(iRightWeaponState) || EBeingOperateStates.IsDamaged(iRightWeaponState))) return false;

			Weapon cLeftWeapon = GetActualWeapon(1);
			int iLeftWeaponState = GetHandStateMashineState(1);
			if (cLeftWeapon != null && (EBeingOperateStates.IsLoad(iLeftWeaponState) || EBeingOperateStates.IsAttack(iLeftWeaponState) ||
				EBeingOperateStates.IsNoShot(iLeftWeaponState) || EBeingOperateStates.IsDamaged(iLeftWeaponState))) return false;
		}
		if (cObject instanceof Weapon) {
			// Weapons are taken straight into the inventory and toggled into their default hand
			// instead of being carried. Holstered weapons are restored first.
			if (AreWeaponsHolstered()) RestoreHolsteredWeapons();
			Weapon cWeapon = (Weapon)cObject;
			cWeapon.GetDefaultHand();
			cWeapon.cOwner = this;
			cWeapon.InvObjectInInventory();
			cWeapon.AddedToInventory();
			cWeapon.JustAddedToInventory();
			WeaponToggle(cWeapon.GetDefaultHand(),cWeapon,cWeapon.CanPutToOtherHand(),null);
			return true;
		}
		return super.CarryObject(cObject);
	} 


	protected void UpdateDuel(float fDT) {
		float fRealDT = GetRealDT(fDT);
		if (IsDuelPrepared()) 
		{
			// set look at point
			GetDuelLookAtPoint(sm_vrDuelLookAtPoint);
				
			// look at the point only when it is set
			if (sm_vrDuelLookAtPoint.fX != 0.0f || sm_vrDuelLookAtPoint.fY != 0.0f || sm_vrDuelLookAtPoint.fZ != 0.0f) 
			{
				GetBeingLookFromPoint(sm_vrLookFromPoint);
				// This turns the target into a direction from the look-from point. If both points
				// coincide, the vector is zero before Normalize.
				sm_vrDuelLookAtPoint.Sub(sm_vrLookFromPoint);
				sm_vrDuelLookAtPoint.Normalize();	
				SetBeingWantedLookDir(sm_vrDuelLookAtPoint);
			}
			// update deviation according to test mode
			switch (m_iDuelTestMode) 
			{
			case 0: UpdateDuelFree(fDT); break;
			case 1: UpdateDuelTorpor(fDT); break;
			case 2: UpdateDuelVelocity(fDT); break;
			case 3: UpdateDuelTorporVel(fDT); break;
			default: break;
			}
				
			// draw if no anything carried
            if (!HasSomethingInHands() && IsDuelReady()) 
            {
				// fast vertical mouse move = draw gun
				float fCurrVertRotVel = m_fDuelMouseCurrVertRot * fRealDT;
				
				// handle mouse sensitivity also to draw gun
				float fMouseSensitivity = GetMouseSensitivityY();
				if (fMouseSensitivity > 0) fCurrVertRotVel /= fMouseSensitivity;
				// Invert mouse...
				if (InputSettings.bInvertMouse) fCurrVertRotVel = -fCurrVertRotVel;
				if (fCurrVertRotVel < -s_fDuelMouseMinVertVel)
				{
					int	iDuelSlot = 1;
					PutWeaponInHands(iDuelSlot);
					UpdateHandStateNow();
				}
            }
		} 
		// reset mouse move
		m_fDuelMouseCurrHorzRot = 0;
		m_fDuelMouseCurrVertRot = 0;	
	}
	
	protected void ComputeDuelLookAtPoint()	{ ComputeDuelLookAtPoint(m_vDuelLookAtPoint,false); }
	protected void ComputeDuelLookAtPointNull()	{ m_vDuelLookAtPoint.Set(0,0,0); }
	/**
	 * Writes the mean of all duel enemies' aim points into vResult. Each aim point is the "Bip01
	 * Spine1" element when bSpine is set and found, otherwise the enemy position raised by 150 in
	 * Y. For example, enemies aimed at Y 150 and Y 250 give a mean Y of 200. vResult stays zero
	 * when no duel is prepared. With an empty enemy array, the sum is multiplied by 1/0.
	 */
	public void ComputeDuelLookAtPoint(Vector vResult,boolean bSpine) {
		if (vResult == null) return;
		vResult.Set(0,0,0);
		if (!IsDuelPrepared()) return;
		Duel cDuel = m_Module.GetDuel();	
		int iEnemiesCount = cDuel.m_cAction.acEnemy.length;
		for (int i = 0; i < iEnemiesCount; i++) {
			NewAIHuman cEnemy = cDuel.m_cAction.acEnemy[i];
			int iSpineID = bSpine ? cEnemy.GetElementID ("Bip01 Spine1") : -1;
			// sm_vrEnemyPosition is a shared static scratch vector, so this method is not
			// reentrant.
			if (iSpineID >= 0) cEnemy.GetElementPos(iSpineID, sm_vrEnemyPosition);
			else {
				cEnemy.GetPosition(sm_vrEnemyPosition);
				sm_vrEnemyPosition.fY += 150;
			}
			vResult.Add(sm_vrEnemyPosition);
		}
		vResult.Mul(1.0f/iEnemiesCount);
	}
	public boolean GetDuelLookAtPoint(Vector vResult) {
		if (vResult == null) return false;
		vResult.Set(m_vDuelLookAtPoint);
		return true;
	}

	public int GetLeanSide() {
		int iLeanSide = super.GetLeanSide();
		if (IsDuelPrepared()) {
			if (iLeanSide == 0) {
				// In a duel with no lean from the base class, the lean side follows the sign of
				// the sideways local speed.
				if (m_fSideLocalSpeed > 0) iLeanSide = +1;
				else if (m_fSideLocalSpeed < 0) iLeanSide = -1;
				else iLeanSide = 0;
			}
		}
		return iLeanSide;
	}

	public float GetSquintZoom() {
		if (IsScopeVisible()) {
			return GetScopeZoom();
		}
		return super.GetSquintZoom();
	} 
	
	public float GetDestinyMaxSquintZoom() {
		float fMaxZoom = 0;
		int iWeapons = 0;
		for (int iHand = 0; iHand <= 1; iHand++) {
			Weapon cWpn = GetActualWeaponNotEmpty(iHand);
			if (cWpn != null) {
				fMaxZoom += GetWeaponZoom(cWpn);
				iWeapons++;
			}
		}
		// This averages, not maximises, the zoom of loaded weapons in both hands. For example,
		// zooms 2 and 4 give 3.
		if (iWeapons > 0) {									// zprumeruj zbrane
			fMaxZoom = fMaxZoom / iWeapons;
			return fMaxZoom;
		}
		return super.GetDestinyMaxSquintZoom();
	}
	
	public boolean CanSquint() {
		// In bullet time outside a duel, only a bow in hand allows squinting.
		if (m_Module.IsBulletTime() && !IsDuelPrepared()) if (!HasBowInHands()) return false;
		return super.CanSquint();
	}
	
	public boolean IsSquint() {
		if (IsDuelPrepared()) {
			// Inside a prepared duel, squint follows only m_bDuelZoom, and only once the duel has
			// started. Normal weapon squint rules are skipped.
			if (IsDuelStarted()) return m_bDuelZoom;
			return false;
		}
		if (CanSquint() && m_abAttackHandState[0]) {
			if (IsUsingCannon()) return true;
			for (int iHand = 0; iHand <= 1; iHand++) {
				Weapon cWeapon = GetActualWeaponNotEmpty(iHand);
				if (cWeapon != null) {
					boolean bAlternate = cWeapon.GetAttackAlternate(this,iHand,0);
					int iWeaponAttackMode = cWeapon.GetAttackMode(this,bAlternate,iHand,0);
					// Attack mode -2 on the primary attack of either loaded weapon forces squint.
					if (iWeaponAttackMode == -2) return true;
				}
			}
		}
		return super.IsSquint();
	}

	public float GetSquintFactor() {
		float fSuperSquint = super.GetSquintFactor();
		float fBulletTimeSquint = 0;
		// zoom pro bow v bullettimu
		if (HasBowInHands()) {
			fBulletTimeSquint = GetBulletTimeProportional(0, 1.0f);
		}		
		// This is the probabilistic "or" of two factors in 0..1: a + b - ab. For example, 0.5 and
		// 0.5 give 0.75. The result stays at or below 1 when both inputs are in 0..1.
		return fSuperSquint + fBulletTimeSquint - (fSuperSquint * fBulletTimeSquint);	// lin combination
	}

	public float GetDOFPower() {
		if (IsDuelPrepared()) return 1;
		return super.GetDOFPower();
	}
	
	public void UpdateDuelFree(float fDT) {
		// With an empty right hand, both deviations are pinned to -1 and zoom is off.
		if (!HasSomethingInHand(0)) {
			m_fDuelHorzDev = -1.0f;
			m_fDuelVertDev = -1.0f;
			m_bDuelZoom = false;
		} else {	
			// horizontal deviation in range <-1,+1>
			m_fDuelHorzDev += m_fDuelMouseCurrHorzRot * 3.0f / s_fDuelMouseToDevFree;
			m_fDuelHorzDev = BeingTools.ClampValue(m_fDuelHorzDev,-1.0f,+1.0f);
			// vertical dev in range <-1,+1>
			m_fDuelVertDev += m_fDuelMouseCurrVertRot * 4.0f / s_fDuelMouseToDevFree;
			m_fDuelVertDev = BeingTools.ClampValue(m_fDuelVertDev,-1.0f,+1.0f);
			// mouse movement turns zoom on, hiding or no shot turns it off
			if ((m_fDuelMouseCurrHorzRot > 0) || (m_fDuelMouseCurrVertRot > 0)) m_bDuelZoom = true;
			int iState = GetHandStateMashineState(0);
			if (EBeingOperateStates.IsHide(iState) || EBeingOperateStates.IsNoShot(iState)) m_bDuelZoom = false;
		}
	}
	
	public void UpdateDuelTorpor(float fDT) {
		if (!HasSomethingInHand(0)) 
		{
			m_fDuelHorzDev = -1.0f;
			m_fDuelVertDev = -1.0f;
			m_fDuelWantedHorzDev = -1.0f;
			m_fDuelWantedVertDev = -1.0f;
			m_bDuelZoom = false;
		} else {
			float fRealDT = GetRealDT(fDT);
			float fTorporCoeff = s_fDuelDevTorporCoeff;
			// correct coeff for nonfix frame
			fTorporCoeff = BeingTools.ComputeTorporCoeff(fTorporCoeff,fRealDT);
			// horiz dev
			m_fDuelWantedHorzDev += m_fDuelMouseCurrHorzRot * 3.0f / s_fDuelMouseToDevTorpor;
			m_fDuelWantedHorzDev = BeingTools.ClampValue(m_fDuelWantedHorzDev,-1.0f,+1.0f);
			m_fDuelHorzDev = BeingTools.ComputeValueTorpor(m_fDuelHorzDev,m_fDuelWantedHorzDev,fTorporCoeff);
			// save deviation as <-1,+1> for all showdowns for this actor
			m_fDuelHorzDev = BeingTools.ClampValue(m_fDuelHorzDev,-1.0f,+1.0f);
			// vertical dev
			m_fDuelWantedVertDev += m_fDuelMouseCurrVertRot * 4.0f / s_fDuelMouseToDevTorpor;
			m_fDuelWantedVertDev = BeingTools.ClampValue(m_fDuelWantedVertDev,-1.0f,+1.0f);
			m_fDuelVertDev = BeingTools.ComputeValueTorpor(m_fDuelVertDev,m_fDuelWantedVertDev,fTorporCoeff);
			// save deviation as <-1,+1> for all showdowns for this actor
			m_fDuelVertDev = BeingTools.ClampValue(m_fDuelVertDev,-1.0f,+1.0f);
			// mouse movement turns zoom on, hiding or no shot turns it off
			if ((m_fDuelMouseCurrHorzRot > 0) || (m_fDuelMouseCurrVertRot > 0)) m_bDuelZoom = true;
			int iState = GetHandStateMashineState(0);
			if (EBeingOperateStates.IsHide(iState) || EBeingOperateStates.IsNoShot(iState)) m_bDuelZoom = false;
		}
	}
}
