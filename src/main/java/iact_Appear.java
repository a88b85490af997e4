/** A common interface for objects that can appear in and disappear from the scene (act_Appear) */
public interface iact_Appear
{
	/**
	 * Both take the destination object given by act_Appear.
	 */
	public void Appear(ControlObject cDestination);
	public void Disappear(ControlObject cDestination);
}
