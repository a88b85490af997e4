/*
 * Shows a virtual list of server entries: every NetServerInfoMenu is kept in m_aItemsData, but
 * only up to m_nCapacity buttons display them, and m_iFirstVisibleFromList is the data index shown
 * on button 0. AddItem fills buttons until capacity is reached and after that stores only the
 * data. Scrolling by wheel, thumb drag, SetFirstVisibleOnList or SetSelectionFromVirtual moves
 * that window and calls UpdateButtonsOnList, which rebinds the buttons to data and repositions the
 * thumb. The selection exists both as a button index in the base class and as a data index in
 * m_iVirtualSelectedID. Calling super.SetSelection(-1) clears only the button, so the remembered
 * entry can be highlighted again when it scrolls back.
 */
import java.util.ArrayList;

public class UIListBoxFiveStatics extends UIListBox
{
    /**
     * Number of buttons currently bound to data; AddItem raises it up to m_nCapacity and ClearList
     * resets it.
     */
    int m_nNumberOfActiveElements = 0;
    /**
     * Mirrors m_aItemsData.size() and is updated after each add or clear.
     */
    int m_iNumberOfVirtualElements = 0;

    ArrayList m_aItemsData = new ArrayList();

    /**
     * Data index shown on button 0; valid values run from 0 to m_iNumberOfVirtualElements -
     * m_nCapacity.
     */
    int m_iFirstVisibleFromList = 0;

    /**
     * Data index of the selected entry, or -1; it survives while that entry is scrolled out of
     * view.
     */
    int m_iVirtualSelectedID = -1;

    //filter attributes
    boolean m_bAvailable = false;
    boolean m_bWithoutPassword = false;
    int m_iMaxPing = 0;
    int m_iMinPlayers = 0;
    boolean m_bFiltersOn = false;

    public void OnInit()
    {
        super.OnInit();
        RegisterMouseAxisRequest();
        RegisterMouseButtonRequest();
    }

    UIMenuButton CreateButton()
    {
        return (UIMenuButton) CreateObject("UIMenuButtonFiveStatics");
    }

    void OnScrollDown()
    {
        m_fMouseAxisDelta = 0;

        // Largest allowed first index, e.g. 12 entries with capacity 5 gives 7.
        final int nLastFirstVisible = m_iNumberOfVirtualElements - m_nCapacity;

        if (m_iFirstVisibleFromList < nLastFirstVisible)
        {
            m_iFirstVisibleFromList++;
            UpdateButtonsOnList();

            // The content moved up by one, so the selected item now sits one button higher.
            int iSelection = GetSelection();

            if (iSelection != -1)
            {
                // The item on button 0 has scrolled off; super.SetSelection bypasses the override,
                // so m_iVirtualSelectedID still remembers it.
                if (iSelection == 0) //SAFETY special cases
                {
                    super.SetSelection(-1);
                }
                else
                {
                    iSelection--;
                    // The override recomputes the same data index: (first+1) + (selection-1).
                    SetSelection(iSelection);
                }
            }
            else
            if (m_iVirtualSelectedID != -1)
            {
                //SAFETY make sure that the lastView stays triggered
                if (m_iFirstVisibleFromList + m_nNumberOfActiveElements - 1 == m_iVirtualSelectedID)
                {
                    SetSelection(m_nNumberOfActiveElements - 1);
                }
            }
        }
    }

    void OnScrollUp()
    {
        m_fMouseAxisDelta = 0;

        if (m_iFirstVisibleFromList > 0)
        {
            m_iFirstVisibleFromList--;
            UpdateButtonsOnList();

            int iSelection = GetSelection();

            if (iSelection != -1)
            {
                // The item on the last button has scrolled off below; only the button selection is
                // cleared and the data index is kept.
                if (iSelection == GetItemCount() - 1) //SAFETY special cases
                {
                    super.SetSelection(-1);
                }
                else
                {
                    // The content moved down by one, so the same item is now one button lower.
                    iSelection++;
                    SetSelection(iSelection);
                }
            }
            else
            if (m_iVirtualSelectedID != -1)
            {
                if (m_iFirstVisibleFromList == m_iVirtualSelectedID)	//SAFETY make sure the first is highlighted too
                {
                    SetSelection(0);
                }
            }
        }
    }

