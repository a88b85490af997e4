/**
 * Spawn location. The getters write into the vectors passed in rather than returning new ones. The
 * CanSpawn overloads let a point accept or refuse spawning in general, or for a given player or
 * pawn.
 */
interface ISpawnPoint {
	/**
	 * Get position where object should spawn
	 * 
	 * @param vCenter
	 *            center that should be modified
	 */
	void GetSpawnPosition(Vector vCenter);

	/**
	 * Get forward vector of the spawned object
	 * 
	 * @param vForward
	 *            forward vector
	 */
	void GetSpawnForwardVector(Vector vForward);

	/**
	 * Does spawnpoint allows spawning by other objects
	 * 
	 * @return true if it does
	 */
	boolean CanSpawn();

	/**
	 * Does spawnpoint allows spawning by specified player
	 * 
	 * @param pPlayer
	 *            Player that want to spawn
	 */
	boolean CanSpawn(NetPlayer pPlayer);

	/**
	 * Does spawnpoint allows spawning by specified pawn
	 * 
	 * @param pPawn
	 *            Pawn that want to spawn
	 */
	boolean CanSpawn(Being pPawn);

	/**
	 * Get team that currently own this spawn point.
	 * 
	 * @return owning team
	 */
	int GetPossesingTeam();
}
