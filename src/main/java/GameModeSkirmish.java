/**
 * Runs a two-team round mode in which each team has a respawn limit, late joins are cut off a set
 * time after both teams have spawned, a timed team-balance check can restart the round, and
 * carrying listed objects raises a warning for one team. CheckLocalPlayer steps the local player
 * through numbered states, while SpawnPlayerBeing records the moment both RED and BLUE have a
 * spawned player, which HasTimeToSpawnPassed and CanPlayerSpawn then read. Deaths, team changes
 * and departures all funnel into CheckDeathLimitOfTeam, which runs the per-team action chain. The
 * carried flag, delivered object and carrier persist across calls and are reset by the
 * ClearGameMode methods.
 */
class GameModeSkirmish extends GameModeTeam
{
	//############################
	//### Initialisation
	//############################
	
	//GameModeSkirmish functions and data
	GameModeSkirmish()
	{
		// Default round length of 300; the settings list below offers 180.0 as its own default for
		// the same field.
		fRoundInterval = 300.0f;
	}
	
	//death limit
	int nDeathLimitBLUE = 1;
	/**
	 * Read by IsPlayerDeathLimitOut: a BLUE player is out once m_nRoundDeaths reaches this value,
	 * so with 1 the first death in a round ends that player's respawns; any negative value
	 * disables the limit.
	 */
	static String nDeathLimitBLUEInfo = "" + 
		"f:EDIT;"+
		"e:EDIT;" +
		"d:max respawns, -1 -> no limit;" +
		"c:GAMEMODE_SKIRMISH;";
		
	/**
	 * Same rule as the BLUE limit, applied to RED players.
	 */
	int nDeathLimitRED = 1;
	static String nDeathLimitREDInfo = "" + 
		"f:EDIT;"+
		"e:EDIT;" +
		"d:max respawns, -1 -> no limit;" +
		"c:GAMEMODE_SKIRMISH;";
	
	/**
	 * Run by CheckDeathLimitOfTeam once every spawned BLUE player is out of respawns, and only
	 * while a round is in progress; null runs nothing.
	 */
	public Action [] aOnDeathLimitOutBLUE = null;
	static String aOnDeathLimitOutBLUEInfo = "" + 
		"f:EDIT;"+
		"e:EXPANDABLE;" +
		"c:GAMEMODE_SKIRMISH;";
		
	public Action [] aOnDeathLimitOutRED = null;
	static String aOnDeathLimitOutREDInfo = "" + 
		"f:EDIT;"+
		"e:EXPANDABLE;" +
		"c:GAMEMODE_SKIRMISH;";
		
	//Spawn
	
	public float fTimeFromStartRoundToSpawn = -1.0f;
	/**
	 * When not -1, HasTimeToSpawnPassed closes spawning once more than this much time has passed
	 * since m_fTimeOfFirstSpawnInRound.
	 */
	static String fTimeFromStartRoundToSpawnInfo = "" + 
		"f:EDIT;"+
		"e:EDIT;" +
		"d:max respawns, -1 -> no limit;" +
		"c:GAMEMODE_SKIRMISH;";
		
	//Team balance
	public float fTeamBalanceTimeFromStartRound = -1.0f;
	/**
	 * ScheduleCheckTeamBalance only schedules CheckTeamBalance when bTeamBalance is set and this
	 * value is above -1.
	 */
	static String fTeamBalanceTimeFromStartRoundInfo = "" + 
		"f:EDIT;"+
		"e:EDIT;" +
		"d:time from start round to force team balance, -1 -> team balance disabled;" +
		"c:GAMEMODE_SKIRMISH;";
	
	//Winner on round timeout
	public EnumTeam eWinnerWhenRoundTimePasses = new EnumTeam(EnumTeam._NONE);
	/**
	 * Used by EndRoundCalcResults when the round ends by time with no winner; _NONE falls through
	 * to FindWinnerByPoints, which leaves no winner.
	 */
	static String eWinnerWhenRoundTimePassesInfo = "f:EDIT;" +
		"c:GAMEMODE_ROBBERY;" +
		"d:This team will win the round when time of round will pass;";
		
