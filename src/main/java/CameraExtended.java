/**
 * Adds a full-view flash overlay to the camera: a sprite with two textures whose alpha tracks a
 * flash intensity. Flash raises the intensity and sets a fade rate, ProcessFlashOnFrame lowers it
 * by elapsed time and hides the sprite at zero, and activation state decides whether the sprite is
 * shown or the intensity kept. OnCreate must run before flashes, since Flash rejects a missing
 * sprite, and OnAttachedToView resizes the sprite to its view. Flags control whether a flash is
 * offered to other cameras and whether this camera accepts one.
 */
public class CameraExtended extends Camera
{
    boolean m_bDontFlash = false;
    boolean m_bActive = false;
	
    Sprite m_cFlashSprite = null;
    int[] m_aFlashTex = null;
    /**
     * Current flash strength; it may exceed 1 up to the caller's maximum, while
     * ProcessFlashOnFrame caps the shown alpha at 1.
     */
    float m_fFlashIntensity = 0;
    float m_fFlashLastTime = 0.f;
    /**
     * Intensity lost per time unit, set by Flash so the current intensity reaches zero after the
     * requested duration.
     */
    float m_fFlashSpeed = 0.2f;
    final Vector m_vFlashSpritePos = new Vector(0,0,0);
    final Vector m_vFlashSpriteSize = new Vector(1024, 1024, 0);

    /**
     * Texture slot indices into m_aFlashTex; _FLASH_MAXCNT sizes the array and bounds the id check
     * in Flash.
     */
    static final int _FLASH_BLOOD = 0;
    static final int _FLASH_WHITE = 1;
    static final int _FLASH_MAXCNT = 2;

    boolean m_bKeepFlashIfNotActive = false; 

    
    boolean m_bPropagateFlash = true;
    boolean m_bAcceptPropagatedFlash = false;

    void OnCreate()
    {
        m_cFlashSprite = (Sprite)CreateObject("Sprite");

        m_cFlashSprite.SetPos(m_vFlashSpritePos);
        m_cFlashSprite.SetSize(m_vFlashSpriteSize);
        m_cFlashSprite.SetName("m_cFlashSprite");
        
        m_aFlashTex = new int[_FLASH_MAXCNT];

        m_aFlashTex[_FLASH_BLOOD] = m_cFlashSprite.AddTexture("black.png");
        m_aFlashTex[_FLASH_WHITE] = m_cFlashSprite.AddTexture("White.png");

        // Starts on the first texture at zero alpha, so nothing shows until a flash raises it.
        m_cFlashSprite.SetTexture( m_aFlashTex[0], new Rect(0.f, 0.f, 1.f, 1.f) );

        m_cFlashSprite.SetAlpha(0.f);

        AddSprite(m_cFlashSprite);
        
        m_cFlashSprite.MoveTop();
    }

    public void OnDestroy()
    {
        // Textures are released through the sprite, so this must come before deleting it.
        if(m_aFlashTex != null)
        {
            for(int i = 0; i < m_aFlashTex.length; i++)
                m_cFlashSprite.ReleaseTexture(m_aFlashTex[i]);
        }

        if(m_cFlashSprite != null)
        {
            RemoveSprite(m_cFlashSprite);
            m_cFlashSprite.delete();
            m_cFlashSprite = null;
        }
    }

    int m_nViewId = -1;
    public void OnAttachedToView(int nViewId)
    {
        m_nViewId = nViewId;
        Module cModule = GetModule();
        if(cModule == null)
            return;
        float fSpriteSizeX = cModule.GetViewSizeX(m_nViewId);
        float fSpriteSizeY = cModule.GetViewSizeY(m_nViewId);
        float fSpritePosX = cModule.GetViewOriginX(m_nViewId);
        // Flips the vertical origin: with screen height 768, view origin Y 0 and view height 384,
        // the sprite's Y becomes 384.
        float fSpritePosY = GetScreenHeight() - cModule.GetViewOriginY(m_nViewId)-fSpriteSizeY;

        m_vFlashSpritePos.Set(fSpritePosX, fSpritePosY, 0);
        m_vFlashSpriteSize.Set(fSpriteSizeX, fSpriteSizeY, 0);

        if(m_cFlashSprite!=null)
        {
            m_cFlashSprite.SetPos(m_vFlashSpritePos);
            m_cFlashSprite.SetSize(m_vFlashSpriteSize);
        }
    }

