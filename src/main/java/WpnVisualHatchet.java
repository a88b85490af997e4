/**
 * Hatchet visuals with no attack-start sounds and the tomahawk mesh.
 */
public class WpnVisualHatchet extends WpnVisual {

	WpnVisualHatchet() {
		m_cSBStartAlt = null;
		m_cSBStartNormal = null;

		m_sMeshFileName = "Data/Player/Equipment/Tomahawk/Tomahawk.msh";
	}
}
