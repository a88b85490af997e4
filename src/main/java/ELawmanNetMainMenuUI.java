/**
 * Button ids from 331 to 335 for the network main menu, with the same 1/256 and 1/1024 scale
 * factors.
 */
public class ELawmanNetMainMenuUI extends EUI {

    static final float P256 = 1.0F / 256.0F;
    static final float P1024 = 1.0F / 1024.0F;
    static final int ID_BTN_PROFIL = 331;
    static final int ID_BTN_CREATE_LAN = 332;
    static final int ID_BTN_JOIN = 333;
    static final int ID_BTN_BACK = 334;
    static final int ID_BTN_CREATE_NET = 335;
}
