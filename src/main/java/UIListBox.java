/**
 * Scrollable list control that keeps an ordered vector of item buttons and shows a window of at
 * most m_nCapacity of them, starting at nFirstVisible, stacked vertically with a margin, while
 * hiding and deactivating the rest. Add, insert and remove adjust the item vector and
 * nFirstVisible, then queue UpdateList, UpdateThumbSize and ChangeScrollBarPos through the
 * deferred-call helpers rather than running them at once. The selection is the checked state of
 * the item buttons, and SetSelection by index leaves at most one of them checked. The optional
 * scroll bar (up, down, thumb and track) turns thumb position into nFirstVisible in
 * OnChangeThumbPos and turns nFirstVisible back into thumb position in ChangeScrollBarPos;
 * m_bSettingSelectionByThumb stops the thumb from being moved by the update it caused. OnInit must
 * resolve the child elements first, because WasLoadedOk gates sizing, capacity and scrolling work.
 */
public class UIListBox extends UIControlObject
{
   /**
    * Lower bound on thumb height, as a fraction of the track length between the arrow buttons;
    * UpdateThumbSize clamps to it, so a 200-long track gives a thumb of at least 10.
    */
   float m_fMinThumbRelSize = 0.05f;
   /**
    * Set by OnChangeThumbPos before it queues UpdateList, so the ChangeScrollBarPos call at the
    * end of UpdateList returns once and clears it instead of snapping the thumb to a rounded row
    * position.
    */
   boolean m_bSettingSelectionByThumb = false;

   UIButton m_btnUp = null;
   UIButton m_btnDown = null;
   UIButton m_btnThumb = null;
   /**
    * Template item resolved from "ID_BUTTON" in OnInit; it stays hidden and inactive, and every
    * item created from text copies its settings and supervisor.
    */
   UIButton m_btnMember = null;
   UIControlObject m_ctrlList = null;
   UIControlObject m_ctrlScroll = null;
   /**
    * Items in display order; indexes into this vector are the item indexes used by selection,
    * EnsureVisible and RemoveItem.
    */
   java.util.Vector vItems = new java.util.Vector();
   /**
    * Index of the topmost shown item; the scroll methods keep it between 0 and nItemCount -
    * m_nCapacity when there are more items than rows.
    */
   int nFirstVisible = 0;
   /**
    * Number of rows shown at once; Load overrides it from the ListBoxCapacity keyword.
    */
   int m_nCapacity = 3;

   final Vector vElemSize = new Vector();
   final Vector vClientSize = new Vector();
   /**
    * Cached vItems.size(), refreshed after every add, insert and remove; the selection and layout
    * loops run up to this value.
    */
   int nItemCount = 0;
   boolean bAutoShowScroll = false;
   /**
    * Relative position of the first row; UpdateList stacks rows downward from here plus the
    * margin.
    */
   final Vector vItemsFirstPos = new Vector();
   /**
    * Vertical space added above and below each row, so each row takes its height plus twice this.
    */
   float fButtonMarginY = 0;
   boolean m_bNoScroll = false;
   boolean m_bResizeOnHideScroll = true;

   /**
    * Set by SetCapacity and Reload; OnFrame runs OnSetCapacity once and clears it, so several
    * changes within one frame cause a single resize.
    */
   boolean m_bCapacityUpdated = false;
   /**
    * Last state applied by ShowScroll; SetSize reads it to let the list take the full width while
    * the scroll bar is hidden.
    */
   boolean bScrollVisible = true;
   void SetAutoShowScroll(boolean bAuto)
   {
      this.bAutoShowScroll = bAuto;
   }

   int GetItemCount()
   {
      return this.nItemCount;
   }

   private static final Vector sm_vrNewSize = new Vector();
   /**
    * Only records the value; the height change waits for the next OnFrame, so this works even
    * before the child elements exist.
    */
   void SetCapacity(int nNewCapacity)
   {
      m_nCapacity = nNewCapacity;
      m_bCapacityUpdated = true;
   }

   /**
    * Keeps the current width and sets height to capacity rows of the template height plus their
    * margins; with capacity 3, row height 20 and margin 2 that is 3*20 + 3*2*2 = 72.
    */
   void OnSetCapacity()
   {
      if(!WasLoadedOk())
      {
         return;
      }
      GetSize(sm_vrNewSize);
      sm_vrNewSize.fY = m_nCapacity * m_btnMember.GetSizeVolatile().fY + m_nCapacity * 2 * fButtonMarginY;
      UpdateLogicSizeAndPos(sm_vrNewSize, GetPosVolatile());
      // Layout and thumb sizing are queued for frame end, so they run after the new size has been
      // applied.
      CallOnFrameEnd("OnSizeAndPos");
      CallOnFrameEnd("UpdateThumbSize");
   }

   public void OnCreate()
   {
      ActivateOnModule();
      super.OnCreate();
   }

   public void OnFrame()
   {
      // Nothing runs before initialisation, including the pending capacity change, which stays
      // flagged until then.
      if(!m_bInited)
      {
         return;
      }
      super.OnFrame();
      if(m_bCapacityUpdated)
      {
         OnSetCapacity();
      }
      m_bCapacityUpdated = false;
      // If the control stops being visible while the thumb is held, mouse capture and the thumb's
      // pressed state are released and the drag ends.
      if(!m_bNoScroll && m_bThumbCaptured && !IsActuallyVisible())
      {
         ClearCaptureMouse();
         m_btnThumb.SetCheck(false);
         m_bThumbCaptured = false;
      }
   }

