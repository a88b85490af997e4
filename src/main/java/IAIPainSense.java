/**
 * Receives the damage taken by the AI's mesh and passes it on to the controller.
 */
public interface IAIPainSense {
    void Init(AIController cController) ;
    /**
     * Init must come first, because the damage goes on to the controller it sets.
     */
    void OnTakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject cAssassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType) ;
}
