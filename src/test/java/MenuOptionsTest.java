import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "options": the game started as engine.Host starts it in a working folder holding the shipped
 * Data/, its main menu's Options command, then each options screen's own controls and OK: what was
 * changed is saved under out/Settings/ and shown again by the screens after a new start in the
 * same folder. By the typed pointer and keys (past the media check by the game's own skip flag):
 * each option row's own right arrow, a key box other than the last, a focused select.
 */
class MenuOptionsTest extends WorkDirTest
{
	static final int KEY_I = 0x17;

	@BeforeEach
	void CopyData() throws Exception
	{
		// Each test gets its own copy, since Start reads and saves in this folder.
		CopyData(m_cDir.resolve("Data"));
	}

	// The shipped Data/ into the folder cTo (the game reads names ignoring case)
	static void CopyData(Path cTo) throws Exception
	{
		Path cData = Path.of("Data");
		try (Stream<Path> cFiles = Files.walk(cData))
		{
			for (Path cFile : (Iterable<Path>)cFiles::iterator)
			{
				Path cFileTo = cTo.resolve(cData.relativize(cFile).toString());
				Files.createDirectories(cFileTo.getParent());
				if (Files.isRegularFile(cFile))
					Files.copy(cFile, cFileTo);
			}
		}
	}

	@AfterEach
	void Stop()
	{
		// These are statics, so the next test must start with the media check, an unlinverted
		// mouse and the default keys.
		GameUserInterface.sm_bSkipCheckCDOnShow = false;
		InputSettings.bInvertMouse = false;
		ControlLoadSave.LoadSettingsAndApply("none.scr");
	}

	// A start as engine.Host does it (the engine afresh, the game created and its start callbacks),
	// run until the main menu shows; a start before it is ended first, as a new process would
	static MenuMain Start() throws Exception
	{
		// A running game is deleted first, as a process end would. On the first start there is no
		// menu module.
		if (GameWithMenu.sm_cMenuModule != null)
			LawmanGame.GetInstance().delete();
		// Reset so the loop below waits for this start's main screen, not a value left from the
		// earlier run.
		MainMenuModule.m_nCurUI = -1;
		InputSettings.bInvertMouse = false;
		ResetEngine();
		Engine("Machine", "Reset");
		StartGame();
		for (int i = 0; i < 1000 && MainMenuModule.m_nCurUI != MainMenuModule._UI_MAIN; i++)
			Frame();
		Frame();
		return (MenuMain)GameWithMenu.sm_cMenuModule.GetCurrentUI();
	}

	static GameUserInterface Screen()
	{
		return GameWithMenu.sm_cMenuModule.GetCurrentUI();
	}

	// Past the media check: the main menu's Options command, then the options screen's sId button
	static GameUserInterface Open(MenuMain cMain, String sId) throws Exception
	{
		// The command is called directly, not clicked, so the disc question, which holds the
		// pointer, does not block it.
		cMain.OnUICommand(cMain.GetElem("ID_OPTIONS"), 0);
		Frame();
		Click(Screen().GetElem(sId));
		Frame();
		return Screen();
	}

	static void Press(GameUserInterface cScreen, String sControl, String sButton) throws Exception
	{
		Click(cScreen.GetElem(sControl).GetElem(sButton));
		Frame();
	}

	@Test
	void OptionsAreSavedAndReadBackAfterARestart() throws Exception
	{
		MenuMain cMain = Start();

		MenuOptionsGame cGame = (MenuOptionsGame)Open(cMain, "ID_GAME");
		assertTrue(cGame.m_cAutoReload.GetSelected().boolValue());
		Press(cGame, "ID_AUTO_RELOAD", "ID_BTN_LEFT");
		Click(cGame.GetElem("ID_OK"));
		Frame();

		MenuOptionsControls cControls = (MenuOptionsControls)Open(cMain, "ID_CONTROLS");
		Press(cControls, "ID_INVERT_MOUSE", "ID_BTN_RIGHT");
		UIEditSelKey cBox = cControls.m_tKeys[0];
		((UIEditSelKey.Idle)cBox.CurrentState).OnLBDown(0, 0);
		((UIEditSelKey.Idle)cBox.CurrentState).OnLBUp(0, 0);
		cBox.OnKeyPressed(KEY_I, 'i');
		Click(cControls.GetElem("ID_OK"));
		Frame();

		MenuOptionsVideo cVideo = (MenuOptionsVideo)Open(cMain, "ID_VIDEO");
		Press(cVideo, "ID_QUICK_BODY_DISAPPEAR", "ID_BTN_RIGHT");
		Press(cVideo, "ID_TEXTURE_QUALITY", "ID_BTN_RIGHT");
		Click(cVideo.GetElem("ID_OK"));
		Frame();

		MenuOptionsAudio cAudio = (MenuOptionsAudio)Open(cMain, "ID_AUDIO");
		Press(cAudio, "ID_SLIDER_MUSIC", "ID_DOT_6");
		Click(cAudio.GetElem("ID_OK"));
		Frame();
		// The audio file exists already after OK, before any restart.
		assertTrue(Files.exists(m_cDir.resolve("out/Settings/Audio.cfg")));

		// A new start in the same folder. Everything checked below is read back from
		// out/Settings/.
		cMain = Start();
		cGame = (MenuOptionsGame)Open(cMain, "ID_GAME");
		// Auto reload started on, and its left arrow turned it off.
		assertFalse(cGame.m_cAutoReload.GetSelected().boolValue());
		Click(cGame.GetElem("ID_OK"));
		Frame();
		cControls = (MenuOptionsControls)Open(cMain, "ID_CONTROLS");
		assertTrue(cControls.m_cInvertMouse.GetSelected().boolValue());
		assertEquals(KEY_I, ((InputSettingDigital)cControls.m_tKeys[0].GetInput()).m_iButtonID);
		cVideo = (MenuOptionsVideo)Open(cMain, "ID_VIDEO");
		assertTrue(cVideo.m_cQuickBodyDisappear.GetSelected().boolValue());
		assertEquals(3, cVideo.m_cTexQuality.GetSelected().intValue());
		cAudio = (MenuOptionsAudio)Open(cMain, "ID_AUDIO");
		// Music slider dot 6 reads back as 7, just as ID_DOT_7 gives 8 in the controls test.
		assertEquals(7, cAudio.m_cMusicVolume.GetValue());
	}

	// The pointer moved onto the middle of cWindow as typed (to the screen's corner first, then there)
	static void PointAt(UIWindow cWindow) throws Exception
	{
		Vector vPos = new Vector(), vSize = new Vector();
		cWindow.GetPos(vPos);
		cWindow.GetSize(vSize);
		// Far past the corner first, so the next move starts from a known place wherever the
		// pointer was.
		Type("<mouse -2000 -2000>");
		// The middle of the window, e.g. x 100 and width 40 give 120.
		Type("<mouse " + (vPos.fX + vSize.fX / 2) + " " + (vPos.fY + vSize.fY / 2) + ">");
		Frame();
	}

	// A typed left click on the middle of cWindow, and the frames that run its command
	static void ClickAt(UIWindow cWindow) throws Exception
	{
		PointAt(cWindow);
		Type("<click 61440>");
		for (int i = 0; i < 3; i++)
			Frame();
	}

	// What each option row (select or slider) of the screen shows
	static List<Object> Options(UIWindow cScreen)
	{
		List<Object> lValues = new ArrayList<>();
		// Only select and slider rows are taken, in child order. Other children are skipped.
		for (Object cRow : cScreen.m_vChildWindows)
		{
			if (cRow instanceof UIOptionsControlSelect)
				lValues.add(((UIOptionsControlSelect)cRow).GetSelected());
			else if (cRow instanceof UIOptionsControlSlider)
				lValues.add(((UIOptionsControlSlider)cRow).GetValue());
		}
		return lValues;
	}

	// Each row's right arrow, clicked by the pointer, changes that row's option and no other's
	static void RightArrows(GameUserInterface cScreen, String... aRows) throws Exception
	{
		for (String sRow : aRows)
		{
			List<Object> lBefore = Options(cScreen);
			ClickAt(cScreen.GetElem(sRow).GetElem("ID_BTN_RIGHT"));
			List<Object> lAfter = Options(cScreen);
			int nRow = cScreen.m_vChildWindows.indexOf(cScreen.GetElem(sRow)), nChanged = 0;
			for (int i = 0; i < lBefore.size(); i++)
				nChanged += lBefore.get(i).equals(lAfter.get(i)) ? 0 : 1;
			assertEquals(1, nChanged, sRow);
			assertFalse(lBefore.get(nRow).equals(lAfter.get(nRow)), sRow);
		}
	}

	@Test
	void EachRowsRightArrowChangesItsOwnOption() throws Exception
	{
		GameUserInterface.sm_bSkipCheckCDOnShow = true;
		MenuMain cMain = Start();
		ClickAt(cMain.GetElem("ID_OPTIONS"));
		GameUserInterface cOptions = Screen();
		ClickAt(cOptions.GetElem("ID_GAME"));
		RightArrows(Screen(), "ID_AUTO_RELOAD", "ID_FULL_AKIMBO", "ID_SUBTITLES");
		// Cancel leaves the game options unsaved and shows the options screen again for Audio.
		ClickAt(Screen().GetElem("ID_CANCEL"));
		ClickAt(cOptions.GetElem("ID_AUDIO"));
		RightArrows(Screen(), "ID_AUDIO_QUALITY", "ID_HWMIXING", "ID_CHANNELFXS", "ID_SLIDER_MUSIC", "ID_SLIDER_SFX", "ID_SLIDER_SPEECH", "ID_SOUND_API", "ID_EAX", "ID_FORCE_SOFTWARE_EAX");
	}

	// Past the media check (the game's own skip flag, as a passed check sets), the main menu's
	// Options and the options screen's sId, clicked by the pointer
	static GameUserInterface OpenByPointer(String sId) throws Exception
	{
		GameUserInterface.sm_bSkipCheckCDOnShow = true;
		ClickAt(Start().GetElem("ID_OPTIONS"));
		ClickAt(Screen().GetElem(sId));
		return Screen();
	}

	@Test
	void AKeyBoxOtherThanTheLastBindsATypedKey() throws Exception
	{
		MenuOptionsControls cControls = (MenuOptionsControls)OpenByPointer("ID_CONTROLS");
		ClickAt(cControls.m_tKeys[0]);
		Type("<" + KEY_I + ">");
		Frame();
		Frame();
		assertEquals(KEY_I, ((InputSettingDigital)cControls.m_tKeys[0].GetInput()).m_iButtonID);
	}

	@Test
	void AFocusedSelectChangesByLeftAndRight() throws Exception
	{
		MenuOptionsGame cGame = (MenuOptionsGame)OpenByPointer("ID_GAME");
		List<Object> lBefore = Options(cGame);
		PointAt(cGame.m_cSubtitles);		// the pointer on the row focuses it
		Type("<205>");		// Right
		Frame();
		Frame();
		assertNotEquals(lBefore, Options(cGame));
		// The first three rows keep their values.
		assertEquals(lBefore.subList(0, 3), Options(cGame).subList(0, 3));
		Type("<203>");		// Left
		Frame();
		Frame();
		assertEquals(lBefore, Options(cGame));
	}
}
