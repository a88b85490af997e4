/**
 * A single-line text-entry control built on a button. Releasing the left button in the Idle state,
 * or pressing Enter while focused, makes it "checked": it saves the current text for undo, takes
 * exclusive key input and registers itself as the active edit. While checked, OnKeyPressed turns
 * key codes into characters, filters them by the allowed or forbidden set, the character limit and
 * the drawn width, and appends them to m_sEditText. UpdateText then pushes the text to the
 * inherited label, places and blinks a cursor child sprite and notifies on change. Enter commits,
 * Escape restores the saved text, and both uncheck the control, releasing keys, mouse capture and
 * the active-edit registration.
 */
public class UIEdit extends UIButton
{
    //props
    //------------------------------
    boolean m_bLCtrl = false, m_bRCtrl = false;
    boolean m_bLAlt = false, m_bRAlt = false;
	boolean m_bLShift = false;
	boolean m_bRShift = false;
    /**
     * Padding applied on both sides in CheckExtent: text width plus twice this value must stay
     * below the control width.
     */
    float m_fMargin = 5.f;

    //text vars
    //------------------------------
    String m_sEditText = new String();
    /**
     * Undo copy taken when editing starts and by SetText; Escape writes it back into m_sEditText.
     */
    String m_sOldText = "NO_DEFINED";
    /**
     * Drawn by the cursor sprite and also counted in CheckExtent, so a new character is accepted
     * only if the cursor still fits after it.
     */
    String m_sCursorSign = "_";
    //characters
    //------------------------------
    String m_sForbiddenChars = new String("");
    /**
     * When non-null it takes precedence: only characters listed here are accepted and
     * m_sForbiddenChars is ignored.
     */
    String m_sAllowedChars = null;

    Sprite m_cCursorSprite = null;

    float m_fCursorBlinkPeriod = 0.5f;
    /**
     * A max of -1 means no limit; the count is refreshed from the text length on every UpdateText.
     */
    int m_nMaxChar = -1, m_nCountChar = 0;

    /**
     * True while OnKeyBackspace has rescheduled itself as auto-repeat; CheckBackSpace cancels the
     * repeat and resets this flag.
     */
    boolean m_bBackSpacePressed = false;
    boolean m_bMouseBtnOutAsEnter = false;
    boolean m_bMouseBtnOutAsEscape = false;
    boolean m_bCaptureMouseWhileEdited = false;

    void OnCreate()
    {
        // A null text becomes empty so the later equals and length calls on the edit text have a
        // string to work on.
        if(m_sText == null) m_sText = new String("");
        m_sOldText = m_sText;
        m_sEditText = m_sText;
        // Pointer leaving the control then never drops focus in OnMouseLeave.
        m_bMouseLeaveDestroyFocus = false;
        ProcessMouseBtnOutside(true);
        super.OnCreate();
    }

    public void SetTextPosFlags(int nFlags)
    {
        super.SetTextPosFlags(nFlags);
        // Font setters can run before OnInit, so the cursor sprite is created here on demand;
        // InitCursorSprite returns early if it already exists.
        if(m_cCursorSprite == null) InitCursorSprite();
        m_cCursorSprite.SetTextPosFlags(nFlags);
    }

    public boolean SetFont(String sFont)
    {
        boolean bRet = super.SetFont(sFont);

        if(m_cCursorSprite == null) InitCursorSprite();
        m_cCursorSprite.SetFont(sFont);
        // Resizes the cursor sprite to fit the cursor sign in the new font.
        m_cCursorSprite.DisplayTextFitSize(m_sCursorSign);

        return bRet;
    }

    public void SetFontScale(float fScale)
    {
        super.SetFontScale(fScale);

        if(m_cCursorSprite == null) InitCursorSprite();
        m_cCursorSprite.SetFontScale(fScale);
        m_cCursorSprite.DisplayTextFitSize(m_sCursorSign);
    }



    public void OnInit()
    {
        super.OnInit();
        InitCursorSprite();
    }

    void InitCursorSprite()
    {
        if(m_cCursorSprite != null) return;

        m_cCursorSprite = (Sprite)CreateObject("Sprite");
        AddChild(m_cCursorSprite);
        // Starts at 20x20 and hidden; ShowTextCursor reveals it only while editing.
        m_cCursorSprite.SetSize(Vector.GiveTemp(20.0f, 20.0f, 0.0f));
        m_cCursorSprite.Hide();
    }

