/*
 * Runs the rules of a networked match and owns its helper objects: respawn, net messages, HUD,
 * console commands, admins, observer, player kicker and settings. On the server, OnODEUpdate moves
 * m_nState from pre to in-progress to post to finished, using timers in IsGamePreEnd, IsGameEnd
 * and IsGamePostEnd. Clients instead watch the replicated m_nState and replay StartGame or
 * FinishGame once for each change. Game events such as joins, hits, deaths, nick changes, kicks
 * and chat become NetMessage objects; EventNetMsg shows each one locally and broadcasts it as
 * engine message 84. The m_Beings list drives per-frame calls and time-stamped state save and
 * restore; OnCreate builds the managers and OnDestroy releases them.
 */
import java.util.ArrayList;

/**
 * Implements the net-message and console-command callback interfaces so the managers it creates
 * can call back into it; the NetMsgMngrCallback_ and ConsoleCommandCallback_ methods below are
 * those entry points.
 */
class GameMode extends  GameObject implements IGameMode, INetMessageManagerCallback, IConsoleCommandCallback
{
	static String GameModeInfo = "f:REPLICATE;";//eod

	RespawnManager GetRespawnManager() { return m_cRespawnManager; }

	/**
	 * State values rise in order 0, 1, 2, 3 on the server through HandleStateChanges; -1 is what
	 * InitOnClient stores until a replicated state arrives, and ClientCheckForStateChanges ignores
	 * it.
	 */
	public static final byte _GAME_UNDEF = -1;
	public static final byte _GAME_PRE = 0;
	public static final byte _GAME_INPROGRESS= 1;
	public static final byte _GAME_POST = 2;
	public static final byte _GAME_FINISHED = 3;

	// fields used by subclasses object
	float fTimeToAnihilateThrownObjects = -1.0f;
	static String fTimeToAnihilateThrownObjectsInfo = "f:EDIT;e:EDIT;d:time to anihilate object after it's thrown,-1 -> no anihilation of objects;c:GAMEMODE;";//eod
	/**
	 * Action chains run by BeingKilledByPlayer: aOnPlayerKilled when the victim is a player and
	 * the killer is a Being, aOnPlayerSuicide when the victim is a player and there is no killing
	 * Being.
	 */
	public Action[] aOnPlayerKilled = null;
	static String aOnPlayerKilledInfo = "f:EDIT;e:EXPANDABLE;c:GAMEMODE;c:GAMEMODE;";//eod
	public Action[] aOnPlayerSuicide = null;
	static String aOnPlayerSuicideInfo = "f:EDIT;e:EXPANDABLE;c:GAMEMODE;c:GAMEMODE;";//eod

	// time intervals of the game
	float fGamePreInterval = 1.0f;
	static String fGamePreIntervalInfo = "f:EDIT;e:EDIT;d:;c:GAMEMODE;";//eod
	/**
	 * Round length in seconds; the value -1 makes IsGameEnd always return false, so the round only
	 * ends through another path such as EndGame from a console command.
	 */
	public float fGameInterval = -1.0f;
	static String fGameIntervalInfo = "f:S_REPLICATE;f:EDIT;e:EDIT;d:;c:GAMEMODE;";//eod
	/**
	 * Seconds spent in _GAME_POST before IsGamePostEnd lets EndGame run.
	 */
	float fGamePostInterval  = 5.0f;
	static String fGamePostIntervalInfo = "f:EDIT;e:EDIT;d:;c:GAMEMODE;";//eod

	// time-out time when player can respawn
	public float fRespawnTime = 6.0f;
	static String fRespawnTimeInfo = "f:S_REPLICATE;f:EDIT;e:EDIT;d:time that has to pass after player death to spawn, -1 -> no limit;c:GAMEMODE;";//eod

	/**
	 * Points at the instance that last ran InitCommon; it is not cleared in OnDestroy.
	 */
	static GameMode cSingleton = null;

	RespawnManager m_cRespawnManager = null;
	NetMessageManager m_cNetMessageManager = null;
	/**
	 * Init creates m_cVoiceManager only when this class is non-null; if newInstance throws, the
	 * manager stays null and GetVoice returns null.
	 */
	Class m_cVoiceManagerClass = null;
	VoiceManager m_cVoiceManager = null;
	HUDNetManager m_cHudNetManager = null;
	ConsoleCommandsManager m_cConsoleCommandsManager = null;

	/**
	 * Written only on the server (role 4) by StartGame, FinishGame and EndGame, and replicated to
	 * clients; m_nLastState is the client's record of the last state it acted on.
	 */
	public byte m_nState = _GAME_PRE;
	static String m_nStateInfo = "f:S_REPLICATE;";//eod
	int m_nLastState = -1;

	LawmanModule m_Module = null;

	/**
	 * Initial capacity 128. PlayerBeing objects are appended and every other being is inserted at
	 * index 0, so non-player beings come first in every iteration and in GetFirstBeing.
	 */
	java.util.Vector m_Beings = new java.util.Vector(128);

	GameObserver m_cGameObserver = null;
	private AdminsManager m_cAdminsManager = null;
	NetMessage m_cWelcomeMsg = null;

	/**
	 * Resets every field to its starting value and resolves the GameObserver class by name once,
	 * caching it in the static cGameObserverClass. A missing class surfaces as
	 * NoClassDefFoundError rather than a checked exception.
	 */
	GameMode()
	{
		m_cSpawnpointManager = null;

		bSG = false;

		Class c = cGameObserverClass;
		if (c == null)
		{
			try
			{
				c = Class.forName( "GameObserver");
			}
			catch( ClassNotFoundException e)
			{
				throw new NoClassDefFoundError( e.getMessage());
			}
			cGameObserverClass = c;
		}
		m_cObserverClass = c;
		m_bLocalBeing = false;
		m_nLastLocalPlayerState = 0;
		m_bLocalPlayerShownHoldMenu = false;
		m_fGamePreStartTime = 0.0f;
		m_fGameStartTime = 0.0f;
		m_fGamePostStartTime = 0.0f;
		m_cGameWinner = null;
		m_bLevelFinished = false;
		m_bGameOver = false;
		m_fDeadBodyDestroyDelay = 5.0f;
		m_cBeingToShowCamera = null;
		m_cSpawnpointManager = null;
		m_bNoStateWarp = false;
		// With 20 states per second this gives 1/20 = 0.05 seconds between snapshots taken by
		// UpdateBeingsStates.
		_BEING_STATE_STORE_INTERVAL = 1.0f / (float)_BEING_STATES_PER_SECOND;
		m_fLastBeingStatesUpdateTime = 0.0f;
		m_bShowNetMsgsOnHud = true;
		m_bShowNetMsgsInLogs = false;
		m_bLockNetMsg = false;
		m_bShowFXWhilePlayerIsBusy = false;
		m_bShowFXWhilePlayerIsShouting = true;
		m_cWelcomeMsg = null;
		m_cSettingsMngr = null;
		m_cPlayerKicker = null;

		nTestInt = 357;
		nTestInt2 = 123;
		nTestInt3 = 3;
		nTestInt4 = 4;
		nTestInt5 = 5;
		nTestInt6 = 66;
		nTestInt7 = 77;
		nTestInt8 = 888;
		nTestInt9 = 999;
		nTestInt10 = 1000;

		fTestFloat = 357.0f;

		bTestBool = true;
		bTestBool2 = false;
		bTestBool3 = false;

		bUseFirstAid = false;
		fMinFirstAidRespawnTime = 30.0f;
		fMaxFirstAidRespawnTime = 40.0f;

		m_cSpriteToTestNick = null;
		m_sTextMaxLength = "WWWWWWWWW";
		m_vTextExtentMax = new Vector();
		m_vTextExtent = new Vector();
	}

	/**
	 * Runs Init only for roles below 4. Outside net games it also switches off state warping,
	 * which makes UpdateBeingsStates, WarpBeingsState and UnWarpBeingsState return at once.
	 */
	public void OnCreate()
	{
		if (GetRole() < 4)
		{
			CrashLogInfo("[GameMode.OnCreate] Init!\n");
			Init();
		}
		if (!IsNetGame())
		{
			// there is no state warp outside net games
			m_bNoStateWarp = true;
		}
	}

	/**
	 * The pending ScheduledShutdownServer call is cancelled first so it cannot fire on a destroyed
	 * object. Each owned object is then deleted and its field nulled, so a second call skips it.
	 */
	public void OnDestroy()
	{
		DisableCallMethod("ScheduledShutdownServer");
		if (m_cSpriteToTestNick != null)
		{
			RemoveSprite(m_cSpriteToTestNick);
			m_cSpriteToTestNick.delete();
			m_cSpriteToTestNick = null;
		}
		// objects manager
		if (m_ObjectsManager != null)
		{
			m_ObjectsManager.Release();
			m_ObjectsManager = null;
		}
		if (m_cRespawnManager != null)
		{
			m_cRespawnManager.delete();
			m_cRespawnManager = null;
		}
		if (m_cNetMessageManager != null)
		{
			// Detaches this object as the callback before deleting the manager, so no
			// NetMsgMngrCallback_ call can reach it during teardown.
			m_cNetMessageManager.Acquire(null);
			m_cNetMessageManager.delete();
			m_cNetMessageManager = null;
		}
		if (m_cHudNetManager != null)
		{
			m_cHudNetManager.delete();
			m_cHudNetManager = null;
		}
		if (m_cConsoleCommandsManager != null)
		{
			m_cConsoleCommandsManager.delete();
			m_cConsoleCommandsManager = null;
		}
		// Clears the module's back-reference only while it still points at this instance, so a
		// game mode that registered later is left in place.
		if( (m_Module != null) && (m_Module.m_GameMode == this))
			m_Module.m_GameMode = null;
		if (m_cAdminsManager != null)
		{
			m_cAdminsManager.delete();
			m_cAdminsManager = null;
		}
		if (m_cGameObserver != null)
		{
			m_cGameObserver.delete();
			m_cGameObserver = null;
		}
		if (m_cHintManager != null)
		{
			m_cHintManager.delete();
			m_cHintManager = null;
		}
		if (m_cPlayerKicker != null)
		{
			m_cPlayerKicker.delete();
			m_cPlayerKicker = null;
		}
		DestroySettingsMngr();
	}

	/**
	 * Must run before any spawn-point method, because m_cSpawnpointManager is null until
	 * InitializeSpawnPoints. The cast throws if the module is not a LawmanModule.
	 */
	void InitCommon()
	{
		cSingleton = this;
		m_Module = (LawmanModule)GetModule();
		m_Module.m_GameMode = this;
		InitializeSpawnPoints();
		InitHints();
	}

