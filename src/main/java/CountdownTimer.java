//----------------------------------------------------------------------------------	
public class CountdownTimer extends GameObject
//----------------------------------------------------------------------------------		
{
	// basic
	float m_fTime = -1;
	String m_sTextToDisplay = null;
	String m_sMethodToCallOnFinish = null;
	
	// ----------------------------------------------------------------------	
	CountdownTimer()
	// ----------------------------------------------------------------------	
	{
		bSG = true;
	}
	
	// ----------------------------------------------------------------------	
	public void Start(float fTime)
	// ----------------------------------------------------------------------
	{
		Start(fTime, null, null);
	}
	
	// ----------------------------------------------------------------------	
	public void Start(float fTime, String sText, String sMethod)
	// ----------------------------------------------------------------------	
	{
		// Stopping first cancels any pending Finished call, so a restart replaces the running
		// countdown instead of adding a second one.
		Stop();
		
		m_sTextToDisplay = sText;
		m_sMethodToCallOnFinish = sMethod;
		// m_fTime holds the absolute end time; -1 means idle, and GetTimeToFinish reports that as
		// -1.
		m_fTime = GetTime() + fTime;
		
		CallMethodIn("Finished", fTime);
		
	}	
	
	// ----------------------------------------------------------------------	
	public void Stop()
	// ----------------------------------------------------------------------
	{
		m_fTime = -1;
		m_sTextToDisplay = null;
		m_sMethodToCallOnFinish = null;
		
		DisableCallMethod("Finished");
	}
	
	// ----------------------------------------------------------------------	
	void Finished()
	// ----------------------------------------------------------------------	
	{
		// The method name is copied out before Stop clears the field.
		String sMethod = m_sMethodToCallOnFinish;
		
		// Stop runs before the callback, so the timer is idle by the time it runs.
		Stop();
		
		// A named method is queued with CallOnFrameEnd; with no name, a LawmanModuleSingle module
		// gets OnFinishCountdownTimer and any other module gets nothing.
		if(sMethod != null)
			GetModule().CallOnFrameEnd(sMethod);
		else if(GetModule() instanceof LawmanModuleSingle)
			((LawmanModuleSingle)GetModule()).OnFinishCountdownTimer();
	}

	// ----------------------------------------------------------------------	
	public float GetTimeToFinish()
	// ----------------------------------------------------------------------	
	{
		if(m_fTime > -1)
		{
			float fTimeToFinish = m_fTime - GetTime();
			// Clamped so a late check never goes negative: an end time of 12.0 read at 12.3 gives
			// 0 rather than -0.3.
			if(fTimeToFinish < 0)
				fTimeToFinish = 0;
			return fTimeToFinish;
		}
		return -1;
	}

	// ----------------------------------------------------------------------	
	public String GetTextToDisplay()
	// ----------------------------------------------------------------------	
	{
		return m_sTextToDisplay;
	}
		
	//  ----------------------------------------------------------------------	
	//  Load/SaveGame Game methods 
	//  ----------------------------------------------------------------------	
	public void SGSaveChunk(FileChunk cFCParent)
      // ----------------------------------------------------------------------	
	{
		FileChunk.Log("[CountdownTimer.SGSaveChunk]\n");
		
		// Chunk id 1159 is checked again in SGLoadChunk. The base data comes first, then time,
		// text and method, and the load must read them in that same order.
		FileChunk cFC = NewChunk(1159, cFCParent);

	    super.SGSaveChunk(cFC);
    	
		cFC.SaveFloat(m_fTime);
		cFC.SaveString(m_sTextToDisplay);
		cFC.SaveString(m_sMethodToCallOnFinish);

		cFC.delete();  
	}    
	public void SGLoadChunk(FileChunk cParentFC)
      // ----------------------------------------------------------------------	
	{		
		FileChunk.Log("[CountdownTimer.SGLoadChunk]\n");
		 
		FileChunk cFC = LoadChunk(cParentFC);				
		
		// A chunk with any other id is skipped, so the fields keep their current values.
		if(cFC.GetID() == 1159)
		{
			super.SGLoadChunk(cFC);			
					
			m_fTime = cFC.LoadFloat();
			m_sTextToDisplay = cFC.LoadString();
			m_sMethodToCallOnFinish = cFC.LoadString();
		}	
		
		cFC.delete();
	}
	
	public void SGUpdate()
    // ----------------------------------------------------------------------	
    {
		FileChunk.Log("[CountdownTimer.SGUpdate]\n");
		
	    super.SGUpdate();

    }
	

	
	
}