   /*callback*/ void OnRBUp(float fMouseX, float fMouseY)
   {
   }

   /*callback*/ void OnRBDown(float fMouseX, float fMouseY)
   {
   }

   /**
    * One-shot flag: when set, the next AddItem skips Reload and clears the flag; ListSetItemCount
    * sets it before each add.
    */
   boolean bSkipReloadOnAddItem = false;
   /*methods*/int AddItem(UIButton btnItem)
   {
      // A null button returns -1 and changes nothing.
      if(btnItem == null)
      {
         return -1;
      }
      // The button is added both to the index vector and to the inner list control's element
      // hierarchy.
      vItems.addElement(btnItem);
      m_ctrlList.AddElement(btnItem);
      if(!bSkipReloadOnAddItem)
      {
         Reload(); // on reload przesowa komponenty, w szczegolnosci butony
      }
      bSkipReloadOnAddItem = false;
      // Count is refreshed before the queued thumb and scroll-bar updates run, so they see the new
      // total.
      nItemCount = vItems.size();
      CallMethodIn("UpdateThumbSize", 0);
      DisableCallMethod("ChangeScrollBarPos");
      CallMethodIn("ChangeScrollBarPos", 0);
      CallOnFrameEnd("UpdateList");
      // After an append this is the last index, unless the same button was already present, in
      // which case indexOf returns its first position.
      return vItems.indexOf(btnItem);
   }

   int AddItem(String sText, Object data)
   {
      // Builds a new row from the template, then overrides text, data and visibility, so every
      // text item looks like ID_BUTTON.
      UIMenuButton btnNew = CreateButton();
      // OnUICommand matches this id to send clicks on items to selection.
      btnNew.m_sId = "ID_BUTTON";
      btnNew.m_bListboxButton = true;
      m_btnMember.Copy(btnNew, m_btnMember);
      btnNew.m_cSupervisor = m_btnMember.m_cSupervisor;
      btnNew.m_bProcessNotify = true;
      btnNew.SetActive(true);
      btnNew.SetText(sText);
      btnNew.m_cData = data;
      btnNew.m_bVisible = true;
      return AddItem(btnNew);
   }

   UIMenuButton CreateButton()
   {
      return (UIMenuButton)CreateObject("UIMenuButton");
   }


   /**
    * A negative index returns -1; an index above the current size makes insertElementAt throw
    * ArrayIndexOutOfBoundsException. Unlike AddItem, this queues no thumb resize or scroll-bar
    * repositioning.
    */
   int InsertItem(UIButton btnItem, int nIndex)
   {
      if(btnItem == null || nIndex < 0)
      {
         return -1;
      }
      vItems.insertElementAt(btnItem, nIndex);
      m_ctrlList.AddElement(btnItem);
      if(!bSkipReloadOnInsertItem)
      {
         Reload();
         CallOnFrameEnd("UpdateList");
      }
      bSkipReloadOnInsertItem = false;
      nItemCount = vItems.size();
      return vItems.indexOf(btnItem);
   }
   /**
    * One-shot flag for InsertItem, working like bSkipReloadOnAddItem.
    */
   boolean bSkipReloadOnInsertItem = false;
   /**
    * Same construction as AddItem(String, Object), except that m_bListboxButton is not set on the
    * new button.
    */
   int InsertItem(String sText, Object data, int nIndex)
   {
      UIMenuButton btnNew = CreateButton();
      btnNew.m_sId = "ID_BUTTON";
      m_btnMember.Copy(btnNew, m_btnMember);
      btnNew.m_cSupervisor = m_btnMember.m_cSupervisor;
      btnNew.m_bProcessNotify = true;
      btnNew.SetActive(true);
      btnNew.SetText(sText);
      btnNew.m_cData = data;
      btnNew.m_bVisible = true;
      return InsertItem(btnNew, nIndex);
   }

   void RemoveItem(int nIndex)
   {
      // Out-of-range indexes, including any index on an empty list, are ignored.
      if(nIndex < 0 || nIndex >= nItemCount)
      {
         return;
      }
      // The window is hidden, detached from the list control and dropped from vItems before its
      // deletion is queued, so later layout never touches it.
      UIWindow wnd = (UIWindow)vItems.elementAt(nIndex);
      wnd.Hide();
      m_ctrlList.RemoveChild(wnd);
      wnd.Remove();
      vItems.removeElementAt(nIndex);
      nItemCount = vItems.size();
      wnd.CallMethodIn("delete", 0);

      // After a removal, the view scrolls up one row when the removed item was the top one or the
      // view now runs past the end; with 10 items, capacity 3 and first 7, removal leaves 9 items,
      // last first 6, and 7 > 6, so first becomes 6.
      int nLastFirstVisible = nItemCount - m_nCapacity;
      if((nIndex == nFirstVisible || nFirstVisible > nLastFirstVisible) && nFirstVisible > 0)
      {
         nFirstVisible--;
      }

      CallMethodIn("UpdateThumbSize", 0);
      DisableCallMethod("ChangeScrollBarPos");
      CallMethodIn("ChangeScrollBarPos", 0);
      CallOnFrameEnd("UpdateList");
   }