	/**
	 * Common setup comes first so m_Module and the spawn points exist before the role-specific
	 * init uses them. The net message manager is bound to this object right after creation, and
	 * the console manager gets this object as its owner.
	 */
	void Init()
	{
		InitCommon();

		// Respawn manager
		m_cRespawnManager = (RespawnManager)CreateObject("RespawnManager");

		// net manager
		m_cNetMessageManager = (NetMessageManager)CreateObject("NetMessageManager");
		m_cNetMessageManager.Acquire(this);

		// voice manager
		if (m_cVoiceManagerClass != null)
		{
			try
			{
				m_cVoiceManager = (VoiceManager)m_cVoiceManagerClass.newInstance();
			}
			catch (Exception e)
			{
				m_cVoiceManager = null;
			}
		}

		// HUD net manager
		m_cHudNetManager = (HUDNetManager)CreateObject("HUDNetManager");

		// Console Commands manager
		m_cConsoleCommandsManager = (ConsoleCommandsManager)CreateObject("ConsoleCommandsManager");
		m_cConsoleCommandsManager.SetOwner(this);

		// Role 4 takes the server path; every other role takes the client path.
		if (GetRole() == 4)
			InitOnServer();
		else
			InitOnClient();

		RegisterKeyRequest();
	}

	NetObjectManager m_ObjectsManager = null;
	/**
	 * Sizes the being pool by the server's maximum player count. InitOnServer schedules this call
	 * for frame end, and SpawnPlayerBeing(String, int, NetTeam, int, NetPlayer) needs it to have
	 * run, because it reads from m_ObjectsManager.
	 */
	public void InitObjectsManager()
	{
		m_ObjectsManager = new NetObjectManager(this,
				ServerCreator.sm_cServerInfo.m_nMaxPlayers);
	}

	Class m_cObserverClass;
	boolean m_bLocalBeing;
	int m_nLastLocalPlayerState;
	boolean m_bLocalPlayerShownHoldMenu;
	public float m_fGamePreStartTime;
	public float m_fGameStartTime;
	/**
	 * Server-side setup, in order: a sprite for measuring nick width, the admins manager, the
	 * settings manager, the game observer, a local player or log-only message output, the player
	 * kicker, and a frame-end call that builds the objects manager.
	 */
	public void InitOnServer()
	{
		CrashLogInfo("[GameMode.InitOnServer]\n");
		// sprite used to measure the width of player nicks
		Class c = cSpriteClass;
		if (c == null)
		{
			try
			{
				c = Class.forName( "Sprite");
			}
			catch( ClassNotFoundException e)
			{
				throw new NoClassDefFoundError( e.getMessage());
			}
			cSpriteClass = c;
		}
		m_cSpriteToTestNick = (Sprite)CreateObject(c.getName());
		// VerifyPlayerNickLength measures nicks with this font and scale, so changing either
		// changes how long an accepted nick can be.
		m_cSpriteToTestNick.SetFont("TextFontSmall");
		m_cSpriteToTestNick.SetFontScale(1.0f);
		AddSprite(m_cSpriteToTestNick);

		// create admins manager
		m_cAdminsManager = (AdminsManager)CreateObject("AdminsManager");

		// at least one server setting
		InitSettingsMngr();

		// create game observer
		CreateGameObserver();

		// if we are dedicated server or we will have no local player then show messages in logs
		// ( on HUD it also would be nice probably...)
		if ( !ServerCreator.sm_cServerInfo.IsDedicated() &&
				!((LawmanGame)LawmanGame.sm_cSingleton).m_bNoLocalPlayer)
			Session.NewPlayer( m_Module, 0);
		else
		{
			m_bShowNetMsgsOnHud = false;
			m_bShowNetMsgsInLogs = true;
		}

		// welcome message
		m_cWelcomeMsg = null;
		if (m_cWelcomeMsg != null)
			ShowNetMessage(m_cWelcomeMsg);

		// player kicker
		Class c1 = cNetPlayerKickerClass;
		// Resolved and cached the same way as the observer and sprite classes above.
		if( c1 == null)
			try
			{
				c1 = Class.forName( "NetPlayerKicker");
			}
			catch( ClassNotFoundException e)
			{
				throw new NoClassDefFoundError( e.getMessage());
		}
		cNetPlayerKickerClass = c1;
		m_cPlayerKicker = (NetPlayerKicker)CreateObject(c1.getName());

		CallOnFrameEnd("InitObjectsManager");
	}
	/**
	 * Setting m_nState to -1 makes ClientCheckForStateChanges wait until the server's replicated
	 * state arrives. A call to MsgSendServerPlayerProfile is scheduled by name 5 seconds later.
	 */
	public void InitOnClient()
	{
		CrashLogInfo("[GameModeBase.InitOnClient]\n");
		m_nState = -1;
		CallMethodIn("MsgSendServerPlayerProfile", 5.0f);
	}

	/**
	 * Checks with isAssignableFrom that m_cObserverClass is GameObserver or a subclass. If it is
	 * not, it logs the error and falls back to GameObserver itself. The observer is then created
	 * by class name, activated and bound to this game mode.
	 */
	public void CreateGameObserver()
	{
		// This local copy shadows the field; the fallback below writes the field through this, and
		// creation reads the field.
		Class m_cObserverClass = this.m_cObserverClass;
		Class c = cGameObserverClass;
		if( c == null)
			try
			{
				c = Class.forName( "GameObserver");
			}
			catch( ClassNotFoundException e)
			{
				throw new NoClassDefFoundError( e.getMessage());
			}
		cGameObserverClass = c;
		// the observer class has to be GameObserver or derived from it
		if( !c.isAssignableFrom( m_cObserverClass))
		{
			CrashLogError( "Cant create GameObserver object from class "+
					m_cObserverClass.getName() + "\n");
			c = cGameObserverClass;
			if( c == null)
				try
				{
					c = Class.forName( "GameObserver");
				}
				catch( ClassNotFoundException e)
				{
					throw new NoClassDefFoundError( e.getMessage());
				}
				cGameObserverClass = c;
			this.m_cObserverClass = c;
		}
		m_cGameObserver = (GameObserver)CreateObject(this.m_cObserverClass.getName());
		m_cGameObserver.ActivateOnModule();
		m_cGameObserver.SetGameMode(this);
	}

	/**
	 * Host ids with no matching player are ignored. The player is marked as not spawned and
	 * reported through OnNetPlayerLeftGame, and therefore EventPlayerLeft. Its deletion is
	 * deferred to frame end, so the object stays usable for the rest of the frame.
	 */
	public void OnHostLeftGame(int nHostID)
	{
		CrashLogInfo("[GameMode.OnHostLeftGame] Host <" + nHostID + "> left the game.\n");
		NetPlayer cPlayer = Session.FindPlayerByHostId(nHostID);
		if (cPlayer != null)
		{
			cPlayer.m_bSpawnedInRound = false;
			OnNetPlayerLeftGame(cPlayer);
			cPlayer.CallOnFrameEnd("delete");
		}
	}

	public void HostJoinedGame(int nHostId)
	{
		CrashLogInfo("[GameMode.HostJoinedGame] Host <" + nHostId + "> joined the game.\n");
		Session.NewPlayer( m_Module, nHostId);
	}

	public void OnReplicationLocked()
	{
	}

	public void OnReplicationUnlocked()
	{
	}

	/**
	 * Both conditions must hold: the round is in progress and the respawn countdown has reached
	 * zero. For example, GetTimeToRespawn 0.3 during a round gives false, and 0.0 gives true.
	 */
	boolean CanPlayerSpawn(NetPlayer cPlayer)
	{
		if (IsGameInProgress()
			&& (cPlayer.GetTimeToRespawn() <= 0.0f))
			return true;
		return false;
	}

	public float GetRespawnTime(NetPlayer cPlayer)
	{
		return fRespawnTime;
	}

	/**
	 * Called each physics step. The local player is checked on every role; non-server roles only
	 * replay replicated game and player state, then return. The server saves being states in net
	 * games, updates the observer, then advances the state machine.
	 */
	public void OnODEUpdate(float fTime, float fStep)
	{
		if (Session.sm_LocalPlayer != null)
		{
			CheckLocalPlayer(Session.sm_LocalPlayer);
			boolean bLocalBeing = (Session.sm_LocalPlayer.m_Being != null);
			m_bLocalBeing = bLocalBeing;
		}

		if (GetRole() != 4)
		{
			ClientCheckForStateChanges();
			ClientCheckNetPlayersStateChanges();
			return;
		}
		if (IsNetGame())
			UpdateBeingsStates(fTime, fStep);

		if (m_cGameObserver != null)
			m_cGameObserver.OnODEUpdate(fTime, fStep);

		HandleStateChanges();
	}

	/**
	 * At most one transition per call. _GAME_FINISHED and -1 have no case, so once EndGame has run
	 * the state machine stays still.
	 */
	public void HandleStateChanges()
	{
		switch (m_nState)
		{
			case _GAME_PRE:
				if (IsGamePreEnd())
					StartGame();
				break;
			case _GAME_INPROGRESS:
				if (IsGameEnd())
					FinishGame();
				break;
			case _GAME_POST:
				if (IsGamePostEnd())
					EndGame();
				break;
		}
	}

	/**
	 * Acts only when the replicated state differs from the last one seen. Only in-progress and
	 * post trigger StartGame or FinishGame; pre and finished are just recorded. For example, with
	 * last state -1 and state 1 arriving, StartGame runs once, m_nLastState becomes 1, and later
	 * frames return early.
	 */
	void ClientCheckForStateChanges()
	{
		if (m_nState == -1)
			return;
		if (m_nState == m_nLastState)
			return;
		switch (m_nState)
		{
			case _GAME_INPROGRESS:
				StartGame();
				break;
			case _GAME_POST:
				FinishGame();
				break;
		}
		m_nLastState = m_nState;
	}

	void ClientCheckNetPlayersStateChanges()
	{
		for (int i = 0; i < Session.sm_Players.size(); i++)
		{
			NetPlayer cPlayer = (NetPlayer)Session.sm_Players.elementAt(i);
			cPlayer.ClientCheckStateChanges();
		}
	}

	public void CheckLocalPlayer(NetPlayer cLocalPlayer)
	{
	}

	public void PlayerWantsToChangeTeam(NetPlayer cPlayer, int nRequestedTeamId)
	{
	}

	public void ChangeLocalPlayerTeamOrCharacter()
	{
		// need to deactivate it here, needed when pressing esc
		// and choosing a FIRST player's character and suicide
		// (problem was: one menu shown over another)
		if ( Session.sm_LocalPlayer != null)
		{
			Session.sm_LocalPlayer.GameDeactivatedToMenu();
			// The flag is set before ShowSelectTeam so the player is marked as choosing a team
			// when the menu appears.
			Session.sm_LocalPlayer.SetShowingChooseTeamMenu(true);
			ShowSelectTeam(Session.sm_LocalPlayer);
		}
	}

