/**
 * When triggered, sets per-body-part damage multipliers on the single target and on each entry of
 * the array. Only the parts whose field is zero or more are set, so the -1 defaults leave a part
 * unchanged. The body-part ids 0 to 5 are listed in the method.
 */
public class ParamDamageMultipliers extends Param {

	public ParamDamageMultipliers() {
		sEditorComment = "Change objects damage multipliers of body parts";
		cTarget = null;
		aTargets = null;
		// -1 is the "no change" marker: any negative value skips its part, while 0 is still
		// applied.
		fTorsoDamageMultiplier = -1.0f;
		fHeadDamageMultiplier = -1.0f;
		fLeftLegDamageMultiplier = -1.0f;
		fRightLegDamageMultiplier = -1.0f;
		fLeftArmDamageMultiplier = -1.0f;
		fRightArmDamageMultiplier = -1.0f;
	}

	public ipar_DamageMultipliers cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which damage multipliers should be changed;";

	public ipar_DamageMultipliers[] aTargets;
	static String aTargetsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;d:Objects which damage multipliers should be changed;";

	public float fTorsoDamageMultiplier;
	static String fTorsoDamageMultiplierInfo = "f:EDIT;e:EDIT;d:New value for torso (-1 - no change, default = 1);";

	public float fHeadDamageMultiplier;
	static String fHeadDamageMultiplierInfo = "f:EDIT;e:EDIT;d:New value for head (-1 - no change, default = 6);";

	public float fLeftLegDamageMultiplier;
	static String fLeftLegDamageMultiplierInfo = "f:EDIT;e:EDIT;d:New value for left leg (-1 - no change, default = 0.8);";

	public float fRightLegDamageMultiplier;
	static String fRightLegDamageMultiplierInfo = "f:EDIT;e:EDIT;d:New value for right leg (-1 - no change, default = 0.8);";

	public float fLeftArmDamageMultiplier;
	static String fLeftArmDamageMultiplierInfo = "f:EDIT;e:EDIT;d:New value for left arm (-1 - no change, default = 0.8);";

	public float fRightArmDamageMultiplier;
	static String fRightArmDamageMultiplierInfo = "f:EDIT;e:EDIT;d:New value for right arm (-1 - no change, default = 0.8);";

	public void ChangeParam() {
		
		// body part ids: 0 torso, 1 head, 2 left leg, 3 right leg, 4 left arm, 5 right arm
		if (cTarget != null)
		{
			// With torso -1 and head 2, the only call made is SetDamageMultiplier(1, 2).
			if (fTorsoDamageMultiplier >= 0.0f)
				cTarget.SetDamageMultiplier( 0, fTorsoDamageMultiplier );
			if (fHeadDamageMultiplier >= 0.0f)
				cTarget.SetDamageMultiplier( 1, fHeadDamageMultiplier );
			if (fLeftLegDamageMultiplier >= 0.0f)
				cTarget.SetDamageMultiplier( 2, fLeftLegDamageMultiplier );
			if (fRightLegDamageMultiplier >= 0.0f)
				cTarget.SetDamageMultiplier( 3, fRightLegDamageMultiplier );
			if (fLeftArmDamageMultiplier >= 0.0f)
				cTarget.SetDamageMultiplier( 4, fLeftArmDamageMultiplier );
			if (fRightArmDamageMultiplier >= 0.0f)
				cTarget.SetDamageMultiplier( 5, fRightArmDamageMultiplier );
		}

		// The same six checks are repeated for each array entry, and entries are called without a
		// null check.
		if (aTargets != null)
			for (int i = 0; i < aTargets.length; i++)
			{
				if (fTorsoDamageMultiplier >= 0.0f)
					aTargets[i].SetDamageMultiplier( 0, fTorsoDamageMultiplier );
				if (fHeadDamageMultiplier >= 0.0f)
					aTargets[i].SetDamageMultiplier( 1, fHeadDamageMultiplier );
				if (fLeftLegDamageMultiplier >= 0.0f)
					aTargets[i].SetDamageMultiplier( 2, fLeftLegDamageMultiplier );
				if (fRightLegDamageMultiplier >= 0.0f)
					aTargets[i].SetDamageMultiplier( 3, fRightLegDamageMultiplier );
				if (fLeftArmDamageMultiplier >= 0.0f)
					aTargets[i].SetDamageMultiplier( 4, fLeftArmDamageMultiplier );
				if (fRightArmDamageMultiplier >= 0.0f)
					aTargets[i].SetDamageMultiplier( 5, fRightArmDamageMultiplier );
			}
	}
};
