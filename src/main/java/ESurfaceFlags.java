/**
 * Surface flag bits: each non-zero flag is a distinct power of two, so several flags can be
 * combined with OR in one int.
 */
public class ESurfaceFlags {
    static final int SRF_FLAG_NONE = 0;
    static final int SRF_FLAG_NO_BLOCK_RAY = 1;
    static final int SRF_FLAG_NO_BLOCK_MOVE = 2;
    static final int SRF_FLAG_SEE_THROUGH = 4;
    static final int SRF_FLAG_SHOOT_THROUGH = 8;
    static final int SRF_FLAG_SHADOW_BARRIER = 16;
    static final int SRF_FLAG_CLUTCHABLE = 32;
    /**
     * 65535 keeps the low 16 bits, which cover all six flags.
     */
    static final int SRF_FLAG_MASK = 65535;
}
