/** AI's alarm level shared by character, it's senses perception and reaction */
public class EnumAlarmLevels extends Enum
	{
	/**
	 * Ordered from calm to alarmed, so higher means more alert.
	 */
	public static final int _CALM = 0;
	public static final int _UPSET = 1;
	public static final int _ALARMED = 2;

	EnumAlarmLevels(int nVal) {	super(nVal); }
	}
