//------------------------ NETOVE SPRAVY -----------------------
public class ELawmanMessage extends EMessage {

    /**
     * Network message codes that extend EMessage's range, which uses 0; the groups here start at
     * 50, 60, 70 and 81.
     */
    static final int _BEING_CLIENT_SPAWN = 50;
    /// ------------------ NET PLAYER ------------------ 
    static final int _NETPLAYER_SERVER_PLAYER_PROFILE = 60;
    static final int _NETPLAYER_CLIENT_PLAYER_NICK = 61;
    static final int _NETPLAYER_SERVER_REQUEST_CHANGE_TEAM = 62;
    static final int _NETPLAYER_SERVER_REQUEST_SPAWN_BEING = 63;
    static final int _NETPLAYER_SERVER_REQUEST_PLAYER_NICK = 64;
    static final int _NETPLAYER_CLIENT_REQUEST_NICK = 65;

    /// ------------------ PLAYER BEING ------------------ 
    static final int _PLAYERBEING_REQUEST_ACTION = 70;
    static final int _PLAYERBEING_OWNER_ATTACKS_BEGIN = 71;
    static final int _PLAYERBEING_OWNER_ATTACKS = 72;
    static final int _PLAYERBEING_CLIENT_KICK = 73;
    static final int _PLAYERBEING_HIT_INDICATOR = 74;
    static final int _PLAYERBEING_ADD_AMMO = 75;

    /// ------------------ NET GAME MODE ------------------ 
    static final int _GAMEMODE_PING = 81;
    static final int _GAMEMODE_CLIENT_LEVEL_END = 83;
    static final int _GAMEMODE_CLIENT_NET_MESSAGE = 84;
    static final int _GAMEMODE_SERVER_PLAYER_MESSAGE = 85;

    static final int _GAMEMODE_TYPED_COMMAND = 86;
    static final int _GAMEMODE_COMMAND_RESULTS = 87;
    static final int _GAMEMODE_COMMAND_ERRORS = 88;

    static final int _GAMEMODE_CLIENT_GO_AWAY = 89;

    static final int _GAMEMODE_TEST_PING = 90;
    static final int _GAMEMODE_TEST_PONG = 91;

    /**
     * A separate cached Class that hides EMessage.ms_cClass, so each class caches its own.
     */
    static java.lang.Class ms_cClass;
    /**
     * Asks EMessage first, so base codes such as 0 resolve against the base class; only when that
     * gives null does it search this class's underscore-prefixed fields, so code 86, for example,
     * is looked up here.
     */
    static String GetName(int nValue) {
        String sName = EMessage.GetName(nValue);
        if (sName == null) {
            java.lang.Class c = ms_cClass;
            if (c == null) {
                try {
                    // Loaded by simple name, which matches because the class declares no package;
                    // it is fetched once and then reused from ms_cClass.
                    c = java.lang.Class.forName("ELawmanMessage");
                } catch (ClassNotFoundException e) {
                    // A missing class is rethrown as an Error, so callers need no
                    // checked-exception handling.
                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                }
                ms_cClass = c;
            }
            sName = GameObject.GetFieldNameForIntValue(c, nValue, "_");
        }
        return sName;
    }
}
