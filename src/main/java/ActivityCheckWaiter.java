/**
 * Network address that also carries a request id and a server id; toString shows both.
 */
class ActivityCheckWaiter extends NetAddress
{
	public int m_nId;
	public int m_nServerId;
	ActivityCheckWaiter( NetAddress cAddress, int nId, int nServerId ) {
		Update( cAddress );
		m_nId = nId;
		m_nServerId = nServerId;
	}

	public String toString() { return super.toString() + " id:" + m_nId + " Sid:" + m_nServerId; }
}
