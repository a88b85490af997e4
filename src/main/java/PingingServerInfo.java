/**
 * Keeps ping state for one server address: pings sent, last ping time and whether it responded.
 * Reset clears this state. Stop marks the server as responded with a count of 4, so
 * IsNotRespondingLongTime stays false until the next Reset.
 */
class PingingServerInfo extends NetAddress
{
PingingServerInfo(INetServerInfo cServerInfo)
{
	this(cServerInfo.GetAddress());
}

PingingServerInfo(int nAddress, int nPort)
{
	this(new NetAddress(NetTools.IP2String(nAddress), nPort));
}

PingingServerInfo(NetAddress cAddress)
{
	super(cAddress);
}

void Reset()
{
	m_nPingCnt = 0;
	m_fLastPingTime = 0;
	m_bResponded = false;
}

void Stop()
{
	m_bResponded = true;
	m_fLastPingTime = 0;
	m_nPingCnt = 4;
}

boolean IsNotRespondingLongTime()
{
	// Three or more pings without any response count as not responding.
	if (!m_bResponded && (m_nPingCnt >= 3))
		return true;
		
	return false;
}

public String toString()
{
	return super.toString() + " (m_nPingCnt:" + m_nPingCnt + ")";
};

boolean Verify()
{
	NetAddress cAddress = GetAddress();
	// Rejects a null address, an invalid host string and 0.0.0.0.
	if (cAddress == null || !NetTools.IsStringValid(cAddress.GetHostAddr()) || cAddress.GetHostAddr().equals("0.0.0.0"))
		return false;

	return true;
}

int m_nPingCnt;
float m_fLastPingTime;
boolean m_bResponded;
}
