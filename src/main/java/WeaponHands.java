//----------------------------------------------------------------------------------
// WeaponHands
//----------------------------------------------------------------------------------
public class WeaponHands extends WeaponMelee
{

  /**
   * Parameter classes shared by all instances; each is looked up by name on first use and then
   * cached.
   */
  static Class classVisualParams = null;
  static Class classLogicParams = null;
  static Class classAttackMelee0 = null;
  static Class classAttackMelee1 = null;
  static Class classAttackMelee2 = null;

  WeaponHands() {
    super();
    bLocked = true;
    bInborn = true;
  }

  /**
   * Ignores bEnable and always passes false to the base, so hands are never drawn through this
   * call.
   */
  public void EnableRendering(boolean bEnable)
  {
    super.EnableRendering(false);
  }

  /**
   * The first call resolves WpnVisualHands with Class.forName and caches it; a missing class is
   * rethrown as a NoClassDefFoundError rather than a checked exception.
   */
  public String GetVisualParamsClass()
  {
    Class c = classVisualParams;
    if (c == null) {
      try {
        c = Class.forName("WpnVisualHands");
      } catch (final ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      classVisualParams = c;
    }
    return c.getName();
  }

  public String GetLogicParamsClass()
  {
    Class c = classLogicParams;
    if (c == null) {
      try {
       c = Class.forName("WpnLogicHands");
     } catch (final ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      classLogicParams = c;
    }
    return c.getName();
  }

  /**
   * Only primary attacks in modes 0, 1 and 2 have parameter classes; any alternate attack or any
   * other mode returns null.
   */
  public String GetAttackParamsClass(boolean bAlternate, int iMode)
  {
    if (bAlternate == false)
      switch (iMode) {
        case 0:
        {
          Class c = classAttackMelee0;
          if (c == null) {
            try {
              c = Class.forName("WpnAttackHandsMelee0");
            } catch (final ClassNotFoundException e) {
              throw new NoClassDefFoundError(e.getMessage());
            }
          classAttackMelee0 = c;
          }
          return c.getName();
        }
        case 1:
        {
          Class c = classAttackMelee1;
          if (c == null) {
            try {
              c = Class.forName("WpnAttackHandsMelee1");
            } catch (final ClassNotFoundException e) {
              throw new NoClassDefFoundError(e.getMessage());
            }
            classAttackMelee1 = c;
          }
          return c.getName();
        }
        case 2:
        {
          Class c = classAttackMelee2;
          if (c == null) {
            try {
              c = Class.forName("WpnAttackHandsMelee2");
            } catch (final ClassNotFoundException e) {
              throw new NoClassDefFoundError(e.getMessage());
            }
            classAttackMelee2 = c;
          }
       return c.getName();
        }
    }
    return null;
  }

  /**
   * Left empty, so hands are never dropped with an impulse or switched to physics.
   */
  public void PhysicsDrop(final Vector vFrom, final Vector vImpulse)
  {
  }

  public void EnablePhysics(boolean bEnablePhysics)
  {
  }

  /**
   * In a net game the hands are handed back to the game mode's objects manager instead of going
   * through the base annihilation.
   */
  public void Anihilate()
  {
     if (IsNetGame()) {
       ((LawmanModule)GetModule()).m_GameMode.m_ObjectsManager.ReleaseWeaponHands(this);
     } else {
        super.Anihilate();
  }
  }

  public void OnPostCreate()
  {
    super.OnPostCreate();

    // Net games start the hands from a cleared state.
    if (IsNetGame())
      Clear();
  }

  /**
   * Acquire resets the hands and release clears them, the same state OnPostCreate gives in a net
   * game.
   */
  public void NetObject_Acquire()
  {
    super.NetObject_Acquire();
    Reset();
  }

  public void NetObject_Release()
  {
    super.NetObject_Release();
    Clear();
  }

  public void OnReplicatePrepare()
  {
    super.OnReplicatePrepare();
    OnReplicatePrepareAcquire();
  }

  public void OnReplicateResolve()
  {
    // Clients wait while the owner's local acquire counter still differs from its replicated one,
    // i.e. the owner's state has not caught up yet.
    if (!IsServer()) {
      if (repl_cOwner != null) {
        if (repl_cOwner.m_nNetObjectAcquired != repl_cOwner.repl_nNetObjectAcquired) {
          // If this object's replicated counter differs from a non-zero local one, its old
          // acquisition is released before waiting.
          if ((repl_nNetObjectAcquired != m_nNetObjectAcquired) &&
              (m_nNetObjectAcquired != 0))
            NetObject_Release();
          // The pending resolve is disabled before the retry is scheduled, and the early return
          // skips both resolve steps until then.
          DisableCallMethod("OnReplicateResolve");
          CallMethodIn("OnReplicateResolve", 0.05f); // retry once the owner has been replicated
          return;
        }
      }
    }
    // Servers, ownerless objects and clients whose owner is up to date resolve the acquisition
    // first, then run the base replication.
    OnReplicateResolveAcquire();
    super.OnReplicateResolve();
  }

}
