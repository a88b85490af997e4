//---------------------------------------------------------------------

public class cnd_TimePassed extends Condition
{
    cnd_TimePassed( )
    {
        bSG = true;
        sEditorComment = "Becomes true when specified time expires";
    }

    public float fInterval = 0.0f;
        static String fIntervalInfo = "f:EDIT;d:Time interval;";
    
    public float fIntervalRandomAdd = 0.0f;
        static String fIntervalRandomAddInfo = "f:EDIT;d:Random time interval change (in plus);";
    
    public boolean bRestartAfterTimePassed = false;
        static String bRestartAfterTimePassedInfo = "f:EDIT;d:Whether to restart the timer once the condition becomes true;";
    
    /**
     * A value of -1 means the timer has not started; the next evaluation starts it.
     */
    float fStartTime = -1.0f;
    float fCurrIntervalValue = -1.0f;

    //----------------------------------------------------------------

    boolean EvaluateInternal( )
    {
    	// The first evaluation, and the first one after a restart, only starts the timer and draws
    	// a new interval, and always returns false.
    	if( fStartTime == -1.0f )
        {
            fStartTime = GetTime( );
            fCurrIntervalValue = fInterval + RandomFloat(fIntervalRandomAdd);

            return false;
        }
    	
        // Strictly greater, so the condition first becomes true on an evaluation made after the
        // interval has fully passed.
        if( GetTime( ) - fStartTime > fCurrIntervalValue )
        {
            if( bRestartAfterTimePassed )
                fStartTime = -1.0f;
            return true;
        }
        return false;
    }

    void Clear( )
    {
        // Restarts timing from now but keeps the interval already drawn (drawn here if none yet).
        fStartTime = GetTime( );
        if( fCurrIntervalValue < 0.0f )
            fCurrIntervalValue = fInterval + RandomFloat(fIntervalRandomAdd);
    }

    //----------------------------------------------------------------

	static final int cnd_TimePassed_ID = 0x82;
    
	//Save game functions
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[cnd_TimePassed.SGSaveChunk]\n");
        
        // parent chunk
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if(cFC.GetID()==cnd_TimePassed_ID)
		{
			super.SGLoadChunk( cFC );
        
            // These must be read in the same order SGSaveChunk writes them: interval, start time,
            // random add, current interval.
            fInterval = cFC.LoadFloat();
            fStartTime = cFC.LoadFloat();
            fIntervalRandomAdd = cFC.LoadFloat();
            fCurrIntervalValue = cFC.LoadFloat();
		}
        cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[cnd_TimePassed.SGSaveChunk]\n");
		FileChunk cFC = NewChunk( cnd_TimePassed_ID, cFCParent );

		super.SGSaveChunk( cFC );
        
		cFC.SaveFloat( fInterval );
		cFC.SaveFloat( fStartTime );
		cFC.SaveFloat( fIntervalRandomAdd );
		cFC.SaveFloat( fCurrIntervalValue );
        
		cFC.delete();
	}
}
