/**
 * Gives the dynamite stick its visual, logic and attack parameter classes, where only the primary
 * attack in mode 9 has a throw class. It also plays a positional hit sound on physics collisions.
 * Clear and Reset are tied to network acquire and release, and a replicated stick first waits
 * until its owner's acquire counter matches before it resolves its own acquire state. In network
 * games, annihilating the stick hands it to the game mode's objects manager and does not use the
 * base removal.
 */
public class WeaponDynamiteStick extends WeaponExplosive
{
  public String GetVisualParamsClass() { return WpnVisualDynamite.class.getName(); }
  public String GetLogicParamsClass() { return WpnLogicDynamite.class.getName(); }
  public String GetAttackParamsClass(boolean bAlternate, int iMode)
  {
    if (!bAlternate)
    {
      switch (iMode)
      {
        case 9 : return WpnAttackDynamiteThrow.class.getName();
      }
    }
    return null;
  }
  
  
  //--------------------------------------------------------
  // Initialization
  //--------------------------------------------------------
  
  public void Clear()
  {
    super.Clear();
    // The last hit position goes back to the origin, so after a clear the next collision is
    // measured from the origin.
    m_vLastHitPos.Set(0.0f, 0.0f, 0.0f);
  }

  public void Reset()
  {
    super.Reset();
  }
  
  
  //--------------------------------------------------------
  // Sounds
  //--------------------------------------------------------

  float m_fHitSoundVol = 1.0f;
  float m_fHitSoundMin = 500.0f;
  
  Vector m_vLastHitPos = new Vector();
  float m_fLastHitPosDiff = 30.0f;
  
  void OnODECollision( Vector vPosition, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags)
  { 
    super.OnODECollision(vPosition, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags);
    
    // play the hit sound only when the hit position moved far enough from the last one
        {
          float fDist2 = m_vLastHitPos.Distance2(vPosition);
          // Squared distances are compared to avoid a square root, so the 30-unit gap becomes 900.
          // For example, a hit 20 units from the last one gives 400, which is not above 900, so no
          // sound plays.
          if (fDist2 > m_fLastHitPosDiff * m_fLastHitPosDiff)
          {
            PlaySound3DPosVolMin("Data/Sounds/collision/common/hit_default_00.ogg", vPosition, m_fHitSoundVol, m_fHitSoundMin, false);
          }
        }
    
    // This is updated on every collision, not only on audible ones. A stick that keeps hitting in
    // steps shorter than 30 units therefore stays silent.
    m_vLastHitPos.Set(vPosition);
  }
  
  
  //--------------------------------------------------------
  // Network
  //--------------------------------------------------------

  public void OnPostCreate()
  {
    super.OnPostCreate();
    if (IsNetGame()) Clear();
  }
  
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
    // On a client whose owner has not yet caught up with its replicated acquire counter, the stick
    // releases itself if its own counter is stale and nonzero. It then retries in 0.05 s.
    if (!IsServer() && repl_cOwner != null && repl_cOwner.m_nNetObjectAcquired != repl_cOwner.repl_nNetObjectAcquired)
    {
      if (repl_nNetObjectAcquired != m_nNetObjectAcquired && m_nNetObjectAcquired != 0)
        NetObject_Release();
        
      // Cancelling first keeps a single retry queued, however often replication resolves
      // meanwhile.
      DisableCallMethod("OnReplicateResolve");
      CallMethodIn("OnReplicateResolve", 0.05f);
      return;
    }
    
    OnReplicateResolveAcquire();
    
    super.OnReplicateResolve();
  }

  public void Anihilate()
  {
    if (IsNetGame())
    {
      ((LawmanModule)GetModule()).m_GameMode.m_ObjectsManager.ReleaseWeaponDynamite(this);
    }
    else super.Anihilate();
  }
}
