public class ArmedPlayerBeing extends InventoryBeing
{
  public boolean m_bAlternateFireOn = false;
  private int m_iInitBulletTimeHand = -1;

  // Vertical movement when shooting
  protected float GetWeaponLastMaxVertRecoil(Weapon cTestWeapon)
  {
    return cTestWeapon.GetMaxVertRecoil(cTestWeapon.m_bLastAttackAlternate, cTestWeapon.m_iLastAttackMode);
  }

  // Horizontal movement when shooting
  protected float GetWeaponLastHorzRecoil(Weapon cTestWeapon)
  {
    return cTestWeapon.GetHorzRecoil(cTestWeapon.m_bLastAttackAlternate, cTestWeapon.m_iLastAttackMode);
  }

  protected float GetWeaponLastMaxHorzRecoil(Weapon cTestWeapon)
  {
    return cTestWeapon.GetMaxHorzRecoil(cTestWeapon.m_bLastAttackAlternate, cTestWeapon.m_iLastAttackMode);
  }

  protected int GetWeaponAttackMode(int iState)
  {
    // States 30-88 come in groups of three per attack mode, and the mode numbers do not follow
    // state order. For example, 70-72 give mode 9, 80-82 give mode 0, and 50-52 give mode 12. Any
    // state outside these groups, such as 39, 49 or 1, yields -1. The 0x80 bit is cleared first,
    // so 0x80|31 maps the same as 31.
    iState &= ~0x80; // ignore the alternate fire flag
    switch (iState)
    {
      case 30:
      case 31:
      case 32: return 3;

      case 33:
      case 34:
      case 35: return 4;

      case 36:
      case 37:
      case 38: return 5;

      case 40:
      case 41:
      case 42: return 6;

      case 43:
      case 44:
      case 45: return 7;

      case 46:
      case 47:
      case 48: return 8;

      case 50:
      case 51:
      case 52: return 12;

      case 53:
      case 54:
      case 55: return 13;

      case 56:
      case 57:
      case 58: return 14;

      case 60:
      case 61:
      case 62: return 15;

      case 63:
      case 64:
      case 65: return 16;

      case 66:
      case 67:
      case 68: return 17;

      case 70:
      case 71:
      case 72: return 9;

      case 73:
      case 74:
      case 75: return 10;

      case 76:
      case 77:
      case 78: return 11;

      case 80:
      case 81:
      case 82: return 0;

      case 83:
      case 84:
      case 85: return 1;

      case 86:
      case 87:
      case 88: return 2;
    }
    return -1;
  }

  /**
   * This is the inverse of GetWeaponAttackMode and returns the middle state of each three-state
   * group. For example, mode 9 gives 71, and GetWeaponAttackMode(71) gives 9 again. An unknown
   * mode gives state 1, which GetWeaponAttackMode maps to -1. The two tables must be changed
   * together.
   */
  protected int GetWeaponShotState(boolean bAlternate, int iWeaponAttackMode)
  {
    int iState = 0;

    switch (iWeaponAttackMode) 
    {
    case 0:  iState = 81; break;
    case 1:  iState = 84; break;
    case 2:  iState = 87; break;
    case 3:  iState = 31; break;
    case 4:  iState = 34; break;
    case 5:  iState = 37; break;

    case 6:  iState = 41; break;
    case 7:  iState = 44; break;
    case 8:  iState = 47; break;
    case 9:  iState = 71; break;
    case 10: iState = 74; break;
    case 11: iState = 77; break;

    case 12: iState = 51; break;
    case 13: iState = 54; break;
    case 14: iState = 57; break;
    case 15: iState = 61; break;
    case 16: iState = 64; break;
    case 17: iState = 67; break;

    default: iState = 1; break;
    }
    
    // The alternate flag is carried in bit 0x80, which GetWeaponAttackMode masks off. Alternate
    // mode 3 becomes 0x80|31 = 159.
    if (bAlternate)
      return (int)(iState | 0x80);
    return iState;
  }

