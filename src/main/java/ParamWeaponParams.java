/**
 * Collects weapon and AI firing settings and hands this whole object, rather than single values,
 * to the target's SetWeaponParams. Whether a field is honoured is decided there. Every numeric
 * field starts at -1, which the editor descriptions call no change.
 */
public class ParamWeaponParams extends Param
{
   public ParamWeaponParams()
   {        
      sEditorComment = "Change objects weapon parameters";
      cTarget = null;
      
      // ChangeParam filters nothing, so these defaults reach the target exactly as stored.
      fDamageMult = -1.0f;
      fAIBurstFireDelay = -1.0f;
      fAIRandomBurstFireDelay = -1.0f;
      fAIBurstTime = -1.0f;
      fAIRandomBurstTime = -1.0f;
      fAIMaxBurstDistance = -1.0f;
      nAIReadinessToAim = -1;
      nAIReadinessToStopAiming = -1;
      fAIEffectiveRange = -1.0f;
   }   
   
   public void ChangeParam()
   {
      // Passing this gives the target all nine settings at once, so adding a public field here
      // needs no change to the call.
      if( cTarget != null ) cTarget.SetWeaponParams( this );                  
   }     
   
   //--------------------------------------------------------------------------
    
   static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which weapons params should be changed;";
   public ipar_WeaponParams cTarget;
	   
   static String fDamageMultInfo = "f:EDIT;e:EDIT;d:Damage multiplier (-1 - NO CHANGE);";
   public float fDamageMult;
   
   static String fAIBurstFireDelayInfo = "f:EDIT;e:EDIT;d:Minimum delay btw. burst series (-1 - NO CHANGE);";
   public float fAIBurstFireDelay;
   
   static String fAIRandomBurstFireDelayInfo = "f:EDIT;e:EDIT;d:Random modifier for burst series delay (-1 - NO CHANGE);";
   public float fAIRandomBurstFireDelay;
   
   static String fAIBurstTimeInfo = "f:EDIT;e:EDIT;d:Minimum burst series time (-1 - NO CHANGE);";
   public float fAIBurstTime;
   
   static String fAIRandomBurstTimeInfo = "f:EDIT;e:EDIT;d:Random modifier for burst series time (-1 - NO CHANGE);";
   public float fAIRandomBurstTime;
   
   static String fAIMaxBurstDistanceInfo = "f:EDIT;e:EDIT;d:Maximum distance for burst fire (-1 - NO CHANGE);";
   public float fAIMaxBurstDistance;
   
   /**
    * An integer percentage, so the sentinel is -1 rather than -1.0f.
    */
   static String nAIReadinessToAimInfo = "f:EDIT;e:EDIT;d:Probability [%] of starting aiming (-1 - NO CHANGE);";
   public int nAIReadinessToAim;
   
   static String nAIReadinessToStopAimingInfo = "f:EDIT;e:EDIT;d:Probability [%] of finishing aiming (-1 - NO CHANGE);";
   public int nAIReadinessToStopAiming;
   
   static String fAIEffectiveRangeInfo = "f:EDIT;e:EDIT;d:Effective weapon range for AI (-1 - NO CHANGE);";
   public float fAIEffectiveRange;
}
