/**
 * Save-game aware vehicle that actors get in and out of, and that reports its driver.
 */
public interface IGetInOutVehicle extends ISaveGame {
    void ActorGetIn(Actor cActor) ;
    void ActorGetOut(Actor cActor) ;
    Actor GetDriver() ;
}
