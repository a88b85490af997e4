/////////////////////////////////////////////////////////////
//	CLASS		RequestInfo
/////////////////////////////////////////////////////////////
//	Desc:		One queued event request of NoiseManager: the AI
//				whose controller gets the event, and the event
/////////////////////////////////////////////////////////////
class RequestInfo implements ISaveGame
{
	NewAI			m_ObjToCall;				// its current controller gets the event
	int				m_nEventType;				// event to request

	RequestInfo()
	{
		m_ObjToCall = null;
		m_nEventType = 0;
	}

	void Set(AIController ai, int nEventType)
	{
		// The mesh is kept rather than the controller itself.
		m_ObjToCall = ai.m_MeshAI;
		m_nEventType = nEventType;
	}

	void Set(RequestInfo cInfo)
	{
		m_ObjToCall = cInfo.m_ObjToCall;
		m_nEventType = cInfo.m_nEventType;
	}

	///////////////////////////
	// ISaveGame Implementation
	///////////////////////////
	public void		SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[RequestInfo.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// A chunk with another ID leaves both fields as they were; the chunk is released either
		// way.
		if(cFC.GetID() == 1604)
		{
			m_ObjToCall = (NewAI)cFC.LoadObjectRef();
			m_nEventType = cFC.LoadInt();
		}
		cFC.delete();
	}

	public void		SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[RequestInfo.SGSaveChunk]\n");

		// ID 1604 must match the one SGLoadChunk checks for.
		FileChunk cFC = GameObject.NewChunk(1604,cFCParent);
		cFC.SaveObjectRef(m_ObjToCall);
		cFC.SaveInt(m_nEventType);
		cFC.delete();
	}

	public void SGUpdate() {
		FileChunk.Log("[RequestInfo.SGUpdate]\n");
	}
}
