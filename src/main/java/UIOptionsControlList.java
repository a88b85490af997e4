/**
 * A list box of option controls that is driven by the up and down keys. On init it collects the
 * option controls found among the child windows of m_ctrlList into vItems. The selection is not
 * stored anywhere: it is whichever item button has focus. GetSelection reads it and SetSelection
 * moves it. Key moves skip disabled items, and mouse-axis input reaches the base list only while
 * CanProcessCapturedMouse allows it.
 */
public class UIOptionsControlList extends UIListBox {


    public UIOptionsControlList() {
        fButtonMarginY = 2.0f;
    }

    // ------------------------------------------------------------------------
    public void OnInit() {
        super.OnInit();
        FindAndAddOptions();
    }

    // ------------------------------------------------------------------------
    // browse child windows of this list for options and add them. I omit 'add'
    // button, no need for it here
    void FindAndAddOptions() {
        // Only children that are UIOptionsControl instances with a non-null id other than
        // "ID_BUTTON" are added. They are added in child-window order, which becomes the up/down
        // order.
        for (int i = 0; i < m_ctrlList.m_vChildWindows.size(); i++) {
            UIWindow cWnd = (UIWindow) m_ctrlList.m_vChildWindows.elementAt(i);
            if (cWnd instanceof UIOptionsControl && cWnd.m_sId != null && !cWnd.m_sId.equals("ID_BUTTON")) AddExistingItem((UIButton) cWnd);
        }
    }

    // ------------------------------------------------------------------------
    int AddExistingItem(UIButton btnItem) {
        if (btnItem == null) return -1;

        // Each add reloads at once and refreshes nItemCount. Thumb size and scroll position are
        // scheduled through CallMethodIn with zero delay, and the list refresh runs at frame end.
        // If the button was already present, indexOf returns its first position.
        vItems.addElement(btnItem);
        Reload();
        nItemCount = vItems.size();
        CallMethodIn("UpdateThumbSize", 0.0f);
        CallMethodIn("ChangeScrollBarPos", 0.0f);
        CallOnFrameEnd("UpdateList");
        return vItems.indexOf(btnItem);
    }

    // --------------------------------------------------------------------------------------
    // Procesira se strelicama
    //    nKey  - (IN) Virtual key code
    //    nAsci - (IN) ASCII kod znaka ili nula
    //---
    void OnKeyPressed(int nKey, char nAsci) {
        // Keys are handled only while the list has focus. With nothing focused, GetSelection gives
        // -1, so DOWN starts at 0 and UP starts at -2.
        if (m_bFocus) {
            int nSelection = GetSelection();

            switch (nKey) {
                case EKey._UP:	//UP
                    // Walks upward past disabled items. Example: selection 3 with item 2 disabled
                    // and item 1 enabled lands on 1. If every item above is disabled, the index
                    // falls below 0 and is clamped to 0.
                    nSelection--;
                    while (nSelection >= 0 && !ItemCanFocus(nSelection)) {
                        nSelection--;
                    }

                    if (nSelection < 0) {
                        nSelection = 0;
                    }

                    // The list scrolls to the clamped index even when that item is disabled, but
                    // it takes focus only if it can.
                    EnsureVisible(nSelection, true);
                    if (nSelection >= 0 && ItemCanFocus(nSelection)) {
                        SetSelection(nSelection);
                    }
                    break;
                case EKey._DOWN:	//DOWN
                    // Walks downward past disabled items and clamps to the last index. With an
                    // empty list the clamp gives -1, and the check below then skips SetSelection.
                    nSelection++;
                    while (nSelection < nItemCount && !ItemCanFocus(nSelection)) {
                        nSelection++;
                    }

                    if (nSelection >= nItemCount) {
                        nSelection = nItemCount - 1;
                    }

                    EnsureVisible(nSelection, true);
                    if (nSelection < nItemCount && ItemCanFocus(nSelection)) {
                        SetSelection(nSelection);
                    }
                    break;
            }
        }
    }


    // --------------------------------------------------------------------------------------
    boolean ItemCanFocus(int nIndex) {
        // Out-of-range indexes, including -1, count as not focusable.
        if (nIndex > -1 && nIndex < nItemCount) {
            UIButton cBtn = (UIButton) vItems.elementAt(nIndex);
            return !cBtn.m_bDisabled;
        }

        return false;
    }

    // --------------------------------------------------------------------------------------
    void SetSelection(int nIndex) {
        int i;

        // Focus is cleared on every item first, so after this call at most one item holds focus
        // and GetSelection finds it.
        for (i = 0; i < nItemCount; i++)
            ((UIButton) vItems.elementAt(i)).SetFocus(false);

        if (nIndex > -1 && nIndex < nItemCount) {
            i = nIndex;
            // Moves forward from nIndex to the first item passing CanFocus. If none passes before
            // the end, it falls back to the last item. Example: 4 items, nIndex 2, with items 2
            // and 3 not focusable: i reaches 4, drops to 3, and no item ends up focused.
            while (i < nItemCount && !CanFocus((UIButton) vItems.elementAt(i))) {
                i++;
            }

            if (i == nItemCount) {
                i--;
            }

            EnsureVisible(i, true);
            if (CanFocus((UIButton) vItems.elementAt(i))) {
                ((UIButton) vItems.elementAt(i)).SetFocus(true);
            }
        }
    }

    // --------------------------------------------------------------------------------------
    // Dohvaca selekciju
    //---
    int GetSelection() {
        int i;

        boolean bFocus = false;
        // Returns the first focused item's index, or -1 when no item has focus.
        for (i = 0; i < nItemCount; i++) {
            bFocus = ((UIButton) vItems.elementAt(i)).m_bFocus;
            if (bFocus) return i;
        }

        return -1;
    }

    void OnInputMouseAxis(int nAxis, float fDelta) {
        // Mouse-axis input reaches the base list box only when CanProcessCapturedMouse returns
        // true; otherwise it is dropped.
        if (CanProcessCapturedMouse()) super.OnInputMouseAxis(nAxis, fDelta);
    }


}
