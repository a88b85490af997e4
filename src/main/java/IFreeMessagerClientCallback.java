/**
 * Client callback that adds the default game port and creates new server info objects.
 */
public interface IFreeMessagerClientCallback extends IFreeMessagerCallback {
    int FreeMsgrClientCallback_GetDefaultGamePort() ;

    INetServerInfo FreeMsgrClientCallback_CreateNewServerInfo() ;
}
