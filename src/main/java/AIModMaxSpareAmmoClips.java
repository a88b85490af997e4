/**
 * Modifies mod_fMaxSpareAmmoClips parameter.
 * See documentation of NewAI for details.
 */
public class AIModMaxSpareAmmoClips extends AIParamsMod {

	float m_fMaxSpareAmmoClips;
	
	public AIModMaxSpareAmmoClips(float maxSpareAmmoClips)
	{
		m_fMaxSpareAmmoClips = maxSpareAmmoClips;
	}
	
	/**
	 * Assigns the stored value directly, replacing whatever the NPC had before.
	 */
	public void Apply(NewAI ai) {
		ai.mod_fMaxSpareAmmoClips = m_fMaxSpareAmmoClips;
	}

}
