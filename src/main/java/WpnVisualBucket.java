/**
 * Bucket visuals with every sound cleared and a zero sound Z offset.
 */
public class WpnVisualBucket extends WpnVisual {

	private static final SkinNames sm_cAmmoSkin = new SkinNames("Water", "WaterA");
	private static final SkinNames sm_cNoAmmoSkin = new SkinNames("NoWater", "NoWater");

	WpnVisualBucket() {
		m_cSBPullOut = null;
		m_cSBPutAway = null;
		m_cSBStartAlt = null;
		m_cSBStartNormal = null;
		m_fSoundZTranslation = 0.0f;

		// The fine skins reuse the plain ones, so the water and no-water skins look the same in
		// both variants.
		m_cAmmoSkin = sm_cAmmoSkin;						m_cFineAmmoSkin = sm_cAmmoSkin;
		m_cNoAmmoSkin = sm_cNoAmmoSkin;					m_cFineNoAmmoSkin = sm_cNoAmmoSkin;
		
		m_sMeshFileName = "Data/Objects/BucketB.msh";
	}
}
