/**
 * Player being that owns two hands (0 and 1) and adds weapon cycling, bow, whip and boxing
 * queries, reload and throw handling on top of the inventory.
 */
public class ArmedPlayerBeing extends InventoryBeing
{

	protected int m_iPrimaryHand = 0;

	boolean m_bRemoveAllInventoryOnWeaponThrow = false;
	
	boolean m_bWeaponThrowEnabled = true;

	public static final int s_aiWeaponNextPrevSlots[];
	
	public static final int s_aiWeaponNextPrevPistolSlots[];

	/**
	 * Finds the position in s_aiWeaponNextPrevSlots of a slot holding a weapon desired in either
	 * hand. Next scans from the end, prev from the start, so with both hands filled next finds the
	 * later slot and prev the earlier one. If no regular slot matches, returns
	 * s_aiWeaponNextPrevSlots.length when the first pistol slot holds a desired weapon, else -1.
	 */
	protected int GetWeaponNextPrevSlotIdx(boolean bNext)
	{
		Weapon cRDesiredWeapon = GetDesiredWeapon(0);
		Weapon cLDesiredWeapon = GetDesiredWeapon(1);
		int iWpnIdx;
		int iSlotIdx = 0;
		if (bNext) {
			for (iSlotIdx = s_aiWeaponNextPrevSlots.length - 1; iSlotIdx >= 0; iSlotIdx--) {
				Weapon[] acWeaponsFromSlot = GetWeaponsBySlotType(s_aiWeaponNextPrevSlots[iSlotIdx]);
				if (acWeaponsFromSlot == null) {
					continue;
				}
				// Empty-body search: stops at the first weapon desired in either hand, or at the
				// array length if none is.
				for (iWpnIdx = 0; iWpnIdx < acWeaponsFromSlot.length
						&& acWeaponsFromSlot[iWpnIdx] != cRDesiredWeapon
						&& acWeaponsFromSlot[iWpnIdx] != cLDesiredWeapon; iWpnIdx++) {
					;
				}
				if (iWpnIdx < acWeaponsFromSlot.length) {
					break;
				}
			}
			if (iSlotIdx >= 0) {
				return iSlotIdx;
			}
		} else {
			for (iSlotIdx = 0; iSlotIdx < s_aiWeaponNextPrevSlots.length; iSlotIdx++) {
				Weapon[] acWeaponsFromSlot = GetWeaponsBySlotType(s_aiWeaponNextPrevSlots[iSlotIdx]);
				if (acWeaponsFromSlot == null) {
					continue;
				}
				for (iWpnIdx = 0; iWpnIdx < acWeaponsFromSlot.length
						&& acWeaponsFromSlot[iWpnIdx] != cRDesiredWeapon
						&& acWeaponsFromSlot[iWpnIdx] != cLDesiredWeapon; iWpnIdx++) {
					;
				}
				if (iWpnIdx < acWeaponsFromSlot.length) {
					break;
				}
			}
			if (iSlotIdx < s_aiWeaponNextPrevSlots.length) {
				return iSlotIdx;
			}
		}
		int iPistolsInHands = 0;
		for (iSlotIdx = 0; iSlotIdx < s_aiWeaponNextPrevPistolSlots.length; iSlotIdx++) {
			Weapon[] acWeaponsFromSlot = GetWeaponsBySlotType(s_aiWeaponNextPrevPistolSlots[iSlotIdx]);
			if (acWeaponsFromSlot == null) {
				continue;
			}
			for (iWpnIdx = 0; iWpnIdx < acWeaponsFromSlot.length
					&& acWeaponsFromSlot[iWpnIdx] != cRDesiredWeapon
					&& acWeaponsFromSlot[iWpnIdx] != cLDesiredWeapon; iWpnIdx++) {
				;
			}
			// Counting stops at the first pistol slot with no desired weapon, so a later match
			// after a miss is not counted.
			if (iWpnIdx >= acWeaponsFromSlot.length) {
				break;
			}
			iPistolsInHands++;
		}
		// pistols in hands map to the index just past the regular slots
		if (iPistolsInHands > 0) {
			return s_aiWeaponNextPrevSlots.length;
		}
		return -1;
	}

