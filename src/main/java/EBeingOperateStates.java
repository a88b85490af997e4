/**
 * Encodes a being's operate states as small ints and classifies them with static predicates. Base
 * states sit in 0..98. Most actions take a family of three consecutive values, BEG, LOOP and END,
 * and each plain name is a second name for its LOOP value. Bit 0x80 (_MASK_ALT) marks an alternate
 * variant of the same base state. Every predicate except IsAlt clears that bit first, so an
 * alternate classifies exactly like its base, and then tests an equality, an inclusive numeric
 * range or a switch of exact values. _STATES lists most concrete values, base ones first and
 * alternates after.
 */
public final class EBeingOperateStates { 

	/**
	 * Sentinel outside the 0..0xFF span used by the other states. Because -1 has every bit set,
	 * IsAlt(_UNDEF) returns true. Masking leaves -129, which no other predicate matches, so they
	 * all return false for it.
	 */
	public static final int  _UNDEF                = -1;
	/**
	 * Both IsEmpty and IsMove accept this value.
	 */
	public static final int  _EMPTY                = 0;
	public static final int  _MOVE                 = 1;
	/**
	 * Although it lies numerically after _MOVE, only IsEmptyFast matches this value; IsEmpty and
	 * IsMove both reject it.
	 */
	public static final int  _EMPTY_FAST           = 2;
	public static final int  _START                = 3;
	public static final int  _SHOW_BEG             = 4;
	public static final int  _SHOW_END             = 5;
	public static final int  _HIDE_BEG             = 6;
	public static final int  _HIDE_END             = 7;
	/**
	 * The four READY_FOR_ values are single states with no BEG/LOOP/END triple. IsLoad counts the
	 * reload and unload ones, and IsAttack counts the two shot ones. None of them appears in
	 * _STATES.
	 */
	public static final int  _READY_FOR_RELOAD     = 10;
	public static final int  _READY_FOR_UNLOAD     = 11;
	public static final int  _READY_FOR_SHOT       = 12;
	public static final int  _READY_FOR_AUTO_SHOT  = 13;
	/**
	 * Each action from here on takes three consecutive values, and the plain name aliases LOOP, so
	 * _RELOAD == _RELOAD_LOOP == 21. The range predicates rely on BEG, LOOP and END staying
	 * consecutive.
	 */
	public static final int  _RELOAD_BEG           = 20;
	public static final int  _RELOAD_LOOP          = 21;
	public static final int  _RELOAD               = 21;
	public static final int  _RELOAD_END           = 22;
	public static final int  _UNLOAD_BEG           = 25;
	public static final int  _UNLOAD_LOOP          = 26;
	public static final int  _UNLOAD               = 26;
	public static final int  _UNLOAD_END           = 27;
	/**
	 * Shot variants 0, 1 and 2 fill 30..38 without gaps, so IsShot tests one span from _SHOT0_BEG
	 * to _SHOT2_END. The no-ammo, drag, quote, throw and hit families repeat this layout starting
	 * at 40, 50, 60, 70 and 80.
	 */
	public static final int  _SHOT0_BEG            = 30;
	public static final int  _SHOT0_LOOP           = 31;
	public static final int  _SHOT0                = 31;
	public static final int  _SHOT0_END            = 32;
	public static final int  _SHOT1_BEG            = 33;
	public static final int  _SHOT1_LOOP           = 34;
	public static final int  _SHOT1                = 34;
	public static final int  _SHOT1_END            = 35;
	public static final int  _SHOT2_BEG            = 36;
	public static final int  _SHOT2_LOOP           = 37;
	public static final int  _SHOT2                = 37;
	public static final int  _SHOT2_END            = 38;
	public static final int  _NOAMMO_SHOT0_BEG     = 40;
	public static final int  _NOAMMO_SHOT0_LOOP    = 41;
	public static final int  _NOAMMO_SHOT0         = 41;
	public static final int  _NOAMMO_SHOT0_END     = 42;
	public static final int  _NOAMMO_SHOT1_BEG     = 43;
	public static final int  _NOAMMO_SHOT1_LOOP    = 44;
	public static final int  _NOAMMO_SHOT1         = 44;
	public static final int  _NOAMMO_SHOT1_END     = 45;
	public static final int  _NOAMMO_SHOT2_BEG     = 46;
	public static final int  _NOAMMO_SHOT2_LOOP    = 47;
	public static final int  _NOAMMO_SHOT2         = 47;
	public static final int  _NOAMMO_SHOT2_END     = 48;
	public static final int  _DRAG0_BEG            = 50;
	public static final int  _DRAG0_LOOP           = 51;
	public static final int  _DRAG0                = 51;
	public static final int  _DRAG0_END            = 52;
	public static final int  _DRAG1_BEG            = 53;
	public static final int  _DRAG1_LOOP           = 54;
	public static final int  _DRAG1                = 54;
	public static final int  _DRAG1_END            = 55;
	public static final int  _DRAG2_BEG            = 56;
	public static final int  _DRAG2_LOOP           = 57;
	public static final int  _DRAG2                = 57;
	public static final int  _DRAG2_END            = 58;
	public static final int  _QUOTE0_BEG           = 60;
	public static final int  _QUOTE0_LOOP          = 61;
	public static final int  _QUOTE0               = 61;
	public static final int  _QUOTE0_END           = 62;
	public static final int  _QUOTE1_BEG           = 63;
	public static final int  _QUOTE1_LOOP          = 64;
	public static final int  _QUOTE1               = 64;
	public static final int  _QUOTE1_END           = 65;
	public static final int  _QUOTE2_BEG           = 66;
	public static final int  _QUOTE2_LOOP          = 67;
	public static final int  _QUOTE2               = 67;
	public static final int  _QUOTE2_END           = 68;
	public static final int  _THROW0_BEG           = 70;
	public static final int  _THROW0_LOOP          = 71;
	public static final int  _THROW0               = 71;
	public static final int  _THROW0_END           = 72;
	public static final int  _THROW1_BEG           = 73;
	public static final int  _THROW1_LOOP          = 74;
	public static final int  _THROW1               = 74;
	public static final int  _THROW1_END           = 75;
	public static final int  _THROW2_BEG           = 76;
	public static final int  _THROW2_LOOP          = 77;
	public static final int  _THROW2               = 77;
	public static final int  _THROW2_END           = 78;
	/**
	 * _HIT2_END (88) closes the span that IsAttack tests from _SHOT0_BEG. Any new state numbered
	 * inside 30..88 would therefore be reported as an attack.
	 */
	public static final int  _HIT0_BEG             = 80;
	public static final int  _HIT0_LOOP            = 81;
	public static final int  _HIT0                 = 81;
	public static final int  _HIT0_END             = 82;
	public static final int  _HIT1_BEG             = 83;
	public static final int  _HIT1_LOOP            = 84;
	public static final int  _HIT1                 = 84;
	public static final int  _HIT1_END             = 85;
	public static final int  _HIT2_BEG             = 86;
	public static final int  _HIT2_LOOP            = 87;
	public static final int  _HIT2                 = 87;
	public static final int  _HIT2_END             = 88;
	/**
	 * No-shot, damaged and wall take three values each in 90..98. They lie above _HIT2_END, so
	 * IsAttack excludes them.
	 */
	public static final int  _NO_SHOT_BEG          = 90;
	public static final int  _NO_SHOT_LOOP         = 91;
	public static final int  _NO_SHOT              = 91;
	public static final int  _NO_SHOT_END          = 92;
	public static final int  _DAMAGED_BEG          = 93;
	public static final int  _DAMAGED_LOOP         = 94;
	public static final int  _DAMAGED              = 94;
	public static final int  _DAMAGED_END          = 95;
	public static final int  _WALL_BEG             = 96;
	public static final int  _WALL_LOOP            = 97;
	public static final int  _WALL                 = 97;
	public static final int  _WALL_END             = 98;

