/*
 * Runs the startup and exit screens: a logo slideshow, then two movies in a row with timed
 * subtitles over the second, then one title image, then the menu; for the outro, a logo slideshow
 * and then game exit. Logos advance by timed calls: NextLogo schedules FadeOutCurLogo, which
 * schedules NextLogo again. Meanwhile OnFrame moves m_fLogoAlpha toward m_fLogoDestAlpha every
 * frame. When the list runs out, LogosShown picks the next stage from m_bOutro and m_bIntroLogo.
 * Movies report their end through the callback name passed to PlayAvi, and Escape or Space can
 * skip a logo or cut a movie short.
 */
import java.io.IOException;
import java.util.Arrays;

class IntroModule extends Module
{

    IntroModule()
    {
    }

    /**
     * Creates the movie window as a full-screen sprite at the origin on top; the movie stages
     * later resize it to a centred band.
     */
    void OnCreate()
    {
        m_cScreen = (IntroMovieWindow)CreateObject("IntroMovieWindow");
        AddSprite(m_cScreen);
        m_cScreen.SetSize(Vector.GiveTemp(GetScreenWidth(), GetScreenHeight(), 0.0F));
        m_cScreen.Show();
        m_cScreen.SetPos(Vector.Zero);
        m_cScreen.MoveTop();
    }

    public void StartIntro()
    {
        // m_bOutro false makes LogosShown go on to the movies instead of exiting the game.
        m_bOutro = false;
        if(Game.LogosDisabled())
        {
            MenuSpawn();
        } else
        {
            // Clearing the list makes CheckLogoTextures scan the directory afresh rather than only
            // re-filter an old list.
            m_sLogoTextures = null;
            CheckLogoTextures("data/logos");
            // Texts are parsed first so the subtitle sprite exists before the logo sprite, which
            // InitLogos then moves on top.
            InitTexts();
            InitLogos();
            TimerStart();
            NextLogo();
            RegisterKeyRequest();
            // False here means that when the logos finish, LogosShown starts the first movie
            // rather than the menu.
            m_bIntroLogo = false;
        }
    }

    public void StartOutro()
    {
        m_bOutro = true;
        m_sLogoTextures = null;
        CheckLogoTextures("data/logosoutro");
        // With no usable outro images, LogosShown runs at once and, since m_bOutro is true, exits
        // the game.
        if(m_sLogoTextures == null || m_sLogoTextures.length == 0)
            LogosShown();
        else
        {
            // Outro timing replaces the intro defaults: fade-out is scheduled 12 s after each logo
            // appears and NextLogo 2 s later, so each outro logo takes 14 s.
            _LOGO_BLEND_IN_TIME = 0.7F;
            _LOGO_BLEND_OUT_TIME = 2.0F;
            _LOGO_STAY_TIME = 10F;
            InitLogos();
            TimerStart();
            m_nCurLogo = -1;
            NextLogo();
            // Key requests are dropped, so the outro logos cannot be skipped.
            UnregisterKeyRequest();
        }
    }

    /**
     * Hides the movie window and creates a fresh logo sprite fitted to 4:3 inside the screen.
     */
    public void InitLogos()
    {
        // Zero tells OnFrame to take the next frame as its start, giving a zero time step.
        m_fLastTime = 0.0F;
        m_nCurLogo = -1;
        m_cScreen.Hide();
        m_cLogoScreen = (Sprite)CreateObject("Sprite");
        AddSprite(m_cLogoScreen);
        float fWidth = GetScreenWidth();
        float fHeight = GetScreenHeight();
        float fPosX = 0.0F;
        float fPosY = 0.0F;
        float fSizeX = fWidth;
        float fSizeY = fHeight;
        if(bKeepLogosAcpectRatio)
        {
            float fRatio = fWidth / fHeight;
            if(fRatio > 1.3333334F)
            {
                // Wider than 4:3 gives side bars: on 1920x1080 the ratio is about 1.78, so the
                // width becomes 1440 and x is 240.
                fSizeX = 1.3333334F * fHeight;
                fPosX = (fWidth - fSizeX) / 2.0F;
            } else
            if(fRatio < 1.3333334F)
            {
                // Narrower than 4:3 gives top and bottom bars: on 1280x1024 the height becomes 960
                // and y is 32.
                fSizeY = fWidth / 1.3333334F;
                fPosY = (fHeight - fSizeY) / 2.0F;
            }
        }
        m_cLogoScreen.SetPos(Vector.GiveTemp(fPosX, fPosY, 0.0F));
        m_cLogoScreen.SetSize(Vector.GiveTemp(fSizeX, fSizeY, 0.0F));
        m_cLogoScreen.Show();
        m_cLogoScreen.MoveTop();
    }

