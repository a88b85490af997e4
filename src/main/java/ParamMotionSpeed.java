/**
 * Sets or scales a target's speed value for one chosen motion speed, either at a single alarm
 * level or at levels 0 to 2 together. A value of -1 in fSpeedValue or fSpeedValueMultiplier means
 * "leave unchanged". When both are given, the set call is made first and the multiply call second,
 * at each level.
 */
public class ParamMotionSpeed extends Param
{
   public ParamMotionSpeed()
   {
      sEditorComment = "Change objects speed value for given motion speed";
      cTarget = null;
      // Defaults to writing all levels, so cAlarmLevel is ignored unless this is cleared.
      bSetAllAlarmLevelsAtOnce = true;
      cAlarmLevel = new EnumAlarmLevels(0);
      cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._WALK);
      fSpeedValue = -1.0f;
      fSpeedValueMultiplier = -1.0f;
   }   
   
   public void ChangeParam()
   {
      if( cTarget == null ) return; 
      
      if( bSetAllAlarmLevelsAtOnce )
      {
         // alarm levels 0..2
         for (int i = 0; i <= 2; i++)
         {
            // The -1 sentinel is tested with a 0.001 tolerance: -1.0005 counts as unchanged, while
            // 0 is applied as a real value.
            if (Math.abs(fSpeedValue + 1.0f) > 0.001f)
               cTarget.SetMotionSpeedValue(i, cSpeed.GetValue(), fSpeedValue);

            if (Math.abs(fSpeedValueMultiplier + 1.0f) > 0.001f)
               cTarget.MultiplyMotionSpeedValue(i, cSpeed.GetValue(), fSpeedValueMultiplier);
         }
         
         // Returning here keeps the single-level path below from applying the same values a second
         // time.
         return;
      }
      
      // The single-level path uses cAlarmLevel's value but keeps the same sentinel tests and the
      // same set-then-multiply order as the loop.
      if( Math.abs( fSpeedValue + 1.0f ) > 0.001f )
      cTarget.SetMotionSpeedValue( cAlarmLevel.GetValue(),
                                   cSpeed.GetValue(),
                                   fSpeedValue );
                                   
      if( Math.abs( fSpeedValueMultiplier + 1.0f ) > 0.001f )                             
      cTarget.MultiplyMotionSpeedValue( cAlarmLevel.GetValue(),
                                        cSpeed.GetValue(),
                                        fSpeedValueMultiplier );
   }
   
   // =======================================================================

   static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which speed value should be changed;";
   public ipar_MotionSpeed cTarget;

	static String bSetAllAlarmLevelsAtOnceInfo = "f:EDIT;e:CHECKBOX;d:If true, all alarm levels speeds will be set and cAlarmLevel is unimportant;";
	public boolean bSetAllAlarmLevelsAtOnce;
   
   static String cAlarmLevelInfo = "f:EDIT;e:COMBO;d:Alarm level which value should be changed;";
   public EnumAlarmLevels cAlarmLevel;
   
   static String cSpeedInfo = "f:EDIT;e:COMBO;d:MotionSpeed which value should be changed;";
   public EnumMotionSpeeds cSpeed;
   
   static String fSpeedValueInfo = "f:EDIT;e:EDIT;d:New speed value for given MotionSpeed (when -1 - leave unchanged);";
   public float fSpeedValue;            
   
   static String fSpeedValueMultiplierInfo = "f:EDIT;e:EDIT;d:How many times new speed is greater than old (when -1 - leave unchanged);";
   public float fSpeedValueMultiplier;
}
