/**
 * When triggered, copies the selected enum value into nActiveTargetForPlayer of every non-null
 * target.
 */
public class ParamActiveTargetForPlayer extends Param
{
	public LawmanActor[] aTargets = null;
	static String aTargetsInfo = "f:EDIT;e:BROWSE_OBJECT|EXPANDABLE;d:Array of objects to set attribute;";

	public EnumActiveTargetForPlayer cActiveTargetForPlayer = new EnumActiveTargetForPlayer( 3 );
	static String cActiveTargetForPlayerInfo = "f:EDIT;d:true sets targets as active targets for player;";

	public void ChangeParam()
	{
		// Read once, so every target receives the same value.
		int nValue = cActiveTargetForPlayer.GetValue();
		if ( aTargets != null )
			for ( int i = 0; i < aTargets.length; i++ )
				if ( aTargets[i] != null )
					aTargets[i].nActiveTargetForPlayer = nValue;
	}	
}
