/**
 * Has the mesh scream a given type. When m_bWait is set, the task keeps running for the scream's
 * duration until notice 105 ends it. The scream plays only when CanScreamAgain allows the type and
 * the source is 0; otherwise the timer starts at 0. Type, wait flag and source are saved in chunk
 * 1517.
 */
public class TaskScream extends Task
{
  public static final int _SOURCE_VOICE = 0;
  protected int m_nScreamType;
  protected boolean m_bWait;
  /**
   * Only 0 lets Perform play the scream. The (type, source) constructor stores any source value
   * and leaves m_bWait false.
   */
  protected int m_nScreamSource;

  public TaskScream()
  {
    m_nScreamType = 0;
    m_bWait = false;
  }

  public TaskScream(int nScreamType, int nSource)
  {
    m_nScreamType = 0;
    m_bWait = false;
    m_nScreamType = nScreamType;
    m_bWait = false;
    m_nScreamSource = nSource;
  }

  public TaskScream(int nScreamType, boolean bWaitForEnd)
  {
    m_nScreamType = 0;
    m_bWait = false;
    m_nScreamType = nScreamType;
    m_bWait = bWaitForEnd;
    m_nScreamSource = 0;
  }

  public TaskScream(int nScreamType)
  {
    // The single-argument form waits for the scream to end.
    this(nScreamType, true);
  }

  public void Perform()
  {
    super.Perform();
    float fTime = 0.0F;
    if(m_cAI.CanScreamAgain(m_nScreamType) && m_nScreamSource == 0)
      fTime = m_cAI.GetMesh().Scream(m_nScreamType);
    // Example: if Scream returns 1.5 and m_bWait is true, the timer runs 1.5. If m_bWait is false
    // or no scream played, it runs 0, and notice 105 still finishes the task.
    m_cAI.StartTaskTime(m_bWait ? fTime : 0.0F);
  }

  public void ServeNotice(int nNotice)
  {
    super.ServeNotice(nNotice);
    switch(nNotice)
    {
    case 105:
      m_cAI.Notify(100);
      break;
    }
  }

  public String toString()
  {
    return (new StringBuffer("Scream(")).append(m_nScreamType).append(", ").append(m_bWait).append(", ").append(m_nScreamSource).append(")").toString();
  }

  public void SGLoadChunk(FileChunk cParentFC)
  {
    FileChunk.Log("[TaskScream.SGLoadChunk]\n");
    FileChunk _cFC_ = GameObject.LoadChunk(cParentFC);
    if (_cFC_.GetID() == 1517)
    {
      super.SGLoadChunk(_cFC_);
      m_nScreamType = _cFC_.LoadInt();
      m_bWait = _cFC_.LoadBool();
      m_nScreamSource = _cFC_.LoadInt();
    }
    _cFC_.delete();
  }

  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[TaskScream.SGSaveChunk]\n");
    FileChunk _cFC_ = GameObject.NewChunk(1517, cFCParent);
    super.SGSaveChunk(_cFC_);
    _cFC_.SaveInt(m_nScreamType);
    _cFC_.SaveBool(m_bWait);
    _cFC_.SaveInt(m_nScreamSource);
    _cFC_.delete();
  }

  public void SGUpdate()
  {
    FileChunk.Log("[TaskScream.SGUpdate]\n");
    super.SGUpdate();
  }
}
