/**
 * Sets the target's visibility factor for one motion speed, but only when a target exists and the
 * factor is not negative.
 */
public class ParamVisibilityFactor extends Param
{
   public ParamVisibilityFactor()
   {
      sEditorComment = "Sets visibility factor for particular motion speed for player";
      cTarget = null;
      // Walk is preselected, so by default GetValue has an object to run on.
      cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._WALK);
      fVisibilityFactor = -1.0f;
   }   
   
   public void ChangeParam()
   {
      if( cTarget == null ) return; 
      
      // Negative means unchanged, so the -1 default does nothing, while 0 is a real value and gets
      // applied.
      if( fVisibilityFactor < 0 ) return;
      
      cTarget.SetVisibilityFactor( cSpeed.GetValue(), fVisibilityFactor );
   }
   
   // =======================================================================
   
   static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which visibility factor should be changed;";
   public ipar_VisibilityFactor cTarget;
   
   static String cSpeedInfo = "f:EDIT;e:COMBO;d:MotionSpeed we are changing visibility for;";
   public EnumMotionSpeeds cSpeed;
   
   static String fVisibilityFactorInfo = "f:EDIT;e:EDIT;d:New visibility factor for given MotionSpeed (when < 0 - leave unchanged);";
   public float fVisibilityFactor;                                               
}