    public void OnActivate()
    {
        m_bActive = true;
        
        // A kept flash is resumed; its update subtracts the time elapsed since m_fFlashLastTime.
        if(m_bKeepFlashIfNotActive && m_cFlashSprite != null && m_fFlashIntensity > 0)
        {
            m_cFlashSprite.MoveTop();
            m_cFlashSprite.Show();
            ProcessFlashOnFrame();
        }
    }

    public void OnDeactivate()
    {
        m_bActive = false;

        // Without the keep flag the flash ends at once; with it the intensity survives, hidden,
        // until reactivation.
        if(m_cFlashSprite != null && m_fFlashIntensity > 0)
        {            
            if(!m_bKeepFlashIfNotActive)
                m_fFlashIntensity = 0.f;
            m_cFlashSprite.Hide();
        }
    }

    public void Flash(int nId, float fDuration, float fValue, float fMaxValue)
    {
        if(m_bDontFlash) return;

        LogD(" " + this + " m_bPropagateFlash " + m_bPropagateFlash + "\n");
        // Propagation runs before the sprite and id checks, so it happens even when this camera
        // rejects the flash.
        if(m_bPropagateFlash)
            PropagateFlash(nId, fDuration, fValue, fMaxValue);

        if(m_cFlashSprite == null)
        {
            CrashLogError(" CameraExtended::Flash(), m_cFlashSprite == null!");
            return;
        }

        if(nId < 0 || nId >= _FLASH_MAXCNT)
        {
            CrashLogError(" CameraExtended::Flash(), flash id "
                               + nId + " not found!" );
            return;
        }

        // An inactive camera with the keep flag still accumulates intensity and switches texture,
        // but stays hidden until OnActivate.
        if(m_bActive  || m_bKeepFlashIfNotActive)
        {
            LogD(" 2\n");
            
            m_fFlashIntensity += fValue;
           
            if(m_fFlashIntensity > fMaxValue)
                m_fFlashIntensity = fMaxValue;
            m_fFlashLastTime = GetTime();

            // Example: intensity 0, fValue 0.8, max 1 and duration 2 give intensity 0.8 and speed
            // 0.4, so after 0.5 time units the alpha is 0.6.
            m_fFlashSpeed = 1.f / fDuration * m_fFlashIntensity;
            
            m_cFlashSprite.SetTexture(m_aFlashTex[nId], new Rect(0f,0f,1f,1f));
            
            if(m_bActive)
            {
                LogD(" 3\n");
                m_cFlashSprite.MoveTop();
                m_cFlashSprite.Show();
            }
        }
    }

    public void OnFrame()
    {

        ProcessFlashOnFrame();
    }

    void ProcessFlashOnFrame()
    {
        if(m_cFlashSprite == null)
            return;
        
        if(m_fFlashIntensity > 0)
        {
            float fNowTime = GetTime();
            float fDeltaTime = fNowTime - m_fFlashLastTime;            
            m_fFlashLastTime = fNowTime;
            
            // Linear fade by elapsed time; the speed is fixed per Flash call, so a new flash
            // resets the remaining duration.
            m_fFlashIntensity -= m_fFlashSpeed * fDeltaTime;
            
            if(m_fFlashIntensity <= 0)
            {
                m_fFlashIntensity = 0.f;
                m_cFlashSprite.Hide();
            }
            else if(m_fFlashIntensity > 1.f)
                m_cFlashSprite.SetAlpha(1.f);
            else
                m_cFlashSprite.SetAlpha(m_fFlashIntensity);
        }
    }

