/**
 * Drives one client attempt to join a server. JoinServer creates the client host and sends the
 * join, then polls the connecting status every 0.25 s and, when the timeout is above zero (90 s by
 * default), schedules a timeout. Status 1 is reported on every poll. Approval, rejection, timeout
 * or CancelJoin end the attempt through Stop, which cancels both timers and drops the callback;
 * every ending except approval also deletes the client.
 */
public class NetConnector extends GameObject implements INetConnector
{
	static final float _CHECK_CONNECTING_STATUS_PERIOD=0.25f;
	static final float _CONNECTING_TIME_OUT=90;

	INetConnectorCallback m_cCallback=null;

	int METHOD_CheckConnectingStatus=0;
	int METHOD_ConnectingTimedOut=0;

	/**
	 * JoinServer's timers use these registered ids, so OnCreate must have run first.
	 */
	void OnCreate()
	{
		METHOD_CheckConnectingStatus=RegisterCallMethod("CheckConnectingStatus");
		METHOD_ConnectingTimedOut=RegisterCallMethod("ConnectingTimedOut");
	}

	float m_fConnectingTimeOut=_CONNECTING_TIME_OUT;

	public void SetConnectingTimeOut(float fTime)
	{
		m_fConnectingTimeOut=fTime;
	}

	public void JoinServer(String sHostAddr, int nPort, String sCurrentMapName, String sPassword, int nQueryId, int nQueryResult, INetConnectorCallback cCallback)
	{
		CrashLogInfo("[NetConnector.JoinServer] Initializing client host...");
		// Zero means no host was created; JoinServer then returns before any callback or timer is
		// set.
		int nResult=InitClientHost(sHostAddr,nPort);
		if(nResult!=0)
		{
			CrashLogInfo(" done.\n");
		}
		else // failed to create the client host
		{
			CrashLogInfo(" failed.\n");
			return;
		}
		CrashLogInfo("[NetConnector.JoinServer] Joining server... ");
		Join(sCurrentMapName,sPassword,nQueryId,nQueryResult);
		m_cCallback=cCallback;
		CallMethodEvery(METHOD_CheckConnectingStatus,_CHECK_CONNECTING_STATUS_PERIOD);
		if(m_fConnectingTimeOut>0)
		{
			CallMethodIn(METHOD_ConnectingTimedOut,m_fConnectingTimeOut);
		}
		// Immediate first poll, so a settled status needs no 0.25 s wait; m_cCallback must be set
		// before this call.
		CheckConnectingStatus();
	}

	void CheckConnectingStatus()
	{
		int nStatus=GetConnectingStatus();
		switch(nStatus)
		{
		case 1:
			{
				CrashLogInfo(".");
				m_cCallback.ConnectorCallback_OnConnecting();
			}
			break;

		case 2:
			{
				CrashLogInfo(" done\n");
				m_cCallback.ConnectorCallback_OnApproved();
				Stop();
			}
			break;

		default:
			{
				CrashLogError(" cannot join "+(new EConnectingStatus(nStatus)).toString()+"\n");
				m_cCallback.ConnectorCallback_OnRejected(nStatus);
				Stop();
				DelClient();
			}
		}
	}
	void ConnectingTimedOut()
	{
		CrashLogError(" timed out\n");
		m_cCallback.ConnectorCallback_OnTimeOut();
		Stop();
		DelClient();
	}

	public void CancelJoin()
	{
		Stop();
		DelClient();
	}

	void Stop()
	{
		DisableAllWaitingMethod();
		m_cCallback=null;
	}

	void DisableAllWaitingMethod()
	{
		DisableCallMethod(METHOD_CheckConnectingStatus);
		DisableCallMethod(METHOD_ConnectingTimedOut);
	}

	void DelClient()
	{
		DeleteClient();
	}
}
