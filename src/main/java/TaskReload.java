/**
 * Reloads the active weapon in one of three ways: instantly, through a reload animation, or
 * through a second bullet animation driven by notice 105. Perform skips the reload when it is not
 * forced and there is no weapon or no ammo, or when the current ammo exceeds
 * m_iMinBulletsToReload. Otherwise Perform blocks firing, turns on body-deformation ignoring and
 * hand-rotation compensation, and plays a normal or lean reload animation timed with
 * StartTaskTime. With m_bEndTaskImmediately set, the task reports completion at once and schedules
 * FinishReload on the mesh. The second 105 step, notice 110, OnEndTask and a normal Cancel turn
 * the hand and deformation settings back off.
 */
public class TaskReload extends Task
{
  boolean m_bForce;
  boolean m_bEndTaskImmediately;
  boolean m_bNoAnimation;
  /**
   * The reload goes ahead only when the current ammo is at or below this value. Example: with 2,
   * ammo of 3 skips the reload and ammo of 2 reloads.
   */
  int m_iMinBulletsToReload;
  /**
   * Step counter for notice 105: 0 before the bullet animation and 1 after it. Perform resets it
   * to 0.
   */
  int m_iCurrentAnim;

  public TaskReload()
  {
    this(false, false, false, 0);
  }

  public TaskReload(boolean bForce, boolean bEndTaskImmediately)
  {
    this(bForce, bEndTaskImmediately, false, 0);
  }

  public TaskReload(boolean bForce, boolean bEndTaskImmediately, boolean bNoAnimation)
  {
    this(bForce, bEndTaskImmediately, bNoAnimation, 0);
  }

  public TaskReload(boolean bForce, boolean bEndTaskImmediately, boolean bNoAnimation, int iMinBulletsToReload)
  {
    m_bEndTaskImmediately = false;
    m_bNoAnimation = false;
    m_iMinBulletsToReload = 0;
    // m_bScenarioCleaning is inherited, and it is false only when all three flags are true.
    m_bScenarioCleaning = !bNoAnimation || !bEndTaskImmediately || !bForce;
    m_bForce = bForce;
    m_bEndTaskImmediately = bEndTaskImmediately;
    m_bNoAnimation = bNoAnimation;
    m_iMinBulletsToReload = iMinBulletsToReload;
  }

  void OnEndTask()
  {
    super.OnEndTask();
    ((NewAIHuman)m_cAI.GetMesh()).SetIgnoreBodyDeformations(false);
    ((NewAIHuman)m_cAI.GetMesh()).StopCompensingHandsRotation();
  }

  public void Perform()
  {
    m_iCurrentAnim = 0;
    NewAI cMesh = m_cAI.GetMesh();
    super.Perform();
    // With m_bForce false, having no active weapon or an m_nAmmoForActiveWeapon of 0 or less ends
    // the task with no reload. Setting m_bForce skips this check.
    if(m_bForce == false && (m_cAI.GetActiveWeapon() == null || cMesh.m_nAmmoForActiveWeapon <= 0))
    {
      m_cAI.Notify(100);
    }
    else
    {
      if(m_bNoAnimation)
      {
        // The no-animation path reloads and finishes right here, returning before the
        // immediate-end block.
        m_cAI.ReloadWeapon();
        m_cAI.Notify(100);
        return;
      }
      // -1 forces the reload regardless of the ammo left
      int nAmmo = m_cAI.GetActiveWeaponAmmo();
      // Example: with a threshold of 0 and ammo of 5, the test is 5 > 0, so the task ends. With
      // ammo of 0 the reload goes ahead.
      if(nAmmo > m_iMinBulletsToReload && m_iMinBulletsToReload != -1)
      {
        m_cAI.Notify(100);
      }
      else
      {
        ((AIControllerHuman)m_cAI).DenyPermissionToFire();
        if(cMesh.IsRidingAHorse() == false)
          cMesh.CallOrRemoveUpdateMotion();

        ((NewAIHuman)cMesh).SetIgnoreBodyDeformations(true);
        ((NewAIHuman)m_cAI.GetMesh()).StartCompensingHandsRotation();
        if(m_cAI.GetFightData().m_bLeaningInNode == false)
        {
          cMesh.PlayAIAnim(AIAnimationsHuman.A_WEAPON_RELOAD, 1);
          // The task timer is set to the length of the animation being played.
          m_cAI.StartTaskTime(cMesh.m_Anims.GetLength(AIAnimationsHuman.A_WEAPON_RELOAD));
        } else
        {
          cMesh.PlayAIAnim(AIAnimationsHuman.A_LEAN_RELOAD, 1);
          m_cAI.StartTaskTime(cMesh.m_Anims.GetLength(AIAnimationsHuman.A_LEAN_RELOAD));
        }
      }
    }
    // Runs after every branch except the no-animation return. It reports completion now and lets
    // the mesh finish the reload later, after the length of A_WEAPON_RELOAD.
    if(m_bEndTaskImmediately)
    {
      ((NewAIHuman)cMesh).m_bDisableUpdateMotionAnimation = true;
      cMesh.m_iLastTwistFrame = NewAI._FRONT_FRAME;
      m_cAI.Notify(100);
      float fTime = cMesh.m_Anims.GetLength(AIAnimationsHuman.A_WEAPON_RELOAD);
      cMesh.CallMethodIn("FinishReload", fTime);
    }
  }

