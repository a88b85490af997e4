/*
 * Attacks configured targets in non-editor scenarios. StartActivity merges cTarget and aTargets
 * into a runtime list, adds each target's objects as enemies, and then either moves on at once or
 * schedules ServeNextWaypointActivity after fTime seconds. StopActivity cancels that scheduled
 * call. Unlike the melee classes, this class writes the merged list to save games and reads it
 * back, so a restored activity reuses the saved list instead of rebuilding it.
 */
import java.util.ArrayList;

@GenerateJavaClass
public class mt_Destroy extends LawmanMotionType
{
	public IDestroyTarget cTarget = null;
	@GenerateJava static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;c:MT_DESTROY;d:Target to destroy - single AI or single group of AI;";
	
	public IDestroyTarget[] aTargets = null;
	@GenerateJava static String aTargetsInfo = "f:EDIT;e:EXPANDABLE;c:MT_DESTROY;d:List of targets to destroy - member can be either AI or AIGroup;";

	public float fTime = 60.0f;
	@GenerateJava static String fTimeInfo = "f:EDIT;e:EDIT;c:MT_DESTROY;d:Max time for searching target(ai) or attack time(flying);";

	public boolean bForgetAboutPreviousTargets = false;
	@GenerateJava static String bForgetAboutPreviousTargetsInfo = "f:EDIT;e:CHECKBOX;C:MT_DESTROY;d:When true, all previous targets are marked as non-editor;";
	
	public boolean bEditorTargets = true;
	@GenerateJava static String bEditorTargetsInfo = "f:EDIT;e:CHECKBOX|ADVANCED;C:MT_DESTROY;d:Not-editor targets can be lost (editor targets not);";
	
	public ArrayList allTargets = null;
	
	public mt_Destroy() {
		bSG = true;
		m_ValidScenarios.SetAllBits();
		// we don't want any of editor scenarios
		m_ValidScenarios.CalcIntersectionWithComplement(Scenario._EDITOR_SCENARIOS);
	}

	public void StartActivity(AIController ai)
	{
		// Built only when the list is still null; a list restored by SGLoadChunk is used as it is.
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
		
		if(bForgetAboutPreviousTargets){
			ai.RemoveAllEditorEnemies(false);
		}
		
		for(int i=0; i<allTargets.size(); i++)
			AddObjectsToDestroy(ai, (IDestroyTarget)allTargets.get(i));
			
		// call ServeNextWaypoint after [fTime] seconds
		if(fTime==0)
			ai.ServeNextWaypointActivity();
		else
		{
			// Zero has already advanced at once. A negative fTime pushes the call out as far as a
			// float allows, and because the field itself is overwritten, later starts see
			// Float.MAX_VALUE too.
			if(fTime<0)
				fTime=Float.MAX_VALUE;
			ai.CallMethodIn("ServeNextWaypointActivity", fTime);
		}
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
					// Each enemy's editor status follows bEditorTargets, whereas mt_Boxing and
					// mt_MeleeAttack always pass true.
					EnemyInfo NewEnemy = ai.AddEnemy(ROs[o], bEditorTargets);
					if(NewEnemy!=null)
					{
						ai.RecognizeEnemy(NewEnemy);
					}
				}
			}
		}
	}	
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[mt_Destroy.SGLoadChunk]\n");
		
		FileChunk cFC=GameObject.LoadChunk(cParentFC);
		// Only chunk ID 0x606 is read; any other ID is skipped, but the chunk is still deleted.
		switch(cFC.GetID())
		{
			case 0x606:
				{
					super.SGLoadChunk(cFC);
					// A count of -1 means the list was null; any other count is followed by that
					// many object references, in the order SGSaveChunk wrote them.
					int nSize = cFC.LoadInt();
					if(nSize==-1)
					{
						allTargets = null;
						break;
					}
					allTargets = new ArrayList(nSize);
					for(int i=0; i<nSize; i++)
					{
						allTargets.add(cFC.LoadObjectRef());
					}
				}
				break;

		}	
		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[mt_Destroy.SGSaveChunk]\n");
		
		// The ID must match the 0x606 case in SGLoadChunk, and the base data is written first
		// because it is read first on load.
		FileChunk cFC=NewChunk(0x606, cFCParent);
		
		super.SGSaveChunk(cFC);
		
		if(allTargets!=null)
		{
			cFC.SaveInt(allTargets.size());
			for(int i=0; i<allTargets.size(); i++)
			{
				// Every stored target is cast to ISaveGame, so each one must implement it.
				cFC.SaveObjectRef((ISaveGame)allTargets.get(i));
			}
		}
		else
			cFC.SaveInt(-1);
		
		cFC.delete();
	}

	public boolean RequiresStopMove(AIController ai) { return true; }
}
