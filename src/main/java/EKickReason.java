/**
 * A second kick-reason numbering with its own localized text lookup.
 */
public class EKickReason {
    static final int _NOT_ENUMED_REASON = -1;
    static final int _NO_REASON = 0;
    static final int _INCOMPATIBLE_DATA = 1;
    static final int _TEAM_KILL = 2;
    static final int _CHEATING = 3;
    static final int _IDLE = 4;
    static final int _LAG = 5;

    /**
     * Unlike EKickMode, _NO_REASON, _NOT_ENUMED_REASON and any unknown code yield an empty string
     * rather than a message.
     */
    static String GetText(int nReason) {
        switch (nReason) {
            case _INCOMPATIBLE_DATA:
                return Text.Get("&NetMsg_KickReasonIncompatibleData&");

            case _CHEATING:
                return Text.Get("&NetMsg_KickReasonCheating&");

            // Team kill is 2 here, against 6 in EKickMode.
            case _TEAM_KILL:
                return Text.Get("&NetMsg_KickReasonTeamKill&");

            case _IDLE:
                return Text.Get("&NetMsg_KickReasonIdle&");

            case _LAG:
                return Text.Get("&NetMsg_KickReasonLag&");
        }
        return "";
    }
}
