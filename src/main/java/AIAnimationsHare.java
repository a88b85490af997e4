/**
 * Fills the hare's sixteen animation slots with clips looked up on the root element, relying on
 * Initialize having set m_OwnerMesh and m_sRootElementName. Only five clips are used: Hare_Stand
 * fills eleven slots and Hare_Run two, while AIAnimationsWolfBeast loads a distinct clip per slot.
 */
public class AIAnimationsHare extends AIAnimationsAnimal
{
	AIAnimationsHare(int nVal)
	{
		super(nVal);
	}

	public void InitializeImmutableAnimations()
	{
		// If GetAnimID stores a negative ID in any slot, Play returns -1 for that slot.
		m_aAnims[0]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Stand");
		m_aAnims[1]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Stand");
		m_aAnims[2]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Stand");
		
		m_aAnims[3]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Forward");
		m_aAnims[4]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Rotate_R");
		m_aAnims[5]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Rotate_L");
		
		m_aAnims[6]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Stand");
		m_aAnims[7]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Stand");
		
		m_aAnims[8]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Run");
		m_aAnims[9]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Stand");
		m_aAnims[10]	= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Stand");
		m_aAnims[11]	= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Run");
		
		m_aAnims[12]	= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Stand");
		m_aAnims[13]	= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Stand");
		m_aAnims[14]	= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Stand");
		m_aAnims[15]	= m_OwnerMesh.GetAnimID(m_sRootElementName, "Hare_Stand");
    }
}
