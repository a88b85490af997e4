/*
 * Lets the user rebind one input action by capturing the next key, mouse button, wheel step,
 * joystick button, POV or joystick axis movement. A click or Enter puts the control into capture
 * mode through SetCheck(true), which blanks the text and grabs mouse and keyboard. Each capture
 * handler ignores input unless the control is active, checked and allowed to work. On a usable
 * input a handler builds a new InputSetting, gives the old and new settings to the parent's
 * ReplaceInput, stores the new one and ends capture through OnKeyEnter, either directly or at
 * frame end. Joystick axes are judged against first values kept per joystick and axis in
 * m_aFirstAxisValues, which SetCheck empties.
 */
import java.util.ArrayList;

public class UIEditSelKey extends UIEdit
{
	/**
	 * When true, OnInputJoyAxis returns at once, so axes are never bound and only digital inputs
	 * can be captured.
	 */
	boolean m_bDigitalOnly = false;

	/**
	 * Current binding shown by this control; it is replaced on each capture and passed as the old
	 * setting to the parent's ReplaceInput.
	 */
	InputSetting	m_cInput = null;
	int		m_nInputAction = -1;
	MenuOptionsControls m_cParent = null;
	/**
	 * Extra gate that SetCheck and the capture handlers check alongside m_bActive; while false,
	 * capture can neither start nor bind anything.
	 */
	boolean m_bCanWork = true;

	/**
	 * When true, the console, backslash, SysRq and Windows keys are skipped while capturing; when
	 * false they fall through to the default case and are bound like any other key.
	 */
	boolean m_bIgnoreSpecialGameKeys = true;

	public void OnInit()
	{
		super.OnInit();
		m_bMouseBtnOutAsEnter = false;
		m_bMouseBtnOutAsEscape = true;		

		// With joystick use enabled, axis requests are registered on this control and on every
		// ancestor up the m_wndParent chain, but button requests only on this control.
		if( LawmanGame.IsJoyUsageEnabled() ) {
			UIWindow cParent = m_wndParent;
			
			RegisterJoyAxisRequest();
			RegisterJoyButtonRequest();
			SetProcessJoy( true );

			// register joy axis requests along the whole parent chain
			while( cParent != null ) {
				cParent.RegisterJoyAxisRequest();
				cParent = cParent.m_wndParent;

				SetProcessJoy( true );
			}
		} else {
			// disable joy
			UnregisterJoyAxisRequest();
			UnregisterJoyButtonRequest();
			SetProcessJoy( false );
		}
		
		// Mouse button and axis requests are registered whatever the joystick setting is.
		RegisterMouseButtonRequest();
		RegisterMouseAxisRequest();
	}
	void OnKeyPressed(int nKey, char nAsci)
	{
		// Enter on a focused, unchecked control starts capture and returns, so the Enter that
		// opens capture is not itself bound.
		if(!m_bChecked && m_bFocus && (nKey == EKey._RETURN || nKey == EKey._NUMPADENTER)) {
			CrashLogTest( m_sId + " setting check");
			SetCheck( true );
			return;
		}

		if( !m_bActive || !m_bChecked || !m_bCanWork) {
			return;
		}

		if( m_bShowInputs) {
			CrashLogInfo("INPUTS: KeyPressed for action " + m_nInputAction + ":" + nKey + ", " + nAsci + "\n");
		}

		char ch = ' ';
		String sChar = "";
		InputSettingDigital cNewInput = null;

		switch( nKey ) {
		case EKey._ESCAPE:		// escape
			{
				// Escape cancels capture: the text is restored from the current binding's name, or
				// left blank when there is none, and m_cInput is kept.
				if( m_bChecked ) {
					if( m_cInput != null ) {
						m_sEditText = m_cInput.GetName();
					}
					else {
						m_sEditText = "";
					}

					OnKeyEscape();
				}
			}
			break;
		case EKey._GRAVE:		// console
		case EKey._BACKSLASH:
		case EKey._SYSRQ:
		case EKey._LWIN:		// gadget
		case EKey._RWIN:		// gadget
			{
				if(m_bIgnoreSpecialGameKeys) {
					break;
				}
			}
		default:	// any other
			{
				// Any other key becomes a keyboard digital input with the action's target type;
				// the parent receives the old setting, so m_cInput must still hold it when
				// ReplaceInput is called.
				cNewInput = new InputSettingDigital( InputAction._INPUT_DEVICE_KEYBOARD, nKey, 
					InputSettings.GetTargetTypeForAction(m_nInputAction));

				m_sEditText = cNewInput.GetName();
				m_cParent.ReplaceInput( m_cInput, cNewInput );
				
				m_cInput = cNewInput;
				
				BreakInputProcessing();
				UpdateText();
				OnKeyEnter();
			}
		}
		
		return;
	}

	
	
