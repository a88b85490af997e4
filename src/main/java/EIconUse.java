/**
 * Integer codes for use-action icons, from _NONE at -1 to _TRANSFER at 21, and a table that turns
 * a code into a texture name, either statically or from the value wrapped by the Enum base.
 */
public class EIconUse extends Enum {

    EIconUse(int nValue) {
        super(nValue);
    }

    public static int _NONE = -1;
    public static int _DEFAULT = 0;
    public static int _GET = 1;
    public static int _OPEN = 2;
    public static int _CLOSE = 3;
    public static int _UNLOCK = 4;
    public static int _LOCK = 5;
    public static int _CARRY_OBJECT = 6;
    public static int _HEAL = 7;
    public static int _HORSE_PAT = 8;
    public static int _HORSE_MOUNT = 9;
    public static int _HORSE_UNMOUNT = 10;
    public static int _HORSE_SADDLE = 11;
    public static int _HORSE_UNTIE = 12;
    public static int _ENTER_LADDER = 13;
    public static int _ENTER_LIFT = 14;
    public static int _GET_IN = 15;
    public static int _REMOVE_BODY = 16;
    public static int _PLANT_BOMB = 17;
    public static int _HARE = 18;
    public static int _CANTUSE = 19;
    public static int _PASSOUT = 20;
    public static int _TRANSFER = 21;

    /**
     * Indexed by icon code, with 22 entries for codes 0 to 21; most share Icon_Use, while 19, 20
     * and 21 get Icon_CantUse, Icon_Passout and Icon_Transfer.
     */
    static final String[] sm_aTextureName = new String[]
        {
        "Icon_Use", "Icon_Use", "Icon_Use", "Icon_Use", "Icon_Use", "Icon_Use", "Icon_Use", "Icon_Use", "Icon_Use", "Icon_Saddle", "Icon_Use", "Icon_Use", "Icon_Use", "Icon_Use", "Icon_Use", "Icon_Use", "Icon_Use", "Icon_Use", "Icon_Use", "Icon_CantUse", "Icon_Passout", "Icon_Transfer"};

    static int GetTexturesCnt() {
        return sm_aTextureName.length;
    }

    /**
     * Bounds-checks before indexing, so _NONE (-1) or 22 returns null instead of throwing.
     */
    static String GetTextureName(int nIcon) {
        if (nIcon >= 0 && nIcon < sm_aTextureName.length) {
            return sm_aTextureName[nIcon];
        }
        return null;
    }

    /**
     * Looks up the name for the value this instance holds.
     */
    String GetTextureName() {
        int nIcon = GetValue();
        return GetTextureName(nIcon);
    }
}
