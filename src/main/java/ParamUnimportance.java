/**
 * Applies an unimportance factor and threshold first to a single control object and then to each
 * non-null entry of an array. Each value is sent only when it is zero or more, so the -1 defaults
 * leave it unchanged. The two values are checked independently of each other.
 */
public class ParamUnimportance extends Param
{
   public ParamUnimportance()
   {
      sEditorComment = "Sets unimportance for object(s)";
      cTarget = null;
      aTargets = null;
      fUnimportanceFactor = -1.0f;
      fUnimportanceThreshold = -1.0f;
   }   
   
   public void ChangeParam()
   {
      ControlObject         cControl;
      
      if( cTarget != null )
      {    
         if( fUnimportanceFactor >= 0 ) 
            cTarget.SetUnImportanceFactor( fUnimportanceFactor );
            
         if( fUnimportanceThreshold >= 0 )
            cTarget.SetUnImportanceThreshold( fUnimportanceThreshold );
      }
      
      // The single target has already been handled, so a null array only ends the array pass.
      if( aTargets == null ) return;
      
      for( int i = 0; i < aTargets.length; i++ )
      {
         // If cTarget also appears in the array, it receives the same values twice.
         cControl = aTargets[i];
         if( cControl == null ) continue;         

         if( fUnimportanceFactor >= 0 ) 
            cControl.SetUnImportanceFactor( fUnimportanceFactor );
            
         if( fUnimportanceThreshold >= 0 )
            cControl.SetUnImportanceThreshold( fUnimportanceThreshold );
      }
   }   
   
   // =======================================================================
   
   static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;";
   public ControlObject cTarget;
   
   static String aTargetsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;";
   public ControlObject[] aTargets;
   
   static String fUnimportanceFactorInfo = "f:EDIT;e:EDIT;";
   public float fUnimportanceFactor;
   
   static String fUnimportanceThresholdInfo = "f:EDIT;e:EDIT;";
   public float fUnimportanceThreshold;
}
