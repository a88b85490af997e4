/**
 * Loads the network HUD script and routes game calls to its five components. Init looks up each
 * component by the name in _ELEMENT_NAMES at the index given by the _HUD_* constants, so the names
 * must stay in the same order as the constant values. Every component starts hidden. Each beings
 * update is forwarded to all components, the HUD is moved to the top, and the voice display is
 * switched off once voices stop being available.
 */
public class HUDNetManager extends UserInterface
{
	//	CONST	--------------------------------------------------------------------------------
	static final byte _HUD_CHAT = 0;
	static final byte _HUD_CHAT_EDIT = 1;
	static final byte _HUD_GAME_MODE = 2;
	static final byte _HUD_CONNECTION_PROBLEMS = 3;
	static final byte _HUD_VOICE = 4;
	static final byte _HUD_ELEM_COUNT = 5;

	static final String[] _ELEMENT_NAMES = {
			"HUD_CHAT",
			"HUD_CHAT_EDIT",
			"HUD_GAME_MODE",
			"HUD_CONNECTION_PROBLEMS",
			"HUD_VOICE"
	};

	//	DATA	--------------------------------------------------------------------------------
	HUDComponent[] m_aHudComponents = new HUDComponent[_HUD_ELEM_COUNT];
	Being m_Being = null;
	BeingCamera m_Camera = null;

	//	CALLBACKS	----------------------------------------------------------------------------
	public void OnCreate()
	{
		super.OnCreate();
		bSG = false;

		Load(GetModule(), "data/menu/hud/hudnet.scr", false);
		m_bCursorVisible = false;
		Show();
		ActivateOnModule();
		// Init runs after Load so the named components exist.
		Init();
	}
	void Init()
	{
		for (int i = 0; i < _HUD_ELEM_COUNT; i++)
		{
			String sName = _ELEMENT_NAMES[i];
			HUDComponent cComponent = (HUDComponent) GetElem(sName);

			if (cComponent != null)
			{
				cComponent.Hide();
				m_aHudComponents[i] = cComponent;
			}
			else
			{
				// A missing element is logged and its slot stays null.
				CrashLogError(this + " Element " + sName + " not found "
						+ m_sFileName);
			}
		}
	}
	public void OnPostBeingsUpdate()
	{
		for (int i = 0; i < m_aHudComponents.length; i++)
		{
			m_aHudComponents[i].OnPostBeingsUpdate();
		}
		MoveTop();

		// This path only hides the voice display; ActivateVoices is what shows it.
		if (AreVoicesActive() && !AreVoicesAvailable()) DeactivateVoices();
	}
	public void OnDestroy()
	{
		super.OnDestroy();
		RemoveSprite(this);
	}

	//	INTERFACE	----------------------------------------------------------------------------
	public void ShowNetMessage(String sText, Vector vColor)
	{
		((HUDNetChat)     m_aHudComponents[_HUD_CHAT]         ).ShowNetMessage(sText, vColor);
	}
	public void ShowLastHiddenNetMessage()
	{
		((HUDNetChat)     m_aHudComponents[_HUD_CHAT]         ).ShowLastHiddenMsg();
	}
	public void ActivateChatEdit(int nMode)
	{
		((HUDNetChatEdit) m_aHudComponents[_HUD_CHAT_EDIT]    ).Show(nMode);
	}
	public void SetConnectionStatus(int nStatus)
	{
		((HUDNetConnectionProblems) m_aHudComponents[_HUD_CONNECTION_PROBLEMS]).SetStatus(nStatus);
	}
	public void ActivateVoices()
	{
		((HUDNetVoice) m_aHudComponents[_HUD_VOICE]).Show();
	}
	void DeactivateVoices()
	{
		((HUDNetVoice) m_aHudComponents[_HUD_VOICE]).Hide();
	}
	boolean AreVoicesActive()
	{
		return m_aHudComponents[_HUD_VOICE].IsVisible();
	}
	boolean AreVoicesAvailable()
	{
		// Voices count as available only in a team game mode while the local player is alive.
		if (GameMode.cSingleton instanceof GameModeTeam)
		{
			return GameMode.cSingleton.IsLocalPlayerAlive();
		}
		return false;
	}
}
