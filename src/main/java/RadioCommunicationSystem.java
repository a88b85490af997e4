/**
 * Keeps the timing and playback state for AI radio chatter: a table of sound-group settings
 * indexed by the message id constants, global and per-type next-allowed times, and the two-voice
 * exchange now playing. RadioWaveEnd, scheduled through CallMethodIn, plays the second voice after
 * the first and then returns to idle. BreakRadioMessage and Reinitialize cut playback short and
 * cancel that callback. A separate path, PlayRadioCommunicate, plays one file on the main player
 * of the module given to Init and refuses further files until CommunicatePlayed runs after the
 * file's duration. The audio reinitialize pair saves and restores the position of the current
 * wave.
 */
class RadioCommunicationSystem extends GameObject
{
    // messages ids
    public static final int _RADIO_MSG_FIRE_IN_THE_HOLE		= 0;
    public static final int _RADIO_MSG_GRENADE				= 1;
    public static final int _RADIO_MSG_COVER_ME				= 2;
    public static final int _RADIO_MSG_COVER_ME_ANSWER		= 3;
    public static final int _RADIO_MSG_ENEMY_HIT			= 4;
	public static final int _RADIO_MSG_WOUNDED				= 5;
	public static final int _RADIO_MSG_CLEAR				= 6;
	public static final int _RADIO_MSG_ENEMY_SPOTTED		= 7;
    public static final int _RADIO_MSG_INTRUDER				= 8;
    public static final int _RADIO_MSG_SUSPECT				= 9;
    public static final int _RADIO_MSG_WATCHOUT				= 10;
    public static final int _RADIO_MSG_SNIPER				= 11;
    public static final int _RADIO_MSG_BACKUP_CALL			= 12;
	public static final int _RADIO_MSG_ROGER				= 13;
	/**
	 * Equals the number of ids above (0 to 13) and sizes the per-type timer array; each id is also
	 * the index of its entry in m_aSoundsGroups.
	 */
	public static final int _NOF_RADIO_MSG_TYPES			= 14;
    
	public static float _MIN_TIME_BTW_MESSAGES				= 2.0f;		// minimalna przerwa pomi©dzy komunikatami
    public static String _MESSAGES_SOUNDS_DIRECTORY  		= "Data/Sounds/AI/Radio";
    
    
	// aktualny czas oraz czas rozpocz©cia nastõpnego komunikatu
	float m_fNextRadioMessageTime = 0.0f;
	
	// struktura przetrzymuj¦ca globalne ustawienia dla poszczegúlnych typÇw rozmÇw

	String m_sSoundsPathPrefix;
	/**
	 * Entry order must match the id constants, since entry n holds the settings for id n: for
	 * example index 2 is coverme, with delays 7 to 30, answered by id 3 after 0.5. Entries built
	 * with only three arguments have no answer.
	 */
	RadioSoundsGroup m_aSoundsGroups[] =
		// Default settings               - fireInTheHole
		{new RadioSoundsGroup("fire"       ,  0.0f,    0.0f),

		// Default settings               - grenade
		 new RadioSoundsGroup("grenade"    ,  5.0f,    10.0f),

		// Default settings               - coverMe
		 new RadioSoundsGroup("coverme"    ,  7.0f,    30.0f,
											_RADIO_MSG_COVER_ME_ANSWER, 0.5f),

		// Default settings               - coverMeAnswer
		 new RadioSoundsGroup("covered"    ,  1.0f,    1.0f),

		// Default settings               - enemyHit
		 new RadioSoundsGroup("enemyhit"   ,  10.f,   60.0f),

		// Default settings               - woundedTrooper
		 new RadioSoundsGroup("wounded"    ,  10.f,   60.0f),

		// Default settings               - clear
		 new RadioSoundsGroup("clear"      ,  10.f,   60.0f),

		// Default settings               - WE are attacked
		 new RadioSoundsGroup("attack"     ,  10.f,  60.0f,
											_RADIO_MSG_ROGER, 0.2f),
		// Default settings               - Someone's attacking our fort
		 new RadioSoundsGroup("intruder"   ,  10.f,  60.0f,
											_RADIO_MSG_ROGER, 0.2f),

		// Default settings               - suspect
		 new RadioSoundsGroup("suspect"    ,  3.f,   10.0f),

		// Default settings               - watchOut
		 new RadioSoundsGroup("watchout"   ,  10.f,  60.0f),
		// Default settings               - sniper
		 new RadioSoundsGroup("sniper"     ,  1.f,  40.0f), 
        
		// Default settings               - call for backup
        new RadioSoundsGroup("basereport" , 10.f,  60.0f),
        
		// Default settings               - OK
        new RadioSoundsGroup("roger"      , 10.f,  60.0f),
		};

