/**
 * Lets the player view and change the video settings. OnInit fills the select controls from the
 * resolutions the engine enumerates, the supported antialiasing sample counts, the available
 * shader paths and fixed quality lists. Show then loads the current engine values into them and,
 * while a game module is active, disables the options that need a reload. Button commands lead to
 * OK, Cancel or one of three presets, each followed by a deferred UpdateButtons that rebuilds the
 * antialiasing list and enables depth of field and antialiasing according to the chosen shader
 * model. OK may first ask about a shader model change and then writes, applies and saves
 * everything through OnOKApplySettings. Gamma is applied live as the slider moves, and Cancel
 * restores the value captured when the controls were loaded.
 */
public class MenuOptionsVideo extends GameUserInterface {

	/**
	 * Model, material and foliage quality codes run backwards: 0 is the highest quality and larger
	 * numbers are lower. Texture quality elsewhere uses 2 to 4 with the opposite direction.
	 */
	static final int MODEL_Q_LOW = 2;
	static final int MODEL_Q_MEDIUM = 1;
	static final int MODEL_Q_HIGH = 0;

	static final int MATERIAL_Q_VERYLOW = 3;
	static final int MATERIAL_Q_LOW = 2;
	static final int MATERIAL_Q_MEDIUM = 1;
	static final int MATERIAL_Q_HIGH = 0;

	static final int FOLIAGE_Q_LOW = 2;
	static final int FOLIAGE_Q_MEDIUM = 1;
	static final int FOLIAGE_Q_HIGH = 0;

	/**
	 * OnUICommand maps button id strings such as "ID_OK" to these values before dispatching.
	 */
	static final int ID_GAMMA = 1001;
	static final int ID_DEFAULT_HIGH = 1002;
	static final int ID_DEFAULT_MEDIUM = 1003;
	static final int ID_DEFAULT_LOW = 1004;
	static final int ID_OK = 1005;
	static final int ID_CANCEL = 1006;
	static final int ID_DEFAULT = 1007;

	/**
	 * Must stay in ascending order, because OnInit merges a custom user rate into this list by
	 * scanning for the first larger entry.
	 */
	static final int[] _MAX_RATES = {60, 70, 75, 85, 100};
	static final int _DEFAULT_MAX_RATE = _MAX_RATES[0];
	/**
	 * Engine gamma read in UpdateControlsFromSettings; OnCancel writes it back to undo the live
	 * changes OnGamma made.
	 */
	int m_nGamma = -1;

	UIOptionsControlSelect m_cResolution = null;
	UIOptionsControlSelect m_cMatQuality = null;
	UIOptionsControlSelect m_cTexQuality = null;
	UIOptionsControlSelect m_cFullscreen = null;
	UIOptionsControlSelect m_cShaderModel = null;
	UIOptionsControlSelect m_cShadows = null;
	UIOptionsControlSelect m_cShadowMapSize = null;
	UIOptionsControlSelect m_cFiltering = null;
	UIOptionsControlSelect m_cAntialiasing = null;
	UIOptionsControlSelect m_cDepthOfField = null;
	UIOptionsControlSelect m_cQuickBodyDisappear = null;
	UIOptionsControlSelect m_cFoliageQuality = null;
	UIOptionsControlSelect m_cMaxRefreshRate = null;
	UIStatic m_cInfo = null;
	UIOptionsControlSlider m_cGamma = null;

	/**
	 * Only sets the screen script file; the controls are looked up by id later in OnInit.
	 */
	MenuOptionsVideo()
	{
		m_sFileName = "data\\menu\\scr\\OptionsVideo.scr";
	}

	public void OnCreate()
	{
		super.OnCreate();
	}

	/**
	 * Command 1 is only logged, command 7 from the gamma slider applies gamma at once, and command
	 * 0 from a named button runs OK, Cancel or a preset. Every command 0 then schedules
	 * UpdateButtons, whichever button was pressed.
	 */
	void OnUICommand(
		UIWindow cSender,
		int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		if(nCommand == 1)
		{
			LogLine("-i-- Double Click -----" + cSender.m_sId);
		}

		if(nCommand == 7)
		{
			if(cSender == m_cGamma)
			{
				OnGamma();
			}
			// Returns for any command 7, so a change from another control does not reach the
			// button handling below.
			return;
		}
		if(nCommand == 0)
		{
			int nID = -1;

			if(cSender.m_sId.equals("ID_OK"))
			{
				nID = ID_OK;
			}
			if(cSender.m_sId.equals("ID_CANCEL"))
			{
				nID = ID_CANCEL;
			}
			if(cSender.m_sId.equals("ID_DEFAULT_HIGH"))
			{
				nID = ID_DEFAULT_HIGH;
			}
			if(cSender.m_sId.equals("ID_DEFAULT_MEDIUM"))
			{
				nID = ID_DEFAULT_MEDIUM;
			}
			if(cSender.m_sId.equals("ID_DEFAULT_LOW"))
			{
				nID = ID_DEFAULT_LOW;
			}

			switch(nID)
			{
			case ID_OK:
				OnOK();
				break;
			case ID_CANCEL:
				OnCancel();
				break;
			case ID_DEFAULT_HIGH:
			case ID_DEFAULT_MEDIUM:
			case ID_DEFAULT_LOW:
				OnDefault(nID);
				break;
			}

			CallMethodIn("UpdateButtons", 0);
		}
	}

