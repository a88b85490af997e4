/**
 * Server browser built on IServerInformer. Acquire must be called before the other methods,
 * because the master client it registers is the source of the server list that UpdateServers
 * fetches.
 */
public interface IServersScanner extends IServerInformer {
	/**
	 * Register callback and define master client that will be used to get
	 * list of servers.
	 * 
	 * @param pCback
	 *            Callback
	 * @param pMaster
	 *            Master
	 */
	public void Acquire(IServersScannerCallback pCback, IMasterClient pMaster);

	/**
	 * Change a result type
	 * 
	 * @param iResultType
	 *            Result type
	 */
	public void SwitchMode(int iResultType);

	/**
	 * Get updated servers list from the master
	 */
	public void UpdateServers();

	/**
	 * Refresh all servers info
	 */
	public void RefreshServers();

	/**
	 * Refresh specified server
	 */
	public void RefreshServer(INetServerInfo pServer);

	/**
	 * Filters changed, update server list with respect to new filters
	 */
	public void FiltersChanged();

	/**
	 * Sort servers list
	 * 
	 * @param iSort
	 *            Sort mode
	 */
	public void Sort(int iSort);

	/**
	 * Add server to or remove it from the favorites
	 * 
	 * @param pServer
	 *            Server to change favorites state
	 */
	public void AddRemoveFavorites(INetServerInfo pServer);

	/**
	 * Get mode
	 * 
	 * @return mode
	 */
	public int GetMode();
}
