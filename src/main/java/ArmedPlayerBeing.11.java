public class ArmedPlayerBeing extends InventoryBeing
{

//---------------------------------------------------------------------------------------------------------------------- 
// Variables
//---------------------------------------------------------------------------------------------------------------------- 

  // Alternate fire mode is on
  public boolean m_bAlternateFireOn;

  /**
   * One timer per hand, indexed like m_aHandStateMashine. Zero means the hand may enter the wall
   * state at once.
   */
  protected float m_afCanClearHandsInWallTime[] = {0.0f, 0.0f};

  /**
   * Index 0 and 1 are the two hands. Every hand index in this class must be 0 or 1.
   */
  protected HandStateMashine[] m_aHandStateMashine = new HandStateMashine[]
  { 
    new HandStateMashine(this),
    new HandStateMashine(this),
  };

//---------------------------------------------------------------------------------------------------------------------- 
// ArmedPlayerBeing methods
//---------------------------------------------------------------------------------------------------------------------- 

  protected void UpdateNetHandState(Weapon[] acNetWeapon, int[] aiNetState, float[] afNetStateAdvance) 
    // Meni net stav na lokalny
      // acNetWeapon - zbrane v rukach
      // aiNetState  - Stav ruky
      // afNetStateAdvance - Ako dlho je uz v stave ubehnuto
  {
    int iHand;

    // Zmena zbrane
    for (iHand = 0; iHand <= 1; iHand++)
    {
      Weapon cActualWeapon = GetActualWeapon(iHand);
      Weapon cNetWeapon = acNetWeapon[iHand];
      
      // Weapons are compared by reference. An unchanged weapon keeps its running machine, and only
      // the state below is pushed.
      if (cActualWeapon != cNetWeapon)
      {
        // Vypnutie aktualneho automatu
        m_aHandStateMashine[iHand].m_cStateMashine.NetUpdate(0, 0.0f);
        
        // Aktualizacia zbrane
        String sStateMashineClassName = (cNetWeapon != null) ? 
                            cNetWeapon.GetHandStateMashineClassName() : null;
        // A null class name is passed when the net hand is empty. The new machine is started
        // before the weapon is stored, so SetActualWeapon's check sees the new machine's state.
        m_aHandStateMashine[iHand].CreateStateMashine(sStateMashineClassName, this);
        m_aHandStateMashine[iHand].Start();
        
        // Uses state 0; the real state arrives in the second loop. All weapons change before any
        // state, so two-hand checks see both hands' new weapons.
        SetActualWeapon(iHand, cNetWeapon, 0);
      }
    }

    // Zmena stavu
    for (iHand = 0; iHand <= 1; iHand++)
    {
      int iNetState = aiNetState[iHand];
      float fNetStateAdvance = afNetStateAdvance[iHand];
      
      m_aHandStateMashine[iHand].m_cStateMashine.NetUpdate
                                     (iNetState, fNetStateAdvance);
    }
  } // UpdateNetHandState 
  
  boolean ReplaceWeapons(int iHand, int iWeaponSlot, boolean bPutToOtherHand) 
    // Vymeni staru zbran za zbran v blizkosti.
  {
    Weapon cNewWeapon = GetWeaponNearby();
    return ReplaceWeapons(cNewWeapon, iHand, iWeaponSlot, bPutToOtherHand, false);
  } // ReplaceWeapons

  boolean ReplaceWeapons(Weapon cNewWeapon, 
                                int iHand, int iWeaponSlot, 
                                boolean bPutToOtherHand, boolean bTest) 
    // Zamena sa uskutocni iba v pripade, ze novy predmet pasuje do daneho slotu.
      // Vlozi novu zbran do ruky iHand. Pri bTest iba overi, ci sa da zamena urobit.
  { 
    boolean bCanShow;
    Weapon[] acOldWeapons;
    Weapon cOldWeapon;
    
    if (!IsWeaponChangeEnabled()) return false;

    bCanShow = CanShowWeapon(cNewWeapon);
    acOldWeapons = GetWeaponsBySlotType(iWeaponSlot);
    // The slot counts as full only when the inventory holds at least as many weapons of this slot
    // type as there are slots. Otherwise the new weapon goes in with nothing thrown away.
    if ((acOldWeapons != null) && (GetSlotsByTypeCount(iWeaponSlot) <= acOldWeapons.length))
    {
      cOldWeapon = acOldWeapons[0];
      
      // Ak je v inventari viac rovnakych zbrani, najprv sa vybera tak, ktora je
      // drzana v ruke.
      for (int i = 0; i < acOldWeapons.length; i++)
      {
        if (IsWeaponInHand(acOldWeapons[i]) >= 0)
        {
          cOldWeapon = acOldWeapons[i];
          break;
        }
      }
    }
    else
    {
      // Volny slot
      cOldWeapon = null;
    }

    // Fails on a null weapon, on one that already has an owner, on a locked or inborn weapon to
    // replace, or on a slot mismatch. bTest returns after these checks, before anything changes.
    if (cNewWeapon != null && cNewWeapon.cOwner == null 
        && ((cOldWeapon == null) || ((cOldWeapon.bLocked == false) && (cOldWeapon.bInborn == false)))
        && cNewWeapon.FitsInventorySlot(iWeaponSlot))
    { 
      // Test
      if (bTest)
      {
        return true;
      }

      // Vyhodim staru zbran
      if (cOldWeapon != null)
      {
        // Its return value is ignored here. If the throw fails, the method returns false before
        // the new weapon is touched.
        GetDesiredHandForWeapon(cOldWeapon);
        if (!WeaponThrow(cOldWeapon)) return false;

        cNewWeapon.TryToUse(this, iHand);
      }      
      else
      {
        cNewWeapon.TryToUse(this, iHand);
      }

      // Ukazanie zbrane
      if (bCanShow)
      {
        TryWeaponToggle(cNewWeapon, iHand, iWeaponSlot, bPutToOtherHand);
      }
      
      // Ak bol zaujimavy, tak uz je irrelevantny, ak bol vzdaleny,
      // tak sme ho zobrali, takze taktiez uz je irrelevantny.
      if (GetActiveTrigger() == cNewWeapon) SetActiveTrigger(null);
      if (GetWeaponNearby() == cNewWeapon) SetWeaponNearby(null);
      if(GetTouchedWeaponNearby() == cNewWeapon) SetTouchedWeaponNearby(null);
      
      return true;
    }
    else
    {
      return false;
    }
  } // ReplaceWeapons

  // Hovori, ci sa da zbran vymenit v niektorej ruke
  public boolean CanReplaceWeapon(Weapon cNewWeapon)
  {
    for (int iHand = 0; iHand <= 1; iHand++)
    {
      int iWeaponSlot = GetWeaponChangeSlot(cNewWeapon, iHand);
      // A negative slot means this hand cannot take the weapon. One hand that can is enough.
      if (iWeaponSlot >= 0) return true;
    }
    return false;
  }

  public boolean CanReplaceWeapon(Weapon cNewWeapon, int iWeaponSlot)
  {
    // Test-only call. Hand 0 and bPutToOtherHand do not matter because bTest returns before they
    // are used.
    return ReplaceWeapons(cNewWeapon, 0, iWeaponSlot, false, true);
  }
  
  protected final int GetOtherHand(int iHand) 
    // 0 <-> 1
  {
    // Any value other than 0 maps to 0, so -1 gives 0.
    return iHand == 0 ? 1 : 0;
  } // GetOtherHand 

  protected boolean IsActualWeaponOperatedTwoHand(int iHand)
  {
    return m_aHandStateMashine[iHand].m_cActualState.m_bTwoHanded;
  }

  protected boolean WasActualWeaponUsed(int iHand)
  {
    return m_aHandStateMashine[iHand].m_bUsed;
  }

  protected int GetActualWeaponState(int iHand)
  {
    return m_aHandStateMashine[iHand].m_cActualState.m_iState;
  }

  public Weapon GetActualWeapon(int iHand)
  {
    return m_aHandStateMashine[iHand].m_cActualState.m_cWeapon;
  }

  public Weapon GetActualWeaponNotEmpty(int iHand)
    // Vrati aktualnu zbran, iba ak automat ruky nie je v prazdnom stave.
  {
    // State ID 0 is the empty state. In it the stored weapon still exists but is reported as null.
    if (m_aHandStateMashine[iHand].m_cStateMashine.GetCurrentStateID() != 0)
    {
      return m_aHandStateMashine[iHand].m_cActualState.m_cWeapon;
    }
    else
    {
      return null;
    }
  } // GetActualWeaponNotEmpty

  public Weapon GetActiveWeapon(int iHand)
  {
    return ActiveWeapon[iHand];
  } // GetActiveWeapon

  protected boolean IsDesiredWeaponOperatedTwoHand(int iHand)
  {
    return m_aHandStateMashine[iHand].m_cDesiredState.m_bTwoHanded;
  }

  protected int GetDesiredWeaponState(int iHand)
  {
    return m_aHandStateMashine[iHand].m_cDesiredState.m_iState;
  }

  public Weapon GetDesiredWeapon(int iHand)
  {
    // -1 is logged and returns null instead of indexing the array. Other getters have no such
    // guard.
    if (iHand == -1)
    {
      CrashLogError("[ArmedPlayerBeing.GetDesiredWeapon] iHand==-1!\n");
      return null;
    }
    else
    {
      return m_aHandStateMashine[iHand].m_cDesiredState.m_cWeapon;
    }
  } // GetDesiredWeapon

  protected void SetDesiredWeapon(int iHand, Weapon DesiredWeapon, int iState)
  {
    SetDesiredWeapon(iHand, DesiredWeapon, iState, true);
  } // SetDesiredWeapon

  protected void SetDesiredWeapon(int iHand, Weapon cDesiredWeapon, int iState, boolean bCheck)
  {

    int iOtherHand = GetOtherHand(iHand);
    Weapon cPrevDesiredWeapon = m_aHandStateMashine[iHand].m_cDesiredState.m_cWeapon;
    Weapon cActualWeapon = m_aHandStateMashine[iHand].m_cActualState.m_cWeapon;
    Weapon cOtherActualWeapon = m_aHandStateMashine[iOtherHand].m_cActualState.m_cWeapon;
    
    // Predchadzajucu desired zbran, ktora nie je v ziadnej ruke a je iba v rukach
    // alebo poskodena, zahod
    if ((cPrevDesiredWeapon != null) 
      && (cPrevDesiredWeapon != cActualWeapon) 
      && (cPrevDesiredWeapon != cOtherActualWeapon)
      && (cPrevDesiredWeapon != cDesiredWeapon) 
      && (IsWeaponHeldOnlyInHands(cPrevDesiredWeapon) || IsWeaponDamaged(cPrevDesiredWeapon)))
    {
      ExecuteThrowAway(cPrevDesiredWeapon);
    }
    
    m_aHandStateMashine[iHand].m_cDesiredState.m_cWeapon = cDesiredWeapon;
    SetDesiredWeaponState(iHand, iState, bCheck);
  } // SetDesiredWeapon

  protected void SetDesiredWeaponNull(int iHand)
  {
    SetDesiredWeapon(iHand, null, 0);
  } // SetDesiredWeaponNull

  protected void SetDesiredWeaponState(int iHand, int iState)
  {
    SetDesiredWeaponState(iHand, iState, true);
  } // SetDesiredWeaponState

  protected void SetDesiredWeaponState(int iHand, int iState, boolean bCheck)
  {
    Weapon DesiredWeapon = GetDesiredWeapon(iHand);
    // A null desired weapon always forces state 0, and state 0 is never two-handed.
    iState = (m_aHandStateMashine[iHand].m_cDesiredState.m_cWeapon != null) ? iState : 0;
    boolean bTwoHanded = (iState != 0) ? IsWeaponOperatedTwoHand(DesiredWeapon, iState) : false;
    
    m_aHandStateMashine[iHand].m_cDesiredState.m_iState = iState;
    // Every new desired state restarts its duration at zero.
    m_aHandStateMashine[iHand].m_cDesiredState.m_fDuration = 0;
    m_aHandStateMashine[iHand].m_cDesiredState.m_bTwoHanded = bTwoHanded;

    // Passing false skips adjusting the other hand. Callers then must keep the two hands
    // consistent themselves.
    if (bCheck) CheckDesiredWeaponState(iHand);

  } // SetDesiredWeaponState

  protected void CheckDesiredWeaponState(int iHand)
    // Upravi desired stav druhej ruky podla desired stavu tejto ruky.
  {

    int iOtherHand = GetOtherHand(iHand);
    int iState = m_aHandStateMashine[iHand].m_cDesiredState.m_iState;
    boolean bTwoHanded = m_aHandStateMashine[iHand].m_cDesiredState.m_bTwoHanded;

    if (iState != 0)
    {
      // A two-handed state empties the other hand's desired state, but its desired weapon is kept.
      if (bTwoHanded)
      {
        // Obojruce ovladanie: druha ruka ide do prazdneho stavu
        m_aHandStateMashine[iOtherHand].m_cDesiredState.m_iState = 0;
        m_aHandStateMashine[iOtherHand].m_cDesiredState.m_fDuration = 0;
        m_aHandStateMashine[iOtherHand].m_cDesiredState.m_bTwoHanded = false;
      }
      else
      {
        Weapon OtherDesiredWeapon = GetDesiredWeapon(iOtherHand);
        // The other hand drops to a one-hand move only if it was two-handed or empty. For a
        // two-handed weapon GetWeaponOneHandMoveState gives 0, so that hand stays empty.
        if ((OtherDesiredWeapon != null) && (IsDesiredWeaponOperatedTwoHand(iOtherHand) 
            || EBeingOperateStates.IsEmpty(GetDesiredWeaponState(iOtherHand))))
        { 
          // Druha ruka dostane jednoruky stav pohybu
          int iOtherState = GetWeaponOneHandMoveState(OtherDesiredWeapon);
          m_aHandStateMashine[iOtherHand].m_cDesiredState.m_iState = iOtherState;
          m_aHandStateMashine[iOtherHand].m_cDesiredState.m_fDuration = 0;
          m_aHandStateMashine[iOtherHand].m_cDesiredState.m_bTwoHanded = false;
        }
      }
    }
    else
    {
      // Desired stav tejto ruky je prazdny:
      // druha ruka v pohybe dostane plny stav pohybu
      Weapon OtherDesiredWeapon = GetDesiredWeapon(iOtherHand);
      // When this hand empties, the other hand, if moving, gets the full move state again. That
      // may make it two-handed.
      if ((OtherDesiredWeapon != null) && (EBeingOperateStates.IsMove(GetDesiredWeaponState(iOtherHand))))
      {
        int iOtherState = GetWeaponMoveState(OtherDesiredWeapon);
        boolean bOtherTwoHanded = IsWeaponOperatedTwoHand(OtherDesiredWeapon, iOtherState);

        m_aHandStateMashine[iOtherHand].m_cDesiredState.m_iState = iOtherState;
        m_aHandStateMashine[iOtherHand].m_cDesiredState.m_fDuration = 0;
        m_aHandStateMashine[iOtherHand].m_cDesiredState.m_bTwoHanded = bOtherTwoHanded;
      }
    }

  } // CheckDesiredWeaponState 

  protected void CheckActualWeaponState(int iHand)
    // Overi a upravi stav actual state.
  {
    // Once the hand was used and its machine reached state 0, a hand-only or damaged weapon must
    // stay empty. The return skips every later override.
    if (   m_aHandStateMashine[iHand].m_bUsed
        && m_aHandStateMashine[iHand].m_cStateMashine.GetCurrentStateID() == 0
      )
    {
      if (   m_aHandStateMashine[iHand].m_cActualState.m_cWeapon != null
          && (   IsWeaponHeldOnlyInHands(
                      m_aHandStateMashine[iHand].m_cActualState.m_cWeapon
                    ) 
              || IsWeaponDamaged(m_aHandStateMashine[iHand].m_cActualState.m_cWeapon)
             )
        )
      {
        m_aHandStateMashine[iHand].m_cActualState.m_iState = 0;
        return;
      }
    }

    // An attack request is downgraded to a move state while the weapon's next-attack timer exceeds
    // the state time. The downgrade uses the current alternate-fire setting, not the requested
    // one.
    if (EBeingOperateStates.IsAttack(m_aHandStateMashine[iHand].m_cActualState.m_iState)
      && m_aHandStateMashine[iHand].m_cActualState.m_cWeapon != null)
    {
      int iState = m_aHandStateMashine[iHand].m_cActualState.m_iState;
      Weapon cWeapon = m_aHandStateMashine[iHand].m_cActualState.m_cWeapon;
      boolean bAlternate = EBeingOperateStates.IsAlt(iState);
      int iWeaponAttackMode = GetWeaponAttackMode(iState);
      float fTimeToAttack = cWeapon.GetTimeToNextAttack(bAlternate, iWeaponAttackMode);
      float fTimeToBegin = cWeapon.GetStateTime(iState - 1);

      // Utok este nemoze zacat, ruka ostava v pohybe
      if (fTimeToBegin < fTimeToAttack)
      {
        m_aHandStateMashine[iHand].m_cActualState.m_iState = GetWeaponMoveState(cWeapon);
      }
    }

    // Zbrane su odlozene
    if (AreWeaponsHolstered())
    {
      m_aHandStateMashine[iHand].m_cActualState.m_iState = 0;
    }
    // Holstering sets state 0 above, but a hand-only weapon whose machine is not yet empty is
    // forced to state 2 and kept there.
    if (    (m_aHandStateMashine[iHand].m_cActualState.m_iState == 0)
         && (m_aHandStateMashine[iHand].m_cStateMashine.GetCurrentStateID() != 0)
         && (m_aHandStateMashine[iHand].m_cActualState.m_cWeapon != null)
         && IsWeaponHeldOnlyInHands(m_aHandStateMashine[iHand].m_cActualState.m_cWeapon))
    {
      m_aHandStateMashine[iHand].m_cActualState.m_iState = 2;
      return;
    }
    // A damaged weapon in this hand overrides every later check. It applies when the weapon is
    // still desired or the actual state is not empty.
    if ((m_aHandStateMashine[iHand].m_cActualState.m_cWeapon != null) 
        && IsWeaponDamaged(m_aHandStateMashine[iHand].m_cActualState.m_cWeapon) 
        && ((m_aHandStateMashine[iHand].m_cActualState.m_cWeapon
                == m_aHandStateMashine[iHand].m_cDesiredState.m_cWeapon)
            || !EBeingOperateStates.IsEmpty(m_aHandStateMashine[iHand].m_cActualState.m_iState)))
    {
      // The alternate variant is chosen from the machine's current state ID, not from m_iState.
      // 222 is 94 | 0x80.
      if (EBeingOperateStates.IsAlt(m_aHandStateMashine[iHand].m_cStateMashine.GetCurrentStateID()))
      {
        m_aHandStateMashine[iHand].m_cActualState.m_iState = 222;
      } 
      else 
      {
        m_aHandStateMashine[iHand].m_cActualState.m_iState = 94;
      }
      return;
    }

    // While holstered, the wall check below is skipped, so state stays at 0 (or at the 2 or
    // damaged state set above).
    if (AreWeaponsHolstered())
    {
      return;
    }
    // Ruka v stene
    if (    (IsHandInWall(iHand)) 
        && (m_aHandStateMashine[iHand].m_cActualState.m_cWeapon != null)
        && (m_aHandStateMashine[iHand].m_cActualState.m_cWeapon
            == m_aHandStateMashine[iHand].m_cDesiredState.m_cWeapon	)
        && ((m_aHandStateMashine[iHand].m_cActualState.m_iState & ~0x80) == 1)
        && ((m_afCanClearHandsInWallTime[iHand] == 0)
            || (EBeingOperateStates.IsWall(m_aHandStateMashine[iHand].m_cStateMashine.GetCurrentStateID()))
           )
       )
    {
      // The returned state keeps the alternate bit: 225 is 97 | 0x80, chosen by the same rule as
      // in GetWeaponMoveState.
      int iWall = GetWeaponWallState(m_aHandStateMashine[iHand].m_cActualState.m_cWeapon);
      m_aHandStateMashine[iHand].m_cActualState.m_iState = iWall;
      return;
    }

  } // CheckActualWeaponState

  protected void SetActualWeapon(int iHand, Weapon cWeapon, int iState)
  {
    SetActualWeapon(iHand, cWeapon, iState, true);
  } // SetActualWeapon

  protected void SetActualWeapon(int iHand, Weapon cWeapon, int iState, boolean bCheck)
  {
    m_aHandStateMashine[iHand].m_cActualState.m_cWeapon = cWeapon;
    SetActualWeaponState(iHand, iState, bCheck);
  } // SetActualWeapon

  protected void SetActualWeaponState(int iHand, int iState)
  {
    SetActualWeaponState(iHand, iState, true);
  } // SetActualWeaponState

  protected void SetActualWeaponState(int iHand, int iState, boolean bCheck)
  {
    iState = (m_aHandStateMashine[iHand].m_cActualState.m_cWeapon != null) ? iState : 0;
    boolean bTwoHanded = (iState != 0) ? IsWeaponOperatedTwoHand(m_aHandStateMashine[iHand].m_cActualState.m_cWeapon,
        iState)
        : false;

    m_aHandStateMashine[iHand].m_cActualState.m_iState = iState;
    m_aHandStateMashine[iHand].m_cActualState.m_fDuration = 0;
    m_aHandStateMashine[iHand].m_cActualState.m_bTwoHanded = bTwoHanded;

    if (bCheck) CheckActualWeaponState(iHand);

  } // SetActualWeaponState

  protected void SetActualWeaponEmptyState(int iHand)
  // Nastavi iba stav ruky na empty.
  {
    SetActualWeaponState(iHand, 0);
  } // SetActualWeaponEmptyState

  protected void SetActualWeaponFromDesired(int iHand)
    // Nastavi actual stav z desired stavu, pripadne z dolezitejsieho stavu ruky.
  {
    Weapon cWeapon = m_aHandStateMashine[iHand].m_cDesiredState.m_cWeapon;
    int iState = m_aHandStateMashine[iHand].m_cDesiredState.m_iState;
    float fDuration = m_aHandStateMashine[iHand].m_cDesiredState.m_fDuration;
    boolean bTwoHanded = m_aHandStateMashine[iHand].m_cDesiredState.m_bTwoHanded;

    // A nonzero important state overrides the desired one, restarts the duration and recomputes
    // two-handedness. The weapon is still taken from desired.
    int iImportatState = GetHandImportantState(iHand);
    if (iImportatState != 0)
    {
      iState = iImportatState;
      fDuration = 0;
      bTwoHanded = IsWeaponOperatedTwoHand(cWeapon, iState);
    }

    m_aHandStateMashine[iHand].m_cActualState.m_cWeapon = cWeapon;
    m_aHandStateMashine[iHand].m_cActualState.m_iState = iState;
    m_aHandStateMashine[iHand].m_cActualState.m_fDuration = fDuration;
    m_aHandStateMashine[iHand].m_cActualState.m_bTwoHanded = bTwoHanded;

    // Actual fields are written directly, without SetActualWeaponState, so a desired duration
    // survives. The check still runs afterwards.
    CheckActualWeaponState(iHand);
  } // SetActualWeaponFromDesired

  protected void SetActualWeaponNull(int iHand)
  {
    m_aHandStateMashine[iHand].m_cActualState.m_cWeapon = null;
    m_aHandStateMashine[iHand].m_cActualState.m_iState = 0;
    m_aHandStateMashine[iHand].m_cActualState.m_fDuration = 0;
    m_aHandStateMashine[iHand].m_cActualState.m_bTwoHanded = false;

    CheckActualWeaponState(iHand);
  } // SetActualWeaponNull

  protected int GetWeaponWallState(Weapon TestWeapon)
  {
    if (m_bAlternateFireOn && TestWeapon.CanAlternateUse())
    {
      return 225;
    }
    else
    {
      return 97;
    }
  } // GetWeaponWallState 

  protected int GetWeaponMoveState(Weapon TestWeapon)
  {
    if (m_bAlternateFireOn && TestWeapon.CanAlternateUse())
    {
      return 129;
    }
    else
    {
      return 1;
    }
  } // GetWeaponMoveState 

  protected int GetWeaponOneHandMoveState(Weapon TestWeapon)
  {
    // Two-handed weapons get state 0, the empty state, so they are not held in one hand.
    return TestWeapon.IsSingleHanded() ? 1 : 0;
  } // GetWeaponOneHandMoveState 

  protected boolean IsWeaponTwoHanded(Weapon TestWeapon)
  {
    return !TestWeapon.IsSingleHanded();
  } // IsWeaponTwoHanded 

  protected boolean IsWeaponOperatedTwoHand(Weapon TestWeapon, int iState)
  // Alternativne stavy a prebijanie sa ovladaju oboma rukami
  {
    // State 0 is checked first, so a null weapon with state 0 still returns false.
    if (iState == 0)
    {
      return false;
    }

    if (TestWeapon == null)
    {
      return false;
    }

    if (!TestWeapon.IsSingleHanded())
    {
      return true;
    }

    // Any state with bit 0x80 set counts as two-handed, even for a single-handed weapon.
    if ((iState & 0x80) != 0)
    {
      return true;
    }

    // With the alternate bit masked off, states 20–22 and 25–27 also need both hands.
    switch (iState & ~0x80)
    {
      case 20:
        return true;
  
      case 21:
        return true;

      case 22:
        return true;

      case 25:
        return true;
  
      case 26:
        return true;

      case 27:
        return true;
    }

    return false;
  } // IsWeaponOperatedTwoHand 

  protected float GetWeaponZoom(Weapon cTestWeapon)
  {
    return cTestWeapon.GetZoom();
  } // GetWeaponZoom 

  protected float GetWeaponScopeZoom(Weapon cTestWeapon)
  {
    return cTestWeapon.GetScopeZoom();
  } // GetWeaponScopeZoom 

  protected float GetWeaponAccuracy(Weapon cTestWeapon)
  // Berie sa vacsia hodnota z oboch utokov
  {
    // Attack indices 0 and 1 are both evaluated for the hand holding the weapon, and the larger
    // result wins. Example: accuracies 0.3 and 0.7 give 0.7.
    int iWeaponHand = GetActualHandForWeapon(cTestWeapon);

    boolean bRightAlternate = cTestWeapon.GetAttackAlternate(this, iWeaponHand, 0);
    int iRightWeaponAttackMode = cTestWeapon.GetAttackMode(this, bRightAlternate, iWeaponHand, 0);

    boolean bLeftAlternate = cTestWeapon.GetAttackAlternate(this, iWeaponHand, 1);
    int iLeftWeaponAttackMode = cTestWeapon.GetAttackMode(this, bLeftAlternate, iWeaponHand, 1);

    return Math.max(cTestWeapon.GetAccuracy(bRightAlternate, iRightWeaponAttackMode),
        cTestWeapon.GetAccuracy(bLeftAlternate, iLeftWeaponAttackMode));
  } // GetWeaponAccuracy 

  protected float GetWeaponVisibleAccuracy(Weapon cTestWeapon)
  // Berie sa vacsia hodnota z oboch utokov
  {
    int iWeaponHand = GetActualHandForWeapon(cTestWeapon);

    boolean bRightAlternate = cTestWeapon.GetAttackAlternate(this, iWeaponHand, 0);
    int iRightWeaponAttackMode = cTestWeapon.GetAttackMode(this, bRightAlternate, iWeaponHand, 0);

    boolean bLeftAlternate = cTestWeapon.GetAttackAlternate(this, iWeaponHand, 1);
    int iLeftWeaponAttackMode = cTestWeapon.GetAttackMode(this, bLeftAlternate, iWeaponHand, 1);

    return Math.max(cTestWeapon.GetVisibleAccuracy(bRightAlternate, iRightWeaponAttackMode),
        cTestWeapon.GetVisibleAccuracy(bLeftAlternate, iLeftWeaponAttackMode));
  } // GetWeaponVisibleAccuracy 

  protected float GetWeaponAttackRange(Weapon cTestWeapon)
  // Berie sa vacsia hodnota z oboch utokov
  {
    int iWeaponHand = GetActualHandForWeapon(cTestWeapon);

    boolean bRightAlternate = cTestWeapon.GetAttackAlternate(this, iWeaponHand, 0);
    int iRightWeaponAttackMode = cTestWeapon.GetAttackMode(this, bRightAlternate, iWeaponHand, 0);

    boolean bLeftAlternate = cTestWeapon.GetAttackAlternate(this, iWeaponHand, 1);
    int iLeftWeaponAttackMode = cTestWeapon.GetAttackMode(this, bLeftAlternate, iWeaponHand, 1);

    return Math.max(cTestWeapon.GetAttackRange(bRightAlternate, iRightWeaponAttackMode),
        cTestWeapon.GetAttackRange(bLeftAlternate, iLeftWeaponAttackMode));
  } // GetWeaponAttackRange  

  protected float GetWeaponLastAccuracyRecoilChange(Weapon cTestWeapon)
  {
    // Uses the mode stored on the weapon by its last attack, not the current alternate-fire
    // setting.
    return cTestWeapon.GetAccuracyRecoilChange(cTestWeapon.m_bLastAttackAlternate, cTestWeapon.m_iLastAttackMode);
  } // GetWeaponLastAccuracyRecoilChange 

  protected float GetWeaponLastVertRecoil(Weapon cTestWeapon)
  {
    return cTestWeapon.GetVertRecoil(cTestWeapon.m_bLastAttackAlternate, cTestWeapon.m_iLastAttackMode);
  } // GetWeaponLastVertRecoil 

} // ArmedPlayerBeing