    void UpdateList()
    {
        super.UpdateList();

        //SAFETY update all shown buttons
        for (int i = 0; i < vItems.size(); i++)
        {
            // After the base update, each visible button is reloaded so that it shows its current
            // data.
            final UIWindow wndTmp = (UIWindow) vItems.elementAt(i);

            if (wndTmp.IsActuallyVisible())
            {
                wndTmp.Reload();
            }
        }
    }

    /**
     * Scratch vectors shared by all instances and overwritten on every call, so their values never
     * carry over between calls.
     */
    private static final Vector sm_vrThumbPos = new Vector();
    private static final Vector sm_vrScrollSize = new Vector();
    private static final Vector sm_vrUpSize = new Vector();
    private static final Vector sm_vrThumbSize = new Vector();
    private static final Vector sm_vrDownSize = new Vector();

    void ChangeScrollBarPos()
    {
        if (!m_bNoScroll)
        {
            m_ctrlScroll.GetSize(sm_vrScrollSize);
            m_btnUp.GetSize(sm_vrUpSize);
            m_btnThumb.GetSize(sm_vrThumbSize);
            m_btnDown.GetSize(sm_vrDownSize);

            sm_vrThumbPos.Zero();

            final float fThumbMinPos = sm_vrUpSize.fY;
            // Lowest thumb top, so the thumb ends where the down button begins; e.g. scroll 110,
            // down 10, thumb 20 gives 80.
            final float fThumbMaxPos = sm_vrScrollSize.fY - sm_vrDownSize.fY - sm_vrThumbSize.fY;

            sm_vrThumbPos.fX = sm_vrScrollSize.fX / 2 - sm_vrThumbSize.fX / 2;

            if (m_iNumberOfVirtualElements > m_nCapacity)
            {
                // Maps the first index linearly onto the track, e.g. min 10, max 80, 20 entries,
                // capacity 5: first 0 gives 10 and first 15 gives 80.
                sm_vrThumbPos.fY = fThumbMinPos + m_iFirstVisibleFromList * (fThumbMaxPos - fThumbMinPos) / (m_iNumberOfVirtualElements - m_nCapacity);
            }
            else
            {
                sm_vrThumbPos.fY = fThumbMinPos;
            }

            // Track length between the arrow buttons, which sets the thumb height below.
            final float fScrollRange = m_ctrlScroll.GetSizeVolatile().fY - m_btnDown.GetSizeVolatile().fY - m_btnUp.GetSizeVolatile().fY;

            if (m_iNumberOfVirtualElements < m_nCapacity)
            {
                sm_vrThumbSize.fY = fScrollRange;
            }
            else
            {
                // Thumb height equals the visible share of the list, e.g. track 90, capacity 5 and
                // 20 entries give 22.5.
                sm_vrThumbSize.fY = fScrollRange * m_nCapacity / m_iNumberOfVirtualElements;
            }

            m_btnThumb.SetRelativePos(sm_vrThumbPos);
            m_btnThumb.SetSize(sm_vrThumbSize);
            // The new size and position are pushed into the logic layout before the thumb reacts
            // to them.
            m_btnThumb.UpdateLogicSizeAndPos(m_btnThumb.GetSizeVolatile(), m_btnThumb.GetPosVolatile());
            m_btnThumb.OnSizeAndPos();
        }
    }

    void EnsureVisible(int nPos)
    {
        // nPos is a button index; anything outside the visible buttons is ignored.
        if (nPos < 0 || nPos >= m_nCapacity)	//SAFETY
        {
            return;
        }

        // Converts the button index to a data index.
        nPos += m_iFirstVisibleFromList;

        final int nLastFirstVisible = m_iNumberOfVirtualElements - m_nCapacity;

        if (nPos < m_iFirstVisibleFromList)
        {
            m_iFirstVisibleFromList = nPos;
            UpdateButtonsOnList();
        }

        if (nPos >= (m_iFirstVisibleFromList + m_nCapacity)) //SAFETY
        {
            if (nPos > nLastFirstVisible)
            {
                m_iFirstVisibleFromList = nLastFirstVisible;
            }
            else
            {
                m_iFirstVisibleFromList = nPos;
            }

            UpdateButtonsOnList();
        }
    }

    /**
     * Counters appended to the name, host and map of generated entries; each AddServer call
     * advances all three by one.
     */
    int nCheatName = 0;
    int nCheatAddr = 8;
    int nCheatRace = 0;