  public boolean CanAlternateFire(Weapon cTestWeapon)
  {
    if (m_bAlternateFireOn)
      return true;
    // Alternate fire also counts while a scoped weapon is fully squinted, meaning the proportion
    // has reached exactly 1.
    if (cTestWeapon != null && GetWeaponScopeZoom(cTestWeapon) > 0.f && GetSquintProportional(0.f,1.f) == 1.f)
      return true;
    return false;
  }

  // ask weapon if can be used secondary fire in current situation
  protected int GetWeaponShotState(Weapon TestWeapon, int iAttackHand)
  {
    int iWeaponHand = GetActualHandForWeapon(TestWeapon);
    boolean bAlternate =
      TestWeapon.GetAttackAlternate(this, iWeaponHand, iAttackHand);

    int iWeaponAttackMode = TestWeapon.GetAttackMode(this,
        bAlternate,
        iWeaponHand,
        iAttackHand);
    // Any negative mode means the weapon has no attack for this hand, so the hand falls back to
    // its move state.
    if (iWeaponAttackMode <= -1)
      return GetWeaponMoveState(TestWeapon);
    return GetWeaponShotState(bAlternate, iWeaponAttackMode);
  }

  protected int GetWeaponReloadState(Weapon TestWeapon)
  {
    // reload alternate weapon
    int iReloadState = 21;
    // Reload state 149 is used only while alternate fire is on and the weapon supports it.
    // Otherwise state 21 is used.
    if ((m_bAlternateFireOn)&&(TestWeapon.CanAlternateUse()))
    {
      iReloadState = 149;
    }
    return iReloadState;
  }

  protected void SetDesiredWeaponMoveState(int iHand)
  {
    Weapon DesiredWeapon = GetDesiredWeapon(iHand);
    if (DesiredWeapon != null)
    {
      int iState = GetWeaponMoveState(DesiredWeapon);
      SetDesiredWeaponState(iHand, iState);
    }
  }

  protected int m_iPrimaryHand = 0;

  /**
   * The flag is set before the hands are updated, so the move states computed below already see
   * alternate fire as on.
   */
  protected void PrepareForAlternateFire()
  {
    m_bAlternateFireOn = true;
    // A hand counts as having ammo only if its weapon can be used in alternate fire. A hand with
    // ammo but no alternate use is treated as empty.
    int[] aAmmoCount = new int[2];
    aAmmoCount[0] = GetWeaponAmmoCount(0);
    if(aAmmoCount[0] > 0 && !GetDesiredWeapon(0).CanAlternateUse()) aAmmoCount[0] = 0;
    aAmmoCount[1] = GetWeaponAmmoCount(1);
    if(aAmmoCount[1] > 0 && !GetDesiredWeapon(1).CanAlternateUse()) aAmmoCount[1] = 0;

    int iMainHand = m_iPrimaryHand;
    int iOtherHand = GetOtherHand(iMainHand);
    // Hands are swapped only when the primary hand has nothing usable and the other hand does. The
    // hand with ammo then becomes the main hand.
    if (aAmmoCount[iMainHand] == 0 && aAmmoCount[iOtherHand] > 0)
    {
      int iTempHand = iMainHand; iMainHand = iOtherHand; iOtherHand = iTempHand;
    }

    SetDesiredWeaponMoveState(iOtherHand);
    SetDesiredWeaponMoveState(iMainHand);
    // A desired state of 0 after the update means the weapon has no valid move state and is put
    // away. HideWeapon may call TurnOffAlternateFire again if both hands end up empty.
    if (GetDesiredWeaponState(iOtherHand) == 0) HideWeapon(iOtherHand);
    if (GetDesiredWeaponState(iMainHand) == 0) HideWeapon(iMainHand);
  }

  protected void PrepareForNormalFire()
  {
    // The flag is cleared first so the recomputed move states use normal fire.
    m_bAlternateFireOn = false;

    int iMainHand = m_iPrimaryHand;
    int iOtherHand = GetOtherHand(iMainHand);

    SetDesiredWeaponMoveState(iOtherHand);
    SetDesiredWeaponMoveState(iMainHand);
    if (GetDesiredWeaponState(iOtherHand) == 0) HideWeapon(iOtherHand);
    if (GetDesiredWeaponState(iMainHand) == 0) HideWeapon(iMainHand);
  }

