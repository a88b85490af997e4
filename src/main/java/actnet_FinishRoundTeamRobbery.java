/**
 * Ends a skirmish round by recording the winning team and the object whose delivery ended it.
 */
class actnet_FinishRoundTeamRobbery extends actnet_FinishRoundTeam
{
    public LawmanASPNetMission cDeliveredObject=null;
    static String cDeliveredObjectInfo="f:EDIT;d:Object that delivery caused end of round;";
    void InvokeAction() 
    {
        GameMode cGameMode=GetGameMode();
        if (cGameMode.GetRole()==4 &&
            cGameMode instanceof GameModeSkirmish &&
            ((GameModeRounded)cGameMode).IsRoundInProgress()) 
        {            
            // The winner and the delivered object are both stored before EndRound, so the round
            // ends with both known.
            NetTeam cWinner=((GameModeSkirmish)cGameMode).GetTeamById(eTeamWinner.GetValue());
            ((GameModeSkirmish)cGameMode).SetRoundWinner(cWinner);
            ((GameModeSkirmish)cGameMode).SetRoundDeliveredObject(cDeliveredObject);
            ((GameModeSkirmish)cGameMode).EndRound();
        }
    } 
}
