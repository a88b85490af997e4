/**
 * Modifies mod_fFireDelayMult parameter.
 * See documentation of NewAI for details.
 */
public class AIModFireDelayMult extends AIParamsMod {

	float m_fFireDelayMult;
	
	AIModFireDelayMult(float fireDelayMult)
	{
		m_fFireDelayMult = fireDelayMult;
	}

	/**
	 * Replaces the NPC's current multiplier outright.
	 */
	public void Apply(NewAI ai) {
		ai.mod_fFireDelayMult = m_fFireDelayMult;
	}
}
