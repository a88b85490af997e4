/**
 * Adds points to one team, but only when the game mode's role is 4 and the mode is team-based.
 */
public class actnet_AddTeamPoints extends ActionNet
{
    public EnumTeam eTeam=new EnumTeam(EnumTeam._NONE);
    static String eTeamInfo="f:EDIT;d:Team to add points;";
    public String sValue;
    static String sValueInfo="f:EDIT;d:Float value to be added to team poitns;";
    void InvokeAction() 
    {
        GameMode cGameMode=GetGameMode();
        if (cGameMode.GetRole()==4 && cGameMode instanceof GameModeTeam)
        {
            // sValue is evaluated as an expression each time the action is invoked, not read as a
            // fixed number.
            float fValue=EvaluateExpression(sValue);
            ((GameModeTeam)cGameMode).AddTeamPoints(eTeam.GetValue(),fValue);
        }
    } 
}
