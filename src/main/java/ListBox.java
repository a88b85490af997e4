/**
 * Scrolling list control drawn as a button. It owns a vector of item buttons and shows a window of
 * nCapacity of them, starting at nFirstVisible and stacked downward from vItemsFirstPos in rows of
 * equal height. Up and down arrow buttons and a scrollbar knob sit along the right edge; their
 * clicks arrive in OnButton and shift nFirstVisible by one. Every change to the items, the window
 * or the size ends in UpdateList, which hides and disables items outside the window and places the
 * rest. The selection is the checked state of the item buttons, and every instance shares the
 * static scratch vectors.
 */
public class ListBox extends Button
{
	ListBox() {}

	int nBkgTex =0; 
	java.util.Vector vItems = new java.util.Vector();
	void SetAutoShowScroll( boolean bAuto )
	{
		bAutoShowScroll = bAuto;
	}	
	int GetItemCount()
	{
		return nItemCount;
	}
	int nFirstVisible = 0;   // first element that is begin drawn 
	int nCapacity = 0;      // number of elements to draw.
	final Vector vElemSize = new Vector();  // size of every element (evaluated at runtime)
	final Vector vClientSize = new Vector(); // size of the client area
	
	Button btnUpArrow = null;
	Button btnDnArrow = null;
	Button btnScrollBar = null;
	int nItemCount = 0;
	boolean bAutoShowScroll = false; 

	final Vector vItemsFirstPos = new Vector(); // position of the first item, componentwise offset from the window
	
	
	// capacity is the number of visible elements.
	void SetCapacity(int nNewCapacity )
	{
		nCapacity = nNewCapacity;
		// now update the sizes of the elements.
		vElemSize.fY = vClientSize.fY / nNewCapacity;
		vElemSize.fX = vClientSize.fX;
		for(int i=0;i<nItemCount;i++)
		{
			((Window)vItems.elementAt(i)).SetSize(vElemSize);
		}
	}

	void Init( UIElement data, Module m)
	{
		vItemsFirstPos.Set( 0, 3, 0 );
		SetModule(m);
		nID = data.nID; 
		// The low byte of nFlags is the button type and the high byte is the state; the state is
		// only overwritten when some high bit is set, so a zero high byte keeps the default.
		nBtnType = data.nFlags & 0x00FF; // only type.
		if ( (data.nFlags & 0xFF00) != 0 ) // Do not change values, use default
		{
			nBtnState = data.nFlags & 0xFF00;
		}

		if (data.sUncheckedTex.length()>0)
		{
			nUncheckedTex = AddTexture( data.sUncheckedTex,true, true);
			SetTexture( nUncheckedTex, data.rUncheckedTex );
		}

		ProcessMouse(true);
		SetRelativePos( data.vPos );
		// The arrows and scrollbar must exist before SetSize, which reads the up arrow's size to
		// place them.
		CreateScrollBar();
		SetSize( data.vSize ); // will update arrows, scrollbar and the items as well.
		UpdateList();
		Show (  );
	}

	void CreateScrollBar()
	{
		btnUpArrow = (Button) CreateObject("Button");
		btnUpArrow.Init(EUI.ScrollUpArrow, module);
		AddChild (btnUpArrow);
		AddChildWnd( btnUpArrow, wndRoot );
		
		btnDnArrow = (Button) CreateObject ("Button");
		btnDnArrow.Init(EUI.ScrollDnArrow, module);
		AddChild (btnDnArrow);
		AddChildWnd( btnDnArrow, wndRoot);

		btnScrollBar = (Button) CreateObject("Button");
		UIElement scrollbar =new UIElement(0, 0, Vector.GiveTemp(0,0,0), Vector.GiveTemp2(32,32,0),
				"Data/Menu/checkbox.png", "Data/Menu/checkbox.png",
				"Data/Menu/checkbox.png", "Data/Menu/checkbox.png",
				64, "");

		btnScrollBar.Init( scrollbar , module);
		AddChild(btnScrollBar);
		AddChildWnd(btnScrollBar,wndRoot);
	}

