/**
 * Fades the screen out or in through the module's fade window and, when bWait is set, finishes the
 * action after the fade's wait time. It can also switch dialog subtitles on or off.
 */
public class act_FadeInOut extends ActionWait
{
	/*package-local*/ EnumFadeInOut cFadeInOut = new EnumFadeInOut(EnumFadeInOut._NONE);
	static String cFadeInOutInfo;
	static
	{
		cFadeInOutInfo = "f:EDIT;"+
						 "d: fade in or fade out;";
	}
	// ============================================
	/*package-local*/ float fFadeInOutTime = 0.5f;
	static String fFadeInOutTimeInfo;
	static
	{
		fFadeInOutTimeInfo = "f:EDIT;"+
							 "d: time of fadding in/fadding out. WARNING: fadeintime = fFadeInOutTime * "+
							 "2.0f, fadeouttime = fFadeInOutTime * 4.0f;";
	}
	// ============================================
	/*package-local*/ float fFadeInTimeMul = 2.0f;
	
	// ============================================
	/*package-local*/ float fFadeOutTimeMul = 4.0f;

	String sFadeOutText = null;
	static String sFadeOutTextInfo;
	static
	{
		sFadeOutTextInfo = "f:EDIT;"+
					       "d: text to display on fade out;";
	}

	public boolean bContinueMode = false;
	static String bContinueModeInfo;
	static
	{
		bContinueModeInfo = "f:EDIT;"+
						    "e:CHECKBOX;";
	}

	public EnumEnableDisableLeave eDialogSubtitlesOnTop = new EnumEnableDisableLeave(EnumEnableDisableLeave._LEAVE);
	static String eDialogSubtitlesOnTopInfo;
	static
	{
		eDialogSubtitlesOnTopInfo = "f:EDIT;"+
						"d: Enables/disables dialog subtitles;";
	}


	void InvokeAction()
	{
		// This default wait applies when no fade starts, as with _NONE or a missing module or
		// window; a fade call replaces it with its own return value.
		float fWait = fFadeInOutTime;
		LawmanModule cModule = (LawmanModule)GetModule();
		if (cModule != null && cModule.GetFadeOutWnd() != null)
		{
			if (cFadeInOut.GetValue() == EnumFadeInOut._FADE_OUT)
			{
				// Durations are scaled by the multipliers: with the default 0.5, the fade-out gets
				// 2.0 and the fade-in 1.0.
				fWait = cModule.GetFadeOutWnd().StartFadeOut(null, null, sFadeOutText, fFadeInOutTime * fFadeOutTimeMul,
				 bContinueMode);
			}
			else if (cFadeInOut.GetValue() == EnumFadeInOut._FADE_IN)
			{
				fWait = cModule.GetFadeOutWnd().StartFadeIn(null, null, fFadeInOutTime * fFadeInTimeMul,
				 bContinueMode);
			}

			// _LEAVE keeps the current setting; _ENABLE shows subtitles and any other value hides
			// them.
			if (eDialogSubtitlesOnTop.GetValue() != EnumEnableDisableLeave._LEAVE)
			{
				cModule.GetFadeOutWnd().SetShowSubtitles(eDialogSubtitlesOnTop.GetValue() == EnumEnableDisableLeave._ENABLE);
			}
		}


		if (bWait)
			ScheduleActionFinishIn(fWait);
	}
}
