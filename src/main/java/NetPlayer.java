class NetPlayer extends NetCompetitor implements INetPlayer
{
    /**
     * Flag string for the class as a whole; the other static ...Info strings each pair with the
     * field whose name they extend.
     */
    static String NetPlayerInfo="f:REPLICATE;";
    // Module this player belongs to
    LawmanModuleNet m_Module=null; 

    // =========================================   PLAYER FLAGS
    
    // Player states
    public static final int _STATE_VOID=0;
    public static final int _STATE_SELECT_TEAM=1;
    public static final int _STATE_SELECT_WEAPON=2;
    public static final int _STATE_SELECT_SPAWN=3;
    public static final int _STATE_HOLD=4;
    public static final int _STATE_FIGHT=5;

    // Log nick handling
    boolean m_bLogNick=false;

    // State
    int m_nState=_STATE_HOLD;
    /**
     * Only the pairing by name links this string to m_nState, so renaming one without the other
     * breaks it.
     */
    static String m_nStateInfo="f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

    // Is player busy (chatting, choosing team or level break)
    boolean m_bBusy=false;
    static String m_bBusyInfo="f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
    boolean IsBusy()
    {
        return m_bBusy;
    }

    // Chatting information
    boolean m_bChatting=false;
    void SetChatting(boolean bValue)
    {
        m_bChatting=bValue;
    }

    // Is showing choose team menu
    boolean m_bShowingChooseTeamMenu=false;
    void SetShowingChooseTeamMenu(boolean val)
    {
        m_bShowingChooseTeamMenu=val;
    }
    boolean IsShowingChooseTeamMenu()
    {
        return m_bShowingChooseTeamMenu;
    }


    // Character type
    private String m_sCharacterType="";
    public String GetCharacterType()
    {
        return m_sCharacterType;
    }
    public void SetCharacterType(String sType)
    {
        m_sCharacterType=sType;
        m_nCharacterId=ENetClassId.GetIdFromClassName(m_sCharacterType);
    }
    public int m_nCharacterId=0;
    static String m_nCharacterIdInfo="f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

    // Spawn point
    int m_nSpawnPoint=-1;

    // Player being
    public Being m_Being=null;
    static String m_BeingInfo="f:S_REPLICATE;";
    
    // Latency between the player and the server
    public float m_fLatencyToServer=0;
    public float GetLatencyToServer()
    {
        return m_fLatencyToServer;
    }
    static String m_fLatencyToServerInfo="f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

    // Time of the player death
    public float m_fKillTime=0;
    static String m_fKillTimeInfo="f:S_REPLICATE;";

    // Is spawned in round
    public boolean m_bSpawnedInRound=false; 
    boolean IsSpawnedInRound()
    {
        return m_bSpawnedInRound;
    }

    // Is killed in round
    public boolean m_bKilledInRound=false; 
    static String m_bKilledInRoundInfo="f:S_REPLICATE;";
    boolean IsKilledInRound()
    {
        return m_bKilledInRound;
    }
    void SetKilledInRound()
    {
        m_bKilledInRound=true;
    }

    // ========================================================================
    // === GameObject
    // ========================================================================

    public void OnCreate()
    {
        // Cleared before anything else runs on creation.
        bSG=false;
        // The name stays empty until a nick is set, and GetNick ignores it until m_bNickValid is
        // true.
        SetName("");
        Session.PlayerCreated(this);
        InitOnModule(GetModule());
        // The owner takes its nick from the local profile and runs it through the session check
        // before using it.
        if (GetNetIsOwner())
        {
            NetPlayerProfile cProfile=new NetPlayerProfile();
            cProfile.Load(); 
            VerifyPlayerProfile(cProfile);
            SetNick(cProfile.GetPlayerNick());

            // Send the profile to the server when not the authority
            if (GetRole()!=4) CallOnFrameEnd("SendServerPlayerProfile");
        } else
        {
            // Non-owners have no profile, so they poll for the nick until one arrives.
            CallOnFrameEnd("CheckNick");
        }
    }

    void SendServerPlayerProfile()
    {
        if (GetNetIsOwner())
        {
            MsgSendServerPlayerProfile(GetNick());
        }
    }

    /**
     * Called when a host joins. A valid nick is pushed only to other hosts, because the owning
     * host already holds it.
     */
    public void OnHostJoinGame(int nHostID)
    {
        if (m_bNickValid)
        {
            if (GetNetOwnerID()!=nHostID)
            {
                if (m_bLogNick) LogR("Nick valid sending to client! nick="+GetNick()+"\n");
                MsgSendClientPlayerNick(nHostID, false);
            }
        } else
        {
            if (m_bLogNick) LogR("Nick invalid!\n");
        }
    }

    // ---------------------------------------------------------------------------------------------

    float m_fRequestNickInterval=2.0f;
    int m_nRequestNickCounter=0;
    /**
     * Retries until a nick is valid, then unschedules itself. The owner branch sets the nick at
     * once and does not reschedule.
     */
    public void CheckNick()
    {
        if (m_bNickValid)
        {
            DisableCallMethod("CheckNick");
            return;
        }

        // Get player nick from the profile if local
        if (GetNetIsOwner())
        {
            NetPlayerProfile cProfile=new NetPlayerProfile();
            cProfile.Load();
            SetNick(cProfile.GetPlayerNick());
        } else
        {
            if (IsServer())
            {
                // On the server the nick is requested from the owning client
                MsgSendClientRequestNick(GetNetOwnerID());
            } else
            {
                // On the client the nick is requested from the server
                MsgSendServerRequestPlayerNick();
            }
            
            // First retry waits twice as long
            float fInterv=m_fRequestNickInterval;
            // Only the first retry is doubled: 4 s with the default 2 s interval, then every 2 s
            // after that. The counter is never reset.
            if (m_nRequestNickCounter==0)
            {
                fInterv=2*m_fRequestNickInterval;
                m_nRequestNickCounter=1;
            }
            CallMethodIn("CheckNick", fInterv);
        }
    }
    // Is nick valid
    boolean m_bNickValid=false;
    public boolean IsNickValid()
    {
        return m_bNickValid;
    }

    // Gets player nick
    public String GetNick()
    {
        if (m_bNickValid) return GetName();
        // On the server an unknown nick triggers another fetch. Callers still get the localized
        // placeholder for now.
        if (IsServer())
        {
            // Try to obtain the nick again
            CallOnFrameEnd("CheckNick");
        }
        
        return Text.Get("&UnnamedPlayer_Nick&");
    }

    // ---------------------------------------------------------------------------------------------

    public PlayerBeingNet GetPlayerBeingNet()
    {
        if (m_Being instanceof PlayerBeingNet)
        {
            return (PlayerBeingNet)m_Being;
        } else
        {
            return null;
        }
    }

    void SetNick(String sNick)
    {
        SetNick(sNick, false);
    }    

    // Sets the nick; the authority also sends it to the clients
    void SetNick(String sNick, boolean bChangeRequest)
    {
        // Set nick
        boolean bFirstTime=!m_bNickValid;
        SetName(sNick);
        m_bNickValid=true;
        // Callbacks 
        if (IsRoleAuthority())
        {
            //   - send info to the client about it
            MsgSendClientPlayerNick(bChangeRequest);
            if (bFirstTime)
            {
                // The join event may be skipped when no game mode exists yet, and it is not
                // retried later.
                if (GameMode.cSingleton!=null) GameMode.cSingleton.EventPlayerJoined(this);
            }
        }
        if (GetNetIsOwner() && bChangeRequest)
        {
            // Refresh the player name for the local player
            NetPlayerSettings.Refresh(GetNick());
        }
    }


    // ---------------------------------------------------------------------------------------------
    
    // Init on the module
    public void InitOnModule(Module cModule)
    {
        // Set module
        m_Module=(LawmanModuleNet)cModule;
    }

    public void OnDestroy()
    {
        // Session
        Session.PlayerDestroyed(this);

        // Destroy player being
        DestroyBeingsImmediately();
    }



    // ========================================================================
    // === Select team
    // ========================================================================

    public void SetRequestedTeamId(int nRequestedTeamId)
    {
        // Requesting the current team is a no-op on every role.
        if (nRequestedTeamId!=m_nTeamId)
        {
            // Only the server sets the team, clients send a request
            if (IsRoleAuthority())
            {
                GameMode.cSingleton.PlayerWantsToChangeTeam(this, nRequestedTeamId);
            } else
            {
                MsgSendServerRequestChangeTeam(nRequestedTeamId);
            }
        }
    }

    // ========================================================================
    // === Team functions 
    // ========================================================================

    // Change the team - take care of the kill of the lawman being
    public void ChangeTeam()
    {
        // A living being is killed so it does not stay in the old team. Clearing the spawn flag
        // lets the player spawn again this round.
        if (IsBeingAlive())
        {
            ForceBeingDie();
            m_bSpawnedInRound=false;
        }
        
        // Change the points to 0
        m_fPoints=0;
    }

    // ========================================================================
    // === Spawn a being of some class
    // ========================================================================

    // Spawn being on the server
    public void SpawnBeing(String sBeingClass, int nTeamId, int nSpawnPoint)
    {
        if (GetRole()==4)
        {
            // We are already on the server
            SpawnBeingDo(sBeingClass, nTeamId, nSpawnPoint);
        } else
        {
            // Request to server
            MsgSendServerRequestSpawnBeing(sBeingClass, nTeamId, nSpawnPoint);
        }
    }

    // Spawn being to process mutliple beings
    public boolean bMultiBeings=false;

    // Spawn multi being
    public void SpawnMutliBeing()
    {
        // We will spawn multiple beings
        bMultiBeings=true;
        
        // On a client this only sets the flag and sends no request.
        if (GetRole()==4)
        {
            // We are already on the server
            SpawnBeing(m_sCharacterType, m_nTeamId, m_nSpawnPoint);
        }
    }

    // Spawn being permanently
    public void SpawnBeingDo(String sCharacterType, int nTeamId, int nSpawnPoint)
    {        
        // Do not spawn if we already have a being, unless multiple beings are allowed
        if (m_Being!=null && !bMultiBeings) return;
        
        m_bSpawnedInRound=true;
        
        // Setup the player being properties
        m_sCharacterType=sCharacterType;
        m_nTeamId=nTeamId;
        m_nSpawnPoint=nSpawnPoint;

        // Create the player being
        Being cBeing=m_Module.m_GameMode.SpawnPlayerBeing(this);
        // An extra being is not stored in m_Being, so it is released neither by the schedule nor
        // by DestroyBeingsImmediately. It is marked not-owner instead.
        if (!bMultiBeings)
        {
            m_Being=cBeing;
        } else
        {
            // Activate not owner mode
            cBeing.m_bForceNotOwner=true;
        }
        
        cBeing.SetImmortal(m_fImmortalTimeOnSpawn);
    }

    // Immortal time on spawn
    float m_fImmortalTimeOnSpawn=2.0f;



    // ## Destruction
    
    // Being scheduled for delayed destroy
    Being m_BeingToDestroy=null;

    public void ScheduleBeingDestroy()
    {
        // The dying being is moved aside at once so m_Being is free for a respawn while the body
        // stays for the game mode's destroy time. A second call before the timer fires replaces
        // the pending being.
        m_BeingToDestroy=m_Being;
        m_Being=null;
        CallMethodIn("DestroyScheduledBeing", m_Module.m_GameMode.GetBeingDeadBodyDestroyTime());
    }

    public void DestroyScheduledBeing()
    {
        if (m_BeingToDestroy!=null) 
        {
            m_Module.m_GameMode.m_ObjectsManager.ReleaseBeing(m_BeingToDestroy);
            m_BeingToDestroy=null;
        }
    }

    // Releases the scheduled and the current being at once
    public void DestroyBeingsImmediately()
    {
        // Destroy the scheduled being        
        if (m_BeingToDestroy!=null)
        {
            // Guarded because this also runs from OnDestroy. The reference is cleared even when
            // nothing could be released.
            if (m_Module!=null)
                 if (m_Module.m_GameMode!=null)
                    if (m_Module.m_GameMode.m_ObjectsManager!=null)
                m_Module.m_GameMode.m_ObjectsManager.ReleaseBeing(m_BeingToDestroy);
            m_BeingToDestroy=null;
        }

        // Destroy the current being
        if (m_Being!=null)
        {
            if (m_Module!=null)
                 if (m_Module.m_GameMode!=null)
                    if (m_Module.m_GameMode.m_ObjectsManager!=null)
                m_Module.m_GameMode.m_ObjectsManager.ReleaseBeing(m_Being);
            m_Being=null;
        }
    }

    // --------------------------- Network parameters --------------------------------------------

    public static boolean IsReplicated() 
    {
        return true;
    } 

    // --------------------------- RPCs -----------------------------------------------------------

    // ---------------------------------------------------------------------------- Server player profile
    
    // Send server player profile - from the client to the server
    void MsgSendServerPlayerProfile(String sNick)
    {
        if (GetRole()==4)
        {
            // We are already on the server
            return;
        }

        // Message ids 60–65 must match the cases in OnMessage.
        MessageNew(60);
        MessagePackString(sNick);
        MessageSend();
    }
    void MsgRecvServerPlayerProfile()
    {
        MessageGetSenderId();
        // The payload is read before the role check so the message is fully consumed on every
        // role.
        String sPlayerNick=MessageUnPackString();
        MessageEnd();
        if (GetRole()<4)
        {
            // Process only on the server
            return;
        }
        // Set the player profile
        NetPlayerProfile cProfile=new NetPlayerProfile();
        cProfile.SetPlayerNick(sPlayerNick);
        // The server runs the client's nick through the session check again before accepting it.
        VerifyPlayerProfile(cProfile);
        SetNick(cProfile.GetPlayerNick());
    }
    // Verify the player profile nick through the session
    void VerifyPlayerProfile(NetPlayerProfile cProfile)
    {
        String sVerifiedNick=Session.VerifyPlayerNick(cProfile.GetPlayerNick(), this);
        cProfile.SetPlayerNick(sVerifiedNick);
    }

    // ---------------------------------------------------------------------------- Client player nick

    public void MsgSendClientPlayerNick(boolean bChangeRequest)
    {
        MsgSendClientPlayerNick(-1, bChangeRequest);
    }
    public void MsgSendClientPlayerNick(int nHostId, boolean bChangeRequest)
    {
        // Only send if we are on the server
        if (GetRole()!=4) return;

        if (m_bLogNick) CrashLogInfo("[NetPlayer.MsgSendClientPlayerNick] got request "+nHostId+" for nick send "+GetNetID()+" - sending "+GetNick()+"!\n");
        
        // Field order: change-request flag, valid flag, nick. MsgRecvClientPlayerNick must unpack
        // in the same order.
        MessageNew(61);
        MessagePackBoolean(bChangeRequest);
        MessagePackBoolean(IsNickValid());
        MessagePackString(GetNick());
        // A host id of -1 broadcasts to all hosts; any other value targets that one host.
        if (nHostId!=-1)
        {
            MessageSendHost(nHostId);
        } else
        {
            MessageSend();
        }
    }
    public void MsgRecvClientPlayerNick()
    {
        // Only clients process this
        if (GetRole()==4)
        {
            // The server never applies a nick it broadcasts itself, so the message is dropped
            // unread.
            MessageCancel();
            return;
        }

        boolean bChangeRequest=MessageUnPackBoolean();
        boolean bValid=MessageUnPackBoolean();
        String sName=MessageUnPackString();
        MessageEnd();

        if (m_bLogNick) CrashLogInfo("[NetPlayer.MsgRecvClientPlayerNick] got nick to set"+GetNetID()+" new nick "+sName+"\n");

        // Set the nick
        SetNick(sName, bChangeRequest);
        m_bNickValid=bValid;
    }

    // Server requests the nick from the host nHostId
    public void MsgSendClientRequestNick(int nHostId)
    {
        // Only send if we are on the server
        if (GetRole()!=4) return;

        if (m_bLogNick) CrashLogInfo("[NetPlayer.MsgSendClientRequestNick] request to "+nHostId+" for nick send "+GetNetID()+"!\n");
        
        MessageNew(65);
        if (nHostId!=-1)
        {
            MessageSendHost(nHostId);
        } else
        {
            MessageSend();
        }
    }
    public void MsgRecvClientRequestNick()
    {
        // Only clients process this
        if (GetRole()==4)
        {
            MessageCancel();
            return;
        }

        MessageEnd();

        if (m_bLogNick)  CrashLogInfo("[NetPlayer.MsgRecvClientRequestNick] got request to send nick to server "+GetNetID()+"\n");

        // Send my nick if it is valid
        if (m_bNickValid)
        {
            if (m_bLogNick)  CrashLogInfo("[NetPlayer.MsgRecvClientRequestNick] sending nick "+GetNick()+"\n");

            // Send nick to the server
            MsgSendServerPlayerProfile(GetNick());
        }
    }   

    // ------------------------------------------------------------------ Choose team
    
    // Send change team request from the client to the server
    public void MsgSendServerRequestChangeTeam(int nRequestedTeamId)
    {
        // Clients only
        if (IsRoleAuthority()) return;

        MessageNew(62);
        MessagePackInt(nRequestedTeamId);
        MessageSend();
    }

    // Received request from the client to the server to change the team
	public void MsgRecvServerRequestChangeTeam()
	{
        // Read before the authority check so the payload is consumed on all roles.
        int nRequestedTeamId=MessageUnPackInt();
        // Server only
        if (!IsRoleAuthority()) return;

		GameMode.cSingleton.PlayerWantsToChangeTeam(this, nRequestedTeamId);
	}

    // ------------------------------------------------------------------ Choose character
    
    // Request the server to spawn a being
    public void MsgSendServerRequestSpawnBeing(String sBeingClass, int nTeamId, int nSpawnPoint)
    {
        // Clients only
        if (GetRole()==4) return;

        MessageNew(63);
        MessagePackString(sBeingClass); // Character type
        MessagePackInt(nTeamId);
        MessagePackInt(nSpawnPoint);
        MessageSend();
    }

    // Processes request from the client to spawn a being on the server
	public void MsgRecvServerRequestSpawnBeing()
    {
        // Server only
        if (GetRole()!=4)
        {            
            MessageCancel();
            return;
        }

        // Unpack parameters
        String sBeingClass=MessageUnPackString(); // Character type               
        int nTeamId=MessageUnPackInt();
        int nSpawnPoint=MessageUnPackInt();
        MessageEnd();

        // The game mode decides whether the player may spawn now
        if (!CanRespawn()) return;

        // Check the requested character type against the team known to the server
        String sPrevCharacterType=m_sCharacterType;
        m_sCharacterType=sBeingClass;
        if (!IsBeingClassValid())
        {
            m_sCharacterType=sPrevCharacterType;
            return;
        }
        // The prefix is matched to the team the server already holds. The spawn below also uses
        // m_nTeamId, not the team sent by the client.
        CheckCharacterTypeTeam();

        // Spawn the being locally
        SpawnBeingDo(m_sCharacterType, m_nTeamId, nSpawnPoint);
	}

    // ------------------------------------------------------------------ Request nick
    
    // Sent from the client to request the nick from the server
    void MsgSendServerRequestPlayerNick()
    {
        if (GetRole()==4) 
        {
            return;
        }

        if (m_bLogNick)  CrashLogInfo("[NetPlayer.MsgSendServerRequestPlayerNick] request for nick send "+GetNetID()+"!\n");
        
        MessageNew(64);
        MessageSend();
    }
    // Processed on the server - replies with the nick to the requesting host
    void MsgRecvServerRequestPlayerNick()
    {
        // The sender id is taken before MessageEnd and used as the reply target.
        int nHostId=MessageGetSenderId();
        MessageEnd();

        if (GetRole()<4) 
        {
            return;
        }

        // Send it to the client
        MsgSendClientPlayerNick(nHostId, false);
    }

    // ---------------------------------------------------------------------------- Msg dispatcher
    
    public void OnMessage()
    {
        switch (MessageGetId())
        {
            case 60: // Server player profile
                MsgRecvServerPlayerProfile();
                break;
            case 61: // Client player nick
                MsgRecvClientPlayerNick();
                break;
            case 62: // Change team request
                MsgRecvServerRequestChangeTeam();
                break;
            case 63: // Spawn a being request
                MsgRecvServerRequestSpawnBeing();
                break;
            case 64: // Request nick from the server
                MsgRecvServerRequestPlayerNick();
                break;
            case 65: // Server requests nick from the client
                MsgRecvClientRequestNick();
                break;
            default:
                // Unknown ids are cancelled so their payload is not left unread.
                MessageCancel();
                break;
        }
    }

    // --------------------------- Other ----------------------------------------------------------    

    // Update busy state
    public void UpdateBusyState()
    {
        // Busy if any of the three holds. Requires m_Module to be set.
        m_bBusy=m_bChatting || m_bShowingChooseTeamMenu || m_Module.m_bLevelBreak;
    }

    // ---------------------------------------------------------------------------- Replicate
    
    public void OnReplicatePrepare() // Prepares internal parameters for sending
    {
        if (GetNetIsOwner())
        {
           UpdateBusyState();
        }

        // Owner sends its latency
        if (GetNetIsOwner()) m_fLatencyToServer=GetLatency();
    }

    // ========================================================================
    // === Kill time change detection
    // ========================================================================

    float m_fPrevKillTime=0;

    static final int _STATUS_SPECTATOR=-1;
    static final int _STATUS_DEAD=0;
    static final int _STATUS_ALIVE=1;

    // Check state changes on client
    public void ClientCheckStateChanges()
    {
        // m_fKillTime comes from the server, so any change seen here means a new death. The local
        // copy is updated after BeingKilled so it runs once per change.
        if (m_fKillTime!=m_fPrevKillTime)
        {
            BeingKilled();
            m_fPrevKillTime=m_fKillTime;
        }
    }

    // ========================================================================
    // === Spawning
    // ========================================================================

    public boolean CanRespawn() // Asks the game mode
    {
        return m_Module.m_GameMode.CanPlayerSpawn(this);
    }

    // Returns time to respawn - or 0 of no respawn
    public float GetTimeToRespawn()
    {
        // A kill time of 0 means the player has not died since the last clear.
        if (m_fKillTime==0) return 0;

        float fResult=0;
        float fRespawnTime=GetGameMode().GetRespawnTime(this);
        // A respawn time of -1 means no respawn and gives 0. Otherwise, for example, respawn 5 s,
        // killed at 10, now 12 gives 5 − 2 = 3 s; past the deadline it is clamped to 0.
        if (fRespawnTime!=-1)
        {
            fResult=fRespawnTime-(GetTime()-m_fKillTime);
        }
        if (fResult<0) fResult=0;
        return fResult;
    }

    // ---  Being
    public boolean IsBeingAlive() // Is the player alive
    {
        if (m_Being!=null)
        {
            return !m_Being.IsDead();            
        } else
        {
            return false;
        }
    }

    public void ForceBeingDie()
    {
        if (m_Being!=null)
        {
            m_Being.Die();
        }
    }

    // ---  GameState

    public boolean IsInactive()
    {
        // Every state except fight counts as inactive, including hold between lives.
        if (m_nState!=_STATE_FIGHT) return true;
        return false;
    }
    // Sets player state
    public void SetState(int nNewState) 
    {
        m_nState=nNewState;
    }

    public int GetState() 
    {
        return m_nState;
    }

    boolean IsBeingClassValid()
    {
        // The only rule for a valid class is a non-null, non-empty name. A name for an unknown
        // class still passes.
        if (m_sCharacterType==null || m_sCharacterType.equals("")) return false;
        
        return true;
    }

    // Respawn the player if the game mode allows it
    public boolean Respawn()
    {
        // Check if he can spawn
        if (!CanRespawn()) return false;

        // Check player being properties
        if (!IsBeingClassValid()) 
        {
            return false;
        }

        // Change state
        SetState(_STATE_FIGHT);

        // Check team of character type
        CheckCharacterTypeTeam();
        
        // Spawn the player being
        SpawnBeing(m_sCharacterType, m_nTeamId, m_nSpawnPoint);

        return true;
    }

    // Match the character type prefix to the team (NetRed... - NetBlue...)
    public void CheckCharacterTypeTeam()
    {
        // Swaps the team prefix and keeps the rest: with team blue, "NetRedSniper" becomes
        // "NetBlueSniper". The 6 and 7 are the lengths of "NetRed" and "NetBlue". Classes with
        // neither prefix are left as they are.
        if (m_nTeamId==EnumTeam._NONE) return;
        if (m_nTeamId==EnumTeam._BLUE)
        {
            if (m_sCharacterType.startsWith("NetRed"))
            {
                m_sCharacterType="NetBlue"+m_sCharacterType.substring(6);
            }
        } else
        if (m_nTeamId==EnumTeam._RED)
        {
            if (m_sCharacterType.startsWith("NetBlue"))
            {
                m_sCharacterType="NetRed"+m_sCharacterType.substring(7);
            }
        }
    }

    // ----------------------------  GAME MODE LOGIC ----------------------------------------------

    public void StartGame()
    {
    }

    public void BeingKilled() 
    {
        // The base handling runs first on every role. Only the server stamps the kill time that
        // clients detect through replication.
        super.BeingKilled();
        
        if (GetRole()==4)
        {
            m_fKillTime=GetTime(); 
            
            // Destroy the player being later        
            ScheduleBeingDestroy();
        }
        
        // Change state
        SetState(_STATE_HOLD);
    }

    public void ClearEndRound() 
    {
        // Only the server releases beings. The state change is applied only for the owner.
        if (GetRole()==4)
        {
            // Destroy the player being        
            DestroyBeingsImmediately();
        }

        if (GetNetIsOwner())
        {
            // Change state
            SetState(_STATE_HOLD);
        }
    }

    // ========================================================================
    // === Text stuff
    // ========================================================================

    // Returns place and name with state info
    String GetNameWithStateInfoAndPlace(int nPlace)
    {
        return ""+nPlace+". "+GetNameWithStateInfo();
    }

    // Returns name with state info
    String GetNameWithStateInfo()
    {
        boolean bInactive=IsInactive();
        // A dead label is shown only when the player is also inactive, and it takes precedence
        // over the inactive label.
        boolean bKilled=bInactive && IsKilledInRound();
        if (bKilled)
        {
            return GetName()+" ("+Text.Get("&PlayerState_Dead&")+")"; 
        } else
        if (bInactive)
        {
            return GetName()+" ("+Text.Get("&PlayerState_Inactive&")+")"; 
        }
        return GetName();
    }

    // ========================================================================
    // === Redefine Clear functions
    // ========================================================================

    // Clears new round
    public void ClearNewRound()
    {
        // The base clear runs on every role. The per-round fields are reset only on the server,
        // which replicates them.
        super.Clear();

        if (GetRole()==4)
        {
            DestroyBeingsImmediately();
            m_fKillTime=0;
            m_bSpawnedInRound=false; // Spawned in round
            m_bKilledInRound=false; // Killed in round
            Clear();
        }
    }

    // --------------------------------------------------------------------------------------------

    GameMode GetGameMode()
    {
        return GameMode.cSingleton;
    }

    // ### LOGIC    
    
    // This does not support specator mode
    int GetStatus()
    {
        // A life state of 0 means alive. No being counts as dead, so spectators are not told
        // apart.
        return m_Being!=null && 
            m_Being.m_nLifeState==0? _STATUS_ALIVE:_STATUS_DEAD;
    }

    // Returns true if the being team is matching
    public boolean DoesBeingTeamMatch()
    {
        // A missing being or team counts as a match, so only a real mismatch returns false.
        if (m_Being==null) return true;
        if (m_Being.m_Team==null) return true;
        if (m_Being.m_Team.m_nTeamId==m_nTeamId) return true;
        return false;
    }

    // ========================================================================
    // === Admin tools
    // ========================================================================

    // Cheat or admin functions
    public void Kill()
    {
        if (m_Being!=null)
        {
            m_Being.TakeDamageToKill();
        }
    }
    /**
     * The being is killed after the team id is set, so that any respawn uses the new team.
     */
    public void TeamRed()
    {
        m_nTeamId=EnumTeam._RED;
        Kill();
    }
    public void TeamBlue()
    {
        m_nTeamId=EnumTeam._BLUE;
        Kill();
    }
    public void TeamNone()
    {
        m_nTeamId=EnumTeam._NONE;
        Kill();
    }

    // ========================================================================
    // === Managing functions
    // ========================================================================

    // Notifies the player being that the game was deactivated to the menu
    public void GameDeactivatedToMenu()
    {
        if (m_Being instanceof PlayerBeing)
        {
            m_Being.GameDeactivatedToMenu();
        }
    }

    // Notifies the player being that the game was activated from the menu
    public void GameActivatedFromMenu()
    {
        if (m_Being instanceof PlayerBeing)
        {
            m_Being.GameActivatedFromMenu();
        }
    }

    // Latency as text
    public String GetPlayerLatency()
    {
        // Clamped for display: 1200 gives ">999", a negative value gives "-", and 42.7 gives "42",
        // since the cast truncates.
        if (m_fLatencyToServer>999) return ">999";
        if (m_fLatencyToServer<0) return "-";
        return String.valueOf(((int)m_fLatencyToServer));
    }

    // Cached class texture for the last character id
    private UITexture m_cClassTexture=null;
    private int m_nLastCharacterId=0;
    
    public UITexture GetClassTexture()
    {
        int nCharacterId=GetCharacterId();
        // The texture is reloaded only when the id changes. Because the cache starts at id 0, id 0
        // returns null until another id has been seen.
        if (m_nLastCharacterId!=nCharacterId)
        {
            // Load new class texture
            m_cClassTexture=ENetClassId.GetUITextureFromId(nCharacterId);
            m_nLastCharacterId=nCharacterId;
        }
        return m_cClassTexture;
    }

    public int GetCharacterId()
    {
        // While a networked player being exists, the id comes from the being's properties and
        // overwrites the stored id.
        if (m_Being instanceof PlayerBeingNet)
        {
            String sCharacterType=m_sCharacterType;
            sCharacterType=((PlayerBeingNet)m_Being).m_Properties.m_sCharacterID;
            m_nCharacterId=ENetClassId.GetIdFromClassName(sCharacterType);
        }
        return m_nCharacterId;
    }

    // =================================================================================================
    // === Player kicker
    // =================================================================================================
    
    private boolean m_bScheduledToKick=false;
    void SetScheduledToKick()
    {
        m_bScheduledToKick=true;
    }
    boolean IsScheduledToKick()
    {
        return m_bScheduledToKick;
    }
}
