/**
 * Three integer codes, 0 to 2, with a constructor that wraps one of them in the Enum base.
 */
public class EFreeMsgType extends Enum {
    EFreeMsgType(int nValue) {
        super(nValue);
    }

    static int _HOST = 0;
    static int _BROADCAST = 1;
    static int _MULTICAST = 2;
}
