/**
 * Disconnect reason codes 0-2 on an Enum base; the static GetFlagName reads its argument, not a
 * stored value, and returns "_UNKNOWN_REASON" for other codes.
 */
public class EDisconnectReason extends Enum {

	EDisconnectReason(int nInitValue) {
		super(nInitValue);
	}
	
    static final int USER_ACTION = 0; 
    static final int SERVER_GOOD_BYE = 1;
    static final int SERVER_TIME_OUT = 2;

    static String GetFlagName(int nFlag)
    {
        switch(nFlag)
        {
            case USER_ACTION:           return "user action";
            case SERVER_GOOD_BYE:       return "server good bye";
            case SERVER_TIME_OUT:       return "server timeout";
        }

        return "_UNKNOWN_REASON";
    }

}
