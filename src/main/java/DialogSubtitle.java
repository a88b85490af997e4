/**
 * Shows one subtitle as a semi-transparent black backdrop sprite with a child text sprite on top.
 * OnCreate builds both hidden, Init scales the margins to the screen, and Show measures the text
 * and places both just above the bottom of the screen.
 */
public class DialogSubtitle extends Sprite
{
	DialogSubtitle()
	{
	}

	Sprite m_cSubtitleText = null;
	int m_nSubtitleTex = 0;

	float m_nInitialLeftMargin = 20.0f;
	float m_nLeftMargin = 20.0f;

	float m_nInitialDownMargin = 30.0f;
	float m_nDownMargin = 30.0f;

	float m_nInitialDownFreeSpace = 50.0f;
	float m_nDownFreeSpace = 50.0f;

	private final static Vector sm_vrTextExtent = new Vector();

	public void OnCreate()
	{
		SetNoTexture();
		ProcessMouse( false );
		SetTextColor( 1.0f, 1.0f, 1.0f, 1.0f );
		SetSize( Vector.GiveTemp( 1024, 768, 0 ) );
		SetPos( Vector.GiveTemp( 10, 455, 0 ) );
		GetModule().AddSprite( this );

		m_nSubtitleTex = AddTexture("black.png");
		SetTexture( m_nSubtitleTex, new Rect(0,0,1,1) );
		SetAlpha( 0.66f );

		MoveTop();
		Hide();

		m_cSubtitleText = (Sprite)CreateObject( "Sprite" );
		m_cSubtitleText.SetNoTexture();
		m_cSubtitleText.ProcessMouse( false );
		m_cSubtitleText.SetTextColor( 1.0f, 1.0f, 1.0f, 1.0f );
		m_cSubtitleText.SetSize( Vector.GiveTemp( 1024, 768, 0 ) );
		m_cSubtitleText.SetPos( Vector.GiveTemp( 10, 455, 0 ) );
		m_cSubtitleText.MoveTop();
		m_cSubtitleText.Show();
		AddChild( m_cSubtitleText );
	}

	public void OnDestroy()
	{
		if( m_cSubtitleText != null )
		{
			RemoveSprite( m_cSubtitleText );
			// The child text sprite is owned here, so it is removed and deleted before this sprite
			// removes itself.
			m_cSubtitleText.delete();
			m_cSubtitleText = null;
		}

		if( m_nSubtitleTex != 0 )
			ReleaseTexture( m_nSubtitleTex );

		RemoveSprite( this );
	}

	// scale margins from the 800x600 reference resolution
	public void Init()
	{
		// Example: at 1600x1200 the left margin becomes 40, the down margin 60 and the free space
		// 100.
		m_nLeftMargin = m_nInitialLeftMargin * GetScreenWidth() / 800.0f;
		m_nDownFreeSpace = m_nInitialDownFreeSpace * GetScreenHeight() / 600.0f;
		m_nDownMargin = m_nInitialDownMargin * GetScreenHeight() / 600.0f;
	}

	void Show( String sText )
	{
		// When subtitles are turned off, nothing changes and the backdrop keeps its current
		// visibility.
		if( !LawmanGame.GetSettings().bSubtitles )
			return;

		m_cSubtitleText.SetFont( LawmanFonts.FONT_SUBTITLES );
		m_cSubtitleText.SetFontScale( Module.fonts.GetProperFontScale( LawmanFonts.FONT_SUBTITLES, 1.0f) );
		m_cSubtitleText.SetTextPosFlags( ESpriteText.MULTILINE );
		float nSizeX = GetScreenWidth() - 4*m_nLeftMargin;
		// The text gets the full screen height first so that multiline text can lay out before it
		// is measured.
		m_cSubtitleText.SetSize( Vector.GiveTemp( nSizeX, GetScreenHeight(), 0 ) );
		m_cSubtitleText.DisplayText( sText );
		m_cSubtitleText.GetTextExtent( sText, sm_vrTextExtent );

		int nSizeY = (int)sm_vrTextExtent.fY;

		m_cSubtitleText.SetSize( Vector.GiveTemp( nSizeX, nSizeY, 0 ) );

		// The backdrop starts one margin from the left and the text starts two margins from the
		// left. With the text 4 margins narrower than the screen, it sits one margin inside each
		// side of the backdrop.
		SetSize( Vector.GiveTemp( GetScreenWidth() - 2*m_nLeftMargin, nSizeY + m_nDownMargin, 0 ) );

		// Example at 800x600 with text 40 high: the backdrop is 70 high at y = 600 - 40 - 30 - 50
		// = 480, and the text is at y = 495.
		float nPosY = GetScreenHeight() - nSizeY - m_nDownMargin - m_nDownFreeSpace;

		SetPos( Vector.GiveTemp( m_nLeftMargin, nPosY, 0 ) );
		m_cSubtitleText.SetPos( Vector.GiveTemp( 2*m_nLeftMargin, nPosY + m_nDownMargin/2, 0 ) );

		MoveTop();
		Show();
	}

}
