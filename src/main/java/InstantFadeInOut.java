// ##########################################################################
// ##################	InstantFadeInOut	####################################
// ##########################################################################

public class InstantFadeInOut extends InstantAction
	{
	/**
	 * Only _FADE_OUT and _FADE_IN do anything. _NONE or any other value reaches the end of Invoke
	 * without starting a fade.
	 */
	EnumFadeInOut		cFadeInOut = new EnumFadeInOut(EnumFadeInOut._NONE);
		static String	cFadeInOutInfo = "f:EDIT;d: fade in or fade out;";

	float				fFadeInOutTime = 0.5f;
		static String	fFadeInOutTimeInfo = "f:EDIT;d: time od fadding in/fadding out;";

	/**
	 * Used only by the fade-out branch; fade-in takes no text.
	 */
	String				sFadeOutText = null;
		static String	sFadeOutTextInfo = "f:EDIT;d: text to display on fade out;";

	public boolean		bContinueMode = false;
		static String	bContinueModeInfo = "f:EDIT;e:CHECKBOX;";

	public void			Invoke()
		{
		// The error is logged on every call, yet the fade below still runs.
		CrashLogError("Obsolete action InstantFadeInOut, use act_FadeInOut!");

		LawmanModule cModule = (LawmanModule)GetModule();

		if (cModule == null)
			return;

		// A missing fade window ends the call before either fade branch uses it.
		if (cModule.GetFadeOutWnd() == null)
			return;

		if (cFadeInOut.GetValue() == EnumFadeInOut._FADE_OUT)
			cModule.GetFadeOutWnd().StartFadeOut(null, null, sFadeOutText, fFadeInOutTime, bContinueMode);
		else if (cFadeInOut.GetValue() == EnumFadeInOut._FADE_IN)
			cModule.GetFadeOutWnd().StartFadeIn(null, null, fFadeInOutTime, bContinueMode);
		}
	};
