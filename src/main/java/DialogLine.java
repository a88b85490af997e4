/**
 * Plays one line of a dialog. OnCreate finds a wave for the text ID, trying .wav and then .ogg,
 * and fixes the line's duration from that wave or from the text length. PlayWave starts the sound
 * and returns how many seconds the line lasts. BreakWave stops it. Saving and audio
 * reinitialization store the wave position in nWavePos, and the next PlayWave resumes from there.
 */
public abstract class DialogLine extends GameObject
{
	public static float _DEFAULT_WAVE_DURATION = 3.0f;
	public static float _MIN_WAVE_DURATION = 1.0f;
	public static float _MAX_WAVE_DURATION = 15.0f;
	public static float _DEFAULT_CHAR_DURATION = 0.06f; // duration per text character (used if wave is missing)

	public DialogLine()
	{
		sEditorComment = "Dialog text line";
		
		sDialogDir = "Speech";
	
		cCharacter = null;
		sTextID = "";
		sWaveFileName = null;
		fDuration = -1;
		fTimeHelp = 0;
		bWaveValid = false;
		nPlayingWave = 0;

		m_fWaveMin = 500.0f;
		m_fWaveVol = 1.0f;
		nWavePos = -1;
	}

	String sDialogDir;
	public AnimActor cCharacter;
	static String cCharacterInfo = "f:EDIT;e:BROWSE_OBJECT;d:Character that read line;";

	public String sTextID;
	static String sTextIDInfo = "f:EDIT;e:EDIT;d:Text identifier from localized strings;";
	String sWaveFileName;
	public float fDuration;
	static String fDurationInfo = "f:EDIT;e:EDIT|ADVANCED;d:Duration of dialog line when wave is not present (-1: calc using text len);";

	float fTimeHelp;

	boolean bWaveValid;
	int nPlayingWave;
	
	float m_fWaveMin;
	float m_fWaveVol;
	long nWavePos;
	
	static String CheckFile( String sTextID, String sExt )
	{
		String sWaveFileName = null;
		
		StringBuffer sbOut = new StringBuffer( sTextID );
		
		int nPointPos = sbOut.length() - 1;

		// The returned name drops the first and last characters of the ID, so "ABCD" with ".wav"
		// gives "BC.wav". Null is returned when that file does not exist.
		if( sbOut.length() == 0 ) // HACK (nie dobre)
		{
			sWaveFileName = "";
		}
		else if( nPointPos == -1 )
		{
			sWaveFileName = sbOut + sExt;
		}
		else
		{
			sWaveFileName = sbOut.substring( 1, nPointPos ) + sExt;
		}
		
		return GameObject.DoesFileExist(sWaveFileName) ? sWaveFileName : null;
	}
	
	// init - load wave or generate its length according to the text
	public void OnCreate()
	{ 
		bSG = false;  //SAVE GAME!!!!

		try
		{
			LawmanModuleSingle cModule = (LawmanModuleSingle)GetModule();

	        bWaveValid = false;
	        if( sTextID != null )
	        {
	        	if( sWaveFileName == null ) sWaveFileName = CheckFile( sTextID, ".wav" ); 
	        	if( sWaveFileName == null ) sWaveFileName = CheckFile( sTextID, ".ogg" ); 
	        	bWaveValid = sWaveFileName != null;
	        }

	        // Automaticly calc wave duration
			if( bWaveValid )
			{
			    // A valid wave always sets the duration, even if the editor set fDuration.
			    fDuration = GetWaveDuration(sWaveFileName);
			}
			else if( fDuration == -1 ) // WAVE neni platny a clovek nezadal dobu trvania, tak sa snazime ju skonstruovat z dlzky textu
			{
				// Example: a 30-character text gives 0.06 * 30 = 1.8 s. A 10-character text gives
				// 0.6 s, raised to 1.0 s. A 300-character text gives 18 s, cut to 15 s. A duration
				// the editor set to anything other than -1 is kept.
				fDuration = _DEFAULT_CHAR_DURATION * Text.Get( sTextID ).length();
				if( fDuration < _MIN_WAVE_DURATION ) fDuration = _MIN_WAVE_DURATION;
				if( fDuration > _MAX_WAVE_DURATION ) fDuration = _MAX_WAVE_DURATION;
			}
		}
		catch (ClassCastException e)
		{
			CrashLogError("[Dialog.OnCreate] Dialog on non single player module!"); // critical error
		}
	}

