/**
 * Grades connection health for latency, packet loss and a time compensator: a value's grade is the
 * index of the first threshold in its component's ConnectionStatusInfo that it stays below, or the
 * threshold count if none. Update regrades one component and, on change, takes the worst grade in
 * a static array shared by all instances as the overall status. A changed overall status goes to
 * the callback, may lock or unlock the local player by per-component lock levels, and at critical
 * schedules a delayed disconnect that recovery cancels. Without a callback, lock, unlock and
 * disconnect retry on timers. Start polls the callback every second; Stop resets all grades to OK.
 */
public class ConnectionStatusManager extends GameObject implements IConnectionStatusManager
{
	
	static final float _REQUEST_UPDATE_TIME = 1.0f;

	static final int	_NO_LOCK_PLAYER = -1;

	static final int	_LOCK_PLAYER_AT_WARNING = 1;
	static final int	_LOCK_PLAYER_AT_ERROR = 2;

	static final int	_LATENCY = 0;
	static final int	_PACKET_LOSS = 1;
	static final int	_TIME_COMPENSATOR = 2;
	static final int	_COMPONENTS_CNT = 3;

	static final int	_COMPONENT_OK				= 0;
	static final int	_COMPONENT_WARNING			= 1;
	static final int	_COMPONENT_ERROR			= 2;
	static final int	_COMPONENT_CRITICAL_ERROR	= 3;
	static final int	_DISCONNECT_DELAY_TIME		= 10;
	

	IConnectionStatusManagerCallback m_cCallback;
	
	static final ConnectionStatusInfo[] sm_aComponenstDef = new ConnectionStatusInfo[] {
		new ConnectionStatusInfo(	// LATENCY
			 2
			,400, 700, 1000								// Latency ms: Warning [400;700 >, Error [700; 1000 >, Critical Err [1000; ...
			,10.0f
		)
		,new ConnectionStatusInfo(	// Packet Loss
			 2
			,10, 20, 40									// Warning [10;20>, Error [20;40>, Critical Err [40; ...
			,10.0f
		)
		,new ConnectionStatusInfo(					// Time compensator
			2 
		)
	};

	static final int[] m_aComponents = new int[_COMPONENTS_CNT];
	int m_nCurrentStatus = _COMPONENT_OK;
	private boolean m_bRunning = false;

	ConnectionStatusManager()
	{
		for (int i = 0; i < m_aComponents.length; i++)
		{
			m_aComponents[i] = _COMPONENT_OK;
		}
		m_nCurrentStatus = _COMPONENT_OK;
	}
	
	int METHOD_RequestUpdate = 0;
	int METHOD_LockPlayer = 0;
	int METHOD_UnLockPlayer = 0;
	int METHOD_Disconnect = 0;
	
	void OnCreate()
	{
		METHOD_RequestUpdate = RegisterCallMethod("RequestUpdate");
		METHOD_LockPlayer = RegisterCallMethod("LockPlayer");
		METHOD_UnLockPlayer = RegisterCallMethod("UnLockPlayer");
		METHOD_Disconnect = RegisterCallMethod("Disconnect");
	}

	void OnDestroy()
	{
		Acquire(null);
	}

	public void Acquire(IConnectionStatusManagerCallback cCallback)
	{
		m_cCallback = cCallback;
	}

	public void Start()
	{
		m_bRunning = true;
		CallMethodEvery(METHOD_RequestUpdate, _REQUEST_UPDATE_TIME);
	}


	void RequestUpdate()
	{
		if (m_cCallback != null) m_cCallback.ConnectionStatusManagerCallback_RequestUpdate(this);
	}

	public void Stop()
	{
		for ( int nComponent = 0; nComponent < m_aComponents.length; nComponent++ ) SetStatus( nComponent, _COMPONENT_OK );
		CheckIfMainStatusChanged();
		m_bRunning = false;
		DisableCallMethod(METHOD_RequestUpdate);
	}

	public void UpdateLatency(int nLatency)
	{
		Update(_LATENCY, nLatency);
	}

	public void UpdatePacketLoss(int nPacketLoss)
	{
		Update(_PACKET_LOSS, nPacketLoss);
	}

	public void TimeCompensatorOk()
	{
		Update(_TIME_COMPENSATOR, 0);
	}

	public void TimeCompensatorServerNotResponding()
	{
		Update(_TIME_COMPENSATOR, 1);
	}

