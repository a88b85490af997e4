/*
 * Runs the controls options screen. Show builds a working InputSettings from the active one with
 * CreateInputSettings, binds one key editor per action in InputSettings.m_aSettingsForMenu to it,
 * and loads the invert-mouse and sensitivity widgets. Key edits come back as command 3, and an
 * editor whose equal binding is taken over gets cleared. OK writes the widgets into the working
 * set, installs and saves it, and refreshes the input controller. Cancel and Escape leave without
 * committing anything.
 */
import java.util.Vector;

/*------------------------------------------------------------------------------------
Controls options menu
------------------------------------------------------------------------------------*/

public class MenuOptionsControls extends GameUserInterface {
	static final int ID_OK = 432;
	static final int ID_CANCEL = 433;
	static final int ID_DEFAULT = 434;

	MenuOptionsControls() {
		m_sFileName = "data\\menu\\scr\\OptionsControls.scr";
	}

	public void OnCreate() {
		super.OnCreate();
	}

	/**
	 * Command 3 always comes from a key editor, hence the cast. Command 0 is a click, matched by
	 * the sender's id string; any other id leaves nID at -1 and the switch does nothing.
	 */
	void OnUICommand(UIWindow cSender, int nCommand) {
		super.OnUICommand(cSender, nCommand);
		// 3: key changed
		if (nCommand == 3)
			OnKeyChanged((UIEditSelKey) cSender);
		// 0: click
		if (nCommand == 0) {
			int nID = -1;
			if (cSender.m_sId.equals("ID_OK")) nID = ID_OK;
			if (cSender.m_sId.equals("ID_CANCEL")) nID = ID_CANCEL;
			if (cSender.m_sId.equals("ID_DEFAULT")) nID = ID_DEFAULT;
			switch (nID) {
				case ID_OK:
					OnOK();
					break;
				case ID_CANCEL:
					OnCancel();
					break;
				case ID_DEFAULT:
					OnDefault(false);
					break;
			}
		}
	}

	UIOptionsControlSelect m_cForceFeedback = null;
	UIOptionsControlSelect m_cAutoReload = null;
	UIOptionsControlSelect m_cInvertMouse = null;
	UIOptionsControlSlider m_cForceFeedbackStrength = null;
	UIOptionsControlSlider m_cSteeringNonlinearity = null;
	UIOptionsControlSlider m_cMouseSensitivity = null;

	/**
	 * The working set that editors, ReplaceInput and OnOK act on, and the set that was active at
	 * Show; both stay null until Show runs.
	 */
	InputSettings m_cNewInputSettings = null;
	InputSettings m_cCurrInputSettings = null;

	public void OnInit() {
		super.OnInit();
		m_cInvertMouse = UIOptionsControlSelect.InitOnOffOption(this, "ID_INVERT_MOUSE", "&MenuOptionsGame_LabelInvertMouse&");
		m_cMouseSensitivity = (UIOptionsControlSlider) GetElem("ID_MOUSE_SENSITIVITY");
		m_cMouseSensitivity.SetLabel("&MenuOptionsGame_LabelMouseSensitivity&");
	}

	/**
	 * Slot i holds the editor for action m_aSettingsForMenu[i]; loops over it skip null slots.
	 */
	UIEditSelKey m_tKeys[] = new UIEditSelKey[48];

	/**
	 * Editor i is found by the id ID_EDIT_BTN_i, so i = 2 looks up ID_EDIT_BTN_2. The first
	 * missing element ends the loop, which leaves later slots as they were.
	 */
	void InitKeyControls(int nSet) {
		if (!m_bInited) return;
		UIWindow cKeys = null;
		for (int i = 0; i < InputSettings.m_aSettingsForMenu.length; i++) {
			int nAction = InputSettings.m_aSettingsForMenu[i];
			UIOptionsControlEditSelKey cOption =
					(UIOptionsControlEditSelKey) GetElem(new StringBuffer("ID_EDIT_BTN_").append(i).toString());
			if (cOption == null) return;
			cOption.SetLabel(InputSettings.GetActionName(nAction));
			m_tKeys[i] = cOption.m_cEdit;
			if (m_tKeys[i] != null) {
				// The editor gets the working set's own InputSetting object, so ReplaceInput can
				// later find that slot by reference.
				InputSetting cSetting = m_cNewInputSettings.m_aSettings[nAction];
				m_tKeys[i].SetInput(nAction, cSetting);
				m_tKeys[i].m_bDigitalOnly = false;
				m_tKeys[i].m_cParent = this;
			} else {
				CrashLogWarning(new StringBuffer("Unable to find ID_EDIT_").append(i).append(" element in ").append(m_sFileName).toString());
			}
		}
	}

	/**
	 * Compares by reference, not equals, and replaces only the first match; if cOld is absent the
	 * set is unchanged.
	 */
	void ReplaceInput(InputSetting cOld, InputSetting cNew) {
		for (int i = 0; i < m_cNewInputSettings.m_aSettings.length; i++)
			if (m_cNewInputSettings.m_aSettings[i] == cOld) {
				m_cNewInputSettings.m_aSettings[i] = cNew;
				break;
			}
	}

