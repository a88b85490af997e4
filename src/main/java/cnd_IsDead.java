/**
 * Condition that is true when every set target is dead: the single cTarget and each non-null entry
 * of aTargets. With nothing set, it is true.
 */
public class cnd_IsDead extends Condition
{
	public cnd_IsDead()
	{
		sEditorComment = "Condition checks if object is dead. For group all objects must be dead.";
		cTarget = null;
		aTargets = null;
	}
		
	public IFreezable cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Conditions target object;";
	public IFreezable[] aTargets;
	static String aTargetsInfo = "f:EDIT;e:EXPANDABLE;d:List of targets for checking multiple objects state;";
	
	//---------------------------------------------------------------------------
	//	EvaluateInternal
	//---------------------------------------------------------------------------
	boolean EvaluateInternal()
	{	
		// Starts at true, so a missing target or an empty list gives true.
		boolean bDead = true;
		if (cTarget != null)
			bDead &= cTarget.IsDead();
		
		if (aTargets != null)
		{
			for (int i=0; i<aTargets.length; i++)
				if (aTargets[i] != null)
					bDead &= aTargets[i].IsDead();
			return bDead;
		}
		return bDead;
	}
}