	/**
	 * Bit 7. Every base value is at most 98 (0x62), below 0x80, so setting the bit never lands on
	 * a base value and clearing it recovers the base exactly. Example: _ALT_SHOT0_BEG = 0x80 |
	 * 0x1e = 158, and 158 & ~0x80 = 30 = _SHOT0_BEG.
	 */
	public static final int  _MASK_ALT             = 0x80;
	/**
	 * Each _ALT_ constant is _MASK_ALT OR the hex form of the same-named base value; for example
	 * 0x03 = _START and 0x14 = 20 = _RELOAD_BEG. Changing a base value means changing its hex twin
	 * here as well. No alternate is defined for _EMPTY or _EMPTY_FAST.
	 */
	public static final int  _ALT_MOVE                = _MASK_ALT | 0x01;
	public static final int  _ALT_START               = _MASK_ALT | 0x03;
	public static final int  _ALT_SHOW_BEG            = _MASK_ALT | 0x04;
	public static final int  _ALT_SHOW_END            = _MASK_ALT | 0x05;
	public static final int  _ALT_HIDE_BEG            = _MASK_ALT | 0x06;
	public static final int  _ALT_HIDE_END            = _MASK_ALT | 0x07;
	public static final int  _ALT_READY_FOR_RELOAD    = _MASK_ALT | 0x0a;
	public static final int  _ALT_READY_FOR_UNLOAD    = _MASK_ALT | 0x0b;
	public static final int  _ALT_READY_FOR_SHOT      = _MASK_ALT | 0x0c;
	public static final int  _ALT_READY_FOR_AUTO_SHOT = _MASK_ALT | 0x0d;
	public static final int  _ALT_RELOAD_BEG          = _MASK_ALT | 0x14;
	public static final int  _ALT_RELOAD_LOOP         = _MASK_ALT | 0x15;
	/**
	 * As in the base block, the plain alternate name equals its LOOP value: 0x80 | 0x15 = 149.
	 */
	public static final int  _ALT_RELOAD              = _MASK_ALT | 0x15;
	public static final int  _ALT_RELOAD_END          = _MASK_ALT | 0x16;
	public static final int  _ALT_UNLOAD_BEG          = _MASK_ALT | 0x19;
	public static final int  _ALT_UNLOAD_LOOP         = _MASK_ALT | 0x1a;
	public static final int  _ALT_UNLOAD              = _MASK_ALT | 0x1a;
	public static final int  _ALT_UNLOAD_END          = _MASK_ALT | 0x1b;
	public static final int  _ALT_SHOT0_BEG           = _MASK_ALT | 0x1e;
	public static final int  _ALT_SHOT0_LOOP          = _MASK_ALT | 0x1f;
	public static final int  _ALT_SHOT0               = _MASK_ALT | 0x1f;
	public static final int  _ALT_SHOT0_END           = _MASK_ALT | 0x20;
	public static final int  _ALT_SHOT1_BEG           = _MASK_ALT | 0x21;
	public static final int  _ALT_SHOT1_LOOP          = _MASK_ALT | 0x22;
	public static final int  _ALT_SHOT1               = _MASK_ALT | 0x22;
	public static final int  _ALT_SHOT1_END           = _MASK_ALT | 0x23;
	public static final int  _ALT_SHOT2_BEG           = _MASK_ALT | 0x24;
	public static final int  _ALT_SHOT2_LOOP          = _MASK_ALT | 0x25;
	public static final int  _ALT_SHOT2               = _MASK_ALT | 0x25;
	public static final int  _ALT_SHOT2_END           = _MASK_ALT | 0x26;
	public static final int  _ALT_NOAMMO_SHOT0_BEG    = _MASK_ALT | 0x28;
	public static final int  _ALT_NOAMMO_SHOT0_LOOP   = _MASK_ALT | 0x29;
	public static final int  _ALT_NOAMMO_SHOT0        = _MASK_ALT | 0x29;
	public static final int  _ALT_NOAMMO_SHOT0_END    = _MASK_ALT | 0x2a;
	public static final int  _ALT_NOAMMO_SHOT1_BEG    = _MASK_ALT | 0x2b;
	public static final int  _ALT_NOAMMO_SHOT1_LOOP   = _MASK_ALT | 0x2c;
	public static final int  _ALT_NOAMMO_SHOT1        = _MASK_ALT | 0x2c;
	public static final int  _ALT_NOAMMO_SHOT1_END    = _MASK_ALT | 0x2d;
	public static final int  _ALT_NOAMMO_SHOT2_BEG    = _MASK_ALT | 0x2e;
	public static final int  _ALT_NOAMMO_SHOT2_LOOP   = _MASK_ALT | 0x2f;
	public static final int  _ALT_NOAMMO_SHOT2        = _MASK_ALT | 0x2f;
	public static final int  _ALT_NOAMMO_SHOT2_END    = _MASK_ALT | 0x30;
	public static final int  _ALT_DRAG0_BEG           = _MASK_ALT | 0x32;
	public static final int  _ALT_DRAG0_LOOP          = _MASK_ALT | 0x33;
	public static final int  _ALT_DRAG0               = _MASK_ALT | 0x33;
	public static final int  _ALT_DRAG0_END           = _MASK_ALT | 0x34;
	public static final int  _ALT_DRAG1_BEG           = _MASK_ALT | 0x35;
	public static final int  _ALT_DRAG1_LOOP          = _MASK_ALT | 0x36;
	public static final int  _ALT_DRAG1               = _MASK_ALT | 0x36;
	public static final int  _ALT_DRAG1_END           = _MASK_ALT | 0x37;
	public static final int  _ALT_DRAG2_BEG           = _MASK_ALT | 0x38;
	public static final int  _ALT_DRAG2_LOOP          = _MASK_ALT | 0x39;
	public static final int  _ALT_DRAG2               = _MASK_ALT | 0x39;
	public static final int  _ALT_DRAG2_END           = _MASK_ALT | 0x3a;
	public static final int  _ALT_QUOTE0_BEG          = _MASK_ALT | 0x3c;
	public static final int  _ALT_QUOTE0_LOOP         = _MASK_ALT | 0x3d;
	public static final int  _ALT_QUOTE0              = _MASK_ALT | 0x3d;
	public static final int  _ALT_QUOTE0_END          = _MASK_ALT | 0x3e;
	public static final int  _ALT_QUOTE1_BEG          = _MASK_ALT | 0x3f;
	public static final int  _ALT_QUOTE1_LOOP         = _MASK_ALT | 0x40;
	public static final int  _ALT_QUOTE1              = _MASK_ALT | 0x40;
	public static final int  _ALT_QUOTE1_END          = _MASK_ALT | 0x41;
	public static final int  _ALT_QUOTE2_BEG          = _MASK_ALT | 0x42;
	public static final int  _ALT_QUOTE2_LOOP         = _MASK_ALT | 0x43;
	public static final int  _ALT_QUOTE2              = _MASK_ALT | 0x43;
	public static final int  _ALT_QUOTE2_END          = _MASK_ALT | 0x44;
	public static final int  _ALT_THROW0_BEG          = _MASK_ALT | 0x46;
	public static final int  _ALT_THROW0_LOOP         = _MASK_ALT | 0x47;
	public static final int  _ALT_THROW0              = _MASK_ALT | 0x47;
	public static final int  _ALT_THROW0_END          = _MASK_ALT | 0x48;
	public static final int  _ALT_THROW1_BEG          = _MASK_ALT | 0x49;
	public static final int  _ALT_THROW1_LOOP         = _MASK_ALT | 0x4a;
	public static final int  _ALT_THROW1              = _MASK_ALT | 0x4a;
	public static final int  _ALT_THROW1_END          = _MASK_ALT | 0x4b;
	public static final int  _ALT_THROW2_BEG          = _MASK_ALT | 0x4c;
	public static final int  _ALT_THROW2_LOOP         = _MASK_ALT | 0x4d;
	public static final int  _ALT_THROW2              = _MASK_ALT | 0x4d;
	public static final int  _ALT_THROW2_END          = _MASK_ALT | 0x4e;
	public static final int  _ALT_HIT0_BEG            = _MASK_ALT | 0x50;
	public static final int  _ALT_HIT0_LOOP           = _MASK_ALT | 0x51;
	public static final int  _ALT_HIT0                = _MASK_ALT | 0x51;
	public static final int  _ALT_HIT0_END            = _MASK_ALT | 0x52;
	public static final int  _ALT_HIT1_BEG            = _MASK_ALT | 0x53;
	public static final int  _ALT_HIT1_LOOP           = _MASK_ALT | 0x54;
	public static final int  _ALT_HIT1                = _MASK_ALT | 0x54;
	public static final int  _ALT_HIT1_END            = _MASK_ALT | 0x55;
	public static final int  _ALT_HIT2_BEG            = _MASK_ALT | 0x56;
	public static final int  _ALT_HIT2_LOOP           = _MASK_ALT | 0x57;
	public static final int  _ALT_HIT2                = _MASK_ALT | 0x57;
	public static final int  _ALT_HIT2_END            = _MASK_ALT | 0x58;
	public static final int  _ALT_NO_SHOT_BEG         = _MASK_ALT | 0x5a;
	public static final int  _ALT_NO_SHOT_LOOP        = _MASK_ALT | 0x5b;
	public static final int  _ALT_NO_SHOT             = _MASK_ALT | 0x5b;
	public static final int  _ALT_NO_SHOT_END         = _MASK_ALT | 0x5c;
	public static final int  _ALT_DAMAGED_BEG         = _MASK_ALT | 0x5d;
	public static final int  _ALT_DAMAGED_LOOP        = _MASK_ALT | 0x5e;
	public static final int  _ALT_DAMAGED             = _MASK_ALT | 0x5e;
	public static final int  _ALT_DAMAGED_END         = _MASK_ALT | 0x5f;
	public static final int  _ALT_WALL_BEG            = _MASK_ALT | 0x60;
	public static final int  _ALT_WALL_LOOP           = _MASK_ALT | 0x61;
	public static final int  _ALT_WALL                = _MASK_ALT | 0x61;
	public static final int  _ALT_WALL_END            = _MASK_ALT | 0x62;

