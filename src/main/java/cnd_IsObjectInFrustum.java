//---------------------------------------------------------------------------
//	cnd_IsObjectInFrustum
//---------------------------------------------------------------------------
public class cnd_IsObjectInFrustum extends Condition
{

	/**
	 * Condition that is true when cTarget is among the objects in the current player camera's
	 * frustum. fRange is handed to the frustum query.
	 */
	public	cnd_IsObjectInFrustum()
	{
		sEditorComment = "Condition returns true when specified object appears in player's view";
		// The default is negative; per the descriptor, a negative range keeps the camera's own
		// frustum size.
		fRange = -1.0f;
	}
	
	public ControlObject cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Tracking object;";

	public float fRange;
	static String fRangeInfo = "f:EDIT;d:Range of frustum. When negative original frustum size is taken.;";

	//---------------------------------------------------------------------------
	//	EvaluateInternal
	//---------------------------------------------------------------------------
	public boolean EvaluateInternal ()
	{
		Camera	cPlayerCamera = null;
		// Any exception here, such as a non-single-player module failing the cast or a null link
		// in the chain, is swallowed and leaves the camera null.
		try
		{
			LawmanModuleSingle cModule = (LawmanModuleSingle) GetModule();
			cPlayerCamera = cModule.GetCamerasManager().GetCurrentCamera();
		}
		catch (Exception e)
		{
		}
		if (cPlayerCamera == null)
		{
			return false;
		}
		// The range is passed through unchanged, including the negative default.
		ControlObject[]	aObjs = GetObjectsInFrustum(cPlayerCamera, fRange);
		if (aObjs == null)
		{
			return false;
		}
		for (int i=0; i<aObjs.length; i++)
		{
			// Compares by reference against each returned object.
			if (cTarget == aObjs[i])
			{
				return true;
			}
		}
		return false;
	}

}
