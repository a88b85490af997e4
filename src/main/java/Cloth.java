/**
 * Editor-configured actor that sets up its physics from an optional script file. It can be carried
 * by a ControlObject when carrying and wake-up are both enabled and the carrier agrees. Save games
 * keep the wake-up and carry flags in chunk 138.
 */
public class Cloth extends Actor
{

	public boolean m_bEnableOnStart		= false;
	static String m_bEnableOnStartInfo	= "f:EDIT;c:CLOTH;d:Enables physics on start;";

	public boolean m_bWakeUpEnabled		= true;
	static String m_bWakeUpEnabledInfo	= "f:EDIT;c:CLOTH;d:allow/forbid wake up physics;";

	public String m_sPhysicsScript		= null;
	static String m_sPhysicsScriptInfo	= "f:EDIT;e:BROWSE_FILE;c:CLOTH;p:all;d:Physics script file name or null if default;";

	public boolean m_bCanBeCarried = false;
	static String m_bCanBeCarriedInfo	= "f:EDIT;c:CLOTH;d:Enables carrying object;";

	Cloth()
	{
	}

	public void OnCreate()
	{
		// keep flag 8 as it was set before the parent's OnCreate
		boolean bBlockTrace = (GetFlags() & 8) != 0;

		super.OnCreate();

		// Flag 8 is put back to the value read before the parent's OnCreate, whatever the parent
		// did to it.
		if (bBlockTrace)
		{
			SetFlag(8);
		} else
		{
			ClearFlag(8);
		}

		SetupPhysics();
	}

	public void OnCreateEditor()
	{
		super.OnCreateEditor();
	}

	void SetupPhysics()
	{
		// Physics is set up first with the last argument false and again with true only when both
		// start and wake-up are enabled, so a cloth with wake-up off never starts enabled even if
		// m_bEnableOnStart is true.
		SetPhysicsType(5, m_sPhysicsScript, false);
		ODE_EnableWakeUp(m_bWakeUpEnabled);
		SetTraceCollType(3);
		if (m_bEnableOnStart && m_bWakeUpEnabled)
		{
			SetPhysicsType(5, m_sPhysicsScript, true);
		}
	}

	public boolean CheckIfCanBeCarried(ControlObject cWhoWantToCarryMe)
	{
		// The cloth's own flags are checked first; the carrier is asked only when both allow
		// carrying.
		if (!m_bCanBeCarried)
		{return false;}

		if (!m_bWakeUpEnabled)
		{return false;}

		if (!cWhoWantToCarryMe.CheckIfCanCarry(this))
		{return false;}

		return true;
	}

	public boolean PrepareToBeCarried(ControlObject cWhoWantToCarryMe)
	{
		// Always agrees, with no preparation step.
		return true;
	}

	int GetActionToExecute(Actor cExecutor)
	{
		return 1;
	}

	String GetTip()
	{
		return "&CARRY_OBJECT&";
	}

	int GetIconUse()
	{
		return EIconUse._CARRY_OBJECT;
	}

	public void SGSaveChunk( FileChunk cFCParent)
	{
		FileChunk.Log("[Cloth.SGSaveChunk]\n");

		FileChunk	cFC = NewChunk(138, cFCParent);

		// call parent's SGSave
		super.SGSaveChunk(cFC);

		// save my data
		cFC.SaveBool(m_bWakeUpEnabled);
		// The order of these saves must match the order of the loads in SGLoadChunk.
		cFC.SaveBool(m_bCanBeCarried);

		cFC.delete();
	}

	public void SGLoadChunk( FileChunk cParentFC)
	{
		FileChunk.Log("[Cloth.SGLoadChunk]\n");

		FileChunk	cFC = LoadChunk(cParentFC);
		// A chunk with another ID is skipped and both flags keep their current values; the chunk
		// is deleted in either case.
		if(cFC.GetID() == 138)
		{
			// call parent's SGLoad
			super.SGLoadChunk(cFC);

			// load my data
			m_bWakeUpEnabled = cFC.LoadBool();
			m_bCanBeCarried = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void	SGUpdate()
	{
		FileChunk.Log("[Cloth.SGUpdate]\n");

		super.SGUpdate();	// call parent's SGUpdate
	}
}
