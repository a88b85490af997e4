/**
 * Target that reports whether it is dead and which actors must be destroyed.
 */
public interface IDestroyTarget {
    boolean IsDead() ;
    LawmanActor[] GetObjectsToDestroy() ;
}
