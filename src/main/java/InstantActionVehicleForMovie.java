/**
 * Forwards the bEnable and engine-sound settings to the chosen ipar_MovieVehicle through
 * SetVehicleForMovie; with no target set, Invoke does nothing.
 */
public class InstantActionVehicleForMovie extends InstantAction
{
	public InstantActionVehicleForMovie()
	{
		sEditorComment = "Runs jeep wheels, executes fxs. Used on films to simulate wheels.";
	}
	
    public ipar_MovieVehicle cTarget = null; /*BROWSE_OBJECT*/
    static String            cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object with destination inventory;";


    /**
     * Defaults to false, so a newly placed action turns the movie-vehicle mode off unless it is
     * edited.
     */
    public boolean           bEnable = false;
    static String            bEnableInfo = "f:EDIT;e:CHECKBOX;d:Enable;";

    public boolean           bPlayEngineStartStopSound = true;
    static String            bPlayEngineStartStopSoundInfo = "f:EDIT;e:CHECKBOX;d:Play engine start/stop sound when starting or stopping movie;";	
	
    //--------------------------------------------------------------------------
    public void Invoke()
    {
        // Null is the field's default, so an action with no target set returns here before any
        // call is made.
        if( cTarget == null )
            return;

		cTarget.SetVehicleForMovie( bEnable, bPlayEngineStartStopSound );
    }
}
