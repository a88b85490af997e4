/**
 * Quote attack with rate 30, noise 1600 and subtitles on, which picks from five Bible quote sound
 * files.
 */
public class WpnAttackBibleInstantActionQuote extends WpnAttackQuote
{

	WpnAttackBibleInstantActionQuote( )
	{
		m_fRate							= 30;
		
		m_bBurst						= false;
		
		m_fQuoteNoise					= 1600;
		m_eQuoteNoiseType				= 11;
		
		// Flags the quote as a Bible quote and turns subtitles on.
		m_bBible						= true;
		m_bSubtitles					= true;
		
		final String[] asQuotesInstantAction = {
			"Data/Sounds/Player/Ray_Bible_22.ogg",
			"Data/Sounds/Player/Ray_Bible_01.ogg",
			"Data/Sounds/Player/Ray_Bible_03.ogg",
			"Data/Sounds/Player/Ray_Bible_04.ogg",
			"Data/Sounds/Player/Ray_Bible_15.ogg"
		};
		m_cSBQuote	= new SoundBuffer( asQuotesInstantAction, 1 );
	}
	
}
