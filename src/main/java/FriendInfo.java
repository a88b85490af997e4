/////////////////////////////////////////////////////////////
//	CLASS		FriendInfo
/////////////////////////////////////////////////////////////
//	Desc:		Keeps extra info for a friend
/////////////////////////////////////////////////////////////
class FriendInfo implements ISaveGame
{
	LawmanActor		m_Reference;				// who is this info for?
	float			m_fLastDeadBodyTraceTimeCheck;		// how long have we tested for seeing dead bodies?
	float			m_fDeadBodySeeTime;			// how long have we been watching the given dead body?

	FriendInfo()
	{
		m_Reference = null;
		m_fLastDeadBodyTraceTimeCheck = -100.0f;
		m_fDeadBodySeeTime = -100.0f;
	}

	FriendInfo( LawmanActor ai )
	{
		m_Reference = ai;
		m_fLastDeadBodyTraceTimeCheck = -100.0f;
		m_fDeadBodySeeTime = -100.0f;
	}

	boolean WasBodySpotted()
	{
		// -100 is the "never seen" marker set by both constructors; any other value means a body
		// was spotted.
		if (m_fDeadBodySeeTime != -100.0f)
		{
			return true;
		}
		return false;
	}


	///////////////////////////
	// ISaveGame Implementation
	///////////////////////////
	public void		SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[FriendInfo.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// A chunk with a different id is skipped, leaving the constructor defaults in place.
		if(cFC.GetID() == 1450)
		{
			m_Reference = (LawmanActor)cFC.LoadObjectRef();
			m_fLastDeadBodyTraceTimeCheck = cFC.LoadFloat();
			m_fDeadBodySeeTime = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void		SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[FriendInfo.SGSaveChunk]\n");

		// Create Chunk
		FileChunk cFC = GameObject.NewChunk(1450,cFCParent);
		// Field order must match SGLoadChunk: reference, trace time, then see time.
		cFC.SaveObjectRef(m_Reference);
		cFC.SaveFloat(m_fLastDeadBodyTraceTimeCheck);
		cFC.SaveFloat(m_fDeadBodySeeTime);
		cFC.delete();
	}
	public void SGUpdate() {
		FileChunk.Log("[FriendInfo.SGUpdate]\n");
	}
}
