/**
 * Plays one animation sequence on an object's element and holds the action chain until the played
 * cycles should be over. Invoke schedules InvokeAction after fDelay when the condition holds;
 * InvokeAction plays the animation and schedules InvokeNext after the computed wait.
 */
public class act_PlayAnimWait extends Action {

	public MeshObject		cTarget			= null;	static String cTargetInfo		= "f:EDIT;e:BROWSE_OBJECT;d:Object which should play animation;";
	public String			sElementName;			static String sElementNameInfo	= "f:EDIT;d:Hierarchy element to play anim on;";
	public String			sSeqName		= null;	static String sSeqNameInfo		= "f:EDIT;d:Animation to play;";
	
	/** number of animation play cycles (-1 = loop) */			
	public int				iCount = 1;				static String iCountInfo	= "f:EDIT;d:Number of animation cycles (-1 = loop);";

	//------------------------------------------------------------------------------------------------------------

	void Invoke() {
		if (CheckCondition()) {
			CallMethodIn("InvokeAction", fDelay);

		} else {
			InvokeNext();
		}
	}

	void InvokeAction() {
		float nextActionDelay = 0;

		if ((cTarget != null) && (sSeqName != null)) {
			int animID = cTarget.GetAnimID(sElementName, sSeqName);
			if (animID != -1) {
				if( iCount > 0 ) {
					// The wait is one animation length times the cycle count, so a 2.0 s animation
					// with iCount 3 waits 6.0 s; looping (-1) or zero cycles leave the wait at 0.
					nextActionDelay = cTarget.GetAnimLength(animID) * iCount;
				}
				cTarget.PlayAnim(animID, iCount);
				cTarget.bSG = true;	// to force a calc. 1 for anim needed anyway
			}
		}

		CallMethodIn("InvokeNext", nextActionDelay);
	}
	//------------------------------------------------------------------------------------------------------------

	public String[] GetAnimationsUsed() {
		if (sSeqName == null) return super.GetAnimationsUsed();

		// Pairs the target's mesh name, or null without a target, with the sequence name.
		return new String[] { cTarget != null ? cTarget.GetMeshName() : null, sSeqName };
	}
	//------------------------------------------------------------------------------------------------------------

} // end of class act_PlayAnimWait
//**************************************************************************************************************
