/**
 * Objects whose state act_Accomplish can set to accomplished or unaccomplished.
 */
public interface iact_Accomplish
{
	/**
	 * Unaccomplish reverses Accomplish.
	 */
	public void Accomplish();
	public void Unaccomplish();
}
