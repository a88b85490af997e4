/**
 * LAN variant of the join step: authorization is skipped by finishing state 1 at once. Join
 * requests carry zeros where the internet variant sends its ID and server number.
 */
public class JoinAssistantLan extends JoinAssistant {

	//*************
	// StartAuthorization
	//******************

	void StartAuthorization() {
		m_cServerJoinAssistData.SetStateFinished(1);
		HandleState();
	}

	//****************************
	// JoinDialogFreeMsgRecv
	//****************************

	void FreeMsgSendRequestJoinData(NetAddress cAddress) {

		FreeMessageNew(20);
		FreeMessagePackInt(0); // ID
		FreeMessagePackInt(0); // AServer number

		LogFreeMessager("SEND _REQUEST_JOIN_DATA to " + cAddress + "\n");

		FreeMessageSend(EFreeMsgType._HOST, cAddress);
	}

}
