/**
 * A bomb that can be planted only on an ExplosiveSpecialPlace. Use repeats the parent's three
 * traces but accepts only a hit on such a place, which it remembers in m_PlantPlace. PlantBomb
 * copies the place's orientation and position, fires its OnBombPlanted actions and may attach to
 * the place's parent. Plant then hides and deactivates the place and clears the reference. With no
 * place set, PlantBomb falls back to the parent's surface placement.
 */
public class ExplosiveSpecial extends Explosive
{
    ExplosiveSpecialPlace m_PlantPlace = null;
    
    public void OnCreate()
    {
        super.OnCreate();
        // Overrides the damage type that the parent field set with value 4.
        cDamageType = new EnumDamageType(4);
    }
    
	private static final Vector		sm_vrStart = new Vector();
	public void Use()
	{
		((LawmanModule)GetModule()).GetMainPlayer().GetBeingLookFromPoint(sm_vrStart);
		
		if(m_vEnd == null) m_vEnd = new Vector();
	
		((LawmanModule)GetModule()).GetMainPlayer().GetBeingLookDir(m_vEnd);
		m_vEnd.Mul(-fDistance);
		m_vEnd.Add(sm_vrStart);
	
		Collision	coll;
	
		m_Collision = null;

		coll = TraceTerrain(sm_vrStart, m_vEnd);
		if(coll!=null)
			m_Collision = coll;

		coll = TraceTrees(sm_vrStart, m_vEnd);
		if(coll!=null)
			m_Collision = coll;

		coll = TraceObjectsExclude(sm_vrStart, m_vEnd, cOwner);
		if (coll!=null)
			m_Collision = coll;

        if( m_Collision != null && m_Collision.Obstacle instanceof ExplosiveSpecialPlace )
        {
            m_PlantPlace = (ExplosiveSpecialPlace)m_Collision.Obstacle;
            RetrieveTimeToExplode();
        }
	else
		{
			cOwner.TextMessage("&BOMB_CANNOT_PLANTED_POSITION&");
		}
	}
    
    void PlantBomb()
    {
        if( m_PlantPlace != null )
        {
        	FromUpForwardPos(m_PlantPlace.GetUpVectorVolatile(),m_PlantPlace.GetForwardVectorVolatile(),m_PlantPlace.GetPositionVectorVolatile());
            
    		ActivateOnModule();
    		EnableRendering(true);
            
            m_PlantPlace.BombPlanted();
            
            ControlObject	parent = m_PlantPlace.GetParent();
    		// Attaches to the place's parent rather than to the place, since Plant removes the
    		// place afterwards.
    		if(bAttachToTarget && parent != null)
                parent.AttachChildAndKeepWorldPos(this);
        }
        else
            super.PlantBomb();
    }
    
	public void Plant()
	{
        super.Plant();
        if( m_PlantPlace != null )
        {
            m_PlantPlace.DetachFromParentAndKeepWorldPos();
            m_PlantPlace.EnableRendering(false);
            m_PlantPlace.DeactivateOnModuleAlways();
            
            m_PlantPlace = null;
        }
    }
    
	
}
