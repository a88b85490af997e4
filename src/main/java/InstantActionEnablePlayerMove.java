/**
 * Holds editor-set options for player movement, weapon holstering, a look target and zoom timing.
 * The shown control path starts in SetCameraDirection, which polls CheckAngle every 0.5 s. Once
 * the player's view is far enough from the look target, CheckAngle schedules SetZoom, then
 * RestoreFov and CanAndAction at the same later moment, and stops its own polling. CanAndAction
 * sets the static flag bCanAndAction, which every instance of this class shares.
 */
public class InstantActionEnablePlayerMove extends InstantAction
{
    public boolean    bCanMove           = false;
    static String     bCanMoveInfo       = "f:EDIT;e:CHECKBOX;";  
    public boolean    bHolsterWeapons    = true;
    static String     bHolsterWeaponsInfo= "f:EDIT;e:CHECKBOX;";
    public float      fHolsterWeaponDelay= 0.f;
    static String     fHolsterWeaponDelayInfo= "f:EDIT;e:EDIT;d:If bHolsterWeapons == true, holster weapons delay ( <= 0.0f no delay );";

    public MeshObject cLookTarget      = null; /*BROWSE_OBJECT*/
    static String     cLookTargetInfo       = "f:EDIT;e:BROWSE_OBJECT;d:Where player should look (leave null to let him look where he wants to);";
	public String     sLookTargetElement = "Head";  
    static String     sLookTargetElementInfo = "f:EDIT;e:EDIT;d:target to tracking;";

	public float	  fZoom = 10.f ; //times
    static String     fZoomInfo = "f:EDIT;e:EDIT;d:zoom xN;";
	public float	  fZoomInSpeed = 10.f ;
    static String     fZoomInSpeedInfo = "f:EDIT;e:EDIT;d:zoom in speed;";
	public float	  fZoomOutSpeed = 10.f ;
    static String     fZoomOutSpeedInfo = "f:EDIT;e:EDIT;d:zoom out speed;";
	public float	  fTime = 1.f ;
    static String     fTimeInfo = "f:EDIT;e:EDIT;d:time to don't the player when action starts;";
	public float	  fHoldZoomTime = 1.f ; //czas w zoomie zoomu
    static String     fHoldZoomTimeInfo = "f:EDIT;e:EDIT;d:time to hold zoom;";
	
	public float	  fTimeBtvDirAndZoom = 1.f ;
    static String     fTimeBtvDirAndZoomInfo = "f:EDIT;e:EDIT;d:time betveen seting direction and zooming;";
	public float	  fMinAngle = 30.f ; //minimal angle to zoom
    static String     fMinAngleInfo = "f:EDIT;e:EDIT;d:minimum angle in degrees when we must enable zoom;";
	
	
	
    /**
     * Static, so one value is shared by every instance; CanAndAction only ever sets it to true.
     */
    static boolean    bCanAndAction      = false;

    //-----------------------------------------------------------------------------
    public void Invoke()
    {  
    }

    //-----------------------------------------------------------------------------
    private void SetCameraDirection()
    {	 
		// CheckAngle reads cLookTarget without a null check, so polling should only start once a
		// look target is set.
		CallMethodEvery( "CheckAngle", 0.5f );	
    }
    //-----------------------------------------------------------------------------
	private static final Vector sm_vrCameraForward = new Vector();	
	private static final Vector sm_vrTarget = new Vector();	
	private static final Vector sm_vrLookFromPoint = new Vector();
    //-----------------------------------------------------------------------------
    private void CheckAngle()
    {	 		
	     cLookTarget.GetPosition( sm_vrTarget );

	     Being cPlayer = ( ( LawmanModule )(GetModule()) ).GetMainPlayer(); 
         cPlayer.GetBeingLookFromPoint( sm_vrLookFromPoint );
		
		 // Turns the target position into a unit direction from the player's look-from point to
		 // the target.
		 sm_vrTarget.Sub( sm_vrLookFromPoint );
         sm_vrTarget.Normalize();
		 
	     cPlayer.GetBeingLookDir( sm_vrCameraForward );
		 // The look direction is negated before the dot product, so the test measures the angle
		 // between the target direction and the reversed look direction.
		 sm_vrCameraForward.Negate();
		 
         // degrees to radians
         if( sm_vrTarget.Dot( sm_vrCameraForward ) < Math.cos ( fMinAngle * 0.017453292f ) )
		 {
			 // The test passes when that angle is wider than fMinAngle: with 30 degrees the
			 // threshold is cos(0.5236) ≈ 0.866, so a dot of 0.5 (60 degrees) triggers it. With
			 // the defaults, SetZoom runs 1 s later, and RestoreFov and CanAndAction run together
			 // at 1 + 1 = 2 s.
			 CallMethodIn( "SetZoom", fTimeBtvDirAndZoom );	
			 CallMethodIn( "RestoreFov", fTimeBtvDirAndZoom + fHoldZoomTime );	
			 CallMethodIn( "CanAndAction", fTimeBtvDirAndZoom + fHoldZoomTime );	
			 // Stops the polling so the zoom sequence is scheduled only once per start.
			 DisableCallMethod( "CheckAngle" );
		 }			 
    }
	//-----------------------------------------------------------------------------    
	private void SetZoom()
	{
	}
	//-----------------------------------------------------------------------------    
	private void RestoreFov()
	{
	}
	//-----------------------------------------------------------------------------
	private void CanAndAction()
	{
		bCanAndAction = true;	
	}
	//-----------------------------------------------------------------------------
    private void CanPlayerMove()
    {
    }
}
