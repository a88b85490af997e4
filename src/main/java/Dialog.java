/**
 * One sequence of DialogLine entries spoken in order. Only one dialog holds the static
 * cPlayingDialog slot at a time; others wait or are dropped depending on bQueuing.
 */
public class Dialog extends GameObject
{
	// reference to dialog which is now playing (supposed to be only 1 running dialog in game)
	static Dialog cPlayingDialog = null;

	// public vars
	public float fWavePause = 0.5f;
	/**
	 * Editor metadata for the field of the same name without the "Info" suffix: flags, editor
	 * widget, category and description.
	 */
	static String fWavePauseInfo = "f:EDIT;e:EDIT|ADVANCED;c:DIALOG;d:Time interval between text lines;";

	public DialogLine[] aLines;
	static String aLinesInfo = "f:EDIT;e:EXPANDABLE;c:DIALOG;d:Line of dialog text;";

	public boolean bQueuing = true;
	static String bQueuingInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:DIALOG;";

	// middle wave distance
	public float  fWaveFadeStartDist = 650.0f;
	static String fWaveFadeStartDistInfo = "f:EDIT;e:EDIT|ADVANCED;c:DIALOG;d:Distance of max wave volume (fade start);";

	// volume
	public float  fWaveVolume = 1.0f;
	static String fWaveVolumeInfo  = "f:EDIT;e:EDIT|ADVANCED;c:DIALOG;d:Volume of dialog;";

	// module
	LawmanModuleSingle cModule = null;

	// current text dialog
	int nCurrentLine = -1;

	// cutrrent wave info
	String sWavePath = ""; // looks like this is not needed any more
	float fDuration = 0; // seconds
	float fStartTime = 0;


	Dialog()
	{
		bSG = true;
	}

	public void Init()
	{
		try
		{
			cModule = (LawmanModuleSingle)GetModule();
		}
		catch (ClassCastException e)
		{
			CrashLogError("[Dialog.OnCreate] Dialog on non single player module!"); // critical error
		}
	}

	float fPlayDuration = 0;
	public float GetPlayDuration()
	{
		return fPlayDuration;
	}

	public boolean IsActorInDialog( AnimActor cActor )
	{
		for( int i = 0; i < aLines.length; i++ )
		{
			if( aLines[i].cCharacter == cActor )
				return true;
		}
		return false;
	}
	
	boolean[] m_aActorsScreams = null;
	
	/**
	 * Saves each NewAI speaker's scream flag by line index and turns screaming off; unblocking
	 * restores the saved flags. Unblocking before any block does nothing.
	 */
	void BlockActorsScreams( boolean bBlock )
	{
		if( aLines == null || aLines.length == 0 ) return;

		if( bBlock )
		{
			if( m_aActorsScreams == null || m_aActorsScreams.length < aLines.length )
				m_aActorsScreams = new boolean[aLines.length];
		}
		else
		{
			if( m_aActorsScreams == null || m_aActorsScreams.length < aLines.length )
				return;
		}
		
		for( int i = 0; i < aLines.length; i++ )
		{
			if( aLines[i].cCharacter instanceof NewAI )
			{
				NewAI ai = (NewAI)aLines[i].cCharacter;
				if( bBlock )
				{
					m_aActorsScreams[i] = ai.bScreamEnabled;
					ai.SetScreaming( false );
				}
				else
				{
					ai.SetScreaming( m_aActorsScreams[i] );
				}
			}
		}
	}

	/**
	 * Restores screams, then notifies and clears the invoker once. With no invoker the screams are
	 * still restored.
	 */
	void InformInvoker()
	{
		BlockActorsScreams( false );
		if( cInvoker != null )
		{
			nCurrentLine = -1;

			cInvoker.OnDialogEnd( this );
			cInvoker = null;
		}
	}

	act_Dialog cInvoker;

