/*
 * Runs a boxing activity for a human AI. On start it merges cTarget and aTargets into one runtime
 * list, adds each object those targets report as an enemy, sets an active enemy when
 * FirstObjectToDestroy finds one, and turns boxing on. On stop it cancels any pending
 * ServeNextWaypointActivity call and turns boxing off. Both methods cast the controller to
 * AIControllerHuman, so they expect a human controller.
 */
import java.util.ArrayList;

@GenerateJavaClass
public class mt_Boxing extends LawmanMotionType
{
	public EnumMotionSpeeds cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._WALK);
	public float fRadius = 150.0f;
	@GenerateJava static String fRadiusInfo = "f:EDIT;e:EDIT|ADVANCED;c:MT_BOXING;d:Maximum distance from waypoint to state it was reached;";

	public IDestroyTarget cTarget = null;
	@GenerateJava static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;c:MT_BOXING;d:Target to destroy - single AI or single group of AI;";
	
	public IDestroyTarget[] aTargets = null;
	@GenerateJava static String aTargetsInfo = "f:EDIT;e:EXPANDABLE;c:MT_BOXING;d:List of targets to destroy - member can be either AI or AIGroup;";

	public boolean bForgetAboutPreviousTargets = false;
	@GenerateJava static String bForgetAboutPreviousTargetsInfo = "f:EDIT;e:CHECKBOX;C:MT_BOXING;d:When true, all previous targets are marked as non-editor;";
	
	public float fMaxWalkingSpeedReduction = 0.6f;
	@GenerateJava static String fMaxWalkingSpeedReductionInfo = "f:EDIT;e:EDIT|ADVANCED;c:MT_BOXING;d:Max walking speed reduction (%);";

	public float fMaxHitSpeedReduction = 0.5f;
	@GenerateJava static String fMaxHitSpeedReductionInfo = "f:EDIT;e:EDIT|ADVANCED;c:MT_BOXING;d:Max hit speed reduction (%);";

	public float fMaxRestTimeWhenInjured = 2.0f;
	@GenerateJava static String fMaxRestTimeWhenInjuredInfo = "f:EDIT;e:EDIT|ADVANCED;c:MT_BOXING;d:Max time for rest before hits (s);";

	public float fMinTimeBtwCombos = 1.0f;
	@GenerateJava static String fMinTimeBtwCombosInfo = "f:EDIT;e:EDIT|ADVANCED;c:MT_BOXING;d:Min additional time between hits (s);";

	public float fMaxTimeBtwCombos = 1.5f;
	@GenerateJava static String fMaxTimeBtwCombosInfo = "f:EDIT;e:EDIT|ADVANCED;c:MT_BOXING;d:Max additional time between hits (s);";

	// used only in run-time, so don't serialize it
	public ArrayList allTargets = null;

	public mt_Boxing() {
		m_ValidScenarios.SetBit(EditorMeleeAttack._ID);
	}
	
	public void StartActivity(AIController ai)
	{
		// The list is built only on the first start and later starts reuse it, so edits to cTarget
		// or aTargets after that are not picked up.
		if(allTargets==null)
		{
			allTargets = new ArrayList();
			// Order is cTarget first, then aTargets in array order; null entries are skipped and
			// duplicates are kept.
			if(cTarget!=null)
				allTargets.add(cTarget);
			if(aTargets!=null)
			{
				for(int i=0; i<aTargets.length; i++)
				{
					if(aTargets[i]!=null)
						allTargets.add(aTargets[i]);
				}
			}
		}
		
		// Runs before the new targets are added, so only enemies registered earlier are affected.
		if(bForgetAboutPreviousTargets){
			ai.RemoveAllEditorEnemies(false);
		}
		
		for(int i=0; i<allTargets.size(); i++)
			AddObjectsToDestroy(ai, (IDestroyTarget)allTargets.get(i));
			
		// temporarily allow alarm level change while setting the active enemy
		boolean bBlock = ai.GetMesh().bBlockAlarmLevelChange;
		ai.GetMesh().bBlockAlarmLevelChange = false;
		// Uses the first object of the first configured target, if there is one.
		LawmanActor cFirst = FirstObjectToDestroy(allTargets);
		if(cFirst!=null)
			ai.SetActiveEnemy(cFirst);
		// The saved flag is restored whether or not an active enemy was set.
		ai.GetMesh().bBlockAlarmLevelChange = bBlock;
				
		// enable boxing
		((AIControllerHuman)ai).EnableBoxing(true);
	}
	
	public void StopActivity(AIController ai)
	{
		// StartActivity here schedules no such call, so this only cancels one made elsewhere.
		ai.DisableCallMethod("ServeNextWaypointActivity");
		// disable boxing
		((AIControllerHuman)ai).EnableBoxing(false);
	}
	
	/**
	 * Adds each non-null object the target reports, always with the flag true; an object for which
	 * AddEnemy returns null is not recognised. A null target or a null array adds nothing.
	 */
	void AddObjectsToDestroy(AIController ai, IDestroyTarget cTarget)
	{
		if(cTarget==null)
			return;
		LawmanActor[] ROs = cTarget.GetObjectsToDestroy();

		if(ROs!=null)
		{
			for(int o=0; o<ROs.length; o++)
			{
				if(ROs[o]!=null)
				{
					EnemyInfo NewEnemy = ai.AddEnemy(ROs[o], true);
					if(NewEnemy!=null)
					{
						ai.RecognizeEnemy(NewEnemy);
					}
				}
			}
		}
	}	

	/**
	 * Returns true in every case, whatever state the controller is in.
	 */
	public boolean RequiresStopMove(AIController ai) { return true; }
}
