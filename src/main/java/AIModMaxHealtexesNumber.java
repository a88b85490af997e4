/**
 * Modifies mod_nMaxHealtexesNumber parameter.
 * See documentation of NewAI for details.
 */
public class AIModMaxHealtexesNumber extends AIParamsMod {
	int m_nMaxHealtexesNumber;

	AIModMaxHealtexesNumber(int maxHealtexesNumber)
	{
		m_nMaxHealtexesNumber = maxHealtexesNumber;
	}
	
	/**
	 * Assigns the stored count directly, replacing whatever the NPC had before.
	 */
	public void Apply(NewAI ai) {
		ai.mod_nMaxHealtexesNumber = m_nMaxHealtexesNumber;
	}

}
