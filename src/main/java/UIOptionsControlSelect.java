/**
 * A labelled selector that steps through an ordered list of named options with left and right
 * arrow buttons. Options are OptionInfo name/data pairs kept in m_vOptions. m_cSelected refers to
 * one of them, and its name is shown on the option button. UpdateElements lays out the parts from
 * the right edge leftward: right arrow, option button sized to the widest name, left arrow, then
 * shrinks the label to end before the left arrow. Arrow keys and button clicks both end in
 * OnLeftBtn or OnRightBtn, which call SetSelected. Holding a direction repeats every 0.3 seconds
 * until key release or another key.
 */
public class UIOptionsControlSelect extends UIOptionsControl {
    // ctrls:
    static final String ID_BTN_LEFT = "ID_BTN_LEFT";
    static final String ID_BTN_RIGHT = "ID_BTN_RIGHT";
    static final String ID_OPTION = "ID_OPTION";
    // ctrl links:
    UIButton m_cBtnLeft = null;
    UIButton m_cBtnRight = null;
    UIButton m_cOption = null;

    // current options and selection:
    class OptionInfo {
        /**
         * Pairs the display text with an arbitrary payload; the accessors below convert the
         * payload with fallbacks.
         */
        String m_sName = "";
        Object m_cData = null;

        OptionInfo(String sName, Object cData) {
            m_sName = sName;
            m_cData = cData;
        }

        /**
         * Returns -1 for non-Integer data, which cannot be told apart from a stored -1.
         */
        int intValue() {
            if (m_cData instanceof Integer)
                return ((Integer) m_cData).intValue();
            return -1;
        }

        /**
         * A Boolean is returned as is. An Integer is true only when above zero, so 1 gives true
         * and 0 or -3 give false. Any other data gives false.
         */
        boolean boolValue() {
            if (m_cData instanceof Boolean)
                return ((Boolean) m_cData).booleanValue();
            else if (m_cData instanceof Integer) {
                if (intValue() > 0) return true;
                return false;
            } else return false;
        }

        /**
         * Returns null unless the payload is a String.
         */
        String stringValue() {
            if (m_cData instanceof String)
                return (String) m_cData;
            return null;

        }
    }

    /**
     * Element order defines the left/right stepping order. m_cSelected is compared against these
     * elements by identity through indexOf.
     */
    java.util.Vector m_vOptions = new java.util.Vector();
    OptionInfo m_cSelected = null;

    // other options. all disabled by default:
    private boolean m_bCycleOptions = false;

    // ------------------------------------------------------------------------
    public void OnInit() {
        super.OnInit();
        m_cBtnLeft = (UIButton) GetElem(ID_BTN_LEFT);
        m_cBtnRight = (UIButton) GetElem(ID_BTN_RIGHT);
        m_cOption = (UIButton) GetElem(ID_OPTION);

        // The child buttons are looked up first, and layout is deferred with zero delay. Remove
        // cancels this pending call.
        CallMethodIn("UpdateElements", 0.0f);
    }

    // ------------------------------------------------------------------------
    void SetCycleOptions(boolean bCycle) {
        m_bCycleOptions = bCycle;
    }

    // ------------------------------------------------------------------------
    void Remove() {
        super.Remove();
        // Drops a still-pending UpdateElements scheduled by OnInit, so layout does not run on a
        // removed control.
        DisableCallMethod("UpdateElements");
    }

    // ------------------------------------------------------------------------
    private static final Vector sm_vrPos = new Vector();
    private static final Vector sm_vrSize = new Vector();
    private static final Vector sm_vrTextExtent = new Vector();

