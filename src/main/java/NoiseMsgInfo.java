//----------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------
public class NoiseMsgInfo implements ISaveGame
{
	Actor			m_Noisy				= null;
	/**
	 * The -1 and null defaults apply when the no-argument constructor is used. SGLoadChunk
	 * overwrites all four fields when the chunk id matches.
	 */
	float			m_fNoiseLevel		= -1.0f;
	int				m_nNoiseType		= -1;
	float			m_fReactionStartTime= -1.0f; 

	NoiseMsgInfo(){}
    NoiseMsgInfo(Actor cNoisy, float fNoiseLevel, int nNoiseType, float fReactionStartTime)
	{
    	m_Noisy					= cNoisy;
    	m_fNoiseLevel			= fNoiseLevel;
    	m_nNoiseType			= nNoiseType;
    	m_fReactionStartTime	= fReactionStartTime;	    	
	}
    
// ISaveGame 
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[NoiseMsgInfo.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Id 1722 is the one SGSaveChunk writes. Fields are read in save order: actor reference,
		// level, type, reaction time. On another id the defaults stay.
		if(cFC.GetID()==1722)
		{
			m_Noisy = (Actor)cFC.LoadObjectRef();
			m_fNoiseLevel = cFC.LoadFloat();
			m_nNoiseType = cFC.LoadInt();
			m_fReactionStartTime = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[NoiseMsgInfo.SGSaveChunk]\n");
		// Calls the static GameObject.NewChunk because this class implements ISaveGame without
		// extending GameObject.
		FileChunk cFC = GameObject.NewChunk(1722,cFCParent);
		cFC.SaveObjectRef(m_Noisy);
		cFC.SaveFloat(m_fNoiseLevel);
		cFC.SaveInt(m_nNoiseType); 
		cFC.SaveFloat(m_fReactionStartTime);
		cFC.delete();		
	}	   
	
    public void SGUpdate() {FileChunk.Log("[NoiseMsgInfo.SGUpdate]\n");}
//***************************************************************************************		
}
