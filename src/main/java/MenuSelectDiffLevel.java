//базовое меню с выбором уровня сложности; наследники задают выбор по умолчанию в главном меню
//и действие после выбора сложности.
public abstract class MenuSelectDiffLevel extends GameUserInterface 
{
	MenuSelectDiffLevel () {}

	/**
	 * Top-level menu, hidden and made unfocusable while either difficulty menu is shown.
	 */
	UIMenu m_cMenuMain = null;
	UIMenu m_cMenuDiffLevel = null;
	UIMenuButton m_cMedium = null;

	/**
	 * Alternative difficulty menu, shown instead of the normal one when the secrets manager
	 * reports almost all secrets used.
	 */
	UIMenu m_cMenuDiffLevelExtra = null;
	UIMenuButton m_cMediumExtra = null;

	
	public void OnInit()
	{
		super.OnInit();

		m_cMenuMain = (UIMenu)GetElem("ID_MENU");
		
		m_cMenuDiffLevel = (UIMenu)GetElem("ID_MENU_DIFF_LEVEL");
		m_cMenuDiffLevelExtra = (UIMenu)GetElem("ID_MENU_DIFF_LEVEL_EXTRA");
		
		// Each medium button is looked up inside its own menu, because both menus use the id
		// ID_BTN_MEDIUM.
		m_cMedium = m_cMenuDiffLevel != null ? (UIMenuButton)m_cMenuDiffLevel.GetElem("ID_BTN_MEDIUM") : null;
		m_cMediumExtra = m_cMenuDiffLevelExtra != null ? (UIMenuButton)m_cMenuDiffLevelExtra.GetElem("ID_BTN_MEDIUM") : null;
	}
	
	public void Show()
	{
		super.Show();
		
		ShowMenuMain();
	}
	
	void ShowMenuMain()
	{
		// Both difficulty menus are hidden before the main menu is shown, so only the main menu is
		// left visible and focusable.
		ShowMenuDiffLevel(false);
		ShowMenuDiffLevelExtra(false);
		
		ShowMenuMain(true);
	}
	
	void ShowMenuDiffLevel()
	{
		ShowMenuMain(false);

		//если найдены почти все секреты, показываем расширенное меню сложности
		SecretsManager cSecretsManager = LawmanGame.GetInstance() != null ? LawmanGame.GetInstance().GetSecretsManager() : null;
		// With no game instance or no manager, the normal difficulty menu is used.
		boolean bExtra = cSecretsManager != null && cSecretsManager.AreAlmostAllSecretsUsed();
		
		// The two difficulty menus get opposite flags, so when both exist exactly one becomes
		// visible, with its medium button focused.
		ShowMenuDiffLevelExtra(bExtra);
		ShowMenuDiffLevel(!bExtra);
	}
	void ShowMenuMain(boolean bShow)
	{
		if ( m_cMenuMain != null )
		{
			m_cMenuMain.SetVisible(bShow);
			// Visibility and focus eligibility are set together, so a hidden menu is also marked
			// unfocusable.
			m_cMenuMain.m_bCanFocus = bShow;
			
			// Subclasses choose which main-menu item gets focus each time the main menu is shown.
			if ( bShow ) SetMenuMainDefaultSelection();
		}
	}
	abstract void SetMenuMainDefaultSelection();
	
	void ShowMenuDiffLevel(boolean bShow)
	{
		if ( m_cMenuDiffLevel != null )
		{
			m_cMenuDiffLevel.SetVisible(bShow);
			m_cMenuDiffLevel.m_bCanFocus = bShow;
			
			if ( bShow && m_cMedium != null )
				m_cMedium.SetFocus(true);
		}
	}
	
	void ShowMenuDiffLevelExtra(boolean bShow)
	{
		if ( m_cMenuDiffLevelExtra != null )
		{
			m_cMenuDiffLevelExtra.SetVisible(bShow);
			m_cMenuDiffLevelExtra.m_bCanFocus = bShow;
			
			if ( bShow && m_cMediumExtra != null )
				m_cMediumExtra.SetFocus(true);
		}
	}

	boolean IsMenuDiffLevelVisible()
	{
		if ( (m_cMenuDiffLevel != null && m_cMenuDiffLevel.IsVisible())
				|| (m_cMenuDiffLevelExtra != null && m_cMenuDiffLevelExtra.IsVisible()) )
			return true;
		
		return false;
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
			
		if ( nCommand == 0 /*Go*/ )
		{
			// Difficulty buttons are handled only while a difficulty menu is visible. Other
			// commands are left to the base class call above.
			if ( IsMenuDiffLevelVisible() )
			{	
				// The ids map to levels 0 (ID_BTN_VERYEASY) through 4 (ID_BTN_VERYHARD), and the
				// same ids serve both difficulty menus.
				if ( cSender.m_sId.equals("ID_BTN_VERYEASY") )
					SelectDiff(0);
				else if ( cSender.m_sId.equals("ID_BTN_EASY") )
					SelectDiff(1);
				else if ( cSender.m_sId.equals("ID_BTN_MEDIUM") )
					SelectDiff(2);
				else if ( cSender.m_sId.equals("ID_BTN_HARD") )
					SelectDiff(3);
				else if ( cSender.m_sId.equals("ID_BTN_VERYHARD") )
					SelectDiff(4);
				else if ( cSender.m_sId.equals("ID_BTN_BACK") || cSender.m_sId.equals("ID_BTN_BACK2") )
					CallOnFrameEnd("OnBackFromDiffLevel");
			}
		}		
	}
	
	void OnKeyEscape()
	{
		// Escape always returns to the main menu, even when the main menu is already shown.
		OnBackFromDiffLevel();
	}

	void SelectDiff(int nDiffLevel)
	{
		// The level is stored at once, while the subclass's OnSelectDiffLevel runs at frame end.
		LawmanGame.SetDiffLevel(nDiffLevel);
		
		CallOnFrameEnd("OnSelectDiffLevel");
	}
	
	abstract void OnSelectDiffLevel();
	
	void OnBackFromDiffLevel()
	{
		ShowMenuMain();
	}
}
