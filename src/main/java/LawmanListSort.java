/**
 * A list box with a header button that reorders its items by text or by integer value and keeps a
 * group of linked lists in step with it. Lists put in aListToSort receive the same item moves,
 * scroll steps and selection index, so their rows stay aligned as parallel columns. Each must hold
 * at least as many items as this one, and for scrolling, selection and IsInList it must be a
 * LawmanListSort. Init must run before Sort, since Sort reads the header button that Init creates.
 */
public class LawmanListSort extends ListBox
{
	Button Button_Sort = null;

	static final int ID_BTN_SORT = 70;

	java.util.Vector aListToSort = new java.util.Vector();
	
	static final int _TEXT = 0;
	static final int _NUMERICAL =1;
	/**
	 * Selects the comparison in Sort, _TEXT or _NUMERICAL; any other value leaves the order
	 * unchanged but still refreshes the lists.
	 */
	public int nDataType = 0;

	public int fFontHight = 10;


	void Init(UIElement data, Module module)
	{
		super.Init(data, module);
		vItemsFirstPos.fX =  4.0f;
		vItemsFirstPos.fY =  4.0f;
		sText = data.sText;

		CreateSortButton();

		// Each row takes fFontHight plus 4, e.g. a list 140 high with fFontHight 10 holds 10 rows.
		SetCapacity((int)(GetSizeVolatile().fY/(fFontHight + 4)));

		ShowScroll(false);

	}

	void CreateSortButton()
	{	
		Button_Sort = (Button)CreateObject("Button");
		AddChild(Button_Sort);
		AddChildWnd(Button_Sort, wndRoot);
	
		Button_Sort.SetTextPosFlags(ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_MIDDLE);
		Button_Sort.DisplayText(sText);
		Button_Sort.SetCheck(false);
		Button_Sort.SetHighlight(false, false);
		// The check state is what Sort reads: unchecked gives ascending order, checked gives
		// descending.
		Button_Sort.Enable(false);
	}

	void OnButton(Button btnSender)
	{
		if (btnSender.nID==ID_BTN_SORT) {
			// lists added to aListToSort are reordered together with this one
			Sort();
		}
		else {
			super.OnButton(btnSender);
		}
	}

	void Sort()
	{
		switch(nDataType)
		{
		// sort for text
		case _TEXT:
			// Insertion sort: each item moves to the first earlier slot whose text it does not
			// follow, and equal texts keep their order. Unchecked b,a,c: 'a' fails 'a'>='b' at
			// slot 0 and moves there, giving a,b,c; 'c' passes both comparisons and stays.
			for (int index = 0; index<vItems.size(); index++)
			{
				String sTemp = ((Button)vItems.elementAt(index)).sText;
				int index2 = 0;
				while( index2 < index &&
					   (Button_Sort.GetCheck() ? sTemp.compareTo(((Button)vItems.elementAt(index2)).sText) <=0 :
                                                     sTemp.compareTo(((Button)vItems.elementAt(index2)).sText)>=0) )
					index2++;
                                               
				ChangePos(index, index2);
			}
			break;

		// sort numericaly
		case _NUMERICAL: 
			int nTemp;
			for (int index = 0; index<vItems.size(); index++)
			{
				// Integer.parseInt throws NumberFormatException on any item text that is not a
				// plain integer.
				nTemp = Integer.parseInt(((Button)vItems.elementAt(index)).sText);
				int index2 = 0;

				while( index2 < index &&
					   (Button_Sort.GetCheck() ? nTemp <=
					    Integer.parseInt(((Button)vItems.elementAt(index2)).sText) : 
					    nTemp >=
						Integer.parseInt(((Button)vItems.elementAt(index2)).sText)) )
					index2++;
                                               
				ChangePos(index, index2);
			}
			break;

		}



		// The moves only reorder vItems; UpdateList on this list and on each linked list shows the
		// new order.
		UpdateList();	
	
		for(int index = 0; index<aListToSort.size(); index++)
				((ListBox)(aListToSort.elementAt(index))).UpdateList();	
	}


