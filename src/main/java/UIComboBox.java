/**
 * Implements a drop-down selector built from three child elements looked up by ID in OnInit: a
 * list box, a trigger button and a static text showing the chosen item. Pressing the trigger calls
 * Expand, which resizes the control to the list's height, shows the list and captures the mouse.
 * Clicking a list item, or clicking outside the list, calls Collapse, which hides the list and
 * restores the text's size. The selected button is kept in the text's m_cData, and the selection
 * index is derived from it.
 */
public class UIComboBox extends UIControlObject
{
	UIListBox m_cList;
	UIButton m_cTrigger;
	UIStatic m_cText;

	/**
	 * Expand and Collapse each return early unless this flag is in the opposite state, so repeated
	 * calls do nothing.
	 */
	boolean m_bExpanded = false;

	public void OnInit()
	{
		super.OnInit();

		m_cList = (UIListBox)GetElem("ID_COMBO_LIST");
		m_cList.Reload();
		m_cList.ShowScroll(false);
		m_cList.SetCapacity(1);
		m_cList.Hide();
		m_cList.SetActive(false);
		m_cTrigger = (UIButton)(GetElem("ID_COMBO_TRIGGER"));
		m_cText = (UIStatic)(GetElem("ID_COMBO_TEXT"));

		ProcessKb(true);
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	
	Vector vPrevSize = null;

	/**
	 * Static scratch vector shared by every combo box and overwritten on each call.
	 */
	private final static Vector sm_vrTriggerSize = new Vector();

	public void SetSize(Vector vSize)
	{
		// Sizes are ignored until initialisation finishes, and an unchanged size is skipped.
		if (!m_bInited)
			return;
		if (vPrevSize != null)
		{
			if (vPrevSize.IsEqual(vSize))
				return;
		} else
			vPrevSize = new Vector();
		vPrevSize.Set(vSize);
		super.SetSize(vSize);
		// While expanded, the trigger and text keep their collapsed layout.
		if (m_bExpanded)
			return;
		if (m_cTrigger != null)
		{
			m_cTrigger.GetSize(sm_vrTriggerSize);
			// A zero-length size means the trigger has not been laid out yet, so layout is forced
			// and the size read again.
			if (sm_vrTriggerSize.Len() == 0.0f)
			{
				m_cTrigger.OnSizeAndPos();
				m_cTrigger.GetSize(sm_vrTriggerSize);
			}
			// Right-aligns and vertically centres the trigger: a 200x30 control with a 20x20
			// trigger puts it at (180, 5).
			m_cTrigger.SetRelativePos(Vector.GiveTemp(vSize.fX
				- sm_vrTriggerSize.fX, (vSize.fY - sm_vrTriggerSize.fY)
				/ 2.0f, 0.0f));
			m_cTrigger.UpdateLogicSizeAndPos(m_cTrigger
				.GetSizeVolatile(), m_cTrigger.GetPosVolatile());
			// The text covers the whole collapsed area, which Collapse later restores.
			m_cText.SetSize(vSize);
			m_cText.SetRelativePos(Vector.Zero);
			m_cText.UpdateLogicSizeAndPos(vSize, m_cText
				.GetPosVolatile());
		}
	}
	//-----------------------------------------------------------------------------------------------------------------

	private final static Vector sm_vrSize = new Vector();

	private final static Vector sm_vrListSize = new Vector();

	void Expand()
	{
		if (m_bExpanded)
			return;
		m_cList.SetActive(true);
		m_bExpanded = true;
		GetSize(sm_vrSize);
		if (sm_vrSize.Len() == 0.0f)
		{
			OnSizeAndPos();
			GetSize(sm_vrSize);
		}
		m_cList.GetSize(sm_vrListSize);
		if (sm_vrListSize.Len() == 0.0f)
		{
			m_cList.OnSizeAndPos();
			m_cList.GetSize(sm_vrListSize);
		}
		// align the list's right edge with the combo's right edge
		m_cList.SetRelativePos(Vector.GiveTemp(sm_vrSize.fX
			- sm_vrListSize.fX, 0.0f, 0.0f));
		m_cList.UpdateLogicSizeAndPos(sm_vrListSize, m_cList
			.GetPosVolatile());
		m_cList.OnSizeAndPos();
		// Keeps the combo's width and takes the list's height, for example 200x30 with a 150x120
		// list becomes 200x120.
		sm_vrNewSize.Set(GetSizeVolatile().fX, sm_vrListSize.fY, 0.0f);
		m_cList.Show();
		// m_bExpanded is already true, so this resize leaves the trigger and text alone.
		SetSize(sm_vrNewSize);
		m_cList.UpdateList();
		m_cTrigger.SetFocus(false);
		m_cTrigger.SetActive(false);
		// Mouse capture sends outside clicks to OnLBDownOut, which collapses the list.
		CaptureMouse();
		m_cList.MoveTopWithChildren();
		// Applies the stored selection to the freshly shown list.
		SetSelection(GetSelection());
		MoveTop();
	}

	private final static Vector sm_vrNewSize = new Vector();

	void Collapse()
	{
		if (!m_bExpanded)
			return;
		m_nSelected = m_cList.GetSelection();
		m_bExpanded = false;
		m_cList.Hide();
		ClearCaptureMouse();
		// Restores the collapsed size, which the text still holds.
		SetSize(m_cText.GetSizeVolatile());
		UpdateLogicSizeAndPos(GetSizeVolatile(), GetPosVolatile());
		m_cList.SetActive(false);
		m_cTrigger.SetActive(true);
	}

	int m_nSelected = -1;

	final static int ID_TRIGGER = 0x11;

	final static int ID_LIST_BUTTON = 0x12;

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		if (nCommand == 0)
		{
			int nID = -1;
			// Command 0 from the trigger opens the list, and from an item button selects it.
			if (cSender.m_sId.equals("ID_COMBO_TRIGGER"))
				nID = ID_TRIGGER;
			if (cSender.m_sId.equals("ID_BUTTON"))
				nID = ID_LIST_BUTTON;
			switch (nID)
			{
			case ID_TRIGGER: OnTrigger(); break;
			case ID_LIST_BUTTON:
				m_cList.SetSelection((UIButton)cSender); OnSelection((UIButton)cSender); break;
			default:
				break;
			}
		}
		super.OnUICommand(cSender, nCommand);
	}

