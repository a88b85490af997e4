/**
 * Lays out and runs a tree of UI windows on top of Sprite, sizing and placing each as fractions of
 * its parent or of the screen and keeping those fractions so the whole subtree can be re-laid out.
 * Parents hold children in vChildWindows, and every node carries wndRoot, which
 * CanProcessMouseBtns and CanProcessMouseMove compare with the single static wndCurrentModal to
 * block input outside a modal subtree. Button events bubble up the parent chain through the native
 * Call methods. Tooltips are shown through the module's cursor after a delayed DisplayToolTip
 * call, which moves, hides, leaves and modal changes cancel. Dump writes the tree recursively
 * through a ScriptWriter.
 */
class Window extends Sprite {
	ContextMenu wndContextMenu = null;
	
	/**
	 * Shared by all windows, so only one modal window exists at a time; SetModal replaces it and
	 * ClearModal empties it without restoring the previous one.
	 */
	static Window wndCurrentModal = null;
	Window wndParent = null; 
	Window							wndRoot = null;
	
	Module							module = null;
	
	java.util.Vector vChildWindows = new java.util.Vector();
	
	boolean bProcessingMouse = false;
	boolean bProcessingKb = false;
	boolean bProcessingJoy = false;

	String sToolTipText = null;
	/**
	 * Delay passed to CallMethodIn before DisplayToolTip runs, so the tooltip appears only after
	 * the mouse stops moving for this long.
	 */
	float fToolTipTime = 0.5f;
	
	boolean bToolTipEnabled = false;
	boolean bToolTipVisible = false;

	float fMouseMoveTime = 0.0f; 
	
	/**
	 * Last logical layout arguments, kept so RefreshSetSizeAndPos can reapply them when the parent
	 * or screen size changes.
	 */
	float m_lxpos = 0.0f;
	float m_lypos = 0.0f;
	float m_lwidth = 1.0f;
	float m_lheight = 1.0f;
	boolean m_blpos = false;
	
	void SetSizeAndPos(float lw, float lh, /* logic size */
					   float lx, float ly, /* logic Pos */
					   boolean bpos) /* true if the logical position is the objects center */
	{
		// zapamietaj koordynaty
		m_lxpos = lx;
		// Values are stored before the size check, so a call made while the reference size is zero
		// is still reapplied later by RefreshSetSizeAndPos.
		m_lypos = ly;
		m_lwidth = lw;
		m_lheight = lh;
		m_blpos = bpos;

		int width;
		int height;
		
		if(wndParent == null)
		{
			width = GameObject.GetScreenWidth();
			height = GameObject.GetScreenHeight();
		}
		else
		{
			// Uses the shared static scratch vector, which any later GetSize or GetPos call
			// overwrites, so its fields are read straight away.
			wndParent.GetSize(sm_vrSize);
			width = (int)sm_vrSize.fX;
			height = (int)sm_vrSize.fY;
		}
		
		// With a zero or negative reference size nothing is applied and the window keeps its
		// current geometry.
		if(width > 0 && height > 0)
		{
			// Fractions become pixels of the reference area, e.g. lw 0.5 of width 800 gives w 400.
			int w = (int)(lw * width);
			int h = (int)(lh * height);

			int px;
			int py;
			
			if(bpos)
			{
				// pozycja logiczna jest srodkiem okna
				px = (int)(lx * width) - w / 2;
				// Centre mode shifts by half the size, e.g. lx 0.5 on width 800 with w 400 gives
				// px 400 - 200 = 200.
				py = (int)(ly * height) - h / 2;
			}
			else
			{
				// przelicz koordynaty na ekran
				px = (int)(lx * width);
				py = (int)(ly * height);
			}
			
			// A root window is placed in absolute coordinates, a child relative to its parent.
			if(wndParent == null)
				SetPos(Vector.GiveTemp(px, py, 0.0f));
			else
				SetRelativePos(Vector.GiveTemp(px, py, 0.0f));
			
			SetSize(Vector.GiveTemp(w, h, 0.0f));
		}
	}
	
