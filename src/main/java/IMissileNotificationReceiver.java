/**
 * Receives missile position changes, deactivation and hits. The two OnHit overloads differ only in
 * the shooter type, Pawn or PawnInventory. Both carry damage, target element, hit position,
 * momentum, force direction, material, impact type and three flags.
 */
public interface IMissileNotificationReceiver {
    void OnMissilePosChanged(Missile cMissile) ;
    void OnMissileDeactivate(Missile cMissile) ;

    void OnHit(Pawn cShooter, WpnAttackFire cAttack, float fDamage, ControlObject cTarget,
               int nElement, Vector vHitPos, Vector vMomentum, Vector vForceDir, int nHitMaterial,
               int nImpactType, boolean bBaptized, boolean bDismemberment, boolean bHasSkinInPhysMtrl) ;
    void OnHit(PawnInventory cShooter, WpnAttackFire cAttack, float fDamage, ControlObject cTarget,
               int nElement, Vector vHitPos, Vector vMomentum, Vector vForceDir, int nHitMaterial,
               int nImpactType, boolean bBaptized, boolean bDismemberment, boolean bHasSkinInPhysMtrl) ;
}
