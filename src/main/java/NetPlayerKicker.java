// Kicks players after a short delay
public class NetPlayerKicker extends GameObject
{
    /**
     * Seconds between scheduling a kick and carrying it out.
     */
    static final float _KICK_PLAYER_DELAY=2;
    ObjectList m_cPlayers=new ObjectList();

    int METHOD_CheckPlayers=0;

    void OnCreate()
    {
       METHOD_CheckPlayers=RegisterCallMethod("CheckPlayers");        
    }

    void OnDestroy()
    {
    }

    void Add(int nHostId)
    {
        // Add the kick of the player
        float fTime=GetAbsoluteTime()+_KICK_PLAYER_DELAY;
        // The same host added twice gets two entries, each kicked when its own time comes.
        m_cPlayers.Add(new NetPlayerKickInfo(nHostId, fTime));
        // Restart the periodic check
        DisableCallMethod(METHOD_CheckPlayers);
        CallMethodEvery(METHOD_CheckPlayers, 0.1f);

        // Set player scheduled to kick
        NetPlayer cPlayer=NetPlayerList.GetPlayerByOwnerHostId(nHostId);
        if (cPlayer!=null) cPlayer.SetScheduledToKick();
    }

    void CheckPlayers()
    {
        // Kick players whose delay has elapsed
        float fTime=GetAbsoluteTime();

        for (int i=0;i<m_cPlayers.GetSize();i++)
        {
            NetPlayerKickInfo cPlayerInfo=(NetPlayerKickInfo)m_cPlayers.GetObjectAt(i);
            if (cPlayerInfo!=null && cPlayerInfo.m_fTime<=fTime)
            {
                // Kick him out        
                GetModule().ForceKickClient(cPlayerInfo.m_nHost);
                m_cPlayers.RemoveObjectAt(i);
                // Steps back after removing, so the entry that moved into slot i is not skipped.
                i--;
            }
        }
        
        // Is the list empty?
        if (m_cPlayers.GetSize()<=0) DisableCallMethod(METHOD_CheckPlayers);
    }
}
