import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/**
 * Jobs "every screen opens", "Credits" and "Quit", from the shipped layouts: each screen opened as
 * the game opens it (MainMenuModule.ShowUI) finds every element its code looks up; past the media
 * check, the main menu's own handlers open the credits (fade, OnDelayedCredits), which Escape
 * leaves, and ask before they quit.
 */
class MenuScreensTest extends MenuStartTest
{
	GameUserInterface Open(int nUI, Object cData) throws Exception
	{
		GameWithMenu.sm_cMenuModule.ShowUI(nUI, cData);
		Frame();
		GameUserInterface cUI = GameWithMenu.sm_cMenuModule.GetCurrentUI();
		assertEquals(nUI, cUI.GetUIID());
		assertTrue(cUI.IsVisible());
		return cUI;
	}

	static void Found(Object... aElems)
	{
		for (Object cElem : aElems)
			assertNotNull(cElem);
	}

	@Test
	void EachScreenFindsTheElementsItsCodeLooksUp() throws Exception
	{
		StartMenu();
		Found(m_cMain.m_cGameVersion, m_cMain.m_cNewGame, m_cMain.m_cStartLevel, m_cMain.m_cMultiplayer, m_cMain.m_cMenuMain,
			m_cMain.m_cMenuDiffLevel, m_cMain.m_cMedium, m_cMain.m_cMenuDiffLevelExtra, m_cMain.m_cMediumExtra);
		for (String sId : new String[] { "ID_OPTIONS", "ID_QUIT", "ID_SAVELOAD", "ID_CREDITS", "ID_SECRETS" })
			assertTrue(m_cMain.m_cMenuMain.GetElem(sId) instanceof UIMenuButton, sId);
		for (String sId : new String[] { "ID_BTN_VERYEASY", "ID_BTN_EASY", "ID_BTN_HARD", "ID_BTN_VERYHARD", "ID_BTN_BACK" })
			assertTrue(m_cMain.m_cMenuDiffLevel.GetElem(sId) instanceof UIMenuButton, sId);

		MenuObjective cObjective = (MenuObjective)Open(MainMenuModule._UI_OBJECTIVE, "Reach the ranch");
		Found(cObjective.m_cObjective, cObjective.m_cKey);
		assertEquals("Reach the ranch", cObjective.m_cObjective.m_sText);
		MenuObjectives cObjectives = (MenuObjectives)Open(MainMenuModule._UI_OBJECTIVES, null);
		Found(cObjectives.m_cListBoxScrollBar);
		assertTrue(cObjectives.m_cListBox.WasLoadedOk());
		MenuHint cHint = (MenuHint)Open(MainMenuModule._UI_HINT, "Duck behind the barrels");
		Found(cHint.m_cTitle, cHint.m_cHint, cHint.m_cKey, cHint.m_cBackground);
		MenuActions cActions = (MenuActions)Open(MainMenuModule._UI_ACTIONS, null);
		Found(cActions.m_cBtnInvoke, cActions.m_cInfo, cActions.GetElem("ID_BACK"));
		assertTrue(cActions.m_cListBox.WasLoadedOk());
		Open(MainMenuModule._UI_QUICK_LOAD_WARNING, null);
		MenuNewSecret cNewSecret = (MenuNewSecret)Open(MainMenuModule._UI_NEW_SECRET, null);
		Found(cNewSecret.m_cSecretWindow, cNewSecret.m_cSecretInfo, cNewSecret.m_cProgressInfo, cNewSecret.m_cHint);
		assertFalse(cNewSecret.GetElem("ID_MENU").IsVisible());
		MenuSecret cSecret = (MenuSecret)Open(MainMenuModule._UI_SECRET, null);
		Found(cSecret.m_cSecretWindow, cSecret.m_cMenu, cSecret.m_cPrev, cSecret.m_cNext, cSecret.m_cSecretInfo, cSecret.m_cProgressInfo,
			cSecret.m_cMenu.GetElem("ID_BACK"));
		MenuSecrets cSecrets = (MenuSecrets)Open(MainMenuModule._UI_SECRETS, Integer.valueOf(MainMenuModule._UI_MAIN));
		for (UISecretInfo[] aRow : cSecrets.m_aSecrets)
			for (UISecretInfo cCard : aRow)
				Found(cCard.m_cButton, cCard.m_cWindow);
		Found(cSecrets.m_cProgressInfo, cSecrets.m_cPrev, cSecrets.m_cNext, cSecrets.GetElem("ID_BACK"));
		MenuEpisodeFinished cFinished = (MenuEpisodeFinished)Open(MainMenuModule._UI_EPISODE_FINISHED, null);
		Found(cFinished.m_cText, cFinished.m_cTheEnd);
		GameWithMenu.sm_cMenuModule.ShowTestMenu();
		MenuTest cTest = (MenuTest)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		Found(cTest.m_cWindow1, cTest.m_cWindow2, cTest.m_cWindow3);
	}

	@Test
	void CreditsOpenFromTheMainMenuAndEscapeReturns() throws Exception
	{
		StartMenu();

		m_cMain.OnUICommand(m_cMain.GetElem("ID_CREDITS"), 0);
		for (int i = 0; i < 50; i++)
			Frame();

		assertEquals(MainMenuModule._UI_CREDITS, MainMenuModule.m_nCurUI);
		MenuCredits cCredits = (MenuCredits)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		assertFalse(cCredits.m_cCredits.m_Sprites.isEmpty());

		cCredits.OnKeyPressed(UIControlObject.KB_KEY_ESCAPE, (char)27);
		for (int i = 0; i < 50; i++)
			Frame();

		assertEquals(MainMenuModule._UI_MAIN, MainMenuModule.m_nCurUI);
		assertNull(cCredits.m_cCredits);
		assertTrue(m_cMain.IsVisible());
	}

	@Test
	void QuitAsksThenQuits() throws Exception
	{
		StartMenu();

		m_cMain.OnUICommand(m_cMain.GetElem("ID_QUIT"), 0);
		Frame();

		MenuYesNoDialog cDialog = m_cMain.m_cYesNoDlg;
		assertSame(m_cMain, cDialog.GetOwner());
		assertEquals(0, cDialog.m_nID);
		assertEquals("Do you really want to quit the game?", cDialog.m_cQuestion.m_sLocalizedText);

		Click(cDialog.GetElem("ID_YES"));
		for (int i = 0; i < 10; i++)
			Frame();

		Field cExit = Class.forName("engine.Objects").getDeclaredField("sm_bExit");
		cExit.setAccessible(true);
		assertTrue((Boolean)cExit.get(null));
		assertEquals(-1, MainMenuModule.m_nCurUI);
	}
}