  public boolean CanTurnOnAlternateFire()
  {
    if (CanUseTwoHandedWeapon() == false)
      return false;

    for (int iHand = 0; iHand <= 1; ++iHand)
    {
      Weapon cDesiredWeapon = GetDesiredWeapon(iHand);
      if ((cDesiredWeapon != null)
       && (cDesiredWeapon.CanAlternateUse())
         )
        return true;
    }
    return false;
  }

  public void AlternateFireToggle()
  {
    if (m_Properties.CanUseAlternateFire() == false)
      return;

    if (m_bAlternateFireOn)
      TurnOffAlternateFire();
    else
      TurnOnAlternateFire();
  }

  public void TurnOnAlternateFire()
  {
    if (m_bAlternateFireOn)
      return;

    if (CanTurnOnAlternateFire() == false)
      return;

    PrepareForAlternateFire();
  }

  public void TurnOffAlternateFire()
  {
    if (!m_bAlternateFireOn)
      return;

    PrepareForNormalFire();
  }

  /**
   * Emptying the last occupied hand also ends alternate fire.
   */
  protected void HideWeapon(int iHand)
  {
    SetDesiredWeaponNull(iHand);
    int iOtherHand = GetOtherHand(iHand);
    if (GetDesiredWeapon(iOtherHand) == null)
      TurnOffAlternateFire();
  }

  public void ForceWeaponInHand(int iHand, Weapon DesiredWeapon)
  {
    ShowWeapon(iHand, DesiredWeapon);
  }

  protected void ShowWeapon(int iHand, Weapon DesiredWeapon)
  {
    int iDesiredState = GetWeaponMoveState(DesiredWeapon);
    SetDesiredWeapon(iHand, DesiredWeapon, iDesiredState);

    int iOtherHand = GetOtherHand(iHand);
    if (GetDesiredWeaponState(iOtherHand) == 0)
      HideWeapon(iOtherHand);

    // Turn off alternate fire
    TurnOffAlternateFire();
  }

  static class WpnToggle
  {
    public Weapon m_cWeapon = null;
    public int m_iWeaponSlot = -1;
    public boolean m_bPutToOtherHand = false;

    public void Clear()
    {
      m_cWeapon = null;
      m_iWeaponSlot = -1;
      m_bPutToOtherHand = false;
    }
    public void Set(Weapon cWeapon, int iWeaponSlot, boolean bPutToOtherHand)
    {
      m_cWeapon = cWeapon;
      m_iWeaponSlot = iWeaponSlot;
      m_bPutToOtherHand = bPutToOtherHand;
    }
  }

  /**
   * There is one pending toggle per hand, indexed by hand 0 or 1. Both entries are created in the
   * instance initializer, so they are never null.
   */
  protected WpnToggle [] m_acWpnToggle = new WpnToggle [2];
  {
    m_acWpnToggle[0] = new WpnToggle();
    m_acWpnToggle[1] = new WpnToggle();
  }

  /**
   * Toggle weapon execution if can not be executed immediately.
   * Store parameters and toggle if can.
   * @param cWeapon Weapon.
   * @return Success?
   */
  protected boolean TryWeaponToggle(Weapon cWeapon, int iHand, int iWeaponSlot, boolean bPutToOtherHand)
  {
    m_acWpnToggle[iHand].Set(cWeapon, iWeaponSlot, bPutToOtherHand);
    return TryWeaponToggle(iHand);
  }

  /**
   * The stored toggle runs only if its weapon is still in the stored slot. A weapon dropped or
   * moved since it was stored makes this return false, and the entry is not cleared here.
   */
  protected boolean TryWeaponToggle(int iHand)
  {
    WpnToggle cWpnToggle = m_acWpnToggle[iHand];
    if (cWpnToggle.m_cWeapon == null)
      return false;

    Weapon [] acWeaponsFromSlot = GetWeaponsBySlotType(cWpnToggle.m_iWeaponSlot);
    if (acWeaponsFromSlot == null)
      return false;

    // Weapon must be in right slot
    for (int iWpn=0; iWpn < acWeaponsFromSlot.length; ++iWpn)
    {
      if (acWeaponsFromSlot[iWpn] == cWpnToggle.m_cWeapon)
        return WeaponToggle(iHand, 
                            cWpnToggle.m_cWeapon, 
                            cWpnToggle.m_bPutToOtherHand, 
                            null);
    }
    return false;
  }

