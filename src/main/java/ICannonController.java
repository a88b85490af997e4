/**
 * Controller for a cannon bound to an ICannonMesh owner. It runs either under manual control by a
 * pawn within angle and speed limits, or in autonomous hunting of a user-chosen target or of a
 * conflict side. It also sets firing, ammo, accuracy, delay and effect parameters, aims at points,
 * and reports fire direction and origins through caller-supplied vectors. Through ISaveGame it
 * takes part in save games.
 */
public interface ICannonController extends ISaveGame {
    void InitController(ICannonMesh cOwner) ;
    /**
     * Takes the user pawn, the horizontal and vertical angle bounds, a turning speed for each
     * axis, the heat modifier bounds and a hunting-inactive flag.
     */
    boolean StartManualControl(Pawn cUser, float fMinHorizontalAngle, float fMaxHorizontalAngle, float fMinVerticalAngle, float fMaxVerticalAngle, float fHorizontalAngleSpeed, float fVerticalAngleSpeed, float fMaxHeatingModifier, float fMinHeatModifier, boolean bHuntingInactive) ;
    void StopManualControl() ;
    void StartAutonomicHuntingByUser(LawmanActor cTarget) ;
    void StartAutonomicHuntingByConflictSide(int nConflictSide) ;
    void StopAutonomicHunting() ;
    void SetTargetFindingAngle(float fAngle) ;
    float GetTargetFindingAngle() ;
    void SetMaxHorizAngle(float fAngle) ;
    float GetMaxHorizAngle() ;
    void SetMinVertAngle(float fAngle) ;
    float GetMinVertAngle() ;
    void SetMaxVertAngle(float fAngle) ;
    float GetMaxVertAngle() ;
    void SetHorizAngSpeed(float fSpeed) ;
    void SetVertAngSpeed(float fSpeed) ;
    /**
     * Parameter types match ICannonMesh.SetFireParams.
     */
    void SetFireParams(int nFireDuration, float fDamage, float fAccuracy, float fRange, float fRangeSpeed) ;
    void SetAmmo(int nAmmoLimit) ;
    void SetInitialFireDelay(float fDelay) ;
    void SetParticleSystem(String sParticle) ;
    ICannonMesh GetOwnerMesh() ;
    LawmanActor GetTarget() ;
    boolean HasClearShot() ;
    boolean GetFireDir(Vector vDir) ;
    boolean GetFireOrigin(Vector vOrigin) ;
    boolean GetCannonOrigin(Vector vOrigin) ;

    /**
     * Aims at the specified point.
     */
    void AimAtPoint(Vector vPoint) ;
    float GetBaseAccuracy() ;
    float GetAimAccChange() ;
    void SetFXCombName(String sFXCombName) ;
    void SetFXSmokeName(String sFXSmokeName) ;
    void SetFXHitName(String sFXHitName) ;
    void InitFXs() ;
    void ActivateInAutoMode(boolean bActivate) ;
    boolean IsActiveInAutoMode() ;
    void StartFire(byte byType) ;
    void SuperStartFire(byte byType) ;
    void StopFire() ;
    void SetAccuracy(float fBaseAccuracy, float fMaxAccuracy) ;
    void Die() ;
    boolean GetCannonToParentPositionDiff(Vector vDiff) ;
    void SetMagicAmmoMode(boolean bMagicMode) ;
}
