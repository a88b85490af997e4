/**
 * Plays the random sounds only while the listener is inside a building, the reverse of the
 * parent's test; it checks for a name before measuring camera distance, and always reschedules
 * itself.
 */
public class SoundEmitterRandomInBuilding extends SoundEmitterRandom
{
  // methods:
  void MakeNoisySound()
  {
    

    if (bListenerInsideBuilding == true && bSoundDisabled==false )
    {
      String sSound = null;

      if (aSounds.size() != 0) {
        sSound = (String)( aSounds.elementAt(RandomInt (aSounds.size ())) );
      }
      
      if (sSound != null) {
        UpdateDistanceToCamera();
        if (fDistanceToCamera < fMaxDistance) {
          PlaySimpleSound(sSound);
        }
      }   
    }
    float fDelay = GetNextTime();
    CallMethodInMinMax( "MakeNoisySound", fDelay, 2*fDelay );
    
  }

}
