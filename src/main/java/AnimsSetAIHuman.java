/**
 * Animation set whose selected ID comes from an editable AIAnimationsHuman value, starting at
 * A_STAND.
 */
public class AnimsSetAIHuman extends AnimsSet {
	
	public AnimsSetAIHuman() {
		sEditorComment = "Animations set for human-like AI";
		cSequence = new AIAnimationsHuman(AIAnimationsHuman.A_STAND);
	}
	
	public AIAnimationsHuman cSequence;
	static String cSequenceInfo = "f:EDIT;d:Animation sequence ID from enum;";

	public int GetSelectedAnimID() {
		return cSequence.GetValue();
	}
	
}
