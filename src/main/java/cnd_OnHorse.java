//---------------------------------------------------------------------

public class cnd_OnHorse extends Condition
{
    public cnd_OnHorse( )
    {
        sEditorComment = "Condition checks if object is on a horse";
        cActor = null;
        cHorse = null;
    }

    public LawmanActor cActor;
        static String cActorInfo = "f:EDIT;e:BROWSE_OBJECT;d:Conditions target object;";
    
    public Horse  cHorse;
        static String cHorseInfo = "f:EDIT;e:BROWSE_OBJECT;d:Horse;";
    
    //----------------------------------------------------------------
    
    boolean EvaluateInternal( )
    {
    	if( cActor == null )
    	    return false;

        if( cHorse == null )
            return false;

        // Mounting is checked against this specific horse only; the actor being on some other
        // horse gives false.
        return cHorse.IsActorMounted( cActor );
    }        
};
