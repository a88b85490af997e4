//----------------------------------------------------------------------------------
// WeaponHatchet
//----------------------------------------------------------------------------------

public class WeaponHatchet extends WeaponMelee
{

  /**
   * Parameter classes resolved by name on first request and cached for all instances.
   */
  static Class classVisualParams = null;
  static Class classLogicParams = null;
  static Class classAIParams = null;
  static Class classAttackThrow = null;
  static Class classAttackMelee = null;

  WeaponHatchet() {
    super();
    bDisableAutoUse = true;
  }

  /**
   * Always picks action 1, whoever the executor is.
   */
  int GetActionToExecute(final Actor cExecutor)
  {
    return 1;
  }

  /**
   * Class.forName runs only while the cache is null; a missing class is rethrown as
   * NoClassDefFoundError.
   */
  public String GetVisualParamsClass()
  {
    Class c = classVisualParams;
    if (c == null) {
      try {
        c = Class.forName("WpnVisualHatchet");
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
        c = Class.forName("WpnLogicHatchet");
     } catch (final ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      classLogicParams = c;
    }
    return c.getName();
  }

  public String GetAIParamsClass()
  {
    Class c = classAIParams;
    if (c == null) {
      try {
       c = Class.forName("WpnAIHatchet");
     } catch (final ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      classAIParams = c;
    }
    return c.getName();
  }

  /**
   * Mode 0 maps to the melee attack and mode 9 to the throw; alternate attacks and every other
   * mode get null.
   */
  public String GetAttackParamsClass(boolean bAlternate, int iMode)
  {
    if (bAlternate == false)
      switch (iMode) {
        case 0:
        {
          Class c = classAttackMelee;
          if (c == null) {
            try {
              c = Class.forName("WpnAttackHatchetMelee");
            } catch (final ClassNotFoundException e) {
              throw new NoClassDefFoundError(e.getMessage());
            }
            classAttackMelee = c;
          }
          return c.getName();
        }
        // The throw has its own cache field, separate from the melee one.
        case 9:
        {
          Class c = classAttackThrow;
          if (c == null) {
            try {
              c = Class.forName("WpnAttackHatchetThrow");
            } catch (final ClassNotFoundException e) {
              throw new NoClassDefFoundError(e.getMessage());
            }
            classAttackThrow = c;
          }
          return c.getName();
      }
    }
    return null;
  }

}
