/*used to allow gamemodes with 2 teams + spectator*/
public class EnumNetAllowTeam extends Enum
	{
	EnumNetAllowTeam(int v){super(v);}

	/**
	 * Starts at 1; 0 is not a team filter.
	 */
	public static int _ALL = 1;
	public static int _RED = 2;
	public static int _BLUE = 3;
	}
