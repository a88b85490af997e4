//------------------------------------------------------------------------------
public class UICursor extends Sprite
{
	static final Vector l_vTemp = new Vector();
	/**
	 * Cursor width in pixels at an 800x600 screen; CreateCursorPoint and OnChangeResolution scale
	 * it per axis, so at 1024x768 the cursor becomes 32*1024/800 = 40.96 by 32*768/600 = 40.96.
	 */
	static final float _CURSOR_WIDTH = 32.0f;
	static final float _CURSOR_HEIGHT = 32.0f;

	class TextureData
	{
		int m_nNo;
		String m_sName;
		TextureData() { m_nNo = 0; m_sName = null;	}
	}

	Sprite toolTip = null;
	String sToolTipTex = null;
	float fToolTipMargin = 2.0f;
	TextureData cToolTipTex = null;
	/**
	 * Cursor point size cached by Init and InitToolTip; DisplayToolTip offsets the tooltip by this
	 * cached value instead of asking the cursor point again.
	 */
	final Vector vCursorSize = new Vector();

	/**
	 * Holds every texture added through AddTex; it is created in OnCreate, so GetTex, AddTex and
	 * ReleaseTextures need OnCreate to have run first.
	 */
	private java.util.Vector m_vTextures = null;

	//
	//------------------------------------------------------------------------------
	Sprite m_cCursorPoint = null;
	/**
	 * Texture last set by SetCursorTex, or null after ClearTexture; IsFixed reports whether it is
	 * set.
	 */
	private TextureData m_cCurrTex = null;

	void OnCreate()
	{
		ProcessCapturedMouseMove(true);
		m_vTextures = new java.util.Vector();
	}

	void Init(Module mod)
	{
		// Mouse processing plus a full-screen size make this sprite receive mouse input over the
		// whole screen, while the separate cursor point sprite is set not to process the mouse.
		ProcessMouse(true);

		//Aby nic mysz nie przeÂ³apywal
		SetSize(Vector.GiveTemp(GetScreenWidth(), GetScreenHeight(), 0));

		mod.AddSprite(this);

		if (m_cCursorPoint == null)
		{
			m_cCursorPoint = CreateCursorPoint();
		}

		m_cCursorPoint.GetSize(vCursorSize);
	}

	/**
	 * Counts cursor points created by all instances, giving each a distinct name: the first is
	 * CURSORPOINT0, the next CURSORPOINT1.
	 */
	static int nCount = 0;

	//
	//	KURSOR
	//
	//------------------------------------------------------------------------------
	Sprite CreateCursorPoint()
	{
		Sprite cCursorPoint = (Sprite) GetModule().CreateObject("Sprite");
		if (cCursorPoint == null)
		{
			LogLine("Nie moge utworzyc wskaznika");
			return null;
		}

		cCursorPoint.SetSize(
			Vector.GiveTemp(_CURSOR_WIDTH * GetScreenWidth() / 800.f, _CURSOR_HEIGHT * GetScreenHeight() / 600.f, 0));

		cCursorPoint.SetPos(Vector.GiveTemp(0, 0, 0));

		//Nie za³atwiamy eventów na cursorze
		cCursorPoint.ProcessMouse(false);
		GetModule().AddSprite(cCursorPoint);
		cCursorPoint.MoveTop();

		cCursorPoint.SetName("CURSORPOINT" + nCount);
		nCount++;
		return cCursorPoint;
	}

	//------------------------------------------------------------------------------
	boolean IsFixed()
	{
		if(m_cCurrTex!=null)
			return true;
		return false;
	}

	//------------------------------------------------------------------------------
	void SetToolTipTextColor(float fR, float fG, float fB)
	{
		if (toolTip != null)
			toolTip.SetTextColor(fR, fG, fB, 1);
		else
		{
			CrashLogError("Cursor.SetToolTipTextColor : musisz najpierw utworzyc sprite tooltipa!!!");
		}
	}


	/*!----------------------------------------------------------------------------
	@brief Inicjuje tooltip

	na podstawie wskazanej tekstury, z podanym tekstem i fontem.
	Tekst ma wsp. w srodku wykorzystywanego tekstu.

	@param sTexName - nazwa tekstury po³o¿enia tooltipa
	@param rTexPos - po³o¿enie quada
	@param sFontID - id fontu
	@param fR,fG,fB - kolor tekstu
	-----------------------------------------------------------------------------*/

