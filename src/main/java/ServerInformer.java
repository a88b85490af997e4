//---------------------------------------------------------------------------//
// Info from concrete server
//---------------------------------------------------------------------------//
public class ServerInformer extends FreeMessagerClient implements IServerInformer
{
	/**
	 * Seconds between resends of a full-info request; with the 30-second timeout below, 30 / 5 = 6
	 * periodic resends fit in one request besides the immediate send.
	 */
	static final float _REQUEST_FULL_INFO_PERIOD	= 5.0f;
	static final float _REQUEST_FULL_INFO_TIMEOUT	= 30.0f;

	int METHOD_SendRequestFullInfo 		= 0;
	int METHOD_RequestFullInfoTimeOut	= 0;

	ServerInformer()
	{
	}

	void OnCreate()
	{
		// Both timed methods are registered by name so their ids can be scheduled and disabled
		// later; the ids stay 0 until this runs.
		METHOD_SendRequestFullInfo		= RegisterCallMethod("SendRequestFullInfo");
		METHOD_RequestFullInfoTimeOut	= RegisterCallMethod("RequestFullInfoTimeOut");
		super.OnCreate();
	}

	void OnDestroy()
	{
		// Stopping any pending request disables both timers and drops the callback and address, so
		// no resend or timeout fires for a destroyed object.
		CancelRequestServerFullInfo();
		super.OnDestroy();
	}

	// DisableMethods() -> all bound methods should be disabled here
	void DisableAllWaitingMethods()
	{
		// Each override chains up to its base, so calling this from CancelRequestServerFullInfo
		// stops the timers of every level, including those a subclass registers.
		super.DisableAllWaitingMethods();
	    
		DisableCallMethod(METHOD_SendRequestFullInfo);
		DisableCallMethod(METHOD_RequestFullInfoTimeOut);
	}
	
	IServerInformerCallback m_cServerInformerCallback = null;
	NetAddress				m_cAddress = null;

	public void RequestServerFullInfo(
			NetAddress cAddress,
			IServerInformerCallback cCallback)
	{
		// Any earlier request is dropped first, so only one address and callback are tracked; the
		// replaced callback gets no timeout notice.
		CancelRequestServerFullInfo();

		m_cAddress = cAddress;
		m_cServerInformerCallback	= cCallback;
		// A repeating resend every 5 s and a one-shot 30 s timeout; a matching reply, a denial or
		// the timeout each end in CancelRequestServerFullInfo, which disables both.
		CallMethodEvery(METHOD_SendRequestFullInfo, _REQUEST_FULL_INFO_PERIOD);
		CallMethodIn(METHOD_RequestFullInfoTimeOut, _REQUEST_FULL_INFO_TIMEOUT);

		// and send right now
		SendRequestFullInfo();
	}

	void SendRequestFullInfo()
	{
		FreeMsgSendRequestServerFullInfo(m_cAddress);
	}

	/**
	 * Runs only when neither a reply nor a denial arrived within 30 s, because either would have
	 * disabled this timer.
	 */
	void RequestFullInfoTimeOut()
	{
		if (m_cServerInformerCallback != null)
	        m_cServerInformerCallback.ServerInformerCallback_ServerFullInfoTimeOut(); 
		CancelRequestServerFullInfo();
	}

	public void CancelRequestServerFullInfo()
	{
		DisableAllWaitingMethods();
		m_cServerInformerCallback = null;
	    m_cAddress                = null;
	}

	///////////////////////////////////////////////////////////////////////////////
	// free messages events
	///////////////////////////////////////////////////////////////////////////////

	synchronized void FreeMsgRecvServerFullInfo()
	{
		CrashLogInfo("[ServersInformer.FreeMsgRecvServerFullInfo]");

		NetAddress cAddress = FreeMessageGetAddress();
		// Replies from any address other than the one requested are discarded and leave the
		// pending request running.
		if (!cAddress.AddressEquals(m_cAddress))
		{
			FreeMessageCancel();
			return;
		}
		// A matching reply with no callback has nowhere to go, so it is dropped and the request
		// cleared.
		if (m_cServerInformerCallback == null)
		{
			FreeMessageCancel();
			CancelRequestServerFullInfo();
			return;
		}
	    
		INetServerFullInfo cServerFullInfo =
			m_cServerInformerCallback.ServerInformerCallback_CreateNewServerFullInfo();
	    
		// header value, skipped
		FreeMessageUnPackInt();
	    
		// The callback supplies the object and that object reads its own fields from this
		// messager, right after the skipped header int.
		cServerFullInfo.UnPackFreeMsg(this);
		FreeMessageEnd();

		m_cServerInformerCallback.ServerInformerCallback_ReceivedServerFullInfo(cServerFullInfo);

		// Cancelling after delivery stops the resend and timeout, so each request yields at most
		// one result.
		CancelRequestServerFullInfo();
	}
	
	synchronized void FreeMsgRecvServerFullInfoDanied()
	{
		CrashLogInfo("[ServersInformer.FreeMsgRecvServerFullInfoDanied]");

		NetAddress cAddress = FreeMessageGetAddress();
		if (!cAddress.AddressEquals(m_cAddress))
		{
			FreeMessageCancel();
			return;
		}
	    
		// The denial carries only the server's game version, which is passed to the callback with
		// reason -1.
		int nGameVersion = FreeMessageUnPackInt();
		FreeMessageEnd();
	    
		// no reason is sent, so it is always unknown
		int nReason = -1;
		if (m_cServerInformerCallback != null)
			m_cServerInformerCallback.ServerInformerCallback_ServerFullInfoDanied(nGameVersion, nReason); 
		
		CancelRequestServerFullInfo();
	}
}
