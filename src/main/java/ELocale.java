/**
 * Maps the game's locale string to a language code by its prefix.
 */
public class ELocale {
    static final int _UNKNOWN   = 0;
    static final int _GERMAN    = 1;
    static final int _CZECH     = 2;
    static final int _FRENCH    = 3;
    static final int _ITALIAN   = 4;
    static final int _SPANISH   = 5;
    
    static int GetGameLocale() {
        int  nValue;
        
        // Matches prefixes including the trailing underscore, case-sensitively, so "French_France"
        // gives 3; an unmatched or empty string gives -1, not _UNKNOWN (0), and a null string
        // would throw.
        String sLocale = GameObject.GetLocale();
        if( sLocale.startsWith("German_") == true )
        { nValue = _GERMAN; }
        else if( sLocale.startsWith("Czech_") == true )
        { nValue = _CZECH; }
        else if( sLocale.startsWith("French_") == true )
        { nValue = _FRENCH; }
        else if( sLocale.startsWith("Italian_") == true )
        { nValue = _ITALIAN; }        
        else if( sLocale.startsWith("Spanish_") == true )
        { nValue = _SPANISH; }        
        else 
        { nValue = -1; }
        
        return nValue;
    }
}
