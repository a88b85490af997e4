/**
 * Team id constants, with name keys and skin names indexed by the same ids (0 none, 1 blue, 2
 * red).
 */
public class NetTeamInfo
{
	static final int	NONE		= 0x00;
	static final int	_FIRST		= 0x01;
	static final int	BLUE		= 0x01;
	static final int	RED			= 0x02;
	static final int	TEAMS_CNT	= 0x03;
	
	static final String[]	_TEAM_NAMES	= {
		"&TEAM_NONE_NAME&",
		"&TEAM_BLUE_NAME&",
		"&TEAM_RED_NAME&",
	};
	
	static String GetName( int nTeam )
	{
		// An out-of-range id gets a readable message, for example 5 gives "team 5 not found".
		if ( nTeam >= 0x00 && nTeam < _TEAM_NAMES.length ) return _TEAM_NAMES[ nTeam ];
		
		return new StringBuffer( "team " ).append( nTeam ).append( " not found" ).toString();
	}
	
	static final String[]	_TEAM_SKINS		= {
		"",
		"@Team_Blue",
		"@Team_Red",
	};
}
