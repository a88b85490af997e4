/**
 * A subobjective under a parent Objective. Every state change or query is forwarded to the
 * LawmanModule's objectives manager and keyed by the parent's order number plus this object's own.
 * Outside a LawmanModule, changes do nothing and queries return false. Saving stores the enabled
 * and accomplished flags in chunk 1158. Loading replays them through Enable/Disable and
 * Accomplish/Unaccomplish while manager messages are turned off.
 */
public class SubObjective extends EditorObjective
{
	public Objective cParent;
	static String cParentInfo = "f:EDIT;e:BROWSE_OBJECT;c:SUBOBJECTIVE;d:Group objective of this one;";
	
	SubObjective()
	{
		sEditorComment = "Objectives group";
		bSG = true;
	}
	
	public void OnPostCreate()
	{
		// The missing parent is reported only under a LawmanModule, where the forwarding methods
		// below dereference cParent.
		if ((cParent == null) && (GetModule() instanceof LawmanModule))
			CrashLogError("SubObjective error: no cParent!");
	}
	
	String GetText()
	{
		return sTextID;
	}
	
	public void Enable()
	{
		if (!(GetModule() instanceof LawmanModule))
			return;
		LawmanModule module = (LawmanModule)GetModule();
		module.m_ObjectivesManager.EnableObjective(cParent.iObjectiveOrderNumber, iObjectiveOrderNumber);
	}
	
	public void Disable()
	{
		if (!(GetModule() instanceof LawmanModule))
			return;
		LawmanModule module = (LawmanModule)GetModule();
		module.m_ObjectivesManager.DisableObjective(cParent.iObjectiveOrderNumber, iObjectiveOrderNumber);
	}
	
	public boolean IsEnabled()
	{
		if (!(GetModule() instanceof LawmanModule))
			return false;
		LawmanModule module = (LawmanModule)GetModule();
		return module.m_ObjectivesManager.IsEnabledObjective(cParent.iObjectiveOrderNumber, iObjectiveOrderNumber);
	}
	
	public void Accomplish()
	{
		if (!(GetModule() instanceof LawmanModule))
			return;
		LawmanModule module = (LawmanModule)GetModule();
		module.m_ObjectivesManager.SetAccomplished(cParent.iObjectiveOrderNumber, iObjectiveOrderNumber);
	}
	
	public void Unaccomplish()
	{
		if (!(GetModule() instanceof LawmanModule))
			return;
		LawmanModule module = (LawmanModule)GetModule();
		module.m_ObjectivesManager.SetUnaccomplished(cParent.iObjectiveOrderNumber, iObjectiveOrderNumber);
	}
	
	public boolean IsAccomplished()
	{
		if (!(GetModule() instanceof LawmanModule))
			return false;
		LawmanModule module = (LawmanModule)GetModule();
		return module.m_ObjectivesManager.IsAccomplished(cParent.iObjectiveOrderNumber, iObjectiveOrderNumber);
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[SubObjective.SGLoadChunk]\n");
		
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		if (cFC.GetID() == 1158)
		{
			super.SGLoadChunk(cFC);
			LawmanModule module = (GetModule() instanceof LawmanModule) ? (LawmanModule)GetModule() : null;
			// Messages are turned off around the replay of the saved flags and turned back on
			// afterwards.
			if (module != null)
				module.m_ObjectivesManager.SetMessagesActive(false);
			// Flags are read in the order they are saved: enabled first, then accomplished.
			if (cFC.LoadBool())
				Enable();
			else
				Disable();
			if (cFC.LoadBool())
				Accomplish();
			else
				Unaccomplish();
			if (module != null)
				module.m_ObjectivesManager.SetMessagesActive(true);
		}

		cFC.delete();
	}
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[SubObjective.SGSaveChunk]\n");
		
		FileChunk cFC = GameObject.NewChunk(1158, cFCParent);
		super.SGSaveChunk(cFC);
		// Both flags come from the manager, so outside a LawmanModule they are saved as false.
		cFC.SaveBool( IsEnabled() );
		cFC.SaveBool( IsAccomplished() );
		cFC.delete();
	}
}
