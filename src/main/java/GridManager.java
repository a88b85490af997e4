/**
 * Register to this once you want to call custom code on behalf of an object every
 * X number of frames evenly distributed through time
 */
public class GridManager extends GameObject {


	/**
	 * Ring buffer capacity; Resize doubles it when a request arrives while the buffer is full.
	 */
	int 	m_nMaxRequests = 50;
	/**
	 * Length of one measuring period, in GetTime units, over which request counts and frame counts
	 * are collected.
	 */
	float	m_fTimePeriod = 1;

	/**
	 * Ring buffer of meshes whose ObjectsSense is waiting for a targets-in-radius update; a slot
	 * may hold null after Remove.
	 */
	NewAI [] m_aRequests = null;

	/**
	 * Next slot to write; wraps to 0 at capacity.
	 */
	int 	m_nPutNdx = 0;
	/**
	 * Next slot to serve; wraps to 0 at capacity.
	 */
	int 	m_nGetNdx = 0;

	float	m_fCurrTime = 0;
	float 	m_fStartPeriodTime = 0;

	/**
	 * Requests received in the current period, used to set the next period's rate.
	 */
	int 	m_nRequestsPerPeriod = 0;
	/**
	 * Whole requests served this period; the float below holds the fractional total, and the
	 * difference of their ceilings gives each frame's share.
	 */
	int 	m_nRequestsRealized = 0;
	float 	m_fRequestsRealized = 0;
	/**
	 * Starts at 1, so one request is served per frame until the first period ends.
	 */
	float 	m_fRequestsToHandlePerFrame = 1;
	int 	m_nFramesPerPeriod = 0;


	// The number of requests in the grid manager.
	int 	m_nRequestsInList = 0;


	public void OnCreate()
	{
		// Allocated with the capacity in effect at creation; growth happens later through Resize.
		m_aRequests = new NewAI[m_nMaxRequests];
		m_fStartPeriodTime = GetTime();
	}

	public void OnDestroy()
	{
		super.OnDestroy();
		// Clears the shared static reference so ObjectsSense no longer points at a destroyed
		// manager.
		ObjectsSense.m_GridManager = null;
	}

	public void SetTimePeriod(float fPeriod)
	{
		m_fTimePeriod = fPeriod;
	}

	//==============================================================================
	//========================Public methods========================================
	//==============================================================================


	public void Request(ObjectsSense obj)
	{
		m_nRequestsPerPeriod++;
		m_nRequestsInList++;
		// A count of capacity plus one means put has caught up with get. The buffer is grown
		// before writing so no pending entry is overwritten.
		if(m_nRequestsInList == m_nMaxRequests + 1)
			Resize();
		m_aRequests[m_nPutNdx] = obj.m_Controller.GetMesh();

    	m_nPutNdx++;
    	if (m_nPutNdx >=  m_nMaxRequests)
    		m_nPutNdx = 0;
	}

	public void OnFrame()
	{
		float fTime = GetTime();
		m_nFramesPerPeriod++;
		if (fTime - m_fStartPeriodTime > m_fTimePeriod)
		{
			// Spread the requests of the elapsed period evenly over the frames of the next one
			m_fRequestsToHandlePerFrame = (float)Math.max(m_nRequestsPerPeriod, m_nRequestsInList) /m_nFramesPerPeriod;
			m_fStartPeriodTime = fTime; //Start a new period
	    	m_nRequestsPerPeriod = 0;
			m_nRequestsRealized = 0;
			m_fRequestsRealized = 0;
	    	m_nFramesPerPeriod = 0;
		}
		m_fRequestsRealized += m_fRequestsToHandlePerFrame;
		if (m_nRequestsInList > 0)
		{
			// Example: 30 requests over 60 frames gives 0.5 per frame. Frame 1: ceil(0.5) - 0 = 1
			// served. Frame 2: ceil(1.0) - 1 = 0 served. Frame 3: ceil(1.5) - 1 = 1 served. That
			// is one request every other frame.
			int nRequestToRealize = (int)(Math.ceil(m_fRequestsRealized) - m_nRequestsRealized);
			m_nRequestsRealized += nRequestToRealize;
			for (int i = 0; i < nRequestToRealize ; ++i)
				CheckRequest();
		}
	}

	
	public void DumpTable()
	{
		CrashLogInfo("TABDUMP\n");
		for (int i = 0; i < m_nMaxRequests; ++i)
		{
			CrashLogInfo(m_aRequests[i] + " ");
		}
		CrashLogInfo("\nGET:" + m_nGetNdx + "\n");
		CrashLogInfo("PUT:" + m_nPutNdx + "\n");
		CrashLogInfo("REQUESTSINLIST:" + m_nRequestsInList + "\n");
	}

