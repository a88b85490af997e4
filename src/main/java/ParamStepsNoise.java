/**
 * Sets the target's step noise range for one motion speed. The call is skipped when no target is
 * set or when the range is negative.
 */
public class ParamStepsNoise extends Param
{
   public ParamStepsNoise()
   {
      sEditorComment = "Sets noise range for particular motion speed for player";
      cTarget = null;
      cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._WALK);
      // The -1 default means a fresh instance changes nothing until a range of zero or more is
      // entered.
      fNoiseRange = -1.0f;
   }   
   
   public void ChangeParam()
   {
      if( cTarget == null ) return; 
      
      if( fNoiseRange < 0 ) return;
      
      cTarget.SetStepsNoiseRange( cSpeed.GetValue(), fNoiseRange );
   }   
   
   // =======================================================================
   
   static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which steps noise range should be changed;";
   public ipar_StepsNoise cTarget;
   
   static String cSpeedInfo = "f:EDIT;e:COMBO;d:Motion speed;";
   public EnumMotionSpeeds cSpeed;
   
   static String fNoiseRangeInfo = "f:EDIT;e:EDIT;d:New noise range for given MotionSpeed (when < 0 - leave unchanged);";
   public float fNoiseRange;         
}
