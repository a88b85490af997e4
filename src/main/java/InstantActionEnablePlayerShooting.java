/**
 * Applies bEnable to the main player's shooting switch, reaching the player through the module
 * cast to LawmanModule.
 */
public class InstantActionEnablePlayerShooting extends InstantAction
{
    public boolean  bEnable        = true;
    static String bEnableInfo    = "f:EDIT;e:CHECKBOX;";

    //-----------------------------------------------------------------------------
    public void Invoke()
    {
        LawmanModule cModule = (LawmanModule)GetModule();
        cModule.GetMainPlayer().SetShootingEnabled(bEnable);
    }
}
