/**
 * Vehicle driven on a patrol from a nearby waypoint, with break, resume, finish and an armed
 * query.
 */
public interface IDrivenVehicle {
    void EditorPatrol(Waypoint cWaypointNear, IVehiclePassenger
            cProdriver) ;
    void FinishDrive() ;
    void PatrolBreak() ;
    void PatrolResume() ;
    boolean IsArmed() ;
}
