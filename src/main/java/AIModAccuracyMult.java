/**
 * Modifies mod_fAccuracyMult parameter.
 * See documentation of NewAI for details.
 */
public class AIModAccuracyMult extends AIParamsMod {
    float m_fAccuracyMult;

    public AIModAccuracyMult(float accuracyMult) {
        m_fAccuracyMult = accuracyMult;
    }

    public void Apply(NewAI ai) {
        ai.mod_fAccuracyMult = m_fAccuracyMult;
    }
}
