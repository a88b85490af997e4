//----------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------
public class NoiseManager extends GameObject
{
	/**
	 * Capacity of the circular request buffer. Resize doubles it, and the save stores it along
	 * with the array.
	 */
	int				m_nMaxRequests  = 50;
	/**
	 * Length in seconds of the window after which m_nRequestsToHandlePerFrame is recomputed.
	 */
	float			m_fTimePeriod 	= 1.0f;
	
	RequestInfo[]	m_aRequests 	= null;
	/**
	 * m_nPutNdx is the next slot to write and m_nGetNdx the next to process; both wrap at
	 * m_nMaxRequests.
	 */
	int				m_nPutNdx		= 0;
	int				m_nGetNdx		= 0;
	float			m_fCurrTime		= 0.0f;
	float			m_fSummaryTime	= 0.0f;
	int				m_nRequestsPerPeriod = 0;
	/**
	 * Starts at 1, so queued requests are processed before the first window closes.
	 */
	int				m_nRequestsToHandlePerFrame = 1;
	int				m_nFramesPerPeriod = 0;
	int				m_nRequestsInList = 0;
	
	public void OnCreate()
	{
		// Every slot is filled up front because Request and Resize call Set on existing slots
		// instead of storing new objects.
		m_aRequests = new RequestInfo[m_nMaxRequests];
		for(int i=0; i<m_aRequests.length; i++)
			m_aRequests[i] = new RequestInfo();
		m_fCurrTime = GetTime();
	}
	
	public void OnDestroy() 
	{ 
		super.OnDestroy(); 
		// Clears the static AIController.m_NoiseManager reference along with the base teardown.
		AIController.m_NoiseManager = null;		
	}
	
	public void SetTimePeriod(float fPeriod) 
	{ 
		m_fTimePeriod = fPeriod; 
	}

	public void Request(AIController ai, int nEventType)
	{
		m_nRequestsPerPeriod++;
		m_nRequestsInList++;
		// A count of capacity plus one means the ring is full, so Resize runs before the write.
		// With 50 slots, the 51st pending request grows the buffer to 100.
		if(m_nRequestsInList==m_nMaxRequests+1) Resize();
		m_aRequests[m_nPutNdx].Set(ai, nEventType);
		
		m_nPutNdx++;
		if(m_nPutNdx>=m_nMaxRequests) m_nPutNdx = 0;
	}
	
	public void OnFrame()
	{
		float fTime = GetTime();
		m_fSummaryTime += fTime-m_fCurrTime;
		m_nFramesPerPeriod++;
		if(m_fSummaryTime>m_fTimePeriod)
		{
			// Requests per frame over the closing window, rounded up. For example, 7 requests over
			// 3 frames gives ceil(2.33) = 3, and a window with no requests gives 0.
			m_nRequestsToHandlePerFrame = (int)Math.ceil((float)m_nRequestsPerPeriod/(float)m_nFramesPerPeriod);			
			m_fSummaryTime			= 0.0f;
			m_nRequestsPerPeriod 	= 0;
			m_nFramesPerPeriod = 0;
		}
		m_fCurrTime = fTime;

		// Each CheckRequest takes one queued request, so up to m_nRequestsToHandlePerFrame are
		// dispatched per frame.
		if( m_nRequestsInList > 0 )
		{
			for(int i=0; i<m_nRequestsToHandlePerFrame; i++)
				CheckRequest();
		}
	} 
	
	public void DumpTable()
	{
		CrashLogInfo("TABDUMP\n");
		for(int i=0; i<m_nMaxRequests; i++)
		{
			CrashLogInfo(m_aRequests[i]+" ");
		}
		CrashLogInfo("\nGET:"+m_nGetNdx+"\n");
		CrashLogInfo("PUT:"+m_nPutNdx+"\n");
		CrashLogInfo("REQUESTSINLIST:"+m_nRequestsInList+"\n");
	}
	
	public void Resize()
	{
		// Copies the ring starting at m_nGetNdx so the oldest request lands at index 0. Because
		// the buffer was full, the next write goes at the old capacity.
		RequestInfo[] temp = new RequestInfo[m_nMaxRequests*2];
		for(int i=0; i<temp.length; i++)
			temp[i] = new RequestInfo();
		int j = 0;
		for(int i=m_nGetNdx; i<m_nMaxRequests; i++,j++)
			temp[j].Set(m_aRequests[i]);
		for(int i=0; i<m_nGetNdx; i++,j++)
			temp[j].Set(m_aRequests[i]);
		m_aRequests = temp;
		m_nGetNdx = 0;
		m_nPutNdx = m_nMaxRequests;
		m_nMaxRequests *= 2;
	}
	
	public void CheckRequest()
	{
		if(m_nRequestsInList > 0)
		{	
			m_nRequestsInList--;
			// Dispatches through the stored object's controller. The slot is not cleared; it is
			// overwritten when the put index reaches it again.
			m_aRequests[m_nGetNdx].m_ObjToCall.GetController().RequestEvent(m_aRequests[m_nGetNdx].m_nEventType);
			m_nGetNdx++;
			if(m_nGetNdx >= m_nMaxRequests) m_nGetNdx = 0;
		}
	}	

//----------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[NoiseManager.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if(cFC.GetID() == 1603)
		{
			super.SGLoadChunk(cFC);
			m_nMaxRequests				= cFC.LoadInt();
			m_fTimePeriod 	= cFC.LoadFloat();

			// A count of -1 stands for a null array, matching what SGSaveChunk writes.
			int elemz =  cFC.LoadInt();
			if(elemz>=0)
			{
				m_aRequests = new RequestInfo[elemz];
				for(int i=0;i< elemz;i++)
					m_aRequests[i] = (RequestInfo) cFC.LoadObjectRef();
			}
			else
				m_aRequests = null;
			m_nPutNdx						= cFC.LoadInt();
			m_nGetNdx						= cFC.LoadInt();
			m_fCurrTime						= cFC.LoadFloat();
			m_fSummaryTime					= cFC.LoadFloat();
			m_nRequestsPerPeriod			= cFC.LoadInt();
			m_nRequestsToHandlePerFrame		= cFC.LoadInt();
			m_nFramesPerPeriod				= cFC.LoadInt();
			m_nRequestsInList				= cFC.LoadInt();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[NoiseManager.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1603,cFCParent);

		super.SGSaveChunk(cFC);
		cFC.SaveInt(m_nMaxRequests);
		cFC.SaveFloat(m_fTimePeriod);
		if(m_aRequests != null)
		{
			cFC.SaveInt(m_aRequests.length);
			for(int i=0;i<m_aRequests.length;i++)
				cFC.SaveObjectRef(m_aRequests[i]);
		}
		else cFC.SaveInt(-1);
		cFC.SaveInt(m_nPutNdx);
		cFC.SaveInt(m_nGetNdx);
		cFC.SaveFloat(m_fCurrTime);
		cFC.SaveFloat(m_fSummaryTime);
		cFC.SaveInt(m_nRequestsPerPeriod);
		cFC.SaveInt(m_nRequestsToHandlePerFrame);
		cFC.SaveInt(m_nFramesPerPeriod);
		cFC.SaveInt(m_nRequestsInList);
		
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[NoiseManager.SGUpdate]\n");
		super.SGUpdate();
	}	

}
