//---------------------------------------------------------------------

public class cnd_PercentDestroyed extends Condition
{
    public cnd_PercentDestroyed( )
    {
        sEditorComment = "Condition checks if a percent of objects is dead.";
        fPercent = 100.0f;
        aTargets = null;
    }

    public float fPercent;
        static String fPercentInfo = "f:EDIT;d:Percent [%] of dead objects;";

    public IObjCount[] aTargets;
        static String aTargetsInfo = "f:EDIT;e:EXPANDABLE;d:List of targets for checking multiple objects state;";

    //----------------------------------------------------------------
    
    boolean EvaluateInternal( )
    {
        int iAllObjects  = 0;
        int iDeadObjects = 0;

        // A null target list counts as satisfied; null entries inside the list are skipped.
        if( aTargets != null )
        {
            for( int i=0; i<aTargets.length; i++ )
            {
                IObjCount iCount = aTargets[i];

                if( aTargets[i] != null )
                {
                    iAllObjects    += iCount.GetObjsCount();
                    iDeadObjects   += iCount.GetDeadObjsCount();
                }
            }
        }
        else
        {
            return true;
        }

        
        if( fPercent < 0 )
        {
            // The clamp writes back into the public field, so an out-of-range value set in the
            // editor stays clamped for later evaluations.
            fPercent = 0;
        }

        if( fPercent > 100 )
        {
            fPercent = 100;
        }


        // Compares the required number of dead objects with the actual count. For example, 10
        // objects at 50% need 10 * 50 / 100 = 5 dead, so 5 or more dead gives true. With no
        // objects counted, 0 <= 0 gives true.
        if( iAllObjects * fPercent/100 <= iDeadObjects )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
};
