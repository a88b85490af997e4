/**
 * Results table with points enabled. UpdatePlayers clones the session player list, sorts it by
 * points, adds one row per player, rebuilds the rows and then updates the extra information.
 */
public class MenuNetGoldRush extends MenuBattleIndividualResults
{

public void OnInit()
{
    super.OnInit();

	EnablePoints(true);

}
public void UpdatePlayers()
    {
        ClearRows();
        m_vPlayers = (java.util.Vector) Session.sm_Players.clone();
        
		SortPlayersByPoints();
		
		for(int i = 0; i < m_vPlayers.size(); i++)
        {
            NetPlayer cPlayer = (NetPlayer)m_vPlayers.elementAt(i);
            AddPlayerRow(cPlayer);
        }
        RebuildRows();
		UpdateAddInfo();
    }

    /**
     * One colour vector shared by all rows. GetFontColor refills it before each row is added.
     */
    private static final Vector sm_vrColor = new Vector();

    void AddPlayerRow(NetPlayer cPlayer)
    {
        boolean bLocalPlayer = cPlayer.GetNetIsOwner();
		boolean bInactivePlayer = cPlayer.IsInactive();
        GetFontColor(bLocalPlayer, !bInactivePlayer, sm_vrColor);

		// Places are one-based and follow the sorted order, so the third player added is shown in
		// place 3. Points are truncated to int for display.
		int nPlace = m_vRowsIndividual.size()+1;		

        AddRow(new ResultRowInfo(cPlayer.GetClassTexture(),
								 cPlayer.GetNameWithStateInfoAndPlace(nPlace),
								 cPlayer.GetPlayerLatency(),
								 String.valueOf((int)cPlayer.m_fPoints),
								 String.valueOf(cPlayer.m_nKills),
								 bLocalPlayer,
								 sm_vrColor),
								 m_vRowsIndividual);
    }

}
