/**
 * Runs a networked level: on creation it sets up either server-side authorization or client-side
 * time compensation and connection monitoring, registers itself for replication callbacks and
 * points a spectator camera at the map. It implements the callbacks those helpers invoke and
 * forwards their events to the connection status manager, the game mode singleton or the crash
 * log. Server state is published through SetServerState as the level loads, finishes and is torn
 * down, and GetServerInfo refreshes the player count and running flag each time it is read.
 * In-game menus, statistics and level break share flags, so a requested menu is remembered and
 * shown again once precaching ends or the player returns from the menu.
 */
class LawmanModuleNet extends LawmanModule implements IAuthorizationManagerCallback
		,INetTimeCompensatorCallback
		,IConnectionStatusManagerCallback
{		

	/**
	 * Created only on a server that has server info, and deleted in OnDestroyNetwork.
	 */
	AuthorizationManager m_cAuthorizationManager=null;
	FreeMessagerClient m_cFreeMessagerClient=null;
	/**
	 * Client only; it is stopped around world-state reloads and restarted afterwards with a delay.
	 */
	INetTimeCompensator m_cTimeCompensator=null;
	/**
	 * Client only; it receives the time compensator's results and drives the status, player lock
	 * and disconnect callbacks below.
	 */
	IConnectionStatusManager m_cConnectionStatusManager=null;
	NetErrorMsgConsole m_cErrorMsgConsole=null;

	LawmanModuleNet()
	{
 		m_cDefaultGameModeClass=GameModeConquest.class;
	}

	public void OnCreate()
	{
    	// Set ahead of super.OnCreate and reset to false in OnDestroy.
    	Game._bDisbaleTimerStopping=true;
    	TimerSetForceFromGameTimer(true);

    	// Integer.MAX_VALUE effectively lifts the limit on timer updates.
    	SetMaxTimerUpdate(Integer.MAX_VALUE);

		super.OnCreate();
		// Without server info no network helpers or error console are created and no replication
		// callback is registered, but key requests and the spectator view are still set up.
		if (GetServerInfo()!=null)
		{
			m_cErrorMsgConsole=(NetErrorMsgConsole)CreateObject("NetErrorMsgConsole");
			if (IsServer())
			{
				GetServerInfo().InitCRCOnServer();
				m_cAuthorizationManager=(AuthorizationManager)CreateObject("AuthorizationManager");
				// Acquire hands the manager this module as its callback, together with the master
				// client.
				m_cAuthorizationManager.Acquire(this,MasterClient.GetMasterClient());
				m_cAuthorizationManager.Enable();
			}
			else
			{
				m_cTimeCompensator=(INetTimeCompensator)CreateObject("NetTimeCompensator");
				m_cTimeCompensator.Acquire(this);
				// Delayed start at creation; after a world reload it restarts with
				// m_fReloadWorldStateTimeCompensatorStartDelay instead.
				m_cTimeCompensator.StartIn(10);
				
				m_cConnectionStatusManager=(IConnectionStatusManager)CreateObject("ConnectionStatusManager");
				m_cConnectionStatusManager.Acquire(this);
				m_cConnectionStatusManager.Start();
			}
			// Undone in OnDestroy by registering null.
			RegisterReplicationCallback(this);
		}
		RegisterKeyRequest();	
		InitSpectatorView();
	}
	
	/**
	 * Consumed by PrecacheStatic, which nulls it, so OnDestroy deletes it only if PrecacheStatic
	 * never ran.
	 */
	PrecacheNet m_cPrecache=null;
	public void OnPostCreate()	
	{
		super.OnPostCreate();
		InitObjectives();
		
		m_cPrecache=(PrecacheNet)CreateObject("PrecacheNet");
		ForceRender();
		
		if (IsServer())
		{
			// State 2 is reported once post-creation finishes; LevelFinished later reports 3 or 4
			// and OnDestroyNetwork reports 5.
			SetServerState(2,GetLevelName());
		}
	}
	
	public void OnDestroy()
	{
    	Game._bDisbaleTimerStopping=false;
		// The game mode is deleted before the base teardown runs.
		if (m_GameMode!=null) 
		{
			m_GameMode.delete();
			m_GameMode=null;
		}
		
		super.OnDestroy();
		if (m_cErrorMsgConsole!=null)
		{
			m_cErrorMsgConsole.delete();
			m_cErrorMsgConsole=null;
		}
		if (m_cTimeCompensator!=null)
		{
			// Stopped and detached from this module before the object is deleted.
			m_cTimeCompensator.Stop();
			m_cTimeCompensator.Acquire(null);
			((GameObject)m_cTimeCompensator).delete();
			m_cTimeCompensator=null;
		}
		if (m_cConnectionStatusManager!=null)
		{
			m_cConnectionStatusManager.Stop();
			m_cConnectionStatusManager.Acquire(null);
			((GameObject)m_cConnectionStatusManager).delete();
			m_cConnectionStatusManager=null;
		}
		// The static precache state is released before the instance is deleted.
		PrecacheNet.ReleaseOnPrecache();	
		if (m_cPrecache!=null)
		{
			m_cPrecache.delete();		
			m_cPrecache=null;
		}
	    RegisterReplicationCallback(null);
	}
	
	public void OnPrecache()
	{
		InitFXDefsManager();
		PrecacheNet.OnPrecache(this);
	}	

	public void PrecacheStatic() 
	{
		// Runs at most once: the field is nulled afterwards, so a second call does nothing.
		if (m_cPrecache!=null) 
		{
			m_cPrecache.PrecacheStatic();
			m_cPrecache=null;
		}
	}

	void InitGameMode()
	{
		// Object selections are loaded before the base game mode initialisation.
		ProcessTrkFile();
		super.InitGameMode();
	}

	void ProcessTrkFile()
	{
		// With any other init info nothing is loaded.
		if (cGameInitInfo instanceof NetGameInitInfo)
		{
			NetLevelContent cLevel=(NetLevelContent)((NetGameInitInfo)cGameInitInfo).GetNetLevelsManager().GetCurrent();
			java.util.Vector vSelections=cLevel.GetObjectsSelections();
			CrashLogInfo("Loading objects "+cLevel+"\n");
			// Each selection name of the current level is loaded in list order.
			for (int i=0;i<vSelections.size();i++)
				LoadObjectsSelection((String)vSelections.get(i));
		}
	}

	String GetLevelName()
	{
		// Null is returned for non-network init info and is passed on as is to SetServerState.
		if (cGameInitInfo instanceof NetGameInitInfo)
		{
			NetLevelContent cLevel=(NetLevelContent)((NetGameInitInfo)cGameInitInfo).GetNetLevelsManager().GetCurrent();
			return cLevel.sLevelName;
		}
		return null;
	}

	Camera m_cSpectateCamera=null;
	/**
	 * Scratch vectors shared by all instances; if neither a positioner nor a spawn point is found,
	 * the camera gets whatever values they already hold.
	 */
	private static final Vector sm_vrPos=new Vector();
	private static final Vector sm_vrUp=new Vector();
	private static final Vector sm_vrForward=new Vector();

	void InitSpectatorView()
	{
		m_cSpectateCamera=(Camera)CreateObject("SpectateCamera");
		ControlObject cPositioner=null;
		boolean bShiftUp=false;

		// Only the first positioner found is used.
		GameObject [] aPositioners=GetObjectsFromClass("SpectateCameraPositioner");
		if (aPositioners!=null&&aPositioners.length>0)
		{
			cPositioner=(ControlObject)aPositioners[0];
		}
		else
		{
			CrashLogError("Can't find object of class SpectateCameraPositioner!");
		}
		// fall back to the first spawn point, lifted above the ground
		if (cPositioner==null)
		{
			// The first spawn point stands in when no positioner exists.
			GameObject [] aSpawns=GetObjectsFromClass("SpawnPoint");
			if (aSpawns!=null&&aSpawns.length>0)
			{
				cPositioner=(ControlObject)aSpawns[0];
				bShiftUp=true;
			}
		}
		if (cPositioner!=null)
		{
			cPositioner.GetForwardVector(sm_vrForward);
			cPositioner.GetUpVector(sm_vrUp);
			cPositioner.GetPosition(sm_vrPos);
			// A spawn point is lifted 160 units, so a spawn at fY 20 puts the camera at 180; a
			// positioner is used as placed.
			if (bShiftUp) sm_vrPos.fY+=160.0f;
		}
			
		m_cSpectateCamera.FromForwardUpPos(sm_vrForward,sm_vrUp,sm_vrPos);

		ActivateSpectatorView();
	}

	void ActivateSpectatorView()
	{
		SetViewFullscreen(m_cSpectateCamera);
	}

	/**
	 * Messages are dropped when no console exists, that is when there was no server info.
	 */
	void ShowErrorMsg(String sTxt)
	{
		if (m_cErrorMsgConsole!=null)
			m_cErrorMsgConsole.AddText(sTxt);
	}
	
	void HideErrorMsg()
	{
		// Passing null text hides the console message.
		if (m_cErrorMsgConsole!=null)
			m_cErrorMsgConsole.AddText(null);
	}
	
	public boolean IsNetModule()
	{
		return true;
	}
	
	boolean m_bForcedDisconnectFromServer=false;
	/**
	 * Starts true and is cleared before each DisconnectFromServer call, so
	 * ForceDisconnectFromServer and OnDestroyNetwork disconnect only once between them.
	 */
	boolean m_bConnectedToServer=true;
	public boolean IsConnectedToServer() { return m_bConnectedToServer; }
	/**
	 * Set by a kick, which shows its own message, so OnDisconnectFromServer does not show it
	 * again.
	 */
	boolean m_bDisconnectExpected=false;

	/**
	 * Refreshes the shared info on every read: m_bRunning is true while the server state is below
	 * 4, so states 2 and 3 count as running and states 4 and 5 do not.
	 */
	static NetServerInfo GetServerInfo()
	{
		NetServerInfo cServerInfo=LawmanGame.GetInstance().GetServerInfo();
		if (cServerInfo==null) return null;
 		cServerInfo.m_nPlayersCnt=GetCurrentPlayersCnt();
		cServerInfo.m_bRunning=(GetServerState()<4);
		return cServerInfo;
	}

	static int GetCurrentPlayersCnt()
	{
		int nPlayers=GameObject.GetPeersCount();
		// A non-dedicated host also plays, so 3 peers on such a server give 4; with no creator
		// info only the peers are counted.
		if (ServerCreator.sm_cServerInfo!=null&&!ServerCreator.sm_cServerInfo.IsDedicated()) nPlayers++;
		return nPlayers;
	}

	public void OnHostJoinGame(int nHostID)
	{
		if (m_GameMode!=null) m_GameMode.HostJoinedGame(nHostID);
		CrashLogInfo("[LawmanModuleNet.OnHostJoinGame] Host <"+nHostID+"> joined the game!\n");
	}
		
	public void OnHostLeftGame(int nHostID)
	{
		CrashLogInfo("[LawmanModuleNet.OnHostLeftGame] Host <"+nHostID+"> left the game!\n");
		if (m_GameMode!=null) m_GameMode.OnHostLeftGame(nHostID);
	}

	public void OnDisconnectFromServer(int iReason)
	{
		CrashLogInfo("[LawmanModuleNet.OnDisconnectFromServer] DisconnectFromServer "+" iReason="+iReason+" m_bConnectedToServer "+m_bConnectedToServer+" m_bDisconnectExpected "+m_bDisconnectExpected+"\n");
		m_bConnectedToServer=false;
		// After the level has finished no message and no second LevelFinished follow, but the
		// camera managers are cleared either way.
		if (!m_bLevelFinished)
		{
			if (!m_bDisconnectExpected)
				ShowErrorMsg(Text.Get("&NetMsg_ConnectionToServerLost&"));	
			// Same end mode and 6.0 delay as a kick, so LevelEnd runs later through CallMethodIn.
			LevelFinished(7,6.0f);
		}		
		if (m_CamerasManager!=null)
		{
			m_CamerasManager.RemoveAll();
		}	
	}
	
	void ForceDisconnectFromServer()
	{
		// The flag is cleared before disconnecting, so repeated calls or a later OnDestroyNetwork
		// do not disconnect again.
		m_bForcedDisconnectFromServer=true;
		if (m_bConnectedToServer)
		{
			m_bConnectedToServer=false;
			DisconnectFromServer();
		}
	}
	
	
	public void OnDestroyNetwork()
	{
		if (IsServer())
		{
			if (m_cAuthorizationManager!=null)
			{
				m_cAuthorizationManager.delete();
				m_cAuthorizationManager=null;
			}
			
			// State 5 is reported before the master client listing is closed and the server shuts
			// down.
			SetServerState(5,GetLevelName());
			if (GetServerInfo()!=null)
			{
				// Only internet servers have a master client listing to close.
				if (GetServerInfo().IsInternet())
				{
					CrashLogInfo("Closing Internet server...");	
					MasterClient cMasterClient=MasterClient.GetMasterClient();
					cMasterClient.CloseGameSever();
				}
				else
					CrashLogInfo("Closing LAN server...");
			}
			else
			{
				CrashLogError(" ServerInfo not found on destroy of "+this+"\n");
			}
			
			ShutdownServer();
		}
		else
		{
			if (m_bConnectedToServer)
			{
				m_bConnectedToServer=false;
				DisconnectFromServer();
			}
			if (m_cTimeCompensator!=null)
			{
				// Only stopped here; OnDestroy deletes it.
				m_cTimeCompensator.Acquire(null);
				m_cTimeCompensator.Stop();
			}
			if (m_cConnectionStatusManager!=null)
			{
				m_cConnectionStatusManager.Stop();
			}
		}
	}
	
	public void OnReplicationLocked()
	{
		if (m_GameMode!=null) m_GameMode.OnReplicationLocked();
	}

	public void OnReplicationUnlocked()
	{
		if (m_GameMode!=null) m_GameMode.OnReplicationUnlocked();
	}

	/**
	 * Delay passed to StartIn after a world reload, in place of the 10 used at creation.
	 */
	float m_fReloadWorldStateTimeCompensatorStartDelay=0.7f;

	public void OnPreReloadWorldState()
	{
		// OnPostReloadWorldState reattaches and restarts it.
		if (m_cTimeCompensator!=null)
			m_cTimeCompensator.Stop();
	}
	
	public void OnPostReloadWorldState()
	{
		if (m_cTimeCompensator!=null)
		{
			m_cTimeCompensator.Acquire(this);
			m_cTimeCompensator.StartIn(m_fReloadWorldStateTimeCompensatorStartDelay);
		}
	}
	
	public boolean ValidateCRC(int nQueryNum,int nCRC)
	{
		CrashLogInfo("ValidateCRC skipped !!!!\n");
		return true;
	}
	
	public int FreeMsgrCallback_GetCurrentGameVersion()
	{
		return GameVersion.GetCurrent();
	}
	
	public INetServerInfo FreeMsgrServerCallback_GetCurrentServerInfo()
	{
		return GetServerInfo();
	}
	
	public INetServerFullInfo FreeMsgrServerCallback_GetCurrentServerFullInfo()
	{
		// A new full-info object is built on each call.
		return new NetServerFullInfo(this);
	}
	
	public INetServerJoinData AuthorizationMngrCallback_CreateNewServerJoinData()
	{
		return new NetServerJoinData();
	}
	
	public IAuthorizationQuery AuthorizationMngrCallback_CreateNewAuthorizationQuery()
	{
		return new AuthorizationQuery();
	}
	
	public int FreeMsgrCallback_GetCurrentGameForMS()
	{
		return GameVersion.GetGameTypeForMS();
	}
	public int FreeMsgrCallback_GetDefaultGamePort()
	{
		return NetServerInfo._DEFAULT_GAME_PORT;
	}
	
	/**
	 * When no status manager exists, the result is only logged; the next two callbacks do the
	 * same.
	 */
	public void TimeCompensatorCallback_OnOk()
	{
		if (m_cConnectionStatusManager!=null)
			m_cConnectionStatusManager.TimeCompensatorOk();
		else
		{
			CrashLogInfo("TimeCompensator: ConnectionOK\n");
		}
	}
	
	public void TimeCompensatorCallback_OnNotResponding()
	{
		if (m_cConnectionStatusManager!=null)
			m_cConnectionStatusManager.TimeCompensatorServerNotResponding();
		else
		{
			CrashLogInfo("TimeCompensator: ServerNotResponding\n");
		}
	}
	
	public void TimeCompensatorCallback_OnConnectionLost()
	{
		if (m_cConnectionStatusManager!=null)
			m_cConnectionStatusManager.TimeCompensatorConnectionToServerLost();
		else
		{
			CrashLogInfo("TimeCompensator: ConnectionToServerLost\n");
		}
	}
	
	public void TimeCompensatorCallback_SendServerPing()
	{
		if (m_GameMode!=null) m_GameMode.MsgSendServerPing();
	}
	
	public void ConnectionStatusManagerCallback_RequestUpdate(IConnectionStatusManager cManager)
	{
		if (cManager!=null)
		{
			// Latency is 0 without a local player; otherwise the value is truncated to int.
			int nLatency=Session.sm_LocalPlayer!=null?(int)Session.sm_LocalPlayer.GetLatencyToServer():0;
			cManager.UpdateLatency(nLatency);
		}
	}
	
	public void ConnectionStatusManagerCallback_SetStatus(int nStatus)
	{
		if (GameMode.cSingleton!=null) GameMode.cSingleton.SetConnectionStatus(nStatus);
	}
	
	boolean m_bLockBeingsControlers=false;
	
	public void ConnectionStatusManagerCallback_LockPlayer(boolean bLock)
	{
		// Read by CanExecuteBeingInputs; locking also resets the main player's controller, while
		// unlocking only clears the flag.
		m_bLockBeingsControlers=bLock;
		if (m_bLockBeingsControlers)
		{
			Being cMainPlayer=GetMainPlayer();
			if (cMainPlayer!=null) cMainPlayer.ResetControllerOnLock();	
		} 
	}

	public void ConnectionStatusManagerCallback_Disconnect()
	{
		ForceDisconnectFromServer();
	}

	public void OnFrame()
	{
		// Falls back to the spectator camera whenever no view is active, for example after
		// OnDisconnectFromServer removes all cameras.
		if (!IsAnyViewActive()) ActivateSpectatorView();
		super.OnFrame();
	}

	boolean BeingCreated(Being being)
	{
		boolean bRet=super.BeingCreated(being);
		// Each being gets an objectives-map location, which BeingDestroyed removes.
		AddObjectLocation(being);
		return bRet;
	}
	
	void BeingDestroyed(Being being)
	{
		super.BeingDestroyed(being);

		being.GetNetIsOwner();
		RemoveObjectLocation(being);
	}

	void AddObjectLocation(IObjectLocation cObject)
	{
		if (cObject==null)
			return;
			// Objects without a location colour get no map location.
			if (cObject.GetLocationColor()==null)
				return;
			// Every object location uses picture _1 and zero ids; only the name and colour come
			// from the object.
			LocationDescription cLocationDescription=new LocationDescription(0,(short)0,(new EnumLocPicture(EnumLocPicture._1).GetStringValue()),cObject.GetObjectName(),cObject.GetLocationColor());
			DefLocation cLocation=m_ObjectivesManager.AddLocation(cLocationDescription);
		    ObjectLocation cObjectLocation=new ObjectLocation(cLocation,cObject);

		    // The back-reference is what RemoveObjectLocation later uses to find and remove the
		    // location.
		    cObject.SetObjectLocation(cObjectLocation);
	}

	void RemoveObjectLocation(IObjectLocation cObject)
	{
		if (cObject!=null&&cObject.GetObjectLocation()!=null)
		{
			ObjectLocation cObjectLocation=cObject.GetObjectLocation();
			if (cObjectLocation.GetDefLocation()!=null)
				m_ObjectivesManager.RemoveLocation(cObjectLocation.GetDefLocation());
			// Cleared and unlinked even when it has no def location.
			cObjectLocation.Clear();
			cObject.SetObjectLocation(null);
		}
	}

	public void OnActorCreated(Actor cActor)
	{
		if (m_GameMode!=null) m_GameMode.ActorCreated(cActor);

	}

	public void OnActorDestroyed(Actor cActor)
	{
		if (m_GameMode!=null) m_GameMode.ActorDestroyed(cActor);

	}
	
	Being GetMainPlayer()
	{
		return Session.sm_LocalPlayer!=null? Session.sm_LocalPlayer.m_Being:null;
	}
	
	/**
	 * Once set, a later disconnect neither shows a message nor finishes the level again.
	 */
	boolean m_bLevelFinished=false;
	int m_nLevelEndMode=0;
	
	public void LevelFinished(int nLevelEndMode,float fLevelEndDelay)
	{
		m_bLevelFinished=true;
		if (IsServer())
		{
			// Mode 4 reports state 3 and any other mode reports 4; mode 7 therefore gives 4, and
			// GetServerInfo then reports the server as not running.
			int nState=nLevelEndMode==4?3:4;
			SetServerState(nState,GetLevelName());
		}
		m_nLevelEndMode=nLevelEndMode;
		// A delay of -1 or less stores the mode without scheduling LevelEnd; -1 fails the test, 0
		// schedules it.
		if (fLevelEndDelay>-1)
		{
			CallMethodIn("LevelEnd",fLevelEndDelay); 
		}
	}
	
	public void LevelEnd() 
	{
		// Uses the mode stored by LevelFinished.
		LevelEnd(m_nLevelEndMode);	
	}
	
	public void LevelEnd(int nMode)
	{
		if (cMenu!=null)
		{
			cMenu.Deactivate();
			// The menu receives the end mode as its return value before its main UI is shown.
			cMenu.ActiveLevelReturnValue=nMode;
			cMenu.ShowUI(MainMenuModule._UI_MAIN);

			Deactivate();

			cMenu.Deactivate();
			cMenu.Activate();
		}
		else{ LogR("nie ma modulu menu Alt-F4 \n");}
	}

	public boolean CanGameControllerProcessInputs()
	{
		return super.CanGameControllerProcessInputs();
	}

	public boolean CanExecuteBeingInputs()
	{
		// Set by the connection status manager's lock callback.
		if (m_bLockBeingsControlers) return false;
			return super.CanExecuteBeingInputs();	
	}


	public boolean CanExecuteInput()
	{
		// Even when the base refuses, input is allowed while the statistics menu or the remembered
		// in-game menu is visible.
		if (super.CanExecuteInput()) return true;
		if (IsMenuVisible())
		{
			if (IsMenuVisible(GameMode.cSingleton.GetStatsMenuID())||(m_cCurrentInGameUIInfo!=null&&IsMenuVisible(m_cCurrentInGameUIInfo.m_nId)))
				return true;
		}
		return false;
	}

	boolean m_bNetStatistics=false;
	public void ExecuteInput(int nAction, float fValue,Object cDataRef)
	{
		// Values above 0.5 count as pressed.
		boolean bKeyState=(fValue>0.5f);
		switch(nAction)
		{
			// Statistics follow the key state both ways, so they show only while held; actions 42
			// to 45 act on press only.
			case 41:
				m_bNetStatistics=bKeyState;
				ApplyNetStatistics();
				break;
			case 42: if (bKeyState) ApplyNetSay();
				break;
			case 43: if (bKeyState) ApplyNetSayTeam();
				break;
			case 44: if (bKeyState) ApplyNetChangeTeam();
			break;
			case 45: if (bKeyState) ApplyNetVoice();
			break;
			
			default: super.ExecuteInput(nAction,fValue,cDataRef);
		}
	}
	
	public void ApplyNetVoice()
	{
		// Each Apply method does nothing while CanApplyState is false.
		if (!CanApplyState()) return;
		if (GameMode.cSingleton!=null) GameMode.cSingleton.ShowHUDVoices();
	}

	public void ApplyNetChangeTeam()
	{
		if (!CanApplyState()) return;
		if (GameMode.cSingleton!=null) GameMode.cSingleton.ChangeLocalPlayerTeamOrCharacter();
	}

	public void ApplyNetSayTeam()
	{
		if (!CanApplyState()) return;
		if (GameMode.cSingleton!=null)
		{
			// left or right control key held
			boolean bControl=(GetKeyState(EKey._LCONTROL)||GetKeyState(EKey._RCONTROL));
			// Control reopens the last hidden message instead of chat; team chat uses edit mode 1
			// and ApplyNetSay uses 0.
			if (bControl)
				GameMode.cSingleton.ShowLastHiddenNetMessage();
			else
			GameMode.cSingleton.ActivateChatEdit(1);
		}
	}

	public void ApplyNetSay()
	{
		if (!CanApplyState()) return;
		
		if (GameMode.cSingleton!=null) 
		{
			// left or right control key held
			boolean bControl=(GetKeyState(EKey._LCONTROL)||GetKeyState(EKey._RCONTROL));
			if (bControl)
				GameMode.cSingleton.ShowLastHiddenNetMessage();
			else
			GameMode.cSingleton.ActivateChatEdit(0);
		}
	}

	public void ApplyNetStatistics()
	{
		if (!CanApplyState()) return;
		// Applies the state last set by input action 41.
		SwitchStatistics(m_bNetStatistics);
	}

	public void ApplyState()
	{
		super.ApplyState();
		
		// Statistics are reapplied after the base state is applied.
		ApplyNetStatistics();
	}

	void OnInputKey(int nKeyCode, boolean bKeyState ,char  nKeyAscii)
	{
		// escape key
		if (bKeyState&&nKeyCode==EKey._ESCAPE)
		{
			// LevelBreak is deferred to the end of the frame instead of running inside input
			// handling.
			CallOnFrameEnd("LevelBreak");
		}
	}
	boolean m_bStatistics=false;
	void SwitchStatistics(boolean bShow)
	{
		if (GameMode.cSingleton==null) return;

		// No-op when already in the requested state; showing is refused when the game mode
		// disallows statistics.
		if (m_bStatistics==bShow) return;
		if (bShow&&!GameMode.cSingleton.CanShowStatistics()) return;
		
		m_bStatistics=bShow;
		if (m_bStatistics)
		{
			// Goes through super so the remembered in-game menu request stays set and
			// RestoreInGameUI can show it again when statistics close.
			if (m_bShowingInGameMenu)
				super.HideInGameMenu();
			super.ShowInGameMenu(GameMode.cSingleton.GetStatsMenuID(),false);
		}
		else
		{
			super.HideInGameMenu();
			RestoreInGameUI();
		}
	}
	
	void DisableStatisticsIfNeeded()
	{
		if (m_bStatistics&&GameMode.cSingleton!=null&&!GameMode.cSingleton.CanShowStatistics())
			SwitchStatistics(false);
	}
	boolean m_bLevelBreak=false;
	void LevelBreak()
	{
		// Statistics close first, then rendering, sounds and streams stop before the menu takes
		// over with return value 2.
		if (m_bStatistics)
			SwitchStatistics(false);
		TakeScreenShotInGame();
		UnregisterKeyRequest();
		SetRenderFlag(false);
		MuteLevelSounds();
		MuteLevelStreams();
		if (m_bShowingInGameMenu)
			super.HideInGameMenu();
		if (Session.sm_LocalPlayer!=null) Session.sm_LocalPlayer.GameDeactivatedToMenu();
		// While set, ShowInGameMenu and HideInGameMenu only record the request.
		m_bLevelBreak=true;
		cMenu.ActiveLevelReturnValue=2;
		cMenu.Activate();
	}

	void ReturnFromMenu()
	{
		super.ReturnFromMenu();
		m_bLevelBreak=false;
		RegisterKeyRequest();
		RefreshControllerState();
		// A dedicated server stays unrendered and muted.
		if (!IsDedicatedServer())
		{
			SetRenderFlag(true);
			UnMuteLevelSounds();
			UnMuteLevelStreams();
		}
		if (Session.sm_LocalPlayer!=null) Session.sm_LocalPlayer.GameActivatedFromMenu();

		RestoreInGameUI();
	}

	public void ShowInGameMenu(int nID,boolean bDisableInputs)
	{
		// The request is always recorded but only shown outside level break and statistics and
		// after precaching; RestoreInGameUI replays it later.
		DisableStatisticsIfNeeded();
		m_cCurrentInGameUIInfo=new CurrentInGameUIInfo(nID,bDisableInputs);
		if (!m_bLevelBreak&&!m_bStatistics&&m_bPrecached)
			super.ShowInGameMenu(nID,bDisableInputs);
	}
	public void HideInGameMenu()
	{
		DisableStatisticsIfNeeded();
		// Clearing the record keeps RestoreInGameUI from bringing the menu back.
		m_cCurrentInGameUIInfo=null;
		if (!m_bLevelBreak&&!m_bStatistics&&m_bPrecached)
			super.HideInGameMenu();
	}

	CurrentInGameUIInfo m_cCurrentInGameUIInfo=null;

	void RestoreInGameUI()
	{
		if (m_cCurrentInGameUIInfo!=null) ShowInGameMenu(m_cCurrentInGameUIInfo.m_nId,m_cCurrentInGameUIInfo.m_bDisableInputs);
	}

	boolean m_bPrecached=false;

	public void OnPrecacheNetEnd()
	{
		// Replication is unlocked before the module is marked as precached and the remembered menu
		// is shown.
		ReplicationUnlock();
		m_bPrecached=true;		
		RestoreInGameUI();
	}

	public void OnKickFromServer(String sText)
	{
		// Marks the disconnect as expected so OnDisconnectFromServer does not show the message
		// twice, and stops status monitoring.
		m_bDisconnectExpected=true;
		if (m_cConnectionStatusManager!=null)
			m_cConnectionStatusManager.Stop();
		ShowErrorMsg(Text.Get("&NetMsg_ConnectionToServerLost&"));	
		LevelFinished(7,6.0f);	
	}	
	public void OnNetConsoleCommand(String sCommand)
	{
		// Console commands reach only the game mode; without one they are ignored.
		if (m_GameMode!=null)  m_GameMode.LocalEventConsoleCommand(sCommand);
	}
}
