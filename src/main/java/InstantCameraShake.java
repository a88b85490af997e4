/**
 * Restarts the main player's earthquake camera shake with the configured delay and duration, or
 * only stops it.
 */
public class InstantCameraShake extends InstantAction
{
	public InstantCameraShake()
	{
		sEditorComment = "Causes camera to shake simulating earthquake";
		// Defaults are set in the constructor: 3 s of shaking, with one shake every 0.1 s.
		fShakeTime = 3.f;
		fBetweenShakesDelay = 0.1f;
	}
	
    public float fShakeTime;
    static String fShakeTimeInfo = "f:EDIT;e:EDIT;d:Total shaking time (when <= 0 - stop shake);";

    public float fBetweenShakesDelay;
    static String fBetweenShakesDelayInfo = "f:EDIT;e:EDIT;d:Time interval between consecutive shakes;";

    //-----------------------------------------------------------------------------
    public void Invoke()
    {
        LawmanModule cModule = (LawmanModule)GetModule();
        if( cModule == null )
            return;

        // The cast assumes the main player is an ArmedPlayerBeing; the null check after it only
        // catches a missing player.
        ArmedPlayerBeing cPlayer = (ArmedPlayerBeing)cModule.GetMainPlayer();
        if( cPlayer == null )
            return;

		// Stopping first means a new Invoke replaces any shake that is already running.
		cPlayer.StopEarthquakeShake();

		// With the defaults (3 s, 0.1 s) a shake restarts; fShakeTime <= 0 leaves the shake
		// stopped, whatever the delay.
		if( fShakeTime > 0 )
			cPlayer.StartEarthquakeShake(fBetweenShakesDelay, fShakeTime);        
    }    
}
