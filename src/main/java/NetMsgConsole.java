//////////////////////////////////////////////////////////////////////////////////////////
public class NetMsgConsole extends GameObject
{
	/**
	 * Default line count; it sizes both m_aItems and m_aSprite, which must stay the same length
	 * because UpdateText indexes both with the same i.
	 */
	static final int _MAX_LINE = 10;
	/**
	 * Default seconds a line stays before CheckExpireTexts clears it; zero or less turns expiry
	 * off.
	 */
	static final float _DISPLAY_TIME = 10.0f;

	String m_sBackgroundTexture = "Modal_Window";
	UITexture m_cBackgroundTexture = null;
	float m_fBackgroundAlpha = 0.8f;
	UIWindow m_cBackground;
	UIWindow[] m_aSprite = null;

	String m_sFont = new String("TextFontMedium");
	
	NetMsgConsoleItem[] m_aItems = null;
	int m_nMaxLine = _MAX_LINE;
	float m_fDisplayTime = _DISPLAY_TIME;
	int m_nTextPosFlags = ESpriteText.VERT_TOP | ESpriteText.HORIZ_LEFT;
	/**
	 * The value -1 means no size was set, and OnCreate then uses half the screen width and
	 * m_nMaxLine line heights.
	 */
	int m_nWidth = -1;
	int m_nHeight = -1;
	int m_nPosX = 0;
	int m_nPosY = 0;
	int m_nLineHeight = 0;
	int m_nLineOffset =0;
	/**
	 * Added to the measured font height before truncation, so a 20.3-pixel font gives a line
	 * height of (int)21.3 = 21.
	 */
	float m_fLineHeightDelta = 1.0f;

	Module m_cModule = null;

	private final static Vector sm_vrTextExtent = new Vector();

