//********************************************************************
// Переспесфичная 32-х битная комбинация для хранения независящих друга от друга флагов
//********************************************************************
public class EFlags {
    /**
     * Zero means no flag; every other constant here is one distinct bit, so flags combine with |
     * and are tested with & within a single int.
     */
    static final int _NO_FLAGS = 0;
    //============================================
    // independends
    static final int _COLLISION = 1<<0;
    static final int _NO_ANIMATION_REFRESH = 1<<1;
    static final int _NO_ANIMATION = 1<<2;
    static final int _BLOCK_TRACE = 1<<3;
    static final int _STOPPED_BY_PATHFINDER = 1<<4;
    static final int _BLOCK_MOVE = 1<<5;
    /**
     * _FREE1, _FREE2 and _FREE3 take bits 6, 15 and 19 without any other meaning in this class.
     */
    static final int _FREE1 = 1<<6;
    //=== Portal ===
    static final int _PORTAL_OBJECT = 1<<7;
    static final int _CAST_SHADOWS = 1<<8;
    static final int _TERRAIN_OBJECT = 1<<9;
    static final int _OUTDOOR_PORTAL_OBJECT = 1<<10;
    static final int _PORTAL_INDEPENDENT = 1<<11;
    static final int _RECEIVE_SHADOWS = 1<<12;
    static final int _FXPARTICLE_COLLISION = 1<<13;
    static final int _DYNAMIC_CUBE_ENVMAP = 1<<14;
    static final int _FREE2 = 1<<15;
    static final int _LINKED_TO_PORTAL_OBJECT = 1<<17;
    static final int _FREE3 = 1<<19;
    static final int _NOT_STATIC = 1<<20;
    /**
     * Bit 16 is declared out of order, between bits 20 and 21; no constant in this class takes
     * bits 18, 23 or 31.
     */
    static final int USE_TERRAIN_LIGHTMAP_FOR_LIGHTING = 1<<16;
    static final int _PATHFINDER_VISIBLE = 1<<21;
    // closely related to rendering
    static final int _NO_CULL_BY_SIZE = 1<<22;
    static final int _ENV_MAP_OBJECT = 1<<24;
    static final int _AI_TARGET = 1<<25;
    static final int _IS_REFLECTED = 1<<26;
    static final int _NOT_STOPS_RAIN = 1<<27;
    /**
     * 1<<30 is the highest bit used; 1<<31 would be the sign bit of the int.
     */
    static final int _SIMULATED = 1<<28;
    //=== FXTraces ===
    static final int _FXTRACE_LINKED = 1<<29;
    //=== FXTraces ===
    static final int _GETS_FXTRACE = 1<<30;
}
