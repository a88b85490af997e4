import java.util.ArrayList;

/**
 * The marker meshes that show one AI's waypoint net (WaypointSystem.VisualizeWaypointSystem).
 */
public class VisibleWaypointsHolder
{
	NewAI		m_AI		= null;
	ArrayList	m_aMeshes	= new ArrayList();

	VisibleWaypointsHolder(NewAI ai)
	{
		m_AI = ai;
	}

	/**
	 * The list is a raw ArrayList, hence the unchecked warning.
	 */
	@SuppressWarnings("unchecked")
	void AddMesh(MeshObject cMesh)
	{
		m_aMeshes.add(cMesh);
	}

	NewAI GetAI()
	{
		return m_AI;
	}

	MeshObject GetMesh(int i)
	{
		// Throws IndexOutOfBoundsException outside 0 to GetMeshesNum() - 1.
		return (MeshObject)m_aMeshes.get(i);
	}

	int GetMeshesNum()
	{
		return m_aMeshes.size();
	}

	/**
	 * Drops the references; the meshes themselves are deleted by the caller.
	 */
	void delete()
	{
		// The meshes stay alive here; only this holder's references go.
		m_aMeshes.clear();
		m_AI = null;
	}
}
