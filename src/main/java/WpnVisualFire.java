/**
 * Gun visuals: the Rusty skin whether loaded or empty, the Default skin for the fine variants, and
 * an animated mesh.
 */
public class WpnVisualFire extends WpnVisual {

	private static final SkinNames sm_cNormalSkin = new SkinNames("Rusty", "Rusty");
	private static final SkinNames sm_cFineSkin = new SkinNames("Default", "Default");

	WpnVisualFire() {
		m_cAmmoSkin = m_cNoAmmoSkin = sm_cNormalSkin;
		m_cFineAmmoSkin = m_cFineNoAmmoSkin = sm_cFineSkin;
		
		m_bAnimated = true;
	}
}
