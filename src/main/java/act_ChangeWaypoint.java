/*
 * Sends objects to a new waypoint. On invoke, cTarget and then each entry of aTargets pass through
 * ChangeWaypointForTarget, which picks a waypoint according to the mode value and hands it to the
 * target's ChangeWaypoint together with bStopCurrActivity. Mode 1 uses the fixed cNewWaypoint,
 * mode 2 a random non-null entry of aWaypointsArray, mode 3 the nearest entry, and mode 4 the
 * nearest entry whose onward leg passes a direction test. Modes 2 to 4 leave the target unchanged
 * when no waypoint is found, and modes 3 and 4 need the target to be a ControlObject.
 */
import java.util.Arrays;

public class act_ChangeWaypoint extends Action
{
	public act_ChangeWaypoint()
	{
		sEditorComment = "Action of changing objects next waypoint";

				// fields initialization
		cTarget = null;
		aTargets = null;
		cNewWaypoint = null;
		aWaypointsArray = null;
		cChangeMode = new EnumChangeWaypointMode( 1 );
		bStopCurrActivity = true;
	}

	// cosine of 135 degrees
	public static final float _BACKTRACK_ANGLE_COS = (float)Math.cos(2.356194496154785);

	// ==============================================
	public iact_ChangeWaypoint cTarget;
	// ---------
	static String cTargetInfo;
	static
	{
		cTargetInfo = "f:EDIT;" +
					  "e:BROWSE_OBJECT;" +
					  "d:Object to change its waypoint;";
	}
	// ==============================================
	public iact_ChangeWaypoint[] aTargets;
	// ---------
	static String aTargetsInfo;
	static
	{
		aTargetsInfo = "f:EDIT;" +
					  "e:EXPANDABLE|BROWSE_OBJECT;" +
					  "d:Objects to change their waypoint;";
	}
	// ==============================================
	public Waypoint cNewWaypoint;
	// ---------
	static String cNewWaypointInfo;
	static
	{
		cNewWaypointInfo = "f:EDIT;" +
						   "e:BROWSE_OBJECT;" +
						   "d:Waypoint to set (SINGLE mode);";
	}
	// ==============================================
	public Waypoint[] aWaypointsArray;
	// ---------
	static String aWaypointsArrayInfo;
	static
	{
		aWaypointsArrayInfo = "f:EDIT;" +
							  "e:EXPANDABLE|BROWSE_OBJECT;" +
							  "d:Array of waypoints to choose in RANDOM/NEAREST mode;";
	}
	// ==============================================
	public EnumChangeWaypointMode cChangeMode;
	// ---------
	static String cChangeModeInfo;
	static
	{
		cChangeModeInfo = "f:EDIT;" +
						  "e:EXPANDABLE|BROWSE_OBJECT;" +
						  "d:Array of waypoints to choose in RANDOM/NEAREST mode;";
	}
	// ==============================================
	public boolean bStopCurrActivity;
	// ---------
	static String bStopCurrActivityInfo;
	static
	{
		bStopCurrActivityInfo = "f:EDIT;" +
								"d:Should this action stop objects waypoint activity (MotionType or Behavior)?;";
	}
	// ==============================================


	public void InvokeAction()
	{
		ChangeWaypointForTarget(cTarget);
		if (aTargets != null)
		{
			for (int i = 0; i < aTargets.length; i++)
				ChangeWaypointForTarget( aTargets[i] );
		}
	}


	void ChangeWaypointForTarget(iact_ChangeWaypoint target)
	{
		if (target != null)
		{
			Waypoint destWpt = null;
			switch (cChangeMode.GetValue())
			{
			case 1:
				// Unlike the other modes there is no null check here, so a null cNewWaypoint is
				// passed on to the target as it is.
				target.ChangeWaypoint(cNewWaypoint, bStopCurrActivity);
				break;
			case 2:
				destWpt = ChooseRandomWaypoint();
				if (destWpt != null)
					target.ChangeWaypoint(destWpt, bStopCurrActivity);
				break;
			case 3:
				destWpt = ChooseNearestWaypoint(target);
				if (destWpt != null)
					target.ChangeWaypoint(destWpt, bStopCurrActivity);
				break;
			case 4:
				destWpt = ChooseNearestWaypointNBT(target);
				if (destWpt != null)
					target.ChangeWaypoint(destWpt, bStopCurrActivity);
				break;
			default:
				break;
			}
		}
	}

