/**
 * While the mesh has a guarded object and a guard radius of at most 100, the ReactOnSuspectSpotted
 * and RunAway bits are cleared from m_CurrScenarios; otherwise every bit is set. Example: a radius
 * of 100 clears them, 100.5 does not.
 */
public class CanMove extends Generator
{
	CanMove(AIController controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(ReactOnSuspectSpotted._ID);
		m_GenScenarios.ClearBit(RunAway._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();

		NewAI	cMeshAI = m_Controller.GetMesh();

		if (cMeshAI.m_GuardedObject != null && cMeshAI.m_fGuardedAreaRadius <= 100.0f)
		{
			DebugUtils.AddLog(m_Controller.m_MeshAI, " Can't move");
			m_CurrScenarios.Set(m_GenScenarios);
		}
		else
		{
			m_CurrScenarios.SetAllBits();
		}
		DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
	}
}