   /**
    * Unchecks every item and then checks the one at nIndex; -1 or any out-of-range index leaves
    * nothing selected. Notify(this, 3) is sent in every case.
    */
   void SetSelection(int nIndex)
   {
      int i;
      for(i = 0; i < nItemCount; i++)
      {
         SetButtonCheck((UIButton)vItems.elementAt(i), false);
      }
      if(nIndex > -1 && nIndex < nItemCount)
      {
         SetButtonCheck((UIButton)vItems.elementAt(nIndex), true);
      }
      Notify(this, 3);
   }

   /**
    * The button is activated around the check change and reload, and its previous active state is
    * restored, so rows hidden by UpdateList stay inactive.
    */
   void SetButtonCheck(UIButton cBtn, boolean bCheck)
   {
      boolean bActive = cBtn.m_bActive;
      cBtn.SetActive(true);
      cBtn.SetCheck(bCheck);
      cBtn.Reload();
      cBtn.SetActive(bActive);
   }

   /**
    * Unlike the index version, this touches only buttons whose state differs and sends no
    * notification; a button that is not in the list unchecks all items.
    */
   void SetSelection(UIButton btnSel)
   {
      UIButton btn;
      for(int i = 0; i < nItemCount; i++)
      {
         btn = (UIButton)vItems.elementAt(i);
         if(btn == btnSel)
         {
            if(!btn.GetCheck())
            {
               SetButtonCheck(btn, true);
            }
         }
         else
         {
            if(btn.GetCheck())
            {
               SetButtonCheck(btn, false);
            }
         }
      }
   }

   /**
    * Returns the index of the first item whose m_bChecked is set, or -1 when none is.
    */
   int GetSelection()
   {
      boolean bCheck = false;
      for(int i = 0; i < nItemCount; i++)
      {
         bCheck = ((UIButton)vItems.elementAt(i)).m_bChecked;
         if(bCheck)
         {
            return i;
         }
      }
      return -1;
   }

   /**
    * Same scan as GetSelection, returning the button itself or null.
    */
   UIButton GetSelected()
   {
      boolean bCheck = false;
      for(int i = 0; i < nItemCount; i++)
      {
         bCheck = ((UIButton)vItems.elementAt(i)).m_bChecked;
         if(bCheck)
         {
            return (UIButton)vItems.elementAt(i);
         }
      }
      return null;
   }

   int FindItem(UIButton btnToFind)
   {
      return vItems.indexOf(btnToFind);
   }

   void OnUICommand(UIWindow cSender, int nCommand)
   {
      // Command 1 from an item selects it. Command 0 maps the sender id onto the ID_ constants and
      // dispatches arrows and thumb; an item also goes through OnListButton. The base class
      // receives every command afterwards.
      if(nCommand == 1 && cSender.m_sId.equals("ID_BUTTON"))
      {
         SetSelection(GetIndexOf((UIButton)cSender));
      }
      if(nCommand == 0)
      {
         int nID = -1;
         if(cSender.m_sId.equals("ID_UP")) nID = 0;
         if(cSender.m_sId.equals("ID_DOWN")) nID = 1;
         if(cSender.m_sId.equals("ID_THUMB")) nID = 2;
         if(cSender.m_sId.equals("ID_BUTTON"))
         {
            nID = 3;
            OnListButton((UIButton)cSender);
         }
         switch(nID)
         {
            case ID_UP:
               OnScrollUp();
               break;
            case ID_DOWN:
               OnScrollDown();
               break;
            case ID_THUMB:
               OnThumb();
               break;
            default:
               break;
         }
      }
      super.OnUICommand(cSender, nCommand);
   }

   void OnThumb()
   {

   }

   void OnListButton(UIButton button)
   {
      SetSelection(GetIndexOf(button));
   }

   void OnScrollDown()
   {
      // Resets the wheel accumulator. Stops once the last item sits on the bottom row, so 10 items
      // with capacity 3 stop at first 7.
      m_fMouseAxisDelta = 0;
      int nLastFirstVisible = nItemCount - m_nCapacity;
      if(nFirstVisible < nLastFirstVisible)
      {
         nFirstVisible++;
         CallOnFrameEnd("UpdateList");
      }
   }

   void OnScrollUp()
   {
      m_fMouseAxisDelta = 0;
      if(nFirstVisible > 0)
      {
         nFirstVisible--;
         CallOnFrameEnd("UpdateList");
      }
   }

   float m_fMouseAxisDelta = 0;
   boolean m_bScrolingInProgress = false;
   /**
    * Accumulates wheel delta and scrolls one row once it exceeds thumb height per row; a 60-high
    * thumb with capacity 3 needs more than 20. The no-argument OnScrollUp resets the accumulator.
    */
   void OnScrollUp(float fDelta)
   {
      m_fMouseAxisDelta += fDelta;
      if(m_btnThumb.GetSizeVolatile().fY / m_nCapacity < m_fMouseAxisDelta)
      {
         OnScrollUp();
      }
   }
   /**
    * Mirror of OnScrollUp(float) for negative accumulated delta.
    */
   void OnScrollDown(float fDelta)
   {
      m_fMouseAxisDelta += fDelta;
      if(m_btnThumb.GetSizeVolatile().fY / m_nCapacity < -m_fMouseAxisDelta)
      {
         OnScrollDown();
      }
   }

