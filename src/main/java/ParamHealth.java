/**
 * When triggered, sets the single target's health to fHealth, which defaults to 100. A null target
 * does nothing.
 */
public class ParamHealth extends Param {
	
	public ParamHealth() {
		sEditorComment = "Change objects health";
		cTarget = null;
		fHealth = 100.0f;
	}
	
	public ipar_Health cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which health should be changed;";
	
	public float fHealth;
	static String fHealthInfo = "f:EDIT;e:EDIT;d:New health value;";
	
	public void ChangeParam() {
		
		if( cTarget != null )
			cTarget.ChangeHealth( fHealth );
	}
};