	/**
	 * The order matters: m_cResolution and m_cFullscreen must be set before UpdateFSAA, which
	 * reads both to decide which antialiasing modes to list.
	 */
	public void OnInit()
	{
		super.OnInit();

		m_cResolution = (UIOptionsControlSelect) GetElem("ID_RESOLUTION");
		m_cResolution.SetToolTip("&MenuOptionsVideo_TipResolution&");
		FillResolution();
		m_cResolution.SetLabel("&MenuOptionsVideo_LabelResolution&");

		m_cMatQuality = (UIOptionsControlSelect) GetElem("ID_MATERIAL_QUALITY");
		m_cMatQuality.SetLabel(
		"&MenuOptionsVideo_LabelMaterialQuality&");
		m_cMatQuality.SetToolTip(
		"&MenuOptionsVideo_TipMaterialQuality&");
		FillMatQuality();

		m_cTexQuality = (UIOptionsControlSelect) GetElem("ID_TEXTURE_QUALITY");
		m_cTexQuality.SetLabel(
		"&MenuOptionsVideo_LabelTextureQuality&");
		m_cTexQuality.SetToolTip(
		"&MenuOptionsVideo_TipTextureQuality&");
		FillTexQuality();

		m_cFullscreen = UIOptionsControlSelect.InitOnOffOption(this,
		"ID_FULLSCREEN",
		"&MenuOptionsVideo_LabelFullScreen&");
		m_cFullscreen.SetToolTip("&MenuOptionsVideo_TipFullScreen&");

		m_cShaderModel = (UIOptionsControlSelect) GetElem("ID_SHADER_MODEL");
		m_cShaderModel.SetLabel("&MenuOptionsVideo_LabelShaderModel&");
		m_cShaderModel.SetToolTip("&MenuOptionsVideo_TipShaderModel&");
		FillShaderModel();

		m_cGamma = (UIOptionsControlSlider) GetElem("ID_SLIDER_GAMMA");
		m_cGamma.SetToolTip("&MenuOptionsVideo_TipGamma&");
		m_cGamma.SetLabel("&MenuOptionsVideo_LabelGamma&");

		m_cShadows = (UIOptionsControlSelect) GetElem("ID_SHADOWS");
		m_cShadows.SetLabel("&MenuOptionsVideo_LabelShadows&");
		m_cShadows.SetToolTip("&MenuOptionsVideo_TipShadows&");
		m_cShadows.AddOption(Text.Get("&MenuOptionOff&"),
		new Integer(0));
		m_cShadows.AddOption(Text.Get("&QualityLow&"),
		new Integer(1));
		m_cShadows.AddOption(Text.Get("&QualityMedium&"),
		new Integer(2));
		m_cShadows.AddOption(Text.Get("&QualityHigh&"),
		new Integer(3));

		m_cShadowMapSize = (UIOptionsControlSelect) GetElem("ID_SHADOW_MAP_SIZE");
		m_cShadowMapSize.SetLabel("&MenuOptionsVideo_LabelShadowMapSize&");
		m_cShadowMapSize.SetToolTip("&MenuOptionsVideo_TipShadowMapSize&");
		m_cShadowMapSize.AddOption("1024", new Integer(1024));
		m_cShadowMapSize.AddOption("2048", new Integer(2048));

		m_cAntialiasing = (UIOptionsControlSelect) GetElem("ID_ANTIALIASING");
		m_cAntialiasing.SetToolTip(
		"&MenuOptionsVideo_TipAntialiasing&");
		// The antialiasing list depends on the resolution that FillResolution has just selected,
		// so it is built here and not from fixed values.
		UpdateFSAA();
		m_cAntialiasing.SetLabel(
		"&MenuOptionsVideo_LabelAntialiasing&");

		m_cFiltering = (UIOptionsControlSelect) GetElem("ID_TEXTURE_FILTERING");
		m_cFiltering.SetToolTip(
		"&MenuOptionsVideo_TipFiltering&");
		m_cFiltering.AddOption(
		"&MenuOptionsVideo_FilteringBilinear&",
		new Integer(128));
		m_cFiltering.AddOption(
		"&MenuOptionsVideo_FilteringTrilinear&",
		new Integer(129));
		m_cFiltering.AddOption(
		"&MenuOptionsVideo_FilteringAnisotropic&",
		new Integer(130));
		m_cFiltering.SetLabel("&MenuOptionsVideo_LabelFiltering&");

		m_cInfo = (UIStatic) GetElem("ID_INFO");

		m_cDepthOfField = UIOptionsControlSelect.InitOnOffOption(
		this,
		"ID_DEPTH_OF_FIELD",
		"&MenuOptionsVideo_LabelDepthOfField&");
		m_cDepthOfField.SetToolTip(
		"&MenuOptionsVideo_TipDepthOfField&");

		m_cQuickBodyDisappear = UIOptionsControlSelect.InitOnOffOption(
		this,
		"ID_QUICK_BODY_DISAPPEAR",
		"&MenuOptionsVideo_LabelQBD&");
		m_cQuickBodyDisappear.SetToolTip(
		"&MenuOptionsVideo_TipQBD&");

		m_cFoliageQuality = (UIOptionsControlSelect) GetElem("ID_FOLIAGE_QUALITY");
		m_cFoliageQuality.SetLabel("&MenuOptionsVideo_FoliageQuality&");
		m_cFoliageQuality.SetToolTip(
		"&MenuOptionsVideo_TipFoliageQuality&");
		m_cFoliageQuality.AddOption("&QualityLow&",
		new Integer(FOLIAGE_Q_LOW));
		m_cFoliageQuality.AddOption("&QualityMedium&",
		new Integer(FOLIAGE_Q_MEDIUM));
		m_cFoliageQuality.AddOption("&QualityHigh&",
		new Integer(FOLIAGE_Q_HIGH));

		m_cMaxRefreshRate = (UIOptionsControlSelect) GetElem("ID_MAX_REFRESH_RATE");
		m_cMaxRefreshRate.SetLabel("&MenuOptionsVideo_MaxRefreshRate&");
		m_cMaxRefreshRate.SetToolTip("");

		// If the saved maximum refresh rate is not one of the standard rates, it is merged into
		// the list so the current value can still be shown and selected.
		int nUserMaxRefreshRate = GetMaxRefresh();
		int iTest = 0;
		boolean bFound = false;
		for(iTest = 0;iTest < _MAX_RATES.length;iTest++)
		{
			if(_MAX_RATES[iTest] == nUserMaxRefreshRate)
			{
				bFound = true;
				break;
			}
		}

		int[] aMaxRates = null;
		// A saved rate of 0 adds no extra entry, so only the standard rates are offered.
		if(bFound || nUserMaxRefreshRate == 0)
		{
			aMaxRates = new int[_MAX_RATES.length];
			for(int i = 0;i < aMaxRates.length;i++)
			{
				aMaxRates[i] = _MAX_RATES[i];
			}
		}
		else
		{
			// insert the user's custom rate into the sorted list
			aMaxRates = new int[_MAX_RATES.length+1];
			// Worked example with a user rate of 80: slots 0 to 2 copy 60, 70 and 75; at slot 3,
			// 80 is less than 85, so 80 goes in and the user rate becomes 0. From then on nIndex
			// is one less than i, so 85 and 100 fill slots 4 and 5, giving 60, 70, 75, 80, 85,
			// 100. A rate of 120 reaches slot 5, where nIndex equals the length, and is placed
			// last.
			for(int i = 0;i < aMaxRates.length;i++)
			{
				int nIndex = i;
				if(nUserMaxRefreshRate == 0)
				{
					nIndex--;
				}
				if((nUserMaxRefreshRate > 0) &&
					(nIndex >= _MAX_RATES.length || nUserMaxRefreshRate < _MAX_RATES[nIndex]))
				{
					aMaxRates[i] = nUserMaxRefreshRate;
					nUserMaxRefreshRate = 0;
				}
				else
				{
					aMaxRates[i] = _MAX_RATES[nIndex];
				}
			}
		}

		for(int i = 0; i < aMaxRates.length; i++)
		{
			int nValue = aMaxRates[i];
			// Each option's label is the localized Hz text mixed with the number, and its data is
			// the raw rate, so selection by integer data works with GetMaxRefresh values.
			String sLabel = Tools.MixString(Text.Get("&RateInHz&"), nValue);
			m_cMaxRefreshRate.AddOption(sLabel, new Integer(nValue));
		}
	}

