/**
 * Client side of the free-message protocol. FreeMsgSendFindServer broadcasts a search with id 0,
 * and each server answer with id 1 triggers a direct parameter request with id 10 that carries the
 * local send time. The parameter reply, id 11, is unpacked into a server info object, and the
 * latency worked out from the echoed time is set on it before it is passed to
 * OnReceivedServerParams. OnFreeMessage dispatches incoming ids only while enabled; join and
 * full-info replies are cancelled unread. A client callback must be acquired first, because it
 * supplies the default port and new server info objects.
 */
public abstract class FreeMessagerClient extends FreeMessager implements IFreeMessagerClient
{
	FreeMessagerClient()
	{
		// Client messages are logged to the crash log by default.
		m_nLogMode = _LOG_MODE_CRASHLOG;
	}

	void OnDestroy()
	{
		// Clears the client callback before the base class disables the messager and clears its
		// own callback.
		m_cFreeMessagerClientCallback = null;
		super.OnDestroy();
	}


	///////////////////////////////
	// Acquiring callback
	///////////////////////////////
	IFreeMessagerClientCallback m_cFreeMessagerClientCallback = null;
	public void Acquire(IFreeMessagerClientCallback cCallback)
	{
		m_cFreeMessagerClientCallback = cCallback;
		if (m_cFreeMessagerClientCallback == null)
		{
			boolean bStop = false;
			bStop = true;
		}
		// The same object also becomes the base callback, so GetCurrentGameVersion is answered
		// through it.
		super.Acquire(cCallback);
	}

	///////////////////////////////
	// Normal routine
	///////////////////////////////
	public synchronized void OnFreeMessage()
	{
		// Messages that arrive while disabled are left neither read nor ended.
		if (!m_bEnabled) return;

		int nMessageId = FreeMessageGetId();
		switch (nMessageId)
		{
			case 1: 	FreeMsgRecvIAmServer(); 					break;
			case 11: 	FreeMsgRecvServerParams(); 					break;
			case 21: 	FreeMsgRecvJoinData(); 						break;
			case 22: 	FreeMsgRecvJoinDataDaniedNotAuthorized(); 	break;
			case 23: 	FreeMsgRecvJoinDataDaniedCannotJoin(); 		break;
			case 31: 	FreeMsgRecvServerFullInfo(); 				break;
			case 32: 	FreeMsgRecvServerFullInfoDanied(); 			break;

			// Unknown ids fall through to the base class, which logs them and ends them.
			default: super.OnFreeMessage();
		}
	}



	////////////////////////////////////////////////
	// Search server(s)

	synchronized void FreeMsgSendFindServer(int nServerType)
	{
	    // Packet layout: id 0, game version, server type, broadcast on the port supplied by the
	    // client callback.
	    FreeMessageNew(0);
	    FreeMessagePackInt(GetCurrentGameVersion());
	    FreeMessagePackInt(nServerType);

	    FreeMessageSend(EFreeMsgType._BROADCAST, "", GetDefaultGamePort());
	}

	synchronized void FreeMsgRecvIAmServer()
	{
	    NetAddress cAddress = FreeMessageGetAddress();

	    // unpacking message:
		int nServerType = FreeMessageUnPackInt();
	    // The incoming message is ended before FreeMessageNew starts the reply.
	    FreeMessageEnd();

	    // sending reply right there:
	    FreeMsgSendRequestServerParams(cAddress, nServerType);
	}

	// received _I_SERVER
	synchronized void FreeMsgSendRequestServerParams(NetAddress cAddress, int nServerType)
	{
	    // Request layout: id 10, version, server type, then the local absolute time, which the
	    // server is expected to echo back.
	    FreeMessageNew(10);
	    FreeMessagePackInt(GetCurrentGameVersion());

	    FreeMessagePackInt(nServerType);

		// for automatic latency computation
		FreeMessagePackFloat(GetAbsoluteTime());

	    // Sent directly to the address the server answered from.
	    FreeMessageSend(EFreeMsgType._HOST, cAddress);
	}

	// received _REQUEST_SERVER_PARAMS
	synchronized void FreeMsgRecvServerParams()
	{
		// The time is taken before unpacking, so the latency covers arrival rather than
		// processing.
		float fTimeNow = GetAbsoluteTime();
		// Requires an acquired client callback; it supplies the empty info object filled below.
		INetServerInfo cServerInfo = m_cFreeMessagerClientCallback.FreeMsgrClientCallback_CreateNewServerInfo();

	    // unpacking message:
		FreeMessageUnPackInt(); // version
		int nServerType = FreeMessageUnPackInt();

		// for automatic latency computation
		float fSendTime = FreeMessageUnPackFloat();
		// Example: sent at 12.30 s and received at 12.42 s gives 0.12 * 1000 = 120 ms; the cast
		// truncates toward zero.
		int nLatency = (int)((fTimeNow - fSendTime)*1000);


		// The info object reads the remaining fields from this messager, so its unpacking order
		// must match the sender's packing after the time field.
		cServerInfo.UnPackFreeMsg(this);

		// The message is ended only after the info object has finished unpacking.
		FreeMessageEnd();

		cServerInfo.SetLatency(nLatency);
		OnReceivedServerParams(nServerType, cServerInfo);
	}

	/**
	 * Empty hook, called once per parameter reply.
	 */
	void OnReceivedServerParams(int nServerType, INetServerInfo cServerInfo)
	{
	}


	////////////////////////////////////////////////
	// Join server(s)

	// received _REQUEST_JOIN_DATA
	synchronized void FreeMsgRecvJoinData()
	{
	    FreeMessageCancel(); // don't call FreeMessageEnd() when not reading message!
	}

	// received _REQUEST_JOIN_DATA_DANIED_NOT_AUTHORIZED
	synchronized void FreeMsgRecvJoinDataDaniedNotAuthorized()
	{
	    FreeMessageCancel(); // don't call FreeMessageEnd() when not reading message!
	}

	// received _REQUEST_JOIN_DATA_DANIED_CANNOT_JOIN
	synchronized void FreeMsgRecvJoinDataDaniedCannotJoin()
	{
	    FreeMessageCancel(); // don't call FreeMessageEnd() when not reading message!
	}



	////////////////////////////////////////////////
	// Request Full Server Info
	void FreeMsgSendRequestServerFullInfo(NetAddress cAddress)
	{
	    // Request layout: id 30 and version only, sent to the host and port taken from the
	    // address; unlike the other senders this method is not synchronized.
	    FreeMessageNew(30);
	    FreeMessagePackInt(GetCurrentGameVersion());
	    FreeMessageSend(EFreeMsgType._HOST, cAddress.GetHostAddr(), cAddress.GetPort());
	}

	// received _REQUEST_FULL_SERVER_INFO
	synchronized void FreeMsgRecvServerFullInfo()
	{
	    FreeMessageCancel(); // don't call FreeMessageEnd() when not reading message!
	}

	// received _REQUEST_FULL_SERVER_INFO_DANIED
	synchronized void FreeMsgRecvServerFullInfoDanied()
	{
	    FreeMessageCancel(); // don't call FreeMessageEnd() when not reading message!
	}


	int GetDefaultGamePort()
	{
		// Has no fallback port; a client callback must already be acquired.
		return m_cFreeMessagerClientCallback.FreeMsgrClientCallback_GetDefaultGamePort();
	}


}
