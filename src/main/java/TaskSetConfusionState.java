/**
 * Passes a stored confusion state to the controller's SetConfusionState and finishes at once
 * through Notify(100). The state is saved as an int in chunk 1713.
 */
public class TaskSetConfusionState extends Task
{
  int m_iConfusionState;

  /**
   * Leaves m_iConfusionState at Java's int default of 0.
   */
  public TaskSetConfusionState()
  {
  }

  public TaskSetConfusionState(int iConfusionState)
  {
    m_iConfusionState = iConfusionState;
  }

  public void Perform()
  {
    super.Perform();
    m_cAI.SetConfusionState(m_iConfusionState);
    m_cAI.Notify(100);
  }

  public String toString()
  {
    // Example: a state of 3 yields "TaskSetCofusionState(3)".
    return (new StringBuffer("TaskSetCofusionState(")).append(m_iConfusionState).append(")").toString();
  }

  public void SGLoadChunk(FileChunk cParentFC)
  {
    FileChunk.Log("[TaskSetConfusionState.SGLoadChunk]\n");
    FileChunk _cFC_ = GameObject.LoadChunk(cParentFC);
    if (_cFC_.GetID() == 1713)
    {
      super.SGLoadChunk(_cFC_);
      // Read after the base fields, in the same order SGSaveChunk writes them.
      m_iConfusionState = _cFC_.LoadInt();
    }
    _cFC_.delete();
  }

  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[TaskSetConfusionState.SGSaveChunk]\n");
    FileChunk _cFC_ = GameObject.NewChunk(1713, cFCParent);
    super.SGSaveChunk(_cFC_);
    _cFC_.SaveInt(m_iConfusionState);
    _cFC_.delete();
  }

  public void SGUpdate()
  {
    FileChunk.Log("[TaskSetConfusionState.SGUpdate]\n");
    super.SGUpdate();
  }
}