    /**
     * When the list is null it is filled from a listing of sDir; the list is then filtered to
     * existing .dds, .png and .jpg files. An empty result leaves the list null, which NextLogo and
     * StartOutro treat as no logos.
     */
    void CheckLogoTextures(String sDir)
    {
        if(m_sLogoTextures == null)
        {
            String aFiles[] = FSFile._search(sDir, null, false);
            // A failed listing returns early and leaves the list null.
            if(aFiles == null)
                return;
            m_sLogoTextures = new String[aFiles.length];
            for(int i = 0; i < aFiles.length; i++)
                m_sLogoTextures[i] = aFiles[i];

            // Sorting by String order makes file names set the display order, e.g. 01.png before
            // 02.png.
            Arrays.sort(m_sLogoTextures);
        }
        java.util.Vector vTexes = new java.util.Vector();
        for(int i = 0; i < m_sLogoTextures.length; i++)
        {
            FSFile cFile = new FSFile(m_sLogoTextures[i]);
            if(cFile.exists() && IsGraphicsFile(cFile))
                vTexes.addElement(m_sLogoTextures[i]);
        }

        if(vTexes.size() > 0)
        {
            m_sLogoTextures = new String[vTexes.size()];
            for(int i = 0; i < vTexes.size(); i++)
                m_sLogoTextures[i] = (String)vTexes.elementAt(i);

        } else
        {
            m_sLogoTextures = null;
        }
    }

    /**
     * The suffix test is case-sensitive, so a name ending in .PNG is rejected.
     */
    boolean IsGraphicsFile(FSFile cFile)
    {
        String sName = cFile.getName();
        if(sName.endsWith(".dds") || sName.endsWith(".png") || sName.endsWith(".jpg"))
            return true;
        else
            return false;
    }

    public void NextLogo()
    {
        // Cancelling the pending timers first stops a key skip from leaving an old timer that
        // would advance a second time.
        DisableCallMethod("NextLogo");
        DisableCallMethod("FadeOutCurLogo");
        m_nCurLogo++;
        if(m_sLogoTextures == null || m_nCurLogo >= m_sLogoTextures.length)
        {
            LogosShown();
            return;
        }
        // A handle of 0 means no texture is held, so nothing is released before the first logo.
        if(m_nLogoCurTex != 0)
            m_cLogoScreen.ReleaseTexture(m_nLogoCurTex);
        m_nLogoCurTex = m_cLogoScreen.AddTexture(m_sLogoTextures[m_nCurLogo], true, true, 5);
        m_cLogoScreen.SetTexture(m_nLogoCurTex, Rect.WHOLE_TEX);
        // Starting from alpha 0 with target 1 makes OnFrame fade the logo in.
        m_cLogoScreen.SetAlpha(0.0F);
        m_fLogoAlpha = 0.0F;
        m_fLogoDestAlpha = 1.0F;
        CallMethodIn("CurLogoFaded", _LOGO_BLEND_IN_TIME);
        // With the intro defaults, fade-out starts 4.5 s after the logo appears and NextLogo
        // follows 1 s later, 5.5 s per logo.
        CallMethodIn("FadeOutCurLogo", _LOGO_BLEND_OUT_TIME + _LOGO_STAY_TIME);
    }

    public void CurLogoFaded()
    {
    }

    /**
     * Setting the target to 0 makes OnFrame fade down at 1/_LOGO_BLEND_OUT_TIME per second. From
     * full alpha this reaches 0 just as the scheduled NextLogo runs.
     */
    public void FadeOutCurLogo()
    {
        m_fLogoDestAlpha = 0.0F;
        CallMethodIn("NextLogo", _LOGO_BLEND_OUT_TIME);
    }

    /**
     * A handle of 0 means that wave is not playing, so it is skipped.
     */
    public void SetMovieMusicVolume(float fVol)
    {
        if(m_nMovieMusic != 0)
            SetWaveVolume(m_nMovieMusic, fVol);
        if(m_nMovieSound != 0)
            SetWaveVolume(m_nMovieSound, fVol);
    }

