/**
 * Result of WaypointSystem.FindPath: the number of waypoints in the path and the number of path
 * steps (one more when a direct last leg to the goal was added).
 */
public class FindPathInfo
{
	int iWPSteps	= 0;
	/**
	 * For example, 4 waypoints plus a direct last leg give 4 and 5.
	 */
	int iRealSteps	= 0;

	int GetWPSteps()
	{
		return iWPSteps;
	}

	int GetRealSteps()
	{
		return iRealSteps;
	}
}
