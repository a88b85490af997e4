/**
 * Camera steered by a vertical and a horizontal angle, from which its basis is rebuilt on each
 * rotation. It owns a full-screen sprite used for brief colour flashes and for timed black fades,
 * both advanced in OnFrame from elapsed game time. An optional speaker object can follow the
 * camera position. OnCreate must run before Flash, Fade or OnFrame can have any effect, and
 * flashes and fades start only while the camera is active.
 */
public class BaseCamera extends Camera
{
    /**
     * Up and forward basis vectors. Rotate resets them to the world axes and then reapplies the
     * accumulated angles.
     */
    final Vector		m_vCamBaseY				= new Vector(0.0f, 1.0f, 0.0f);
    final Vector		m_vCamBaseZ 				= new Vector(0.0f, 0.0f, 1.0f);
	/**
	 * Multipliers applied to rotation input. At their default of zero, Rotate leaves both angles
	 * unchanged.
	 */
	float			m_fRotationV				= 0.0f;

	float			m_fRotationH				= 0.0f;
    float			m_fCamVAngle				= 0.3f;

	float			m_fCamHAngle				= 0.0f;
	/**
	 * Limits in radians for the vertical angle, which stays strictly between them.
	 */
	float			m_fCamMaxVAngle 			= 1.3f;
	float			m_fCamMinVAngle			= -0.5f;
    ControlObject coSpeaker				= null;
    boolean bActive = false;
    Sprite cFlashSprite = null;
    int[] nFlashTex = null;
    float fFlashIntensity = 0.0f;
    float fFlashLastTime = 0.0f;
    float fFlashSpeed = 0.2f;
    float fDefaultFOV = 60.0f;

    void OnCreate()
    {
        SetFOV(fDefaultFOV);

        // The sprite covers the whole screen. Indices 0 to 3 of nFlashTex are the textures that
        // Flash selects by its nTex argument, and index 2 is used by Fade.
        cFlashSprite = (Sprite)CreateObject("Sprite");
        cFlashSprite.SetPos(Vector.Zero);
        cFlashSprite.SetSize(Vector.GiveTemp(GetScreenWidth(), GetScreenHeight(), 0.0f));
        cFlashSprite.SetName("cFlashSprite");
        nFlashTex = new int[4];
        nFlashTex[0] = cFlashSprite.AddTexture("XR_Red.png");
        nFlashTex[1] = cFlashSprite.AddTexture("XR_White.png");
        nFlashTex[2] = cFlashSprite.AddTexture("XR_Black.png");
        nFlashTex[3] = cFlashSprite.AddTexture("XR_CollisionBlind.png");
        cFlashSprite.SetTexture(nFlashTex[2], new Rect(0,0,1,1));
        AddSprite(cFlashSprite);
        cFlashSprite.MoveTop();
    }

    public void SetDefaultFOV(float fFOV)
    {
        fDefaultFOV = fFOV;
    }

    public float GetDefaultFOV()
    {
        return fDefaultFOV;
    }

    public void OnActivate() {
        bActive = true;
    }

    /**
     * Deactivation cancels a running flash but leaves a fade as it is.
     */
    public void OnDeactivate() {
        bActive = false;
        if(cFlashSprite != null && fFlashIntensity > 0.0f) {
            fFlashIntensity = 0.0f;
            cFlashSprite.Hide();
        }
    }
    
	/**
	 * The basis is rebuilt from scratch, so the stored angles are absolute. The pitch about the X
	 * axis is applied before the yaw about the Y axis.
	 */
	void Rotate(float dx, float dy) {
		m_vCamBaseZ.fX = 0.0f;
		m_vCamBaseZ.fY = 0.0f;
		m_vCamBaseZ.fZ = 1.0f;
		m_vCamBaseY.fX = 0.0f;
		m_vCamBaseY.fY = 1.0f;
		m_vCamBaseY.fZ = 0.0f;
		RotateV(dy);
		RotateH(dx);
		FromForwardUpPos(m_vCamBaseZ, m_vCamBaseY, GetPositionVolatile());
	}

    /**
     * Scratch vector shared by every camera and overwritten by each rotation call.
     */
    private static final Vector sm_vrBase = new Vector();
	float			m_fFade;
	float			m_fTargetFade;
	float			m_fFadeLastTime;
	float			m_fFadeSpeed;

