//------------------------------------------------------------------------------------------

public class MenuNetPlayerProfile extends GameUserInterface
{
	//---------------------------------------------------------------
	//	Methods
	//---------------------------------------------------------------	

	MenuNetPlayerProfile()
  {
    // Screen script for this menu; OnInit looks up ID_PROFILE, ID_PLAYER_NAME, ID_EDIT and
    // ID_BTN_DELETE_PROFILE by id, so they must exist in it, since the results are cast and used
    // at once.
    m_sFileName = "data/menu/scr/NetPlayerProfile.scr";
  }

  //--------------------------------------------------------------------------------------------
  //	Events
  //--------------------------------------------------------------------------------------------

	public void	OnInit()
	{
		// Base initialisation runs before any element is looked up by id.
		super.OnInit();    
    m_cProfiles       = (UIOptionsControlSelect)GetElem( "ID_PROFILE" );
    m_cProfiles.SetLabel( "&MenuNetProfile_CurrentProfileLabel&" );
    m_cPlayerName     = (UIOptionsControlEdit)GetElem( "ID_PLAYER_NAME" );
    m_cPlayerName.SetLabel( "&MenuNetProfile_PlayerNickLabel&" );
    // The edit box sits inside the options control under its own id ID_EDIT, which is the id
    // OnUICommand matches for command 3.
    m_cEditPlayerName = (UIEdit)m_cPlayerName.GetElem("ID_EDIT");
    // Backslash and slash cannot be typed into the nick.
    m_cEditPlayerName.m_sForbiddenChars = "\\/";
    m_cDeleteProfileButton = (UIButton)GetElem( "ID_BTN_DELETE_PROFILE" );
  }
  
  public void Show()
  {
    super.Show();
    // The list must be filled before LoadProfileToControls searches it; on an empty list the
    // loaded profile would just be appended as the only option.
    FindProfiles();

    m_cProfile = new NetPlayerProfile();
    // Load with no name reads the current profile; RefreshProfile instead loads the name picked in
    // the list.
    m_cProfile.Load();
    LoadProfileToControls();

    RefreshButtons();
  }  
    
	void	OnUICommand( UIWindow cSender, int nCommand )
	{
		super.OnUICommand( cSender, nCommand );
    
    // Each handler is queued by method name with CallOnFrameEnd and runs at the end of the frame
    // rather than inside this event.
    if ( nCommand == 3 && cSender.m_sId.equals("ID_EDIT") )
      CallOnFrameEnd( "OnPlayerNameEdit" );

    // The profile list tells of each selection with command 8 (UIOptionsControlSelect.SetSelected);
    // only another profile than the one shown is loaded.
    if ( nCommand == 8 && cSender.m_sId.equals("ID_PROFILE")
      && !m_cProfiles.GetSelected().stringValue().equalsIgnoreCase( m_cProfile.GetProfileName() ) )
      CallOnFrameEnd( "OnChangeCurrentProfile" );

    // Command 0 comes from the buttons, told apart by id.
    if ( nCommand == 0 )
    {
      if ( cSender.m_sId.equals("ID_BTN_NEW_PROFILE") )
        CallOnFrameEnd( "OnNewProfile" );
      else if ( cSender.m_sId.equals("ID_BTN_DELETE_PROFILE") )
        CallOnFrameEnd( "OnDeleteProfile" );
      else if ( cSender.m_sId.equals("ID_BTN_BACK") )
        CallOnFrameEnd( "OnBack" );
      else if ( cSender.m_sId.equals("ID_BTN_SAVE_PROFILE") )
        CallOnFrameEnd( "OnSaveProfile" );
			
    }
	}      

  //--------------------------------------------------------------------------------------------
  //	UI Engine Commands
  //--------------------------------------------------------------------------------------------    
  
  void OnChangeCurrentProfile()
  {
    // Drops a nick edit queued in the same frame, so it cannot run after the reload and write the
    // old text into the newly selected profile.
    DisableCallMethod( "OnPlayerNameEdit" );
    RefreshProfile();
  }
  
  void OnPlayerNameEdit()
  {
    // An empty box is ignored, so clearing the nick saves nothing here; SaveProfile from the
    // buttons still stores whatever text is in the box.
    if ( m_cEditPlayerName.GetText().length() > 0 )
    {
      String sName = m_cEditPlayerName.GetText();      
      m_cProfile.SetPlayerNick(sName);
     
      // SaveProfile reads the nick from the box again, together with the profile name from the
      // list.
      SaveProfile();
    } 
  }
    
  void OnNewProfile()
  {
    LawmanGame.sm_cMenuModule.ShowUI( MainMenuModule._UI_NET_NEW_PLAYER_PROFILE );
  }

  void OnSaveProfile()
  {    
    SaveProfile();
  }

  void OnDeleteProfile()
  {
    // Dialog id -1; a Yes answer reaches OnYesFromDlg, which queues OnAcceptDeleteProfile, and No
    // does nothing more.
    YesNoDialog(-1, 
                "&MenuNetProfileDeleteTitle&",
                NetTools.MixString(Text.Get( "&MenuNetProfileDeleteQuestion&" ), m_cProfiles.GetSelected().stringValue() ),
                "&BtnYes&",
                "&BtnNo&",
                null, true, null );  
  }
	
