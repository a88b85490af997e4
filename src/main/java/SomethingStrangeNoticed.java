/**
 * Offers every scenario except ReactOnSthStrangeNoticed, and only narrows to that one in the
 * moment something strange is noticed.
 */
public class SomethingStrangeNoticed extends Generator
{
  /// ctor
  //
  SomethingStrangeNoticed(AIController controller)
	{
		super(controller);

		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(ReactOnSthStrangeNoticed._ID);
	}

  void UpdateScenarios()
  {
    super.UpdateScenarios();

    DebugUtils.AddLog(m_Controller.m_MeshAI, "JustNoticedSomethingStrange(): " + m_Controller.JustNoticedSomethingStrange()
        + " AlarmLevelChange: " + m_Controller.GetLastAlarmLevelChange() + "\n");

		// is active only when noticed something suspicious and had not already been in alarm state
		if (m_Controller.JustNoticedSomethingStrange() 
        && m_Controller.GetLastAlarmLevelChange() == 0
        && m_Controller.GetAlarmLevel() != 2) //must not be in alarm state
		{
			m_CurrScenarios.ClearAllBits();
			m_CurrScenarios.SetBit(ReactOnSthStrangeNoticed._ID);
		}
		else
		{
			// Otherwise the general set is restored, which leaves out the reaction scenario.
			m_CurrScenarios.Set(m_GenScenarios);
		}    

    DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
  }
}
