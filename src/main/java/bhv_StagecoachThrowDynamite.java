/**
 * Holds the editable settings of a dynamite throw from a stagecoach, a target object and a maximum
 * trajectory height (default 200). The constructor registers it for the
 * EditorStagecoachThrowDynamite scenario, and RequiresStopMove always answers true.
 */
public class bhv_StagecoachThrowDynamite extends LawmanBehavior
{
	public ControlObject cTarget = null;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;c:THROW_GRENADE;d:Target object for grenade;";
	public float fHeight = 200.0f;
	static String fHeightInfo = "f:EDIT;c:THROW GRENADE;d:Trajectory maximum height;";

	//---------------------------------------------------------------------------
	//	Constructor
	//---------------------------------------------------------------------------
	public bhv_StagecoachThrowDynamite()
	{
		m_ValidScenarios.SetBit(EditorStagecoachThrowDynamite._ID);
	}
	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}

}
