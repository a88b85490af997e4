/**
 * Contract for objects fed controller actions: they report a target type and readiness, take
 * action values, reset, and apply state under lock and unlock calls.
 */
public interface EInputTarget {
    public int  GetTargetType();
    public boolean  CanExecuteInput();
    public void OnInputGameController(int nAction, float fValue, Object oPlayer);
    public void ResetController();
    public void ApplyState();
    public void LockApplyState();
    public void UnlockApplyState();
}
