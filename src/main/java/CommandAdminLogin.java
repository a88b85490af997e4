/**
 * An admin login console command that takes exactly two parameters, a user name and a password.
 * Perform sends both to the callback with the issuing host ID, and any nonzero result becomes the
 * error ID. ShowErrors gives texts for errors 50 and 51 and passes any other code to the base
 * class.
 */
public class CommandAdminLogin
extends ConsoleCommandParams
{
	static final int _PARAM_USER_NAME	= 0;
	static final int _PARAM_PASSWORD	= 1;

	CommandAdminLogin()
	{
		m_nMaxParams = 2;
		m_nMinParams = 2;
	}

	void Perform()
	{
		String sUserName = GetSParam( _PARAM_USER_NAME );
		String sPassword = GetSParam( _PARAM_PASSWORD );

		int nHostId = GetHost();
		// A host ID of 0 is reported as error 50, which is shown as "already logged in".
		if(nHostId!=0)
		{
			int nErrorId = m_cCallback.ConsoleCommandCallback_AdminLogin( sUserName, sPassword, nHostId );
			if(nErrorId!=0)
			{
				SetErrorId(nErrorId);
			}
		}
		else
		{
			SetErrorId(50);
		}
	}

	void ShowErrors()
	{
		String sError = GetTextCommandNotAccepted();
		switch(GetErrorId())
		{
			case 50 :
				sError += " ";
				sError += Text.Get("&NetMsg_ConCmd_YouAreAlreadyLoggedIn&");
			break;

			case 51 :
				sError += " ";
				sError += Text.Get("&NetMsg_ConCmd_IncorrectLoginOrPasswd&");
			break;

			default :
				// A null here stops a second message from being written after the base class has
				// shown its own.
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
		String sResults = GetTextCommandAccepted() + " " + Text.Get("&NetMsg_ConCmd_YouLoggedAsAdmin&");
		WriteResults(sResults);

	}

}
