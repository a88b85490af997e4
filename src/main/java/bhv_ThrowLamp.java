/**
 * Holds the editable settings of a lamp throw: a target object, a maximum trajectory height
 * (default 200), and whether the lamp is lit when thrown (default false). The constructor
 * registers it for the EditorThrowLamp scenario, and RequiresStopMove always answers true.
 */
public class bhv_ThrowLamp extends LawmanBehavior
{
	public 		ControlObject 	cTarget = null;
	static 		String 			cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;c:THROW_LAMP;d:Target object for lamp;";
	
	public 		float 			fHeight = 200.0f;
	static 		String 			fHeightInfo = "f:EDIT;c:THROW LAMP;d:Trajectory maximum height;";

	/**
	 * Its descriptor uses the LAMP group, while the other two fields use the THROW LAMP group.
	 */
	public 		boolean 		bLampLighted = false;
	static 		String 			bLampLightedInfo = "f:EDIT;c:LAMP;d:Should lamp be lighted when thrown;";

	
	//---------------------------------------------------------------------------
	//	Constructor
	//---------------------------------------------------------------------------
	public bhv_ThrowLamp()
	{
		m_ValidScenarios.SetBit(EditorThrowLamp._ID);
	}
	
	//---------------------------------------------------------------------------
	//	RequiresStopMove
	//---------------------------------------------------------------------------
	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}

}
