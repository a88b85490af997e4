class act_Scream extends Action
{
	act_Scream()
	{
		sEditorComment = "Forces AI to scream and allow to change scream options";
		cTarget = null;
		bScreamToggle = false;
		bScreamEnable = false;
		sWaveToScream = null;
		fScreamMin = 650.0f;
		fScreamVolume = 1.0f;
		sSpeechDir = "Data\\Sounds\\Speech\\";
		//$COMMENT:cTarget:AI which should 'say' given wave;
		//$COMMENT:bScreamToggle:When true allows to set AI scream mode by bScreamEnable;
		//$COMMENT:bScreamEnable:Indicates enabling or disabling of screaming. Works only when bScreamToggle is set to true;
		//$COMMENT:sWaveToScream:Wave file with sound to scream;
	}
	
	// Target to scream
	public NewAI cTarget;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:AI which should 'say' given wave;";

	// Do we set the bScreamEnable state to cTarget ?
	public boolean bScreamToggle;
	static String bScreamToggleInfo = "f:EDIT;d:When true allows to set AI scream mode by bScreamEnable;";

	// Indicates whether the target should scream
	public boolean bScreamEnable;
	static String bScreamEnableInfo = "f:EDIT;d:Indicates enabling or disabling of screaming. Works only when bScreamToggle is set to true;";
	
	// Wave to scream if allowed
	public String sWaveToScream;
	static String sWaveToScreamInfo = "f:EDIT;d:Wave file with sound to scream;";

	// Variables for controlling volume and things like that
	public float fScreamMin;
	static String fScreamMinInfo = "f:EDIT;";

	public float fScreamVolume;
	static String fScreamVolumeInfo = "f:EDIT;";

	String sSpeechDir;

	/**
	 * Does nothing without a target. The toggle step runs whether or not a wave is set.
	 */
	public void InvokeAction()
	{
		String sWave;
		if(cTarget==null) return;

		if(sWaveToScream!=null)
		{
			sWave = sWaveToScream;
			// replaceAll takes a regex, so the dot matches any character. The field itself is
			// changed, so later calls start from the renamed value.
			sWaveToScream = sWaveToScream.replaceAll(".wav",".ogg");
			if(DoesFileExist(sWaveToScream))
				sWave = sWaveToScream;
			else
			{
				sWave = sSpeechDir + sWaveToScream;
				if(DoesFileExist(sWave)==false)
				{
					// When the name is not found as given, it is tried with .ogg appended. A sound
					// that is never found is logged and replaced with a placeholder sound.
					sWave = sSpeechDir + sWaveToScream + ".ogg";
					if(DoesFileExist(sWave)==false)
					{
						sWave = sSpeechDir + sWaveToScream + ".ogg";
						if(DoesFileExist(sWave)==false)
						{
							CrashLogError("ERROR: act_Scream.java - Can't find sound: " + sWaveToScream + "\n");
							sWave = "NoSoundWarning.ogg";
						}
					}
				}
			}
			cTarget.Scream(sWave, fScreamMin, fScreamVolume);
		}
		if(bScreamToggle)
			cTarget.SetScreaming(bScreamEnable);
	}
}
