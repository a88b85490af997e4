/**
 * Tryb gry podzielony na rundy, zapisuje i odtwarza stan swiata miedzy rundami
 */

class GameModeRounded extends GameMode
{
	/**
	 * Counted down by RoundPostFinished after each post round, and the game finishes when it
	 * reaches 0. For example, 3 becomes 2, then 1, then 0, so three rounds are played. A value of
	 * -1 is never decremented, so it never ends the game this way.
	 */
	public int nRoundsLimit = -1;
	static String nRoundsLimitInfo = "f:EDIT;e:EDIT;d:max round number, -1 -> no limit;c:GAMEMODE_ROUNDED;";
	
		public int nRoundsResultLimit = -1;
		static String nRoundsResultLimitInfo = "f:EDIT;e:EDIT;d:"+
											   "first player reaching this amount of rounds won will won whole game, -1 -> no limit;" +
											   "c:GAMEMODE_ROUNDED;";

	float fRoundPreInterval = 0.5f;
	static String fRoundPreIntervalInfo = "f:EDIT;e:EDIT;d:;c:GAMEMODE_ROUNDED;";
		/**
		 * When this is -1, IsRoundEnd returns false, so a round can then only end through some
		 * other check.
		 */
		public float fRoundInterval = -1f;
		static String fRoundIntervalInfo = "f:S_REPLICATE;f:EDIT;e:EDIT;d:;c:GAMEMODE_ROUNDED;";
	float fRoundPostInterval = 12f;
	static String fRoundPostIntervalInfo = "f:EDIT;e:EDIT;d:;c:GAMEMODE_ROUNDED;";

	public GameModeRounded()
	{
		super();
		m_nStatsMenuID = 29;
	}

	public void Init()
	{
		super.Init();
		// SaveWorldState is named as a string and runs at frame end, so renaming the method breaks
		// this call. The snapshot it writes is the one LoadWorldState restores after each round.
		CallOnFrameEnd("SaveWorldState");
	}

	public void ClearWorld()
	{
		super.ClearWorld();
		Module.ClearExpressionVarMan();
		SetRoundWinner(null);
	}

	public void OnReplicationLocked()
	{
	    // Only a lock taken during post round reloads the world. EndRoundDelayedLoadWorldState
	    // depends on this to trigger the reload.
	    if ( m_nState != _GAME_ROUND_POST )
		return;
		
		LogR("[GameModeRounded.OnReplicationLock]\n");
		CallOnFrameEnd("LoadWorldState");
	}

