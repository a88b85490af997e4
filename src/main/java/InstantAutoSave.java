/**
 * In single-player modules only, queues QuickSaveAuto with CallOnFrameEnd so the automatic
 * quicksave runs at the end of the current frame.
 */
public class InstantAutoSave extends InstantAction
{
    //-----------------------------------------------------------------------------
    public void Invoke()
    {
        if( GetModule() instanceof LawmanModuleSingle )
        {
        	LawmanModuleSingle cModule = (LawmanModuleSingle)GetModule();
        	cModule.CallOnFrameEnd( "QuickSaveAuto" );
        }
    }
}
