/**
 * A clickable Window of the older UI, set up from a UIElement (Init): an id, a text, a texture
 * for each of its states and the flags (low byte: type, high byte: state). States: 256 unchecked,
 * 512 checked, 2048 disabled. Type 2 is a check button (a click toggles it), type 8 a list item (a
 * click checks it); the other types are push buttons. A press shows the checked texture while the
 * button is held; the release over it reports the button to the window through OnButton.
 */
class Button extends Window
{
	String	sText		= null;
	int		nID			= 0;
	int		nIDExtra	= 0;
	int		nBtnType	= 0;
	int		nBtnState	= 256;

	int		nUncheckedTex		= 0;
	int		nCheckedTex			= 0;
	int		nDisabledTex		= 0;
	int		nHighlightedTex		= 0;
	final Rect	rUncheckedTex		= new Rect(0.0f, 0.0f, 1.0f, 1.0f);
	final Rect	rCheckedTex			= new Rect(0.0f, 0.0f, 1.0f, 1.0f);
	final Rect	rDisabledTex		= new Rect(0.0f, 0.0f, 1.0f, 1.0f);
	final Rect	rHighlightedTex		= new Rect(0.0f, 0.0f, 1.0f, 1.0f);

	void Init(UIElement data, Module m)
	{
		SetModule(m);
		nID = data.nID;
		nIDExtra = data.nIDExtra;
		// The state is masked but not shifted, so flags 0x0202 give type 2 and state 512
		// (checked).
		nBtnType = data.nFlags & 0x00FF;
		// a zero high byte keeps the default state
		if ((data.nFlags & 0xFF00) != 0)
			nBtnState = data.nFlags & 0xFF00;

		nUncheckedTex = LoadTex(data.sUncheckedTex);
		rUncheckedTex.Set(data.rUncheckedTex);
		nCheckedTex = LoadTex(data.sCheckedTex);
		rCheckedTex.Set(data.rCheckedTex);
		nDisabledTex = LoadTex(data.sDisabledTex);
		rDisabledTex.Set(data.rDisabledTex);
		nHighlightedTex = LoadTex(data.sHighlightedTex);
		rHighlightedTex.Set(data.rHighlightedTex);

		ProcessMouse(true);
		SetRelativePos(data.vPos);
		SetSize(data.vSize);
		ShowStateTexture();
		if (data.sText != null)
			SetText(data.sText);
		SetState("Idle");
		Show();
	}

	private int LoadTex(String sName)
	{
		// A missing name gives 0, which every texture check treats as no texture to set.
		if (sName == null || sName.length() == 0)
			return 0;
		return AddTexture(sName, true, true);
	}

	// shows the texture of the current state
	private void ShowStateTexture()
	{
		// A state whose texture is 0 falls back to the unchecked texture; if that is 0 too, the
		// current texture stays.
		if (nBtnState == 2048 && nDisabledTex != 0)
			SetTexture(nDisabledTex, rDisabledTex);
		else if (nBtnState == 512 && nCheckedTex != 0)
			SetTexture(nCheckedTex, rCheckedTex);
		else if (nUncheckedTex != 0)
			SetTexture(nUncheckedTex, rUncheckedTex);
	}

	void SetText(String sNewText)
	{
		sText = sNewText;
		DisplayText(sText);
	}

	// a disabled button keeps its state
	void SetCheck(boolean bCheck)
	{
		if (nBtnState == 2048)
			return;
		nBtnState = bCheck ? 512 : 256;
		ShowStateTexture();
	}

	boolean GetCheck()
	{
		return nBtnState == 512;
	}

	// a disabled button takes no clicks; enabling it leaves it unchecked
	void Enable(boolean bEnable)
	{
		if (bEnable)
		{
			if (nBtnState == 2048)
				nBtnState = 256;
		}
		else
			nBtnState = 2048;
		ShowStateTexture();
	}

	/**
	 * Shows the highlighted texture (not on a checked or disabled button) or the state texture
	 * again; with bNotify the window hears of the highlight through OnButtonHighlight.
	 */
	void SetHighlight(boolean bHighlight, boolean bNotify)
	{
		if (nBtnState == 2048)
			return;
		// A checked button keeps its checked texture under the mouse.
		if (bHighlight && nBtnState != 512 && nHighlightedTex != 0)
			SetTexture(nHighlightedTex, rHighlightedTex);
		else
			ShowStateTexture();
		if (bHighlight && bNotify)
			CallOnButtonHighlight(this);
	}

	// reports the push to the window, the same way Edit reports its end of editing
	void ButtonPushed(Button btn)
	{
		CallOnButton(btn);
	}

	public class Idle extends State
	{
		void OnLBDown(float fMouseX, float fMouseY)
		{
			// A press starts only on an enabled button; the release is handled in LMBDown.
			if (nBtnState == 2048 || !CanProcessMouseBtns())
				return;
			SetState("LMBDown");
		}

		void OnRBUp(float fMouseX, float fMouseY)
		{
			if (nBtnState == 2048 || !CanProcessMouseBtns())
				return;
			CallOnButtonRB(Button.this);
		}

		void OnMouseEnter(float fMouseX, float fMouseY)
		{
			if (!CanProcessMouseMove())
				return;
			SetHighlight(true, true);
		}

		void OnMouseLeave(float fMouseX, float fMouseY)
		{
			SetHighlight(false, false);
		}
	}

	// the left mouse button is held on the button
	public class LMBDown extends State
	{
		public void OnEnter()
		{
			// The checked texture shows only while the button is held; the release or leaving the
			// button brings back the state texture.
			if (nCheckedTex != 0)
				SetTexture(nCheckedTex, rCheckedTex);
		}

		void OnLBUp(float fMouseX, float fMouseY)
		{
			if (!CanProcessMouseBtns())
				return;
			// The check changes before ButtonPushed, so OnButton already sees the new GetCheck
			// value.
			if (nBtnType == 2)
				SetCheck(!GetCheck());
			else if (nBtnType == 8)
				SetCheck(true);
			else
				ShowStateTexture();
			ButtonPushed(Button.this);
			// The mouse is still over the button, so it goes back to highlighted without a second
			// OnButtonHighlight.
			SetHighlight(true, false);
			SetState("Idle");
		}

		// leaving the button while it is held cancels the press
		void OnMouseLeave(float fMouseX, float fMouseY)
		{
			ShowStateTexture();
			SetState("Idle");
		}
	}
}