    /**
     * Steps alpha linearly toward its target by elapsed time and clamps it there. With a 2 s
     * blend-in and a 0.5 s frame, alpha rises by 0.25.
     */
    public void OnFrame()
    {
        if(m_cLogoScreen == null)
            return;
        float fTime = GetTime();
        if(m_fLastTime == 0.0F)
            m_fLastTime = fTime;
        float fTimeDelta = fTime - m_fLastTime;
        if(m_fLogoAlpha > m_fLogoDestAlpha)
        {
            m_fLogoAlpha -= 1.0F / _LOGO_BLEND_OUT_TIME * fTimeDelta;
            if(m_fLogoAlpha < m_fLogoDestAlpha)
                m_fLogoAlpha = m_fLogoDestAlpha;
            // Only the fade-out drives volume, so movie music or sound still playing fades out
            // with the logo.
            SetMovieMusicVolume(m_fLogoAlpha);
        } else
        if(m_fLogoAlpha < m_fLogoDestAlpha)
        {
            m_fLogoAlpha += 1.0F / _LOGO_BLEND_IN_TIME * fTimeDelta;
            if(m_fLogoAlpha > m_fLogoDestAlpha)
                m_fLogoAlpha = m_fLogoDestAlpha;
        }
        fTotalTime += fTimeDelta;
        m_cLogoScreen.SetBackgroundAlpha(m_fLogoAlpha);
        m_cLogoScreen.SetAlpha(m_fLogoAlpha);
        m_fLastTime = fTime;
    }

    public void OnDestroy()
    {
        // Also clears the static GameWithMenu reference to this module.
        DestroySprites();
        GameWithMenu.sm_cIntroModule = null;
    }

    void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
    {
        // Acts only on key release. During a movie it sets m_bForceMenu and runs the movie's
        // finish callback at once. Otherwise, if a logo has started (m_nCurLogo not -1), it skips
        // to the next logo.
        if(!bKeyState)
            if((nKeyCode == EKey._ESCAPE || nKeyCode == EKey._SPACE))
                if(bMoviePlaying)
                {
                    // The flag is never reset here. Skipping the first movie still lets the second
                    // one play, but its end then goes straight to the menu.
                    m_bForceMenu = true;
                    MovieStopSounds();
                    CallMethodIn(m_cScreen.sCallBackMethod, 0.0F);
                } else
                if(m_nCurLogo != -1)
                    NextLogo();
    }

    /**
     * The null checks and resets to null let OnDestroy run this again after MenuSpawn or
     * LogosShown already has.
     */
    void DestroySprites()
    {
        if(m_cScreen != null)
        {
            if(m_nBlackTex != 0)
                m_cScreen.ReleaseTexture(m_nBlackTex);
            RemoveSprite(m_cScreen);
            m_cScreen.delete();
            m_cScreen = null;
        }
        if(m_cLogoScreen != null)
        {
            if(m_nLogoCurTex != 0)
                m_cLogoScreen.ReleaseTexture(m_nLogoCurTex);
            RemoveSprite(m_cLogoScreen);
            m_cLogoScreen.delete();
            m_cLogoScreen = null;
        }
    }

    void PlayAvi(String sAVI, String sAudio, String sSound, float fSoundDelay, boolean bShowTexts, String sMethod, 
            int nMode, boolean bAudio)
    {
        // A missing video calls the finish callback at once, so the sequence goes on to its next
        // stage.
        if(!DoesFileExist(sAVI))
        {
            CallMethodIn(sMethod, 0.0F);
            return;
        }
        // Keys are registered for every movie, so it can be skipped even when the logos before it
        // could not.
        RegisterKeyRequest();
        bMoviePlaying = true;
        SpriteClearColor(0.0F, 0.0F, 0.0F);
        SpriteClearScreen(true);
        m_cScreen.PlayAVI(sAVI, nMode, sMethod, false, bAudio);
        if(sSound != null)
        {
            m_sSoundToPlay = sSound;
            // The speech is played after fSoundDelay seconds by DelayedIntroSound, which checks
            // the file again when it runs.
            CallMethodIn("DelayedIntroSound", fSoundDelay);
        }
        // Music starts with the video, and only when its file exists.
        if(sAudio != null && DoesFileExist(sAudio))
            m_nMovieMusic = PlayWave(sAudio, false);
        if(bShowTexts)
            NextText();
    }

    public void DelayedIntroSound()
    {
        if(m_sSoundToPlay != null && DoesFileExist(m_sSoundToPlay))
            m_nMovieSound = PlayWave(m_sSoundToPlay, false);
    }

