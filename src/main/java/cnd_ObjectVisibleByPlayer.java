//---------------------------------------------------------------------

public class cnd_ObjectVisibleByPlayer extends Condition
{
    public cnd_ObjectVisibleByPlayer( )
    {
        // Marks the condition for save-game handling so that the tracking state below is saved and
        // restored.
        bSG = true;
        sEditorComment = "Condition returns true when specified object appears in player's view";
        fInterval = 0.0f;
        
        m_bTracking = false;
        
        m_bVisible = false;
        m_cModule  = null;
        fLastNotSeenTime = 0.0f;
    }

    public ControlObject cTarget;
        static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Tracking object;";
    
    public float fInterval;
        static String fIntervalInfo = "f:EDIT;d:By that time object should by visible to get this condition to be true;";

    /**
     * Selects between an instant check (false) and the timed result held in m_bVisible (true), as
     * decided by Init.
     */
    boolean  m_bTracking;

    boolean        m_bVisible;
    LawmanModule   m_cModule;
    /**
     * Game time of the last Track tick in which the object was not seen; it starts at 0.
     */
    float          fLastNotSeenTime;

    //----------------------------------------------------------------

    public void OnCreate( )
    {
        m_cModule = (LawmanModule)GetModule( );
        // m_cModule has to be set first, because the Track calls that Init schedules use it
        // through CheckObject.
        Init( );
    }

    public void Init( )
    {
    	// A zero interval means no tracking: each evaluation checks visibility directly. Any other
    	// value polls Track every 0.1 seconds.
    	if( fInterval == 0.0f )
        {
            m_bTracking = false;
        }
        else
        {
            m_bTracking = true;
            CallMethodEvery( "Track", 0.1f );
        }
    }

    //----------------------------------------------------------------

    public boolean EvaluateInternal( )
    {
    	if( !m_bTracking )
        {
           return CheckObject( );
        }
        else
        {
            // In tracking mode the result comes only from the most recent Track tick, so it can
            // lag by up to one polling period.
            return m_bVisible;
        }
    }

    public void Track( )
    {
        float fNow    = GetTime( );
        boolean bObjectVisible = CheckObject( );

        if( !bObjectVisible )
        {
            // Each tick in which the object is not seen restarts the visibility streak.
            fLastNotSeenTime = fNow;
        }

        // True once the object has been seen without a break for at least fInterval. For example,
        // with fInterval 1.0, last not seen at 3.2 and now 4.2: 4.2 - 3.2 = 1.0 >= 1.0, so the
        // result is true.
        m_bVisible = ( fNow - fLastNotSeenTime >= fInterval );
    }

    //----------------------------------------------------------------

    boolean CheckObject( )
    {
        if( cTarget == null || m_cModule == null ) 
            return false;
        
        Being cPlayer = m_cModule.GetMainPlayer();
        
        if( cPlayer == null )
            return false;

        // This is an identity test: the target counts as seen only when it is exactly the object
        // the player is looking at.
        if( cPlayer.GetBeingLookAtObject() == cTarget )
        {
            return true;
        }

        return false;
    }

    //----------------------------------------------------------------

	static final int cnd_ObjectVisibleByPlayer_ID = 0x82;
    
	//Save game functions
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[cnd_ObjectVisibleByPlayer.SGSaveChunk]\n");

        // parent chunk
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// The fields are read only when the chunk ID matches, and in the same order SGSaveChunk
		// writes them. The chunk is deleted either way.
		if(cFC.GetID()==cnd_ObjectVisibleByPlayer_ID)
		{
			super.SGLoadChunk( cFC );
    		fLastNotSeenTime = cFC.LoadFloat( );
    		m_bTracking      = cFC.LoadBool( );
    		m_bVisible       = cFC.LoadBool( );
		}
        cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[cnd_ObjectVisibleByPlayer.SGSaveChunk]\n");
		FileChunk cFC = NewChunk( cnd_ObjectVisibleByPlayer_ID, cFCParent );

		super.SGSaveChunk( cFC );
        
        // The write order of float, bool, bool must match the read order in SGLoadChunk.
        cFC.SaveFloat( fLastNotSeenTime );
		cFC.SaveBool( m_bTracking );
		cFC.SaveBool( m_bVisible );
        
		cFC.delete();
	}

	public void SGUpdate( )
	{
		super.SGUpdate();

        // DisableCallMethods runs before Init, so that after a load Init can register Track again
        // when fInterval is nonzero.
        DisableCallMethods( );
        Init( );
	}

}
