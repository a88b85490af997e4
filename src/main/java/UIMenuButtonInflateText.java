/**
 * Gives a menu button a focus burst. When the button gains focus, a duplicate text sprite sits
 * over the button's text, grows from the current font scale toward m_fInflateRatio times it, and
 * fades out. OnInit creates that overlay once as a sibling under the parent window and detaches it
 * from parent layout. OnFocusDisplay positions it and starts the animation. OnFrame advances the
 * scale and alpha by elapsed time and hides the overlay when both finish. DisplayText and SetText
 * mirror text into it, and OnDestroy tears it down. The burst runs only while m_bInflateText is
 * true; it is false by default.
 */
public class UIMenuButtonInflateText extends UIMenuButton{


	boolean m_bInflateText = false;
	UIStatic m_cInflatedText = null;
	/**
	 * Font scale change per unit of GetTime. With ratio 4 and a base scale of 1, going from 1 to 4
	 * takes 3/8 = 0.375 units.
	 */
	float m_fInflateSpeed = 8.0f;
	float m_fCurrTextInflate = 1.0f;
	float m_fDestTextInflate = 1.0f;
	float m_fInflateRatio = 4.0f;
	float m_fCurrTextInflateAlpha = 1.0f;
	float m_fDestTextInflateAlpha = 1.0f;
	/**
	 * Alpha change per unit of GetTime. Fading from 0.75 to 0 takes about 0.214 units, so the fade
	 * ends before the growth does.
	 */
	float m_fInflateAlphaSpeed = 3.5f;
	
	float m_fNormalFontScale = 0.0f;
	float m_fFocusFontScale = 0.0f;

	public void OnInit(){
		super.OnInit();
		SetAlphaForText(0.75f);
		ActivateOnModule();

		// Created only once, so a repeated OnInit reuses the existing overlay. Without a parent
		// window it is not attached anywhere here.
		if(m_cInflatedText == null){
			m_cInflatedText = (UIStatic)CreateObject("UIStatic");
			if(m_wndParent !=null){
				m_wndParent.AddChild((Sprite)m_cInflatedText);
			}
		}

		m_cInflatedText.Copy(m_cInflatedText, this);
		m_cInflatedText.m_sId = "INFLATE_TEXT";
		m_cInflatedText.OnInit();
		m_cInflatedText.SetVisible(false);
		// Parent layout is switched off so that the size and position given through
		// UpdateLogicSizeAndPos are not overridden.
		m_cInflatedText.m_bParentPositioningX
		= m_cInflatedText.m_bParentPositioningY = false;
		m_cInflatedText.m_bParentSizingX = m_cInflatedText.m_bParentSizingY = false;
		m_cInflatedText.m_bFitTextSize = false;
		m_cInflatedText.m_vFitTextSizeMargin.Zero();
		
		// A button with no texture has its overlay text centred.
		if(m_cCurTexture == null){
			m_cInflatedText.m_nTextPosFlags = ESpriteText.CENTER;
		}

		m_cInflatedText.UpdateLogicSizeAndPos(GetSizeVolatile(), GetPosVolatile());
		m_cInflatedText.OnSizeAndPos();
		m_cInflatedText.DisplayText();
		// The overlay's texture is made invisible, so only its text can show.
		m_cInflatedText.SetTextureAlpha(0.0f);

		m_fNormalFontScale = Module.fonts.GetProperFontScale(m_sFontId, m_fFontScale);
		m_fFocusFontScale = m_fNormalFontScale * 1.1f;
	}
	

	/**
	 * Scratch vectors shared by every instance and overwritten on each focus display.
	 */
	private static final Vector sm_vrPos = new Vector();
	private static final Vector sm_vrTextExtent = new Vector();
	public void OnFocusDisplay(){
		// A disabled button gets neither the burst nor the material change.
		if(m_bDisabled) return;
		super.OnFocusDisplay();

		if(m_bFocus){
			if(m_bInflateText){
				m_cInflatedText.MoveTop();
				GetTextExtent(sm_vrTextExtent);
				GetTextPos(sm_vrPos);
				// The overlay is sized to the text extent and placed at the button position offset
				// by the text position, so it covers the button's own text.
				m_cInflatedText.UpdateLogicSizeAndPos(sm_vrTextExtent, GetPosVolatile().AddStatic(sm_vrPos));
				m_cInflatedText.OnSizeAndPos();
				m_cInflatedText.SetVisible(true);
				m_fCurrTextInflate = GetFontScale();
				m_fDestTextInflate = m_fInflateRatio * GetFontScale();
				m_fCurrTextInflateAlpha = 0.75f;
				m_fDestTextInflateAlpha = 0;
			}

			SetTextMaterial("text_sprite_pulse.mat");
		} else{
			SetTextMaterial("text_sprite.mat");
		}
	}

