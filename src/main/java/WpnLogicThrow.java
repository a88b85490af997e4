/**
 * Picks the attack mode for a thrown weapon: -1 when the owner is NewAI, otherwise 9.
 */
public class WpnLogicThrow extends WpnLogic {

	public int GetAttackMode(Weapon cWeapon, PawnInventory cAttackOwner, boolean bAlternate, int iWeaponHand, int iAttackHand) {
		if (cAttackOwner instanceof NewAI)
			return -1;
		else
			return 9;
	}
}
