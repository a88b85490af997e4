/**
 * Answers discovery and server-info requests for the server side: OnFreeMessage dispatches on the
 * message id, and each handler unpacks the request, ends the message, then replies to the sender's
 * address. Replies for ids 10 and 30 read from the callback stored by Acquire, which OnDestroy
 * clears, so Acquire must run before those requests arrive.
 */
public abstract class FreeMessagerServer extends FreeMessager
{
	FreeMessagerServer()
	{
		m_nLogMode = 1;
	}

	@Override void OnDestroy()
	{
		// release post-object stuff
		m_cFreeMessagerServerCallback = null;
		super.OnDestroy();
	}

	IFreeMessagerServerCallback m_cFreeMessagerServerCallback = null;

	public void Acquire(IFreeMessagerServerCallback cCallback)
	{
		m_cFreeMessagerServerCallback = cCallback;
		super.Acquire(cCallback);
	}

	////////////////////////////
	// Data Recv logic
	////////////////////////////

	@Override public void OnFreeMessage()
	{
		// While disabled, every message is dropped, including ids the base class would handle.
		if(!m_bEnabled)
			return;

		int nMessageId = FreeMessageGetId();
		switch(nMessageId)
		{
		case 0:
			FreeMsgRecvFindServer();
			break;
		case 10:
			FreeMsgRecvRequestServerParams();
			break;
		case 20:
			FreeMsgRecvRequestJoinData();
			break;
		case 30:
			FreeMsgRecvRequestServerFullInfo();
			break;

		// Ids other than 0, 10, 20 and 30 fall through to the base class handler.
		default:
			super.OnFreeMessage();
		}
	}


	synchronized void FreeMsgRecvFindServer()
	{
		NetAddress cAddress = FreeMessageGetAddress();
		// The first int is read and discarded so that the next read yields the server type.
		FreeMessageUnPackInt();
		int nServerType = FreeMessageUnPackInt();
		FreeMessageEnd();

		FreeMsgSendIAmServer(cAddress, nServerType);
	}

	synchronized void FreeMsgSendIAmServer(NetAddress cAddress, int nServerType)
	{
		// Reply ids are the request id plus one: 0 gets 1, 10 gets 11, 30 gets 31.
		FreeMessageNew(1);
		FreeMessagePackInt(nServerType);
		FreeMessageSend(EFreeMsgType._HOST, cAddress);
	}

	synchronized void FreeMsgRecvRequestServerParams()
	{
		NetAddress cAddress = FreeMessageGetAddress();
		int nGameVersion = FreeMessageUnPackInt();
		int nServerType = FreeMessageUnPackInt();
		float fSendTime = FreeMessageUnPackFloat();
		FreeMessageEnd();

		FreeMsgSendServerParams(cAddress, nServerType, fSendTime, nGameVersion);
	}

	synchronized void FreeMsgSendServerParams(NetAddress cAddress, int nServerType, float fSendTime, int nGameVersion)
	{
		INetServerInfo cServerInfo = m_cFreeMessagerServerCallback.FreeMsgrServerCallback_GetCurrentServerInfo();

		FreeMessageNew(11);
		// Packs this server's version, not the requester's nGameVersion.
		FreeMessagePackInt(GetCurrentGameVersion());
		FreeMessagePackInt(nServerType);
		// The sender's send time is echoed back unchanged.
		FreeMessagePackFloat(fSendTime);
		cServerInfo.PackFreeMsg(this);
		FreeMessageSend(EFreeMsgType._HOST, cAddress);
	}

	synchronized void FreeMsgRecvRequestJoinData()
	{
		// Join-data requests are discarded without a reply.
		FreeMessageCancel();
	}


	synchronized void FreeMsgRecvRequestServerFullInfo()
	{

		NetAddress cAddress = FreeMessageGetAddress();
		int nGameVersion = FreeMessageUnPackInt();
		FreeMessageEnd();

		FreeMsgSendServerFullInfo(cAddress, nGameVersion);

	}

	synchronized void FreeMsgSendServerFullInfo(NetAddress cAddress, int nGameVersion)
	{
		FreeMessageNew(31);
		FreeMessagePackInt(GetCurrentGameVersion());
		INetServerFullInfo cServerFullInfo = m_cFreeMessagerServerCallback.FreeMsgrServerCallback_GetCurrentServerFullInfo();
		cServerFullInfo.PackFreeMsg(this);
		FreeMessageSend(EFreeMsgType._HOST, cAddress);
	}
}
