/**
 * Owns the menu background window and a fade-out loading screen, both created in OnCreate. Show
 * and hide requests go to the background, and hiding passes false or null. It also hosts at most
 * one extra UI named by MainMenuModule.GetUIClassName, which is replaced when a different class is
 * requested. Activate and Deactivate are guarded by m_bActive, so each base call runs once per
 * state change. The show and hide calls need OnCreate to have run first.
 */
public class MenuBackgroundModule extends Module
{

	private  MenuBackground m_cBackground        = null;
	boolean		   m_bActive            = false;
	private FadeOutWindow  m_cLoadingScreen     = null;
    
	MenuBackground GetBkgWnd()
    {
        return m_cBackground;
    }
    
	GameUserInterface m_cOtherUI = null;
    
	
	public void		OnCreate()
    {        
		super.OnCreate();

        CreateBackground();
        CreateLoadingScreen();

        SetName("MenuBackground");
        TimerStart();
    }
    
	void CreateBackground()
    {
        m_cBackground = (MenuBackground) CreateObject("MenuBackground");
        m_cBackground.Load(this, 0);
        m_cBackground.Show();
    }
    
	void RemoveBackground()
    {
        // Remove, then delete, then null the field, so a second call does nothing.
        if ( m_cBackground != null )
        {
            m_cBackground.Remove();
            m_cBackground.delete();
            m_cBackground = null;
        }
    }
    
	void CreateLoadingScreen()
    {
        m_cLoadingScreen = (FadeOutWindow) CreateObject("FadeOutWindow");
        AddSprite( m_cLoadingScreen);
    }
    
	void RemoveLoadingScreen()
    {
        if ( m_cLoadingScreen != null )
        {
            m_cLoadingScreen.Remove();
            m_cLoadingScreen.delete();
            m_cLoadingScreen = null;
        }
    }
    
    
	public void		ShowBkg()
    {
		// Screen clearing is switched on while the background shows and off again in HideBkg.
		SpriteClearScreen(true);
        m_cBackground.Show();
    }
    
	public void		ShowCharacters()
    {
        m_cBackground.ShowCharacters(true);
    }
    
	public void		ShowFrame()
    {
        m_cBackground.ShowFrame(true);
    }
    
	public void		ShowScreenInGame()
    {
        m_cBackground.ShowScreenInGame("Out/save.tga");
    }

	public void		ShowScreenInGame(String sPicture)
    {
        m_cBackground.ShowScreenInGame(sPicture);
    }

	public void		ShowPictureSmall(String sPicture)
    {
        m_cBackground.ShowPictureSmall(sPicture);
    }
    
	public void		ShowPictureFull(String sPicture)
    {
        m_cBackground.ShowPictureFull(sPicture);
    }
    
	void HideAll()
    {
        HideBkg();
        HideCharacters();
        HideFrame();
        HideScreenInGame();
        HidePictureSmall();
        HidePictureFull();
    }
    
	public void		HideBkg()
    {
		SpriteClearScreen(false);
        m_cBackground.Hide();
    }
    
	public void		HideCharacters()
    {
        m_cBackground.ShowCharacters(false);
    }
    
	public void		HideFrame()
    {
        m_cBackground.ShowFrame(false);
    }
    
	public void		HideScreenInGame()
    {
        m_cBackground.ShowScreenInGame(null);
    }

	public void		HidePictureSmall()
    {
        m_cBackground.ShowPictureSmall(null);
    }

	public void		HidePictureFull()
    {
        m_cBackground.ShowPictureFull(null);
    }
    
	public void		ShowLoadingScreen()
    {
        m_cLoadingScreen.MoveTop();
        m_cLoadingScreen.ForceFadeOut(true);
    }
    
	GameUserInterface ShowOtherUI( int nUI)
    {
		String sClass = MainMenuModule.GetUIClassName(nUI);
        // The runtime class name is compared with sClass. A different class is removed and
        // deleted; the same class is reused and shown again, so asking twice for the same UI keeps
        // a single instance.
        if ( m_cOtherUI != null && !m_cOtherUI.getClass().getName().equals(sClass))
        {
            m_cOtherUI.Remove();
            m_cOtherUI.delete();
            m_cOtherUI = null;
        }
    
        if ( m_cOtherUI == null )
        {
            m_cOtherUI = (GameUserInterface) CreateObject(sClass);
            m_cOtherUI.Load(this, 0);
        }

        m_cOtherUI.Show();
        m_cOtherUI.MoveTop();

        return m_cOtherUI;
    }
    
	void HideOtherUI()
    {
        if ( m_cOtherUI != null )
            m_cOtherUI.Hide();
    }
    
	public void 	Activate()
    {
        if ( !m_bActive )
        {
            super.Activate();
            
            m_bActive = true;
        }
    }
    
	public void		Deactivate()
    {
        if ( m_bActive )
        {
            // The current FX and wave volumes are read, written back and applied before the base
            // deactivation.
            int nMusicVolume = GetAudioWaveVolume();
            int nSFXVolume   = GetAudioFXVolume();
            
            SetAudioFXVolume(nSFXVolume);
            SetAudioWaveVolume(nMusicVolume);
            
            ApplyAudioSettings();
            
            super.Deactivate();
            
            m_bActive = false;
        }
    }
    
	
}
