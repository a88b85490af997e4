/**
 * Whip visual, built on WpnVisual rather than the fire visuals. The constructor clears both start
 * sounds, loads drag-in, drag-out and clutch sounds, zeroes the sound Z translation and sets the
 * whip mesh and icon.
 */
public class WpnVisualWhip extends WpnVisual	
{
	/**
	 * These stay null until the constructor assigns them.
	 */
	public SoundBuffer m_cSBDragIn 		= null;
	public SoundBuffer m_cSBDragOut 	= null;
	public SoundBuffer m_cSBClutch 		= null;

	/**
	 * Both drag intervals default to 1.5.
	 */
	public float m_fDragInSoundInterval = 1.5f;
	public float m_fDragOutSoundInterval = 1.5f;
	  	
	WpnVisualWhip()
	{
		m_cSBStartNormal = m_cSBStartAlt = null;
		m_cSBDragIn 	 = new SoundBuffer( "Data/Sounds/weapon/whip", "whip_in_",  2, 1.0f, 150.0f );
		m_cSBDragOut 	 = new SoundBuffer( "Data/Sounds/weapon/whip", "whip_out_", 2, 1.0f, 150.0f );
		m_cSBClutch 	 = new SoundBuffer( "Data/Sounds/weapon/whip", "whip_pick", 0, 1.0f, 150.0f );
 
		m_fSoundZTranslation = 0.0f;

		m_sMeshFileName = "Data/Player/Equipment/Whip/whip.msh";
		m_sIconTextureName = "Gun_Whip";
	}		
}
