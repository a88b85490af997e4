/**
 * Turns following of the player's ground traces on or off for each listed AI by passing bEnable to
 * that AI's controller.
 */
public class InstantEnableFollowingPlayerTraces extends InstantAction
{
    public NewAI[] aTargets 	 	= null; /*list*/
    static String             aTargetsInfo 	= "f:EDIT;E:EXPANDABLE|BROWSE_OBJECT;";
    public boolean            bEnable     	= true;
    static String             bEnableInfo 	= "f:EDIT;c:LOOK AT;d:When true, AI follows player's ground traces;";

	//--------------------------------------------------------------------------
    public void Invoke()
    {
        if( aTargets == null )
            return;

        for( int i = 0; i < aTargets.length; i++ )
           	aTargets[i].m_Controller.EnableFollowingPlayerGroundTraces( bEnable );
   	}    	
}
