/**
 * Stacks buttons vertically as a menu. AddItem places each new button just below the current menu
 * height, then grows the menu by that button's height plus one. SetWidth forces one width on every
 * button, and button presses are passed on to the parent window.
 */
public class ContextMenu extends Window
{
	int nElemWidth = -1;
	private static final Vector sm_vrButtonSize = new Vector();
	private static final Vector sm_vrCurrentSize = new Vector();
	private static final Vector sm_vrCurrentPos = new Vector();
	private static final Vector sm_vrElemSize = new Vector();

	public ContextMenu()
	{
	}

	int AddItem(Button btnItem)
	{
		AddChild(btnItem);
	
		btnItem.GetSize(sm_vrButtonSize);

		// -1 means no width was set, so the button keeps its own width.
		if(nElemWidth != -1)
		{
			sm_vrButtonSize.fX = nElemWidth;
			btnItem.SetSize(sm_vrButtonSize);
		}

		GetSize(sm_vrCurrentSize);
		GetPos(sm_vrCurrentPos);

		// A still-empty menu has zero width and takes the width of its first button.
		if(sm_vrCurrentSize.fX == 0.0)
			sm_vrCurrentSize.fX = sm_vrButtonSize.fX;

		btnItem.SetRelativePos(Vector.GiveTemp(0.0f, sm_vrCurrentSize.fY, 0.0f));
		SetSize(Vector.GiveTemp(sm_vrCurrentSize.fX, sm_vrCurrentSize.fY + sm_vrButtonSize.fY + 1, 0.0f));
		btnItem.GetPos(sm_vrCurrentPos);

		btnItem.DisplayText(btnItem.sText);
		btnItem.SetTextPosFlags(ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_MIDDLE);

		AddChildWnd(btnItem, wndRoot);
		return 1;
	}

	public void SetWidth(int nNewWidth)
	{
		if(nNewWidth > 0)
		{
			nElemWidth = nNewWidth;

			int nItemCount = vChildWindows.size();
			if(nItemCount > 0)
			{
				((Button)vChildWindows.elementAt(0)).GetSize(sm_vrElemSize);
				// Every button also takes the first button's height.
				sm_vrElemSize.fX = nElemWidth;

				for(int i = 0; i < vChildWindows.size(); i++)
					((Button)vChildWindows.elementAt(i)).SetSize(sm_vrElemSize);
			}
		}
		else return;
	}

	void OnButton(Button btnSender)
	{
		wndParent.CallOnButton(btnSender);
	}
}