  protected void ClearTryWeaponToggle(int iHand)
  {
    m_acWpnToggle[iHand].Clear();
  }

  protected boolean WeaponToggle(int iHand, int iWeaponSlot, boolean bPutToOtherHand)
  {
    return WeaponToggle(iHand, iWeaponSlot, bPutToOtherHand, null);
  }

  protected boolean WeaponToggle(int iHand, int iWeaponSlot, boolean bPutToOtherHand, Weapon cIgnoreWeapon)
  {
    Weapon [] acWeaponsFromSlot = GetWeaponsBySlotType(iWeaponSlot);
    return WeaponToggle(iHand, acWeaponsFromSlot, bPutToOtherHand, cIgnoreWeapon);
  }

  /**
   * Toggle a single weapon.
   * @param iHand Hand.
   * @param cWeapon Weapon.
   * @param bPutToOtherHand Put weapon into other hand.
   * @param cIgnoreWeapon This will be ignored.
   * @return Success?
   */
  protected boolean WeaponToggle(int iHand, Weapon cWeapon, boolean bPutToOtherHand, Weapon cIgnoreWeapon)
  {
    Weapon [] acWeaponsFromSlot = new Weapon [] { cWeapon };
    return WeaponToggle(iHand, acWeaponsFromSlot, bPutToOtherHand, cIgnoreWeapon);
  }

  protected boolean WeaponToggle(int iHand, Weapon [] acWeaponsFromSlot, boolean bPutToOtherHand, Weapon cIgnoreWeapon)
  {
    // clear stored parameteres
    ClearTryWeaponToggle(iHand);
    m_iInitBulletTimeHand = -1;

    // check if can change the weapon
    if (!IsWeaponChangeEnabled())
      return false;

    int iOtherHand = GetOtherHand(iHand);
    if (IsCarrying() && !CanCarryWithWeapon())
      return false;

    // Put weapons back to hands
    if (AreWeaponsHolstered())
    {
      // The hands are emptied directly after holstering so the slot checks below start from no
      // weapons.
      RestoreHolsteredWeapons();
      // only empty hands without extra check.
      HideWeapon(0);
      HideWeapon(1);
    }

    // check if weapon list is valid
    if (acWeaponsFromSlot == null)
      return false;
    if (acWeaponsFromSlot.length == 0)
      return false;

    Weapon cDesiredWeapon      = GetDesiredWeapon(iHand);
    Weapon cOtherDesiredWeapon = GetDesiredWeapon(iOtherHand);

    // check if has weapon in slot
    for (int i=0; i < acWeaponsFromSlot.length; ++i)
    {
      // Requesting a weapon that is already desired in either hand puts it away instead. The other
      // hand is checked first.
      if (cOtherDesiredWeapon == acWeaponsFromSlot[i])
      {
        HideWeapon(iOtherHand);
        return true;
      }
      else
      if (cDesiredWeapon == acWeaponsFromSlot[i])
      {
        HideWeapon(iHand);
        return true;
      }
    }

    // first weapon in slot other from one to ignore
    Weapon cWeaponFromSlot = null;
    // cIgnoreWeapon skips one entry. If it is the only entry, nothing is shown and the method
    // returns false.
    for (int i=0; i < acWeaponsFromSlot.length; ++i)
    {
      if (acWeaponsFromSlot[i] != cIgnoreWeapon)
      {
        cWeaponFromSlot = acWeaponsFromSlot[i];
        break;
      }
    }
    if (cWeaponFromSlot == null)
      return false;

    // if the weapon can be used
    if (!CanShowWeapon(cWeaponFromSlot))
      return false;

    // Hands can be toggled only when punching is enabled.
    if ((!m_bPunchingEnabled)
      && (cWeaponFromSlot instanceof WeaponHands))
      return false;


    // Toggle run next time if required.
    if (m_bToggleRun && !m_bRun)
      ToggleRun();
    if (IsRidingHorse() && m_cHorse.m_bToggleRun && !m_cHorse.m_bRun)
      m_cHorse.ToggleRun();

    // The weapon goes to the other hand only when this hand keeps an intact one-handed weapon, the
    // other hand is empty or damaged, and the new weapon is one-handed. In every other case it
    // replaces this hand's weapon.
    if (bPutToOtherHand
        && (cOtherDesiredWeapon == null || IsWeaponDamaged(cOtherDesiredWeapon))
        && cDesiredWeapon != null && !IsWeaponDamaged(cDesiredWeapon)
        && !IsWeaponTwoHanded(cDesiredWeapon)
        && !IsWeaponTwoHanded(cWeaponFromSlot)
        )
    {
      // another hand is empty (and can be)
      TurnOffAlternateFire();
      ShowWeapon(iOtherHand, cWeaponFromSlot);
    }
    else
    {
      // different weapon in another hand
      if (cOtherDesiredWeapon != null)
        TurnOffAlternateFire();
      ShowWeapon(iHand, cWeaponFromSlot);
    }

    return true;
  }

