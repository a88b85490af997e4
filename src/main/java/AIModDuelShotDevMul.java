/**
 * Modifies mod_fDuelShotDevMul parameter.
 * See documentation of NewAI for details.
 */
public class AIModDuelShotDevMul extends AIParamsMod {

    /**
     * Defaults to 1.0, but the only constructor always overwrites it.
     */
    float m_fDuelShotDevMul = 1.0f;

    AIModDuelShotDevMul(float fMul) {
        m_fDuelShotDevMul = fMul;
    }

    public void Apply(NewAI ai) {
        ai.mod_fDuelShotDevMul = m_fDuelShotDevMul;
    }
}
