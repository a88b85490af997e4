/**
 * Base for condition-gated actions linked into a chain. Invoke runs this action and then passes
 * control to cNext, whether or not the condition held. The body runs only when cCondition is null
 * or evaluates true: at once when fDelay is zero, otherwise through CallMethodIn after fDelay.
 * With bDelayWaits set, the next action's Invoke is also deferred by fDelay instead of running
 * immediately. OnDestroy deletes the condition. Save and load use chunk 123, which holds the
 * parent data and then the reference to the next action.
 */
public abstract class Action extends GameObject
{
	public float		fDelay = 0.0F;
	static String		fDelayInfo = "f:EDIT;d:Delay of condition evaluation and possible action execution;";
	public boolean	bDelayWaits = false;
	static String		bDelayWaitsInfo = "f:EDIT;d:When set to true delay will stop any actions from next on action list;";
	public Condition	cCondition = null;
	static String		cConditionInfo = "f:EDIT;d:If condition will be true action will be executed;";

	Action			cNext = null;
	Module			cModule = null;

	// API
	public void OnCreate() {
		cModule = GetModule();
		bSG = true;
	}

	boolean CheckCondition() {
		if (cCondition!=null && (cCondition == null || !cCondition.Evaluate()))
			return false;
		return true;
	}

	void Invoke() {
		InvokeInternal();
		InvokeNext();
	}

	void InvokeInternal() {
		if (CheckCondition()) {
			if(fDelay == 0.0F)
				InvokeAction();
			else
				CallMethodIn("InvokeAction", fDelay);
		}
	}

	abstract void InvokeAction();

	void InvokeNext() {
		if (cNext == null)
			return;
		if (bDelayWaits)
			cNext.CallMethodIn("Invoke", fDelay);
		else
			cNext.Invoke();
	}

	public void OnDestroy() {
		if (cCondition != null) {
			cCondition.delete();
			cCondition = null;
		}
	}

	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[Action.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if(cFC.GetID() == 123) {
			super.SGLoadChunk(cFC);
			cNext = (Action)cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[Action.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(123, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(cNext);
		cFC.delete();
	}

}