	/**
	 * Called repeatedly; m_nLastLocalPlayerState remembers the previous state so transitions, not
	 * just states, choose the action.
	 */
	public void CheckLocalPlayer(NetPlayer cLocalPlayer)
	{
		int nState = cLocalPlayer.GetState();
		
		if(IsGameInProgress() && !IsRoundPostInProgress())
		{
			// A player in state 4 without a team must pick one first; returning here leaves the
			// remembered state untouched, so the next call still sees the previous state.
			if(nState == 4 && cLocalPlayer.m_nTeamId == EnumTeam._NONE)
			{
				if(LawmanGame.m_bAutoplayer)
				{
					AutoplayerSelectClassAndTeam(cLocalPlayer);
				}
				else
					ShowSelectTeam(cLocalPlayer);
				return;
			}
			else if(m_nLastLocalPlayerState != 5 && nState == 5)
			{
				// Entering state 5 clears the hold-menu flag so the hold menu can be shown again
				// after a later death.
				m_Module.HideInGameMenu();
				m_bLocalPlayerShownHoldMenu = false;
				m_nLastLocalPlayerState = nState;
				return;
			}
			else
			if(nState == 4)
			{
				// Coming back from state 1 with a live being on the right team goes straight to
				// state 5 without respawning; a being on the wrong team is killed so the respawn
				// below replaces it.
				if(m_nLastLocalPlayerState == 1)
				{
					if(cLocalPlayer.DoesBeingTeamMatch())
					{
						if(cLocalPlayer.IsBeingAlive())
						{
							m_nLastLocalPlayerState = 1;
							cLocalPlayer.SetState(5);
							return;
						}
					}
					else
						cLocalPlayer.Kill();
				}
				
				if(IsRoundInProgress())
				{
					// A failed respawn with a valid class shows the hold menu once per cycle; an
					// invalid class resets the team to _NONE, so the next call reopens team
					// selection.
					if(!cLocalPlayer.Respawn())
					{
						//player without usable character assigned
						if(cLocalPlayer.IsBeingClassValid())
						{
							if(!m_bLocalPlayerShownHoldMenu)
							{
								m_Module.ShowInGameMenu(30, true);
								m_bLocalPlayerShownHoldMenu = true;
							}
						}
						else
						{
							//there is something wrong with character of this player (non existing class, etc...)
							cLocalPlayer.m_nTeamId = EnumTeam._NONE;
							return;
						}
					}
				}
				else
				{
					// Outside a running round the player waits in the hold menu, and its camera
					// target is cleared.
					m_Module.ShowInGameMenu(30, true);
					m_bLocalPlayerShownHoldMenu = true;
					
					GameUserInterface cMenu = LawmanGame.sm_cMenuModule.GetCurrentUI();
					
					if(cMenu instanceof MenuNetRoundHold)
					{
						((MenuNetRoundHold)cMenu).m_cCameraCurrentBeing = null;
					}
				}
				
				m_nLastLocalPlayerState = nState;
				return;
			}
			else
			{
				m_nLastLocalPlayerState = nState;
			}
		}
		
		if(IsGameInProgress() && IsRoundPostInProgress())
		{
			// After the round, every state except 1 gets menu 31.
			if(nState != 1)
				m_Module.ShowInGameMenu(31, true);
			
			m_nLastLocalPlayerState = nState;
		}
	}
	
	public void AutoplayerSelectClassAndTeam(NetPlayer cLocalPlayer)
	{
		int nTeam = LawmanGame.m_nAutoplayerTeam;
		cLocalPlayer.SetRequestedTeamId(nTeam);
		// Any team other than RED gets the blue class; setting state 4 afterwards lets the next
		// CheckLocalPlayer see a team and go on to respawn.
		cLocalPlayer.SetCharacterType(nTeam == EnumTeam._RED ? "NetRedGunslinger" : "NetBlueGunslinger");
		cLocalPlayer.SetState(4);
	}
	