	boolean Load(ParseKeyword key)
	{
		ParseKeyword paramKey;
		for (paramKey = key.GetChild(); paramKey != null; paramKey = paramKey.GetNext())
		{
            if(paramKey.Equals("TextureEdit"))
            {
                // The edit texture is stored in the checked-texture slot, the state that SetCheck
                // toggles when editing starts and ends.
                m_cCheckedTex = new UITexture();
                m_cCheckedTex.m_sFileName = paramKey.GetSParam(0);
                m_cCheckedTex.m_rRect = null;
                LoadTexture(m_cCheckedTex);
            }
            if(paramKey.Equals("TextEditColor"))
            {
                float r, g, b;
                r = paramKey.GetFParam(0);
                g = paramKey.GetFParam(1);
                b = paramKey.GetFParam(2);

                // Reuses an existing colour vector rather than replacing it.
                if(m_vCheckedTxtColor == null) m_vCheckedTxtColor = new Vector(r, g, b);
                else m_vCheckedTxtColor.Set(r, g, b);
            }
        }

        super.Load(key);
		return true;
	}
    //////////////////////////////////////////////////////////////////////////////////
    void SetCheck(boolean bCheck)
   {
        // Inactive controls ignore both entering and leaving edit mode.
        if(!m_bActive) return;
        if(!m_bChecked && bCheck)
        {
            m_bChecked = true;
            // Copy kept so OnKeyEscape can restore the text as it was when editing began.
            m_sOldText = new String(m_sEditText);
            if(m_bCaptureMouseWhileEdited)
            {
                // Any existing capture is cleared first so that this control takes it; a failure
                // is only logged and editing continues.
                ClearCaptureMouse();
                if(!CaptureMouse())
                {
                    CrashLogErrorD(this + " UNABLE TO CAPTURE MOUSE");
                }
            }
            UserInterface.SetActiveEdit(this);
            RegisterKeyRequestExclusive();
        }
        if(m_bChecked && !bCheck)
        {
            m_bChecked = false;
            // Resets held modifiers so a Ctrl or Alt still held at uncheck time cannot block
            // typing next time, and stops any pending backspace repeat.
            ClearKeys();
            CheckBackSpace();
            if(m_bCaptureMouseWhileEdited) ClearCaptureMouse();
            UserInterface.ClearActiveEdit();
            UnregisterKeyRequestExclusive();
        }
        // Runs on every call, even if the checked state did not change, so texture, label and
        // cursor always match m_bChecked.
        OnTextureChange();
        UpdateText();
    }
    void SetFocus(boolean bActive)
    {
        if(!m_bActive) return;
        if(!m_bFocus && bActive)
        {
            // Keyboard processing is enabled on gaining focus, which lets Enter start editing
            // through the unchecked branch of OnKeyPressed.
            ProcessKb(true);
        }
        if(m_bFocus)
        {
        }
        super.SetFocus(bActive);
    }
    void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
    {
        if(bKeyState) OnKeyPressed(nKeyCode, nKeyAscii);
        else OnKeyReleased(nKeyCode, nKeyAscii);
    }
    //////////////////////////////////////////////////////////////////////////////////
    public void SetText(String sNewText)
    {
        // The previous edit text becomes the undo copy, so an Escape would return to the text
        // before this call.
        m_sOldText = new String(m_sEditText);
        m_sEditText = new String(sNewText);
        super.SetText(m_sEditText);
    }
    public void ClearTexts()
    {
        m_sOldText = "";
        m_sEditText = "";
        SetText("");
     }
    void UpdateText()
    {
        if(!m_bActive) return;

        // Must be computed before super.SetText overwrites m_sText; Notify code 4 fires only when
        // the text really differed.
        boolean bChange = !m_sEditText.equals(m_sText);

        super.SetText(m_sEditText);

        if(m_bChecked)
        {
            ShowTextCursor(true);
            UpdateTextCursorPos();
        }else
        {
            ShowTextCursor(false);
        }

        m_nCountChar = m_sEditText.length();

        if(bChange) Notify(this, 4);
    }

    void SetMaxChar(int nCount)
    {
        m_nMaxChar = nCount;
    }

