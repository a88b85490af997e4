/**
 * The admins logged in to the server, one entry per host.
 */
class LoggedUsersList extends ObjectList
{
	/**
	 * Returns null when nobody is logged in from that host.
	 */
	LoggedUserInfo GetUserByHostId(int nHostId)
	{
		// This is a linear scan, and if two entries share a host the first one wins.
		for (int i = 0; i < GetSize(); i++)
		{
			LoggedUserInfo cInfo = (LoggedUserInfo)GetObjectAt(i);
			if (cInfo.GetHostId() == nHostId)
				return cInfo;
		}
		return null;
	}
}