	void InitToolTip(Module mod, String sTexName, Rect rTexPos, String sFontID, float fR, float fG, float fB, float fA)
	{
		// The tooltip sprite is built only on the first call; later calls keep its texture and
		// only reapply the cached cursor size, font and text colour below.
		if (toolTip == null)
		{
			toolTip = (Sprite) mod.CreateObject("Sprite");

			if (sTexName != null && sTexName.length() > 0)
			{
				cToolTipTex = AddTex(sTexName);
				toolTip.SetTexture(cToolTipTex.m_nNo, rTexPos);
			}

			toolTip.SetSize(Vector.Zero);
			toolTip.SetPos(Vector.Zero);

			//Nie za³atwiamy eventów na tooltipie
			toolTip.ProcessMouse(false);

			// Attached as a child of the cursor point, so this path needs the cursor point from
			// Init to exist.
			m_cCursorPoint.AddChild(toolTip);
			toolTip.MoveTop();
		}

		if (m_cCursorPoint != null)
			m_cCursorPoint.GetSize(vCursorSize);

		if (sFontID == null)
			toolTip.SetFont("MSSansSerif10");
		else
			toolTip.SetFont(sFontID);


		toolTip.SetTextPosFlags(ESpriteText.HORIZ_MIDDLE | ESpriteText.VERT_MIDDLE);

		toolTip.SetTextColor(fR, fG, fB, fA);
	}

	//------------------------------------------------------------------------------
	TextureData GetTex(String sName)
	{
		// Scans the whole list without stopping, so if a name was added more than once the last
		// matching entry is returned; null when none match, and sName must not be null.
		TextureData cTexSelected = null;

		for (int i = 0; i < m_vTextures.size(); i++)
		{
			TextureData cTex = (TextureData) m_vTextures.elementAt(i);
			if (sName.equals(cTex.m_sName))
			{
				cTexSelected = cTex;
			}
		}

		return cTexSelected;
	}

	//------------------------------------------------------------------------------
	TextureData AddTex(String sName)
	{
		// Always registers a new entry, even if the name is already listed; SetCursorTex checks
		// GetTex first, InitToolTip does not.
		TextureData cTex = new TextureData();
		cTex.m_sName = sName;
		cTex.m_nNo = AddTexture(sName, true, true);
		m_vTextures.add(cTex);

		return cTex;
	}

	//------------------------------------------------------------------------------
	void SetCursorTex(String sName)
	{
		if (m_cCursorPoint == null)
		{
			LogLine("Nie utworzony wskaznik");
			return;
		}

		if (sName == null)
		{
			Tools.CrashLogWarning("Setting null cursor \n");
			return;
		}

		TextureData cTex = GetTex(sName);
		if (cTex == null)
		{
			cTex = AddTex(sName);
		}

		m_cCursorPoint.SetTexture(cTex.m_nNo, new Rect(0, 0, 1, 1));
		m_cCurrTex = cTex;
	}

	//------------------------------------------------------------------------------
	void ClearTexture()
	{
		// Clears the texture on the cursor point but leaves it in m_vTextures, so a later
		// SetCursorTex with the same name reuses the loaded texture.
		if (m_cCursorPoint != null)
		{
			m_cCursorPoint.SetNoTexture();
		}
		m_cCurrTex = null;
	}

	//------------------------------------------------------------------------------
	String GetTextureName()
	{
		if (m_cCurrTex != null)
			return m_cCurrTex.m_sName;
		return null;
	}

	//------------------------------------------------------------------------------
	void OnChangeResolution()
	{
		// Keeps this sprite matching the screen and rescales the cursor point with the same
		// 800x600 ratio as CreateCursorPoint; vCursorSize is not refreshed here.
		l_vTemp.Set(GetScreenWidth(), GetScreenHeight(), 0);
		SetSize(l_vTemp);

		if (m_cCursorPoint != null)
		{
			m_cCursorPoint.SetSize(
				Vector.GiveTemp(
					_CURSOR_WIDTH * GetScreenWidth() / 800.f,
					_CURSOR_HEIGHT * GetScreenHeight() / 600.f,
					0));
		}
	}

	//------------------------------------------------------------------------------
	void OnMouseMove(float fMouseX, float fMouseY, int iButtonsFlags)
	{
		if (m_cCursorPoint != null)
		{
			l_vTemp.Set(fMouseX, fMouseY, 0);
			m_cCursorPoint.SetPos(l_vTemp);
		}
		else
		{
			LogLine("Sprajt dla kursora jest null: nie moge go przesunac wiec ");
		}
	}

	public void Hide()
	{
		if (m_cCursorPoint != null)
			m_cCursorPoint.Hide();
	}

	public void Show()
	{
		if (m_cCursorPoint != null)
			m_cCursorPoint.Show();
	}

	public void MoveTop()
	{
		super.MoveTop();

		if (toolTip != null)
		{
			toolTip.MoveTop();
		}

		if (m_cCursorPoint != null)
		{
			m_cCursorPoint.MoveTop();
		}
	}

