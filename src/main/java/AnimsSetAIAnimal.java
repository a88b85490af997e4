/**
 * Animation set whose selected ID comes from an editable AIAnimationsAnimal value, created with 0.
 */
public class AnimsSetAIAnimal extends AnimsSet {

	public AnimsSetAIAnimal() {
		sEditorComment = "Animations set for animal-like AI";
		cSequence = new AIAnimationsAnimal(0);
	}
	
	public AIAnimationsAnimal cSequence;
	static String cSequenceInfo = "f:EDIT;d:Animation sequence ID from enum;";

	public int GetSelectedAnimID() {
		return cSequence.GetValue();
	}

	
}
