/**
 * Keeps a target's nickname and a health value clamped to 0-100, and formats them as a two-line
 * label whose lines are padded with spaces to equal width as measured by a Sprite.
 */
public class NetTargetInfo
{
	private String m_sNick = "";
	String	GetNick() { return m_sNick; }
	
	private float m_nHealth = 100.0f;
	float	GetHealth() { return m_nHealth; }
	
	private final Vector m_vColor = new Vector( 1.0f, 1.0f, 1.0f );
	
	
	static final int _LINES = 2;
	
	
	NetTargetInfo( NetTargetInfo cInfo )
	{
		Set( cInfo.GetNick(), cInfo.GetHealth() );
	}
	
	NetTargetInfo( String sNick, float fHealth )
	{
		Set( sNick, fHealth );
	}
	
	
	/**
	 * Health is cut to a whole number before clamping: 57.8 gives 57, -5 gives 0, and 130.6 gives
	 * 100.
	 */
	void Set( String sNick, float fHealth )
	{
		m_sNick = sNick;
		m_nHealth = (int)fHealth;
		
		if ( m_nHealth < 0.0f ) m_nHealth = 0.0f;
		else if( m_nHealth > 100.0f ) m_nHealth = 100.0f;
	}
	
	boolean Valid()
	{
		if( m_sNick != null && m_sNick.length() > 0 ) return true;
		return false;
	}
	
	boolean	GetColor( Vector vResult )
	{
		if ( vResult == null ) return false;
		return vResult.SetIfNotNull( m_vColor );
	}
	
	/**
	 * Compares nick text and health; a null nick on either side makes compareTo throw
	 * NullPointerException.
	 */
	boolean Equals( NetTargetInfo cInfo )
	{
		if ( cInfo == null ) return false;
		
		if ( 
				cInfo.m_sNick.compareTo( m_sNick ) == 0
				&&
				cInfo.m_nHealth == m_nHealth
			) 
			return true;
		
		return false;
	}
	
	/**
	 * Static scratch space shared by all instances; each GetText call overwrites it.
	 */
	static String[] sm_aTexts = new String[_LINES];
	private float m_fTextLength = 0.0f;
	private static final Vector sm_vrTextExtent = new Vector();
	
	float GetTextLength()
	{
		return m_fTextLength;
	}
	
	String GetText( Sprite cSprite )
	{
		// Fill + find the longest text
		sm_aTexts[0] = m_sNick;
		// Appending a float prints a decimal, so a health of 57 yields "(57.0%)".
		sm_aTexts[1] = new StringBuffer( "(" ).append( m_nHealth ).append( "%)" ).toString();
		
		float fMaxLength = 0.0f;
		for ( int i = 0; i < sm_aTexts.length; i++ )
		{
			cSprite.GetTextExtent( sm_aTexts[i], sm_vrTextExtent );
			if ( fMaxLength < sm_vrTextExtent.fX ) fMaxLength = sm_vrTextExtent.fX;
		}
		
		// Equalize - add spaces to shorter lines
		for ( int i = 0; i < sm_aTexts.length; i++ ) 
		{
			if ( sm_aTexts[i].compareTo( "" ) == 0 ) continue;

			// Each pass wraps the line in one more space on each side until it is as wide as the
			// widest line; the 50-pass cap ends the loop if the widths never match.
			for ( int nSafety = 0; nSafety < 50; nSafety ++ )
			{
				cSprite.GetTextExtent( sm_aTexts[i], sm_vrTextExtent );
				if ( sm_vrTextExtent.fX >= fMaxLength ) break;
				
				sm_aTexts[i] = new StringBuffer( " " ).append( sm_aTexts[i] ).append( " " ).toString();
			}
		}
		
		m_fTextLength = fMaxLength;
		return new StringBuffer( sm_aTexts[0] ).append( "\n" ).append( sm_aTexts[1] ).toString();
	}

	
}
