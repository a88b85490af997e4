/**
 * Gold-rush rules in which players score points by picking up gold bars. Init caches the level's
 * GoldBar objects and, in a LawmanModuleNet, schedules their registration as tracked locations at
 * frame end; OnODEUpdate then refreshes each bar's compass location every step. On the authority,
 * using a bar in state 0 adds its nPoints to the user and sets the bar to state 1, and respawn
 * times are drawn between the min and max settings. The game ends at a positive points limit,
 * pre-game waits for nPlayersToStartGame players, and SettingsChanged keeps each min/max pair
 * ordered.
 */
public class GameModeGoldRush extends GameModeIndividual
{
	GameModeGoldRush( )
	{
		m_nSpawnMenuID = 39;
		m_nStatsMenuID = 35;
		m_nHoldMenuID = 36;
		m_nResultsMenuID = 37;
	}
        
    void Init() 
    { 
        super.Init();
        
        // Bars are looked up by the GoldBar class name within this mode's module.
        GameObject [] aGold = GetObjectsFromClassModule( GoldBar.class.getName(), GetModule() );

        if( aGold != null && aGold.length > 0 ) 
        {
            m_aGold = new GoldBar[ aGold.length ];
            for( int i = 0; i < m_aGold.length; i++ ) m_aGold[i] = (GoldBar)aGold[i];
        }
        
        // Registration through AddObjectLocation is deferred to the end of the frame and called by
        // method name, so InitGoldBarLocations must keep that name.
        if( m_Module instanceof LawmanModuleNet )
            CallOnFrameEnd( "InitGoldBarLocations" );
    }
    
    GoldBar m_aGold[] = new GoldBar[0];

    void InitGoldBarLocations()
    {
        // m_aGold stays empty when the level has no gold bars, and this loop and OnODEUpdate then
        // do nothing.
        for( int i = 0; i < m_aGold.length; i++ )
            if( m_Module instanceof LawmanModuleNet )
                ((LawmanModuleNet)m_Module).AddObjectLocation( m_aGold[i] );
    }
    
    boolean EventBeingUsedNetInvObj( Being cBeing, NetInvObject cObj, int nActionId )
    {
        if( cObj instanceof GoldBar )
            return EventBeingUsedGoldBar( cBeing, (GoldBar)cObj );
        else    
            return super.EventBeingUsedNetInvObj( cBeing, cObj, nActionId );
    }
	
	float GetRandomTimeToRespawnNetInvObj( NetInvObject cObj )
	{
		// Gold bars draw a respawn time between the two gold-bar settings; every other item uses
		// the base rule.
		if( cObj instanceof GoldBar )
			return GetRandomTime( fMinGoldBarRespawnTime, fMaxGoldBarRespawnTime );
		else
			return super.GetRandomTimeToRespawnNetInvObj( cObj );
	}

    boolean IsGamePreEnd()
    {
        float fNow = GetTime();
        
        // The pre-game start time is stamped on the first call, while it is still 0, even if the
        // player count then holds the pre-game open.
        if( m_fGamePreStartTime == 0.0f ) m_fGamePreStartTime = fNow;
        
        // Example: with nPlayersToStartGame set to 2 and one player connected this returns false,
        // and the base check runs only once a second player joins.
        if( Session.GetPlayersCnt() < nPlayersToStartGame )
        {
            return false;
        }
        
        return super.IsGamePreEnd();
    }
    
    public int nPlayersToStartGame = 1;
    static String nPlayersToStartGameInfo = "f:EDIT;e:EDIT;d:min players cnt to start the game;c:GAMEMODE_GOLDRUSH;";
    
    boolean EventBeingUsedGoldBar( Being cBeing, GoldBar cGold )
    {
        // Only the authority awards points; elsewhere the use is refused.
        if( !IsRoleAuthority() ) return false;
        
        if( cGold == null || !cGold.IsActive( cBeing ) ) return false;                          

        // State 0 is the only state in which a bar can be taken, so a bar already set to 1 can't
        // be scored twice.
        if( cGold.GetState() != 0 ) return false;

        // award the goldbar's points to the player who used it
        NetPlayer cPlayer = Session.FindPlayerByBeing( cBeing );

        // nPoints is added to the float m_fPoints, which IsGameEnd compares with nPointsLimit.
        cPlayer.m_fPoints += cGold.nPoints;

        // set goldbar to hidden state (pick it up)
        cGold.SetState( 1 );
        
        return true;
    }
    
    public float fMinGoldBarRespawnTime = 10.0f;
    static String fMinGoldBarRespawnTimeInfo = "f:EDIT;e:EDIT;d:min time to respawn goldbar, -1 -> no auto respawn;c:GAMEMODE_GOLDRUSH;";

    public float fMaxGoldBarRespawnTime = 15.0f;
    static String fMaxGoldBarRespawnTimeInfo = "f:EDIT;e:EDIT;d:max time to respawn goldbar;c:GAMEMODE_GOLDRUSH;";

    public void OnODEUpdate( float fTime, float fStep )
    {
        super.OnODEUpdate( fTime, fStep );

        for( int i = 0; i < m_aGold.length; i++ )
            m_aGold[i].UpdateCompassLocation();
    }
        
	boolean IsGameEnd( )
	{
		if( nPointsLimit > 0 )
		{
			for( int i = 0; i < Session.sm_Players.size(); i++ )
			{
				NetPlayer cPlayer = (NetPlayer)Session.sm_Players.get( i );
				
				if( cPlayer.m_fPoints >= nPointsLimit )
				{
					m_cGameWinner = cPlayer;
					return true;
				}
			}
		}

		return super.IsGameEnd();
	}

	NetPlayer GetCurrentLeader()
	{
		return GetCurrentLeader( null );
	}
	