    void PropagateFlash(int nId, float fDuration, float fValue, float fMaxValue)
    {
        // Only checks that the module is a LawmanModuleSingle with a main player, logging an error
        // when the player is missing.
        Module cModule = GetModule();
        if(!(cModule instanceof LawmanModuleSingle))
        {
            LogD(" " + this + " skipped\n");
            return;
        }
        
        LawmanModuleSingle cModuleSingle = (LawmanModuleSingle)cModule;
        
        if(cModuleSingle.GetMainPlayer() == null)
        {
            CrashLogError( "MainPlayer not found in LawmanModuleSingle!" );
            return;
        }
    }

    public void PropagatedFlash(int nId, float fDuration, float fValue, float fMaxValue)
    {
        if(m_bAcceptPropagatedFlash == false)
        {
            LogD(" " + this + " skipped\n");
            return;
        }

        LogD(" " + this + "\n");

        // flash only this camera, without propagating it further
        boolean bPropagateFlash = m_bPropagateFlash;
        m_bPropagateFlash = false;
        Flash(nId, fDuration, fValue, fMaxValue);
        // Restores the caller's setting so the temporary suppression does not outlast this call.
        m_bPropagateFlash = bPropagateFlash;
    }


    void SetKeepFlashIfNotActive(boolean bKeep)
    {
        m_bKeepFlashIfNotActive = bKeep; 
    }

    void SetPropagateFlash(boolean bPropagate)
    {
        m_bPropagateFlash = bPropagate;
    }

    void SetAcceptPropagatedFlash(boolean bAccept)
    {
        m_bAcceptPropagatedFlash = bAccept;
    }

    /**
     * Holds the keep flag read by SGLoadChunk.
     */
    boolean m_bKeepFlashIfNotActiveSG = false;
    public void SGLoadChunk( FileChunk cParentFC )
    {
        FileChunk.Log("[CameraExtended.SGLoadChunk]\n");
        FileChunk cFC = LoadChunk( cParentFC );
        if( cFC.GetID() == 0x458 /* %-458 CameraExtended */ )
        {
            super.SGLoadChunk(cFC);
            m_bActive = cFC.LoadBool();
            m_fFlashIntensity = cFC.LoadFloat();
            m_fFlashLastTime = cFC.LoadFloat();
            m_fFlashSpeed = cFC.LoadFloat();
            cFC.LoadVector(m_vFlashSpritePos);
            cFC.LoadVector(m_vFlashSpriteSize);
            m_nViewId = cFC.LoadInt();
            m_bKeepFlashIfNotActiveSG = cFC.LoadBool();
        }
        cFC.delete();
    }
    /**
     * The field order here must match the reads in SGLoadChunk, which restores the same values
     * after the base camera data.
     */
    public void SGSaveChunk( FileChunk cFCParent )
    {
        FileChunk.Log("[CameraExtended.SGSaveChunk]\n");
        FileChunk cFC = NewChunk( 0x458 /* %-458 CameraExtended */, cFCParent );
        super.SGSaveChunk(cFC);
        cFC.SaveBool(m_bActive);
        cFC.SaveFloat(m_fFlashIntensity);
        cFC.SaveFloat(m_fFlashLastTime);
        cFC.SaveFloat(m_fFlashSpeed);
        cFC.SaveVector(m_vFlashSpritePos);
        cFC.SaveVector(m_vFlashSpriteSize);
        cFC.SaveInt(m_nViewId);
        cFC.SaveBool(m_bKeepFlashIfNotActive);
        cFC.delete();
    }
    public void SGUpdate()
    {
        // Reapplies the restored intensity as the sprite's alpha after a load.
        super.SGUpdate();
        if(m_cFlashSprite != null)
            m_cFlashSprite.SetAlpha(m_fFlashIntensity);
    }
}
