/**
 * Fixed HUD inventory sizes: reciprocal powers of two, cell texture sizes, cell sizes that scale
 * with the screen, and slot grid dimensions assigned at class load.
 */
public class EHudInvParams {
    /**
     * Each value is exactly 1 over the number in its name, e.g. 0.0078125 = 1/128.
     */
    static final float _P128 = 0.0078125F;
    static final float _P256 = 0.00390625F;
    static final float _P512 = 0.001953125F;
    static final float _P1024 = 0.0009765625F;

    private static final int _CELL_TEX_WIDTH = 20;
    private static final int _CELL_TEX_HEIGHT = 20;
    private static final int _CELL_HEIGHT = 25;
    private static final int _CELL_WIDTH = 25;

    static int GetCellTexWidth() {
        return _CELL_TEX_WIDTH;
    }

    static int GetCellTexHeight() {
        return _CELL_TEX_HEIGHT;
    }

    /**
     * Scales the base of 25 by screen height over 600 and truncates, so a screen 720 high gives
     * 30, and one 700 high gives 29.17, cut to 29.
     */
    static int GetCellHeight() {
        return (int)(_CELL_HEIGHT * (GameObject.GetScreenHeight() / 600.0F));
    }

    /**
     * Same scaling against an 800 base, so a screen 1024 wide gives 25 × 1.28 = 32.
     */
    static int GetCellWidth() {
        return (int)(_CELL_WIDTH * (GameObject.GetScreenWidth() / 800.0F));
    }

    /**
     * Slot sizes in cells, assigned in the static block below; unlike the AI grid, these are not
     * final.
     */
    static int _CELLS_X_SLOT_RIFLE;
    static int _CELLS_Y_SLOT_RIFLE;
    static int _CELLS_X_SLOT_PRIMARY_RIGHT;
    static int _CELLS_Y_SLOT_PRIMARY_RIGHT;
    static int _CELLS_X_SLOT_PRIMARY_LEFT;
    static int _CELLS_Y_SLOT_PRIMARY_LEFT;
    static int _CELLS_X_SLOT_SECONDARY_RIGHT;
    static int _CELLS_Y_SLOT_SECONDARY_RIGHT;
    static int _CELLS_X_SLOT_SECONDARY_LEFT;
    static int _CELLS_Y_SLOT_SECONDARY_LEFT;
  
    static final int _CELLS_X_AI = 10;
    static final int _CELLS_Y_AI = 8;    

    static {
        _CELLS_X_SLOT_RIFLE = 10;
        _CELLS_Y_SLOT_RIFLE = 3;
        _CELLS_X_SLOT_PRIMARY_RIGHT = 4;
        _CELLS_Y_SLOT_PRIMARY_RIGHT = 2;
        _CELLS_X_SLOT_PRIMARY_LEFT = 4;
        _CELLS_Y_SLOT_PRIMARY_LEFT = 2;
        _CELLS_X_SLOT_SECONDARY_RIGHT = 4;
        _CELLS_Y_SLOT_SECONDARY_RIGHT = 2;
        _CELLS_X_SLOT_SECONDARY_LEFT = 4;
        _CELLS_Y_SLOT_SECONDARY_LEFT = 2;
    }
}
