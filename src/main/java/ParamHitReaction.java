/**
 * When triggered, passes the hit-reaction flag, false by default, to the single target. A null
 * target does nothing.
 */
public class ParamHitReaction extends Param {
	
	public ParamHitReaction() {
		sEditorComment = "Change objects hit reaction type";
		cTarget = null;
		bEnableHitReaction = false;
	}
	
	public ipar_HitReaction cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which hit reaction should be changed;";
	
	public boolean bEnableHitReaction;
	static String bEnableHitReactionInfo = "f:EDIT;e:CHECKBOX;";
	
	public void ChangeParam() {
		
		if( cTarget != null )
			cTarget.EnableHitReaction( bEnableHitReaction );
	}
};
