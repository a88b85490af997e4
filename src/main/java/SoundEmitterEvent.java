/*
 * Plays a burst of sounds when a condition holds. The repeating Check tests the condition,
 * disables the emitter and starts a chain in which each played sound schedules the next after its
 * duration plus a random delay, up to nSoundsToPlay. A recovery time re-enables the emitter, while
 * -1 leaves it disabled.
 */
import java.util.StringTokenizer;
import java.util.Vector;

class SoundEmitterEvent extends SoundEmitter
{
  public String sSoundPath = "Data/Sounds/";
  static String sSoundPathInfo = 
  "f:EDIT;e:EDIT;c:SOUND_EMITTER_RANDOM;d:Path to sounds ended with slash;";
  public String sSounds = "";
  static String sSoundsInfo = 
  "f:EDIT;e:EDIT;c:SOUND_EMITTER_RANDOM;d:Names of sounds separeted with semicolon;";
  public int nSoundsToPlay = 1;
  static String nSoundsToPlayInfo = 
  "f:EDIT;e:EDIT;c:SOUND_EMITTER_RANDOM;d:Number of sounds to play when event occur;";
  public float fSoundsRandomDelay = 0.1f;
  static String fSoundsRandomDelayInfo = 
  "f:EDIT;e:EDIT;c:SOUND_EMITTER_RANDOM;d:Time delay between random playing sounds;";
  public Condition cCondition = null;
  static String cConditionInfo = 
  "f:EDIT;c:TRIGGER;d:If condition is true sound emitter will play sounds;";
  public float fEventRecoveryTime = -1.0f;
  static String fEventRecoveryTimeInfo = 
  "f:EDIT;e:EDIT;c:SOUND_EMITTER;d:After that time emitter will be anbled after event occured;";
  
  int nSoundsPlayed = 0;
  
  void OnCreate()
  {
    super.OnCreate();
   
    ClearFlag( 1048576 );
  }
  public void OnDestroy()
  {
    if (cCondition != null) {cCondition.delete(); cCondition = null;}
  }
 
  
  Vector   aSounds = new Vector(0);
  void Init()
  {
    StringTokenizer st;

    // Names are split on semicolons and prefixed with the path, so Data/Sounds/ with a.wav;b.wav
    // gives Data/Sounds/a.wav and Data/Sounds/b.wav.
    st=new StringTokenizer(sSounds,";");
    while(st.hasMoreTokens())
    {
      String s=new String(sSoundPath+st.nextToken());
      aSounds.addElement(s);
    }
  }

  public String RandomSound()
  {
    String sSound = null;
    if (aSounds.size() != 0) {
      sSound = (String)( aSounds.elementAt(RandomInt (aSounds.size ())) );
    }
    return sSound;
  }

  void Check()
  {
    if( bListenerInsideBuilding == false && bSoundDisabled==false && cCondition != null && cCondition.Evaluate() == true )
    {
      Disable (); //so no sound during disable
      nSoundsPlayed = 0;
      PlayNextSound ();
      // With the default of -1, the emitter stays disabled after one event until Enable is called
      // elsewhere.
      if (fEventRecoveryTime != -1.0f) {
        CallMethodIn ("Enable", fEventRecoveryTime);
      }
    }
    
    return;
    
  }

  public void PlayNextSound ()
  {
    // Each call plays one sound and schedules the next; the chain ends when the count reaches
    // nSoundsToPlay or when no names exist.
    if (nSoundsPlayed < nSoundsToPlay)
    {
      String sSound = RandomSound ();
      if (sSound != null) {
        float fSoundDuration = PlaySimpleSound (sSound);
        // A 2-second sound waits 2.1 seconds plus a random part of fSoundsRandomDelay; a muted
        // module gives a duration of 0.
        float fTime = fSoundDuration + 0.1f + RandomFloat (fSoundsRandomDelay);
        CallMethodIn ("PlayNextSound", fTime);
        
        nSoundsPlayed ++;
      } else {
        LogR( "[SoundEmitterRandom.MakeNoisySound] No sounds " + 
          "defined in <" + GetName() + ":" + GetUniqueID() + ">\n" );
      }      
    }
  }

public void Enable()
{
  super.Enable();
  // Re-enabling cancels a pending burst and the recovery timer, so a recovery time shorter than
  // the burst cuts the burst short.
  DisableCallMethod("Enable");
  DisableCallMethod("PlayNextSound");
  }

public void Disable()
{
  super.Disable();
  // Check calls this before starting the chain, so only calls left from an earlier event are
  // cancelled.
  DisableCallMethod("Enable");
  DisableCallMethod("PlayNextSound");
}

}
