/**
 * Editor choice of one animation from an AI's animation sequence (AnimsSetAIHuman,
 * AnimsSetAIAnimal); behaviors play the selected ID.
 */
public abstract class AnimsSet extends GameObject {

	/**
	 * The ID of the chosen animation, as the behaviors play it.
	 */
	public abstract int GetSelectedAnimID();
}
