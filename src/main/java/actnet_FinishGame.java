/**
 * Finishes the whole game when the game mode's role is 4.
 */
public class actnet_FinishGame extends ActionNet
{
    void InvokeAction() 
    {
        if (GetGameMode().GetRole()==4) 
            GetGameMode().FinishGame();
    } 
}
