/**
 * Makes sure a weapon is ready to use. If IsWeaponInHandAndReadyToUse(0) is false, the mesh's
 * ReadyWeapon starts readying it, and the task waits for notice 101 to finish. Otherwise the task
 * finishes at once. OnEndTask calls CallOrRemoveUpdateMotion on the mesh after the base cleanup.
 * The forced animation ID is saved in chunk 1725.
 */
public class TaskReadyWeapon extends Task
{
  /**
   * Set to -1 by the default constructor and passed unchanged to ReadyWeapon.
   */
  int m_iForcedAnimID;

  TaskReadyWeapon()
  {
    m_iForcedAnimID = -1;
  }

  TaskReadyWeapon(int iForcedAnimID)
  {
    m_iForcedAnimID = iForcedAnimID;
  }

  public void Perform()
  {
    super.Perform();
    if(m_cAI.GetMesh().IsWeaponInHandAndReadyToUse(0) == false)
      m_cAI.GetMesh().ReadyWeapon(m_iForcedAnimID);
    else
      m_cAI.Notify(100);
  }

  public void ServeNotice(int nNotice)
  {
    super.ServeNotice(nNotice);

    switch(nNotice)
    {
    case 101:
      m_cAI.Notify(100);
      break;
    }
  }

  void OnEndTask()
  {
    super.OnEndTask();
    m_cAI.GetMesh().CallOrRemoveUpdateMotion();
  }

  public void SGLoadChunk(FileChunk cParentFC)
  {
    FileChunk.Log("[TaskReadyWeapon.SGLoadChunk]\n");
    FileChunk _cFC_ = GameObject.LoadChunk(cParentFC);
    if (_cFC_.GetID() == 1725)
    {
      super.SGLoadChunk(_cFC_);
      m_iForcedAnimID = _cFC_.LoadInt();
    }
    _cFC_.delete();
  }

  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[TaskReadyWeapon.SGSaveChunk]\n");
    FileChunk _cFC_ = GameObject.NewChunk(1725, cFCParent);
    super.SGSaveChunk(_cFC_);
    _cFC_.SaveInt(m_iForcedAnimID);
    _cFC_.delete();
  }

  public void SGUpdate()
  {
    FileChunk.Log("[TaskReadyWeapon.SGUpdate]\n");
    super.SGUpdate();
  }
}
