/**
 * Modifies mod_fMinHitRatioMult parameter.
 * See documentation of NewAI for details.
 */
public class AIModMinHitRatioMult extends AIParamsMod {

	float m_fMinHitRatioMult;
	
	public AIModMinHitRatioMult(float minHitRatioMult)
	{
		m_fMinHitRatioMult = minHitRatioMult;
	}
	
	/**
	 * Replaces the NPC's value rather than scaling it by this multiplier.
	 */
	public void Apply(NewAI ai) {
		ai.mod_fMinHitRatioMult = m_fMinHitRatioMult;
	}

}
