/**
 * An AI object or group of them (AIController, NewAI, AIGroup) that the conditions can ask
 * whether it is dead.
 */
public interface IFreezable {
    /**
     * Conditions ask this of a single AI and of a whole group alike.
     */
    boolean IsDead() ;
}
