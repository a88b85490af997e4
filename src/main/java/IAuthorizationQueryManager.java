/**
 * Stores authorization queries and checks a reported result against a stored query ID.
 */
public interface IAuthorizationQueryManager {
    void Store(IAuthorizationQuery cQuery) ;
    boolean ValidateResult(int nId, int nResult) ;
}
