/**
 * Plays a dialog when invoked. If aRandomDialogs is set, it takes the next index from a lazily
 * created OrderRandomizerByte and plays that entry; otherwise it plays cDialog. The randomizer is
 * written into and read back from the save-game chunk together with the base data.
 */
public class act_Dialog extends Action
{
	// ==============================================
	public Dialog cDialog = null;
	static String cDialogInfo;
	static
	{
		cDialogInfo = "f:EDIT;" +
					  "e:BROWSE_OBJECT;" +
					  "d:Characters dialog;";
	}
	// ==============================================
	public Dialog[] aRandomDialogs = null;
	static String aRandomDialogsInfo;
	static
	{
		aRandomDialogsInfo = "f:EDIT;" +
							 "e:EXPANDABLE|BROWSE_OBJECT;";
	}
	// ==============================================

	protected OrderRandomizerByte m_OrderRandomizer = null;

	void InvokeAction()
	{
		if (aRandomDialogs != null)
		{
			// Created on first use and sized to the array length at that moment.
			if (m_OrderRandomizer == null)
				m_OrderRandomizer = new OrderRandomizerByte(aRandomDialogs.length);

			int idx = m_OrderRandomizer.getNextIndex();
			Dialog randDialog = aRandomDialogs[idx];
			randDialog.Play(this);
		}
		else if (cDialog != null)
			cDialog.Play(this);
	}


	public void OnDialogEnd(Dialog dialog)
	{
	}

	// save-game methods also persist the order randomizer (chunk id 123)
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[act_Dialog.SGSaveChunk]\n");
		
		FileChunk cFC = GameObject.NewChunk(123, cFCParent);

		// Base data is written before the randomizer, and loading reads them in the same order.
		super.SGSaveChunk(cFC);

		cFC.SaveObject(m_OrderRandomizer);

		cFC.delete();
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[act_Dialog.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// A chunk with another ID is not read, which leaves the randomizer as it was; the chunk is
		// deleted either way.
		if (cFC.GetID() == 123)
		{
			super.SGLoadChunk(cFC);
			m_OrderRandomizer = (OrderRandomizerByte) cFC.LoadObject(m_OrderRandomizer, this);
		}
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[act_Dialog.SGUpdate]\n");
		super.SGUpdate();

		if (m_OrderRandomizer != null)
			m_OrderRandomizer.SGUpdate();
	}
}