	public void OnReplicationUnlocked()
	{
		LogR("[GameModeRounded.OnReplicationUnlock]\n");
	}
	
	
	String	m_sWorldStateFileName = "NetState.sav";
	void SaveWorldState()
	{	    
	    // Editor sessions take no snapshot, so a later LoadWorldState finds no file and returns.
	    if (Game.IsGameInEditorRunning()==true)
	        return;
	    
	    m_Module.DisableSaveGameTime();
	    CrashLogInfo("[GameMode.SaveWorldState]\n");	    
	    ProfileIntervalStart();

	    try
	        {
	    	ScriptWriter cWriter = null;
	        String sSaveFile = SGController.GetSaveDir()+m_sWorldStateFileName;
	        // The sidecar name is the save path plus ".lev". It holds only the current level's
	        // sSaveName, written before the world data.
	        String sNameFile = sSaveFile+".lev";
	        cWriter = new ScriptWriter();
	        
	        // nazwa aktualnego levelu zapisywana obok save'a
	        cWriter.Open(sNameFile);
	        final LevelContent cLevel = LawmanGame.ms_cCurGameInitInfo.cLevels.GetCurrent();
	        String sBuffer = cLevel.sSaveName;
			cWriter.Write(sBuffer);
			cWriter.Close();
			cWriter = null;
	                
			GameObject.cSG.Save(sSaveFile,m_Module,null);
			}
        catch (Exception e)
			{
            // Any exception is logged and swallowed, so a failed save does not abort the caller.
            // The profiling interval below still closes.
            if ( e!=null )
                {
                CrashLogError("[GameMode.SaveWorldState]"+e.getMessage()+"\n");
			    e.printStackTrace();
                }
			}
        float fInterval = ProfileIntervalEnd();
	    CrashLogInfo("[GameMode.SaveWorldState] end "+fInterval+"\n");
	}

	
	public void LoadWorldState()
	{
	    LogR("[GameModeRounded.LoadWorldState]\n");
	    ProfileIntervalStart();
				    
	    String sSaveFile = SGController.GetSaveDir()+m_sWorldStateFileName;
	    // With no snapshot file the current world is left untouched.
	    if (DoesFileExist(sSaveFile)==false)
            {
            CrashLogError("[GameMode.LoadWorldState] No file <"+sSaveFile+">\n");
            return;
            }
	    
	    // The disconnect timeout is disabled before the net module's pre-reload hook and before
	    // the save is read.
	    DisableDisconnectTimeout(10f);
	    
	    if (m_Module instanceof LawmanModuleNet)
	        {
	    	LawmanModuleNet cNet = ((LawmanModuleNet)m_Module);
            cNet.OnPreReloadWorldState();
	        }

	    // FX nie sa zapisywane w savie, wiec usuwane sa przed i po wczytaniu
	    FXDeleteAll();
    	
	    // PreLoad must run on the same file before Load. TimersUpdate follows so timers run
	    // against the restored state.
	    GameObject.cSG.PreLoad(sSaveFile,null);    		
	    GameObject.cSG.Load(sSaveFile,m_Module);
	    FXDeleteAll();
	    TimersUpdate();
	    
	    if (m_Module instanceof LawmanModuleNet)
	        {
	    	LawmanModuleNet cNet = ((LawmanModuleNet)m_Module);
            cNet.OnPostReloadWorldState();
	        }
		
        float fInterval = ProfileIntervalEnd();
	    LogR("[GameMode.LoadWorldState] end "+fInterval+"\n");
	}
		
	
	///////////
	// States
	public static final byte 	_GAME_ROUND_PRE = 4; // time before round is started
	public static final byte 	_GAME_ROUND_INPROGRESS = 5;
	public static final byte 	_GAME_ROUND_POST = 6; // time after round is ended

