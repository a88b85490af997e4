/**
 * Ammo types, as Ammo.eAmmoType and Weapon.eBulletType hold them: 0 rifle, 1 shotgun, 2 pistol,
 * 3 arrows, 4 dynamite.
 */
public final class EAmmoType
{
	/**
	 * Localised name of an ammo type, as the ammo items show it; "N/A" for a type without ammo.
	 */
	static String GetAmmoName(byte eAmmoType)
	{
		switch (eAmmoType)
		{
		// Each name is looked up through Text.Get under its key.
		case 0:
			return Text.Get("&A_N_RIFLE_AMMO&");
		case 1:
			return Text.Get("&A_N_SHOTGUN_AMMO&");
		case 2:
			return Text.Get("&A_N_PISTOL_AMMO&");
		case 3:
			return Text.Get("&A_N_ARROWS&");
		case 4:
			return Text.Get("&A_N_DYNAMITE&");
		}
		// This text is not localised; it is returned for any value outside 0..4.
		return "N/A";
	}
}
