/**
 * Ends the current round, but only in role 4, in a rounded game mode, and while a round is in
 * progress.
 */
public class actnet_FinishRound extends ActionNet
{
    void InvokeAction() 
    {
        GameMode cGameMode=GetGameMode();
        if (cGameMode.GetRole()==4 &&
            cGameMode instanceof GameModeRounded && 
            ((GameModeRounded)cGameMode).IsRoundInProgress()) 
            ((GameModeRounded)cGameMode).EndRound();
    } 
}