    void UpdateElements() {
        // Layout waits until both arrow buttons exist. m_cOption is not checked here.
        if (m_cBtnRight == null || m_cBtnLeft == null) return;

        // calculate new sizes:
        m_cBtnRight.GetPos(sm_vrPos);
        m_cBtnRight.GetSize(sm_vrSize);
        // The gap between parts is half the right arrow's width, so a width of 20 gives gaps of
        // 10.
        float fSeparator = sm_vrSize.fX / 2.0f;
        // The left arrow's width serves as the minimum width for the option button.
        float fTextSize = m_cBtnLeft.GetSizeVolatile().fX;

        // go through all options and calculate biggest:
        {
            // Each name is measured by briefly setting it on the option button and reading the
            // text extent. The shown text is restored afterwards.
            String sPrevText = m_cOption.GetText();
            for (int i = 0; i < m_vOptions.size(); i++) {
                String sText = ((OptionInfo) m_vOptions.elementAt(i)).m_sName;
                m_cOption.SetText(sText);
                m_cOption.GetTextExtent(sm_vrTextExtent);
                float fCurTextSize = sm_vrTextExtent.fX;
                if (fCurTextSize > fTextSize) fTextSize = fCurTextSize;
            }
            m_cOption.SetText(sPrevText);
        }

        // update:
        m_cOption.SetRealSize(Vector.GiveTemp(fTextSize, m_cOption.GetSizeVolatile().fY, 0.0f));
        // Places the right arrow one gap short of the control's right edge. Example: control x 100
        // and width 300, arrow width 20, gap 10 gives 100+300-20-10 = 370.
        m_cBtnRight.SetRealPos(Vector.GiveTemp(GetPosVolatile().fX + GetSizeVolatile().fX - sm_vrSize.fX - fSeparator, sm_vrPos.fY, 0.0f));
        m_cOption.GetPos(sm_vrPos);
        m_cOption.GetSize(sm_vrSize);
        // The option button goes left of the right arrow, using its new width. Continuing the
        // example with width 80: 370-10-80 = 280. The left arrow then goes at 280-10-20 = 250.
        m_cOption.SetRealPos(Vector.GiveTemp(m_cBtnRight.GetPosVolatile().fX - fSeparator - sm_vrSize.fX,
                sm_vrPos.fY, 0.0f));
        m_cBtnLeft.GetPos(sm_vrPos);
        m_cBtnLeft.GetSize(sm_vrSize);
        m_cBtnLeft.SetRealPos(Vector.GiveTemp(m_cOption.GetPosVolatile().fX - fSeparator - sm_vrSize.fX,
                sm_vrPos.fY, 0.0f));

        // update buttons enabled/disabled states etc:
        UpdateButtons();

        // update label size to work right. here we sure have both buttons...
        float fLabelWidth = m_cBtnLeft.GetPosVolatile().fX - m_cLabel.GetPosVolatile().fX - 3.0f * UIWindow.GetScreenWidth() / 800.0f;
        // The label is cut to end 3 × screenWidth/800 before the left arrow, so it does not
        // overlap the selector.
        m_cLabel.GetSize(sm_vrSize);
        sm_vrSize.fX = fLabelWidth;
        m_cLabel.SetRealSize(sm_vrSize);

        // update label2 pos:
        if (m_cLabel2 != null) m_cLabel2.OnSizeAndPos();

        // Reapplies the label text after the resize.
        SetLabel(m_sLabel);
    }

    // ------------------------------------------------------------------------
    // adds option labeled sName and with data cData:
    public OptionInfo AddOption(String sName, Object cData) {
        // add option:
        OptionInfo cOption = new OptionInfo(sName, cData);
        // The first option added becomes the selection. Layout is redone after every add, so the
        // option button grows to fit the widest name.
        m_vOptions.addElement(cOption);

        // enlarge to best fit:
        if (m_vOptions.size() == 1) SetSelected(cOption); // if it is first, select it now
        UpdateElements();

        // done
        return cOption;
    }

    // ------------------------------------------------------------------------
    void RemoveOption(int nIdx) {
        // remove this one:
        OptionInfo cInfo = (OptionInfo) m_vOptions.elementAt(nIdx);
        // An index outside the list throws from elementAt. If the removed option was selected,
        // index 0 is selected instead. With no options left, SetSelection(0) only clears the shown
        // text, and m_cSelected is left unchanged.
        m_vOptions.removeElementAt(nIdx);
        if (cInfo == m_cSelected) SetSelection(0);

        // shrink and update:
        UpdateElements();
    }

    // ------------------------------------------------------------------------
    void RemoveOption(OptionInfo cOption) {
        // remove this one:
        m_vOptions.removeElement(cOption);
        // removeElement removes only the first occurrence and does nothing when the option is
        // absent. Layout still runs either way.
        if (cOption == m_cSelected) SetSelection(0);

        // shrink and update:
        UpdateElements();
    }