	// Entry point - async play of a dialog
	// (you pass the code invoker and when the dialog ends, you will get a call the the invoker - OnDialogEnd())
	public void Play( act_Dialog invoker )
	{
		BlockActorsScreams( true );
		cInvoker = invoker;
		PlayInternal(); // start the dialog or delay it if there is another one running now.
	}

	// this is called internally (delayed with CallMethodIn() from above if another dialog is running now. Otherwise it is called directly from above).
	private void PlayInternal()
	{
		// An ended mission or a dead speaker ends the dialog at once, so the invoker still
		// receives OnDialogEnd.
		if(GetModule() instanceof LawmanModuleSingle && ((LawmanModuleSingle)GetModule()).GetMissionEnded()) {
			InformInvoker();
			return;	
		}
		for( int i = 0; i < aLines.length; i++ )
		{
			if( aLines[i].cCharacter != null && aLines[i].cCharacter.IsDead() )
			{
				InformInvoker();
				return;
			}
		}

		fPlayDuration = 0.0f;

		// queue the dialog to be played next after the current one
		if (cPlayingDialog!=null)
		{
			// Without queuing, a dialog that finds the slot taken returns and never plays, and its
			// invoker is informed at once.
			if (bQueuing==true)
			{
				// Remaining time of the running dialog. For example, a duration of 10 s started at
				// 100 s and checked at 104 s retries in 6 s.
				float fCallInterval = cPlayingDialog.fDuration-(GetTime()-cPlayingDialog.fStartTime);
				CallMethodIn( "PlayInternal", fCallInterval );
			}
			else
				InformInvoker();
			return;
		}
		if (nCurrentLine>-1)
		{
			CrashLogError("[Dialog.Play] Dialog already playing!");
			return;
		}

		// here we start to play the dialog itself
		// calculate whole duration of the dialog
		fStartTime = GetTime();
		cPlayingDialog = this;
		fDuration = 0;
		for (int i=0; i<aLines.length; i++)
			fDuration += aLines[i].GetDuration();

		// Every line is followed by fWavePause, matching the PlayLine scheduling. For example,
		// lines of 2 s and 3 s with 0.5 s pause give 6 s.
		fDuration += fWavePause * aLines.length;

		// play the first line
		nCurrentLine = -1;
		PlayLine();

		// release the playing dialog slot automatically when the dialog ends
		CallMethodIn( "ZeroPlayingDialog", fDuration );

		LogR( "[Dialog.Play] this='"+GetName()+"' fDuration="+fDuration+"\n" );
		fPlayDuration = fDuration;
	}
	void ZeroPlayingDialog()
	{
		cPlayingDialog = null;
	}

	void Stop()
	{
		// An index past the end is treated as not playing, so the speaker lookup cannot overrun
		// the array.
		if (nCurrentLine>=aLines.length) nCurrentLine=-1;
		if (nCurrentLine>-1)
		{
			DialogLine cLine = aLines[nCurrentLine];
			// break the animation
			AnimActor cSpeaker = cLine.cCharacter;
			if (cSpeaker!=null)
				cSpeaker.StopSpeak();
			nCurrentLine = -1;

			InformInvoker();
		}
		DisableCallMethods();
		ZeroPlayingDialog();
	}

	static boolean _ADD_TO_LOGS_ON_FINISH_LINE = false;
	
	boolean bLogPlayLine = false;

