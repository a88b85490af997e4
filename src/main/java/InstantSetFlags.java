/**
 * Sets, clears or leaves flag 256 on the target object, as chosen by eFlagCastShadows; with no
 * target, nothing happens.
 */
class InstantSetFlags extends InstantAction
{
  public ControlObject         cTarget                    = null;
  static String                cTargetInfo                =             "f:EDIT;d:Object to change its flags;";
  
  public EnumEnableDisableLeave  eFlagCastShadows         = new EnumEnableDisableLeave(EnumEnableDisableLeave._LEAVE);
  static String                  eFlagCastShadowsInfo     =             "f:EDIT;d:Enable / disable shadow casting;";
  
  public void Invoke()
  {
    if (cTarget == null) return;
    
    int iVal = eFlagCastShadows.GetValue();
    // Any value other than _LEAVE and _ENABLE takes the clear branch.
    if (iVal != EnumEnableDisableLeave._LEAVE) {
      // 256 is the cast shadows flag
      if (iVal == EnumEnableDisableLeave._ENABLE)
        cTarget.SetFlag(256);
      else
        cTarget.ClearFlag(256);
    }
    
  } // void Invoke()
} // class InstantSetFlags
