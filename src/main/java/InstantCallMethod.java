/**
 * Calls the named method on cTarget, or on the module when cTarget is null, by scheduling it
 * through CallMethodIn with a zero delay; a null sMethod does nothing.
 */
public class InstantCallMethod extends InstantAction
{
    
    public ControlObject cTarget = null; /*BROWSE_OBJECT*/
    static String         cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Target to call method, when null method is called on module;";

    public String         sMethod = null;
    static String sMethodInfo   = "f:EDIT;e:EDIT;d:Name of method to call;";
    
    //-----------------------------------------------------------------------------
    public void Invoke()
    {
        if( sMethod != null )
        {
            if( cTarget != null )
            {
                cTarget.CallMethodIn( sMethod, 0.f );
                // A target whose bSG flag is false gets a crash-log error, but the call has
                // already been scheduled.
                if( !cTarget.bSG )
                {
                    CrashLogError( " InstantCallMethod.Invoke() Obiekt "+cTarget+" nie saveuje sie!!!\n" );
                }
            } 
            else 
                GetModule().CallMethodIn( sMethod, 0.f );
        }
    }
}
