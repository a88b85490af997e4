/**
 * One step of a TriggerObject's extended execution: how the executor moves or animates
 * (iExecutionMode, see TaskExecuteExtended), whether the trigger executes when the step is done
 * (iInternalExecutionMode, TriggerObject._IEM_*), and the destination in the trigger's local space.
 * TriggerObject.InitExecutionActions links the steps through cNext.
 */
public class ExecutionInfo implements ISaveGame
{
	public int iExecutionMode = 0;
	public int iInternalExecutionMode = 0;
	public Vector vDestPos = null;
	public Vector vDestDir = null;

	ExecutionInfo cNext = null;

	public ExecutionInfo()
	{
	}

	ExecutionInfo(int iExecMode, int iInternalExecMode, Vector vPos, Vector vDir)
	{
		iExecutionMode = iExecMode;
		iInternalExecutionMode = iInternalExecMode;
		// A null vector stays null; any other vector is copied, so the caller may reuse its own.
		if (vPos != null)
			vDestPos = new Vector(vPos);
		if (vDir != null)
			vDestDir = new Vector(vDir);
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[ExecutionInfo.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Fields are read only from a chunk with ID 0x7E1. Any other ID leaves the current values,
		// and the chunk is deleted either way.
		if (cFC.GetID() == 0x7E1)
		{
			// Read in the order SGSaveChunk writes: two ints, two vectors, then the reference to
			// the next step.
			iExecutionMode = cFC.LoadInt();
			iInternalExecutionMode = cFC.LoadInt();
			vDestPos = cFC.LoadVector();
			vDestDir = cFC.LoadVector();
			cNext = (ExecutionInfo)cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[ExecutionInfo.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(0x7E1, cFCParent);
		cFC.SaveInt(iExecutionMode);
		cFC.SaveInt(iInternalExecutionMode);
		cFC.SaveVector(vDestPos);
		cFC.SaveVector(vDestDir);
		cFC.SaveObjectRef(cNext);
		cFC.delete();
	}

	public void SGUpdate()
	{
	}
}
