/**
 * When triggered, gives the single target and every non-null array entry the same conflict side.
 * The side defaults to _PRO_PLAYER.
 */
public class ParamConflictSide extends Param {

	public ParamConflictSide() {
		sEditorComment = "Change objects conflict side";
		cTarget = null;
		aTargets = null;
		cConflictSide = new EnumConflictSide(EnumConflictSide._PRO_PLAYER);
	}

	public ipar_ConflictSide cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which side should be changed;";

	public ipar_ConflictSide[] aTargets;
	static String aTargetsInfo = "f:EDIT;e:BROWSE_OBJECT|EXPANDABLE;d:Array of objects which side should be changed;";

	public EnumConflictSide cConflictSide;
	static String cConflictSideInfo = "f:EDIT;e:COMBO;d:Conflict side to set;";

	public void ChangeParam() {
		
		// Read once before either target is touched, so all targets get the same side.
		int side = cConflictSide.GetValue();
		

		if (cTarget != null) {
			
			cTarget.ChangeConflictSide( side );
		}

		if (aTargets != null)
			for (int i = 0; i < aTargets.length; i++)
				if( aTargets[i] != null )
					aTargets[i].ChangeConflictSide( side );
	}
};
