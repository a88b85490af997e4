/**
 * Surface material identifiers numbered 0 to 17, with a package-private constructor that passes an
 * int to the Enum base class.
 */
public class ESurfaceID extends Enum {
    /**
     * 0 is the default value of an unset int field, so an unassigned surface reads as SRF_UNKNOWN.
     */
    public static final int SRF_UNKNOWN = 0;
    public static final int SRF_FLEXIBLE = 1;
    public static final int SRF_FIRE = 2;
    public static final int SRF_WATER = 3;
    public static final int SRF_SNOW = 4;
    public static final int SRF_GRASS = 5;
    public static final int SRF_GROUND = 6;
    public static final int SRF_MUD = 7;
    public static final int SRF_GRAVEL = 8;
    public static final int SRF_FLESH = 9;
    public static final int SRF_RUBBER = 10;
    public static final int SRF_WOOD = 11;
    public static final int SRF_PLASTIC = 12;
    public static final int SRF_PLEXIGLASS = 13;
    public static final int SRF_GLASS = 14;
    public static final int SRF_ICE = 15;
    public static final int SRF_METAL = 16;
    public static final int SRF_STONE = 17;
    /**
     * SRF_COUNT is one past the last ID (18 for 0 to 17), so it can size a per-surface array or
     * bound a loop exclusively.
     */
    public static final int SRF_COUNT = 18;
    
    ESurfaceID(final int i) {
        super(i);
    }
}
