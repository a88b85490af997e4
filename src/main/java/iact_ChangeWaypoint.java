/**
 * Objects that act_ChangeWaypoint can send to another waypoint.
 */
public interface iact_ChangeWaypoint
{
	/**
	 * cNewWaypoint is the target; bStopCurrActivity is passed on as given.
	 */
	public void ChangeWaypoint(Waypoint cNewWaypoint, boolean bStopCurrActivity);
}
