/**
 * Team game mode whose spawn limit is m_nSpawnLimit, which starts at -1.
 */
class GameModeGunfight extends GameModeTeam
{
	/*virtual*/ int GetSpawnLimit()
	{
		return m_nSpawnLimit;
	}

	int m_nSpawnLimit	= -1;
}
