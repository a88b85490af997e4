/**
 * Drives a fading icon window. OnCreate leaves it hidden and fully transparent. IconVisible then
 * switches between a fade-in and a fade-out, and ignores a request for the state it already has.
 * Each fade's duration is scaled by how far the current alpha still has to travel, so a fade that
 * reverses midway lasts only as long as the remaining distance.
 */
class	UIWindowUseWhip		extends UIWindow
{
	// -----------------------------------------------------------------------------------

	static final float	_FADDING_IN_TIME	= 0.15f;
	static final float	_FADDING_OUT_TIME	= 0.15f;


	// --------------------------------------------------------------------------------------------------------------
	// private callbacks, methods, inherited functions
	// ---------------------------------------------------------------------------------------------------------------

	public void	OnCreate() 
	{
		super.OnCreate();
		ActivateOnModule();
		Hide();

		// Starting at alpha 0 means the first ShowIcon fades in over the full 0.15 s.
		SetTextureAlpha( 0.0f );
	}
	// -----------------------------------------------------------------------------------

	// -----------------------------------------------------------------------------------
	// data
	// ---------------------------------------------------------------------------------------------------------------

	boolean m_bIconVisible	= false;

	// -----------------------------------------------------------------------------------

	public void IconVisible( final boolean bVisible)
	{
		if ( m_bIconVisible == bVisible)
			return;

		m_bIconVisible = bVisible;
		if ( m_bIconVisible)
		{
			ShowIcon();
		}
		else
		{
			HideIcon();
		}
	}
	private void ShowIcon()
	{
		float	fTime = _FADDING_IN_TIME;
		// Fading in from part way takes only the missing share of time: at alpha 0.4 it is 0.15 ×
		// (1 − 0.4) = 0.09 s.
		if ( m_fTextureAlpha > 0.0f)
			fTime *= 1.0f - m_fTextureAlpha;

		if ( !IsVisible())
		{
			Show();
		}
		if ( fTime < 0.0f)
		{
			fTime = 0.0f;
		}
		SetEffectDestAlpha( 1.0f, fTime);
	}
	private void HideIcon()
	{
		// HideIcon never calls Hide, so the window stays shown while its alpha is driven to 0.
		if (IsVisible())
		{
			float	fTime = _FADDING_OUT_TIME;
			// Fading out scales with the alpha still present: at alpha 0.4 it is 0.15 × 0.4 = 0.06
			// s.
			if ( m_fTextureAlpha < 1.0f)
				fTime *= m_fTextureAlpha;

			if ( fTime < 0.0f)
			{
				fTime = 0.0f;
			}
			SetEffectDestAlpha( 0.0f, fTime);
		}
	}
}
