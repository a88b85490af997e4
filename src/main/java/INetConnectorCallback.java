/**
 * Reports connecting, approval, rejection with a reason code, or timeout while joining.
 */
public interface INetConnectorCallback {
    void ConnectorCallback_OnConnecting() ;
    void ConnectorCallback_OnApproved() ;
    void ConnectorCallback_OnRejected(int nRejectReason) ;
    void ConnectorCallback_OnTimeOut() ;
}