   private static final Vector sm_vrPos = new Vector();
   void UpdateList()
   {
      UIWindow wndTmp;
      int i;
      // Items above and below the window are hidden and deactivated so they take no input.
      for(i = 0; i < nFirstVisible; i++)
      {
         wndTmp = (UIWindow)vItems.elementAt(i);
         wndTmp.Hide();
         wndTmp.SetActive(false);
      }
      for(i = nFirstVisible + m_nCapacity; i < nItemCount; i++)
      {
         wndTmp = (UIWindow)vItems.elementAt(i);
         wndTmp.Hide();
         wndTmp.SetActive(false);
      }
      // With auto-show, the scroll bar appears only when items exceed capacity; 3 items with
      // capacity 3 hide it.
      if(bAutoShowScroll)
      {
         if(nItemCount <= m_nCapacity)
         {
            ShowScroll(false);
         }
         else
         {
            ShowScroll(true);
         }
      }
      // Restarts stacking from the first-row position on each pass; the position vector is shared
      // static scratch.
      sm_vrPos.Set(vItemsFirstPos);
      sm_vrPos.fY += fButtonMarginY;
      if(nItemCount == 0)
      {
         return;
      }
      int j;
      for(i = nFirstVisible, j = 0; i < nFirstVisible + m_nCapacity; i++, j++)
      {
         // Stops early when fewer items remain than rows.
         if(i == nItemCount)
         {
            break;
         }
         wndTmp = (UIWindow)vItems.elementAt(i);
         wndTmp.SetRelativePos(sm_vrPos);
         wndTmp.UpdateLogicSizeAndPos(wndTmp.GetSizeVolatile(), wndTmp.GetPosVolatile());
         wndTmp.ReloadSizeAndPos();
         wndTmp.Reload();
         // Next row starts below this one plus the margin on both sides.
         sm_vrPos.fY = sm_vrPos.fY + wndTmp.GetSizeVolatile().fY + 2 * fButtonMarginY;
         // Rows are shown and activated only while the list itself is visible.
         if(IsVisible())
         {
            wndTmp.Show();
            wndTmp.SetActive(true);
            wndTmp.Reload();
         }
         else
         {
            wndTmp.Hide();
            wndTmp.SetActive(false);
         }
      }
      // Brings the thumb into line with nFirstVisible; this is skipped once when the update came
      // from the thumb.
      ChangeScrollBarPos();
   }

   void EnsureVisible(int nPos)
   {
      EnsureVisible(nPos, false);
   }
   /**
    * Scrolls as little as possible: an item above the view becomes the top row and one below
    * becomes the bottom row; with capacity 3, first 0 and nPos 5, first becomes 3, showing 3 to 5.
    * bInstant lays out now instead of at frame end.
    */
   void EnsureVisible(int nPos, boolean bInstant)
   {
      if(nPos < 0 || nPos >= nItemCount)
      {
         return;
      }
      int nLastFirstVisible = nItemCount - m_nCapacity;
      if(nPos < nFirstVisible)
      {
         nFirstVisible = nPos;
         if(bInstant)
         {
            UpdateList();
         }
         else
         {
            CallOnFrameEnd("UpdateList");
         }
      }
      else
      {
         if(nPos >= nFirstVisible + m_nCapacity)
         {
            nFirstVisible = nPos - m_nCapacity + 1;
            if(bInstant)
            {
               UpdateList();
            }
            else
            {
               CallOnFrameEnd("UpdateList");
            }
         }
      }
   }

   void ShowScroll(boolean bShow)
   {
      // Without a scroll bar, this returns before touching bScrollVisible or the size.
      if(m_bNoScroll)
      {
         return;
      }
      if(bShow)
      {
         bScrollVisible = true;
         if(m_btnUp != null)
         {
            m_btnUp.SetActive(true);
            m_btnUp.Show();
         }
         if(m_btnDown != null)
         {
            m_btnDown.SetActive(true);
            m_btnDown.Show();
         }
         if(m_ctrlScroll != null)
         {
            // The scroll track and thumb are shown and activated here; UpdateThumbSize adjusts the
            // thumb afterwards.
            m_ctrlScroll.Show();
            m_ctrlScroll.SetActive(true);
         }
         if(m_btnThumb != null)
         {
            m_btnThumb.Show();
            m_btnThumb.SetActive(true);
         }
      }
      else
      {
         bScrollVisible = false;
         if(m_btnUp != null)
         {
            m_btnUp.SetActive(false);
            m_btnUp.Hide();
         }
         if(m_btnDown != null)
         {
            m_btnDown.SetActive(false);
            m_btnDown.Hide();
         }
         if(m_ctrlScroll != null)
         {
            m_ctrlScroll.SetActive(false);
            m_ctrlScroll.Hide();
         }
         if(m_btnThumb != null)
         {
            m_btnThumb.SetActive(false);
            m_btnThumb.Hide();
         }
      }
      // Forcing a size pass lets SetSize widen or narrow the list for the new scroll state.
      if(m_bResizeOnHideScroll)
      {
         ForceUpdateSize();
      }
   }

   void ForceUpdateSize()
   {
      // Clearing the cache stops SetSize from returning early for an unchanged size.
      vPrevSize = null;
      SetSize(GetSizeVolatile());
   }

   void Clear()
   {
      // Removes from the front until the count reaches zero; each RemoveItem lowers nItemCount.
      while(nItemCount > 0)
      {
         RemoveItem(0);
      }
   }

   UIButton GetItem(int nIndex)
   {
      // Bounds are checked against the vector size; out-of-range indexes give null.
      if(nIndex >= 0 && nIndex < vItems.size())
      {
         return (UIButton)vItems.elementAt(nIndex);
      }
      return null;
   }

