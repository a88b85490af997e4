//---------------------------------------------------------------------
public class cnd_IsSkippingMovie extends Condition
{
    boolean EvaluateInternal( )
    {
        boolean skipping = false;
        // Only a LawmanModuleSingle can report movie skipping, so any other module type leaves the
        // result false.
        if (GetModule() instanceof LawmanModuleSingle) {
            skipping = ((LawmanModuleSingle)GetModule()).IsSkippingMovie();
        }
        return skipping;
    }
}
