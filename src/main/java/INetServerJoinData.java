/**
 * Interface with some data used during join to server process.
 */
public interface INetServerJoinData {
    /**
     * Set join server info
     * 
     * @param pInfo
     *            Info about server to join
     */
    public void SetServerInfo(INetServerInfo pInfo);

    /**
     * Set password to server
     * 
     * @param sPassword
     *            Server password
     */
    public void SetPassword(String sPassword);

    /**
     * Set query results
     * 
     * @param result
     *            Query result
     * @param reason
     *            Reason of the result
     */
    public void SetQueryResults(int result, int reason);

    /**
     * Pack free messages
     * 
     * @param cOut
     *            Object where to store data
     */
    void PackFreeMsg(GameObject cOut);

    /**
     * Unpack free messages
     * 
     * @param cIn
     *            Object from where to take data
     */
    void UnPackFreeMsg(GameObject cIn);
}
