/**
 * Control ids from 140 to 157 for a net game creation menu, plus two reciprocal scale factors.
 */
public class ELawmanNetCreatMenuUI extends EUI {

    /**
     * These are 1/256 and 1/1024, so multiplying a count out of 256 or 1024 by them gives a
     * fraction from 0 to 1.
     */
    static final float P256 = 1.0F / 256.0F;
    static final float P1024 = 1.0F / 1024.0F;
    static final int ID_LIST_AVAILABLE = 140;
    static final int ID_LIST_MAP = 141;
    static final int ID_LABEL_AVAILABLE = 142;
    static final int ID_LABEL_MAP = 143;
    static final int ID_BTN_BACK = 150;
    static final int ID_BTN_SERVERSETTINGS = 151;
    static final int ID_BTN_MAPSETTINGS = 152;
    static final int ID_BTN_ADDMAP = 153;
    static final int ID_BTN_REMOWEMAP = 155;
    static final int ID_BTN_STARTGAME = 154;
    static final int ID_BTN_MOVEMAPUP = 156;
    static final int ID_BTN_MOVEMAPDOWN = 157;
}
