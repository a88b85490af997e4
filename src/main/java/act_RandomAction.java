/**
 * Picks one entry of aActions and invokes it, either uniformly at random on each call or, with
 * bUseRandomOrder, through a randomizer created on first use and sized to the array. The
 * randomizer's state is written and read with the action in save games and refreshed in SGUpdate.
 */
public class act_RandomAction extends Action
{
	act_RandomAction()
	{
		sEditorComment = "Invokes one(random) action from array";
	}
	
	/** Array of actions to call */
	public Action[] aActions = null;
	static String aActionsInfo = "f:EDIT;e:EXPANDABLE;";
	
	/** Indicates that every action from the array will be used only once */
	boolean bUseRandomOrder = false;
	static String bUseRandomOrderInfo = "f:EDIT;e:CHECKBOX;d:Use random order mode (every action from array used only once if there are still not used actions);";
	
	/** OrderRandomizer is used only if bUseRandomOrder is set to true */
	protected OrderRandomizerByte m_OrderRandomizer = null;
	

	public void InvokeAction()
	{
		if(aActions==null) return;
		
		int idx;
		
		if(bUseRandomOrder)
		{
			if(m_OrderRandomizer == null)
			{
				// The size is fixed at the array length on first use; a later change to the length
				// of aActions does not resize it.
				m_OrderRandomizer = new OrderRandomizerByte(aActions.length);
			}
			
			idx = m_OrderRandomizer.getNextIndex();
		}
		else
		{
			idx = RandomInt(aActions.length);
		}
		
		Action cAct = aActions[idx];
		
		// A null slot still uses up the pick, so nothing runs on that call.
		if(cAct==null) 
		{
			return;
		}
		
		cAct.Invoke();
	}
	
	private static final int CHUNK_ACT_RANDOMACTION = 123;

	//---------------------------------------------------------------------------

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[act_RandomAction.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(CHUNK_ACT_RANDOMACTION, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveObject(m_OrderRandomizer);

		cFC.delete();
	}

	//---------------------------------------------------------------------------

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[act_RandomAction.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// When the chunk id differs, neither the parent state nor the randomizer is loaded, and
		// m_OrderRandomizer keeps its current value.
		if(cFC.GetID() == CHUNK_ACT_RANDOMACTION)
		{
			super.SGLoadChunk(cFC);

			m_OrderRandomizer = (OrderRandomizerByte)(cFC.LoadObject(m_OrderRandomizer, this));
		}
		
		cFC.delete();
	}

	//---------------------------------------------------------------------------

	/** Updates the saved state after loading.
	*/
	public void SGUpdate()
	{
		FileChunk.Log("[act_RandomAction.SGUpdate]\n");

		super.SGUpdate();

		if(m_OrderRandomizer != null)
		{
			m_OrderRandomizer.SGUpdate();
		}
	}
}