  public void HolsterWeapons()
  {
    // exit from carrying mode
    ExecutePutAwayCarriedObject();

    super.HolsterWeapons();
  }

  public boolean CanGetActiveTrigger()
  {
    // no triggers during bullettime
    if (m_Module.IsBulletTime())
      return false;

    // nor while a duel is prepared or the scope is visible
    if (IsDuelPrepared())
      return false;

    if (IsScopeVisible())
      return false;

    return super.CanGetActiveTrigger();
  }

  public boolean CanCheckTouchedItems()
  {
    // no touched items during bullettime
    if (m_Module.IsBulletTime())
      return false;

    // can't search touched items if a duel is prepared
    if (IsDuelPrepared())
      return false;

    return super.CanCheckTouchedItems();
  }

  // throws the weapon if in hand.
  public void ExecuteTrigger()
  {
    boolean bCanExecute = true;

    if (GetActiveTrigger() == null)
    {
      // throw weapons held in hands only
      for (int iHand = 0; iHand <= 1; ++iHand)
      {
        Weapon cActualWeapon = GetActualWeapon(iHand);
        if (cActualWeapon != null 
            && IsWeaponHeldOnlyInHands(cActualWeapon) 
          )
        {
          WeaponThrow(iHand);
          int iActualState = GetHandStateMashineState(iHand);
          if (iActualState != 0)
            bCanExecute = false;
        }
      }
    }

    if (bCanExecute)
      super.ExecuteTrigger();
  }

  static public final int[] s_aiWeaponNextPrevSlots;

  static public final int[] s_aiWeaponNextPrevPistolSlots;

  public int GetDefaultHandForSlot(int iWeaponSlot)
  {
    switch (iWeaponSlot)
    {
      case 2:
      case 5:   return 1;
    }
    return 0;
  }

  public boolean CanPutToOtherHand(int iWeaponSlot)
  {
    switch (iWeaponSlot)
    {
      case 1:
      case 2:return false;
    }
    return true;
  }

  public boolean PutWeaponInHands(int iWeaponSlot)
  {
    return PutWeaponInHands(iWeaponSlot, false, null, true, true);
  }

