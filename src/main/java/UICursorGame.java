//------------------------------------------------------------------------------
public class UICursorGame extends UICursor
{
	static final int MODE_NORMAL = 0;
	static final int MODE_LOADING = 1;

	void Init(Module mod)
	{
		// super.Init must come first because it creates m_cCursorPoint, which the font and text
		// calls below configure.
		super.Init(mod);
		m_cCursorPoint.SetFont(Module.fonts.GetProperFont("TextFont"));
		m_cCursorPoint.SetFontScale(Module.fonts.GetProperFontScale("TextFont", 1.0f));
		m_cCursorPoint.SetTextPosFlags(ESpriteText.HORIZ_MIDDLE | ESpriteText.VERT_BOTTOM);
	}

	void SetMode(int nMode)
	{
		// Both modes make the cursor point fully opaque and force a render; any other value does
		// nothing.
		switch (nMode)
		{
		case MODE_NORMAL:
			m_cCursorPoint.SetAlpha(1);
			ForceRender();
			break;

		case MODE_LOADING:
			m_cCursorPoint.SetAlpha(1);
			ForceRender();
			break;
		}
	}


	//------------------------------------------------------------------------------
	public void Show()
	{
		super.Show();
	}

	public void Hide()
	{
		super.Hide();
	}

}