	/**
	 * Resolution mode for which the antialiasing list was last built; -1 until the first build,
	 * which forces that build.
	 */
	int m_nPrevResMode = -1;

	/**
	 * Rebuilds the antialiasing options only when the selected resolution differs from
	 * m_nPrevResMode and the control is enabled. A fullscreen change alone does not trigger a
	 * rebuild.
	 */
	void UpdateFSAA()
	{
		if(m_cAntialiasing.m_bDisabled)
		{
			return;
		}
		if(m_nPrevResMode == m_cResolution.GetSelected().intValue())
		{
			return;
		}
		m_nPrevResMode = m_cResolution.GetSelected().intValue();

		int bpp = 24;

		if (!Is24bppPresent())
		{
			bpp = 16;
		}

		// Keeps the previous choice so it can be restored after the list is cleared; 0 (Off) if
		// nothing was selected yet.
		int nAntialiasing = 0;

		if(m_cAntialiasing.GetSelected() != null) 
		{
			nAntialiasing = m_cAntialiasing.GetSelected().intValue();
		}

		m_cAntialiasing.Clear();

		int nMode = m_cResolution.GetSelected().intValue();
		boolean bFullscreen = m_cFullscreen.GetSelected().boolValue();

		int nMaxFSAA = 0;

		m_cAntialiasing.AddOption(
		"&MenuOptionOff&",
		new Integer(0));

		// Tries every sample count from 2 to 16 for the current mode, colour depth and fullscreen
		// flag. nMaxFSAA ends as the largest supported count, or 0 if none is supported.
		for(int i=2;i<=16;i++)
		{
			if(IsFSAAPresentMode(nMode, bpp, bFullscreen, i))
			{
				m_cAntialiasing.AddOption(
				i + "&MenuOptionsVideo_AntialiasingPostfix&",
				new Integer(i));

				nMaxFSAA = i;
			}
		}

		// Clamps a previous choice that the new mode cannot reach. For example, 8 was selected but
		// only 2 and 4 are supported, so 4 is selected.
		if(nAntialiasing > nMaxFSAA)
		{
			nAntialiasing = nMaxFSAA;
		}

		m_cAntialiasing.SetSelectionByIntegerData(nAntialiasing);
	}

