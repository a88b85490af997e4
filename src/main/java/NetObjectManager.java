/**
 * Keeps server-side pools of networked beings, fireball weapons and dynamite sticks, filled once
 * in the constructor with one being, four fireballs and five sticks per player slot. Each Get
 * method scans its pool for the first object that is not acquired, creates a fresh object outside
 * the pool only when none is free, and acquires what it hands out. The matching Release method
 * releases an object found in the pool by identity and deletes any other. ClearAfterRound releases
 * every pooled object at once, and Release calls it before deleting them all. On clients the Get
 * methods return null and the Release methods return at once.
 */
class NetObjectManager
{
  /**
   * This is only a default; the constructor overwrites it with its argument.
   */
  int                    m_nMaxPlayers       = 32;
  /**
   * Pool size per player slot: with 32 players this gives 128 fireball objects, and the dynamite
   * multiplier below gives 160 sticks.
   */
  static int _WEAPON_FIRE_MUL       = 4; // Max simultan. fireballs
  static int _WEAPON_DYNAMITE_MUL   = 5;

  //----------------------------------------------------------------------------

  NetObjectManager(GameMode cGameMode, int nMaxPlayers)
  { m_cGameMode = cGameMode;
    m_nMaxPlayers = nMaxPlayers;
    m_aBeings = new java.util.Vector(m_nMaxPlayers);
    // Hands get no pool here, so while this stays null every GetWeaponHands call creates a new
    // object.
    m_aWeaponHands = null;
    m_aWeaponFire = new java.util.Vector(m_nMaxPlayers * _WEAPON_FIRE_MUL);
    m_aWeaponDynamite = new java.util.Vector(m_nMaxPlayers * _WEAPON_DYNAMITE_MUL);
    for (int i = 0; i < m_nMaxPlayers; i++)
    { Being cBeing = (Being)m_cGameMode.CreateObjectNet("PlayerBeingNet", 0);
      // The index is zero-padded to two digits, so i=7 gives Being07 and i=12 gives Being12; an
      // index of 100 or more gets three digits.
      cBeing.SetName("Being"+(i < 10 ? "0"+i : ""+i));
      PrepareObject(cBeing);
      m_aBeings.addElement(cBeing);
      for (int j = 0; j < _WEAPON_FIRE_MUL; j++)
      { Weapon cWeapon =
          (Weapon)m_cGameMode.CreateObject( WeaponFireNet.class.getName() );
        // Names join the player index and the slot index, so player 3, slot 2 gives
        // WeaponFire03_02.
        cWeapon.SetName( "WeaponFire"+(i < 10 ? "0"+i : ""+i)+"_"+(j < 10 ? "0"+j : ""+j) );
        PrepareObject(cWeapon);
        m_aWeaponFire.addElement(cWeapon);
      }
      for (int j = 0; j < _WEAPON_DYNAMITE_MUL; j++)
      { Weapon cWeapon =
          (Weapon)m_cGameMode.CreateObject( WeaponDynamiteStick.class.getName() );
        cWeapon.SetName( "Dynamite"+(i < 10 ? "0"+i : ""+i)+"_"+(j < 10 ? "0"+j : ""+j) );
        PrepareObject(cWeapon);
        m_aWeaponDynamite.addElement(cWeapon);
      }
    }
  }

  /**
   * ClearAfterRound releases each object's acquisition first, and only then are the objects
   * deleted; the vectors still hold the deleted references afterwards.
   */
  public void Release()
  { ClearAfterRound();
    for (int i = 0; i < m_aBeings.size(); i++)
    { GameObject cObj = (GameObject)m_aBeings.elementAt(i);
      if (cObj != null) cObj.delete();
    }
    if (m_aWeaponHands != null)
    { for (int i = 0; i < m_aWeaponHands.size(); i++)
      { GameObject cObj = (GameObject)m_aWeaponHands.elementAt(i);
        if (cObj != null) cObj.delete();
      }
    }
    for (int i = 0; i < m_aWeaponDynamite.size(); i++)
    { GameObject cObj = (GameObject)m_aWeaponDynamite.elementAt(i);
      if (cObj != null) cObj.delete();
    }
    for (int i = 0; i < m_aWeaponFire.size(); i++)
    { GameObject cObj = (GameObject)m_aWeaponFire.elementAt(i);
      if (cObj != null) cObj.delete();
    }
  }

