/**
 * Default state for a StateMashine. Entering and leaving it does nothing, it proposes no next
 * state, and it counts as finished at once.
 */
public class BaseState
{
    public BaseState()
    {

    }

    public void Set(StateMashine sParent, BaseState sPrevState)
    {

    }

    public void Clear(StateMashine sParent, BaseState sNextState)
    {

    }

    public BaseState GetNextState(StateMashine sParent, BaseState sDestState)
    {
        return null;
    }

    public boolean IsFinished(StateMashine sParent)
    {
        return true;
    }

    public boolean CanChangeState(StateMashine sParent, BaseState sNextState)
    {
        // Because IsFinished returns true, this state can be left at any time unless a subclass
        // overrides it.
        return IsFinished(sParent);
    }

    public boolean IsSpecial()
    {
        return false;
    }

    public float GetPrevAdvance(StateMashine sParent, BaseState sPrevState)
    {
        // Default advance values are 1 toward the previous state and 0 toward the next.
        return 1.0f;
    }

    public float GetNextAdvance(StateMashine sParent, BaseState sPrevState)
    {
        return 0.0f;
    }
}
