/**
 * Client free messager that joins a server at an address with a password, with rejoin mode,
 * cancellation and a later password supply.
 */
public interface IJoinAssistant extends IFreeMessagerClient {
    void Acquire(IJoinAssistantCallback cCallback, IMasterClient cMaster) ;

    void SetRejoinMode(boolean bRejoinMode) ;
    void StartJoin(NetAddress cServerAddress, String sPassword) ;
    void CancelJoin() ;

    void SetPassword(String sPassword) ;
}
