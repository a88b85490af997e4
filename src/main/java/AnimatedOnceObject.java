/**
 * Mesh that waits fTimeDelay seconds after creation, plays its sequence once at 15 frames per
 * second with a one-shot sound, then hides itself. OnCreate schedules StartAnimOnce, which
 * schedules End after the animation's length. The audio callbacks restart the sound from its saved
 * position.
 */
public class AnimatedOnceObject extends MeshObject
{
    public String sSound = "Data/Sounds/Transporter.ogg";	static String sSoundInfo = "f:EDIT;c:ONCE;";
    float fTimeDelay = 4.0f;								static String fTimeDelayInfo = "f:EDIT;c:ONCE;";
    
    AnimatedOnceObject()
    {
    	sSequenceName = "Start";
    }
    
    String sSequenceName = null;
    int nAnim = -1;
    int nSound = 0;
    
    private final static Vector  sm_vrMinExtents = new Vector(-10000.0f,  0.0f, -10000.0f);
    private final static Vector  sm_vrMaxExtents = new Vector( 10000.0f,  0.0f,  10000.0f);
	
    public void OnCreate()
    {
    	super.OnCreate();
    	
		bSG = true;
   		ClearFlag(4);
		ClearFlag(2);
		
		// The constructor sets the name to "Start", so this branch runs only if the field was
		// cleared before OnCreate.
		if (sSequenceName == null)
		{
			InitAnimSeq("all", 0, (int) GetNumFrames() - 1);
			sSequenceName = "all";
		}
		
		ActivateOnModuleGridIndependent();
		// Extents span ±10000 in X and Z with zero height, independent of the module grid.
		SetExtents(sm_vrMinExtents, sm_vrMaxExtents);
		
		CallMethodIn("StartAnimOnce", fTimeDelay);
    }
    
    void End()
    {
    	if (nSound != 0)
    		StopWave(nSound);
    	
    	EnableRendering(false);
    	DeactivateOnModuleAlways();
    }
    
    void StartAnimOnce()
    {
    	SetAnimFreq(sSequenceName, 15.0f);
    	PlayAnim(sSequenceName, 1);
    	
    	// End runs once the animation is over; it stops the sound, hides the mesh and deactivates
    	// it.
    	CallMethodIn("End", GetAnimLength(sSequenceName));
    	
    	nSound = PlayWave(sSound, false);
    }
    
	long l_nWavePos = -1;
	public void OnAudioPreReinitialize()
	{
		if (nSound != 0 && IsWavePlaying(nSound))
		{
			l_nWavePos = GetPlayingWavePos(nSound);
		}
	}
	public void OnAudioReinitialize()
	{
		if (l_nWavePos != -1)
		{
			nSound = PlayWaveFromPos(sSound, (int)l_nWavePos, false);
		}
		l_nWavePos = -1;
	}
}
