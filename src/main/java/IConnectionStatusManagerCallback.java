/**
 * Callback through which a connection status manager requests updates, sets a status, locks or
 * unlocks the player, and disconnects.
 */
public interface IConnectionStatusManagerCallback {
    void ConnectionStatusManagerCallback_RequestUpdate(IConnectionStatusManager cConnectionStatusManager) ;
    void ConnectionStatusManagerCallback_SetStatus(int nStatus) ;
    void ConnectionStatusManagerCallback_LockPlayer(boolean bLock) ;
    void ConnectionStatusManagerCallback_Disconnect() ;
}
