//----------------------------------------------------------------------------------------------------
public class MenuOptionsAudio extends GameUserInterface {
	//------------------------------------------------------------------------------------------
	static final int ID_OK			= 432;
	static final int ID_CANCEL		= 433;
	static final int ID_DEFAULT		= 434;
	
	//------------------------------------------------------------------------------------------
	int 						m_nMusicVolume	= -1;
	/**
	 * Music and SFX volumes are captured at Show and restored by OnCancel; both stay -1 before the
	 * first Show.
	 */
	int 						m_nSFXVolume	= -1;

	/**
	 * These controls hold integer data per option: 0 or 1 for the on/off ones, 0 to 2 for quality,
	 * 1 or 2 for the sound API. The data is read through GetSelected() and set with
	 * SetSelectionByIntegerData.
	 */
	UIOptionsControlSelect	m_cEAX		= null;
	UIOptionsControlSelect	m_cSoundQuality = null;
	UIOptionsControlSelect	m_cHardwareMixing = null;
	UIOptionsControlSelect	m_cChannelFXs = null;
	UIOptionsControlSelect	m_cForceSoftwareEAX	= null;
	UIOptionsControlSelect	m_cSoundAPI	= null;
	UIOptionsControlSlider	m_cMusicVolume = null;
	UIOptionsControlSlider	m_cSFXVolume = null;
	UIOptionsControlSlider	m_cSpeechVolume = null;

	//------------------------------------------------------------------------------------------
	MenuOptionsAudio(){
		m_sFileName = "data\\menu\\scr\\OptionsAudio.scr";
	}

	//------------------------------------------------------------------------------------------
	public void OnCreate() {
		super.OnCreate();
	}

	//------------------------------------------------------------------------------------------
	void OnUICommand(UIWindow element, int command) {
		
		// Command 1 is only logged; command 7 pushes the slider values to the live volumes and
		// stops; command 0 dispatches the OK, Cancel and Default buttons.
		super.OnUICommand(element, command);

		if (command == 1) {
			LogLine("-i-- Double Click -----" + element.m_sId);
		}

		if(command == 7) {
			UpdateVolumes();
			return;
		}

		if (command == 0) {
			int eID = -1;
			if(element.m_sId.equals("ID_OK"))
				eID = ID_OK;
			else if(element.m_sId.equals("ID_CANCEL"))
				eID = ID_CANCEL;
			else if(element.m_sId.equals("ID_DEFAULT"))
				eID = ID_DEFAULT;
				
			switch (eID) {
				case ID_OK: {
					OnOK();
					break;
				}
				case ID_CANCEL: {
					OnCancel();
					break;
				}
				case ID_DEFAULT: {
					OnDefault();
					break;
				}
			}			
			
			// After any command-0 click, UpdateButtons is queued with zero delay to refresh the
			// forced software EAX control.
			CallMethodIn("UpdateButtons", 0.0f);
		
		} 
	}

