/**
 * The thumb of a list box scrollbar, dragged by a software cursor. On press it records the grab
 * offset between pointer and thumb and the vertical range between the arrow buttons. Each mouse
 * move then clamps the pointer into that range, moves cursor and thumb together, and maps the
 * position to the list's first visible item. Release leaves the pressed state and asks the list
 * box to resync the scrollbar. The parent must be a ListBox, and SetCursor must be called first.
 */
public class ButtonScrollBar extends Button
{
	Cursor m_Cursor = null;
	
	void SetCursor(Cursor cursor) {
		m_Cursor = cursor;
	}
	
	private static final Vector sm_vrPos = new Vector();
	
	public class LMBDown extends Button.LMBDown
	{
		//-----------------------------------------------
		// Drag limits of the listbox scrollbar moved with the cursor
		Vector m_vRelativePos = new Vector();
		float m_fCursorX;
		float m_fYMin;
		float m_fYMax;
		public void OnEnter() 
		{
			// Without a pointer position the grab offset keeps its previous value, starting at
			// zero.
			if (m_Cursor.GetPointerPos(sm_vrPos))
			{
				if(m_vRelativePos==null)
					m_vRelativePos = new Vector();
				
				m_vRelativePos.Set(sm_vrPos);
			}
			
			// The grab offset is pointer minus thumb position. For example, pointer y 210 and
			// thumb y 200 give an offset of 10.
			m_vRelativePos.Sub(GetPosVolatile());
			
			m_Cursor.GetPointerPos(sm_vrPos);
			
			// The thumb stays at the cursor X from the moment of the press.
			m_fCursorX = sm_vrPos.fX;

			float fParentYPos   = wndParent.GetPosVolatile().fY;
			float fParentHeight = wndParent.GetSizeVolatile().fY;

			// The range runs from below the up arrow to above the down arrow less the thumb
			// height, shifted by the grab offset, so the thumb's top stays between the arrows.
			m_fYMin = fParentYPos + ((ListBox)wndParent).btnUpArrow.GetSizeVolatile().fY + m_vRelativePos.fY;
			m_fYMax = fParentYPos + fParentHeight - ((ListBox)wndParent).btnDnArrow.GetSizeVolatile().fY - (GetSizeVolatile().fY) + m_vRelativePos.fY;			
		}
		
		void OnLBUp(float fMouseX, float fMouseY)
		{
			if(!CanProcessMouseBtns())
				return;
				
			SetCheck(false);
			ButtonPushed(ButtonScrollBar.this);
			
			SetHighlight(true, false);
			
			ListBox listbox = (ListBox)wndParent;
			listbox.ChangeScrollBarPos();
			
			SetState("Idle");
		}
		
		void OnMouseEnter(float fMouseX, float fMouseY)
		{
			SetHighlight(true, true);
			SetState("Idle");						
		}
		
		void OnMouseLeave(float fMouseX, float fMouseY)
		{
			if(ButtonScrollBar.this.m_Cursor == null)
				return;
			
			float fNewMouseY;
			
			if (fMouseY > m_fYMax)
				fNewMouseY = m_fYMax;
			else if (fMouseY < m_fYMin)
				fNewMouseY = m_fYMin;
			else
				fNewMouseY = fMouseY;

			ButtonScrollBar.this.m_Cursor.SetPos(Vector.GiveTemp(m_fCursorX, fNewMouseY, 0));

			// The clamped position maps to a fraction from 0 at the top to 1 at the bottom.
			UpdateListView( (fNewMouseY - m_fYMin) / (m_fYMax - m_fYMin) );

			ButtonScrollBar.this.SetPos(Vector.GiveTemp(m_fCursorX - m_vRelativePos.fX, fNewMouseY - m_vRelativePos.fY, 0));
		}	
		
		void OnMouseMove(float fMouseX, float fMouseY, int iButtonsFlags)
		{
			// Moves are handled like leaving, so the drag goes on after the pointer leaves the
			// thumb.
			OnMouseLeave(fMouseX, fMouseY);
		}
		
		void UpdateListView(float fScrollbarPos)
		{
			ListBox listbox = (ListBox)wndParent;
			// For example, fraction 0.5 with 30 items and a capacity of 10 gives a first visible
			// index of 10.
			listbox.nFirstVisible = Math.round( fScrollbarPos * (listbox.nItemCount - listbox.nCapacity));
					
			listbox.UpdateList();
		}		
	}
}
