/**
 * Has the controller recompute accuracy, then completes immediately.
 */
public class TaskComputeAccuracy extends Task {
	
	public void Perform() {

		super.Perform();
	
		m_cAI.ComputeAccuracy();

		m_cAI.Notify(100);
	}
}