	public boolean CanPlayerSpawn(NetPlayer cPlayer)
	{
		// All five must hold; e.g. a BLUE player with limit 1 and one death gets false even with
		// the respawn timer at zero.
		boolean bCanSpawn = 
			//game in progress
			IsGameInProgress() &&
			//death limit
			!IsPlayerDeathLimitOut(cPlayer) &&
			//time to spawn
			cPlayer.GetTimeToRespawn() <= 0.0f &&
			//being not alive yet
			!cPlayer.IsBeingAlive() &&
			//time from first spawn in round not passed
			!HasTimeToSpawnPassed()
			;
		
		return bCanSpawn;
	}
	
	boolean HasTimeToSpawnPassed()
	{
		//restriction turned off
		if(fTimeFromStartRoundToSpawn == -1.0f)
			return false;
		
		//round not started
		if(m_fTimeOfFirstSpawnInRound == 0.0f)
			return false;
		
		// Example: window 20, first spawn at 100, now 121 gives 21 > 20, so spawning is closed; at
		// exactly 120 it is still open.
		float fNow = GetTime();
		
		//has time to spawn passed?
		if(fNow - m_fTimeOfFirstSpawnInRound > fTimeFromStartRoundToSpawn)
		{
			return true;
		}
		
		return false;
	}
	
	public float GetRespawnTime(NetPlayer cPlayer)
	{
		// -1 tells callers that a player out of respawns gets no respawn timer.
		if(!IsPlayerDeathLimitOut(cPlayer))
			return super.GetRespawnTime(cPlayer);
		
		return -1.0f;
	}
	
	public void ClearWorld()
	{
		super.ClearWorld();
		// Resetting the first-spawn time restarts the spawn window at the next round's first
		// two-team spawn.
		m_bLocalPlayerShownHoldMenu = false;
		m_fTimeOfFirstSpawnInRound = 0.0f;
	}
	
	//############################
	//### Spawn and death
	//############################

	float m_fTimeOfFirstSpawnInRound = 0.0f;
	/**
	 * 0 means not yet set; SpawnPlayerBeing fills it and the value is replicated.
	 */
	static String m_fTimeOfFirstSpawnInRoundInfo = "f:S_REPLICATE;";

	int m_nSpawnedTeam = EnumTeam._NONE;
	public Being SpawnPlayerBeing(NetPlayer cPlayer)
	{
		Being cReturn = super.SpawnPlayerBeing(cPlayer);
		
		// Recounted on every spawn until set; e.g. with two RED and no BLUE spawned it stays 0, so
		// the window starts only when a BLUE player spawns.
		if(m_fTimeOfFirstSpawnInRound == 0.0f)
		{
		    //check, if there is at least one spawned player in each team
		    l_aTeamsSpawnedPlayer[EnumTeam._NONE] = 0;
            l_aTeamsSpawnedPlayer[EnumTeam._RED] = 0;
            l_aTeamsSpawnedPlayer[EnumTeam._BLUE] = 0;
            
            for(int i = 0; i < Session.sm_Players.size(); i++)
            {
                NetPlayer player = (NetPlayer)Session.sm_Players.elementAt(i);
                if(player != null && player.IsSpawnedInRound())
                    l_aTeamsSpawnedPlayer[player.m_nTeamId] ++;
            }
            if(l_aTeamsSpawnedPlayer[EnumTeam._RED] != 0 && l_aTeamsSpawnedPlayer[EnumTeam._BLUE] != 0)
    			m_fTimeOfFirstSpawnInRound = GetTime();
		}
		
		return cReturn;
	}
	
	/**
	 * Set in EndRoundCalcResults, read by EndRoundVis and cleared by both ClearGameMode methods.
	 */
	NetPlayer m_cDeliveredObjectCarrier = null;
	
	////////////////////
	//// Update Net
	////////////////////
	
