/**
 * Double-ammo rifle with whole-clip reload, geometry size (10, 15, 120), barrel element BarrelL
 * and fine-quality probability 0.4.
 */
public class WpnLogicRifleRemington extends WpnLogicRifleDoubleAmmo
{
	WpnLogicRifleRemington()
	{
		m_bReloadWholeClipAtOnce = true;
		m_eWeaponAnimType = 16;
		m_vGeomSize = new Vector(10.f, 15.f, 120.f);
		m_vGeomPosition = new Vector(15f, 5.0f, 65.f);
		m_vAltGeomSize = null;
		m_vAltGeomPosition = null;
		m_sStateTimesScript = "Data/Player/Equipment/WeaponRifleRemington.scr";
		m_sBarrelElementName = "BarrelL";
		m_fFineQualityProb = 0.4f;
	}
}
