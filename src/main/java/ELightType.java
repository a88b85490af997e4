/**
 * Light kind codes: directional is 3, omni is 4 and spot-mapped spot is 5.
 */
public class ELightType {
    static final int LIGHT_DIRECTIONAL = 3;
    static final int LIGHT_OMNI = 4;
    static final int LIGHT_SPOT_SPOTMAP = 5;
}