	public void FindWinnerByPoints()
	{
		//just to calc number of player avaliable in round for every team
		GetTeamById(EnumTeam._BLUE);
		GetTeamById(EnumTeam._RED);
		
		// Always leaves no winner, so a timed-out round with eWinnerWhenRoundTimePasses at _NONE
		// ends without a winning team.
		m_cWinner = null;
		
		return;
	}
	
	public void EndRoundCalcResults()
	{
 		if(m_bRoundEndByTime && m_cWinner == null)
		{
			if(eWinnerWhenRoundTimePasses.nValue == EnumTeam._NONE)
				FindWinnerByPoints();
			else
				m_cWinner = GetTeamById(eWinnerWhenRoundTimePasses.nValue);
		}

		// The winner is chosen before the base call so the base result calculation sees it.
		super.EndRoundCalcResults();
		
		//points offset for those who delivered object
		if(m_cDeliveredObject != null && m_cDeliveredObject.m_cLastCarrier instanceof Being)
		{
			// The last carrier of the delivered object, if it is a being with a player, gets 10
			// extra points after the base results.
			m_cDeliveredObjectCarrier = Session.FindPlayerByBeing((Being)m_cDeliveredObject.m_cLastCarrier);
			if(m_cDeliveredObjectCarrier != null)
				m_cDeliveredObjectCarrier.m_fPoints += 10.0f;
		}
	}
	
	//######################
	//### Rounds
	//######################
	
	int[] l_aTeamsSpawnedPlayer = new int[3];
	
	public void EndRoundVis()
	{
		if(m_cDeliveredObjectCarrier != null)
		{
			NetTeam cTeam = GetTeamById(m_cDeliveredObjectCarrier.m_nTeamId);
			ShowNetMessage(new NetMsgRoundEndRobbery(m_cDeliveredObjectCarrier, cTeam));
		}
		else
			ShowNetMessage(new NetMsgRoundFinished());
		
		// EndRoundVisDelayed is scheduled after m_fRoundEndDeleteDelay but does nothing.
		CallMethodIn("EndRoundVisDelayed", m_fRoundEndDeleteDelay);
	}
	
	public void EndRoundVisDelayed()
	{
	}
	
	public void ClearGameModeEndRound()
	{
		m_bWarrningObjectCarried = false;
		m_cDeliveredObject = null;
		m_cDeliveredObjectCarrier = null;
		
		super.ClearGameModeEndRound();
	}
	
	public void ClearGameModeNewRound()
	{
		// Unlike the end-of-round clear, this also resets the last carried flag and shown message
		// so no warning carries into the new round.
		m_bWarrningObjectCarried = false;
		m_bLastWarrningObjectCarried = false;
		m_cDeliveredObject = null;
		m_cDeliveredObjectCarrier = null;
		m_sShowWarrningMessage = null;
		
		super.ClearGameModeNewRound();
	}
	
	public int nPlayersInTeamToStartRound = 1;
	/**
	 * Replicated; read by IsRoundPreEnd and GetStateInfoString.
	 */
	static String nPlayersInTeamToStartRoundInfo = "f:S_REPLICATE;";
	
	public boolean IsRoundPreEnd()
	{
		// The base result is ignored; only the per-team player counts below decide.
		super.IsRoundPreEnd();
		
		int nBluePlayers = 0;
		int nRedPlayers = 0;
		
		for(int i = 0; i < Session.sm_Players.size(); i++)
		{
			NetPlayer cPlayer = (NetPlayer)Session.sm_Players.elementAt(i);
			if(cPlayer.m_nTeamId == EnumTeam._BLUE)
				nBluePlayers++;
			if(cPlayer.m_nTeamId == EnumTeam._RED)
				nRedPlayers++;
		}
		
		// Counts players by m_nTeamId; e.g. with 2 required, BLUE 2 and RED 1 gives false.
		if(nBluePlayers >= nPlayersInTeamToStartRound &&
		   nRedPlayers >= nPlayersInTeamToStartRound)
			return true;
		else
			return false;
	}
	
