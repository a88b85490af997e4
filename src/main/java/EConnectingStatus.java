/**
 * Holds a connection status code in an Enum base and turns it into display text: GetName switches
 * on GetValue() and returns Text.Get for the matching key. TOO_MANY_PLAYERS uses the server-full
 * key, and CRC_ERROR shares the wrong-data key with WRONG_DATA, so both show one message. Any
 * value outside 0-8 falls to the generic connection-error key.
 */
public class EConnectingStatus extends Enum{

	EConnectingStatus(int nInitValue) {
		super(nInitValue);
	}
	
    /**
     * These must stay compile-time constants, since GetName uses them as switch labels.
     */
    public static final int NONE = 0;
    public static final int CONNECTING = 1;//подключение
    public static final int APPROVED = 2;//успешная попытка
    public static final int INVALID_PASSWORD = 3;//неправильный пароль
    public static final int TOO_MANY_PLAYERS = 4;//полон
    public static final int CRC_ERROR = 5;//неправильный CRC
    public static final int WRONG_GAME_VERSION = 6;//версия игры
    public static final int WRONG_DATA = 7;//неправильные данные
    public static final int INVALID_MAP = 8;//неправильный версия карты

    String GetName()
    {    	
        switch(GetValue())
            {
            case NONE: return Text.Get("&ConnectingStatus_None&");
            case CONNECTING: return Text.Get("&ConnectingStatus_Connecting&");
            case APPROVED: return Text.Get("&ConnectingStatus_Approved&");
            case INVALID_PASSWORD: return Text.Get("&ConnectingStatus_InvalidPassword&");
            case TOO_MANY_PLAYERS: return Text.Get("&ConnectingStatus_ServerFull&");
            case WRONG_DATA: return Text.Get("&ConnectingStatus_WrongData&");
            case CRC_ERROR: return Text.Get("&ConnectingStatus_WrongData&");
            case WRONG_GAME_VERSION: return Text.Get("&ConnectingStatus_WrongGameVersion&");
            case INVALID_MAP: return Text.Get("&ConnectingStatus_WrongMapVersion&");
            default:
                return Text.Get("&DlgText_ConnectionError&");
            }
    }
}