   int GetIndexOf(UIButton cButton)
   {
      return vItems.indexOf(cButton);
   }
   boolean Load(ParseKeyword key)
   {
      // ListBoxCapacity is read from the child keywords before the base load, and the last such
      // keyword wins.
      ParseKeyword paramKey = key.GetChild();
      while(paramKey != null)
      {
         if(paramKey.Equals("ListBoxCapacity"))
         {
            m_nCapacity = paramKey.GetIParam(0);
         }
         paramKey = paramKey.GetNext();
      }
      super.Load(key);
      return true;
   }

   public void OnInit()
   {
      // Child elements are resolved by id. An ID_SCROLL of another class is replaced by a
      // UIListBoxScrollBar copy, and the scroll bar gets this list as its owner.
      m_ctrlList = (UIControlObject)GetElem("ID_LIST");
      m_ctrlScroll = (UIControlObject)GetElem("ID_SCROLL");
      if(m_ctrlScroll != null && !(m_ctrlScroll instanceof UIListBoxScrollBar))
      {
         CrashLogWarningD("ID_SCROLL Should be an instance of class UIListBoxScrollBar, it will be changed");
         UIListBoxScrollBar cScroll = (UIListBoxScrollBar)CreateObject("UIListBoxScrollBar");
         cScroll.m_sClassName = "UIListBoxScrollBar";
         cScroll.Copy(cScroll, m_ctrlScroll);
         AddElement(cScroll);
         m_ctrlScroll.Remove();
         m_ctrlScroll.CallMethodIn("delete", 0);
         m_ctrlScroll = cScroll;
      }
      if(m_ctrlScroll != null && m_ctrlScroll instanceof UIListBoxScrollBar)
      {
         ((UIListBoxScrollBar)m_ctrlScroll).m_cListBoxOwner = this;
      }
      m_btnUp = (UIButton)GetElem("ID_UP");
      m_btnDown = (UIButton)GetElem("ID_DOWN");
      m_btnThumb = (UIButton)GetElem("ID_THUMB");
      m_btnMember = (UIButton)GetElem("ID_BUTTON");
      // If the parts are incomplete, this logs a warning and returns before the base OnInit.
      if(!WasLoadedOk())
      {
         Tools.CrashLogWarning(this + " nie zaladowano wszystkich komponentow!!!");
         return;
      }
      m_btnMember.SetVisible(false);
      m_btnMember.SetActive(false);
      m_btnMember.m_bProcessNotify = false;
      // Scroll-less mode when ID_SCROLL is absent; WasLoadedOk has already required that the three
      // scroll buttons are absent too.
      m_bNoScroll = (m_ctrlScroll == null);
      super.OnInit();
      // Queues the capacity-based resize for the next frame.
      SetCapacity(m_nCapacity);
      RegisterMouseAxisRequest();
   }

   boolean WasLoadedOk()
   {
      // Requires the template and list, plus the scroll parts as all-or-none: all four present or
      // all four absent; any mix returns false.
      if((m_btnMember == null)
         || (m_ctrlList == null)
         || !((m_btnUp != null)
              && (m_btnDown != null)
              && (m_btnThumb != null)
              && (m_ctrlScroll != null)
              || (m_btnUp == null)
              && (m_btnDown == null)
              && (m_btnThumb == null)
              && (m_ctrlScroll == null)
              ))
      {
         return false;
      }
      return true;
   }


   public void Reload()
   {
      m_bCapacityUpdated = true; // applied in OnFrame through OnSetCapacity
      super.Reload();
      // Reload also drops keyboard focus.
      SetFocus(false);
   }

