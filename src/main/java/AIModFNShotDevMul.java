/**
 * Modifies mod_fFNShotDev parameter.
 * See documentation of NewAI for details.
 */
public class AIModFNShotDevMul extends AIParamsMod {

	float m_fFNShotDev;
	
	public AIModFNShotDevMul(float fFNShotDev)
	{
		m_fFNShotDev = fFNShotDev;
	}
	
	/**
	 * Overwrites the NPC's value; it does not multiply it.
	 */
	public void Apply(NewAI ai) {
        ai.mod_fFNShotDev = m_fFNShotDev;
	}

}