	//------------------------------------------------------------------------------------------
	public void OnInit() {
		super.OnInit();
		
		// Sound quality, hardware mixing and the three sliders are used elsewhere without null
		// checks, so the script must define them; the other controls may be absent.
		m_cSoundQuality	 = (UIOptionsControlSelect)GetElem ("ID_AUDIO_QUALITY");
		m_cSoundQuality.SetLabel("&MenuOptionsAudio_LabelSoundQuality&");
		FillSoundQuality();

		m_cHardwareMixing = UIOptionsControlSelect.InitOnOffOption(this, "ID_HWMIXING", "&MenuOptionsAudio_LabelHWMixing&");

		m_cChannelFXs = UIOptionsControlSelect.InitOnOffOption(this, "ID_CHANNELFXS", "&MenuOptionsAudio_LabelChannelFxs&");

		m_cMusicVolume = (UIOptionsControlSlider)GetElem("ID_SLIDER_MUSIC");	
		m_cMusicVolume.SetLabel("&MenuOptionsAudio_LabelMusicVol&");	
		m_cSFXVolume = (UIOptionsControlSlider)GetElem("ID_SLIDER_SFX");	
		m_cSFXVolume.SetLabel("&MenuOptionsAudio_LabelSFXVol&");	
		m_cSpeechVolume = (UIOptionsControlSlider)GetElem("ID_SLIDER_SPEECH");	
		m_cSpeechVolume.SetLabel("&MenuOptionsAudio_LabelSpeechVol&");	

		m_cEAX = UIOptionsControlSelect.InitOnOffOption(this, "ID_EAX", "&MenuOptionsAudio_LabelEAX&");	
		m_cForceSoftwareEAX = UIOptionsControlSelect.InitOnOffOption(this, "ID_FORCE_SOFTWARE_EAX", "&MenuOptionsAudio_LabelForceSoftwareEAX&");	

		m_cSoundAPI	= (UIOptionsControlSelect)GetElem ("ID_SOUND_API");		
		if (m_cSoundAPI != null) {
			m_cSoundAPI.SetLabel("&MenuOptionsAudio_LabelSoundAPI&");
			// The API data, 1 or 2, is what OnOK passes to SetAudioAPI and what
			// UpdateAvailabilityForceSoftwareEAX compares against 1.
			m_cSoundAPI.AddOption(Text.Get("&MenuOptionsAudio_SoundAPIDirectX&"), new Integer(1));
			m_cSoundAPI.AddOption(Text.Get("&MenuOptionsAudio_SoundAPIOpenAL&"), new Integer(2));
		}
	}

	//------------------------------------------------------------------------------------------
	public void FillSoundQuality() {
		// Options are added in data order 0, 1, 2, so a selection index equals its data, which
		// Show relies on when it calls SetSelection.
		m_cSoundQuality.AddOption(Text.Get("&QualityLow&"), new Integer(0));
		m_cSoundQuality.AddOption(Text.Get("&QualityMedium&"), new Integer(1));
		m_cSoundQuality.AddOption(Text.Get("&QualityHigh&"), new Integer(2));
	}

	//------------------------------------------------------------------------------------------
	void OnDefault() {
		// Defaults go only to enabled controls: medium quality, hardware mixing and channel
		// effects on, EAX and forced software EAX off, and API data 1.
		if (m_cSoundQuality.m_bDisabled == false) {
			m_cSoundQuality.SetSelectionByIntegerData(1);
		}

		if (m_cSoundQuality.m_bDisabled == false) {
			m_cSoundQuality.SetSelectionByIntegerData(1);
		}

		if (m_cHardwareMixing.m_bDisabled == false) {
			m_cHardwareMixing.SetSelectionByIntegerData(1);
		}

		if (m_cChannelFXs != null && m_cChannelFXs.m_bDisabled == false) {
			m_cChannelFXs.SetSelectionByIntegerData(1);
		}

		if (m_cEAX != null && m_cEAX.m_bDisabled == false) {
			m_cEAX.SetSelectionByIntegerData(0);
		}

		if (m_cForceSoftwareEAX != null && m_cForceSoftwareEAX.m_bDisabled == false) {
			m_cForceSoftwareEAX.SetSelectionByIntegerData(0);
		}

		if (m_cSoundAPI != null && m_cSoundAPI.m_bDisabled == false) {
			m_cSoundAPI.SetSelectionByIntegerData(1);
		}

		// Availability is refreshed after EAX and API are reset, so forced software EAX is
		// disabled again when the new defaults call for it.
		UpdateAvailability();

		// Slider defaults are SFX 8, music 4 and speech 8; UpdateVolumes pushes only SFX and music
		// at once, while OnOK applies speech.
		m_cSFXVolume.SetValue(8);
		m_cMusicVolume.SetValue(4);
		m_cSpeechVolume.SetValue(8);
		UpdateVolumes();
	}

