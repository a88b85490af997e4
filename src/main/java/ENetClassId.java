/**
 * Net player class ids 0 to 4, derived from a class name and turned back into a class icon
 * texture.
 */
public class ENetClassId {

    public static final int _NONE = 0;
    public static final int _SNIPER = 1;
    public static final int _RIFLEMAN = 2;
    public static final int _GUNSLINGER = 3;
    public static final int _MINER = 4;

    /**
     * Checks suffixes in order and case-sensitively, so "HeavyRifleman" gives 2, while null or no
     * match gives _NONE.
     */
    static int GetIdFromClassName(String sClassName) {
        if (sClassName != null) {
            if (sClassName.endsWith("Sniper") == true) {
                return _SNIPER;
            }
            if (sClassName.endsWith("Rifleman") == true) {
                return _RIFLEMAN;
            }
            if (sClassName.endsWith("Gunslinger") == true) {
                return _GUNSLINGER;
            }
            if (sClassName.endsWith("Miner") == true) {
                return _MINER;
            }
        }
        return _NONE;
    }

    static UITexture GetUITextureFromId(int nId) {
        String sIcon = null;
        switch (nId) {
            case _SNIPER:
                sIcon = "Sniper";
                break;
            case _RIFLEMAN:
                sIcon = "Rifleman";
                break;
            case _GUNSLINGER:
                sIcon = "Gunslinger";
                break;
            case _MINER:
                sIcon = "Miner";
                break;
            // _NONE and any other id return null without touching the texture manager.
            default:
                return null;
        }

        // Builds the texture name with a "Class_" prefix, e.g. "Class_Miner" for 4.
        return Module.ms_TextureManager.GetTexture("Class_" + sIcon);
    }
}
