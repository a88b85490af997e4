/**
 * Weapon type codes stored as bytes; _WHIP and _BIBLE share the value 1, so the two cannot be told
 * apart by value.
 */
public class EWeaponType {
    static byte count;
    static final byte _HAND = 0;
    static final byte _WHIP = 1;
    static final byte _BIBLE = 1;
    static final byte _PISTOL = 2;
    static final byte _RIFLE = 3;
    static final byte _DYNAMITE = 4;
    static final byte _HATCHET = 5;
    static final byte _BOW = 6;
    static final byte _OBJECT = 7;
    static final byte _VEHICLE = 8;
    static final byte _STATIONARY = 9;
    
    static {
        // count is set to 8, which covers codes 0 to 7 (_HAND to _OBJECT) but not _VEHICLE or
        // _STATIONARY.
        EWeaponType.count = 8;
    }
}
