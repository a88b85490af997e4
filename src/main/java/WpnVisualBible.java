/**
 * Bible visuals: open and close sounds for pulling out and putting away, no attack-start sounds,
 * plus mesh and icon.
 */
public class WpnVisualBible extends WpnVisual {

	WpnVisualBible() {
		m_cSBPullOut = new SoundBuffer("Data/Sounds/weapon/Bible","bible_open", 1, 1.0f, 150.0f);
		m_cSBPutAway = new SoundBuffer("Data/Sounds/weapon/Bible","bible_close", 1, 1.0f, 150.0f);
		m_cSBStartAlt = null;
		m_cSBStartNormal = null;

		m_sMeshFileName = "Data/Player/Equipment/HolyBible/HolyBible.msh";
		m_sIconTextureName = "Gun_Bible";
	}
}
