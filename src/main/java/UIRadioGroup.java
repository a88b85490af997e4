/**
 * Control object holding a set of UIRadioButtons (loaded inside it, so it is their supervisor): at
 * most one of them is checked. The buttons are counted depth-first in the order of the file.
 */
public class UIRadioGroup extends UIControlObject
{
	/**
	 * Index of the checked radio button, -1 when none is checked.
	 */
	int GetCheckedIndex()
	{
		java.util.Vector vButtons = new java.util.Vector();
		// Collected anew at each call, so buttons added or removed are counted.
		CollectRadioButtons( this, vButtons );

		for( int i = 0; i < vButtons.size(); ++i )
		{
			if( ( (UIRadioButton)vButtons.elementAt( i ) ).m_bChecked )
				return i;
		}
		return -1;
	}

	/**
	 * A button was checked: every other button of the group is unchecked.
	 */
	void OnRadioChecked( UIRadioButton cChecked )
	{
		java.util.Vector vButtons = new java.util.Vector();
		CollectRadioButtons( this, vButtons );

		for( int i = 0; i < vButtons.size(); ++i )
		{
			UIRadioButton cButton = (UIRadioButton)vButtons.elementAt( i );
			// Only buttons that are checked are touched.
			if( cButton != cChecked && cButton.m_bChecked )
				cButton.SetCheckNoNotify( false );
		}
	}

	void CollectRadioButtons( UIWindow cWnd, java.util.Vector vButtons )
	{
		// Every child is searched, however deep, including the windows inside other controls and
		// inside radio buttons.
		for( int i = 0; i < cWnd.m_vChildWindows.size( ); ++i )
		{
			UIWindow cChild = (UIWindow)cWnd.m_vChildWindows.elementAt( i );
			if( cChild instanceof UIRadioButton )
				vButtons.addElement( cChild );
			CollectRadioButtons( cChild, vButtons );
		}
	}
}
