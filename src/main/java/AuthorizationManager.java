/**
 * Answers join data requests for a server by free message. A request is refused when joining is
 * disabled. On an Internet server the master client is asked to check the client's activity, and a
 * CheckAuthorization poll runs every second: active clients get join data, inactive ones get a not
 * authorized reply, and the poll stops once the master client's list is empty. Other servers reply
 * straight away. Each join data message carries a newly composed authorization query, which is
 * stored so ValidateAuthorizationQuery can check the result later returned for it. Acquire must
 * supply the callback and the master client first.
 */
public class AuthorizationManager extends FreeMessagerServer {

	AuthorizationManager() {
		
	}
	
	AuthorizationQueryManager m_cAuthQueryManager = new AuthorizationQueryManager();

	int METHOD_CheckAuthorization = 0;
	
	void OnCreate() {
		// The returned ID is what CallMethodEvery and DisableCallMethod use for the poll.
		METHOD_CheckAuthorization = RegisterCallMethod("CheckAuthorization");
		super.OnCreate();
	}

	IAuthorizationManagerCallback m_cAuthMngrCallback = null;
	IMasterClient m_cMasterClient = null;
	
	public void Acquire(IAuthorizationManagerCallback cCallback, IMasterClient cMasterClient) {
		m_cAuthMngrCallback = cCallback;
		m_cMasterClient = cMasterClient;
	    super.Acquire(cCallback);
    }

	void DisableAllWaitingMethods() {
		super.DisableAllWaitingMethods();
		DisableCallMethod(METHOD_CheckAuthorization);
	}

	public boolean ValidateAuthorizationQuery(int nId, int nResult) {
		return m_cAuthQueryManager.ValidateResult(nId, nResult);
	}
	
	synchronized void FreeMsgRecvRequestJoinData() {
		// Fields are read in order: address, client ID, server ID; FreeMessageEnd closes the
		// message before any reply.
		NetAddress cAddress = FreeMessageGetAddress();
		int nId = FreeMessageUnPackInt();
		int nServerId = FreeMessageUnPackInt();
		FreeMessageEnd();

		LogFreeMessager(new StringBuffer().append(" RECV REQUEST_JOIN_DATA from ").append(cAddress).append("\n").toString());
		
		int nServerState = GetServerState();
		if(!EServerState.IsJoiningEnabled(nServerState)) {
			FreeMsgSendCannotJoin(cAddress);
			return;
		}
		
		INetServerInfo cServerInfo = m_cFreeMessagerServerCallback.FreeMsgrServerCallback_GetCurrentServerInfo();
		if(cServerInfo == null) {
			
		}
		else if(cServerInfo.IsInternet()) {
			if(m_cMasterClient == null) {
				CrashLogError("AuthorizationManager.FreeMsgRecvRequestJoinData m_cMasterClient == null\n");
				FreeMsgSendClientNotAuthorized(cAddress);
				return;
			}
			m_cMasterClient.CheckClientActivity(nId, nServerId, m_cFreeMessagerCallback.FreeMsgrCallback_GetCurrentGameForMS(), new ActivityCheckWaiter(cAddress, nId, nServerId));
			
			// The poll is started only once; the direct call handles answers that are already
			// available.
			if(!m_bCheckAuthorizationOn) {
				m_bCheckAuthorizationOn = true;
				CallMethodEvery(METHOD_CheckAuthorization, 1.0f);
				CheckAuthorization();
			}
		}
		else {
			// With bCheatJoinData set, a refusal replaces the join data, and with bLockJoinData
			// also set no reply is sent.
			if(bCheatJoinData) {
				if(bLockJoinData) {
					LogFreeMessager("LockJoinData DO NOTHING\n");
				}
				else {
					LogFreeMessager("CheatJoinData SEND CannotJoin\n");
					FreeMsgSendCannotJoin(cAddress);
				}
			}
			else {
				FreeMsgSendJoinData(cAddress);
			}
		}
	}
	
