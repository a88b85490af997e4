/**
 * Holds a quote noise range and type, two flags and a sound buffer as public fields; the
 * constructor starts them at zero, false and null.
 */
public class WpnAttackQuote extends WpnAttack {

	// Quote noise and playback
	public float 			m_fQuoteNoise;
	public int   			m_eQuoteNoiseType;
	public boolean 		m_bBible;
	public boolean 		m_bSubtitles;
	public SoundBuffer 	m_cSBQuote;
	// ---------------------------------------------------------------------


	// Methods
	public WpnAttackQuote() {
		m_fQuoteNoise = 0;
		m_eQuoteNoiseType = 0;
		m_bBible = false;
		m_bSubtitles = false;
		m_cSBQuote = null;
	}
}
