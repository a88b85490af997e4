/**
 * Movement mode states of a being: 0 normal, 1 ducking, 2 swimming, 3 duel (see
 * Creature.GetModeState and ArmedPlayerBeing.GetModeState). Matches BeingAnimations.GetModePrefix
 * and the range 0..3 of GetAnimationUserID.
 */
public final class EBeingModeStates
{
	/**
	 * Lists every valid state once.
	 */
	public static final int[] _STATES = { 0, 1, 2, 3 };
}
