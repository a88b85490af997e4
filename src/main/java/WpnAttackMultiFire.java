public class WpnAttackMultiFire extends WpnAttackFire {

	// Attack parameters (delta vs WpnAttackFire)
	public int   	m_iShots;					// Shots per trigger pull
	public int   	m_iShotsNet;
	public float 	m_fSpread;					// Bullet spread in degrees
	public float 	m_fSpreadNet;
	// ---------------------------------------------------------------------

	// Methods
	public WpnAttackMultiFire() {
		// Five pellets at 5 degrees each, for local and net play alike, unless a subclass
		// overrides them.
		m_iShots       = 5 ;			// Shots per trigger pull
		m_iShotsNet    = 5 ;
		m_fSpread      = 5.0f;		// Bullet spread in degrees (multi)
		m_fSpreadNet   = 5.0f;
		// -----------------------------------------------------------------------------------------------------------
	}

	// Get attack parameters
	public int   	 GetShots() {return GetModeParam(s_iDamageMode  , m_iShots      , m_iShotsNet      );}
	/**
	 * The spread follows the accuracy mode, so it can use the net value while the shot count stays
	 * local, or the other way round.
	 */
	public float 	 GetSpread(){return GetModeParam(s_iAccuracyMode, m_fSpread     , m_fSpreadNet     );}
}
