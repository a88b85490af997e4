// class that handles debug output texts display
public class DebugConsole extends GameObject {

	static final int _MAX_LINE = 10;
	static final float _DISPLAY_TIME = 10.0f;

	/**
	 * Lines newest first: index 0 holds the latest text, and m_aTimes holds the module time each
	 * line was added. Both arrays are sized from m_nMaxLine in OnCreate, so AddLine and Clear need
	 * OnCreate to have run.
	 */
	String[] m_aTexts = null;
	float[] m_aTimes = null;
	String m_sTexts = "";
	Module m_cModule = null;
	Sprite m_cSprite = null;
	String m_sFont = new String("MSSansSerif10");
	int m_nPosition = ESpriteText.VERT_TOP | ESpriteText.HORIZ_MIDDLE
			| ESpriteText.MULTILINE;
	final Vector m_vColor = new Vector(1.0f, 1.0f, 1.0f);

	int m_nMaxLine = _MAX_LINE;
	float m_fDisplayTime = _DISPLAY_TIME;
	/**
	 * -1 means fill the screen: OnCreate replaces it with the screen width or height.
	 */
	int m_nWidth = -1;
	int m_nHeight = -1;
	int m_nPosX = 0;
	int m_nPosY = 0;

	DebugConsole() {
	}

	public void OnCreate() {
		m_cModule = GetModule();

		m_aTexts = new String[m_nMaxLine];
		m_aTimes = new float[m_nMaxLine];

		if( m_nWidth == -1 ) {
			m_nWidth = Module.GetScreenWidth();
		}
		if( m_nHeight == -1 ) {
			m_nHeight = Module.GetScreenHeight();
		}

		m_cSprite = (Sprite) m_cModule.CreateObject("Sprite");
		m_cSprite.SetSize(Vector.GiveTemp(m_nWidth, m_nHeight, 0.0f));
		m_cSprite.SetPos(Vector.GiveTemp(m_nPosX, m_nPosY, 0.0f));
		m_cSprite.SetTextPosFlags(m_nPosition);
		m_cSprite.SetFont(m_sFont);
		m_cModule.AddSprite(m_cSprite);

		Clear();

		Activate();

	}

	public void OnDestroy() {
		if (m_cSprite != null) {
			m_cModule.RemoveSprite(m_cSprite);
			m_cSprite.delete();
			m_cSprite = null;
		}
	}

	public void AddText(String sTxt) {
		AddLine(sTxt);
	}

	public void AddLine(String sTxt) {
		// first scroll down
		for (int i = m_aTexts.length - 1; i > 0; i--) {
			m_aTexts[i] = m_aTexts[i - 1];
			m_aTimes[i] = m_aTimes[i - 1];
		}
		// put new text
		m_aTexts[0] = sTxt;
		m_aTimes[0] = m_cModule.GetTime();
	}

	public void Clear() {
		for (int i = 0; i < m_aTexts.length; i++) {
			m_aTexts[i] = null;
			m_aTimes[i] = -m_fDisplayTime;
		}
	}

	public void SetPosition(int nPosition) {
		m_nPosition = nPosition;
	}

	public void SetColor(float fRed, float fGreen, float fBlue) {
		m_vColor.Set(fRed, fGreen, fBlue);
	}

	public void Activate() {
		if (m_cModule == null) {
			return;
		}
		if (Module.fonts == null) {
			CrashLogWarning("ebugConsole.Show: No font in Module. Creating new fonts");
			Module.fonts = new Fonts();
		}
		m_cSprite.Show();

		ActivateOnModule();

		Update(); // first update to show any texts
	}

	void OnFrame() {
		Update();
	}

	void Update() {
		// Nothing is redrawn, and no lines expire, unless log type 8 is enabled.
		if (!GameObject.ShouldLogType(8))
			return;

		CheckTexts();

		UpdateText();

		m_cSprite.SetTextPosFlags(m_nPosition);
		m_cSprite.SetTextColorV(m_vColor);
		m_cSprite.DisplayText(m_sTexts);

		m_cSprite.CallOnFrameEnd("MoveTop");
	}

	public void Hide() {
		m_cSprite.Hide();
		DeactivateOnModule();
	}

	void CheckTexts() {
		// A display time of zero or less keeps lines until they scroll off.
		if (m_fDisplayTime <= 0)
			return;

		// With a display time of 10 and module time 25, lines added before time 15 are dropped.
		float fTimeMin = m_cModule.GetTime() - m_fDisplayTime;

		for (int i = 0; i < m_aTexts.length; i++) {
			if (m_aTexts[i] != null && m_aTimes[i] < fTimeMin) {
				m_aTexts[i] = null;
			}
		}
	}

	protected void UpdateText() {
		m_sTexts = null;
		// Walking from the last index down to 0 puts the oldest line first and the newest at the
		// bottom. Lines are joined by a newline and a space, so {"B","A"} gives "A\n B", and no
		// lines gives an empty string.
		for (int i = m_aTexts.length - 1; i >= 0; i--) {
			String sText = m_aTexts[i];
			if (sText != null) {
				if (m_sTexts != null) {
					m_sTexts = m_sTexts + "\n " + sText;
				} else {
					m_sTexts = sText;
				}
			}
		}
		if (m_sTexts == null) {
			m_sTexts = "";
		}
	}
}
