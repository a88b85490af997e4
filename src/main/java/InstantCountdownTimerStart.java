/**
 * Starts the single-player module's countdown timer for fTime (10 by default); other module types,
 * or a missing timer, make it do nothing.
 */
public class InstantCountdownTimerStart extends InstantAction
{
     public float fTime    = 10.f;
     static String fTimeInfo = "f:EDIT;e:EDIT;d:Time to countdown;";    
    
    //-----------------------------------------------------------------------------
    public void Invoke()
    {
        if( !( GetModule() instanceof LawmanModuleSingle ) )
            return;

    	CountdownTimer cTimer = ((LawmanModuleSingle)GetModule()).GetCountdownTimer();            

    	if( cTimer != null )
        	cTimer.Start( fTime );   
    }
}
