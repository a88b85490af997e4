/**
 * Mesh object that an editor-set combo restricts to one team or to all teams.
 */
public class NetTeamObject extends MeshObject
{
	public EnumNetAllowTeam	m_cAllowTeam			= new EnumNetAllowTeam( EnumNetAllowTeam._ALL );
	static String			m_cAllowTeamInfo		= "f:EDIT;e:COMBO;c:Net;";
	
	
	void OnCreate()
	{
		DeactivateOnModuleAlways();
	}
	
	
	boolean	AllowTeam( int nTeamId )
	{
		return AllowTeam( nTeamId, false );
	}
	
	
	/**
	 * _ALL admits every id, even in a revenge round. Otherwise a revenge round inverts the match,
	 * so a blue-only object admits team 2. Ids other than 1 and 2 are refused before any
	 * inversion.
	 */
	boolean	AllowTeam( int nTeamId, boolean bRevengeRound ) 
	{
		int nAllowTeam = m_cAllowTeam.GetValue();
		if ( nAllowTeam == EnumNetAllowTeam._ALL ) return true;
		
		boolean bAllow = false;
		
		switch ( nTeamId )
		{
		case 1: bAllow = ( nAllowTeam == EnumNetAllowTeam._BLUE ); break; // blue team
		case 2: bAllow = ( nAllowTeam == EnumNetAllowTeam._RED  ); break; // red team
		default: return bAllow;
		}
		
		if  ( bRevengeRound )
			bAllow = !bAllow;
		
		return bAllow;
	}
	
}
