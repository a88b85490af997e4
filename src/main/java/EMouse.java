/**
 * Mouse axis indices 0 to 5 and button codes 0xf000 to 0xf002, which equal EKey's mouse button
 * codes.
 */
class EMouse {

    static final int _AXIS_X = 0;
    static final int _AXIS_Y = 1;
    static final int _AXIS_Z = 2;
    static final int _AXIS_RX = 3;
    static final int _AXIS_RY = 4;
    static final int _AXIS_RZ = 5;
    static final int _BUTTON_1 = 0xf000;
    static final int _BUTTON_2 = 0xf001;
    static final int _BUTTON_3 = 0xf002;
}