	void ChangePos(int nCurr, int nAk)			// nCurr je aktualna pozicia ktoru chceme meniet, a je to ta ktoru presuvame na poziciu nAk
	{

		// Remove-then-insert shifts the items between the two positions by one; the identical move
		// on each linked list keeps rows aligned.
		Button cTemp = (Button)(vItems.elementAt(nCurr));
		vItems.removeElementAt(nCurr);
		vItems.insertElementAt(cTemp, nAk);

		for(int index = 0; index<aListToSort.size(); index++)
		{
				ListBox cListTemp = (ListBox)(aListToSort.elementAt(index));
				cTemp = (Button)(cListTemp.vItems.elementAt(nCurr));
				cListTemp.vItems.removeElementAt(nCurr);
				cListTemp.vItems.insertElementAt(cTemp, nAk);
		}

	}






	/**
	 * Scratch vectors shared by all instances, meaningful only inside the call that just filled
	 * them.
	 */
	private final static Vector sm_vrArrowSize = new Vector();
	private final static Vector sm_vrScrollSize = new Vector();
	private final static Vector sm_vrSize = new Vector();

	public void SetSize(Vector v)
	{
		super.SetSize(v);
		btnUpArrow.GetSize(sm_vrArrowSize);
		GetSize(sm_vrSize);
		if (btnUpArrow.IsVisible()) {
			// Arrows sit at x equal to the list width, just past its right edge; the thumb goes
			// directly below the up arrow, and the item area narrows by one arrow width.
			btnUpArrow.SetRelativePos(Vector.GiveTemp(sm_vrSize.fX, 0, 0));
			btnDnArrow.SetRelativePos(Vector.GiveTemp(sm_vrSize.fX, sm_vrSize.fY-sm_vrArrowSize.fY, 0));
			if (btnScrollBar != null)
				btnScrollBar.SetRelativePos(Vector.GiveTemp(sm_vrSize.fX, sm_vrArrowSize.fY, 0));
			vClientSize.fX = v.fX-sm_vrArrowSize.fX;
			vClientSize.fY = v.fY;
		}
		else {
			vClientSize.fX = v.fX;
			vClientSize.fY = v.fY;
		}
		SetCapacity(nCapacity);
	}

	void ChnageScrollBarPos()
	{
		if (btnScrollBar != null) {
			GetSize(sm_vrSize);
			btnUpArrow.GetSize(sm_vrArrowSize);
			btnScrollBar.GetSize(sm_vrScrollSize);
			// Thumb offset: 200 high, arrows and thumb 20 each, so a 140 track; 10 items with
			// capacity 3 give 20 per step, and first visible 2 puts the thumb at 60.
			btnScrollBar.SetRelativePos(Vector.GiveTemp(sm_vrSize.fX, sm_vrArrowSize.fY + nFirstVisible * ((sm_vrSize.fY-(2*sm_vrArrowSize.fY+sm_vrScrollSize.fY))/(nItemCount-nCapacity)), 0));
		}
	}

	void CreateScrollBar()
	{
		btnUpArrow = (Button)CreateObject("Button");
		AddChild(btnUpArrow);
		AddChildWnd(btnUpArrow, wndRoot);

		btnDnArrow = (Button)CreateObject("Button");
		AddChild(btnDnArrow);
		AddChildWnd(btnDnArrow, wndRoot);

		btnScrollBar = (Button)CreateObject("Button");
		AddChild(btnScrollBar);
		AddChildWnd(btnScrollBar, wndRoot);
	}


	void OnScrollDown()
	{
		// Linked lists use the one-step method, so every column moves once and none propagates
		// further.
		OnScrollDown1();	
		for(int index=0;index<aListToSort.size();index++)
			((LawmanListSort)(aListToSort.elementAt(index))).OnScrollDown1();
	}
	void OnScrollUp()
	{
		OnScrollUp1();		
		for(int index=0;index<aListToSort.size();index++)
			((LawmanListSort)(aListToSort.elementAt(index))).OnScrollUp1();
	}

