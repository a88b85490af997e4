/**
 * Describes a fired projectile attack: damage falls off with distance, and speed, accuracy and
 * recoil each have a plain and a Net value chosen by GetModeParam. Speed also depends on public
 * static modes shared by every instance: one for local owners and one for pawns that are not the
 * net owner. In a duel, speed is scaled by a shared coefficient. An attack can name a linked
 * explosion attack, which is fetched while its parameters are precached.
 */
public class WpnAttackFire extends WpnAttack
{

  public static byte GetSpeedMode()
  {
    return s_iSpeedMode;
  }

  /**
   * Changes the mode for every WpnAttackFire instance, since s_iSpeedMode is static.
   */
  public static void SetSpeedMode(byte iSpeedMode)
  {
    s_iSpeedMode = iSpeedMode;
  }

  public static byte GetNotNetOwnerSpeedMode()
  {
    return s_iNotNetOwnerSpeedMode;
  }

  /**
   * Used by GetSpeed(Pawn) only when the owner is non-null and is not the net owner.
   */
  public static void SetNotNetOwnerSpeedMode(byte iSpeedMode)
  {
    s_iNotNetOwnerSpeedMode = iSpeedMode;
  }

  public static float GetDuelSpeedCoeff()
  {
    return s_fDuelSpeedCoeff;
  }

  public static void SetDuelSpeedCoeff(float fDuelSpeedCoeff)
  {
    s_fDuelSpeedCoeff = fDuelSpeedCoeff;
  }

  public WpnAttackFire()
  {
    m_fDamage = 10F;
    m_fMinDamage = 0.0F;
    m_fDamageNet = 10F;
    m_fMinDamageNet = 0.0F;
    m_fPhysicsEffectRatio = 1.0F;
    m_bKindle = true;
    m_eDamageType = 2;
    m_fShotThruFenceChance = 0.5F;
    m_fHitNoise = 0.0F;
    m_eHitNoiseType = 0;
    m_fFireNoise = 0.0F;
    m_eFireNoiseType = 0;
    m_fDeactivateNoise = 0.0F;
    m_eDeactivateNoiseType = 0;
    // The full 10 damage applies up to distance 1000, and the minimum of 0 applies from 4000 on.
    // Beyond the range of 5000, damage stays at that minimum.
    m_fRange = 5000F;
    m_fRangeMaxDamage = 1000F;
    m_fRangeMinDamage = 4000F;
    m_fSpeed = 10000F;
    m_fSpeedNet = 10000F;
    m_fGravityCoeff = 0.0F;
    m_fOwnerSpeedCoeff = 0.0F;
    bAdvancedMovement = false;
    updateFreq = 0.0F;
    m_fInitAccel = 0.0F;
    m_fInitAccelStartPoint = 0.0F;
    m_fInitAccelEndPoint = 0.0F;
    m_fAccel = 0.0F;
    m_fAccelStartPoint = 0.0F;
    m_fAccelEndPoint = 0.0F;
    m_fRandomMovementTime = 0.0F;
    m_fRandomMovementAmpl = 0.0F;
    bHoming = false;
    m_fMaxAngularSpeed = 0.0F;
    m_fActivateHomingAfter = 0.0F;
    m_fmaxHomingAngle = 0.0F;
    bFXMissile = false;
    bAutomatic = false;
    m_bAutoReloadAlways = false;
    m_fAccuracy = 0.0F;
    m_fAccuracyNet = 0.0F;
    m_fAccuracyRecoilChange = 0.0F;
    m_fAccuracyRecoilChangeNet = 0.0F;
    m_fVertRecoil = 0.0F;
    m_fMaxVertRecoil = 0.0F;
    m_fHorzRecoil = 0.0F;
    m_fMaxHorzRecoil = 0.0F;
    m_sMissileMeshFileName = "BulletTrail.msh";
    m_bMissileRendering = true;
    m_eAmmoType = 6;
    m_iAmmoIdx = -1;
  }

  /**
   * Checks the two range bounds first and calls BeingTools.GetProportional only for distances
   * strictly between them. With the defaults, a distance of 800 returns 10 and a distance of 4500
   * returns 0.
   */
  public float GetDamage(float fDistance)
  {
    float fDamage = GetModeParam(s_iDamageMode, m_fDamage, m_fDamageNet);
    float fMinDamage = GetModeParam(s_iDamageMode, m_fMinDamage, m_fMinDamageNet);
    if (fDistance <= m_fRangeMaxDamage)
      return fDamage;
    if (fDistance >= m_fRangeMinDamage)
      return fMinDamage;
    else
      return BeingTools.GetProportional(fDamage, fMinDamage, fDistance, m_fRangeMaxDamage, m_fRangeMinDamage);
  }

  /**
   * With the default coefficient of 0.2, a duel cuts the default speed of 10000 to 2000. Outside a
   * duel, the speed is unchanged.
   */
  public float GetSpeedCoeff()
  {
    return !m_cModule.IsDuel() ? 1.0F : s_fDuelSpeedCoeff;
  }

