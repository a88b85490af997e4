/**
 * Holds the editable settings of an AI fight from a stagecoach: whether firing is allowed, a range
 * for how many bullets to fire, a range for how long to stay hidden, and an end condition. The
 * constructor registers the behavior for the EditorStagecoachFight scenario, and RequiresStopMove
 * always answers true.
 */
public class bhv_StagecoachFight extends LawmanBehavior
{
	public boolean				bFiringEnabled = true;
	static String				bFiringEnabledInfo = "f:EDIT;c:STAGECOACH FIGHT;d:Allow firing attack mode;";
	/**
	 * With nMaxBulletsToFire this forms a count range, by default 1 to 4; the descriptors give -1
	 * as meaning a full clip.
	 */
	public int					nMinBulletsToFire = 1;
	static String				nMinBulletsToFireInfo = "f:EDIT;c:STAGECOACH FIGHT;d:Min number of fired bullets (-1 - full clip);";
	public int					nMaxBulletsToFire = 4;
	static String				nMaxBulletsToFireInfo = "f:EDIT;c:STAGECOACH FIGHT;d:Max number of fired bullets (-1 - full clip);";
	/**
	 * With fMaxHidingTime this forms a hiding-time range, by default 2 to 5.
	 */
	public float				fMinHidingTime = 2.0f;
	static String				fMinHidingTimeInfo = "f:EDIT;c:STAGECOACH FIGHT;d:Min time to stay hidden in stagecoach;";
	public float				fMaxHidingTime = 5.0f;
	static String				fMaxHidingTimeInfo = "f:EDIT;c:STAGECOACH FIGHT;d:Max time to stay hidden in stagecoach;";
	public Condition			cEndCondition = null;
	static String				cEndConditionInfo = "f:EDIT;e:BROWSE_OBJECT;c:STAGECOACH FIGHT;d:If condition is true the behavior will be ended;";

	//---------------------------------------------------------------------------
	//	Constructor
	//---------------------------------------------------------------------------
	public bhv_StagecoachFight()
	{
		m_ValidScenarios.SetBit(EditorStagecoachFight._ID);
	}

	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}
}
