public class AnimationNodeDefinition {

	public AnimationNode m_cParent = null;

	// element is taken from node itself
	public int m_iAnimID0 = -1; // only animation ID without element

	public boolean m_bLooped = false;

	/**
	 * A negative value means start now; otherwise a mesh time converted to node time.
	 */
	public float m_fTime0 = 0.0f;
	public float m_fMorphTime = 0.0f;
	public float m_fDuration = 0.0f;

	/**
	 * Keeps the previous looped animation's phase when switching.
	 */
	boolean m_bSyncWithPrev = false;

}
