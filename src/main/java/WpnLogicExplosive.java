/**
 * Adds fuse timing and fuse noise settings to throwable weapons, plus a lookup of explosion
 * parameters by a class name that subclasses supply. It accepts slot types 4 and 10.
 */
public class WpnLogicExplosive extends WpnLogicThrow {
  public float m_fExplodeTime = 3.0f;

  public float m_fFuseFireNoise = 1000.0f;
  public int m_iFuseFireNoiseType = 5;
  public float m_fFuseFireNoiseUpdateTime = 0.5f;

  /**
   * The base returns null, so GetAttackExplode passes null to GetParams unless a subclass
   * overrides this.
   */
  public String GetAttackExplodeClass() {
    return null;
  }

  // get attack explode parameters
  public final WpnAttackExplode GetAttackExplode() {
    return (WpnAttackExplode) GetParams(GetAttackExplodeClass());
  }

  public void  PrecacheParams() {
    super.PrecacheParams();
    // Precaching also fetches the explosion parameters.
    GetAttackExplode();
  }

  public boolean FitsInventorySlot(int iSlotType) {
    if( iSlotType == 4 || iSlotType == 10 ) {
      return true;
    }

    return false;
  }

}