	boolean IsPlayerDeathLimitOut(NetPlayer cPlayer)
	{
		// A player on neither team keeps limit 0, so 0 deaths already counts as out.
		int nLimit = 0;
		
		//get death limit for team
		if(cPlayer.m_nTeamId == EnumTeam._BLUE)
			nLimit = nDeathLimitBLUE;
		
		if(cPlayer.m_nTeamId == EnumTeam._RED)
			nLimit = nDeathLimitRED;
		
		//check, if passed (negative limit means no limit)
		if(nLimit >= 0 && cPlayer.m_nRoundDeaths >= nLimit)
			return true;
		else
			return false;
	}
	
	/**
	 * A team is out only when it has at least one spawned player and all of them are out; the
	 * being's team is used when a being exists, else the player's team id.
	 */
	boolean IsTeamDeathLimitOut(NetTeam cTeam)
	{
		boolean bTeamDeathLimitOut = true;
		
		int nPlayersInTeamSpawned = 0;
		for(int i = 0; i < Session.sm_Players.size(); i++)
		{
			NetPlayer cPlayer = (NetPlayer)Session.sm_Players.elementAt(i);
			
			//ensure player is spawned in round
			if(!cPlayer.IsSpawnedInRound())
				continue;
			
			//search for player in team
			int nPlayerTeam;
			if(cPlayer.m_Being == null)
				//player has no being
				nPlayerTeam = cPlayer.m_nTeamId;
			else
				nPlayerTeam = cPlayer.m_Being.m_Team == null ? EnumTeam._NONE : cPlayer.m_Being.m_Team.m_nTeamId;
				
			if(nPlayerTeam != cTeam.m_nTeamId)
				continue;
			
			nPlayersInTeamSpawned++;
			
			//as soon as there is even one guy not death limit over, we can leave.
			if(!IsPlayerDeathLimitOut(cPlayer))
			{
				bTeamDeathLimitOut = false;
				break;
			}
		}
		//a team with no spawned players is not out
		if(nPlayersInTeamSpawned == 0)
			bTeamDeathLimitOut = false;
		return bTeamDeathLimitOut;
	}
	
	/**
	 * Only the victim's team can newly run out, so only it is checked.
	 */
	public void BeingKilledByPlayerTeam(Being cVictim, NetPlayer cVictimPlayer, NetTeam cVictimTeam, Being cAssasin, NetPlayer cAssasinPlayer, NetTeam cAssasinTeam)
	{
		//check whether the victim's team ran out of respawns
		CheckDeathLimitOfTeam(cVictimTeam);
	}
	
	public void EventPlayerChangedTeam(NetPlayer cPlayer, int nLastTeamId)
	{
		//handled only on AUTHORITY machine
		if(!IsRoleAuthority())
			return;
		
		if(cPlayer == null)
			return;
			
		//player moving from none team: no team to re-check
		if(nLastTeamId != EnumTeam._NONE)
		{
			NetTeam cLastTeam = GetTeamById(nLastTeamId);
			NetTeam cCurrTeam = GetTeamById(cPlayer.m_nTeamId);
			
			// Both teams are rechecked because losing a live player can leave the old team with
			// only exhausted players, and the new one may gain one.
			CheckDeathLimitOfTeam(cLastTeam);
			CheckDeathLimitOfTeam(cCurrTeam);
		}
		
		super.EventPlayerChangedTeam(cPlayer, nLastTeamId);
	}
	
	public void CheckDeathLimitOfTeam(NetTeam cTeam)
	{
		if(cTeam == null)
			return;
		
		if(IsTeamDeathLimitOut(cTeam))
		{
			//launch action chain of team death limit out
			Action[] aChain = (Action[])null;
			
			if(cTeam.m_nTeamId == EnumTeam._BLUE)
				aChain = aOnDeathLimitOutBLUE;
				
			if(cTeam.m_nTeamId == EnumTeam._RED)
				aChain = aOnDeathLimitOutRED;
				
			// Teams other than BLUE and RED leave the chain null, so nothing runs.
			if(IsRoundInProgress() && aChain != null)
			{
				InvokeActionChain(aChain);
			}
		}
	}
	