   /**
    * Last size applied by SetSize; null forces the next call to run fully.
    */
   private Vector vPrevSize = null;
   public void SuperSetSize(Vector vSize)
   {
      super.SetSize(vSize);
   }
   private static final Vector sm_vrScrollSize = new Vector();
   private static final Vector sm_vrListSize = new Vector();
   private static final Vector sm_vrButtonSize = new Vector();
   private static final Vector sm_vrRealSize = new Vector();
   private static final Vector sm_vrRealUpSize = new Vector();
   public void SetSize(Vector vSize)
   {
      // Ignored before initialisation and when the size matches the last one applied.
      if(!m_bInited)
      {
         return;
      }
      if(vPrevSize != null)
      {
         if(vPrevSize.IsEqual(vSize))
         {
            return;
         }
      }
      if(vPrevSize == null)
      {
         vPrevSize = new Vector(vSize);
      }
      else
      {
         vPrevSize.Set(vSize);
      }
      super.SetSize(vSize);
      if(!WasLoadedOk())
      {
         return;
      }
      if(!m_bNoScroll)
      {
         // A scroll bar reporting zero size is first asked to lay itself out so its width can be
         // read.
         sm_vrScrollSize.Set(m_ctrlScroll.GetSizeVolatile());
         if(sm_vrScrollSize.Len() == 0)
         {
            m_ctrlScroll.OnSizeAndPos();
            m_ctrlScroll.GetSize(sm_vrScrollSize);
         }
      }
      else
      {
         sm_vrScrollSize.Zero();
      }
      // The scroll bar always takes the full control height.
      sm_vrScrollSize.fY = vSize.fY;
      sm_vrListSize.Set(vSize);
      // While the scroll bar is hidden and resizing on hide is on, the list keeps the full width;
      // otherwise it is narrowed by the scroll width, so 200 with a 16-wide bar gives 184.
      if(m_bResizeOnHideScroll && !bScrollVisible)
      {
         sm_vrListSize.fX -= 0;
      }
      else
      {
         sm_vrListSize.fX -= sm_vrScrollSize.fX;
      }
      m_btnMember.GetSize(sm_vrButtonSize);
      if(sm_vrButtonSize.Len2() == 0)
      {
         m_btnMember.OnSizeAndPos();
         m_btnMember.GetSize(sm_vrButtonSize);
      }
      // Rows span the list width.
      sm_vrButtonSize.fX = sm_vrListSize.fX;
      m_ctrlList.SetSize(sm_vrListSize);
      m_ctrlList.SetRelativePos(Vector.Zero);
      m_ctrlList.UpdateLogicSizeAndPos(sm_vrListSize, m_ctrlList.GetPosVolatile());

      if(!m_bNoScroll)
      {
         m_ctrlScroll.SetSize(sm_vrScrollSize);
         // The scroll bar sits immediately right of the list.
         m_ctrlScroll.SetRelativePos(Vector.GiveTemp(sm_vrListSize.fX, 0, 0));
         m_ctrlScroll.UpdateLogicSizeAndPos(sm_vrScrollSize, m_ctrlScroll.GetPosVolatile());
      }

      m_btnMember.SetSize(sm_vrButtonSize);
      m_btnMember.SetRelativePos(Vector.Zero);
      m_btnMember.UpdateLogicSizeAndPos(sm_vrButtonSize, m_btnMember.GetPosVolatile());
      if(!m_bNoScroll)
      {
         // Arrow and thumb buttons with zero size are asked to lay themselves out.
         if(m_btnUp.GetSizeVolatile().Len2() == 0)
         {
            m_btnUp.OnSizeAndPos();
         }
         m_btnUp.OnSizeAndPos();
         if(m_btnThumb.GetSizeVolatile().Len2() == 0)
         {
            m_btnThumb.OnSizeAndPos();
         }
         if(m_btnDown.GetSizeVolatile().Len2() == 0)
         {
            m_btnDown.OnSizeAndPos();
         }
      }
      // Rows are repositioned at frame end for the new size.
      CallOnFrameEnd("UpdateList");
   }
   public void SetPos(Vector v)
   {
      // Clearing the cache makes the next SetSize reapply the layout after a move.
      vPrevSize = null;
      super.SetPos(v);
   }
   void ConfirmEdit()
   {
      super.ConfirmEdit();
      m_ctrlList.ConfirmEdit();
      m_btnMember.ConfirmEdit();
      // Scroll parts are forwarded only when present.
      if(!m_bNoScroll)
      {
         m_ctrlScroll.ConfirmEdit();
         m_btnUp.ConfirmEdit();
         m_btnThumb.ConfirmEdit();
         m_btnDown.ConfirmEdit();
      }
   }
   void SetActive(boolean bActive)
   {
      super.SetActive(bActive);
      if(!WasLoadedOk())
      {
         return;
      }
      // Activating the control activates children through the base class, so the template is
      // turned off again afterwards.
      if(bActive)
      {
         m_btnMember.SetActive(false);
      }
   }

   public void OnInputMouseButton(int nButton, int nState)
   {
      // Releasing a mouse button clears the scrolling-in-progress flag.
      if(nState == 0) // up
      {
         m_bScrolingInProgress = false;
      }
   }


   /*callback*/void OnInputMouseAxis(int nAxis, float fDelta)
   {
      // Wheel input counts only while the cursor is over the list or its scroll bar and the
      // control is visible. Axis 2 moves one row per event, up for a negative delta, through the
      // no-argument scroll methods.
      if((!IsCursorInUIWindow() && (m_ctrlScroll == null || !m_ctrlScroll.IsCursorInUIWindow()))
         || !IsActuallyVisible())
      {
         return;
      }
      switch(nAxis)
      {
         case 2:
         if(fDelta < 0)
         {
            OnScrollUp();
         }
         else
         {
            OnScrollDown();
         }
      break;
      }
   }

   void MoveSelectedDown()
   {
      // Swaps text and data with the next item while the button objects stay in place, then moves
      // the selection along. Nothing happens with no selection or on the last item.
      int nSelect = GetSelection();
      if(nSelect < 0)
      {
         return;
      }
      UIButton cItem = GetItem(nSelect);
      UIButton cNextItem = GetItem(nSelect+1);
      if(cNextItem == null)
      {
         return;
      }
      String sTempString = cItem.GetText();
      Object cTempObject = cItem.m_cData;
      cItem.SetText(cNextItem.GetText());
      cItem.m_cData = cNextItem.m_cData;
      cNextItem.SetText(sTempString);
      cNextItem.m_cData = cTempObject;

      SetSelection(nSelect+1);
   }
   void MoveSelectedUp()
   {
      // Mirror of MoveSelectedDown toward the previous item; selection 0 or none leaves the list
      // unchanged.
      int nSelect = GetSelection();
      if(nSelect <= 0)
      {
         return;
      }
      UIButton cItem = GetItem(nSelect);
      UIButton cPrevItem = GetItem(nSelect-1);
      if(cPrevItem == null)
      {
         return;
      }
      String sTempString = cItem.GetText();
      Object cTempObject = cItem.m_cData;
      cItem.SetText(cPrevItem.GetText());
      cItem.m_cData = cPrevItem.m_cData;
      cPrevItem.SetText(sTempString);
      cPrevItem.m_cData = cTempObject;

      SetSelection(nSelect-1);
   }