	String GetText()
	{
		return sTextID;
	}
	
	String GetWave()
	{
		return sWaveFileName;
	}

	// play wave
	float PlayWave(float fWaveMin, float fWaveVol)
	{
		m_fWaveMin = fWaveMin;
		m_fWaveVol = fWaveVol;
		fTimeHelp = GetTime();

		boolean allowPlaying = true;
		if( GetModule() instanceof LawmanModuleSingle )
		{
			LawmanModuleSingle mod = (LawmanModuleSingle) GetModule();
			// While a movie is being skipped, nothing sounds, but the full duration is still
			// returned so dialog timing stays the same.
			allowPlaying = !mod.IsSkippingMovie();
			if(allowPlaying)
				mod.OnPlaySkipableDialogLine(this);
		}
		if( bWaveValid )
		{
			// This is the resume path, set by a save load or audio reinitialization. Only lines
			// with no character or with the player restart from the stored position. The returned
			// time is what is left of the line.
			if( nWavePos != -1 )
			{
				if( cCharacter == null || cCharacter instanceof PlayerBeing )
				{
					if( allowPlaying )
					{
						nPlayingWave = PlayWaveFromPosVolSrc( sWaveFileName, (int)nWavePos, false, 2 );
						SetWaveVolume( nPlayingWave, m_fWaveVol );
					}
					else
					{
						// A zero handle makes BreakWave and SGSaveChunk treat the line as silent.
						nPlayingWave = 0;
					}					
				}
				nWavePos = -1;
				return GetDuration() - GetPlayingWaveTimePos( nPlayingWave );
			}
			
			// Other characters play the wave as positional speech from their head bone, so
			// nPlayingWave is not updated here.
			if( cCharacter != null && ((cCharacter instanceof PlayerBeing) == false) )
			{
				if( allowPlaying )
					cCharacter.PlaySpeech( sWaveFileName, null, "bip01 head", m_fWaveMin, m_fWaveVol, 0.0f);
			}
			else
			{
				if( allowPlaying )
				{
					nPlayingWave = PlayWaveVolSrc( sWaveFileName, false, 2 );
					SetWaveVolume( nPlayingWave, m_fWaveVol );
				}
				else
				{
					nPlayingWave = 0;
				}				
			}
		}

		return GetDuration();
	}

	float GetDuration()
	{
		return fDuration;
	}

	// break wave
	void BreakWave()
	{
		if (nPlayingWave!=0)
			if (IsSoundPlaying(nPlayingWave)==true)
				StopWave(nPlayingWave);

		// Speech is not stopped on a character the engine has already deleted.
		if( cCharacter != null && cCharacter.bDeletedInEngine == false )
		{
			cCharacter.StopSpeech();
		}

		nPlayingWave = 0; 
	}

	// save game stuff
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log( "[DialogLine.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID()==1536)
		{
			super.SGLoadChunk(cFC);
			if( cFC.LoadBool() )
			{
				fTimeHelp = cFC.LoadFloat();
				nWavePos = cFC.LoadLong();
			}
			else
			{
				nWavePos = -1;
			}
		}
		cFC.delete();
	}
	public void SGSaveChunk(FileChunk cFCParent) 
	{
		FileChunk.Log( "[DialogLine.SGSaveChunk]\n" );
		FileChunk cFC = NewChunk(1536, cFCParent);

		super.SGSaveChunk(cFC);
		// A finished sound is cleared first, so only a wave that is still playing saves its
		// elapsed time and position.
		if( nPlayingWave > 0 && !IsSoundPlaying( nPlayingWave ) )
			nPlayingWave = 0;
		cFC.SaveBool( nPlayingWave > 0 );
		if( nPlayingWave > 0 )
		{
			cFC.SaveFloat( GetTime() - fTimeHelp );
			cFC.SaveLong( GetPlayingWavePos( nPlayingWave ) );
		}

		cFC.delete();
	}
	
	public void OnAudioPreReinitialize()
	{
		// The position is kept so that OnAudioReinitialize can restart the wave from it through
		// PlayWave's resume path.
		if( nPlayingWave != 0 && IsSoundPlaying( nPlayingWave ) )
			nWavePos = GetPlayingWavePos( nPlayingWave );
	}
	
	public void OnAudioReinitialize()
	{
		if( nWavePos != -1 && nPlayingWave != 0 )
			PlayWave( m_fWaveMin, m_fWaveVol );
	}
}
