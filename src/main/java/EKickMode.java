/**
 * Kick reason codes and their localized message text, fetched from Text by key.
 */
public class EKickMode {

    static final int _TYPED = -1;
    static final int _NO_REASON = 0;
    static final int _INCOMPATIBLE_MAP_FILES = 1;
    static final int _INCOMPATIBLE_GAMEPARAMS = 2;
    static final int _CHEATING = 3;
    static final int _IDLE = 4;
    static final int _LAG = 5;
    /**
     * These codes differ from EKickReason's, where team kill is 2, so a value from one is not
     * valid in the other.
     */
    static final int _TEAM_KILL = 6;

    static String GetKickReasonText(int nReason) {
        // Preset to the no-reason text, so _TYPED (-1) and any unlisted code fall through the
        // switch and still get a message; the _NO_REASON case only repeats it.
        String sReason = Text.Get("&NetMsg_KickNoReason&");
        switch (nReason) {
            case _NO_REASON: {
                sReason = Text.Get("&NetMsg_KickNoReason&");
                break;
            }
            case _INCOMPATIBLE_MAP_FILES: {
                sReason = Text.Get("&NetMsg_KickReasonIncompatibleData&");
                break;
            }
            // Incompatible game parameters share the cheating text.
            case _INCOMPATIBLE_GAMEPARAMS:
            case _CHEATING: {
                sReason = Text.Get("&NetMsg_KickReasonCheating&");
                break;
            }
            case _IDLE: {
                sReason = Text.Get("&NetMsg_KickReasonIdle&");
                break;
            }
            case _LAG: {
                sReason = Text.Get("&NetMsg_KickReasonLag&");
                break;
            }
            case _TEAM_KILL: {
                sReason = Text.Get("&NetMsg_KickReasonTeamKill&");
                break;
            }
        }
        return sReason;
    }
}
