/**
 * Cursor is a full-screen sprite that takes mouse input and moves a separate cursor-image sprite
 * to each reported mouse position. It can own a tooltip sprite attached to that image.
 * SetCursorTex creates the image and registers both sprites with the module it is given.
 * InitToolTip then creates or retextures the tooltip, and it needs cursorTex to exist already.
 * DisplayToolTip sizes the tooltip to its text, places it below and right of the image, and shifts
 * it to stay on screen. OnDestroy and Destroy remove the sprites from the stored module.
 */
class Cursor extends Sprite
{

	/**
	 * The cursor-image sprite; OnMouseMove, Hide, Show and DisplayToolTip use it without a null
	 * check, so SetCursorTex must run first.
	 */
	Sprite							cursorTex = null;
	/**
	 * Holds the index from the most recent AddTexture call, which is the index OnDestroy releases.
	 */
	int								iTexNum = 0;

	Sprite							toolTip = null;
	String							sToolTipTex = null;
	/**
	 * Padding added on each side of the text, so 50x12 text gives a 54x16 tooltip.
	 */
	float							fToolTipMargin = 2;
	/**
	 * Cached image size, used to offset the tooltip from the cursor position.
	 */
	final Vector					vCursorSize = new Vector();

	Module							module = null;

	void OnCreate()
	{
		ProcessCapturedMouseMove(true);
	}

	void SetToolTipTextColor(float fR, float fG, float fB)
	{
		if( toolTip != null )
		{
			toolTip.SetTextColor(fR, fG, fB, 1.0f);
		}
		else
			CrashLogInfo("Cursor.SetToolTipTextColor : musisz najpierw utworzyc sprite tooltipa!!!");
	}

	// Ustawia parametry tooltipa
	void InitToolTip(Module mod, final String sTexName, final Rect rTexPos, final String sFontID, float fR, float fG, float fB, float fA)
	{
		module = mod;
		// jesli tooltip nie istnieje, trzeba go stworzyc. Inaczej reinicjalizacja!
		if( toolTip == null )
		{
			toolTip = (Sprite)mod.CreateObject("Sprite");

			// With a null or empty name the new tooltip gets no texture.
			if( sTexName != null && sTexName.length() > 0 )
			{
				iTexNum = cursorTex.AddTexture(sTexName, true, true);
				toolTip.SetTexture(iTexNum, rTexPos);
			}

			// Zero size until DisplayToolTip sizes it to its text.
			toolTip.SetSize(Vector.Zero);
			toolTip.SetPos(Vector.Zero);

			toolTip.ProcessMouse(false);

			// As a child of the image, the tooltip is attached to it.
			cursorTex.AddChild(toolTip);
			toolTip.MoveTop();

		}
		else
		{
			iTexNum = cursorTex.AddTexture(sTexName, true, true);
			toolTip.SetTexture(iTexNum, rTexPos);
		}

		// The cached size is refreshed so tooltip placement uses the image's current size.
		if( cursorTex != null )
			cursorTex.GetSize(vCursorSize);

		toolTip.SetTextPosFlags(ESpriteText.HORIZ_MIDDLE | ESpriteText.VERT_MIDDLE);
		if( sFontID == null )
			toolTip.SetFont("MSSansSerif10");
		else
			toolTip.SetFont(sFontID);
		toolTip.SetTextColor(fR, fG, fB, fA);
	}

	// Tworzy teksture kursora recznie
	void SetCursorTex(Module mod, final String textureName)
	{
		module = mod;

		cursorTex = (Sprite)mod.CreateObject("Sprite");

		iTexNum = cursorTex.AddTexture(textureName, true, true);
		cursorTex.SetTexture(iTexNum, new Rect(0, 0, 1, 1));

		// The image starts at 32x32, and that size is cached below.
		cursorTex.SetSize(Vector.GiveTemp(32, 32, 0));
		cursorTex.SetPos(Vector.Zero);
		cursorTex.ProcessMouse(false);
		cursorTex.Show();

		mod.AddSprite(cursorTex);
		cursorTex.MoveTop();

		cursorTex.GetSize(vCursorSize);

		// The Cursor sprite itself takes mouse input and covers the screen, so it receives the
		// moves that drive the image.
		ProcessMouse(true);

		SetPos(Vector.Zero);
		SetSize(Vector.GiveTemp(GetScreenWidth(), GetScreenHeight(), 0));

		mod.AddSprite(this);
	}