	// struktura przetrzymuj¦ca timery dla poszczegúlnych message-typeÇw
	float m_aNextMessageOfTypeTime[] = new float [_NOF_RADIO_MSG_TYPES];
	
	// na czym leci komunikat w tym momencie
    NewAI m_VoiceOwner_1;
	/**
	 * The owner and wave name of the first and second voice of the current exchange;
	 * m_fWaveDuration_2 is the delay used to schedule the end of the second voice.
	 */
	String  m_sVoiceWave_1;
    NewAI m_VoiceOwner_2;
    String  m_sVoiceWave_2;
    float   m_fWaveDuration_2;

    /**
     * 0 means no wave is playing; otherwise it holds the id returned by PlayWave or
     * PlayWaveFromPos.
     */
    int m_nCurrentWaveID = 0;
    /**
     * Which voice is playing: 0 for none, 1 for the first, 2 for the second. BreakRadioMessage,
     * RadioWaveEnd and OnAudioReinitialize branch on it.
     */
    int m_nCurrentVoiceNo;
    
    public void InitMessages()
	{ 
    };
    
    // Resetowanie timerÇw - od zera
    void InitializeTimers()
    {
        m_fNextRadioMessageTime = 0.0f;

    	if(m_aNextMessageOfTypeTime != null)
            for(int i=0; i<m_aNextMessageOfTypeTime.length; i++)
                m_aNextMessageOfTypeTime[i]=0.0f;

    }
    
    // ===========================================================
    // methods - public
    //

    // radio messages are never played
    public boolean RadioMessage(int nMsgType, NewAI TalkingFirst, NewAI TalkingSecond)
    {
        return false;
    }

    public void BreakRadioMessage(NewAI TalkingOrientless)
    {
        // Stops playback only when the given AI owns the voice now playing; a request from the
        // other participant leaves the wave and the scheduled callback alone.
        if (TalkingOrientless == m_VoiceOwner_1 && m_nCurrentVoiceNo==1 ||
        	TalkingOrientless == m_VoiceOwner_2 && m_nCurrentVoiceNo==2)
        {
            StopWave(m_nCurrentWaveID);
        	m_nCurrentWaveID = 0;
            // Cancels the pending RadioWaveEnd so the second voice does not start after the break.
            DisableCallMethod("RadioWaveEnd");
	    	m_nCurrentVoiceNo = 0;
        }
    }



    public void Reinitialize()
    {
        // The callback is cancelled first so that no queued voice change runs against the state
        // reset below.
        DisableCallMethod("RadioWaveEnd");

        if(m_nCurrentWaveID != 0)
        {
	        StopWave(m_nCurrentWaveID);
    	} 
        
		m_nCurrentWaveID = 0;
    	m_nCurrentVoiceNo = 0;
    	
    	InitializeTimers();
    }

    
    public float GetNextMessageTime(int nMsgType)
    {
        // Returns the later of the type's own time and the global time, so a message has to wait
        // for both; for example, per-type 12.0 and global 10.0 give 12.0. Returns -1 when the
        // group is missing. nMsgType must be 0 to 13, or the array access throws.
        if (m_aSoundsGroups != null && m_aSoundsGroups[nMsgType] != null)
            return Math.max(m_aNextMessageOfTypeTime[nMsgType], m_fNextRadioMessageTime);
        else
            return -1.0f;
    }
    
