/*
 * Most sprite operations are native calls; the Java code adds helpers built on them. The volatile
 * getters fill and return one Vector per instance, and the text helpers share static scratch
 * Vectors, so a returned or filled vector is overwritten by the next call. The wrapping helpers
 * split text with a StringTokenizer that also returns the spaces. They measure each token with
 * GetTextExtent and break greedily when the next token would pass the width. GetTextJustify hands
 * its line count to DisplayTextJustify through the static m_nLineCnt.
 */
import java.util.StringTokenizer;

public class Sprite extends GameObject {

	static final int _MOVIE_MODE_FITTOSPRITE = 0;

	static final int _MOVIE_MODE_CENTER = 1;
	public native boolean HasTexture ();

	public native boolean IsVisible ();

	public native boolean IsActuallyVisible ();
	public native void Hide ();

	public native void CallOnFrameWhileHidden (boolean bCall);
	public native void Show ();
	public native boolean GetPos (Vector vPos);

	/**
	 * Reused by every GetPosVolatile call on this sprite; a caller that keeps the result must copy
	 * it before the next call.
	 */
	private final Vector m_vPosVolatile = new Vector ();
	public Vector GetPosVolatile () {
		GetPos (m_vPosVolatile);
		return m_vPosVolatile;
	}

	public native void SetRotation (float fRotation);
	public native float GetRotation ();
	public native void SetPos (Vector vPos);
	public native void SetRelativePos (Vector vPos);
	public native boolean GetSize (Vector vSize);
	
	private final Vector m_vSizeVolatile = new Vector ();
	public Vector GetSizeVolatile () {
		GetSize (m_vSizeVolatile);
		return m_vSizeVolatile;
	}
	
	public String GetSizeString () {
		return GetSizeVolatile ().toString();
	}
	public String GetPosString () {
		return GetPosVolatile ().toString();
	}
	
	public native void SetSize (Vector vSize);
	public native void AddChild (Sprite cChild);
	public native void DetachFromParent ();
	public native int AddTexture (String sName);
	public native int AddTexture (String sName, boolean bTiled, boolean bNotTiled);
	public native int AddTexture (String sName, boolean bWithoutMipMaps, boolean bTiled, int nDecalColorKey);
	public native boolean SetBackground (String sName);
	public native void ReleaseBackground ();
	public native void SetBackgroundAlpha (float fAlpha);
	public native float GetBackgroundAlpha ();
	public native int GetBackgroundWidth ();
	public native int GetBackgroundHeight ();
	public native boolean SetTexture (int nTexture, Rect rTexCoords);
	public native void SetTextureCoords (Rect rTexCoords);
	public native boolean SetFrameTexture (int nTexture, Rect rTexCoords, int nFrameX, int nFrameY);
	public native void SetFrameTextureCoords (Rect rTexCoords, int nFrameX, int nFrameY);
	public native void SetNoTexture ();
	public native void ReleaseTexture (int nTexture);
	public native float GetTextureWidth (int nTexture);
	public native float GetTextureHeight (int nTexture);
	public native void ProcessKb (boolean bProcess);
	public native void ProcessMouse (boolean bProcess);
	public native void ProcessMouseBtnOutside (boolean bProcess);
	public native void ProcessJoy (boolean bProcess);
	public native boolean ProcessingKb ();
	public native boolean ProcessingMouseBtnOutside ();
	public native boolean ProcessingMouse ();
	public native boolean ProcessingJoy ();
	public native void MoveTop ();
	public native void MoveBottom ();
	public native boolean SetFont (String sFont);
	public native String GetFont ();
	public native void SetFontScale (float fScale);
	public native float GetFontScale ();
	public native void SetFontCharactersShiftV (float fShift);
	public native void DisplayText (String sText);
	public native void DisplayKeyNameLocalized (int nKey);
	public native boolean GetTextExtent (String sText, Vector vExtent);
	public native boolean GetTextExtent (Vector vExtent);

