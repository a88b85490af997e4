/**
 * Names a being's speech events with ids 0 to 20 and maps each id to a text suffix through
 * GetPlayerPostfix, which returns null for any id outside that set.
 */
public class EBeingSpeeches { 

    /**
     * The case labels refer to constants declared further down; Java allows this because they are
     * compile-time constants. Some suffixes end in an underscore, such as "_Hit_" and "_OnDie_",
     * and others do not, so callers must not assume one shape. Negative ids, ids above 20 and
     * _COUNT itself all yield null.
     */
    public static final String GetPlayerPostfix( int iID )
    {
        switch( iID ) {
            case _CANT_SHOOT_ALLY:      return "_CantShoot_Ally";
            case _CANT_SHOOT_ANIMAL:    return "_CantShoot_Animal";
            case _CANT_SHOOT_DEADBODY:  return "_CantShoot_DeadBody";
            case _CANT_SHOOT_DUEL:      return "_CantShoot_Duel";
            case _CANT_SHOOT_HOSTAGE:   return "_CantShoot_Hostage";
            case _CARRY:                return "_Carry";
            case _FALL:                 return "_Fall";
            case _CLIMBING:             return "_Climbing_";
            case _FRIENDLY_FIRE:        return "_FriendyFire";
            case _HIT:                  return "_Hit_";
            case _JUMP:                 return "_Jump";
            case _JUMP_DOWN:            return "_JumpDown";
            case _LOCKED:               return "_Locked_";
            case _ON_DAMAGE:            return "_OnDamage_";
            case _ON_DIE:               return "_OnDie_";
            case _ON_FIRE_DAMAGE:       return "_OnFireDamage_";
            case _ON_SINKING_DAMAGE:    return "_OnSinkingDamage_";
            case _PUT_AWAY:             return "_PutAway";
            case _TAKE_BREATH:          return "_TakeBreath";
            case _THINKING:             return "_Thinking_";
            case _THROW:                return "_Throw";
        }

        return null;
    }
    
	public static final int _CANT_SHOOT_ALLY     = 0;
	public static final int _CANT_SHOOT_ANIMAL   = 1;
    public static final int _CANT_SHOOT_DEADBODY = 2;
    public static final int _CANT_SHOOT_DUEL     = 3;
    public static final int _CANT_SHOOT_HOSTAGE  = 4;
    public static final int _CARRY               = 5;
    public static final int _FALL                = 6;
    public static final int _CLIMBING            = 7;
    public static final int _FRIENDLY_FIRE       = 8;
    public static final int _HIT                 = 9;
    public static final int _JUMP                = 10;
	public static final int _JUMP_DOWN           = 11;
	public static final int _LOCKED              = 12;
	public static final int _ON_DAMAGE           = 13;
	public static final int _ON_DIE              = 14;
	public static final int _ON_FIRE_DAMAGE      = 15;
	public static final int _ON_SINKING_DAMAGE   = 16;
	public static final int _PUT_AWAY            = 17;
	public static final int _TAKE_BREATH         = 18;
	public static final int _THINKING            = 19;
	public static final int _THROW               = 20;

	/**
	 * One past the highest id, 20. It equals the number of ids because they run from 0 without
	 * gaps. Adding an id means giving it the next value, adding its case in GetPlayerPostfix and
	 * raising this count.
	 */
	public static final int _COUNT               = 21;
}
