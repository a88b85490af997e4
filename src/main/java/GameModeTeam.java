/*
 * Extends the rounded game mode with two teams, red and blue, held in m_Teams and looked up by
 * team id or network id. Kill reports flow through BeingKilledByPlayer, which updates player and
 * team counters, runs the shared and per-team action chains, then hands the resolved teams to
 * BeingKilledByPlayerTeam. Team changes go through EventPlayerChangesTeam on the authority, which
 * rewrites the player's team id, retags its being and broadcasts a net message. Per-team respawn
 * times, optional team balancing, round-winner checks, nickname and map colouring by team, and
 * voice lookup by attacking or defending side complete the mode.
 */
import java.util.ArrayList;

public class GameModeTeam extends GameModeRounded {

    /**
     * Sets the spawn menu id and resolves the VoiceManager class by name on first construction;
     * the class is cached in the static field so later instances skip the lookup, and a missing
     * class surfaces as NoClassDefFoundError rather than a checked exception.
     */
    GameModeTeam(){
        m_nSpawnMenuID  = 40;

        if (sm_VoiceManagerClass == null){
            try {
                @SuppressWarnings("unchecked") Class l_Class = Class.forName("VoiceManager");
                sm_VoiceManagerClass = l_Class;
            }
            catch (ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        m_cVoiceManagerClass = sm_VoiceManagerClass;
    }

    /**
     * Action chain run when a blue player is killed by another being while a round is in progress;
     * null means nothing runs.
     */
    public Action[] aOnPlayerKilledBLUE = null;
    /**
     * Semicolon-separated key:value metadata for the property above, in the same form as the other
     * Info strings in this class.
     */
    static String    aOnPlayerKilledBLUEInfo =
        "f:EDIT;" +
        "e:EXPANDABLE;" +
        "c:GAMEMODE_TEAM;";

    /**
     * Red counterpart of aOnPlayerKilledBLUE, chosen when the victim's team is red.
     */
    public Action[] aOnPlayerKilledRED = null;
    static String    aOnPlayerKilledREDInfo =
       "f:EDIT;" +
       "e:EXPANDABLE;" +
       "c:GAMEMODE_TEAM;";

	/**
	 * Action chain run on a blue player's death with no killing being, only while a round is in
	 * progress.
	 */
	public Action[] aOnPlayerSuicideBLUE = null;
    static String    aOnPlayerSuicideBLUEInfo =
       "f:EDIT;" +
       "e:EXPANDABLE;" +
       "c:GAMEMODE_TEAM;";

	public Action[] aOnPlayerSuicideRED = null;
    static String    aOnPlayerSuicideREDInfo =
       "f:EDIT;" +
       "e:EXPANDABLE;" +
       "c:GAMEMODE_TEAM;";

// PROPERTIES -------------------------------------------------------------------------------------
	float fRespawnTimeRED = -1.0f;
    static String fRespawnTimeREDInfo =
        "f:EDIT;" +
        "e:EDIT;" +
        "d:time that has to pass after player death to spawn, -1 -> no limit;" +
        "c:GAMEMODE_TEAM;";

	/**
	 * Returned by GetRespawnTime for blue players; red players get fRespawnTimeRED and players on
	 * any other team get 0.
	 */
	float fRespawnTimeBLUE = -1.0f;
    static String fRespawnTimeBLUEInfo =
        "f:EDIT;" +
        "e:EDIT;" +
        "d:time that has to pass after player death to spawn, -1 -> no limit;" +
        "c:GAMEMODE_TEAM;";

    /**
     * When false, IsTeamBalanceInRound always reports balance and MigratePlayersOnTeamBalance does
     * nothing.
     */
    boolean bTeamBalance = false;
    static String bTeamBalanceInfo =
        "f:EDIT;" +
        "e:CHECKBOX;" +
        "d:Enables/disables team balance;" +
        "c:GAMEMODE_TEAM;";

// FIELDS -----------------------------------------------------------------------------------------
    int m_nAttackingTeam = EnumTeam._RED;
    /**
     * Together with m_nAttackingTeam, chooses voice set 1 or 2 in GetVoices(int).
     */
    int m_nDefendingTeam = EnumTeam._BLUE;
    /**
     * Team list searched linearly by GetTeamById and GetTeamByNetId; the initial capacity of 128
     * is only a sizing hint.
     */
    java.util.Vector m_Teams = new java.util.Vector(128);
    /**
     * Shared across instances so the reflective lookup in the constructor happens once per class
     * load.
     */
    static Class sm_VoiceManagerClass;
//-------------------------------------------------------------------------------------------------
    public void InitOnServer(){
        super.InitOnServer();
        CrashLogInfo("[GameModeTeam.InitOnServer]\n");
        // Runs after the base initialisation has completed, then creates the red and blue teams.
        CreateTeams();
    }
//-------------------------------------------------------------------------------------------------
    public void ClearWorld(){
        super.ClearWorld();
        // Clears each team's own state; the teams themselves stay in m_Teams.
        for (int i = 0; i < m_Teams.size(); i++){
            NetTeam cInfo = (NetTeam)m_Teams.elementAt(i);
            cInfo.Clear();
        }
    }
//-------------------------------------------------------------------------------------------------
    public void AddTeam(NetTeam cTeam){
        m_Teams.addElement(cTeam);
    }
//-------------------------------------------------------------------------------------------------
    public NetTeam GetTeamById(int nTeamId){
        // Returns the first team whose id matches, or null; every caller here has to cope with
        // null.
        for (int i = 0; i < m_Teams.size(); i++){
            NetTeam cTeam = (NetTeam)m_Teams.elementAt(i);
            if (cTeam.m_nTeamId == nTeamId){
                return cTeam;
            }
        }
        return null;
    }
//-------------------------------------------------------------------------------------------------
    public NetTeam GetTeamByNetId(int nNetId){
        // Same linear search as GetTeamById but on the network id, used by
        // NetMsgMngrCallback_GetNetTeamByNetId to resolve teams named in net messages.
        for (int i = 0; i < m_Teams.size(); i++){
            NetTeam cTeam = (NetTeam)m_Teams.elementAt(i);
            if (cTeam.GetNetID() == nNetId){
                return cTeam;
            }
        }
        return null;
    }
//-------------------------------------------------------------------------------------------------
    public void CreateTeams(){
        NetTeam cTeam = null;
        // Creates one team object per side and passes it its team id through Init.
        cTeam = (NetTeam)CreateObject("NetTeam");
        cTeam.Init(EnumTeam._RED);

        cTeam = (NetTeam)CreateObject("NetTeam");
        cTeam.Init(EnumTeam._BLUE);
    }
//-------------------------------------------------------------------------------------------------
    public Being SpawnPlayerBeing(NetPlayer cPlayer){
        // Gathers the player's character type, owning client, team object and chosen spawn point
        // and delegates to the five-argument overload; cTeam is null when the player's team id
        // matches no team.
        String sCharacterType = cPlayer.GetCharacterType();
        int nClientId = cPlayer.GetNetOwnerID();
        NetTeam cTeam = GetTeamById(cPlayer.m_nTeamId);
        int nSpawnPoint = cPlayer.m_nSpawnPoint;
        return SpawnPlayerBeing(sCharacterType, nClientId, cTeam, nSpawnPoint, cPlayer);
    }
//-------------------------------------------------------------------------------------------------
    public void BeingKilledByPlayer
    (
        Being       cVictim
    ,   NetPlayer   cVictimPlayer
    ,   Being       cAssasin
    ,   NetPlayer   cAssasinPlayer
    )
    {
        // The player's own death bookkeeping happens first, whether or not anything else below
        // applies.
        if (cVictimPlayer != null){
            cVictimPlayer.BeingKilled();
        }

        // The shared kill or suicide chain runs for any player victim regardless of round state; a
        // victim being without a player triggers neither.
        if (cAssasin != null && cVictimPlayer != null){
            InvokeActionChain(aOnPlayerKilled);
        }
        else if (cAssasin == null && cVictimPlayer != null){
            InvokeActionChain(aOnPlayerSuicide);
        }

        NetTeam cVictimTeam = null;
        NetTeam cAssasinTeam = null;

        if (cVictimPlayer != null)
            cVictimTeam = GetTeamById(cVictimPlayer.m_nTeamId);

        if (cAssasinPlayer != null)
            cAssasinTeam = GetTeamById(cAssasinPlayer.m_nTeamId);


        // Scoring needs a victim team: a red assassin killing a red victim is a friend kill on
        // both team and player, red killing blue is an enemy kill, and an assassin player with no
        // matching team still gets an enemy kill credited.
        if (cVictimTeam != null){
            // a kill inside the own team counts as friend kill
            if (cAssasinTeam != null){
                if (cVictimTeam.m_nTeamId == cAssasinTeam.m_nTeamId){
                    cAssasinTeam.FriendKilled();
                    if (cAssasinPlayer != null)
                        cAssasinPlayer.FriendKilled();
                }
                else{
                    cAssasinTeam.EnemyKilled();
                    if (cAssasinPlayer != null){
                        cAssasinPlayer.EnemyKilled();
                    }
                }
            }
            else{
                if (cAssasinPlayer != null)
                    cAssasinPlayer.EnemyKilled();
            }
            // The victim's team records the death in every case where that team is known.
            cVictimTeam.BeingKilled();

            Action aChain[] = (Action[])null;
            // With no killing being the death counts as suicide, otherwise the killed chain of the
            // victim's team is chosen; a victim team other than red or blue leaves aChain null.
            if (cAssasin == null){
				if (cVictimTeam.m_nTeamId == EnumTeam._BLUE)
                    aChain = aOnPlayerSuicideBLUE;

				if (cVictimTeam.m_nTeamId == EnumTeam._RED)
                    aChain = aOnPlayerSuicideRED;
            }
            else{
                if (cVictimTeam.m_nTeamId == EnumTeam._BLUE)
                    aChain = aOnPlayerKilledBLUE;

                if (cVictimTeam.m_nTeamId == EnumTeam._RED)
                    aChain = aOnPlayerKilledRED;
            }

            // Team-specific chains only fire during a round, unlike the shared chains above.
            if (IsRoundInProgress() && aChain != null){
                InvokeActionChain(aChain);
            }
        }

        // Called even when no victim team was found, so either team argument may be null; the
        // method is empty here and only an overriding subclass acts on it.
        BeingKilledByPlayerTeam(cVictim, cVictimPlayer, cVictimTeam, cAssasin, cAssasinPlayer, cAssasinTeam);
        return;
    }
//-------------------------------------------------------------------------------------------------
    public void BeingKilledByPlayerTeam
    (
        Being       cVictim
    ,   NetPlayer   cVictimPlayer
    ,   NetTeam     cVictimTeam
    ,   Being       cAssasin
    ,   NetPlayer   cAssasinPlayer
    ,   NetTeam     cAssasinTeam
    )
    {

    }
//-------------------------------------------------------------------------------------------------
    public void AddTeamPoints(int nTeam, float fPoints){
        // Points are only added when the role value is at least 4; other roles return without
        // touching any team.
        if (GetRole() < 4)
            return;

        NetTeam cTeam = GetTeamById(nTeam);
        // An unknown team id is ignored.
        if (cTeam != null)
            cTeam.GainedPoints(fPoints);
    }
//-------------------------------------------------------------------------------------------------
    boolean IsPlayerDeathLimitOut(NetPlayer cPlayer){
        // No death limit in this mode, so CanPlayerSpawn falls through to the base check; an
        // override returning true blocks spawning.
        return false;
    }
//-------------------------------------------------------------------------------------------------
    boolean CanPlayerSpawn(NetPlayer cPlayer){
        if (IsPlayerDeathLimitOut(cPlayer))
            return false;

        return super.CanPlayerSpawn(cPlayer);
    }
//-------------------------------------------------------------------------------------------------
    public float GetRespawnTime(NetPlayer cPlayer){
        // Starts at 0 so a player on neither team respawns without delay; for team players the
        // configured value, possibly -1, is returned unchanged.
        float fRespawn = 0.0f;

		if (cPlayer.m_nTeamId == EnumTeam._BLUE)
			fRespawn = fRespawnTimeBLUE;
		if (cPlayer.m_nTeamId == EnumTeam._RED)
			fRespawn = fRespawnTimeRED;
        return fRespawn;
    }
//-------------------------------------------------------------------------------------------------
    boolean IsRoundResultLimitReached(){
        // Reset first so a winner from an earlier check never survives a false result.
        m_cGameWinner = null;

        // find team that won enough rounds to count as winner
        for (int i = 0; i < m_Teams.size(); i++){
            NetTeam cTeam = (NetTeam)m_Teams.elementAt(i);
            // If more than one team reaches the limit, the later team in the list is kept as
            // winner; -1 is no limit.
            if (nRoundsResultLimit != -1 && cTeam.m_nRoundsWon >= nRoundsResultLimit){
                m_cGameWinner = cTeam;
            }
        }

        // With nRoundsResultLimit 3 and red at 3 won rounds, red becomes m_cGameWinner and the
        // method returns true.
        if (m_cGameWinner != null)
            return true;

        return false;
    }
// -------------------------------------------------------------------------------------------------
	public void FinishGame()
    {
	    // find out which team has won most rounds.. and is thus declared winner
	    if (GetRole() == 4)
	    {
    	    // Only when the role is 4; because the comparison is >=, a tie goes to the later team
    	    // in m_Teams and with every team at zero rounds the last team is still chosen, so red
    	    // 2 and blue 2 gives blue if blue comes later.
    	    int nWinnerRounds = 0;
            m_cGameWinner = null;
            for (int i = 0; i < m_Teams.size(); i++)
            {
                NetTeam cTeam = (NetTeam)m_Teams.elementAt(i);
                if (cTeam.m_nRoundsWon >= nWinnerRounds)
                {
                    nWinnerRounds = cTeam.m_nRoundsWon;
                    m_cGameWinner = cTeam;
                }
            }
        }
        // The base finish runs for every role, after any winner has been set.
        super.FinishGame();
    }
//-------------------------------------------------------------------------------------------------
    public void PlayerWantsToChangeTeam(NetPlayer cPlayer, int nRequestedTeamId){
        if (EventPlayerChangesTeam(cPlayer, nRequestedTeamId)){
            // lock net messages while the player changes team
            boolean bLockNetMsg = IsNetMsgLocked();
            SetLockNetMsg(true);
            // ChangeTeam runs only after EventPlayerChangesTeam has already stored the new team id
            // and sent the change message.
            cPlayer.ChangeTeam();
            SetLockNetMsg(bLockNetMsg);
        }
    }
//-------------------------------------------------------------------------------------------------
    public boolean EventPlayerChangesTeam(NetPlayer cPlayer, int nRequestedTeamId){
        // Only the authority changes teams; a request for the team the player already has returns
        // false and nothing happens.
        if (!IsRoleAuthority())
            return false;

        if (cPlayer == null)
            return false;

        if (nRequestedTeamId != cPlayer.m_nTeamId){
            // The old id is kept so EventPlayerChangedTeam can tell a first assignment from a
            // switch.
            int nLastTeamId = cPlayer.m_nTeamId;
            cPlayer.m_nTeamId = nRequestedTeamId;

            if (cPlayer.m_Being != null){
                // if it`s real being than change team 
                NetTeam cTeam = GetTeamById(cPlayer.m_nTeamId);
                // GetTeamById returns null for a team id with no NetTeam, and that null is what
                // SetTeam then receives.
                cPlayer.m_Being.SetTeam(cTeam);
            }

            EventPlayerChangedTeam(cPlayer, nLastTeamId);
            return true;
        }
        return false;
    }
//-------------------------------------------------------------------------------------------------
    public void EventPlayerChangedTeam(NetPlayer cPlayer, int nLastTeamId){
        if (!IsRoleAuthority())
            return;

        if (cPlayer == null)
            return;

        NetTeam cTeam = GetTeamById(cPlayer.m_nTeamId);

        NetMessage cMsg = null;
        // Leaving EnumTeam._NONE is reported as an assignment, any other move as a team change;
        // both carry the player's new team object.
        if (nLastTeamId == EnumTeam._NONE){
            cMsg = new NetMsgPlayerAssignedTeam(cPlayer, cTeam);
        }
        else{
            cMsg = new NetMsgPlayerChangedTeam(cPlayer, cTeam);
        }
        EventNetMsg(cMsg);
    }
//-------------------------------------------------------------------------------------------------
    void EventPlayerDied
    (
        NetPlayer cPlayerVictim
    ,   NetPlayer cPlayerKiller
    )
    {
        if (!IsRoleAuthority())
            return;

        // A team kill needs two distinct players with equal team ids; any other death, including
        // one with a missing victim or killer, goes to the base handling.
        if (cPlayerVictim != null &&
            cPlayerKiller != null &&
            cPlayerVictim != cPlayerKiller &&
            cPlayerVictim.m_nTeamId == cPlayerKiller.m_nTeamId)
        {
            EventPlayerDiedTeamKill(cPlayerVictim, cPlayerKiller);
        }
        else{
            super.EventPlayerDied(cPlayerVictim, cPlayerKiller);
        }
    }
//-------------------------------------------------------------------------------------------------
    void EventPlayerDiedTeamKill
    (
        NetPlayer cPlayerVictim
    ,   NetPlayer cPlayerKiller
    )
    {
        if (!IsRoleAuthority())
            return;

        // Marks the victim as killed in this round; the team-kill message is still sent when the
        // victim is null.
        if (cPlayerVictim != null)
            cPlayerVictim.SetKilledInRound();

        NetMessage cMsg = new NetMsgPlayerDiedTeamKill(cPlayerVictim, cPlayerKiller);
        EventNetMsg(cMsg);
    }

    /**
     * Net message callback that resolves a team by network id, or null when unknown.
     */
    public INetTeam NetMsgMngrCallback_GetNetTeamByNetId(int nNetId){
        return GetTeamByNetId(nNetId);
    }

    public boolean GetFXNickVisibility(Being cBeing){
        // Names show only above living beings of other players on the local player's team; no
        // local player, no player for the being, a teamless player, the local player itself or a
        // dead being all give false.
        if (Session.sm_LocalPlayer == null){
            return false;
        }

        NetPlayer cPlayer = Session.FindPlayerByBeing(cBeing);
        if (cPlayer == null || cPlayer.m_nTeamId == EnumTeam._NONE){
            return false;
        }

        // don't display nick above localplayer`s head
        if (cPlayer == Session.sm_LocalPlayer){
            return false;
        }

        if (cBeing.IsDead()){
            return false;
        }

        if (cPlayer.m_nTeamId == Session.sm_LocalPlayer.m_nTeamId){
            return true;
        }
        return false;
    }

    public int GetLocationColor(Being cBeing){
        NetPlayer cPlayer = Session.FindPlayerByBeing(cBeing);
        // Beings without a player or team use the base colour; blue players get blue, and every
        // other team id gets red.
        if (cPlayer == null || cPlayer.m_nTeamId == EnumTeam._NONE)
            return super.GetLocationColor(cBeing);

        return cPlayer.m_nTeamId == EnumTeam._BLUE ? EnumLocationColor._BLUE : EnumLocationColor._RED;
    }

    boolean IsTeamBalanceInRound(){
        // Off the authority balance is never reported; with balancing disabled it always is.
        if (!IsRoleAuthority()){
            return false;
        }

        if (!bTeamBalance)
            return true;

        NetTeam cTeamBlue = GetTeamById(EnumTeam._BLUE);
        if (cTeamBlue == null)
            return false;

        NetTeam cTeamRed = GetTeamById(EnumTeam._RED);
        if (cTeamRed == null)
            return false;

        // Balanced means spawned-in-round counts differ by at most one: 5 against 4 passes, 6
        // against 4 fails.
        if (Math.abs(cTeamBlue.GetPlayersCntSpawnedInRound() - cTeamRed.GetPlayersCntSpawnedInRound()) <= 1){
            return true;
        }
        return false;
    }

    void MigratePlayersOnTeamBalance(){
        if (!IsRoleAuthority()){
            return;
        }

        if (!bTeamBalance)
            return;

        NetTeam cTeamBlue = GetTeamById(EnumTeam._BLUE);
        NetTeam cTeamRed = GetTeamById(EnumTeam._RED);

        // A missing team counts as zero players, but since it can neither give nor receive players
        // the method then returns at the null check below.
        int nTeamBluePlayersCnt = cTeamBlue != null ? cTeamBlue.GetPlayersCnt() : 0;
        int nTeamRedPlayersCnt = cTeamRed != null ? cTeamRed.GetPlayersCnt() : 0;

        NetTeam cTeamToAddPlayers = null;
        NetTeam cTeamToRemovePlayers = null;
        int nPlayersCntToMigrate = 0;
        // Half the gap, rounded down, moves from the larger team: blue 7 and red 2 give a gap of
        // 5, so 2 players move, leaving 5 against 4; a gap of 0 or 1 moves nobody.
        if (nTeamBluePlayersCnt - nTeamRedPlayersCnt > 1){
            // migrate half of billance
            cTeamToAddPlayers = cTeamRed;
            cTeamToRemovePlayers = cTeamBlue;
            nPlayersCntToMigrate = (nTeamBluePlayersCnt - nTeamRedPlayersCnt) / 2;
        }
        else
        if (nTeamRedPlayersCnt - nTeamBluePlayersCnt > 1){
            cTeamToAddPlayers = cTeamBlue;
            cTeamToRemovePlayers = cTeamRed;
            nPlayersCntToMigrate = (nTeamRedPlayersCnt - nTeamBluePlayersCnt) / 2;
        }

        if (cTeamToAddPlayers == null || cTeamToRemovePlayers == null)
            return;

        // The first players in the removing team's list are moved; the size check stops early if
        // the list is shorter than the count.
        java.util.Vector vPlayers = cTeamToRemovePlayers.GetPlayers();
        for (int i = 0; i < nPlayersCntToMigrate; i++){
            if (i < vPlayers.size()){
                NetPlayer cPlayer = (NetPlayer)vPlayers.get(i);
                // Each move goes through EventPlayerChangesTeam, so the player's being is retagged
                // and the change message is sent.
                EventPlayerChangesTeam(cPlayer, cTeamToAddPlayers.m_nTeamId);
            }
        }
    }

    /**
     * Falls back to EnumTeam._NONE when there is no local player.
     */
    int GetLocalPlayerTeam(){
        if (Session.sm_LocalPlayer != null){
            return Session.sm_LocalPlayer.GetTeamId();
        }

        return EnumTeam._NONE;
    }

    ArrayList GetVoices(int nGroup){
        if (m_cVoiceManager == null)
            return null;

        int nTeam = GetLocalPlayerTeam();
        // The attacking side uses voice set 1 and the defending side set 2; any other team,
        // including _NONE, gets null, as does a missing voice manager.
        if (nTeam == m_nAttackingTeam){
            return m_cVoiceManager.GetVoices(nGroup, 1);
        }
        else
        if (nTeam == m_nDefendingTeam){
            return m_cVoiceManager.GetVoices(nGroup, 2);
        }
        return null;
    }

    /**
     * Passes the team value straight through to the voice manager, without the attacking/defending
     * mapping.
     */
    ArrayList GetVoices(int nGroup, int nTeam){
        if (m_cVoiceManager == null)
            return null;

        return m_cVoiceManager.GetVoices(nGroup, nTeam);
    }
	
	public String GetStateInfoString()
	{
		// The winner is treated as a team: a red winner names red, a blue winner names blue, and
		// with no winner or neither colour the base state text is used.
		NetTeam cWinner = (NetTeam)m_cWinner;
		String sWinningTeam = null;
		
		if (cWinner != null)
		{
			if (cWinner.IsRed())
			    sWinningTeam = "&TeamRed&";
			if (cWinner.IsBlue())
			    sWinningTeam = "&TeamBlue&";
		}
		
		if (sWinningTeam != null)
		    return "&MP_the_winner_is& " + sWinningTeam;
		
		return super.GetStateInfoString();
	}
}