	/**
	 * The 8-bit ceiling. The largest defined state, _ALT_WALL_END = 0x80 | 0x62 = 226, stays below
	 * it.
	 */
	public static final int  _MAX                  = 0xFF;

	/**
	 * The alternate bit is cleared before the comparison, so both 0 and 0x80 return true.
	 */
	public static final boolean IsEmpty( int iState )
	{
		iState &= ~_MASK_ALT;

		if( iState == _EMPTY ) {			
			return true;
		}

		return false;
	}

	/**
	 * Returns true only for 2 or 0x82, both of which mask to _EMPTY_FAST.
	 */
	public static final boolean IsEmptyFast( int iState )
	{
		iState &= ~_MASK_ALT;

		if( iState == _EMPTY_FAST ) {			
			return true;
		}

		return false;
	}

	/**
	 * Groups _EMPTY with _MOVE but leaves out _EMPTY_FAST. Example: _ALT_MOVE (129) masks to 1 and
	 * returns true.
	 */
	public static final boolean IsMove( int iState )
	{
		iState &= ~_MASK_ALT;

		if( ( iState == _EMPTY ) 
			|| ( iState == _MOVE ) ) {
			return true;
		}

		return false;
	}

	/**
	 * The only predicate that keeps the alternate bit instead of clearing it. It returns true for
	 * any value with bit 7 set, including -1, and false for every base value 0..98.
	 */
	public static final boolean IsAlt( int iState )
	{
		iState &= _MASK_ALT;

		if( iState != 0 ) {			
			return true;
		}

		return false;
	}