	/**
	 * Menu ids returned by the getters below and passed to ShowInGameMenu; the hold menu id
	 * defaults to -1.
	 */
	int m_nSpawnMenuID = 26;
	int GetSpawnMenuID() { return m_nSpawnMenuID; }

	int m_nStatsMenuID = 27;
	int GetStatsMenuID() { return m_nStatsMenuID; }

	int m_nHoldMenuID = -1;
	int GetHoldMenuID() { return m_nHoldMenuID; }

	int m_nResultsMenuID = 28;
	int GetResultsMenuID() { return m_nResultsMenuID; }

	/**
	 * Acts only when neither the last recorded state nor the current one is 1. It then sets the
	 * player to state 1 and opens the spawn menu (id 26 by default). The stored value is the state
	 * before the change: a player in state 0 leaves m_nLastLocalPlayerState at 0, not 1.
	 */
	public void ShowSelectTeam(NetPlayer cLocalPlayer)
	{
		int nState = cLocalPlayer.GetState();
		if ((m_nLastLocalPlayerState != 1)
			&& (nState != 1))
		{
			cLocalPlayer.SetState(1);
			m_Module.ShowInGameMenu(GetSpawnMenuID(), true);
			m_bLocalPlayerShownHoldMenu = false;
			m_nLastLocalPlayerState = nState;
		}
	}

	void OnDeactivateMenuNetSelectTeam()
	{
		if (m_Module != null)
			m_Module.RefreshControllerState();
	}

	public void OnNetPlayerLeftGame(NetPlayer cPlayer)
	{
		EventPlayerLeft(cPlayer);
	}

	/**
	 * A start stamp of 0 means the phase has not been timed yet, so the first call stamps the
	 * current time. On expiry the stamp goes back to 0 for the next pre phase. Example: stamped at
	 * 10.0 with interval 1.0, the first call after 11.0 returns true.
	 */
	boolean IsGamePreEnd()
	{
		float fNow = GetTime();
		if (m_fGamePreStartTime == 0.0f)
			m_fGamePreStartTime = fNow;
		float fDelta = fNow - m_fGamePreStartTime;
		if (fDelta > fGamePreInterval)
		{
			m_fGamePreStartTime = 0.0f;
			return true;
		}
		return false;
	}

	static String m_fGameStartTimeInfo = "f:S_REPLICATE;";//eod
	public float m_fGamePostStartTime;
	NetCompetitor m_cGameWinner;

	/**
	 * When the round is untimed (-1) it returns before stamping, so m_fGameStartTime stays 0.
	 * Otherwise it works like IsGamePreEnd: stamped at 50.0 with a 600 second interval, it turns
	 * true after 650.0.
	 */
	boolean IsGameEnd()
	{
		if (fGameInterval == -1.0f)
			return false;
		float fNow = GetTime();
		if (m_fGameStartTime == 0.0f)
			m_fGameStartTime = fNow;
		if (fGameInterval == -1.0f)
			return false;

		float fDelta = fNow - m_fGameStartTime;
		if (fDelta > fGameInterval)
		{
			m_fGameStartTime = 0.0f;
			return true;
		}
		return false;
	}

	/**
	 * Same lazy stamp-and-reset timing as IsGamePreEnd; with the default 5 seconds, a post phase
	 * stamped at 200.0 ends after 205.0.
	 */
	boolean IsGamePostEnd()
	{
		float fNow = GetTime();
		if (m_fGamePostStartTime == 0.0f)
			m_fGamePostStartTime = fNow;
		float fDelta = fNow - m_fGamePostStartTime;
		if (fDelta > fGamePostInterval)
		{
			m_fGamePostStartTime = 0.0f;
			return true;
		}
		return false;
	}

	/**
	 * Only the server writes the state, which then replicates; every role runs the visual part.
	 * Clients reach this through ClientCheckForStateChanges.
	 */
	public void StartGame()
	{
		if (GetRole() == 4)
			m_nState = _GAME_INPROGRESS;
		StartGameVis();
	}

	public void StartGameVis()
	{
	}

	/**
	 * Same split as StartGame: the server moves to _GAME_POST and every role runs FinishGameVis.
	 */
	public void FinishGame()
	{
		if (GetRole() == 4)
			m_nState = _GAME_POST;
		FinishGameVis();
	}

	/**
	 * The announcement depends on the winner's runtime type, and a null winner gives no message. A
	 * dedicated server returns before opening the results menu.
	 */
	public void FinishGameVis()
	{
		if (m_cGameWinner instanceof NetTeam)
			ShowNetMessage(new NetMsgGameFinished(null, (NetTeam)m_cGameWinner));
		if (m_cGameWinner instanceof NetPlayer)
			ShowNetMessage(new NetMsgGameFinished((NetPlayer)m_cGameWinner, null));
		if (IsDedicatedServer())
			return;
		// show results menu with stats
		m_Module.ShowInGameMenu(GetResultsMenuID(), true);
	}

	/**
	 * The server moves to _GAME_FINISHED, which has no case in HandleStateChanges. The
	 * ConsoleCommandCallback_EventRequestMapNext path also calls this directly, skipping the post
	 * phase.
	 */
	void EndGame()
	{
		if (GetRole() == 4)
			// the game is ended, clean up
			m_nState = _GAME_FINISHED;
		FinishLevel();
		EndGameVis();
	}

	public void EndGameVis()
	{
		m_Module.HideInGameMenu();
	}

	/**
	 * On the server a next level is chosen only while ServerCreator is creating and the server
	 * info asks for one; otherwise the game ends with delay -1. Example with a next level: the
	 * server waits 5 seconds and clients are told 10.
	 */
	public void FinishLevel()
	{
		m_Module.AddConsoleText("Next level");
		if (GetRole() == 4)
		{
			// depending on server params and next level, server can finish the session or decide on
			// next level here
			boolean bNextLevel = (ServerCreator.IsCreating())
					&& ServerCreator.sm_cServerInfo.IsNextLevel();
			String sNextLevelName = bNextLevel ? ServerCreator.sm_cServerInfo.GetNextLevelNameAndMode() : "";
			float fNextLevelDelay = bNextLevel ? 5.0f : -1.0f;
			LevelFinished(bNextLevel, sNextLevelName, fNextLevelDelay);
			// clients get some extra time for the level change
			if (bNextLevel)
				fNextLevelDelay += 5.0f;
			MsgSendClientLevelEnd(bNextLevel, sNextLevelName, fNextLevelDelay);
		}
	}

	private boolean m_bLevelFinished;
	private boolean m_bGameOver;
	/**
	 * The end-level mode passed to the net module is 4 on the authority and 5 elsewhere when a
	 * level follows, and 0 when the game is over; the game-over case also sets m_bGameOver. The
	 * server calls this from FinishLevel, and clients from MsgRecvClientLevelEnd. Only role 4
	 * broadcasts the next-level or game-over message.
	 */
	public void LevelFinished(boolean bNextLevel, String sNextLevelName, float fEndLevelDelay)
	{
		m_bLevelFinished = true;
		int nEndLevelMode = 0;
		if (bNextLevel)
			nEndLevelMode = IsRoleAuthority()
					? 4
					: 5;
		else
			m_bGameOver = true;
		if (m_Module instanceof LawmanModuleNet)
			((LawmanModuleNet)m_Module).LevelFinished(nEndLevelMode, fEndLevelDelay);
		if (GetRole() == 4)
		{
			NetMessage cMsg = null;
			if (bNextLevel)
				cMsg = new NetMsgNextLevel(sNextLevelName);
			else
				cMsg = new NetMsgGameOver();
			EventNetMsg(cMsg);
		}
	}

	public boolean IsGameInProgress()
	{
		if (m_nState == _GAME_INPROGRESS)
			return true;
		return false;
	}

	/**
	 * Roles below 4 ignore kills. A killer's player is looked up only when the killer is a Being;
	 * any other killer object is passed on as null.
	 */
	public void BeingKilled(Being cVictim, GameObject cAssasin)
	{
		if (GetRole() < 4)
			return;
		NetPlayer cVictimPlayer = Session.FindPlayerByBeing(cVictim);
		NetPlayer cAssasinPlayer = null;
		Being cAssasinBeing = null;
		if (cAssasin instanceof Being)
		{
			cAssasinPlayer = Session.FindPlayerByBeing((Being)cAssasin);
			cAssasinBeing = (Being)cAssasin;
		}
		BeingKilledByPlayer(cVictim, cVictimPlayer, cAssasinBeing, cAssasinPlayer);
	}

	/**
	 * Updates the victim's and killer's counters and picks an action chain. A killer whose player
	 * equals the victim's counts through FriendKilled. Such a self-kill with a killing Being still
	 * runs aOnPlayerKilled, not aOnPlayerSuicide. Neither chain runs when the victim has no
	 * player.
	 */
	public void BeingKilledByPlayer(Being cVictim, NetPlayer cVictimPlayer,
			Being cAssasin, NetPlayer cAssasinPlayer)
	{
		if (cVictimPlayer != null)
			cVictimPlayer.BeingKilled();

		if (cAssasinPlayer != null)
			if ((cVictimPlayer != null) && (cAssasinPlayer == cVictimPlayer))
				cAssasinPlayer.FriendKilled();
			else
				cAssasinPlayer.EnemyKilled();

		if ((cAssasin != null) && (cVictimPlayer != null))
			InvokeActionChain(aOnPlayerKilled);
		else
			if ((cAssasin == null) && (cVictimPlayer != null))
				InvokeActionChain(aOnPlayerSuicide);
	}

	/**
	 * Scratch vector shared by every call of SpawnPlayerBeing(String) and overwritten each time.
	 */
	private static final Vector sm_vrPos = new Vector();

	/**
	 * Reuses the first existing object of the class, or creates one if none exists. It uses the
	 * first SpawnPoint, or creates a spawn point at the being's current position and facing. It
	 * then moves the being to that point's position.
	 */
	public PlayerBeing SpawnPlayerBeing(String sBeingClass)
	{
		PlayerBeing player = null;
		GameObject[] aObjs = GetObjectsFromClass(sBeingClass);
		if ((aObjs == null) || (aObjs.length == 0))
		{
			CrashLogInfo("No player on level! Creating a new one!\n");
			player = (PlayerBeing)CreateObject(sBeingClass);
		}
		else
			player = (PlayerBeing)aObjs[0];
		player.ActivateOnModule();
		// search for a spawn point
		GameObject[] aSpawnPoint = GetObjectsFromClass("SpawnPoint");
		if (aSpawnPoint.length > 0)
			player.m_SpawnPoint = (SpawnPoint)aSpawnPoint[0];
		else
		{
			player.m_SpawnPoint = (SpawnPoint)CreateObject("SpawnPoint");
			player.m_SpawnPoint.SetPosition(player.GetPositionVectorVolatile());
			player.m_SpawnPoint.SetDir(player.GetForwardVectorVolatile());
		}
		// Queried again because a being created above may not be in the first array; the fallback
		// branch below reads index 0 of this second result.
		aObjs = GetObjectsFromClass(sBeingClass);
		if (aSpawnPoint.length > 0)
			((SpawnPoint)aSpawnPoint[0]).GetPosition(sm_vrPos);
		else
			((PlayerBeing)aObjs[0]).GetPosition(sm_vrPos);
		player.SetPosition(sm_vrPos);
		return player;
	}

