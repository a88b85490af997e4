/**
 * Sends sText to the game mode as a simple network message, but only when the game mode's role is
 * 4.
 */
class actnet_Message extends ActionNet
{
    public String sText=null;
    static String sTextInfo="f:EDIT;";
    
    void InvokeAction() 
    {
        GameMode cGameMode=GetGameMode();
        if (cGameMode.GetRole()==4)
        {
            NetMessageSimple cMsg=new NetMessageSimple(sText);
            cGameMode.EventNetMsg(cMsg);
        }
    } 
}
