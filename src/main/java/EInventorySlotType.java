/**
 * Byte codes for player and AI inventory slots, plus the lists of slots each player hand may hold.
 */
public class EInventorySlotType {

    static final byte _SLOT_RIFLE = 0;
    static final byte _SLOT_PISTOL_RIGHT = 1;
    static final byte _SLOT_PISTOL_LEFT = 2;
    static final byte _SLOT_WHIP = 3;
    static final byte _SLOT_DYNAMITE = 4;
    static final byte _SLOT_BOW = 5;
    static final byte _SLOT_AMMO = 6;
    /**
     * Bible and whip share code 3, so they map to the same slot.
     */
    static final byte _SLOT_BIBLE = _SLOT_WHIP;
    static final byte _SLOT_HANDS = 7;
    static final byte _SLOT_HAND_RIGHT = 11;
    static final byte _SLOT_HAND_LEFT = 12;
    static final int _NUM_OF_PLAYERs_SLOTS = 14;
    /**
     * The literal entries 0, 1, 7 and 5 are rifle, right pistol, hands and bow.
     */
    static final byte[] aPlayerRightHandSlots =
            new byte[]{
                0, 1, EInventorySlotType._SLOT_WHIP, EInventorySlotType._SLOT_DYNAMITE, 7, EInventorySlotType._SLOT_HAND_RIGHT, 5};
    /**
     * 2 is the left pistol, and bow (5) is listed for both hands.
     */
    static final byte[] aPlayerLeftHandSlots =
            new byte[]{
                2, 5, EInventorySlotType._SLOT_HAND_LEFT};
    static final byte _SLOT_AI = 10;
    static final int _NUM_OF_AI_SLOTS = 1;
}