	/**
	 * Zero marks "not started", so the first frame gets a time delta of 0.
	 */
	float l_fPrevTime = 0;
	public void OnFrame(){
		if(l_fPrevTime == 0f) l_fPrevTime = GetTime();
		float fTimeDelta = GetTime() - l_fPrevTime;
		// If the clock goes backwards, the delta is clamped to 0, so the animation never runs in
		// reverse.
		if(fTimeDelta < 0f){
			fTimeDelta = 0f;
			l_fPrevTime = GetTime();
		}
		l_fPrevTime = GetTime();

		super.OnFrame();
		// Once both values reach their targets, the overlay is no longer touched.
		if(m_fCurrTextInflate == m_fDestTextInflate && m_fCurrTextInflateAlpha == m_fDestTextInflateAlpha){
			return;
		}

		// Each value moves toward its target by delta times speed and is clamped so it never
		// overshoots.
		if(m_fCurrTextInflate < m_fDestTextInflate){
			m_fCurrTextInflate += fTimeDelta * m_fInflateSpeed;
			if(m_fCurrTextInflate > m_fDestTextInflate) m_fCurrTextInflate = m_fDestTextInflate;
		} else if(m_fCurrTextInflate > m_fDestTextInflate){
			m_fCurrTextInflate -= fTimeDelta * m_fInflateSpeed;
			if(m_fCurrTextInflate < m_fDestTextInflate) m_fCurrTextInflate = m_fDestTextInflate;
		}

		if(m_fCurrTextInflateAlpha < m_fDestTextInflateAlpha){
			m_fCurrTextInflateAlpha += fTimeDelta * m_fInflateAlphaSpeed;
			if(m_fCurrTextInflateAlpha > m_fDestTextInflateAlpha) m_fCurrTextInflateAlpha = m_fDestTextInflateAlpha;
		} else if(m_fCurrTextInflateAlpha > m_fDestTextInflateAlpha){
			m_fCurrTextInflateAlpha -= fTimeDelta * m_fInflateAlphaSpeed;
			if(m_fCurrTextInflateAlpha < m_fDestTextInflateAlpha) m_fCurrTextInflateAlpha = m_fDestTextInflateAlpha;
		}

		if(m_cInflatedText != null){
			m_cInflatedText.m_fFontScale = m_fCurrTextInflate;
			m_cInflatedText.m_fCurTextAlpha = m_fCurrTextInflateAlpha;
			m_cInflatedText.DisplayText();
		}

		// The overlay is hidden when both values have arrived, or at once if the button itself is
		// not visible.
		if(	(	m_fCurrTextInflate == m_fDestTextInflate
				&& m_fCurrTextInflateAlpha == m_fDestTextInflateAlpha
			) || (!IsActuallyVisible())){
			m_cInflatedText.SetVisible(false);
		}
	}

	public void DisplayText(String sText){
		super.DisplayText(sText);
		if(m_cInflatedText != null){
			m_cInflatedText.DisplayText(sText);
		}

	}

	public void SetText(String sText){
		super.SetText(sText);
		if(m_cInflatedText != null){
			m_cInflatedText.SetText(sText);
		}
	}


	/**
	 * The overlay is detached, deleted and set to null, so later DisplayText and SetText calls
	 * skip it.
	 */
	public void OnDestroy(){
		super.OnDestroy();
		if(m_cInflatedText != null){
			m_cInflatedText.Remove();
			RemoveSprite(m_cInflatedText);
			m_cInflatedText.delete();
			m_cInflatedText = null;
		}
	}
}
