/**
 * Applies a morph time to the mesh's animations even when the mesh has morph-time changes locked.
 * Afterwards it either restores the lock's earlier state or turns the lock on. The task finishes
 * at once with Notify(100). The time and the lock flag are saved in chunk 1711.
 */
public class TaskSetAnimMorphTime extends Task
{
  /**
   * Set to -1 when no time is given, and passed to SetAnimMorphTime unchanged.
   */
  float m_fTime;
  /**
   * When true, the lock is left on after this task whatever its earlier state.
   */
  boolean m_bDisableMorphTimeChangeAfterwards;

  TaskSetAnimMorphTime()
  {
    m_fTime = -1F;
    m_bDisableMorphTimeChangeAfterwards = false;
  }

  TaskSetAnimMorphTime(float fTime)
  {
    m_fTime = -1F;
    m_bDisableMorphTimeChangeAfterwards = false;
    m_fTime = fTime;
    m_bDisableMorphTimeChangeAfterwards = false;
  }

  TaskSetAnimMorphTime(float fTime, boolean bDisableMorphTimeChangeAfterwards)
  {
    m_fTime = -1F;
    m_bDisableMorphTimeChangeAfterwards = false;
    m_fTime = fTime;
    m_bDisableMorphTimeChangeAfterwards = bDisableMorphTimeChangeAfterwards;
  }

  public void Perform()
  {
    super.Perform();
    NewAI cMesh = m_cAI.GetMesh();
    // lift the lock temporarily so the new morph time is applied
    boolean bChangeDisabled = cMesh.m_bDisableMorphTimeChange;
    cMesh.m_bDisableMorphTimeChange = false;
    cMesh.SetAnimMorphTime(m_fTime);
    // Example: if the lock was false and this flag is false, the lock ends false; if the flag is
    // true, it ends true. A lock that was already true stays true either way.
    if(m_bDisableMorphTimeChangeAfterwards)
      cMesh.m_bDisableMorphTimeChange = true;
    else
      cMesh.m_bDisableMorphTimeChange = bChangeDisabled;
    m_cAI.Notify(100);
  }

  public void SGLoadChunk(FileChunk cParentFC)
  {
    FileChunk.Log("[TaskSetAnimMorphTime.SGLoadChunk]\n");
    FileChunk _cFC_ = GameObject.LoadChunk(cParentFC);
    if (_cFC_.GetID() == 1711)
    {
      super.SGLoadChunk(_cFC_);
      m_fTime = _cFC_.LoadFloat();
      m_bDisableMorphTimeChangeAfterwards = _cFC_.LoadBool();
    }
    _cFC_.delete();
  }

  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[TaskSetAnimMorphTime.SGSaveChunk]\n");
    FileChunk _cFC_ = GameObject.NewChunk(1711, cFCParent);
    super.SGSaveChunk(_cFC_);
    _cFC_.SaveFloat(m_fTime);
    _cFC_.SaveBool(m_bDisableMorphTimeChangeAfterwards);
    _cFC_.delete();
  }

  public void SGUpdate()
  {
    FileChunk.Log("[TaskSetAnimMorphTime.SGUpdate]\n");
    super.SGUpdate();
  }
}