	void OnRBUp( float fMouseX, float fMouseY )
	{
	}

	void OnRBDown( float mousex, float mousey )
	{
	}
	
	int AddItem( Button btnItem )
	{
		// Appends at the end, sizes the item to the current row size and refreshes the view;
		// returns the index found by indexOf, or -1 for null.
		if (btnItem == null)
			return -1;

		vItems.addElement(btnItem);
		AddChildWnd( btnItem, wndRoot );
		AddChild( btnItem );
		btnItem.SetSize( vElemSize );
		nItemCount = vItems.size();
		UpdateList();
		return vItems.indexOf(btnItem);
	}
	
	int InsertItem( Button btnItem, int nIndex )
	{
		if ( (btnItem == null) || (nIndex<0))
			return  -1;

		// An index above the current count makes insertElementAt throw
		// ArrayIndexOutOfBoundsException; only negative indices are rejected above.
		vItems.insertElementAt(btnItem, nIndex);
		AddChildWnd( btnItem, wndRoot );
		AddChild( btnItem );
		btnItem.SetSize( vElemSize );
		nItemCount = vItems.size();
		UpdateList();
		return vItems.indexOf(btnItem);
	}
	void RemoveItem( int nIndex )
	{
		// Remove an item NOTE: This will delete the item!!!
		if ((nIndex < 0)  || (nIndex >= nItemCount) )
			return;

		Window wnd = (Window)vItems.elementAt(nIndex);

		// The item is detached from the window tree and the sprite list, destroyed, dropped from
		// vItems, and queued for deletion at frame end.
		wnd.Hide();
		RemoveSprite(wnd);
		RemoveChildWnd(wnd);
		wnd.Destroy();

		vItems.removeElementAt(nIndex);
		wnd.CallOnFrameEnd("delete");

		// update first visible.
		int nLastFirstVisible = nItemCount-nCapacity;
		if ( (nIndex == nFirstVisible) || (nFirstVisible > nLastFirstVisible) )
			if (nFirstVisible > 0)
			nFirstVisible --;
		nItemCount = vItems.size();
		UpdateList();
	}

	void SetSelection( int nIndex )
	{
		String sClassName = "";
				
		int i;
		// Clears every check first so at most one item ends up checked; an out-of-range index
		// leaves none checked.
		for ( i = 0; i < nItemCount; i++ ) {
			((Button)vItems.elementAt(i)).SetCheck( false );
		}
		
		if( nIndex > -1 && nIndex < nItemCount ) {
			((Button)vItems.elementAt(nIndex)).SetCheck( true );
		}
	}
	
	int GetSelection()
	{
		boolean bCheck = false;
		// Returns the index of the first checked item, or -1 if none is checked.
		for ( int i = 0; i < nItemCount; i++ ) {
			bCheck = ((Button)vItems.elementAt(i)).GetCheck();
	        if ( bCheck ) {
				return i;
			}
		    }
		return -1;
	}
	int FindItem( Button btnToFind )
	{
		return vItems.indexOf(btnToFind);
	}
		
	void OnButton( Button btnSender )
	{
		// check for an event regarding the listbox
		if ( btnSender.nBtnType == 8 ) {
			int nIndex = FindItem( btnSender );
			SetSelection( nIndex );
			if( wndParent != null ) {
				wndParent.CallOnButton( btnSender );
				return;
			}
		}
		
		switch( btnSender.nID ) {
			// ID 1 scrolls the window up one row and ID 2 scrolls it down one row.
			case 1:
				OnScrollUp();
				break;
			case 2:
				OnScrollDown();
				break;
			default:
				break;
		}
	}	

	void OnScrollDown()
	{
		// Stops once the last item is in the bottom row, e.g. 10 items with capacity 4 stop at
		// first visible 6.
		int nLastFirstVisible = nItemCount-nCapacity;
		if (nFirstVisible < nLastFirstVisible)
		{
			nFirstVisible ++;
			UpdateList();
		}
	}

