/*
 * Drives a speaking character's lip animation and subtitles from a wave file and a list of timed
 * sound segments. SpeakInternal starts the wave and records its start time and duration. On each
 * frame, OnFrame calls UpdateFace, which turns elapsed time into a sample index and plays the
 * animation mapped to the segment containing it. StopText, scheduled by name through CallMethodIn,
 * hides the subtitle and closes the mouth. The helpers are created lazily by InitTalkingHead.
 * SGSaveChunk and SGLoadChunk store and restore speech in progress, using bSpeakSG and
 * bUpdateFaceSG to resume at the saved offset.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

public class AnimActor extends LawmanActor
{
	/**
	 * Rate that converts elapsed seconds into the sample units used by each segment's nBegin and
	 * nEnd.
	 */
	float fSamplesPerSec = 16000.0f;
	
	String sWaveName = null;	int nWaveID = 0;
	float fStartTime = 0.0f;	float fTimeDifference = 0.0f;
	float fWaveDuration = 0.0f;
	
	/**
	 * Added to the product of seconds and rate, so it is measured in samples, not seconds.
	 */
	float fStartDelay = 0.04f;
	
	String sSubtitleText = null;
	
	float fLipsMorphTime = 0.2f;
	
	AnimHash animHash = null;
	DiafonHash diafonHash = null;
	
	/**
	 * Segments filled by ParseDiafons in file order; UpdateFace searches them linearly.
	 */
	java.util.Vector vDiafons = new java.util.Vector();
	
	private DialogSubtitle m_cSubtitle = null;
	
	int nLipsElement = 0;
	String sLipsElementName = "LIPS";
	
	/**
	 * Stays false until InitTalkingHead runs, so the hashes and subtitle object are built on first
	 * use rather than in OnCreate.
	 */
	boolean bInitiated = false;
	
	protected boolean bSubtitlesAvailable = true;
	protected boolean bPlayWave = true;
	
	void OnCreate()
	{
		super.OnCreate();
		bInitiated = false;
		nLipsElement = GetElementID(sLipsElementName);
		DectivateLips();
	}
	
	GameObject cCreator = null;
	void OnCreateCreator(int p_nCreator)
	{
		// A handle of 0 means no creator, leaving cCreator null.
		cCreator = (p_nCreator != 0) ?
			GetJavaObject(p_nCreator) : null;
	}
	
	void OnDestroy()
	{
		// The subtitle object is released before the superclass teardown.
		if (m_cSubtitle != null)
		{
			m_cSubtitle.delete();
			m_cSubtitle = null;
		}
		super.OnDestroy();
	}
	
	void InitTalkingHead()
	{
		animHash = new AnimHash();
		diafonHash = new DiafonHash();
		
		SetAnimBlock(sLipsElementName, true);
		SetAnimMorphTime(sLipsElementName, fLipsMorphTime);
		
		// With subtitles unavailable m_cSubtitle stays null, and ShowSubtitle and HideSubtitle
		// then do nothing.
		if (bSubtitlesAvailable)
		{
			m_cSubtitle = (DialogSubtitle)CreateObject("DialogSubtitle");
			m_cSubtitle.Init();
		}
		
		bInitiated = true;
	}
	
	/**
	 * Set only by SGLoadChunk so the next Speak resumes from saved timing instead of starting now.
	 */
	boolean bSpeakSG = false;
	
	public void Speak(String p_sWave)
	{
		Speak(p_sWave, GetWaveDuration(p_sWave));
	}
	
	public void Speak(String p_sWave, float p_fDuration)
	{
		if (bDead) return;
		
		if (GetModule() instanceof LawmanModuleSingle)
			if (((LawmanModuleSingle)GetModule()).GetMissionEnded())
				return;
		
		// Resume path: StopText fires after the remaining time only; for example, a 5 s wave saved
		// 2 s in stops after 3 s.
		if (bSpeakSG)
		{
			bSpeakSG = false;
			
			SpeakInternal(p_sWave, fStartTime,  fTimeDifference, p_fDuration);
			CallMethodIn("StopText", fWaveDuration-fTimeDifference);
		}
		else
		{
			SpeakInternal(p_sWave, GetTime(), 0.0f, p_fDuration);
			CallMethodIn("StopText", fWaveDuration);
		}
	}
	
	public static String CheckFile(String p_sWave, String p_sExt)
	{
	  // Replaces the text after the last dot with p_sExt: "voice.wav" with ".txt" gives
	  // "voice.txt". A name with no dot, or a null name, gives null.
	  if(p_sWave == null)return null;
	  String sFileName = null;
	  int nLastPointPos = p_sWave.lastIndexOf('.');
	  if(nLastPointPos != -1)
	    sFileName = p_sWave.substring(0, nLastPointPos) + p_sExt;
	 return sFileName;
	}
	
	public boolean CanPlayDialog()
	{
		return true;
	}
	
	public void SpeakInternal(String p_sWave, float p_fNow, float p_fDelay, float p_fDuration)
	{
		if (!bInitiated) InitTalkingHead();
		
		// A null wave only records a non-negative duration and leaves any current speech, lips and
		// start time untouched.
		if (p_sWave == null)
		{
			fWaveDuration = Math.max(p_fDuration, 0.0f);
			return;
		}
		
		// StopSpeak ends in StopText, which deactivates the lips, so it must run before
		// ActivateLips.
		StopSpeak();
		
		ActivateLips();
		
		sWaveName = new String(p_sWave);
		
		if (bPlayWave)
			nWaveID = PlayWave(p_sWave, false);
		else
			nWaveID = 0;
		
		// A negative duration means measure the wave: by the playing sound's ID when one was
		// started, otherwise by name.
		if (p_fDuration < 0.0f)
			fWaveDuration = (nWaveID>0) ? GetWaveDuration(nWaveID) : GetWaveDuration(sWaveName);
		else
			fWaveDuration = p_fDuration;
		
		// A new wave drops any external sound, so UpdateFace falls back to clock time until
		// SetExternalPlayingWave is called again.
		nExternalWave = 0;
		
		fStartTime = p_fNow;
	}
	
	public void StopSpeak()
	{
		// Before initialisation nothing can be playing, and StopText would reach lips that have
		// not been set up.
		if (!bInitiated)
			return;
		
		if (nWaveID > 0)
			StopWave(nWaveID);
		if (nExternalWave > 0)
			StopWave(nExternalWave);
		
		StopText();
		
		nWaveID = 0;
		nExternalWave = 0;
		fWaveDuration = 0;
		fStartTime = 0;
	}
	
	int iLastDiafon =-1;
	
	boolean bUpdateFaceSG = false;
	
	int nExternalWave = 0;
	void SetExternalPlayingWave(int p_nWave)
	{
		nExternalWave = p_nWave;
	}
	
	boolean bLogPlaying = false;
	
	protected void UpdateFace()
	{
		// After loading, the start time is moved to now minus the saved elapsed time, so the lips
		// continue where the save left off.
		if (bUpdateFaceSG && fStartTime != 0.0f)
		{
			fStartTime = GetTime()-fTimeDifference;
			bUpdateFaceSG = false;
		}
		float fDelta = GetTime() - fStartTime;
		if (nExternalWave > 0)
		{
			// For an external wave the elapsed time is taken from the
			// playing position of that sound.
			float fRealDelta = fDelta;
			// The playing position of the external sound replaces clock time unless AVI recording
			// is running. For example, a duration of 4 s with position 22050 of length 88200 gives
			// 1.0 s.
			if (!Game.sm_cSingleton.IsAviRecording())
			{
				long nLen = GetPlayingWaveLen(nExternalWave);
				long nPos = GetPlayingWavePos(nExternalWave);
				
				fDelta = fWaveDuration*nPos/nLen;
			}
			
			if (bLogPlaying)
				LogR("fRealDelta="+fRealDelta+" fDelta="+fDelta+
					" fWaveDuration="+fWaveDuration+"\n");
		}
		// Written as a negated comparison, so a NaN delta also ends lip playback.
		if (!(fWaveDuration > fDelta))
		{
			nExternalWave = 0;
			return;
		}
		
		Diafon cDiafon = null;
		
		// For example, 0.5 s gives 0.5 * 16000 + 0.04 = 8000.04, truncated to sample 8000.
		long currSample = (long)(fDelta * fSamplesPerSec + fStartDelay);
		
		int i = 0;
		for (; i < vDiafons.size(); i++)
		{
			cDiafon = (Diafon)vDiafons.elementAt(i);
			// Both bounds are strict, so a sample exactly on a boundary does not match that
			// segment.
			if (cDiafon.nBegin < currSample  &&  cDiafon.nEnd > currSample)
				break;
		}
		
		// cDiafon is null only when vDiafons is empty.
		if (cDiafon != null)
		{
			// The animation starts only when the segment index changes, so the same mouth shape is
			// not restarted every frame.
			if (i != iLastDiafon)
			{
				String sAnim = (String)animHash.get(new Byte(cDiafon.eDiafon));
				if (bLogPlaying)
					LogR("fDelta="+fDelta+" sAnim="+sAnim+"\n");
				
				PlayAnim(sLipsElementName, sAnim, 1);
				iLastDiafon = i;
			}
		}
	}
	
	public void OnFrame()
	{
		UpdateFace();
	}
	
	public void Play(String p_sElem, String p_sAnim, int p_nRepeat, float p_fTime)
	{
		// Sets the morph time for all elements, then restores the lips element's own value so
		// speech blending keeps fLipsMorphTime.
		SetAnimMorphTime(p_fTime);
		SetAnimMorphTime(sLipsElementName, fLipsMorphTime);
		PlayAnim(p_sElem, p_sAnim, p_nRepeat);
	}
	
	public void StopAnim()
	{
	}
	
	float fSpeakTextStartTime = 0.0f;
	float fSpeakTextDuration = 0.0f;
	
	public void SpeakText(String p_sText, float p_fTime)
	{
		if (bDead) return;
		
		if (bSubtitlesAvailable)
		{
			ShowSubtitle(p_sText);
			// Start and duration are kept so SGSaveChunk can store the time remaining.
			fSpeakTextStartTime = GetTime();
			fSpeakTextDuration = p_fTime;
			CallMethodIn("StopText", p_fTime);
		}
	}
	
	boolean	m_bSubtitlesFromBottom = true;
	
	protected void ShowSubtitle(String p_sText)
	{
		if (!bInitiated) InitTalkingHead();
		
		if (!bSubtitlesAvailable) return;
		
		sSubtitleText = p_sText;
		
		if ( m_cSubtitle != null)
		{
			m_cSubtitle.Show(p_sText);
			// The fade-out window receives the same text, so subtitles stay in step with it.
			LawmanGame.sm_cMenuModule.GetFadeOutWnd().OnShowSubtitle(p_sText);
		}
	}
	
	protected void HideSubtitle()
	{
		if ( m_cSubtitle != null && m_cSubtitle.IsVisible())
		{
			m_cSubtitle.Hide();
			LawmanGame.sm_cMenuModule.GetFadeOutWnd().OnHideSubtitle();
		}
	}
	
	/**
	 * Also runs by name through CallMethodIn from Speak and SpeakText, so renaming it breaks those
	 * timers.
	 */
	void StopText()
	{
		if (bSubtitlesAvailable)
			HideSubtitle();
		fSpeakTextStartTime = 0.0f;
		fSpeakTextDuration = 0.0f;
		sSubtitleText = null;
		
		// Plays "a" once to leave the mouth in that pose before the lips are deactivated.
		PlayAnim(sLipsElementName, "a", 1);
		DectivateLips();
	}
	
	boolean AreSubtitlesVisible()
	{
		if (m_cSubtitle != null && m_cSubtitle.IsVisible()) return true;
		return false;
	}
	
	public void ParseDiafons(String p_sDiafons) throws IOException
	{
		LogD("(" + p_sDiafons +")\n");
		
		// Each call replaces the previous segment list rather than appending to it.
		vDiafons = new java.util.Vector();
		File inputFile = new File(p_sDiafons);
		FileReader inputStream = new FileReader(inputFile);
		
		StreamTokenizer sTokenizer = new StreamTokenizer(inputStream);
		// '#' and '-' become word characters, so segment names containing them read as one token.
		sTokenizer.wordChars('#','#');
		sTokenizer.wordChars('-','-');
		
		int nBegin = 0;
		int nEnd = 0;
		
		int nToken = 0;
		
		String sDiafon = "";
		
		Diafon diafon = null;
		
		// Each record is three tokens: begin number, end number, segment name. It needs
		// diafonHash, which exists only after InitTalkingHead.
		while ((nToken = sTokenizer.nextToken()) != sTokenizer.TT_EOF)
		{
			nBegin = (int)sTokenizer.nval;
			sTokenizer.nextToken(); nEnd = (int)sTokenizer.nval;
			sTokenizer.nextToken(); sDiafon = sTokenizer.sval;
			diafon = new Diafon();
			
			diafon.nBegin = nBegin;
			diafon.nEnd = nEnd;
			
			Byte byteDiafon = (Byte)diafonHash.get(sDiafon);
			// An unknown name leaves eDiafon at its default value.
			if (byteDiafon != null)
				diafon.eDiafon = byteDiafon.byteValue();
			
			vDiafons.addElement(diafon);
		}
		
		inputStream.close();
	}
	
	public String ReadSubtitles(String p_sSubtitlesFile) throws IOException
	{
		LogD("(" + p_sSubtitlesFile +")\n");
		
		BufferedReader Buff = new BufferedReader(new FileReader(p_sSubtitlesFile));
		StringBuffer sSubtitles = new StringBuffer("");
		String sLine = new String("");
		// Lines are joined with their line breaks removed: "Hello" and "world" give "Helloworld".
		while (sLine != null)
		{
			sLine = Buff.readLine();
			if (sLine != null)
				sSubtitles.append(sLine);
		}
		Buff.close();
		return sSubtitles.toString();
	}
	
	void ActivateLips()
	{
	}
	
	void DectivateLips()
	{
	}
	
	public void Die()
	{
		super.Die();
		
		CheckStopDialog();
	}
	
	void CheckStopDialog()
	{
		// Stops the dialog playing at that moment only when this actor takes part in it, so a dead
		// actor does not keep a dialog running.
		Dialog cCurDialog = Dialog.cPlayingDialog;
		if (cCurDialog != null)
		{
			if (cCurDialog.IsActorInDialog(this))
				cCurDialog.Stop();
		}
	}
	
	public void SGLoadChunk(FileChunk p_cParentFC)
	{
		FileChunk.Log("[AnimActor.SGLoadChunk]\n");
		
		FileChunk cFC = GameObject.LoadChunk(p_cParentFC);
		
		int id = cFC.GetID();
		
		// Only a chunk with ID 1105, the ID SGSaveChunk writes, is read, and fields are read back
		// in exactly the order they were written.
		if ( id == 1105 )
		{
			super.SGLoadChunk(cFC);
			
			StopSpeak();
			
			if (cFC.LoadBool())
			{
				fSpeakTextDuration = cFC.LoadFloat();
				// The saved value is the time left, and it is clamped to zero when a subtitle had
				// already run past its duration.
				if (fSpeakTextDuration < 0) fSpeakTextDuration = 0;
				
				SpeakText(cFC.LoadString(), fSpeakTextDuration);
			}
			else
				StopText();
			
			if (cFC.LoadBool())
			{
				String sLoadWaveName = cFC.LoadString();
				
				fStartTime = cFC.LoadFloat();
				
				fTimeDifference = cFC.LoadFloat();
				iLastDiafon = cFC.LoadInt();
				
				// Both flags are set before Speak, so Speak takes the resume path and UpdateFace
				// rebases the start time.
				bSpeakSG = true;
				bUpdateFaceSG = true;
				
				Speak(sLoadWaveName);
			}
		}
		
		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk p_cFCParent)
	{
		FileChunk.Log("[AnimActor.SGSaveChunk]\n");
		
		FileChunk cFC = NewChunk(1105, p_cFCParent);
		
		super.SGSaveChunk(cFC);
		
		cFC.SaveBool((sSubtitleText!=null && fSpeakTextDuration != 0.0f));
		if (sSubtitleText!=null && fSpeakTextDuration != 0.0f)
		{
			// Saves the time remaining: a 6 s subtitle shown at time 10 and saved at time 13
			// stores 3.
			cFC.SaveFloat(fSpeakTextDuration-(GetTime()-fSpeakTextStartTime));
			cFC.SaveString(sSubtitleText);
		}
		
		cFC.SaveBool((nWaveID != 0));
		if (nWaveID != 0)
		{
			cFC.SaveString(sWaveName);
			cFC.SaveFloat(fStartTime);
			// The elapsed time is stored and read back into fTimeDifference on load.
			cFC.SaveFloat(GetTime()-fStartTime);
			cFC.SaveInt(iLastDiafon);
		}
		
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		FileChunk.Log("[AnimActor.SGUpdate]\n");
		super.SGUpdate();
	}
	
	/**
	 * -1 marks that no position was captured before the audio reset.
	 */
	long l_nWavePos = -1;
	public void OnAudioPreReinitialize()
	{
		if (nWaveID != 0 && IsSoundPlaying(nWaveID))
		{
			l_nWavePos = GetPlayingWavePos(nWaveID);
		}
	}
	public void OnAudioReinitialize()
	{
		if (l_nWavePos != -1)
		{
			// Restarts the same wave at its captured position under a new sound ID.
			nWaveID = PlayWaveFromPos(sWaveName, (int)l_nWavePos, false);
		}
		l_nWavePos = -1;
	}
	
}
