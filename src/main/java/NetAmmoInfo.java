/**
 * Maps an ammo class name to a one-byte type code and keeps an amount; an unrecognised name leaves
 * the type at -1, which IsValid reports as invalid.
 */
class NetAmmoInfo
{
	byte m_Type=-1;
	int m_nAmount=0;
	NetAmmoInfo(String sAmmo, int nAmount)
	{
		m_nAmount=nAmount;

		if (sAmmo.equals("AmmoPistol")) m_Type=2;
		if (sAmmo.equals("AmmoRifle")) m_Type=0;
		if (sAmmo.equals("AmmoShotgun")) m_Type=1;
		if (sAmmo.equals("AmmoArrows")) m_Type=3;
		if (sAmmo.equals("AmmoDynamite")) m_Type=4;
	}

	byte GetType()
	{
		return m_Type;
	}
	int GetAmount()
	{
		return m_nAmount;
	}

	boolean IsValid()
	{
		if (m_Type!=(byte)-1) return true;
		return false;
	}
}