	public void DisplayText( String sTxt_ )
	{
		// For a keyboard binding, non-empty text is ignored and the localized name of the stored
		// button ID is shown instead; empty text, as set during capture, passes through. The cast
		// expects keyboard inputs here to be InputSettingDigital.
		if(m_cInput != null && m_cInput.IsKeyboard()) {
			if((sTxt_ == null) || (sTxt_.length() == 0)) {
				super.DisplayText(sTxt_);
			} else	{
				DisplayKeyNameLocalized(((InputSettingDigital)m_cInput).m_iButtonID);
			}
		} else {
			super.DisplayText(sTxt_);
		}
	}

	void SetInput(int nAction, InputSetting cInput )
	{
		// m_bActive is forced true for the text update and then restored, so the caller's active
		// state is unchanged. A null name shows as "ERROR". The checked flag is cleared directly,
		// without releasing mouse or keyboard capture as SetCheck(false) does.
		boolean bActive = m_bActive;
		m_bActive = true;

		m_nInputAction = nAction;
		m_cInput = cInput;
		m_sEditText = cInput.GetName();

		if (m_sEditText == null)
			m_sEditText = "ERROR";

 		if(m_bChecked) {
		    m_bChecked = false;
		}

		UpdateText();

		m_bActive = bActive;
	}

	void ClearInput()
	{
		// Clearing swaps in a digital input built from three -1 values, then reuses SetInput so
		// the text is refreshed from that input's name.
		InputSetting cNewInput = new InputSettingDigital(-1, -1, -1);
		
		m_cParent.ReplaceInput( m_cInput, cNewInput);

		SetInput( m_nInputAction, cNewInput);
	}

	InputSetting GetInput()
	{
		return m_cInput;
	}
	
	boolean m_bMouseIn = false;

	void OnMouseEnter(float fMouseX, float fMouseY)
	{
		super.OnMouseEnter( fMouseX, fMouseY );
		
		m_bMouseIn = true;
	}

	void OnMouseLeave(float fMouseX, float fMouseY)
	{
		super.OnMouseLeave( fMouseX, fMouseY );
		
		m_bMouseIn = false;
	}

	
	public void OnInputMouseButton( int nButton_, int nState_ )
	{
		// normal button press processing
		
		if( !m_bActive || !m_bChecked || !m_bCanWork) {
			return;
		}

		// Only presses count, and only while the pointer is over the control. OnKeyEnter is
		// deferred with CallOnFrameEnd rather than called directly. A null name falls back to the
		// button number, e.g. button 242 shows "242".
		if (nState_ == 0) {
			return;
		}
		
		if(!m_bMouseIn) {
			return;
		}

		if( m_bShowInputs) {
			CrashLogInfo("INPUTS: Mouse button pressed for action " + m_nInputAction + "  " + nButton_ + ", " + nState_ + "\n");
		}

		InputSettingDigital cNewInput = null;

		// Like the keyboard path, this takes the target type of the action.
		cNewInput = new InputSettingDigital( InputAction._INPUT_DEVICE_MOUSE, nButton_, 
			InputSettings.GetTargetTypeForAction(m_nInputAction));
		
		m_sEditText = cNewInput.GetName();
		
		if(m_sEditText == null) {
			m_sEditText = String.valueOf( nButton_);
		}
		
		m_cParent.ReplaceInput( m_cInput, cNewInput );
		
		m_cInput = cNewInput;
		
		UpdateText();

		CallOnFrameEnd("OnKeyEnter");

		return;

	}
	
