/**
 * Hand states of a being's animations: 0 right hand, 1 left hand, 2 both hands or the whole body.
 * Matches BeingAnimations.GetHandPrefix and the range 0..2 of GetAnimationUserID.
 */
public final class EBeingHandStates
{
	/**
	 * Lists every valid state once.
	 */
	public static final int[] _STATES = { 0, 1, 2 };
}
