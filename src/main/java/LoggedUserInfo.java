/**
 * An admin account logged in from one host.
 */
class LoggedUserInfo
{
	private UserInfo m_cUserInfo = null;
	private int m_nHostId = 0;

	LoggedUserInfo(UserInfo cUserInfo, int nHostId)
	{
		m_cUserInfo = cUserInfo;
		m_nHostId = nHostId;
	}

	int GetHostId() { return m_nHostId; }
	/**
	 * The rights are asked of the UserInfo on every call and never kept here.
	 */
	int GetRights() { return m_cUserInfo.GetRights(); }
}