	private void Resize()
	{
		// Unwraps the full ring in age order. Example with capacity 50 and get at 10: slots 10..49
		// go to 0..39, and slots 0..9 go to 40..49. Get becomes 0 and put becomes 50.
		NewAI[] temp = new NewAI[m_nMaxRequests * 2];

		int j = 0;
		for(int i = m_nGetNdx; i<m_nMaxRequests; ++i, j++)
			temp[j] = m_aRequests[i];

		for(int i=0; i<m_nGetNdx; ++i, j++)
			temp[j] = m_aRequests[i];

		m_aRequests = temp;
		m_nGetNdx = 0;
		m_nPutNdx = m_nMaxRequests;
		m_nMaxRequests = m_nMaxRequests * 2;
	}

	private void CheckRequest()
	{
		if(m_nRequestsInList > 0)
		{
			// A slot emptied by Remove is still dequeued and counted, so the indices and the count
			// stay in step.
			--m_nRequestsInList;
			if (m_aRequests[m_nGetNdx] != null)
				m_aRequests[m_nGetNdx].GetController().m_ObjectsSense.DoUpdateTargetsInRadius();		// handle request
			m_nGetNdx++;
			if(m_nGetNdx >= m_nMaxRequests)
				m_nGetNdx = 0;
		}
		else
			return;
	}
	
	public void Remove(ObjectsSense obj)
	{
		NewAI toRemove = obj.m_Controller.GetMesh();
		// Nulls every slot holding this mesh but leaves the indices and the count unchanged;
		// CheckRequest then skips the empty slot.
		for (int i=0;i<m_aRequests.length;++i)
		{
			if (m_aRequests[i] == toRemove)
				m_aRequests[i] = null;
		}
	}

	
	
	
	
    public void SGLoadChunk(FileChunk cParentFC)
    {
        FileChunk.Log("[GridManager.SGLoadChunk]\n");
        FileChunk cFC=LoadChunk(cParentFC);
        if(cFC.GetID()==1602)
        {
            super.SGLoadChunk(cFC);
            // Capacity is read apart from the array length; a length of -1 written by SGSaveChunk
            // restores a null array.
            m_nMaxRequests=cFC.LoadInt();
            m_fTimePeriod=cFC.LoadFloat();
            int elemz;
            elemz=cFC.LoadInt();
            if (elemz>=0) {
                m_aRequests=new NewAI[elemz];
                for(int i=0; i<elemz; i++) m_aRequests[i]=(NewAI)cFC.LoadObjectRef();
            }
            else
            {
                m_aRequests=null;
            }
            m_nPutNdx = cFC.LoadInt();
            m_nGetNdx = cFC.LoadInt();
            m_fCurrTime = cFC.LoadFloat();
            m_fStartPeriodTime = cFC.LoadFloat();
            m_nRequestsPerPeriod = cFC.LoadInt();
            m_nRequestsRealized = cFC.LoadInt();
            m_fRequestsRealized = cFC.LoadFloat();
            m_fRequestsToHandlePerFrame = cFC.LoadFloat();
            m_nFramesPerPeriod = cFC.LoadInt();
            m_nRequestsInList = cFC.LoadInt();
        }
        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk.Log("[GridManager.SGSaveChunk]\n");
        FileChunk cFC=NewChunk(1602, cFCParent);
        super.SGSaveChunk(cFC);
        // Field order here must match SGLoadChunk exactly.
        cFC.SaveInt(m_nMaxRequests);
        cFC.SaveFloat(m_fTimePeriod);
        if (m_aRequests!=null) 
        {
            cFC.SaveInt(m_aRequests.length);
            for(int i=0; i<m_aRequests.length; i++) 
                cFC.SaveObjectRef(m_aRequests[i]);
        }
        else
        {
            cFC.SaveInt(-1);
        }
        cFC.SaveInt(m_nPutNdx);
        cFC.SaveInt(m_nGetNdx);
        cFC.SaveFloat(m_fCurrTime);
        cFC.SaveFloat(m_fStartPeriodTime);
        cFC.SaveInt(m_nRequestsPerPeriod);
        cFC.SaveInt(m_nRequestsRealized);
        cFC.SaveFloat(m_fRequestsRealized);
        cFC.SaveFloat(m_fRequestsToHandlePerFrame);
        cFC.SaveInt(m_nFramesPerPeriod);
        cFC.SaveInt(m_nRequestsInList);
        cFC.delete();
    }

    public void SGUpdate()
    {
        FileChunk.Log("[GridManager.SGUpdate]\n");
        super.SGUpdate();
    }

}
