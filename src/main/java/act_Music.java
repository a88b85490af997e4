//play music
public class act_Music extends Action {
	public Music	cMusic	= null;		static String cMusicInfo	= "f:EDIT;e:BROWSE_OBJECT;";

	/**
	 * Seconds passed to Stop; it is used for nothing else.
	 */
	public float	fFadeOutTime			= 3.0f;		static String fFadeOutTimeInfo				= "f:EDIT;e:EDIT;";

	/**
	 * Defaults to toggle.
	 */
	public EnumStartStop cType = new EnumStartStop(EnumStartStop._TOGGLE);	static String cTypeInfo = "f:EDIT;";
	//------------------------------------------------------------------------------------------------------------

	void InvokeAction() {
		int nType = cType.GetValue();

		// With a music set, each type maps to Start, Stop with fade-out, or ToggleStartStop.
		if (cMusic != null) {
			if (nType == EnumStartStop._START) {	cMusic.Start(); }
			if (nType == EnumStartStop._STOP)	{	cMusic.Stop(fFadeOutTime);	 }
			if (nType == EnumStartStop._TOGGLE) {	cMusic.ToggleStartStop(); }
			
		} else {	// stop whatever music is playing
			// Without a music only stop has an effect, fading out whatever the static
			// cPlayingMusic holds; start and toggle are ignored.
			if (nType == EnumStartStop._STOP && Music.cPlayingMusic != null)
				Music.cPlayingMusic.Stop(fFadeOutTime);
		}
	}
	//------------------------------------------------------------------------------------------------------------
}
//**************************************************************************************************************
