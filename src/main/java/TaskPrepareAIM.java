/**
 * Casts the controlled mesh to NewAIHuman and asks it to prepare aiming for a series of
 * m_iShotsInSeries shots. It then completes immediately through Notify(100). The shot count is
 * saved to and loaded from chunk 1519.
 */
public class TaskPrepareAIM extends Task
{
  int m_iShotsInSeries;

  public TaskPrepareAIM()
  {
    m_iShotsInSeries = 0;
  }

  public TaskPrepareAIM(int iShotsInSeries)
  {
    m_iShotsInSeries = iShotsInSeries;
  }

  public void Perform()
  {
    super.Perform();
    ((NewAIHuman)(m_cAI.GetMesh())).PrepareAIMToFire(m_iShotsInSeries);
    m_cAI.Notify(100);
  }

  public String toString(){ return "PrepareAIM"; }

  public void SGLoadChunk(FileChunk cParentFC)
  {
    FileChunk.Log("[TaskPrepareAIM.SGLoadChunk]\n");
    FileChunk _cFC_ = GameObject.LoadChunk(cParentFC);
    if (_cFC_.GetID() == 1519)
    {
      super.SGLoadChunk(_cFC_);
      m_iShotsInSeries = _cFC_.LoadInt();
    }
    _cFC_.delete();
  }

  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[TaskPrepareAIM.SGSaveChunk]\n");
    FileChunk _cFC_ = GameObject.NewChunk(1519, cFCParent);
    super.SGSaveChunk(_cFC_);
    _cFC_.SaveInt(m_iShotsInSeries);
    _cFC_.delete();
  }
}