	// play next subtitles, speech and wave
	protected void PlayLine()
	{
		if( GetModule() instanceof LawmanModuleSingle )
		{
			LawmanModuleSingle cModuleSingle = (LawmanModuleSingle)GetModule();
			if( cModuleSingle.GetMissionEnded() ) return;
			
			// While precaching or the loading screen is up, the line is retried every 0.1 s
			// instead of being played unseen.
			if( LMPrecache.bPrecaching || cModuleSingle.m_cBlackLoading.IsActuallyVisible() )
			{
				CallMethodIn( "PlayLine", 0.1f );
				return;
			}
			
			cModuleSingle.OnDialogPlayLine( this );
		}
		
		if( bLogPlayLine ) CrashLogInfo( "PlayLine nCurrentLine:"+nCurrentLine+"\n" );

		if( _ADD_TO_LOGS_ON_FINISH_LINE && nCurrentLine >= 0 )
		{
			if( bLogPlayLine ) CrashLogInfo( "AddToLogs nCurrentLine:"+nCurrentLine+"\n" );
			
			DialogLine cLine = aLines[nCurrentLine];
			AnimActor cSpeaker = cLine.cCharacter;
			if( cSpeaker!=null && cSpeaker.CanPlayDialog() )
			{
				AddDialogToLogs( cLine.GetText() );
			}
		}

		// nCurrentLine starts at -1, so the first call plays line 0. Going past the last line ends
		// the dialog.
		nCurrentLine++;
		if( nCurrentLine >= aLines.length )
		{
			nCurrentLine = -1;
			InformInvoker();
			return;
		}
		
		if( bLogPlayLine ) CrashLogInfo( "PlayLineDO nCurrentLine:"+nCurrentLine+"\n" );		

		// get dialog line and character speaking
		DialogLine cLine = aLines[nCurrentLine];
		AnimActor cSpeaker = cLine.cCharacter;

		// play wave
		float fTime = 0.0f;
		if (cSpeaker!=null && cSpeaker.CanPlayDialog()==false)
		{
			CrashLogError( "Dialog "+GetName()+" can't be played by "+cSpeaker.GetName() );
		}
		else
		{
			fTime = cLine.PlayWave( fWaveFadeStartDist, fWaveVolume );
			
			String sText = cLine.GetText();
			String sWave = cLine.GetWave();
			if (cSpeaker!=null)
			{
				cSpeaker.bPlayWave = false;
				cSpeaker.Speak( sWave, fTime );
				cSpeaker.ShowSubtitle( sText );
				cSpeaker.SetExternalPlayingWave( cLine.nPlayingWave );
				
				// Logs are added as a line starts unless the finish-line mode is on, or the line
				// is being replayed after a load.
				if( !_ADD_TO_LOGS_ON_FINISH_LINE && !m_bSkipAddNextLineToLogs )
				{
					AddDialogToLogs( sText );
				}
			}
		}

		m_bSkipAddNextLineToLogs = false;

		// go to the next line of the dialog itself more fwavePause seconds after start of current line
		if (nCurrentLine<aLines.length)
		{
			// The next line starts fWavePause seconds after this one ends; fTime is the remaining
			// time after a resumed wave.
			CallMethodIn( "PlayLine", fTime+fWavePause );
			CurrentLineVisible( fTime );
		}
	}
	
	boolean m_bCurrentLineVisible = false;
	
	/**
	 * Marks the line's subtitle window. The pending hide call is cancelled first so an earlier
	 * line cannot clear the flag early.
	 */
	void CurrentLineVisible( float fTime )
	{
		if( bLogPlayLine ) CrashLogInfo( "CurrentLineVisible nCurrentLine:"+nCurrentLine+" fTime:"+fTime+"\n" );
		m_bCurrentLineVisible = true;
		DisableCallMethod( "CurrentLineNotVisible" );
		CallMethodIn( "CurrentLineNotVisible", fTime );
	}
	
	void CurrentLineNotVisible()
	{
		if( bLogPlayLine ) CrashLogInfo( "CurrentLineNotVisible nCurrentLine:"+nCurrentLine+"\n" );
		DisableCallMethod( "CurrentLineNotVisible" );
		m_bCurrentLineVisible = false;
	}
	
	boolean AreSubtitlesVisible()
	{
		if( nCurrentLine >= 0 && nCurrentLine < aLines.length )
		{
			DialogLine cLine = aLines[nCurrentLine];
			if( cLine == null ) return false;

			AnimActor cSpeaker = cLine.cCharacter;
			if( cSpeaker == null ) return false;
			
			return cSpeaker.AreSubtitlesVisible();
		}
		
		return false;
	}
	
