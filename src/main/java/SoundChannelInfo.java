/**
 * State of one sound channel, as the engine reports it (GameObject.GetSoundChannelState).
 */
public class SoundChannelInfo
{
	String	m_sSoundName	= null;
	int		m_iState		= 0;
	int		m_iPriority		= 0;
	float	m_fVolume		= 0.0f;
	float	m_fAudibility	= 0.0f;
	float	m_fMin			= 0.0f;
	float	m_fMax			= 0.0f;
	/**
	 * Created along with the info, so it is never null.
	 */
	Vector	m_vListenerPos	= new Vector();
}
