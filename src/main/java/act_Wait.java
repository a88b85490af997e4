/**
 * Holds the action chain: if its condition passes, the next action runs after a delay; if not, the
 * chain moves on at once.
 */
public class act_Wait extends Action
{
    act_Wait()
    {
        sEditorComment="Action that simple holds evalualtion of next actions condition";
    }
    public float fRandomDelayAdd=0.0f;
    static String fRandomDelayAddInfo="f:EDIT;d:Random time interval change (in plus);";
    
    void Invoke()
    {
        InvokeInternal();
    }
    
    void InvokeInternal()
    {
        // The delay is fDelay plus RandomFloat(fRandomDelayAdd), so the extra time can only be
        // added and never taken away.
        if (CheckCondition()) 
            CallMethodIn("InvokeAction",fDelay+RandomFloat(fRandomDelayAdd));
        else 
            InvokeNext();
    } 
    /**
     * Runs when the timer fires and only passes control to cNext.
     */
    void InvokeAction() 
    {
        if (cNext!=null) cNext.Invoke(); 
    }
}
