import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job "the main menu": the game's menu modules (GameWithMenu.CreateMenu) show the main menu from
 * its .scr file; a click on one of its buttons reaches the menu as a command (UIButton, UIMenu,
 * MenuMain.OnUICommand): New game opens the difficulty menu, a difficulty sets it. With no disc
 * (the stand-in's GetMediaDrive answers -1) the menu keeps asking for it.
 */
class MenuMainTest extends MenuStartTest
{
	@Test
	void NewGameThenADifficulty() throws Exception
	{
		StartMenu();
		assertTrue(m_cMain.IsActuallyVisible());

		Click(m_cMain.m_cNewGame);
		Frame();

		assertFalse(m_cMain.m_cMenuMain.IsVisible());
		assertTrue(m_cMain.m_cMenuDiffLevel.IsVisible());
		// Opening the difficulty menu moves the focus to Medium.
		assertTrue(m_cMain.m_cMedium.m_bFocus);

		Click(m_cMain.GetElem("ID_BTN_HARD"));

		// Hard sets difficulty level 3.
		assertEquals(3, LawmanGame.GetDiffLevel());
	}

	@Test
	void EnterOnTheFocusedButtonActsAsAClick() throws Exception
	{
		StartMenu();
		assertTrue(m_cMain.m_cNewGame.m_bFocus);

		((UIButton.Idle)m_cMain.m_cNewGame.CurrentState).OnKeyPressed(0x1C, '\r');
		((UIButton.Idle)m_cMain.GetElem("ID_QUIT").CurrentState).OnKeyPressed(0x1C, '\r');
		// Both Enters go in before this frame. Afterwards the dialog is still the disc question,
		// so Quit's Enter did not replace it.
		Frame();

		assertTrue(m_cMain.m_cMenuDiffLevel.IsVisible());
		assertSame(m_cMain, m_cMain.m_cYesNoDlg.GetOwner());
		assertEquals(GameUserInterface.DLG_INSERT_CD, m_cMain.m_cYesNoDlg.m_nID);
	}

	@Test
	void NoDiscKeepsTheDiscDialogUp() throws Exception
	{
		StartMenu();
		MenuYesNoDialog cDialog = m_cMain.m_cYesNoDlg;
		assertSame(m_cMain, cDialog.GetOwner());
		assertEquals(GameUserInterface.DLG_INSERT_CD, cDialog.m_nID);

		// With no disc, OK asks again: 30 frames later the same dialog is still up.
		Click(cDialog.GetElem("ID_OK"));
		for (int i = 0; i < 30; i++)
			Frame();

		assertTrue(m_cMain.m_bYesNoDlgVisible);
		assertTrue(cDialog.IsVisible());
		assertSame(m_cMain, cDialog.GetOwner());
	}

	@Test
	void TheDiscQuestionHoldsThePointer() throws Exception
	{
		// the pointer on New game and a click: with the disc question up nothing opens; past the check the difficulty menu
		for (boolean bPassed : new boolean[] { false, true })
		{
			GameUserInterface.sm_bSkipCheckCDOnShow = bPassed;
			MenuMain cMain = MenuOptionsTest.Start();
			assertEquals(!bPassed, cMain.m_bYesNoDlgVisible);
			Type("<mouse 368 164>");
			Type("<click 61440>");
			for (int i = 0; i < 3; i++)
				Frame();
			assertEquals(bPassed, cMain.m_cMenuDiffLevel.IsVisible());
		}
	}

	@Test
	void BackLeavesTheDifficultyMenu() throws Exception
	{
		StartMenu();
		Click(m_cMain.m_cNewGame);
		Frame();

		Click(m_cMain.GetElem("ID_BTN_BACK"));
		Frame();

		assertTrue(m_cMain.m_cMenuMain.IsVisible());
		assertFalse(m_cMain.m_cMenuDiffLevel.IsVisible());
		assertTrue(m_cMain.m_cNewGame.m_bFocus);
		assertFalse(m_cMain.m_cMedium.m_bFocus);
	}

	@Test
	void DifficultyButtonsDoNothingWhileTheirMenuIsHidden() throws Exception
	{
		StartMenu();

		Click(m_cMain.GetElem("ID_BTN_HARD"));
		Frame();

		// The level stays 1, as at the start.
		assertEquals(1, LawmanGame.GetDiffLevel());
	}

	@Test
	void DisabledButtonSendsNoCommand() throws Exception
	{
		LawmanGame.ms_bDisableOptionsMenu = true;
		StartMenu();

		Click(m_cMain.GetElem("ID_OPTIONS"));
		Frame();

		// The disabled Options button leaves the main screen current.
		assertEquals(MainMenuModule._UI_MAIN, MainMenuModule.m_nCurUI);
	}
}
