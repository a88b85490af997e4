/**
 * Lets a net message manager resolve players and teams by net ID, show message text at a position,
 * and read the current time.
 */
public interface INetMessageManagerCallback {
    INetPlayer              NetMsgMngrCallback_GetNetPlayerByNetId(int nNetId) ;
    INetTeam                NetMsgMngrCallback_GetNetTeamByNetId(int nNetId) ;
    void                    NetMsgMngrCallback_ShowNetMessage(String sText, Vector vPos) ;
    float                   NetMsgMngrCallback_GetTime() ;
}
