/**
 * Character states of a being, as PlayerBeing.GetCharacterState builds them: the character's
 * animation type (0 none, 1 Ray, 2 Billy, 3 third person) with bit 2 (value 4) set while riding a
 * horse. Matches BeingAnimations.GetCharacterPrefix and the range 0..7 of GetAnimationUserID.
 */
public final class EBeingCharacterStates
{
	/**
	 * Lists every valid state once.
	 */
	public static final int[] _STATES = { 0, 1, 2, 3, 4, 5, 6, 7 };
}
