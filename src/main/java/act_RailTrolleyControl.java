/** Changes trolley (AI controlled and path or physics based) parameters. 
*/
public class act_RailTrolleyControl extends Action
{
	public RailTrolley cTrolley = null;
	static String cTrolleyInfo = "f:EDIT;e:BROWSE_OBJECT;d:trolley to control;";
	/**
	 * cStartWaypoint is the start point for _GOTO_PATH and the target for _ACCEL_TO_WAYPOINT.
	 */
	public Waypoint cStartWaypoint = null;
	static String cStartWaypointInfo = "f:EDIT;e:BROWSE_OBJECT;d:waypoint to go;";
	public float fSpeed = 0.0f;
	/**
	 * fSpeed is read only by _SET_SPEED, _PUSH and _ACCEL_TO_WAYPOINT; the other actions ignore
	 * it.
	 */
	static String fSpeedInfo = "f:EDIT;e:EDIT;d:speed of trolley or spped of push depends on eAction;";
	public float fAccelDistance = 0.0f;
	static String fAccelDistanceInfo = "f:EDIT;e:EDIT|ADVANCED;d:distance on which trolley will accelerate/deccelerate (0 - immediately change speed);";
	public ERailTrolleyControlMode eControlMode = new ERailTrolleyControlMode(ERailTrolleyControlMode._LEAVE);
	static String eControlModeInfo = "f:EDIT;e:COMBO;d:Set control mode;";
	public ERailTrolleyAction eAction = new ERailTrolleyAction(ERailTrolleyAction._SET_SPEED);
	static String eActionInfo = "f:EDIT;e:COMBO;d:Action;";
	/**
	 * cPusher is passed to Push only for the _PUSH action.
	 */
	public ControlObject cPusher = null;
	static String cPusherInfo = "f:EDIT;e:BROWSE_OBJECT|ADVANCED;d:pushing object;";
	public float fGravityCoeff = 1000.0f;
	static String fGravityCoeffInfo = "f:EDIT;e:EDIT;d:Gravity 'acceleration' (<=0 - gravity doesn't affect trolley) - Set only for _SET_GRAVITY_COEFF action;";
	
	void InvokeAction()
	{
		// Without a trolley nothing happens, including the control mode change.
		if(cTrolley!=null)
		{
			// _LEAVE keeps the trolley's current control mode; any other value is applied before
			// the action below runs.
			if(eControlMode.GetValue()!=ERailTrolleyControlMode._LEAVE) cTrolley.SetControlMode(eControlMode.GetValue());
			if(eAction.GetValue()==ERailTrolleyAction._SET_SPEED)
			{
				// The same fSpeed is both the wanted speed and the speed the acceleration is
				// computed for over fAccelDistance.
				cTrolley.SetWantedSpeed(fSpeed);
				cTrolley.SetAccelBySpeedAndDistance(fSpeed, fAccelDistance);
			}
			else if(eAction.GetValue()==ERailTrolleyAction._PUSH) cTrolley.Push(fSpeed, cPusher);
			else if(eAction.GetValue()==ERailTrolleyAction._GOTO_PATH)
			{
				// Starting on a path needs one of the three on-path modes, so any other current
				// mode is replaced by position-motored path mode before Start.
				if(cTrolley.m_eControlMode.GetValue()!=ERailTrolleyControlMode._ON_PATH_FREE && 
					cTrolley.m_eControlMode.GetValue()!=ERailTrolleyControlMode._ON_PATH_MOTORED_BY_PHYSICS &&
					cTrolley.m_eControlMode.GetValue()!=ERailTrolleyControlMode._ON_PATH_MOTORED_BY_POSITION)
					cTrolley.SetControlMode(ERailTrolleyControlMode._ON_PATH_MOTORED_BY_POSITION);
				
				cTrolley.Start(cStartWaypoint);
			}
			else if(eAction.GetValue()==ERailTrolleyAction._ACCEL_TO_WAYPOINT) cTrolley.SetAccelBySpeedAndTarget(fSpeed, cStartWaypoint);
			else if(eAction.GetValue()==ERailTrolleyAction._SET_GRAVITY_COEFF) cTrolley.fGravityCoeff = fGravityCoeff;

		}
	}
}