    public boolean CheckIfMessageNeedsBuddy(int nMsgType)
    {
        // True only for groups built with an answer id; in the table these are coverme, attack and
        // intruder.
        if (m_aSoundsGroups != null && m_aSoundsGroups[nMsgType] != null)
        	return (m_aSoundsGroups[nMsgType].GetAnswerMsgType() != RadioSoundsGroup._NO_ANSWER);
        
        return false;
    }

    
    // ===========================================================
    // timer callback
    //
    public void RadioWaveEnd()
    {
        DisableCallMethod("RadioWaveEnd");
    	
	    // When the first voice ends and a second wave name exists, that wave is played and this
	    // method is scheduled again after its duration; the next call finds voice 2 and resets to
	    // idle.
	    if (m_nCurrentVoiceNo == 1 && m_sVoiceWave_2 != null)
	    {
	        m_nCurrentVoiceNo = 2;
	    	m_nCurrentWaveID = PlayWave(m_sVoiceWave_2, false);

            CallMethodIn("RadioWaveEnd", m_fWaveDuration_2);
        }
	    else
	    {
	    	m_nCurrentVoiceNo = 0;
			m_nCurrentWaveID  = 0;
	    }
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Nowy system ODTWARZANIA komunikatΘw	    
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	// Referencje do systemu....
	LawmanModuleSingle m_Module = null;

	/**
	 * Guards PlayRadioCommunicate: true from the start of a file until CommunicatePlayed runs.
	 */
	boolean    m_bCommunicatePlaying = false;
	void Init( LawmanModuleSingle module )
	{
		m_Module = module;
	
		InitMessages();
	};
	
	
	/**
	 * Returns without doing anything for a null or empty name, a missing file, a file without a
	 * positive duration, or any call made while another file is still playing. Init must have
	 * supplied m_Module first.
	 */
	public void PlayRadioCommunicate( String cFileName )
	{
		  if ( cFileName == null )
					     return;
			if ( cFileName==null || cFileName.length()==0 )
			{
			    return;
			}
	
			FSFile WaveFile = new FSFile( cFileName );
	    
			if ( WaveFile.exists() == false)
			{
				return;
			}
			
			if (m_bCommunicatePlaying == false) {
				float fTime = GetWaveDuration( cFileName );
				
				if ( fTime <= 0 )
				    return;
				
				m_Module.GetMainPlayer().AttachOneShotSound( cFileName );

				m_bCommunicatePlaying = true;
	
				// Clears the playing flag once the file's duration has passed, which lets the next
				// file play.
				CallMethodIn( "CommunicatePlayed", fTime );	
			}	
	};

	public void CommunicatePlayed() {		
		DisableCallMethod("CommunicatePlayed");
		m_bCommunicatePlaying = false;
	}
	
	/**
	 * Playback position saved across an audio reinitialize; -1 means nothing was saved.
	 */
	long l_nWavePos = -1;
	
	public void	OnAudioPreReinitialize()
	{
		// The position is saved only if a wave is still playing, so OnAudioReinitialize knows
		// whether to resume.
		if (m_nCurrentWaveID != 0 && IsSoundPlaying(m_nCurrentWaveID))						
			l_nWavePos = GetPlayingWavePos(m_nCurrentWaveID);
	}
	
	public void	OnAudioReinitialize()
	{
		// Restarts the current voice's wave from the saved position and stores the new wave id;
		// the saved value is reset afterwards, so a later reinitialize with nothing saved does
		// nothing.
		if (l_nWavePos != -1)
		{
			if (m_nCurrentVoiceNo == 1)
				m_nCurrentWaveID = PlayWaveFromPos(m_sVoiceWave_1, (int)l_nWavePos, false);
			else if (m_nCurrentVoiceNo == 2)
				m_nCurrentWaveID = PlayWaveFromPos(m_sVoiceWave_2, (int)l_nWavePos, false);
				
		}
			
		l_nWavePos = -1;
	}
};
