/**
 * Sets the effect, sound and damage threshold used for an object's destruction.
 */
public interface IDestroyableInfo {
    void SetDestroyFX(String sFXName) ;
    void SetDestroySound(String sSoundName) ;
    void SetDamageThreshold(float fDmgThreshold) ;
}
