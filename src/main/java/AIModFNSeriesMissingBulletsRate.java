/**
 * Modifies mod_fFNSeriesMissingBulletsRate parameter.
 * See documentation of NewAI for details.
 */
public class AIModFNSeriesMissingBulletsRate extends AIParamsMod {

    float m_fFNSeriesMissingBulletsRate;

    public AIModFNSeriesMissingBulletsRate(float fFNSeriesMissingBulletsRate) {
        m_fFNSeriesMissingBulletsRate = fFNSeriesMissingBulletsRate;
    }

    public void Apply(NewAI ai) {
        ai.mod_fFNSeriesMissingBulletsRate = m_fFNSeriesMissingBulletsRate;
    }
}
