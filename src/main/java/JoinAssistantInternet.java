/**
 * Runs the internet join step, which needs approval from an authorization server before joining a
 * host. StartAuthorization sends the serial number read from the registry. It then schedules a
 * re-send every 12 seconds, a poll every second and a one-shot 45-second timeout, and polls once
 * at once. Each callback first checks that the server join data exists and is in state 1.
 * CheckAuthorization acts only after a request has been sent and the master client reports an
 * answer; it then cancels the waiting callbacks and either finishes state 1 or reports failure. A
 * refusal from the host for lack of authorization says bye and handles state 1 again two seconds
 * later.
 */
public class JoinAssistantInternet extends JoinAssistant {

	/**
	 * The three periods are in seconds and are passed to CallMethodEvery or CallMethodIn in
	 * StartAuthorization and the retry path.
	 */
	static final float _CHECK_AUTHORIZATION_PERIOD = 1.0f;
	static final float _CHECK_AUTHORIZATION_TIMEOUT = 45.0f;
	static final float _AUTHORIZE_AGAIN_PERIOD = 12.0f;

	// ***************
	// CallMethodEvery
	// ***************

	int METHOD_YouAreNotAuthorized = 0;
	/**
	 * Handles from RegisterCallMethod stay 0 until OnCreate runs; the scheduling and
	 * DisableCallMethod calls refer to each method through them.
	 */
	int METHOD_CheckAuthorization = 0;
	int METHOD_AuthorizationTimeOut = 0;
	int METHOD_AuthorizeMe = 0;
	int METHOD_AuthorizeMeAgain = 0;

	void OnCreate() {

		// *************
		// RegisterCallMethods
		// *************

		METHOD_YouAreNotAuthorized = RegisterCallMethod("YouAreNotAuthorized");
		// Registered before super.OnCreate, so the handles are already set when the base setup
		// runs.
		METHOD_CheckAuthorization = RegisterCallMethod("CheckAuthorization");
		METHOD_AuthorizationTimeOut = RegisterCallMethod("AuthorizationTimeOut");
		METHOD_AuthorizeMe = RegisterCallMethod("AuthorizeMe");
		METHOD_AuthorizeMeAgain = RegisterCallMethod("AuthorizeMeAgain");

		super.OnCreate();

	}

	//*****************
	// DisableAllWaitingMethods
	//*******************************

	void DisableAllWaitingMethods() {
		super.DisableAllWaitingMethods();

		// Cancels this class's pending callbacks after the base ones, so no poll, re-send or
		// timeout fires once an outcome is reached.
		DisableCallMethod(METHOD_YouAreNotAuthorized);

		DisableCallMethod(METHOD_CheckAuthorization);
		DisableCallMethod(METHOD_AuthorizationTimeOut);
		DisableCallMethod(METHOD_AuthorizeMe);
		DisableCallMethod(METHOD_AuthorizeMeAgain);
	}

  //******************
	// StartAuthorization
	// ******************

	void StartAuthorization() {

		// inform that you are waiting for authorization

		if (m_cJoinAssistantCallback != null)
			m_cJoinAssistantCallback.JoinAssistCallback_JoiningState(
				new JoinAssistantCallbackInfo("&DlgText_WaitingForAuthorization&"));

		// authorize me!

		AuthorizeMe();

		// With the 1 s poll and the 45 s timeout below, roughly 45 polls and three re-sends can
		// happen before the timeout, unless an answer cancels them first.
		CallMethodEvery(METHOD_AuthorizeMeAgain, _AUTHORIZE_AGAIN_PERIOD);

		// start checking authorization

		CallMethodEvery(METHOD_CheckAuthorization, _CHECK_AUTHORIZATION_PERIOD);

		// start timer

		CallMethodIn(METHOD_AuthorizationTimeOut, _CHECK_AUTHORIZATION_TIMEOUT);

		// check for authorization now as well !!!

		CheckAuthorization();

	}

	// ************
	// AuthorizeMe
	// ************

	boolean m_bCheckAuthorize = false;

	void AuthorizeMe() {

		// Cancels a call scheduled by AuthorizeMeAgain, so a direct call does not send a second
		// request two seconds later.
		DisableCallMethod(METHOD_AuthorizeMe);

		if (m_cServerJoinAssistData == null ||
		    m_cServerJoinAssistData.GetState() != 1) {
			CrashLogError("JoinAssistantInternet.AuthorizeMe failed\n");
			return;
		}

		// get CDKey

		String sCDKey;

		// The serial number is read again on every attempt.
		sCDKey = RegKeyReadString ("SOFTWARE\\Techland\\CallOfJuarez"
			,"SerialNumber");

		// send the message to Authorization Server

		m_cMasterClient.AuthorizeMe(sCDKey,
			m_cFreeMessagerCallback.FreeMsgrCallback_GetCurrentGameForMS());

		// Polls read the answer only after a request has gone out.
		m_bCheckAuthorize = true;

	}

	// ***************
	// AuthorizeMeAgain
	// ***************