    /**
     * Builds a server entry whose fields are suffixed with the counters, then adds it through
     * AddItem with empty text.
     */
    void AddServer()
    {
        NetServerInfoMenu cServerInfo = new NetServerInfoMenu();
        cServerInfo.m_sName = new String("ServerName" + nCheatName);
        cServerInfo.m_sHostAddr = new String("192.168.2.1" + nCheatAddr);
        cServerInfo.m_nPort = 1234;
        cServerInfo.m_sMapName = "Map" + nCheatRace;

        AddItem("", cServerInfo);

        nCheatName++;
        nCheatAddr++;
        nCheatRace++;
    }

    int AddItem(String sText, NetServerInfoMenu cServerInfo)
    {
        // A filtered-out server is neither stored nor shown, and -1 is returned.
        if (IsFilterNeeded(cServerInfo) == true)
        {
            return -1;
        }

        m_aItemsData.add(cServerInfo);
        m_iNumberOfVirtualElements = m_aItemsData.size();

        if (m_nNumberOfActiveElements >= m_nCapacity)	//all visible buttons are in use, only the data is stored
        {
            // Only the scroll thumb changes, because the new entry lies below the visible buttons.
            ChangeScrollBarPos();

            return m_iNumberOfVirtualElements - 1;
        }
        else
        {
            // A button beyond the active count already exists (for example hidden by ClearList),
            // so it is reused instead of creating another.
            if (nItemCount > m_nNumberOfActiveElements)
            {
                UpdateServerOnListID(cServerInfo, m_nNumberOfActiveElements);

                ((UIButton) vItems.elementAt(m_nNumberOfActiveElements)).Show();
                m_nNumberOfActiveElements++;

                // While the list still fits on screen, each entry has its own button, so both
                // counts must stay equal.
                if (m_iNumberOfVirtualElements != m_nNumberOfActiveElements)
                {
                    CrashLogError("UIListBoxFiveStatic::Error::m_iNumberOfVirtualElements != m_nNumberOfActiveElements-1 \n");
                }

                return m_nNumberOfActiveElements - 1;
            }
            else
            {
                // No spare button exists, so the base class creates one and its index should equal
                // the new data index.
                m_nNumberOfActiveElements++;

                int iIndex = super.AddItem(sText, cServerInfo);

                UIMenuButtonFiveStatics cItem = (UIMenuButtonFiveStatics) GetItem(iIndex);

                cItem.SetAllTexts(cServerInfo);
                cServerInfo.SetMenuItemId(iIndex);

                if ((m_iNumberOfVirtualElements - 1) != iIndex)
                {
                    CrashLogError("UIListBoxFiveStatic::Error::m_iNumberOfVirtualElements != iIndex \n");
                }

                return iIndex;
            }
        }
    }

    void SetSelection(int nIndex)
    {
        // Turns a button index into a data index, e.g. first 15 and button 2 give 17; any other
        // value clears it to -1.
        if (nIndex >= 0 && nIndex <= m_nNumberOfActiveElements)
        {
            m_iVirtualSelectedID = m_iFirstVisibleFromList + nIndex;
        }
        else
        {
            m_iVirtualSelectedID = -1;
        }

        super.SetSelection(nIndex);
    }

    void RemoveItem(int nIndex)
    {
    }

    int InsertItem(UIButton btnItem, int nIndex)
    {
        if ((btnItem != null) && (nIndex >= 0))
        {
            return -1;
        }

        return -1;
    }

    int InsertItem(String sText, Object data, int nIndex)
    {
        return -1;
    }

    void MoveSelectedDown()
    {
    }

    void MoveSelectedUp()
    {
    }

    void SetSelectionFromVirtual(int nPos)
    {
        if (nPos < 0 || nPos >= m_iNumberOfVirtualElements)	//SAFETY
        {
            return;
        }

        // Scrolls only as far as needed to bring data index nPos on screen, then selects its
        // button.
        final int nLastFirstVisible = m_iNumberOfVirtualElements - m_nCapacity;

        if (nPos < m_iFirstVisibleFromList)
        {
            m_iFirstVisibleFromList = nPos;
            UpdateButtonsOnList();
            SetSelection(0);
        }
        else if (nPos >= (m_iFirstVisibleFromList + m_nCapacity)) //SAFETY
        {
            // Near the end the window stops at the last full page, e.g. 20 entries, capacity 5,
            // nPos 17: first 15 and button 2.
            if (nPos > nLastFirstVisible)
            {
                m_iFirstVisibleFromList = nLastFirstVisible;
                UpdateButtonsOnList();
                SetSelection(nPos - m_iFirstVisibleFromList);
            }
            else
            {
                // Otherwise the target becomes the top entry, e.g. nPos 8 gives first 8 and button
                // 0.
                m_iFirstVisibleFromList = nPos;
                UpdateButtonsOnList();
                SetSelection(0);
            }
        }
        else
        {
            SetSelection(nPos - m_iFirstVisibleFromList);
        }
    }