	void OnInputMouseAxis( int nAxis_,float fDelta_)
	{
		// Only axis 2 is handled: a positive delta becomes button 242, a zero or negative delta
		// becomes 241, each passed on as a press.
		if(nAxis_ == 2) {
			// wheel movement is treated as a button press
			int nButton = fDelta_ > 0 ? 242 : 241;
			
			OnInputMouseButton(nButton, 1);
		}
	}

	public void OnInputJoyButton( int nJoy, int nButton, boolean bState )
	{
		if( !m_bActive || !m_bChecked || !m_bCanWork) {
			return;
		}

		if (!bState) {
			return;
		}

		if( m_bShowInputs) {
			CrashLogInfo("INPUTS: Joy button pressed for action " + m_nInputAction + ":" + nJoy + ", " + nButton + ", " + bState + "\n");
		}

		InputSettingDigital cNewInput = null;

		// Unlike the other handlers, the target type is taken from the current m_cInput, which
		// must be non-null here; nJoy is passed as the first constructor argument.
		cNewInput = new InputSettingDigital( nJoy, nButton, m_cInput.m_iTargetType);
		
		m_sEditText = cNewInput.GetName();
		
		if(m_sEditText == null) {
			m_sEditText = String.valueOf( nButton );
		}
		
		m_cParent.ReplaceInput( m_cInput, cNewInput );
		
		m_cInput = cNewInput;
		
		UpdateText();

		CallOnFrameEnd("OnKeyEnter");

		return;			
	}

	ArrayList m_aFirstAxisValues = new ArrayList();

	public void OnInputJoyPOV( int nJoy, int nAxis, int nValue )
	{
		if( !m_bActive || !m_bChecked || !m_bCanWork) {
		  return;
		}

		if( m_bShowInputs) {
			CrashLogInfo("INPUTS: Joy pov pressed for action " + m_nInputAction + ":" + nJoy + ", " + nAxis + ", " + nValue + "\n");
		}

		InputSettingDigitalPOV cNewInput = null;

		// Every POV event during capture binds at once; a null name falls back to the axis and
		// value joined as text, e.g. axis 3 and value 4 give "34".
		cNewInput = new InputSettingDigitalPOV( nJoy, nAxis, nValue, 
			InputSettings.GetTargetTypeForAction(m_nInputAction));
		
		m_sEditText = cNewInput.GetName();
		
		if(m_sEditText == null) {
			m_sEditText = String.valueOf(nAxis) + String.valueOf(nValue);
		}
		
		m_cParent.ReplaceInput( m_cInput, cNewInput );

		m_cInput = cNewInput;
		
		UpdateText();

		OnKeyEnter();

		return;			
	}

