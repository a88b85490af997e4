/**
 * Texture filtering codes: 1 and 2 for unfiltered and plain bilinear, 128 to 131 for the mipmapped
 * modes.
 */
public class EFilteringModes {

    static final int NO_FILTERING = 1;
    static final int BILINEAR_NO_MIPMAPS = 2;
    static final int BILINEAR = 128;
    static final int TRILINEAR = 129;
    static final int ANISOTROPIC = 130;
    static final int ANISOTROPIC_TRILINEAR = 131;
    
}