    /**
     * Cancels the delayed sound and any pending scheduled call of the window's callback, such as
     * the one OnInputKey queues. The bMoviePlaying check makes a second call skip StopAVI.
     */
    void MovieFinished()
    {
        DisableCallMethod("DelayedIntroSound");
        DisableCallMethod(m_cScreen.sCallBackMethod);
        if(!bMoviePlaying)
            return;
        m_cScreen.StopAVI();
        bMoviePlaying = false;
    }

    public void MovieStopSounds()
    {
        DisableCallMethod("DelayedIntroSound");
        // A handle is reset only when its wave was stopped here; a wave that already ended keeps
        // its handle.
        if(m_nMovieSound != 0 && IsWavePlaying(m_nMovieSound))
        {
            StopWave(m_nMovieSound);
            m_nMovieSound = 0;
        }
        if(m_nMovieMusic != 0 && IsWavePlaying(m_nMovieMusic))
        {
            StopWave(m_nMovieMusic);
            m_nMovieMusic = 0;
        }
    }

    /**
     * Builds a Windows shell command from the fixed prefix and url and runs it. If the process
     * cannot start, the command is printed to stderr and the error goes no further.
     */
    public static void ShowURL(String url)
    {
        String cmd = null;
        try
        {
            cmd = (new StringBuffer("rundll32 url.dll,FileProtocolHandler ")).append(url).toString();
            Runtime.getRuntime().exec(cmd);
        }
        catch(IOException e)
        {
            System.err.println((new StringBuffer("Couldn't open browser, command = ")).append(cmd).toString());
        }
    }

    /**
     * Removes the logo sprite, then takes one of three paths. For the outro it tears down, deletes
     * this module at frame end, may open a localised URL, and exits. After the title image it
     * stops sounds and opens the menu. Otherwise it starts the first movie.
     */
    void LogosShown()
    {
        if(m_cLogoScreen != null)
        {
            m_cLogoScreen.DetachFromParent();
            RemoveSprite(m_cLogoScreen);
            m_cLogoScreen.delete();
            m_cLogoScreen = null;
        }
        if(m_bOutro)
        {
            Deactivate();
            DestroySprites();
            UnregisterKeyRequest();
            CallOnFrameEnd("delete");
            if(bShowURLOnExit)
                ShowURL(Text.Get("&SP_Demo_Outro_WWW&"));
            ExitGame();
        } else
        if(m_bIntroLogo)
        {
            MovieStopSounds();
            MenuSpawn();
        } else
        {
            PlayNvidiaMovie();
        }
    }

    void PlayIntroMovie()
    {
        float fWidth = GetScreenWidth();
        float fHeight = GetScreenHeight();
        float fSizeX = fWidth;
        // The movie band is 2:1, full width and centred vertically: on 1920x1080 it is 1920x960 at
        // y 60.
        float fSizeY = fWidth / 2.0F;
        float fPosX = 0.0F;
        float fPosY = (fHeight - fSizeY) / 2.0F;
        m_cScreen.SetSize(Vector.GiveTemp(fSizeX, fSizeY, 0.0F));
        m_cScreen.SetPos(Vector.GiveTemp(fPosX, fPosY, 0.0F));
        m_cScreen.Show();
        m_cScreen.MoveTop();
        // Only this movie gets the delayed speech and the subtitles; it ends in
        // MovieFinishedIntro.
        PlayAvi(m_sIntro, m_sIntroMusic, m_sIntroSound, fDelayIntroSound, true, "MovieFinishedIntro", 0, false);
    }

    /**
     * Clears the subtitles, stops the movie and forces a black frame. It then opens the menu if a
     * key cut a movie short, and otherwise shows the title image.
     */
    void MovieFinishedIntro()
    {
        ClearTexts();
        MovieFinished();
        SpriteClearColor(0.0F, 0.0F, 0.0F);
        SpriteClearScreen(false);
        ForceRender();
        if(m_bForceMenu)
            MenuSpawn();
        else
            ShowCallOfJuarez();
    }

    void PlayNvidiaMovie()
    {
        float fWidth = GetScreenWidth();
        float fHeight = GetScreenHeight();
        float fSizeX = fWidth;
        float fSizeY = fWidth / 2.0F;
        float fPosX = 0.0F;
        float fPosY = (fHeight - fSizeY) / 2.0F;
        m_cScreen.SetSize(Vector.GiveTemp(fSizeX, fSizeY, 0.0F));
        m_cScreen.SetPos(Vector.GiveTemp(fPosX, fPosY, 0.0F));
        m_cScreen.Show();
        m_cScreen.MoveTop();
        // No delayed sound and no subtitles; it ends in MovieFinishedNvidia, which always starts
        // the second movie.
        PlayAvi(m_sNvidiaVideo, m_sNvidiaAudio, null, 0.0F, false, "MovieFinishedNvidia", 0, false);
    }

