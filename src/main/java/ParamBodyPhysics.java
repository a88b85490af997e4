/**
 * When triggered, copies bUseDeadBodyPhysics into the chosen Pawn's death-fall physics flag. A
 * null target does nothing.
 */
public class ParamBodyPhysics extends Param {
	
	public ParamBodyPhysics() {
		sEditorComment = "Allows Pawn to use death body physics";
		cTarget = null;
		bUseDeadBodyPhysics = false;
	}
	
	public Pawn cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;";
	
	public boolean bUseDeadBodyPhysics;
	static String bUseDeadBodyPhysicsInfo = "f:EDIT;e:CHECKBOX;";
	
	public void ChangeParam() {
		
		if( cTarget != null )
			cTarget.bUsePhysicsToDeathFall = bUseDeadBodyPhysics;
	}
};