	/**
	 * Enumeration index of the 800x600 mode if FillResolution accepted it; otherwise stays -1.
	 */
	int m_iStandard800x600Mode = -1;

	/**
	 * Walks the engine's resolution enumeration by index until it returns an empty string. It adds
	 * the modes that IsModeAvailable accepts, with the enumeration index as option data, and
	 * selects the one that matches the current resolution mode. If none matches, cCurrRes stays
	 * null when it is passed to SetSelected.
	 */
	public void FillResolution()
	{
		// Enumerates at 24 bits per pixel when the engine reports that depth, otherwise at 16;
		// UpdateFSAA and UpdateSettingsFromControls make the same choice.
		int bpp = 24;

		if (!Is24bppPresent())
		{
			bpp = 16;
		}

		int i = 0;
		UIOptionsControlSelect.OptionInfo cCurrRes = null;
		while (true)
		{
			String mode = EnumResolution(i, bpp);

			if (mode.length() == 0)
				break;

			if(IsModeAvailable(mode))
			{
				if(mode.equals("800x600"))
				{
					m_iStandard800x600Mode = i;
				}

				LogR(mode + "\n");
				UIOptionsControlSelect.OptionInfo cAdded = m_cResolution.AddOption(mode, new Integer(i));
				if(i == GameObject.GetResolutionMode())
				{
					cCurrRes = cAdded;
				}
			}
			i++;
		}

		m_cResolution.SetSelected(cCurrRes);
	}

	/**
	 * Accepts a "WIDTHxHEIGHT" string by its width alone: at least 640 with developer keys on, at
	 * least 1024 otherwise. For example, "800x600" passes only with developer keys. A null string
	 * or one without 'x' is rejected.
	 */
	boolean IsModeAvailable(String sMode)
	{
		if(sMode == null)
		{
			return false;
		}
		int nXPos = sMode.indexOf("x");
		if(nXPos == -1)
		{
			return false;
		}
		String sWidth = sMode.substring(0, nXPos);
		int nWidth = 0;

		// a width that does not parse stays 0 and the mode is rejected
		try 
		{
			nWidth = Integer.parseInt(sWidth);
		}
		catch(Exception e)
		{
		}

		if (LawmanGame.sm_bUseDeveloperKeys)
		{
			if(nWidth >= 640)
			{
				return true;
			}
		}
		else
		{
			if(nWidth >= 1024)
			{
				return true;
			}
		}

		return false;
	}

	public void FillMatQuality()
	{
		m_cMatQuality.AddOption(
		Text.Get("&QualityVeryLow&"),
		new Integer(MATERIAL_Q_VERYLOW));
		m_cMatQuality.AddOption(
		Text.Get("&QualityLow&"),
		new Integer(MATERIAL_Q_LOW));
		m_cMatQuality.AddOption(
		Text.Get("&QualityMedium&"),
		new Integer(MATERIAL_Q_MEDIUM));
		m_cMatQuality.AddOption(
		Text.Get("&QualityHigh&"),
		new Integer(MATERIAL_Q_HIGH));
	}

	/**
	 * Texture quality data runs 2 (low), 3 (medium), 4 (high); OnDefault presets use the same
	 * numbers.
	 */
	public void FillTexQuality()
	{
		m_cTexQuality.AddOption(
		Text.Get("&QualityLow&"),
		new Integer(2));
		m_cTexQuality.AddOption(
		Text.Get("&QualityMedium&"),
		new Integer(3));
		m_cTexQuality.AddOption(
		Text.Get("&QualityHigh&"),
		new Integer(4));
	}

	/**
	 * Adds the shader path as an option only if the engine reports it present, so the control may
	 * hold one, two or no options.
	 */
	public  void AddShaderModelPath(int iPath, String sPath)
	{
		if(GameObject.IsShaderPathPresent(iPath))
		{
			m_cShaderModel.AddOption(
			Text.Get(sPath),
			new Integer(iPath));
		}
	}

	public  void FillShaderModel()
	{
		AddShaderModelPath(2, "2.0");
		AddShaderModelPath(3, "3.0");
	}