	public native void ChangeFontCharMapping (String sFont, char cChar, boolean bInsertCharMapping, int nPos);

	public native void SetTextColor (float fR, float fG, float fB, float fA);

	public void SetTextColorV (Vector color) {
		SetTextColor (color.fX, color.fY, color.fZ, 1.0f);
	}

	public native void SetAlpha (float fAlpha);

	public native float GetAlpha ();

	public native void SetColor (float fR, float fG, float fB);

	public native boolean GetColor (Vector vColor);

	public native void SetTextPos (float fX, float fY);

	public native boolean GetTextPos (Vector vPos);

	public native void SetTextPosFlags (int nFlags);

	public native String [] GetTextLines (String sText);

	public native boolean GetMousePos (Vector vPos);
	public native boolean CaptureMouse ();
	public native void ClearCaptureMouse ();
	public native void CaptureKeyboard ();
	public native void ClearCaptureKeyboard ();

	public native void CaptureJoy ();
	public native void ClearCaptureJoy ();

	public native boolean CanProcessCapturedMouse ();

	public native boolean CanProcessCapturedKeyboard ();

	public native void ProcessCapturedMouseMove (boolean bMove);
	public native void PlayAVI (String sFile, int nScaleTo, boolean bChromaKey, boolean bStopOnLastFrame);

	public native void StopAVI ();
	public native void SetBlendingMode(int nMode);
	void DisplayTextFitSize (String sText) {
		DisplayTextFitSizeWithMargin (sText, Vector.Zero);
	}
	
	private static final Vector sm_vrTextSize = new Vector ();
	/**
	 * Sizes the sprite to the measured text plus the margin on each side: an extent of 100 x 20
	 * with margin (5, 3) gives 110 x 26. The text is displayed before measuring and again after
	 * SetSize.
	 */
	void DisplayTextFitSizeWithMargin (String sText, Vector vMargin) {
		DisplayText (sText);
		GetTextExtent (sText, sm_vrTextSize);
		sm_vrTextSize.fX += 2 * vMargin.fX;
		sm_vrTextSize.fY += 2 * vMargin.fY;
		SetSize (sm_vrTextSize);
		DisplayText (sText);
	}
	
	public final native void MaskSetPosition (float fX, float fY);
	public final native void MaskSetRotation (float fRotation);
	public final native void MaskSetScale (float fX, float fY);
	public final native int AddMask (String sName);
	public final native boolean SetMask (int nMask, Rect rMask);

	public final native void SetSpriteMaterial (String sMatName);
	public final native void SetBackgroundMaterial (String sMatName);
	public final native void SetTextMaterial (String sMatName);
	
	
	
	public int DisplayTextJustify (String sText, float fMaxLineWidth) {
		String sTextToDisplay = GetTextJustify (sText, fMaxLineWidth);
		SetTextPosFlags (ESpriteText.MULTILINE);
		DisplayText (sTextToDisplay);
		// Count set by the GetTextJustify call just above; it is a static shared by all sprites.
		return m_nLineCnt;
	}
	
	private static final Vector sm_vrTextExtent = new Vector ();

	/**
	 * Inserts '\n' for greedy wrapping and returns the text. Example: width 100 and "aa bb" with
	 * aa = 60, ' ' = 10, bb = 40 gives "aa \nbb" and a count of 2, with the space kept at the end
	 * of the first line. Empty text gives "" and a count of 0.
	 */
	public String GetTextJustify (String sText, float fMaxLineWidth) {	
		float fLine = 0;
		String sResult = "";
		int nLineCnt = 0;
		java.util.StringTokenizer cTokenizer = new java.util.StringTokenizer (sText, " ", true);
		while (cTokenizer.hasMoreTokens()) {
			String sNextToken = cTokenizer.nextToken();
			GetTextExtent (sNextToken, sm_vrTextExtent);
			float fWordWidth = sm_vrTextExtent.fX;
			// The fLine > 0 test places a token wider than the limit on the current empty line
			// instead of breaking before it.
			if (fLine + fWordWidth > fMaxLineWidth && fLine > 0) {
				sResult += "\n";
				fLine = 0;
			}
			// A space dropped at a line start still counts the new line at the check below and
			// adds its width, so the word after it is appended without counting again.
			if (fLine > 0 || !sNextToken.equals (" ")) { // < skip
															// leading
															// spaces
				sResult += sNextToken;
			}
			if (fLine == 0) { // a new line starts
				nLineCnt++;
			}
			fLine += fWordWidth;
		}
		m_nLineCnt = nLineCnt;
		return sResult;
	}

