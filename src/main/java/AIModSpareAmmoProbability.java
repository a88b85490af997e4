/**
 * Modifies mod_nSpareAmmoProbability parameter.
 * See documentation of NewAI for details.
 */
public class AIModSpareAmmoProbability extends AIParamsMod {

	int m_nSpareAmmoProbability;
	
	public AIModSpareAmmoProbability(int spareAmmoProbability)
	{
		m_nSpareAmmoProbability = spareAmmoProbability;
	}
	
	/**
	 * Replaces the NPC's probability value outright; no range check is made.
	 */
	public void Apply(NewAI ai) {
		ai.mod_nSpareAmmoProbability = m_nSpareAmmoProbability;
	}

}
