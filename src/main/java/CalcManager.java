/**
 * Spreads ObjectsSense refresh work over frames. Request puts the sensing AI's mesh into a
 * circular buffer that doubles when full. Each frame, OnFrame runs a batch whose size comes from
 * the previous period's request rate, and CheckRequest pops one entry and runs its ObjectsSense
 * update. Remove nulls entries, which are then popped without work. OnCreate must run before
 * Request because it allocates the buffer. Indices, counters and buffer are saved and restored as
 * one chunk.
 */
public class CalcManager extends GameObject
{
	
    /**
     * This is the starting capacity of the ring, doubled on each Resize.
     */
    int m_nMaxRequests = 50;
	float m_fTimePeriod = 1.0f;
	
    NewAI[] m_aRequests = null;
	int m_nPutNdx = 0;
	int m_nGetNdx = 0;

	float m_fCurrTime = 0.0f;
	float m_fSummaryTime = 0.0f;
	int m_nRequestsPerPeriod = 0;
	int m_nRequestsToHandlePerFrame = 1;
	int m_nFramesPerPeriod = 0;
	
  /**
   * Counts queued entries, including ones that Remove has nulled.
   */
  int m_nRequestsInList = 0;

	public void OnCreate()
	{		
		m_aRequests = new NewAI[m_nMaxRequests];
		m_fCurrTime = GetTime();
	}
  
  //-----------------------------------------------------------
  // Deletes calc manager
  //-----------------------------------------------------------  
	public void OnDestroy()
	{
    super.OnDestroy();
    // Clears the static reference that ObjectsSense keeps to the manager.
    ObjectsSense.m_CalcManager = null;
	}
	
  //-----------------------------------------------------------
  // sets time period in units
  // may affect calculation peak frames
  //-----------------------------------------------------------
	public void SetTimePeriod(float fPeriod)
	{
		m_fTimePeriod = fPeriod;
	}
	
  //-----------------------------------------------------------
  // adds ObjectsSense update request into requests array
  // note: array grows when it gets full
  //-----------------------------------------------------------
	public void Request(ObjectsSense obj)
	{
		m_nRequestsPerPeriod++;
    
    m_nRequestsInList++;
    // The count rises first, so the 51st request at capacity 50 resizes before the write. The put
    // index then points at the first free slot.
    if (m_nRequestsInList == m_nMaxRequests + 1) Resize();
    
    NewAI mesh = obj.m_Controller.GetMesh();
    m_aRequests[m_nPutNdx] = mesh;
		m_nPutNdx++;
		if (m_nPutNdx >= m_nMaxRequests) m_nPutNdx = 0;
	}
	
  //-----------------------------------------------------------
  // updates requests list
  //-----------------------------------------------------------
	public void OnFrame()
	{
    float fTime = GetTime();
    // Adds the time since the last frame to the running period total.
    m_fSummaryTime += (fTime - m_fCurrTime);
    m_nFramesPerPeriod++;
    
    if (m_fSummaryTime > m_fTimePeriod)
    {
      // For example, 25 requests over 10 frames give ceil(2.5) = 3 per frame for the next period.
      // A period with no requests sets the batch to 0 until the next period ends.
      m_nRequestsToHandlePerFrame = (int)Math.ceil((float)m_nRequestsPerPeriod / m_nFramesPerPeriod);
      m_fSummaryTime = 0;
      m_nRequestsPerPeriod = 0;
      m_nFramesPerPeriod = 0;
    }
    
    m_fCurrTime = fTime;
    
    // HERE IS THE ALGORITHM
    if (m_nRequestsInList > 0)
    {
      // CheckRequest stops at an empty queue, so a batch larger than the queue does no harm.
      for (int i = 0; i < m_nRequestsToHandlePerFrame; i++)
      {
        CheckRequest();
      }
    }
	}
  
  //-----------------------------------------------------------
  // dumps requests array
  //-----------------------------------------------------------  
  public void DumpTable()
  {
    CrashLogInfo("TABDUMP\n");
    
    for (int i = 0; i < m_nMaxRequests; i++)
    {
      CrashLogInfo(m_aRequests[i] + " ");
    }
    
    CrashLogInfo("\nGET:" + m_nGetNdx + "\n");
    CrashLogInfo("PUT:" + m_nPutNdx + "\n");
    CrashLogInfo("REQUESTSINLIST:" + m_nRequestsInList + "\n");
  }
  
