/**
 * Objects that act_Freeze can freeze and unfreeze.
 */
public interface iact_Freeze
{
	/**
	 * Freeze and Unfreeze come as a pair, and act_Freeze calls either one.
	 */
	public void Freeze();
	public void Unfreeze();
}