	private final static Vector sm_vrPos = new Vector();
	private final static Vector sm_vrCursorPos = new Vector();
	private final static Vector sm_vrTextSize = new Vector();

	/*!------------------------------------------------------------------------
	Wyswietla tekst tooltipa

	@param sText - tekst tooltipa
	------------------------------------------------------------------------*/
	void DisplayToolTip(final String sText)
	{
		float fScreenWidth = 0.0f;
		float fScreenHeight = 0.0f;

		// An empty text hides the tooltip; sText must not be null and the tooltip must already
		// exist from InitToolTip.
		if (sText.length() > 0)
		{
			m_cCursorPoint.GetPos(sm_vrCursorPos);

			// The box starts one cursor size right of and below the cursor. At 800x600 with a 32
			// by 32 cursor at 700,580 and an 84 by 16 box it starts at 732,612; 612+16 passes 600,
			// so Y moves up a cursor height to 580, and 732+84 passes 800, so X becomes 800-84 =
			// 716.
			sm_vrPos.Set(sm_vrCursorPos.fX + vCursorSize.fX, sm_vrCursorPos.fY + vCursorSize.fY, 0);
			fScreenWidth = GetScreenWidth();
			fScreenHeight = GetScreenHeight();

			//rozmiar okienka na podstawie tekstu
			toolTip.GetTextExtent(sText, sm_vrTextSize);
			// The text extent grows by the margin on both sides: text 80 by 12 with margin 2 gives
			// a box of 84 by 16.
			sm_vrTextSize.fX += (2 * fToolTipMargin);
			sm_vrTextSize.fY += (2 * fToolTipMargin);

			toolTip.SetSize(sm_vrTextSize);

			//ustawianie tak aby zawsze by³ widoczny na ekranie
			if (sm_vrPos.fY + sm_vrTextSize.fY > fScreenHeight) sm_vrPos.fY -= vCursorSize.fY;
			if (sm_vrPos.fX + sm_vrTextSize.fX > fScreenWidth) sm_vrPos.fX = fScreenWidth - sm_vrTextSize.fX;

			toolTip.SetPos(sm_vrPos);

			toolTip.DisplayText(sText);

			toolTip.Show();
		}
		else
			toolTip.Hide();
	}

	//------------------------------------------------------------------------------
	public void SetPos(Vector vPos)
	{
		SetCursorPos(vPos);
		if (m_cCursorPoint != null)
			m_cCursorPoint.SetPos(vPos);
	}

	public boolean GetPos(Vector vResult)
	{
		// Reports the cursor point's position, not this full-screen sprite's; false only for a
		// null vResult.
		if (vResult == null)
			return false;
		m_cCursorPoint.GetPos(vResult);
		return true;
	}

	//------------------------------------------------------------------------------
	void Destroy()
	{
		if (GetModule() != null)
		{
			if (toolTip != null)
			{
				Module mod = GetModule();
				mod.RemoveSprite(toolTip);
				toolTip.delete();
				toolTip = null;
			}
			if (m_cCursorPoint != null)
			{
				ReleaseTextures();

				if (m_cCursorPoint != null)
				{
					GetModule().RemoveSprite(m_cCursorPoint);
					// The cursor point may belong to a different module than this sprite, so it is
					// removed from that module too.
					if (GetModule() != m_cCursorPoint.GetModule())
					{
						if (m_cCursorPoint.GetModule() != null)
						{
							m_cCursorPoint.GetModule().RemoveSprite(m_cCursorPoint);
						}
					}
				}

				GetModule().RemoveSprite(this);

				m_cCursorPoint.delete();
				m_cCursorPoint = null;
			}
		}
	}

	//------------------------------------------------------------------------------
	void ReleaseTextures()
	{
		// Always takes the first entry and removes it, so the loop ends when the list is empty;
		// entries with number 0 are dropped without a ReleaseTexture call.
		while (m_vTextures.size() > 0)
		{
			TextureData cTex = (TextureData) m_vTextures.elementAt(0);
			if (cTex.m_nNo != 0)
			{
				ReleaseTexture(cTex.m_nNo);
			}
			cTex.m_nNo = 0;
			m_vTextures.removeElement(cTex);
		}
	}

	//------------------------------------------------------------------------------
	void OnDestroy()
	{
		Destroy();
	}

	void Logtofile()
	{
		CrashLogInfo(
			"Cursor " + this + "\n" +
				"m_cCursorPoint " + m_cCursorPoint + "\n" +

				" " + "\n" +
				"" + "\n" +
				"" + "\n" +
				"" + "\n" +
				"" + "\n" +
				"" + "\n" +
				"" + "\n");

	}
}
