/**
 * The admin logout console command, open to every user. It asks the callback to log out the
 * issuing host. ShowErrors shows texts for codes 12 and 13 and leaves any other code to the base
 * class.
 */
public class CommandAdminLogout
extends ConsoleCommand
{
	CommandAdminLogout()
	{
		m_nRequiredAdminRights = 0; // everybody can do this
	}

	/**
	 * Every code 10, whether set by the base class or returned by the callback, is stored as 12,
	 * so it is shown as "not logged in".
	 */
	void SetErrorId(int nErrorId)
	{
		if(nErrorId==10)
		{
			nErrorId = 12;
		}
		super.SetErrorId(nErrorId);
	}

	void Perform()
	{
		int nHostId = GetHost();
		if(nHostId!=0)
		{
			int nErrorId = m_cCallback.ConsoleCommandCallback_AdminLogout( nHostId );
			if(nErrorId!=0)
			{
				SetErrorId(nErrorId);
			}
		}
		else
		{
			// A host ID of 0 gives error 13, the "cannot log out as admin" text.
			SetErrorId(13);
		}
	}

	void ShowErrors()
	{
		String sError = GetTextCommandNotAccepted();
		switch(GetErrorId())
		{
			case 12 :
				sError += " ";
				sError += Text.Get("&NetMsg_ConCmd_YouAreNotLoggedIn&");
			break;

			case 13 :
				sError += " ";
				sError += Text.Get("&NetMsg_ConCmd_YouCannotLogOutAsAdmin&");
			break;

			default :
				sError = null;
				super.ShowErrors();
			break;
		}

		if(sError!=null)
		{
			WriteResults(sError);
		}
	}

	void ShowResults()
	{
		String sResults = GetTextCommandAccepted() + " " + Text.Get("&NetMsg_ConCmd_YouLoggedOutAsAdmin&");
		WriteResults(sResults);
	}
}
