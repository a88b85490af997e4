/*
 * Walks the shipped Controls screen as a player does, then checks what reaches the input
 * controller and the settings. OpenControls clicks from the main menu into Controls; Bind presses
 * a key box and types a key; OK, Cancel and Default decide what the game keeps. NewSetting reads
 * the screen's own copy of the settings, which the game's settings only take on OK. The quick-save
 * and quick-load keys are checked through ControlLoadSave and EGameControl, whose static state
 * TearDownControls resets after each test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job "key binding": from the main menu through Options to Controls (MenuOptionsControls), a click
 * on an action's key box (UIEditSelKey) and a key typed bind that key to the action; OK hands the
 * new settings to the input controller, which then translates the new key to the action. The
 * screens are the shipped ones (Options.scr, OptionsControls.scr).
 */
class MenuControlsTest extends MenuStartTest
{
	/**
	 * Keyboard codes as InputSettingDigital.m_iButtonID holds them; Bind types them in decimal
	 * inside angle brackets.
	 */
	static final int KEY_W = 0x11, KEY_S = 0x1F, KEY_I = 0x17, KEY_ESCAPE = 0x01;
	/**
	 * Indexes into the screen's key boxes, not action numbers; the first test checks that slot 0
	 * holds the forward action.
	 */
	static final int SLOT_FORWARD = 0, SLOT_BACKWARD = 1, SLOT_WALK = 8;

	MenuOptionsControls m_cControls;

	@AfterEach
	void TearDownControls()
	{
		// Settings are static and outlive a test; loading a file that is not there gives the
		// defaults, as the last test shows with F5 and F8, and invert mouse is cleared by hand.
		ControlLoadSave.LoadSettingsAndApply("none.scr");
		InputSettings.bInvertMouse = false;
	}

	// Main menu, Options, Controls, as a player clicks through them
	void OpenControls() throws Exception
	{
		StartMenu();
		Click(m_cMain.GetElem("ID_OPTIONS"));
		// One frame lets the Options screen become current before its Controls button is looked
		// up.
		Frame();
		Click(GameWithMenu.sm_cMenuModule.GetCurrentUI().GetElem("ID_CONTROLS"));
		m_cControls = (MenuOptionsControls)GameWithMenu.sm_cMenuModule.GetCurrentUI();
	}

	// A click on the key box of the action shown in slot nSlot, then a key typed (<n>), which the
	// engine delivers to the box that captured the keyboard
	void Bind(int nSlot, int nKey) throws Exception
	{
		UIEditSelKey cBox = m_cControls.m_tKeys[nSlot];
		// The box must be idle; a press and release make it wait for a key, which the two frames
		// then deliver.
		UIEditSelKey.Idle cState = (UIEditSelKey.Idle)cBox.CurrentState;
		cState.OnLBDown(0, 0);
		cState.OnLBUp(0, 0);
		PlayerActionsTest.Type("<" + nKey + ">");
		Frame();
		Frame();
	}

	boolean Translates(int nAction, int nKey)
	{
		// True if the action takes keyboard key nKey.
		return LawmanGame.GetInputController().GetInputAction(nAction).CanTranslate(InputAction._INPUT_DEVICE_KEYBOARD, nKey, true);
	}

	@Test
	void NewKeyForAnActionReachesTheInputController() throws Exception
	{
		OpenControls();
		assertEquals(InputSettings._ACTION_FORWARD, m_cControls.m_tKeys[SLOT_FORWARD].m_nInputAction);
		assertTrue(Translates(InputSettings._ACTION_FORWARD, KEY_W));

		Bind(SLOT_FORWARD, KEY_I);
		Click(m_cControls.GetElem("ID_OK"));

		assertTrue(Translates(InputSettings._ACTION_FORWARD, KEY_I));
		assertFalse(Translates(InputSettings._ACTION_FORWARD, KEY_W));
		// Once a key is taken the box no longer waits.
		assertFalse(m_cControls.m_tKeys[SLOT_FORWARD].m_bChecked);
	}

	@Test
	void InvertMouseAndSensitivitySetWithTheirControls() throws Exception
	{
		OpenControls();
		assertFalse(m_cControls.m_cInvertMouse.GetSelected().boolValue());

		Click(m_cControls.GetElem("ID_INVERT_MOUSE").GetElem("ID_BTN_RIGHT"));
		Click(m_cControls.GetElem("ID_MOUSE_SENSITIVITY").GetElem("ID_DOT_7"));
		Click(m_cControls.GetElem("ID_OK"));

		assertTrue(InputSettings.bInvertMouse);
		// Clicking ID_DOT_7 yields sensitivity option 8.
		assertEquals(8, LawmanGame.GetSettings().GetInputSettings().GetMouseSensitivityOption());
	}

	InputSetting NewSetting(int nAction)
	{
		// The screen's working copy, indexed by action; the game's own settings are read
		// separately, as in the Cancel test.
		return m_cControls.m_cNewInputSettings.m_aSettings[nAction];
	}

