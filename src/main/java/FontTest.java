/**
 * Keyboard-driven full-screen sprite for previewing fonts, with the same key handling as
 * FontGenerator. Arrow keys cycle fonts and step the scale, number keys switch resolution, and END
 * fits the sprite to the sample text. Every key release redraws the text and schedules ShowInfo.
 * It reloads the font script on creation but does not reinitialise the module's fonts, and it
 * shows no text until the first FontUp runs.
 */
public class FontTest extends Sprite
{
	static boolean _ON=false;

	int nCurFont = -1;
	float fScaleStep=.01f;
	String sFontID = "";
	String sText = "abcdefghijklmnopqrstuvwxyz ABCDEFGHIJKLMNOPQRSTUVWXYZ 0123456789;'[].,/";
    private static final Vector sm_vrTextExtent=new Vector();

	public void OnCreate()
	{
		ProcessKb(true);
		SetName("FontTest");
		SetSize( Vector.GiveTemp(GetScreenWidth(),GetScreenHeight(),0));
		Show();
		MoveTop();
		SetTextPosFlags(ESpriteText.CENTER);

		// Needs at least one registered font before the reload below.
		Fonts.Font font = (Fonts.Font)Fonts.m_vFonts.elementAt(0);
		sFontID = font.m_sFontID;
		SetFont(sFontID);

		SetTexture(AddTexture("er_t_black.png"), new Rect(0,0,1,1));

		// Empties the list reached through LawmanFonts before the script reloads it; font
		// selection further down still indexes Fonts.m_vFonts.
		LawmanFonts.m_vFonts.removeAllElements();
		LawmanFonts.LoadScript();
		CallMethodIn("FontUp", 0f);
	}

	void OnKeyReleased(int nKey, char nAsci)
	{
		switch (nKey)
		{
			case EKey._1:
				SetFontScale(.8f);
				// Each resolution key pairs a font scale with a screen mode and resizes this
				// sprite and any info sprite to the new screen.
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
			case EKey._LEFT: FontDn();SetFontScale(1f); break;
			case EKey._RIGHT: FontUp();SetFontScale(1f); break;
			case EKey._END:
				// Fits the sprite to the measured sample text and colours it red so the extent is
				// visible.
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
		// Wraps to 0 past the last font; from -1 the first call lands on 0.
		if (nCurFont >= Fonts.m_vFonts.size()) nCurFont = 0;
		sFontID = ((Fonts.Font)Fonts.m_vFonts.elementAt(nCurFont)).m_sFontID;
		SetFont(sFontID);
		Info();
	}

	void FontDn()
	{
		nCurFont--;
		// Wraps to the last index below 0; the display refresh comes from the Info call in
		// OnKeyReleased.
		if (nCurFont < 0) nCurFont = Fonts.m_vFonts.size()-1;
		sFontID = ((Fonts.Font)Fonts.m_vFonts.elementAt(nCurFont)).m_sFontID;
		SetFont(sFontID);
	}

	void ScaleUp()
	{
		// Steps the scale by fScaleStep with no lower or upper bound.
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
