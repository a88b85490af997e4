/**
 * Keeps the mesh's hit reactions off while the task runs with periodic updates, and turns them
 * back on in OnEndTask.
 */
public class TaskCannonControl extends Task {

	public void Perform() {

		// This must come before super.Perform, which starts the 0.1 s updates only if m_bUpdating
		// is already set.
		SetUpdating(.1f);

		super.Perform();

		NewAI cMesh = m_cAI.GetMesh();
		
		cMesh.m_bHitReactionDisabled = true;
	}

	void Update() {

		super.Update();
	}

	void OnEndTask() {

		super.OnEndTask();

		NewAI cMesh = m_cAI.GetMesh();
		cMesh.m_bHitReactionDisabled = false;
	}
}
