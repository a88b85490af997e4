/**
 * Record of one node animation's playback values, filled by AnimationNode and written and read
 * field by field in the same order by SGSave and SGLoad.
 */
public class AnimationState {

	/**
	 * -1 means no animation is set; ClearAnimation resets it to this.
	 */
	public int m_iAnimID = -1;
	public int m_iPlayAnimID = -1;

	public boolean m_bLooped = false;

	public float m_fTime0 = 0.0f; //node time when animation has started
	public float m_fDuration = 0.0f;
	public float m_fMorphTime = 0.0f;
	
	public float m_fFramesCount = 0.0f; //number of frames (last frame - first frame)
	public float m_fFramesPerSec = 0.0f;
	/**
	 * The speed last sent to the mesh; it is compared with new speeds to skip repeated updates.
	 */
	public float m_fFramesSpeed = 0.0f;

	public void SGSave(FileChunk cFC)
	{
		cFC.SaveInt(m_iAnimID);
		cFC.SaveInt(m_iPlayAnimID);
		cFC.SaveBool(m_bLooped);
		cFC.SaveFloat(m_fTime0);
		cFC.SaveFloat(m_fDuration);
		cFC.SaveFloat(m_fMorphTime);
		cFC.SaveFloat(m_fFramesCount);
		cFC.SaveFloat(m_fFramesPerSec);
		cFC.SaveFloat(m_fFramesSpeed);
	}
	
	public void SGLoad(FileChunk cFC)
	{
		m_iAnimID = cFC.LoadInt();
		m_iPlayAnimID = cFC.LoadInt();
		m_bLooped = cFC.LoadBool();
		m_fTime0 = cFC.LoadFloat();
		m_fDuration = cFC.LoadFloat();
		m_fMorphTime = cFC.LoadFloat();
		m_fFramesCount = cFC.LoadFloat();
		m_fFramesPerSec = cFC.LoadFloat();
		m_fFramesSpeed = cFC.LoadFloat();
	}
	
}
