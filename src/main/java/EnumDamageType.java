/**
 * Integer codes for kinds of damage, 1 to 15, with 0 meaning all kinds. Collision damage has two
 * codes, one when it comes from Java code and one from physics, and there are three punch codes.
 */
public class EnumDamageType extends Enum
	{
	public static final int _ALL = 0;
	public static final int _KNIFE = 1;
	public static final int _BULLET = 2;
	public static final int _BLAST = 3;
	public static final int _BLAST_SPECIAL = 4;
	public static final int _ELECTRIC = 5;
	public static final int _HEAT = 6;
	public static final int _COLLISION_FROM_JAVA = 7;
	public static final int _COLLISION_FROM_PHYSICS = 8;
 	public static final int _DROWNING = 9;
 	public static final int _WHIP = 10;
	public static final int _FIRE = 11;
	public static final int _PUNCH1 = 12;
	public static final int _PUNCH2 = 13;
	public static final int _PUNCH3 = 14;
	public static final int _ARROW = 15;

	EnumDamageType(int v){super(v);}

	};
