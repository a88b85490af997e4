/*
 * Keeps a list box in step with a list of text lines and lets the arrow and page keys scroll it.
 * Show calls FillList. FillList gets the wanted lines from the FillLines hook and reconciles them
 * against the list box item by item. It then reloads the list once and defers the scroll and
 * scrollbar update to frame end. Key presses are handled only while the scrollbar is visible. Each
 * press fires once and then repeats by method name until the key is released. UpdateButtons runs
 * after every key and UI command.
 */
import java.util.Vector;

public class MenuBreakGameWithListBase extends MenuBreakGameBase
{
	UIListBox			m_cListBox = null;
	UIListBoxScrollBar	m_cListBoxScrollBar = null;
	/**
	 * Items that fit on one screen, cached from the list box in OnInit; a page key presses the
	 * arrow button this many times.
	 */
	int m_nCapacity = 0;
	
	//-----------------------------------------------------------------------
	//  ---------   PROFILE  ---------
	//-----------------------------------------------------------------------
	static int	PROFILE_FillLines = 0;	//just filling lines
	/**
	 * Static, so the zero check in OnCreate registers each profile only once across all instances,
	 * as long as ProfileAdd returns a non-zero id.
	 */
	static int	PROFILE_UpdateList = 0;	//superset - whole process of updating the list box
	static int	PROFILE_RemoveItem = 0;
	static int	PROFILE_InsertItem = 0;
	static int	PROFILE_SetColor = 0;
	
	/**
	 * Must run before FillList, since FillList passes these ids to ProfileBegin and ProfileEnd.
	 */
	public void OnCreate()
	{
		super.OnCreate();
		if(PROFILE_FillLines == 0) PROFILE_FillLines = ProfileAdd("AI Profiling", "FillLines");
		if(PROFILE_UpdateList == 0) PROFILE_UpdateList = ProfileAdd("AI Profiling", "PROFILE_UpdateList");
		if(PROFILE_InsertItem == 0) PROFILE_InsertItem = ProfileAdd("AI Profiling", "InsertItem");
		if(PROFILE_RemoveItem == 0) PROFILE_RemoveItem = ProfileAdd("AI Profiling", "RemoveItem ");
		if(PROFILE_SetColor == 0) PROFILE_SetColor = ProfileAdd("AI Profiling", "SetColor");
	}
	
	/**
	 * The list box is looked up here and used without a null check by FillList and the key
	 * handlers, so they need OnInit to have run first.
	 */
	public void OnInit()
	{
		super.OnInit();
		m_cListBox = (UIListBox)GetElem("ID_LIST_BOX");
		m_cListBoxScrollBar = (UIListBoxScrollBar)GetElem("ID_SCROLL");
		m_nCapacity = m_cListBox.m_nCapacity;
		m_cListBox.Clear();
	}
	
	/**
	 * The early return keeps a repeated Show from refilling an already visible list.
	 */
	public void Show()
	{
		if(IsVisible()) return;
		super.Show();
		FillList();
		UpdateButtons();
	}
	
