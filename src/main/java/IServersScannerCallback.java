/**
 * UI side of the server scanner. The scanner drives the list through these calls and asks back for
 * the filters, the current selection and the scroll position, so it can keep them in place across
 * list rebuilds.
 */
public interface IServersScannerCallback
	extends IServerInformerCallback {
	/**
	 * Clear servers list before creating brand new one.
	 */
	public void SrvScnCallback_ClearServerList();

	/**
	 * Add server to the list.
	 */
	public void SrvScnCallback_AddServerToList(INetServerInfo pServerInfo);

	/**
	 * Remove server from the list.
	 */
	public void SrvScnCallback_RemoveServerFromList(INetServerInfo pServerInfo);

	/**
	 * Refresh server's info
	 */
	public void SrvScnCallback_RefreshServerOnList(
		INetServerInfo	pOldVer,
		INetServerInfo	pNewVer
	);

	/**
	 * Scanner state callback.
	 */
	public void SrvScnCallback_ScannerState(int iState,String sResourceString);
	
	/**
	 * Set servers sort mode.
	 */
	public void SrvScnCallback_SetServersSortMode(int iSortMode);
	
	/**
	 * Set if servers list should be sorted
	 */
	public void SrvScnCallback_SetServersSort(boolean bSort);
	
	/**
	 * Check if filters are enabled
	 */
	public boolean SrvScnCallback_AreFiltersEnabled();
	
	/**
	 * Check if server is allowed by filters.
	 */
	public boolean SrvScnCallback_IsServerAllowedByFilters(INetServerInfo pServer);

	/**
	 * Get selected server.
	 */
	public INetServerInfo SrvScnCallback_GetSelectedServer();

	/**
	 * Restore old selection.
	 */
	public void SrvScnCallback_RestoreSelection(INetServerInfo	pSelection);
	
	/**
	 * Check if selection is needed.
	 */
	public void SrvScnCallback_CheckIsSelectionNeeded(INetServerInfo	pSelection);
	
	/**
	 * Remember current selection
	 */
	public void SrvScnCallback_RememberSelection();
	
	/**
	 * Restore last selection
	 */
	public void SrvScnCallback_RestoreLastSelection();
	
	/**
	 * Get index of first visible element from list
	 */
	public int SrvScnCallback_GetFirstVisibleFromList();

	/**
	 * Set index of first visible element from list
	 */
	public void SrvScnCallback_SetFirstVisibleOnList(int iIndex);
	
	/**
	 * Get current profile dir
	 */
	public String SrvScnCallback_GetCurrentProfileDir();
	
	/**
	 * Adds fake server
	 */
	public INetServerInfo SrvScnCallback_CheatAddServer();
}
