/**
 * One server admin account read from ServerAdmins.scr: user name, password and rights
 * (0 standard, 1 full).
 */
class UserInfo
{
	private String m_sUserName = null;
	private String m_sPassword = null;
	/**
	 * Stored as given; nRights is not checked against 0 and 1.
	 */
	private int m_nRights = 0;

	UserInfo(String sUserName, String sPassword, int nRights)
	{
		m_sUserName = sUserName;
		m_sPassword = sPassword;
		m_nRights = nRights;
	}

	String GetUserName() { return m_sUserName; }
	String GetPassword() { return m_sPassword; }
	int GetRights() { return m_nRights; }
}