  //----------------------------------------------------------------------------

  java.util.Vector m_aBeings = null;
  java.util.Vector m_aWeaponHands = null;
  java.util.Vector m_aWeaponFire = null;
  java.util.Vector m_aWeaponDynamite = null;
  GameMode m_cGameMode = null;

  //----------------------------------------------------------------------------

  public void PrepareObject(Actor cActor)
  { cActor.bSG = false;
  }

  /**
   * Releases every pooled object so that the next round's Get calls find each one free. Null
   * entries are skipped, and objects created outside the pools are not touched.
   */
  public void ClearAfterRound()
  { for (int i = 0; i < m_aBeings.size(); i++)
    { Actor cObj = (Actor)m_aBeings.elementAt(i);
      if (cObj != null) cObj.NetObject_Release();
    }
    if (m_aWeaponHands != null)
    { for (int i = 0; i < m_aWeaponHands.size(); i++)
      { Actor cObj = (Actor)m_aWeaponHands.elementAt(i);
        if (cObj != null) cObj.NetObject_Release();
      }
    }
    for (int i = 0; i < m_aWeaponDynamite.size(); i++)
    { Actor cObj = (Actor)m_aWeaponDynamite.elementAt(i);
      if (cObj != null) cObj.NetObject_Release();
    }
    for (int i = 0; i < m_aWeaponFire.size(); i++)
    { Actor cObj = (Actor)m_aWeaponFire.elementAt(i);
      if (cObj != null) cObj.NetObject_Release();
    }
  }

  //----------------------------------------------------------------------------

  public void PreLoadingSG()
  {}

  public void PreSavingSG()
  {}

  //----------------------------------------------------------------------------

  public Being GetBeing(NetPlayer cPlayer, String sCharacterType)
  { if (GameObject.IsServer() == false) return null;
    PlayerBeingNet cBeing = null;
    // A linear scan takes the first being that is not acquired, so lower indices are reused first.
    for (int i = 0; i < m_aBeings.size(); i++)
    { PlayerBeingNet being = (PlayerBeingNet)m_aBeings.elementAt(i);
      if (being.NetObject_IsAcquired() != true)
      { cBeing = being;
        break;
      }
    }
    // When the pool is exhausted, the new being is created directly for the player's net owner ID
    // and is never added to m_aBeings, so ReleaseBeing deletes it instead of pooling it.
    if (cBeing == null)
    { cBeing = (PlayerBeingNet) m_cGameMode.CreateObjectNet(
        "PlayerBeingNet", cPlayer.GetNetOwnerID() );
    } else
    { cBeing.ChangeNetOwner(cPlayer);
    }
    // The character type is set on every handout, which overwrites whatever a previous owner left
    // on a reused being.
    cBeing.m_sCharacterType = sCharacterType;
    cBeing.NetObject_Acquire();
    return cBeing;
  }

  public void ReleaseBeing(Being cBeing)
  { if (GameObject.IsServer() == false) return;
    // Membership is tested by reference identity, not with equals().
    int nBeingCached = -1;
    for (int i = 0; i < m_aBeings.size(); i++)
    { if (cBeing == m_aBeings.elementAt(i))
      { nBeingCached = i;
        break;
      }
    }
    // A pooled being is only released, so GetBeing can hand it out again; a being from outside the
    // pool is deleted.
    if (nBeingCached > -1)
    { cBeing.NetObject_Release();
    } else
    { cBeing.delete();
    }
  }

  //----------------------------------------------------------------------------

