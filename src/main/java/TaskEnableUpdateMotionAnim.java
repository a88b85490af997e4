/**
 * Task that, for a human AI mesh, toggles motion-animation updates. When disabling, it also turns
 * off the mesh's StepDone call method, and in both cases it notifies the AI with 100. Its flag is
 * saved and loaded through a file chunk.
 */
public class TaskEnableUpdateMotionAnim extends Task
{
	boolean m_bEnable = true;

	TaskEnableUpdateMotionAnim()
	{
	}

	TaskEnableUpdateMotionAnim(boolean bEnable)
	{
		m_bEnable = bEnable;
	}

	public void Cancel(boolean bFast)
	{
		super.Cancel(bFast);
	}

	public void Perform()
	{
		super.Perform();

		NewAI cAI = m_cAI.GetMesh();

		if (cAI instanceof NewAIHuman)
			((NewAIHuman)cAI).m_bDisableUpdateMotionAnimation = !m_bEnable;

		// Only the disabling path touches StepDone; enabling does not switch it back on here.
		if (!m_bEnable)
			m_cAI.GetMesh().DisableCallMethod("StepDone");

		m_cAI.Notify(100);
	}

	//
	// saving & loading support

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskEnableUpdateMotionAnim.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1522)
		{
			super.SGLoadChunk(cFC);

			m_bEnable = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskEnableUpdateMotionAnim.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(1522, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveBool(m_bEnable);

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskEnableUpdateMotionAnim.SGUpdate]\n");

		super.SGUpdate();
	}
	public String toString()
	{
		return "TaskEnableUpdateMotionAnim(" + m_bEnable + ")";
	}
}