	void OnChangeResolution()
	{
		// Keeps the mouse-receiving area full-screen after a resolution change.
		SetSize(Vector.GiveTemp(GetScreenWidth(), GetScreenHeight(), 0));
	}

	// Usuwa kursor i tooltipa
	void OnDestroy()
	{
		if( cursorTex != null )
		{
			if( module != null )
				module.RemoveSprite(cursorTex);
			cursorTex.ReleaseTexture(iTexNum);
			cursorTex = null;
		}

		if( toolTip != null )
		{
			if( module != null )
				module.RemoveSprite(toolTip);
			toolTip = null;
		}

		if( module != null )
			module.RemoveSprite(this);
	}

	void OnMouseMove(float fMouseX, float fMouseY, int iButtonsFlags)
	{
		cursorTex.SetPos(Vector.GiveTemp(fMouseX, fMouseY, 0));
	}

	public void Hide()
	{
		cursorTex.Hide();
	}

	public void Show()
	{
		cursorTex.Show();
	}

	public void MoveTop()
	{
		super.MoveTop();
		if( toolTip != null )
			toolTip.MoveTop();

		if( cursorTex != null )
			cursorTex.MoveTop();
	}

	private static final Vector sm_vrToolTipPos = new Vector();
	private static final Vector sm_vrTextSize = new Vector();
	private static final Vector sm_vrCursorPos = new Vector();

	void DisplayToolTip(final String sText)
	{
		float fScreenWidth = 0.0f;
		float fScreenHeight = 0.0f;

		if( sText.length() > 0 )
		{
			// pos
			cursorTex.GetPos(sm_vrCursorPos);
			// A cursor at (100,200) with a 32x32 image places the tooltip at (132,232).
			sm_vrToolTipPos.Set(sm_vrCursorPos.fX + vCursorSize.fX, sm_vrCursorPos.fY + vCursorSize.fY, 0);

			fScreenWidth = GetScreenWidth();
			fScreenHeight = GetScreenHeight();

			// size
			toolTip.GetTextExtent(sText, sm_vrTextSize);

			sm_vrTextSize.fX += (2 * fToolTipMargin);
			sm_vrTextSize.fY += (2 * fToolTipMargin);

			toolTip.SetSize(sm_vrTextSize);

			// jesli wychodzi poza wysokosc ekranu to przesuwamy go do gory o wysokosc kursora
			if( sm_vrToolTipPos.fY + sm_vrTextSize.fY > fScreenHeight )
				sm_vrToolTipPos.fY -= vCursorSize.fY;

			// jesli wychodzi poza szerokosc ekranu (czyli w nie widocznym miejscu) to dosuwamy go do prawej krawedzi ekranu
			if( sm_vrToolTipPos.fX + sm_vrTextSize.fX > fScreenWidth )
				sm_vrToolTipPos.fX = fScreenWidth - sm_vrTextSize.fX;

			// For example, on an 800x600 screen a 54x16 tooltip at y 590 exceeds 600 and moves up
			// 32 to 558, and one at x 780 is pulled left to 746.
			toolTip.SetPos(sm_vrToolTipPos);

			// tekst
			toolTip.DisplayText(sText);

			toolTip.Show();
		}
		else
			toolTip.Hide();
	}

	public void SetPos(final Vector vPos)
	{
		SetCursorPos(vPos);
		if( cursorTex != null )
			cursorTex.SetPos(vPos);
	}

	// Usuwa tooltipa i kursor
	void Destroy()
	{
		// Unlike OnDestroy, this releases no texture, leaves this sprite registered, and does
		// nothing when module is null.
		if( module != null )
		{
			if( toolTip != null )
			{
				module.RemoveSprite(toolTip);
				toolTip.delete();
				toolTip = null;
			}

			if( cursorTex != null )
			{
				module.RemoveSprite(cursorTex);
				cursorTex.delete();
				cursorTex = null;
			}

		}
	}

	/**
	 * Returns false and leaves vResult untouched when no image exists.
	 */
	boolean GetPointerPos(Vector vResult)
	{
		if( cursorTex != null )
		{
			cursorTex.GetPos(vResult);
			return true;
		}
		return false;
	}
}