	public void HandleStateChanges()
	{	
	// Polled each tick. Every case checks its own end condition and moves the cycle on: pre round
	// to round, round to post round, and post round to the next pre round or to finish via
	// RoundPostFinished.
	switch (m_nState)
		{
		case 0:
			if (IsGamePreEnd() )
				{
				LogR( "[GameModeRounded] Pre round started!\n" );
				StartPreRound();
				}
			break;
		case 2:
			if (IsGamePostEnd())
				{
				LogR( "[GameModeRounded] Finished game!\n" );
				EndGame();
				}
			break;

		case _GAME_ROUND_PRE:
			if ( IsRoundPreEnd() )
				{
				LogR( "[GameModeRounded] New round started!\n" );
				StartRound();
				}
			break;
			
		case _GAME_ROUND_INPROGRESS:
			if ( IsRoundEnd() )
				{
				LogR( "[GameModeRounded] Round finished, post round started!\n" );
				EndRound();
				}
			break;
			
		case _GAME_ROUND_POST:
			if ( IsRoundPostEnd() )
				{
				LogR( "[GameModeRounded] Post round finished!\n" );
				RoundPostFinished();
				}
			break;
		}
}

void ClientCheckForStateChanges()
{
// Clients mirror the replicated m_nState here and act only when it differs from m_nLastState. Each
// transition therefore fires once, and -1 is ignored.
if(m_nState == -1)
	return;

if(m_nState == m_nLastState)
	return;

switch(m_nState)
	{
	case 2: 
		LogR( "[GameModeRounded] Finished game!\n" );
		FinishGame();
		break;
	case _GAME_ROUND_PRE:
		LogR( "[GameModeRounded] Pre round started!\n" );
		// Coming from state 0 there is nothing to reset. After a post round the world is cleared
		// before the new round.
		if ( m_nLastState != 0 )
		    ClearWorld();
			break;
		case _GAME_ROUND_INPROGRESS:
			LogR( "[GameModeRounded] New round started!\n" );
			StartRound();
			break;
		case _GAME_ROUND_POST:
			LogR( "[GameModeRounded] Round finished, post round started!\n" );
			EndRound();
			break;
	}

m_nLastState = m_nState;
}
		
	
	///////////////////
	// handle IsXxxxEnd
	// Pre round
	float m_fRoundPreStartTime = 0f;
	/**
	 * A start time of 0 means "not started". The first call stamps the time, and the call that
	 * sees more than fRoundPreInterval elapsed returns true once and re-zeroes the stamp. For
	 * example, stamping at t=10 with interval 0.5 gives true at t=10.6.
	 */
	public boolean IsRoundPreEnd()
	{
	float fNow = GetTime();

	if ( m_fRoundPreStartTime == 0f )
		m_fRoundPreStartTime = fNow;

	float fDelta = fNow - m_fRoundPreStartTime;
	if ( fDelta > fRoundPreInterval )
		{
		m_fRoundPreStartTime = 0f;
		return true;
		}
	return false;
	}
	
	
	// Post round
	float m_fRoundPostStartTime = 0f;
	/**
	 * Same scheme as IsRoundPreEnd, with fRoundPostInterval (12 by default).
	 */
	public boolean IsRoundPostEnd()
	{
	float fNow = GetTime();

	if ( m_fRoundPostStartTime == 0f )
		m_fRoundPostStartTime = fNow;

	float fDelta = fNow - m_fRoundPostStartTime;
	if ( fDelta > fRoundPostInterval )
		{
		m_fRoundPostStartTime = 0f;
		return true;
		}
	return false;
	}
	
	
	// Round proper
	float m_fRoundStartTime = 0f;
	static String m_fRoundStartTimeInfo = "f:S_REPLICATE;";
	boolean	m_bRoundEndByTime = false;// czy round zostal zakonczony przez uplyw czasu
	/**
	 * The start time is stamped even when rounds are unlimited, so the clock already runs if
	 * fRoundInterval is changed mid-round. A timeout sets m_bRoundEndByTime, which
	 * ClearGameModeEndRound and ClearPlayersNewRound reset.
	 */
	public boolean IsRoundEnd()
	{
float fNow = GetTime();

if ( m_fRoundStartTime == 0f )
    m_fRoundStartTime = fNow;

if ( fRoundInterval == -1f )
    return false;
	
    float fDelta = fNow - m_fRoundStartTime;
    if ( fDelta > fRoundInterval )
    {
	m_bRoundEndByTime=true;
	
	m_fRoundStartTime = 0f;
	return true;
    }
    return false;
	}

	
	boolean IsGameEnd()
	{
		return false;
	}

	
	public boolean IsGameInProgress()
	{
	// State 1 and all three round states count as the game being in progress.
	if ((m_nState==1)||(m_nState==_GAME_ROUND_PRE)||(m_nState==_GAME_ROUND_INPROGRESS)||(m_nState==_GAME_ROUND_POST))
		return true;
	return false;
	}

	public boolean IsRoundInProgress()
	{
	if (m_nState==_GAME_ROUND_INPROGRESS)
		return true;
	return false;
	}
	
	public boolean IsRoundPostInProgress() 
	{
	if (m_nState==_GAME_ROUND_POST)
	    return true;
	return false;
	}