	/**
	 * Each preset changes only controls that are not disabled, and leaves resolution, fullscreen,
	 * antialiasing and refresh rate as they are. The shader model is set before UpdateAvailability
	 * because depth of field and antialiasing availability depend on it. Depth of field is set
	 * after it, since UpdateAvailabilityDoF forces it off for any path other than 3.
	 */
	void OnDefault(int nID)
	{
		switch(nID)
		{
		case ID_DEFAULT_MEDIUM:
			if(!m_cFiltering.m_bDisabled)
			{
				// 129 is the trilinear option's data, 128 bilinear and 130 anisotropic, as added
				// in OnInit.
				m_cFiltering.SetSelectionByIntegerData(129);
			}
			if(!m_cShadows.m_bDisabled)
			{
				m_cShadows.SetSelectionByIntegerData(1);
			}
			if(!m_cShadowMapSize.m_bDisabled)
			{
				m_cShadowMapSize.SetSelectionByIntegerData(1024);
			}
			if(!m_cShaderModel.m_bDisabled)
			{
				m_cShaderModel.SetSelectionByIntegerData(2);
			}
			UpdateAvailability();

			if(!m_cDepthOfField.m_bDisabled)
			{
				m_cDepthOfField.SetSelectionByIntegerData(0);
			}
			if(!m_cQuickBodyDisappear.m_bDisabled)
			{
				m_cQuickBodyDisappear.SetSelectionByIntegerData(1);
			}
			if(!m_cMatQuality.m_bDisabled)
			{
				m_cMatQuality.SetSelectionByIntegerData(MATERIAL_Q_MEDIUM);
			}
			if(!m_cTexQuality.m_bDisabled)
			{
				m_cTexQuality.SetSelectionByIntegerData(3);
			}
			if(!m_cFoliageQuality.m_bDisabled)
			{
				m_cFoliageQuality.SetSelectionByIntegerData(FOLIAGE_Q_MEDIUM);
			}
			break;
		case ID_DEFAULT_LOW:
			if(!m_cFiltering.m_bDisabled)
			{
				m_cFiltering.SetSelectionByIntegerData(128);
			}
			if(!m_cShadows.m_bDisabled)
			{
				m_cShadows.SetSelectionByIntegerData(0);
			}
			if(!m_cShadowMapSize.m_bDisabled)
			{
				m_cShadowMapSize.SetSelectionByIntegerData(1024);
			}
			if(!m_cShaderModel.m_bDisabled)
			{
				m_cShaderModel.SetSelectionByIntegerData(2);
			}
			UpdateAvailability();

			if(!m_cDepthOfField.m_bDisabled)
			{
				m_cDepthOfField.SetSelectionByIntegerData(0);
			}
			if(!m_cQuickBodyDisappear.m_bDisabled)
			{
				m_cQuickBodyDisappear.SetSelectionByIntegerData(1);
			}
			if(!m_cMatQuality.m_bDisabled)
			{
				m_cMatQuality.SetSelectionByIntegerData(MATERIAL_Q_VERYLOW);
			}
			if(!m_cTexQuality.m_bDisabled)
			{
				m_cTexQuality.SetSelectionByIntegerData(2);
			}
			if(!m_cFoliageQuality.m_bDisabled)
			{
				m_cFoliageQuality.SetSelectionByIntegerData(FOLIAGE_Q_LOW);
			}
			break;
		case ID_DEFAULT_HIGH:
			if(!m_cFiltering.m_bDisabled)
			{
				m_cFiltering.SetSelectionByIntegerData(130);
			}
			if(!m_cShadows.m_bDisabled)
			{
				m_cShadows.SetSelectionByIntegerData(2);
			}
			if(!m_cShadowMapSize.m_bDisabled)
			{
				m_cShadowMapSize.SetSelectionByIntegerData(1024);
			}
			if(!m_cShaderModel.m_bDisabled)
			{
				// The high preset prefers shader path 3 but falls back to 2 when the engine lacks
				// it.
				if(GameObject.IsShaderPathPresent(3))
				{
					m_cShaderModel.SetSelectionByIntegerData(3);
				}
				else
				{
					m_cShaderModel.SetSelectionByIntegerData(2);
				}
			}
			UpdateAvailability();

			if(!m_cDepthOfField.m_bDisabled)
			{
				m_cDepthOfField.SetSelectionByIntegerData(1);
			}
			if(!m_cQuickBodyDisappear.m_bDisabled)
			{
				m_cQuickBodyDisappear.SetSelectionByIntegerData(0);
			}
			if(!m_cMatQuality.m_bDisabled)
			{
				m_cMatQuality.SetSelectionByIntegerData(MATERIAL_Q_HIGH);
			}
			if(!m_cTexQuality.m_bDisabled)
			{
				m_cTexQuality.SetSelectionByIntegerData(4);
			}
			if(!m_cFoliageQuality.m_bDisabled)
			{
				m_cFoliageQuality.SetSelectionByIntegerData(FOLIAGE_Q_HIGH);
			}
			break;
		}
	}

	/**
	 * Dialog id that OnOK passes to YesNoDialog; the Yes and No callbacks compare against it to
	 * tell this dialog's answer apart.
	 */
	int _DLG_SHADER_MODEL_WARRNING = 1031;

	/**
	 * Yes on the shader model dialog applies the settings and asks for the game to quit.
	 */
	void OnYesFromDlg(int nID)
	{
		super.OnYesFromDlg(nID);
		if(nID == _DLG_SHADER_MODEL_WARRNING)
		{
			OnOKApplySettings(true);
		}
	}

	void OnNoFromDlg(int nID)
	{
		super.OnNoFromDlg(nID);
		if(nID == _DLG_SHADER_MODEL_WARRNING)
		{
			OnOKApplySettings(false);
		}
	}

