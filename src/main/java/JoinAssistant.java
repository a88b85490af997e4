/**
 * Drives a client through joining a server as a numbered state machine kept in
 * m_cServerJoinAssistData. State 0 polls for server parameters, 1 starts authorization, 2 checks
 * the password, 3 verifies the server, 4 polls for join data, and 5 hands that data to the
 * callback. Each step ends with SetStateFinished and HandleState, which cancels all pending timed
 * calls before dispatching, so no step's retries or timeout outlive it. Network replies count only
 * while the state and server address match, and CloseUp nulls the state so later replies are
 * ignored.
 */
public class JoinAssistant extends FreeMessagerClient implements IJoinAssistant {
	static final float _REQUEST_SERVER_PARAMS_PERIOD = 5.0f;
	static final float _REQUEST_SERVER_PARAMS_TIMEOUT = 60.0f;
	static final float _REQUEST_SERVER_PARAMS_TIMEOUT_REJOIN = 90.0f;
	static final float _REQUEST_JOIN_DATA_PERIOD = 5.0f;
	static final float _REQUEST_JOIN_DATA_TIMEOUT = 60.0f;
	static final float _REQUEST_JOIN_DATA_TIMEOUT_REJOIN = 90.0f;

	/**
	 * Handles for methods run by name through CallMethodIn, CallMethodEvery and CallOnFrameEnd;
	 * each stays 0 until OnCreate registers it.
	 */
	int METHOD_HandleState = 0;
	int METHOD_SendRequestServerParams = 0;
	int METHOD_RequestServerParamsTimeOut = 0;
	int METHOD_SendRequestJoinData = 0;
	int METHOD_RequestJoinDataTimeOut = 0;
	int METHOD_JoinDataReceived = 0;

	JoinAssistant() {
	}

	@Override
	void OnCreate() {
		METHOD_HandleState = RegisterCallMethod("HandleState");
		METHOD_SendRequestServerParams = RegisterCallMethod("SendRequestServerParams");
		METHOD_RequestServerParamsTimeOut = RegisterCallMethod("RequestServerParamsTimeOut");
		METHOD_SendRequestJoinData = RegisterCallMethod("SendRequestJoinData");
		METHOD_RequestJoinDataTimeOut = RegisterCallMethod("RequestJoinDataTimeOut");
		METHOD_JoinDataReceived = RegisterCallMethod("JoinDataReceived");
		super.OnCreate();
	}

	@Override
	void OnDestroy() {
		m_cJoinAssistantCallback = null;
		super.OnDestroy();
	}

	IJoinAssistantCallback m_cJoinAssistantCallback = null;
	IMasterClient m_cMasterClient = null;

	public void Acquire(IJoinAssistantCallback cCallback, IMasterClient cMasterClient) {
		m_cJoinAssistantCallback = cCallback;
		m_cMasterClient = cMasterClient;
		super.Acquire(cCallback);
	}

	NetAddress cAddress = FreeMessageGetAddress();
	/**
	 * When true, both polling steps wait 90 instead of 60 before giving up.
	 */
	boolean m_bRejoinMode = false;

	public void SetRejoinMode(boolean bVal) {
		m_bRejoinMode = bVal;
	}

	public void StartJoin(NetAddress cAddress, String sPassword) {
		LogFreeMessager("JoinAssistant.StartJoin()\n");
		INetServerInfo cServerInfo = m_cFreeMessagerClientCallback.FreeMsgrClientCallback_CreateNewServerInfo();
		cServerInfo.SetAddress(cAddress);
		// Starting a join replaces any earlier join data and begins at state 0; the password is
		// kept for CheckPassword.
		m_cServerJoinAssistData = new ServerJoinAssistData(cServerInfo, sPassword);
		m_cServerJoinAssistData.SetState(0);
		HandleState();
	}

	public void CancelJoin() {
		LogFreeMessager("JoinAssistant.CancelJoin()\n");
		CloseUp();
	}

