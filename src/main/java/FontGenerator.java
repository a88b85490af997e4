/**
 * Full-screen keyboard sprite for previewing fonts. LEFT and RIGHT cycle through the shared Fonts
 * list, and UP and DOWN change the scale. Number keys switch the resolution and set a matching
 * scale, and END sizes the sprite to the sample text. Each key release redraws the sample text and
 * schedules ShowInfo, which shows the current scale and font id. nCurFont starts at -1 so that the
 * first FontUp picks index 0.
 */
public class FontGenerator extends Sprite
{
	static boolean _ON=false;
	static boolean _FONT_TEST=false;

	int nCurFont = -1;
	float fScaleStep=.01f;
	String sFontID = "";
	static String sText = "abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLMNOPQRSTUVWXYZ 0123456789;'[].,/";
    private static final Vector sm_vrTextExtent=new Vector();

	public void OnCreate()
	{
		ProcessKb(true);
		SetName("FontTest");
		SetSize( Vector.GiveTemp(GetScreenWidth(),GetScreenHeight(),0));
		Show();
		MoveTop();
		SetTextPosFlags(ESpriteText.CENTER);

		// The first font is read before the list is emptied and reloaded, so the list must hold at
		// least one font here.
		Fonts.Font font = (Fonts.Font)Fonts.m_vFonts.elementAt(0);
		sFontID = font.m_sFontID;
		SetFont(sFontID);

		SetTexture(AddTexture("er_t_black.png"), new Rect(0,0,1,1));

		// The shared list is emptied and refilled from the script, and nulling the module
		// reference stops Init from taking its same-module early return, so the new fonts get
		// loaded into the module.
		Fonts.m_vFonts.removeAllElements();
		LawmanFonts.LoadScript();
		Module.fonts.m_cModule = null;
		Module.fonts.Init(GetModule());
		// Selects the first font through CallMethodIn with zero delay instead of calling FontUp
		// directly.
		CallMethodIn("FontUp", 0f);
		DisplayText("abcdef ABCDEF 12345");
	}

	void OnKeyReleased(int nKey, char nAsci)
	{

		switch (nKey)
		{
			case EKey._1:
				SetFontScale(.8f);
				// Each resolution key pairs a font scale with a screen mode, then resizes this
				// sprite and, if one exists, the shared info sprite to the new screen size.
				SetResolution(640,480); ApplyVideoSettings(); SetSize( Vector.GiveTemp(GetScreenWidth(),GetScreenHeight(),0));
				if (Tools.g_cInfoSprite != null) Tools.g_cInfoSprite.SetSize( Vector.GiveTemp(GetScreenWidth(),GetScreenHeight(),0));
				break;
			case EKey._2:
				SetFontScale(1f);
				SetResolution(800,600); ApplyVideoSettings(); SetSize( Vector.GiveTemp(GetScreenWidth(),GetScreenHeight(),0));
				if (Tools.g_cInfoSprite != null) Tools.g_cInfoSprite.SetSize( Vector.GiveTemp(GetScreenWidth(),GetScreenHeight(),0));
				break;
			case EKey._3:
				SetFontScale(1.28f);
				SetResolution(1024,768); ApplyVideoSettings(); SetSize( Vector.GiveTemp(GetScreenWidth(),GetScreenHeight(),0));
				if (Tools.g_cInfoSprite != null) Tools.g_cInfoSprite.SetSize( Vector.GiveTemp(GetScreenWidth(),GetScreenHeight(),0));
				break;
			case EKey._BACK: SetFontScale(1f); break;
			case EKey._HOME:
				SetSize( Vector.GiveTemp(GetScreenWidth(),GetScreenHeight(),0));
				SetTexture(AddTexture("er_t_black.png"), new Rect(0,0,1,1));
				break;
			case EKey._UP: ScaleUp(); break;
			// Changing the font resets the scale to 1, and FontDn relies on the Info call after
			// the switch to refresh the display.
			case EKey._LEFT: FontDn();SetFontScale(1f); break;
			case EKey._RIGHT:
				FontUp();
				SetFontScale(1f);
				break;
			case EKey._END:
				// Measures the sample text into the shared static vector, then sizes the sprite to
				// it with a red texture that shows the text bounds.
				GetTextExtent(sText,sm_vrTextExtent);
				SetSize( sm_vrTextExtent);
				SetTexture(AddTexture("er_t_red.png"), new Rect(0,0,1,1));
				break;
			case EKey._DOWN: ScaleDn(); break;
		}
		Info();
	}

	void Info()
	{
		CallMethodIn("ShowInfo", 0f);
		DisplayText(sText);
	}

	void FontUp()
	{
		nCurFont++;
		// Wraps from the last index back to 0.
		if (nCurFont >= Fonts.m_vFonts.size()) nCurFont = 0;
		sFontID = ((Fonts.Font)Fonts.m_vFonts.elementAt(nCurFont)).m_sFontID;
		SetFont(sFontID);
		Info();
	}

	void FontDn()
	{
		nCurFont--;
		// Wraps below 0 to the last index; unlike FontUp it does not call Info itself.
		if (nCurFont < 0) nCurFont = Fonts.m_vFonts.size()-1;
		sFontID = ((Fonts.Font)Fonts.m_vFonts.elementAt(nCurFont)).m_sFontID;
		SetFont(sFontID);
	}

	void ScaleUp()
	{
		// Moves the scale one fScaleStep, for example from 1.00 to 1.01, with no bounds checked
		// here.
		SetFontScale(GetFontScale() + fScaleStep);
	}

	void ScaleDn()
	{
		SetFontScale(GetFontScale() - fScaleStep);
	}
	void ShowInfo()
	{
		Tools.ShowInfoTop(GetFontScale() + " * " + sFontID, GetModule());
	}
}
