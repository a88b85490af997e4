/**
 * Fills the wolf beast's sixteen animation slots with one distinct clip each from the root
 * element: idle variants, walking and turning, then aggressive idle, movement, attack, hit and
 * death. It runs from Initialize, so m_OwnerMesh and m_sRootElementName are already set.
 */
public class AIAnimationsWolfBeast extends AIAnimationsAnimal
{
	AIAnimationsWolfBeast(int nVal)
	{
		super(nVal);
	}

	public void InitializeImmutableAnimations()
	{
		// Slot order parallels the hare table, so both are driven through the same slot IDs; for
		// example, slot 8 holds aggression_walk here and Hare_Run there.
		m_aAnims[0]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "idle");
		m_aAnims[1]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "idle_smell");
		m_aAnims[2]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "idle_look");
		
		m_aAnims[3]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "walk");
		m_aAnims[4]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "walk_rotate_right");
		m_aAnims[5]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "walk_rotate_left");
		
		m_aAnims[6]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "aggression_idle");
		m_aAnims[7]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "aggression_idle2");
		
		m_aAnims[8]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "aggression_walk");
		m_aAnims[9]		= m_OwnerMesh.GetAnimID(m_sRootElementName, "aggression_walk_rotate_right");
		m_aAnims[10]	= m_OwnerMesh.GetAnimID(m_sRootElementName, "aggression_walk_rotate_left");
		m_aAnims[11]	= m_OwnerMesh.GetAnimID(m_sRootElementName, "aggression_run");
		
		m_aAnims[12]	= m_OwnerMesh.GetAnimID(m_sRootElementName, "aggression_attack");
		m_aAnims[13]	= m_OwnerMesh.GetAnimID(m_sRootElementName, "aggression_attack_end");
		m_aAnims[14]	= m_OwnerMesh.GetAnimID(m_sRootElementName, "aggression_hit");
		m_aAnims[15]	= m_OwnerMesh.GetAnimID(m_sRootElementName, "aggression_death");
    }
}
