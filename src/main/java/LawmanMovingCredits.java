/**
 * Moving credits that take font scales from the module's font table at base scale 1.0; both static
 * fade flags start true.
 */
public class LawmanMovingCredits extends MovingCredits{
    
    static boolean _FADE_OUT_ON_CREDITS_ENTER = true;
    static boolean _FADE_OUT_ON_CREDITS_LEAVE = true;

    float GetProperFontScale(String sFontId){
	return Module.fonts.GetProperFontScale(sFontId,1.0f);
    }
}
