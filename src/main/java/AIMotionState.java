/**
 * <pre>
 * AIMotionState Class. </p>
 *
 * Motion state for AI objects.
 * Adds access to speed of the motion state.<p>
 * </pre>
 */
public class AIMotionState extends MotionState {
    public AIMotionState() {
    }


    /**
     * Copies through the MotionState copy constructor.
     */
    public AIMotionState(AIMotionState cMotion) {
        super(cMotion);
    }


    /**
     * Returns speed of motion state.
     * @return byte
     */
    public byte GetSpeed() {
        // Speed is a byte, so any value must fit the byte range of -128 to 127.
        return iSpeed;
    }


    /**
     * Sets speed of motion state.
     * @param iSpeed byte
     */
    public void SetSpeed(byte iSpeed) {
        this.iSpeed = iSpeed;
    }
}