    void MovieFinishedNvidia()
    {
        MovieFinished();
        SpriteClearColor(0.0F, 0.0F, 0.0F);
        SpriteClearScreen(false);
        ForceRender();
        PlayIntroMovie();
    }

    /**
     * Replaces the logo list with the single m_sLogoIntro path without the existence check in
     * CheckLogoTextures. m_bIntroLogo true sends the end of this logo to the menu, and keys
     * registered by PlayAvi still allow a skip.
     */
    void ShowCallOfJuarez()
    {
        m_sLogoTextures = new String[1];
        m_sLogoTextures[0] = m_sLogoIntro;
        m_bIntroLogo = true;
        InitLogos();
        NextLogo();
    }

    /**
     * Tears down, deletes this module at frame end, then asks the game singleton to create the
     * menu at frame end.
     */
    void MenuSpawn()
    {
        Deactivate();
        DestroySprites();
        UnregisterKeyRequest();
        CallOnFrameEnd("delete");
        ((LawmanGame)LawmanGame.sm_cSingleton).CallOnFrameEnd("CreateMenu");
    }

    void Deactivate()
    {
        // Reads the configured music and effects volumes and writes them back, then applies them
        // before the base deactivation.
        int nMusicVolume = GetAudioWaveVolume();
        int nSFXVolume = GetAudioFXVolume();
        SetAudioFXVolume(nSFXVolume);
        SetAudioWaveVolume(nMusicVolume);
        ApplyAudioSettings();
        super.Deactivate();
    }

    /**
     * Parses the script's top-level keywords. Texts gives the list of subtitle cues, Font sets the
     * font name and scale, and PosY is a fraction of screen height, e.g. 0.8 on 1080 gives 864 px.
     * If a key appears twice, the later one wins; with no PosY, 400 px stays.
     */
    public void InitTexts()
    {
        ParseKeyword Key = null;
        ParseKeyword SubKey = null;
        m_cRootFile = GameObject.ParseFile(m_sIntroTexts);
        for(Key = m_cRootFile; Key != null; Key = Key.GetNext())
        {
            if(Key.Equals("Texts"))
                m_cCurrentText = Key.GetChild();
            if(Key.Equals("Font"))
            {
                m_sTextFont = new String(Key.GetSParam(0));
                m_fTextScale = Key.GetFParam(1);
            }
            if(Key.Equals("PosY"))
                m_fTextPosY = Key.GetFParam(0) * GetScreenHeight();
        }

        m_cSpriteText = (Sprite)CreateObject("Sprite");
        AddSprite(m_cSpriteText);
        m_cSpriteText.SetTextPosFlags(ESpriteText.VERT_TOP | ESpriteText.HORIZ_MIDDLE | ESpriteText.MULTILINE);
        m_cSpriteText.SetFont(m_sTextFont);
        m_cSpriteText.SetFontScale(Module.fonts.GetProperFontScale(m_sTextFont, m_fTextScale));
        // The text area runs from m_fTextPosY to the bottom of the screen at full width.
        m_cSpriteText.SetSize(Vector.GiveTemp(GetScreenWidth(), GetScreenHeight() - m_fTextPosY, 0.0F));
    }

    /**
     * Walks the cue list from the cursor. Font entries change the font as it goes; the first Text
     * entry is shown and the cursor moves past it. With show time 3 and gap 1, it hides at 3 s and
     * the next cue comes at 4 s. Called with a null cursor, it clears the texts instead.
     */
    public void NextText()
    {
        if(m_cCurrentText != null)
        {
            for(; m_cCurrentText != null; m_cCurrentText = m_cCurrentText.GetNext())
            {
                if(m_cCurrentText.Equals("Font"))
                {
                    m_sTextFont = new String(m_cCurrentText.GetSParam(0));
                    m_fTextScale = m_cCurrentText.GetFParam(1);
                    if(m_cSpriteText != null)
                    {
                        m_cSpriteText.SetFont(m_sTextFont);
                        m_cSpriteText.SetFontScale(m_fTextScale);
                    }
                }
                if(m_cCurrentText.Equals("Text"))
                {
                    String sText = m_cCurrentText.GetSParam(0);
                    float fTimeOfShowing = m_cCurrentText.GetFParam(1);
                    float fTimeToNext = m_cCurrentText.GetFParam(2);
                    m_cSpriteText.MoveTop();
                    m_cSpriteText.DisplayText(sText);
                    m_cSpriteText.SetPos(Vector.GiveTemp(0.0F, m_fTextPosY, 0.0F));
                    m_cSpriteText.Show();
                    CallMethodIn("HideText", fTimeOfShowing);
                    m_cCurrentText = m_cCurrentText.GetNext();
                    CallMethodIn("NextText", fTimeOfShowing + fTimeToNext);
                    return;
                }
            }

        } else
        {
            ClearTexts();
        }
    }

