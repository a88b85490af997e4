/**
 * Describes one server as seen by a browser or join flow: an address made of host string and port,
 * plus LAN/Internet origin, latency, availability and password state. Instances are compared
 * through Comparable, so the ordering comes from each implementation.
 */
public interface INetServerInfo
	extends Comparable {

	/**
	 * Set host address.
	 * 
	 * @param AddressOnly
	 *            Host address
	 */
	public void SetHostAddr(String AddressOnly);

	/**
	 * Get host address.
	 * 
	 * @return Host address
	 */
	public String GetHostAddr();

	/**
	 * Set host's port
	 * 
	 * @param Port
	 *            Host's port
	 */
	public void SetPort(int Port);

	/**
	 * Get host's port
	 * 
	 * @return Host's port
	 */
	public int GetPort();

	/**
	 * Set a host address.
	 * <p>
	 * An address consists of host address string and port.
	 * 
	 * @param Address
	 *            Address to set
	 */
	public void SetAddress(NetAddress Address);

	/**
	 * Get host address.
	 * <p>
	 * This information consists of host address string and port
	 * 
	 * @return Host address
	 */
	public NetAddress GetAddress();

	/**
	 * Is play password protected
	 * 
	 * @return true/false
	 */
	public boolean IsPassword();

	/**
	 * Set internet status
	 * 
	 * @param bInternet
	 *            Is server info from LAN or Internet
	 */
	public void SetInternet(boolean bInternet);

	/**
	 * Is it internet server
	 * 
	 * @return Is internet server
	 */
	public boolean IsInternet();

	/**
	 * Set server info ping time
	 * 
	 * @param lPing
	 *            Ping time
	 */
	public void SetLatency(int lPing);

	/**
	 * Sets if server with this address responds (is online)
	 * 
	 * @param bAvailable
	 *            Is server available
	 */
	public void SetAvailable(boolean bAvailable);

	/**
	 * Verifies if it possible to join specified server.
	 * 
	 * @return verification result info
	 */
	public JoinAssistantCallbackInfo VerifyServerToJoin();

	/**
	 * Update server info with new data
	 * 
	 * @param Info
	 *            Server info containing new data
	 */
	public void Update(INetServerInfo Info);

	//
	// Parsing parameters
	//

	/**
	 * Parse string with server info parameters.
	 * 
	 * @param ph
	 *            Keywords handler
	 * @param bInit
	 *            Is that a initialize parsing
	 * @return Number of parsed keywords
	 */
	public int ParseParams(ParseKeyword ph, boolean bInit);

	/**
	 * Returns the keyword list that ParseParams recognises for this kind of server info.
	 */
	public String GetParseKeywordsString();

	/**
	 * Returns default values that pair with the keywords from GetParseKeywordsString.
	 */
	public String GetParseKeywordsDefString();

	/**
	 * Packs freemessage
	 * 
	 * @param pMsg
	 *            Object to whom put freemessage
	 */
	public void PackFreeMsg(GameObject pMsg);

	/**
	 * Unpacks freemessage
	 * 
	 * @param pMsg
	 *            Object from whom get freemessage
	 */
	public void UnPackFreeMsg(GameObject pMsg);

	/**
	 * Are addresses equals (ip and port are compared)
	 * 
	 * @param AddressOnly
	 *            Second address ip
	 * @param Port
	 *            Second address port
	 * @return true/false
	 */
	public boolean AddressEquals(String AddressOnly, int Port);

	/**
	 * Are addresses equals (ip and port are compared)
	 * 
	 * @param Address
	 *            Second address
	 * @return true/false
	 */
	public boolean AddressEquals(NetAddress Address);

	/**
	 * Are addresses equals (ip and port are compared)
	 * 
	 * @param Obj
	 *            Object with second address
	 * @return true/false
	 */
	public boolean AddressEquals(INetServerInfo Obj);

	/**
	 * Create a server info object with the same content
	 * 
	 * @return server info object with the same content
	 */
	public INetServerInfo Clone();
}
