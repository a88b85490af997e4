/**
 * Integer codes 1 to 6 naming the shape an object is traced as.
 */
public class ECollTraceFlags {
    // Type of traced object
    static final int _COARSE_BOX = 1;
    static final int _COARSE_ELIPSOID = 2;
    static final int _ELEMENT_BOX = 3;
    static final int _ELEMENT_ELIPSOID = 4;
    static final int _HULL = 5;
    static final int _EXTENTS = 6;
}
