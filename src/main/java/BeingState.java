/**
 * Snapshot holding a being's mesh element state bytes, a time and a linear velocity.
 */
class BeingState
{
	BeingState( Being cBeing )
	{
		m_State = new byte[cBeing.GetMeshElementsStateSize()];
	}

	byte[] m_State = null;
	float fTime = 0.0f;
	Vector m_vLinearVel = new Vector();
}
