//---------------------------------------------------------------------------
public class cnd_DuringLightning extends Condition
{
	//---------------------------------------------------------------------------
	public cnd_DuringLightning()
	{
		// Returns true only when the module is present and reports an active lightning flash; any
		// other case gives false.
		sEditorComment = "Condition checks if lightning has just stroke.";
	}

	//---------------------------------------------------------------------------
	boolean EvaluateInternal()
	{	
		// The cast assumes a LawmanModule; a null module leads to false.
		LawmanModule cModule = (LawmanModule)GetModule();
		if ( cModule != null ) {
			if ( cModule.IsLightningFlashActive() ) {
				return true;
			}
		}
		return false;
	}
	
}
