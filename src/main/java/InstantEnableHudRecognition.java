// ##########################################################################
// ###################	InstantEnableHudRecognition	######################
// ##########################################################################

public class InstantEnableHudRecognition extends InstantAction
	{
	/**
	 * Only _ENABLE turns recognition on; any other value turns it off.
	 */
	public EnumEnableDisable		eHudRecognition = new EnumEnableDisable(EnumEnableDisable._ENABLE);
		static String				eHudRecognitionInfo = "f:EDIT;e:COMBO;d:Enables/disables hud recognition;";

	public void						Invoke()
		{
		LawmanModule cModule = (LawmanModule)GetModule();

		if (cModule == null)
			return;
	
		// Recognition is switched as a single HUD element through the same module call the general
		// HUD action uses, after the null module check.
		cModule.EnableHudElement(EnumHudElement._RECOGNITION, (eHudRecognition.GetValue() == EnumEnableDisable._ENABLE));
		}
	};
