/**
 * Ends the round with a named winning team.
 */
class actnet_FinishRoundTeam extends actnet_FinishRound
{
    public EnumTeam eTeamWinner=new EnumTeam(EnumTeam._NONE);
    static String eTeamWinnerInfo="f:EDIT;d:Team which winns round;";
    void InvokeAction() 
    {
        GameMode cGameMode=GetGameMode();
        // The check is for GameModeTeam, but the casts below are to GameModeRounded, so the mode
        // must be of both types.
        if (cGameMode.GetRole()==4 &&
            cGameMode instanceof GameModeTeam && 
            ((GameModeRounded)cGameMode).IsRoundInProgress()) 
        {            
            // The winner is looked up by the enum's id and recorded before EndRound, so the round
            // closes with that winner already set.
            NetTeam cWinner=((GameModeTeam)cGameMode).GetTeamById(eTeamWinner.GetValue());
            ((GameModeRounded)cGameMode).SetRoundWinner(cWinner);
            ((GameModeRounded)cGameMode).EndRound();
        }
    } 
}
