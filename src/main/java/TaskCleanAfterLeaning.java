/**
 * Re-enables update-motion animation and clears the leaning flag unless the current activity is
 * bhv_EditorAttack. It always completes immediately.
 */
public class TaskCleanAfterLeaning extends Task {

	public void Perform() {

		super.Perform();
		if (!(m_cAI.GetCurrActivity() instanceof bhv_EditorAttack)) {
			((NewAIHuman)m_cAI.GetMesh()).m_bDisableUpdateMotionAnimation = false;
			m_cAI.GetFightData().m_bLeaningInNode = false;
		}
		m_cAI.Notify(100);
	}

	public String toString() {
		return "CleanAfterLeaning";
	}
}
