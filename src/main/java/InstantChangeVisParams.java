/**
 * Applies visibility settings to the module: the object visibility range with its blend, fog near,
 * far and density, a water toggle, far clipping, and one shared range for shadow maps and dynamic
 * lights. Every field defaults to 0, and each setting is applied only when its own test passes, so
 * a zero always leaves that setting alone.
 */
public class InstantChangeVisParams extends InstantAction
{
    public float fVisRangeObjectsBlend = 0; 
    static String     fVisRangeObjectsBlendInfo = "f:EDIT;e:EDIT;c:OBJECTS;";
    public float fVisRangeObjects = 0;        
    static String     fVisRangeObjectsInfo= "f:EDIT;e:EDIT;c:OBJECTS;";
    public float fFogNear = 0;
    static String     fFogNearInfo  = "f:EDIT;e:EDIT;c:FOG;";
    public float fFogFar = 0; 
    static String     fFogFarInfo   = "f:EDIT;e:EDIT;c:FOG;";
    public float fFogDensity = 0; 
    static String     fFogDensityInfo = "f:EDIT;e:EDIT;c:FOG;";
    public int  nWater = 0; 
    static String     nWaterInfo    = "f:EDIT;e:EDIT;c:WATER;";
    public float fShadowsAndDynLightsRange = 0;
    static String     fShadowsAndDynLightsRangeInfo = "f:EDIT;e:EDIT;c:SHADOWS;";
    public float fClipFar = 0; 
    static String     fClipFarInfo  = "f:EDIT;e:EDIT;c:ALL;";
    
    //-----------------------------------------------------------------------------
    public void Invoke()
    {
		// Both object values must be positive; setting only one of them changes nothing.
		if( fVisRangeObjectsBlend > 0 && fVisRangeObjects > 0 )
            SetObjectsVisibilityRange( fVisRangeObjectsBlend, fVisRangeObjects );

        if( fFogNear > 0 )
			GetModule().FogSetNear( fFogNear );
        if( fFogFar > 0 )
			GetModule().FogSetFar( fFogFar );
        if( fFogDensity > 0 )
			GetModule().FogSetDensity( fFogDensity );
        
		LawmanModule cModule  = (LawmanModule)GetModule();

		// The sign picks the state: any positive value passes true, any negative value passes
		// false.
		if( nWater != 0 )
			cModule.ToggleWater( nWater > 0 );
			
        // Unlike the fog and range tests, any non-zero value is forwarded here, negative ones
        // included.
        if( fClipFar != 0 )
			cModule.ForceClipFar( fClipFar );

        // One value sets both the shadow map range and the dynamic light range.
        if( fShadowsAndDynLightsRange > 0 )
		{
			cModule.SetShadowMapsRange( fShadowsAndDynLightsRange );
			cModule.SetDynamicLightsRange( fShadowsAndDynLightsRange );
		}
    }    
}
