/**
 * Picks firearm attack modes: a WeaponFire gets mode 3 when attack 3 has parameters and a nonzero
 * ammo count, otherwise mode 6, while any other weapon falls back to WpnLogicMelee's choice.
 */
public class WpnLogicFireNoDestroyable extends WpnLogicMelee
{
	/* =======================================================================
||																			||
||							Pawn inventory overrideable						||
||																			||
======================================================================= */
	public int GetAttackMode(Weapon i_cWeapon, PawnInventory i_cAttackOwner, boolean i_bAlternate, int i_iWeaponHand, int i_iAttackHand)
	{
		if (i_cWeapon instanceof WeaponFire)
		{
			WeaponFire cWeaponFire = (WeaponFire)i_cWeapon;
			WpnAttackFire cAttack0Params = cWeaponFire.GetAttackFireParams(i_bAlternate, 3);
			// Only an ammo count of exactly 0 rules mode 3 out.
			if (cAttack0Params != null && cWeaponFire.GetAmmoCountForAttack(i_bAlternate, 3) != 0)
				return 3;
			return 6;
		}
		else
		{
			return super.GetAttackMode(i_cWeapon, i_cAttackOwner, i_bAlternate, i_iWeaponHand, i_iAttackHand);
		}
	}
}
