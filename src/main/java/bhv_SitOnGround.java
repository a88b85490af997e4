/**
 * Holds the editable settings of an AI sitting behavior: an object whose position and Z vector
 * serve as parameters, an end condition, animation choices for sitting down, sitting and standing
 * up, and a sit duration. The constructor registers the behavior for the EditorSitOnGround
 * scenario, and RequiresStopMove always answers true.
 */
public class bhv_SitOnGround extends LawmanBehavior
{
	public ControlObject cSitPositionObject = null;
	static String		 cSitPositionObjectInfo = "f:EDIT;e:BROWSE_OBJECT;c:SitOnGround;d:Object position and Z vector will be used as params;";
	public Condition	 cEndCondition = null;
	static String		 cEndConditionInfo = "f:EDIT;e:BROWSE_OBJECT;c:SitOnGround;d:If condition is true the behavior will be ended;";
	public AnimsSet		 cAnimFromSet = null;
	static String		 cAnimFromSetInfo = "f:EDIT;c:SitOnGround;d:Animation sequence name from enum;";
	/**
	 * The three animation names default to null, like cAnimFromSet.
	 */
	public String		 sAnimName = null;
	static String		 sAnimNameInfo = "f:EDIT;c:SitOnGround;d:Sitting animation sequence name;";
	public String		 sSitDownAnimName = null;
	static String		 sSitDownAnimNameInfo = "f:EDIT;c:SitOnGround;d:Sitting down animation sequence name;";
	public String		 sStandUpAnimName = null;
	static String		 sStandUpAnimNameInfo = "f:EDIT;c:SitOnGround;d:Standing up animation sequence name;";
	/**
	 * Defaults to -1; its descriptor gives the unit as seconds.
	 */
	float				 fSitDuration = -1;
	static String		 fSitDurationInfo = "f:EDIT;c:SitOnGround;d:How long will the AI sit (in seconds);";

	public bhv_SitOnGround()
	{
		m_ValidScenarios.SetBit(EditorSitOnGround._ID);
	}

	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}

}
