/**
 * Modifies mod_nSingleHealtexProbability parameter.
 * See documentation of NewAI for details.
 */
public class AIModSingleHealtexProbability extends AIParamsMod {
	int m_nSingleHealtexProbability;

	AIModSingleHealtexProbability(int singleHealthexProbability)
	{
		m_nSingleHealtexProbability = singleHealthexProbability;
	}
	
	/**
	 * Stored as an int, as the constructor receives it. Apply overwrites the NPC's value.
	 */
	public void Apply(NewAI ai) {
		ai.mod_nSingleHealtexProbability = m_nSingleHealtexProbability;
	}

}
