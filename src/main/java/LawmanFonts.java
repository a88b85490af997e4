/**
 * This class handles all font specific project methods.
 *
 *	<p>
 *	It derives from the class <b>Fonts</b>.
 */
public class LawmanFonts extends Fonts
{
	static final String FONT_TEXT_BIG = "TextFontBig";
	static final String FONT_TEXT = "TextFont";
	static final String FONT_TEXT_MEDIUM = "TextFontMedium";
	static final String FONT_TEXT_SMALL = "TextFontSmall";
	static final String FONT_MENU_BUTTON = "MenuButtonFont";
	static final String FONT_TEXT_SCALEABLE = "TextFontScaleable";
	static final String FONT_TEXT_DIGITS = "TextFontDigits";

	static String FONT_HINT = FONT_TEXT;
	static String FONT_HUD = "HudFont";
	static String FONT_HUD_SMALL = "HudFontSmall";
	static String FONT_HUD_BIGGER = FONT_TEXT;
	static String FONT_SUBTITLES = FONT_TEXT_MEDIUM;


	LawmanFonts()
	{
	}

	/**
	 * This method is responsible for loading the fonts.
	 *
	 * @see #AddAndLoadFont
	 * @see #RemoveFonts
	 */
	public void LoadFonts()
	{
		// Releasing first lets this method be called again without leaving the earlier
		// registrations in the font list.
		RemoveFonts();		

		AddAndLoadFont("MSSansSerif10", "Microsoft Sans Serif", 10, false);

		AddAndLoadFont(FONT_TEXT, "Typodermic", 24, true);
		AddAndLoadFont(FONT_TEXT_MEDIUM, "Typodermic", 24, true);
		AddAndLoadFont(FONT_TEXT_SMALL, "Typodermic", 12, true);
		AddAndLoadFont(FONT_TEXT_BIG, "Typodermic", 24, true);
		
		AddAndLoadFont(FONT_TEXT_SCALEABLE, "Typodermic", 24, true);
		AddAndLoadFont(FONT_MENU_BUTTON, "Mesquite", 38, true);

		AddAndLoadFont(FONT_HUD, "Typodermic", 24, true);
		AddAndLoadFont(FONT_HUD_SMALL, "Typodermic", 24, true);

		// Digits use a separate format file and height 32; its ID is also released in RemoveFonts,
		// so the two lists must stay in step.
		AddAndLoadFontWithFormatFile(FONT_TEXT_DIGITS, "Typodermic", 32, 0, true, "format_digits.dat");

		// The default is set last, after FONT_TEXT has been added and loaded.
		SetDefaultFont(FONT_TEXT);
	}

	/**
	 * This method is responsible for releasing all currently loaded fonts.
	 *
	 * @see #AddAndLoadFont
	 * @see #LoadFonts
	 */
	public void RemoveFonts()
	{
		// Every ID added in LoadFonts is released here; an ID loaded there but missing here stays
		// registered across reloads.
		RemoveFont("MSSansSerif10");

		RemoveFont(FONT_TEXT);
		RemoveFont(FONT_TEXT_MEDIUM);
		RemoveFont(FONT_TEXT_SMALL);
		RemoveFont(FONT_TEXT_BIG);

		RemoveFont(FONT_TEXT_SCALEABLE);
		RemoveFont(FONT_MENU_BUTTON);
		
		RemoveFont(FONT_HUD);
		RemoveFont(FONT_HUD_SMALL);

		RemoveFont(FONT_TEXT_DIGITS);
	}

	void LoadAllFonts() {}

	/**
	 * Custom method derived from the parent functionality where it provides convenience
	 * by defaulting the style to 0.
	 *
	 * @param sFontID The identifier of the font as used by the programmer in the code.
	 * @param sTTFName The True Type Font name.
	 * @param iHeight The desired height of the font (points).
	 * @param bVisibleInEditor Boolean to set the font in the visible mode for the font list and text dialogues.
	 * @return <b>True</b>, if the font is created/loaded, <b>False</b> otherwise.
	 * @see Fonts
	 * @see #AddAndLoadFont(String, String, int, int, boolean)
	 */
	boolean AddAndLoadFont(String sFontID, String sTTFName, int iHeight, boolean bVisibleInEditor)
	{
		return(AddAndLoadFont(sFontID, sTTFName, iHeight, 0, bVisibleInEditor));
	}

	/**
	 * Custom method derived from the parent functionality where it adds a font to the
	 * font list available within your project.
	 *
	 * @param sFontID The identifier of the font as used by the programmer in the code.
	 * @param sTTFName The True Type Font name.
	 * @param iHeight The desired height of the font (points).
	 * @param nStyle The font style.
	 * @param bVisibleInEditor Boolean to set the font in the visible mode for the font list and text dialogues.
	 * @return <b>True</b>, if the font is created/loaded, <b>False</b> otherwise.
	 * @see Fonts
	 * @see #RemoveFont
	 * @see #LoadAllFonts
	 */
	boolean AddAndLoadFont(String sFontID, String sTTFName, int iHeight, int nStyle, boolean bVisibleInEditor)
	{
		boolean bRet;

		// The font is registered in the list even if loading fails afterwards, so a false return
		// can leave an entry behind.
		Fonts.AddFont(bVisibleInEditor, sFontID, sTTFName, iHeight, nStyle);

		bRet = GameObject.LoadFont(sFontID, sTTFName, iHeight, nStyle);

		return(bRet);
	}


	boolean AddAndLoadFontWithFormatFile(String sFontID, String sTTFName, int iHeight, int nStyle, boolean bVisibleInEditor, String sFormatFile)
	{
		boolean bRet;

		Fonts.AddFont(bVisibleInEditor, sFontID, sTTFName, iHeight, nStyle, sFormatFile, false);

		bRet = GameObject.LoadFont(sFontID, sTTFName, iHeight, nStyle, sFormatFile, false);

		return(bRet);
	}