  public WeaponHands GetWeaponHands()
  { if (GameObject.IsServer() == false) return null;
    WeaponHands cHands = null;
    if (m_aWeaponHands != null)
    { for (int i = 0; i < m_aWeaponHands.size(); i++)
      { WeaponHands hands = (WeaponHands)m_aWeaponHands.elementAt(i);
        if (hands.NetObject_IsAcquired() != true)
        { cHands = hands;
          break;
        }
      }
    }
    if (cHands == null)
    { cHands = (WeaponHands) m_cGameMode.CreateObject( WeaponHands.class.getName() );
    }
    // Acquires whichever object was found or created; a null result from CreateObject is returned
    // as null without being acquired.
    if (cHands != null) cHands.NetObject_Acquire();
    return cHands;
  }

  public void ReleaseWeaponHands(WeaponHands cHands)
  {
    if (GameObject.IsServer() == false) return;
    int nHandsCached = -1;
    if (m_aWeaponHands != null)
    { for (int i = 0; i < m_aWeaponHands.size(); i++)
      { if (cHands == m_aWeaponHands.elementAt(i))
        { nHandsCached = i;
          break;
        }
      }
    }
    if (nHandsCached > -1)
    { cHands.NetObject_Release();
    } else
    { cHands.delete();
    }
  }

  //----------------------------------------------------------------------------

  public WeaponFireNet GetWeaponFireNet(String sClass)
  { if (GameObject.IsServer() == false) return null;
    WeaponFireNet cWeapon = null;
    for (int i = 0; i < m_aWeaponFire.size(); i++)
    { WeaponFireNet weapon = (WeaponFireNet)m_aWeaponFire.elementAt(i);
      if (weapon.NetObject_IsAcquired() != true)
      { cWeapon = weapon;
        break;
      }
    }
    if (cWeapon == null)
    { cWeapon = (WeaponFireNet) m_cGameMode.CreateObject( WeaponFireNet.class.getName() );
    }
    // SetNetType runs on every handout, so a reused fireball takes the class passed by its new
    // caller.
    if (cWeapon != null)
    { cWeapon.SetNetType(sClass);
      cWeapon.NetObject_Acquire();
    }
    return cWeapon;
  }

  public void ReleaseWeaponFireNet(WeaponFireNet cWeapon)
  {
    if (GameObject.IsServer() == false) return;
    int nWeaponCached = -1;
    for (int i = 0; i < m_aWeaponFire.size(); i++)
    { if (cWeapon == m_aWeaponFire.elementAt(i))
      { nWeaponCached = i;
        break;
      }
    }
    if (nWeaponCached > -1)
    { cWeapon.NetObject_Release();
    } else
    { cWeapon.delete();
    }

  }

  //----------------------------------------------------------------------------

  public WeaponDynamiteStick GetWeaponDynamite()
  { if (GameObject.IsServer() == false) return null;
    WeaponDynamiteStick cStick = null;
    // This uses the same first-free scan as the fireball pool. Overflow sticks are created outside
    // the pool, so ReleaseWeaponDynamite deletes them instead of releasing them.
    for (int i = 0; i < m_aWeaponDynamite.size(); i++)
    { WeaponDynamiteStick stick = (WeaponDynamiteStick)m_aWeaponDynamite.elementAt(i);
      if (stick.NetObject_IsAcquired() != true)
      { cStick = stick;
        break;
      }
    }
    if (cStick == null)
    { cStick = (WeaponDynamiteStick) m_cGameMode.CreateObject( WeaponDynamiteStick.class.getName() );
    }
    if (cStick != null) cStick.NetObject_Acquire();
    return cStick;
  }

  public void ReleaseWeaponDynamite(WeaponDynamiteStick cStick)
  {
    if (GameObject.IsServer() == false) return;
    int nStickCached = -1;
    for (int i = 0; i < m_aWeaponDynamite.size(); i++)
    { if (cStick == m_aWeaponDynamite.elementAt(i))
      { nStickCached = i;
        break;
      }
    }
    if (nStickCached > -1)
    { cStick.NetObject_Release();
    } else
    { cStick.delete();
    }
  }

  //----------------------------------------------------------------------------

}
