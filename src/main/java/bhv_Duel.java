/**
 * Duel behavior holding an opponent, trick settings, start-delay ranges and an end condition. Its
 * random helpers turn the editor ranges into single values. On stop it ends the mesh's object
 * tracking.
 */
public class bhv_Duel extends LawmanBehavior
{
	public Pawn cTarget=null;
	static String cTargetInfo="f:EDIT;e:BROWSE_OBJECT;c:DUEL;d:Opponent;";	
	
	/**
	 * The trick fields have no access modifier, unlike the public fields, so they are
	 * package-private.
	 */
	boolean bCanTrick=false;
	static String bCanTrickInfo="f:EDIT;c:DUEL;d:True is can try to trick player;";

	float fTrickTimeMin=2.0f;
	static String fTrickTimeMinInfo="f:EDIT;c:DUEL;d:Min time when AI can do the trick;";

	float fTrickTimeMax=3.5f;
	static String fTrickTimeMaxInfo="f:EDIT;c:DUEL;d:Max time when AI can do the trick;";

	float fStartDelayMin=0.0f;
	static String fStartDelayMinInfo="f:EDIT;c:DUEL;d:AI will get the weapon faster or slower depending on this param;";

	float fStartDelayMax=0.0f;
	static String fStartDelayMaxInfo="f:EDIT;c:DUEL;d:AI will get the weapon faster or slower depending on this param;";

	public Condition cEndCondition=null;
	static String cEndConditionInfo="f:EDIT;c:DUEL;d:Condition to stop this behavior;";

    public bhv_Duel()
    {
    	m_ValidScenarios.SetBit(EditorDuel._ID);		   	
    }
    
    public void StartActivity(AIController ai)
	{
    }
    
	public void StopActivity(AIController ai)
	{
		ai.GetMesh().StopTrackingObject();
	}
	
	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}
	
	/**
	 * Gives a value from RandomFloat between fTrickTimeMin and fTrickTimeMax, which default to 2.0
	 * and 3.5.
	 */
	float GetRandomTrickStartTime()
	{
		return RandomFloat(fTrickTimeMin, fTrickTimeMax);
	}

	/**
	 * Both bounds default to 0.0, so the range has no width unless it is edited.
	 */
	float GetRandomStartDelay()
	{
		return RandomFloat(fStartDelayMin, fStartDelayMax);
	}
}
