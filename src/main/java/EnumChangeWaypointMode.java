//////////////////////////////////////////////////////////////////////////
//	Description : Defines which behavior to choose when waypoint is reached
//////////////////////////////////////////////////////////////////////////
public class EnumChangeWaypointMode extends Enum
	{
	/**
	 * Numbering starts at 1; 0 is not a valid mode.
	 */
	public static final int _SINGLE = 1;//means one by one = when waypoint is reached next that follows it in grid will be set
	public static final int _RANDOM = 2;
	public static final int _NEAREST = 3; // finds a nearest waypoint and proceeds from that point
	/**
	 * When the nearest point is behind, the destination is set to the current point so the next
	 * step is only a turn.
	 */
	public static final int _NEAREST_NOBACKTRACK = 4; // finds a nearest waypoint and proceeds from that point, only to the point that guy is looking, otherwise destination will be changed to the same point as new current, so next time guy will only turn around

	EnumChangeWaypointMode(int nVal) {	super(nVal); }
	}
