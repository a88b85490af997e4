/**
 * Interface to synchronize client time with server time. After synchronization
 * it provides differences between two times.
 */
public interface INetTimeCompensator {
	/**
	 * Acquire interface
	 * 
	 * @param Callback
	 *            Callback
	 */
	public void Acquire(INetTimeCompensatorCallback Callback);

	/**
	 * Activates synchronizer
	 */
	public void Start();

	/**
	 * Try to synchronize client with server's time within specified period of
	 * time
	 * 
	 * @param fSecondsToFinish
	 *            Period of time to finish synchronization
	 */
	public void StartIn(float fSecondsToFinish);

	/**
	 * Stops synchronization or stops trying to synchronize.
	 */
	public void Stop();

	/**
	 * Are times synchronized
	 * 
	 * @return true/false
	 */
	public boolean IsTimeSynchronized();

	/**
	 * Define time without server response after which connection is
	 * considered as lost.
	 * 
	 * @param fTime
	 *            Value to set
	 */
	public void SetNotRespondingTimeToConnetionLost(float fTime);
}
