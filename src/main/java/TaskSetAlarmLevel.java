/**
 * Sets the controller's alarm level to a stored value and finishes at once with Notify(100).
 * Values of 0 or less, including the -1 default, leave the level unchanged. The value is saved in
 * chunk 1735.
 */
public class TaskSetAlarmLevel extends Task
{
  int m_iNewAlarmLevel;

  TaskSetAlarmLevel()
  {
    m_iNewAlarmLevel = -1;
  }

  TaskSetAlarmLevel(int iNewAlarmLevel)
  {
    m_iNewAlarmLevel = -1;
    m_iNewAlarmLevel = iNewAlarmLevel;
  }

  public void Perform()
  {
    super.Perform();
    // Example: a value of 2 calls ActionSetAlarmLevel(2), while 0 or -1 only sends the notice.
    if(m_iNewAlarmLevel > 0)
      m_cAI.ActionSetAlarmLevel(m_iNewAlarmLevel);
    m_cAI.Notify(100);
  }

  public void SGLoadChunk(FileChunk cParentFC)
  {
    FileChunk.Log("[TaskSetAlarmLevel.SGLoadChunk]\n");
    FileChunk _cFC_ = GameObject.LoadChunk(cParentFC);
    if (_cFC_.GetID() == 1735)
    {
      super.SGLoadChunk(_cFC_);
      m_iNewAlarmLevel = _cFC_.LoadInt();
    }
    _cFC_.delete();
  }

  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[TaskSetAlarmLevel.SGSaveChunk]\n");
    FileChunk _cFC_ = GameObject.NewChunk(1735, cFCParent);
    super.SGSaveChunk(_cFC_);
    _cFC_.SaveInt(m_iNewAlarmLevel);
    _cFC_.delete();
  }

  public void SGUpdate()
  {
    FileChunk.Log("[TaskSetAlarmLevel.SGUpdate]\n");
    super.SGUpdate();
  }
}
