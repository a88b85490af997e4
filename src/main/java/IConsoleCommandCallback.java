/**
 * Host services that console command handling calls back into. They list players, check admin
 * rights and game-over state, send a command's results or errors to clients, and write results
 * locally. They also raise server events such as shutdown, kick, next map, nick change and kill.
 */
public interface IConsoleCommandCallback {
    NetPlayerList           ConsoleCommandCallback_GetPlayers() ;

    int                     ConsoleCommandCallback_GetAdminRights(int nPlayerId) ;
    boolean                 ConsoleCommandCallback_IsGameOver() ;

    void                    ConsoleCommandCallback_MsgSendClientCommandResults(ConsoleCommand cCommand) ;
    void                    ConsoleCommandCallback_MsgSendClientCommandErrors(ConsoleCommand cCommand) ;
    void                    ConsoleCommandCallback_WriteCommandResults(String sCommandResults) ;
    void                    ConsoleCommandCallback_WriteSpecialCommandResults(String sCommandResults) ;

    void                    ConsoleCommandCallback_EventServerIsGoingShutdown() ;
    void                    ConsoleCommandCallback_EventPlayerToKick(int nNetId, String sReason) ;
    boolean                 ConsoleCommandCallback_EventRequestMapNext() ;
    void                    ConsoleCommandCallback_EventRequestChangeNick(int nNetId, String sNewNick) ;
    void                    ConsoleCommandCallback_EventRequestKillPlayer(int nNetId) ;
    /**
     * Admin login and logout take the requester's net ID and return an int status.
     */
    int                     ConsoleCommandCallback_AdminLogin(String sAdminName, String sAdminPass, int nNetIdOfRequester) ;
    int                     ConsoleCommandCallback_AdminLogout(int nNetIdOfRequester) ;
}
