/**
 * When triggered, passes the fall-damage flag to the single target's GetDamageAfterFall. A null
 * target does nothing.
 */
public class ParamFallDamage extends Param {
	
	public ParamFallDamage() {
		sEditorComment = "Sets if object (Player) gets damage from falling down";
		cTarget = null;
		bGetsFallDamage = false;
	}
	
	public ipar_FallDamage cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;";
	
	public boolean bGetsFallDamage;
	static String bGetsFallDamageInfo = "f:EDIT;e:CHECKBOX;";
	
	public void ChangeParam() {
		
		if( cTarget != null )
			cTarget.GetDamageAfterFall( bGetsFallDamage );
	}
};