    void ShowTextCursor(boolean bShow)
    {
        // The running blink is always cancelled first so that showing twice never leaves two blink
        // timers scheduled.
        DisableCallMethod("BlinkCursor");
        if(bShow)
        {
            m_cCursorSprite.Show();
            CallMethodEvery("BlinkCursor", m_fCursorBlinkPeriod);
        }else
        {
            m_cCursorSprite.Hide();
        }
    }

    /**
     * Static scratch vectors shared by every UIEdit instance, reused to avoid allocating on each
     * cursor update.
     */
    private static final Vector sm_vrCursorPos = new Vector();
    private static final Vector sm_vrLetterSize = new Vector();
    private static final Vector sm_vrPos = new Vector();

    void UpdateTextCursorPos()
    {
        // Text extents and size are not used before initialisation.
        if(!m_bInited) return;

        sm_vrCursorPos.Zero();
        // With text, the cursor sits at the end of the text extent, offset by the text position; y
        // comes only from the text position. Example: extent (40,12) and text position (5,3) give
        // the cursor (45,3).
        if(m_sEditText.length() != 0)
        {
            GetTextExtent(m_sEditText, sm_vrCursorPos);
            sm_vrCursorPos.fY = 0;
            GetTextPos(sm_vrPos);
            sm_vrCursorPos.Add(sm_vrPos);
        }
        else
        {
            // With no text, the height of "N" is used to align the cursor by the position flags.
            // Example: control height 30, letter height 12, VERT_MIDDLE gives y = 15 - 6 = 9.
            GetTextExtent("N", sm_vrLetterSize);
            if((m_nTextPosFlags & ESpriteText.HORIZ_LEFT) == ESpriteText.HORIZ_LEFT) sm_vrCursorPos.fX = 0.0f;
            if((m_nTextPosFlags & ESpriteText.HORIZ_MIDDLE) == ESpriteText.HORIZ_MIDDLE) sm_vrCursorPos.fX = GetSizeVolatile().fX/2.0f;
            if((m_nTextPosFlags & ESpriteText.HORIZ_RIGHT) == ESpriteText.HORIZ_RIGHT) sm_vrCursorPos.fX = GetSizeVolatile().fX;

            if((m_nTextPosFlags & ESpriteText.VERT_TOP) == ESpriteText.VERT_TOP) sm_vrCursorPos.fY = 0;
            if((m_nTextPosFlags & ESpriteText.VERT_MIDDLE) == ESpriteText.VERT_MIDDLE) sm_vrCursorPos.fY = GetSizeVolatile().fY/2.0f - sm_vrLetterSize.fY/2.0f;
            if((m_nTextPosFlags & ESpriteText.VERT_BOTTOM) == ESpriteText.VERT_BOTTOM) sm_vrCursorPos.fY = GetSizeVolatile().fY - sm_vrLetterSize.fY;
        }
        m_cCursorSprite.SetRelativePos(sm_vrCursorPos);
    }

    void BlinkCursor()
    {
        // Called every m_fCursorBlinkPeriod seconds while editing, so the cursor is visible for
        // half of each full cycle.
        if(m_cCursorSprite.IsVisible()) m_cCursorSprite.Hide();
        else m_cCursorSprite.Show();
    }
    //////////////////////////////////////////////////////////////////////////////////
    void ClearKeys()
    {
        m_bLCtrl = false;
        m_bRCtrl = false;
        m_bLAlt = false;
        m_bRAlt = false;
		m_bLShift = false;
		m_bRShift = false;
    }
    private static final Vector sm_vrTextSize = new Vector();
    boolean CheckExtent(String sText)
    {
        // Returns false when the width reaches the limit. Example: control width 100 and margin 5
        // accept a text 89 wide but reject one 90 wide.
        String sTmpTest = new String(sText);
        GetTextExtent(sTmpTest, sm_vrTextSize);
        if(sm_vrTextSize.fX + 2.0f* m_fMargin >= GetSizeVolatile().fX)
        {
            return false;
        }
        return true;
    }
    //////////////////////////////////////////
	public class  Idle extends State
    {
        /**
         * Empty: entering Idle changes nothing here.
         */
        public void OnEnter()
        {
        }

