/** A common interface for objects that can be started and stopped (act_StartStop) */
public interface iact_StartStop
{
	public void Start();
	public void Stop();
	/**
	 * ToggleStartStop is a separate entry from Start and Stop, for act_StartStop to call.
	 */
	public void ToggleStartStop();
}
