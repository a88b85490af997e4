/**
 * The admin accounts known to the server.
 */
class UsersList extends ObjectList
{
	/**
	 * Returns null when no account has that user name.
	 */
	UserInfo GetUserByUserName(String sUserName)
	{
		if (sUserName == null)
			return null;
		for (int i = 0; i < GetSize(); i++)
		{
			UserInfo cInfo = (UserInfo)GetObjectAt(i);
			// Exact, case-sensitive match; the first matching account wins, and an account without
			// a name never matches.
			if (sUserName.equals(cInfo.GetUserName()))
				return cInfo;
		}
		return null;
	}
}
