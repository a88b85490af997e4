/**
 * Quote attack for the on-fire case, with rate 30, noise 1600, subtitles on and six Bible quote
 * files.
 */
public class WpnAttackBibleOnFireQuote extends WpnAttackQuote
{
	
	WpnAttackBibleOnFireQuote( )
	{
		m_fRate							= 30;
		
		m_bBurst						= false;
		
		m_fQuoteNoise					= 1600;
		m_eQuoteNoiseType				= 11;
		
		m_bBible						= true;
		m_bSubtitles					= true;
		
		final String[] asQuotesOnFire = {
			"Data/Sounds/Player/Ray_Bible_02.ogg",
			"Data/Sounds/Player/Ray_Bible_13.ogg",
			"Data/Sounds/Player/Ray_Bible_14.ogg",
			"Data/Sounds/Player/Ray_Bible_19.ogg",
			"Data/Sounds/Player/Ray_Bible_20.ogg",
			"Data/Sounds/Player/Ray_Bible_21.ogg"
		};
		
		// All six paths go into one buffer, one more than the instant-action quote uses.
		m_cSBQuote	= new SoundBuffer( asQuotesOnFire, 1 );
		
	}
	
}
