/**
 * What cnd_Sensor checks: 1 the sensor was entered, 2 it was left.
 */
public class EnumSensorCondition extends Enum
	{
	EnumSensorCondition(int n)
		{
		super(n);
		}

	/**
	 * Values start at 1; a 0 names no condition and prints as "0".
	 */
	public static int _ENTERED = 1;
	public static int _LEFT = 2;
	}
