//****************************************************************
// ECreatePlayerResults
//****************************************************************
public class ECreatePlayerResults {

    /**
     * Zero means the player was created; codes 1 to 6 each name a reason creation was cancelled.
     */
    public static final int _CREATED_SUCCESFULL = 0;
    public static final int _CANCELED_CAUSE_NOREASON = 1;
    public static final int _CANCELED_CAUSE_WRONG_MAP = 2;
    public static final int _CANCELED_CAUSE_WRONG_CRCMAP = 3;
    public static final int _CANCELED_CAUSE_WRONG_GAME_VERSION = 4;
    public static final int _CANCELED_CAUSE_ALREADY_CREATED = 5;
    public static final int _CANCELED_CAUSE_TOO_MANY_PLAYERS = 6;

    /**
     * Delegates to GameObject.GetFieldNameForIntValue, handing it this class and the code with a
     * null last argument.
     */
    static String GetName(int nVal)
    {
        return GameObject.GetFieldNameForIntValue(ECreatePlayerResults.class, nVal, null);
    }    
    
}
