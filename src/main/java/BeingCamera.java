/**
 * Camera bound to a Being: it copies the being's eye position, direction and up vector into
 * vectors the caller supplies. After each being update it recomputes the field of view from the
 * being's zoom and switches depth of field off when settings disable it. SetBeing must come before
 * the eye getters, which dereference the being.
 */
public class BeingCamera extends BaseCamera
{
	public void OnCreate()
	{
		super.OnCreate();
		// 0.0174532925199433 is pi / 180; the cached tangent of half the default FOV lets zoom
		// need just one atan.
		fFOV2Tan = ( float ) Math.tan( fDefaultFOV / 2.0f * 0.0174532925199433f );
	}

	public void SetDefaultFOV( float fFOV )
	{
		super.SetDefaultFOV( fFOV );
		// The cache is refreshed here too; otherwise UpdateZoom would keep using the old default
		// FOV.
		fFOV2Tan = ( float ) Math.tan( fDefaultFOV / 2.0f * 0.0174532925199433f );
	}

	public void OnPostCreate()
	{
		super.OnPostCreate();
		OnPostBeingsUpdate();
	}

	protected Being m_Being = null;

	void SetBeing( Being being )
	{
		m_Being = being;
	}

	Being GetBeing()
	{
		return m_Being;
	}

	public void AddHUDConsoleText( String sText )
	{
	}

	public void AddHUDIndicatedDamage( float fDamageAngle )
	{
	}

	public void AddHUDIndicatedDirection( float fAngle )
	{
	}

	public void ShowHUD()
	{
	}

	public void HideHUD()
	{
	}

	protected static final Vector ms_vEyePos = new Vector();
	protected static final Vector ms_vEyeDir = new Vector();
	protected static final Vector ms_vEyeUp = new Vector();
	protected static final Vector ms_vEyeLeft = new Vector();

	boolean GetBeingEyePos( Vector vResult )
	{
		if ( vResult == null )
			return false;
		m_Being.GetBeingLookFromPoint( vResult );
		return true;
	}

	boolean GetBeingEyeDir( Vector vResult )
	{
		if ( vResult == null )
			return false;
		m_Being.GetBeingLookDirDev( vResult );
		return true;
	}

	boolean GetBeingEyeUp( Vector vResult )
	{
		if ( vResult == null )
			return false;
		m_Being.GetBeingUpDir( vResult );
		return true;
	}

	float fFOV2Tan;
	public float m_fForcedFOV = 0.0f;

	void UpdateZoom()
	{
		// A non-zero forced FOV overrides the zoom.
		if ( m_fForcedFOV != 0.0f )
		{
			SetFOV( m_fForcedFOV );
			return;
		}
		if ( GetBeing() != null )
		{
			// Example: default FOV 90 gives fFOV2Tan 1, and zoom 2 gives atan(0.5) = 0.4636 rad,
			// or about 53.1 degrees.
			final float fZoom = GetBeing().GetBeingZoom();
			// full field of view in degrees: 2 * atan( tan( fov / 2 ) / zoom )
			final float angle = 114.59155f * ( float ) Math.atan( fFOV2Tan / fZoom );
			SetFOV( angle );
		}
	}

	void UpdateDoF()
	{
		if ( !IsDepthOfFieldEnabled() )
		{
			ClearDoF();
		}
	}

	void ClearDoF()
	{
		Renderer.SetVarFloat( "fDOFpower", 0.0f );
	}

	boolean IsDepthOfFieldEnabled()
	{
		Settings cSettings = LawmanGame.GetSettings();

		// Without settings, depth of field counts as enabled.
		if ( cSettings == null )
			return true;
		return cSettings.bDepthOfField;
	}

	void OnShowInGameBreakMenu()
	{
	}

	void OnHideInGameBreakMenu()
	{
	}

	void OnPostBeingsUpdate()
	{
		UpdateZoom();
		UpdateDoF();
	}

	String GetForwardString()
	{
		return new StringBuffer().append( GetForwardVectorVolatile() ).toString();
	}

	public void OnSGUpdate()
	{
	}
}
