/**
 * Modifies mod_nMaxGrenadesNumber parameter.
 * See documentation of NewAI for details.
 */
public class AIModMaxGrenadesNumber extends AIParamsMod {

	int m_nMaxGrenadesNumber;

	AIModMaxGrenadesNumber(int maxGrenadesNumber)
	{
		m_nMaxGrenadesNumber = maxGrenadesNumber;
	}
	
	/**
	 * Assigns the stored count directly, replacing whatever the NPC had before.
	 */
	public void Apply(NewAI ai) {
		ai.mod_nMaxGrenadesNumber = m_nMaxGrenadesNumber;
	}

}