	/**
	 * Inclusive range 96..98, covering WALL_BEG, WALL_LOOP and WALL_END once the alternate bit is
	 * removed.
	 */
	public static final boolean IsWall( int iState )
	{
		iState &= ~_MASK_ALT;

		if( ( iState >= _WALL_BEG ) 
			&& ( iState <= _WALL_END ) ) {			
			return true;
		}

		return false;
	}

	/**
	 * Only two values, 4 and 5, are accepted; the show pair has no loop value between BEG and END.
	 */
	public static final boolean IsShow( int iState )
	{
		iState &= ~_MASK_ALT;

		if( ( iState >= _SHOW_BEG ) 
			&& ( iState <= _SHOW_END ) ) {
			return true;
		}

		return false;
	}

	/**
	 * Like IsShow, covers just the pair 6..7 with no loop value.
	 */
	public static final boolean IsHide( int iState )
	{
		iState &= ~_MASK_ALT;

		if( ( iState >= _HIDE_BEG ) 
			&& ( iState <= _HIDE_END ) ) {
			return true;
		}

		return false;
	}

	/**
	 * Inclusive range 90..92, the no-shot triple.
	 */
	public static final boolean IsNoShot( int iState )
	{
		iState &= ~_MASK_ALT;

		if( ( iState >= _NO_SHOT_BEG ) 
			&& ( iState <= _NO_SHOT_END ) ) {
			return true;
		}

		return false;
	}
	
