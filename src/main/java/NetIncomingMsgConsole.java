/**
 * Incoming-message console that keeps at most five lines and calls UpLines with 3.0 on creation.
 */
public class NetIncomingMsgConsole extends NetMsgConsole
{
	NetIncomingMsgConsole()
	{
		m_nMaxLine = 5;
	}

	/*** CREATE / DELETE ***/
	public void OnCreate()
		{ super.OnCreate(); UpLines( 3.0f ); }


}