	/**
	 * Needs an active join, because ApplyPassword dereferences the join data. It marks step 2
	 * finished and continues, so it answers JoinAssistCallback_PasswordRequired.
	 */
	public void SetPassword(String sPassword) {
		LogFreeMessager("JoinAssistant.SetPassword\n");
		ApplyPassword(sPassword);
	}

	void DisableAllWaitingMethods() {
		super.DisableAllWaitingMethods();
		DisableCallMethod(METHOD_HandleState);
		DisableCallMethod(METHOD_SendRequestServerParams);
		DisableCallMethod(METHOD_RequestServerParamsTimeOut);
		DisableCallMethod(METHOD_SendRequestJoinData);
		DisableCallMethod(METHOD_RequestJoinDataTimeOut);
		DisableCallMethod(METHOD_JoinDataReceived);
	}

	ServerJoinAssistData m_cServerJoinAssistData = null;

	void HandleState() {
		if (m_cServerJoinAssistData != null) {
			// Cancelling first stops the previous step's resend loop and timeout, such as the
			// 5-period server request, from firing in a later state.
			DisableAllWaitingMethods();
			switch (m_cServerJoinAssistData.GetState()) {
			case 0:
				Enable();
				RequestServerParams();
				break;
			case 1:
				Disable();
				StartAuthorization();
				break;
			case 2:
				CheckPassword();
				break;
			case 3:
				VerifyServer();
				break;
			case 4:
				Enable();
				RequestJoinData();
				break;
			case 5:
				Disable();
				PerformJoin();
				break;
			}
		}
	}

	/**
	 * Schedules a fresh HandleState after fTime and drops anything else pending, so only this call
	 * remains.
	 */
	void HandleStateIn(float fTime) {
		DisableAllWaitingMethods();
		CallMethodIn(METHOD_HandleState, fTime);
	}

	private void RequestServerParams() {
		if (m_cJoinAssistantCallback != null)
			m_cJoinAssistantCallback.JoinAssistCallback_JoiningState(new JoinAssistantCallbackInfo("&DlgText_ContactingServer&"));

		// Resends every 5 until a reply or the timeout arrives; the direct call below sends one
		// request right away.
		CallMethodEvery(METHOD_SendRequestServerParams, _REQUEST_SERVER_PARAMS_PERIOD);

		float fTimeOut = (m_bRejoinMode ? _REQUEST_SERVER_PARAMS_TIMEOUT_REJOIN : _REQUEST_SERVER_PARAMS_TIMEOUT);
		CallMethodIn(METHOD_RequestServerParamsTimeOut, fTimeOut);

		//Proceed
		SendRequestServerParams();
	}

	private void SendRequestServerParams() {
		FreeMsgSendRequestServerParams(m_cServerJoinAssistData.GetServerAddress(), 0);
	}

	private void RequestServerParamsTimeOut() {
		CannotJoin("&MenuDlgNetErrorTitle&", "&MenuDlgServerTimedOut&");
	}

	void OnReceivedServerParams(int nServerType, INetServerInfo cServerInfo) {
		LogFreeMessager("JoinAssistant.OnReceivedServerParams()\n");
		// Replies are ignored unless the join is still in state 0 and they come from the server
		// being joined, so late or foreign replies cannot advance the state.
		if (m_cServerJoinAssistData != null && m_cServerJoinAssistData.GetState() == 0 && m_cServerJoinAssistData.AddressEquals(cServerInfo)) {
			LogFreeMessager("JoinAssistant.OnReceivedServerParams() " + cServerInfo.toString() + "\n");
			ValidateServerInfo(cServerInfo);
		}
	}

	private void ValidateServerInfo(INetServerInfo cServerInfo) {
		LogFreeMessager("JoinAssistant.ValidateServerInfo()\n");
		m_cServerJoinAssistData.SetServerInfo(cServerInfo);
		m_cServerJoinAssistData.SetStateFinished(0);
		HandleState();
	}

