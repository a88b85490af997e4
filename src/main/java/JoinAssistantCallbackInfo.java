/**
 * Holds two texts for join progress or failure; toString joins them with a colon and prints null
 * as empty.
 */
class JoinAssistantCallbackInfo {
	String m_sText1 = null;
	String m_sText2 = null;

	JoinAssistantCallbackInfo(String sText1, String sText2) {
		m_sText1 = sText1;
		m_sText2 = sText2;
	}

	JoinAssistantCallbackInfo(String sText1) {
		this(sText1, "");
	}

	@Override
	public String toString() {
		return ((m_sText1 != null) ? m_sText1 : "") + ":" + ((m_sText2 != null) ? m_sText2 : "");
	}
}