	void AuthorizeMeAgain() {

		if (m_cServerJoinAssistData == null ||
		    m_cServerJoinAssistData.GetState() != 1) {
			CrashLogError("JoinAssistantInternet.AuthorizeMeAgain failed\n");
			return;
		}

		LogFreeMessager("AuthorizeMeAgain\n");

		// Closes the current session before a fresh request is sent.
		SayByeToAuthorizationServer();

		// Cleared so that polls in the two-second gap before the new request return early.
		m_bCheckAuthorize = false;

		// AuthorizeMe sends the new request and sets the flag again.
		CallMethodIn(METHOD_AuthorizeMe, 2.0f);

	}

	// **************************
	// SayByeToAuthorizationServer
	// ***************************

	void SayByeToAuthorizationServer() {
		LogFreeMessager("SayByeToAuthorizationServer\n");
		m_cMasterClient.Bye();
	}

	// *********
	// CancelJoin
	// **********

	public void CancelJoin() {
		super.CancelJoin();
		// Cancelling a join also closes any authorization server session.
		SayByeToAuthorizationServer();
	}

	// *****************
	// CheckAuthorization
	// ******************

	boolean bLockAuthorization = false;

	void CheckAuthorization() {

		if (m_cServerJoinAssistData == null ||
		    m_cServerJoinAssistData.GetState() != 1) {
			CrashLogError("JoinAssistantInternet.CheckAuthorization failed\n");
			return;
		}

		if (!m_bCheckAuthorize)
			return;

		// While this lock is set, polls return without reading the answer.
		if (bLockAuthorization)
			return;

		// get masterServer answer

		if (!m_cMasterClient.AServerAnswered())
			// A Server hasn't answered yet
			return ;

		// stop the waiting timers

		DisableAllWaitingMethods();

		// The waiting callbacks were cancelled just above, so each answer produces exactly one
		// outcome.
		if (m_cMasterClient.ASAnswerIsAuthorized()) {

			// authorized !!!

			LogFreeMessager("CheckAuthorization() AUTHORIZED\n");

			// Finishing state 1 lets HandleState move the join on to its next step.
			m_cServerJoinAssistData.SetStateFinished(1);
			HandleState();

		} else {

			// not authorized !!!

			String sAnswerInfo = m_cMasterClient.GetASAnswerInfo();
			// The info text goes only to the log; the answer string below is what the dialog
			// shows.
			LogFreeMessager("Authorization failed: " + sAnswerInfo + "\n");
			String sAnswer = m_cMasterClient.GetASAnswerString();

			CannotJoin("&DlgTitle_AuthorizationFailed&", sAnswer);

		}

	}

	// **************
	// AuthorizationTimeOut
	// ****************

	void AuthorizationTimeOut() {
		// Reached only if no answer arrived within 45 seconds, because an answer cancels this
		// one-shot call.
		CannotJoin("&DlgTitle_AuthorizationFailed&", "&MenuDlgMasterServerTimedOut&");
	}

	/**
	 * Tells the host which client and which authorization server to check, packing the ID and
	 * server number as two ints.
	 */
	void FreeMsgSendRequestJoinData(NetAddress cAddress) {

		FreeMessageNew(20);

		FreeMessagePackInt(m_cMasterClient.GetID()); // ID
		FreeMessagePackInt(m_cMasterClient.GetAServerNumber()); // AServer number

		LogFreeMessager("SEND _REQUEST_JOIN_DATA to " + cAddress +
			" id " + m_cMasterClient.GetID() + " AS number:" + m_cMasterClient.GetAServerNumber() + "\n");

		FreeMessageSend(EFreeMsgType._HOST, cAddress);

	}

//****************************
// JoinDialogFreeMsgRecv
//****************************

	/* - server YouAreNotAuthorized */

	void FreeMsgRecvJoinDataDaniedNotAuthorized() {

		// The address is read before FreeMessageEnd closes the incoming message.
		NetAddress cAddress = FreeMessageGetAddress();
		LogFreeMessager("RECEIVED _JOIN_DATA_DANIED_NOT_AUTHORIZED from " + cAddress + "\n");

		CrashLogInfo("RECEIVED _JOIN_DATA_DANIED_CANNOT_JOIN from " + cAddress + "\n");

		FreeMessageEnd();

		// A refusal is ignored unless the join is still in state 1 and it comes from the targeted
		// host; it is logged in either case.
		if (m_cServerJoinAssistData == null ||
		    m_cServerJoinAssistData.GetState() != 1 ||
		    !m_cServerJoinAssistData.AddressEquals(cAddress))
			return;

		// Runs at the end of the frame instead of inside the message handler.
		CallOnFrameEnd(METHOD_YouAreNotAuthorized);

	}

	void YouAreNotAuthorized() {

		// say bye to authorization server

		SayByeToAuthorizationServer();
		// Returns to state 1 and handles it again after 2 seconds, after the bye above.
		m_cServerJoinAssistData.SetState(1);
		HandleStateIn(2.0f);

	}

}
