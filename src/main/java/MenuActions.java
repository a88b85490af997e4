/**
 * Lists the current single-player level's custom action chains and runs the selected one. Show
 * fills the list from the active module's aLevelStages, keeping only CustomLevelActionInst entries
 * and storing each as its item's data. A double-click on a list item or a click on Invoke queues
 * OnAction for frame end, which invokes the chain and briefly shows an info text. The Invoke
 * button is disabled while nothing is selected and is refreshed after every key and UI command.
 */
public class MenuActions extends MenuBreakGameBase
{
	// menu controls
	UIListBox 		m_cListBox 		= null;
	UIButton 		m_cBtnInvoke 	= null;
	UIStatic		m_cInfo			= null;
	
	public MenuActions ()
	{
		m_sFileName			= "Data/Menu/scr/ActionsMenu.scr";
		m_bShowCursor		= true;
	}

	public void OnInit()
	{
		super.OnInit();
	
		m_cListBox		= (UIListBox) GetElem("ID_LIST_BOX");
		m_cBtnInvoke	= (UIButton) GetElem("ID_INVOKE");
		m_cInfo			= (UIStatic) GetElem("ID_INFO");
	}
	
	public void Show()
	{
		// This guard stops the mouse-button registration and capture from being done twice; Hide
		// mirrors it.
		if( IsVisible() ) return;
		
		super.Show();
		RegisterMouseButtonRequest();
		CaptureMouse();	
	
		UpdateMenu();

		UpdateButtons();
		HideInfo();
		
		m_cActionBack = LawmanGame.GetInputController().GetInputAction(37);		
	}
	
	public void Hide()
	{
		if( !IsVisible() ) return;
		
		super.Hide();
		
		UnregisterMouseButtonRequest();
		ClearCaptureMouse();
	}
	
	void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
	{
		super.OnInputKey(nKeyCode, bKeyState, nKeyAscii);
		UpdateButtons();
	}
	
	void OnUICommand( UIWindow cSender, int nCommand )
	{
		super.OnUICommand(cSender,nCommand);
		
		// double click on a list item
		if ( nCommand == 1 )
		{
			if ( cSender.m_sId.equals("ID_BUTTON") )
			{
				// Deferred to frame end instead of running inside the UI command callback.
				CallOnFrameEnd("OnAction");
			}
		}
		
		// click
		if ( nCommand == 0 )
		{
			if ( cSender.m_sId.equals("ID_INVOKE") )
			{
				CallOnFrameEnd("OnAction");
			}

			else if ( cSender.m_sId.equals("ID_BACK") )
			{
				CallOnFrameEnd("OnBack");
			}
		}

		UpdateButtons();
	}
	
	void UpdateMenu()
	{
		m_cListBox.Clear();
		
		CustomLevelAction[] aLevelStages = null;
		
		int nCount = 0;
		
		LawmanModule cModule = LawmanGame.GetActiveGameModule();
		
		// Any other module type leaves the list empty.
		if ( cModule instanceof LawmanModuleSingle )
		{
			aLevelStages = ((LawmanModuleSingle)cModule).aLevelStages;
		}
		
		if ( aLevelStages != null )
			nCount = aLevelStages.length;
		
		// add all chains of the current level
		for ( int i=0; i < nCount; ++i )
		{
			if ( aLevelStages[i] instanceof CustomLevelActionInst )
			{
				CustomLevelActionInst cActionToAdd = (CustomLevelActionInst) aLevelStages[i];
				
				m_cListBox.AddItem(cActionToAdd.sName, cActionToAdd);
			}
		}
	}
	
	void UpdateButtons()
	{
		int nSelection = m_cListBox.GetSelection();
		
		if ( m_cBtnInvoke != null ) m_cBtnInvoke.SetDisabled(nSelection < 0);
	}
	
	void OnAction()
	{
		int nButton = m_cListBox.GetSelection();
		// -1 means nothing is selected.
		if ( nButton != -1)
		{	
			UIButton cButton = m_cListBox.GetItem(nButton);
		
			if ( cButton != null && cButton.GetData() instanceof CustomLevelActionInst )
			{
				ShowInfo();
				CustomLevelActionInst cActions = (CustomLevelActionInst) cButton.GetData();
				InvokeActionChain(cActions.aActions );
			}
		}
	}
	
    void ShowInfo()
    {
    	if ( m_cInfo != null )
		{
			m_cInfo.Show(); 
			// Cancelling the pending HideInfo first restarts the 1.5 second timer, so repeated
			// invokes keep the text up for 1.5 seconds after the last one.
			DisableCallMethod("HideInfo");
			CallMethodIn("HideInfo", 1.5f);
		}
    }
    
   
   void HideInfo()
   {
   		if ( m_cInfo != null ) 
   			m_cInfo.Hide();
   }
	
}
