/**
 * Bow visuals: only the alternate-start sound is set, the sound Z offset is zero, and the mesh is
 * animated.
 */
public class WpnVisualBow extends WpnVisual {

	WpnVisualBow() {
		m_cSBStartAlt = new SoundBuffer("Data/Sounds/weapon/Bow", "bow_preparing", 1, 1.0f, 150.0f);
		m_cSBStartNormal = null;

		m_fSoundZTranslation = 0.0f;
		m_bAnimated = true;

		m_sMeshFileName = "Data/Player/Equipment/Bow/Bow.msh";
		m_sIconTextureName = "Gun_Bow";
	}
}