	/**
	 * Passes a null team, so the being gets no team from this path.
	 */
	public Being SpawnPlayerBeing(NetPlayer cPlayer)
	{
		String sCharacterType = cPlayer.GetCharacterType();
		int nClientId = cPlayer.GetNetOwnerID();
		int nSpawnPoint = cPlayer.m_nSpawnPoint;
		return SpawnPlayerBeing(sCharacterType, nClientId,
				null, nSpawnPoint,
				cPlayer);
	}

	/**
	 * Takes a being from the objects manager's pool, so InitObjectsManager must have run. The
	 * being is placed only when a spawn point is found; otherwise it keeps the position the pool
	 * gave it. Activation comes last, after team and placement are set.
	 */
	public Being SpawnPlayerBeing(String sCharacterType, int nClientId,
			NetTeam cTeam, int nSpawnPoint,
			// spawned player
			NetPlayer cPlayer)
	{
		// get a being from pool
		Being cBeing = m_ObjectsManager.GetBeing(cPlayer, sCharacterType);
		((InventoryBeing)cBeing).NetGameInitInventory();
		cBeing.SetTeam(cTeam);
		ISpawnPoint cSpawnPoint = FindSpawnPoint(cBeing, nSpawnPoint);
		if (cSpawnPoint != null)
			cBeing.PlaceOn(cSpawnPoint);
		cBeing.ActivateOnModule();
		return cBeing;
	}

	float m_fDeadBodyDestroyDelay;

	public float GetBeingDeadBodyDestroyTime()
	{
		return m_fDeadBodyDestroyDelay;
	}

	Being m_cBeingToShowCamera;

	public boolean IsBeingCreated(Being being)
	{
		return (m_Beings.contains(being));
	}

	/**
	 * Duplicate registrations are ignored. In single player the main player's being gets the
	 * first-person camera at once. In a net game the owned being gets it 0.1 seconds later;
	 * m_cBeingToShowCamera holds the target until then, so a second owned being in that window
	 * replaces the first.
	 */
	public void BeingCreated(Being being)
	{
		if (IsBeingCreated(being))
			return;
		if (being instanceof PlayerBeing)
			m_Beings.addElement(being);
		else
			// insert it as first
			m_Beings.insertElementAt(being, 0);

		if (being instanceof PlayerBeing)
			if (!IsNetGame())
			{
				if (being == m_Module.GetMainPlayer())
				{
					m_cBeingToShowCamera = being;
					DelayedNetOwnerShowBeingCamera();
				}
			}
			else
			{
				if (being.GetNetIsOwner())
				{
					m_cBeingToShowCamera = being;
					CallMethodIn("DelayedNetOwnerShowBeingCamera", 0.1f);
				}
			}
	}

	public void DelayedNetOwnerShowBeingCamera()
	{
		m_Module.m_CamerasManager.SetCamera(ECamera._FPP, m_cBeingToShowCamera);
		m_cBeingToShowCamera =null;
	}

	/**
	 * Also tells the cameras manager, so a camera following this being can let it go; the module
	 * checks cover teardown order.
	 */
	public void BeingDestroyed(Being being)
	{
		m_Beings.remove(being);
		if ((m_Module != null) && (m_Module.m_CamerasManager != null))
			m_Module.m_CamerasManager.BeingRemoved(being);
	}

	Being GetFirstBeing()
	{
		if (m_Beings.size() > 0)
			return (Being)m_Beings.elementAt(0);
		return null;
	}

	/**
	 * Wraps to the start. A being not in the list gives indexOf -1, which becomes 0, the first
	 * being. Example: 3 beings with current index 2 gives 3, which wraps to 0.
	 */
	Being GetNextBeing(Being cCurr)
	{
		if (m_Beings.size() == 0)
			return null;
		int nIndx = m_Beings.indexOf(cCurr);
		nIndx++;
		if (nIndx >= m_Beings.size())
			nIndx = 0;
		return (Being)m_Beings.elementAt(nIndx);
	}

	/**
	 * Wraps to the end. A being not in the list gives -1 - 1 = -2, which maps to the last being.
	 */
	Being GetPrevBeing(Being cCurr)
	{
		if (m_Beings.size() == 0)
			return null;
		int nIndx = m_Beings.indexOf(cCurr);
		nIndx--;
		if (nIndx < 0)
			nIndx = m_Beings.size()-1;
		return (Being)m_Beings.elementAt(nIndx);
	}

	/**
	 * Walks by index over the live Vector. Beings flagged as deleted in the engine are logged and
	 * skipped rather than updated.
	 */
	public void OnBeingsFrame()
	{
		for (int i = 0; i < m_Beings.size(); i++)
		{
			Being being = (Being)m_Beings.get(i);
			if (being.bDeletedInEngine == false)
				being.OnBeingsFrame();
			else
				LogR("[GameMode.OnBeingsFrame] Being is deleted in engine but still onframing!\n");
		}
	}

	/**
	 * Same skip-and-log rule as OnBeingsFrame; the HUD net manager updates after all beings.
	 */
	public void OnPostBeingsUpdate()
	{
		for (int i = 0; i < m_Beings.size(); i++)
		{
			Being being = (Being)m_Beings.get(i);
			if (being.bDeletedInEngine == false)
				being.OnPostBeingsUpdate();
			else
				LogR("[GameMode.OnPostBeingsUpdate] Being is deleted in engine but still onpostupdating!\n");
		}
		if (m_cHudNetManager != null)
			m_cHudNetManager.OnPostBeingsUpdate();
	}

	public void ActorCreated(Actor cActor)
	{
	}

	public void ActorDestroyed(Actor cActor)
	{
	}

	SpawnpointManager m_cSpawnpointManager = null;
	SpawnpointManager GetSpawnpointManager() { return m_cSpawnpointManager; }

	/**
	 * Called from InitCommon; the delegating methods below throw until this has run.
	 */
	public void InitializeSpawnPoints()
	{
		m_cSpawnpointManager = new SpawnpointManager(this);
	}

	public ISpawnPoint[] GetAllSpawnPoints()
	{
		return m_cSpawnpointManager.GetAllSpawnpoints();
	}

	public ISpawnPoint GetSpawnPoint(int nPoint)
	{
		return m_cSpawnpointManager.GetSpawnpoint(nPoint);
	}

	public ISpawnPoint FindSpawnPoint(Being cBeing, int nPoint)
	{
		return m_cSpawnpointManager.FindSpawnpoint(cBeing, nPoint);
	}

	public ISpawnPoint FindSpawnPoint(Being cBeing)
	{
		return m_cSpawnpointManager.FindSpawnpoint(cBeing);
	}

	int GetSpawnPointIndex(ISpawnPoint cPoint)
	{
		return m_cSpawnpointManager.GetSpawnpointIndex(cPoint);
	}

	boolean CanSpawn(Being cBeing, ISpawnPoint cPoint)
	{
		return cPoint.CanSpawn(cBeing);
	}

	public void ClearWorld()
	{
	}

	HintManager m_cHintManager = null;

	/**
	 * Leaves m_cHintManager null, so the hint methods below do nothing unless something assigns
	 * it.
	 */
	void InitHints()
	{
	}

	void ActivateHints()
	{
		if (m_cHintManager != null)
			m_cHintManager.Activate();
	}

	void DeactivateHints()
	{
		if (m_cHintManager != null)
			m_cHintManager.Deactivate();
	}

	void OnGameEvent( int nId)
	{
		if (m_cHintManager != null)
			m_cHintManager.OnGameEvent(nId);
	}

	void EnableHint( String sHintId, act_HintWait cInvoker)
	{
		if (m_cHintManager != null)
			m_cHintManager.EnableHint(sHintId, cInvoker);
	}

	void DisableCurrentHint()
	{
		if (m_cHintManager != null)
			m_cHintManager.DisableCurrentHint();
	}

	Hint GetActiveHint()
	{
		return null;
	}

	HintManager GetHintManager()
	{
		return m_cHintManager;
	}

	public void MissionFailed(String sComment)
	{
	}

	public void MissionSuccess(String sComment)
	{
	}

	public void MissionToBeContinue(String sComment)
	{
	}

	public void PlayerDied()
	{
	}

	public void DisableMissionEnd()
	{
	}

	boolean GetMissionSuccessful()
	{
		return false;
	}

	boolean GetMissionEnded()
	{
		return false;
	}

	void Test()
	{
		SGController.nState = SGController._SG_NONE;
	}

	static int _BEING_STATES_PER_SECOND = 20;
	float _BEING_STATE_STORE_INTERVAL;
	float m_fLastBeingStatesUpdateTime;
	boolean m_bNoStateWarp;
	/**
	 * Takes a snapshot of every being once more than 0.05 seconds have passed since the last one.
	 * Example: last snapshot 1.00, a call at 1.04 does nothing, and a call at 1.06 saves all
	 * states and records 1.06.
	 */
	public void UpdateBeingsStates(float fTime, float fStep)
	{
		if (m_bNoStateWarp)
			return;
		// store beings states _BEING_STATES_PER_SECOND times per second
		float fInterval = fTime - m_fLastBeingStatesUpdateTime;
		if (fInterval > _BEING_STATE_STORE_INTERVAL)
		{
			// need to store beings state
			for (int i = 0; i < m_Beings.size(); i++)
			{
				Being being = (Being)m_Beings.get(i);
				being.SaveState(fTime);
			}
			m_fLastBeingStatesUpdateTime = fTime;
			return;
		}
	}

	/**
	 * For each living being, pushes the current state and restores the one saved near fTime;
	 * UnWarpBeingsState pops it back. Both use the same IsDead test, so the pushes and pops match
	 * as long as no being's dead status changes between the two calls.
	 */
	public void WarpBeingsState(float fTime)
	{
		if (m_bNoStateWarp)
			return;
		for (int i = 0; i < m_Beings.size(); i++)
		{
			Being being = (Being)m_Beings.get(i);
			if (!being.IsDead())
			{
				being.PushState();
				being.RestoreState(fTime);
			}
		}
	}

	public void UnWarpBeingsState()
	{
		if (m_bNoStateWarp)
			return;
		for (int i = 0; i < m_Beings.size(); i++)
		{
			Being being = (Being)m_Beings.get(i);
			if (!being.IsDead())
				being.PopState();
		}
	}

