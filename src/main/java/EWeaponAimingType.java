/**
 * Aiming mode codes stored as bytes, from 0 for none to 3 for sniper.
 */
public class EWeaponAimingType {
    static final byte _NONE = 0;
    static final byte _NORMAL = 1;
    static final byte _WITH_ZOOM = 2;
    static final byte _SNIPER = 3;
}
