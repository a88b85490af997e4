import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

/**
 * Jobs "chat" and "a player's console commands with an admin login": the joined client types at
 * its chat line (opened by its Say key's handler) as a player types; the server shows the chat; a
 * command needing rights is refused until the client logs in with an account of the server's
 * ServerAdmins.scr (a wrong password refused first), then its /Kick is carried out.
 */
class NetChatAdminTest extends NetTwoGamesTest
{
	// The lines on the client's chat HUD
	static String Chat()
	{
		StringBuilder cText = new StringBuilder();
		// With no game mode or no network HUD yet, the text is empty and Say's wait keeps polling.
		if (GameMode.cSingleton == null || GameMode.cSingleton.m_cHudNetManager == null)
			return "";
		for (HUDNetChatItem cItem : ((HUDNetChat)GameMode.cSingleton.m_cHudNetManager.m_aHudComponents[HUDNetManager._HUD_CHAT]).m_aItems)
		{
			// Empty slots are skipped. Each line ends with a newline.
			if (cItem != null)
				cText.append(cItem.m_sText).append('\n');
		}
		return cText.toString();
	}

	// The line typed at the client's chat line; whether the answer came (on the chat HUD or the server's log)
	boolean Say(LawmanModuleNet cModule, String sLine, String sAnswer) throws Exception
	{
		// Opens the chat line as the Say key's handler does, so the typed line goes into it.
		cModule.ApplyNetSay();
		Type(sLine);
		Wait(() -> Chat().contains(sAnswer) || m_cServerLog.indexOf(sAnswer) >= 0, LIMIT);
		// Checked again after the wait, so a wait that ran out yields false.
		return Chat().contains(sAnswer) || m_cServerLog.indexOf(sAnswer) >= 0;
	}

	@Test
	void ChatAndAdminCommands() throws Exception
	{
		PORT = "26414";
		// The ServerAdmins.scr content: a declaration line, then one account, "boss" with password
		// "secret".
		StartServer("!Admin( s, s, i )\n\nAdmin( \"boss\", \"secret\", 1 )\n");
		LawmanModuleNet cModule = Join();

		assertTrue(Say(cModule, "hello all", "hello all"));
		assertTrue(Say(cModule, "/Kick Sheriff cheating", "Kick: not accepted. You are not an admin."));
		assertTrue(Say(cModule, "/AdminLogin boss guess", "AdminLogin: not accepted. Wrong login or password."));
		assertTrue(Say(cModule, "/AdminLogin boss secret", "AdminLogin: accepted. You are logged in as admin."));
		// The refused /Kick must not have ended the level.
		assertFalse(cModule.m_bLevelFinished);
		// The server's log goes into the failure message.
		assertTrue(Say(cModule, "/Kick Sheriff cheating", "Sheriff has been kicked out (cheating)."), m_cServerLog.toString());
		Wait(() -> cModule.m_bLevelFinished, LIMIT);
		assertTrue(cModule.m_bLevelFinished);
	}
}