		NetPlayer GetCurrentLeader( NetPlayer cExclude )
		{
			// This is the same leader search as by kills, but over float points; starting at -1
			// lets a 0-point player lead, and ties keep the earlier player.
			float fMaxPoints = -1;
			NetPlayer cLeader = null;

			for( int i = 0; i < Session.sm_Players.size(); i++ )
			{
				NetPlayer cPlayer = (NetPlayer)Session.sm_Players.get( i );

				if( fMaxPoints < cPlayer.m_fPoints )
				{
					if( cPlayer != cExclude )
					{
						fMaxPoints = cPlayer.m_fPoints;
						cLeader = cPlayer;
					}
				}
			}

			return cLeader;
	}

	void UpdateHudNetPoints( HUDNetGameMode cHud )
	{
		if( cHud == null ) return;

		int nLeaderPoints = 0;

		NetPlayer cLeader = GetCurrentLeader();

		// Points are truncated to int for display, so 12.7 shows as 12.
		if( cLeader != null )
			nLeaderPoints = (int)cLeader.m_fPoints;

		int nLocalPoints = 0;

		NetPlayer cLocal = Session.sm_LocalPlayer;

		if( cLocal != null )
			nLocalPoints = (int)cLocal.m_fPoints;

		int nDiffPoints = nLeaderPoints;

		if( cLeader == cLocal ) // jak jestem leaderem to sprawdzam progres zawodnika drugiego
		{
			cLeader = GetCurrentLeader( cLocal );

			if( cLeader != null )
				nDiffPoints = (int)cLeader.m_fPoints;
		}

		// Example: local player on 30, leader on 42, limit 50 gives nDiff -12 and the text
		// 30(-12)/50; the plus sign is only added for zero or more.
		int nDiff = nLocalPoints - nDiffPoints;

		String sDiff = ( nDiff >= 0 ) ? ( "+" + nDiff ) : ( "" + nDiff );
		String sMax = "";

		if( nPointsLimit > 0 ) sMax = "/" + nPointsLimit;

		cHud.ShowPoints( nLocalPoints + "(" + sDiff + ")" + sMax );
	}

    public int nPointsLimit = -1;
    static String nPointsLimitInfo = "f:S_REPLICATE;f:EDIT;e:EDIT;d:max frag number, -1 -> no limit;c:GAMEMODE_GOLDRUSH;";
    
	void FillSettingsMngr()
	{
		m_cSettingsMngr.AddSettingEdit( "nPointsLimit", "&NetSets_PointsLimit&", "&NetSets_PointsLimit_tip&",
		"2", "200", "-1", "&MenuNetEditFieldNoLimit&", "50" );

		m_cSettingsMngr.AddSettingEdit( "fGameInterval", "&NetSets_TimeLimit&", "&NetSets_TimeLimit_tip&",
		"60", "6000", "-1.0", "&MenuNetEditFieldNoLimit&", "600" );

		m_cSettingsMngr.AddSettingEdit( "fMinGoldBarRespawnTime", "&NetSets_MinGoldbarRespawnTime&", "&NetSets_MinGoldbarRespawnTime_tip&",
		"0", "60" );

		m_cSettingsMngr.AddSettingEdit( "fMaxGoldBarRespawnTime", "&NetSets_MaxGoldbarRespawnTime&", "&NetSets_MaxGoldbarRespawnTime_tip&",
		"5", "240" );

		FillSettingsMngrFirstAid();

		m_cSettingsMngr.AddSettingEdit( "fRespawnTime", "&NetSets_RespawnTime&", "&NetSets_RespawnTime_tip&",
		"1.0", "600.0", "-1.0", "&MenuNetEditFieldNoLimit&", "5.0" );

		m_cSettingsMngr.AddSettingEdit( "nPlayersToStartGame", "&NetSets_MinPlayersToStartGame&", "&NetSets_MinPlayersToStartGame_tip&",
		"1", "16", "-1", "&MenuNetEditFieldNoLimit&", "1" );
	}

	/**
	 * Keeps min from exceeding max for the gold-bar and first-aid respawn pairs by moving the
	 * edited value onto the other one. Example: max is 15 and min is edited to 20, so min becomes
	 * 15 and RefreshValueFromObject pushes 15 back to the setting.
	 */
	public void SettingsChanged( GameModeSettingInfo cInfo )
	{
		if( cInfo != null && cInfo.GetFieldName() != null )
		{
			String sFieldName = cInfo.GetFieldName();
			boolean bValueUpdated = false;

			if( sFieldName.equals( "fMinGoldBarRespawnTime" ) && fMinGoldBarRespawnTime > fMaxGoldBarRespawnTime )
			{
				fMinGoldBarRespawnTime = fMaxGoldBarRespawnTime;
				bValueUpdated = true;
			}

			if( sFieldName.equals( "fMaxGoldBarRespawnTime" ) && fMaxGoldBarRespawnTime < fMinGoldBarRespawnTime )
			{
				fMaxGoldBarRespawnTime = fMinGoldBarRespawnTime;
				bValueUpdated = true;
			}

			if( sFieldName.equals( "fMinFirstAidRespawnTime" ) && fMinFirstAidRespawnTime > fMaxFirstAidRespawnTime )
			{
				fMinFirstAidRespawnTime = fMaxFirstAidRespawnTime;
				bValueUpdated = true;
			}

			if( sFieldName.equals( "fMaxFirstAidRespawnTime" ) && fMaxFirstAidRespawnTime < fMinFirstAidRespawnTime )
			{
				fMaxFirstAidRespawnTime = fMinFirstAidRespawnTime;
				bValueUpdated = true;
			}

			if( bValueUpdated ) cInfo.RefreshValueFromObject();
		}
	}
}
