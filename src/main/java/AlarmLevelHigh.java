/**
 * Scenario generator. At alarm level 2 with no pending alarm change, it restricts the current
 * scenarios to StandShoot when there is an active enemy, or to StandShootAndShout when there is
 * none. Otherwise it offers every scenario except StandShootAndShout. Each update logs the level
 * and the change.
 */
public class AlarmLevelHigh extends Generator
{
	AlarmLevelHigh( AIController controller ) {
		super( controller );
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit( StandShootAndShout._ID );
	}

	void UpdateScenarios() {
		super.UpdateScenarios();

		boolean bReady = (m_Controller.GetAlarmLevel() == 2 && m_Controller.GetLastAlarmLevelChange() == 0 );


		DebugUtils.AddLog( m_Controller.m_MeshAI, "AlarmLevel: " + m_Controller.GetAlarmLevel() + " AlarmLevelChange: " + m_Controller.GetLastAlarmLevelChange() + "\n" );

		if ( bReady ) {
			m_CurrScenarios.ClearAllBits();


			if (m_Controller.GetActiveEnemy()!=null) {
				m_CurrScenarios.SetBit( StandShoot._ID );
			} else {
				m_CurrScenarios.SetBit( StandShootAndShout._ID );
			}
		} else {
			m_CurrScenarios.Set( m_GenScenarios );
		}

		DebugUtils.AddLog( m_Controller.m_MeshAI, "\n" );
	}
}
