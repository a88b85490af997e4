/**
 * Chooses between a rifle's two ammo attacks by hand: attack hand 1 prefers mode 3, then mode 4,
 * else 6, and other hands prefer mode 4, then mode 3, else 7. Firearms return here without
 * reaching WpnLogicRifle's -2 check, while other weapons do reach it.
 */
public class WpnLogicRifleDoubleAmmo extends WpnLogicRifle
{
	public int GetAttackMode(Weapon i_cWeapon, PawnInventory i_cAttackOwner, boolean i_bAlternate, int i_iWeaponHand, int i_iAttackHand)
	{
		if (i_cWeapon instanceof WeaponFire)
		{
			WeaponFire cWeaponFire = (WeaponFire)i_cWeapon;
			WpnAttackFire cAttack0Params = cWeaponFire.GetAttackFireParams(i_bAlternate, 3);
			WpnAttackFire cAttack1Params = cWeaponFire.GetAttackFireParams(i_bAlternate, 4);
			if (i_iAttackHand == 1)
			{
				if (cAttack0Params != null && cWeaponFire.GetAmmoCountForAttack(i_bAlternate, 3) != 0)
					return 3;
				if (cAttack1Params != null && cWeaponFire.GetAmmoCountForAttack(i_bAlternate, 4) != 0)
					return 4;
				return 6;
			}
			else
			{
				// For example, with both attacks loaded, hand 1 gets 3 but hand 0 gets 4.
				if (cAttack1Params != null && cWeaponFire.GetAmmoCountForAttack(i_bAlternate, 4) != 0)
					return 4;
				if (cAttack0Params != null && cWeaponFire.GetAmmoCountForAttack(i_bAlternate, 3) != 0)
					return 3;
				return 7;
			}
		}
		else
		{
			return super.GetAttackMode(i_cWeapon, i_cAttackOwner, i_bAlternate, i_iWeaponHand, i_iAttackHand);
		}
	}
}
