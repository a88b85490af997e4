/**
 * A drop-down selector: a Button that owns an arrow button and a ComboBoxList of item buttons.
 * Init must create the arrow before the list, because the list's width and position come from the
 * arrow's size. Pressing the arrow shows the list and enters the ListActive state, which captures
 * the mouse. Clicking an item selects it, reports the combo itself to the parent through
 * CallOnButton and closes the list through ExitList, which returns to Idle. AddString grows the
 * list up to iMaxVisibilityItem rows and then turns on scrolling. Dump writes the control as a
 * script block.
 */
public class ComboBox extends Button
{
	ComboBoxList	List_Item;
	Button			Button_Arrow;

	static final float P256			=	1f/256f;

	/**
	 * Item IDs are ID_LIST_ITEM plus the item count, so the >= test in ListActive tells items
	 * apart from the list (20000) and the arrow (20001).
	 */
	static final int ID_LIST_DES	=	20000;
	static final int ID_LIST_ITEM	=	60000;
	static final int ID_BTN_ARROW	=	20001;

	int				iCount				=	0;
	boolean			bListIsActive		=	false;
	int				iMaxVisibilityItem	=	5;
	float			fMaxSizeItem		=	16f;
	int				iIndexSelect		=	1;

	void Init(UIElement data, Module module)
	{
		super.Init(data, module);

		CreateArrow();
		CreateListCombo();
		List_Item.ShowScroll(false);
	}

	private static final Vector sm_vrSize = new Vector();

	void CreateArrow()
	{
		Button_Arrow = (Button)CreateObject("Button");
		AddChildWnd(Button_Arrow,wndRoot);
		AddChild(Button_Arrow);

		Button_Arrow.Init( new UIElement( ID_BTN_ARROW, 0, Vector.Zero,Vector.GiveTemp(32f,32f,0f),
										  "Data/Menu/guzik_dol.png",
										  "Data/Menu/guzik2_dol.png",
										  "Data/Menu/guzik_dol.png",
										  "Data/Menu/guzik2_dol.png",
										  1,""),module);
		Button_Arrow.Show();
		GetSize( sm_vrSize );
		// Places the arrow just right of the combo, with its bottom edges aligned: a 100x40 combo
		// and a 32x32 arrow put it at (100,8).
		Button_Arrow.SetRelativePos( Vector.GiveTemp(sm_vrSize.fX,sm_vrSize.fY - Button_Arrow.GetSizeVolatile().fY,0f) );
	}

	void CreateListCombo()
	{
		GetSize( sm_vrSize );
		List_Item = (ComboBoxList)CreateObject("ComboBoxList");
		AddChildWnd(List_Item,wndRoot);
		AddChild(List_Item);

		// The list sits directly under the combo and is as wide as the combo plus the arrow
		// (100+32=132), starting one row (16) high.
		List_Item.Init( new UIElement( ID_LIST_DES, 0, Vector.GiveTemp(0f,sm_vrSize.fY,0), Vector.GiveTemp2(sm_vrSize.fX + Button_Arrow.GetSizeVolatile().fX,fMaxSizeItem,0f),
									   "Data/Menu/ComboBox_Bac.png","","","",4,"" ),module);
		List_Item.SetCapacity(iMaxVisibilityItem);
		List_Item.SetRelativePos( Vector.GiveTemp(0f,sm_vrSize.fY,0f) );
		List_Item.Show();
		// Owner is set before the list is hidden, so clicks outside the list can close it through
		// ExitList.
		List_Item.Owner = this;
		List_Item.Hide();
	}

	int AddString(String s)
	{
		Button Button_Item = (Button)CreateObject("Button");
		// Each item's ID is offset by the running count, so the third string gets 60002.
		Button_Item.Init( new UIElement( ID_LIST_ITEM + iCount, 0,Vector.Zero,Vector.GiveTemp(List_Item.GetSizeVolatile().fX,fMaxSizeItem,0f),
										 "Data/Menu/ramka_rozwijana.png",
										 "Data/Menu/ramka2_rozwijana.png","","",8,s),module);
		int iIndex = List_Item.AddItem(Button_Item);
		iCount++;

		// While the count is below 5, each add makes the list 16 taller and raises its capacity.
		// From the fifth item on the list size stays fixed and the scroll bar is shown instead.
		if(iCount<iMaxVisibilityItem)
		{
			List_Item.GetSize( sm_vrSize );
			List_Item.SetSize( Vector.GiveTemp(sm_vrSize.fX,sm_vrSize.fY + fMaxSizeItem,0f) );
			List_Item.SetCapacity(iCount);
			List_Item.UpdateList();
		}
		else
		{
			List_Item.ShowScroll(true);
		}
		Button_Item.SetTextPosFlags(ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_MIDDLE);
		Button_Item.DisplayText(s);
		Button_Item.sText = s;
		return iIndex;
	}

	boolean SetSelect(int iIndex)
	{
		if(iIndex > iCount)
		{
			LogLine("nie ma takiego elementu w liscie");
		}
		iIndexSelect = iIndex;
		// iIndex is used directly as an index into vItems; a value outside the list's range makes
		// elementAt throw.
		sText = ((Button)List_Item.vItems.elementAt(iIndex)).sText;
		SetTextPosFlags(ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_MIDDLE);
		DisplayText(sText);
		return true;
	}

	int GetSelect()
	{
		return iIndexSelect;
	}

	void OnButton(Button btnSender)
	{
		switch(btnSender.nID)
		{
			case ID_BTN_ARROW:
				List_Item.Show();
				List_Item.UpdateList();
				bListIsActive = true;
				SetState("ListActive");
				break;
		}
	}

	public class ListActive  extends Idle
	{
		public void OnEnter()
		{
			List_Item.CaptureMouse();
		}
		void OnButton(Button btnSender)
		{
			if(btnSender.nID>= ID_LIST_ITEM)
			{
				SetSelect( List_Item.GetSelection() );
				// Passes the combo, not the item, so the parent sees the combo's own ID.
				CallOnButton(ComboBox.this);
				ExitList();
			}
			else if(wndParent!=null)
			{
				wndParent.CallOnButton(btnSender);
			}
		}
	}

	void ExitList()
	{
		List_Item.Hide();
		bListIsActive = false;
		List_Item.ClearCaptureMouse();
		SetState("Idle");
	}

	public void DumpHeader(ScriptWriter cWriter)
	{
		cWriter.Write(new StringBuffer("ControlObject(\"UIComboBox\", \"ID_").append(String.valueOf(nID)).append("\", \"Specific\")").toString());
	}

	public void DumpData(ScriptWriter cWriter)
	{
		super.DumpData(cWriter);
	}

	public void Dump(ScriptWriter cWriter)
	{
		cWriter.NewLine();
		DumpHeader(cWriter);
		cWriter.Write("{");
		cWriter.IncIndent();
		DumpData(cWriter);
		cWriter.DecIndent();
		cWriter.Write("}");
	}
}
