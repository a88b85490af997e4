/**
 * Bit flags for face mimic processing; _PROCESS_ALL (15) is the OR of bits 1, 2, 4 and 8.
 */
public class EFaceMimicMode {

    static final int _NONE = 0;
    static final int _PROCESS_BLINKS = 1;

    static final int _PROCESS_EYES_MOVES = 2;

    static final int _PROCESS_HEAD_MOVES = 4;

    static final int _PROCESS_FACE_TICKS = 8;

    static final int _PROCESS_ALL = 15;

}