	public void OnInputJoyAxis( int nJoy, int nAxis, float fValue )
	{
		if (m_bDigitalOnly)
			return;

		if( !m_bActive || !m_bChecked || !m_bCanWork) {
			return;
		}

		if( m_bShowInputs) {
			CrashLogInfo("INPUT: Joy axis value for action " + m_nInputAction + ":" + nJoy + ", " + nAxis + ", " + fValue + "\n");
		}

		// The value is recorded before any test, so an entry for this joystick and axis exists
		// when GetSpecialAxis looks it up below.
		AddAxisValue( nJoy, nAxis, fValue);

		if( Math.abs( fValue ) > 0.5f ) {
			InputSettingAnalog cNewInput = null;

			// try to determinate behaviour
			// -- is it normaly zero and then went to negative axis (like trigger), or
			// is it going opposite directions?
			
			JoyAxisInputInfo info =	GetSpecialAxis( nJoy, nAxis );

			// An axis whose first value was beyond ±0.5 binds only when it crosses to the opposite
			// side past 0.5. Example: first value 1.0; a current value of 0.8 returns without
			// binding, while -0.7 binds with _ZERO then _PLUS.
			if( info != null ) {
				// special detected, now determinate values

				if( info.GetStartValue() > 0.0f ) {
					// normal start, just return from negative
					if( fValue < -0.5f ) {
						// return to zero
						cNewInput = new InputSettingAnalog( nJoy, nAxis,
						    EAnalog._ZERO, EAnalog._PLUS, m_nInputAction, 
							InputSettings.GetTargetTypeForAction(m_nInputAction) );
					} else {
						return;
					}
				} else {
					// negative trigger
					if( fValue > 0.5f ) {
						// return to zero
						cNewInput = new InputSettingAnalog( nJoy, nAxis,
							EAnalog._ZERO, EAnalog._MINUS, m_nInputAction, 
							InputSettings.GetTargetTypeForAction(m_nInputAction) );
					} else {
						return;
					}

				}
			} else {
				// Any other axis binds to the side of its sign, e.g. -0.9 gives _MINUS with _ZERO
				// second.
				cNewInput = new InputSettingAnalog( nJoy, nAxis,
					fValue > 0.0f ? EAnalog._PLUS : EAnalog._MINUS, 
					EAnalog._ZERO, m_nInputAction, 
					InputSettings.GetTargetTypeForAction(m_nInputAction) );

			}					
			
			ReplaceInput( cNewInput );

		} else {
			JoyAxisInputInfo axisInfo =	GetSpecialAxis( nJoy, nAxis );

			// Below the threshold, only a special axis that reports IsAxisDigital binds, and only
			// at exactly 0.0; the side comes from the sign of its first value.
			if( axisInfo != null && axisInfo.IsAxisDigital() && fValue == 0.0f ) {
				InputSettingAnalog cNewInput = null;

				cNewInput = new InputSettingAnalog( nJoy, nAxis,
				axisInfo.GetStartValue() > 0.0f ? EAnalog._PLUS : EAnalog._MINUS,
				    EAnalog._ZERO, m_nInputAction,
					InputSettings.GetTargetTypeForAction(m_nInputAction) );

				ReplaceInput( cNewInput );
			}
			
		}
		
		return;			
	}

	/**
	 * The parent receives the old setting before m_cInput is overwritten; capture then ends
	 * through OnKeyEnter, and processing of this input is stopped last.
	 */
	void ReplaceInput( InputSetting cNewInput ) {
		m_cParent.ReplaceInput( m_cInput, cNewInput );
		m_cInput = cNewInput;
		m_sEditText = cNewInput.GetName();
		
		UpdateText();
		OnKeyEnter();

		BreakInputProcessing();
 	}

	JoyAxisInputInfo AddAxisValue( int nJoy, int nAxis, float fValue )
	{
		// Linear search on joystick and axis keeps one entry per pair: a repeated pair feeds the
		// existing entry, and a new pair is appended with this value as its first.
		for( int i = 0; i < m_aFirstAxisValues.size(); ++i ) {
			JoyAxisInputInfo info = (JoyAxisInputInfo)m_aFirstAxisValues.get(i);
			
			if( info.m_nJoy == nJoy &&
			    info.m_nAxis == nAxis ) {
				info.AddAxisValue( fValue );
				
				return info;
			}
		}

		// not found - create new
			
		JoyAxisInputInfo info = new JoyAxisInputInfo( nJoy, nAxis, fValue );

		m_aFirstAxisValues.add( info );

		return info;
	}

