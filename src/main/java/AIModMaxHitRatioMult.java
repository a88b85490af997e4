/**
 * Modifies mod_fMaxHitRatioMult parameter.
 * See documentation of NewAI for details.
 */
public class AIModMaxHitRatioMult extends AIParamsMod {

	float m_fMaxHitRatioMult;
	
	public AIModMaxHitRatioMult(float maxHitRatioMult)
	{
		m_fMaxHitRatioMult = maxHitRatioMult;
	}
	
	/**
	 * Replaces the NPC's value rather than scaling it by this multiplier.
	 */
	public void Apply(NewAI ai) {
		ai.mod_fMaxHitRatioMult = m_fMaxHitRatioMult;
	}

}
