/**
 * Integer ids for net game setting modifiers, with -1 as unknown and the rest grouped from 0 to
 * 37.
 */
public class EModifiersNetGameSettings {

    static final int _UNKNOWN = -1;
    static final int _MAX_GAME_TIME = 0;
    static final int _MAX_FRAGS = 1;
    static final int _MAX_POINTS = 2;
    static final int _RESPAWN_CNT_LIMIT = 3;
    static final int _DEATHS_CNT_LIMIT = 4;
    static final int _MIN_RESPAWN_TIME = 5;
    static final int _AVAILABLE_VEHICLES = 6;
    static final int _VEHICLE_RESPAWN_CNT_LIMIT = 7;
    static final int _VEHICLE_MIN_RESPAWN_TIME = 8;
    /**
     * Ids jump to leave gaps: nothing uses 9, 15–19, 22–24, 26–29 or 32–34, and groups restart at
     * 10, 20, 25, 30 and 35, so a new id must not collide with an existing one.
     */
    static final int _TEAM_BALANCE = 10;
    static final int _FRIENDLY_FIRE = 11;
    static final int _FRIENDLY_FIRE_MUL = 12;
    static final int _CHANGE_SIDE_ON_NEXT_ROUND = 13;
    static final int _REVENGE_MATCH = 14;
    static final int _ENEMIES_VISIBLE_ON_HUD_MAP = 20;
    static final int _FRIENDS_VISIBLE_ON_HUD_MAP = 21;
    static final int _AVAILABLE_INVENTORY_ROOM = 25;
    static final int _FLAGS_VISIBLE_ON_HUD_MAP = 30;
    static final int _FLAG_AUTO_RETURN_TIME = 31;
    static final int _DOMINATION_SCORE_UPDATE_TIME = 35;
    static final int _ALLOW_DOMINATE_BY_DEAD_PLAYER = 36;
    static final int _BASES_VISIBLE_ON_HUD_MAP = 37;
}
