/**
 * Implemented by objects that can be woken up and pushed along a direction with a given force.
 */
public interface IPushable {
	/**
	 * Wake up
	 */
	public void IPushable_WakeUp();

	/**
	 * Push
	 * 
	 * @param vDirection
	 * @param fForce
	 */
	public void IPushable_Push(Vector vDirection, float fForce);
}