	//------------------------------------------------------------------------------------------
	void OnOK() {
		UpdateVolumes();

		if (m_cEAX != null) {
			boolean useEAX = (m_cEAX.GetSelected().intValue() == 1);
			GameObject.AudioUseEAX(useEAX);
		}

		// Quality data sets mix frequency, channel count and 3D quality: 0 gives 22050 Hz, 32
		// channels, quality 0; 1 gives 44100 Hz, 32, 1; 2 gives 44100 Hz, 32, 2.
		switch((Integer)m_cSoundQuality.GetSelected().m_cData) {
			case 0:
				SetAudioMixFrequency(22050);
				SetAudioChannels(32);
				SetAudio3DQuality(0);
				break;
			case 1:
				SetAudioMixFrequency(44100);
				SetAudioChannels(32);
				SetAudio3DQuality(1);
				break;
			case 2:
				SetAudioMixFrequency(44100);
				SetAudioChannels(32);
				SetAudio3DQuality(2);
				break;
			default:
				break;
		}
		
		// set speech volume
		SetAudioSpeechVolume(m_cSpeechVolume.GetValue());		
		
		// The on/off values are inverted: hardware mixing on means AudioUseSoftware(false), and
		// channel effects on means AudioDisableFXes(false).
		AudioUseSoftware(!m_cHardwareMixing.GetSelected().boolValue());

		if (m_cChannelFXs != null) {
			AudioDisableFXes(!m_cChannelFXs.GetSelected().boolValue());
		}

		if (m_cForceSoftwareEAX != null) {
			boolean softwareEAX = (m_cForceSoftwareEAX.GetSelected().intValue() == 1);
			AudioUseSoftwareEAX(softwareEAX);
		}

		if (m_cSoundAPI != null) {
			int nAPI = m_cSoundAPI.GetSelected().intValue();
			SetAudioAPI(nAPI);
		}

		// Settings are applied and saved before Back() leaves the screen; background music is then
		// requested on the menu module with zero delay.
		ApplyVideoSettings();
		ApplyAudioSettings();
		SaveAudioSettings("");

		Back();
		((MainMenuModule)GetModule()).CallMethodIn("PlayBackgroundMusic", 0.0f);
	}

	//------------------------------------------------------------------------------------------
	void UpdateVolumes() {
		SetAudioFXVolume(m_cSFXVolume.GetValue());		
		SetAudioWaveVolume(m_cMusicVolume.GetValue());		
	}

	//------------------------------------------------------------------------------------------
	void OnCancel() {
		// restore volume to previous value
		SetAudioFXVolume(m_nSFXVolume);
		SetAudioWaveVolume(m_nMusicVolume);
		// Cancel restores only the snapshot volumes, re-applies the current settings and returns
		// without saving.
		ApplyVideoSettings();
		ApplyAudioSettings();

		Back();
	}

	//------------------------------------------------------------------------------------------
	void Back() {
		// Returns to the in-game options when a game module is active, otherwise to the main
		// options screen.
		int nUI = (LawmanGame.GetActiveGameModule() != null) ? 
			MainMenuModule._UI_OPTIONS_INGAME :
			MainMenuModule._UI_OPTIONS;

		LawmanGame.sm_cMenuModule.ShowUI(nUI);
	}

	//------------------------------------------------------------------------------------------
	void OnKeyEscape() {
		OnCancel();
	}

