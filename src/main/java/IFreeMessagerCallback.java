/**
 * Supplies the current game version and the game value reported for MS to a free messager.
 */
public interface IFreeMessagerCallback {
    int FreeMsgrCallback_GetCurrentGameVersion() ;

    int FreeMsgrCallback_GetCurrentGameForMS() ;
}