	void AddDialogToLogs( String sTextId )
	{
		LawmanModule cModule = (LawmanModule)GetModule();
		if( sTextId != null && cModule != null && cModule.GetLogsManager() != null )
		{
			cModule.GetLogsManager().AddDialog( sTextId );
		}
	}

	// save game stuff
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log( "[Dialog.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// The chunk id must match the one written by SGSaveChunk, and fields must be read in the
		// same order they were saved.
		if (cFC.GetID()==1535)
		{
			super.SGLoadChunk(cFC);

			// load dialog vars
			nCurrentLine = cFC.LoadInt();
			sWavePath = cFC.LoadString();
			fDuration = cFC.LoadFloat();
			fStartTime = cFC.LoadFloat();
			fPlayDuration = cFC.LoadFloat();
			cFC.LoadObjectsTable( aLines );
			cInvoker = (act_Dialog)cFC.LoadObjectRef();
			m_bCurrentLineVisible = cFC.LoadBool();
		}
		cFC.delete();
	}
	public void SGSaveChunk(FileChunk cFCParent) 
	{
		FileChunk.Log( "[Dialog.SGSaveChunk]\n" );
		FileChunk cFC = NewChunk(1535, cFCParent);

		super.SGSaveChunk(cFC);

		// save dialog vars
		cFC.SaveInt( nCurrentLine );
		cFC.SaveString( sWavePath );
		cFC.SaveFloat( fDuration );
		cFC.SaveFloat( fStartTime );
		cFC.SaveFloat( fPlayDuration );
		cFC.SaveObjectsTable( aLines );
		cFC.SaveObjectRef( cInvoker );
		cFC.SaveBool( m_bCurrentLineVisible );

		cFC.delete();
	}
	/**
	 * After load, all sounds and pending calls are dropped and playback resumes from the saved
	 * line.
	 */
	public void SGUpdate()
	{
		FileChunk.Log( "[Dialog.SGUpdate]\n" );
		super.SGUpdate();

		// stop all speaking sounds & sound manager
		for (int i=0; i<aLines.length; i++)
		{
			aLines[i].BreakWave();
			if (aLines[i].cCharacter!=null)
				aLines[i].cCharacter.StopText(); // stop text displayed above the character
		}

		DisableCallMethod("PlayInternal");
		DisableCallMethod("PlayLine");
		DisableCallMethod("CurrentLineNotVisible");
		ZeroPlayingDialog();

		// continue the dialog from the current line (call PlayLine at frame end)
		// no exte saved vars are necessary - current line and line duration contain all information neccivied
		m_bSkipAddNextLineToLogs = false;
		if( nCurrentLine != -1 )
		{
			if( bLogPlayLine ) CrashLogInfo( "SGUpdate m_bCurrentLineVisible:"+m_bCurrentLineVisible+" nCurrentLine:"+nCurrentLine+"\n" );
			
			// if the line was visible, it is replayed after load and must not be added to the logs again
			m_bSkipAddNextLineToLogs = m_bCurrentLineVisible;
			// A line that was still visible is stepped back so that PlayLine's increment plays it
			// again.
			if( m_bCurrentLineVisible ) nCurrentLine--; // the line has to be repeated after load
			m_bCurrentLineVisible = false;
			
			CallOnFrameEnd( "ContinuePlaying" );
			
			// after the whole dialog duration release the playing dialog slot
			CallMethodIn( "ZeroPlayingDialog", fDuration ); 
			fPlayDuration = fDuration;

			// update lines
			for (int i=0; i<aLines.length; i++)
				aLines[i].SGUpdate();
		}
	}
	
	boolean m_bSkipAddNextLineToLogs = false;
	
	void ContinuePlaying()
	{
		cPlayingDialog = this;
		PlayLine();
	}
}
