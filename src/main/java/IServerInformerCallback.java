/**
 * Receives the results of IServerInformer requests: a factory for the info object to fill, then
 * exactly one kind of outcome, either received, denied or timed out.
 */
public interface IServerInformerCallback
	extends IFreeMessagerClientCallback {
	/**
	 * Lets the caller choose the concrete INetServerFullInfo type that incoming data is unpacked
	 * into.
	 */
	public INetServerFullInfo ServerInformerCallback_CreateNewServerFullInfo();

	/**
	 * Called with the info object created by the factory above once it has been filled in.
	 */
	public void ServerInformerCallback_ReceivedServerFullInfo(
		INetServerFullInfo	pInfo
	);

	/**
	 * Denied client authorization.
	 * 
	 * @param AuthorID
	 *            Authorization failure reason.
	 * @param RulesID
	 *            Rules failure reason.
	 */
	public void ServerInformerCallback_ServerFullInfoDanied(
		int	AuthorID,
		int	RulesID
	);

	/**
	 * Timed out.
	 */
	public void ServerInformerCallback_ServerFullInfoTimeOut();
}