	void RefreshSetSizeAndPos()
	{
		// The own layout comes first because each child's SetSizeAndPos reads this window's new
		// size.
		SetSizeAndPos(m_lwidth, 
					  m_lheight, 
				      m_lxpos, 
				      m_lypos, 
					  m_blpos);
		
		Window wnd = null;
		int cnt = vChildWindows.size();
		
		for(int i = 0; i < cnt; i++)
		{
			wnd = (Window) vChildWindows.elementAt(i);
			
			if(wnd != null)
				wnd.RefreshSetSizeAndPos();
		}
	}
	
	// zwraca false jesli vResult jest null
	boolean GetCenterPos(Vector vResult)
	{
		if(vResult==null) return false;
		
		GetPos(sm_vrPos);
		GetSize(sm_vrSize);
		
		// Centre is position plus half the size on each axis, e.g. pos 100 and size 200 give 200.
		vResult.Set(sm_vrPos.fX + sm_vrSize.fX / 2,
				    sm_vrPos.fY + sm_vrSize.fY / 2,
				    sm_vrPos.fZ + sm_vrSize.fZ / 2);

		return true;
	}
	
	// wykonaj na obiekcie aktualnym
	boolean GetLogicalPos(Vector hitpoint,  // hit point in screen coordinates
			              Vector vResult) // result
	{
		if(vResult==null) return false;
		
		GetPos(sm_vrPos);
		GetSize(sm_vrSize);
		
		// Maps the point to a 0..1 fraction inside the window, e.g. pos 100, size 200 and hit 150
		// give 0.25; a zero size yields 0 instead of dividing.
		float x = hitpoint.fX - sm_vrPos.fX;
		
		if(sm_vrSize.fX != 0)
			x /= sm_vrSize.fX;
		else
			x = 0.0f;

		float y = hitpoint.fY - sm_vrPos.fY;
		
		if(sm_vrSize.fY != 0)
			y /= sm_vrSize.fY;
		else
			y = 0.0f;

		vResult.Set(x, y, 0.0f);
		
		return true;
	}
	
	boolean HitTest(Vector hitpoint)
	{
		GetPos(sm_vrPos);
		GetSize(sm_vrSize);
		
		// The range includes the left and top edges but not the right and bottom ones.
		if( hitpoint.fX >= sm_vrPos.fX && hitpoint.fX < sm_vrPos.fX + sm_vrSize.fX &&
			hitpoint.fY >= sm_vrPos.fY && hitpoint.fY < sm_vrPos.fY + sm_vrSize.fY )
			return true;
	
		return false;
	}
	
	void SetAlphaForAll(float _alpha)
	{
		SetAlpha(_alpha);
		
		Window wnd = null;
		int cnt = vChildWindows.size();
		
		for(int i = 0; i < cnt; i++)
		{
			wnd = (Window) vChildWindows.elementAt(i);
			
			if(wnd != null)
				wnd.SetAlphaForAll(_alpha);
		}
	}
	
	void OnCreate()
	{
		SetFont(Fonts.GetDefaultFont());
	
		// A fresh window is its own root until AddChildWnd gives it the root of its new tree.
		wndRoot = this;
	}

	void AddChildWnd(Window wndNew, Window wndRt) // zmiana parenta
	{
		// Detaching from the old parent first keeps a window in only one child list.
		if (wndNew.wndParent != null)
			wndNew.wndParent.RemoveChildWnd(wndNew);
	
		vChildWindows.addElement(wndNew);
		// SetRoot recurses, so the whole moved subtree takes the new root.
		wndNew.SetRoot(wndRt);
		wndNew.wndParent = this;
	}
	
	void SetRoot(Window wndRt)
	{
		wndRoot = wndRt;
	
		for (int i = 0, nChildCount = vChildWindows.size(); i < nChildCount; i++)
		{
			Window child = (Window) vChildWindows.elementAt(i);
			if (child != null)
				child.SetRoot(wndRt);
		}
	}
	
	void RemoveChildWnd(Window wnd)
	{
		vChildWindows.removeElement(wnd);
	}
	
