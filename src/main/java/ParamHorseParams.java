/**
 * Copies one forced acceleration and deceleration pair onto each non-null horse in aTargets when
 * ChangeParam runs. A null array does nothing.
 */
public class ParamHorseParams extends Param
{
   public void ChangeParam()
   {
   		if( aTargets == null ) return;
      
      for( int i = 0; i < aTargets.length; i++ )
      {
      	if( aTargets[i] == null ) continue;
      	// Both values are written every time, so the -1 "don't force" default reaches the horse as
      	// is rather than being skipped here.
      	aTargets[i].m_fForcedAccel = fForcedAccel;
      	aTargets[i].m_fForcedDecel = fForcedDecel;
      }
   }  

   // -----------------------------------------------------------------------------
    
	public Horse[] aTargets = null;
	static String aTargetsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;d:Horses to modify parameters;";

	public float	fForcedAccel = -1.0f;
	static String	fForcedAccelInfo = "f:EDIT;e:EDIT;d:Forced horse acceleration (-1: don't force);";	

	public float fForcedDecel = -1.0f;
	static String	fForcedDecelInfo = "f:EDIT;e:EDIT;d:Forced horse deceleration (-1: don't force);";	
}