	void OnScrollUp()
	{
		if(nFirstVisible > 0){
			nFirstVisible--;
			UpdateList();
		}
	}

	
	public void SetSize( Vector v )
	{
		super.SetSize( v );

		// The up arrow sits at the top right, the down arrow at the bottom right and the knob just
		// under the up arrow, all inset from the right edge by the arrow width.
		btnUpArrow.GetSize( sm_vrArrowSize );

		GetSize( sm_vrSize );

		// set the position of the arrows and scrollbar
		btnUpArrow.SetRelativePos( Vector.GiveTemp( sm_vrSize.fX-sm_vrArrowSize.fX, 0, 0 ) );
		btnDnArrow.SetRelativePos( Vector.GiveTemp( sm_vrSize.fX-sm_vrArrowSize.fX, sm_vrSize.fY-sm_vrArrowSize.fY, 0 ) );
		if ( btnScrollBar != null ) {
			btnScrollBar.SetRelativePos( Vector.GiveTemp( sm_vrSize.fX-sm_vrArrowSize.fX, sm_vrArrowSize.fY, 0  ) );
		}

		// Set the client size
		vClientSize.fX = v.fX - sm_vrArrowSize.fX;
		vClientSize.fY = v.fY;

		SetCapacity( nCapacity );
	}

	void _SetSize( Vector v )
	{
		// Resizes only the base button, without moving the arrows or resizing the items.
		super.SetSize(v);
	}

	
	private static final Vector sm_vrPos = new Vector();
	void UpdateList()
	{

		int i;
		// Items before and after the visible window are hidden and stop receiving mouse input.
		for ( i = 0; i<nFirstVisible;i++)
		{
			Window wndTmp = (Window)vItems.elementAt(i);
			wndTmp.Hide();
			wndTmp.ProcessMouse(false);
		}
		
		for ( i = nFirstVisible+nCapacity; i<nItemCount;i++)
		{
			Window wndTmp = (Window)vItems.elementAt(i);
			wndTmp.Hide ();
			wndTmp.ProcessMouse(false);
		}

		if ( bAutoShowScroll ) {
			if ( nItemCount <= nCapacity ) {
				ShowScroll( false );
			}
			else {
				ShowScroll( true );
			}
		}

		ChangeScrollBarPos();

		// Set the position of the first item
		sm_vrPos.Set( vItemsFirstPos );

		// If there are no items, then return
		if ( nItemCount == 0 ) {
			return;
		}
		
		// iterate through the items, setting the new position;
		int j = 0;
		// The i != nItemCount test stops early when fewer than nCapacity items remain past
		// nFirstVisible; each shown item is placed one row below the previous one.
		for ( i = nFirstVisible; i < nFirstVisible+nCapacity && i != nItemCount; i++,j++ ) {
			Window wndTmp = (Window)vItems.elementAt(i);
			wndTmp.SetRelativePos( sm_vrPos );
			sm_vrPos.fY += vElemSize.fY;
			
			// Shown items follow the list's own visibility and are raised to the top of the draw
			// order.
			if ( IsVisible() ) {
				wndTmp.Show();
			}
			else {
				wndTmp.Hide();
			}
			wndTmp.ProcessMouse( true );

			wndTmp.MoveTop();
		}	
	}
	
	private static final Vector sm_vrSize = new Vector();
	private static final Vector sm_vrArrowSize = new Vector();
	private static final Vector sm_vrScrollSize = new Vector();
	
	void ChangeScrollBarPos()
	{
		if ( btnScrollBar != null ) {
			// With no more items than rows there is nothing to scroll, which also keeps the
			// division below from dividing by zero.
			if ( nCapacity < nItemCount ) {
				GetSize( sm_vrSize );
				btnUpArrow.GetSize( sm_vrArrowSize );
				btnScrollBar.GetSize( sm_vrScrollSize );
				// place the knob proportionally to the first visible item
				btnScrollBar.SetRelativePos(Vector.GiveTemp(sm_vrSize.fX-sm_vrArrowSize.fX, 
						sm_vrArrowSize.fY + nFirstVisible*((sm_vrSize.fY-(2.0f*sm_vrArrowSize.fY + sm_vrArrowSize.fY))/(nItemCount - nCapacity)),0 ));

				if ( bScrollVisible ) {
					btnScrollBar.Show();
				}
			}
			else {
				btnScrollBar.Hide();
			}
		}
	}
	
