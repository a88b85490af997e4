/**
 * A list box whose items start 4 units in from its top-left corner. It builds up, down and thumb
 * buttons, marks the selected item by checking it and drawing its text in yellow, and removes
 * items while keeping the scroll window in range.
 */
public class LawmanListBoxMap extends ListBox
{
	void Init(UIElement data, Module module)
	{
		super.Init(data, module);
		vItemsFirstPos.fX =  4.0f;
		vItemsFirstPos.fY =  4.0f;
	}

	void CreateScrollBar()
	{
		// Each of the three buttons is registered both as a child object and as a child window of
		// wndRoot.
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

	void SetSelection(int nIndex)
	{
		String sClassName = "";
		// Every row is reset to unchecked white text first, so only the chosen row ends up
		// highlighted; an out-of-range index such as -1 clears them all.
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

	void RemoveItemFromList(int nIndex)
	{
		if (nIndex>=0 && nIndex<nItemCount) {
			Button cItem = (Button)(vItems.elementAt(nIndex));
			cItem.SetCheck(false);
			cItem.SetTextColor(1, 1, 1,1);
			cItem.DisplayText(((Button)(vItems.elementAt(nIndex))).sText);

			vItems.removeElementAt(nIndex);
			RemoveChildWnd(cItem);

			// Uses the count before removal, e.g. 10 items, capacity 4 and first visible 3:
			// removing row 3 steps first visible back to 2.
			int nLastFirstVisible = nItemCount - nCapacity;
			if ((nIndex==nFirstVisible) || nFirstVisible>nLastFirstVisible) {
				if (nFirstVisible>0) {
					--nFirstVisible;
				}
			}

			nItemCount = vItems.size();

			UpdateList();
		}
	}

	Button GetSelectionItem()
	{
		return(GetItem(GetSelection()));
	}
}
