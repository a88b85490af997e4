/**
 * Requests full server info over free messages; answers arrive through the callback supplied with
 * each request.
 */
public interface IServerInformer
	extends IFreeMessagerClient {
	/**
	 * Requests full info of the server at given address.
	 */
	public void RequestServerFullInfo(
		NetAddress	sAddress,
		IServerInformerCallback	pCallback
	);
	
	/**
	 * Removes pending requests.
	 */
	public void CancelRequestServerFullInfo();
}
