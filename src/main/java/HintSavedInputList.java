/**
 * Ordered list of recorded input events that can be replayed. Add accepts only HintSavedInput
 * objects. Perform logs the count, then hands each input, in index order, to the given controller
 * through HintSavedInput.Perform, logging each one first. The save-game methods write the count
 * followed by one object reference per input, and loading reads them back only when the chunk id
 * matches.
 */
class HintSavedInputList extends ObjectList implements ISaveGame
{
	void Add( Object cInput )
	{
		if (cInput instanceof HintSavedInput)
			super.Add( cInput );
	}

	HintSavedInput GetInputAt( int nIndex )
	{
		Object cObj = GetObjectAt( nIndex );
		// pokud je to HintSavedInput, tak ho pretypuj a vrat
		return cObj instanceof HintSavedInput ? (HintSavedInput)cObj : null;
	}
	
	void Perform( GameInputController cController )
	{
		HintSavedInput cInput = null;
		GameObject.CrashLogInfo("Perform "+GetSize()+" inputs\n");
		for (int i = 0; i < GetSize(); i++)
		{
			cInput = GetInputAt(i);
			if (cInput != null)
			{
				GameObject.CrashLogInfo("Perform "+cInput+"\n");
				cInput.Perform(cController);
			}
		}
	}

	public void SGSaveChunk( FileChunk cFCParent)
	{
		FileChunk.Log("[HintSavedInputList.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk( 0x4A1, cFCParent);
		
		cFC.SaveInt(GetSize());
		for (int i = 0; i < GetSize(); i++)
		{
			final HintSavedInput cHintSavedInput =  GetInputAt(i);
			cFC.SaveObjectRef(cHintSavedInput);
		}    	

		cFC.delete();
	}
	public void SGLoadChunk( FileChunk cParentFC)
	{
		FileChunk.Log("[HintSavedInputList.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID()==0x4A1)
		{
			Clear();
	    	
			int nCnt = cFC.LoadInt();
			for (int i = 0; i < nCnt; i++)
			{
	    		final HintSavedInput cHintSavedInput = (HintSavedInput)cFC.LoadObjectRef();
	    		Add(cHintSavedInput);
			}
		}
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[HintSavedInputList.SGUpdate]\n");
		
	}
}
