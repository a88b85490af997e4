/**
 * Carries editor-set HUD options: an actor whose energy is shown, a comment under the belt, a
 * health shift that alters the display, and an enable flag.
 */
public class InstantActionHUDSpecial extends InstantAction
{
    public LawmanActor  cActor 		= null; //BROWSE_OBJECT
    static String cActorInfo      = "f:EDIT;e:BROWSE_OBJECT;d:Object that energy will be visualized;";    

    /**
     * Starts as null, so no comment text is set unless the editor supplies one.
     */
    public String       sComment 	= null;
    static String sCommentInfo      = "f:EDIT;e:EDIT;d:Comment shown under the belt;";    

    public float        fHealthShift = 0;
    static String fHealthShiftInfo  = "f:EDIT;e:EDIT;d:Objects health shift (alters visualisation);";    

    public boolean      bEnable   = true;
    static String bEnableInfo   = "f:EDIT;e:CHECKBOX;";
    
    //-----------------------------------------------------------------------------
    public void Invoke()
    {
    }
}