	//TEAM BALANCE
	
	public void StartRound()
	{
		super.StartRound();
		// Only the authority schedules the balance check.
		if(IsRoleAuthority())
			ScheduleCheckTeamBalance();
	}
	
	void ScheduleCheckTeamBalance()
	{
		if(!IsRoleAuthority())
			return;
			
		//disable to ensure once from this, that's obvious
		DisableCallMethod("CheckTeamBalance");
		
		if(bTeamBalance && fTeamBalanceTimeFromStartRound > -1.0f)
		{
			// Disabling first keeps at most one pending check even if StartRound runs again.
			CallMethodIn("CheckTeamBalance", fTeamBalanceTimeFromStartRound);
		}
	}
	
	void CheckTeamBalance()
	{
		CrashLogInfo("CheckTeamBalance\n");
		
		//it has to be disabled as soon as we reach it
		DisableCallMethod("CheckTeamBalance");
		
		if(!IsRoleAuthority())
			return;
			
		if(!IsRoundInProgress())
			return;
		
		// An unbalanced team triggers the notice, player migration and a round restart, in that
		// order.
		if(bTeamBalance && !IsTeamBalanceInRound())
		{
			//Show notification before round's restart!
			EventNetMsg(new NetMessageSimpleGame("&NetMsg_TeamBalancing&"));
			MigratePlayersOnTeamBalance();
			RestartRound();
		}
	}
	
	public void OnNetPlayerLeftGame(NetPlayer cPlayer)
	{
		super.OnNetPlayerLeftGame(cPlayer);
		
		if(cPlayer != null)
		{
			// After the base handling, the leaver's team is rechecked, since that player may have
			// been its last one with respawns.
			NetTeam cTeam = GetTeamById(cPlayer.m_nTeamId);
			if(cTeam != null)
				CheckDeathLimitOfTeam(cTeam);
		}
	}
	
	//##############################
	//### Warning object handling
	//##############################
	
	public LawmanASPNetMission[] aWarrningObjects = null;
	/**
	 * OnCarryObject and OnThrowObject match against these by reference.
	 */
	static String aWarrningObjectsInfo = "f:EDIT;" +
		"c:GAMEMODE_ROBBERY;" +
		"d:Taking of this object will casuse warning to be raised;";
		
	public EnumTeam eWarnTeam = new EnumTeam(EnumTeam._NONE);
	static String eWarnTeamInfo = "f:EDIT;" +
		"c:GAMEMODE_ROBBERY;" +
		"d:Team that will be warn about taking object;";
		
	public String sWarnMessageOnCarry = null; 
	static String sWarnMessageOnCarryInfo = "f:EDIT;" +
		"c:GAMEMODE_ROBBERY;" + 
		"d:Warning message when object carried;";
		
	boolean m_bWarrningObjectCarried = false;
	static String m_bWarrningObjectCarriedInfo = "f:S_REPLICATE;";
	
	public void OnCarryObject(ControlObject cCarrier, LawmanASPNetMission cObject)
	{
		if(aWarrningObjects == null)
			return;
			
		for(int i=0;i < aWarrningObjects.length; i++)
		{
			// With one shared flag, throwing any listed object clears the warning even if another
			// listed object is still carried.
			if(cObject == aWarrningObjects[i])
			{
				//it doesn't matter that we have defined list of objects, as fixed we have only single warrning flag
				m_bWarrningObjectCarried = true;
			}
		}
	}

	public void OnThrowObject(ControlObject cCarrier, LawmanASPNetMission cObject)
	{
		if(aWarrningObjects == null)
			return;
			
		for(int i=0;i < aWarrningObjects.length; i++)
		{
			if(cObject == aWarrningObjects[i])
			{
				//it doesn't matter that we have defined list of objects, as fixed we have only single warrning flag
				m_bWarrningObjectCarried = false;
			}
		}
	}
	
	LawmanASPNetMission m_cDeliveredObject = null;
	
