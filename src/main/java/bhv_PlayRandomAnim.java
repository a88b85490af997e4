/*
 * Random-animation behavior shared by several AIs. Each starting AI's mesh is added to one list,
 * and the first one added starts a repeating check of the end condition. When the condition holds,
 * every listed AI moves to its next waypoint activity, the list empties and the check stops. The
 * list is saved and loaded in its own chunk.
 */
import java.util.ArrayList;

public class bhv_PlayRandomAnim extends LawmanBehavior
{
    /**
     * Interval in seconds between end-condition checks.
     */
    static float _TIME_BTW_END_CND_CHECK=0.1f;
    public AnimObject[] aAnims=null;
    static String aAnimsInfo="f:EDIT;c:LawmanBehavior;d:Animations to play;";
    
	public Condition cEndCondition=null; 						
	static String cEndConditionInfo="f:EDIT;c:LawmanBehavior;d:If condition is true the behavior will be ended;";
	
    /**
     * Meshes of AIs currently playing. Null means no list has been made yet, which save and load
     * keep separate from an empty list.
     */
    ArrayList m_cAIList=null;
    
    public bhv_PlayRandomAnim()
    {
    	m_ValidScenarios.SetBit(EditorPlayRandomAnims._ID);		   	
    }

    public void OnCreate()
    {
        super.OnCreate();
        // Set after the base OnCreate has run.
        bSG=true;
    }
    	
    public void StartActivity(AIController ai)
	{
        if (m_cAIList==null) m_cAIList=new ArrayList();
        m_cAIList.add(ai.GetMesh());
        
        // Only the first AI starts the timer. Later AIs join the running check instead of adding
        // another one.
        if (m_cAIList.size()==1) CallMethodEvery("CheckCondition",_TIME_BTW_END_CND_CHECK);        
    }
        
	/**
	 * Empty, so an AI stays listed until the condition ends the behavior for all of them.
	 */
	public void StopActivity(AIController ai)
	{

	}
    
    public void CheckCondition()
    {
        // When the condition is false, nothing happens until the next tick.
        if (ConditionTrue())
        {
            for (int i=0;i<m_cAIList.size();i++) 
                ((NewAI)(m_cAIList.get(i))).GetController().ServeNextWaypointActivity();
            // Clearing the list lets the next StartActivity bring the size back to 1 and start a
            // new timer.
            m_cAIList.clear();
            DisableCallMethod("CheckCondition");
            return;
        }                       
    }
	
    boolean ConditionTrue()
	{
		// Returns false only when a condition is set and evaluates false. With no condition it
		// returns true, so the first check ends the behavior.
		if (cEndCondition!=null && 
				(cEndCondition==null || cEndCondition.Evaluate()==false))
			return false;					
			
	 	return true;
	}
    
    public void SGLoadChunk(FileChunk cParentFC)
    {
        //DEBUG
        FileChunk.Log("[bhv_PlayRandomAnim.SGLoadChunk]\n");
        FileChunk cFC=GameObject.LoadChunk(cParentFC);
        // Chunk id 1543 must match the id written by SGSaveChunk, or the data is skipped and the
        // chunk is still freed.
        if (cFC.GetID()==1543) 
        {
            super.SGLoadChunk(cFC);            
            int size=cFC.LoadInt();
            // A size of -1 restores a null list, matching what the save writes.
            if (size>-1)
            {
                m_cAIList=new ArrayList(size);
                for (int i=0;i<size;i++) m_cAIList.add(cFC.LoadObjectRef());
            }
            else m_cAIList=null;
        }
        cFC.delete();
    }
    public void SGSaveChunk(FileChunk cFCParent)
    {
        //DEBUG
        FileChunk.Log("[bhv_PlayRandomAnim.SGSaveChunk]\n");
        FileChunk cFC=NewChunk(1543,cFCParent);
        super.SGSaveChunk(cFC);        
        // The count is written before the references so the load knows how many to read. A null
        // list is stored as -1.
        if (m_cAIList!=null)
        {
            cFC.SaveInt(m_cAIList.size());
            for (int i=0;i<m_cAIList.size();i++)
                cFC.SaveObjectRef((ISaveGame)m_cAIList.get(i));
        }
        else cFC.SaveInt(-1);
        cFC.delete();
    }
    public void SGUpdate()
    {
        //DEBUG
        FileChunk.Log("[bhv_PlayRandomAnim.SGUpdate]\n");
        // Only passes on to the base update after logging.
        super.SGUpdate();
    }

	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}
}
