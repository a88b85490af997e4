/**
 * Objects that act_LockOpened can lock in the opened state.
 */
public interface iact_LockOpened
{
	/**
	 * Only locking in the opened state is offered; this interface has no matching unlock.
	 */
	public void LockOpened();
}
