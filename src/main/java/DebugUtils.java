/**
 * Collects AI debug text in one static buffer shared by every caller, kept only while the global
 * m_bDebug or the given AI's bDebugLog flag is on. WriteOutLog, under the same check, empties it
 * into the crash log in pieces of at most 2048 characters, so 5000 characters go out as 2048, 2048
 * and 904.
 */
public class DebugUtils {

	static final int	_MAX_OUTPUT_LEN = 2048;

	static String	m_OutputString = new String();

	static boolean	m_bDebug = false;

	public static void	AddLog( NewAI ai, String sStr ) {
		if ( m_bDebug || (ai != null && ai.bDebugLog) ) {
			m_OutputString += sStr;
		}
	}

	public static void	ClearLog() {
		m_OutputString = "";
	}

	public static void	WriteOutLog( NewAI ai ) {
		if ( (m_bDebug || (ai != null && ai.bDebugLog)) == false ) {
			return;
		}
		while ( m_OutputString.length() > 0 ) {
			if ( m_OutputString.length() > _MAX_OUTPUT_LEN ) {
				GameObject.CrashLogInfo( m_OutputString.substring( 0, _MAX_OUTPUT_LEN ) );
				m_OutputString = m_OutputString.substring( _MAX_OUTPUT_LEN );
			} else {
				GameObject.CrashLogInfo( m_OutputString );
				m_OutputString = "";
			}
		}
	}

	public static void CrashLogInfo( NewAI ai, String sLogText ) {
		if ( m_bDebug || (ai != null && ai.bDebugLog) ) {
			GameObject.CrashLogInfo( sLogText );
		}
	}
}