	void RotateV(float fRot) {
		sm_vrBase.Zero();
		m_fCamVAngle -=fRot * m_fRotationV;
        // A step that would reach or pass a limit is undone. For example, at angle 1.2 with dy -1
        // and m_fRotationV 0.2, the angle would become 1.4, which is at least 1.3, so it stays at
        // 1.2.
        if (m_fCamVAngle <= m_fCamMinVAngle || m_fCamVAngle >= m_fCamMaxVAngle)
		{
            m_fCamVAngle += fRot * m_fRotationV;
		}
        float cos = (float)Math.cos(m_fCamVAngle);
        float sin = (float)Math.sin(m_fCamVAngle);
        sm_vrBase.fY = cos * m_vCamBaseZ.fY + sin * m_vCamBaseZ.fZ;
        sm_vrBase.fZ = -sin * m_vCamBaseZ.fY + cos * m_vCamBaseZ.fZ;
        m_vCamBaseZ.fY = sm_vrBase.fY;
        m_vCamBaseZ.fZ = sm_vrBase.fZ;
        sm_vrBase.fY = cos * m_vCamBaseY.fY + sin * m_vCamBaseY.fZ;
        sm_vrBase.fZ = -sin * m_vCamBaseY.fY + cos * m_vCamBaseY.fZ;
        m_vCamBaseY.fY = sm_vrBase.fY;
        m_vCamBaseY.fZ = sm_vrBase.fZ;
	}

	void RotateH(float fRot) {
		sm_vrBase.Zero();
		// The horizontal angle has no limit and can grow without bound.
		m_fCamHAngle += fRot * m_fRotationH;
        float cos = (float)Math.cos(m_fCamHAngle);
        float sin = (float)Math.sin(m_fCamHAngle);
        sm_vrBase.fX = cos * m_vCamBaseZ.fX + sin * m_vCamBaseZ.fZ;
        sm_vrBase.fZ = -sin * m_vCamBaseZ.fX + cos * m_vCamBaseZ.fZ;
        m_vCamBaseZ.fX = sm_vrBase.fX;
        m_vCamBaseZ.fZ = sm_vrBase.fZ;
        sm_vrBase.fX = cos * m_vCamBaseY.fX + sin * m_vCamBaseY.fZ;
        sm_vrBase.fZ = -sin * m_vCamBaseY.fX + cos * m_vCamBaseY.fZ;
        m_vCamBaseY.fX = sm_vrBase.fX;
        m_vCamBaseY.fZ = sm_vrBase.fZ;
	}

    void SetCamPosDir(Vector vPos, Vector vDir) {
		sm_vrBase.Zero();
		m_vCamBaseZ.Set(0, 0, 1);
		// vDir is negated in place, so the caller's vector comes back reversed.
		vDir.Negate();
		sm_vrBase.Set(vDir);
		sm_vrBase.fX = 0.0f;
		sm_vrBase.Normalize();
        // The vertical angle comes from the direction projected onto the YZ plane. The X component
        // of the cross product gives its sign.
        m_fCamVAngle = Tools.acos(sm_vrBase.Dot(m_vCamBaseZ));
		if(sm_vrBase.CrossStatic(m_vCamBaseZ).fX < 0) m_fCamVAngle*=-1.0f;
		sm_vrBase.Set(vDir);
		sm_vrBase.fY = 0.0f;
		sm_vrBase.Normalize();
        // The horizontal angle comes from the projection onto the XZ plane, with its sign taken
        // from the Y component of the cross product.
        m_fCamHAngle = Tools.acos(sm_vrBase.Dot(m_vCamBaseZ));
		if(sm_vrBase.CrossStatic(m_vCamBaseZ).fY > 0) m_fCamHAngle*=-1.0f;
		m_vCamBaseZ.Set(vDir);
		m_vCamBaseZ.Normalize();
        float fDot = Vector.Up.Dot(m_vCamBaseZ);
		// When the direction is parallel to world up, crossing with up would give a zero vector,
		// so world forward is used instead.
		if(fDot == 1.0f)
			sm_vrBase.Set(m_vCamBaseZ.CrossStatic(Vector.Forward));
		else
		if(fDot == -1.0f)
			sm_vrBase.Set(Vector.Forward.CrossStatic(m_vCamBaseZ));
		else
			sm_vrBase.Set(Vector.Up.CrossStatic(m_vCamBaseZ));
		sm_vrBase.Normalize();
		// The up vector is rebuilt as forward crossed with the side vector, which keeps it
		// perpendicular to forward.
		m_vCamBaseY.CalcCross(m_vCamBaseZ, sm_vrBase);
        FromForwardUpPos(m_vCamBaseZ, m_vCamBaseY, vPos);
	}

    void delete() {
        if(coSpeaker != null) coSpeaker.delete();
        super.delete();
    }

    void UpdateCoSpeaker() {
        if(coSpeaker != null) coSpeaker.SetPosition(GetPositionVolatile());
    }

