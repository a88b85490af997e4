/**
 * The master client's link with one game list server (GLS).
 * State: 0 no game server announced, 1 announcing, 2 game server created.
 * Answer: 1 game created, 2 GLS found, 3 free answer.
 */
class MClientGLSConnector
{
	private int m_nState = 0;
	private int m_nAnswer = 0;
	private boolean m_bAnswered = false;
	private String m_sFreeAnswer = "";
	/**
	 * 0 matches no request, because RefreshServersList increments before sending and the first
	 * request is 1.
	 */
	private int m_nMessageNr = 0;

	int GetState() { return m_nState; }
	void SetState(int nState) { m_nState = nState; }

	void SetAnswer(int nAnswer) { m_nAnswer = nAnswer; }

	boolean IsAnswered() { return m_bAnswered; }
	void SetAnswered(boolean bAnswered) { m_bAnswered = bAnswered; }

	/**
	 * Null is stored as an empty string.
	 */
	void SetFreeAnswer(String sAnswer) { m_sFreeAnswer = (sAnswer != null) ? sAnswer : ""; }

	// Number of the server list request in progress; only its answers are taken
	int GetMessageNr() { return m_nMessageNr; }
	void SetMessageNr(int nMessageNr) { m_nMessageNr = nMessageNr; }
}
