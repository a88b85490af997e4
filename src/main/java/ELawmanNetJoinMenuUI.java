/**
 * Control ids from 362 to 376 for a join menu, the same 1/256 and 1/1024 factors, and three list
 * modes.
 */
public class ELawmanNetJoinMenuUI extends EUI {

    static final float P256 = 1.0F / 256.0F;
    static final float P1024 = 1.0F / 1024.0F;
    static final int ID_BTN_BACK = 362;
    static final int ID_BTN_REFRESH = 363;
    static final int ID_BTN_JOIN = 364;
    static final int ID_BTN_SERVERINFO = 365;
    static final int ID_BTN_LANGAME = 373;
    static final int ID_BTN_INTERNET = 374;
    static final int ID_BTN_FAVORITES = 375;
    static final int ID_EDIT_SERVERNAME = 376;
    /**
     * Modes 0 to 2 are a separate value space from the control ids above.
     */
    static final int _LAN_MODE = 0;
    static final int _INTERNET_MODE = 1;
    static final int _FAVORITES_MODE = 2;
}
