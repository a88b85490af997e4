/**
 * Deathmatch results screen with points turned off. UpdatePlayers copies the session player list,
 * sorts it by points and adds one row per player. Each row takes its place from the number of rows
 * already added, and shows the class texture, name, latency and kill count. The shared colour
 * vector is refilled by GetFontColor for each row.
 */
public class MenuDMResults extends MenuBattleIndividualResults {
	public void OnInit() {
		super.OnInit();
		EnablePoints(false);
	}
	
	public void UpdatePlayers() {
		int nTeamCnt = 3;

		ClearRows();

		m_vPlayers = (java.util.Vector)Session.sm_Players.clone();

		SortPlayersByPoints();

		for (int i=0; i < m_vPlayers.size(); i++)
		{
			NetPlayer cPlayer = (NetPlayer)m_vPlayers.elementAt(i);

			AddPlayerRow(cPlayer);
		}

		RebuildRows();	
		UpdateAddInfo();
	}
	
	protected static final Vector sm_vrColor = new Vector();
	
	void AddPlayerRow(NetPlayer cPlayer) {
		boolean	bLocalPlayer = cPlayer.GetNetIsOwner();
		boolean bInactivePlayer = cPlayer.IsInactive();

		GetFontColor(bLocalPlayer, !bInactivePlayer, sm_vrColor);
		
		int nPlace = m_vRowsIndividual.size() + 1;
		AddRow(new ResultRowInfo(cPlayer.GetClassTexture(),
								 cPlayer.GetNameWithStateInfoAndPlace( nPlace ),
								 cPlayer.GetPlayerLatency(),
								 "",
								 String.valueOf( cPlayer.m_nKills ),
								 bLocalPlayer, sm_vrColor ), m_vRowsIndividual);
	}
}
