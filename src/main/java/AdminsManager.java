/**
 * Keeps two lists: admin accounts read from ServerAdmins.scr in the current profile directory, and
 * admins logged in by host id. OnCreate clears both and reloads the accounts, one per Admin
 * keyword, taking name, password and rights from its parameters. If parsing yields nothing, a
 * template script is written instead. Refresh writes that template only when the file is missing.
 * AdminLogin returns 50 if the host is already logged in, 51 for an unknown name or wrong
 * password, and 0 after recording the host. AdminLogout returns 52 for an unknown host.
 * GetAdminRights returns 1 for host 0, the stored rights for a logged host, and -1 otherwise.
 */
public class AdminsManager extends GameObject
{
	static final String	sm_sServerAdminsFileName = "ServerAdmins.scr";

	private	UsersList				m_cAvailableAdmins	= null;
	private	LoggedUsersList			m_cLoggedAdmins		= null;

	LoggedUsersList  GetLoggedAdmins()		{ return m_cLoggedAdmins; }

	AdminsManager() {
		m_cAvailableAdmins	= new UsersList();
		m_cLoggedAdmins		= new LoggedUsersList();
	}

	void OnCreate() {
		m_cAvailableAdmins.RemoveAll();
		m_cLoggedAdmins.RemoveAll();

		ParseAvailableAdmins();
	}

	void OnDestroy() {
	}

	int AdminLogin( String sUserName, String sPassword, int nHostId ) {
		if ( m_cLoggedAdmins.GetUserByHostId( nHostId ) != null ) {
			return 50;
		}

		UserInfo cUserInfo = m_cAvailableAdmins.GetUserByUserName( sUserName );
		if ( cUserInfo == null ) {
			return 51;
		}

		if ( !sPassword.equals( cUserInfo.GetPassword() ) ) {
			return 51;
		}

		m_cLoggedAdmins.Add( new LoggedUserInfo( cUserInfo, nHostId ) );

		return 0;
	}

	int AdminLogout( int nHostId ) {
		LoggedUserInfo cUserInfo = m_cLoggedAdmins.GetUserByHostId( nHostId );
		if ( cUserInfo == null )
			return 52;

		m_cLoggedAdmins.Remove( cUserInfo );

		return 0;
	}

	int GetAdminRights( int nHostId ) {
		// host 0 is the local server and always has full rights
		if ( nHostId == 0 ) {
			return 1;
		}

		LoggedUserInfo cInfo = m_cLoggedAdmins.GetUserByHostId( nHostId );
		if ( cInfo != null ) {
			return cInfo.GetRights();
		} else {
			return -1;
		}
	}

	private void ParseAvailableAdmins() {
		String sFileName = NetPlayerProfile.GetCurrentProfileDir() + sm_sServerAdminsFileName;
		ParseAvailableAdmins( sFileName );
	}

	private void ParseAvailableAdmins( String sFileName ) {
		m_cAvailableAdmins.RemoveAll();

		ParseKeyword cRoot = ParseFile( sFileName );
		if ( cRoot != null ) {
			for( ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext() ) {
				if ( cKey.Equals( "Admin" ) ) {
					m_cAvailableAdmins.Add( new UserInfo( cKey.GetSParam( 0 ), cKey.GetSParam( 1 ), cKey.GetIParam( 2 ) ) );
				}
			}
			cRoot.delete();
		} else {
			CreateScript( sFileName );
		}
	}

	// static
	static void Refresh() {
		String sFileName = NetPlayerProfile.GetCurrentProfileDir() + sm_sServerAdminsFileName;
		if ( !FSFile._exists( sFileName ) )
			CreateScript( sFileName );
	}

	static void CreateScript( String sFileName ) {
		ScriptWriter cWriter = new NetScriptWriter();
		cWriter.Open( sFileName );

		cWriter.Write( "!Admin( s, s, i )" );
		cWriter.NewLine();
		cWriter.Write( "// Admin( sUserName, sPassword, iRights )" );
		cWriter.Write( "// iRights:" );
		cWriter.Write( "// 0 - standard" );
		cWriter.Write( "// 1 - full" );
		cWriter.Write( "// for example:" );
		cWriter.Write( "// Admin( \"nick\", \"pass\", 0 )" );
		cWriter.NewLine();

		cWriter.Close();
	}

}
