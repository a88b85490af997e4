/**
 * A player waiting in NetPlayerKicker: its host and the time it is to be kicked at.
 */
class NetPlayerKickInfo
{
	int m_nHost;
	float m_fTime;

	/**
	 * Keeps the host and time exactly as given, with no checks on either.
	 */
	NetPlayerKickInfo(int nHost, float fTime)
	{
		m_nHost = nHost;
		m_fTime = fTime;
	}
}
