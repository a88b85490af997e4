/**
 * Calls EndAIMAfterFire on the human mesh and then completes immediately.
 */
public class TaskClearAfterAIM extends Task {

	int m_iShotsInSeries = 0;

	public void Perform() {

		super.Perform();
		((NewAIHuman)m_cAI.GetMesh()).EndAIMAfterFire();
		m_cAI.Notify(100);
	}

	public String toString() {
		return "ClearAfterAIM";
	}
}
