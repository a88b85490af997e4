/**
 * An integer spinner built from three child buttons: a left arrow, a disabled value button showing
 * the number, and a right arrow, laid out in a row. Arrow clicks step iValue by one toward the
 * bounds, redraw the label and pass the value button to CallOnButton. Any other button event is
 * forwarded to the parent window. Init must run before the stepping and display methods, since
 * they use the child buttons it creates.
 */
public class ButtonLeftRight extends Button
{

	int iValue, iMaxValue, iMinValue;
	Button Button_Value, Button_Left, Button_Right;

	static final int ID_BTN_LEFT = 80;
	static final int ID_BTN_RIGHT = 81;

	public ButtonLeftRight() {
		super();
		iValue = 0;
		iMaxValue = 100;
		iMinValue = 0;
		
		Button_Left = null;
		Button_Right = null;
		Button_Value = null;
		
	}
	
	void Init(UIElement data, Module module)  {
		// The control itself is initialised with an empty UIElement. The caller's data sets up the
		// value button and gives the position.
		super.Init(new UIElement(), module);
		ProcessMouse(true);
		ProcessKb(true);
		
		Button_Value = (Button)CreateObject("Button");	
		AddChild(Button_Value);
		AddChildWnd(Button_Value, wndRoot);
		Button_Value.Init(data, module);
		Button_Value.Enable(false);
		
		SetRelativePos(data.vPos);
		SetScrollButton();
		Button_Value.GetSize(sm_vrSize);
		Button_Left.GetSize(sm_vrLeftSize);		
		// The width is the value width plus two arrow widths, and the height is the arrow height.
		// For example, a 100-wide value with 32-pixel arrows gives 164 by 32.
		SetSize(Vector.GiveTemp( sm_vrSize.fX + 2*sm_vrLeftSize.fX, sm_vrLeftSize.fY, 0));
		
		// layout: [left arrow][value][right arrow]
		Button_Left.SetRelativePos(Vector.GiveTemp(0,0,0));
		Button_Value.SetRelativePos(Vector.GiveTemp(sm_vrLeftSize.fX,0,0));
		Button_Right.SetRelativePos(Vector.GiveTemp(sm_vrLeftSize.fX + sm_vrSize.fX, 0, 0));
		Button_Value.Enable(false);
		
		ShowValue();
	}
	
	void SetScrollButton() {
		Button_Left = (Button)CreateObject("Button");
		AddChild(Button_Left);		
		AddChildWnd(Button_Left, wndRoot);		
		Button_Left.Init( new UIElement(ID_BTN_LEFT, 0, Vector.GiveTemp(0,0,0), Vector.GiveTemp2(32,32,0),
								"Data/Menu/guzik_lewo.png", "Data/Menu/guzik2_lewo.png", "Data/Menu/guzik_lewo.png", "Data/Menu/guzik2_lewo.png", 64, "") 
				, module);
		Button_Right = (Button)CreateObject("Button");
		AddChild(Button_Right);
		AddChildWnd(Button_Right, wndRoot);		
		Button_Right.Init(new UIElement(ID_BTN_RIGHT, 0, Vector.GiveTemp(0,0,0), Vector.GiveTemp2(32,32,0),
							"Data/Menu/guzik_prawo.png", "Data/Menu/guzik2_prawo.png", "Data/Menu/guzik_prawo.png", "Data/Menu/guzik2_prawo.png", 64, "") ,module);
	}
	
	void OnButton( Button btnSender) {
		switch(btnSender.nID) {
		case ID_BTN_LEFT: {
			OnLeft();
			CallOnButton(Button_Value);
			break;
		} case ID_BTN_RIGHT: {
			OnRight();
			CallOnButton(Button_Value);
			break;
		} default: {
			if(wndParent != null)
				wndParent.CallOnButton(btnSender);
		}
		}
	}	
	
	void OnLeft() {
		// At the minimum the click is ignored and the label stays as is.
		if(  iValue == iMinValue)
			return;
		iValue--;
		
		ShowValue();
	}
	
	void OnRight() {
		if( iValue == iMaxValue)
			return;
		iValue++;
		ShowValue();
	}
	
	void ShowValue() {
		Button_Value.SetTextPosFlags(ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_MIDDLE );
		Button_Value.DisplayText(String.valueOf(iValue));
	}
	
	void SetValue(int i) {
		// The value is stored as given, with no check against the bounds.
		iValue = i;
		ShowValue();
	}
	int GetValue() {
		return iValue;
	}

	void SetMaxValue(int nNewMaxValue) {
		// Lowering the maximum pulls the current value down. For example, value 80 with a new
		// maximum of 50 becomes 50.
		iMaxValue = nNewMaxValue;
		if(iValue > iMaxValue)
			SetValue(iMaxValue);
	}
	
	void SetMinValue(int nNewMinValue) {
		iMinValue = nNewMinValue;
		if(iValue < iMinValue)
			SetValue(iMinValue);
	}
	
	void Enable(boolean bEnable) {
		super.Enable(bEnable);
		// The null checks let Enable be called before Init. Enable(true) also enables the value
		// button, which Init leaves disabled.
		if(Button_Left != null)
			Button_Left.Enable(bEnable);
		if(Button_Right != null)
			Button_Right.Enable(bEnable);
		if(Button_Value != null)
			Button_Value.Enable(bEnable);
	}
	
	/**
	 * These are shared scratch vectors that Init uses to measure the child buttons.
	 */
	private static final Vector sm_vrSize = new Vector();
	private static final Vector sm_vrLeftSize = new Vector();
}
