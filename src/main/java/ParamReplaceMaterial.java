/**
 * Asks the target mesh to swap the material named sOldMaterial for sNewMaterial, and does nothing
 * unless the target and both names are set.
 */
public class ParamReplaceMaterial extends Param
{
	static String	cTargetInfo		= "f:EDIT;e:BROWSE_OBJECT;d:Object that material will be replaced;";
	public MeshObject		cTarget			= null;
	
	static String	sOldMaterialInfo = "f:EDIT;e:EDIT;";
	public String sOldMaterial = null;
	
	static String	sNewMaterialInfo = "f:EDIT;e:EDIT;";
	public String sNewMaterial = null;
	
	public void ChangeParam()
	{
		if( cTarget == null || sOldMaterial == null || sNewMaterial == null ) return;
		cTarget.ReplaceMaterial( sOldMaterial, sNewMaterial );
	} 	
}
