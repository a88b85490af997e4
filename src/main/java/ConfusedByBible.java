/**
 * Generator that offers every scenario except Confused by default. After each base update it
 * narrows the current set to Confused alone while the controller is confused or terrified, and
 * otherwise restores the default set.
 */
public class ConfusedByBible extends Generator
{
	ConfusedByBible(AIController controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(Confused._ID);
	}
	
	void UpdateScenarios()
	{
		super.UpdateScenarios();
		boolean bReady=m_Controller.IsConfused() || m_Controller.IsTerrified();

DebugUtils.AddLog(m_Controller.m_MeshAI, "IsConfused: "+m_Controller.IsConfused()+", IsTerrified: "+m_Controller.IsTerrified()+"\n");

		if(bReady) 
		{ 
			m_CurrScenarios.ClearAllBits();
			m_CurrScenarios.SetBit(Confused._ID);
		}		
		else m_CurrScenarios.Set(m_GenScenarios);		

DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
	}
}
