/**
 * An AI activity (behavior or motion type) that may be marked critical: a critical one is
 * performed even while there is an enemy, a non-critical one can be interrupted and resumed.
 */
public interface ICritical {
    boolean IsCritical() ;
    /**
     * Setting false lets an enemy interrupt the activity, which is resumed later.
     */
    void SetCritical(boolean bCritical) ;
}
