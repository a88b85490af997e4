/**
 * Control object holding rain sound settings. DeInit clears the sound id and observer, detaches
 * every sound and deactivates the object; OnFrame does nothing.
 */
public class RainSpeaker extends ControlObject
{
    public float    m_fSampleRadius = 200.0f;
    public Camera   m_RainObserver = null;

    public final Vector m_vWorldPosition = new Vector();

    int m_iEnvironmentSoundID = 0;
    
    void DeInit ()
    {
        m_iEnvironmentSoundID = 0;
        DetachAllSounds();
        DeactivateOnModuleAlways();
        m_RainObserver    = null;
    }

    void OnFrame()
    {
    }//void OnFrame()
}
