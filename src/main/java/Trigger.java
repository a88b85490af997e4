/**
 * Runs an action chain each time an optional condition holds, polled on a schedule, until a run
 * budget is spent. Enable clears the condition, checks once straight away, then schedules Check
 * every fCheckInterval. Each Check that fires spends one run; a negative nTimes is never spent, so
 * it never runs out. When the trigger is disabled or nTimes reaches zero, all scheduled calls are
 * cancelled. The save-game chunk stores the condition, the remaining runs and the enabled flag,
 * and load must read them in that order.
 */
public class Trigger extends GameObject implements iact_EnableDisable {
	boolean	bDebug = false;

	// Trigger settings
	public Condition		cCondition = null;
	static String           cConditionInfo = "f:EDIT;c:TRIGGER;d:Condition for trigger execution;";
	public Action[] 		aActions = null;
	static String           aActionsInfo = "f:EDIT;e:EXPANDABLE;c:TRIGGER;";
	public float 			fCheckInterval = 0.1F;
	static String           fCheckIntervalInfo = "f:EDIT;c:TRIGGER;";
	public int				nTimes = 1;
	static String			nTimesInfo = "f:EDIT;c:TRIGGER;";
	public boolean			bEnabled = true;
	static String 			bEnabledInfo = "f:EDIT;c:TRIGGER;";

	void OnCreate() {
		// With zero delay, Enable goes through the scheduler rather than being called inside
		// creation.
		bSG = true;
		if (bEnabled) {
			CallMethodIn("Enable", 0.0F);
		}
	}
	
	public void OnDestroy() {
		if (cCondition != null) {
			cCondition.delete();  // Clear condition resources
			cCondition = null;
		}
	}	
	
	void Check() {
		// Check, Enable and Disable do nothing unless the module role is 4.
		if (GetModule().GetRole() != 4)
			return;

		if (!bEnabled) {
			DisableCallMethods();
			return;
		}
		
		// A null condition counts as true, so an unconditioned trigger fires on every check.
		if (cCondition == null || cCondition.Evaluate()) {

			// Invoke actions
			if (nTimes != 0) {
				InvokeActionChain(aActions);
			}
		
			// Decrease amount of remaining times...
			if (nTimes > 0) {
				// With nTimes = 2 the chain fires twice, then the count hits zero and the trigger
				// disables itself.
				nTimes--;
			}
		}

		// If no more times to go, disable trigger...
		if (nTimes == 0) {
			DisableCallMethods();
		}
	}

	public void Enable() {
		if (GetModule().GetRole() != 4)
			return;

		bEnabled = true;

		// Activate trigger in the future if there is one or more to go
		if (nTimes != 0) {
			// Reset Condition before starting
			if (cCondition != null) {
				cCondition.Clear(); // Clear condition
			}

			// Check now			
			Check();			
			// The third argument comes from RandomFloat(fCheckInterval).
			CallMethodEvery("Check", fCheckInterval, RandomFloat(fCheckInterval));
		}
	}
	
	public void Disable() {
		if (GetModule().GetRole() != 4)
			return;

		// Disable
		DisableCallMethods();
		bEnabled = false;
	}
	
	public boolean IsEnabled() {
		return bEnabled;
	}
	
	
	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[Trigger.SGLoadChunk]\n");
		
    	FileChunk cFC = LoadChunk(cParentFC);

		// On a chunk ID mismatch no fields are read and the current values stay.
		if (cFC.GetID() == ICHUNK_ID) {
			super.SGLoadChunk(cFC);
			
			cCondition = (Condition) cFC.LoadObject(cCondition, this);
			nTimes = cFC.LoadInt();
			bEnabled = cFC.LoadBool();
		}
        
		cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent) {
    	FileChunk.Log("[Trigger.SGSaveChunk]\n");
    	
    	FileChunk cFC = NewChunk(ICHUNK_ID, cFCParent);

    	super.SGSaveChunk(cFC);    	
        cFC.SaveObject(cCondition);
        cFC.SaveInt(nTimes);
        cFC.SaveBool(bEnabled);
        
        cFC.delete();
    }
    
    
    public void SGUpdate() {
		FileChunk.Log("[Trigger.SGUpdate]\n");
		
		super.SGUpdate();
		
        if (!bEnabled) {
			DisableCallMethods();
			return;
		}		
		
        // After a load this cancels any scheduled calls for a trigger that has no runs left.
        if (nTimes == 0) {
			DisableCallMethods();
			return;
        }
    }

    
    //
    // Instance specific SG values
    //
	static final int    ICHUNK_ID = 125;
}
