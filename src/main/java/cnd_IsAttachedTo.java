/**
 * Condition that is true when cTarget hangs below cParent in the parent chain. If
 * bDirectRelationOnly is set, cParent must be the immediate parent; otherwise it may be any
 * ancestor. If either object is unset, it is false.
 */
public class cnd_IsAttachedTo extends Condition
{
	public cnd_IsAttachedTo()
	{
		sEditorComment = "Condition checks if given object is attached to other given object";
		cTarget = null;
		cParent = null;
		bDirectRelationOnly = false;
	}
	
	public ControlObject cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Child object;";
	public ControlObject cParent;
	static String cParentInfo = "f:EDIT;e:BROWSE_OBJECT;d:Parent object;";
	public boolean bDirectRelationOnly;
	static String bDirectRelationOnlyInfo = "f:EDIT;d:Condition is true only when cParent is direct parent of cTarget;";

	//---------------------------------------------------------------------------
	//	EvaluateInternal
	//---------------------------------------------------------------------------
	boolean EvaluateInternal()
	{	
		if (cParent != null && cTarget != null)
		{
			if (bDirectRelationOnly)
			{
				// Only the immediate parent is compared.
				if (cTarget.GetParent() == cParent)
					return true;
				else
					return false;
			}
			else
			{
				// The walk starts at cTarget's parent, so cTarget == cParent on its own never
				// counts. For target→A→B with cParent B, A fails and B matches, which gives true.
				ControlObject		cTested = cTarget;
				do
				{
					cTested = cTested.GetParent();
					if (cTested == cParent) return true;
				}
				while(cTested != null);
			}
		}
		return false;		
	}
}