	/**
	 * UpdateShaderModelFromControls has already stored the new shader path when it returns true.
	 * The dialog then only decides whether the game quits now; both answers lead to
	 * OnOKApplySettings.
	 */
	void OnOK()
	{
		if(UpdateShaderModelFromControls())
		{
			YesNoDialog(
			_DLG_SHADER_MODEL_WARRNING,
			"&ShaderModel_change_title&",
			"&ShaderModel_change_warrning&" +
			"\n" +
			"&DlgText_QuitGameNowQuestion&",
			null,
			null, null, true, "ID_YES");
		}
		else
		{
			OnOKApplySettings(false);
		}
	}

	/**
	 * Writes the controls into the engine and settings, lets an active game module react, then
	 * applies and saves. A resolution or refresh change hands the quit decision to the menu
	 * module, which has a deferred call scheduled. Only without such a change does this screen
	 * quit itself, at the end of the frame; in every other case it returns to the options menu.
	 */
	void OnOKApplySettings(boolean bQuitGameNow)
	{
		boolean bResolutionOrRefreshChanged = UpdateSettingsFromControls();

		if(LawmanGame.GetActiveGameModule() != null)
		{
			LawmanGame.GetActiveGameModule().UpdateVideoSettings();
		}

		if(bResolutionOrRefreshChanged)
		{
			LawmanGame.sm_cMenuModule.SetCloseGameAfterChangeResolutionOrRefresh(bQuitGameNow);
		}

		ApplyVideoSettings();
		ApplyAudioSettings();

		Settings cSettings = LawmanGame.GetSettings();

		cSettings.SaveSettings();
		SaveVideoSettings("");

		if(!bResolutionOrRefreshChanged && bQuitGameNow)
		{
			CallOnFrameEnd("Quit");
		}
		else
		{
			Back();
		}
	}

	/**
	 * Run by name through CallOnFrameEnd, so the exit happens after the current frame finishes.
	 */
	void Quit()
	{
		((MainMenuModule) GetModule()).OnExitGame();
		LawmanGame.GetInstance().GameExit();
	}

	void OnCancel()
	{
		// Undoes gamma changes that OnGamma applied live while the slider moved.
		SetGamma(m_nGamma);

		Back();
	}

	void OnKeyEscape()
	{
		OnCancel();
	}

	void Back()
	{
		// Returns to the in-game options screen while a game module is active, otherwise to the
		// main options screen.
		int nUI = (LawmanGame.GetActiveGameModule() != null) ? MainMenuModule._UI_OPTIONS_INGAME : MainMenuModule._UI_OPTIONS;
		LawmanGame.sm_cMenuModule.ShowUI(nUI);
	}

	/**
	 * Before initialisation the controls do not exist, so only the deferred update and the base
	 * Show run. While a game is running, options that need a reload are disabled, and foliage,
	 * refresh rate and depth of field stay enabled. The controls are then reloaded from the
	 * engine, discarding unsaved edits from an earlier visit.
	 */
	public void Show()
	{
		if(m_bInited)
		{
			if(LawmanGame.GetActiveGameModule() != null)
			{
				m_cResolution.SetDisabled(true);
				m_cMatQuality.SetDisabled(true);
				m_cTexQuality.SetDisabled(true);
				m_cShaderModel.SetDisabled(true);
				m_cShadows.SetDisabled(true);
				m_cShadowMapSize.SetDisabled(true);

				((UIButton)GetElem("ID_DEFAULT_HIGH")).SetDisabled(true);
				((UIButton)GetElem("ID_DEFAULT_MEDIUM")).SetDisabled(true);
				((UIButton)GetElem("ID_DEFAULT_LOW")).SetDisabled(true);

				m_cAntialiasing.SetDisabled(true);
				m_cFiltering.SetDisabled(true);
				m_cFoliageQuality.SetDisabled(false);
			}
			else
			{
				m_cResolution.SetDisabled(false);
				m_cMatQuality.SetDisabled(false);
				m_cTexQuality.SetDisabled(false);
				m_cShaderModel.SetDisabled(false);
				m_cShadows.SetDisabled(false);
				m_cShadowMapSize.SetDisabled(false);

				((UIButton)GetElem("ID_DEFAULT_HIGH")).SetDisabled(false);
				((UIButton)GetElem("ID_DEFAULT_MEDIUM")).SetDisabled(false);
				((UIButton)GetElem("ID_DEFAULT_LOW")).SetDisabled(false);

				m_cAntialiasing.SetDisabled(false);
				m_cFiltering.SetDisabled(false);
				m_cFoliageQuality.SetDisabled(false);
			}
			if(m_cMaxRefreshRate != null)
			{
				m_cMaxRefreshRate.SetDisabled(false);
			}
			// Enabled here unconditionally; the UpdateButtons scheduled below may disable it again
			// when the shader model is not 3.
			m_cDepthOfField.SetDisabled(false);

			UpdateControlsFromSettings();
		}
		CallMethodIn("UpdateButtons", 0);
		super.Show();
	}

	void UpdateTitleAndSubtitle()
	{
		super.UpdateTitleAndSubtitle();

		((UIStatic)GetElem("ID_SUB_TITLE")).SetText("&&");
	}

