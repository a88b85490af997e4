/**
 * Gives melee weapons their attack mode: NewAI owners get -1, attack hand 1 defers to
 * WpnLogicThrow, and any other hand gets mode 0.
 */
public class WpnLogicMelee extends WpnLogicThrow
{
	/* =======================================================================
||																			||
||							Pawn inventory overrideable						||
||																			||
======================================================================= */
	public int GetAttackMode(Weapon i_cWeapon, PawnInventory i_cAttackOwner, boolean i_bAlternate, int i_iWeaponHand, int i_iAttackHand)
	{
		if (i_cAttackOwner instanceof NewAI)
			return -1;
		if (i_iAttackHand == 1)
			return super.GetAttackMode(i_cWeapon, i_cAttackOwner, i_bAlternate, i_iWeaponHand, i_iAttackHand);
		return 0;
	}
}
