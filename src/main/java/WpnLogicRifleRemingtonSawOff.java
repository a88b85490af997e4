/**
 * Double-ammo rifle made single-handed and movable to the other hand, with alternate fire off,
 * whole-clip reload, geometry size (10, 15, 80), barrel element BarrelL and fine-quality
 * probability 0.35.
 */
public class WpnLogicRifleRemingtonSawOff extends WpnLogicRifleDoubleAmmo
{
	WpnLogicRifleRemingtonSawOff()
	{
		m_bCanAlternateFire = false;
		m_bReloadWholeClipAtOnce = true;
		m_bSingleHanded = true;
		m_iDefaultHand = 0;
		m_bPutToOtherHand = true;
		m_eWeaponAnimType = 17;
		m_vGeomSize = new Vector(10.f, 15.f, 80.f);
		m_vGeomPosition = new Vector(20.f, 0.0f, 45.f);
		m_vAltGeomSize = null;
		m_vAltGeomPosition = null;
		m_sStateTimesScript = "Data/Player/Equipment/WeaponRifleRemingtonSawOff.scr";
		m_sBarrelElementName = "BarrelL";
		m_fFineQualityProb = 0.35f;
	}
}
