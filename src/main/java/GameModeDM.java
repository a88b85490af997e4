/**
 * Deathmatch scoring by kills. IsGameEnd ends the game as soon as any player reaches a positive
 * nFragsLimit and makes that player the winner; otherwise the base rule decides. GetCurrentLeader
 * supplies the kill leader to UpdateHudNetPoints. That method shows the local score against the
 * leader, or against the runner-up when the local player is leading.
 */
public class GameModeDM extends GameModeIndividual
{
	GameModeDM( )
	{
		m_nSpawnMenuID = 39;
		m_nStatsMenuID = 32;
		m_nHoldMenuID = 33;
		m_nResultsMenuID = 34;
	}
	
	public int nFragsLimit = 20;
	static String nFragsLimitInfo = "f:S_REPLICATE;f:EDIT;e:EDIT;d:max frag number, -1 -> no limit;c:GAMEMODE_DM;";
	
	boolean IsGameEnd( )
	{
		if( nFragsLimit > 0 )
		{
			for( int i = 0; i < Session.sm_Players.size(); i++ )
			{
				NetPlayer cPlayer = (NetPlayer)Session.sm_Players.get( i );
				
				if( cPlayer.m_nKills >= nFragsLimit )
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
			// Starting at -1 lets a player with 0 kills become leader; with no players, or only
			// cExclude, the result is null.
			int nMaxKills = -1;
			NetPlayer cLeader = null;

			for( int i = 0; i < Session.sm_Players.size(); i++ )
			{
				NetPlayer cPlayer = (NetPlayer)Session.sm_Players.get( i );

				// The strict comparison keeps the earlier player in the list on a tie.
				if( nMaxKills < cPlayer.m_nKills )
				{
					if( cPlayer != cExclude )
					{
						nMaxKills = cPlayer.m_nKills;
						cLeader = cPlayer;
					}
				}
			}

			return cLeader;
	}

	void UpdateHudNetPoints( HUDNetGameMode cHud )
	{
		if( cHud == null ) return;

		int nLeaderScore = 0;

		NetPlayer cLeader = GetCurrentLeader();

		if( cLeader != null )
			nLeaderScore = cLeader.m_nKills;

		int nLocalScore = 0;

		NetPlayer cLocal = Session.sm_LocalPlayer;

		if( cLocal != null )
			nLocalScore = cLocal.m_nKills;

		int nDiffScore = nLeaderScore;

		if( cLeader == cLocal ) // jak jestem leaderem to sprawdzam progres zawodnika drugiego
		{
			cLeader = GetCurrentLeader( cLocal );

			if( cLeader != null )
				nDiffScore = cLeader.m_nKills;
		}

		int nDiff = nLocalScore - nDiffScore;

		// Example: local player on 7 kills and leading, runner-up on 5, limit 20 gives nDiff 2 and
		// the text 7(+2)/20; with a limit of -1 the /20 part is left off.
		String sDiff = ( nDiff >= 0 ) ? ( "+" + nDiff ) : ( "" + nDiff );
		String sMax = "";

		if( nFragsLimit > 0 ) sMax = "/" + nFragsLimit;

		cHud.ShowPoints( nLocalScore + "(" + sDiff + ")" + sMax );
	}
	
	void FillSettingsMngr()
	{
		m_cSettingsMngr.AddSettingEdit( "nFragsLimit", "&NetSets_FragsLimit&", "&NetSets_FragsLimit_tip&",
		"1", "100", "-1", "&MenuNetEditFieldNoLimit&", "20" );

		m_cSettingsMngr.AddSettingEdit( "fGameInterval", "&NetSets_TimeLimit&", "&NetSets_TimeLimit_tip&",
		"60", "6000", "-1.0", "&MenuNetEditFieldNoLimit&", "600" );
		
		m_cSettingsMngr.AddSettingEdit( "fRespawnTime", "&NetSets_RespawnTime&", "&NetSets_RespawnTime_tip&",
		"1.0", "600.0", "-1.0", "&MenuNetEditFieldNoLimit&", "5.0" );

		FillSettingsMngrFirstAid();
	}
}
