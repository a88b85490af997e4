// Auxiliary class holding a fire emitter reference and its position
class FireEmitterInfo extends GameObject
{
	static final int _STATIC = 0;
	/**
	 * Type values accepted by SetType; the constructor starts each instance as _STATIC.
	 */
	static final int _DYNAMIC = 1;
	FireEmitterCore m_cEmitter;
	private Vector m_vPos = null;
	int m_iType;

	FireEmitterInfo()
	{
		m_iType = _STATIC;
	}
	public void OnCreate()
    {
        bSG=true;
    }
	public void OnDestroy()
	{
		m_cEmitter = null;
		super.OnDestroy();
	}
	void SetType(int iType)
	{
		m_iType = iType;
	}
	void SetEmitter(FireEmitterCore emitter)
	{
		m_cEmitter = emitter;
		// An existing position object is reused instead of being replaced, so other code holding
		// m_vPos keeps seeing the current value.
		if (m_vPos == null) m_vPos = new Vector(emitter.GetPositionVectorVolatile());
		else m_vPos.Set(emitter.GetPositionVectorVolatile());
	}

	public boolean GetPos(Vector vResult)
	{
		if (vResult == null)
		{
			return false;
		}
		else
		{
			// Returns false for a null target; otherwise the result comes from SetIfNotNull with
			// the stored position, which may itself be null.
			return vResult.SetIfNotNull(m_vPos);
		}
	}

	public void SetPos(Vector vPos)
	{
		if (vPos == null)
		{

			// Passing null clears the stored position, and later GetPos calls then hand that null
			// to SetIfNotNull.
			m_vPos = null;
		}
		else if (m_vPos == null)
		{
			m_vPos = new Vector(vPos);
		}
		else
		{
			m_vPos.Set(vPos);
		}
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
        FileChunk.Log("[FireEmitterInfo.SGLoadChunk]\n");

        FileChunk cFC = GameObject.LoadChunk(cParentFC);


		// Chunk id 153; the fields are read in save order: base data, emitter reference, position,
		// then type.
		if (cFC.GetID() == 153)
		{
            super.SGLoadChunk(cFC);
			m_cEmitter = (FireEmitterCore)cFC.LoadObjectRef();
            m_vPos = cFC.LoadVector();
            m_iType = cFC.LoadInt();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
        FileChunk.Log("[FireEmitterInfo.SGSaveChunk]\n");

        FileChunk cFC = GameObject.NewChunk(153, cFCParent);

        super.SGSaveChunk(cFC);
	// The emitter is stored as a reference through the shared SGController, not as a full object,
	// so it is resolved by reference on load.
	cFC.SaveObjectRef(m_cEmitter);
        cFC.SaveVector(m_vPos);
        cFC.SaveInt(m_iType);
        cFC.delete();
	}

};
