/**
 * Sets the mesh's m_bDrawingWeapon flag to the stored value and finishes at once through
 * Notify(100). The value is saved as a bool in a chunk with ID 1725.
 */
public class TaskReadyWeaponPending extends Task
{
  boolean m_bPending;

  public TaskReadyWeaponPending()
  {
    // By default the task clears the flag when performed.
    this(false);
  }

  public TaskReadyWeaponPending(boolean bPending)
  {
    m_bPending = bPending;
  }

  public void Perform()
  {
    super.Perform();
    // The flag stays as set after the task ends, because nothing in this class restores it.
    m_cAI.GetMesh().m_bDrawingWeapon = m_bPending;
    m_cAI.Notify(100);
  }

  public void SGLoadChunk(FileChunk cParentFC)
  {
    FileChunk.Log("[TaskReadyWeaponPending.SGLoadChunk]\n");
    FileChunk _cFC_ = GameObject.LoadChunk(cParentFC);
    if (_cFC_.GetID() == 1725)
    {
      super.SGLoadChunk(_cFC_);
      m_bPending = _cFC_.LoadBool();
    }
    _cFC_.delete();
  }

  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[TaskReadyWeaponPending.SGSaveChunk]\n");
    FileChunk _cFC_ = GameObject.NewChunk(1725, cFCParent);
    super.SGSaveChunk(_cFC_);
    _cFC_.SaveBool(m_bPending);
    _cFC_.delete();
  }

  public void SGUpdate()
  {
    FileChunk.Log("[TaskReadyWeaponPending.SGUpdate]\n");
    super.SGUpdate();
  }
}
