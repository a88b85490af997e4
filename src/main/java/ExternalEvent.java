/**
 * Record of one perceived event, holding a type code from the _EE_ constants, a time, world and AI
 * positions and a source object; ExternalEventsManager stores these and throttles them by type.
 * The public constructor leaves the type at _EE_UNKNOWN and the minimum gap at 0, so only
 * SGLoadChunk can set them here. Save and load use chunk 1691 with the same field order.
 */
public class ExternalEvent implements ISaveGame
{
	static final int _EE_UNKNOWN =-1;
	static final int _EE_ENEMY_SEEN			    = 0;
	static final int _EE_ENEMY_STEPS_HEARD			= 1;
	static final int _EE_ENEMY_GUNFIRE_HEARD		= 2;       
	static final int _EE_ENEMY_SCREAM_HEARD			= 3;
	static final int _EE_FRIEND_STEPS_HEARD			= 4;
	static final int _EE_FRIEND_GUNFIRE_HEARD		= 5;
	static final int _EE_FRIEND_SCREAM_HEARD		= 6;
	static final int _EE_DEAD_BODY_SEEN				= 7;
	static final int _EE_DANGEROUS_OBJECT_SEEN		= 8;
	static final int _EE_WHIPLASH_HEARD				= 9;
	static final int _EE_STRANGE_OBJECT_SEEN		= 10;
	static final int _EE_HIT				        = 11;
	static final int _EE_BULLET_HIT_HEARD			= 12;
	static final int _EE_EXPLOSION_HEARD			= 13;    
	int						m_nType						= _EE_UNKNOWN;
	/**
	 * -1 marks a time never set; the manager compares this against game time.
	 */
	float					m_fTime						= -1.f;
	/**
	 * Gap the manager requires between this event and the next one of its type; 0 lets the next
	 * one in at once.
	 */
	float					m_fMinTimeBtwEventsOfSameType	= 0.f;
	Vector					m_vPosition					= null;
	Vector					m_vAIPosition					= null;
	ControlObject 			m_cObject					= null;

	ExternalEvent()
	{
		super();
	}
	
	public ExternalEvent(float time, Vector position, Vector AIposition, ControlObject object)
	{
		super();
		m_fTime = time;
		m_vPosition = position;
		m_vAIPosition = AIposition;
		m_cObject = object;
	}

	public float GetMinTimeBtwEventsOfSameType()
	{
		return m_fMinTimeBtwEventsOfSameType;
	}

	public float GetTime()
	{
		return m_fTime;
	}

	public int GetType()
	{
		return m_nType;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{		
		FileChunk.Log("[ExternalEvent.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);				
		
		if(cFC.GetID() == 1691)
		{
			m_nType = cFC.LoadInt();
			m_fTime = cFC.LoadFloat();
			m_fMinTimeBtwEventsOfSameType = cFC.LoadFloat();
			m_vPosition = cFC.LoadVector();
			m_vAIPosition = cFC.LoadVector();
			// Read in the order SGSaveChunk writes; a chunk with another ID leaves every field
			// unchanged.
			m_cObject = (ControlObject)cFC.LoadObjectRef();
		}
		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk cParentFC)
	{		
		FileChunk.Log("[ExternalEvents.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(1691, cParentFC);		

		cFC.SaveInt(m_nType);
		cFC.SaveFloat(m_fTime);
		cFC.SaveFloat(m_fMinTimeBtwEventsOfSameType);
		cFC.SaveVector(m_vPosition);
		cFC.SaveVector(m_vAIPosition);
		cFC.SaveObjectRef(m_cObject);
		
		cFC.delete();
	}
	
	public void SGUpdate() 
	{
	}
}
