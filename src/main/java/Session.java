//-----------------------------------------------------------------------------------------
class Session extends GameObject
{
	/**
	 * Shared by all callers. It holds the registered player whose GetNetIsOwner was true, and if
	 * several were, the last one wins.
	 */
	static public NetPlayer sm_LocalPlayer = null;
	/**
	 * Holds NetPlayer objects in registration order. 128 is only the initial capacity, not a
	 * limit.
	 */
	static java.util.Vector sm_Players = new java.util.Vector(128);

	//-----------------------------------------------------------------------------------------
	static public NetPlayer NewPlayer(Module cModule, int nClientID)
	{
		// This only creates the player; it joins sm_Players when PlayerCreated is called.
		NetPlayer cPlayer = (NetPlayer)cModule.CreateObjectNet("NetPlayer", nClientID);
		return cPlayer;
	}

	//-----------------------------------------------------------------------------------------
	static public void PlayerCreated(NetPlayer cPlayer)
	{
		{
			sm_Players.addElement(cPlayer);
			if (cPlayer.GetNetIsOwner())
			{
				sm_LocalPlayer = cPlayer;
			}
		}
	}
	
	//-----------------------------------------------------------------------------------------
	static public void PlayerDestroyed(NetPlayer cPlayer)
	{
		{
			// The local reference is cleared before removal, so it never points at a player that
			// is no longer listed.
			if (sm_LocalPlayer == cPlayer)
			{
				sm_LocalPlayer = null;
			}
			sm_Players.remove(cPlayer);
		}
	}
	
	//-----------------------------------------------------------------------------------------
	static public NetPlayer FindPlayerByBeing(Being cBeing)
	{
		{
			// Each Find method scans linearly, returns the first match and returns null if there
			// is none.
			for (int i = 0; i < sm_Players.size(); i++)
			{
				NetPlayer cPlayer = (NetPlayer)sm_Players.elementAt(i);
				if (cPlayer.m_Being == cBeing)
					return (cPlayer);
				// a being that is about to be destroyed still belongs to its player
				if (cPlayer.m_BeingToDestroy == cBeing)
					return (cPlayer);
			}
		}

		return (null);
	}

	//-----------------------------------------------------------------------------------------
	static public NetPlayer FindPlayerByNetId(int nNetId)
	{
		{
			for (int i = 0; i < sm_Players.size(); i++)
			{
				NetPlayer cPlayer = (NetPlayer)sm_Players.elementAt(i);
				if (cPlayer.GetNetID() == nNetId)
					return (cPlayer);
			}
		}

		return (null);
	}

	//-----------------------------------------------------------------------------------------
	static public NetPlayer FindPlayerByNick(String sNick)
	{
		{
			for (int i = 0; i < sm_Players.size(); i++)
			{
				NetPlayer cPlayer = (NetPlayer)sm_Players.elementAt(i);
				// Players without a valid nick are skipped, and the comparison ignores case.
				if (cPlayer.IsNickValid())
				{
					if (cPlayer.GetNick().equalsIgnoreCase(sNick))
						return (cPlayer);
				}
			}
		}

		return (null);
	}

	//-----------------------------------------------------------------------------------------
	static public NetPlayer FindPlayerByHostId(int nHostId)
	{
		{
			for (int i = 0; i < sm_Players.size(); i++)
			{
				NetPlayer cPlayer = (NetPlayer)sm_Players.elementAt(i);
				if (cPlayer.GetNetOwnerID() == nHostId)
					return (cPlayer);
			}
		}

		return (null);
	}

	//-----------------------------------------------------------------------------------------
	static String VerifyPlayerNick(String sRequestedNick, NetPlayer cPlayer)
	{
		// An invalid name falls back to "PlayerNick", as does a name that becomes empty once
		// spaces are removed.
		if (!NetTools.IsStringValid(sRequestedNick))
			sRequestedNick = "PlayerNick";

		// One space is removed per pass, for at most 101 passes; for example, "a b c" becomes
		// "abc".
		int nSafetyLoopCnt = 100;
		for (;;)
		{
			int nBegin = sRequestedNick.indexOf(" ");
			if (nBegin < 0)
				break;
			if (nSafetyLoopCnt-- < 0)
				break;
			sRequestedNick = sRequestedNick.substring(0, nBegin) + sRequestedNick.substring(nBegin + 1);
		}
		if (sRequestedNick.length() == 0)
			sRequestedNick = "PlayerNick";

		
		// A leading digit gets an underscore, so "7up" becomes "_7up".
		String sFirstLetter = sRequestedNick.substring(0, 1);
		if (sFirstLetter.compareTo("0") >= 0 && sFirstLetter.compareTo("9") <= 0)
			sRequestedNick = "_" + sRequestedNick;
		
		// A name already taken gets a numeric suffix, starting at 2, added to sRequestedNick:
		// "Bob" becomes "Bob2", then "Bob3". The search stops at a free name or one held by
		// cPlayer itself.
		String sNick = GameMode.cSingleton.VerifyPlayerNickLength(sRequestedNick);
		NetPlayer cCheckPlayer = null;
		int i = 2;
		while ((cCheckPlayer = FindPlayerByNick(sNick)) != null)
		{
			if (cCheckPlayer == cPlayer)
				break;
			sNick = sRequestedNick + String.valueOf(i++);
		}

		return (sNick);
	}

	//-----------------------------------------------------------------------------------------
	static int GetPlayersCnt()
	{
		return (sm_Players.size());
	}

	//-----------------------------------------------------------------------------------------
	static NetPlayer GetPlayer(int nIndex)
	{
		// An index outside the range returns null rather than throwing.
		if (nIndex < 0 || nIndex >= sm_Players.size())
			return (null);

		return ((NetPlayer)sm_Players.get(nIndex));
	}
}
//-----------------------------------------------------------------------------------------
