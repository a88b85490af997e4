/**
 * Adds a minimum player count for starting the game, reset from its underscore default each time
 * Init runs.
 */
public class NetGameSettingsIndividual extends NetGameSettings
{
	int	    _MIN_PLAYERS_TO_START_GAME		= 1;
	private int	    m_nMinPlayersToStartGame = 1;

	void SetMinPlayersToStartGame(int nMin)  {m_nMinPlayersToStartGame = nMin;}
	int  GetMinPlayersToStartGame()			 { return( m_nMinPlayersToStartGame ); }

	void Init()
	{
		super.Init();
		SetMinPlayersToStartGame(_MIN_PLAYERS_TO_START_GAME);
	}

}
