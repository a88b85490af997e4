/**
 * Background menu layer with a black fill, a frame, character art, an in-game screenshot and small
 * and full pictures, all looked up by ID from Background.scr. OnInit hides the optional parts.
 * Each Show method takes a boolean or a file path, and null hides the element and releases its
 * texture. Loading a new image first recurses with null, so the previous texture is released
 * before the new one is created. ShowPictureSmall and ShowPictureFull expect the small picture,
 * its frame, the full picture and the black element to exist in the script.
 */
public class MenuBackground extends GameUserInterface
{
    UIWindow  m_cBlack         = null;
    UIWindow  m_cFrame         = null;
    UIWindow  m_cPictureFull   = null;
    UIWindow  m_cPictureSmall  = null;
    UIWindow  m_cPictureSmallFrame = null;
    UIWindow  m_cCharacters    = null;
    UIWindow  m_cScreenInGame  = null;

    public MenuBackground()
    {
        m_sFileName = "data\\menu\\scr\\Background.scr";
    }

    /*virtual*/	
	public void		OnCreate()
    {
		super.OnCreate();
    }
    
    /*virtual*/
    public void		OnInit()
    {
		super.OnInit();

        // elements
        m_cBlack        = GetElem("ID_BLACK");
        m_cFrame        = GetElem("ID_FRAME");
        m_cPictureFull  = GetElem("ID_PICTURE_FULL");
        m_cPictureSmall = GetElem("ID_PICTURE_SMALL");
        m_cPictureSmallFrame = GetElem("ID_PICTURE_SMALL_FRAME");
        m_cCharacters   = GetElem("ID_CHARACTERS");
        m_cScreenInGame = GetElem("ID_SCREEN_INGAME");

        if ( m_cCharacters != null )  m_cCharacters.Hide();
        
        if ( m_cScreenInGame != null )  m_cScreenInGame.Hide();
        
        if ( m_cPictureFull != null )   m_cPictureFull.Hide();
        if ( m_cPictureSmallFrame != null ) m_cPictureSmallFrame.Hide();
                
        ActivateOnModule();
    }

    void ShowFrame( boolean bShow)
    {
        if ( m_cFrame == null )
            return;

        if ( bShow )
            m_cFrame.Show();
        else
            m_cFrame.Hide();
    }

    void ShowCharacters( boolean bShow)
    {
        if ( m_cCharacters == null )
            return;
        
        if ( bShow )
            m_cCharacters.Show();
        else
            m_cCharacters.Hide();
    }

    // here give pointer to the file...
    public void ShowScreenInGame(String sScreenName)
    {
        if ( m_cScreenInGame == null )
            return;

        if ( sScreenName != null )
        {
            // Recursing with null releases any earlier screenshot texture before it is replaced.
            ShowScreenInGame(null);

            m_cScreenInGameTexture = new UITexture(sScreenName);
            m_cScreenInGame.SetNormalTexture(m_cScreenInGameTexture);
            m_cScreenInGame.Show();                    
        }
        else
        {
            // An m_nId of 0 marks a texture that is already released, so hiding a second time does
            // not release it again.
            if ( ( m_cScreenInGameTexture != null ) && m_cScreenInGameTexture.m_nId != 0 )
            {
                ReleaseTexture(m_cScreenInGameTexture.m_nId);
                m_cScreenInGameTexture.m_nId = 0;
                m_cScreenInGameTexture = null;
            }    
            m_cScreenInGame.Hide();
        }
    }
    
    /**
     * Texture owned by this layer, kept so it can be released on hide or replace.
     */
    UITexture     m_cScreenInGameTexture        = null;

    void ShowPictureSmall(String sPicture)
    {
        if ( sPicture != null )
        {
            ShowPictureSmall(null);
            
            FSFile sFile = new FSFile( sPicture ); 
            
            // A missing file returns after the previous picture was already hidden, so nothing is
            // left showing.
            if ( !sFile.exists() )
                return;

			m_cPictureSmallTexture = new UITexture(sPicture);
			m_cPictureSmall.SetNormalTexture(m_cPictureSmallTexture);
			m_cPictureSmallFrame.Show();

            // A new tilt is picked only when the picture path changes, so showing the same picture
            // again keeps its tilt.
            if ( m_sLastSmallPicture == null || !m_sLastSmallPicture.equals(sPicture))
            {
                float fPictureRotation;

				// pick new rotation otherwise
				fPictureRotation = 3.f*RandomInt(1,3) * ( ( RandomInt(100) > 50 ) ? 1 : -1 );

				// A tilt equal to the previous one is flipped, so 6 after 6 becomes -6.
				if ( fPictureRotation == m_fPictureRotation )
					fPictureRotation *= -1.f;

				m_fPictureRotation = fPictureRotation;
                m_sLastSmallPicture = sPicture;
            }

			m_cPictureSmall.SetRotation(m_fPictureRotation);
        }
		else
		{
			if ( ( m_cPictureSmallTexture != null ) && m_cPictureSmallTexture.m_nId != 0 )
			{
                ReleaseTexture(m_cPictureSmallTexture.m_nId);
				m_cPictureSmallTexture.m_nId = 0;
				m_cPictureSmallTexture = null;
			}
  
			m_cPictureSmallFrame.Hide();
		}
    }

    UITexture m_cPictureSmallTexture  = null;
    
    String  m_sLastSmallPicture       = null;
    float   m_fPictureRotation        = 0.f;

    void ShowPictureFull(String sPicture)
    {
        if ( sPicture != null )
        {
            ShowPictureFull(null);
            
            FSFile sFile = new FSFile( sPicture ); 
               
            // The black fill is hidden only when a full picture is actually shown; hiding the
            // picture brings the black back.
            if ( sFile.exists() )
            {
                m_cPictureFullTexture = new UITexture(sPicture);
                m_cPictureFull.SetNormalTexture(m_cPictureFullTexture);
                m_cPictureFull.Show();
                m_cBlack.Hide();
            }
        }
        else
        {
            if ( ( m_cPictureFullTexture != null ) && m_cPictureFullTexture.m_nId != 0 )
            {
                ReleaseTexture(m_cPictureFullTexture.m_nId);
                m_cPictureFullTexture.m_nId = 0;
                m_cPictureFullTexture = null;
            }    
            m_cPictureFull.Hide();
            m_cBlack.Show();
        }
    }

    UITexture m_cPictureFullTexture  = null;

    /*virtual*/
    public void		OnDestroy()
    {        
		super.OnDestroy();
    }

    /*virtual*/    
    public void        OnInputJoyAxis( int nJoy, int nAxis, float fDelta )
    {
    }
    
    /**
     * Left empty, so joystick buttons trigger nothing on this layer.
     */
    void		OnInputJoyButton( int iJoyNum, int iButtonNum, boolean bButtonState )
    {
    }
}
