//-----------------------------------------------------------------------------------------
public class ServersScannerLan extends ServersScanner
{
	//-------------------------------------------------------------------------------------
	ServersScannerLan()
	{
		// This mode value is passed to every FreeMsgSend call of this class.
		m_iCurrServersType = 1;
	}
	//-------------------------------------------------------------------------------------
	public void SwitchMode(int nMode) 
	{
		super.SwitchMode(nMode);
	}
	//-------------------------------------------------------------------------------------
	public void	UpdateServers()
	{
		super.UpdateServers();

        // The UI and internal lists are cleared before a new find request is sent, so nothing is
        // kept between scans.
        m_cScannerCallback.SrvScnCallback_ClearServerList();
		m_aServersList.clear();
		FreeMsgSendFindServer(m_iCurrServersType);
	}
	//-------------------------------------------------------------------------------------
	public void	RefreshServers()
	{
	}
	//-------------------------------------------------------------------------------------
	public void	RefreshServer(INetServerInfo cServer)
	{
		super.RefreshServer(cServer);

		// The server is queried directly by its address, without any ping queue or timer.
		FreeMsgSendRequestServerParams(cServer.GetAddress(), m_iCurrServersType);
	}
	//-------------------------------------------------------------------------------------
}
//-----------------------------------------------------------------------------------------