    // ------------------------------------------------------------------------
    void Clear() {
        // Resets the selection directly rather than through SetSelected, so command 8 is not sent
        // and UpdateButtons is not called here.
        m_vOptions.clear();
        m_cSelected = null;
        m_cOption.SetText("");
        UpdateElements();
    }

    // ------------------------------------------------------------------------
    OptionInfo GetSelected() {
        return m_cSelected;
    }

    // ------------------------------------------------------------------------
    OptionInfo GetOption(int i) {
        return (OptionInfo) m_vOptions.elementAt(i);
    }

    // ------------------------------------------------------------------------
    void SetSelected(OptionInfo cOption) {
        // Only an option that is in the list is accepted. Otherwise the text is cleared and
        // m_cSelected is left unchanged. AddOption never stores null, so a null argument ends in
        // the outer else branch.
        int nIndex = m_vOptions.indexOf(cOption);
        if (nIndex != -1) {
            m_cSelected = cOption;

            if (cOption != null) {
                // option button may be inactive; activate it briefly so the text is set
                boolean bActive = m_cOption.m_bActive;
                // The button's active flag is forced on for SetText and then restored.
                m_cOption.m_bActive = true;
                m_cOption.SetText(cOption.m_sName);
                m_cOption.m_bActive = bActive;
                // Command 8 is sent with this control as sender on every accepted selection,
                // including reselecting the current option.
                Command(UIOptionsControlSelect.this, 8);
            } else {
                // set no text
                m_cOption.SetText("");
            }
        } else {
            // set no text
            m_cOption.SetText("");
        }

        // update buttons:
        UpdateButtons();
    }

    // ------------------------------------------------------------------------
    void SetSelection(int nIdx) {
        // An out-of-range index only clears the shown text. m_cSelected and the arrow states are
        // left as they were.
        if (nIdx >= 0 && nIdx < m_vOptions.size()) SetSelected((OptionInfo) m_vOptions.elementAt(nIdx));
        else m_cOption.SetText("");
    }

    // ------------------------------------------------------------------------
    void SetSelectionByIntegerData(int nData) {
        // The first option whose Integer data equals nData is selected. Non-Integer data throws
        // ClassCastException, and null data throws NullPointerException.
        for (int i = 0; i < m_vOptions.size(); i++) {
            Integer cInt = (Integer) ((OptionInfo) m_vOptions.elementAt(i)).m_cData;
            if (cInt.intValue() == nData) {
                SetSelection(i);
                break;
            }
        }
    }

    // ------------------------------------------------------------------------
    void SetSelectionByStringData(String sData) {
        if (sData == null) return;

        for (int i = 0; i < m_vOptions.size(); i++) {
            // Non-String data throws ClassCastException. Null data never matches, because
            // equals(null) is false.
            String sString = (String) ((OptionInfo) m_vOptions.elementAt(i)).m_cData;
            if (sData.equals(sString)) {
                SetSelection(i);
                break;
            }
        }
    }

    // ------------------------------------------------------------------------
    void SetSelectionByDataRef(Object cRef) {
        if (cRef == null) return;

        for (int i = 0; i < m_vOptions.size(); i++) {
            Object cData = ((OptionInfo) m_vOptions.elementAt(i)).m_cData;
            // Matches by identity (==), so an equal but distinct object does not match.
            if (cData == cRef) {
                SetSelection(i);
                break;
            }
        }
    }

    // ------------------------------------------------------------------------
    boolean IsOptionPresentByStringData(String sData) {
        // Uses the same matching as SetSelectionByStringData but only reports whether an option is
        // present; the selection is not changed.
        if (sData == null) return false;

        for (int i = 0; i < m_vOptions.size(); i++) {
            String sString = (String) ((OptionInfo) m_vOptions.elementAt(i)).m_cData;
            if (sData.equals(sString)) {
                return true;
            }
        }

        return false;
    }

    // ------------------------------------------------------------------------
    void OnKeyPressed(int nKey, char nAsci) {
        // Keys are acted on only while this control holds focus.
        if (!m_bFocus) return;

        ProcessKeyPressed(nKey);
    }