	void OnScrollDown1()
	{
		// For 10 items with capacity 4, first visible can range from 0 to 6.
		int nLastFirstVisible = nItemCount - nCapacity;
		if (nFirstVisible<nLastFirstVisible) {
			++nFirstVisible;
			UpdateList();
		}

	}
    void OnScrollUp1()
    {
        if (nFirstVisible>0) {
            --nFirstVisible;
            UpdateList();
        }
    }

	void SetSelection(int nIndex)
	{
		// The same index is highlighted in every linked list, which matches because Sort moves
		// their items together.
		SetSelection1(nIndex);
		for(int i=0;i<aListToSort.size();i++)
			((LawmanListSort)(aListToSort.elementAt(i))).SetSelection1(nIndex);
	}

	void SetSelection1(int nIndex)
	{
		String sClassName = "";
		for (int i=0; i<nItemCount; ++i) {
			((Button)(vItems.elementAt(i))).SetCheck(false);
			((Button)(vItems.elementAt(i))).SetTextColor(1, 1, 1,1);
			((Button)(vItems.elementAt(i))).SetTextPosFlags(ESpriteText.VERT_MIDDLE);
			((Button)(vItems.elementAt(i))).DisplayText(((Button)(vItems.elementAt(i))).sText);
		}

		if (nIndex>-1 && nIndex<nItemCount) {
			((Button)(vItems.elementAt(nIndex))).SetCheck(true);
			((Button)(vItems.elementAt(nIndex))).SetTextColor(1, 1, 0, 1);
			((Button)(vItems.elementAt(nIndex))).SetTextPosFlags(ESpriteText.VERT_MIDDLE);
			((Button)(vItems.elementAt(nIndex))).DisplayText(((Button)(vItems.elementAt(nIndex))).sText);
		}
	}


	void AddString(String sAddText, int nIDString)
	{
		Button item = (Button)CreateObject("Button");
		item.Init(new UIElement(nIDString, 0, Vector.GiveTemp(0,0,0), Vector.GiveTemp2(0,0,0), "", "", "", "", 8, sAddText), module);
		AddItem(item);

		DisplayText(sAddText, item);

	}

	void ChangeString(String sChangeText, int nIndex)
	{				
		Button Button_Item = GetItem(nIndex);
		DisplayText(sChangeText, Button_Item);
	}

	void DisplayText(String sTextToWrite, Button item)
	{
		// Storing the text in sText matters because Sort, GetStringItmeID and the selection redraw
		// read it back.
		item.sText = sTextToWrite;
		item.SetTextPosFlags(ESpriteText.VERT_MIDDLE);
		item.DisplayText(sTextToWrite);
	}

	String GetStringItmeID(int nIDItem)
	{
		// Returns the text of the first item whose nID matches, or null when none does.
		for(int nIndex = 0; nIndex<vItems.size(); nIndex++)
		{
			if(nIDItem == ((Button)(vItems.elementAt(nIndex))).nID)
				return ((Button)(vItems.elementAt(nIndex))).sText;
		}
		return null;

	}

	int FindItemFromID(int nIDItem)
	{
		// Returns the index of the first matching item, or -1 when no item has that ID.
		for(int nIndex = 0; nIndex<vItems.size(); nIndex++)
		{
			if(nIDItem == ((Button)(vItems.elementAt(nIndex))).nID)
				return nIndex;
		}
		return -1;

	}

	boolean IsInList(Button btn_find)
	{
		boolean bRet = false;
		bRet = IsInList1(btn_find);
		if(bRet)
			return true;
		for(int i=0;i<aListToSort.size();i++)
		{
			bRet = ((LawmanListSort)(aListToSort.elementAt(i))).IsInList1(btn_find);
			if(bRet)
				return true;
		}
		return false;
	}


	boolean IsInList1(Button btn_find)
	{
		// Calls the ListBox version directly, so a linked list checks only its own items and never
		// recurses.
		return(super.IsInList(btn_find));
	}
};
