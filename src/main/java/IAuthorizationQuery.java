/**
 * Authorization query that is composed and calculated, exposes an ID and result, and packs into
 * free messages.
 */
public interface IAuthorizationQuery {
    void Compose() ;
    void Calculate() ;

    int GetId() ;
    int GetResult() ;

    void PackFreeMsg(GameObject cObject) ;
    void UnPackFreeMsg(GameObject cObject) ;
}
