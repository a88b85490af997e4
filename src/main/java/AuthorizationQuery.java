/**
 * Query whose result equals its own id; it packs a zero count, so unpacking reads the count and
 * nothing more.
 */
public class AuthorizationQuery extends AuthorizationQueryBase
{
    void ComposeQuery()
    {

    }

    int CalculateResult()
    {
        return GetId();
    }

    void PackQueryFreeMsg(GameObject cMessager)
    {
        int nSize = 0;
        GameObject.FreeMessagePackInt(nSize);
    }

    void UnPackQueryFreeMsg(GameObject cMessager)
    {
        int nSize = GameObject.FreeMessageUnPackInt();
        for(int i = 0; i < nSize; i++)
        {

        }
    }
}
