/**
 * Base trigger action codes: negative values mean unknown or no action, 0 is the default, and 1 to
 * 3 are carried-object actions.
 */
public class ETriggerActionBase extends Enum {
    ETriggerActionBase(final int v) {
        super(v);
    }
    
    public static final int _UNKNOWN = -2;
    public static final int _NONE = -1;
    public static final int _DEFAULT = 0;
    public static final int _CARRY_OBJECT = 1;
    public static final int _THROW_CARRIED_OBJECT = 2;
    public static final int _PUTAWAY_CARRIED_OBJECT = 3;
}