	/**
	 * Target of the deferred CallMethodIn calls from OnUICommand and Show. It refreshes the gamma
	 * slider, rebuilds the antialiasing list if the resolution changed, and reapplies the shader
	 * model rules.
	 */
	void UpdateButtons()
	{
		DisableCallMethod("UpdateButtons");

		m_cGamma.CallMethodIn("UpdateElements", 0);
		UpdateFSAA();
		UpdateAvailability();
	}

	void UpdateAvailability()
	{
		UpdateAvailabilityPostProcess();
		UpdateAvailabilityDoF();
		UpdateAvailabilityAntialiasing();
	}

	/**
	 * Antialiasing is locked while a game is running, and forced to Off and locked when shader
	 * path 3 is selected.
	 */
	public void UpdateAvailabilityAntialiasing()
	{
		if(LawmanGame.GetActiveGameModule() != null)
		{
			m_cAntialiasing.SetDisabled(true);
			return;
		}

		int iShaderModel = m_cShaderModel.GetSelected().intValue();
		if(iShaderModel == 3)
		{
			m_cAntialiasing.SetSelectionByIntegerData(0);
			m_cAntialiasing.SetDisabled(true);
		}
		else
		{
			m_cAntialiasing.SetDisabled(false);
		}
	}

	public void UpdateAvailabilityPostProcess()
	{
	}

	int m_nLastDoF = -1;

	/**
	 * Depth of field is offered only with shader path 3; any other path forces it to Off (data 0)
	 * and disables it.
	 */
	void UpdateAvailabilityDoF()
	{
		int iShaderModel = m_cShaderModel.GetSelected().intValue();
		if(iShaderModel == 3)
		{
			m_cDepthOfField.SetDisabled(false);
		}
		else
		{
			m_cDepthOfField.SetSelectionByIntegerData(0);
			m_cDepthOfField.SetDisabled(true);
		}
	}

	/**
	 * Copies current engine and Settings values into the controls. On/off controls use index 0 for
	 * true and index 1 for false. It also captures gamma in m_nGamma so Cancel can restore it.
	 */
	void UpdateControlsFromSettings()
	{
		/*---------------------
		Resolution
		---------------------------------------*/
		int nResolutionMode = GameObject.GetResolutionMode();
		for(int i = 0; i<m_cResolution.GetOptionsCount();i++)
		{
			// Resolution options carry enumeration indices as data, so the current mode is found
			// by comparing data, not position.
			if(((Integer)m_cResolution.GetOption(i).m_cData).intValue() == nResolutionMode)
			{
				m_cResolution.SetSelection(i);
				break;
			}
		}

		/*---------------------
		Full Screen
		---------------------------------------*/
		if(GameObject.GetFullscreen())
		{
			m_cFullscreen.SetSelection(0);
		}
		else
		{
			m_cFullscreen.SetSelection(1);
		}

		/*---------------------
		Quality
		---------------------------------------*/
		m_cMatQuality.SetSelectionByIntegerData(GetMaterialQuality());
		m_cTexQuality.SetSelectionByIntegerData(GetTextureQuality());
		m_cFoliageQuality.SetSelectionByIntegerData(GetGrassQuality());

		/*---------------------
		Shader Model
		---------------------------------------*/
		m_cShaderModel.SetSelectionByIntegerData(GetShaderPath());

		/*---------------------
		Gamma
		---------------------------------------*/
		m_nGamma = GameObject.GetGamma();

		m_cGamma.SetValue(m_nGamma);

		/*---------------------
		Shadows Quality
		---------------------------------------*/
		m_cShadows.SetSelectionByIntegerData(GetShadowQuality());
		m_cShadowMapSize.SetSelectionByIntegerData(GetShadowMapSize());
		m_cAntialiasing.SetSelectionByIntegerData(GetFSAA());
		m_cFiltering.SetSelectionByIntegerData(GetTextureFiltering());

		/*---------------------
		Depth of Field
		---------------------------------------*/
		Settings cSettings = LawmanGame.GetSettings();
		m_cDepthOfField.SetSelection(cSettings.bDepthOfField?0:1);

		/*---------------------
		Quick Body Disappear
		---------------------------------------*/
		m_cQuickBodyDisappear.SetSelection(cSettings.bQuickBodyDisappear?0:1);

		int nMaxRefreshRate = GetMaxRefresh();
		if(m_cMaxRefreshRate != null)
		{
			m_cMaxRefreshRate.SetSelectionByIntegerData(nMaxRefreshRate);
		}
	}

