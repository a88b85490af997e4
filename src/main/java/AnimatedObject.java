/**
 * Scenery mesh that loops an animation sequence with an optional attached looping sound. OnCreate
 * sets up the sequence and starts playback unless autostart is disabled. Start and Stop pair the
 * animation with the sound, and ToggleStartStop switches between them based on whether the default
 * element is playing. OnDestroy stops both.
 */
public class AnimatedObject extends MeshObject implements iact_StartStop
{
	public String sLoopSound = null;				static String sLoopSoundInfo = "f:EDIT;c:ANIMATED;";
    public String sSequenceName = null;				static String sSequenceNameInfo = "f:EDIT;c:ANIMATED;";
    public float fAnimFreq = 30.0f;					static String fAnimFreqInfo = "f:EDIT;c:ANIMATED;";
    public String sAnimElement = "";				static String sAnimElementInfo = "f:EDIT;c:ANIMATED;";
    public boolean bDisableAutostart = false;		static String bDisableAutostartInfo = "f:EDIT;c:ANIMATED;";
    
    int nAnim = -1;
    int nSound = 0;
	
    void OnCreate()
    {
   		bSG = true;
   		ClearFlag(4);
		ClearFlag(2);
		
		// With no sequence named, one called "all" is built over every frame: a 60-frame mesh
		// covers frames 0 to 59.
		if (sSequenceName == null)
		{
			InitAnimSeq("all", 0, (int) GetNumFrames() - 1);
			sSequenceName = "all";
		}
		
		SetAnimFreq(sSequenceName, fAnimFreq);
		
		if (!bDisableAutostart)
			Start();
    }
    
    public void OnDestroy()
    {
    	Stop();
    }
    
    public void Start()
    {
    	PlayAnim(sAnimElement, sSequenceName, -1);
    	if (sLoopSound != null)
    	{
    		nSound = AttachSound(sLoopSound);
    	}
    }
    
    public void Stop()
    {
    	if (nSound != 0)
    	{
    		DetachSound(nSound);
    		nSound = 0;
    	}
    	StopAnim("");
    }
    
    public void ToggleStartStop()
    {
    	if (IsPlaying(""))
    		Stop();
    	else
    		Start();
    }
    
	public void OnAudioReinitialize()
	{
		// The sound is reattached only if one was attached before the audio reset, and its new
		// handle replaces the old one.
		if (nSound != 0)
		{
	 		nSound = AttachSound(sLoopSound);
		}
	}
}