	/**
	 * Inclusive range 93..95, directly after the no-shot triple.
	 */
	public static final boolean IsDamaged( int iState )
	{
		iState &= ~_MASK_ALT;

		if( ( iState >= _DAMAGED_BEG ) 
			&& ( iState <= _DAMAGED_END ) ) {
			return true;
		}

		return false;
	}

	/**
	 * Lists exact values because the READY_FOR_ pair (10, 11) and the reload and unload triples
	 * (20..22, 25..27) are not contiguous. _RELOAD and _UNLOAD need no case of their own, since
	 * they equal the LOOP values and Java rejects a duplicate case label.
	 */
	public static final boolean IsLoad( int iState )
	{
		iState &= ~_MASK_ALT;

		switch( iState ) {
			case _READY_FOR_RELOAD:
			case _READY_FOR_UNLOAD:
			case _RELOAD_BEG:
			case _RELOAD_LOOP:
			case _RELOAD_END:
			case _UNLOAD_BEG:
			case _UNLOAD_LOOP:
			case _UNLOAD_END: {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * The reload subset of IsLoad: _READY_FOR_RELOAD (10) plus 20..22.
	 */
	public static final boolean IsReload( int iState )
	{
		iState &= ~_MASK_ALT;

		switch( iState ) {
			case _READY_FOR_RELOAD:
			case _RELOAD_BEG:
			case _RELOAD_LOOP:
			case _RELOAD_END: {
				return true;
			}
		}

		return false;
	}

	/**
	 * The unload subset of IsLoad: _READY_FOR_UNLOAD (11) plus 25..27.
	 */
	public static final boolean IsUnload( int iState )
	{
		iState &= ~_MASK_ALT;

		switch( iState ) {
			case _READY_FOR_UNLOAD:
			case _UNLOAD_BEG:
			case _UNLOAD_LOOP:
			case _UNLOAD_END: {
				return true;
			}
		}

		return false;
	}

	/**
	 * A single span 30..88 covers the shot, no-ammo shot, drag, quote, throw and hit families, and
	 * the two READY_FOR shot states (12, 13) are added separately. Example: _ALT_THROW1 = 0xCA =
	 * 202 masks to 74, which is inside the span, so the result is true.
	 */
	public static final boolean IsAttack( int iState )
	{
		iState &= ~_MASK_ALT;

		if( ( ( iState >= _SHOT0_BEG ) && ( iState <= _HIT2_END ) )
			|| (  iState == _READY_FOR_SHOT )
			|| (  iState == _READY_FOR_AUTO_SHOT ) ) {
			return true;
		}

		return false;
	}
	
	/**
	 * Matches the exact BEG value of each of the six attack families. The READY_FOR_ states count
	 * in IsAttack yet match none of IsAttackBeg, IsAttackLoop or IsAttackEnd.
	 */
	public static final boolean IsAttackBeg( int iState )
	{
		iState &= ~_MASK_ALT;

		switch( iState ) {
			case _SHOT0_BEG: 
			case _SHOT1_BEG: 
			case _SHOT2_BEG: 

			case _NOAMMO_SHOT0_BEG: 
			case _NOAMMO_SHOT1_BEG: 
			case _NOAMMO_SHOT2_BEG: 

			case _DRAG0_BEG: 
			case _DRAG1_BEG: 
			case _DRAG2_BEG: 

			case _QUOTE0_BEG: 
			case _QUOTE1_BEG: 
			case _QUOTE2_BEG: 

			case _THROW0_BEG: 
			case _THROW1_BEG: 
			case _THROW2_BEG: 

			case _HIT0_BEG: 
			case _HIT1_BEG: 
			case _HIT2_BEG: {
				return true;
			}
		}

		return false;
	}

	/**
	 * Same six families, matching LOOP values. Because each plain name such as _SHOT0 equals its
	 * LOOP value, a state stored under the plain name matches here.
	 */
	public static final boolean IsAttackLoop( int iState )
	{
		iState &= ~_MASK_ALT;

		switch( iState ) {
			case _SHOT0_LOOP: 
			case _SHOT1_LOOP: 
			case _SHOT2_LOOP: 

			case _NOAMMO_SHOT0_LOOP: 
			case _NOAMMO_SHOT1_LOOP: 
			case _NOAMMO_SHOT2_LOOP: 

			case _DRAG0_LOOP: 
			case _DRAG1_LOOP: 
			case _DRAG2_LOOP: 

			case _QUOTE0_LOOP: 
			case _QUOTE1_LOOP: 
			case _QUOTE2_LOOP: 

			case _THROW0_LOOP: 
			case _THROW1_LOOP: 
			case _THROW2_LOOP: 

			case _HIT0_LOOP: 
			case _HIT1_LOOP: 
			case _HIT2_LOOP: {
				return true;
			}
		}

		return false;
	}

	/**
	 * Same six families, matching END values. Together with IsAttackBeg and IsAttackLoop it covers
	 * every named value in 30..88.
	 */
	public static final boolean IsAttackEnd( int iState )
	{
		iState &= ~_MASK_ALT;

		switch( iState ) {
			case _SHOT0_END: 
			case _SHOT1_END: 
			case _SHOT2_END: 

			case _NOAMMO_SHOT0_END: 
			case _NOAMMO_SHOT1_END: 
			case _NOAMMO_SHOT2_END: 

			case _DRAG0_END: 
			case _DRAG1_END: 
			case _DRAG2_END: 

			case _QUOTE0_END: 
			case _QUOTE1_END: 
			case _QUOTE2_END: 

			case _THROW0_END: 
			case _THROW1_END: 
			case _THROW2_END: 

			case _HIT0_END: 
			case _HIT1_END: 
			case _HIT2_END: {
				return true;
			}
		}

		return false;
	}

	/**
	 * Range 30..38 across the three shot variants. No-ammo shots at 40..48 are not included;
	 * IsNoAmmoShot tests those.
	 */
	public static final boolean IsShot( int iState )
	{
		iState &= ~_MASK_ALT;

		if( ( iState >= _SHOT0_BEG ) && ( iState <= _SHOT2_END ) ) {
			return true;
		}

		return false;
	}
	
	/**
	 * Range 40..48, the three no-ammo shot variants.
	 */
	public static final boolean IsNoAmmoShot( int iState )
	{
		iState &= ~_MASK_ALT;

		if( ( iState >= _NOAMMO_SHOT0_BEG ) && ( iState <= _NOAMMO_SHOT2_END ) ) {
			return true;
		}

		return false;
	}

	/**
	 * Range 50..58, the three drag variants.
	 */
	public static final boolean IsDrag( int iState )
	{
		iState &= ~_MASK_ALT;

		if( ( iState >= _DRAG0_BEG ) && ( iState <= _DRAG2_END ) ) {
			return true;
		}

		return false;
	}

	/**
	 * Range 60..68, the three quote variants.
	 */
	public static final boolean IsQuote( int iState )
	{
		iState &= ~_MASK_ALT;

		if( ( iState >= _QUOTE0_BEG ) && ( iState <= _QUOTE2_END ) ) {
			return true;
		}

		return false;
	}

	/**
	 * Range 70..78, the three throw variants.
	 */
	public static final boolean IsThrow( int iState )
	{
		iState &= ~_MASK_ALT;

		if( ( iState >= _THROW0_BEG ) && ( iState <= _THROW2_END ) ) {
			return true;
		}

		return false;
	}

	/**
	 * Range 80..88, the three hit variants. This is the top of the IsAttack span.
	 */
	public static final boolean IsHit( int iState )
	{
		iState &= ~_MASK_ALT;

		if( ( iState >= _HIT0_BEG ) && ( iState <= _HIT2_END ) ) {
			return true;
		}

		return false;
	}

	/**
	 * Base states come first, then alternates built as _MASK_ALT OR base. Only LOOP names appear,
	 * never their plain aliases, so no value is listed twice. _UNDEF, the four READY_FOR_ states
	 * and alternates of _EMPTY and _EMPTY_FAST are left out, so code that walks this array never
	 * sees them.
	 */
	public static final int[] _STATES = 
		{
			_EMPTY, _EMPTY_FAST

			,	_MOVE, _START, _SHOW_BEG 
			,	_SHOW_END, _HIDE_BEG, _HIDE_END

			,	_RELOAD_BEG, _RELOAD_LOOP, _RELOAD_END
			,	_UNLOAD_BEG, _UNLOAD_LOOP, _UNLOAD_END

			,	_SHOT0_BEG, _SHOT0_LOOP, _SHOT0_END
			,	_SHOT1_BEG, _SHOT1_LOOP, _SHOT1_END
			,	_SHOT2_BEG, _SHOT2_LOOP, _SHOT2_END

			,	_NOAMMO_SHOT0_BEG, _NOAMMO_SHOT0_LOOP, _NOAMMO_SHOT0_END
			,	_NOAMMO_SHOT1_BEG, _NOAMMO_SHOT1_LOOP, _NOAMMO_SHOT1_END
			,	_NOAMMO_SHOT2_BEG, _NOAMMO_SHOT2_LOOP, _NOAMMO_SHOT2_END

			,	_DRAG0_BEG, _DRAG0_LOOP, _DRAG0_END
			,	_DRAG1_BEG, _DRAG1_LOOP, _DRAG1_END
			,	_DRAG2_BEG, _DRAG2_LOOP, _DRAG2_END

			,	_QUOTE0_BEG, _QUOTE0_LOOP, _QUOTE0_END
			,	_QUOTE1_BEG, _QUOTE1_LOOP, _QUOTE1_END
			,	_QUOTE2_BEG, _QUOTE2_LOOP, _QUOTE2_END

			,	_THROW0_BEG, _THROW0_LOOP, _THROW0_END
			,	_THROW1_BEG, _THROW1_LOOP, _THROW1_END
			,	_THROW2_BEG, _THROW2_LOOP, _THROW2_END

			,	_HIT0_BEG, _HIT0_LOOP, _HIT0_END
			,	_HIT1_BEG, _HIT1_LOOP, _HIT1_END
			,	_HIT2_BEG, _HIT2_LOOP, _HIT2_END

			,	_NO_SHOT_BEG, _NO_SHOT_LOOP, _NO_SHOT_END
			,	_DAMAGED_BEG, _DAMAGED_LOOP, _DAMAGED_END
			,	_WALL_BEG, _WALL_LOOP, _WALL_END

			,	_MASK_ALT |	_MOVE

			,	_MASK_ALT |	_START 
			,	_MASK_ALT |	_SHOW_BEG 
			,	_MASK_ALT |	_SHOW_END 
			,	_MASK_ALT |	_HIDE_BEG 
			,	_MASK_ALT |	_HIDE_END

			,	_MASK_ALT |	_RELOAD_BEG 
			,	_MASK_ALT |	_RELOAD_LOOP 
			,	_MASK_ALT |	_RELOAD_END
			,	_MASK_ALT |	_UNLOAD_BEG 
			,	_MASK_ALT |	_UNLOAD_LOOP 
			,	_MASK_ALT |	_UNLOAD_END

			,	_MASK_ALT |	_SHOT0_BEG 
			,	_MASK_ALT |	_SHOT0_LOOP 
			,	_MASK_ALT |	_SHOT0_END
			,	_MASK_ALT |	_SHOT1_BEG 
			,	_MASK_ALT |	_SHOT1_LOOP 
			,	_MASK_ALT |	_SHOT1_END
			,	_MASK_ALT |	_SHOT2_BEG 
			,	_MASK_ALT |	_SHOT2_LOOP 
			,	_MASK_ALT |	_SHOT2_END

			,	_MASK_ALT |	_NOAMMO_SHOT0_BEG 
			,	_MASK_ALT |	_NOAMMO_SHOT0_LOOP 
			,	_MASK_ALT |	_NOAMMO_SHOT0_END
			,	_MASK_ALT |	_NOAMMO_SHOT1_BEG 
			,	_MASK_ALT |	_NOAMMO_SHOT1_LOOP 
			,	_MASK_ALT |	_NOAMMO_SHOT1_END
			,	_MASK_ALT |	_NOAMMO_SHOT2_BEG 
			,	_MASK_ALT |	_NOAMMO_SHOT2_LOOP 
			,	_MASK_ALT |	_NOAMMO_SHOT2_END

			,	_MASK_ALT |	_DRAG0_BEG 
			,	_MASK_ALT |	_DRAG0_LOOP 
			,	_MASK_ALT |	_DRAG0_END
			,	_MASK_ALT |	_DRAG1_BEG 
			,	_MASK_ALT |	_DRAG1_LOOP 
			,	_MASK_ALT |	_DRAG1_END
			,	_MASK_ALT |	_DRAG2_BEG 
			,	_MASK_ALT |	_DRAG2_LOOP 
			,	_MASK_ALT |	_DRAG2_END

			,	_MASK_ALT |	_QUOTE0_BEG 
			,	_MASK_ALT |	_QUOTE0_LOOP 
			,	_MASK_ALT |	_QUOTE0_END
			,	_MASK_ALT |	_QUOTE1_BEG 
			,	_MASK_ALT |	_QUOTE1_LOOP 
			,	_MASK_ALT |	_QUOTE1_END
			,	_MASK_ALT |	_QUOTE2_BEG 
			,	_MASK_ALT |	_QUOTE2_LOOP 
			,	_MASK_ALT |	_QUOTE2_END

			,	_MASK_ALT |	_THROW0_BEG 
			,	_MASK_ALT |	_THROW0_LOOP 
			,	_MASK_ALT |	_THROW0_END
			,	_MASK_ALT |	_THROW1_BEG 
			,	_MASK_ALT |	_THROW1_LOOP 
			,	_MASK_ALT |	_THROW1_END
			,	_MASK_ALT |	_THROW2_BEG 
			,	_MASK_ALT |	_THROW2_LOOP 
			,	_MASK_ALT |	_THROW2_END

			,	_MASK_ALT |	_HIT0_BEG 
			,	_MASK_ALT |	_HIT0_LOOP 
			,	_MASK_ALT |	_HIT0_END
			,	_MASK_ALT |	_HIT1_BEG 
			,	_MASK_ALT |	_HIT1_LOOP 
			,	_MASK_ALT |	_HIT1_END
			,	_MASK_ALT |	_HIT2_BEG 
			,	_MASK_ALT |	_HIT2_LOOP 
			,	_MASK_ALT |	_HIT2_END

			,	_MASK_ALT |	_NO_SHOT_BEG 
			,	_MASK_ALT |	_NO_SHOT_LOOP 
			,	_MASK_ALT |	_NO_SHOT_END
			,	_MASK_ALT |	_DAMAGED_BEG 
			,	_MASK_ALT |	_DAMAGED_LOOP 
			,	_MASK_ALT |	_DAMAGED_END

			,	_MASK_ALT |	_WALL_BEG 
			,	_MASK_ALT |	_WALL_LOOP 
			,	_MASK_ALT |	_WALL_END
		};

}
