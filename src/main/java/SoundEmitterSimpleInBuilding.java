/**
 * Inverts the base emitter's building test, so it plays only while the listener is inside a
 * building, and it also stops once the module is a LawmanModuleSingle whose mission has ended.
 */
public class SoundEmitterSimpleInBuilding extends SoundEmitterSimple
{
  boolean ShouldIStopSound()
  {
    if (bSoundDisabled || bSoundsDisabled || (bListenerInsideBuilding == false) ||
        ((GetModule() instanceof LawmanModuleSingle)&&(((LawmanModuleSingle) GetModule()).GetMissionEnded())) ||
        (fDistanceToCamera > fMaxDistance + fCameraMaxSpeed * fCheckTime)
       )
      return true;
    else
      return false;
  }
}