   /*callback*/void OnKeyPressed(int nKey, char nAsci)
   {
      // Only with focus, Up and Down move the selection one step, play the check sound of the
      // newly selected item and scroll it into view. With nothing selected, Down selects item 0,
      // while Up leaves -1, which EnsureVisible ignores.
      if(m_bFocus)
      {
         int nSelection = GetSelection();
         switch(nKey)
         {
            case EKey._UP:
               if(nSelection > 0)
               {
                  nSelection--;
                  SetSelection(nSelection);
                  UIButton cBtn = GetSelected();
                  if(cBtn != null)
                  {
                     cBtn.m_bPlayCheckSound = true;
                     cBtn.OnCheckSound();
                  }
               }
               EnsureVisible(nSelection);
               break;
   	      case EKey._DOWN:
               if(nSelection < GetItemCount() - 1)
               {
                  nSelection++;
                  SetSelection(nSelection);
                  UIButton cBtn = GetSelected();
                  if(cBtn != null)
                  {
                     cBtn.m_bPlayCheckSound = true;
                     cBtn.OnCheckSound();
                  }
               }
               EnsureVisible(nSelection);
               break;
   	      default:
               break;
         }
      }
   }
   /*callback*/void OnKeyReleased(int nKey, char nAsci)
   {
      super.OnKeyReleased(nKey, nAsci);
      DisableCallMethod("OnScrollUp");
      DisableCallMethod("OnScrollDown");
   }

   /**
    * Top of the thumb's travel, its travel length and the track length between the arrow buttons;
    * UpdateSliderSizes recomputes all three.
    */
   float fSliderSize = 0;
   float fSliderPos = 0;
   float fSliderSizeNoThumb = 0;
   /**
    * True while the thumb is being dragged.
    */
   boolean m_bThumbCaptured = false;

   /**
    * Last mouse position; OnMouseMove moves the thumb by the vertical difference from it.
    */
   private final Vector m_vInitialPos = new Vector();
   void OnLBDownScrollBar(float fMouseX, float fMouseY)
   {
      m_vInitialPos.Set(fMouseX, fMouseY, 0);
      if(!m_bActive)
      {
         return;
      }
      if(!m_btnThumb.IsVisible())
      {
         return;
      }
      if(!CanProcessMouse())
      {
         return;
      }
      // Pressing the thumb captures the mouse and starts a drag. Pressing elsewhere on the track,
      // but not on the arrows, pages the thumb toward the cursor.
      if(m_btnThumb.IsCursorInUIWindow())
      {
         CaptureMouse();
         m_bThumbCaptured = true;
      }
      else
      {
         float fDelta;
         if(m_btnUp.IsCursorInUIWindow() || m_btnDown.IsCursorInUIWindow())
         {
            return;
         }
         m_btnThumb.GetPos(sm_vrPos);
         if(nItemCount > 0)
         {
            // Page step of (capacity - 1) rows of track; with capacity 3, a 200-high track and 10
            // items that is 2*200/10 = 40.
            fDelta = (m_nCapacity - 1) * m_ctrlScroll.GetSizeVolatile().fY / nItemCount;
            if(fMouseY > sm_vrPos.fY)
            {
               m_btnThumb.GetRealSize(sm_vrRealSize);
               float frsY = sm_vrRealSize.fY;
               sm_vrPos.fY += fDelta;
               // Past the end of travel, the thumb is placed the track height minus its own height
               // minus two up-button heights below fSliderPos.
               if(sm_vrPos.fY > fSliderPos + fSliderSize)
               {
                  m_btnUp.GetRealSize(sm_vrRealUpSize);
                  sm_vrPos.fY = fSliderPos + m_ctrlScroll.GetSizeVolatile().fY - sm_vrRealSize.fY - 2 * sm_vrRealUpSize.fY;
               }
            }
            else
            {
               sm_vrPos.fY -= fDelta;
               if(sm_vrPos.fY < fSliderPos)
               {
                  sm_vrPos.fY = fSliderPos;
               }
            }
            m_btnThumb.SetRealPos(sm_vrPos);
            OnChangeThumbPos();
         }
      }
   }
   void OnLBUp(float fMouseX, float fMouseY)
   {
      if(!m_bActive || !IsActuallyVisible())
      {
         return;
      }
      // Release ends the drag and unpresses the thumb.
      ClearCaptureMouse();
      if(m_btnThumb != null)
      {
         m_btnThumb.SetCheck(false);
      }
      m_bThumbCaptured = false;
   }
   void OnLBUpOut(float fMouseX, float fMouseY)
   {
      if(!m_bActive || !IsActuallyVisible())
      {
         return;
      }
      ClearCaptureMouse();
      if(m_btnThumb != null)
      {
         m_btnThumb.SetCheck(false);
      }
      m_bThumbCaptured = false;
   }

   void OnMouseMoveOut(float fMouseX, float fMouseY, int iButtonsFlags)
   {
      // Movement outside the control is handled like movement inside it, so a drag continues past
      // the edges.
      OnMouseMove(fMouseX, fMouseY, iButtonsFlags);
   }
   void OnMouseMove(float fMouseX, float fMouseY, int iButtonsFlags)
   {
      if(m_bNoScroll)
      {
         return;
      }
      if(!m_ctrlScroll.IsActuallyVisible())
      {
         m_bThumbCaptured = false;
         ClearCaptureMouse();
         return;
      }
      if(m_bThumbCaptured)
      {
         m_btnThumb.GetPos(sm_vrPos);
         // Moves by the mouse delta only while the result stays inside travel; the reference point
         // updates regardless.
         sm_vrPos.fY += fMouseY - m_vInitialPos.fY;
         if(sm_vrPos.fY >= fSliderPos && sm_vrPos.fY <= fSliderPos + fSliderSize)
         {
            m_btnThumb.SetRealPos(sm_vrPos);
         }

         m_vInitialPos.fY = fMouseY;
         OnChangeThumbPos();
      }
   }

