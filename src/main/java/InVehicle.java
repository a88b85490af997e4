/**
 * Script for generating actions while controlled bee is in vehicle
 */
public class InVehicle extends Generator {
	/**
	 * Constructor
	 * 
	 * @param pController
	 */
	InVehicle(AIController pController) {
		// The generic scenario set is every scenario except driving and cannon, which
		// UpdateScenarios picks on its own.
		super(pController);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(EditorDrive._ID);
		m_GenScenarios.ClearBit(EditorCannon._ID);
	}

	void UpdateScenarios() {
		super.UpdateScenarios();

		// The cannon check comes first, so being in a cannon wins whether or not the controller is
		// also inside a vehicle.
		if (m_Controller.InsideCannon()) {
			// We are in cannon
			m_CurrScenarios.ClearAllBits();
			m_CurrScenarios.SetBit(EditorCannon._ID);
		} else if (!m_Controller.ShouldPerformEditorActivity()
				&& m_Controller.InsideVehicle()) {
			// Drive the vehicle
			m_CurrScenarios.ClearAllBits();
			m_CurrScenarios.SetBit(EditorDrive._ID);
		} else {
			// The generic set applies, and the three controller states are logged so the choice
			// can be traced.
			m_CurrScenarios.Set(m_GenScenarios);
			DebugUtils
					.AddLog(
							m_Controller.m_MeshAI,
							new StringBuffer(" ShouldPerformEditorActivity():")
									.append(
											m_Controller
													.ShouldPerformEditorActivity())
									.append(", InsideVehicle():")
									.append(m_Controller.InsideVehicle())
									.append(", InsideCannon():")
									.append(m_Controller.InsideCannon())
									.toString());
		}

		DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
	}
}