	//////////////////////////////////////////////////////////////////////////////////////////
	public void OnCreate()
	{
		super.OnCreate();

		m_cModule = GetModule();

		// create background
		m_cBackground = (UIWindow)m_cModule.CreateObject("UIWindow");

		m_cBackground.SetFont(m_sFont);
		m_cBackground.SetFontScale(Module.fonts.GetProperFontScale(m_sFont, 1));

		// The sample string is measured only to get the font height used for line spacing.
		m_cBackground.GetTextExtent("Test", sm_vrTextExtent);//ziskaj vysku fontu
		
		m_nLineHeight = (int)(sm_vrTextExtent.fY + m_fLineHeightDelta);

		// set background size
		if (m_nWidth == -1)
			m_nWidth = Module.GetScreenWidth()/2;
		if (m_nHeight == -1)
			m_nHeight = m_nMaxLine*m_nLineHeight;

		// Centers the console horizontally and anchors it to the bottom; on a 1280x720 screen with
		// 10 lines of 21 px, the size is 640x210 and the position is (320, 510).
		m_nPosX = ((Module.GetScreenWidth()-m_nWidth)/2);
		m_nPosY = Module.GetScreenHeight()-m_nHeight;

		m_cBackground.SetSize(Vector.GiveTemp(m_nWidth, m_nHeight, 0));
		m_cBackground.SetPos(Vector.GiveTemp(m_nPosX, m_nPosY, 0));

		if ((m_sBackgroundTexture != null)&&(m_sBackgroundTexture.length() > 0))
		{
			m_cBackgroundTexture = Module.ms_TextureManager.GetTexture(m_sBackgroundTexture);
			m_cBackground.SetNormalTexture(m_cBackgroundTexture);
			m_cBackground.SetTextureAlpha(m_fBackgroundAlpha);
		}

		m_cModule.AddSprite(m_cBackground);

		// create lines
		m_aItems = new NetMsgConsoleItem[m_nMaxLine];
		// Row i is drawn at m_nPosY + i*m_nLineHeight, so row 0 is the top line and matches
		// m_aItems[0].
		m_aSprite = new UIWindow[m_nMaxLine];

		// create text lines
		for (int i=0; i<m_nMaxLine; i++)
		{
			UIWindow cSprite = (UIWindow)m_cModule.CreateObject("UIWindow");

			// set line size
			cSprite.SetSize(Vector.GiveTemp(m_nWidth, m_nLineHeight, 0));
			cSprite.SetPos(Vector.GiveTemp(m_nPosX, m_nPosY+i*m_nLineHeight, 0));
			cSprite.SetTextPosFlags(m_nTextPosFlags);

			// set text font properties
			cSprite.SetFont(m_sFont);
			cSprite.SetFontScale(Module.fonts.GetProperFontScale(m_sFont, 1));

			// add line to module, draw it text
			m_cModule.AddSprite(cSprite);
			cSprite.ActivateOnModule();
			cSprite.Show();

			m_aSprite[i] = cSprite;
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	void UpLines(float fLines)
	{
		// The float product is truncated when stored back into the int; moving 1.5 lines of 21 px
		// from 510 gives 478.5, which is stored as 478.
		m_nPosY -= fLines*m_nLineHeight;
		SetPos(m_nPosX, m_nPosY);
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	void SetPosY(int nY)
	{
		SetPos(m_nPosX, nY);
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	void SetPos(int nX, int nY)
	{
		// Moves the background and every row together, so OnCreate must have built the rows first.
		m_nPosX = nX;
		m_nPosY = nY;

		m_cBackground.SetPos(Vector.GiveTemp(m_nPosX, m_nPosY, 0));

		for (int i=0; i<m_nMaxLine; i++)
		{
			m_aSprite[i].SetPos(Vector.GiveTemp(m_nPosX, m_nPosY+i*m_nLineHeight, 0));
			m_aSprite[i].SetTextPosFlags(m_nTextPosFlags);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	public void OnDestroy()
	{
		// destroy background
		if (m_cBackground != null)
		{
			m_cModule.RemoveSprite(m_cBackground);
			m_cBackground.delete();
			m_cBackground = null;
		}

		// destroy lines
		if (m_aSprite != null)
		{
			for (int i=0; i<m_aSprite.length; i++)
			{
				if (m_aSprite[i] != null)
				{
					m_cModule.RemoveSprite(m_aSprite[i]);
					m_aSprite[i].delete();
					m_aSprite[i] = null;
				}
			}
			
			m_aSprite = null;
		}

		super.OnDestroy();
	}

	private boolean m_bActive = false;

	//////////////////////////////////////////////////////////////////////////////////////////
	boolean IsActite()
	{
		return m_bActive;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	public void Activate()
	{
		m_bActive = true;

		if (m_aSprite != null)
		{
			for (int i=0; i<m_aSprite.length; i++)
			{
				if (m_aSprite[i] != null)
					m_aSprite[i].Show();
			}
		}

		ActivateOnModule();
		// Starts an Update every 0.1 s. Deactivate cancels it, and UpdateText calls Deactivate
		// once no row has text.
		CallMethodEvery("Update", 0.1f);
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	public void Deactivate()
	{
		m_bActive = false;

		DeactivateOnModule();
		DisableCallMethod("Update");

		m_cBackground.Hide();

		if (m_aSprite != null)
		{
			for (int i=0; i<m_aSprite.length; i++)
			{
				if (m_aSprite[i] != null)
					m_aSprite[i].Hide();
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	void Update()
	{
		CheckExpireTexts();
		UpdateText();
	}


	/**
	 * Added to the hide threshold to get the fade threshold, and also passed to StartFading as its
	 * duration.
	 */
	float m_fFadeTime = -1.0f;

	//////////////////////////////////////////////////////////////////////////////////////////
	protected void CheckExpireTexts()
	{
		if (m_fDisplayTime <= 0)
		{
			return;
		}

		float fTimeNow = m_cModule.GetTime();
		// Items stamped before this time have been shown longer than m_fDisplayTime; at time 100
		// with a 10 s display time, items from before 90 are cleared.
		float fHideTime = fTimeNow-m_fDisplayTime;
		float fFadeTime = fHideTime+m_fFadeTime;

		for (int i=0; i<m_aItems.length; i++)
		{
			NetMsgConsoleItem cItem = m_aItems[i];
			if (cItem == null)
				continue;

			if (cItem.m_fTime < fHideTime)
			{
				m_aItems[i] = null;
			}
			else if (cItem.m_fTime < fFadeTime)
			{
				// The IsFading check stops fading from restarting on every 0.1 s update.
				if (!cItem.IsFading())
				{
					m_aItems[i].StartFading(fTimeNow, m_fFadeTime);
					m_aItems[i].CorrectTime(m_fDisplayTime);
				}
			}

		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	protected void UpdateText()
	{
		m_cModule.GetTime();
		boolean bActive = false;
		for (int i=0; i<m_aItems.length; i++)
		{
			NetMsgConsoleItem cItem = m_aItems[i];
			
			// Empty slots blank their row, so text from an item that expired or shifted does not
			// linger.
			if ((cItem == null)||(cItem.m_sText == null)||(cItem.m_sText.length() <= 0))
			{
				m_aSprite[i].DisplayText("");
				continue;
			}
			
			Vector vColor = NetMessage._COLOR_DEFAULT;
			if (cItem.m_vColor != null)
				vColor = cItem.m_vColor;

			String sText = cItem.m_sText;

			bActive = true;
			m_aSprite[i].SetTextColorV(vColor);
			m_aSprite[i].DisplayText(sText);
		}

		if (bActive)
		{
			// The background is raised first and then each row, so the rows end up above it.
			m_cBackground.Show();
			m_cBackground.MoveTop();

			for (int i=0; i<m_aSprite.length; i++)
				m_aSprite[i].MoveTop();
		}
		else
		{
			// When every slot is empty, the console hides itself and stops its update timer.
			Deactivate();
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	public void AddText(String sTxt)
	{
		AddText(sTxt, NetMessage._COLOR_DEFAULT);
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	public void AddText(String sTxt, Vector vColor)
	{
		AddLine(sTxt, vColor);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	void AddLine(String sText, Vector vColor)
	{
		// Shifts each slot toward index 0 and puts the newest item in the bottom slot, dropping
		// the oldest; with 10 lines, the 11th message pushes out the first.
		for (int i=0; i<m_aItems.length-1; i++)
			m_aItems[i] = m_aItems[i+1];

		m_aItems[m_aItems.length-1] = new NetMsgConsoleItem(sText, vColor, GetTime());

		// Activation shows the rows and starts the timer, and the direct Update then draws the new
		// line without waiting 0.1 s.
		if (!m_bActive)
			Activate();

		// refresh text
		Update();
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	public void Clear()
	{
		// Only empties the slots; the rows keep their text until the next Update blanks them and
		// deactivates the console.
		for (int i=0; i<m_aItems.length; i++)
			m_aItems[i] = null;
	}
}
