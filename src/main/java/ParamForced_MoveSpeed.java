/**
 * When triggered, forces one movement speed on the single target and on each non-null array entry.
 * The default _NONE tells the targets to use the waypoint value.
 */
public class ParamForced_MoveSpeed extends Param
{
	public ipar_Forced_MoveSpeed cTarget = null;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object to force mt_Move iSpeed value;";

	public ipar_Forced_MoveSpeed[] aTargets = null;
	static String aTargetsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;d:Objects array to force mt_Move iSpeed value;";

	public EnumMotionSpeedsExt cSpeed = new EnumMotionSpeedsExt( EnumMotionSpeedsExt._NONE );
	static String cSpeedInfo = "f:EDIT;e:COMBO;d:Forced movement speed (_NONE means - use waypoints value);";

	public void ChangeParam()
	{
		// GetValue is called again for each target, so all targets get the same value.
		if ( cTarget != null )
			cTarget.SetForced_MoveSpeed( cSpeed.GetValue() );

		if ( aTargets != null )
			for ( int i = 0; i < aTargets.length; i++ )
				if ( aTargets[i] != null )
					aTargets[i].SetForced_MoveSpeed( cSpeed.GetValue() );
	}	
}