    int GetVirtualSelection()
    {
        return m_iVirtualSelectedID;
    }

    Object GetDataFromSelected()
    {
        // Looks up the entry by data index, so it works even while the selected entry is scrolled
        // off; returns null when nothing is selected.
        if (m_iVirtualSelectedID > -1 && m_iVirtualSelectedID < m_aItemsData.size())
        {
            return m_aItemsData.get(m_iVirtualSelectedID);
        }
        else
        {
            return null;
        }
    }

    //returns true if any filter setting has changed
    boolean SetFilters(boolean bAvailable, boolean bWithoutPassword, int iMaxPing, int iMinPlayers, boolean bFiltersOn)
    {
        boolean bChange = false;

        if (m_bFiltersOn != bFiltersOn)
        {
            bChange = true;
            m_bFiltersOn = bFiltersOn;
        }

        // With filters off, every criterion is forced to its neutral value, so turning filters off
        // also resets the stored limits and counts as a change.
        if (!m_bFiltersOn)
        {
            bAvailable = false;
            bWithoutPassword = false;
            iMaxPing = 0;
            iMinPlayers = 0;
        }

        if (m_bAvailable != bAvailable)
        {
            bChange = true;
            m_bAvailable = bAvailable;
        }

        if (m_bWithoutPassword != bWithoutPassword)
        {
            bChange = true;
            m_bWithoutPassword = bWithoutPassword;
        }

        if (m_iMaxPing != iMaxPing)
        {
            m_iMaxPing = iMaxPing;
            bChange = true;
        }

        if (m_iMinPlayers != iMinPlayers)
        {
            m_iMinPlayers = iMinPlayers;
            bChange = true;
        }

        return bChange;
    }

    boolean IsFilterNeeded(NetServerInfoMenu cServerInfo)
    {
        return false;
    }

    int GetFirstVisibleOnList()
    {
        return m_iFirstVisibleFromList;
    }

    void SetFirstVisibleOnList(int nFirstVisible)
    {
        // Steps one row at a time so that the selection bookkeeping in OnScrollDown and OnScrollUp
        // runs for each row.
        int nPre = 0;
        int nSafety = 0;

        if (m_iFirstVisibleFromList != nFirstVisible)
        {
            while (m_iFirstVisibleFromList < nFirstVisible)
            {
                nPre = m_iFirstVisibleFromList;
                OnScrollDown();

                // A step that does not move the list means a bound was reached; stopping here
                // prevents an endless loop.
                if (nPre == m_iFirstVisibleFromList)//SAFETY
                {
                    break;
                }
            }

            while (m_iFirstVisibleFromList > nFirstVisible)
            {
                nPre = m_iFirstVisibleFromList;
                OnScrollUp();

                if (nPre == m_iFirstVisibleFromList)//SAFETY
                {
                    break;
                }
            }
        }
    }

    void UpdateButtonsOnList()
    {
        // Binds button j to data item first+j and stops at whichever runs out first, data or
        // buttons; buttons past the data keep their old contents.
        for (int i = m_iFirstVisibleFromList, j = 0; i < m_aItemsData.size() && j < GetItemCount(); i++, j++)
        {
            //SAFETY
            if (i < 0 || i >= m_aItemsData.size())
            {
                continue;
            }

            NetServerInfoMenu cInfo = (NetServerInfoMenu) m_aItemsData.get(i);
            UpdateServerOnListID(cInfo, j);
        }

        // Keeps the thumb in step with the new first index.
        ChangeScrollBarPos();
    }

    int GetItemDataCnt()
    {
        return (m_aItemsData != null) ? m_aItemsData.size() : 0;
    }

    NetServerInfoMenu GetItemData(final int i)
    {
        if (i > -1 && i < m_aItemsData.size())
        {
            return (NetServerInfoMenu) m_aItemsData.get(i);
        }
        else
        {
            return null;
        }
    }