	void SetModule(Module windowMod)
	{ 
		module = windowMod; 
	}
	
	public native void CallOnButton(Button btnSender);
	
	public native void CallOnButtonDoubleClick(Button btnSender);
	
	public native void CallOnButtonRB(Button btnSender);
	
	public native void CallOnButtonHighlight(Button btnSender);
	
	
	void OnButtonHighlight(Button btnSender)
	{
		if (btnSender == null)
			return;
	
		// Events climb the parent chain one window at a time; a window with no parent ends the
		// chain.
		if (wndParent != null)
			wndParent.CallOnButtonHighlight(btnSender);
	}
	
	void OnButtonRB(Button btnSender)
	{
		if (btnSender == null)
			return;
	
		if (wndParent != null)
			wndParent.CallOnButtonRB(btnSender);
	}
	
	void OnButton(Button btnSender)
	{
		if (btnSender == null)
			return;
	
		if (wndParent != null)
			wndParent.CallOnButton(btnSender);
	}
	
	void OnButtonDoubleClick(Button btnSender)
	{
		if (btnSender == null)
			return;
	
		if (wndParent != null)
			wndParent.CallOnButtonDoubleClick(btnSender);
	}
	
	void SetContextMenu(ContextMenu menu)
	{
		// The old menu is destroyed even when the module check below then rejects the call.
		if( wndContextMenu != null )
			DestroyMenu();
			
		if (module == null)
		{
			LogLine(new StringBuffer("Musisz ustawic modul, zanim zawolasz SetContextMenu dla ").append(this).toString());
			return;
		}
		
		wndContextMenu = menu;

		if (menu != null)
		{
			// The menu joins this window's root tree, becomes the modal window and is raised; the
			// cursor is then raised again so it stays drawn above the menu.
			AddChildWnd(menu, wndRoot);
			menu.SetModal();
			menu.MoveTop();
			Cursor cursor = module.GetCursor();
			if (cursor != null)
				cursor.MoveTop();
		}
	}
	
	void DestroyMenu()
	{
		if( wndContextMenu == null ) return;
		
		// Order matters: the menu is torn down, removed from this window and the module, deleted,
		// and only then is the modal state cleared.
		wndContextMenu.Destroy();
		RemoveChildWnd(wndContextMenu);
		module.RemoveSprite(wndContextMenu);
		wndContextMenu.delete();
		wndContextMenu=null;

		ClearModal();
	}
	
	void OnRBUp(float fMouseX, float fMouseY)
	{ 
	}
	
	ContextMenu CreateContextMenu(float fMouseX, float fMouseY)
	{ 
		return null; // default
	}
	
	boolean CanProcessMouseBtns()
	{
		if( wndCurrentModal == null )
			return true;
	
		//< sprawdz tylko czy jestesmy "nad nim"
		if( wndCurrentModal == wndRoot )
			return true;
	
		return false;
	}
	
	boolean CanProcessMouseMove()
	{
		if( wndCurrentModal == null )
			return true;
	
		//< sprawdz tylko czy jestesmy "nad nim"
		if( wndCurrentModal == wndRoot )
			return true;
	
		return false;
	}
	
	
	Window SetModal()
	{ 	
		// odczep nadrzędne okno
		Cursor cursor = null;
	
		// Cancels any pending tooltip and hides a shown one before input is limited to the new
		// modal subtree.
		DisableCallMethod("DisplayToolTip");
	
		if( module != null )
			cursor = module.GetCursor();
	
		if( cursor != null )
		{
			
			cursor.DisplayToolTip("");
			bToolTipVisible = false;
		}
	
		Window wndPrev;
		wndPrev=wndCurrentModal;
		SetRoot(this);
		wndCurrentModal = this;
		// The previous modal window is returned so the caller can restore it; this method does
		// not.
		return wndPrev;
	}
	
	void ClearModal()
	{ 
		DisableCallMethod("DisplayToolTip");
		
		Cursor cursor = null;
	
		if( module != null)
			cursor = module.GetCursor();
	
		if( cursor != null )
		{
			cursor.DisplayToolTip("");
			bToolTipVisible=false;
		}
	
		wndCurrentModal=null;
	}
	
