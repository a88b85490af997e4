/*
 * Runs an editor movie fight. On the first pass after another scenario, it starts an animation on
 * the listed elements. Each pass then tracks and fires at a target, reloads an empty weapon, and
 * waits 0.5 while the end condition is false. Once the condition holds, or if none is set, it
 * stops the animations and ends the activity.
 */
import java.util.StringTokenizer;

public class EditorMovieFight extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);
	
	void PrepareScenario(AIController ai)
	{
		bhv_MovieFight fightData = (bhv_MovieFight)ai.GetCurrActivity();
		
		// Only the pass that follows a different scenario starts the animation, so repeated passes
		// do not restart it.
		if (ai.m_nLastPreparedScenario != GetID())
		{
			StartMovieFight(ai, fightData);
		}
		
		LawmanActor objectToTrack = null;
		if (fightData.bTrackTarget)
		{
			objectToTrack = fightData.cTarget;
		}
		
		// A dead or unset target falls back to the active enemy.
		if (objectToTrack == null || objectToTrack.IsDead())
		{
			objectToTrack = ai.GetActiveEnemy();
		}
		
		if (objectToTrack != null)
		{
			ai.AddCleaningTask(new TaskTrackingStart(objectToTrack, false, false));
			ai.AddCleaningTask(new TaskStartFire(true));
		}
		
		if (ai.GetActiveWeapon() != null && ai.GetActiveWeaponAmmo() == 0 && ai.GetAmmoLeftForActiveWeapon() > 0)
		{
			ai.AddTask(new TaskReload());
		}
		
		if (fightData.cEndCondition != null && !fightData.cEndCondition.Evaluate())
		{
			ai.AddTask(new TaskWait(0.5F));
		}
		else
		{
			StopMovieFight(ai, fightData);
		}
		
		super.PrepareScenario(ai);
	}
	
	protected void StartMovieFight(AIController ai, bhv_MovieFight fightData)
	{
		PlayElementsAnim(ai, fightData.sAnimName, fightData.sAnimatedElements);
	}
	
	protected void StopMovieFight(AIController ai, bhv_MovieFight fightData)
	{
		PlayElementsAnim(ai, null, fightData.sAnimatedElements);
		
		ai.AddCleaningTask(new TaskTrackingStop());
		ai.AddCleaningTask(new TaskStopFire());
		ai.AddCleaningTask(new TaskEditorActivityEnd());
	}
	
	protected void PlayElementsAnim(AIController ai, String animName, String elementsList)
	{
		// With a list, a null animName stops each element; without a list, animName plays on the
		// mesh itself, and when both are null nothing happens. StringTokenizer drops empty tokens,
		// so "a;;b" yields two elements.
		if (elementsList != null)
		{
			StringTokenizer st = new StringTokenizer(elementsList, ";");
			while (st.hasMoreTokens())
			{
				String elemName = st.nextToken();
				if (animName != null)
				{
					ai.GetMesh().PlayAnim(elemName, animName, -1);
				}
				else
				{
					ai.GetMesh().StopAnim(elemName);
				}
			}
		}
		else if (animName != null)
		{
			ai.GetMesh().PlayAnim(animName, -1);
		}
	}
	
	public String toString()
	{
		return "EMF";
	}
	
	int GetID()
	{
		return _ID;
	}
	
	
}