	public void SetRoundDeliveredObject(LawmanASPNetMission cObj)
	{
		m_cDeliveredObject = cObj;
	}
	
	boolean m_bLastWarrningObjectCarried = false;
	
	//updates the shown warning when the carried flag changes
	public void ResolveWarrningMessage()
	{
		// Reacts only to changes: false to true shows sWarnMessageOnCarry, true to false clears
		// it, and no change keeps the current message.
		if(!m_bLastWarrningObjectCarried && m_bWarrningObjectCarried)
			m_sShowWarrningMessage = sWarnMessageOnCarry;
		else if(m_bLastWarrningObjectCarried && !m_bWarrningObjectCarried)
			m_sShowWarrningMessage = null;
			
		m_bLastWarrningObjectCarried = m_bWarrningObjectCarried;
	}
	
	void FillSettingsMngr()
	{
		// Registers editable settings by field name with text keys and numeric bounds passed as
		// strings; the spawn-window entry passes only two bounds.
		m_cSettingsMngr.AddSettingEdit("nRoundsLimit", "&MP_Skirmish_nRoundsLimit&", "&MP_Skirmish_nRoundsLimit_tip&", "1", "100", "-1", "&MenuNetEditFieldNoLimit&", "10");
		m_cSettingsMngr.AddSettingEdit("nRoundsResultLimit", "&MP_Skirmish_nRoundsResultLimit&", "&MP_Skirmish_nRoundsResultLimit_tip&", "1", "100", "-1", "&MenuNetEditFieldNoLimit&", "5");
		m_cSettingsMngr.AddSettingEdit("fRoundInterval", "&MP_RoundTime&", "&MP_RoundTime_tip&", "10.0", "6000.0", "-1.0", "&MenuNetEditFieldNoLimit&", "180.0");
		
		m_cSettingsMngr.AddSettingEdit("nPlayersInTeamToStartRound", "&MP_Skirmish_PlayersInTeamToStart&", "&MP_Skirmish_PlayersInTeamToStart_tip&", "1", "32", "-1", "&MenuNetEditFieldNoLimit&", "1");
		m_cSettingsMngr.AddSettingEdit("fTimeFromStartRoundToSpawn", "&MP_Skirmish_MaxTimeToSpawn&", "&MP_Skirmish_MaxTimeToSpawn_tip&", "0.0", "60.0");
		FillSettingsMngrFirstAid();
	}
	
	// ####################
	// ### Game mode HUD
	// ####################
	
	String m_sShowWarrningMessage = null;
	
	void UpdateHudNet(HUDNetGameMode cHud)
	{
		// The warning is resolved before the round timer is drawn.
		UpdateHudNetWarning(cHud);
		UpdateHudNetTime(cHud, m_fRoundStartTime, fRoundInterval);
	}
	
	void UpdateHudNetWarning(HUDNetGameMode cHud)
	{
		if(cHud == null)
			return;
		
		//update m_sShowWarrningMessage
		ResolveWarrningMessage();
		
		if(Session.sm_LocalPlayer != null &&
		   Session.sm_LocalPlayer.m_nTeamId == eWarnTeam.nValue &&
		   CanUpdateHudNet())
		{
			// Only the local player on eWarnTeam sees the message, and only when CanUpdateHudNet
			// allows; everyone else has it cleared on every update.
			cHud.ShowWarning(m_sShowWarrningMessage);
		}
		else
			cHud.ShowWarning(null);
	}
	
	public String GetStateInfoString()
	{
		// In state 4, the singular text is used for one required player; otherwise the count is
		// mixed into the plural text.
		if(m_nState == 4 && nPlayersInTeamToStartRound > 0)
		{
			if(nPlayersInTeamToStartRound == 1)
				return Text.Get("&MP_WaitingForPlayerInTeamToStartGame&");
			else
				return NetGameTools.MixString(Text.Get("&MP_WaitingForPlayersInTeamToStartGame&"), nPlayersInTeamToStartRound);
		}
		
		return super.GetStateInfoString();
	}
}
