/**
 * Passes fSightRange to the target's ChangeSightRange whenever a target is set. There is no
 * sentinel, so every call applies the stored range.
 */
public class ParamSightRange extends Param
{
   public ParamSightRange()
   {        
      sEditorComment = "Change objects sight range";
      cTarget = null;
      fSightRange = 4000.0f;
   }   
   
   public void ChangeParam()
   {
      if( cTarget != null ) cTarget.ChangeSightRange( fSightRange );                  
   }     
   
   //--------------------------------------------------------------------------
    
   static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which sight range should be changed;";
   public ipar_SightRange cTarget;
	   
   static String fSightRangeInfo = "f:EDIT;e:EDIT;d:New sight range value (in cm);";     
   /**
    * Centimetres per its description, so the 4000 default is 40 metres.
    */
   public float fSightRange;      
}