        void OnLBDown(float fMouseX, float fMouseY)
        {
        }
        void OnLBUp(float fMouseX, float fMouseY)
        {
            if(!m_bActive) return;
            if(!m_bActive) return;
            // Focus is taken even when mouse processing is then refused, so only entering edit
            // mode depends on CanProcessMouse.
            if(!m_bFocus) SetFocus(true);
            if(!CanProcessMouse()) return;
            SetCheck(true);
        }
    }
    /////////////////////////////////////////////////////////////////////////////////
    void OnLBUpOut(float fMouseX, float fMouseY)
    {
        if(!m_bActive) return;
        // A release outside matters only while editing; commit is checked before cancel, so commit
        // wins if both flags are set.
        if(m_bChecked)
        {
            if(m_bMouseBtnOutAsEnter) OnKeyEnter();
            else if(m_bMouseBtnOutAsEscape) OnKeyEscape();
        }
    }
    /**
     * Removes the last character, then reschedules itself every 0.2 s as auto-repeat until
     * CheckBackSpace cancels it; on empty text nothing changes but the repeat is still scheduled.
     */
    void OnKeyBackspace()
    {
        if(!m_bActive) return;
        int nLen = m_sEditText.length();
        if(nLen > 0)
        {
            String sNewText = m_sEditText.substring(0, nLen-1);
            m_sEditText = sNewText;
            UpdateText();
        }
        m_bBackSpacePressed = true;
        CallMethodIn("OnKeyBackspace", .2f);
    }

