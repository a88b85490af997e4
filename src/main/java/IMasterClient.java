/**
 * Client of a master service. It requests authorization for a name with a CD key type, polls
 * whether the authorization and list servers answered, and checks client activity. It also walks
 * the server list by position for each host address and game port.
 */
public interface IMasterClient {
    int GetID() ;

    int GetAServerNumber() ;

    void AuthorizeMe(String sName, int nCdKeyType) ;

    boolean AServerAnswered() ;

    boolean ASAnswerIsAuthorized() ;

    String GetASAnswerInfo() ;
    String GetASAnswerString() ;

    void Bye() ;

    boolean CheckClientActivity(int nID_host, int nID_client, int nPlayerCount, Object pProtoStruct_NetID_CDKEY_Act) ;

    Object GetActiveClient() ;

    Object GetInactiveClient() ;

    boolean IsListEmpty() ;

    boolean GLServerAnswered() ;

    int GetServersCnt() ;
    int GetServerHostAddr(int nServersListPos) ;
    int GetServerPortGame(int nServersListPos) ;
    boolean GetServerEndOfList() ;

}
