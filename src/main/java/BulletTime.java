// bullet time class
public class BulletTime
  extends GameObject
{
  //bullet time parameters
  public float _SLOMO = 0.05f;
  /**
   * Midpoint between normal speed and full slomo. With _SLOMO 0.05 it is 0.525. It must be
   * recomputed whenever _SLOMO changes, which SetParams and SetSlomoParam do.
   */
  public float _SLOMO_THRESHOLD = (1.0f+_SLOMO)/2.0f; // dynamite bullet extents effects threshold
  public float _DURATION_INIT = 0.0f;
  public float _DURATION_START = 0.1f;
  public float _DURATION = 7.5f;
  public float _DURATION_STOP = 1.5f;
  public float _DURATION_BREAK = 0.5f;
  public float _TIME_BETWEEN_BULLET_TIME = 5f;
  public void SetParams( float fSlomo, float fInit, float fStart, float fDuration, float fStop, float fBreak, float fDelay )
  {
    _SLOMO = fSlomo;
    // The threshold is derived from _SLOMO and kept in step with it.
    _SLOMO_THRESHOLD = (1.0f+_SLOMO)/2.0f;
    _DURATION_INIT = fInit;
    _DURATION_START = fStart;
    _DURATION = fDuration;
    _DURATION_STOP = fStop;
    _DURATION_BREAK = fBreak;
    _TIME_BETWEEN_BULLET_TIME = fDelay;
  }
  public void SetSlomoParam( float fSlomo ) { _SLOMO = fSlomo; _SLOMO_THRESHOLD = (1.0f+_SLOMO)/2.0f; }
  public void SetInitParam( float fInit ) { _DURATION_INIT = fInit; }
  public void SetStartParam( float fStart ) { _DURATION_START = fStart; }
  public void SetDurationParam( float fDuration ) { _DURATION = fDuration; }
  public void SetStopParam( float fStop ) { _DURATION_STOP = fStop; }
  public void SetBreakParam( float fBreak ) { _DURATION_BREAK = fBreak; }
  public void SetDelayParam( float fDelay ) { _TIME_BETWEEN_BULLET_TIME = fDelay; }

  private boolean m_bEnabled = true; // enabled / disabled
  private float m_fNextBulletTime = -1f; // next time bullet time will be possible

  public float GetNextBulletTime() { return m_fNextBulletTime; }

  int nEAXBulletEffect = ESoundEnv._SOUNDENV_DIZZY; // eax bullet effect

  // bullet time sounds
  static final String _SOUND_INIT       = "data/sounds/BulletTime/BulletTimeIn.ogg";
  static final String _SOUND_START      = null;
  static final String _SOUND_MAIN       = "data/sounds/BulletTime/BulletTime.ogg";
  static final String _SOUND_STOP       = "data/sounds/BulletTime/BulletTimeOut.ogg";

  static final float _SOUND_INIT_VOL    = 1f;
  static final float _SOUND_START_VOL   = 1f;
  static final float _SOUND_MAIN_VOL    = 0.4f;
  static final float _SOUND_STOP_VOL    = 1f;

  // constructor
  BulletTime()
  {
    // Marks this object for inclusion in save games.
    bSG = true;
  }

  LawmanModule m_cModule = null;

  public void OnCreate()
  {
    // init our module
    m_cModule = (LawmanModule)GetModule();
  }

  public void OnDestroy()
  {
    ForceStop();
    m_cModule = null;
  }

  public void OnFrame()
  {
    // call OnFrameEnd
    CallOnFrameEnd("Update");
  }

  public void Update()
  {
    // update dt
    float fDT = GetTimeDelta();

    // update
    Update( fDT );
  }

  public void Enable()
  {
    Enable( 0f );
  }

  public void Enable( float fDelay )
  {
    // exit if already enabled
    if ( m_bEnabled )
      return;

    // enable
    m_bEnabled = true;

    // set next bullet time
    SetNextBulletTime( fDelay );
  }

  public void Disable()
  {
    // exit if already disabled
    if ( !m_bEnabled )
      return;

    // stop
    if ( m_nMode != _MODE_NONE )
    {
      ForceStop();
    }

    // disable
    m_bEnabled = false;

    // set next bullet time
    SetNextBulletTime( -1f );
  }

  public boolean IsEnabled()
  {
    return m_bEnabled;
  }
  
  public boolean CanInit()
  {
    // m_fNextBulletTime starts at -1, so bullet time is available immediately after creation.
    if ( GetTime() >= m_fNextBulletTime )
      return true;
    return false;
  }

  // gameplay methods
  public void InitBulletTime()
  {
    // exit if disabled
    if ( !m_bEnabled )
      return;

    // exit if can't init
    if ( !CanInit() )
      return;

    // exit if any active
    if ( m_nMode != _MODE_NONE )
      return;

    // if not active
    Init();
  }
  public void StopBulletTime()
  {
    // stop
    if ( m_nMode != _MODE_STOP && m_nMode != _MODE_NONE )
    {
      Stop();
    }
  }
  public void BreakBulletTime()
  {
    // stop only if started
    if ( m_nMode != _MODE_STOP && m_nMode != _MODE_NONE )
    {
      Break();
    }
  }

  // modes
  static final int _MODE_NONE = 0;
  static final int _MODE_INIT = 1;
  static final int _MODE_START = 2;
  static final int _MODE_NORMAL = 3;
  static final int _MODE_STOP = 4;
  private int m_nMode = _MODE_NONE;
  private boolean m_bActive = false;

  // is bullet time in progress ( incuding init / start / stop / ending )
  public boolean IsRunning()
  {
    if ( m_nMode != _MODE_NONE )
      return true;
    return false;
  }

  // is bullet time just starting or stopping
  public boolean IsStarting()
  {
    if ( m_nMode == _MODE_START )
      return true;
    return false;
  }
  public boolean IsStopping()
  {
    if ( m_nMode == _MODE_STOP )
      return true;
    return false;
  }

  private float m_fCurrentSlomo = 1f;

  public float GetCurrentSlomo()
  {
    return m_fCurrentSlomo;
  }

  private float m_fLastSlomo = 1f;

  private float m_fBulletTimeLevel = 0f;

  private int m_nSoundId = 0;
  private String m_sSoundName = null;
  private float m_fSoundVolume = 0f;

  float m_fDesiredSlomo = 1f;

  boolean m_bInterpolateLinear = false;
  float m_fSlomoChangeSpeed = 0f;

  float m_fStartTime = 0f;
  float m_fFinishTime = 0f;
  float m_fCurrentProgress = 0f;
  float m_fStartSlomo = 0f;

  private float m_fDuration = 0f;

  // music handling - stopping on bullet time
  private boolean m_bMusicStopped = false;
  private Music m_cMusic = null;
  private int m_nMusicStoppedAtPos = -1;

  // time to the end of bullet time
  float m_fTimeToEnd = 0f;

  // send time to the lawman, even if bullet time is initializing or ending
  static boolean _FULL_TIME = false;

  private void Init()
  {
    Init( _DURATION_INIT );
  }
  private void Init( float fStartDelay )
  {
    // exit if not in none mode
    if ( m_nMode != _MODE_NONE )
      return;

    // post event
    EventBulletTimeUsed();

    // set new mode
    m_nMode = _MODE_INIT;

    // call start
    CallMethodIn( "Start", fStartDelay );

    // stop music
    StopMusic( fStartDelay );

    // play init sound
    PlaySoundOnInit();

    // get time to end of bullet time
    if ( _FULL_TIME )
      m_fTimeToEnd = fStartDelay + _DURATION_START + _DURATION + _DURATION_STOP;
  }

  private void Start()
  {
    // set static EAX environment for effect
    Module.ForceEAXEnvironment( nEAXBulletEffect, 0f );
    // proceed with start
    Start( _DURATION, _DURATION_START );
  }

  private void Start( float fDuration, float fDurationStart )
  {
    // disable starting / stopping call
    DisableCallMethod( "Start" );
    DisableCallMethod( "Stop" );

    // exit if already active
    if ( m_bActive )
      return;

    // set new mode
    m_nMode = _MODE_START;

    // set duration
    m_fDuration = fDuration;

    // activate on module
    ActivateOnModule();

    // set slomo going from 1f to slomo
    m_fCurrentSlomo = 1f;
    // Start() always sets current slomo to 1 first, so the ramp always runs from real time down to
    // _SLOMO. Ease-in is smoothstep unless m_bStartLinear is set. A zero or negative start
    // duration, or _SLOMO at or above 1, finishes the ramp on this call.
    SetParams( 1f, _SLOMO, fDurationStart, m_bStartLinear );

    // play start sound
    PlaySoundOnStart();

    // if started
    if ( m_fCurrentSlomo <= m_fDesiredSlomo )
    {
      m_fCurrentSlomo = m_fDesiredSlomo;
      Started();
    }
  }

  boolean m_bStartLinear = false;

  private void Started()
  {
    // set main mode
    m_nMode = _MODE_NORMAL;

    // play main sound
    PlaySoundMain();

    // call stop
    CallMethodIn( "Stop", m_fDuration*m_fCurrentSlomo );

    // set time to end
    if ( !_FULL_TIME )
      m_fTimeToEnd = m_fDuration;
  }

  private void Stop()
  {
    // unforce EAX environment
    Module.UnforceEAXEnvironment();
    // stop
    Stop( _DURATION_STOP );
  }

  private void Break()
  {
    // unforce EAX environment
    Module.UnforceEAXEnvironment();
    // break - stop
    Stop( _DURATION_BREAK );
  }

  private void Stop( float fDurationStop )
  {
    // disable starting / stopping call
    DisableCallMethod( "Start" );
    DisableCallMethod( "Stop" );

    // if not active
    if ( !m_bActive )
    {
      m_fCurrentSlomo = 1f;
      m_fDesiredSlomo = 1f;
      ApplyChanges();
      Stopped();
      return;
    }

    // set new mode
    m_nMode = _MODE_STOP;

    // set slomo going from current slomo to normal
    SetParams( _SLOMO, 1f, fDurationStop, true );

    // play stop sound
    PlaySoundOnStop();

    // if stopped
    if ( m_fCurrentSlomo >= m_fDesiredSlomo )
    {
      m_fCurrentSlomo = m_fDesiredSlomo;
      Stopped();
    }
  }

  private void Stopped()
  {
    // deactivate on module
    DeactivateOnModule();

    // reset status
    m_bActive = false;
    m_nMode = _MODE_NONE;

    // stop sound
    StopSound();
    // restore music
    RestoreMusic();

    // set next bullet time
    SetNextBulletTime( _TIME_BETWEEN_BULLET_TIME );

    // disable random sounds
    DisableCallMethod( "PlayRandomSounds" );
  }

  private void SetParams( float fCurrentSlomo, float fDesiredSlomo, float fTime, boolean bInterpolateLinear )
  {
    m_fDesiredSlomo = fDesiredSlomo;
    m_bInterpolateLinear = bInterpolateLinear;
    if ( m_bInterpolateLinear )
    {
      // Linear speed is in slomo units per real second. Example: from 0.05 back to 1 over 1.5s
      // gives 0.95/1.5 ≈ 0.633 per second. fTime of zero divides by zero here, so a zero stop or
      // break duration relies on the instant-stop check in Stop().
      m_fSlomoChangeSpeed = Math.abs( m_fCurrentSlomo-m_fDesiredSlomo )/fTime;
    }
    else
    {
      // The smoothstep path keeps its own progress clock (m_fCurrentProgress), advanced by real dt
      // in Update. m_fStartTime only anchors the interpolation range, so the curve runs in real
      // seconds even though game time is slowed.
      m_fStartTime = GetTime();
      m_fFinishTime = m_fStartTime + fTime;
      m_fCurrentProgress = 0f;
      m_fStartSlomo = m_fCurrentSlomo;
    }
  }

  private void Update( float fDT )
  {
    // get real dt
    float fRealDT = fDT / m_fCurrentSlomo;

    // time to end
    if ( m_fTimeToEnd > 0f )
    {
      m_fTimeToEnd -= fRealDT;
      if ( m_fTimeToEnd < 0f )
        m_fTimeToEnd = 0f;
    }

    // if slomo changing
    if ( m_bActive && m_fCurrentSlomo != m_fDesiredSlomo )
    {
      // if going to desired slomo
      if ( m_fCurrentSlomo > m_fDesiredSlomo )
      {
        if ( m_bInterpolateLinear )
        {
          m_fCurrentSlomo -= m_fSlomoChangeSpeed * fRealDT;
        }
        else
        {
          m_fCurrentProgress += fRealDT;
          float fProgress = Tools.InterpSmoothstep( m_fStartTime, m_fFinishTime, m_fStartTime + m_fCurrentProgress );

          if ( fProgress >= 1.0f ) // reached goal
          {
            m_fCurrentSlomo = m_fDesiredSlomo;
          }
          else
          {
            m_fCurrentSlomo = m_fStartSlomo + fProgress*(m_fDesiredSlomo-m_fStartSlomo);
          }
        }
        // check reached slomo
        if ( m_fCurrentSlomo <= m_fDesiredSlomo )
        {
          m_fCurrentSlomo = m_fDesiredSlomo;
          Started();
        }
      }
      // going back to 1f slomo
      else if ( m_fCurrentSlomo < m_fDesiredSlomo )
      {
        if ( m_bInterpolateLinear )
        {
          m_fCurrentSlomo += m_fSlomoChangeSpeed * fRealDT;
        }
        else
        {
          m_fCurrentProgress += fRealDT;
          float fProgress = Tools.InterpSmoothstep( m_fStartTime, m_fFinishTime, m_fStartTime + m_fCurrentProgress );

          if ( fProgress >= 1.0f ) // reached goal
          {
            m_fCurrentSlomo = m_fDesiredSlomo;
          }
          else
          {
            m_fCurrentSlomo = m_fStartSlomo + fProgress*(m_fDesiredSlomo-m_fStartSlomo);
          }
        }
        // check reached slomo
        if ( m_fCurrentSlomo >= m_fDesiredSlomo )
        {
          m_fCurrentSlomo = m_fDesiredSlomo;
          Stopped();
        }
      }

      // apply current slomo
      ApplyChanges();
    }
  }

  private void ApplyChanges()
  {
    // update timer in Lawman
    m_cModule.SetBulletTimeTimerSpeedUp( m_fCurrentSlomo );

    // change sound frequency
    ChangeSoundFrequency();

    // check slomo bounds - cross the threshold
    if ( m_fLastSlomo > m_fCurrentSlomo ) // getting to slomo
    {
      // if crossed normal slomo
      if ( m_fLastSlomo >= 1.0f && m_fCurrentSlomo < 1.0f )
      {
        // stop music
        StopMusic();
      }
      // if crossed threshold
      if ( m_fLastSlomo > _SLOMO_THRESHOLD && m_fCurrentSlomo <= _SLOMO_THRESHOLD )
      {
        // change dynemite effect
        ChangeDynemiteExtents( true );
      }
    }
    else if ( m_fLastSlomo < m_fCurrentSlomo ) // going back to normal slomo
    {
      // if crossed normal slomo
      if ( m_fLastSlomo < 1.0f && m_fCurrentSlomo >= 1.0f )
      {
        // restore music
        RestoreMusic();
      }
      // if crossed threshold
      if ( m_fLastSlomo <= _SLOMO_THRESHOLD && m_fCurrentSlomo > _SLOMO_THRESHOLD )
      {
        // change dynemite effect
        ChangeDynemiteExtents( false );
      }
    }
    
    // set last slomo to current
    m_fLastSlomo = m_fCurrentSlomo;

    // set bullet time level
    m_fBulletTimeLevel = ( 1f-m_fCurrentSlomo ) / ( 1f-_SLOMO );
  }

  boolean bStartChangeSoundFrequency = false;

  private void ChangeSoundFrequency()
  {
    // set sound frequency
    final float fSoundFrequencyMul = 2f;
    float fFreqMul = 1f;
    if ( bStartChangeSoundFrequency )
    {
      fFreqMul = m_fCurrentSlomo;
    }
    else
    {
      fFreqMul = m_fCurrentSlomo;
    }
    SetGlobalSoundFrequency( fFreqMul );
  }

  // activate on module
  public void ActivateOnModule()
  {
    super.ActivateOnModule();
    m_bActive = true;
  }

  // deactivate on module
  public void DeactivateOnModule()
  {
    super.DeactivateOnModule();
    m_bActive = false;
  }

  // sound control
  private void PlaySoundOnInit()   { PlaySound( _SOUND_INIT,      _SOUND_INIT_VOL );    }
  private void PlaySoundOnStart()  {}
  private void PlaySoundMain()     { PlaySound( _SOUND_MAIN,      _SOUND_MAIN_VOL );    }
  private void PlaySoundOnStop()   { PlaySound( _SOUND_STOP,      _SOUND_STOP_VOL );    }

  private void PlaySound( String sSoundName, float fSoundVol )
  {
    // Sound names are compared by reference. This works because callers pass the shared static
    // constants. A different String with the same text would restart the sound.
    if ( m_sSoundName != sSoundName )
    {
      StopSound();

      if ( sSoundName != null )
      {
        m_nSoundId = PlaySound2D( sSoundName, true );
        // set volume
        SetSoundVolume( m_nSoundId, fSoundVol );

        // set
        if ( m_nSoundId != 0 )
        {
          m_sSoundName = sSoundName;
          m_fSoundVolume = fSoundVol;
        }
      }
    }
  }

  private void StopSound()
  {
    if ( m_nSoundId != 0 )
    {
      DeleteSound( m_nSoundId );
      m_nSoundId = 0;
      m_sSoundName = null;
    }
  }

  /**
   * Immediate teardown with no ramp, used on destroy and disable. Pending Start and Stop calls are
   * cancelled even if the run was never activated.
   */
  private void ForceStop()
  {
    // disable starting / stopping call
    DisableCallMethod( "Start" );
    DisableCallMethod( "Stop" );

    // if active or still initializing
    if ( m_bActive || m_nMode != _MODE_NONE )
    {
      // unforce EAX environment
      Module.UnforceEAXEnvironment();
      m_fCurrentSlomo = 1f;
      m_fDesiredSlomo = 1f;
      ApplyChanges();
      Stopped();
    }
  }

  /**
   * While the module is inactive the loop sound is muted and frequency is reset.
   * UpdateOnActivateModule restores both from the stored volume and the current slomo.
   */
  public void UpdateOnDeactivateModule()
  {
    // mute sound
    if ( m_nSoundId != 0 )
    {
      SetSoundVolume( m_nSoundId, 0f );
    }

    // set normal global sound frequency
    SetGlobalSoundFrequency( 1f );
  }

  public void UpdateOnActivateModule()
  {
    // set sound volume
    if ( m_nSoundId != 0 )
    {
      SetSoundVolume( m_nSoundId, m_fSoundVolume );
    }

    // update sound frequency
    ChangeSoundFrequency();
  }

  public void SGSaveChunk( FileChunk cFCParent )
  {
    FileChunk.Log( "[BulletTime.SGSaveChunk]\n" );

    FileChunk cFC = NewChunk( 1700, cFCParent );

    super.SGSaveChunk( cFC );

    cFC.SaveBool( m_bEnabled );
    cFC.SaveInt( m_nMode );
    cFC.SaveBool( m_bActive );
    cFC.SaveFloat( m_fCurrentSlomo );
    cFC.SaveFloat( m_fLastSlomo );
    cFC.SaveFloat( m_fBulletTimeLevel );
    // The sound fields are written only when a sound is playing. SGLoadChunk reads them under the
    // same flag, so the field order in both methods must stay identical.
    cFC.SaveBool( m_nSoundId != 0 );
    if ( m_nSoundId != 0 )
    {
      cFC.SaveString( m_sSoundName );
      cFC.SaveInt( GetPlayingWavePos( m_nSoundId ) );
      cFC.SaveFloat( m_fSoundVolume );
    }
    cFC.SaveFloat( m_fDesiredSlomo );
    cFC.SaveBool( m_bInterpolateLinear );
    cFC.SaveFloat( m_fSlomoChangeSpeed );
    cFC.SaveFloat( m_fStartTime );
    cFC.SaveFloat( m_fFinishTime );
    cFC.SaveFloat( m_fCurrentProgress );
    cFC.SaveFloat( m_fStartSlomo );
    cFC.SaveFloat( m_fDuration );
    cFC.SaveBool( m_bMusicStopped );
    cFC.SaveInt( m_nMusicStoppedAtPos );
    cFC.SaveObjectRef( m_cMusic ); // object reference saved
    cFC.SaveFloat( m_fNextBulletTime );
    cFC.SaveFloat( m_fTimeToEnd );
    cFC.SaveFloat( _SLOMO );
    cFC.SaveFloat( _SLOMO_THRESHOLD );
    cFC.SaveFloat( _DURATION_INIT );
    cFC.SaveFloat( _DURATION_START );
    cFC.SaveFloat( _DURATION );
    cFC.SaveFloat( _DURATION_STOP );
    cFC.SaveFloat( _DURATION_BREAK );
    cFC.SaveFloat( _TIME_BETWEEN_BULLET_TIME );

    cFC.delete();
  }

  int m_nSoundPos = -1; // temp

  public void SGLoadChunk( FileChunk cParentFC )
  {
    FileChunk.Log( "[BulletTime.SGLoadChunk]\n" );

    FileChunk cFC = LoadChunk( cParentFC );

    // if BulletTime chunk
    if ( cFC.GetID()==1700 )
    {
      super.SGLoadChunk( cFC );

      m_bEnabled = cFC.LoadBool();
      m_nMode = cFC.LoadInt();
      m_bActive = cFC.LoadBool();
      m_fCurrentSlomo = cFC.LoadFloat();
      m_fLastSlomo = cFC.LoadFloat();
      m_fBulletTimeLevel = cFC.LoadFloat();
      // The old handle is released before a new one is built in SGUpdate from the saved name and
      // wave position.
      StopSound();
      if ( cFC.LoadBool() )
      {
        m_sSoundName = cFC.LoadString();
        m_nSoundPos = cFC.LoadInt();
        m_fSoundVolume = cFC.LoadFloat();
      }
      else
      {
        m_sSoundName = null;
        m_nSoundPos = -1;
        m_fSoundVolume = -1f;
      }
      m_fDesiredSlomo = cFC.LoadFloat();
      m_bInterpolateLinear = cFC.LoadBool();
      m_fSlomoChangeSpeed = cFC.LoadFloat();
      m_fStartTime = cFC.LoadFloat();
      m_fFinishTime = cFC.LoadFloat();
      m_fCurrentProgress = cFC.LoadFloat();
      m_fStartSlomo = cFC.LoadFloat();
      m_fDuration = cFC.LoadFloat();
      m_bMusicStopped = cFC.LoadBool();
      m_nMusicStoppedAtPos = cFC.LoadInt();
      m_cMusic = (Music)cFC.LoadObjectRef();
      m_fNextBulletTime = cFC.LoadFloat();
      m_fTimeToEnd = cFC.LoadFloat();
      _SLOMO = cFC.LoadFloat();
      _SLOMO_THRESHOLD = cFC.LoadFloat();
      _DURATION_INIT = cFC.LoadFloat();
      _DURATION_START = cFC.LoadFloat();
      _DURATION = cFC.LoadFloat();
      _DURATION_STOP = cFC.LoadFloat();
      _DURATION_BREAK = cFC.LoadFloat();
      _TIME_BETWEEN_BULLET_TIME = cFC.LoadFloat();
    }

    cFC.delete();
  }

  // update after loading all modules and objects
  public void SGUpdate()
  {
    FileChunk.Log( "[BulletTime.SGUpdate]\n" );

    // init lawman module
    m_cModule = (LawmanModule)GetModule();

    // init sound
    if ( m_sSoundName != null && m_nSoundPos != -1 )
    {
      m_nSoundId = PlayWaveFromPosVolSrc( m_sSoundName, m_nSoundPos, true, 1 );
    }
    else
    {
      m_nSoundId = 0;
    }

    // apply changes
    ApplyChanges();

    // standard update
    super.SGUpdate();
  }

  // dynamite extent control methods
  private void ChangeDynemiteExtents( boolean bBulletTimeOn )
  {
    GameObject[] aDynamite = GetObjectsFromClass( BulletDynamiteStick.GetMyClassID() );
    if (aDynamite != null)
    {
      BulletDynamiteStick cDynamite = null;
      for( int i = 0; i < aDynamite.length ; i++ )
      {
        cDynamite = (BulletDynamiteStick)aDynamite[ i ];
        if ( cDynamite != null )
        {
          cDynamite.UpdateExtents( bBulletTimeOn );
        }
      }
    }
  }

  // music control methods
  private void StopMusic()
  {
    StopMusic( 0f );
  }
  private void StopMusic( float fFadeOutTime )
  {
    // The flag makes repeated calls harmless: Init stops the music with a fade, and ApplyChanges
    // may call again when crossing 1.0.
    if ( !m_bMusicStopped )
    {
      // set flag
      m_bMusicStopped = true;

      // get playing music
      m_cMusic = Music.cPlayingMusic;
      if ( m_cMusic != null )
      {
        m_nMusicStoppedAtPos = GetPlayingWavePos( m_cMusic.nMusic );
        m_cMusic.Stop( fFadeOutTime );
      }
      else
        m_nMusicStoppedAtPos = -1;
    }
  }

  private void RestoreMusic()
  {
    // Restores only if this object stopped the music. Any other playing track is force-stopped
    // first, so two tracks never overlap. The saved position is reapplied only when it was
    // captured (not -1).
    if ( m_bMusicStopped && m_cMusic != null )
    {
      // reset flag
      m_bMusicStopped = false;

      // force stop any playing music
      if ( Music.cPlayingMusic != null )
        Music.cPlayingMusic.ForceStop();

      // start music
      m_cMusic.Start();

      // set music position
      if ( m_nMusicStoppedAtPos != -1 && m_cMusic.nMusic != 0 )
      {
        SetPlayingWavePos( m_cMusic.nMusic, m_nMusicStoppedAtPos );
      }
    }
  }

  // set next bullet time
  void SetNextBulletTime( float fDelay )
  {
    m_fNextBulletTime = GetTime() + fDelay;
    
    // Any pending "enabled" event is cancelled before rescheduling, so only the latest delay
    // fires. A zero or negative delay posts no event.
    DisableCallMethod( "EventBulletTimeEnabled" );
    if ( fDelay > 0f )
    {
      CallMethodIn( "EventBulletTimeEnabled", fDelay );
    }
  }

  float GetTimeToEndBulletTime()
  {
    if ( m_nMode == _MODE_NONE )
      return -1f;
    if ( !_FULL_TIME )
    {
      // Without _FULL_TIME, transition phases report 0 and only the normal phase reports remaining
      // time. -1 means idle.
      if ( m_nMode == _MODE_INIT || m_nMode == _MODE_START || m_nMode == _MODE_STOP )
        return 0f;
    }
    return m_fTimeToEnd;
  }

  void EventBulletTimeEnabled()
  {
    // post event
    if ( GameMode.cSingleton != null )
    {
      GameMode.cSingleton.OnGameEvent( EnumGameEvent._BULLET_TIME_ENABLED );
    }
  }

  void EventBulletTimeUsed()
  {
    // post event
    if ( GameMode.cSingleton != null )
    {
      GameMode.cSingleton.OnGameEvent( EnumGameEvent._BULLET_TIME_USED );
    }
  }
}
