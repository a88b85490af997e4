/**
 * Mutable host-and-port pair; the copy constructor and GetAddress build separate copies through
 * Update, and AddressEquals requires the exact same host text and the same port.
 */
public class NetAddress
{
	String m_sHostAddr=null;

	public void SetHostAddr(String sHostAddr)
	{
		m_sHostAddr=sHostAddr;
	}
	public String GetHostAddr()
	{
		return m_sHostAddr;
	}

	int m_nPort=0;

	public void SetPort(int nPort)
	{
		m_nPort=nPort;
	}
	public int GetPort()
	{
		return m_nPort;
	}

	public NetAddress GetAddress()
	{
		return new NetAddress(this);
	}
	/**
	 * A null argument leaves this address unchanged.
	 */
	public void SetAddress(NetAddress cAddress)
	{
		if(cAddress!=null)
			Update(cAddress.GetHostAddr(),cAddress.GetPort());
	}

	NetAddress()
	{
	}
	NetAddress(NetAddress cAddress)
	{
		Update(cAddress);
	}
	NetAddress(String sHostAddr, int nPort)
	{
		Update(sHostAddr,nPort);
	}

	public boolean AddressEquals(NetAddress cAddress)
	{
		if(cAddress==null) return false;
		return AddressEquals(cAddress.GetHostAddr(),cAddress.GetPort());
	}
	public boolean AddressEquals(String sHostAddr, int nPort)
	{
		// Any null host compares unequal, even when both hosts are null.
		if(m_sHostAddr==null || sHostAddr==null) return false;
		if(m_sHostAddr.equals(sHostAddr) && m_nPort==nPort) return true;
		return false;
	}

	void Update(NetAddress cAddress)
	{
		Update(cAddress.GetHostAddr(),cAddress.GetPort());
	}
	void Update(String sHostAddr, int nPort)
	{
		m_sHostAddr=sHostAddr;
		m_nPort=nPort;
	}

	public String toString()
	{
		// A null host prints as null, so a fresh instance gives null:0.
		return m_sHostAddr+":"+m_nPort;
	}
}
