//------------------------------------------------------------------------------------------

public class MenuNetPlayerSettings extends GameUserInterface
{
	//---------------------------------------------------------------
	//	Methods
	//---------------------------------------------------------------	

	MenuNetPlayerSettings()
  {
    // Screen script for this menu; OnInit expects ID_PLAYER_NAME and its nested ID_EDIT in it.
    m_sFileName = "data/menu/scr/NetPlayerSettings.scr";
  }

  //--------------------------------------------------------------------------------------------
  //	Events
  //--------------------------------------------------------------------------------------------

	public void	OnInit()
	{
		super.OnInit();    
    m_cPlayerName = (UIOptionsControlEdit)GetElem( "ID_PLAYER_NAME" );
    m_cPlayerName.SetLabel( "&MenuNetProfile_PlayerNickLabel&" );
    m_cEditPlayerName = (UIEdit)m_cPlayerName.GetElem("ID_EDIT");
    // Backslash and slash cannot be typed into the nick.
    m_cEditPlayerName.m_sForbiddenChars = "\\/";
  }
  
  /**
   * Stays null until the first Show; each Show makes a fresh object, so the controls show the
   * settings as they are at that moment.
   */
  NetPlayerSettings m_cSettings = null;
  
  public void Show()
  {
    super.Show();
    
    m_cSettings = new NetPlayerSettings();
    LoadSettingsToControls();
  }
	
	void	OnUICommand( UIWindow cSender, int nCommand )
	{
		super.OnUICommand( cSender, nCommand );
    
    // OK saves and returns, while Cancel only returns and so drops any edit.
    if ( nCommand == 0 )
    {      
      if ( cSender.m_sId.equals("ID_BTN_OK") )
        CallOnFrameEnd( "OnOk" );
      else if ( cSender.m_sId.equals("ID_BTN_CANCEL") )
        CallOnFrameEnd( "OnBack" );   
    }
	}      

  //--------------------------------------------------------------------------------------------
  //	UI Engine Commands
  //--------------------------------------------------------------------------------------------      
  
  
  void OnOk()
  {
    // Saving happens before the screen is left.
    SaveSettings();
    OnBack();
  }
    
  void OnBack()
  {
    LawmanGame.sm_cMenuModule.ShowUI( MainMenuModule._UI_NET_MAIN );
  }
    
  void OnKeyEscape()
  {
    // Escape acts as Cancel, so nothing is saved.
    OnBack();
  }

  //--------------------------------------------------------------------------------------------  
  //    Commands Impl.
  //--------------------------------------------------------------------------------------------      

  void LoadSettingsToControls()
  {
    // The stored nick is passed through Text.Get, so a nick held as a text key shows its text, and
    // that text is what OK saves back.
    m_cEditPlayerName.SetText( Text.Get( m_cSettings.GetPlayerNick() ) );    
  }

  void SaveSettings()
  {   
    // The nick is saved as typed, even when empty.
    m_cSettings.SetPlayerNick( m_cEditPlayerName.GetText() );
    m_cSettings.Save();
  }

  //------------------------------------------------------------------------------------------
	//	Vars
	//------------------------------------------------------------------------------------------  

  UIOptionsControlEdit      m_cPlayerName = null;
  UIEdit                    m_cEditPlayerName = null;
}
//------------------------------------------------------------------------------------------
