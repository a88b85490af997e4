/**
 * Networked entity that reports whether the local side is its net owner.
 */
public interface INetInfo {
    boolean IsNetOwner() ;
}
