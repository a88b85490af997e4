/**
 * Getters fill the caller's vector and return false when they have nothing to report, in which
 * case the vector should not be used.
 */
public interface IRespawnableObject {
	/**
	 * @param vPos
	 *            respawn position.
	 * @return return true if position was set.
	 */
	public boolean GetPosition(Vector vPos);

	/**
	 * @param vForward
	 *            forward vector.
	 * @return true if forward vector was set
	 */
	public boolean GetForwardVector(Vector vForward);

	/** @return true if up vector was set */
	public boolean GetUpVector(Vector vUp);

	/** Respawn object */
	public void Respawn(RespawnInfo Info);
}
