/*
 * Attack behavior driven by fight nodes. On start it picks either the editor-set node or the node
 * nearest the AI within that node's connected network. It stores that node in the AI's fight data
 * and resets the alternative-node flags. On stop it gives up any occupation or reservation the AI
 * holds on its node and clears the current node.
 */
import java.util.HashSet;
import java.util.Iterator;

public class bhv_EditorAttack extends LawmanBehavior
{
	public FightNode cFirstFightNode=null; 				
	static String cFirstFightNodeInfo="f:EDIT;e:BROWSE_OBJECT;c:D TYPE FIGHT;d:Starting fightnode;";	

	public Condition cEndCondition=null; 			
	static String cEndConditionInfo="f:EDIT;e:BROWSE_OBJECT;c:D TYPE FIGHT;d:If condition is true the behavior will be ended;";

	// switch telling whether to search for the nearest fightnode instead of using cFirstFightNode
	public boolean bChooseNearestNode=false;
    static String bChooseNearestNodeInfo="f:EDIT;e:CHECKBOX;c:D TYPE FIGHT;d:If true - searches for nearest node in given subnet;";
	
    public bhv_EditorAttack()
    {
    	m_ValidScenarios.SetBit(EditorAttack._ID);		   	
    }
    
    public void StartActivity(AIController ai)
	{
        // cFirstFightNode is the default and is used unchanged when searching is off.
        FightNode node = cFirstFightNode;
        
        if(bChooseNearestNode)
        	node = findNearestNode(ai.GetMesh(), cFirstFightNode);
        ai.GetFightData().SetCurrentFightNode(node);
        // Both alternative-node flags are reset so each start begins with no earlier search
        // result.
        ai.GetFightData().SetCheckedForAlternativeFN(false);
        ai.GetFightData().SetFoundAlternativeFN(false);
    }
    
	public void StopActivity(AIController ai)
	{
		 
		// The node is released only if this AI's mesh is its occupant or reserver, so a claim held
		// by another AI stays in place.
		if (ai.GetFightData().GetCurrentFightNode() != null)
		{
			if (ai.GetFightData().GetCurrentFightNode().GetOccupant() == ai.GetMesh())
				ai.GetFightData().GetCurrentFightNode().Occupy(null);
			if (ai.GetFightData().GetCurrentFightNode().GetReserving() == ai.GetMesh())
				ai.GetFightData().GetCurrentFightNode().Reserve(null);
		}
		
		// This always runs, even when no node was set.
		ai.GetFightData().SetCurrentFightNode(null);
	}
	
	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}
	
    /**
     * Shared scratch vector reused for each hideout position lookup. Being static, it is shared by
     * every instance.
     */
    private static final Vector sm_vrHideoutPos=new Vector();
    
	/**
	 * Returns the node whose hideout position has the smallest squared distance to the mesh. For
	 * example, squared distances of 100, 40 and 40 give the first node that reached 40.
	 */
	protected FightNode findNearestNode(ControlObject mesh, FightNode startNode)
	{
		// With no mesh or no start node, the start node is returned as it is, which may be null.
		if(mesh == null || startNode == null)
			return startNode;
		 HashSet set = new HashSet();
		 
		 startNode.GetHideoutPos(sm_vrHideoutPos);
		 // The start node's own distance is the first value to beat, so it wins when no neighbour
		 // is strictly closer.
		 float minDist2 = mesh.GetDistance2To(sm_vrHideoutPos);
		 FightNode nearestNode = startNode;
		 // Collects the whole connected network, including the start node, which is compared a
		 // second time to no effect.
		 addNeighboursToSet(set, startNode);
		 for(Iterator iter=set.iterator();iter.hasNext();)
		 {
			 FightNode node =(FightNode)iter.next();
			 node.GetHideoutPos(sm_vrHideoutPos);
			 float dist2 = mesh.GetDistance2To(sm_vrHideoutPos);
			 if(dist2 < minDist2)
			 {
				 minDist2 = dist2;
				 nearestNode = node;
			 }
		 }
		 return nearestNode;
	}
	
	/**
	 * Walks the network depth-first by recursion and adds each reachable node once. A very deep
	 * chain uses one stack frame per node.
	 */
	protected void addNeighboursToSet(HashSet set, FightNode parent)
	{
		if(parent == null)
			return;
		set.add(parent);
		if(parent.aNeighbours == null)
				return;
		for(int i=0;i<parent.aNeighbours.length;i++)
		{
			FightNode node = parent.aNeighbours[i];
			// Skipping nodes already in the set stops the walk from looping over cycles in the
			// neighbour links.
			if(node != null && !set.contains(node))
				 addNeighboursToSet(set, node);
		}
	}

}
