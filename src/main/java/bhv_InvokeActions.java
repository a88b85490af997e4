/**
 * Runs a chain of editor-set actions when the behavior starts.
 */
public class bhv_InvokeActions extends LawmanBehavior
{							
	public Action[] aActions=null;
	static String aActionsInfo="f:EDIT;e:EXPANDABLE;c:INVOKEACTIONS;d:Actions performed when behavior starts;";
	
    public bhv_InvokeActions()
    {
    	// Marks only the EditorNone scenario bit as valid.
    	m_ValidScenarios.SetBit(EditorNone._ID);		   	
    }
    
    public void StartActivity(AIController ai)
	{
       // The whole aActions array is handed over, null included, to be run as one chain.
       InvokeActionChain(aActions); 
    }
    
	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}
}
