/**
 * Stops the single-player module's countdown timer; in other module types, or when there is no
 * timer, it does nothing.
 */
public class InstantCountdownTimerStop extends InstantAction
{
    //-----------------------------------------------------------------------------
    public void Invoke()
    {
        if( !( GetModule() instanceof LawmanModuleSingle ) )
            return;

    	CountdownTimer cTimer = ((LawmanModuleSingle)GetModule()).GetCountdownTimer();            

    	if( cTimer != null )
        	cTimer.Stop();   
    }
}
