/**
 * Hand visuals that clear both attack-start sounds and keep the other defaults.
 */
public class WpnVisualHands extends WpnVisual {

	WpnVisualHands() {
		m_cSBStartAlt = null;
		m_cSBStartNormal = null;
	}
}
