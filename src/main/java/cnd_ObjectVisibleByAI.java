//---------------------------------------------------------------------

public class cnd_ObjectVisibleByAI extends cnd_ObjectVisibleByPlayer
{
    public cnd_ObjectVisibleByAI( )
    {
        sEditorComment = "Condition returns true when specified object appears in AI's view";
        fRange   = -1.0f; //by default original range will be taken
    }

    /**
     * Replaces the player as the viewer; the parent's tracking and fInterval logic still run, but
     * through the CheckObject override below.
     */
    public NewAI cLookingAI;
        static String cLookingAIInfo = "f:EDIT;e:BROWSE_OBJECT;d:AI that is looking;";
    
    /**
     * Defaults to -1 and is handed unchanged to ObjectReallyVisible.
     */
    public float fRange;
        static String fRangeInfo = "f:EDIT;d:Sight range. When negative original sight range is taken.;";

    //----------------------------------------------------------------

    boolean CheckObject( )
    {
        // cTarget is inherited from the parent. m_cModule is not consulted here, so this check
        // does not depend on a main player.
        if( cLookingAI == null || cTarget == null ) 
            return false;
        return cLookingAI.m_Controller.ObjectReallyVisible( cTarget, fRange );
    }    
};