    // ------------------------------------------------------------------------
    public class Idle extends UIButton.Idle {
        void OnKeyPressed(int nKey, char nAsci) {
            // The idle-state key handler forwards keys only when the control is active, enabled,
            // not in edit state and focused.
            if (!UIOptionsControlSelect.this.m_bActive) return;
            if (UIOptionsControlSelect.this.m_bDisabled) return;
            if (UIOptionsControlSelect.this.m_bEditState) return;
            // only do if this is focus window:
            if (!UIOptionsControlSelect.this.m_bFocus) return;
            // else do:
            UIOptionsControlSelect.this.ProcessKeyPressed(nKey);
        }
    }

    // ------------------------------------------------------------------------
    void ProcessKeyPressed(int nKey) {
        // Pressing LEFT steps once immediately and plays the arrow's check sound. It then repeats
        // the step every 0.3 seconds and cancels any right-step repeat, so only one direction
        // repeats at a time. RIGHT works the same way in mirror.
        if (m_bDisabled) return;

        switch (nKey) {
            // if going L or R, do cmd and freq cmd:
            case EKey._LEFT:	//LEFT
                CallOnLeftBtn();
                m_cBtnLeft.m_bPlayCheckSound = true;
                m_cBtnLeft.OnCheckSound();
                CallMethodEvery("CallOnLeftBtn", 0.3f);
                DisableCallMethod("CallOnRightBtn");
                break;
            case EKey._RIGHT:	//RIGHT
                CallOnRightBtn();
                m_cBtnRight.m_bPlayCheckSound = true;
                m_cBtnRight.OnCheckSound();
                CallMethodEvery("CallOnRightBtn", 0.3f);
                DisableCallMethod("CallOnLeftBtn");
                break;
            // not L or R, kill freq. cmds for buttons:
            default:
                // Any other key stops both repeats.
                DisableCallMethod("CallOnLeftBtn");
                DisableCallMethod("CallOnRightBtn");
                break;
        }
    }

    // ------------------------------------------------------------------------
    public void CallOnRightBtn() {
        // Goes through CallOnUICommand with command 0, as a click on the right arrow would, and so
        // ends in OnUICommand.
        CallOnUICommand(m_cBtnRight, 0);
    }

    // ------------------------------------------------------------------------
    public void CallOnLeftBtn() {
        CallOnUICommand(m_cBtnLeft, 0);
    }

    // ------------------------------------------------------------------------
    void OnUICommand(UIWindow cSender, int nCommand) {
        // Disabled controls ignore commands. Command 0 is dispatched by sender id, and the arrow
        // states are refreshed after every command.
        if (m_bDisabled) return;
        super.OnUICommand(cSender, nCommand);

        // call appropriate method:
        if (nCommand == 0) {
            if (cSender.m_sId.equals(ID_BTN_LEFT)) OnLeftBtn();
            else if (cSender.m_sId.equals(ID_BTN_RIGHT)) OnRightBtn();
            else if (cSender.m_sId.equals(ID_OPTION)) OnOption();
        }

        UpdateButtons();
    }

    // ------------------------------------------------------------------------
    void OnOption() {
        // A click on the option button itself steps right.
        OnRightBtn();
    }

    // ------------------------------------------------------------------------
    void OnLeftBtn() {
        // Needs more than one option and a selection. Example with 3 options at index 0: without
        // cycling it stays at 0, but SetSelected still runs and resends command 8; with cycling it
        // wraps to 2.
        int nCount = GetOptionsCount();
        if (nCount > 1 && m_cSelected != null) {
            int nIdx = m_vOptions.indexOf(m_cSelected);
            if (nIdx > 0) nIdx--;
            else if (m_bCycleOptions) nIdx = nCount - 1;
            SetSelected((OptionInfo) m_vOptions.elementAt(nIdx));
        }
    }

    // ------------------------------------------------------------------------
    void OnRightBtn() {
        int nCount = GetOptionsCount();
        if (nCount > 1 && m_cSelected != null) {
            int nIdx = m_vOptions.indexOf(m_cSelected);
            // The mirror of the left step: the last index wraps to 0 only when cycling is on.
            if (nIdx < nCount - 1) nIdx++;
            else if (m_bCycleOptions) nIdx = 0;
            SetSelected((OptionInfo) m_vOptions.elementAt(nIdx));
        }
    }