    void UpdateServerOnListID(NetServerInfoMenu cServerInfo, int iIndex)
    {
        // The stored menu id is the button index, not the data index.
        cServerInfo.SetMenuItemId(iIndex);

        final UIMenuButtonFiveStatics cItem = (UIMenuButtonFiveStatics) GetItem(iIndex);

        cItem.m_cData = cServerInfo;
        cItem.SetAllTexts(cServerInfo);
    }

    void UpdateServerOnVirtualID(NetServerInfoMenu cServerInfo, int iIndex)
    {
        // Negative and too-large indices are ignored; otherwise the data is replaced in place, and
        // the button is refreshed only by the next UpdateButtonsOnList.
        if (iIndex < 0)
        {
            if (iIndex == -1)
            {
                return;
            }

            return;
        }

        if (iIndex >= m_iNumberOfVirtualElements)
        {
            return;
        }

        m_aItemsData.set(iIndex, cServerInfo);	//SAFETY
    }

    void ClearList()
    {
        // Selection is cleared before the counts are reset so that the override writes -1 to
        // m_iVirtualSelectedID.
        SetSelection(-1);

        m_nNumberOfActiveElements = 0;

        m_aItemsData.clear();	//the serverinfo
        m_iNumberOfVirtualElements = 0;	//# of the servers in the list
        m_iFirstVisibleFromList = 0;

        //reset and hide all buttons
        for (int i = 0; i < nItemCount; i++)
        {
            UIButton btn = (UIButton) vItems.elementAt(i);

            btn.m_cData = null;
            btn.Hide();
        }
    }

    private static final Vector sm_vrSize = new Vector();

    void UpdateThumbSize()
    {
        // When the slider has no size yet, the method asks to run again through CallMethodIn and
        // meanwhile carries on with the current values.
        DisableCallMethod("UpdateThumbSize");
        UpdateSliderSizes();

        if (fSliderSizeNoThumb == 0)
        {
            CallMethodIn("UpdateThumbSize", 0);
        }

        float fThumbSizeY = 0.0f;

        if (m_iNumberOfVirtualElements > m_nCapacity)
        {
            // Thumb share is the visible share of the list, with a minimum size so it stays grabbable.
            fThumbSizeY = fSliderSizeNoThumb * ((float) m_nCapacity / m_iNumberOfVirtualElements);

            // Lower bound on the thumb height, e.g. slider 200, capacity 5, 100 entries gives 10,
            // raised to 20 when the relative minimum is 0.1.
            final float fMinSize = m_fMinThumbRelSize * fSliderSizeNoThumb;

            if (fThumbSizeY < fMinSize)
            {
                fThumbSizeY = fMinSize;
            }
        }

        m_btnThumb.GetSize(sm_vrSize);
        sm_vrSize.fY = fThumbSizeY;

        m_btnThumb.SetRealSize(sm_vrSize);

        // A zero height means the whole list fits, so the thumb is hidden.
        if (fThumbSizeY == 0)
        {
            m_btnThumb.Hide();
        }
        else
        {
            m_btnThumb.Show();
        }
    }

    void OnChangeThumbPos()
    {
        UpdateSliderSizes();

        // Thumb offset as a fraction of the slider track.
        float fThumbPos = (m_btnThumb.GetPosVolatile().fY - fSliderPos) / fSliderSize;

        m_iFirstVisibleFromList = (int) (fThumbPos * (m_iNumberOfVirtualElements - m_nCapacity + 1));	//+1 since it would not reach the last item if the fThumbPos is never == 1

        // Example: 20 entries, capacity 5, fraction 1.0 gives 16, which leaves too few rows, so it
        // drops to 15.
        if ((m_iFirstVisibleFromList + m_nCapacity) > m_iNumberOfVirtualElements)
        {
            m_iFirstVisibleFromList--; //ALWAYS have some servers if available
        }

        // Buttons are rebound only when the first index actually changes, or on the first drag
        // when the previous value is -1, and the rebinding is deferred to frame end.
        if ((m_iFirstVisibleFromList != _nPrevFirstVisible) || (_nPrevFirstVisible == -1))
        {
            m_bSettingSelectionByThumb = true;

            CallOnFrameEnd("UpdateButtonsOnList");

            _nPrevFirstVisible = m_iFirstVisibleFromList;
        }
    }
}
