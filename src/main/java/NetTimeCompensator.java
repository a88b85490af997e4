/**
 * Drives the inherited time compensation from server reachability and reports state changes to a
 * callback. Acquire stores the callback. Start then pings through the callback every 1.05, and 10
 * later DelayedStart turns compensation on and begins a self-rescheduling CheckServerResponding
 * loop. That loop switches compensation off when the server stops responding, schedules it back on
 * 10 after it responds again, and reports connection loss once silence reaches the configured
 * limit. Stop cancels the scheduled methods and turns compensation off.
 */
public class NetTimeCompensator extends GameObject implements INetTimeCompensator
{
	static final float	_CHECK_SERVER_RESPONDING_TIME_IF_YES = 5.0f;
	static final float	_CHECK_SERVER_RESPONDING_TIME_IF_NO = 0.5f;
	static final float	_NOT_RESPONDING_TIME_TO_CONNECTION_LOST = 30.0f;
	float				m_fNotRespondingTimeToConnetionLost = _NOT_RESPONDING_TIME_TO_CONNECTION_LOST;
	
	public void SetNotRespondingTimeToConnetionLost( float fTime ) { m_fNotRespondingTimeToConnetionLost = fTime; }
	
	INetTimeCompensatorCallback m_cICallback = null;

	/**
	 * A null callback keeps the method ids registered by OnCreate; a non-null one registers them
	 * again.
	 */
	public void Acquire( INetTimeCompensatorCallback cICallback )
	{
		m_cICallback = cICallback;
		if( m_cICallback != null ) RegisterCallMethod();
	}
	void RegisterCallMethod()
	{
		METHOD_Start				= RegisterCallMethod( "Start" );
		METHOD_DelayedStart			= RegisterCallMethod( "DelayedStart" );
		METHOD_SendServerPing		= RegisterCallMethod( "SendServerPing" );
		METHOD_CheckServerResponding= RegisterCallMethod( "CheckServerResponding" );
		METHOD_StartCompensingTime	= RegisterCallMethod( "StartCompensingTime" );
	}
	/**
	 * These ids are returned by registration and stay 0 until RegisterCallMethod runs, which
	 * OnCreate does.
	 */
	int		METHOD_Start				= 0;
	int		METHOD_DelayedStart			= 0;
	int		METHOD_SendServerPing		= 0;
	int		METHOD_CheckServerResponding= 0;
	int		METHOD_StartCompensingTime	= 0;
	
	public void OnCreate()
	{
		RegisterCallMethod();
	}
	public void OnDestroy()
	{
		m_cICallback = null;
	}

	public void Start()
	{
		CallMethodEvery( METHOD_SendServerPing, 1.05f );
		CallMethodIn( METHOD_DelayedStart, 10.0f );
		LogR( "TimeCompensator START\n" );
	}
	public void StartIn( float fTime )
	{
		CallMethodIn( METHOD_Start, fTime );
		LogR( new StringBuffer( "TimeCompensator START in ").append( fTime ).append( "\n" ).toString() );
	}
	public void Stop()
	{
		LogR( "TimeCompensator STOP\n" );
		StopCompensingTime();
		DisableCallMethod( METHOD_DelayedStart );
		DisableCallMethod( METHOD_CheckServerResponding );
		DisableCallMethod( METHOD_SendServerPing );
		// Stop ends by reporting OK to the callback.
		if( m_cICallback != null ) m_cICallback.TimeCompensatorCallback_OnOk();
	}
	void DelayedStart()
	{
		StartCompensingTime();
		m_fLastServerRespondedTime = GetTime();
		CheckServerResponding();
	}

	boolean m_bLastServerResponded = true;
	boolean m_bCompensingTime = false;
	float	m_fLastServerRespondedTime = 0.0f;
	static final float _MAX_TIME_DIFFERENCE = 0.2f;
	/**
	 * The flag makes repeated calls harmless: the base start runs only when the flag goes from
	 * false to true, and StopCompensingTime mirrors this.
	 */
	void StartCompensingTime()
	{
		if( m_bCompensingTime == false )
		{
			m_bCompensingTime = true;
			super.StartCompensingTime();
		}
	}
	void StopCompensingTime()
	{
		//call method to start compensating time must be disabled 
		//when compensating time is stopped
		DisableCallMethod( METHOD_StartCompensingTime );
		if( m_bCompensingTime )
		{
			m_bCompensingTime = false;
			super.StopCompensingTime();
		}
	}

	void CheckServerResponding()
	{
		// Rescheduling interval: 5 while the server keeps responding, 2.5 on the check where it
		// comes back, and 0.5 while it is silent.
		float fCheckServerRespondingTime =
			NetTimeCompensator._CHECK_SERVER_RESPONDING_TIME_IF_YES;
		if( IsServerResponding() )
		{
			m_fLastServerRespondedTime = GetTime();
			if( m_bLastServerResponded == false )
			{
				//server responds after not responding so
				//notify callback
				//and check again soon
				if( m_cICallback != null ) m_cICallback.TimeCompensatorCallback_OnOk();
				fCheckServerRespondingTime = NetTimeCompensator._CHECK_SERVER_RESPONDING_TIME_IF_YES*0.5f;
				CallMethodIn( METHOD_StartCompensingTime, 10.0f );
				m_bLastServerResponded = true;
			}
			else
			{
				//server responded before and is still responding
				//nothing to do
			}
		}
		else
		{
			//server is not responding
			if( m_bLastServerResponded )
			{
				//just stopped responding
				//notify callback
				if( m_cICallback != null ) m_cICallback.TimeCompensatorCallback_OnNotResponding();
				StopCompensingTime();
				m_bLastServerResponded = false;
			}
			else
			{
				//was not responing since last check
				//check if not responding too long, then we assume
				//connection with server is lost
				float fDelta = GetTime() - m_fLastServerRespondedTime;
				// Example: with the last response at 100 and the default limit of 30, checks every
				// 0.5 fire OnConnectionLost at 130 and again on each later silent check, since
				// nothing here clears that state.
				if( fDelta >= m_fNotRespondingTimeToConnetionLost )
				{
					if( m_cICallback != null ) m_cICallback.TimeCompensatorCallback_OnConnectionLost();
				}
			}
			//check more often
			fCheckServerRespondingTime = NetTimeCompensator._CHECK_SERVER_RESPONDING_TIME_IF_NO;
		}
		CallMethodIn( METHOD_CheckServerResponding, fCheckServerRespondingTime );
	}
	void SendServerPing()
	{
		if( m_cICallback != null ) m_cICallback.TimeCompensatorCallback_SendServerPing();
	}


	/**
	 * Returns "false" or, while compensating, "true Time: x LastTime(): y".
	 */
	String GetInfo()
	{
		boolean bIsCompensing = IsCompensingTime();
		String sRet = new StringBuffer().append( bIsCompensing ).toString();

		if( bIsCompensing )
		{
			sRet = new StringBuffer( sRet ).append( " Time: " ).append( GetTimeToCompense() ).append( " LastTime(): " ).append( GetLastTimeToCompense() ).toString();
		}
		return sRet;
	}

	/**
	 * Counts as synchronized when the time left to compensate is at most 0.2, so zero also counts.
	 */
	public boolean IsTimeSynchronized()
	{
		if( GetTimeToCompense() <= _MAX_TIME_DIFFERENCE )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
