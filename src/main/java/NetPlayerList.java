// Players host list
public class NetPlayerList extends ObjectList
{
    // Finds a player by its host id
    static NetPlayer GetPlayerByOwnerHostId(int nHostId)
    {
        // Select player from session by host id
        return Session.FindPlayerByHostId(nHostId);
    }

    static NetPlayer GetPlayerByNick(String sNick)
    {
        return Session.FindPlayerByNick(sNick);
    }

    // ---------------------------------------------------------------------    
    
    NetPlayer GetPlayerAt(int nIndex)
    {
        Object cObj=GetObjectAt(nIndex);
        if (cObj instanceof NetPlayer)
        {
            return (NetPlayer)cObj;
        } else
        {
            return null;
        }
    }

    NetPlayer GetPlayerByNickOrPID(String sNickOrPID)
    {
        // If is number, try to find by pid
        // if is not number - it is nick    
        String sNick=sNickOrPID;
        // Expects a non-empty, non-null string; an empty one makes substring throw. Only a leading
        // digit selects the id path.
        String sFirstLetter=sNickOrPID.substring(0, 1);
        if (sFirstLetter.compareTo("0")>=0 && sFirstLetter.compareTo("9")<=0)
        {
            int nPID=-1;
            try
            {
                // A leading digit with non-numeric text, such as "3abc", or a number too large for
                // int fails to parse and falls back to the nick lookup.
                nPID=Integer.parseInt(sNickOrPID);
            } catch(Exception e)
            {                
                return GetPlayerByNick(sNick);
            }
            // The parsed number is looked up as the owner's host id.
            return GetPlayerByOwnerHostId(nPID);
        } else
        {
            return GetPlayerByNick(sNick);
        }
    }
}
