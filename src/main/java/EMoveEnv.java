/**
 * Movement environment codes: 0 is air, 1 is ground and 2 is water.
 */
public class EMoveEnv {

    static final int CHMOVE_AIR = 0;
    static final int CHMOVE_GROUND = 1;
    static final int CHMOVE_WATER = 2;
}
