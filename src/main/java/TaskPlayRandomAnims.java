/**
 * Plays animations picked at random from a fixed set. The picks come from a pool without
 * replacement, so each one plays once before any repeats. When the set is null or empty, Perform
 * ends the task at once through Notify(100). Otherwise Perform plays the first pick, and every
 * later notice 101 or 110 plays the next one. Cancel stops the running animation. The full set and
 * the remaining pool are saved to and loaded from a chunk with ID 1515.
 */
public class TaskPlayRandomAnims extends Task
{
  /**
   * Animations not yet played in the current round. PlayNextAnim removes each pick from it and
   * refills it from m_aAnims once it is empty.
   */
  java.util.Vector m_vAnims;
  /**
   * The full set of choices. A null or empty array makes Perform finish without playing anything.
   */
  AnimObject m_aAnims[];

  public TaskPlayRandomAnims()
  {
    m_aAnims = null;
    m_vAnims = new java.util.Vector();
  }

  public TaskPlayRandomAnims(AnimObject aAnims[])
  {
    m_vAnims = new java.util.Vector();
    m_aAnims = aAnims;
  }

  public void Perform()
  {
    super.Perform();
    if(m_aAnims == null || m_aAnims.length == 0)
    {
      m_cAI.Notify(100);
      return;
    }
    m_cAI.GetMesh().CallOrRemoveUpdateMotion();
    PlayNextAnim();
  }

  public void PlayNextAnim()
  {
    // refill the pool once every animation has been played
    if(m_vAnims.size() == 0)
    {
      // Example: with three animations, the picks see pool sizes of 3, 2 and 1, and then the pool
      // is refilled to 3. This step needs m_aAnims to be non-null and non-empty, which only
      // Perform checks.
      for(int i = 0; i < m_aAnims.length; i++)
        m_vAnims.add(m_aAnims[i]);
    }

    // The index comes from RandomInt applied to the current pool size, and the picked entry is
    // then taken out so it cannot repeat this round.
    int nAnimIndex = GameObject.RandomInt(m_vAnims.size());
    AnimObject cAnim = (AnimObject)m_vAnims.get(nAnimIndex);
    m_vAnims.removeElementAt(nAnimIndex);
    // a negative count means repeat endlessly
    int nAnimsCount = cAnim.nTimes;
    if(nAnimsCount < 0) nAnimsCount = Integer.MAX_VALUE;

    // The animation's action chain runs before its animation starts playing.
    GameObject.InvokeActionChain(cAnim.aActions);

    // An ID chosen from a set takes priority. sAnimName is used only when cAnimFromSet is null.
    if(cAnim.cAnimFromSet != null)
    {
      m_cAI.GetMesh().PlayAIAnim(cAnim.cAnimFromSet.GetSelectedAnimID(), nAnimsCount, false);
    }
    else
    {
      m_cAI.GetMesh().PlayAIAnim(cAnim.sAnimName, nAnimsCount, false);
    }
  }

  public void Cancel(boolean bQuick)
  {
    super.Cancel(bQuick);
    m_cAI.GetMesh().StopAIAnim(false);
  }

  public void ServeNotice(int nNotice)
  {
    super.ServeNotice(nNotice);

    switch(nNotice)
    {
    case 101:
    case 110:
      PlayNextAnim();
      break;
    }
  }

  public String toString()
  {
    // Returns null instead of a label when the controller, its mesh or the mesh's animation table
    // is missing.
    if(m_cAI == null || m_cAI.GetMesh() == null || m_cAI.GetMesh().m_Anims == null)
      return null;
    return "PlayRandomAnims";
  }

  public void SGLoadChunk(FileChunk cParentFC)
  {
    FileChunk.Log("[TaskPlayRandomAnims.SGLoadChunk]\n");
    FileChunk _cFC_ = GameObject.LoadChunk(cParentFC);
    if (_cFC_.GetID() == 1515)
    {
      super.SGLoadChunk(_cFC_);
      // A count of -1 stands for a null array, matching SGSaveChunk. A count of 0 gives an empty
      // array.
      int elemz = _cFC_.LoadInt();
      if (elemz >= 0)
      {
        m_aAnims = new AnimObject[elemz];
        for (int i = 0; i < elemz; i++)
        {
          m_aAnims[i] = (AnimObject) _cFC_.LoadObjectRef();
        }
      }
      else
      {
        m_aAnims = null;
      }
      // The pool is restored as well, so a loaded task continues the same round of picks.
      m_vAnims = _cFC_.LoadObjectsVectorRef();
    }
    // The chunk is deleted whether or not its ID matched. On a mismatch the fields keep their
    // current values.
    _cFC_.delete();
  }

  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[TaskPlayRandomAnims.SGSaveChunk]\n");
    FileChunk _cFC_ = GameObject.NewChunk(1515, cFCParent);
    super.SGSaveChunk(_cFC_);
    // The write order must match what SGLoadChunk reads: base fields, then the count, then each
    // reference, then the pool.
    if (m_aAnims != null)
    {
      _cFC_.SaveInt(m_aAnims.length);
      for (int i = 0; i < m_aAnims.length; i++)
      {
        _cFC_.SaveObjectRef(m_aAnims[i]);
      }
    }
    else
    {
      _cFC_.SaveInt(-1);
    }
    _cFC_.SaveObjectsVectorRef(m_vAnims);
    _cFC_.delete();
  }

  public void SGUpdate()
  {
    FileChunk.Log("[TaskPlayRandomAnims.SGUpdate]\n");
    super.SGUpdate();
  }
}
