/**
 * Holds the editable settings of a grenade throw, a target object and a maximum trajectory height
 * (default 200). The constructor registers it for the EditorThrowGrenade scenario, and
 * RequiresStopMove always answers true.
 */
public class bhv_ThrowGrenade extends LawmanBehavior
{
	public ControlObject cTarget = null;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;c:THROW_GRENADE;d:Target object for grenade;";
	public float fHeight = 200.0f;
	static String fHeightInfo = "f:EDIT;c:THROW GRENADE;d:Trajectory maximum height;";

	//---------------------------------------------------------------------------
	//	Constructor
	//---------------------------------------------------------------------------
	public bhv_ThrowGrenade()
	{
		m_ValidScenarios.SetBit(EditorThrowGrenade._ID);
	}
	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}

}
