//*******************************************************************************************************************************
// This generator stops waiting ending if some hot event occurs (ricochet / enemy shot)
//*******************************************************************************************************************************
public class SilenceBroken_Animal extends Generator
{
	/**
	 * The default set clears only the LookAroundAlarmed_Animal bit.
	 */
	SilenceBroken_Animal(AIController controller){
		super(controller);

		// Default - all enabled (except self)
		m_GenScenarios.SetAllBits();
		// Remove self
		m_GenScenarios.ClearBit(LookAroundAlarmed_Animal._ID);
	}

	void UpdateScenarios(){
		super.UpdateScenarios();

		// Sounds count only while there is no active enemy. With an enemy, the default set is used
		// whatever was heard.
		if( m_Controller.GetActiveEnemy() == null ){
			// Any one of the five just-heard checks sets every bit, including
			// LookAroundAlarmed_Animal.
			if(	m_Controller.JustHeardRicochet() ||
				m_Controller.JustHeardExplosion() ||
				m_Controller.JustHeardEnemyShot() ||
				m_Controller.JustHeardScream() ||
				m_Controller.JustHeardEnemySteps()){
				m_CurrScenarios.SetAllBits();
			}
			else{
				// Nothing was heard, so the LookAroundAlarmed_Animal bit stays cleared.
				m_CurrScenarios.Set(m_GenScenarios);
			}
		}
		else{
			m_CurrScenarios.Set(m_GenScenarios);
		}
		// All five hearing checks are logged on every update, even when an active enemy made them
		// irrelevant, by querying the controller again.
		DebugUtils.AddLog(m_Controller.m_MeshAI,
			new StringBuffer("JustHeardRicochet():").append(m_Controller.JustHeardRicochet()).
			append(", JustHeardExplosion():").append(m_Controller.JustHeardExplosion()).
			append(", JustHeardEnemyShot():").append(m_Controller.JustHeardEnemyShot()).
			append(", JustHeardScream():").append(m_Controller.JustHeardScream()).
			append(", JustHeardEnemySteps():").append(m_Controller.JustHeardEnemySteps()).
			toString());
		// A separate entry ends the log line.
		DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
	}
}
