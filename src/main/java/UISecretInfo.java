/* ---------------------------------------------------------------------------- *
 *	Secret info button
 * ---------------------------------------------------------------------------- */
class UISecretInfo
{
	UIButton m_cButton = null;
	UIWindow m_cWindow = null;

	UISecretInfo()
	{

	}

	UISecretInfo( UIButton cButton )
	{
		m_cButton  = cButton;
		// The window is the button's child with id ID_SECRET; it is left null when no button is
		// given.
		m_cWindow = cButton!=null?cButton.GetElem("ID_SECRET"):null;
	}

	/**
	 * Needs a non-null button, since SetData is called before any check; a null secret leaves the
	 * textures and rotation unchanged and only stores the secret and visibility, which hides the
	 * button.
	 */
	public void SetSecret( Secret cSecret , boolean bVisible )
	{
		m_cSecret = cSecret;
		m_cButton.SetData( cSecret );
		if( cSecret!=null )
		{
			m_cWindow.ReleaseNormalTexture();
			// A used secret shows its own texture and the button is clickable; an unused one shows
			// the shared default texture and the button is disabled.
			if( cSecret.IsUsed() )
			{
				m_cWindow.SetNormalTexture( cSecret.GetTexture() );				
				m_cButton.SetDisabled( false );
			}
			else
			{
				m_cWindow.SetNormalTexture( Secret.GetDefaultTexture() );
				m_cButton.SetDisabled( true );
			}
			SetRandomRotate();
		}
		m_bVisible = bVisible;
		UpdateVisibility();
	}

	Secret m_cSecret = null;
	boolean m_bVisible = false;

	void SetVisible( boolean bVisible )						 { m_bVisible = bVisible; UpdateVisibility(); }
	void UpdateVisibility()								
	{ 
		// Shown only while a secret is set and visibility is requested, so clearing the secret
		// hides the button whatever m_bVisible holds.
		if( m_cButton!=null )
			m_cButton.SetVisible( m_cSecret!=null && m_bVisible ); 
	}	
	
	void SetRandomRotate()
	{
		final int fAngle = 1 + GameObject.RandomInt(3);
		SetRotate((float)GameObject.RandomInt(100) < 50 ? ((-1.0f) * (float)fAngle) : (float)fAngle);	
	}

	void SetRotate( float fAngle )
	{
		if( m_cWindow != null )
		{
			m_cWindow.SetRotation( fAngle );			
		}
	}
	
}
