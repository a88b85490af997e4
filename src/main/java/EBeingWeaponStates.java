//****************************************************************
// EBeingWeaponStates
//****************************************************************

public final class EBeingWeaponStates {
    //states
    public static final int _UNDEF = -1;
    /**
     * Weapon codes run from 0 to 22, each one more than the previous constant; _UNARMED is an
     * alias of _EMPTY and adds no new value.
     */
    public static final int _EMPTY = 0;
    public static final int _UNARMED = _EMPTY;
    public static final int _SCHOFIELD = _EMPTY + 1;
    public static final int _FRONTIER = _SCHOFIELD + 1;
    public static final int _WINCHESTER = _FRONTIER + 1;
    public static final int _DYNAMITE = _WINCHESTER + 1;
    public static final int _WHIP = _DYNAMITE + 1;
    public static final int _BOOK = _WHIP + 1;
    public static final int _BOW = _BOOK + 1;
    public static final int _OBJECT = _BOW + 1;
    public static final int _BUCKET = _OBJECT + 1;
    public static final int _HANDS = _BUCKET + 1;
    public static final int _COGSWELL = _HANDS + 1;
    public static final int _DERRINGER = _COGSWELL + 1;
    public static final int _LEMANT = _DERRINGER + 1;
    public static final int _WALKER = _LEMANT + 1;
    public static final int _PEACEMAKER = _WALKER + 1;
    public static final int _REMINGTON = _PEACEMAKER + 1;
    public static final int _REMINGTON_SAW_OFF = _REMINGTON + 1;
    public static final int _VOLCANIC = _REMINGTON_SAW_OFF + 1;
    public static final int _MACHINE_GUN = _VOLCANIC + 1;
    public static final int _ROCKET_LAUNCHER = _MACHINE_GUN + 1;
    public static final int _HOIST = _ROCKET_LAUNCHER + 1;
    public static final int _GRENADE = _HOIST + 1;

    /**
     * Highest code, 22; every value from 0 to _MAX is a defined weapon.
     */
    public static final int _MAX = _GRENADE;

    /**
     * Holds all 23 codes, 0 to 22, each once but not in numeric order (_COGSWELL, 11, comes
     * fourth), so an array index is not the weapon code; _UNARMED is absent because it equals
     * _EMPTY.
     */
    public static final int[] _STATES =
    {
        _EMPTY, _SCHOFIELD, _FRONTIER, _COGSWELL, _DERRINGER,
        _LEMANT, _WALKER, _PEACEMAKER, _VOLCANIC, _WINCHESTER,
        _REMINGTON, _REMINGTON_SAW_OFF, _DYNAMITE, _WHIP, _BOOK,
        _BOW, _OBJECT, _BUCKET, _HANDS, _MACHINE_GUN,
        _ROCKET_LAUNCHER, _HOIST, _GRENADE
    };
}
