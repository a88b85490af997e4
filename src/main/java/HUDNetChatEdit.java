/**
 * Shows the chat input box with a title chosen by mode (0 for a general message, 1 for a team
 * message, any other value untitled) and hands the typed text and mode to the game mode. Showing
 * and hiding both notify GameMode.cSingleton, and hiding clears the edit text.
 */
public class HUDNetChatEdit extends HUDComponent
{
	//	DATA	--------------------------------------------------------------------------------
	UIEditWithHistory m_cEdit = null;
	UIStatic m_cTitle = null;

	//	EVENTS	----------------------------------------------------------------------------
	public void OnInit()
	{
		super.OnInit();
		m_cEdit = (UIEditWithHistory) GetElem("ID_EDIT");
		m_cTitle = (UIStatic) GetElem("ID_TITLE");
	}
	public void Show(int nMode)
	{
		super.Show();
		m_nMode = nMode;

		String sMode = "";

		// The mode is kept in m_nMode so OnUICommand can send it along with the text.
		switch (m_nMode)
		{
			case 0: sMode = Text.Get("&NetMsg_EnterMessage&"); break;
			case 1: sMode= Text.Get("&NetMsg_EnterTeamMessage&"); break;
			default: sMode =""; break;
		}

		m_cEdit.Show();
		m_cEdit.SetFocus(true);
		m_cEdit.SetCheck(true);

		if (m_cTitle != null)
		{
			m_cTitle.Show();
			m_cTitle.SetText(sMode);
		}

		if (GameMode.cSingleton != null)
		{
			GameMode.cSingleton.OnActivateHUDChatEdit();
		}
	}
	public void Hide()
	{
		super.Hide();
		if (m_cEdit != null)
		{
			m_cEdit.Hide();
			m_cEdit.SetFocus(false);
			m_cEdit.SetCheck(false);
			m_cEdit.SetText("");
		}

		if (GameMode.cSingleton != null)
		{
			GameMode.cSingleton.OnDeactivateHUDChatEdit();
		}
	}

	//	UI COMMANDS	----------------------------------------------------------------------------
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		if (nCommand == 3)
		{
			// Submitting empty text behaves as the escape key instead of sending anything.
			if (m_cEdit.m_sEditText == null || m_cEdit.m_sEditText.length() <= 0)
			{
				m_cEdit.OnKeyEscape();
				return;
			}

			if (GameMode.cSingleton != null)
			{
				GameMode.cSingleton.LocalEventTypedText(m_cEdit.m_sEditText,m_nMode);
			}
			Hide();
		}

		if (nCommand == 4)
		{
			Hide();
		}

		// Every command, handled here or not, also goes to the base class.
		super.OnUICommand(cSender, nCommand);
	}

	//	DATA	--------------------------------------------------------------------------------
	int m_nMode = 0;
}