	void OnKeyReleased(int nKey, char nAsci) 
	{	
	}

	/**
	 * Scratch vectors shared by every window and overwritten by each geometry call, so values are
	 * read before the next such call.
	 */
	private static final Vector sm_vrPos = new Vector();
	private static final Vector sm_vrSize = new Vector();
	private static final Vector sm_vrMousePos = new Vector();

	boolean IsCursorInWindow()
	{
		// sprawdz czy Cursor jest nad oknem
	
		// sprawdzamy czy jestesmy w modal-state
		if( !CanProcessMouseMove() )
			return false;
	
		GetPos(sm_vrPos);
		GetSize(sm_vrSize);
		GetMousePos(sm_vrMousePos);
	
		// Unlike HitTest, both edges count as inside, and the mouse's fZ is compared with the
		// vertical range.
		if(  sm_vrMousePos.fX >= sm_vrPos.fX && sm_vrMousePos.fX <= sm_vrPos.fX + sm_vrSize.fX &&
			 sm_vrMousePos.fZ >= sm_vrPos.fY && sm_vrMousePos.fZ <= sm_vrPos.fY + sm_vrSize.fY )
			 return true;
	
		return false;
	}
	
	public void Hide()
	{
		Cursor cursor = null;
	
		DisableCallMethod("DisplayToolTip");
	
		if( module != null )
			cursor = module.GetCursor();
	
		if ((cursor != null) && bToolTipVisible  )
		{
			cursor.DisplayToolTip("");
			bToolTipVisible = false;
		}
	
		// Only the Sprite-level input is switched off; the bProcessing flags keep the wanted state
		// so Show can restore it.
		super.ProcessMouse(false);
		super.ProcessKb(false);
		super.ProcessJoy(false);

		super.Hide();
	}
	
	public void Show()
	{
		super.ProcessMouse(bProcessingMouse); 
		super.ProcessKb(bProcessingKb);
		super.ProcessJoy(bProcessingJoy);
		super.Show();
	}
	
	public void ProcessMouse(boolean bProcess)
	{ 
		// Records the wanted state as well, so a later Hide followed by Show brings it back.
		super.ProcessMouse(bProcess); bProcessingMouse = bProcess;
	}
	
	public void ProcessKb(boolean bProcess)
	{ 
		super.ProcessKb(bProcess); bProcessingKb = bProcess;
	}
	
	public void ProcessJoy(boolean bProcess)
	{ 
		super.ProcessJoy(bProcess); bProcessingJoy = bProcess;
	}
	
	void SetToolTip(String sText)
	{ 
		// A null or empty text disables the tooltip.
		if( sText == null )
			bToolTipEnabled=false;
		else
			bToolTipEnabled=(sText.length() > 0);
	
		sToolTipText=sText;
	
		// jesli jest widoczne, to pokaz
		if( bToolTipVisible  )
			DisplayToolTip();
	}
	
	void OnMouseMove(float fMouseX, float fMouseY, int iButtonsFlags) 
	{
		if( bToolTipEnabled )
		{
			//< chowaj na wszelki wypadek
			Cursor cursor=null;
			if( module != null )
				cursor = module.GetCursor();
			if( cursor != null )
			{
				if( bToolTipVisible )
				{
					cursor.DisplayToolTip("");
					bToolTipVisible=false;
				}
			}
	
			// Cancelling before rescheduling restarts the delay on every move, so only one
			// DisplayToolTip call stays pending.
			DisableCallMethod("DisplayToolTip");
			CallMethodIn("DisplayToolTip", fToolTipTime);
		}
	}
	
	void OnMouseLeave(float fMouseX, float fMouseY)
	{
		if( bToolTipEnabled )
		{
			//< chowaj na wszelki wypadek
			DisableCallMethod("DisplayToolTip");
	
			Cursor cursor=null;
			if( module != null )
				cursor = module.GetCursor();
			if( cursor != null )
			{
				if( bToolTipVisible )
				{
					cursor.DisplayToolTip("");
					bToolTipVisible=false;
				}
			}
		}
	}
	
