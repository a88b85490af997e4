/**
 * Modifies mod_nSingleGrenadeProbability parameter.
 * See documentation of NewAI for details.
 */
public class AIModSingleGrenadeProbability extends AIParamsMod {

	int m_nSingleGrenadeProbability;

	AIModSingleGrenadeProbability(int singleGrenadeProbability)
	{
		m_nSingleGrenadeProbability = singleGrenadeProbability;
	}
	
	/**
	 * Stored as an int, as the constructor receives it. Apply overwrites the NPC's value.
	 */
	public void Apply(NewAI ai) {
		ai.mod_nSingleGrenadeProbability = m_nSingleGrenadeProbability;
	}

}