	JoyAxisInputInfo GetSpecialAxis( int nJoy, int nAxis )
	{
		for( int i = 0; i < m_aFirstAxisValues.size(); ++i ) {
			JoyAxisInputInfo info = (JoyAxisInputInfo)m_aFirstAxisValues.get(i);
			
			if( info.m_nJoy == nJoy &&
			    info.m_nAxis == nAxis ) {
				// An entry is returned only if its start value exceeds 0.5 in magnitude; otherwise
				// the result is null, the same as when there is no entry.
				if( Math.abs(info.GetStartValue()) > 0.5f ) {
					return info;
				}
			}
			
		}

		return null;
	}
	
	void SetCheck(boolean bCheck)
	{
		// Entering capture saves the old text, blanks the edit text, grabs mouse and keyboard and
		// registers this control as the active edit; leaving clears keys and releases both. A call
		// that leaves the state unchanged still refreshes text and texture and plays the check
		// sound.
		if (!m_bActive || !m_bCanWork) 
			return;

		if(m_bChecked == false && bCheck == true)
		{
		    m_bChecked = true;
			m_sOldText = new String( m_sEditText );
			m_sEditText = "";

			CaptureMouse();
			CaptureKeyboard();
			UserInterface.SetActiveEdit(this);
		}

		if(m_bChecked == true && bCheck == false)
		{
		    m_bChecked = false;
			ClearKeys();
			
			ClearCaptureMouse();
			ClearCaptureKeyboard();		
			UserInterface.ClearActiveEdit();
		}		
		
		UpdateText();
		OnTextureChange();

		m_bPlayCheckSound = true;
		OnCheckSound();

		// Emptied on every call, so first axis values never carry over from one capture to the
		// next.
		m_aFirstAxisValues.clear();
	}

	public void UpdateFirstJoyAxisValues()
	{
		// Seeds the axis list with the last value of axes 0 to 11 on each joystick, so
		// GetSpecialAxis can tell which axes were already deflected.
		for( int i = 0; i < GetJoysticksCount(); ++i ) {
			for( int j = 0; j < 12; ++j ) {
				AddAxisValue(i, j, GetJoystickLastAxisValue( i, j) );
			}
			
		}
	}

	/**
	 * Static, so logging of captured inputs is switched for all instances at once; it starts on.
	 */
	static boolean m_bShowInputs = true;

	void ShowInputs()
	{
		m_bShowInputs = true;
	}
	
	void HideInputs()
	{
		m_bShowInputs = false;
	}

	void SetFocus(boolean bFocus)
	{
		// On losing focus, the parent is cast to UIMenuButton and its checked flag is cleared; a
		// parent of any other type throws ClassCastException.
		super.SetFocus( bFocus );

		// hack to get parent click back
		if(!bFocus ) {
			((UIMenuButton)m_wndParent).m_bChecked = false;
		}		
	}

	void OnKeyEnter()
	{
		if (!m_bActive) 
			return;

		// Issues Command(this, 3) first, then drops focus, which also unchecks the parent, then
		// ends capture and takes focus back.
		Command( this, 3 );
		SetFocus( false );
		SetCheck( false );
		SetFocus( true );
	}

	public class Idle extends State
	{
		public void OnEnter() {}

		void OnLBDown(float fMouseX_, float fMouseY_)
		{
			// A left press focuses the control if needed; then, if mouse processing is allowed, it
			// starts capture and marks the pointer as inside, so the next button press passes the
			// m_bMouseIn check in OnInputMouseButton.
			if (!UIEditSelKey.this.m_bActive) 
				return;

			if (!UIEditSelKey.this.m_bFocus) {
				UIEditSelKey.this.SetFocus(true);
			}

			if (!UIEditSelKey.this.CanProcessMouse())
				return;

			UIEditSelKey.this.SetCheck(true);
			
			UIEditSelKey.this.m_bMouseIn = true;
		}

		void OnLBUp( float fMouseX_, float fMouseY_ )
		{
		}
  	}
}
