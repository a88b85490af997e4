/**
 * Scenario generator. When the controller reports a nonzero last alarm change it should react to,
 * it restricts the current scenarios to AlarmLevelIncrease for a positive change or
 * AlarmLevelDecrease for a negative one. Otherwise it offers every scenario except those two.
 */
public class AlarmLevelChanged extends Generator
{
	AlarmLevelChanged( AIController controller ) {
		super( controller );
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit( AlarmLevelIncrease._ID );
		m_GenScenarios.ClearBit( AlarmLevelDecrease._ID );
	}

	void UpdateScenarios() {
		super.UpdateScenarios();

		if ( m_Controller.GetLastAlarmLevelChange() != 0 && m_Controller.ShouldReactOnAlarmLevelChange() ) {
			m_CurrScenarios.ClearAllBits();
			if ( m_Controller.GetLastAlarmLevelChange() > 0 ) {
				m_CurrScenarios.SetBit( AlarmLevelIncrease._ID );
			} else {
				m_CurrScenarios.SetBit( AlarmLevelDecrease._ID );
			}
			DebugUtils.AddLog( m_Controller.m_MeshAI, "AlarmLevelChanged(): " + m_Controller.GetLastAlarmLevelChange() + "\n" );
		} else {
			m_CurrScenarios.Set( m_GenScenarios );
		}
		DebugUtils.AddLog( m_Controller.m_MeshAI, "\n" );
	}
}