	//------------------------------------------------------------------------------------------
	public void Show() {
		// Player-only options are locked while a game module is active, so they can be changed
		// only from the main menu.
		boolean disablePlayerOnlyOptions = (LawmanGame.GetActiveGameModule() != null);

		m_cSoundQuality.SetDisabled(disablePlayerOnlyOptions);
		m_cHardwareMixing.SetDisabled(disablePlayerOnlyOptions);
		if (m_cChannelFXs != null) {
			m_cChannelFXs.SetDisabled(disablePlayerOnlyOptions);
		}
		if (m_cEAX != null) {
			m_cEAX.SetDisabled(disablePlayerOnlyOptions);
		}
		if (m_cForceSoftwareEAX != null) {
			m_cForceSoftwareEAX.SetDisabled(disablePlayerOnlyOptions);
		}
		if (m_cSoundAPI != null) {
			m_cSoundAPI.SetDisabled(disablePlayerOnlyOptions);
		}

		// The volumes are snapshotted before the sliders are loaded, so Cancel can undo live
		// changes made through command 7.
		m_nMusicVolume = GetAudioWaveVolume();
		m_nSFXVolume = GetAudioFXVolume();

		m_cSFXVolume.SetValue(m_nSFXVolume);
		m_cMusicVolume.SetValue(m_nMusicVolume);
		m_cSpeechVolume.SetValue(GetAudioSpeechVolume());
		// Hardware mixing shows 1 when software mixing is off; channel effects show 1 unless
		// effects are disabled.
		m_cHardwareMixing.SetSelectionByIntegerData((IsAudioUsingSoftware()) ? 0 : 1);
		if (m_cChannelFXs != null) {
			m_cChannelFXs.SetSelectionByIntegerData((AreAudioFXesDisabled() == true) ? 0 : 1);
		}

		boolean bEAX = IsAudioUsingEAX();
		if (m_cEAX != null) {
			m_cEAX.SetSelectionByIntegerData((bEAX == true) ? 1 : 0);
		}

		int nAPI = GetAudioAPI();
		if (m_cSoundAPI != null) {
			m_cSoundAPI.SetSelectionByIntegerData(nAPI);
		}

		boolean bSoftwareEAX = IsAudioUsingSoftwareEAX();
		if (m_cForceSoftwareEAX != null) {
			// The forced software EAX selection is loaded only while the control's m_bDisabled is
			// false; Show has just disabled it when a game module is active.
			if (m_cForceSoftwareEAX.m_bDisabled == false) {
				m_cForceSoftwareEAX.SetSelectionByIntegerData((bSoftwareEAX == true) ? 1 : 0);
			}
		}

		UpdateAvailability();
		
		GetAudioMixFrequency();
		GetAudioChannels();
		// Quality comes from the 3D quality alone: 2 and 1 select themselves, and any other value
		// selects low.
		int i3DQuality = GetAudio3DQuality();
		if (i3DQuality == 2) {
			m_cSoundQuality.SetSelection(2);
		} else {
			if (i3DQuality == 1) {
				m_cSoundQuality.SetSelection(1);
			} else {
				m_cSoundQuality.SetSelection(0);
			}
		}

		// The base Show runs last, after every control holds the current settings.
		super.Show();
	}
	
	//------------------------------------------------------------------------------------------
	void UpdateButtons() {
		// Cancels any further pending call of itself before refreshing availability.
		DisableCallMethod("UpdateButtons");

		UpdateAvailability();
	}

	//------------------------------------------------------------------------------------------
	void UpdateAvailability() {
		UpdateAvailabilityForceSoftwareEAX();
	}

	//------------------------------------------------------------------------------------------
	public void UpdateAvailabilityForceSoftwareEAX() {
		if (m_cForceSoftwareEAX == null) {
			return;
		}
		LawmanModule module = LawmanGame.GetActiveGameModule();
		if (module != null) {
			// During a game the control is disabled whatever the selections are.
			m_cForceSoftwareEAX.SetDisabled(true);
			return;
		}

		// Uses the pending selections when the controls exist, otherwise the live audio state.
		int nEAX = (m_cEAX != null) ? m_cEAX.GetSelected().intValue() : (IsAudioUsingEAX() ? 1 : 0);
		int nAPI = (m_cSoundAPI != null) ? m_cSoundAPI.GetSelected().intValue() : GetAudioAPI();
		boolean disabled = true;
		// software EAX can only be forced with EAX on and a non-DirectX API
		if (nEAX != 0 && nAPI != 1) {
			disabled = false;
		}

		// E.g. EAX 1 with API 2 enables the control; EAX 0 or API 1 resets it to 0 and disables
		// it.
		if (disabled == true) {
			m_cForceSoftwareEAX.SetSelectionByIntegerData(0);
			m_cForceSoftwareEAX.SetDisabled(true);
		} else {
			m_cForceSoftwareEAX.SetDisabled(false);
		}
	}
}
