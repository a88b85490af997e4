/**
 * When triggered, sets the same bleed flag on the single target and then on each object in the
 * array. Either one may be null and is then skipped.
 */
public class ParamCanBleed extends Param {
	
	public ParamCanBleed() {
		sEditorComment = "Change objects bleed possibility";
		cTarget = null;
		aTargets = null;
		bCanBleed = true;
	}

	public ipar_CanBleed cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which bleed possibility should be changed;";

	public ipar_CanBleed[] aTargets;
	static String aTargetsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;d:Objects which bleed possibility should be changed;";

	public boolean bCanBleed;
	static String bCanBleedInfo = "f:EDIT;e:CHECKBOX;d:New value;";

	public void ChangeParam() {

		if( cTarget != null )
			cTarget.SetCanBleed( bCanBleed );

		
		if( aTargets != null )
			for( int i = 0; i < aTargets.length; i++ )
				aTargets[i].SetCanBleed( bCanBleed );
	}
};