	void EnsureVisible( int nPos )
	{
		if ((nPos < 0) || (nPos >= nItemCount) )
		{
			return;
		}
		
		// update first visible.
		int nLastFirstVisible = nItemCount-nCapacity;
		
		if (nPos < nFirstVisible)
		{
			// An item above the window becomes the top row; an item below it also becomes the top
			// row unless that would pass the last full window, e.g. 10 items, capacity 4 and
			// position 8 clamp first visible to 6.
			nFirstVisible=nPos;
			UpdateList();
		}

		if ( nPos >= nFirstVisible + nCapacity )
		{
			if (nPos > nLastFirstVisible)
				nFirstVisible = nLastFirstVisible;
			else
				nFirstVisible = nPos;
			UpdateList();
		}
	}
	
	boolean bScrollVisible = false;
	
	/**
	 * Shows or hides both arrows and the knob together and switches their mouse input;
	 * bScrollVisible lets ChangeScrollBarPos reshow the knob only while scrolling is on.
	 */
	void ShowScroll( boolean bShow )
	{
		if ( bShow ) {
			bScrollVisible = true;
			if ( btnUpArrow != null ) {
				btnUpArrow.ProcessMouse( true );
				btnUpArrow.Show();
			}
			if ( btnDnArrow != null ) {
				btnDnArrow.ProcessMouse( true );
				btnDnArrow.Show();
			}
			if ( btnScrollBar != null ) {
				btnScrollBar.Show();
				btnScrollBar.ProcessMouse( true );
			}
		}
		else {			
			bScrollVisible = false;
			if ( btnUpArrow != null ) {
				btnUpArrow.ProcessMouse( false );
				btnUpArrow.Hide();
			}
			if ( btnDnArrow != null ) {
				btnDnArrow.ProcessMouse( false );
				btnDnArrow.Hide();
			}
			if ( btnScrollBar != null ) {
				btnScrollBar.Hide();
				btnScrollBar.ProcessMouse( false );
			}
		}
	}
	
	
	// Removes all items from the win
	void Clear()
	{
		// iterate through all the items and free their memory
		while ( nItemCount>0 )
		{
			// RemoveItem lowers nItemCount each time, so removing index 0 repeatedly empties the
			// list.
			RemoveItem(0);
		}
	}

	// Returns the item
	Button GetItem( int nIndex )
	{
		if ((nIndex < 0) || (nIndex >= vItems.size()))
		{
			return null;
		}
		return (Button)vItems.elementAt(nIndex);
	}
	
	boolean IsInList( int nBtnId )
	{
		// Matches by button ID, so any item with that ID counts; the other overload matches by
		// reference.
		for ( int index = 0; index < vItems.size(); index++ ) {
			if ( nBtnId == ((Button)vItems.elementAt(index)).nID ) {
				return true;
			}
		}
		return false;
	}
	
	boolean IsInList( Button btn_find )
	{
		for ( int index = 0; index < vItems.size(); index++ ) {
			if ( btn_find == (Button)vItems.elementAt(index) ) {
				return true;
			}
		}
		return false;
	}

	public void DumpHeader( ScriptWriter cWriter )
	{
		// Writes ControlObject("UIListBox", "ID_5", "Specific") for an nID of 5.
		cWriter.Write("ControlObject(\"UIListBox\", \"ID_" + String.valueOf( nID ) + "\", \"Specific\")" );
	}
	
	public void DumpData( ScriptWriter cWriter )
	{
		super.DumpData(cWriter);
	}
	
	public void Dump( ScriptWriter cWriter )
	{
		// Writes the header, then the data inside braces one indent level deeper.
		cWriter.NewLine();
		DumpHeader( cWriter );
		cWriter.Write("{");
		cWriter.IncIndent();
		DumpData( cWriter );
		cWriter.DecIndent();
		cWriter.Write("}");
	}
	
}