	// NET

	boolean m_bShowNetMsgsOnHud = true;
	boolean m_bShowNetMsgsInLogs = false;

	/**
	 * Text goes to the HUD and the log independently; InitOnServer turns the HUD off and the log
	 * on when there is no local player. The log line passes the text through Text.Get.
	 */
	public void NetMsgMngrCallback_ShowNetMessage( String sText, Vector vColor)
	{
		if ((m_cHudNetManager != null) && m_bShowNetMsgsOnHud)
			m_cHudNetManager.ShowNetMessage(sText, vColor);
		if (m_bShowNetMsgsInLogs)
			LogR( "NetMsg: " + Text.Get(sText) + "\n");
	}

	public INetPlayer NetMsgMngrCallback_GetNetPlayerByNetId( int nNetId)
	{
		return Session.FindPlayerByNetId(nNetId);
	}

	public INetTeam NetMsgMngrCallback_GetNetTeamByNetId( int nNetId)
	{
		return null;
	}

	public float NetMsgMngrCallback_GetTime()
	{
		return GetTime();
	}

	/**
	 * Bit flags combined with |: the team bit is 1, inactive is 0x10 and dead is 0x20. For
	 * example, team chat from a killed player is 0x21, and normal chat is 0.
	 */
	static final int _CHAT_MODE_NORMAL = 0;
	static final int _CHAT_MODE_TEAM = 1;
	static final int _CHAT_MODE_INACTIVE = 0x10;
	static final int _CHAT_MODE_DEAD = 0x20;

	/**
	 * Turns the timeout off and cancels any scheduled re-enable, so it stays off until
	 * EnableDisconnectTimeout is called.
	 */
	void DisableDisconnectTimeout()
	{
		EnableDisconnectTimeout(false);
		DisableCallMethod("EnableDisconnectTimeout");
	}

	/**
	 * Same as above, but schedules EnableDisconnectTimeout after fTime seconds. The earlier cancel
	 * keeps only one re-enable pending.
	 */
	void DisableDisconnectTimeout(float fTime)
	{
		EnableDisconnectTimeout(false);
		DisableCallMethod("EnableDisconnectTimeout");
		CallMethodIn("EnableDisconnectTimeout", fTime);
	}

	/**
	 * Also cancels any pending scheduled call, so an earlier DisableDisconnectTimeout(float)
	 * cannot fire again later.
	 */
	void EnableDisconnectTimeout()
	{
		EnableDisconnectTimeout(true);
		DisableCallMethod("EnableDisconnectTimeout");
	}

	/**
	 * Dispatches engine messages by id. Each handler unpacks fields in the order its sender packed
	 * them and then calls MessageEnd; unknown ids are cancelled so their payload is discarded.
	 */
	public void OnMessage()
	{
		int nMessageId;
		nMessageId = MessageGetId();
		switch(nMessageId)
		{
			case 81: // ping
				MsgRecvPing();
				break;
			case 83: // level end
				MsgRecvClientLevelEnd();
				break;
			case 84: // net message for clients
				MsgRecvClientNetMessage();
				break;
			case 85: // player message for server
				MsgRecvServerPlayerMessage();
				break;
			case 86: // typed console command
				MsgRecvServerTypedCommand();
				break;
			case 87: // console command results
				MsgRecvClientCommandResults();
				break;
			case 88: // console command errors
				MsgRecvClientCommandErrors();
				break;
			case 89: // kicked from server
				MsgRecvClientGoAway();
				break;
			case 90: // test ping, answered with a pong
					{
						// Echoes the sender's timestamp back unchanged as message 91, so the
						// sender can compute round-trip time against its own clock.
						int nHostID = MessageGetSenderId();
						float fTime = MessageUnPackFloat();
						MessageEnd();
						MessageNew(91);
						MessagePackFloat(fTime);
						MessageSendHost(nHostID);
					}
					break;
			case 91: // pong for the test ping
					{
						float fTime = MessageUnPackFloat();
						MessageEnd();
						// The round trip in milliseconds is (now - sent) * 1000; sent 10.00 and
						// now 10.05 logs 50, beside the engine's latency figure.
						float fNow = GetTime();
						LogR("[GameMode.OnMessage] Pong " + ((fNow - fTime) * 1000.0f)
							+ " engine ping " + GetLatency(0) + "\n");
					}
					break;
			default:
				MessageCancel();
				break;
		}
	}

	void MsgSendTestPing()
	{
		// Only non-server roles send the test ping; the server answers it in OnMessage.
		if (GetRole() == 4)
		{
			LogR("[GameMode.MsgSenTestPing] Can't send test ping from server!\n");
			return;
		}
		float fNow = GetTime();
		MessageNew(90);
		MessagePackFloat(fNow);
		MessageSend();
	}

	void MsgSendServerPing()
	{
		if (GetRole() == 4)
			return;
		MessageNew(81);
		MessageSend();
	}

	void MsgRecvPing()
	{
		MessageEnd();
	}

	/**
	 * Packs a boolean, a string and a float, the order MsgRecvClientLevelEnd unpacks them in.
	 */
	void MsgSendClientLevelEnd(boolean bNextLevel, String sNextLevelName,
			float fNextLevelDelay)
	{
		MessageNew(83);
		MessagePackBoolean(bNextLevel);
		MessagePackString(sNextLevelName);
		MessagePackFloat(fNextLevelDelay);
		MessageSend();
	}

	void MsgRecvClientLevelEnd()
	{
		boolean bNextLevel = MessageUnPackBoolean();
		String sNextLevelName = MessageUnPackString();
		float fNextLevelDelay = MessageUnPackFloat();
		MessageEnd();
		LevelFinished(bNextLevel, sNextLevelName, fNextLevelDelay);
	}

	void MsgSendClientNetMessage(NetMessage cMsg)
	{
		MsgSendClientNetMessage(cMsg, -1, -1);
	}

	void MsgSendClientNetMessageToHost(NetMessage cMsg, int nHostId)
	{
		MsgSendClientNetMessage(cMsg, nHostId, -1);
	}

	void MsgSendClientNetMessageNotToHost(NetMessage cMsg, int nHostId)
	{
		MsgSendClientNetMessage(cMsg, -1, nHostId);
	}

	/**
	 * Only the authority sends. A given nHostId wins over nNotHostId; both -1 means broadcast to
	 * all.
	 */
	void MsgSendClientNetMessage(NetMessage cMsg, int nHostId, int nNotHostId)
	{
		if (!IsRoleAuthority())
			// only authority
			return;
		MessageNew(84);
		cMsg.PackToMessage(this);
		if (nHostId != -1)
			MessageSendHost(nHostId);
		else if (nNotHostId != -1)
			MessageSendNotHost(nNotHostId);
		else
			MessageSend();
	}

	/**
	 * The authority skips display because EventNetMsg already showed the message before sending
	 * it.
	 */
	void MsgRecvClientNetMessage()
	{
		NetMessage cMsg = new NetMessage();
		cMsg.UnPackFromMessage(this);
		MessageEnd();
		if (!IsRoleAuthority())
			ShowNetMessage(cMsg);
	}

	/**
	 * The mode is packed after the message body, the order MsgRecvServerPlayerMessage reads it in.
	 */
	void MsgSendServerPlayerMessage(NetMessage cMsg, int nMode)
	{
		MessageNew(85);
		cMsg.PackToMessage(this);
		MessagePackInt(nMode);
		MessageSend();
	}

	/**
	 * The sender's host id comes from the engine, not from the payload, and it decides who is
	 * excluded from the rebroadcast.
	 */
	void MsgRecvServerPlayerMessage()
	{
		int nSenderHostId = MessageGetSenderId();
		NetMessage cMsg = new NetMessage();
		cMsg.UnPackFromMessage(this);
		int nMode = MessageUnPackInt();
		MessageEnd();
		if (GetRole() == 4)
			EventPlayerMessage(cMsg, nSenderHostId, nMode);
	}

	/**
	 * The command id comes first so the server can find the matching command before unpacking; the
	 * command is cleaned once sent.
	 */
	public void MsgSendServerTypedCommand(ConsoleCommand cCommand)
	{
		MessageNew(86);
		MessagePackInt(cCommand.GetId());
		cCommand.Pack(this);
		MessageSend();
		cCommand.Clean();
	}

	/**
	 * For an unknown id nothing more is unpacked, but MessageEnd still closes the message.
	 */
	void MsgRecvServerTypedCommand()
	{
		int nCommandId = MessageUnPackInt();
		ConsoleCommand cCommand = m_cConsoleCommandsManager.FindCommand(nCommandId);
		if (cCommand != null)
			cCommand.UnPack(this);
		MessageEnd();
		if ((cCommand != null) && IsRoleAuthority())
			m_cConsoleCommandsManager.ServerReceivedCommand(cCommand);
	}

	/**
	 * Results go to every host or only to the host that issued the command, as the command
	 * decides.
	 */
	public void MsgSendClientCommandResults(ConsoleCommand cCommand)
	{
		MessageNew(87);
		MessagePackInt(cCommand.GetId());
		cCommand.PackResults(this);
		if (cCommand.AreResultsToAll())
			MessageSend();
		else
			MessageSendHost(cCommand.GetHost());
	}

	/**
	 * An unknown command id falls back to the generic server command to read and show the results.
	 */
	void MsgRecvClientCommandResults()
	{
		int nCommandId = MessageUnPackInt();
		ConsoleCommand cCommand = m_cConsoleCommandsManager.FindCommand(nCommandId);
		if (cCommand == null)
			cCommand = m_cConsoleCommandsManager.FindCommand(ConsoleCommandsManager._COMMAND_SERVER);
		cCommand.UnPackResults(this);
		MessageEnd();
		if (cCommand != null)
		{
			cCommand.ShowResults();
			cCommand.Clean();
		}
	}

	/**
	 * Errors always go only to the issuing host.
	 */
	public void MsgSendClientCommandErrors(ConsoleCommand cCommand)
	{
		MessageNew(88);
		MessagePackInt(cCommand.GetId());
		cCommand.PackErrors(this);
		MessageSendHost(cCommand.GetHost());
	}

	void MsgRecvClientCommandErrors()
	{
		int nCommandId = MessageUnPackInt();
		ConsoleCommand cCommand = m_cConsoleCommandsManager.FindCommand(nCommandId);
		if (cCommand == null)
			cCommand = m_cConsoleCommandsManager.FindCommand(ConsoleCommandsManager._COMMAND_SERVER);
		cCommand.UnPackErrors(this);
		MessageEnd();
		if (cCommand != null)
		{
			cCommand.ShowErrors();
			cCommand.Clean();
		}
	}

	/**
	 * The reason code is packed before the text; -1 tells the client to show sReason itself.
	 */
	void MsgSendClientGoAway(int nHostId, int nReason, String sReason)
	{
		MessageNew(89);
		MessagePackInt(nReason);
		MessagePackStringBool(sReason);
		MessageSendHost(nHostId);
	}

