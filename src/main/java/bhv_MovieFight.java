/**
 * Movie fight behavior. On start it registers the configured target as a recognised enemy and
 * refreshes the mesh's path map. Stopping undoes nothing.
 */
public class bhv_MovieFight extends LawmanBehavior
{
	public LawmanActor cTarget=null;
	static String cTargetInfo="f:EDIT;e:BROWSE_OBJECT;c:MOVIE FIGHT;d:Target to fight with;";

	public boolean bCanFire=true;
	static String bCanFireInfo="f:EDIT;c:MOVIE FIGHT;d:Is it firing during fight allowed?;";

	public boolean bTrackTarget=true;
	static String bTrackTargetInfo="f:EDIT;c:MOVIE FIGHT;d:Is it body-tracking of current target allowed?;";

	public String sAnimName=null;
	static String sAnimNameInfo="f:EDIT;c:MOVIE FIGHT;d:Animation to play during fight (sequence name);";

	public String sAnimatedElements=null;
	static String sAnimatedElementsInfo="f:EDIT;c:MOVIE FIGHT;d:Meshelements names separated by semicolon for which animation should be played;";

	public Condition cEndCondition=null;
	static String cEndConditionInfo="f:EDIT;c:MOVIE FIGHT;d:If condition is true the behavior will be ended;";

    public bhv_MovieFight()
    {
    	m_ValidScenarios.SetBit(EditorMovieFight._ID);		   	
    }
    
    public void StartActivity(AIController ai)
	{
    	
    	// With no target, no enemy is added, but the path map is still updated.
    	if (cTarget!=null)
    	{						
    		EnemyInfo enemy=ai.AddEnemy(cTarget,true);
    		// AddEnemy may return null, and recognition is then skipped.
    		if (enemy!=null) ai.RecognizeEnemy(enemy);           
    	}
    	ai.GetMesh().UpdatePathMap(false);
    }
    
	/**
	 * Nothing here undoes the enemy added on start.
	 */
	public void StopActivity(AIController ai)
	{
		
	}
	
	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}
}
