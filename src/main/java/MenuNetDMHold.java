/**
 * MenuDMResults variant with hold mode on and the cursor shown.
 */
public class MenuNetDMHold extends MenuDMResults{
	MenuNetDMHold(){
		m_bShowCursor=true;
		m_bHoldMode=true;
	}
}
