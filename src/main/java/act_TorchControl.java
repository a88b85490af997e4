/**
 * Performs one torch command on an AI human, chosen by the editor-set torch action value.
 */
public class act_TorchControl extends Action
{
    NewAIHuman cTarget=null;
    static String cTargetInfo="f:EDIT;e:BROWSE_OBJECT;d:AI with torch;";
    public EnumTorchAction eAction=new EnumTorchAction(1);
    static String eActionInfo="f:EDIT;d:Control torch;";
    public float fLightSize=-1.0f;
    static String fLightSizeInfo="f:EDIT;d:Size of torch light;";

    void InvokeAction() 
    {
        if (cTarget==null) return;
        // A value of 1 starts torch use with fLightSize, 2 stops it and 3 drops the torch. Any
        // other value does nothing, as does a null target.
        switch (eAction.nValue)
        {
            // The cast requires the target's controller to be an AIControllerHuman, or a
            // ClassCastException is thrown.
            case 1: 
                ((AIControllerHuman)(cTarget.GetController())).StartUsingTorch(fLightSize);
                break;
                
            case 2: 
                ((AIControllerHuman)(cTarget.GetController())).StopUsingTorch();
                break;
                
            case 3:    
                cTarget.DropTorch();
                break;
        }                
    }
}
