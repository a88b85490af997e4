//---------------------------------------------------------------------

public class cnd_OR extends Condition
{
    cnd_OR( )
    {
        sEditorComment = "Condition exaluates logical OR of two given conditions";
    }

    /**
     * Neither condition1 nor condition2 is read by EvaluateInternal; only aOR takes part in the
     * result.
     */
    public Condition condition1 = null; 
        static String condition1Info = "f:EDIT;e:ADVANCED;d:First evaluated condition (if null evaluates as true)<DEPRECATED>;";
    public Condition condition2 = null;
        static String condition2Info = "f:EDIT;e:ADVANCED;d:Second evaluated condition (if null evaluates as true)<DEPRECATED>;";
    
    public Condition[] aOR = null;
        static String aORInfo = "f:EDIT;e:EXPANDABLE;d:array of evaluated conditions(if null evaluates as true);";

    //----------------------------------------------------------------
    
    boolean EvaluateInternal( )
    {
        // Starts false, so an empty aOR array evaluates to false, while a null aOR array returns
        // true below.
        boolean bValue = false;

        if( aOR != null )
        {
            for( int i=0; i<aOR.length; i++ )
            {
            	// A null entry counts as true. No entry is skipped: Evaluate runs on every
            	// non-null element even after an earlier one has already made the result true.
            	bValue |= ( aOR[i] == null || aOR[i].Evaluate( ) );
            }
            
            return bValue;
        }

        return true;
    }
};