    public void HideText()
    {
        if(m_cSpriteText != null)
        {
            m_cSpriteText.DisplayText("");
            m_cSpriteText.Hide();
        }
    }

    /**
     * The root is deleted and the reference is cleared.
     */
    public void ClearTexts()
    {
        // m_cCurrentText points into the deleted tree, so it is nulled; a NextText still scheduled
        // then finds null and only clears again.
        HideText();
        if(m_cRootFile != null)
            m_cRootFile.delete();
        m_cRootFile = null;
        m_cCurrentText = null;
    }

    /**
     * Asset paths used by the movie and title-image stages.
     */
    String m_sIntro = "Data/menu/movies/Intro.ogg";
    String m_sIntroSound = "Data/Sounds/Speech/E01_Intro.ogg";
    String m_sIntroMusic = "Data/Music/CoJ_Dark_Mementos.ogg";
    String m_sIntroTexts = "Data/Menu/Movies/IntroTexts.scr";
    String m_sLogoIntro = "Data/Menu/Movies/Logo_CallOfJuarez.jpg";
    String m_sSoundToPlay = null;
    String m_sNvidiaVideo = "Data/Menu/Movies/nvidia_video.ogg";
    String m_sNvidiaAudio = "Data/Menu/Movies/nvidia_audio.ogg";
    float fDelayIntroSound = 0.0F;
    /**
     * -1 means no logo has started; NextLogo increments it before use, and OnInputKey reads it.
     */
    int m_nCurLogo = -1;
    /**
     * Sorted, filtered image paths, or null when none are usable.
     */
    String m_sLogoTextures[] = null;
    static final String _LOGO_INTRO_DIR = "data/logos";
    static final String _LOGO_OUTRO_DIR = "data/logosoutro";
    IntroMovieWindow m_cScreen = null;
    boolean bMoviePlaying = false;
    boolean bNvidiaMoviePlaying = false;
    int nCurAvi = 0;
    Sprite m_cLogoScreen = null;
    float m_fLogoAlpha = 0.0F;
    float m_fLogoDestAlpha = 0.0F;
    int m_nLogoCurTex = 0;
    /**
     * Logo timings in seconds; StartOutro overwrites these intro defaults.
     */
    float _LOGO_BLEND_IN_TIME = 2.0F;
    float _LOGO_BLEND_OUT_TIME = 1.0F;
    float _LOGO_STAY_TIME = 3.5F;
    int m_nBlackTex = 0;
    boolean m_bOutro = false;
    /**
     * When false, logos fill the whole screen instead of a 4:3 area.
     */
    boolean bKeepLogosAcpectRatio = true;
    static final float _ASPECT_RATIO = 1.3333334F;
    /**
     * 0 means the frame timer has been reset.
     */
    float m_fLastTime = 0.0F;
    float fTotalTime = 0.0F;
    /**
     * Wave handles, where 0 means none is held.
     */
    int m_nMovieSound = 0;
    int m_nMovieMusic = 0;
    private static final String WIN_ID = "Windows";
    private static final String WIN_PATH = "rundll32";
    private static final String WIN_FLAG = "url.dll,FileProtocolHandler";
    boolean bShowURLOnExit = true;
    /**
     * True only during the single title-image stage.
     */
    boolean m_bIntroLogo = false;
    static final float _INTRO_MOVIE_ASPECT_RATIO = 2F;
    boolean m_bForceMenu = false;
    String m_sTextFont = "TextFont";
    float m_fTextScale = 1.0F;
    ParseKeyword m_cCurrentText = null;
    ParseKeyword m_cRootFile = null;
    /**
     * Pixels from the top; InitTexts replaces it when the script has PosY.
     */
    float m_fTextPosY = 400.0F;
    Sprite m_cSpriteText;

}
