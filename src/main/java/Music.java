/**
 * Plays one music track per object through a wave handle (nMusic, 0 meaning none), with a static
 * cPlayingMusic and a music volume shared by all instances. Under a LawmanModule, Start defers to
 * the sneaking music by recording itself as m_MusicToRestore, and ignores a track already playing
 * or queued. Otherwise it has the current track fade out and start this one afterwards via
 * cNewMusic, or it plays the file and schedules Stop. Stop begins a fade that OnFrame advances
 * while also replaying the wave as loops remain; the fade ends in ForceStop, which starts any
 * queued track.
 */
public class Music extends GameObject implements iact_StartStop
{
Music()
{
	bSG=true;
}

public String sMusic=null;
static String sMusicInfo=
	"f:EDIT;"+
	"e:EDIT|BROWSE_FILE;"+
	"p:sound;"+
	"c:MUSIC;";
/**
 * Number of plays: Start keeps nLoops-1 as nRealLoops for OnFrame replays; a negative value never
 * counts down, so the track repeats until stopped.
 */
public int nLoops=1;
static String nLoopsInfo=
	"f:EDIT;"+
	"e:EDIT;"+
	"c:MUSIC;";
/**
 * When nonzero, overrides the loop-based play length used to schedule Stop.
 */
public float fDuration=0.0f;
static String fDurationInfo=
	"f:EDIT;"+
	"e:EDIT;"+
	"c:MUSIC;";
/**
 * Fade length used by the no-argument Stop; 0 stops at once.
 */
public float fFadeOutTime=3.0f;
static String fFadeOutTimeInfo=
	"f:EDIT;"+
	"e:EDIT;"+
	"c:MUSIC;";
float fRealDuration=0;
int nRealLoops=0;
float fFadeOutRuntime=0;
int nMusic=0;

public String GetMusicFile()
{
	return sMusic!=null ? Text.Get(sMusic.toString()) : "";
}
/**
 * Stopping with ForceStopNoNew drops the current track without starting its queued successor,
 * leaving the scheduled Start to take over.
 */
public void StartDelayedSneak(float fDelay)
{
	// disable previous sneak (if one was scheduled)
	DisableCallMethod("Start");
	// schedule the new sneak
	CallMethodIn("Start",fDelay);
	// just stop the current music (or sneak to be more exact)
	if(cPlayingMusic!=null)
		cPlayingMusic.ForceStopNoNew();
}
public void Start()
{
	Start(false); // can't break sneaking music
}
public void Start(boolean bCanBreakSneakingMusic)
{
String sMusicFile=GetMusicFile();
if(!bCanBreakSneakingMusic && cPlayingMusic!=null)
{
	if(GetModule() instanceof LawmanModule)
	{
		LawmanModule module=(LawmanModule)GetModule();
		if(cPlayingMusic==module.m_SneakingMusic && this!=module.m_SneakingMusic)
		{
			// sneaking is playing now, so don't play this music now
			// schedule it to be played after sneaking stops (if still needed)
			module.m_MusicToRestore=this;
			return;
		}
		// if same music is playing, do nothing
		if(cPlayingMusic.GetMusicFile().equals(sMusicFile) || cPlayingMusic==this || cPlayingMusic.cNewMusic==this)
		{
			CrashLogInfo("[Music.Play] <"+sMusicFile+"> already playing this music\n");
			return;
		}
	}
}

// ForceStop at the end of that fade calls this.Start() again, and by then cPlayingMusic has been
// cleared.
if(cPlayingMusic!=null)
{
	String sMusicFilePlaying=cPlayingMusic.sMusic!=null ? Text.Get(cPlayingMusic.sMusic.toString()) : "";
	LogR("[Music.Play] <"+sMusicFile+"> some <"+sMusicFilePlaying+"> music already playing - stopping\n");
	cPlayingMusic.Stop(this);
	return;
}
if(sMusic!=null)
{
	if(nMusic!=0 && IsWavePlaying(nMusic))
		StopWave(nMusic);
	nMusic=PlayWave(sMusicFile,false);
	if(nMusic==0)
		CrashLogInfo("[Music.Play] No music <"+sMusicFile+">\n");
	else
	{
		LogR("[Music.Play] Music <"+sMusicFile+"> fMusicVolume="+fMusicVolume+" nMusic="+nMusic+"\n");
	}
	SetWaveVolume(nMusic,fMusicVolume);
	if(nMusic!=0)
		cPlayingMusic=this;
	// start stop timer
	if(fDuration==0.0f && nLoops>0)
		fRealDuration=(float)nLoops*GetWaveDuration(nMusic);
	else
		fRealDuration=fDuration;
	nRealLoops=nLoops;
	if(nRealLoops>0)
		nRealLoops--;
	if(fRealDuration>0)
		CallMethodIn("Stop",fRealDuration);
	bFadeOut=false;
}
}
boolean ReallyPlaying()
{
	if(nMusic!=0) return true;
	return false;
}

static Music cPlayingMusic=null;
static float fMusicVolume=1;

void ZeroPlayingMusic()
{
	cPlayingMusic=null;
}

public void Stop()
{
	Stop(fFadeOutTime);
}
public void Stop(float fTime)
{
	fFadeOutRuntime=fTime;
	if(fFadeOutRuntime==0)
		ForceStop();
	else
	{
		bFadeOut=true;
		// OnFrame fades linearly from this captured volume to zero over fTime seconds.
		fVolume=GetWaveVolume(nMusic);
		fStartTime=GetTime();
	}
}
Music cNewMusic=null;
public void Stop(Music newMusic)
{
	cNewMusic=newMusic;
	Stop();
}
public void ForceStop()
{
	ForceStopNoNew();
	if(cNewMusic!=null)
	{
		cNewMusic.Start();
		cNewMusic=null;
	}
}
public void ForceStopNoNew()
{
	DisableCallMethod("Stop");
	bFadeOut=false;
	if(nMusic!=0)
	{
		StopWave(nMusic);
		nMusic=0;
		ZeroPlayingMusic();
	}
}
public void ToggleStartStop()
{
	if(nMusic!=0)
	{
		if(IsWavePlaying(nMusic))
			Stop();
	}
	else Start();
}
/**
 * Clearing cNewMusic first keeps destruction from starting a queued track.
 */
public void OnDestroy()
{
	cNewMusic=null;
	ForceStop();
}
public void Fade(float fFade)
{
	SetWaveVolume(nMusic,fFade);
}
boolean bFadeOut=false;
float fVolume=1;
float fStartTime=0;
public void OnFrame()
{
	// While muted, loop replays don't happen and the fade doesn't advance.
	if(GetModule().IsSoundMuted()) return;
	if(nMusic!=0)
	{
		if(nRealLoops!=0 && IsWavePlaying(nMusic)==false)
		{
			// stop
			StopWave(nMusic);
			// start
			nMusic=PlayWave(Text.Get(sMusic.toString()),false);
			SetWaveVolume(nMusic,fMusicVolume);
			if(nRealLoops>0)
				nRealLoops--;
		}
		if(bFadeOut && nMusic!=0)
		{
			float fInterval=GetTime()-fStartTime;
			// Example: fVolume=0.8, a 3 s fade and 1.5 s elapsed give 0.8-0.4=0.4.
			float fCurrVolume=fVolume*fInterval/fFadeOutRuntime;
			if(fInterval>fFadeOutRuntime)
			{
				Fade(0);
				bFadeOut=false;
				ForceStop();
			}
			else
				Fade(fVolume-fCurrVolume);
		}
	}
}
boolean bPlay=false;
/**
 * Loads only a chunk with ID 1106, first silencing this track and the registered one; fields are
 * read in the order SGSaveChunk writes them.
 */
public void SGLoadChunk(FileChunk cParentFC)
{
	FileChunk.Log("[Music.SGLoadChunk]\n");
	DisableCallMethod("Stop");
	FileChunk cFC=LoadChunk(cParentFC);
	if(cFC.GetID()==1106)
	{
		// stop current music
		if(nMusic!=0)
		{
			StopWave(nMusic);
			nMusic=0;
		}
		// zero playing music
		if(cPlayingMusic!=null && cPlayingMusic.nMusic!=0)
		{
			StopWave(cPlayingMusic.nMusic);
			cPlayingMusic.nMusic=0;
			cPlayingMusic=null;
		}
		// read
		super.SGLoadChunk(cFC);
		fRealDuration=cFC.LoadFloat();
		nRealLoops=cFC.LoadInt();
		bFadeOut=cFC.LoadBool();
		fVolume=cFC.LoadFloat();
		fStartTime=cFC.LoadFloat();
		fMusicVolume=cFC.LoadFloat();
		bPlay=cFC.LoadBool();
		cNewMusic=(Music)cFC.LoadObjectRef();
	}
	cFC.delete();
}
public void SGSaveChunk(FileChunk cFCParent)
{
	FileChunk.Log("[Music.SGSaveChunk]\n");
	FileChunk cFC=NewChunk(1106,cFCParent);
	super.SGSaveChunk(cFC);
	cFC.SaveFloat(fRealDuration);
	cFC.SaveInt(nRealLoops);
	cFC.SaveBool(bFadeOut);
	cFC.SaveFloat(fVolume);
	cFC.SaveFloat(fStartTime);
	cFC.SaveFloat(fMusicVolume);
	// Saved as bPlay, so SGUpdate restarts the file from its start.
	cFC.SaveBool(nMusic!=0);
	cFC.SaveObjectRef(cNewMusic);
	cFC.delete();
}
public void SGUpdate()
{
	FileChunk.Log("[Music.SGUpdate]\n");
	super.SGUpdate();
	if(bPlay)
	{
		nMusic=PlayWave(Text.Get(sMusic.toString()),false);
		SetWaveVolume(nMusic,fMusicVolume);
		if(nMusic!=0)
			cPlayingMusic=this;
	}
}

static void UpdateVolume()
{
	int nCDVolume=GetAudioCDVolume();
	// Example: a CD volume of 7 gives 0.7.
	fMusicVolume=nCDVolume/10.0f;
	if(cPlayingMusic!=null && cPlayingMusic.nMusic!=0)
		SetWaveVolume(cPlayingMusic.nMusic,fMusicVolume);
}
/**
 * -1 means no position was captured before audio reinitialization.
 */
long l_nWavePos=-1;
public void OnAudioPreReinitialize()
{
	if(cPlayingMusic==this && cPlayingMusic.nMusic!=0)
	{
		if(IsWavePlaying(cPlayingMusic.nMusic))
		{
			l_nWavePos=GetPlayingWavePos(cPlayingMusic.nMusic);
		}
	}
}

public void OnAudioReinitialize()
{
	LogR("Music <"+GetName()+"> l_nWavePos="+l_nWavePos+" cPlayingMusic=<"+(cPlayingMusic!=null ? cPlayingMusic.GetName() : null)+
			 "> nMusic="+nMusic+"\n");
	if(cPlayingMusic==this)
	{
		// restore music
		String sMusicFile= Text.Get(cPlayingMusic.sMusic.toString());
		if(l_nWavePos!=-1)
			nMusic=PlayWaveFromPos(sMusicFile,(int)l_nWavePos,false);
		else
			nMusic=PlayWave(sMusicFile,false);
		LogR("[OnAudioRe] nMusic="+nMusic+"\n");
		SetWaveVolume(nMusic,fMusicVolume);
	}
	// Reset so a later reinitialization does not resume from a stale position.
	l_nWavePos=-1;
}
}
