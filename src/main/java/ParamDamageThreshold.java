/**
 * When triggered, gives the single target and each non-null array entry the same damage threshold,
 * which defaults to 0.
 */
public class ParamDamageThreshold extends Param {

	public ParamDamageThreshold() {
		sEditorComment = "Change objects damage threshold";
		cTarget = null;
		aTargets = null;
		fDamageThreshold = 0.0f;
	}

	public ipar_DamageThreshold cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which damage threshold should be changed;";

	public ipar_DamageThreshold[] aTargets;
	static String aTargetsInfo = "f:EDIT;e:EXPANDABLE;d:Objects which damage threshold should be changed;";

	public float fDamageThreshold;
	static String fDamageThresholdInfo = "f:EDIT;e:EDIT;d:New damage threshold;";

	public void ChangeParam() {

		if (cTarget != null) {

			cTarget.ChangeDamageThreshold( fDamageThreshold );
		}

		// Null entries are skipped, so a partly filled array still updates the filled slots.
		if (aTargets != null)
			for (int i = 0; i < aTargets.length; i++)
				if( aTargets[i] != null )
					aTargets[i].ChangeDamageThreshold( fDamageThreshold );
	}
};