  void OnAcceptDeleteProfile()
  {        
    SaveProfile();
    
    // DeleteCurrentProfile takes no name; only when it returns true is the list rebuilt and the
    // selected profile loaded.
    if ( NetPlayerProfile.DeleteCurrentProfile() )
    {
      FindProfiles();
      RefreshProfile();
    }
  }

  void OnBack()
  {
    // Leaving always saves, also through Escape, even when nothing was changed.
    SaveProfile();
    LawmanGame.sm_cMenuModule.ShowUI( MainMenuModule._UI_NET_MAIN );
  }
  
  void OnKeyEscape()
  {
    OnBack();
  }

  //--------------------------------------------------------------------------------------------  
  //    Commands Impl.
  //--------------------------------------------------------------------------------------------      

  void RefreshProfile()
  {
    // A new object is used so nothing from the previous profile carries over.
    m_cProfile = new NetPlayerProfile();
    String sProfileName = m_cProfiles.GetSelected().stringValue();      
    m_cProfile.Load( sProfileName );    
    LoadProfileToControls();
    
    RefreshButtons();
  }
  
  void RefreshButtons()
  {
    // The default profile cannot be deleted; the flag comes from LoadProfileToControls, which runs
    // before this in both Show and RefreshProfile.
    m_cDeleteProfileButton.SetDisabled( m_bChoosenDefaultProfile );
  }

  void LoadProfileToControls()
  {
    String sPlayerProfile = m_cProfile.GetProfileName();
    m_bChoosenDefaultProfile = NetPlayerProfile.IsDefaultProfileName( sPlayerProfile );
                
    // Select the loaded profile in the list, adding it if missing
    int i = 0;
    // Case-insensitive search. With options Alpha and Bob, profile bob stops at i = 1; profile
    // Carl leaves i = 2, the option count, and goes to the else branch.
    for ( i = 0; i < m_cProfiles.GetOptionsCount(); i++ )
    {
      if ( sPlayerProfile.equalsIgnoreCase( m_cProfiles.GetOption(i).stringValue() ) )
        break;
    }

    if ( (i < m_cProfiles.GetOptionsCount()) )
    {      
      m_cProfiles.SetSelection( i );
    }
    else
    {
      LogR( new StringBuffer(" Profile ").append(sPlayerProfile).append(" not found\n").toString() );
      // A missing profile is appended and becomes the last option, which is then selected.
      m_cProfiles.AddOption( sPlayerProfile, new String(sPlayerProfile) );
      m_cProfiles.SetSelection( m_cProfiles.GetOptionsCount() - 1 );
    }
    
    m_cEditPlayerName.SetText( m_cProfile.GetPlayerNick() );
    
  }
  
  int m_nElement = 0;

  void SaveProfile()
  {
    // Whatever is selected in the list becomes the name the profile is saved under.
    m_cProfile.SetProfileName( m_cProfiles.GetSelected().stringValue() );
    m_cProfile.SetPlayerNick( m_cEditPlayerName.GetText() );
    m_cProfile.Save();
  }

  void FindProfiles()
  {
    java.util.Vector aList = NetPlayerProfile.FindProfiles();
    String sCurrentProfileName = NetPlayerProfile.GetCurrentProfileName();
    int nSelection = 0;
    
    m_cProfiles.Clear();
    for ( int i=0; i<aList.size(); ++i )
    {
      String sProfileName = (String)aList.get( i );
      // Invalid names are skipped and never shown.
      if ( !NetTools.IsStringValid( sProfileName ) )
        continue;
        
      m_cProfiles.AddOption( sProfileName, new String(sProfileName) );
      if ( sProfileName.equalsIgnoreCase( sCurrentProfileName ) )
        nSelection = i;
    }
      
    // Stays 0 when no name matches the current profile.
    m_cProfiles.SetSelection( nSelection );
  }


  void	OnYesFromDlg( int nID )
	{
		super.OnYesFromDlg( nID );

    // Every Yes queues the deletion, whatever nID is; this screen opens only the delete dialog.
    CallOnFrameEnd( "OnAcceptDeleteProfile" );    
	}
  
	void	OnNoFromDlg( int nID )
	{
		super.OnNoFromDlg( nID );    
	}

  //------------------------------------------------------------------------------------------
	//	Vars
	//------------------------------------------------------------------------------------------  

  UIOptionsControlSelect    m_cProfiles = null;
  UIOptionsControlEdit      m_cPlayerName = null;
  UIEdit                    m_cEditPlayerName = null;
  UIButton                  m_cDeleteProfileButton = null;
  /**
   * Replaced by a new object in Show and RefreshProfile before use.
   */
  NetPlayerProfile          m_cProfile = new NetPlayerProfile();
  
  /**
   * True while the loaded profile has a default name; it controls the delete button.
   */
  boolean                   m_bChoosenDefaultProfile = false;
}
//------------------------------------------------------------------------------------------
