/**
 * The same results screen, with the cursor shown and hold mode turned on.
 */
public class MenuNetGoldRushHold extends MenuNetGoldRush
{

	MenuNetGoldRushHold()
	{
		m_bShowCursor = true;

		m_bHoldMode = true;
	}

}
