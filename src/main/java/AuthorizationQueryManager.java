/**
 * Stores composed queries and later checks a reported result against the stored query with the
 * same id. Both operations write a line to the crash log.
 */
public class AuthorizationQueryManager implements IAuthorizationQueryManager
{
    AuthorizationQueryList      m_cQueries = new AuthorizationQueryList();

    public void Store(IAuthorizationQuery cQuery)
    {
        m_cQueries.Add(cQuery);
        GameObject.CrashLogInfo(new StringBuffer("Store ").append(cQuery).append("\n").toString());
    }

    public boolean ValidateResult(int nQueryId, int nQueryResult)
    {
        IAuthorizationQuery cQuery = m_cQueries.GetQueryById(nQueryId);
        GameObject.CrashLogInfo(new StringBuffer("Validate ").append(nQueryId).append(":").append(nQueryResult).append(" ").append(cQuery).append("\n").toString());
        // An unknown id fails validation. A known query calculates its result lazily here if it
        // has not done so yet.
        if(cQuery != null && cQuery.GetResult() == nQueryResult)
        {
            return true;
        }

        return false;
    }
}