	void StartAuthorization() {
	}

	void CheckPassword() {
		if (m_cJoinAssistantCallback != null)
			m_cJoinAssistantCallback.JoinAssistCallback_JoiningState(null);

		LogFreeMessager("JoinAssistant.CheckPassword()\n");
		// Acts only in state 2 with server info present; otherwise it just logs.
		if (m_cServerJoinAssistData != null && m_cServerJoinAssistData.GetState() == 2 && m_cServerJoinAssistData.GetServerInfo() != null) {
			INetServerInfo cServerInfo = m_cServerJoinAssistData.GetServerInfo();
			if (cServerInfo.IsPassword()) {
				LogFreeMessager("PasswordRequired\n");
				// A password given to StartJoin is applied without asking. Otherwise the flow
				// disables itself and pauses until SetPassword is called.
				if (m_cServerJoinAssistData.IsPassword())
					ApplyPassword(m_cServerJoinAssistData.GetPassword());
				else {
					Disable();
					LogFreeMessager("JoinAssistant.JoinAssistCallback_PasswordRequired()\n");
					m_cJoinAssistantCallback.JoinAssistCallback_PasswordRequired();
				}
			} else {
				// A server without a password moves straight past step 2.
				m_cServerJoinAssistData.SetStateFinished(2);
				HandleState();
			}
		} else {
			LogFreeMessager("JoinAssistant.CheckPassword() failed\n");
		}
	}

	private void ApplyPassword(String sPassword) {
		LogFreeMessager("JoinAssistant.ApplyPassword\n");
		m_cServerJoinAssistData.SetPassword(sPassword);
		m_cServerJoinAssistData.SetStateFinished(2);
		HandleState();
	}

	private void VerifyServer() {
		LogFreeMessager("JoinAssistant.VerifyServer\n");
		// A non-null result carries the reason texts and ends the join.
		JoinAssistantCallbackInfo cInfo = VerifyServer(m_cServerJoinAssistData.GetServerInfo());
		if (cInfo != null) {
			CannotJoin(cInfo);
			return;
		}
		m_cServerJoinAssistData.SetStateFinished(3);
		HandleState();
	}

	private void RequestJoinData() {
		if (m_cJoinAssistantCallback != null)
			m_cJoinAssistantCallback.JoinAssistCallback_JoiningState(new JoinAssistantCallbackInfo("&DlgText_ContactingServer&"));

		CallMethodEvery(METHOD_SendRequestJoinData, _REQUEST_JOIN_DATA_PERIOD);

		// Same retry-and-timeout scheme as the server-parameter step, using its own handles so
		// DisableAllWaitingMethods can cancel it.
		float fTimeOut = (m_bRejoinMode ? _REQUEST_JOIN_DATA_TIMEOUT_REJOIN : _REQUEST_JOIN_DATA_TIMEOUT);
		CallMethodIn(METHOD_RequestJoinDataTimeOut, fTimeOut);

		//Proceed
		SendRequestJoinData();
	}

	private void SendRequestJoinData() {
		FreeMsgSendRequestJoinData(m_cServerJoinAssistData.GetServerAddress());
	}

	private void RequestJoinDataTimeOut() {
		CannotJoin("&MenuDlgNetErrorTitle&", "&MenuDlgServerTimedOut&");
	}

	private void JoinDataReceived() {
		// Runs at frame end, after OnReceivedJoinData has stored the data, so the state advances
		// outside the message handler.
		m_cServerJoinAssistData.SetStateFinished(4);
		HandleState();
	}

	private void PerformJoin() {
		LogFreeMessager("JoinAssistant.PerformJoin\n");
		Disable();
		// The join data is handed over before CloseUp clears it.
		m_cJoinAssistantCallback.JoinAssistCallback_Join(m_cServerJoinAssistData.GetJoinData());
		CloseUp();
	}

