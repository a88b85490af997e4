/**
 * Conquest rules with replication on and intervals of 3, 500 and 10 for pre-game, game and
 * post-game. OnCreate caches every ControlPoint object of the module and calls Init on each with
 * this mode. When the role is 4, ClearWorld clears each cached point after the base clearing.
 */
class GameModeConquest extends GameMode
{
	// network replication of dynamic variables
	static String GameModeConquestInfo = "f:REPLICATE;";

        public static boolean IsReplicated()
        {
            return true;
        }
        
	GameModeConquest()
	{
		fGamePreInterval = 3.0f;
		fGameInterval = 500.0f;
		fGamePostInterval = 10.0f;
	}
	
	// Cached array of control points in the level
	public ControlPoint [] m_aControlPoints = null;
	
	public void OnCreate()
	{
		super.OnCreate();
		InitilizeControlPoints();
	}

	public void InitilizeControlPoints()
	{
		GameObject [] aObjs = GetObjectsFromClassModule( "ControlPoint", m_Module );

		// With no control points the cache stays null, which is why ClearWorld tests it before
		// looping.
		if( aObjs != null && aObjs.length > 0 )
		{
			m_aControlPoints = new ControlPoint[aObjs.length];
			for( int i = 0; i < m_aControlPoints.length; i++ ) 
			{
				m_aControlPoints[i] = (ControlPoint)aObjs[i];
				m_aControlPoints[i].Init( this );
			}
		}
	}
	
	boolean IsGameEnd()
	{
		return super.IsGameEnd(); 
	}
	
	public void FinishGame()
	{
		super.FinishGame(); 
	}
	
	public String GetGameEndInfo()
	{
		return "";
	}
	
	public void ClearWorld()
	{
		super.ClearWorld();

		if( GetRole() == 4 )
		{
			if( m_aControlPoints != null )
			{
				for( int i = 0; i < m_aControlPoints.length; i++ )
				{
					m_aControlPoints[i].Clear();
				}
			}
		}
	}
}
