/**
 * Server callback that returns the current server's basic and full info.
 */
public interface IFreeMessagerServerCallback extends IFreeMessagerCallback {
    INetServerInfo FreeMsgrServerCallback_GetCurrentServerInfo() ;

    INetServerFullInfo FreeMsgrServerCallback_GetCurrentServerFullInfo() ;
}
