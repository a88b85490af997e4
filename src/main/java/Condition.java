public abstract class Condition extends GameObject
{
	abstract boolean EvaluateInternal();	// evulates 1 only conditon
	
	/**
	 * Chain result is (this AND rest), then negated by this link's flag; each link negates its own
	 * subchain, so negations nest.
	 */
	boolean Evaluate()
	{
		// evaluate current conditon
		boolean bPositive = EvaluateInternal();
		// A false condition stops the chain without evaluating 'and', so later links never run.
		if(!bPositive) return bNegate ^ bPositive;

		// edge condition - finish the chain
		if(and == null) return bNegate ^ true;

		// evaluate next condition in chain
		return bNegate ^ and.Evaluate();
	}

	void Clear()
	{
	}

	// next condition in the chain
	public Condition and = null; static String andInfo = "f:EDIT;e:ADVANCED;d:Next evaluted condition. It's result is anded with current codition giving final result.;";
	public boolean bNegate = false; static String bNegateInfo = "f:EDIT;e:CHECKBOX;d:Evaluation returns negated value of Condition (after evaluating 'and' condition chain);";

	/**
	 * Deleting a link deletes the whole rest of its 'and' chain.
	 */
	public void OnDestroy()
	{
		// delete next condition that is and-ed with this one
		if (and != null) { and.delete(); and = null; }
	}	

	// SG
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Condition.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Chunks with another id are skipped, leaving fields at their defaults.
		if (cFC.GetID() == 0x7F)
		{
			super.SGLoadChunk(cFC);
			and		= (Condition) cFC.LoadObjectRef();
			bNegate = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Condition.SGSaveChunk]\n");

		// Field order must match SGLoadChunk: base data, the 'and' reference, then bNegate.
		FileChunk cFC = NewChunk(0x7F, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(and);
		cFC.SaveBool(bNegate);
		cFC.delete();
	}

}
