/**
 * Writes a wagon's destination speed and acceleration fields directly, leaving each one untouched
 * when it holds exactly -1.
 */
public class ParamWagonSpeed extends Param
{
   public void ChangeParam()
   {
      if( cWagon != null )
      {
	      // The comparison is exact: -1.0f is skipped, but a value near it such as -0.999 is
	      // written.
	      if (fSpeed != -1.0f)
	      	cWagon.m_fDestSpeed = fSpeed;

      	if( fAccel != -1.0f )
      		cWagon.m_fAccel = fAccel;
      }
   }

   // -----------------------------------------------------------------------------
    
	public Wagon cWagon = null;
	static String cWagonInfo = "f:EDIT;e:BROWSE_OBJECT;d:wagon to control;";

   public float fSpeed = -1.0f;
   static String fSpeedInfo = "f:EDIT;e:EDIT;d:desired speed of wagon (-1 - no change);";
   
	public float fAccel = -1.0f;
	static String fAccelInfo = "f:EDIT;e:EDIT;d:wagon acceleration/deceleration (-1 - no change);";
}
