//*******************************************************************
// ECamera
//*******************************************************************
public class ECamera {

    /**
     * Fields are not final, so these values can be reassigned at run time.
     */
    static int _NO_CAMERA = -1;
    static int _FPP = 0;    // First Person Point
    static int _TPP = 1;    // Third Person Point
    static int _TPP_DEAD = 2;
    static int _FPP_VIEW = 3;

}
