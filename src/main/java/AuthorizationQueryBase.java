/**
 * Base for numbered queries with a lazily computed result. Compose takes an id from a counter
 * shared by all queries and then lets the subclass build its query. GetResult computes the result
 * on first use and caches it. Pack writes the id before the subclass payload, and unpack must read
 * in that same order.
 */
public abstract class AuthorizationQueryBase implements IAuthorizationQuery
{
    static int sm_nId = 0;

    public void Compose()
    {
        // The id is assigned only once, so calling Compose again keeps the same id. A counter of
        // 0, 1, 2 yields ids 0, 1, 2.
        if(m_nId == -1)
        {
            m_nId = sm_nId++;
        }

        ComposeQuery();
    }

    int m_nId = -1;
    public int GetId()
    {
        return m_nId;
    }

    boolean m_bResultValid = false;
    int m_nResult = -1;

    public final int GetResult()
    {
        if(!m_bResultValid)
        {
            Calculate();
        }

        return m_nResult;
    }

    public final void Calculate()
    {
        m_nResult = CalculateResult();
        m_bResultValid = true;
    }

    public void PackFreeMsg(GameObject cMessager)
    {
        GameObject.FreeMessagePackInt(m_nId);
        PackQueryFreeMsg(cMessager);
    }

    public void UnPackFreeMsg(GameObject cMessager)
    {
        // The received id overwrites any id that Compose assigned locally.
        m_nId = GameObject.FreeMessageUnPackInt();
        UnPackQueryFreeMsg(cMessager);
    }

    abstract void ComposeQuery();
    abstract int CalculateResult();

    abstract void PackQueryFreeMsg(GameObject cMessager);
    abstract void UnPackQueryFreeMsg(GameObject cMessager);

    public String toString()
    {
        // Produces "id:result", for example "3:-1" before any calculation.
        return new StringBuffer(String.valueOf(m_nId)).append(":").append(m_nResult).toString();
    }
}
