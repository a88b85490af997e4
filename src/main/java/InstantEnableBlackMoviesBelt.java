/**
 * Shows or hides the black movie belts through the module; eBlackMoviesBelt picks which, and fTime
 * (0.4 by default) sets how long showing or hiding takes.
 */
public class InstantEnableBlackMoviesBelt extends InstantAction
{
    public EnumEnableDisable eBlackMoviesBelt = new EnumEnableDisable(EnumEnableDisable._ENABLE);
    static String		eBlackMoviesBeltInfo = "f:EDIT;e:COMBO;d:Enables/disables black movies belts on screen;";    
	
	public float 		fTime = 0.4f;
    static String       fTimeInfo = "f:EDIT;e:EDIT;d:Show/hide time;";    
	
	//-----------------------------------------------------------------------------
    public void Invoke()
    {
		LawmanModule cModule = (LawmanModule)GetModule();
		if( cModule == null )
			return;
			
		// Any value other than _ENABLE passes false, which hides the belts.
		cModule.EnableBlackMoviesBelt( eBlackMoviesBelt.GetValue() == EnumEnableDisable._ENABLE, fTime );
    }
}