	boolean CanPlayerSpawn(NetPlayer cPlayer)
	{	
		// Spawning needs an active round and an expired respawn timer; a zero timer counts as
		// expired.
		if (IsRoundInProgress() && (cPlayer.GetTimeToRespawn()<=0))
		{
			return true;
		}
		else
		{
			return false;		
		}
	}
	
	
	///////////////////
	// StartXxxxx
	public void StartPreRound()
	{
		// World clearing happens only when coming from post round, not on the first pre round from
		// state 0.
		if ( m_nState == _GAME_ROUND_POST )
			ClearWorld();
		
		// Only role 4 writes m_nState. Other roles get it through replication and only reset
		// timers and visuals here.
		if(GetRole() == 4)
		{
			m_nState = _GAME_ROUND_PRE;
		}
		
		// All three phase timers are zeroed so each phase measures from its own first check.
		m_fRoundPreStartTime = 0f;
		m_fRoundStartTime = 0f;
		m_fRoundPostStartTime = 0f;

		StartPreRoundVis();
	}

public void StartRound()
{
// Players are reset only where the state is written. Clients reach StartRound through
// ClientCheckForStateChanges.
if(GetRole() == 4)
	{
	m_nState = _GAME_ROUND_INPROGRESS;

	ClearPlayersNewRound();
	}
	
StartRoundVis();

if ( IsServer() )
    SetLowReplicationFreq();
}


// low replication freq przy starcie rondu
float m_fTimeToRestoreLowReplFreq = 4f;	
/**
 * SetReplicationFreq takes the send rate first. During the low phase sending drops to 2 while
 * receiving stays at 12.5.
 */
float m_fLowReplicationRecvFreq = 12.5f;  
float m_fLowReplicationSendFreq = 2f;   
float m_fNormalReplicationRecvFreq = 12.5f;
float m_fNormalReplicationSendFreq = 12.5f;	
public void SetLowReplicationFreq()
{
    if ( m_Module==null )
        return;
        
	m_Module.SetReplicationFreq(m_fLowReplicationSendFreq, m_fLowReplicationRecvFreq);
	// The normal rates come back after 4 by a call made by name, so DisableLowReplicationFreq must
	// keep that name.
	CallMethodIn("DisableLowReplicationFreq",m_fTimeToRestoreLowReplFreq);
	
}
	
public void DisableLowReplicationFreq()
{
    if ( m_Module==null )
        return;
    
	m_Module.SetReplicationFreq(m_fNormalReplicationSendFreq, m_fNormalReplicationRecvFreq);
}
	
	
	/**
	 * Cleared to null by ClearWorld. On the server, EndRoundCalcResults adds one won round to it.
	 */
	public NetCompetitor m_cWinner = null;
	static String m_cWinnerInfo = "f:S_REPLICATE;";
	public void SetRoundWinner( NetCompetitor cWinner )
	{
	m_cWinner = cWinner;
	}
	
	float		m_fRoundEndDeleteDelay = 2f;
	float		m_fRoundEndLoadWorldDelay = 1f;
	/**
	 * Starts a timed chain. After 2, EndRoundDelayedDelete clears the round. On the server, 1
	 * later EndRoundDelayedLoadWorldState locks replication and reloads. The unlock follows 2
	 * after that, about 5 in total, within the default post interval of 12.
	 */
	public void EndRound()
	{
		if(GetRole() == 4)
		{
			m_nState = _GAME_ROUND_POST;
		}

	EndRoundCalcResults();
	
	EndRoundVis();
	CallMethodIn("EndRoundDelayedDelete",m_fRoundEndDeleteDelay);
	}
	
public void EndRoundDelayedDelete()
	{
	ClearGameModeEndRound();
	ClearPlayersEndRound();
	ClearActors();
	
	if ( IsServer() )
	    CallMethodIn("EndRoundDelayedLoadWorldState",m_fRoundEndLoadWorldDelay);
	}

float m_fDelayedReplicationUnlock = 2f;
public void EndRoundDelayedLoadWorldState()
	{
	if ( IsServer()==false )
	    return;
	
	// OnReplicationLocked wczytuje stan swiata
	ReplicationLock();
	
	CallMethodIn("ReplicationUnlock",m_fDelayedReplicationUnlock);
	}
 
	
public void EndRoundCalcResults()
	{
	if (IsServer()==false)
	    return;
	
	// With no winner set, no one's count changes.
	if ( m_cWinner!=null )
	    m_cWinner.m_nRoundsWon++;
	}
	

public void EndRoundVis()
	{
	ShowNetMessage(new NetMsgRoundFinished());
	// The round-end menu is shown unless the local player is in state 1.
	if (Session.sm_LocalPlayer.m_nState!=1)
	    m_Module.ShowInGameMenu(31,true);
	}

public void RestartRound()
	{
	ClearGameModeNewRound();
	ClearPlayersNewRound();
	ClearActors();
	
	// RestartRound has already cleared players and actors. StartPreRound also clears the world
	// only if the state was post round.
	StartPreRound();

	RestartRoundVis();
	}
	
public void RestartRoundVis()
	{	
	m_Module.AddConsoleText("Restart round!");
	}

public void ClearPlayersEndRound()
	{
	for (int i=0;i<Session.sm_Players.size();i++)
		{
		NetPlayer cPlayer = (NetPlayer)Session.sm_Players.elementAt(i);
		cPlayer.ClearEndRound();
		}
	}


public void ClearGameModeEndRound()
{
    m_bRoundEndByTime=false;
}



public void ClearPlayersNewRound()
	{
    // Also resets the timeout flag, so the next round starts with m_bRoundEndByTime false.
    m_bRoundEndByTime=false;
    
	for (int i=0;i<Session.sm_Players.size();i++)
		{
		NetPlayer cPlayer = (NetPlayer)Session.sm_Players.elementAt(i);
		cPlayer.ClearNewRound();
		}	
	}
	

public void ClearGameModeNewRound()
{
}

boolean IsRoundResultLimitReached()
	{
	return false;
	}

public void RoundPostFinished()
	{
	// Only the role that owns m_nState decides whether another round follows.
	if (GetRole() != 4)
		return;

	if (nRoundsLimit != -1)
		nRoundsLimit--;

	// IsRoundResultLimitReached returns false here, so in this class only nRoundsLimit reaching 0
	// finishes the game.
	if ((nRoundsLimit != 0) && (IsRoundResultLimitReached() == false))
		StartPreRound();
	else
		FinishGame();
	}


