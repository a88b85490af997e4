/**
 * An object that records whether something has entered or left it (Sensor).
 */
public interface IEnterLeave {
    boolean IsAlreadyEntered() ;
    boolean IsAlreadyLeft() ;
}
