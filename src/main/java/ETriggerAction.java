/**
 * Adds trigger action codes for inventory, doors, healing, horses, vehicles, bodies and hand use
 * to the codes inherited from ETriggerActionBase.
 */
public class ETriggerAction extends ETriggerActionBase {
    /**
     * The value passes through ETriggerActionBase to the Enum base constructor.
     */
    ETriggerAction(final int v) {
        super(v);
    }
    
    /**
     * These codes start at 10, above the base class's range of -2 to 3, so both sets can share one
     * int field without overlapping.
     */
    public static final int _ADD_TO_INVENTORY = 10;
    public static final int _GET = 11;
    public static final int _OPEN = 12;
    public static final int _CLOSE = 13;
    public static final int _UNLOCK = 14;
    public static final int _LOCK = 15;
    /**
     * 16 is not assigned, and _HEAL follows _LOCK at 17.
     */
    public static final int _HEAL = 17;
    public static final int _HORSE_PAT = 18;
    public static final int _HORSE_MOUNT = 19;
    public static final int _HORSE_UNMOUNT = 20;
    public static final int _HORSE_SADDLE = 21;
    public static final int _HORSE_UNTIE = 22;
    /**
     * 23 to 26 are not assigned.
     */
    public static final int _GET_IN = 27;
    public static final int _GET_OUT = 28;
    public static final int _REMOVE_BODY = 29;
    public static final int _SEARCH_BODY = 30;
    public static final int _PLANT_BOMB = 31;
    public static final int _DOOR_BREAK_OFF = 32;
    public static final int _HARE = 33;
    public static final int _NET_GAME_USE = 34;
    public static final int _USE_SECRET_ITEM = 35;
    public static final int _THROW_AWAY = 36;
    public static final int _TRY_TO_USE = 37;
    public static final int _TRY_TO_USE_RHAND = 38;
    public static final int _TRY_TO_USE_LHAND = 39;
    public static final int _MOVE_TO_RHAND = 40;
    public static final int _MOVE_TO_LHAND = 41;
}
