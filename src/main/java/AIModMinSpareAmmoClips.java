/**
 * Modifies mod_fMinSpareAmmoClips parameter.
 * See documentation of NewAI for details.
 */
public class AIModMinSpareAmmoClips extends AIParamsMod {
	
	float m_fMinSpareAmmoClips;

	public AIModMinSpareAmmoClips(float minSpareAmmoClips)
	{
		m_fMinSpareAmmoClips = minSpareAmmoClips;
	}
	
	/**
	 * Assigns the stored value directly, replacing whatever the NPC had before.
	 */
	public void Apply(NewAI ai) {
		ai.mod_fMinSpareAmmoClips = m_fMinSpareAmmoClips;
	}

}
