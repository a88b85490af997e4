/**
 * Screen for creating a network player profile. OnInit finds the name edit inside the profile-name
 * option control, Show clears it, and the Add button, run at the end of the frame, checks the name
 * with NetPlayerProfile.VerifyProfileName. A valid name is saved as a new profile and the screen
 * returns to the profile list; otherwise an error dialog gives the reason and the screen stays
 * open.
 */
public class MenuNetNewPlayerProfile extends GameUserInterface
//============================================================
{
	/* attributes */

	UIOptionsControlEdit	m_cProfileName = null;
	UIEdit					m_cEditProfileName = null;

	/* methods */


	MenuNetNewPlayerProfile()
	{
		super();
		m_sFileName = "data/menu/scr/NetNewPlayerProfile.scr";
	}


	public void OnInit()
	//------------------------
	{
		super.OnInit();
		
		m_cProfileName = (UIOptionsControlEdit)GetElem( "ID_PROFILE_NAME" );
		m_cProfileName.SetLabel( "&MenuNetNewProfile_ProfileNameLabel&" );
		m_cEditProfileName = (UIEdit)m_cProfileName.GetElem( "ID_EDIT" );
		// Slash and backslash cannot be typed into the name.
		m_cEditProfileName.m_sForbiddenChars = "\\/";
	}
	
	public void Show()
	{
		super.Show();
		m_cEditProfileName.SetText( "" );
	}
	

	void OnUICommand( UIWindow cSender, int nCommand )
	//---------------------------------------------------------
	{
		super.OnUICommand(cSender, nCommand);
		
		if( nCommand == 0 )
		{
			if( cSender.m_sId.equals("ID_BTN_ADD_PROFILE") )
			{			
				CallOnFrameEnd( "OnAddProfile" );
			}
			else
			if( cSender.m_sId.equals("ID_BTN_BACK") )
			{			
				CallOnFrameEnd( "OnBack" );
			}
		}
	}


	void OnAddProfile()
	//--------------------
	{
		boolean bOk = CreateNewPlayerProfile(m_cEditProfileName.GetText());
		if (bOk)
			OnBack();
	}


	void OnBack()
	//-------------
	{
		LawmanGame.sm_cMenuModule.ShowUI( MainMenuModule._UI_NET_PLAYER_PROFILE );
	}

	boolean CreateNewPlayerProfile(String sProfileName)
	//-------------------------------------------------------
	{
		// 0 = name accepted, 1 = profile already exists, 2 = wrong name
		int nVerify = NetPlayerProfile.VerifyProfileName(sProfileName);
		if ( nVerify == 0 )
		{
			NetPlayerProfile cProfile = new NetPlayerProfile(sProfileName);
			cProfile.Save();
			return true;
		}
		
		// This is the reason shown for any verify result other than 0, 1 or 2.
		String sReason = "&ProfileNetCreated&";
		
		if (nVerify == 1)
			sReason = NetTools.MixString(Text.Get("&ProfileAlreadyExists&"), sProfileName);
		else if (nVerify == 2)
			sReason = "&WrongProfileName&";
		
	   	// The dialog has only an OK button and id -1, and the user stays here to try another name.
	   	YesNoDialog( -1, "&MenuNetNewProfile_CantAddTitle&", sReason, null, null, "&BtnOK&", false, null );

	   	return false;		
	}	
}
