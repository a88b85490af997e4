/**
 * Condition that is true when the main player is carrying an object. If cCarriedObject is set, the
 * carried object must be that exact object.
 */
public class cnd_IsPlayerCarring extends Condition
{
	public ControlObject cCarriedObject = null;
	static String cCarriedObjectInfo = "f:EDIT;e:BROWSE_OBJECT;d:Carried object;";

	//---------------------------------------------------------------------------
	boolean	EvaluateInternal()
	{
		LawmanModule cModule = (LawmanModule)GetModule();
		if ( cModule == null )
		{
			return false;
		}
		
		// The cast assumes the main player is a PlayerBeing.
		PlayerBeing cPlayer = (PlayerBeing)cModule.GetMainPlayer();
		if ( cPlayer == null )
		{
			return false;
		}
		
		ControlObject cPlayerCarriedObject = cPlayer.GetCarriedObject();
		if ( cPlayerCarriedObject == null )
		{
			return false;
		}
		
		// When cCarriedObject is unset, any carried object satisfies the condition; when it is
		// set, the objects are compared by reference.
		if ( cCarriedObject != null && cCarriedObject != cPlayerCarriedObject )
		{
			return false;
		}
		
		return true;
	}
}
