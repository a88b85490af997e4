// ##########################################################################
// ##################	InstantPlayerRemoveAllInventory	###################
// ##########################################################################

public class InstantPlayerRemoveAllInventory extends InstantAction
	{
	InstantPlayerRemoveAllInventory()
		{
		sEditorComment = "Action of remove all player inventory";
		}

	/**
	 * The three flags go to RemoveAllInventory in this order: locked, anihilate, clear ammo. All
	 * default to true.
	 */
	public boolean				bRemoveLocked = true;
		static String			bRemoveLockedInfo = "f:EDIT;e:CHECKBOX;d:Remove locked;";
	public boolean				bAnihilate = true;
		static String			bAnihilateInfo = "f:EDIT;e:CHECKBOX;d:Anihilate;";
	public boolean				bClearAmmo = true;
		static String			bClearAmmoInfo = "f:EDIT;e:CHECKBOX;d:Remove all ammo;";

	public void					Invoke()
		{
		LawmanModule cModule = (LawmanModule)GetModule();

		if (cModule == null)
			return;

		Being cBeing = cModule.GetMainPlayer();

		// Requires an ArmedPlayerBeing. Any other being, including null, returns without any
		// change.
		if (cBeing instanceof ArmedPlayerBeing)
			;
		else
			return;

		ArmedPlayerBeing cArmedPlayerBeing = (ArmedPlayerBeing)cBeing;

		cArmedPlayerBeing.RemoveAllInventory(bRemoveLocked, bAnihilate, bClearAmmo);
		}
	};