	void SetDisabled(boolean bDisabled)
	{
		if (m_bExpanded)
			Collapse();
		m_cTrigger.SetDisabled(bDisabled);
	}

	void OnTrigger()
	{
		// Expand and Collapse are invoked by name through CallMethodIn with a zero delay argument.
		CallMethodIn("Expand", 0.0f);
	}

	void OnLBDownOut(float fX, float fY)
	{
		if (m_bExpanded)
			Collapse();
	}

	void OnLBDown(float fX, float fY)
	{
		// Clicks outside the list's area close it.
		if (!m_cList.HitTest(Vector.GiveTemp(fX, fY, 0.0f)))
			CallMethodIn("Collapse", 0.0f);
	}

	int AddItem(String sText, Object data)
	{
		
		
		// When the list is full its capacity grows by one, so capacity 1 with 1 item becomes 2.
		if (m_cList.m_nCapacity <= m_cList.GetItemCount())
		{
			m_cList.SetCapacity(m_cList.GetItemCount() + 1);
			m_cList.OnSetCapacity();
		}
		int nRet = m_cList.AddItem(sText, data);
		return nRet;
	}

	int InsertItem(int nIndex, String sText, Object data)
	{
		return -1;
	}

	int GetItemCount()
	{
		return m_cList.GetItemCount();
	}

	UIButton GetItem(int nIndex)
	{
		return m_cList.GetItem(nIndex);
	}

	void OnSelection(UIButton btnSelected)
	{
		CallMethodIn("Collapse", 0.0f);
		m_cText.m_cData = btnSelected;
		m_cText.SetText(btnSelected.m_sText);
	}

	int GetSelection()
	{
		// The index is looked up from the button stored in the text's m_cData.
		return m_cList.GetIndexOf(GetSelected());
	}

	UIButton GetSelected()
	{
		return (UIButton)m_cText.m_cData;
	}

	void SetSelected(UIButton _cSel)
	{
		// A null button leaves the current selection unchanged.
		if (_cSel == null)
			return;
		m_cList.SetSelection(_cSel);
		m_cText.m_cData = _cSel;
		m_cText.SetText(_cSel.m_sText);
	}

	void SetSelection(int nIndex)
	{
		SetSelected(m_cList.GetItem(nIndex));
	}
	
}
