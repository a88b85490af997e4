/**
 * An action without target, condition or delay: act_InstantActions runs each one at once through
 * Invoke, in array order, and deletes it when it is destroyed itself.
 */
public abstract class InstantAction extends GameObject
{
	/**
	 * Runs the action's whole effect in a single call, in array order with its neighbours.
	 */
	abstract void Invoke();
}
