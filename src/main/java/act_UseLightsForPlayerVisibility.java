/**
 * Switches whether level lights count toward the player's visibility to AI. It writes bUseLights
 * into the player's module and then asks that module to redo its shadow-visibility setup.
 */
public class act_UseLightsForPlayerVisibility extends Action{
    public PlayerBeing cPlayer;
    public act_UseLightsForPlayerVisibility()
    {
        sEditorComment="Action of setting if lights (sun, from lightmap, ambient) are used to calculate player visibility for AI";
        cPlayer=null;
        bUseLights=false;
    }
    static String cPlayerInfo="f:EDIT;e:BROWSE_OBJECT;d:Main player;";
    public boolean bUseLights;
    static String bUseLightsInfo="f:EDIT;e:CHECKBOX;";
    void InvokeAction() 
    {
        if (cPlayer!=null)    {
            Module mod=cPlayer.GetModule();
            // Only a LawmanModuleSingle holds this flag. For any other module type, or with no
            // player set, the action has no effect.
            if (mod instanceof LawmanModuleSingle)    {
                ((LawmanModuleSingle)mod).bUseLevelLightsForPlayerVisibility=bUseLights;
                ((LawmanModuleSingle)mod).SetupUpdateShadowVis();
            }
        }        
    }    
}
