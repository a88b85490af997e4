/*
 * Visibility Barrier - used by scripts to make AI invisible. It can be
 * enabled and disabled; when enabled it is active on the module.
 */
public class AIVisBarrier extends MeshObject implements iact_EnableDisable
{
	/*
	 * Fields
	 */

	public boolean 	bEnabledOnStart =	true;
	static	String 	bEnabledOnStartInfo =	"f:EDIT;e:CHECKBOX;c:BARRIER;d:When true, " +
											"barrier is active on start;";

	//	Is this barrier enabled
	protected boolean	m_bIsEnabled;
	/*
	 * Constructor.
	 */
	AIVisBarrier()
	{
		m_sMeshName				=	"visbox.msh";
	}
	/*
	 * Provide values for saveable fields.
	 */
	public void OnCreate()
	{
		super.OnCreate();
		
		bSG						=	true;

		// Barrier object shouldn't be displayed.
		EnableRendering(false);

		// These flag and collision values configure the barrier's collision; they are set before
		// Enable or Disable so the barrier starts in a consistent state.
		SetFlag(1048591);
		ClearFlag(1073754400);
		SetCollType(1);
		SetCollFlags(268443648);
		SetCollAction(16);

		// The editor checkbox chooses the initial state; a loaded game restores it in SGUpdate
		// instead.
		if (bEnabledOnStart) Enable(); else Disable();
	}
	/*
	 * Make the barrier work.
	 */
	public void Enable()
	{
		// Being active on the module is what makes the barrier take effect; m_bIsEnabled only
		// mirrors that state for IsEnabled and save games.
		ActivateOnModule();
		m_bIsEnabled = true;
	}
	/*
	 * Disable the barrier, i.e. a passable area is in place of previous barrier.
	 */
	public void Disable()
	{
		// remove the script barrier
		DeactivateOnModule();
		m_bIsEnabled = false;
	}
	/*
	 * Query to see if barrier is enabled or disabled
	 */
	public boolean IsEnabled()
	{
		return	m_bIsEnabled; 
	}
	/*
	 * SG stuff. Loads entire content of this object from a chunk
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[AIVisBarrier.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Chunk ID 1616 must match SGSaveChunk. The base class data is read first, mirroring the
		// save order.
		if (cFC.GetID() == 1616)
		{
			super.SGLoadChunk(cFC);
			m_bIsEnabled								= cFC.LoadBool();
		}
		cFC.delete();
	}
	/*
	 * Save entire content of this object into a chunk
	 */
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[AIVisBarrier.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1616, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(m_bIsEnabled);
		cFC.delete();
	}
	/*
	 * This method is being called at the end of loading all data, 
	 * allowing the object to initialize temporary data from the
	 * save game data provided in SGLoadChunk().
	 */
	public void SGUpdate()
	{
		FileChunk.Log("[AIVisBarrier.SGUpdate]\n");
		super.SGUpdate();
		// Reapplying the state re-activates or deactivates the barrier on the module, since the
		// flag alone does not do that.
		if (m_bIsEnabled)
		{
			Enable();
		}
		else
		{
			Disable();
		}
	}
}