	public void TimeCompensatorConnectionToServerLost()
	{
		Update(_TIME_COMPENSATOR, 3);
	}

	
	private void Update(int nComponent, int nValue)
	{
		int nStatus = CalcStatus(nComponent, nValue);		
		if( nStatus != GetStatus(nComponent) )
		{
			SetStatus(nComponent, nStatus);
			CheckIfMainStatusChanged();
		}
	}

	private void CheckIfMainStatusChanged()
	{
		if( UpdateCurrentStatus() )
		{
			UpdateHud();
			if (Session.sm_LocalPlayer != null && Session.sm_LocalPlayer.m_Being != null) UpdateLockPlayer();
			UpdateDisconnect();

		}
	}


	private int GetStatus(int nComponent)
	{
		return m_aComponents[nComponent];
	}

	private void SetStatus(int nComponent, int nStatus)
	{
		m_aComponents[nComponent] = nStatus;
	}

	private int CalcStatus(int nComponent, int nValue)
	{
		int nStatus;
		int [] aThresholds = sm_aComponenstDef[nComponent].GetStatusThresholds();
		for ( nStatus = _COMPONENT_OK; nStatus < aThresholds.length; nStatus++ )
		{
			if( nValue < aThresholds[nStatus] )
			{
				return nStatus;
			}
		}
		// if nValue is >= than the worst threshold
		return nStatus;
	}

	private boolean UpdateCurrentStatus()
	{
		int nStatus = _COMPONENT_OK;
		float fDisconnectDelayTime = -1;
		for ( int nComponent = 0; nComponent < m_aComponents.length; nComponent++ )
		{
			if( nStatus < m_aComponents[nComponent] )
			{
				nStatus = m_aComponents[nComponent];
			}
		}
		if( m_nCurrentStatus != nStatus )
		{
			m_nCurrentStatus = nStatus;
			return true;
		}
		return false;
	}


	private void UpdateHud()
	{
		if (m_cCallback != null) m_cCallback.ConnectionStatusManagerCallback_SetStatus(m_nCurrentStatus);
	}


	boolean m_bPlayerLocked = false;

	private void UpdateLockPlayer()
	{
		boolean bPlayerLocked = false;

		for ( int nComponent = 0; nComponent < m_aComponents.length; nComponent++ )
		{
			if (
					(sm_aComponenstDef[nComponent].GetMinLockPlayerStatus() != _NO_LOCK_PLAYER)
				&&	(sm_aComponenstDef[nComponent].GetMinLockPlayerStatus() <= m_aComponents[nComponent])
				)
				{
					bPlayerLocked = true;
					break;
				}
		}

		if(m_bPlayerLocked != bPlayerLocked)
		{
			m_bPlayerLocked = bPlayerLocked;
			if(m_bPlayerLocked) LockPlayer();
			else UnLockPlayer();
		}

	}

	void LockPlayer()
	{
		DisableCallMethod(METHOD_LockPlayer);
		DisableCallMethod(METHOD_UnLockPlayer);
		if (m_cCallback != null)
		{
			m_cCallback.ConnectionStatusManagerCallback_LockPlayer(true);
		}
		else CallMethodIn(METHOD_LockPlayer, 0.5f);
	}
	
	void UnLockPlayer()
	{
		DisableCallMethod(METHOD_LockPlayer);
		DisableCallMethod(METHOD_UnLockPlayer);
		if (m_cCallback != null)
		{
			m_cCallback.ConnectionStatusManagerCallback_LockPlayer(false);
		}
		else CallMethodIn(METHOD_UnLockPlayer, 0.5f);
	}

	private void UpdateDisconnect()
	{
		if( m_nCurrentStatus >= _COMPONENT_CRITICAL_ERROR )
		{
			ScheduleDisconnect();
		}
		else
		{
			CancelDisconnect();
		}
	}

	void ScheduleDisconnect()
	{
		CallMethodIn(METHOD_Disconnect, _DISCONNECT_DELAY_TIME);
	}

	void Disconnect()
	{
		DisableCallMethod(METHOD_Disconnect);
		if (m_cCallback != null)
		{
			m_cCallback.ConnectionStatusManagerCallback_Disconnect();
		}
		else CallMethodIn(METHOD_Disconnect, 0.1f);
	}

	void CancelDisconnect()
	{
		DisableCallMethod(METHOD_Disconnect);
	}

}