	Waypoint ChooseRandomWaypoint()
	{
		Waypoint wpt = null;
		if (aWaypointsArray != null && aWaypointsArray.length > 0)
		{
			int len = aWaypointsArray.length;
			int rand;
			int startRand = RandomInt(len);

			rand = startRand;
			// Walks forward from a random start, wrapping with the modulo, until it finds a
			// non-null entry or comes back to the start. With [A, null, null, null] and a start of
			// 2, it reads indices 2, 3 and 0 and returns A; an all-null array gives null.
			do
			{
				wpt = aWaypointsArray[rand];
				rand++;
				rand %= len;
			}
			while (wpt == null && rand != startRand);
		}
		return wpt;
	}

	Waypoint ChooseNearestWaypoint(iact_ChangeWaypoint target)
	{
		Waypoint wpt = null;
		if (aWaypointsArray != null && aWaypointsArray.length > 0 && target instanceof ControlObject)
		{
			float minDist2 = Float.MAX_VALUE;
			ControlObject targetCO = (ControlObject)target;
			for (int i = 0; i < aWaypointsArray.length; i++)
			{
				Waypoint currWpt = aWaypointsArray[i];
				if (currWpt != null)
				{
					float currDist2 = targetCO.GetDistance2To(currWpt);
					// The strict comparison keeps the earliest of equally distant waypoints; null
					// entries never compete.
					if (currDist2 < minDist2)
					{
						wpt = currWpt;
						minDist2 = currDist2;
					}
				}
			}
		}
		return wpt;
	}

	/**
	 * Pairs a waypoint with its distance so the candidates can be sorted by ascending distance.
	 */
	class WptDist implements Comparable
	{
		Waypoint wpt;
		float dist;

		public int compareTo(Object obj)
		{
			float objDist = ((WptDist)obj).dist;
			return (dist < objDist) ? -1 : ((dist > objDist) ? 1 : 0);
		}
	}

	private static final Vector sm_vTargetDir = new Vector(),
								sm_vNextDir = new Vector(),
								sm_vTargetPos = new Vector();

	Waypoint ChooseNearestWaypointNBT(iact_ChangeWaypoint target)
	{
		Waypoint retWpt = null;
		if (aWaypointsArray != null && aWaypointsArray.length > 0 && target instanceof ControlObject)
		{
			int size = aWaypointsArray.length;
			WptDist[] distArray = new WptDist[size];
			ControlObject targetCO = (ControlObject)target;

			for (int i = 0; i < size; i++)
			{
				Waypoint currWpt = aWaypointsArray[i];
				distArray[i] = new WptDist();
				distArray[i].wpt = currWpt;
				// Null entries get Float.MAX_VALUE, so the sort places them behind the real
				// waypoints.
				if (currWpt != null)
					distArray[i].dist = targetCO.GetDistanceTo(currWpt);
				else
					distArray[i].dist = Float.MAX_VALUE;
			}
			Arrays.sort(distArray);
			targetCO.GetPosition(sm_vTargetPos);
			for (int i = 0; i < size; i++)
			{
				Waypoint currWpt = distArray[i].wpt;
				if (currWpt != null && currWpt.cNext != null)
				{
					// Order matters here. sm_vNextDir becomes next minus waypoint while
					// sm_vTargetDir still holds the waypoint position; only after that is
					// sm_vTargetDir turned into waypoint minus target position.
					currWpt.cNext.GetPosition(sm_vNextDir);
					currWpt.GetPosition(sm_vTargetDir);
					sm_vNextDir.Sub(sm_vTargetDir);
					sm_vTargetDir.Sub(sm_vTargetPos);

					// Takes the nearest waypoint whose leg passes the test. For example, with the
					// target at the origin, a waypoint 10 units ahead and its cNext back at the
					// origin, the legs are (-10, 0) and (10, 0) and dot2D gives -100, which is
					// below the threshold, so that waypoint is skipped.
					if (MathUtils.dot2D(sm_vNextDir, sm_vTargetDir) > _BACKTRACK_ANGLE_COS)
					{
						retWpt = currWpt;
						break;
					}
				}
			}
			// Waypoints without a cNext are never picked by the loop. If none passes, the nearest
			// entry is used, and that is null if every entry is null.
			if (retWpt == null)
				retWpt = distArray[0].wpt;
		}
		return retWpt;
	}
}