  //-----------------------------------------------------------
  // @private
  // makes a copy of small array
  //-----------------------------------------------------------  
  private void Resize()
  {
    NewAI[] temp = new NewAI[m_nMaxRequests * 2];
    int j = 0;
    // Unrolls the ring from the get index so the oldest entry lands at 0. For example, at capacity
    // 4 with get index 2, slots 2, 3, 0, 1 become 0 to 3.
    for (int i = m_nGetNdx; i < m_nMaxRequests; i++, j++) temp[j] = m_aRequests[i];
    for (int i = 0; i < m_nGetNdx; i++, j++) temp[j] = m_aRequests[i];
    m_aRequests = temp;
    m_nGetNdx = 0;
    m_nPutNdx = m_nMaxRequests;
    m_nMaxRequests *= 2;
  }
  
  //-----------------------------------------------------------
  // @private
  // handles one request from requests list
  //-----------------------------------------------------------
	private void CheckRequest()
	{
    if (m_nRequestsInList > 0)
    {
      m_nRequestsInList--;
      
      // Slots nulled by Remove are still counted and consumed, only without an update.
      if (m_aRequests[m_nGetNdx] != null)
      {
        m_aRequests[m_nGetNdx].GetController().m_ObjectsSense.DoUpdateObjectsInformation();
      }
      
      m_nGetNdx++;
      if (m_nGetNdx >= m_nMaxRequests) m_nGetNdx = 0;
    }
	}
  
  //-----------------------------------------------------------
  // Removes ObjectsSense from requests list
  //-----------------------------------------------------------
	public void Remove(ObjectsSense obj)
	{
		NewAI toRemove = obj.m_Controller.GetMesh();
		
		// The whole array is scanned, free slots included. The queued count is left as it is.
		for (int i = 0; i < m_aRequests.length; i++)
		{
			if (m_aRequests[i] == toRemove)
      {
				m_aRequests[i] = null;
      }
		}
	}
	//------------------------------------
	// CHUNK CONTENT IDs
	//------------------------------------
	static final int CHUNK_CALC_MANAGER = 1601;

	//-----------------------------------------------------------
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[CalcManager.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		if (cFC.GetID() == CHUNK_CALC_MANAGER)
		{
			super.SGLoadChunk(cFC);

			// Fields are read in the same order SGSaveChunk writes them.
			m_nMaxRequests = cFC.LoadInt();
			m_fTimePeriod = cFC.LoadFloat();
			
			// A count of -1 marks a buffer that was not allocated when saved.
			int elemz = cFC.LoadInt();
			if (elemz >= 0)
			{
				m_aRequests = new NewAI[elemz];
				for (int i = 0; i < elemz; i++)
				{
					m_aRequests[i] = (NewAI) cFC.LoadObjectRef();
				}
			} else {
				m_aRequests = null;
			}
			
			m_nPutNdx = cFC.LoadInt();
			m_nGetNdx = cFC.LoadInt();
			m_fCurrTime = cFC.LoadFloat();
			m_fSummaryTime = cFC.LoadFloat();
			m_nRequestsPerPeriod = cFC.LoadInt();
			m_nRequestsToHandlePerFrame = cFC.LoadInt();
			m_nFramesPerPeriod = cFC.LoadInt();
			
      m_nRequestsInList = cFC.LoadInt();
		}		
		cFC.delete();	
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[CalcManager.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(CHUNK_CALC_MANAGER, cFCParent);
		
		super.SGSaveChunk(cFC);

		cFC.SaveInt(m_nMaxRequests);
		cFC.SaveFloat(m_fTimePeriod);
				
		if (m_aRequests != null)
		{
			cFC.SaveInt(m_aRequests.length);
			for (int i = 0; i < m_aRequests.length; i++)
			{
				cFC.SaveObjectRef(m_aRequests[i]);
			}
		} else {
			cFC.SaveInt(-1);
		}
		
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
		FileChunk.Log("[CalcManager.SGUpdate]\n");
		super.SGUpdate();
	}
}