	void DisplayToolTip()
	{
		Cursor cursor=null;
	
		if(module != null)
			cursor = module.GetCursor();
	
		if( cursor != null )
		{
			if( sToolTipText != null )
				if( sToolTipText.length() > 0 )
				{
					// A hidden window never shows a tooltip, and every failed check clears
					// bToolTipVisible.
					if( IsVisible() )
					{
						cursor.DisplayToolTip(sToolTipText);
						bToolTipVisible=true;
					}
					else
						bToolTipVisible=false;
				}
				else
					bToolTipVisible=false;
			else
				bToolTipVisible=false;
		}
	}
	
	void DeleteToolTip()
	{
		DisableCallMethod("DisplayToolTip");
	
		Cursor cursor=null;
		if( module != null )
			cursor = module.GetCursor();
		if( cursor != null )
		{
			if( bToolTipVisible )
			{
				cursor.DisplayToolTip("");
				bToolTipVisible=false;
			}
		}
	}
	
	void Destroy()
	{ 
		ReleaseTextures();
	
		Window wnd = null;
		
		// Children are taken from the front one at a time, destroyed recursively and deleted,
		// until the list is empty.
		while (vChildWindows.size() > 0)
		{
			wnd = (Window) vChildWindows.elementAt(0);
			vChildWindows.removeElementAt(0);
			wnd.Destroy();
			wnd.delete();
			wnd = null;
		}
	
		//< delete okienko Cursora
		DeleteToolTip();

		// Falls back to GetModule when SetModule was never called.
		if (module != null)
			module.RemoveSprite(this);
		else
			GetModule().RemoveSprite(this); 
	}
	
	// current object was moved
	public void SetPos(Vector vPos)
	{ 
		super.SetPos(vPos); 
	
		// Any move cancels a pending tooltip and hides a shown one so it does not stay at the old
		// place.
		DisableCallMethod("DisplayToolTip");
	
		Cursor cursor=null;
	
		if( module != null )
			cursor = module.GetCursor();
	
		if( cursor != null )
		{
			if( bToolTipVisible )
			{
				cursor.DisplayToolTip("");
				bToolTipVisible=false;
			}
		}
	}

	public void ReleaseTextures() { }
	public void RestoreTextures() { }
	
	// print this object to the configuration file
	public void Dump(ScriptWriter cWriter)
   {
	 cWriter.NewLine();
   	 DumpHeader(cWriter);
   	 // Each window writes header, then an indented block holding its data and every child's own
   	 // block.
   	 cWriter.Write("{");

     cWriter.IncIndent();

  	 DumpData(cWriter);

     for(int i=0;i<vChildWindows.size();i++)
     {
     	Window wnd = (Window) vChildWindows.elementAt(i);
     	wnd.Dump(cWriter);
     }

     cWriter.DecIndent();

     cWriter.Write("}");
   }
	
	UIElement m_cElementData = null;
	
	// the executor creates object:
	// Window(<ClassName>, WindowID, WindowName)
	public void DumpHeader(ScriptWriter cWriter)
	{
		cWriter.Write("Window(\"UIWindow\", \"ID_\", \"Specific\")");
	}
	
  	public void DumpData(ScriptWriter cWriter)
   {
	 GetSize(sm_vrSize);
	 // Size and position are written as fractions of the screen, e.g. width 400 on a screen of 800
	 // gives 0.5.
	 cWriter.Write(new StringBuffer("LogicSize(").append(sm_vrSize.fX / GetScreenWidth()).append(",").append(sm_vrSize.fY / GetScreenHeight()).append(")").toString());
	
	 GetPos(sm_vrPos);
	 cWriter.Write(new StringBuffer("LogicPos(").append(sm_vrPos.fX / GetScreenWidth()).append(",").append(sm_vrPos.fY / GetScreenHeight()).append(")").toString());
	
	 cWriter.Write("Mouse(1)");
	 cWriter.Write("Keyboard(1)");
	 cWriter.Write("CanFocus(1)");
   }
}
