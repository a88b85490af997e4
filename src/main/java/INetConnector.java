/**
 * Joins a server from an address string with nick, password, server type and version, reports
 * through a callback, and has a timeout and cancel.
 */
public interface INetConnector {
    void SetConnectingTimeOut(float fTimeOutInSec) ;
    void JoinServer(String sServerIPHostPort, int nHostType, String sNick, String sPassword, int nServerType, int nGameVersion, INetConnectorCallback cCallback) ;
    void CancelJoin() ;
}