   int _nPrevFirstVisible = -1;
   void OnChangeThumbPos()
   {
      if(m_bNoScroll)
      {
         return;
      }
      UpdateSliderSizes();
      // Converts the thumb's travel fraction to the first row; with travel 100, thumb 50 in, 10
      // items and capacity 3, (int)(0.5*8) = 4. At the bottom the fraction is 1, giving 8, which
      // exceeds 7 and is lowered to 7.
      float fThumbPos = (m_btnThumb.GetPosVolatile().fY - fSliderPos) / fSliderSize;
      nFirstVisible = (int)(fThumbPos * ((float)(GetItemCount() - m_nCapacity + 1)));
      if(nFirstVisible + m_nCapacity > GetItemCount())
      {
         nFirstVisible--;
      }
      // The list is re-laid out only when the row changes, or on the first call.
      if(nFirstVisible != _nPrevFirstVisible || _nPrevFirstVisible == -1)
      {
         m_bSettingSelectionByThumb = true;
         CallOnFrameEnd("UpdateList");
         _nPrevFirstVisible = nFirstVisible;
      }
   }
   void ChangeScrollBarPos()
   {
      if(m_bSettingSelectionByThumb)
      {
         m_bSettingSelectionByThumb = false;
         return;
      }
      UpdateSliderSizes();
      // Inverse of OnChangeThumbPos: first 7 of 10 with capacity 3 gives 7/7 = 1, placing the
      // thumb at the bottom of travel.
      float fThumbPos = (float)nFirstVisible / ((float)GetItemCount() - m_nCapacity);
      if(!m_bNoScroll)
      {
         m_btnThumb.GetPos(sm_vrPos);
         sm_vrPos.fY = fThumbPos * fSliderSize + fSliderPos;
         m_btnThumb.SetRealPos(sm_vrPos);
      }
   }
   void UpdateSliderSizes()
   {
      if(m_bNoScroll)
      {
         return;
      }
      // Travel starts below the up button and spans the track minus thumb, up and down buttons.
      fSliderPos = m_ctrlScroll.GetPosVolatile().fY + m_btnUp.GetSizeVolatile().fY;
      fSliderSize = m_ctrlScroll.GetSizeVolatile().fY - m_btnThumb.GetSizeVolatile().fY - m_btnUp.GetSizeVolatile().fY -
         m_btnDown.GetSizeVolatile().fY;
      fSliderSizeNoThumb = m_ctrlScroll.GetSizeVolatile().fY - m_btnUp.GetSizeVolatile().fY -
         m_btnDown.GetSizeVolatile().fY;
   }

   private static final Vector sm_vrSize = new Vector();
   void UpdateThumbSize()
   {
      // Cleared first, so a pending duplicate call does not repeat the work.
      DisableCallMethod("UpdateThumbSize");
      if(m_bNoScroll)
      {
         return;
      }
      UpdateSliderSizes();
      if(fSliderSizeNoThumb == 0)// try again in next frame
      {
         CallMethodIn("UpdateThumbSize", 0);
      }
      float fThumbSizeY = 0; //ma sie nie wyswietlac
      // When all items fit, height stays zero and the thumb is hidden. Otherwise it is
      // proportional to the visible share: a 200 track showing 3 of 10 gives 60, and 3 of 100
      // gives 6, clamped to 10.
      if(nItemCount > m_nCapacity)
      {
         fThumbSizeY = fSliderSizeNoThumb * ((float)m_nCapacity/(float)nItemCount);
         float fMinSize = m_fMinThumbRelSize * fSliderSizeNoThumb;
         if(fThumbSizeY < fMinSize)
         {
            fThumbSizeY = fMinSize;
         }
      }
      m_btnThumb.GetSize(sm_vrSize);
      sm_vrSize.fY = fThumbSizeY; // rozmiar w zaleznosci od rozmiaru listbox'a i liczby elementow
      m_btnThumb.SetRealSize(sm_vrSize);
      if(fThumbSizeY == 0)
      {
         m_btnThumb.Hide();
      }
      else
      {
         m_btnThumb.Show();
      }
   }

   void Copy(UIWindow cWndDest, UIWindow cWndSrc)
   {
      UIListBox cDest = (UIListBox)cWndDest;
      UIListBox cSrc = (UIListBox)cWndSrc;
      // Capacity goes through SetCapacity, so the destination resizes on its next frame.
      cDest.SetCapacity(cSrc.m_nCapacity);
      super.Copy(cDest, cSrc);
   }

   /**
    * Values match the nID codes assigned in OnUICommand.
    */
   static final int ID_UP = 0;
   static final int ID_DOWN = 1;
   static final int ID_THUMB = 2;
   static final int ID_BUTTON = 3;
   static void ListSetItemCount(UIListBox cList, int nCount)
   {
      // Trims from the end, then appends empty text items, each skipping its own Reload.
      while(nCount < cList.GetItemCount())
      {
         cList.RemoveItem(cList.GetItemCount() - 1);
      }
      while(nCount > cList.GetItemCount())
      {
         cList.bSkipReloadOnAddItem = true;
         cList.AddItem("", null);
      }
   }
}