    void OnKeyUp()
    {
        // Up commits the text, keeps focus, asks the supervisor to move focus at frame end and
        // stops further handling of this input; OnKeyDown does the same downwards.
        OnKeyEnter();
        SetFocus(true);
        m_cSupervisor.CallOnFrameEnd("OnFocusSelectorUp");
        BreakInputProcessing();
    }
    void OnKeyDown()
    {
        OnKeyEnter();
        SetFocus(true);
        m_cSupervisor.CallOnFrameEnd("OnFocusSelectorDown");
        BreakInputProcessing();
    }
    void OnKeyEnter()
    {
        if(!m_bActive) return;
        // Command code 3 reports a commit; OnKeyEscape sends code 4 for a cancel.
        Command(this, 3);
        SetFocus(false);
        SetCheck(false);
    }
    void OnKeyEscape()
    {
        if(!m_bActive) return;
        Command(this, 4);

        // Restores the text before unchecking, so UpdateText can notify if the text had changed.
        m_sEditText = m_sOldText;
        UpdateText();

        SetFocus(false);
        SetCheck(false);
    }
    void OnKeyTab()
    {
    }
    void CheckBackSpace()
    {
        if(m_bBackSpacePressed)
        {
            DisableCallMethod("OnKeyBackspace");
            m_bBackSpacePressed = false;
        }
    }
    void OnKeyPressed(int nKey, char nAsci)
    {
        if(!m_bActive) return;
        if(m_bChecked)
        {
            // Any new key press stops the backspace auto-repeat; a Backspace press then starts a
            // new one.
            CheckBackSpace();

            char ch = ' ';
            String sChar = new String("");

            switch (nKey)
            {
                case EKey._RETURN:
                case EKey._NUMPADENTER:
                {
                    // Enter is scheduled with zero delay rather than called directly, unlike
                    // Escape, which runs at once.
                    CallMethodIn("OnKeyEnter", 0.0f);
                    break;
                }
                case EKey._ESCAPE:
                {
                    OnKeyEscape();
                    break;
                }
                case EKey._BACK:
                {
                    OnKeyBackspace();
                    break;
                }
                case EKey._TAB:
                {
                    OnKeyTab();
                    break;
                }
                case EKey._DOWN://DOWN
                {
                    OnKeyDown();
                    break;
                }
                case EKey._UP://UP
                {
                    OnKeyUp();
                    break;
                }
                case EKey._LCONTROL: m_bLCtrl = true; break;
                case EKey._RCONTROL: m_bRCtrl = true; break;
                case EKey._LMENU: m_bLAlt = true; break;
                case EKey._RMENU: m_bRAlt = true; break;
            	case EKey._LSHIFT: m_bLShift = true; break;
				case EKey._RSHIFT: m_bRShift = true; break;
    	        default:
                {
                    {
                        // Numpad keys are mapped to fixed characters, so they produce digits
                        // regardless of the ASCII value passed in.
                        boolean bNumPad = true;
                        switch(nKey)
                        {
                            case EKey._NUMPAD7: nAsci = '7'; break;
                            case EKey._NUMPAD8: nAsci = '8'; break;
                            case EKey._NUMPAD9: nAsci = '9'; break;

                            case EKey._NUMPAD4: nAsci = '4'; break;
                            case EKey._NUMPAD5: nAsci = '5'; break;
                            case EKey._NUMPAD6: nAsci = '6'; break;

                            case EKey._NUMPAD1: nAsci = '1'; break;
                            case EKey._NUMPAD2: nAsci = '2'; break;
                            case EKey._NUMPAD3: nAsci = '3'; break;

                            case EKey._NUMPAD0: nAsci = '0'; break;
                            case EKey._DECIMAL: nAsci = '.'; break;

                            case EKey._DIVIDE: nAsci = '/'; break;

                            default: bNumPad = false;
                        }

			            // The limit applies only when it is not -1. Example: with max 8 and 8
			            // characters, the key is dropped and the method returns without calling
			            // UpdateText.
			            if(m_nCountChar >= m_nMaxChar && m_nMaxChar != -1) return;
                        if(nAsci == '\0') return;

                        // Non-numpad keys take their character from GetKeyAscii; the passed value
                        // only decides, through the zero check above, whether the key is typed at
                        // all.
                        if(bNumPad) ch = nAsci;
						else ch = GetKeyAscii(nKey);

                        sChar +=ch;
                        // Ctrl and Alt chords add no text; Shift does not block typing.
                        if( !m_bLAlt && !m_bRCtrl && !m_bLCtrl && !m_bRAlt ){//no ctrl/alt modifiers held
                            if(m_sAllowedChars != null)
                            {
                                if(m_sAllowedChars.indexOf(sChar) == -1)return;
                            }
                            else
                            {
                                if(m_sForbiddenChars.indexOf(sChar) != -1)return;
                            }
                            // The cursor sign is appended in the width test so the cursor still
                            // fits after the new character.
                            if(CheckExtent(m_sEditText + ch + m_sCursorSign)) m_sEditText += sChar;
                        }
                        break;
                    }
                }
            }
            UpdateText();
        }else
        {
            // When not editing, Enter starts editing, but only if the control has focus.
            switch(nKey)
            {
                case EKey._RETURN:
                case EKey._NUMPADENTER:
                {
                    if(m_bFocus) SetCheck(true);
                    break;
                }
            }
        }
    }
    void OnKeyReleased(int nKey, char nAsci)
    {
        if(!m_bActive) return;
        if(m_bChecked)
        {
            // Releasing any key, including Backspace itself, also ends the backspace auto-repeat.
            CheckBackSpace();
            switch(nKey)
            {
                case EKey._LCONTROL: m_bLCtrl = false; break;
                case EKey._RCONTROL: m_bRCtrl = false; break;
                case EKey._LMENU: m_bLAlt = false; break;
                case EKey._RMENU: m_bRAlt = false; break;
            	case EKey._LSHIFT: m_bLShift = false; break;
            	case EKey._RSHIFT: m_bRShift = false; break;
            }
            return;
        }
    }
    /////////////////////////////////////////////////////////////////////////////////
    void OnDestroy()
    {
        super.OnDestroy();
        UserInterface.OnDestroyUIEdit(this);
        if(m_cCursorSprite != null)
        {
            // The cursor sprite is removed, deleted and nulled, so a second destroy skips this
            // block.
            RemoveSprite(m_cCursorSprite);
            m_cCursorSprite.delete();
            m_cCursorSprite = null;
        }
    }

    void OnMouseLeave(float fMouseX, float fMouseY)
    {
        if(!m_bActive || m_bDisabled) return;
        // In edit state the base class handles the leave entirely.
        if(m_bEditState)
        {
            super.OnMouseLeave(fMouseX, fMouseY);
            return;
        }
        if(m_bDisabled) return;
        // Focus is dropped only when the flag allows it and no edit is in progress; the control
        // then always returns to Idle.
        if(m_bMouseLeaveDestroyFocus && !m_bChecked) SetFocus(false);
        SetState("Idle");
    }

}
