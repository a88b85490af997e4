/**
 * Whom sensor_Track follows when no object or group is set: the player, or else a conflict side.
 */
public class EnumSides extends Enum
	{
	EnumSides(int n)
		{
		super(n);
		}

	/**
	 * Only the player is named here; any other value prints as its number.
	 */
	public static int _PLAYER = 0;
	}