	/**
	 * Hides both hands first, then tries to draw every pistol slot, so pistols are always drawn
	 * before the chosen regular slot. An index outside the regular slots, such as -1 or the
	 * length, only draws pistols.
	 */
	protected boolean WeaponNextPrevTryToPutInHands(int iWeaponNextPrevSlotsIdx)
	{
		HideWeapon(0);
		HideWeapon(1);
		boolean bPutPistol = false;
		for (int iSlotIdx = 0; iSlotIdx < s_aiWeaponNextPrevPistolSlots.length; iSlotIdx++) {
			if (PutWeaponInHands(s_aiWeaponNextPrevPistolSlots[iSlotIdx], true, null, false, true)) {
				bPutPistol = true;
			}
		}
		if (iWeaponNextPrevSlotsIdx >= 0 && iWeaponNextPrevSlotsIdx < s_aiWeaponNextPrevSlots.length) {
			// When the index is a regular slot, its result alone decides success, even if a pistol
			// was already drawn.
			return PutWeaponInHands(s_aiWeaponNextPrevSlots[iWeaponNextPrevSlotsIdx], true, null, false, true);
		}
		return bPutPistol;
	}

	public void WeaponNext()
	{
		// -1 is turned into -2 so the first loop starts at -1 and also tries the pistols-only
		// choice before slot 0.
		int iSlotIdx = GetWeaponNextPrevSlotIdx(true);
		if (iSlotIdx == -1) {
			iSlotIdx--;
		}
		// Runs up to and including the length, which is the pistols-only choice after the last
		// regular slot. The second loop wraps around and ends back at the current slot.
		for (int i = iSlotIdx + 1; i <= s_aiWeaponNextPrevSlots.length; i++) {
			if (WeaponNextPrevTryToPutInHands(i)) {
				return;
			}
		}
		for (int i = 0; i <= iSlotIdx; i++) {
			if (WeaponNextPrevTryToPutInHands(i)) {
				return;
			}
		}
	}

