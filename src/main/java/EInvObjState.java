/**
 * Codes for where an inventory object sits, from undefined (-1) to left hand (5); no constant uses
 * 2.
 */
public class EInvObjState {

    static final int _UNDEFINED = -1;
    static final int _ONGROUND = 0;
    static final int _INVENTORY = 1;
    static final int _MENU = 3;
    static final int _IN_R_HAND = 4;
    static final int _IN_L_HAND = 5;
}