	void CannotJoin(JoinAssistantCallbackInfo cInfo) {
		m_cJoinAssistantCallback.JoinAssistCallback_CannotJoin(cInfo);
		CloseUp();
	}

	void CannotJoin(String sTitle, String sReason) {
		// Both strings are text keys resolved through Text.Get before being passed on.
		CannotJoin(new JoinAssistantCallbackInfo(Text.Get(sTitle), Text.Get(sReason)));
	}

	void CloseUp() {
		// With the join data null, HandleState and every reply handler here do nothing until the
		// next StartJoin.
		m_cServerJoinAssistData = null;
		Disable();
	}

	private JoinAssistantCallbackInfo VerifyServer(INetServerInfo cServerInfo) {
		JoinAssistantCallbackInfo cInfo = cServerInfo.VerifyServerToJoin();
		if (cInfo != null)
			LogFreeMessager("Verify failed: " + cInfo.m_sText1 + " : " + cInfo.m_sText2 + "\n");
		return cInfo;
	}

	synchronized void FreeMsgSendRequestJoinData(NetAddress cAddress) {
		FreeMessageNew(20);
		// The request carries only the current game version.
		FreeMessagePackInt(GetCurrentGameVersion());
		FreeMessageSend(EFreeMsgType._HOST, cAddress);
	}

	synchronized void FreeMsgRecvJoinData() {
		LogFreeMessager("RECEIVED _JOIN_DATA " + "\n");
		// The sender address is read before the body. Join data and then the authorization query
		// are unpacked in that order before FreeMessageEnd closes the message.
		NetAddress cAddress = FreeMessageGetAddress();
		INetServerJoinData cJoinData = m_cJoinAssistantCallback.JoinAssistCallback_CreateNewServerJoinData();
		IAuthorizationQuery cAuthQuery = m_cJoinAssistantCallback.JoinAssistCallback_CreateNewAuthorizationQuery();
		cJoinData.UnPackFreeMsg(this);
		cAuthQuery.UnPackFreeMsg(this);
		FreeMessageEnd();
		OnReceivedJoinData(cAddress, cJoinData, cAuthQuery);
	}

	void OnReceivedJoinData(NetAddress cAddress, INetServerJoinData cJoinData, IAuthorizationQuery cAuthQuery) {
		if (m_cServerJoinAssistData != null && m_cServerJoinAssistData.GetState() == 4 && m_cServerJoinAssistData.AddressEquals(cAddress)) {
			// The query's id and result are copied into the join data so they reach
			// JoinAssistCallback_Join with it.
			int nQueryId = cAuthQuery.GetId();
			int nQueryResult = cAuthQuery.GetResult();
			cJoinData.SetQueryResults(nQueryId, nQueryResult);
			m_cServerJoinAssistData.SetJoinData(cJoinData);
			CallOnFrameEnd(METHOD_JoinDataReceived);
		}
	}

	void FreeMsgRecvJoinDataDaniedCannotJoin() {
		NetAddress cAddress = FreeMessageGetAddress();
		CrashLogInfo("RECEIVED _JOIN_DATA_DANIED_CANNOT_JOIN from " + cAddress + "\n");
		// The flag is read and the message ended before the state check, so the message is
		// consumed even when the reply is ignored.
		boolean bGameOver = FreeMessageUnPackBoolean();
		FreeMessageEnd();

		if (m_cServerJoinAssistData != null && m_cServerJoinAssistData.GetState() == 4 && m_cServerJoinAssistData.AddressEquals(cAddress)) {
			if (bGameOver)
				CannotJoin("&NetMsg_YouCantJoinGame&", "&NetMsg_GameOver&");
			else {
				//Cant joint at the moment, try again
				LogFreeMessager("Cant joint at the moment, try again\n");
				// A refusal that is not final restarts the whole sequence from state 0 after a
				// delay of 1.0, keeping the stored password.
				m_cServerJoinAssistData.SetState(0);
				HandleStateIn(1.0f);
			}
		}
	}
}
