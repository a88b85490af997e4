/**
 * Same as the Derringer firing effect, but the effect comes from the BarrelB element instead of
 * Barrel.
 */
public class WpnFXPistolDerringerFireB extends WpnFXPistolDerringerFire
{
	WpnFXPistolDerringerFireB()
	{
		m_sBarrelElementName 	= "BarrelB";
	}
}
