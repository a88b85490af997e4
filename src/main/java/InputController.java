/**
 * Base of the object that turns device input into game actions; LawmanGame's GameInputController
 * is the one in use.
 */
public abstract class InputController extends GameObject
{
	/**
	 * The action of that index, or null for an index out of range.
	 */
	abstract InputAction GetInputAction( int nAction );
}
