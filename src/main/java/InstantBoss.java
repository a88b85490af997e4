/**
 * Adds cBoss to the single-player module's boss list, removes it, or clears the whole list,
 * depending on eAction.
 */
public class InstantBoss extends InstantAction
{
    public EnumBossAction eAction 	    = new EnumBossAction(EnumBossAction._NONE); 
    static String         eActionInfo = "f:EDIT;d:Action to do;";    

    public NewAI          cBoss 	    = null;
    static String         cBossInfo   = "f:EDIT;d:Boss to add/remove;";    
    
    //-----------------------------------------------------------------------------
    public void Invoke()
    {
        int nAction = eAction.GetValue();

        // Non-single-player modules and _NONE both return here. _CLEAR_LIST ignores cBoss, and
        // _ADD and _REMOVE pass cBoss on without a null check.
        if( !(GetModule() instanceof LawmanModuleSingle) || nAction == EnumBossAction._NONE )
            return;

        LawmanModuleSingle cModule = (LawmanModuleSingle)GetModule();

        if( nAction == EnumBossAction._ADD )
            cModule.AddBoss( cBoss );
        else if( nAction == EnumBossAction._REMOVE )
            cModule.RemoveBoss( cBoss );
		else if( nAction == EnumBossAction._CLEAR_LIST )
			cModule.ClearAllBosses();
    }
}
