import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "chat": the network HUD (HUDNetManager, from the shipped data/menu/hud/hudnet.scr) opens its chat edit
 * (HUDNetChatEdit with a UIEditWithHistory), the player types a line and Enter sends it and
 * closes the edit; the next time Up brings the line back.
 */
class UIChatEditTest extends WorkDirTest
{
	static final int KEY_UP = 0xC8, KEY_DOWN = 0xD0, KEY_ESCAPE = 0x01, KEY_BACKSPACE = 0x0E, KEY_A = 0x1E, KEY_B = 0x30;

	Module m_cModule;
	HUDNetManager m_cHUD;
	HUDNetChatEdit m_cChat;
	UIEditWithHistory m_cEdit;

	@BeforeEach
	void SetUp() throws Exception
	{
		Shipped(m_cDir, "menu/hud");
		Module.fonts = new LawmanFonts();
		Module.fonts.LoadFonts();
		m_cModule = (Module)new GameObject().CreateObject("Module");
		m_cHUD = (HUDNetManager)m_cModule.CreateObject("HUDNetManager");
		// The chat edit is the HUD component that HUDNetManager built from hudnet.scr.
		m_cChat = (HUDNetChatEdit)m_cHUD.m_aHudComponents[HUDNetManager._HUD_CHAT_EDIT];
		m_cEdit = m_cChat.m_cEdit;
	}

	@AfterEach
	void TearDown()
	{
		m_cModule.delete();
	}

	// One key (scan code and character) typed as the engine stand-in delivers it, then the frame
	// it is down in
	static void Key(int nKey) throws Exception
	{
		Key(nKey, (char)0);
	}

	static void Key(int nKey, char c) throws Exception
	{
		Type(nKey, c);
		Frame();
	}

	// The chat opened, a line typed and sent
	void Say(String sLine) throws Exception
	{
		m_cHUD.ActivateChatEdit(0);
		Type(sLine);
		// This runs length + 2 frames, 5 for "one" and 2 for an empty line, so the typed keys are
		// all handled.
		for (int i = 0; i <= sLine.length() + 1; i++)
			Frame();
	}

	@Test
	void LineTypedIsSentAndComesBackWithUp() throws Exception
	{
		Say("one");
		Say("howdy partner");

		// After sending, the edit is closed and its text is cleared.
		assertFalse(m_cEdit.m_bChecked);
		assertEquals("", m_cEdit.m_sEditText);

		m_cHUD.ActivateChatEdit(0);
		Key(KEY_UP);

		assertEquals("howdy partner", m_cEdit.m_sEditText);
		assertTrue(m_cEdit.m_bChecked);
		// Up and Down walk the history, then an empty line
		Key(KEY_UP);
		Key(KEY_UP);
		assertEquals("one", m_cEdit.m_sEditText);
		Key(KEY_DOWN);
		assertEquals("howdy partner", m_cEdit.m_sEditText);
		Key(KEY_DOWN);
		// Past the newest line, Down gives an empty line.
		assertEquals("", m_cEdit.m_sEditText);
	}

	@Test
	void EscapeClosesWithoutSending() throws Exception
	{
		m_cHUD.ActivateChatEdit(0);
		Key(KEY_A, 'a');
		Key(KEY_B, 'b');
		assertEquals("ab", m_cEdit.m_sEditText);

		Key(KEY_ESCAPE);

		assertFalse(m_cEdit.m_bChecked);
		// Escape closes the edit and adds nothing to the history.
		assertTrue(m_cEdit.m_aHistory.isEmpty());
	}

	@Test
	void EnterOnAnEmptyLineOnlyCloses() throws Exception
	{
		// Enter on an empty line closes the edit without adding to the history.
		Say("");

		assertFalse(m_cEdit.m_bChecked);
		assertTrue(m_cEdit.m_aHistory.isEmpty());
	}

	@Test
	void BackspaceAndTheLengthLimit() throws Exception
	{
		m_cHUD.ActivateChatEdit(0);
		// With a limit of 3, the fourth character is dropped: "abab" typed gives "aba".
		m_cEdit.SetMaxChar(3);
		Key(KEY_A, 'a');
		Key(KEY_B, 'b');
		Key(KEY_A, 'a');
		Key(KEY_B, 'b');
		assertEquals("aba", m_cEdit.m_sEditText);

		Key(KEY_BACKSPACE);
		// The 20 frames show that one Backspace removes exactly one character, not more as frames
		// pass.
		for (int i = 0; i < 20; i++)
			Frame();

		assertEquals("ab", m_cEdit.m_sEditText);
	}
}
