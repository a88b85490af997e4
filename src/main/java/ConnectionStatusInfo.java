/**
 * Definition of one connection status component: from which status on it locks the player, and
 * the thresholds (warning, error, critical error) that a measured value is graded against.
 */
class ConnectionStatusInfo
{
	private int m_nMinLockPlayerStatus = ConnectionStatusManager._NO_LOCK_PLAYER;
	private int[] m_aStatusThresholds = null;

	/**
	 * A component that reports its status itself: the value is the status, so the thresholds
	 * grade each value as itself (0 ok, 1 warning, 2 error, 3 and above critical error).
	 */
	ConnectionStatusInfo(int nMinLockPlayerStatus)
	{
		// The component constants serve as thresholds, so a reported status is graded as itself.
		this(nMinLockPlayerStatus
			,ConnectionStatusManager._COMPONENT_WARNING
			,ConnectionStatusManager._COMPONENT_ERROR
			,ConnectionStatusManager._COMPONENT_CRITICAL_ERROR
			,ConnectionStatusManager._DISCONNECT_DELAY_TIME);
	}

	/**
	 * The disconnect delay is the one ConnectionStatusManager applies to every component
	 * (_DISCONNECT_DELAY_TIME).
	 */
	ConnectionStatusInfo(int nMinLockPlayerStatus, int nWarning, int nError, int nCriticalError, float fDisconnectDelay)
	{
		m_nMinLockPlayerStatus = nMinLockPlayerStatus;
		// The order is fixed: index 0 is warning, 1 is error and 2 is critical error.
		m_aStatusThresholds = new int[] { nWarning, nError, nCriticalError };
	}

	int GetMinLockPlayerStatus()
	{
		return m_nMinLockPlayerStatus;
	}

	int[] GetStatusThresholds()
	{
		// Returns the array itself, not a copy, so a caller that writes to it changes this
		// component's thresholds.
		return m_aStatusThresholds;
	}
}
