/**
 * Connection status monitor that is acquired with a callback, started and stopped, and fed
 * latency, packet-loss and time-compensator reports.
 */
public interface IConnectionStatusManager {
    void Acquire(IConnectionStatusManagerCallback cCallback) ;
    void Start() ;
    void Stop() ;
    void UpdateLatency(int nLatency) ;
    void UpdatePacketLoss(int nPacketLoss) ;
    void TimeCompensatorOk() ;
    void TimeCompensatorServerNotResponding() ;
    void TimeCompensatorConnectionToServerLost() ;
}
