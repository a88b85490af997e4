/**
 * Plays a named 3D sound on the controller's mesh and finishes at once by sending Notify(100),
 * without waiting for the sound to end. The sound name is the only state, and it is saved in chunk
 * 1517.
 */
public class TaskPlaySound3D extends Task
{
  protected String m_sSoundName;

  public TaskPlaySound3D()
  {
    m_sSoundName = null;
  }

  public TaskPlaySound3D(String sSoundName)
  {
    m_sSoundName = sSoundName;
  }

  public void Perform()
  {
    super.Perform();
    m_cAI.GetMesh().PlaySound3D(m_sSoundName);
    // The task completes in the same call that starts it, so it needs no notice handling.
    m_cAI.Notify(100);
  }

  public void SGLoadChunk(FileChunk cParentFC)
  {
    FileChunk.Log("[TaskPlaySound3D.SGLoadChunk]\n");
    FileChunk _cFC_ = GameObject.LoadChunk(cParentFC);
    if (_cFC_.GetID() == 1517)
    {
      super.SGLoadChunk(_cFC_);
      m_sSoundName = _cFC_.LoadString();
    }
    _cFC_.delete();
  }

  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[TaskPlaySound3D.SGSaveChunk]\n");
    FileChunk _cFC_ = GameObject.NewChunk(1517, cFCParent);
    super.SGSaveChunk(_cFC_);
    _cFC_.SaveString(m_sSoundName);
    _cFC_.delete();
  }

  public void SGUpdate()
  {
    FileChunk.Log("[TaskPlaySound3D.SGUpdate]\n");
    super.SGUpdate();
  }
}
