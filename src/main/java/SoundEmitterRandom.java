/*
 * Plays a random sound from a semicolon-separated list at random intervals, but only while the
 * listener is outside a building, the emitter is enabled and the camera is within range.
 */
import java.util.StringTokenizer;
import java.util.Vector;

public class SoundEmitterRandom extends SoundEmitter
{
  public String sSoundPath = "Data/Sounds/";
  static String sSoundPathInfo =  
  "f:EDIT;e:EDIT;c:SOUND_EMITTER_RANDOM;d:Path to sounds ended with slash;";
  public String sSounds = "";
  static String sSoundsInfo =  
  "f:EDIT;e:EDIT;c:SOUND_EMITTER_RANDOM;d:Names of sounds separeted with semicolon;";
  public float fMinTimeBetweenSounds = 5;
  static String fMinTimeBetweenSoundsInfo = 
  "f:EDIT;e:EDIT;c:SOUND_EMITTER_RANDOM;";
  public float fMaxTimeBetweenSounds = 10;
  static String fMaxTimeBetweenSoundsInfo = 
  "f:EDIT;e:EDIT;c:SOUND_EMITTER_RANDOM;";

  // events:
  void OnCreate()
  {
    super.OnCreate();
    ClearFlag( 1048576 );
   }

  // methods:
  float GetNextTime()
  {
    // With 5 and 10, the result is 5 plus a random part of the 5-second span.
    return fMinTimeBetweenSounds + RandomFloat( fMaxTimeBetweenSounds - fMinTimeBetweenSounds );
  }

  Vector   aSounds = new Vector(0);
  void Init()
  {
    StringTokenizer st;
    st=new StringTokenizer(sSounds,";");
    while(st.hasMoreTokens())
    {
      String s=new String(sSoundPath+st.nextToken());
      aSounds.addElement(s);
    }
    if (aSounds.size() == 0) {
      CrashLogError ( "[SoundEmitterRandom.Init] No sounds " + 
        "defined in <" + GetName() + ":" + GetUniqueID() + ">\n" );
    }
    Reinitialize();
   



  }

  void Reinitialize()
  {
    // Replaces the base Check schedule by cancelling all scheduled calls and starting only
    // MakeNoisySound; the base OnCreate also runs this override.
    DisableCallMethods();
    CallMethodIn( "MakeNoisySound", GetNextTime() );
  }

  void MakeNoisySound()
  {
    String sSound = null;
    if( bListenerInsideBuilding == false && bSoundDisabled==false )
    {

      if (aSounds.size() != 0) {
        sSound = (String)( aSounds.elementAt(RandomInt (aSounds.size ())) );
      }
      UpdateDistanceToCamera();
      if (fDistanceToCamera < fMaxDistance && sSound != null) {
        PlaySimpleSound( sSound );
      }
    }
    float fDelay = GetNextTime();
    // Rescheduled whether or not a sound played, between the delay and twice it, so the loop keeps
    // running while the emitter is disabled.
    CallMethodInMinMax( "MakeNoisySound", fDelay, 2*fDelay );
  }

}
