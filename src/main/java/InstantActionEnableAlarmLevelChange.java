/**
 * When invoked, sets bBlockAlarmLevelChange to the inverse of bEnable on cTarget and on each
 * non-null entry of aTargets, skipping a null target or a null array.
 */
public class InstantActionEnableAlarmLevelChange extends InstantAction
{
	public NewAI cTarget = null;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;";

	public NewAI aTargets[] = null;
	static String aTargetsInfo = "f:EDIT;E:EXPANDABLE|BROWSE_OBJECT;";

	public boolean bEnable = true;
	static String bEnableInfo = "f:EDIT;e:CHECKBOX;c:NewAI;";


	public void Invoke( )
	{
		if( cTarget != null )
			cTarget.bBlockAlarmLevelChange = !bEnable;

		if( aTargets != null )
		{
			for( int i = 0; i < aTargets.length; i++ )
			{
				if( aTargets[i] != null )
					aTargets[i].bBlockAlarmLevelChange = !bEnable;
			}
		}
	}
}
