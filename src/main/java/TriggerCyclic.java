/**
 * Repeats a cyclic action chain at delays between fMinCycleTime and fMaxCycleTime, for up to
 * nCyclicTimes cycles. While it repeats, it also polls an optional end condition every
 * fCheckInterval. When the condition holds or the cycles run out, the end actions fire and the
 * trigger disables itself. Enable copies nCyclicTimes into nTimes and starts both the check
 * schedule and the first cycle. Cycle re-arms itself one call at a time, and Disable cancels both
 * schedules. Unlike Trigger, this class makes no module role check.
 */
public class TriggerCyclic extends GameObject implements iact_EnableDisable {
	// Trigger settings
	public boolean			bEnabled = true;
	static String           bEnabledInfo = "f:EDIT;e:CHECKBOX;c:TRIGGER;";
	public float 			fCheckInterval = 0.1F;
	static String           fCheckIntervalInfo = "f:EDIT;e:EDIT;c:TRIGGER;";
	// Cyclic settings
	public Action[] 		aCyclicActions = null;
	static String           aCyclicActionsInfo = "f:EDIT;e:EXPANDABLE;c:CYCLIC;";
	public int				nCyclicTimes = -1;
	static String			nCyclicTimesInfo = "f:EDIT;e:EDIT;c:CYCLIC;";
	public Condition		cEndCondition = null;
	static String           cEndConditionInfo = "f:EDIT;c:TRIGGER;";
	public Action[] 		aEndActions = null;
	static String           aEndActionsInfo = "f:EDIT;e:EXPANDABLE;c:TRIGGER;";
	public float			fMinCycleTime = 0;
	static String			fMinCycleTimeInfo = "f:EDIT;e:EDIT;c:CYCLIC;";
	public float			fMaxCycleTime = 0;
	static String			fMaxCycleTimeInfo = "f:EDIT;e:EDIT;c:CYCLIC;";
	// Local settings
	int	    nTimes = 0;
	
	public void OnCreate() {
		bSG = true;
		if (bEnabled) {
			CallMethodIn("Enable", 0.0F);
		}
	}
	
	public void OnDestroy() {
		if (cEndCondition != null) {
			cEndCondition.delete();  // Clear condition resources
			cEndCondition = null;
		}
	}	
	
	// Check the end condition...
	void Check() {
		if (!bEnabled) {
			DisableCallMethods();
			return;
		}
		
		// Check can end the trigger between cycles. With a null end condition, only the cycle
		// count ends it.
		if (cEndCondition != null && cEndCondition.Evaluate()) {
			InvokeActionChain(aEndActions);
			Disable();
		}
	}
	
	// Cycle...
	void Cycle() {
		if (!bEnabled) {
			DisableCallMethods();
			return;
		}
		
		// Check end conditions before the cycle
		if (nTimes == 0 || (cEndCondition != null && cEndCondition.Evaluate())) {
			InvokeActionChain(aEndActions);
			Disable();
		} else {
			if (nTimes != 0) {
				// Invoke cyclic actions
				InvokeActionChain(aCyclicActions);

				// Decrease amount of remaining times...
				if (nTimes > 0) {
					// A negative count such as the default -1 is never decremented, so only the
					// end condition can stop the cycling.
					nTimes--;
				}
			}
			// Only one pending Cycle call exists at a time, and it is re-armed only while the
			// trigger is still enabled.
			CallNextCycle();
		}
	}
	
	// Call next repetition cycle
	void CallNextCycle() {
		// With min 2 and max 5, the delay is 2 plus RandomFloat(3). When the two values are equal,
		// the span passed in is zero.
		float fNextTime = fMinCycleTime + RandomFloat(fMaxCycleTime - fMinCycleTime);
		CallMethodIn("Cycle", fNextTime);
	}
	
	// Enable trigger
	public void Enable() {
		bEnabled = true;
		
		// Reset number of allowed action cycles
		nTimes = nCyclicTimes;
		
		// Reset End Condition before starting
		if (cEndCondition != null) {
			cEndCondition.Clear(); // Clear condition
		}

		// Start the check
		CallMethodEvery("Check", fCheckInterval);
		
		// Start cycle
		CallNextCycle();
	}
	
	public void Disable() {
		// Disable
		bEnabled = false;
		// This cancels both the periodic Check and the pending Cycle call.
		DisableCallMethods();
	}
	
	public boolean IsEnabled() {
		return bEnabled;
	}
	
	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[TriggerCyclic.SGLoadChunk]\n");
		
    	FileChunk cFC = LoadChunk(cParentFC);

		if (cFC.GetID() == ICHUNK_ID) {
			super.SGLoadChunk(cFC);

			// The read order (flag, condition, count) must mirror SGSaveChunk. It differs from
			// Trigger's order.
			bEnabled = cFC.LoadBool();
			cEndCondition = (Condition) cFC.LoadObject(cEndCondition, this);
			// Only the remaining count is stored. nCyclicTimes is not saved.
			nTimes = cFC.LoadInt();
		}
        
		cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent) {
    	FileChunk.Log("[TriggerCyclic.SGSaveChunk]\n");
    	
    	FileChunk cFC = NewChunk(ICHUNK_ID, cFCParent);

    	super.SGSaveChunk(cFC);
        cFC.SaveBool(bEnabled);
        cFC.SaveObject(cEndCondition);
        cFC.SaveInt(nTimes);
        
        cFC.delete();
    }
    
    
    public void SGUpdate() {
		FileChunk.Log("[TriggerCyclic.SGUpdate]\n");
		
		super.SGUpdate();
		
        if (!bEnabled) {
			DisableCallMethods();
			return;
		}		
    }

    //
    // Instance specific SG values
    //
	static final int    ICHUNK_ID = 135;
}