	/**
	 * If the code is -1 and the text is valid, the server's text is kept. Otherwise -1 becomes 0
	 * and the text is replaced by EKickMode's text for the code; for example, code 2 uses
	 * GetKickReasonText(2). The result is shown in brackets after the localized kick header.
	 */
	void MsgRecvClientGoAway()
	{
		int nReason = MessageUnPackInt();
		String sReason = MessageUnPackStringBool(null);
		MessageEnd();
		String sMsg = Text.Get("&NetMsg_YouHaveBeenKickedOut&");
		// -1 means the server sent its own reason text
		if( (nReason == -1) &&
				NetTools.IsStringValid(sReason))
			;
		else
		{
			if (nReason == -1)
				nReason = 0;
			sReason = EKickMode.GetKickReasonText(nReason);
		}
		String sText = NetTools.MixString( sMsg, "("+sReason+")");
		CrashLogInfo("RECV GoAway: " + sText + "(" + nReason + ", " + sReason + ")\n");
		if (m_Module instanceof LawmanModuleNet)
			((LawmanModuleNet)m_Module).OnKickFromServer(sText);
	}

	// event occurs only on server
	void EventBeingHit(Being cVictim, GameObject cAssassin, float fDamage)
	{
		if (!IsRoleAuthority())
			// only roleautority can call it
			return;
		if (cVictim == null)
			return;
		NetPlayer cPlayerVictim = Session.FindPlayerByBeing(cVictim);
		NetPlayer cPlayerKiller = (cAssassin instanceof Being)
			? Session.FindPlayerByBeing((Being)cAssassin) : null;
		// damage as percent of max health
		float fPercentDamage = (fDamage*100.0f)/cVictim.fMaxHealth;
		EventPlayerHit(cPlayerVictim, cPlayerKiller, fPercentDamage);
	}

	void EventBeingDied(Being cVictim, GameObject cKiller)
	{
		if (!IsRoleAuthority())
			return;
		NetPlayer cPlayerVictim = Session.FindPlayerByBeing(cVictim);
		NetPlayer cPlayerKiller = cKiller instanceof Being ?
				Session.FindPlayerByBeing((Being)cKiller) : null;
		EventPlayerDied(cPlayerVictim, cPlayerKiller);
	}

	/**
	 * The join is announced to everyone. The welcome message, when set, goes only to the joining
	 * player's host.
	 */
	void EventPlayerJoined(NetPlayer cPlayer)
	{
		if (!IsRoleAuthority())
			return;
		NetMessage cMsg = new NetMsgPlayerJoined(cPlayer);
		EventNetMsg(cMsg);
		if ((m_cWelcomeMsg != null) && (cPlayer != null))
		{
			CrashLogInfo("Welcome message \n");
			MsgSendClientNetMessageToHost(m_cWelcomeMsg, cPlayer.GetNetOwnerID());
		}
	}

	/**
	 * A player already scheduled to be kicked gets no leave message, since KickPlayer announced
	 * the kick.
	 */
	void EventPlayerLeft(NetPlayer cPlayer)
	{
		if (!IsRoleAuthority())
			return;
		if (!cPlayer.IsScheduledToKick())
		{
			NetMessage cMsg = new NetMsgPlayerLeft(cPlayer);
			EventNetMsg(cMsg);
		}
	}

	/**
	 * Sent only when the server's damage-message setting is on. The victim's and attacker's hosts
	 * get it when their owner id is above 0. An owner id of 0 or less is a player on this machine,
	 * so the message is shown here once. An attacker hitting themselves counts once.
	 */
	void EventPlayerHit(NetPlayer cPlayerVictim, NetPlayer cPlayerAssassin,
			float fDamage)
	{
		if (!IsRoleAuthority())
				return;
		if (m_bLockNetMsg)
			return;
		if (ServerCreator.sm_cServerInfo != null &&
				ServerCreator.sm_cServerInfo.GetShowDamageMessages())
		{
			NetMessage cMsg = new NetMsgPlayerHit(cPlayerVictim, cPlayerAssassin, fDamage);
			boolean bShowOnServer = false;
			// send it to victim
			if (cPlayerVictim != null)
				if (cPlayerVictim.GetNetOwnerID() > 0)
					MsgSendClientNetMessageToHost(cMsg, cPlayerVictim.GetNetOwnerID());
				else
					bShowOnServer = true;
			// send it to assassin
			if ((cPlayerAssassin != null) && (cPlayerAssassin != cPlayerVictim))
				if (cPlayerAssassin.GetNetOwnerID() > 0)
					MsgSendClientNetMessageToHost(cMsg, cPlayerAssassin.GetNetOwnerID());
				else
					bShowOnServer = true;
			if (bShowOnServer)
				ShowNetMessage(cMsg);
		}
	}

	void EventPlayerDied(NetPlayer cPlayerVictim, NetPlayer cPlayerKiller)
	{
		if (!IsRoleAuthority())
			return;
		// Marks the victim as killed this round, which LocalEventPlayerMessage later reads to
		// choose the dead chat flag.
		if (cPlayerVictim != null)
			cPlayerVictim.SetKilledInRound();
		NetMessage cMsg = new NetMsgPlayerDied(cPlayerVictim, cPlayerKiller);
		EventNetMsg(cMsg);
	}

	/**
	 * The old nick is read before the change so the announcement can name both nicks.
	 */
	public void PlayerWantsToChangeNick(NetPlayer cPlayer, String sNewNick)
	{
		if (cPlayer == null)
			return;
		String sOldNick = cPlayer.GetNick();
		if (EventPlayerChangesNick( cPlayer, sNewNick, true))
			EventPlayerChangedNick(cPlayer, sOldNick);
	}

	/**
	 * Rejects a null or unchanged nick, asks Session to verify and adjust it, and rejects the
	 * result if it now equals the current nick again. Only then is the nick set and true returned.
	 */
	public boolean EventPlayerChangesNick(NetPlayer cPlayer, String sNewNick, boolean bRequest)
	{
		if (!IsRoleAuthority())
			return false;
		if (cPlayer == null)
			return false;
		if (sNewNick == null)
			return false;
		// no need to proceed with the same nick as player has
		if (sNewNick.equals(cPlayer.GetNick()))
			return false;
		// verify new nick (exists, size, etc.)
		String sNewAcceptedNick = Session.VerifyPlayerNick(sNewNick, cPlayer);
		if (sNewAcceptedNick == null)
			return false;
		// no need to proceed with the same nick as an old one (+,-,nick_10,nick_11,...)
		if (sNewAcceptedNick.equals(cPlayer.GetNick()))
			return false;
		cPlayer.SetNick(sNewAcceptedNick, bRequest);
		return true;
	}

	void EventPlayerChangedNick(NetPlayer cPlayer, String sOldNick)
	{
		if (!IsRoleAuthority())
			return;
		NetMessage cMsg = new NetMsgPlayerChangedNick(cPlayer, sOldNick, cPlayer.GetNick());
		EventNetMsg(cMsg);
	}

	/**
	 * Text starting with "/" is a console command unless it starts with "/team " in any letter
	 * case. That prefix is cut off and the mode becomes team: "/Team hi" sends "hi" in team mode.
	 * Empty or null text does nothing.
	 */
	void LocalEventTypedText(String sText, int nMode)
	{
		if ((sText != null) && (sText.length() > 0))
		{
			if (sText.startsWith("/"))
			{
				String sTeam = "/TEAM ";				
				if (!sText.toUpperCase().startsWith(sTeam))
				{
					LocalEventConsoleCommand(sText);
					return;
				}
				int nRemove = sTeam.length();
				sText = sText.substring(nRemove, sText.length());
				nMode = _CHAT_MODE_TEAM;
			}
			LocalEventPlayerMessage(sText, nMode);
		}
	}

	void LocalEventConsoleCommand(String sCommand)
	{
		if (m_cConsoleCommandsManager == null)
			return;
		ConsoleCommand cCommand = m_cConsoleCommandsManager.CheckCommand(sCommand);
		if (cCommand != null)
			LocalEventConsoleCommand(cCommand);
	}

	/**
	 * An inactive local player's mode gains the dead flag if they were killed this round, and the
	 * inactive flag otherwise. A client sends the message to the server and shows its own copy at
	 * once, since the server rebroadcast skips the sender.
	 */
	void LocalEventPlayerMessage(String sMessage, int nMode)
	{
		NetPlayer cPlayer = Session.sm_LocalPlayer;
		// check dead & inactive flags and correct mode
		if ((cPlayer != null)&& (cPlayer.IsInactive()))
		{
			nMode |= cPlayer.IsKilledInRound()
				? _CHAT_MODE_DEAD
				: _CHAT_MODE_INACTIVE;
		}
		NetMessage cMsg = new NetMsgChatMode(cPlayer, sMessage, nMode);
		if (IsRoleAuthority())
			EventPlayerMessage(cMsg, 0, nMode);
		else
		{
			MsgSendServerPlayerMessage(cMsg, nMode);
			ShowNetMessage(cMsg);
		}
	}

	/**
	 * Voice messages are always team mode; like chat, a client shows its own copy because the
	 * server will not send it back.
	 */
	void LocalEventVoiceMessage(NetVoice cVoice)
	{
		int nMode = _CHAT_MODE_TEAM;
		NetPlayer cPlayer = Session.sm_LocalPlayer;
		NetMessage cMsg = new NetVoiceMessage(cVoice, cPlayer.GetNetID());
		if (IsRoleAuthority())
			EventPlayerMessage(cMsg, 0, nMode);
		else
		{
			MsgSendServerPlayerMessage(cMsg, nMode);
			ShowNetMessage(cMsg);
		}
	}