	public void WeaponPrev()
	{
		int iSlotIdx = GetWeaponNextPrevSlotIdx(false);
		// Walks down to -1, the pistols-only choice, then wraps from the last regular slot back
		// down to the current one.
		for (int i = iSlotIdx - 1; i >= -1; i--) {
			if (WeaponNextPrevTryToPutInHands(i)) {
				return;
			}
		}
		for (int i = s_aiWeaponNextPrevSlots.length - 1; i >= iSlotIdx; i--) {
			if (WeaponNextPrevTryToPutInHands(i)) {
				return;
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	//
	// BOW
	//
	/////////////////////////////////////////////////////////////////////////////////////////////
	 
	protected boolean HasBowInHands()
	{
		if (GetWeaponBow() != null) {
			return true;
		} else {
			return false;
		}
	}

	protected WeaponBow GetWeaponBow()
	{
		Weapon RightWeapon = GetDesiredWeapon(0);
		if (RightWeapon instanceof WeaponBow) {
			return (WeaponBow) RightWeapon;
		}

		Weapon LeftWeapon = GetDesiredWeapon(1);
		if (LeftWeapon instanceof WeaponBow) {
			return (WeaponBow) LeftWeapon;
		}

		return null;
	}

	// Returns the hand from which the bow is held [0,1]
	// otherwise -1
	protected int GetBowHand()
	{
		Weapon RightWeapon = GetDesiredWeapon(0);
		if (RightWeapon instanceof WeaponBow) {
			return 0;
		}

		Weapon LeftWeapon = GetDesiredWeapon(1);
		if (LeftWeapon instanceof WeaponBow) {
			return 1;
		}

		return -1;
	}

	protected boolean IsHangingOnWhip()
	{
		if (HasWhipInHands() && ODEWalk_IsHangingOnWhip()) {
			return true;
		} else {
			return false;
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	//
	// BOXING
	//
	/////////////////////////////////////////////////////////////////////////////////////////////
	 
	public boolean IsBoxing()
	{
		Weapon RightWeapon = GetDesiredWeapon(0);
		if (RightWeapon instanceof WeaponHands) {
			return true;
		}

		Weapon LeftWeapon = GetDesiredWeapon(1);
		if (LeftWeapon instanceof WeaponHands) {
			return true;
		}

		return false;
	}

	// Returns the boxing hand [0,1], otherwise -1
	public int GetBoxingHand()
	{
		Weapon cRightWeapon = GetDesiredWeapon(0);
		if (cRightWeapon instanceof WeaponHands) {
			return 0;
		}
		Weapon cLeftWeapon = GetDesiredWeapon(1);
		if (cLeftWeapon instanceof WeaponHands) {
			return 1;
		}
		return -1;

	}

	// RETURN -1 IF NO BOXING
	public int GetBoxingPunchType()
	{
		if (!IsBoxing()) {
			return -1;
		}
		int iHand = GetBoxingHand();
		Weapon cActualWeapon = GetActualWeapon(iHand);
		Weapon cDesiredWeapon = GetDesiredWeapon(iHand);
		// The actual weapon lags behind the desired one while a weapon switch is still in
		// progress.
		if (cActualWeapon != cDesiredWeapon) {
			return -1;
		}

		int iState = GetHandStateMashineState(iHand);
		boolean bAlternate = EBeingOperateStates.IsAlt(iState);
		int iAttackMode = GetWeaponAttackMode(iState);

		switch (iState) {
			case 80:
			case 83:
			case 86: {
				WpnAttack cAttackParams = cActualWeapon.GetAttackParams(bAlternate, iAttackMode);
				if (!(cAttackParams instanceof WpnAttackMelee)) {
					return -1;
				}
				// decide from attack params
				return ((WpnAttackMelee) cAttackParams).m_eDamageType;
			}
		}
		return -1;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	//
	// WHIP
	//
	/////////////////////////////////////////////////////////////////////////////////////////////

	protected boolean HasWhipInHands()
	{
		if (GetWeaponWhip() != null) {
			return true;
		} else {
			return false;
		}
	}

	protected WeaponWhip GetWeaponWhip()
	{
		Weapon RightWeapon = GetDesiredWeapon(0);
		if (RightWeapon instanceof WeaponWhip) {
			return (WeaponWhip) RightWeapon;
		}

		Weapon LeftWeapon = GetDesiredWeapon(1);
		if (LeftWeapon instanceof WeaponWhip) {
			return (WeaponWhip) LeftWeapon;
		}

		return null;
	}

	protected boolean WhipUnclutch()
	{
		// Requires a whip in hands; with none, GetWeaponWhip returns null and this call throws.
		return GetWeaponWhip().Unclutch();
	}

	// Returns the hand from which the whip is held [0,1]
	// otherwise -1
	protected int GetWhipHand()
	{
		Weapon RightWeapon = GetDesiredWeapon(0);
		if (RightWeapon instanceof WeaponWhip) {
			return 0;
		}

		Weapon LeftWeapon = GetDesiredWeapon(1);
		if (LeftWeapon instanceof WeaponWhip) {
			return 1;
		}

		return -1;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	//
	// GUN RELATED
	//
	/////////////////////////////////////////////////////////////////////////////////////////////

	protected boolean IsWeaponReloading(int iHand)
	{

		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		if (DesiredWeapon == null) {
			return false;
		}

		return EBeingOperateStates.IsReload(GetDesiredWeaponState(iHand));
	}

	protected boolean IsWeaponReloading()
	{
		if (IsWeaponReloading(0) || IsWeaponReloading(1)) {
			return true;
		}
		return false;
	}

	protected int GetWeaponAmmoCount(int iHand)
	{
		return GetWeaponAmmoCount(GetDesiredWeapon(iHand));
	}

	protected int GetWeaponAmmoCount(Weapon cTestWeapon)
	{
		if (cTestWeapon == null) {
			return 0;
		}
		// Stays -1 when the weapon has no ammo types, which maps to Integer.MAX_VALUE below.
		int iAmmoCount = -1;
		int iAmmoTypeCount = cTestWeapon.GetAmmoTypeCount();

		if (iAmmoTypeCount > 0) {
			iAmmoCount = cTestWeapon.GetTotalAmmoCount();
		}

		// weapons without ammo count as unlimited
		return iAmmoCount >= 0 ? iAmmoCount : Integer.MAX_VALUE;
	}

	/**
	 * A weapon is shown unless it needs ammo and has none loaded and none in the inventory.
	 */
	protected boolean CanShowWeapon(Weapon cTestWeapon)
	{
		if (cTestWeapon == null) {
			return false;
		}
		if (cTestWeapon.CanNoAmmoUse() == false
				&& GetWeaponAmmoCount(cTestWeapon) == 0
				&& GetAmmoCountInInventory(cTestWeapon) == 0) {
			return false;
		}
		return true;
	}

	/**
	 * For each inventory ammo counter, adds up the free capacity of the weapon's matching ammo
	 * entries and caps it by what the counter holds. For example, capacity 6 with 2 loaded and 3
	 * in the inventory gives 3. A damaged weapon reloads nothing.
	 */
	protected int GetWeaponMaxAmmoToReload(int iHand)
	{
		Weapon cDesiredWeapon = GetDesiredWeapon(iHand);
		if (cDesiredWeapon == null) {
			return 0;
		}
		if (IsWeaponDamaged(cDesiredWeapon)) {
			return 0;
		}
		int iMaxAmmoToReload = 0;
		int iAmmoTypeCount = cDesiredWeapon.GetAmmoTypeCount();
		int iCountersCount = GetAmmoCountersCount();
		for (int iCounterIdx = 0; iCounterIdx < iCountersCount; iCounterIdx++) {
			InventoryAmmoCounter cCounter = GetAmmoCounterByIndex(iCounterIdx);
			int iAmmoType = GetAmmoCounterType(iCounterIdx);
			int iAmmoInInventory = cCounter.GetAmount();
			int iAmmoToReload = 0;
			for (int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++) {
				if (cDesiredWeapon.GetAmmoType(iAmmoIdx) == iAmmoType) {
					iAmmoToReload += cDesiredWeapon.GetAmmoCapacity(iAmmoIdx)
							- cDesiredWeapon.GetAmmoCount(iAmmoIdx);
				}
			}
			iMaxAmmoToReload += iAmmoInInventory < iAmmoToReload ? iAmmoInInventory : iAmmoToReload;
		}
		return iMaxAmmoToReload;
	}

	/**
	 * Sums all loaded ammo whose type matches some inventory counter; ammo of a type with no
	 * counter is not counted.
	 */
	protected int GetWeaponMaxAmmoToUnload(int iHand)
	{
		Weapon cDesiredWeapon = GetDesiredWeapon(iHand);
		if (cDesiredWeapon == null) {
			return 0;
		}
		int iMaxAmmoToUnload = 0;
		int iAmmoTypeCount = cDesiredWeapon.GetAmmoTypeCount();
		int iCountersCount = GetAmmoCountersCount();
		for (int iCounterIdx = 0; iCounterIdx < iCountersCount; iCounterIdx++) {
			GetAmmoCounterByIndex(iCounterIdx);
			int iAmmoType = GetAmmoCounterType(iCounterIdx);
			int iAmmoToUnload = 0;
			for (int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++) {
				if (cDesiredWeapon.GetAmmoType(iAmmoIdx) == iAmmoType) {
					iAmmoToUnload += cDesiredWeapon.GetAmmoCount(iAmmoIdx);
				}
			}
			iMaxAmmoToUnload += iAmmoToUnload;
		}
		return iMaxAmmoToUnload;
	}

	protected void ReloadWeapon(int iHand)
	{
		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		int iState = GetWeaponReloadState(DesiredWeapon);
		SetDesiredWeaponState(iHand, iState);
	}

	/**
	 * Prefers the primary hand when it can take at least as much ammo as the other hand; otherwise
	 * reloads the other hand if it can take any. Nothing starts while either hand is already
	 * reloading.
	 */
	public void ReloadWeapon()
	{
		if (IsWeaponReloading() == true) {
			return;
		}
		int[] aAmmoCountToReload = new int[2];
		aAmmoCountToReload[0] = GetWeaponMaxAmmoToReload(0);
		aAmmoCountToReload[1] = GetWeaponMaxAmmoToReload(1);
		int iHand = m_iPrimaryHand;
		int iOtherHand = GetOtherHand(iHand);
		if (!IsWeaponReloading(iHand) && aAmmoCountToReload[iHand] > 0
				&& aAmmoCountToReload[iHand] >= aAmmoCountToReload[iOtherHand]) {
			ReloadWeapon(iHand);
		} else if (!IsWeaponReloading(iOtherHand) && aAmmoCountToReload[iOtherHand] > 0) {
			ReloadWeapon(iOtherHand);
		}
	}

	public void ForceReloadWeapon(int iWeaponSlot, int iWeaponAmmo)
	{
		Weapon[] acWeapons = GetWeaponsBySlotType(iWeaponSlot);
		if (acWeapons == null) {
			return;
		}
		for (int i = 0; i < acWeapons.length; i++) {
			ForceReloadWeapon(acWeapons[i], iWeaponAmmo);
		}
	}

	/**
	 * Each ammo entry is force reloaded and the amount it reports is taken out of the matching
	 * inventory counter. Entries with no counter are skipped and stay untouched.
	 */
	public void ForceReloadWeapon(Weapon cWeapon, int iWeaponAmmo)
	{
		if (cWeapon == null) {
			return;
		}
		int iAmmoTypeCount = cWeapon.GetAmmoTypeCount();
		for (int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++) {
			int iAmmoType = cWeapon.GetAmmoType(iAmmoIdx);
			InventoryAmmoCounter cAmmoCounter = FindAmmoCounter(iAmmoType);
			if (cAmmoCounter == null) {
				continue;
			}
			int iAmmoCount = cAmmoCounter.GetAmount();
			int iAmmoReloaded = cWeapon.ReloadForce(iAmmoIdx, iWeaponAmmo);
			cAmmoCounter.SetAmount(iAmmoCount - iAmmoReloaded);
		}
	}

	public boolean IsAutoReloadEnabled()
	{
		return LawmanGame.GetSettings().bAutoReloadGuns;
	}

	public boolean IsFullAkimboEnabled()
	{
		return LawmanGame.GetSettings().bFullAkimbo;
	}

	protected boolean CanAutoReloadWeapon(int iHand)
	{
		// check if auto reloading is enabled
		if (IsAutoReloadEnabled() == false) {
			return false;
		}
		// check if bullet time is not running that is not duel
		if (m_Module.IsBulletTime() && !IsDuelPrepared()) {
			return false;
		}
		return true;
	}

	protected void AutoReloadWeapon(int iHand)
	{
		if (IsWeaponReloading() == true) {
			return;
		}
		if (GetWeaponMaxAmmoToReload(iHand) > 0
				&& GetWeaponAmmoCount(iHand) == 0) {
			ReloadWeapon(iHand);
		}
	}

	/**
	 * Locked or inborn weapons are never thrown. A weapon still held in a hand is moved to that
	 * hand's hand-only slot rather than thrown away. Only a weapon in neither hand is discarded.
	 */
	protected boolean WeaponThrow(Weapon ThrowedWeapon)
	{
		if (ThrowedWeapon.bLocked == true
				|| ThrowedWeapon.bInborn == true) {
			return false;
		}

		for (int iHand = 0; iHand <= 1; iHand++) {

			Weapon ActualWeapon = GetActualWeapon(iHand);
			Weapon DesiredWeapon = GetDesiredWeapon(iHand);

			if (DesiredWeapon == ThrowedWeapon) {
				HideWeapon(iHand);
			}

			if (ActualWeapon == ThrowedWeapon) {
				return WeaponPutToHandsOnly(iHand, ThrowedWeapon);
			}
		}

		ExecuteThrowAway(ThrowedWeapon);
		return true;
	}

	/**
	 * Hides the weapon and tries to toggle to another weapon in the same slot. If that fails and
	 * the being is alive, it draws from slots 0, 2 and 1, skipping the thrown weapon. Then it
	 * clears the actual hand directly.
	 */
	void WeaponForceThrow(Weapon cToThrowAway)
	{ // bypass locked, etc..
		if (cToThrowAway == null) {
			return;
		}
		int iDesiredHand = GetDesiredHandForWeapon(cToThrowAway);
		if (iDesiredHand >= 0) {
			HideWeapon(iDesiredHand);
			InventorySlot cSlot = FindSlotUsedByObject(cToThrowAway);
			if (cSlot != null) {
				int iWeaponSlot = cSlot.getType();
				if (!WeaponToggle(iDesiredHand, iWeaponSlot, false, cToThrowAway) && !bDead) {
					PutWeaponInHands(0, true, cToThrowAway, false,
							false);
					PutWeaponInHands(2, true, cToThrowAway, false, false);
					PutWeaponInHands(1, true, cToThrowAway, false, false);
				}
			}
		}
		int iActualHand = GetActualHandForWeapon(cToThrowAway);
		if (iActualHand >= 0) {
			UseWeapon(null, iActualHand);
			SetActualWeaponNull(iActualHand);
			UpdateHandState(iActualHand, (false));
		}
	}

	protected boolean WeaponThrow(int iHand)
	{

		Weapon ActualWeapon = GetActualWeapon(iHand);
		Weapon DesiredWeapon = GetDesiredWeapon(iHand);

		if (ActualWeapon == null) {
			return false;
		}

		// State 0 blocks throwing from this hand.
		if (GetHandStateMashineState(iHand) == 0) {
			return false;
		}

		if (ActualWeapon.bLocked == true
				|| ActualWeapon.bInborn == true) {
			return false;
		}

		if (DesiredWeapon == ActualWeapon) {
			HideWeapon(iHand);
		}

		return WeaponPutToHandsOnly(iHand, ActualWeapon);
	}

	protected boolean IsWeaponHeldOnlyInHands(Weapon HeldOnlyInHandsWeapon)
	{

		if (HeldOnlyInHandsWeapon == null) {
			return true;
		}

		InventorySlot invSlot = FindSlotUsedByObject(HeldOnlyInHandsWeapon);
		if (invSlot == null) {
			return true;
		}

		int iSlot = invSlot.getType();
		// 11 and 12 are the hand-only slots (right, left)
		if (iSlot != 11
				&& iSlot != 12) {
			return false;
		}

		return true;
	}

	protected boolean IsWeaponDamaged(Weapon cWeaponToTest)
	{
		if (cWeaponToTest == null) {
			return false;
		}
		if (cWeaponToTest.fHealth <= 0.0f || cWeaponToTest.bDead) {
			return true;
		}
		return false;
	}

	/**
	 * Swaps the weapon into slot 11 for hand 0 or slot 12 for hand 1. Only non-server instances
	 * run the move-to-hand action, and only after a successful swap.
	 */
	protected boolean WeaponPutToHandsOnly(int iHand, Weapon cHeldOnlyInHandsWeapon)
	{

		InventorySlot cSlot1 = FindSlotUsedByObject(cHeldOnlyInHandsWeapon);
		int iSlot2Type = iHand == 0 ? 11
				: 12;
		InventorySlot cSlot2 = GetSlotByType(iSlot2Type);

		boolean bReturn = SwitchItemsBetweenSlots(cSlot1, cSlot2);
		if (!IsServer() && bReturn == true) {
			if (iHand == 0) {
				ExecuteMoveToRightHand(cHeldOnlyInHandsWeapon);
			} else {
				ExecuteMoveToLeftHand(cHeldOnlyInHandsWeapon);
			}
		}
		return bReturn;
	}

	public void WeaponThrow()
	{
		if (IsWeaponChangeEnabled() == false) {
			return;
		}
		if (m_bWeaponThrowEnabled == false) {
			return;
		}

		// Both hands are always tried; |= does not short-circuit, so a throw from hand 0 does not
		// skip hand 1.
		boolean bOk = false;
		bOk |= WeaponThrow(0);
		bOk |= WeaponThrow(1);

		if (bOk == true) {
			if (m_bRemoveAllInventoryOnWeaponThrow) {
				RemoveAllInventory(false, true, true);
			}
		}
	}
 
	protected boolean CanAttack(int iHand)
	{
		if (m_bShootingEnabled == false) {
			return false;
		}

		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		Weapon ActualWeapon = GetActualWeapon(iHand);
		if (DesiredWeapon == null) {
			return false;
		}

		if (ActualWeapon != DesiredWeapon) {
			return false;
		}

		if (!m_bPunchingEnabled && ActualWeapon instanceof WeaponHands) {
			return false;
		}
		if (IsAutoReloadEnabled() == true) {
			int iState = GetHandStateMashineState(iHand);
			// With auto reload on, an empty weapon cannot attack while a reload is running, except
			// in states 21 and 149.
			if (IsWeaponReloading() && GetWeaponAmmoCount(iHand) == 0
					&& iState != 21
					&& iState != 149) {
				return false;
			}
		}
		// Under water only knives can attack.
		if (bUnderWater == true && (DesiredWeapon instanceof WeaponKnife) == false) {
			return false;
		}
		return true;
	}

}
