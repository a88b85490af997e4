/**
 * Abstract base for placed sound objects. On creation it derives an audible range from minimum
 * distance and volume, schedules a repeating Check for subclasses to implement, and runs Init
 * once. Shared helpers measure the distance to the active camera and play a positioned sound with
 * the emitter's minimum distance and volume, returning its duration. Enable and Disable switch an
 * enabled flag, which is saved in chunk 156 and reapplied in SGUpdate after loading.
 */
public abstract class SoundEmitter extends EditorRenderableObject implements iact_EnableDisable
{

  SoundEmitter()
  {
    EditorMeshName = "data\\interface\\soundemitter.3DA";
    iRenderType = 0;
    bSG = true;
                
  }

  // sound minimum distance (m)
  public float fMinDistance = 200;
  static String fMinDistanceInfo = 
   "f:EDIT;e:EDIT;c:SOUND_EMITTER;d:Distance where sound will start fading out;";

  // sound volume (0 - 1)
  public float fVolume = 1;
  static String fVolumeInfo =  
    "f:EDIT;e:EDIT;c:SOUND_EMITTER;d:Volume of sound;";

  // maximum distance (auto-calculated)
  public float fMaxDistance = 10000;

  // check interval start (fCheckTime-3*fCheckTime)
  float fCheckTime = 1;

  // camera max speed (m/s)
  public static float fCameraMaxSpeed = 600;

  // distance to camera (m)
  float fDistanceToCamera = 100000;

  // is listener inside building?
  public static boolean bListenerInsideBuilding = false;
  static boolean bSoundsDisabled = false;
  
  static void EnableSounds( boolean bEnable )
  {
    bSoundsDisabled = !bEnable;
  }

  boolean bSoundDisabled=false;

  Module cModule = null;

  // events:
  void OnCreate()
  {
    // The range is 16 times the minimum distance, scaled by volume: 200 at volume 1 gives 3200.
    fMaxDistance = fMinDistance / 0.0625f * fVolume;
    cModule = GetModule();
    ClearFlag (1);
    ClearFlag (32);
    ClearFlag (8);
    SetFlag (4);
    SetPhysicsType (0);
    // Reinitialize is overridable, so a subclass can replace the Check schedule here.
    Reinitialize();
    CallMethodIn ("Init", 0);
  }
  
  void Reinitialize()
  {
    DisableCallMethods();
    // Cancels earlier scheduled calls, then repeats Check at intervals between fCheckTime and
    // three times it, and also fires it once after fCheckTime.
    CallMethodEveryMinMax( "Check", fCheckTime, 3 * fCheckTime );
    CallMethodIn( "Check", fCheckTime );
  }

  void Init()
  {

  }

  void UpdateDistanceToCamera()
  {
    int iViewID = cModule.GetMainActiveView();
    if ( iViewID == -1 ) { fDistanceToCamera = 100; return; } // nie liczymy odległości do kamery
    Camera cActiveCamera = cModule.GetViewCamera( iViewID );
    // A view without a camera yields 1e6, beyond the default ranges, so range checks then fail.
    fDistanceToCamera = (cActiveCamera!=null)?( cActiveCamera.GetPositionVolatile ().Distance (GetPositionVectorVolatile ())):(1e6f);

  }

  void Check()
  {
    LogD( "Member not implmented in inherited class!\n" );
  }
  
  boolean IsOgg(String sWaveFileName)
  {
    return sWaveFileName.endsWith(".ogg");
  }

  //
  // Methods
  //

  public float PlaySimpleSound( String sSound )
  {
    // A muted module gives a duration of 0, which callers may use as a delay.
    if (GetModule ().IsSoundMuted ()) {
      return 0;
    }


    // Ogg files use the wave calls and all others the sound calls; both get minimum distance and
    // volume and return the length.
    if (IsOgg(sSound))
    {

      int sound_id = PlayWave3D (sSound, false, GetPositionVectorVolatile () , fMinDistance);
      SetWaveVolume(sound_id, fVolume);
      return (GetWaveDuration (sound_id));
    }
    else 
    {
      int sound_id = PlaySound3D (sSound, false);
      SetSoundMin(sound_id, fMinDistance);
      SetSoundVolume(sound_id, fVolume);
      return (GetSoundDuration (sound_id));
     }

  }
public void Enable()
{
  bSoundDisabled=false;
}

public void Disable()
{
  bSoundDisabled=true;
}
public boolean IsEnabled()
{
  return !bSoundDisabled;
}

public boolean UpdateDataByMatrix()
{
  return false;
}
public boolean UpdateMatrixByData()
{
  return false;
}

  //
  // Serialization
  //

  public void SGLoadChunk( FileChunk cParentFC )
  {
    FileChunk.Log( "[SoundEmitter.SGLoadChunk]\n" );

    FileChunk cFC = GameObject.LoadChunk( cParentFC );
    if( cFC.GetID() == 156 ) {
      // The flag is read after the parent's data, matching the save order, and is applied only in
      // SGUpdate.
      super.SGLoadChunk(cFC);

      //
      // Loading SoundEmitter object :
      //

      bLoadedSoundDisabled = cFC.LoadBool();
    }
    cFC.delete();
  }

  boolean bLoadedSoundDisabled=false;
  
  
  public void SGSaveChunk( FileChunk cFCParent )
  {
    FileChunk.Log( "[SoundEmitter.SGSaveChunk]\n" );

    FileChunk cFC = NewChunk( 156, cFCParent );
    super.SGSaveChunk (cFC);

    //
    // Saving SoundEmitter itself :
    //
    
    cFC.SaveBool( bSoundDisabled );

    cFC.delete();   
  }


  public void SGUpdate()
  {
    super.SGUpdate();
    // Goes through Enable or Disable so that subclass overrides also cancel their pending calls.
    if (bLoadedSoundDisabled)
    Disable();
    else
    Enable();
  }

}