	/**
	 * Stores the selected shader path in the engine right away and reports whether it differs from
	 * the previous one. A disabled control or no selection leaves the path unchanged and returns
	 * false.
	 */
	boolean UpdateShaderModelFromControls()
	{
		if(!m_cShaderModel.m_bDisabled)
		{
			UIOptionsControlSelect.OptionInfo cSelected = m_cShaderModel.GetSelected();
			if(cSelected != null)
			{
				int iCurrPath = GetShaderPath();
				int iPath = ((Integer)cSelected.m_cData).intValue();
				SetShaderPath(iPath);

				if(iPath != iCurrPath)
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Writes every control back to the engine and Settings. It returns true when a deferred
	 * resolution or refresh dialog was scheduled on the menu module. At most one is scheduled: a
	 * resolution change takes precedence, and the refresh dialog is added only if none is pending.
	 */
	boolean UpdateSettingsFromControls()
	{
		boolean bDialogScheduled = false;

		LawmanGame.sm_cMenuModule.OnPreChangeResolution();
		LawmanGame.sm_cMenuModule.OnPreChangeMaxRefresh();

		/*---------------------
		Resolution
		---------------------------------------*/
		{
			UIOptionsControlSelect.OptionInfo cSelected = m_cResolution.GetSelected();
			if(cSelected != null)
			{
				int bpp = 24;

				if (!Is24bppPresent())
				{
					bpp = 16;
				}
				int nNewMode = ((Integer)(cSelected.m_cData)).intValue();

				if(nNewMode != GameObject.GetResolutionMode())
				{
					LawmanGame.sm_cMenuModule.CallMethodIn("OnChangeResolution", 0);
					bDialogScheduled = true;
				}

				// The mode is written even when unchanged, with the same bpp choice FillResolution
				// used.
				GameObject.SetResolutionMode(nNewMode, bpp);
			}
		}

		// m_cMaxRefreshRate.GetSelected() is read without a null check, so a rate must be selected
		// whenever the control is enabled.
		if(m_cMaxRefreshRate != null && (!m_cMaxRefreshRate.m_bDisabled))
		{
			int nMaxRefreshRate = m_cMaxRefreshRate.GetSelected().intValue();

			if(nMaxRefreshRate != GameObject.GetMaxRefresh())
			{
				if(!bDialogScheduled)
				{
					LawmanGame.sm_cMenuModule.CallMethodIn("ShowDialogOnChangeResolutionOrRefresh", 0);
					bDialogScheduled = true;
				}
			}
			SetMaxRefresh(nMaxRefreshRate);
		}

		Settings cSettings = LawmanGame.GetSettings();

		/*---------------------
		Material Quality
		---------------------------------------*/
		if(!m_cMatQuality.m_bDisabled)
		{
			UIOptionsControlSelect.OptionInfo cSelected = m_cMatQuality.GetSelected();
			if(cSelected != null)
			{
				int nMatQuality = ((Integer)(cSelected.m_cData)).intValue();
				GameObject.SetMaterialQuality(nMatQuality);
				// Water quality follows the material quality setting; there is no separate control
				// for it.
				GameObject.SetWaterQuality(nMatQuality);
			}
		}

		/*---------------------
		Texture Quality
		---------------------------------------*/
		if(!m_cTexQuality.m_bDisabled)
		{
			UIOptionsControlSelect.OptionInfo cSelected = m_cTexQuality.GetSelected();
			if(cSelected != null)
			{
				int nTexQuality = ((Integer)(cSelected.m_cData)).intValue();
				GameObject.SetTextureQuality(nTexQuality);
			}
		}

		/*---------------------
		Foliage Quality
		---------------------------------------*/
		if(!m_cFoliageQuality.m_bDisabled)
		{
			UIOptionsControlSelect.OptionInfo cSelected = m_cFoliageQuality.GetSelected();
			if(cSelected != null)
			{
				int nFoliageQuality = ((Integer)(cSelected.m_cData)).intValue();
				GameObject.SetGrassQuality(nFoliageQuality);
			}
		}

		/*---------------------
		Full screen
		---------------------------------------*/
		{
			UIOptionsControlSelect.OptionInfo cSelected = m_cFullscreen.GetSelected();
			// Fullscreen is on when the selected option's data is 1.
			GameObject.SetFullscreen(((Integer)(cSelected.m_cData)).intValue() == 1);
		}

		// Shadows, shadow map size, antialiasing and filtering are written whether or not their
		// controls are disabled, using whatever each one currently shows.
		int nShadows = m_cShadows.GetSelected().intValue();
		SetShadowQuality(nShadows);

		int nShadowMapSize = m_cShadowMapSize.GetSelected().intValue();
		SetShadowMapSize(nShadowMapSize);

		SetFSAA(m_cAntialiasing.GetSelected().intValue());

		SetTextureFiltering(m_cFiltering.GetSelected().intValue());

		/*---------------------
		Shader Model Set by UpdateShaderModelFromControls
		---------------------------------------*/
		m_cShaderModel.GetSelected().intValue();

		/*---------------------
		Depth of Field
		---------------------------------------*/
		int nDepthOfField = ((Integer)(m_cDepthOfField.GetSelected().m_cData)).intValue();
		// Stored only in Settings; OnOKApplySettings saves it afterwards through SaveSettings.
		cSettings.bDepthOfField = (nDepthOfField == 1);

		/*---------------------
		Quick Body Disappear
		---------------------------------------*/
		int nQuickBodyDisappear = ((Integer)(m_cQuickBodyDisappear.GetSelected().m_cData)).intValue();
		cSettings.bQuickBodyDisappear = (nQuickBodyDisappear == 1);

		return bDialogScheduled;
	}

	/**
	 * Called for each slider change (command 7), so gamma takes effect before OK; OnCancel reverts
	 * it.
	 */
	void OnGamma()
	{
		GameObject.SetGamma(m_cGamma.GetValue());
	}
}