  public void Cancel(boolean bQuick)
  {
    super.Cancel(bQuick);
    // With the immediate flag, the scheduled FinishReload call is disabled and run now instead, so
    // a cancel still completes the reload.
    if(m_bEndTaskImmediately)
    {
      m_cAI.GetMesh().DisableCallMethod("FinishReload");
      m_cAI.GetMesh().FinishReload();
    } else
    {
      // A normal cancel still reloads the weapon before firing is allowed again and the animation
      // is stopped.
      m_cAI.ReloadWeapon();
      ((AIControllerHuman)m_cAI).GrantPermissionToFire();
      m_cAI.GetMesh().StopAIAnim(false);
      ((NewAIHuman)m_cAI.GetMesh()).SetIgnoreBodyDeformations(false);
      ((NewAIHuman)m_cAI.GetMesh()).StopCompensingHandsRotation();
    }
  }

  public void ServeNotice(int nNotice)
  {
    super.ServeNotice(nNotice);
    switch(nNotice)
    {
    case 105:
      switch(m_iCurrentAnim)
      {
      // After the main reload animation comes a second timed animation, and the deformation and
      // hand settings are applied again.
      case 0:
        m_iCurrentAnim = 1;
        ((NewAIHuman)m_cAI.GetMesh()).SetIgnoreBodyDeformations(true);
        ((NewAIHuman)m_cAI.GetMesh()).StartCompensingHandsRotation();
        m_cAI.GetMesh().PlayAIAnim(AIAnimationsHuman.A_WEAPON_RELOAD_BULLET, 1);
        m_cAI.StartTaskTime(m_cAI.GetMesh().m_Anims.GetLength(AIAnimationsHuman.A_WEAPON_RELOAD_BULLET));
        break;

      case 1:
        // The ammo is actually reloaded only on this second step. Firing is then allowed again and
        // the task finishes.
        m_cAI.ReloadWeapon();
        ((AIControllerHuman)m_cAI).GrantPermissionToFire();
        m_cAI.Notify(100);
        ((NewAIHuman)m_cAI.GetMesh()).SetIgnoreBodyDeformations(false);
        ((NewAIHuman)m_cAI.GetMesh()).StopCompensingHandsRotation();
        break;
      }
      break;

    // Ends the task and allows firing again but, unlike step 1, does not call ReloadWeapon.
    case 110:
      ((AIControllerHuman)m_cAI).GrantPermissionToFire();
      m_cAI.Notify(100);
      ((NewAIHuman)m_cAI.GetMesh()).SetIgnoreBodyDeformations(false);
      ((NewAIHuman)m_cAI.GetMesh()).StopCompensingHandsRotation();
      break;
    }
  }

  public String toString()
  {
    return "Reload";
  }

  public void SGLoadChunk(FileChunk cParentFC)
  {
    FileChunk.Log("[TaskReload.SGLoadChunk]\n");
    FileChunk _cFC_ = GameObject.LoadChunk(cParentFC);
    // Reads the two flags and then the threshold, in the order SGSaveChunk writes them.
    // m_bNoAnimation keeps its constructor value.
    if (_cFC_.GetID() == 1516)
    {
      super.SGLoadChunk(_cFC_);
      m_bForce = _cFC_.LoadBool();
      m_bEndTaskImmediately = _cFC_.LoadBool();
      m_iMinBulletsToReload = _cFC_.LoadInt();
    }
    _cFC_.delete();
  }

  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[TaskReload.SGSaveChunk]\n");
    FileChunk _cFC_ = GameObject.NewChunk(1516, cFCParent);
    super.SGSaveChunk(_cFC_);
    _cFC_.SaveBool(m_bForce);
    _cFC_.SaveBool(m_bEndTaskImmediately);
    _cFC_.SaveInt(m_iMinBulletsToReload);
    _cFC_.delete();
  }

  public void SGUpdate()
  {
    FileChunk.Log("[TaskReload.SGUpdate]\n");
    super.SGUpdate();
  }
}
