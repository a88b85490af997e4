/**
 * Sets seven scenario bits for animals once in the constructor; each UpdateScenarios runs the base
 * update first, then sets the current scenarios from this fixed mask and logs a line break for the
 * controller's mesh.
 */
public class ScenariosFilterAnimal extends Generator
{
    ScenariosFilterAnimal(AIController controller)
	{
		super(controller);

		m_GenScenarios.SetBit(AnimalAttack._ID);
		m_GenScenarios.SetBit(EditorAppear._ID);
		m_GenScenarios.SetBit(EditorMove._ID);
		m_GenScenarios.SetBit(EditorPlayAnim._ID);
		m_GenScenarios.SetBit(EditorPlayRandomAnims._ID);
		m_GenScenarios.SetBit(LookAroundAlarmed_Animal._ID);
		m_GenScenarios.SetBit(EditorFPRun._ID);
	}

    void UpdateScenarios()
    {
        super.UpdateScenarios();

        m_CurrScenarios.Set(m_GenScenarios);

        DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
	}
	
} // class ScenariosFilterAnimal
