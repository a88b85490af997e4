/**
 * When triggered, passes both the gravity value and the jump strength to the single target in one
 * call. They default to 115 and 1690, and a null target does nothing.
 */
public class ParamGravity extends Param {

	public ParamGravity() {
		sEditorComment = "Change objects 'mass' and jump strength";
		cTarget = null;
		fGravity = 115;
		fJumpStrength = 1690;
	}

	public ipar_Gravity cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which gravity params should be changed;";

	public float fGravity;
	static String fGravityInfo = "f:EDIT;e:EDIT;d:New gravity;";

	public float fJumpStrength;
	static String fJumpStrengthInfo = "f:EDIT;e:EDIT;d:New jump strength;";



	public void ChangeParam() {
		
		if( cTarget != null ) {
			cTarget.ChangeGravity(fGravity, fJumpStrength );
		}
	}
};
