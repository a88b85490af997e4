/**
 * Holds an input action id and looks the InputAction up through the game's input controller on
 * every query instead of keeping it. IsCorrect and IsActionKeyAssigned both return true only when
 * the action exists and has a non-empty name. GetActionName returns that name in single quotes and
 * logs an error for an empty one. Clear resets the handled flag and the saved input but keeps the
 * id, and the three fields are saved in chunk 1186.
 */
class HintReleaseAction implements ISaveGame
{
    /**
     * Stays -1 for the no-argument constructor until SGLoadChunk sets it.
     */
    int  m_nActionId = -1;
    boolean      m_bHandled     = false;
    HintSavedInput    m_cInput     = null;

    boolean IsHandled() { return m_bHandled; }
    
    HintReleaseAction() { }
    HintReleaseAction( int nActionId )
    {
        m_nActionId = nActionId;
    }

    protected InputAction GetInputAction() {  return GetInputActionById(m_nActionId); }
    
    private InputAction GetInputActionById( int nId ) {
        return LawmanGame.GetInputController().GetInputAction( nId );  }
    
    boolean IsCorrect() { 
        InputAction cAction =  GetInputAction();
        if(cAction==null || cAction.GetName()==null || cAction.GetName().length()<=0)
            return false;
        return true;
     } 
    void Clear() { m_bHandled = false; m_cInput=null; }
    
    String GetActionName() {
       
        InputAction cAction =  GetInputAction();
        if(cAction==null) return null;
        String sName = cAction.GetName();
        if(sName==null || sName.length()==0)
        {
            GameObject.CrashLogError("Can't get name for action " + cAction + "\n");
            return null;
        }
        // An action named Fire yields 'Fire', quotes included.
        return "'" + sName + "'";
    }
    
    boolean IsActionKeyAssigned()
    {
        InputAction cAction =  GetInputAction();
        if(cAction==null) return false;
        String sName = cAction.GetName();
        if(sName==null || sName.length()<=0)
                return false;
        return true;
    }
    
    int GetActionId() { return m_nActionId;}

   public void SGSaveChunk( FileChunk cFCParent ) {
      FileChunk.Log( "[HintReleaseAction.SGSaveChunk]\n" );
      FileChunk cFC = GameObject.NewChunk( 1186, cFCParent );
      // SAVE
      cFC.SaveInt(m_nActionId);
      cFC.SaveBool(m_bHandled);
      cFC.SaveObjectRef(m_cInput);
      // SAVE END
      cFC.delete();
   }
   public void SGLoadChunk( FileChunk cParentFC ) {
      FileChunk.Log( "[HintReleaseAction.SGLoadChunk]\n" );
      FileChunk cFC = GameObject.LoadChunk( cParentFC );
      // A chunk with another id leaves all fields unchanged.
      if( cFC.GetID()==1186 ) {
         // LOAD
         m_nActionId = cFC.LoadInt();
         m_bHandled = cFC.LoadBool();
         m_cInput = (HintSavedInput) cFC.LoadObjectRef();
         // LOADING END
      }
      cFC.delete();
   }
   public void SGUpdate() {
      FileChunk.Log( "[HintReleaseAction.SGUpdate]\n" );
   }
   
    
}
