/**
 * Three environment-map quality levels, from fully dynamic (0) to static (2).
 */
public class EEnvMapQuality {

    static final int _EQ_FULL_DYNAMIC = 0;
    static final int _EQ_RARE_DYNAMIC = 1;
    static final int _EQ_STATIC = 2;

}
