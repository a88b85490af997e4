/**
 * Free-message service that is acquired with a callback, then enabled or disabled.
 */
public interface IFreeMessager {
    void Acquire(IFreeMessagerCallback cCallback) ;

    void Enable() ;

    void Disable() ;
}