  /**
   * With bCanHide false, this never puts away or replaces a weapon already in hand. It fails
   * instead of displacing one.
   */
  public boolean PutWeaponInHands(int iWeaponSlot, boolean bPutToOtherHand, Weapon cIgnoreWeapon, boolean bIgnoreWpnChgn, boolean bCanHide)
  {
    Weapon [] acWeaponsFromSlot = GetWeaponsBySlotType(iWeaponSlot);
    if (acWeaponsFromSlot == null)
      return false;
    int iHand = GetDefaultHandForSlot(iWeaponSlot);
    int iOtherHand = GetOtherHand(iHand);
    boolean bCanPutToOtherHand = CanPutToOtherHand(iWeaponSlot);

    Weapon cDesiredWeapon      = GetDesiredWeapon(iHand);
    Weapon cOtherDesiredWeapon = GetDesiredWeapon(iOtherHand);

    // check if has weapon in slot
    for (int i=0; i < acWeaponsFromSlot.length; ++i)
    {
      if (cOtherDesiredWeapon == acWeaponsFromSlot[i])
      {
        if (!bCanHide)
          return false;
        // move to hideout
        HideWeapon(iOtherHand);
        // The hidden weapon is cleared locally so the checks below treat that hand as free.
        cOtherDesiredWeapon = null;
      }
      else
      if (cDesiredWeapon == acWeaponsFromSlot[i])
      {
        return true;
      }
    }


    if (!bCanHide)
    {
      if (cDesiredWeapon != null)
      {
        if (cOtherDesiredWeapon != null)
          return false;
        if (!bPutToOtherHand || !bCanPutToOtherHand)
          return false;
        if (IsWeaponTwoHanded(cDesiredWeapon))
          return false;
        for (int i=0; i < acWeaponsFromSlot.length; ++i)
          if (IsWeaponTwoHanded(acWeaponsFromSlot[i]))
            return false;
      }
      else
      if (cOtherDesiredWeapon != null)
      {
        if (IsWeaponTwoHanded(cOtherDesiredWeapon))
          return false;
        for (int i=0; i < acWeaponsFromSlot.length; ++i)
          if (IsWeaponTwoHanded(acWeaponsFromSlot[i]))
            return false;
      }
    }

    // bIgnoreWpnChgn forces weapon change on for the toggle, then puts back the previous setting
    // whether or not the toggle succeeds.
    boolean bWpnChgEnabled = IsWeaponChangeEnabled();
    if (bIgnoreWpnChgn)
    {
      SetWeaponChangeEnabled(true);
    }

    // The request to use the other hand is honoured only for slots that allow it. Slots 1 and 2
    // never allow it.
    boolean bSucceeded = WeaponToggle(iHand, iWeaponSlot, bPutToOtherHand && bCanPutToOtherHand, cIgnoreWeapon);

    if (bIgnoreWpnChgn)
      SetWeaponChangeEnabled(bWpnChgEnabled);

    return bSucceeded;
  }

  public void WeaponRightPistolToggle()
  {
    int iHand = 0;
    int iWeaponSlot = 1;
    if (!ReplaceWeapons(iHand, iWeaponSlot, false))
      WeaponToggle(iHand, iWeaponSlot, false);
  }

  public void WeaponLeftPistolToggle()
  {
    int iHand = 1;
    int iWeaponSlot = 2;
    if (!ReplaceWeapons(iHand, iWeaponSlot, false))
      WeaponToggle(iHand, iWeaponSlot, false);
  }

  public void WeaponTwoHandedToggle()
  {
    int iHand = 0;
    int iWeaponSlot = 0;
    if (!ReplaceWeapons(iHand, iWeaponSlot, true))
      WeaponToggle(iHand, iWeaponSlot, true);
  }

  public void WeaponDynamiteToggle()
  {
    int iHand = 0;
    int iWeaponSlot = 4;
    if (!ReplaceWeapons(iHand, iWeaponSlot, true))
      WeaponToggle(iHand, iWeaponSlot, true);
  }

  public void WeaponBibleToggle()
  {
    int iHand = 0;
    int iWeaponSlot = 3;
    if (!ReplaceWeapons(iHand, iWeaponSlot, true))
      WeaponToggle(iHand, iWeaponSlot, true);
  }

  public void WeaponBowToggle()
  {
    int iHand = 1;
    int iWeaponSlot = 5;
    if (!ReplaceWeapons(iHand, iWeaponSlot, true))
      WeaponToggle(iHand, iWeaponSlot, true);
  }

  public void WeaponHandsToggle()
  {
    int iHand = 0;
    int iWeaponSlot = 7;
    if (!ReplaceWeapons(iHand, iWeaponSlot, true))
      WeaponToggle(iHand, iWeaponSlot, true);
  }

  /**
   * Integer.MAX_VALUE is used as the ammo count that stands for unlimited ammo.
   */
  static final public int _UNLIMITED_AMMO_COUNT = Integer.MAX_VALUE;

}