  /**
   * A null owner is treated like a net owner and keeps s_iSpeedMode. For example, with defaults
   * and a non-net-owner pawn outside a duel, mode 1 is used and the result is 10000 * 1.0 = 10000.
   */
  public float GetSpeed(Pawn cOwner)
  {
    float fSpeedCoeff = GetSpeedCoeff();
    byte iSpeedMode = s_iSpeedMode;
    if (cOwner != null && !cOwner.GetNetIsOwner())
      iSpeedMode = s_iNotNetOwnerSpeedMode;
    float fSpeed = GetModeParam(iSpeedMode, m_fSpeed, m_fSpeedNet);
    return fSpeed * fSpeedCoeff;
  }

  /**
   * Matches GetSpeed(null): it always uses s_iSpeedMode, whoever owns the shot.
   */
  public float GetSpeed()
  {
    float fSpeedCoeff = GetSpeedCoeff();
    float fSpeed = GetModeParam(s_iSpeedMode, m_fSpeed, m_fSpeedNet);
    return fSpeed * fSpeedCoeff;
  }

  public float GetAccuracy()
  {
    return GetModeParam(s_iAccuracyMode, m_fAccuracy, m_fAccuracyNet);
  }

  public float GetAccuracyRecoilChange()
  {
    return GetModeParam(s_iAccuracyMode, m_fAccuracyRecoilChange, m_fAccuracyRecoilChangeNet);
  }

  public final WpnFXFire GetFXFire()
  {
    WpnFXHit cFXHit = GetFXHit();
    if (cFXHit != null && cFXHit instanceof WpnFXFire)
      return (WpnFXFire)cFXHit;
    else
      return null;
  }

  /**
   * Returns no class name here. GetAttackExplode passes whatever this method returns straight to
   * GetParams.
   */
  public String GetAttackExplodeClass()
  {
    return null;
  }

  public final WpnAttackExplode GetAttackExplode()
  {
    // The cast throws ClassCastException if GetParams returns an object that is not a
    // WpnAttackExplode.
    return (WpnAttackExplode)GetParams(GetAttackExplodeClass());
  }

  public void PrecacheParams()
  {
    super.PrecacheParams();
    // Requests the linked explosion parameters as part of precaching and discards the result.
    GetAttackExplode();
  }

  /**
   * Default speed modes are 0 for owners and 1 for pawns that are not the net owner.
   */
  public static byte s_iSpeedMode = 0;
  public static byte s_iNotNetOwnerSpeedMode = 1;
  /**
   * Multiplies the speed only while m_cModule reports a duel.
   */
  public static float s_fDuelSpeedCoeff = 0.2F;
  public float m_fDamage;
  public float m_fMinDamage;
  public float m_fDamageNet;
  public float m_fMinDamageNet;
  public float m_fPhysicsEffectRatio;
  public boolean m_bKindle;
  public int m_eDamageType;
  public float m_fShotThruFenceChance;
  public float m_fHitNoise;
  public int m_eHitNoiseType;
  public float m_fFireNoise;
  public int m_eFireNoiseType;
  public float m_fDeactivateNoise;
  public int m_eDeactivateNoiseType;
  public float m_fRange;
  /**
   * Distance up to which full damage applies. GetDamage tests this bound before m_fRangeMinDamage.
   */
  public float m_fRangeMaxDamage;
  /**
   * Distance from which only the minimum damage applies.
   */
  public float m_fRangeMinDamage;
  public float m_fSpeed;
  public float m_fSpeedNet;
  public float m_fGravityCoeff;
  public float m_fOwnerSpeedCoeff;
  public boolean bAdvancedMovement;
  public float updateFreq;
  public float m_fInitAccel;
  public float m_fInitAccelStartPoint;
  public float m_fInitAccelEndPoint;
  public float m_fAccel;
  public float m_fAccelStartPoint;
  public float m_fAccelEndPoint;
  public float m_fRandomMovementTime;
  public float m_fRandomMovementAmpl;
  public boolean bHoming;
  public float m_fMaxAngularSpeed;
  public float m_fActivateHomingAfter;
  public float m_fmaxHomingAngle;
  public boolean bFXMissile;
  public boolean bAutomatic;
  public boolean m_bAutoReloadAlways;
  public float m_fAccuracy;
  public float m_fAccuracyNet;
  public float m_fAccuracyRecoilChange;
  public float m_fAccuracyRecoilChangeNet;
  public float m_fVertRecoil;
  public float m_fMaxVertRecoil;
  public float m_fHorzRecoil;
  public float m_fMaxHorzRecoil;
  public String m_sMissileMeshFileName;
  public boolean m_bMissileRendering;
  public int m_eAmmoType;
  /**
   * Defaults to -1 here.
   */
  public int m_iAmmoIdx;
}
