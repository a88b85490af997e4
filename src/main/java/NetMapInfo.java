/*
 * Holds a map file path and, for each game type index, whether that type's script file exists in
 * the map's folder. Only index 0 exists, so SetGameType accepts 0 when its script is present and
 * rejects every other value. The path helpers cut the file name at the last slash and at ".map".
 */
import java.io.File;

public class NetMapInfo
{
	private String m_sMapFile = "";
	private boolean[] m_aAvailableGameTypes = new boolean[ 1 ];
	private int m_nGameType = 0;

	NetMapInfo( String sMapFile )
	{
		m_sMapFile = sMapFile;
		for( int i = 0; i < m_aAvailableGameTypes.length; i++ )
		{
			String sFileName = GetScriptFullFileName( i );
			File cFile = new File( sFileName );
			// Availability is checked once here, so a script created later is not seen.
			m_aAvailableGameTypes[i] = cFile.exists();
		}
	}

	// returns false if game type isn't available for this map
	boolean SetGameType( int nGameType )
	{
		if( IsGameTypeAvailable( nGameType ) )
		{
			m_nGameType = nGameType;
			return true;
		}
		else
			return false;
	}

	int GetGameType()
	{
		return m_nGameType;
	}

	String GetFileName()
	{
		return m_sMapFile;
	}

	String GetLevelName()
	{
		// For "maps/a/x.map" the name is "x", and GetLevelPathName gives "maps/a".
		int nSlashPos = m_sMapFile.lastIndexOf( "/" );
		int nExtPos = m_sMapFile.lastIndexOf( ".map" );
		return new String( m_sMapFile.substring( nSlashPos + 1, nExtPos ) );
	}

	String GetLevelPathName()
	{
		int nSlashPos = m_sMapFile.lastIndexOf( "/" );
		return new String( m_sMapFile.substring( 0, nSlashPos ) );
	}

	private String GetScriptFullFileName()
	{
		return GetScriptFullFileName( m_nGameType );
	}

	private String GetScriptFullFileName( int nGameType )
	{
		String sLevelPath = GetLevelPathName();
		String sScriptFileName = ENetGameType.GetScriptFileName( nGameType );
		return sLevelPath + '/' + sScriptFileName;
	}

	private boolean IsGameTypeAvailable( int nGameType )
	{
		// The range matches the one-element availability array, so out-of-range types report
		// unavailable instead of throwing.
		if( (nGameType >= 0) && (nGameType < 1) )
			return m_aAvailableGameTypes[nGameType];
		else
			return false;
	}
}
