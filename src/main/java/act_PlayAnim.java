/**
 * Plays one animation sequence on an object's hierarchy element and moves on to the next action
 * without waiting for it to finish. Invoke schedules InvokeAction after fDelay when the condition
 * holds, and otherwise continues the chain at once. InvokeAction looks up the animation id, plays
 * it for iCount cycles, and then always calls InvokeNext.
 */
public class act_PlayAnim extends Action {

	public MeshObject		cTarget			= null;	static String cTargetInfo		= "f:EDIT;e:BROWSE_OBJECT;d:Object which should play animation;";
	public String			sElementName;			static String sElementNameInfo	= "f:EDIT;d:Hierarchy element to play anim on;";
	public String			sSeqName		= null;	static String sSeqNameInfo	= "f:EDIT;d:Animation to play;";
	
	/** number of animation play cycles (-1 = loop) */			
	public int				iCount = 1;			static String iCountInfo	= "f:EDIT;d:Number of animation cycles (-1 = loop);";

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
			// An id of -1 means the lookup failed, so nothing plays, but the chain still
			// continues.
			if (animID != -1) {
				cTarget.PlayAnim(animID, iCount);
				cTarget.bSG = true;	// to force a calc. 1 for anim needed anyway
			}
		}

		InvokeNext();
	}
	//------------------------------------------------------------------------------------------------------------

} // end of class act_PlayAnim
//**************************************************************************************************************
