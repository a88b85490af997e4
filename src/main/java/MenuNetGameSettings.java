/**
 * A settings menu for network games: it shows one settings object as a set of labelled controls
 * and writes edits back to it. The SetParams overload that takes map info builds a new settings
 * object for the map's game type and turns edit mode on. The overload that takes an existing
 * settings object turns edit mode off, which hides Default and Cancel and relabels Done as OK.
 * OnInit builds every control set from a script pattern, but the copy methods only touch sets
 * whose Initialized() is true, so a subclass chooses which settings take part. Show fills the
 * controls from the settings object; Done copies them back and saves the custom settings.
 */
public class MenuNetGameSettings extends MenuNetEditWindow
{
/**
 * The settings object being shown or edited. It must be set through SetParams before OnInit runs,
 * because OnInit reads its fields to seed the starting values of the controls.
 */
NetGameSettings m_cNetGameSettings = null;

UIStatic m_cLabelTitle              = null;

String m_sLabelTitleText             = "";

/**
 * Each field holds one labelled control set created in OnInit. Sets whose edit box is hidden are
 * read back with GetBoolean, and the others with GetInt.
 */
MenuNetEditControlsSet m_cPoints                      = null;
MenuNetEditControlsSet m_cTime                        = null;
MenuNetEditControlsSet m_cFrags                       = null;
MenuNetEditControlsSet m_cRespawns                    = null;
MenuNetEditControlsSet m_cRespawnTime                 = null;
MenuNetEditControlsSet m_cVehicleRespawns             = null;
MenuNetEditControlsSet m_cVehicleRespawnTime          = null;
MenuNetEditControlsSet m_cEnemiesVisibleOnHudMap      = null;
MenuNetEditControlsSet m_cFriendsVisibleOnHudMap      = null;
MenuNetEditControlsSet m_cFlagsVisibleOnHudMap        = null;
MenuNetEditControlsSet m_cBasesVisibleOnHudMap        = null;
MenuNetEditControlsSet m_cTeamBalance                 = null;
MenuNetEditControlsSet m_cFriendlyFire                = null;
MenuNetEditControlsSet m_cRevengeMatch                = null;
MenuNetEditControlsSet m_cChangeSideOnNextRound       = null;

MenuNetEditControlsSet m_cDominationScoreUpdateTime   = null;
MenuNetEditControlsSet m_cAllowDominateByDeadPlayer   = null;

MenuNetEditControlsSet m_cRoundTime                   = null;
MenuNetEditControlsSet m_cFlagAutoReturnTime          = null;
MenuNetEditControlsSet m_cAvailableInventoryRoom      = null;

MenuNetGameSettings()
{
}

/**
 * Entry point for starting from a map. It creates default settings for the map's game type and
 * initialises them with the level path and name. The settings are stored and edit mode is turned
 * on before the shared SetParams runs.
 */
void SetParams(MainMenuModule cModule, UIWindow cOwner, NetMapInfo cMapInfo)
{
	int nGameType = cMapInfo.GetGameType();
	String sLevelPath = cMapInfo.GetLevelPathName();
	String sLevelName = cMapInfo.GetLevelName();
	
	NetGameSettings cNetGameSettings = ENetGameType.NewGameSettings(nGameType);
	cNetGameSettings.Init(sLevelPath,sLevelName);
	
	SetGameSettings(cNetGameSettings);
	SetEditMode(true);
	
    SetParams(cModule,cOwner);
}

/**
 * Entry point for an existing settings object, which is shown with edit mode off.
 */
void SetParams(MainMenuModule cModule, UIWindow cOwner, NetGameSettings cNetGameSettings)
{
	SetGameSettings(cNetGameSettings);
	SetEditMode(false);

    SetParams(cModule,cOwner);
}

void SetParams(MainMenuModule cModule, UIWindow cOwner)
{
    super.SetParams(cModule,cOwner);
}

void SetGameSettings(NetGameSettings cGameSettings)
{
	m_cNetGameSettings = cGameSettings;
}

/**
 * Upper bound used for every numeric range set in OnInit.
 */
int					m_nMaxValue		= 999999;
/**
 * Script template that every control set copies its layout from. OnInit also takes the control
 * size from it.
 */
MenuNetEditControlsSet m_cPattern 	= null;

public void OnInit()
{
	m_cLabelTitle = (UIStatic)(GetElem("ID_MENU_TITLE"));

	// A missing pattern is only logged through CrashLogError. The control size is set only when
	// the pattern is found.
	m_cPattern = (MenuNetEditControlsSet)(GetPattern("ControlObject"));
	if (m_cPattern == null)
	{
		Tools.CrashLogError("NO PATTERN FOR MenuNetGameSettings in the script");
	}
	else
	{
		SetControlSize(m_cPattern.GetSizeVolatile());
	};

	// Outside edit mode the Done button reads "OK". Show hides Default and Cancel in the same
	// case.
	if (!GetEditMode())
	{
		UIMenuButton cButton = (UIMenuButton)(GetElem("ID_DONE"));
		cButton.SetText("OK");
	};

	// Every numeric set follows the same order: create, copy from the pattern, add as a child
	// element, attach this window, set the label, then set the range as (min, max, start) and
	// reload. For example, Points accepts 1 to 999999 and starts at the settings' _POINTS_LIMIT.
	m_cPoints = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cPoints.Copy(m_cPoints,m_cPattern);	
	AddElement(m_cPoints);
    m_cPoints.SetWindow(this);
    m_cPoints.SetLabelText("&MenuNetGameSettingsPointsLimit&");
	m_cPoints.SetRangeValue(1,m_nMaxValue,m_cNetGameSettings._POINTS_LIMIT);
	m_cPoints.Reload();

	m_cFrags = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cFrags.Copy(m_cFrags,m_cPattern);	
	AddElement(m_cFrags);
    m_cFrags.SetWindow(this);
    m_cFrags.SetLabelText("&MenuNetGameSettingsFragsLimit&");
	m_cFrags.SetRangeValue(1,m_nMaxValue,m_cNetGameSettings._FRAGS_LIMIT);
	m_cFrags.Reload();

	m_cTime = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cTime.Copy(m_cTime,m_cPattern);
	AddElement(m_cTime);
    m_cTime.SetWindow(this);
    m_cTime.SetLabelText("&MenuNetGameSettingsTimeLimit&");
	m_cTime.SetRangeValue(1,m_nMaxValue,m_cNetGameSettings._TIME_LIMIT_IN_MINUTES);
	m_cTime.Reload();

	m_cRespawns = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cRespawns.Copy(m_cRespawns,m_cPattern);
	AddElement(m_cRespawns);
    m_cRespawns.SetWindow(this);
    m_cRespawns.SetLabelText("&MenuNetGameSettingsRespawnsLimit&");
	// Respawns starts at a fixed 100 rather than at a value from the settings object.
	m_cRespawns.SetRangeValue(1,m_nMaxValue,100);
	m_cRespawns.Reload();

	m_cRespawnTime = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cRespawnTime.Copy(m_cRespawnTime,m_cPattern);
	AddElement(m_cRespawnTime);
    m_cRespawnTime.SetWindow(this);
    m_cRespawnTime.SetLabelText("&MenuNetGameSettingsRespawnTime&");
	// Respawn time may go down to 0, while the count controls start their range at 1. It starts at
	// 5.
	m_cRespawnTime.SetRangeValue(0,m_nMaxValue,5);
	m_cRespawnTime.Reload();

	m_cVehicleRespawns = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cVehicleRespawns.Copy(m_cVehicleRespawns,m_cPattern);
	AddElement(m_cVehicleRespawns);
    m_cVehicleRespawns.SetWindow(this);
    m_cVehicleRespawns.SetLabelText("&MenuNetGameSettingsVehicleRespawnsLimit&");
	m_cVehicleRespawns.SetRangeValue(1,m_nMaxValue,m_cNetGameSettings._VEHICLE_RESPAWN_CNT_LIMIT);
	m_cVehicleRespawns.Reload();

	m_cVehicleRespawnTime = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cVehicleRespawnTime.Copy(m_cVehicleRespawnTime,m_cPattern);
	AddElement(m_cVehicleRespawnTime);
    m_cVehicleRespawnTime.SetWindow(this);
    m_cVehicleRespawnTime.SetLabelText("&MenuNetGameSettingsVehicleRespawnTime&");
	// The vehicle respawn time field is cast to int before use as the start value, so any fraction
	// is dropped, for example 7.9 becomes 7. This set also hides its checkbox.
	m_cVehicleRespawnTime.SetRangeValue(0,m_nMaxValue,(int)(m_cNetGameSettings._VEHICLE_MIN_RESPAWN_TIME_IN_SECONDS));
	m_cVehicleRespawnTime.SetCheckBoxVisible(false);
	
	m_cVehicleRespawnTime.Reload();

	m_cEnemiesVisibleOnHudMap = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cEnemiesVisibleOnHudMap.Copy(m_cEnemiesVisibleOnHudMap,m_cPattern);
	AddElement(m_cEnemiesVisibleOnHudMap);
    m_cEnemiesVisibleOnHudMap.SetWindow(this);
    m_cEnemiesVisibleOnHudMap.SetLabelText("&MenuNetGameSettingsEnemiesVisibleOnHudMap&");
	// Toggle-style sets hide the edit box and get no numeric range. CopyDataFromMenuToObject reads
	// the ones it uses with GetBoolean.
	m_cEnemiesVisibleOnHudMap.SetEditVisible(false);

	m_cFriendsVisibleOnHudMap = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cFriendsVisibleOnHudMap.Copy(m_cFriendsVisibleOnHudMap,m_cPattern);
	AddElement(m_cFriendsVisibleOnHudMap);
    m_cFriendsVisibleOnHudMap.SetWindow(this);
    m_cFriendsVisibleOnHudMap.SetLabelText("&MenuNetGameSettingsFriendsVisibleOnHudMap&");
	m_cFriendsVisibleOnHudMap.SetEditVisible(false);

	m_cFlagsVisibleOnHudMap = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cFlagsVisibleOnHudMap.Copy(m_cFlagsVisibleOnHudMap,m_cPattern);
	AddElement(m_cFlagsVisibleOnHudMap);
    m_cFlagsVisibleOnHudMap.SetWindow(this);
    m_cFlagsVisibleOnHudMap.SetLabelText("&MenuNetGameSettingsFlagsVisibleOnHudMap&");
	m_cFlagsVisibleOnHudMap.SetEditVisible(false);

	m_cBasesVisibleOnHudMap = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cBasesVisibleOnHudMap.Copy(m_cBasesVisibleOnHudMap,m_cPattern);
	AddElement(m_cBasesVisibleOnHudMap);
    m_cBasesVisibleOnHudMap.SetWindow(this);
    m_cBasesVisibleOnHudMap.SetLabelText("&MenuNetGameSettingsBasesVisibleOnHudMap&");
	m_cBasesVisibleOnHudMap.SetEditVisible(false);

	m_cTeamBalance = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cTeamBalance.Copy(m_cTeamBalance,m_cPattern);
	AddElement(m_cTeamBalance);
    m_cTeamBalance.SetWindow(this);
    m_cTeamBalance.SetLabelText("&MenuNetGameSettingsTeamBalance&");
	m_cTeamBalance.SetEditVisible(false);

	m_cFriendlyFire = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cFriendlyFire.Copy(m_cFriendlyFire,m_cPattern);
	AddElement(m_cFriendlyFire);
    m_cFriendlyFire.SetWindow(this);
    m_cFriendlyFire.SetLabelText("&MenuNetGameSettingsFriendlyFire&");
	m_cFriendlyFire.SetEditVisible(false);

	m_cChangeSideOnNextRound = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cChangeSideOnNextRound.Copy(m_cChangeSideOnNextRound,m_cPattern);
	AddElement(m_cChangeSideOnNextRound);
    m_cChangeSideOnNextRound.SetWindow(this);
    m_cChangeSideOnNextRound.SetLabelText("&MenuNetGameSettingsChangeSideOnNextRound&");
	m_cChangeSideOnNextRound.SetEditVisible(false);

	m_cRevengeMatch = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cRevengeMatch.Copy(m_cRevengeMatch,m_cPattern);
	AddElement(m_cRevengeMatch);
    m_cRevengeMatch.SetWindow(this);
    m_cRevengeMatch.SetLabelText("&MenuNetGameSettingsRevengeMatch&");
	m_cRevengeMatch.SetEditVisible(false);

	m_cDominationScoreUpdateTime = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cDominationScoreUpdateTime.Copy(m_cDominationScoreUpdateTime,m_cPattern);
	AddElement(m_cDominationScoreUpdateTime);
    m_cDominationScoreUpdateTime.SetWindow(this);
    m_cDominationScoreUpdateTime.SetLabelText("&MenuNetGameSettingsDominationScoreUpdateTime&");
	// Accepts 1 to 999999, starts at 5, and hides the checkbox.
	m_cDominationScoreUpdateTime.SetRangeValue(1,m_nMaxValue,5);
	m_cDominationScoreUpdateTime.SetCheckBoxVisible(false);

	m_cAllowDominateByDeadPlayer = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cAllowDominateByDeadPlayer.Copy(m_cAllowDominateByDeadPlayer,m_cPattern);
	AddElement(m_cAllowDominateByDeadPlayer);
    m_cAllowDominateByDeadPlayer.SetWindow(this);
    m_cAllowDominateByDeadPlayer.SetLabelText("&MenuNetGameSettingsAllowDominateByDeadPlayer&");
	m_cAllowDominateByDeadPlayer.SetEditVisible(false);

	m_cRoundTime = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cRoundTime.Copy(m_cRoundTime,m_cPattern);
	AddElement(m_cRoundTime);
    m_cRoundTime.SetWindow(this);
    m_cRoundTime.SetLabelText("&MenuNetGameSettingsRoundTimeLimit&");
	// Seeded from the same _TIME_LIMIT_IN_MINUTES as m_cTime. Both controls also write the same
	// setting back.
	m_cRoundTime.SetRangeValue(1,m_nMaxValue,m_cNetGameSettings._TIME_LIMIT_IN_MINUTES);
	m_cRoundTime.SetCheckBoxVisible(false);

	m_cFlagAutoReturnTime = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cFlagAutoReturnTime.Copy(m_cFlagAutoReturnTime,m_cPattern);
	AddElement(m_cFlagAutoReturnTime);
    m_cFlagAutoReturnTime.SetWindow(this);
    m_cFlagAutoReturnTime.SetLabelText("&MenuNetGameSettingsFlagAutoReturnTime&");

	m_cAvailableInventoryRoom = (MenuNetEditControlsSet)(CreateObject("MenuNetEditControlsSet"));
	m_cAvailableInventoryRoom.Copy(m_cAvailableInventoryRoom,m_cPattern);
	AddElement(m_cAvailableInventoryRoom);
    m_cAvailableInventoryRoom.SetWindow(this);
    m_cAvailableInventoryRoom.SetLabelText("&MenuNetGameSettingsAvailableInventoryRoom&");
	m_cAvailableInventoryRoom.SetEditVisible(false);

    // The base OnInit runs only after all control sets exist and have been added as elements.
    super.OnInit();
}

public void OnCreate()
{
    super.OnCreate();
}

/**
 * The base teardown runs first. Each non-null set is then deleted and its field cleared, so a
 * second call skips the sets that were already released.
 */
public void OnDestroy()
{
	super.OnDestroy();

	if (m_cPoints != null)
	{
		m_cPoints.delete(); m_cPoints = null;
	};
	if (m_cFrags != null)
	{
		m_cFrags.delete(); m_cFrags = null;
	};
	if (m_cTime != null)
	{
		m_cTime.delete(); m_cTime = null;
	};
	if (m_cRespawns != null)
	{
		m_cRespawns.delete(); m_cRespawns = null;
	};
	if (m_cRespawnTime != null)
	{
		m_cRespawnTime.delete(); m_cRespawnTime = null;
	};
	if (m_cVehicleRespawns != null)
	{
		m_cVehicleRespawns.delete(); m_cVehicleRespawns = null;
	};
	if (m_cVehicleRespawnTime != null)
	{
		m_cVehicleRespawnTime.delete(); m_cVehicleRespawnTime = null;
	};

	if (m_cEnemiesVisibleOnHudMap != null)
	{
		m_cEnemiesVisibleOnHudMap.delete(); m_cEnemiesVisibleOnHudMap = null;
	};
	if (m_cFriendsVisibleOnHudMap != null)
	{
		m_cFriendsVisibleOnHudMap.delete(); m_cFriendsVisibleOnHudMap = null;
	};
	if (m_cFlagsVisibleOnHudMap != null)
	{
		m_cFlagsVisibleOnHudMap.delete(); m_cFlagsVisibleOnHudMap = null;
	};
	if (m_cBasesVisibleOnHudMap != null)
	{
		m_cBasesVisibleOnHudMap.delete(); m_cBasesVisibleOnHudMap = null;
	};

	if (m_cDominationScoreUpdateTime != null)
	{
		m_cDominationScoreUpdateTime.delete(); m_cDominationScoreUpdateTime = null;
	};
	if (m_cAllowDominateByDeadPlayer != null)
	{
		m_cAllowDominateByDeadPlayer.delete(); m_cAllowDominateByDeadPlayer = null;
	};

	if (m_cRoundTime != null)
	{
		m_cRoundTime.delete(); m_cRoundTime = null;
	};
	
	if (m_cAvailableInventoryRoom != null)
	{
		m_cAvailableInventoryRoom.delete(); m_cAvailableInventoryRoom = null;
	};
}

public void Show()
{
	// Before initialisation, Show does nothing, and the base Show is not called either.
	if (!m_bInited)
	{
		return;
	};

	if (!GetEditMode())
	{
		UIMenuButton cButton = (UIMenuButton)(GetElem("ID_DEFAULT"));
		cButton.Hide();
		cButton = (UIMenuButton)(GetElem("ID_CANCEL"));
		cButton.Hide();
	}
	else
	{
		UIMenuButton cButton = (UIMenuButton)(GetElem("ID_DEFAULT"));
		cButton.Show();
		cButton = (UIMenuButton)(GetElem("ID_CANCEL"));
		cButton.Show();
	};

	
	// Each Show overwrites the control values with the settings object's current values, so edits
	// that were never copied back with Done are lost.
	CopyDataFromObjectToMenu();

	// Builds the title as "<title text>  :  <LEVEL NAME IN UPPER CASE>  ( <game name> )". For
	// example, a level "harbor" gives "…  :  HARBOR  ( … )".
	String sLabelTitleText = Text.Get("&MenuNetGameSettingsTitle&")+"  :  "+Sprite.TextToUpperCase(m_cNetGameSettings.GetLevelName())+"  ( "+ENetGameType.GetGameName(m_cNetGameSettings.GetGameType())+" )";

	m_cLabelTitle.DisplayText(sLabelTitleText);

	super.Show();
}

public void Hide()
{
	super.Hide();
}

/**
 * The base handler runs first. Only commands 0 and 1 from senders with the ids ID_DEFAULT, ID_DONE
 * or ID_CANCEL are handled here, and any other command or id goes only to the base.
 */
void OnUICommand(UIWindow cSender, int nCommand)
{
	super.OnUICommand(cSender, nCommand);

	if((nCommand == 0) || (nCommand == 1))
	{
		if (cSender.m_sId.equals("ID_DEFAULT"))
		{
			Default();
			return;
		}
		else
		if (cSender.m_sId.equals("ID_DONE"))
		{
			Accept();
			return;
		}
		else
		if (cSender.m_sId.equals("ID_CANCEL"))
		{
			Discard();
			return;
		};
	};
}

/**
 * Resets the settings object and refreshes the controls. Nothing is saved until Accept runs.
 */
void Default()
{
	m_cNetGameSettings.SetDefaultSettings();

	CopyDataFromObjectToMenu();
}

/**
 * Order matters: control values go into the object before SaveCustomSettings runs, and Discard
 * runs last, just as Cancel does.
 */
void Accept()
{
	CopyDataFromMenuToObject();

	m_cNetGameSettings.SaveCustomSettings();

	Discard();
}

/**
 * Only sets reporting Initialized() are filled, so the settings behind sets a subclass never laid
 * out are left untouched. The respawn times are cast to int, so a time of 4.5 shows as 4.
 */
void CopyDataFromObjectToMenu()
{
	if (m_cPoints.Initialized())            m_cPoints.SetValue	(m_cNetGameSettings.GetPointsLimit());
	if (m_cFrags.Initialized())             m_cFrags.SetValue	(m_cNetGameSettings.GetFragsLimit());
	if (m_cTime.Initialized())              m_cTime.SetValue	(m_cNetGameSettings.GetGameTimeLimitInMinutes());
	if (m_cRespawns.Initialized())          m_cRespawns.SetValue(m_cNetGameSettings.GetRespawnCntLimit());
	if (m_cRespawnTime.Initialized())       m_cRespawnTime.SetValue	(((int)(m_cNetGameSettings.GetMinRespawnTime())));
	if (m_cVehicleRespawns.Initialized())   m_cVehicleRespawns.SetValue		(m_cNetGameSettings.GetVehicleRespawnCntLimit());
	if (m_cVehicleRespawnTime.Initialized())    m_cVehicleRespawnTime.SetValue	(((int)(m_cNetGameSettings.GetVehicleMinRespawnTime())));
	
	if (m_cEnemiesVisibleOnHudMap.Initialized())	m_cEnemiesVisibleOnHudMap.SetValue	(m_cNetGameSettings.GetEnemiesVisibleOnHudMap());
	
	if (m_cRoundTime.Initialized())					m_cRoundTime.SetValue	(m_cNetGameSettings.GetGameTimeLimitInMinutes());

	if (m_cAvailableInventoryRoom.Initialized())	m_cAvailableInventoryRoom.SetValue	(m_cNetGameSettings.GetAvailableInventoryRoom());
}

/**
 * Only initialised sets are read back. m_cTime and m_cRoundTime both write the game time limit, so
 * when both are initialised, the round time wins because it is written later.
 */
void CopyDataFromMenuToObject()
{
	if (m_cPoints.Initialized())			m_cNetGameSettings.SetPointsLimit(m_cPoints.GetInt());
	if (m_cFrags.Initialized())             m_cNetGameSettings.SetFragsLimit(m_cFrags.GetInt());
	if (m_cTime.Initialized())              m_cNetGameSettings.SetGameTimeLimitInMinutes(m_cTime.GetInt());
	if (m_cRespawns.Initialized())          m_cNetGameSettings.SetRespawnCntLimit(m_cRespawns.GetInt());
	if (m_cRespawnTime.Initialized())       m_cNetGameSettings.SetMinRespawnTimeInSeconds(m_cRespawnTime.GetInt());
	if (m_cVehicleRespawns.Initialized())   m_cNetGameSettings.SetVehicleRespawnCntLimit(m_cVehicleRespawns.GetInt());
	if (m_cVehicleRespawnTime.Initialized())	m_cNetGameSettings.SetVehicleMinRespawnTimeInSeconds(m_cVehicleRespawnTime.GetInt());
	
	if (m_cEnemiesVisibleOnHudMap.Initialized())	m_cNetGameSettings.SetEnemiesVisibleOnHudMap(m_cEnemiesVisibleOnHudMap.GetBoolean());
	
	if (m_cRoundTime.Initialized())					m_cNetGameSettings.SetGameTimeLimitInMinutes(m_cRoundTime.GetInt());

	// The inventory-room control has a hidden edit box, so it is read back as a boolean.
	if (m_cAvailableInventoryRoom.Initialized())	m_cNetGameSettings.SetAvailableInventoryRoom(m_cAvailableInventoryRoom.GetBoolean());
}

}