    void Init(Module cTrack) {
        // The speaker is created only once, and later calls keep it.
        if(coSpeaker == null) {
            coSpeaker = (ControlObject)cTrack.CreateObject("ControlObject");
            coSpeaker.ActivateOnModule();
        }
    }

    public void Flash(int nTex, float fDuration, float fValue, float fMaxValue)
    {
        if(cFlashSprite == null) return;
        if(bActive)
        {
            // Intensity accumulates and is capped at fMaxValue. The speed is set so that the
            // current intensity decays to zero in fDuration. For example, 0.5 plus 0.5 gives 1.0,
            // and with a duration of 2 the speed is 0.5 per second.
            fFlashIntensity += fValue;
            if(fFlashIntensity > fMaxValue) fFlashIntensity = fMaxValue;
            fFlashLastTime = GetTime();
            fFlashSpeed = 1.0f / fDuration * fFlashIntensity;
            cFlashSprite.SetTexture(nFlashTex[nTex], new Rect(0,0,1,1));
            cFlashSprite.Show();
        }
    }

    public void ClearFlash()
    {
        if(cFlashSprite == null) return;
        if(bActive)
        {
            cFlashSprite.Hide();
            fFlashIntensity = 0.0f;
            // Snapping the fade to its target stops any running fade in OnFrame as well.
            m_fFade = m_fTargetFade;
        }
    }

    boolean bRestoreAfterFade = true;
    public void Fade(float fDuration, boolean bIn, boolean bRestore)
    {
        if(cFlashSprite == null) return;
        if(bActive)
        {
            // A fade-in goes from opaque (1) to clear (0), and a fade-out goes the other way.
            m_fFade = bIn ? 1.0f : 0.0f;
            m_fTargetFade = bIn ? 0.0f : 1.0f;
            m_fFadeLastTime = GetTime();
            m_fFadeSpeed = 1 / fDuration;
            // The speed is negated for a fade-out so that OnFrame's subtraction raises the alpha.
            // For example, a duration of 0.5 gives -2, and the alpha climbs from 0 to 1 in 0.5
            // seconds.
            if(m_fFade == 0.0f) m_fFadeSpeed*=-1.0f;
            cFlashSprite.SetTexture(nFlashTex[2], new Rect(0,0,1,1));
            cFlashSprite.MoveTop();
            cFlashSprite.Show();
            cFlashSprite.SetAlpha(m_fFade);
            bRestoreAfterFade = bRestore;
        }
    }

    public void OnDestroy()
    {
        if(cFlashSprite != null) {
            for(int i=0; i<nFlashTex.length; i++)
                cFlashSprite.ReleaseTexture(nFlashTex[i]);
            cFlashSprite.GetModule().RemoveSprite(cFlashSprite);
            cFlashSprite.delete();
        }
    }

    public void OnFrame() {
        if(cFlashSprite == null) return;

        float fT = GetTime();
        if(fFlashIntensity > 0.0f) {
            // The time delta is measured from the previous frame, so the flash decays linearly.
            float fDeltaTime = fT - fFlashLastTime;
            fFlashLastTime = fT;
            fFlashIntensity -= fFlashSpeed * fDeltaTime;
            if(fFlashIntensity <= 0.0f) {
                fFlashIntensity = 0.0f;
                cFlashSprite.Hide();
            } else {
                cFlashSprite.SetAlpha(fFlashIntensity);
            }
        }

        if(m_fFade != m_fTargetFade) {
            float fDeltaTime = fT - m_fFadeLastTime;
            m_fFadeLastTime = fT;
            float fFadeOld = m_fFade;
            m_fFade -= m_fFadeSpeed * fDeltaTime;
            // A change of sign relative to the target means the step overshot, so the value snaps
            // to the target. For example, at 0.1 with speed 2 and a delta of 0.1, the value
            // reaches -0.1 and snaps to 0.
            if(Tools.sign(m_fFade - m_fTargetFade) != Tools.sign(fFadeOld - m_fTargetFade))
                m_fFade = m_fTargetFade;
            if(m_fFade == m_fTargetFade) {
                // At the target, the sprite is hidden only when bRestoreAfterFade is set.
                if(bRestoreAfterFade) cFlashSprite.Hide();
            } else {
                cFlashSprite.SetAlpha(m_fFade);
            }
        }
    }

    void StopFade()
    {
        // Forces a completed, fully opaque state.
        m_fFade = 1.0f;
        m_fTargetFade = 1.0f;    
        if(bRestoreAfterFade) cFlashSprite.Hide();
        else cFlashSprite.SetAlpha(m_fFade);
    }

    public void SGUpdate()
    {
        // After loading, the fade and flash values are cleared.
        m_fFade = 0.0f;
        m_fTargetFade = 0.0f;
        fFlashIntensity = 0.0f;
    }
}
