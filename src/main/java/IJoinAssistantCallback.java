/**
 * Join progress callback: it asks for a password, reports joining state or inability to join with
 * an info object, hands over join data to join, and creates join-data and authorization-query
 * objects.
 */
public interface IJoinAssistantCallback extends IFreeMessagerClientCallback {
    void JoinAssistCallback_PasswordRequired() ;
    void JoinAssistCallback_JoiningState(JoinAssistantCallbackInfo cInfo) ;
    void JoinAssistCallback_CannotJoin(JoinAssistantCallbackInfo cInfo) ;

    void JoinAssistCallback_Join(INetServerJoinData cJoinData) ;

    INetServerJoinData JoinAssistCallback_CreateNewServerJoinData() ;
    IAuthorizationQuery JoinAssistCallback_CreateNewAuthorizationQuery() ;
}
