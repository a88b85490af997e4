/**
 * Server callback that also creates new join-data and authorization-query objects for the
 * authorization manager.
 */
public interface IAuthorizationManagerCallback extends IFreeMessagerServerCallback {
    INetServerJoinData AuthorizationMngrCallback_CreateNewServerJoinData() ;
    IAuthorizationQuery AuthorizationMngrCallback_CreateNewAuthorizationQuery() ;
}
