/**
 * Plays one named sound as an emitter, starting or halting it as range and enable state change.
 * Ogg files go through the wave calls and other files through the sound calls. bOgg and the
 * nPlayedSound handle must stay paired so that later pause, start and detach calls use the
 * matching set. Enable schedules LoopEnd after nLoopCount plays, and LoopEnd disables the emitter.
 * Each Check refreshes the camera distance before CheckSound decides whether to play.
 */
public class SoundEmitterSimple extends SoundEmitter
{
  public String sSoundName = null;
  static String sSoundNameInfo = "f:EDIT;e:EDIT|BROWSE_FILE;p:sound;c:SOUND_EMITTER_SIMPLE;d:Name of sound to play;";
  public int nLoopCount = -1;
  static String nLoopCountInfo = "f:EDIT;e:EDIT;c:SOUND_EMITTER_SIMPLE;d:How many times sound should play, -1 means forever;";
  /**
   * Handle of the attached sound; 0 means none is attached, and CheckSound reattaches one on the
   * next check where the sound should play.
   */
  int nPlayedSound = 0;
  boolean bOgg = false;

  SoundEmitterSimple()
  {
    bSoundDisabled = true;
  }

  public void OnCreateEditor()
  {
    cModule = GetModule();
    Enable();
  }

  public void OnUpdateEditorAttributes()
  {
    ReinitializeSound();

  }

  void Init()
  {
    Enable();
  }

  void Check()
  {
    UpdateDistanceToCamera();
    CheckSound();
  }

  void ReinitializeSound()
  {
    ClearSound();
    if (sSoundName != null)
    {
      bOgg = IsOgg(sSoundName);
      if (bOgg)
      {
        nPlayedSound = AttachWave(sSoundName, true, fVolume, fMinDistance);
      }
      else
      {
        nPlayedSound = AttachSound(sSoundName, fMinDistance);
        SetSoundVolume(nPlayedSound, fVolume);
      }
    }
  }

  boolean ShouldIStopSound()
  {
    // The range gets a margin of the distance the camera can cover in one check interval: with max
    // distance 50, speed 10 and check time 2, the sound stops only beyond 70.
    if (bSoundDisabled || bSoundsDisabled || bListenerInsideBuilding ||(fDistanceToCamera > fMaxDistance + fCameraMaxSpeed * fCheckTime))
      return true;
    else
      return false;
  }

  public void LoopEnd()
  {
    Disable();
  }

  public void ClearSound()
  {
    if (nPlayedSound != 0)
    {
      if (bOgg)
      {
        DetachWave(nPlayedSound);
      }
      else
      {
        DetachSound(nPlayedSound);
      }
    }
    nPlayedSound = 0;
  }

  void CheckSound()
  {
    if (ShouldIStopSound())
    {
      if (bOgg)
      {
        if ((nPlayedSound != 0) && (IsWavePlaying(nPlayedSound)))
          PauseWave(nPlayedSound);
      }
      else if ((nPlayedSound != 0) && (IsSoundPlaying(nPlayedSound)))
      {
        StopSound(nPlayedSound);
      }
    }
    else
    {
      if (GetModule().IsSoundMuted())
        return;
      if (nPlayedSound == 0)
        ReinitializeSound();
      if (bOgg)
      {
        if (!IsWavePlaying(nPlayedSound))
          UnPauseWave(nPlayedSound);
      }
      else if (!IsSoundPlaying(nPlayedSound))
      {
        StartSound(nPlayedSound);
      }
    }
  }

  public void Enable()
  {
    DisableCallMethod("LoopEnd");
    super.Enable();
    Check();
    if (nLoopCount >= 0)
    {
      // Example: 3 loops of a 2.5 second wave end after 7.5 seconds; a count of -1 skips
      // scheduling, so play never ends on its own.
      float fLoopEnd = nLoopCount * GetWaveDuration(sSoundName);
      CallMethodIn("LoopEnd", fLoopEnd);
    }
  }

  public void Disable()
  {
    super.Disable();
    Check();
    DisableCallMethod("LoopEnd");
  }

  public void OnAudioReinitialize()
  {
    // The old handle is dropped without detaching, so CheckSound attaches a fresh one once the
    // sound should play.
    nPlayedSound = 0;
    Check();
  }

  public void SGUpdate()
  {
    ClearSound();
    super.SGUpdate();
  }

}
