/**
 * Represents an objective that can be enabled, disabled and marked accomplished or not accomplished.
 * The state is kept by the objectives manager of the current LawmanModule; this class links to it.
 */
public class Objective extends EditorObjective
{
	/**
	 * Enabled and accomplished states read by SGLoadChunk and held until SGUpdate applies them;
	 * the live states are kept by the objectives manager.
	 */
	boolean bSGEnabled;
	boolean bSGAccomplished;
		
	public Objective()
	{
		sEditorComment = "Game objective";

		bSGEnabled = false;
		bSGAccomplished = false;
	}
	
	String GetText()
	{
		return sTextID;
	}
	
	public void OnCreate()
	{
		// bSG is set before the base OnCreate runs, so the inherited setup already sees it as
		// true.
		bSG = true;
		super.OnCreate();
	}

	/**
	 * Each state method below acts only when the module is a LawmanModule; otherwise setters do
	 * nothing and queries return false. The manager identifies this objective by
	 * iObjectiveOrderNumber.
	 */
	public void Enable()
	{
		if (!(GetModule() instanceof LawmanModule))
			return;
		
		LawmanModule lawModule = (LawmanModule)GetModule();
		lawModule.m_ObjectivesManager.EnableObjective(iObjectiveOrderNumber);
	}
	
	public void Disable()
	{
		if (!(GetModule() instanceof LawmanModule))
			return;
		
		LawmanModule lawModule = (LawmanModule)GetModule();
		lawModule.m_ObjectivesManager.DisableObjective(iObjectiveOrderNumber);
	}
	
	public boolean IsEnabled()
	{
		if (!(GetModule() instanceof LawmanModule))
			return false;
		
		LawmanModule lawModule = (LawmanModule)GetModule();
		return lawModule.m_ObjectivesManager.IsEnabledObjective(iObjectiveOrderNumber);
	}
	
	public void Accomplish()
	{
		if (!(GetModule() instanceof LawmanModule))
			return;
		
		LawmanModule lawModule = (LawmanModule)GetModule();
		lawModule.m_ObjectivesManager.SetAccomplished(iObjectiveOrderNumber);
	}

	public void Unaccomplish()
	{
		if (!(GetModule() instanceof LawmanModule))
			return;
		
		LawmanModule lawModule = (LawmanModule)GetModule();
		lawModule.m_ObjectivesManager.SetUnaccomplished(iObjectiveOrderNumber);
	}
	
	public boolean IsAccomplished()
	{
		if (!(GetModule() instanceof LawmanModule))
			return false;
		
		LawmanModule lawModule = (LawmanModule)GetModule();
		return lawModule.m_ObjectivesManager.IsAccomplished(iObjectiveOrderNumber);
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Objective.SGSaveChunk]\n");

		// The chunk holds the base data first, then enabled and accomplished as read from the
		// manager; SGLoadChunk reads them back in that order.
		FileChunk cFC = GameObject.NewChunk(1158, cFCParent);
		super.SGSaveChunk(cFC);
		
		cFC.SaveBool(IsEnabled());
		cFC.SaveBool(IsAccomplished());
		cFC.delete();
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Objective.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// A chunk with another ID is skipped unread, leaving the loaded flags at their earlier
		// values, which are false after the constructor.
		if (cFC.GetID() == 1158)
		{
			super.SGLoadChunk(cFC);
			
			bSGEnabled = cFC.LoadBool();
			bSGAccomplished = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();
		
		LawmanModule m = (LawmanModule)GetModule();
		m.m_ObjectivesManager.SetMessagesActive(false);  //block all messages from these objectives while the state is restored
		// The accomplished state before restoring is kept so the step below can tell whether
		// restoring changed it.
		boolean bWasAccomplished = IsAccomplished();
		if (bSGEnabled)
			Enable();
		else
			Disable();
		
		if (bSGAccomplished)
			Accomplish();
		else
			Unaccomplish();
		
		// Example: the objective was saved as enabled and accomplished while the manager holds it
		// unaccomplished. After Enable and Accomplish the two states differ, so Enable runs once
		// more and the restore ends on the saved enabled state.
		if (bWasAccomplished != IsAccomplished())
			if (bSGEnabled)
				Enable();
			else
				Disable();
		m.m_ObjectivesManager.SetMessagesActive(true); //reopen to messages
	}
}