	public java.util.Vector GetTextLines (String sText, float fMaxLineWidth) {
		return GetTextLines (sText, fMaxLineWidth, false);
	}

	/**
	 * Uses the sprite's current width as the wrap limit.
	 */
	public java.util.Vector GetTextLines (String sText, boolean bCheckPreLines) {
		return GetTextLines (sText, GetSizeVolatile ().fX, bCheckPreLines);
	}

	/**
	 * Wraps the text returned by Text.Get. With bCheckPreLines, each '\n'-separated part is
	 * wrapped on its own; otherwise the whole text is one part. Lines come back as Strings in a
	 * raw java.util.Vector.
	 */
	public java.util.Vector GetTextLines (String sInText, float fMaxLineWidth, boolean bCheckPreLines) {
		String sText = Text.Get (sInText);
		java.util.Vector vPreLines = new java.util.Vector<> ();
		if (bCheckPreLines) {
			// Without returned delimiters StringTokenizer yields no empty parts, so blank lines
			// from consecutive '\n' are not kept.
			StringTokenizer cTokenizer = new StringTokenizer (sText, "\n", false);
			while (cTokenizer.hasMoreTokens()) {
				vPreLines.add (cTokenizer.nextToken());
			}
		}
		else {
			vPreLines.add (sText);
		}
		java.util.Vector vLines = new java.util.Vector<> ();
		for (int i = 0; i < vPreLines.size(); i++) {
			float fLineWidth = 0;
			String sLine = "";
			StringTokenizer cTokenizer;
			if (bCheckPreLines) {
				cTokenizer = new StringTokenizer ((String) vPreLines.get (i), " ", true);
			}
			else {
				cTokenizer = new StringTokenizer (sText, " ", true);
			}
			while (cTokenizer.hasMoreTokens()) {
				String sNextToken = cTokenizer.nextToken();
				GetTextExtent (sNextToken, sm_vrTextExtent);
				float fWordWidth = sm_vrTextExtent.fX;
				if (fLineWidth + fWordWidth > fMaxLineWidth && fLineWidth > 0) {
					vLines.add (sLine);
					sLine = "";
					fLineWidth = 0;
				}
				if (fLineWidth > 0 || !sNextToken.equals (" ")) { // < skip leading spaces
					sLine += sNextToken;
				}
				fLineWidth += fWordWidth;
			}
			// Flushes the last partial line of each part; empty text adds no line.
			if (sLine.length() > 0) {
				vLines.add (sLine);
			}
		}
		return vLines;
	}
	
	/**
	 * Last line count from GetTextJustify, shared across all Sprite instances; it is 1 until the
	 * first call.
	 */
	static int m_nLineCnt = 1;
	

	
	void ShowObjectName () {
		// Shows the label only on sprites at least 600 tall; the negated test also returns for a
		// NaN height.
		if (!(GetSizeVolatile ().fY >= 600)) return;
		SetFont (Fonts.GetDefaultFont());
		SetTextPosFlags (ESpriteText.HORIZ_RIGHT);
		// A white texture over texture coordinates 0..1 at alpha 0.4 forms the label background,
		// with the text right-aligned.
		SetTexture (AddTexture("er_t_white.png"), new Rect(0, 0, 1, 1)); 
		SetAlpha (0.4f);
		DisplayText (GetName () + " "  + GetPosVolatile ().toString() + " "+ GetSizeVolatile ().toString());
	}
	
}
