/*
 * Registers melee targets with an AI controller when the activity starts. cTarget and aTargets are
 * merged once into a runtime list, and each non-null object those targets report is added with the
 * flag true. Each object is then recognised if AddEnemy returns an entry, and an active enemy is
 * set from the list when one is found. StopActivity only cancels a pending
 * ServeNextWaypointActivity call; nothing in this class schedules one.
 */
import java.util.ArrayList;

public class mt_MeleeAttack extends LawmanMotionType
{
	public EnumMotionSpeeds cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._HIDEOUT_RUN);
	@GenerateJava static String cSpeedInfo = "f:EDIT;e:COMBO;c:MT_MELEEATTACK;d:Movement speed;";

	public float fRadius = 150.0f;
	@GenerateJava static String fRadiusInfo = "f:EDIT;e:EDIT|ADVANCED;c:MT_MELEEATTACK;d:Maximum distance from waypoint to state it was reached;";

	public IDestroyTarget cTarget = null;
	@GenerateJava static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;c:MT_MELEEATTACK;d:Target to destroy - single AI or single group of AI;";
	
	public IDestroyTarget[] aTargets = null;
	@GenerateJava static String aTargetsInfo = "f:EDIT;e:EXPANDABLE;c:MT_MELEEATTACK;d:List of targets to destroy - member can be either AI or AIGroup;";

	public boolean bForgetAboutPreviousTargets = false;
	@GenerateJava static String bForgetAboutPreviousTargetsInfo = "f:EDIT;e:CHECKBOX;C:MT_MELEEATTACK;d:When true, all previous targets are marked as non-editor;";
	
	// used only in run-time, so don't serialize it
	public ArrayList allTargets = null;

	public mt_MeleeAttack() {
		m_ValidScenarios.SetBit(EditorMeleeAttack._ID);
	}
	
	public void StartActivity(AIController ai)
	{
		// Built only on the first start and not saved, so later starts reuse the same merged list,
		// and edits to the targets after that are ignored.
		if(allTargets==null)
		{
			allTargets = new ArrayList();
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
		
		// Runs before the new targets are added, so it affects only enemies registered earlier.
		if(bForgetAboutPreviousTargets){
			ai.RemoveAllEditorEnemies(false);
		}	
		
		for(int i=0; i<allTargets.size(); i++)
			AddObjectsToDestroy(ai, (IDestroyTarget)allTargets.get(i));
			
		// Uses the first object of the first configured target, if there is one.
		LawmanActor cFirst = FirstObjectToDestroy(allTargets);
		if(cFirst!=null)
			ai.SetActiveEnemy(cFirst);
		
	}
	
	public void StopActivity(AIController ai)
	{
		ai.DisableCallMethod("ServeNextWaypointActivity");
	}
	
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
					// A null result means no recognition happens for that object.
					EnemyInfo NewEnemy = ai.AddEnemy(ROs[o], true);
					if(NewEnemy!=null)
					{
						ai.RecognizeEnemy(NewEnemy);
					}
				}
			}
		}
	}	
	
	public boolean RequiresStopMove(AIController ai) { return true; }
}
