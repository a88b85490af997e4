/**
 * Time compensator callback class
 */
public interface INetTimeCompensatorCallback {
	/**
	 * Synchronization succeeded
	 */
	public void TimeCompensatorCallback_OnOk();

	/**
	 * Net connection lost. You should probably show to the player
	 * message box about connection lost and go to main menu.
	 */
	public void TimeCompensatorCallback_OnConnectionLost();

	/**
	 * Server is not responding. The game should display some message to
	 * notify player about that.
	 */
	public void TimeCompensatorCallback_OnNotResponding();

	/**
	 * Time to send a ping to verify server's response
	 */
	public void TimeCompensatorCallback_SendServerPing();
}
