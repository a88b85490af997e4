/**
 * Turns path finding on or off, per bUsePathFinder, first for an optional single target and then
 * for each non-null element of aTargets. The flag has no sentinel, so every target that is set
 * receives it, and the default is true.
 */
public class ParamUsePathFinder extends Param
{
   public ParamUsePathFinder()
   {
      sEditorComment = "Change the way object is moving";
      cTarget = null;
      aTargets = null;
      bUsePathFinder = true;
   }   
   
   public void ChangeParam()
   {
      if( cTarget != null ) cTarget.UsePathfinder( bUsePathFinder ); 
      // A null array after the single target is a normal early exit, not an error.
      if( aTargets == null ) return;

      for( int i = 0; i < aTargets.length; i++ )
         if( aTargets[i] != null ) aTargets[i].UsePathfinder( bUsePathFinder );                     
   }   
   
   //--------------------------------------------------------------------------
   
   static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object which pathFinder flag should be changed;";
   public ipar_PathFinder cTarget;
   
   static String aTargetsInfo = "f:EDIT;e:EXPANDABLE;d:Objects which pathFinder flag should be changed;";
   public ipar_PathFinder[] aTargets;
      
   static String bUsePathFinderInfo = "f:EDIT;e:CHECKBOX;d:Should object use path finder;";
   public boolean bUsePathFinder;
}
