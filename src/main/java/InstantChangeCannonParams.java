/**
 * Passes five firing parameters to an ICannonMesh in one SetFireParams call and, unless
 * eMagicAmmoMode is _LEAVE, switches its unlimited-clip mode.
 */
public class InstantChangeCannonParams extends InstantAction
{
    public ICannonMesh cCannonMesh = null; /*BROWSE_OBJECT*/
    static String      cCannonMeshInfo = "f:EDIT;e:BROWSE_OBJECT;";

	/**
	 * Each numeric field defaults to -1 and is passed on unchanged; this class never filters them,
	 * so how -1 is treated depends on SetFireParams.
	 */
	public int		   nShots = -1;
    static String      nShotsInfo = "f:EDIT;e:EDIT;";
	public float	   fRateOfFire = -1.f;
    static String      fRateOfFireInfo = "f:EDIT;e:EDIT;";
	public float	   fLongDelay = -1.f;
    static String      fLongDelayInfo = "f:EDIT;e:EDIT;";
	public float	   fRange = -1.f;
    static String      fRangeInfo = "f:EDIT;e:EDIT;";
	public float	   fDamage = -1.f;
    static String      fDamageInfo = "f:EDIT;e:EDIT;";
    public EnumEnableDisableLeave eMagicAmmoMode = new EnumEnableDisableLeave(EnumEnableDisableLeave._LEAVE);
    static String      eMagicAmmoModeInfo = "f:EDIT;d:Enable / disable unlimited clip capacity mode;";
	
    //--------------------------------------------------------------------------
    public void Invoke()
    {
        if( cCannonMesh == null )
            return;

		cCannonMesh.SetFireParams(nShots, fRateOfFire, fLongDelay, fRange, fDamage);
		
		// _ENABLE passes true and _DISABLE passes false; _LEAVE skips the call and keeps the
		// cannon's current mode.
		if (eMagicAmmoMode.GetValue() != EnumEnableDisableLeave._LEAVE)
		    cCannonMesh.SetMagicAmmoMode(eMagicAmmoMode.GetValue() == EnumEnableDisableLeave._ENABLE);
	}
}
