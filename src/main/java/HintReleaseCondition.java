/**
 * A list of HintReleaseAction entries with a handled flag: Add silently drops any other type, and
 * GetActionAt returns null for entries of another type. Clear resets every action and the flag
 * without removing entries. Saving writes the flag, the entry count and one object reference per
 * entry in chunk 1187. Loading reads them back in that order and appends each reference through
 * Add.
 */
class HintReleaseCondition extends ObjectList implements ISaveGame {
    void Add(Object cAction ) {if(cAction instanceof HintReleaseAction)super.Add(cAction); }
   
    HintReleaseAction GetActionAt(int nIndex)
    {
      Object cObj = GetObjectAt(nIndex);
      return cObj instanceof HintReleaseAction ? (HintReleaseAction) cObj : null;
    }


    boolean m_bHandled=false;

    void Clear() 
    {
        for(int i=0; i<GetSize();i++) 
        {
            HintReleaseAction cAction = GetActionAt(i);
            if(cAction!=null) cAction.Clear();  
        }
        m_bHandled=false; 
    }
    
   public void SGSaveChunk( FileChunk cFCParent ) {
      FileChunk.Log( "[HintReleaseCondition.SGSaveChunk]\n" );
      FileChunk cFC = GameObject.NewChunk( 1187, cFCParent );
      // SAVE
      cFC.SaveBool( m_bHandled);
      // The count lets SGLoadChunk know how many references follow.
      cFC.SaveInt( GetSize());
      for( int i=0; i<GetSize(); i++ ) 
      {
        HintReleaseAction cHintReleaseAction = GetActionAt(i);
        cFC.SaveObjectRef(cHintReleaseAction);
      }
      // SAVE END
      cFC.delete();
   }
   public void SGLoadChunk( FileChunk cParentFC ) {
      FileChunk.Log( "[HintReleaseCondition.SGLoadChunk]\n" );
      FileChunk cFC = GameObject.LoadChunk( cParentFC );
      if( cFC.GetID()==1187 )
      {
        m_bHandled=cFC.LoadBool();
        Clear();
        int nCnt = cFC.LoadInt();
        // Each reference goes through Add, so a null or non-action reference is dropped rather
        // than stored.
        for(int i =0; i<nCnt; i++)
        {
            HintReleaseAction cHintReleaseAction = (HintReleaseAction)cFC.LoadObjectRef();
            Add(cHintReleaseAction);
        }

      }
      cFC.delete();
   }
   public void SGUpdate() {
       FileChunk.Log( "[HintReleaseCondition.SGUpdate]\n" );
   }
   
   
}