	/**
	 * Sender status is 0 for a known sender whose mode carries the inactive or dead flag, and 1
	 * otherwise. Active non-team chat goes to all hosts except the sender. Otherwise each player
	 * is filtered by CanShowPlayerMessage and, in team mode, by team. A player owned here gets a
	 * local display, and the sender's host is skipped. A server with no local player still shows
	 * it.
	 */
	void EventPlayerMessage(NetMessage cMsg, int nSenderHostId, int nMode)
	{
		if (!IsRoleAuthority())
				return;
		// decide based on sender status (0 - inactive or dead, 1 - active player)
		NetPlayer cPlayerSender = Session.FindPlayerByHostId(nSenderHostId);
		int nSenderStatus = (cPlayerSender != null)
			? ( ( (nMode & (_CHAT_MODE_INACTIVE | _CHAT_MODE_DEAD)) != 0)
				? 0
				: 1)
			: 1;
		boolean bTeamMode = ((nMode & _CHAT_MODE_TEAM) != 0);
		int nTeamSender = cPlayerSender != null ? cPlayerSender.m_nTeamId : EnumTeam._NONE;
		if ((nSenderStatus == 1)
			&& !bTeamMode)
		{
			MsgSendClientNetMessageNotToHost(cMsg, nSenderHostId);
			ShowNetMessage(cMsg);
			return;
		}
		for (int i = 0; i < Session.sm_Players.size(); i++)
		{
			NetPlayer cPlayer = (NetPlayer)Session.sm_Players.get(i);
			if (cPlayer == null)
				continue;
			if (!CanShowPlayerMessage(nSenderStatus, cPlayer.GetStatus()))
				continue;
			// check team
			if ((bTeamMode) && (cPlayer.m_nTeamId != nTeamSender))
				continue;
			if (cPlayer.GetNetIsOwner())
				ShowNetMessage(cMsg);
			else
				if (cPlayer.GetNetOwnerID() != nSenderHostId)
					MsgSendClientNetMessageToHost(cMsg, cPlayer.GetNetOwnerID());
		}
		if (Session.sm_LocalPlayer == null)
			ShowNetMessage(cMsg);
	}

	/**
	 * The authority runs the command directly. A client sends server-only commands to the server
	 * and runs the rest locally.
	 */
	private void LocalEventConsoleCommand(ConsoleCommand cCommand)
	{
		if (IsRoleAuthority())
			m_cConsoleCommandsManager.ServerTypedCommand(cCommand);
		else
		{
			if (cCommand.ShouldExecuteOnlyOnServer())
				MsgSendServerTypedCommand(cCommand);
			else
				m_cConsoleCommandsManager.ClientTypedCommand(cCommand);
		}
	}

	/**
	 * A sender reaches addressees whose status is not above its own: status 1 reaches everyone,
	 * and status 0 reaches only status 0.
	 */
	boolean CanShowPlayerMessage(int nSenderStatus, int nAddresseStatus)
	{
		if (nSenderStatus >= nAddresseStatus)
			return true;
		return false;
	}

	boolean m_bLockNetMsg = false;
	void SetLockNetMsg(boolean bLock) { m_bLockNetMsg = bLock; }
	boolean IsNetMsgLocked() { return m_bLockNetMsg; }

	/**
	 * When locked, the message is neither shown nor sent; otherwise it is shown locally before the
	 * broadcast.
	 */
	void EventNetMsg(NetMessage cMsg)
	{
		if (!IsRoleAuthority())
				return;
		if (m_bLockNetMsg)
			return;
		ShowNetMessage(cMsg);
		MsgSendClientNetMessage(cMsg);
	}

	void ShowNetMessage(String sText)
	{
		ShowNetMessage(new NetMessageSimple(sText));
	}

	/**
	 * A null message, or a missing net message manager, is ignored.
	 */
	void ShowNetMessage(NetMessage cMsg)
	{
		// PROTECTION
		if (m_bLockNetMsg)
			return;
		// END PROTECTION
		if ((cMsg != null) && (m_cNetMessageManager != null))
			m_cNetMessageManager.Add(cMsg);
	}

	/**
	 * Needs the HUD net manager from Init; neither this nor ShowLastHiddenNetMessage checks for
	 * null.
	 */
	void ActivateChatEdit(int nMode)
	{
		m_cHudNetManager.ActivateChatEdit(nMode);
	}

	void ShowLastHiddenNetMessage()
	{
		m_cHudNetManager.ShowLastHiddenNetMessage();
	}

	public void OnActivateHUDChatEdit()
	{
		if (Session.sm_LocalPlayer != null)
			Session.sm_LocalPlayer.SetChatting(true);
	}

	public void OnDeactivateHUDChatEdit()
	{
		if (Session.sm_LocalPlayer != null)
			Session.sm_LocalPlayer.SetChatting(false);
		if (m_Module != null)
			m_Module.RefreshControllerState();
	}

	public void OnDeactivateHUDVoice()
	{
		if (m_Module != null)
			m_Module.RefreshControllerState();
	}

	boolean m_bShowFXWhilePlayerIsBusy;
	boolean m_bShowFXWhilePlayerIsShouting;

	public boolean GetFXNickVisibility(Being cBeing)
	{
		return false;
	}

	/**
	 * Hidden while the local player has no being. Shouting net player beings always show;
	 * everything else follows GetFXNickVisibility, which returns false here.
	 */
	public boolean ShouldBeVisibleOnCompass(Being cBeing)
	{
		// do not show compass when main being is dead
		if ((Session.sm_LocalPlayer != null) &&
			(Session.sm_LocalPlayer.m_Being == null))
			return false;
		// always show shouting?
		if ((cBeing instanceof PlayerBeingNet) &&
			((PlayerBeingNet)cBeing).IsShouting())
			return true;
		// use the same visibility info as nick beeings
		return GetFXNickVisibility(cBeing);
	}

	public int GetLocationColor(Being cBeing)
	{
		return EnumLocationColor._DEFAULT;
	}

	/**
	 * Needs the setting on and a player for the being; the result is that player's busy flag.
	 */
	public boolean GetFXBusyVisibility(Being cBeing)
	{
		if (!m_bShowFXWhilePlayerIsBusy)
			return false;
		NetPlayer cPlayer = Session.FindPlayerByBeing(cBeing);
		if (cPlayer == null)
			return false;
		return cPlayer.IsBusy();
	}

	/**
	 * Shown only over other players' beings that are shouting; owned beings and non-net beings
	 * never show it.
	 */
	public boolean GetFXVoiceVisibility(Being cBeing)
	{
		if (!m_bShowFXWhilePlayerIsShouting)
			return false;
		// display it only over other beings
		if (!(cBeing instanceof PlayerBeingNet) || (cBeing.GetNetIsOwner()))
			return false;
		return ((PlayerBeingNet)cBeing).IsShouting();
	}

	/**
	 * True for pre and in-progress, and also for the client's initial -1, since the test is less
	 * than or equal to 1.
	 */
	boolean CanShowStatistics()
	{
		if (m_nState <= _GAME_INPROGRESS)
			return true;
		return false;
	}

	// settings manager
	public GameModeSettingsMngr GetSettingsMngr()
	{
		return m_cSettingsMngr;
	}

	// admins manager interface
	public NetPlayerList ConsoleCommandCallback_GetPlayers()
	{
		NetPlayerList cPlayers = new NetPlayerList();
		for( int i = 0; i < Session.sm_Players.size(); i++)
			cPlayers.Add(Session.sm_Players.get(i));
		return cPlayers;
	}

	/**
	 * Without an admins manager, host 0 gets 1 and every other host gets -1.
	 */
	public int ConsoleCommandCallback_GetAdminRights(int nHostId)
	{
		if (m_cAdminsManager != null)
			return m_cAdminsManager.GetAdminRights( nHostId);
		// without admins manager only the host with id 0 has rights
		return nHostId == 0 ? 1 : -1;
	}

	public boolean ConsoleCommandCallback_IsGameOver()
	{
		return m_bGameOver;
	}

	public void ConsoleCommandCallback_MsgSendClientCommandResults(ConsoleCommand cCommand)
	{
		MsgSendClientCommandResults(cCommand);
	}

	public void ConsoleCommandCallback_MsgSendClientCommandErrors(ConsoleCommand cCommand)
	{
		MsgSendClientCommandErrors(cCommand);
	}

	public void ConsoleCommandCallback_WriteCommandResults(String sText)
	{
		ShowNetMessage(sText);
	}

	public void ConsoleCommandCallback_WriteSpecialCommandResults(String sText)
	{
		ShowNetMessage(new NetMsgFromServer(sText));
	}

	static final float _SERVER_SHUTDOWN_DELAY = 5.0f;
	/**
	 * The shutdown runs 5 seconds later by name; OnDestroy cancels it if the game mode goes first.
	 */
	public void ConsoleCommandCallback_EventServerIsGoingShutdown()
	{
		CallMethodIn("ScheduledShutdownServer", _SERVER_SHUTDOWN_DELAY);		
	}

	/**
	 * Only the server acts: it shuts the server down, destroys the active module, deactivates the
	 * menu module if present, and exits.
	 */
	void ScheduledShutdownServer()
	{
		if (AmIServer())
		{
			ShutdownServer();
			LawmanGame.DestroyActiveGameModule();
			if (LawmanGame.sm_cMenuModule != null)
			{
				LawmanGame.sm_cMenuModule.Deactivate();
				LawmanGame.sm_cMenuModule.OnExitGame();
			}
			LawmanGame.GetInstance();
			LawmanGame.ExitGame();
		}
	}

	public void ConsoleCommandCallback_EventPlayerToKick(int nHostId, String sReason)
	{
		EventPlayerToKick(nHostId, sReason);
	}

	public void EventPlayerToKick(int nHostId, String sReason)
	{
		KickPlayer(nHostId, -1, sReason);
	}

	void KickPlayer(int nHostId, int nMode)
	{
		KickPlayer(nHostId, nMode, "");
	}

	/**
	 * Acts only on the authority, for a known player not yet scheduled to kick, and only when a
	 * kicker exists. Mode -1 announces the custom reason, and modes 0 to 6 announce the mode. Any
	 * other mode is logged but still kicked. The client is told to leave and the host is added to
	 * the kick list.
	 */
	void KickPlayer(int nHostId, int nMode, String sReason)
	{
		if (!IsRoleAuthority())
			// only roleautority can call it
			return;
		NetPlayer cPlayer = NetPlayerList.GetPlayerByOwnerHostId(nHostId);
		if ((cPlayer != null) && (!cPlayer.IsScheduledToKick()) && (GetPlayerKicker() != null))
		{
			switch (nMode)
			{
				// kicked with a custom reason text
				case -1:
					EventNetMsg(new NetMsgPlayerKickedReason(cPlayer, sReason));
					break;
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					EventNetMsg(new NetMsgPlayerKickedMode(cPlayer, nMode));
					break;
				default:
					CrashLogError("RaceNet.KickPlayer nMode:" + nMode + " not supported\n");
					break;
			}
			// and add player to kick list
			MsgSendClientGoAway(nHostId, nMode, sReason);
			GetPlayerKicker().Add(nHostId);
		}
	}

	private NetPlayerKicker m_cPlayerKicker;
	NetPlayerKicker GetPlayerKicker() { return m_cPlayerKicker; }

	/**
	 * Calls EndGame directly, so the post phase and its results delay are skipped.
	 */
	public boolean ConsoleCommandCallback_EventRequestMapNext()
	{
		EndGame();
		return true;
	}

	public void ConsoleCommandCallback_EventRequestChangeNick(int nHostId, String sNick)
	{
		NetPlayer cPlayer = NetPlayerList.GetPlayerByOwnerHostId(nHostId);
		if (cPlayer != null)
			PlayerWantsToChangeNick(cPlayer, sNick);
	}