	@Test
	void KeyTakenFromAnotherActionLeavesThatOneUnbound() throws Exception
	{
		OpenControls();

		Bind(SLOT_FORWARD, KEY_S);

		// S started on backward; taking it leaves backward with -1, and the backward box shows
		// that same setting object.
		assertEquals(KEY_S, ((InputSettingDigital)NewSetting(InputSettings._ACTION_FORWARD)).m_iButtonID);
		assertEquals(-1, ((InputSettingDigital)NewSetting(InputSettings._ACTION_BACKWARD)).m_iButtonID);
		assertSame(NewSetting(InputSettings._ACTION_BACKWARD), m_cControls.m_tKeys[SLOT_BACKWARD].GetInput());
	}

	@Test
	void EscapeWhileWaitingForAKeyKeepsTheBinding() throws Exception
	{
		OpenControls();
		InputSetting cOld = NewSetting(InputSettings._ACTION_FORWARD);

		Bind(SLOT_FORWARD, KEY_ESCAPE);

		// Escape is not bound: the very same setting object stays, and the box shows its old name
		// again.
		assertSame(cOld, NewSetting(InputSettings._ACTION_FORWARD));
		assertFalse(m_cControls.m_tKeys[SLOT_FORWARD].m_bChecked);
		assertEquals(cOld.GetName(), m_cControls.m_tKeys[SLOT_FORWARD].m_sEditText);
	}

	@Test
	void CancelForgetsTheNewKeys() throws Exception
	{
		OpenControls();

		Bind(SLOT_FORWARD, KEY_I);
		Click(m_cControls.GetElem("ID_CANCEL"));

		assertTrue(Translates(InputSettings._ACTION_FORWARD, KEY_W));
		// Both the controller and the stored setting still hold W after Cancel.
		assertEquals(KEY_W, ((InputSettingDigital)LawmanGame.GetSettings().GetInputSettings().m_aSettings[InputSettings._ACTION_FORWARD]).m_iButtonID);
	}

	@Test
	void DefaultsRestoredKeepEachBoxOnItsAction() throws Exception
	{
		OpenControls();
		Bind(SLOT_FORWARD, KEY_I);

		Click(m_cControls.GetElem("ID_DEFAULT"));
		// Binding after Default checks that the walk box still edits the walk action, whose target
		// type comes from GetTargetTypeForAction.
		Bind(SLOT_WALK, KEY_I);

		assertEquals(KEY_W, ((InputSettingDigital)NewSetting(InputSettings._ACTION_FORWARD)).m_iButtonID);
		assertEquals(InputSettings.GetTargetTypeForAction(InputSettings._ACTION_WALK), NewSetting(InputSettings._ACTION_WALK).m_iTargetType);
	}

	@Test
	void StartReadsTheQuickKeysFromTheUserControls() throws Exception
	{
		// The first line declares ActionKey's argument types; the TAUNT entry is written but never
		// checked.
		Write("Data/UserControls.scr", """
			!ActionKey(s,i,i)
			ActionKey("QUICKSAVE", 60, 0)
			ActionKey("TAUNT", 20, 0)
			ActionKey("QUICKLOAD", 239, 0)
			""");
		// Cleared before OnPreInitialize, which is where the quick keys are read from the user
		// controls.
		ControlLoadSave.sm_sLastLoadedFile = null;
		LawmanGame cGame = (LawmanGame)m_cEngine.CreateObjectNoInit("LawmanGame");

		cGame.OnPreInitialize(new String[0]);

		assertEquals(60, EGameControl.QUICKSAVE);
		// QUICKLOAD is checked as 61441, not the 239 the file holds, while QUICKSAVE keeps its 60.
		assertEquals(61441, EGameControl.QUICKLOAD);
	}

	@Test
	void SavedControlsLoadBackAMissingFileGivesTheDefaults() throws Exception
	{
		String sFile = m_cDir.resolve("Controls.scr").toString();
		ControlLoadSave.KeyId[0] = 60;
		ControlLoadSave.KeyId[1] = 61442;
		ControlLoadSave.SaveControls(sFile);
		// Loading a file that is not there restores F5 and F8, so the values seen next can come
		// only from the saved file.
		ControlLoadSave.LoadSettingsAndApply("none.scr");
		assertEquals(EKey._F5, EGameControl.QUICKSAVE);
		assertEquals(EKey._F8, EGameControl.QUICKLOAD);

		ControlLoadSave.LoadSettingsAndApply(sFile);

		assertEquals(60, EGameControl.QUICKSAVE);
		assertEquals(61442, EGameControl.QUICKLOAD);
		// The saved line ends with a comment naming the key.
		assertTrue(Files.readString(m_cDir.resolve("Controls.scr")).contains("ActionKey(\"QUICKSAVE\",60,0)//F2"));
	}
}
