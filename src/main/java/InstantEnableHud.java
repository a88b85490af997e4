// ##########################################################################
// #######################	InstantEnableHud	###############################
// ##########################################################################

public class InstantEnableHud extends InstantAction
	{
	/**
	 * _LEAVE makes Invoke do nothing; otherwise only an _ENABLE value turns the element on, and
	 * any other value turns it off.
	 */
	public EnumEnableDisableLeave	eEnableDisable = new EnumEnableDisableLeave(EnumEnableDisableLeave._ENABLE);
		static String			eEnableDisableInfo = "f:EDIT;e:COMBO;d:Enables/disables hud ;";

	/**
	 * _NONE makes Invoke do nothing, _ALL switches every element index, and any other value is
	 * passed straight to the module as the element index.
	 */
	public EnumHudElementTarget eHudElement = new EnumHudElementTarget(EnumHudElementTarget._NONE);
		static String			eHudElementInfo = "f:EDIT;e:COMBO;d:hud to enable/disable;";

	public void						Invoke()
		{
		// Without a module there is nothing to switch, so Invoke returns before reading either
		// setting.
		LawmanModule cModule = (LawmanModule)GetModule();

		if (cModule == null)
			return;
	
		if (eEnableDisable.GetValue() == EnumEnableDisableLeave._LEAVE)
			return;

		if (eHudElement.GetValue() == EnumHudElementTarget._NONE)
			return;

		boolean bEnable = (eEnableDisable.GetValue() == EnumEnableDisable._ENABLE);

		if (eHudElement.GetValue() == EnumHudElementTarget._ALL)
			{
			// Indices run from 0 to GetCount()-1, so with a count of 5 the module receives indices
			// 0 through 4, all with the same flag.
			for (int i=0; i<EnumHudElement.GetCount(); i++)
				cModule.EnableHudElement(i, bEnable);
			}
		else
			{
			cModule.EnableHudElement(eHudElement.GetValue(), bEnable);
			}
		}
	};
