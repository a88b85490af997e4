/**
 * Dynamite visuals on the explosive base: a fuse loop sound, the DynamiteStick FX prefix, and
 * burning shown with the fire FX.
 */
public class WpnVisualDynamite extends WpnVisualExplosive {

	WpnVisualDynamite() {
		m_cSBStartAlt = null;
		m_cSBStartNormal = null;

		m_cSBFuseFire = new SoundBuffer("Data/Sounds","FuseLoop", 0, 1.0f, 400.0f);
		m_sFXFuseFireName = "DynamiteStick";

		m_sFuseElementName = "Dynamite";
		// Moves the fuse point to 13 on Y, up from the inherited 10.
		m_vFuseShift.Set(0, 13.0f, 0);

		m_sMeshFileName = "Data/Player/Equipment/Dynamite/Dynamite.msh";
		m_sIconTextureName = "Gun_Dynamite";
		m_bBurnWithFireFX = true;
	}
}
