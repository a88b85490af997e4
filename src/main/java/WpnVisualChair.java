/**
 * Chair visuals: no sounds, a furniture mesh, and burning shown with the fire FX.
 */
public class WpnVisualChair extends WpnVisual {

	WpnVisualChair() {
		m_cSBPullOut = null;
		m_cSBPutAway = null;
		m_cSBStartAlt = null;
		m_cSBStartNormal = null;

		m_sMeshFileName = "Data/Objects/Furniture/ChairB.msh";
		
		m_bBurnWithFireFX = true;
	}
}
