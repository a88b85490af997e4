/** A common interface for objects that can be enabled and disabled (act_EnableDisable, cnd_IsEnabled) */
public interface iact_EnableDisable
{
	/**
	 * Enable and Disable set the state that IsEnabled reports and cnd_IsEnabled tests.
	 */
	public void Enable();
	public void Disable();
	public boolean IsEnabled();
}
