/**
 * List of authorization queries with typed access by index and lookup by query id.
 */
class AuthorizationQueryList extends ObjectList
{
    void Add(IAuthorizationQuery cQuery)
    {
        super.Add(cQuery);
    }

    IAuthorizationQuery GetQueryAt(int nIndex)
    {
        Object cObj = GetObjectAt(nIndex);
        // Returns null for any stored entry that is not a query, and callers must check for it.
        return cObj instanceof IAuthorizationQuery ? (IAuthorizationQuery) cObj : null;
    }

    IAuthorizationQuery GetQueryById(int nId)
    {
        // A linear scan that returns the first query with a matching id.
        for(int i = 0; i < GetSize(); i++)
        {
            IAuthorizationQuery cQuery = GetQueryAt(i);
            if(cQuery != null && cQuery.GetId() == nId)
            {
                return cQuery;
            }
        }

        return null;
    }
}