	/**
	 * Custom method derived from the parent functionality that verifies that a
	 * font is removed from the font list and correspondingly released
	 * from system memory.
	 *
	 * @param sFontId The identifier of the font to be removed.
	 * @see #AddAndLoadFont
	 * @see #LoadFonts
	 */
	void RemoveFont(String sFontId)
	{
		// A -1 index means the ID is not in the list; the font is still released in that case.
		int nInd = GetFontVectorInd(sFontId);

		if (nInd != -1) {
			m_vFonts.removeElementAt(nInd);
		}

		GameObject.ReleaseFont(sFontId);
	}


	static String GetSmallHudFont()
	{
		// This returns FONT_HUD, not FONT_HUD_SMALL.
		return(FONT_HUD);
	}

	String GetProperFont(String sFontID)
	{
		if (sFontID == null) {
			return(null);
		}

		// Any ID other than the three Verdana names passes through unchanged.
		String sProperFont = sFontID;

		if (sFontID.equals("Verdana12")) {
			// Both Verdana12 and Verdana14 map to FONT_TEXT, and Verdana22 maps to FONT_TEXT_BIG.
			sProperFont = new String(FONT_TEXT);
		}
		else if (sFontID.equals("Verdana14")) {
			sProperFont = new String(FONT_TEXT);
		}
		else if (sFontID.equals("Verdana22")) {
			sProperFont = new String(FONT_TEXT_BIG);
		}

		return(sProperFont);
	}

	float GetProperFontScale(String sFontId, float fScale)
	{
		// This routine is here to support scaling of our fonts for various resolutions...
		if (sFontId == null) {
			// With a null ID the caller's scale is returned without resolution scaling.
			return(fScale);
		}

		// Scale relative to a screen height of 600
		final float fResScale = (1.0f*GameObject.GetScreenHeight())/600.0f;

		// Scale HUD fonts differently by a factor of 0.75...
		if (sFontId.equals(FONT_HUD)) {
			// For example, at a screen height of 900 the resolution scale is 1.5, so HUD gives
			// 1.125 and HUD small gives about 0.84; the caller's fScale is ignored for every named
			// font.
			return(fResScale*0.75f);
		}
		else if (sFontId.equals(FONT_HUD_SMALL)) {
			return(fResScale*0.75f*0.75f);
		}

		if (sFontId.equals(FONT_TEXT_BIG)) {
			return(fResScale*1.0f);
		}
		else if (sFontId.equals(FONT_TEXT)) {
			return(fResScale*0.75f);
		}
		else if (sFontId.equals(FONT_TEXT_MEDIUM)) {
			return(fResScale*0.66f);
		}
		else if (sFontId.equals(FONT_TEXT_SMALL)) {
			return(fResScale*1.0f);
		}
		else if (sFontId.equals(FONT_MENU_BUTTON)) {
			return(fResScale*0.78f);
		}

		// Only unnamed fonts combine the caller's scale with the resolution scale, for example 2.0
		// at height 300 gives 1.0.
		return(fScale*fResScale);
	}

	static void LoadScript()
	{
		// Adds the fonts listed in Fonts.scr to the font list
		ParseKeyword Root = GameObject.ParseFile("Fonts.scr");

		if (Root != null) {
			for (ParseKeyword Key = Root; Key != null; Key = Key.GetNext()) {
				if (Key.Equals("AddFont")) {
					String sFont = Key.GetSParam(0);
					int nSize = Key.GetIParam(1);
					String sFormatFile = Key.GetSParam(2);
					boolean bOldHeightMeasurement = (Key.GetIParam(3) != 0);

					// The list ID is the font name, a space and the size, for example "Arial 12";
					// the bold variant appends " B".
					AddFont(false, sFont+" "+String.valueOf(nSize), sFont, nSize, 0, sFormatFile, bOldHeightMeasurement);
				}

				if (Key.Equals("AddFontBold")) {
					String sFont = Key.GetSParam(0);
					int nSize = Key.GetIParam(1);
					String sFormatFile = Key.GetSParam(2);
					boolean bOldHeightMeasurement = (Key.GetIParam(3) != 0);

					AddFont(false, sFont+" "+String.valueOf(nSize)+" B", sFont, nSize, ESpriteText.STYLE_BOLD, sFormatFile, bOldHeightMeasurement);
				}

				if (Key.Equals("AddFontHScale")) {
					String sFont = Key.GetSParam(0);
					int nSize = Key.GetIParam(1);
					String sFormatFile = Key.GetSParam(2);
					boolean bOldHeightMeasurement = (Key.GetIParam(3) != 0);
					float fHeightScale = Key.GetFParam(4);

					// This uses the same ID pattern as AddFont, so a matching AddFont and
					// AddFontHScale entry produce the same ID.
					AddFont(false, sFont+" "+String.valueOf(nSize), sFont, nSize, 0, sFormatFile, bOldHeightMeasurement, fHeightScale);
				}

				if (Key.Equals("TestText")) {
				}
			}

			// The parsed tree is deleted only after every keyword has been read.
			Root.delete();
		}
		else {
			GameObject.CrashLogError("No file Fonts.scr!\n");
		}
	}

	boolean UIStaticSetFont(UIStatic cStatic, String sFontID)
	{
		String sNewFont = GetProperFont(sFontID);

		cStatic._SetFont(sNewFont);

		// The return is true only when the ID was remapped; a null ID throws here, after _SetFont
		// has been called.
		if (!sNewFont.equals(sFontID)) {
			return(true);
		}

		return(false);
	}
};
