/**
 * The drop-down list used by ComboBox. A left or right click outside it closes the owner's list.
 * It builds three 32x16 scroll buttons. SetSize and ShowScroll both place them along the right
 * edge, make the client area narrower by the arrow's width when scrolling is visible, and then
 * apply the capacity again so the rows fit the new area.
 */
public class ComboBoxList extends ListBox
{
	ComboBox			Owner;

	void OnLBDownOut(float fMouseX,float fMouseY)
	{
		if(Owner!=null)
		{
			Owner.ExitList();
		}
	}

	void OnRBDownOut(float fMouseX,float fMouseY)
	{
		if(Owner!=null)
		{
			Owner.ExitList();
		}
	}

	void CreateScrollBar()
	{
		btnUpArrow = (Button)CreateObject("Button");
		AddChild(btnUpArrow);
		AddChildWnd(btnUpArrow, wndRoot);
		// Up and down arrows use IDs 1 and 2, well below ID_LIST_ITEM, so ComboBox.ListActive
		// forwards their clicks instead of treating them as item picks.
		btnUpArrow.Init( new UIElement( 1, 0, Vector.Zero,Vector.GiveTemp(32f,16f,0f),
											"Data/Menu/ramka_roz_gora.png",
											"Data/Menu/ramka2_roz_gora.png",
											"Data/Menu/ramka_roz_gora.png",
											"Data/Menu/ramka2_roz_gora.png",
											64,""),module);

		btnDnArrow = (Button)CreateObject("Button");
		AddChild(btnDnArrow);
		AddChildWnd(btnDnArrow, wndRoot);
		btnDnArrow.Init( new UIElement( 2, 0, Vector.Zero,Vector.GiveTemp(32f,16f,0f),
											"Data/Menu/ramka_roz_dol.png",
											"Data/Menu/ramka2_roz_dol.png",
											"Data/Menu/ramka_roz_dol.png",
											"Data/Menu/ramka2_roz_dol.png",
											64,""),module);

		btnScrollBar = (Button)CreateObject("Button");
		btnScrollBar.Init( new UIElement( 0, 0, Vector.Zero,Vector.GiveTemp(32f,16f,0f),
										  "Data/Menu/checkbox.png",
										  "Data/Menu/checkbox.png",
										  "Data/Menu/checkbox.png",
										  "Data/Menu/checkbox.png",
										  64,""),module);
		AddChild(btnScrollBar);
		AddChildWnd(btnScrollBar, wndRoot);
	}

	private static final Vector sm_vrArrowSize = new Vector();
	private static final Vector sm_vrSize = new Vector();
	public void SetSize(Vector v)
	{
		// The base _SetSize is called first, so the layout below reads the new size back through
		// GetSize.
		super._SetSize(v);
		btnUpArrow.GetSize( sm_vrArrowSize );
		GetSize( sm_vrSize );
		// For a 132x80 list with 32x16 arrows, the up arrow goes to (100,0), the down arrow to
		// (100,64) and the bar to (100,16).
		btnUpArrow.SetRelativePos( Vector.GiveTemp(sm_vrSize.fX - sm_vrArrowSize.fX ,0f,0f) );
		btnDnArrow.SetRelativePos( Vector.GiveTemp(sm_vrSize.fX - sm_vrArrowSize.fX ,sm_vrSize.fY - sm_vrArrowSize.fY,0f) );
		if(btnScrollBar!=null)btnScrollBar.SetRelativePos( Vector.GiveTemp(sm_vrSize.fX - sm_vrArrowSize.fX ,sm_vrArrowSize.fY,0f) );
		if(bScrollVisible)
		{
			// The client area is made narrower by the arrow width so rows do not lie under the
			// scroll buttons: a width of 132 gives 100.
			vClientSize.fX = v.fX - sm_vrArrowSize.fX;
			vClientSize.fY = v.fY;
		}
		else
		{
			vClientSize.fX = v.fX;
			vClientSize.fY = v.fY;
		}
		SetCapacity(nCapacity);
	}

	void ShowScroll(boolean bShow)
	{
		super.ShowScroll(bShow);
		GetSize( sm_vrSize );
		btnUpArrow.GetSize( sm_vrArrowSize );
		if(bScrollVisible)
		{
			vClientSize.fX = sm_vrSize.fX - sm_vrArrowSize.fX;
			vClientSize.fY = sm_vrSize.fY;
		}
		else
		{
			vClientSize.fX = sm_vrSize.fX;
			vClientSize.fY = sm_vrSize.fY;
		}
		SetCapacity(nCapacity);
	}
}