	/**
	 * Arrow and page keys only scroll while the scrollbar is shown, which OnFrameEndFillList
	 * allows only when the items overflow the capacity.
	 */
	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		super.OnInputKey(nKeyCode, bKeyState, nKeyAscii);
		if(m_cListBoxScrollBar.IsVisible())
		{
			if(nKeyCode == EKey._UP)
			{
				OnKeyUpPress(bKeyState);
			}
			else if(nKeyCode == EKey._DOWN)
			{
				OnKeyDownPress(bKeyState);
			}
			else if(nKeyCode == EKey._PRIOR)
			{
				OnKeyPageUpPress(bKeyState);
			}
			else if(nKeyCode == EKey._NEXT)
			{
				OnKeyPageDownPress(bKeyState);
			}
		}
		UpdateButtons();
	}
	/**
	 * Passed to CallMethodEvery as the repeat interval and start delay for a held key.
	 */
	float fRepeatKey = 0.1f;
	float fDelayKey = 0.2f;
	
	/**
	 * A press acts at once and then schedules repeats; a release cancels them by the same method
	 * name string, so renaming PressButtonUp breaks both calls.
	 */
	void OnKeyUpPress(boolean bPress)
	{
		if(bPress)
		{
			PressButtonUp();
			CallMethodEvery("PressButtonUp", fRepeatKey, fDelayKey);
		}
		else
		{
			DisableCallMethod("PressButtonUp");
		}
	}
	
	void OnKeyDownPress(boolean bPress)
	{
		if(bPress)
		{
			PressButtonDown();
			CallMethodEvery("PressButtonDown", fRepeatKey, fDelayKey);
		}
		else
		{
			DisableCallMethod("PressButtonDown");
		}
	}
	void OnKeyPageUpPress(boolean bPress)
	{
		if(bPress)
		{
			PressButtonPageUp();
			CallMethodEvery("PressButtonPageUp", fRepeatKey, fDelayKey);
		}
		else
		{
			DisableCallMethod("PressButtonPageUp");
		}
	}
	
	void OnKeyPageDownPress(boolean bPress)
	{
		if(bPress)
		{
			PressButtonPageDown();
			CallMethodEvery("PressButtonPageDown", fRepeatKey, fDelayKey);
		}
		else
		{
			DisableCallMethod("PressButtonPageDown");
		}
	}
	
	void PressButtonUp()
	{
		PressButton(m_cListBox.m_btnUp);
	}
	void PressButtonDown()
	{
		PressButton(m_cListBox.m_btnDown);
	}
	/**
	 * With a capacity of 8, one page up is 8 single-step presses of the up button.
	 */
	void PressButtonPageUp()
	{
		for(int i = 0; i < m_nCapacity; ++i)
		{
			PressButton(m_cListBox.m_btnUp);
		}
	}
	void PressButtonPageDown()
	{
		for(int i = 0; i < m_nCapacity; ++i)
		{
			PressButton(m_cListBox.m_btnDown);
		}
	}
	
	void PressButton(UIButton btn)
	{
		if(btn != null)
			btn.PressButton();
	}
	
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
		UpdateButtons();
	}

	void UpdateButtons()
	{
	}
	
	/**
	 * Last result of FillLines; null means FillList leaves the items untouched.
	 */
	private Vector m_vLines = new Vector();
	/**
	 * Receives a sample item button from the list box. Returns null here, so nothing is changed
	 * unless a subclass overrides it.
	 */
	Vector FillLines(UIButton cTest)
	{
		return null;
	}
	void FullRefreshList()
	{
		FillList();
	}
	
	void FillList()
	{
		// A temporary item is added only to obtain a real button for FillLines, and is removed
		// again before reconciling.
		int nTest = m_cListBox.AddItem("", null);	//test button
		UIButton cTest = m_cListBox.GetItem(nTest);
		ProfileBegin(PROFILE_FillLines);
		m_vLines = FillLines(cTest);
		fFillLines = ProfileEnd(PROFILE_FillLines);
		ProfileBegin(PROFILE_UpdateList);
		
		m_cListBox.RemoveItem(nTest); //removing test button
		fRemoveItem = 0;
		fInsertItem = 0;
		
		if(m_vLines != null)
		{
			for(int i = 0; i < m_vLines.size(); i++)
			{
				SpriteTextInfo cItemLine = (SpriteTextInfo)(m_vLines.get(i));
				boolean bAdd = true;
				
				// The item at i is kept if it already equals the wanted line; otherwise it is
				// removed and the line is inserted at i. For lines [A,B,C] and items [A,X,C,D], X
				// is replaced by B and D is left for the trailing removal.
				UIButton cButton = m_cListBox.GetItem(i);
				// Items whose data is not a SpriteTextInfo are not removed; the insert pushes them
				// one slot down.
				if(cButton != null && cButton.GetData() instanceof SpriteTextInfo) //if item in this location is not as "it suppose to be", delete and create new one  
				{
					SpriteTextInfo cItemListBox = (SpriteTextInfo)cButton.GetData();
					if(cItemListBox.Equals(cItemLine))
					{
						continue;
					}

					ProfileBegin(PROFILE_RemoveItem);
					m_cListBox.RemoveItem(i);
					fRemoveItem += ProfileEnd(PROFILE_RemoveItem);
				}
	
				//insert the line at its position
				ProfileBegin(PROFILE_InsertItem);
				// Set before each insert, and the list is reloaded once after the loop instead.
				m_cListBox.bSkipReloadOnInsertItem = true;
				int nItem = m_cListBox.InsertItem(cItemLine.m_sText, cItemLine, i);
				fInsertItem += ProfileEnd(PROFILE_InsertItem);
				//set the text color and alpha directly
				cButton = m_cListBox.GetItem(nItem);
				if(cButton != null)
				{
					cButton.SetTextAllColors(cItemLine.m_vColor.fX, cItemLine.m_vColor.fY, cItemLine.m_vColor.fZ);
					cButton.SetAlphaForText(cItemLine.m_fAlpha);
				}
			}
	
			//Remove extra items from list box
			ProfileBegin(PROFILE_RemoveItem);
			// Trims the tail by removing at index lines.size() until the counts match; with 5
			// items and 3 lines, index 3 is removed twice.
			while(m_vLines.size() < m_cListBox.GetItemCount())
			{
				int nItemToRemove = m_vLines.size();
				UIButton cButton = m_cListBox.GetItem(nItemToRemove);
				if(cButton != null)
				{
					m_cListBox.RemoveItem(nItemToRemove);
				}
			}
			fRemoveItem += ProfileEnd(PROFILE_RemoveItem);
		}
		fUpdateList = ProfileEnd(PROFILE_UpdateList);
		ShowProfiles();
				
		// The single reload that covers all the skipped per-insert reloads.
		m_cListBox.Reload();
		m_cListBox.CallOnFrameEnd("UpdateList");
		CallOnFrameEnd("OnFrameEndFillList");
	}
	
	/**
	 * Scrolls to the last item, and shows and focuses the scrollbar only on overflow. With
	 * capacity 8, 10 items show it and 8 items hide it.
	 */
	void OnFrameEndFillList()
	{
		int nCnt = m_cListBox.GetItemCount();
		if(nCnt > 0)
			m_cListBox.EnsureVisible(nCnt-1, true);
		
		if(m_cListBoxScrollBar != null)
		{
			boolean bVisible = nCnt > m_cListBox.m_nCapacity;
			m_cListBoxScrollBar.SetVisible(bVisible);
			if(bVisible)
				m_cListBoxScrollBar.SetFocus(true);
		}
	}
	
	/**
	 * Timings summed by FillList for the RemoveItem and InsertItem profiles, reset on every fill.
	 */
	float fRemoveItem = 0;
	float fInsertItem = 0;
	float fFillLines = 0;
	float fUpdateList = 0;
	
	void ShowProfiles()
	{
	}
	
}
