public class EnumTeam extends Enum
	{
	EnumTeam(int nVal) {	super(nVal); }

	/**
	 * 0 means no team, so an unset value belongs to none.
	 */
	public static int _NONE = 0;//0 team for use in GameData
	public static int _BLUE = 1;
	public static int _RED = 2;
	}