	boolean m_bCheckAuthorizationOn = false;
	boolean bCheatJoinData = false;
	boolean bLockJoinData = false;
	
	void CheckAuthorization() {
		if(m_cMasterClient == null) {
			CrashLogError("AuthorizationManager.CheckAuthorization() m_cMasterClient == null\n");
			DisableCallMethod(METHOD_CheckAuthorization);
			return;
		}
		LogFreeMessager("CheckAuthorization()\n");
		
		ActivityCheckWaiter cWaiter;
		
		// Empties the master client's active list, then its inactive list, so each checked client
		// gets one reply.
		while((cWaiter = (ActivityCheckWaiter) m_cMasterClient.GetActiveClient()) != null) {
			if(bCheatJoinData) {
				LogFreeMessager(new StringBuffer().append("ActiveClient ").append(cWaiter).append("\n").toString());
				if(bLockJoinData) {
					LogFreeMessager("LockJoinData DO NOTHING\n");
				}
				else {
					LogFreeMessager("CheatJoinData SEND NotAuthorized\n");
					FreeMsgSendClientNotAuthorized(cWaiter);
				}
				continue;
			}
			LogFreeMessager(new StringBuffer().append("ActiveClient SEND JoinData to ").append(cWaiter).append("\n").toString());
			FreeMsgSendJoinData(cWaiter);
		}
		while((cWaiter = (ActivityCheckWaiter) m_cMasterClient.GetInactiveClient()) != null) {
			LogFreeMessager(new StringBuffer().append("InactiveClient SEND NotAuthorized to ").append(cWaiter).append("\n").toString());
			FreeMsgSendClientNotAuthorized(cWaiter);
		}
		
		// The poll stops itself when no checks are pending, so the next Internet request starts it
		// again.
		if(m_cMasterClient.IsListEmpty()) {
			m_bCheckAuthorizationOn = false;
			DisableCallMethod(METHOD_CheckAuthorization);
			LogFreeMessager("CheckAuthorization() finished\n");
		}
	}
	
	
	void FreeMsgSendJoinData(NetAddress cAddress) {
		if(m_cAuthMngrCallback == null) {
			CrashLogError("AuthorizationManager.FreeMsgSendJoinData m_cAuthMngrCallback == null");
			return;
		}
		
		INetServerJoinData cJoinData = m_cAuthMngrCallback.AuthorizationMngrCallback_CreateNewServerJoinData();
		IAuthorizationQuery cAuthQuery = m_cAuthMngrCallback.AuthorizationMngrCallback_CreateNewAuthorizationQuery();
		
		// The query is composed before packing, but Calculate runs only after sending, and the
		// result is then stored for ValidateAuthorizationQuery.
		cAuthQuery.Compose();
		
		FreeMessageNew(21);
		cJoinData.PackFreeMsg(AuthorizationManager.this);
		cAuthQuery.PackFreeMsg(AuthorizationManager.this);
		FreeMessageSend(EFreeMsgType._HOST, cAddress);

		cAuthQuery.Calculate();
		m_cAuthQueryManager.Store(cAuthQuery);
	}
	
	void FreeMsgSendClientNotAuthorized(NetAddress cAddress) {
		LogFreeMessager(new StringBuffer().append("SEND _JOIN_DATA_DANIED_NOT_AUTHORIZED to ").append(cAddress).append("\n").toString());
		FreeMessageNew(22);
		FreeMessageSend(EFreeMsgType._HOST, cAddress);
	}
	
	void FreeMsgSendCannotJoin(NetAddress cAddress) {
		LogFreeMessager(new StringBuffer().append("SEND _JOIN_DATA_DANIED_CANNOT_JOIN to ").append(cAddress).append("\n").toString());
		FreeMessageNew(23);
		// The refusal also tells the client whether the game is over.
		FreeMessagePackBoolean(EServerState.IsGameOver(GetServerState()));
		FreeMessageSend(EFreeMsgType._HOST, cAddress);
	}
	
}