	/////////////////
	// Vis Handling
public void StartGameVis()
	{
	ShowNetMessage(new NetMsgGameStarted());
	}
	
public void EndGameVis()
	{
	m_Module.AddConsoleText("End game!");
	m_Module.HideInGameMenu();
	}
	
public void StartPreRoundVis()
	{
	m_Module.AddConsoleText("Start pre round!");
	m_Module.HideInGameMenu();
	}
	
public void StartRoundVis()
	{
	ShowNetMessage(new NetMsgRoundStarted());
	}
	

	
	
/**
 * Holds actors created while a round is in progress, so ClearActors can remove them between
 * rounds.
 */
java.util.Vector m_ActorsCreatedInRound = new java.util.Vector(100);
public void ActorCreated(Actor cActor)
	{
	if ( IsRoundInProgress() == true )
		m_ActorsCreatedInRound.addElement(cActor);
	}
	
	
public void ActorDestroyed(Actor cActor)
	{
	// Destroyed actors are dropped so the list keeps no deleted entries.
	m_ActorsCreatedInRound.removeElement(cActor);
	}
	
	
public void ClearActors()
	{
	if(GetRole() != 4)
		return;

	// usuwa aktorow stworzonych w rundzie, poza Being
	int nSize = m_ActorsCreatedInRound.size();
	// Takes the front element and re-reads the size on each pass. The loop therefore ends even if
	// the vector changes while an actor is deleted.
	while ( nSize != 0 )
		{
		Actor cToRemove = (Actor)m_ActorsCreatedInRound.firstElement();
		m_ActorsCreatedInRound.remove(0);
		// Being instances are only dropped from the list, not deleted.
		if (!(cToRemove instanceof Being))
			cToRemove.delete();
		nSize = m_ActorsCreatedInRound.size();
		}
	m_ActorsCreatedInRound.clear();
	m_ObjectsManager.ClearAfterRound();
	}
	
public void CheckLocalPlayer(NetPlayer cLocalPlayer)
	{
	int nState = cLocalPlayer.GetState();
	// Menus are driven here only while the game runs and outside post round.
	if ( (IsGameInProgress()==false) || (IsRoundPostInProgress() == true))
		return;
	// Edge-triggered. The menu is hidden only on the change into state 5, not on every tick spent
	// in it.
	if ( (m_nLastLocalPlayerState != 5) && (nState==5) )
		{
		m_Module.HideInGameMenu();
		m_nLastLocalPlayerState = nState;
		return;
		}
	if ( (m_nLastLocalPlayerState != 4) && (nState==4) )
		{
		// On entering state 4 the player is moved to state 3 and the spawn menu is shown.
		cLocalPlayer.SetState(3);
		m_Module.ShowInGameMenu(GetSpawnMenuID(),true);
			m_nLastLocalPlayerState = nState;
		return;
		}

	m_nLastLocalPlayerState = nState;
	}
	



   boolean CanShowStatistics()
	{
	// True for every state up to 5 (round in progress). Post round (6) is excluded.
	if ( m_nState <= _GAME_ROUND_INPROGRESS )
		return true;
	return false;
	}

	
	
	boolean CanUpdateHudNet()
	{
	if( IsRoundInProgress() && IsConnectedToServer() )
		return true;
	return false;
	}
	
}
