//*******************************************************************************************************************************
// This generator stops enemy wait ending (as he was still in combat)
//*******************************************************************************************************************************
public class ShouldWaitForEnemyAction extends Generator
{
	/**
	 * m_GenScenarios becomes every scenario bit except WaitForEnemyAction._ID, which is the
	 * fallback used whenever the enemy test below fails.
	 */
	ShouldWaitForEnemyAction(AIController controller){
		super(controller);

		// Default - all enabled (except self)
		m_GenScenarios.SetAllBits();
		// Remove self
		m_GenScenarios.ClearBit(WaitForEnemyAction._ID);
	}

	void UpdateScenarios(){
		super.UpdateScenarios();

		// All five tests must hold: an active enemy exists but cannot be traced, the controller is
		// not hiding, and neither visibility nor gun trace has been lost for more than the short
		// interval.
		if( m_Controller.GetActiveEnemy() != null &&
			m_Controller.ActiveEnemyCanBeTraced() == false &&
			m_Controller.IsHidingBehindHideout() == false &&
			m_Controller.ActiveEnemyVisibilityLostMoreThanShort() == false &&
			m_Controller.ActiveEnemyGunTraceLostMoreThanShort() == false){
			// Setting every bit puts the WaitForEnemyAction bit back for this update only.
			m_CurrScenarios.SetAllBits();
		}
		else{
			// In every other case the set without WaitForEnemyAction is copied in.
			m_CurrScenarios.Set(m_GenScenarios);
		}
		// Queries the controller again for the log, listing gun trace before visibility, the
		// reverse of the order in the condition.
		DebugUtils.AddLog(m_Controller.m_MeshAI,
			new StringBuffer(" GetActiveEnemy():").append(m_Controller.GetActiveEnemy()).
			append(", ActiveEnemyCanBeTraced():").append(m_Controller.ActiveEnemyCanBeTraced()).
			append(", IsHidingBehindHideout():").append(m_Controller.IsHidingBehindHideout()).
			append(", ActiveEnemyGunTraceLostMoreThanShort():").append(m_Controller.ActiveEnemyGunTraceLostMoreThanShort()).
			append(", ActiveEnemyVisibilityLostMoreThanShort():").append(m_Controller.ActiveEnemyVisibilityLostMoreThanShort()).
			toString());
		DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
	}
}
