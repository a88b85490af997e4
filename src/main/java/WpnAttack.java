/**
 * Holds base attack parameters: a rate, a burst flag and a hit-effect lookup, plus static rate,
 * damage and accuracy modes that all attacks share. The effective rate is the base rate times a
 * mode-dependent multiplier, and the delay between attacks is derived from that rate.
 */
public class WpnAttack extends WpnParam
{
	/**
	 * These mode fields are static, so changing one changes it for every attack at once.
	 */
	public static byte	s_iRateMode = 0;
	public static byte GetRateMode( ) { return s_iRateMode; }
	public static void SetRateMode( byte iRateMode ) { s_iRateMode = iRateMode; }
	
	public static byte	s_iDamageMode = 0;
	public static byte GetDamageMode( ) { return s_iDamageMode; }
	public static void SetDamageMode( byte iDamageMode ) { s_iDamageMode = iDamageMode; }
	
	public static byte	s_iAccuracyMode = 0;
	public static byte GetAccuracyMode( ) { return s_iAccuracyMode; }
	public static void SetAccuracyMode( byte iAccuracyMode ) { s_iAccuracyMode = iAccuracyMode; }
	
	public int	m_iNoDelayMode = -1;
	public float	m_fRate = 10;
	public float	m_fRateMulNet = 1;
	
	public boolean	m_bBurst = false;
	
	
	public String				GetFXHitClass( ) { return null; }
	public final WpnFXHit		GetFXHit( ) { return (WpnFXHit) GetParams( GetFXHitClass( ) ); }
	
	public void OnCreate( )
	{
		super.OnCreate( );
		
		
	}
	
	public void PrecacheParams( )
	{
		super.PrecacheParams( );
		
		// Fetches the hit-effect params ahead of use and discards the result.
		GetFXHit( );
	}
	
	public float GetRate( ) { return m_fRate * GetRateMul( ); }
	/**
	 * The delay is 60 divided by the effective rate; for example, rate 30 with multiplier 1 gives
	 * a delay of 2.
	 */
	public float GetDelay( ) { return 60.0f / GetRate( ); }
	/**
	 * Returns true only when the last mode equals m_iNoDelayMode, so with the default of -1 a
	 * caller must pass -1 to get true.
	 */
	public boolean CanAttackImmediately( int iLastMode ) { if ( m_iNoDelayMode == iLastMode ) return true; return false; }
	
	
	/**
	 * Gets the multiplier from GetModeParam, called with the static rate mode, 1 and the net
	 * multiplier.
	 */
	public float GetRateMul( ) { return GetModeParam( s_iRateMode, 1, m_fRateMulNet ); }
	
}
