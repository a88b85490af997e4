/**
 * When triggered, passes the camouflage flag to the single chosen target. A null target does
 * nothing.
 */
public class ParamCamouflage extends Param
{
	public ParamCamouflage()
	{
		sEditorComment = "Sets camouflage state for player";
		cTarget = null;
		bCamouflage = false;
	}

	public ipar_Camouflage cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which camouflage should be changed;";

	public boolean bCamouflage;
	static String bCamouflageInfo = "f:EDIT;e:CHECKBOX;d:Camouflage;";

	public void ChangeParam()
	{
		if ( cTarget != null )
			cTarget.SetCamouflage( bCamouflage );
	}
};
