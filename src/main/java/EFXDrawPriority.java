/**
 * Effect draw-priority levels from _DRAW_FIRST (0) to _DRAW_LAST (15); values between the named
 * levels have no name.
 */
public class EFXDrawPriority {

    static final int _DRAW_FIRST = 0;

    static final int _DRAW_TRACES = 1;

    static final int _DRAW_DECALS = 2;

    static final int _DRAW_SEQUENCES = 5;

    static final int _DRAW_NORMAL = 8;

    static final int _DRAW_LENS_FLARE = 13;

    static final int _DRAW_BLINDER = 14;

    static final int _DRAW_LAST = 15;

}
