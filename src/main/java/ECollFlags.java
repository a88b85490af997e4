public class ECollFlags {
    // Type of used collision system for calculating (primary flag)
    static final int OBJCOL_TYPE_ELLIPSOID   = 0;  // ellipsoid calculating for object
    static final int OBJCOL_TYPE_PERFACE     = 1;  // per-face calculating
    static final int FREE_1                  = 2;
    // Action after collision detection (primary flag)
    static final int OBJCOL_ACTION_STOP            = 0;
    static final int OBJCOL_ACTION_SLIDE      = 16;  // colliding can reduce/change an object's velocity vector automatically (if possible)
    static final int OBJCOL_ACTION_BOUNCE     = 32;  // colliding always reflects an object's velocity vector 
    static final int OBJCOL_ACTION_GRAVITYSTEP = 48;  // walks with bumps
    // Flags of appending in collision
    static final int OBJCOL_FLAG_NOTERRAIN            = 4096;        // ignore to collide an object with terrain
    static final int OBJCOL_FLAG_NOOBJECTS            = 8192;        // ignore to collide an object with other objects
    static final int OBJCOL_FLAG_NOTREES              = 16384;       // ignore to collide an object with trees
    static final int OBJCOL_FLAG_ALIGNTOGROUND        = 32768;       // align an object to ground normal if it contact with ground and isWalking
    static final int OBJCOL_FLAG_SLOPEHANDLER         = 65536;
    static final int OBJCOL_FLAG_ONHITHANDLER         = 131072;
    static final int OBJCOL_FLAG_ELLNORMAL            = 262144;      // Calculate normal from ellipsoid
    static final int OBJCOL_FREE1                     = 524288;      // Free
    static final int OBJCOL_FLAG_SLIPDOWN             = 1048576;     // Touched faces on which we can slip down
    static final int OBJCOL_FLAG_INTERACTIONMAP_DEFINES_COLLISIONS = 2097152; // Tells script map specifies collision / non-collision
    static final int OBJCOL_FREE2                                  = 4194304; // free       
    static final int OBJCOL_FREE3                                  = 8388608; // free   
    static final int OBJCOL_FLAG_TESTTERRAINTYPE                   = 16777216; // tests for specific terrain type collision   
    static final int OBJCOL_FLAG_PORTALATTACH                      = 33554432;
    static final int OBJCOL_FREE4                                  = 67108864;
    static final int OBJCOL_FREE5                                  = 134217728;
    /**
     * The top four bits hold the ODE values; the casts are needed because these constants do not
     * fit in a positive int.
     */
    static final int OBJCOL_ODE_MASK                                  = 0xf0000000;                    
    static final int OBJCOL_ODE_HANDLER_WITHOUT_COLLISION                     = 0x10000000;
    static final int OBJCOL_ODE_LADDER     = 0x20000000;
    static final int OBJCOL_ODE_RAMP       = 0x40000000;
    /**
     * This value is the sign bit, so an int with it set is negative.
     */
    static final int OBJCOL_ODE_RESERVED   = 0x80000000;
}