	public void ConsoleCommandCallback_EventRequestKillPlayer(int nHostId)
	{
		if (!IsRoleAuthority())
			return;
		NetPlayer cPlayer = NetPlayerList.GetPlayerByOwnerHostId(nHostId);
		if (cPlayer != null)
			cPlayer.Kill();
	}

	/**
	 * Integer.MAX_VALUE is returned when there is no admins manager, here and in AdminLogout.
	 */
	public int ConsoleCommandCallback_AdminLogin(String sUserName, String sPassword, int nHostId)
	{
		if (m_cAdminsManager != null)
			return m_cAdminsManager.AdminLogin(sUserName, sPassword, nHostId);
		return Integer.MAX_VALUE;
	}

	public int ConsoleCommandCallback_AdminLogout(int nHostId)
	{
		if (m_cAdminsManager != null)
			return m_cAdminsManager.AdminLogout(nHostId);
		return Integer.MAX_VALUE;
	}

	// settings manager
	GameModeSettingsMngr m_cSettingsMngr;

	/**
	 * Runs only when the module's init info is a NetGameInitInfo, and uses its current level.
	 */
	public void InitSettingsMngr()
	{
		if ((m_Module != null)&& (m_Module.cGameInitInfo instanceof NetGameInitInfo))
		{
			// if someone uses this initer before game start
			NetGameInitInfo cNetGameInitInfo = (NetGameInitInfo)m_Module.cGameInitInfo;
			NetLevelContent cLevel = (NetLevelContent)cNetGameInitInfo.GetNetLevelsManager().GetCurrent();
			InitSettingsMngr(cLevel);
		}
	}

	//init settings manager
	public void InitSettingsMngr(NetLevelContent cLevel)
	{
		DestroySettingsMngr();
		m_cSettingsMngr = (GameModeSettingsMngr)CreateObject( "GameModeSettingsMngr");
		m_cSettingsMngr.AcquireGameMode(this, cLevel);
	}

	public void DestroySettingsMngr()
	{
		if (m_cSettingsMngr != null)
		{
			m_cSettingsMngr.delete();
			m_cSettingsMngr = null;
		}
	}

	public void SettingsChanged(GameModeSettingInfo cInfo)
	{
	}

	static String[] aOptionsOnOff = {"&OptionOn&", "&OptionOff&"};
	static String[] aOptionsEnableDisable = {"&OptionEnabled&", "&OptionDisabled&"};
	static String[] aValuesTrueFalse = {"true", "false"};

	public int nTestInt = 357;
	public int nTestInt2 = 123;
	public int nTestInt3 = 3;
	public int nTestInt4 = 4;
	public int nTestInt5 = 5;
	public int nTestInt6 = 66;
	public int nTestInt7 = 77;
	public int nTestInt8 = 888;
	public int nTestInt9 = 999;
	public int nTestInt10 = 1000;
	public float fTestFloat = 357.0f;

	public boolean bTestBool = true;
	public boolean bTestBool2 = false;
	public boolean bTestBool3 = false;
	/**
	 * Adds one edit setting bound by field name to nTestInt2, with the text and limit strings
	 * passed as shown.
	 */
	void FillSettingsMngr()
	{
		m_cSettingsMngr.AddSettingEdit( "nTestInt2", "TestInt2 od 2 do 10", "TestIntTooltip",    "2", "10",     "-1", "no limit",  "5");
	}

	/**
	 * Adds the two respawn-time settings, bound by field name, only when first aid is enabled.
	 */
	void FillSettingsMngrFirstAid()
	{
		if (bUseFirstAid)
		{
			m_cSettingsMngr.AddSettingEdit( "fMinFirstAidRespawnTime", "&NetSets_MinFirstAidRespawnTime&", "&NetSets_MinFirstAidRespawnTime_tip&",
				"0", "120");//eod
			m_cSettingsMngr.AddSettingEdit( "fMaxFirstAidRespawnTime", "&NetSets_MaxFirstAidRespawnTime&", "&NetSets_MaxFirstAidRespawnTime_tip&",
				"0", "360");//eod
		}
	}

	public boolean bUseFirstAid = false;
	static String bUseFirstAidInfo = "f:EDIT;e:EDIT;d:enables/disables firstaid objects on level;c:GAMEMODE;";
	public float fMinFirstAidRespawnTime;
	static String fMinFirstAidRespawnTimeInfo = "f:EDIT;e:EDIT;d:min time to respawn FirstAid, -1 -> no auto respawn;c:GAMEMODE;";
	public float fMaxFirstAidRespawnTime;
	static String fMaxFirstAidRespawnTimeInfo = "f:EDIT;e:EDIT;d:max time to respawn FirstAid;c:GAMEMODE;";

	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		// Key releases return at once; key presses do nothing further here.
		if (!bKeyState)
			return;
	}

	Sprite m_cSpriteToTestNick;
	String m_sTextMaxLength;
	Vector m_vTextExtentMax;
	Vector m_vTextExtent;

	void UpdateHudNet(HUDNetGameMode cHud)
	{
	}

	/**
	 * Shows whole seconds left, or -1. Example: start 100, interval 60, now 130.7 gives 29.3,
	 * shown as 29. It shows -1 when not started, when the interval is 0 or less, when
	 * CanUpdateHudNet is false, or once time has run out.
	 */
	void UpdateHudNetTime(HUDNetGameMode cHud, float fStartTime, float fInterval)
	{
		if (cHud == null)
			return;
		int nTime = -1;
		if ((fStartTime > 0.0f) && (fInterval > 0.0f))
			if (CanUpdateHudNet())
			{
				float fDelta = (fStartTime + fInterval) - GetTime();
				if (fDelta >= 0.0f)
					nTime = (int)fDelta;
			}
		cHud.ShowTime(nTime);
	}

	/**
	 * Only NetFirstAid objects are handled; any other object gives false.
	 */
	boolean EventBeingUsedNetInvObj(Being cBeing, NetInvObject cObj, int nActionId)
	{
		if (cObj instanceof NetFirstAid)
			return EventBeingUsedFirstAid(cBeing, (NetFirstAid)cObj);
		return false;
	}

	/**
	 * Heals only on the authority, with first aid enabled, when the kit is active for the being,
	 * unused (state 0) and the being is hurt. Example: max 100, health 70, kit 50 percent adds 50,
	 * so 120 is clamped to 100 and the kit goes to state 1. A being at full health leaves the kit
	 * unused.
	 */
	boolean EventBeingUsedFirstAid(Being cBeing, NetFirstAid cFirstAid)
	{
		if (!IsRoleAuthority())
			return false;
		if (!bUseFirstAid)
			return false;
		if ((cFirstAid == null) || !cFirstAid.IsActive(cBeing))
			return false;
		// only an unused first aid can heal
		if (cFirstAid.GetState() != 0)
			return false;
		if (cBeing.fHealth < cBeing.fMaxHealth)
		{
			float fToAdd = (cFirstAid.fHealthPercentAdding / 100.0f) * cBeing.fMaxHealth;
			cBeing.fHealth += fToAdd;
			if (cBeing.fHealth > cBeing.fMaxHealth)
				cBeing.fHealth = cBeing.fMaxHealth;
			cFirstAid.SetState(1);
			return true;
		}
		return false;
	}

	float GetRandomTimeToRespawnNetInvObj(NetInvObject cObj)
	{
		if (cObj instanceof NetFirstAid)
			return GetRandomTime(fMinFirstAidRespawnTime, fMaxFirstAidRespawnTime);
		return -1.0f;
	}

	/**
	 * A negative minimum gives -1, meaning no automatic respawn. A maximum below the minimum is
	 * raised to it: 30 and 20 give RandomFloat(30, 30).
	 */
	float GetRandomTime(float fMin, float fMax)
	{
		if (fMin >= 0.0f)
		{
			if (fMax < fMin)
				fMax = fMin;
			return RandomFloat(fMin, fMax);
		}
		return -1.0f;
	}

	public void SetConnectionStatus(int nStatus)
	{
		if (m_cHudNetManager != null)
			m_cHudNetManager.SetConnectionStatus(nStatus);
	}

	public void ShowHUDVoices()
	{
		if (m_cHudNetManager != null)
			m_cHudNetManager.ActivateVoices();
	}

	boolean IsLocalPlayerAlive()
	{
		if (Session.sm_LocalPlayer == null)
			return false;
		if (Session.sm_LocalPlayer.m_Being == null)
			return false;
		return Session.sm_LocalPlayer.m_Being.IsAlive();
	}

	void UseVoice( int nIndex)
	{
		NetVoice cVoice = GetVoice(nIndex);
		if (cVoice != null)
			LocalEventVoiceMessage(cVoice);
	}

	NetVoice GetVoice(int nIndex)
	{
		if (m_cVoiceManager == null)
			return null;
		return m_cVoiceManager.Get(nIndex);
	}

	ArrayList GetVoices(int nGroup)
	{
		return null;
	}

	/**
	 * Returns -1 when there is no local player.
	 */
	public float GetLocalPlayerTimeToSpawm()
	{
		if (Session.sm_LocalPlayer != null)
			return Session.sm_LocalPlayer.GetTimeToRespawn();
		return -1.0f;
	}

	boolean IsConnectedToServer()
	{
		if (m_Module != null)
			return m_Module.IsConnectedToServer();
		return false;
	}

	boolean CanUpdateHudNet()
	{
		if (IsGameInProgress() && IsConnectedToServer())
			return true;
		return false;
	}

	// Custom functions
	public String GetStateInfoString()
	{
		float fTime = GetLocalPlayerTimeToSpawm();
		if (fTime > 0.0f)
			return "&RespawnTimeLimit& " + ( (int)(fTime)+1 ) + " &SecondsShort&";
		return null;
	}

	/**
	 * Measures the reference text, then cuts one character at a time from the end of the nick
	 * until its width fits. A nick that never fits ends as an empty string. Only the server
	 * creates the sprite, so elsewhere the nick comes back unchanged.
	 */
	String VerifyPlayerNickLength( String sNick)
	{
		if (m_cSpriteToTestNick != null)
		{
			m_cSpriteToTestNick.GetTextExtent(m_sTextMaxLength, m_vTextExtentMax);
			String sNewNick = new String(sNick);
			do
			{
				m_cSpriteToTestNick.GetTextExtent(sNewNick, m_vTextExtent);
				if (m_vTextExtent.fX <= m_vTextExtentMax.fX)
					return sNewNick;
				sNewNick = sNewNick.substring(0,sNewNick.length()-1);
			}
			while ( (sNewNick != null)&& (sNewNick.length() > 0));
			return sNewNick;
		}
		return sNick;
	}

	// cached classes
	static Class cGameObserverClass;
	static Class cSpriteClass;
	static Class cNetPlayerKickerClass;
}
