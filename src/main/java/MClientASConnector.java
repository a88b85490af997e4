/**
 * The master client's session with one authorization server (AS).
 * State: 0 not authorized, 1 waiting for S_YOUR_ID, 2 CD key sent, waiting for the answer,
 * 3 authorized. Answer: 1 authorized, 2 invalid key, 3 key in use, 4 AS found.
 */
class MClientASConnector
{
	private int m_nServerNr;
	private int m_nState = 0;
	private int m_nAnswer = 0;
	private boolean m_bAnswered = false;
	private String m_sAnswerInfo = "";
	private int m_nID = 0;

	MClientASConnector(int nServerNr)
	{
		// This indexes MasterClient.AServerAddresses and picks where C_BYE and C_I_AM_ACTIVE go.
		m_nServerNr = nServerNr;
	}

	int GetServerNr() { return m_nServerNr; }

	int GetState() { return m_nState; }
	void SetState(int nState) { m_nState = nState; }

	int GetAnswer() { return m_nAnswer; }
	void SetAnswer(int nAnswer) { m_nAnswer = nAnswer; }

	boolean IsAnswered() { return m_bAnswered; }
	void SetAnswered(boolean bAnswered) { m_bAnswered = bAnswered; }

	String GetAnswerInfo() { return m_sAnswerInfo; }
	/**
	 * Null is stored as an empty string, so the text can be shown without a check.
	 */
	void SetAnswerInfo(String sInfo) { m_sAnswerInfo = (sInfo != null) ? sInfo : ""; }

	// ID the AS gave this client for the session
	int GetID() { return m_nID; }
	void SetID(int nID) { m_nID = nID; }

	// Before a new authorization
	void Reset()
	{
		// The ID is cleared too, so no C_BYE or C_I_AM_ACTIVE goes out until a new S_YOUR_ID.
		m_nState = 0;
		m_nAnswer = 0;
		m_bAnswered = false;
		m_sAnswerInfo = "";
		m_nID = 0;
	}
}
