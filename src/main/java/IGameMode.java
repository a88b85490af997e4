/**
 * Game mode notified when a being is killed, together with its killer object.
 */
interface IGameMode {
    void BeingKilled(Being cBeing, GameObject cKiller) ;
}
