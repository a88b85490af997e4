// ##########################################################################
// ##################	InstantPlayerReplaceWeapons	###########################
// ##########################################################################

public class InstantPlayerReplaceWeapons extends InstantAction
	{
	InstantPlayerReplaceWeapons()
		{
		sEditorComment = "Action of replace weapon in player inventory";
		}

	/**
	 * Checked first, so a null weapon returns before the module or player is looked up.
	 */
	public Weapon				cWeapon = null;
		static String			cWeaponInfo = "f:EDIT;e:BROWSE_OBJECT;d:Weapon to replace;";
	public EnumWeaponSlotType	eWeaponSlotType = new EnumWeaponSlotType(EnumWeaponSlotType._SLOT_RIFLE);
		static String			eWeaponSlotTypeInfo = "f:EDIT;e:COMBO;d:Weapon slot to replace;";

	public void					Invoke()
		{
		if (cWeapon == null)
			return;

		LawmanModule cModule = (LawmanModule)GetModule();

		if (cModule == null)
			return;

		Being cBeing = cModule.GetMainPlayer();

		if (cBeing instanceof ArmedPlayerBeing)
			;
		else
			return;

		ArmedPlayerBeing cArmedPlayerBeing = (ArmedPlayerBeing)cBeing;

		// The player picks the hand for the chosen slot, so the one slot value decides both the
		// hand and the slot that ReplaceWeapons uses.
		int iHand = cArmedPlayerBeing.GetDefaultHandForSlot(eWeaponSlotType.GetValue());

		// The two trailing false arguments are fixed; only the weapon, hand and slot vary.
		cArmedPlayerBeing.ReplaceWeapons(cWeapon, iHand, eWeaponSlotType.GetValue(), false, false);
		}
	};
