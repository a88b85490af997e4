/**
 * Mesh-side operations a cannon controller uses on the object it is mounted on. These cover flags,
 * element lookup and orientation, world/local conversions, element rotation and animation morph
 * timing, and traces against terrain, trees and objects. They also cover sound and noise, fire
 * start and stop notices, render position, and child attachment.
 */
public interface ICannonMesh {
    void SetFlag(int nFlag) ;

    void SetFlags(int nFlags) ;

    void ClearFlag(int nFlag) ;

    int GetFlags() ;

    int GetElementID(String sName) ;

    boolean GetElementForwardVector(int nElement, Vector vForward) ;

    /**
     * Two-argument conversions take separate input and output vectors, while the single-argument
     * overloads below take one vector.
     */
    boolean VectorWorldToLocal(Vector vIn, Vector vOut) ;

    boolean PointWorldToLocal(Vector vIn, Vector vOut) ;

    boolean VectorLocalToWorld(Vector vIn, Vector vOut) ;

    boolean PointLocalToWorld(Vector vIn, Vector vOut) ;

    boolean VectorWorldToLocal(Vector vVector) ;

    boolean PointWorldToLocal(Vector vPoint) ;

    boolean VectorLocalToWorld(Vector vVector) ;

    boolean PointLocalToWorld(Vector vPoint) ;

    boolean GetElementUpVector(int nElement, Vector vUp) ;

    void SetElementAnimType(int nElement, byte byAnimType, boolean bHideOutOfRange) ;

    /**
     * Overloads address all animations, animations sharing a name base, or one animation ID with
     * an all flag.
     */
    void SetAnimMorphTime(float fMorphTime) ;

    void SetAnimMorphTime(String sAnimNameBase, float fMorphTime) ;

    void SetAnimMorphTime(int nAnimID, float fMorphTime, boolean bAll) ;

    boolean GetElementPos(int nElement, Vector vPos) ;

    void RotateElement(int nElement, Vector vPoint, float fAngle) ;

    /**
     * Overloads add optional with-children and frame-count arguments to the same element rotation.
     */
    void RotateElementWithAnim(int nElement, Vector vPoint, float fAngle) ;

    void RotateElementWithAnim(int nElement, Vector vPoint, float fAngle, boolean bWithChildren) ;

    void RotateElementWithAnim(int nElement, Vector vPoint, float fAngle, boolean bWithChildren, float fAnimFrameCount) ;

    boolean CheckTraceAbsolute(ControlObject cController, Vector vFrom, Vector vTo) ;

    boolean GetForwardVector(Vector vDir) ;

    Vector GetForwardVectorVolatile() ;

    boolean GetPosition(Vector vPos) ;

    ControlObject[] GetObjectsInRadiusOfFlagsFromClass(Vector vPos, float fRadius, int nObjectFlags, String sClassName) ;

    int GetRole() ;

    void PlaySound(String sPath, float fMinRadius) ;

    void MakeNoise(float fIntensity, int nSourceType) ;

    /**
     * Each trace returns a Collision for the segment from start to end. TraceObjectsExclude leaves
     * out one object.
     */
    Collision TraceTerrain(Vector vStart, Vector vEnd) ;

    Collision TraceTrees(Vector vStart, Vector vEnd) ;

    Collision TraceObjectsExclude(Vector vStart, Vector vEnd, ControlObject cExcludedObject) ;

    void MakeNoiseOnPosition(Vector vPosition, float fIntensity, int nSourceType) ;

    void FromUpForwardPosElementWorld(int nElement, Vector vUp, Vector vForward, Vector vPosition) ;

    int GetNetID() ;

    void FireStarted(byte nType) ;

    void FireStopped() ;

    Vector GetPositionVectorVolatile() ;

    /**
     * Parameter types match ICannonController.SetFireParams, so fire settings can be passed
     * straight through.
     */
    void SetFireParams(int nDuration, float fDamage, float fHeatModifier, float fMaxRange, float fHeatRange) ;

    void GetRenderPosition(Vector vPosition, Vector vUp, Vector vForward) ;

    void AttachChild(ControlObject cChild, int nElement) ;

    void SetMagicAmmoMode(boolean bMagicAmmo) ;
}