	public void Show() {
		m_cCurrInputSettings = LawmanGame.GetSettings().GetInputSettings();
		// Built before InitKeyControls, which reads the working set; key binding and UpdateMenu
		// are skipped until the screen is inited.
		m_cNewInputSettings = LawmanGame.GetSettings().CreateInputSettings(m_cCurrInputSettings);
		super.Show();

		if (m_bInited) {
			InitKeyControls(0);
			UpdateMenu();
		}
	}

	public void Hide() {
		super.Hide();
	}

	void OnOK() {
		// bInvertMouse is a static on InputSettings, so it changes at once for every settings
		// object, not only the new one.
		InputSettings.bInvertMouse = m_cInvertMouse.GetSelected().boolValue();
		m_cNewInputSettings.SetMouseSensitivityOption(m_cMouseSensitivity.GetValue());
		m_cNewInputSettings.SaveInfo();
		LawmanGame.GetSettings().SetInputSettings(m_cNewInputSettings);
		LawmanGame.GetSettings().SaveSettings();
		// The controller is refreshed only after the new set is installed and saved.
		LawmanGame.GetInputController().RefreshInputSettings();
		Back();
	}

	void OnCancel() {
		Back();
	}

	void Back() {
		// Returns to the in-game options screen while a game module is active, otherwise to the
		// main options screen.
		int nUI = LawmanGame.GetActiveGameModule() != null ? MainMenuModule._UI_OPTIONS_INGAME : MainMenuModule._UI_OPTIONS;
		LawmanGame.sm_cMenuModule.ShowUI(nUI);
	}

	// prepares menu view
	void UpdateMenu() {
		// Gathers the analog bindings of all editors, one entry per device and axis pair: two
		// editors on device 0, axis 1 add a single entry.
		Vector vAnalogInputs = new Vector();
		for (int i = 0; i < m_tKeys.length; i++)
			if (m_tKeys[i] != null && m_tKeys[i].m_cInput instanceof InputSettingAnalog) {
				boolean bExists = false;
				InputSettingAnalog cInput = (InputSettingAnalog) m_tKeys[i].m_cInput;
				for (int j = 0; j < vAnalogInputs.size(); j++) {
					if (((InputSettingAnalog) vAnalogInputs.elementAt(j)).m_iDevice == cInput.m_iDevice && ((InputSettingAnalog) vAnalogInputs.elementAt(j)).m_iAxis == cInput.m_iAxis)
						bExists = true;
				}
				if (!bExists)
					vAnalogInputs.addElement(m_tKeys[i].m_cInput);
			}

		Settings cSettings = LawmanGame.GetSettings();
		m_cInvertMouse.SetSelectionByIntegerData(InputSettings.bInvertMouse ? 1 : 0);
		// Sensitivity is read from the active settings, not from the working copy.
		m_cMouseSensitivity.SetValue(cSettings.GetInputSettings().GetMouseSensitivityOption());
		InputSettings.GetKnownJoystick();
	}

	/**
	 * Resets widgets and bindings on screen only; nothing is stored until OK. ReplaceInput has to
	 * run before SetInput, because GetInput still returns the old object that marks the slot in
	 * the working set.
	 */
	void OnDefault(boolean bAnalog) {
		m_cInvertMouse.SetSelectionByIntegerData(0);
		m_cMouseSensitivity.SetValue(5);
		InputSettings cSet = LawmanGame.GetSettings().GetInputSettings();
		for (int i = 0; i < InputSettings.m_aSettingsForMenu.length; i++)
			if (m_tKeys[i] != null) {
				InputSetting cSetting = cSet.GetDefaultSetting(InputSettings.m_aSettingsForMenu[i], bAnalog);
				ReplaceInput(m_tKeys[i].GetInput(), cSetting);
				m_tKeys[i].SetInput(InputSettings.m_aSettingsForMenu[i], cSetting);
			}
	}


	boolean IsForceFeedbackPresent() {
		return true;
	}

	void OnKeyEscape() {
		OnCancel();
	}

	/**
	 * Keeps a binding on one editor: another editor holding an equal input is cleared.
	 */
	void OnKeyChanged(UIEditSelKey cKey) {
		int nFound = FindKey(m_tKeys, cKey.m_cInput);
		if (nFound != -1 && m_tKeys[nFound] != cKey)
			m_tKeys[nFound].ClearInput();
	}

	/**
	 * A match must be equal yet a different object, so the changed editor's own input is never
	 * found. A null setting returns -1.
	 */
	int FindKey(UIEditSelKey[] tKeys, InputSetting cInputSetting) {
		if (cInputSetting == null) return -1;
		for (int i = 0; i < tKeys.length; i++)
			if (tKeys[i] != null && cInputSetting.equals(tKeys[i].m_cInput) && cInputSetting != tKeys[i].m_cInput) return i;
		return -1;
	}
}
