/**
 * Outcome of a connection attempt: success with a result code, failure, or cancellation.
 */
public interface IConnectionCallback {
    void Succeeded(int nResult) ;
    void Failed() ;
    void Canceled() ;
}
