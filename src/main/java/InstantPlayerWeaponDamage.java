// ##########################################################################
// #############################	InstantPlayerWeaponDamage	################
// ##########################################################################

public class InstantPlayerWeaponDamage extends InstantAction
	{
	InstantPlayerWeaponDamage()
		{
		sEditorComment = "Action of enable/disable weapon damage";
		}

	/**
	 * Forwarded to SetWeaponDamageEnabled on every call; true enables, false disables.
	 */
	public boolean				bEnabled = true;
		static String			bEnabledInfo = "f:EDIT;e:CHECKBOX;d:Enable/disable weapon damage;";

	public void					Invoke()
		{
		LawmanModule cModule = (LawmanModule)GetModule();

		if (cModule == null)
			return;

		Being cBeing = cModule.GetMainPlayer();

		// Only a PlayerBeing main player is affected. A missing module or any other being,
		// including null, leaves things unchanged.
		if (cBeing instanceof PlayerBeing)
			;
		else
			return;

		PlayerBeing cPlayerBeing = (PlayerBeing)cBeing;

		cPlayerBeing.SetWeaponDamageEnabled(bEnabled);
		}
	};