    // ------------------------------------------------------------------------
    int GetOptionsCount() {
        // count
        return m_vOptions.size();
    }

    // ------------------------------------------------------------------------
    void SetDisabled(boolean bDisabled) {
        // The control is made active for the duration so the disabled state reaches itself, its
        // three child buttons and the arrow states. The prior active flag is restored afterwards.
        boolean bActive = m_bActive;
        SetActive(true);
        super.SetDisabled(bDisabled);
        if (m_cBtnLeft != null) m_cBtnLeft.SetDisabled(bDisabled);
        if (m_cBtnRight != null) m_cBtnRight.SetDisabled(bDisabled);
        if (m_cOption != null) m_cOption.SetDisabled(bDisabled);
        UpdateButtons();
        SetActive(bActive);
    }

    // ------------------------------------------------------------------------
    void OnKeyReleased(int nKey, char nAsci) {
        // Releasing any key stops both step repeats.
        super.OnKeyReleased(nKey, nAsci);
        // do proper freq. clear
        DisableCallMethod("CallOnLeftBtn");
        DisableCallMethod("CallOnRightBtn");
    }

    // ------------------------------------------------------------------------
    static UIOptionsControlSelect InitOnOffOption(UIWindow cParent, String sId, String sLabel) {
        // Returns null when no element has this id. On is added before Off, so On (data 1) becomes
        // the initial selection, and cycling lets either arrow toggle between the two.
        UIOptionsControlSelect cSelect = (UIOptionsControlSelect) cParent.GetElem(sId);
        if (cSelect == null) return null;

        cSelect.AddOption(Text.Get("&MenuOptionOn&"), new Integer(1));
        cSelect.AddOption(Text.Get("&MenuOptionOff&"), new Integer(0));
        cSelect.SetCycleOptions(true);
        cSelect.SetLabel(sLabel);

        return cSelect;
    }

    // ------------------------------------------------------------------------
    static UIOptionsControlSelect InitOption(UIWindow cParent, String sId, String sLabel) {
        // There is no null check on the lookup, and no options are added; the caller must fill
        // them.
        UIOptionsControlSelect cSelect = (UIOptionsControlSelect) cParent.GetElem(sId);
        // you have to fill options that you need
        cSelect.SetLabel(sLabel);
        return cSelect;
    }

    // ------------------------------------------------------------------------
    // updates buttons so that we get correct disabled/enabled stuff
    public void UpdateButtons() {
        // Does nothing while disabled or before init.
        if (m_bDisabled) return;
        if (!m_bInited) return;

        int nCount = GetOptionsCount();
        // With more than one option, an arrow is disabled only when the selection sits at the end
        // it points to and cycling is off. Example: 3 options at index 0 disables left and keeps
        // right enabled. Each arrow is made active briefly and unchecked before being disabled.
        if (nCount > 1) {
            m_cBtnLeft.SetDisabled(false);
            m_cBtnRight.SetDisabled(false);

            if (m_cSelected != null) {
                int nIdx = m_vOptions.indexOf(m_cSelected);

                // left
                m_cBtnLeft.m_fDisabledTextureAlpha = 0.2f;
                boolean bLeftActive = m_cBtnLeft.m_bActive;
                m_cBtnLeft.m_bActive = true;
                boolean bDisableLeft = (nIdx == 0 && !m_bCycleOptions);
                if (bDisableLeft && m_cBtnLeft.m_bChecked) m_cBtnLeft.SetCheck(false);
                m_cBtnLeft.SetDisabled(bDisableLeft);
                m_cBtnLeft.m_bActive = bLeftActive;

                // right
                m_cBtnRight.m_fDisabledTextureAlpha = 0.2f;
                boolean bRightActive = m_cBtnRight.m_bActive;
                m_cBtnRight.m_bActive = true;
                boolean bDisableRight = (nIdx == nCount - 1 && !m_bCycleOptions);
                if (bDisableRight && m_cBtnRight.m_bChecked) m_cBtnRight.SetCheck(false);
                m_cBtnRight.SetDisabled(bDisableRight);
                m_cBtnRight.m_bActive = bRightActive;
            }
        } else {
            // With zero or one option, both arrows stay enabled.
            m_cBtnLeft.SetDisabled(false);
            m_cBtnRight.SetDisabled(false);
        }
    }
}
