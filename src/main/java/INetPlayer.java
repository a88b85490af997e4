/**
 * Networked player with a nick, a nick validity check and its PlayerBeingNet.
 */
public interface INetPlayer extends INetInfo {
    boolean IsNetOwner() ;
    String GetNick() ;
    boolean IsNickValid() ;
    PlayerBeingNet GetPlayerBeingNet() ;
}
