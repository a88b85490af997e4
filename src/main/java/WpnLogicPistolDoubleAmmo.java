/**
 * Pistol attack choice between two ammo attacks: it prefers mode 3, then mode 4, each only when it
 * has parameters and a nonzero ammo count.
 */
public class WpnLogicPistolDoubleAmmo extends WpnLogicPistol
{
	public int GetAttackMode(Weapon i_cWeapon, PawnInventory i_cAttackOwner, boolean i_bAlternate, int i_iWeaponHand, int i_iAttackHand)
	{
		if (i_cWeapon instanceof WeaponFire)
		{
			WeaponFire cWeaponFire = (WeaponFire)i_cWeapon;
			WpnAttackFire cAttack0Params = cWeaponFire.GetAttackFireParams(i_bAlternate, 3);
			WpnAttackFire cAttack1Params = cWeaponFire.GetAttackFireParams(i_bAlternate, 4);
			if (cAttack0Params != null && cWeaponFire.GetAmmoCountForAttack(i_bAlternate, 3) != 0)
				return 3;
			if (cAttack1Params != null && cWeaponFire.GetAmmoCountForAttack(i_bAlternate, 4) != 0)
				return 4;
		}
		// With neither available, a firearm reaches WpnLogicFireNoDestroyable, which rechecks mode
		// 3 and returns 6.
		return super.GetAttackMode(i_cWeapon, i_cAttackOwner, i_bAlternate, i_iWeaponHand, i_iAttackHand);
	}
}
