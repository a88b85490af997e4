/**
 * Moves a current state toward a destination state. Update keeps asking the current state for its
 * next state and switches while the current state allows it, then returns whether any switch
 * happened. Each switch calls Clear on the outgoing state with the incoming one, records the
 * outgoing state as previous, then calls Set on the incoming state with that previous state. Start
 * and Stop reset all three references, and a null current state means the machine is stopped.
 */
public class StateMashine
{
    protected BaseState m_sPrevState = null;
    protected BaseState m_sCurrentState = null;
    protected BaseState m_sDestState = null;
    
    public void Start(BaseState sStartState, BaseState sDestState)
    {
        SetPrevState(null);
        SetCurrentState(sStartState);
        SetDestState(sDestState);
    }
    
    public void Stop()
    {
        SetDestState(null);
        SetCurrentState(null);
        SetPrevState(null);
    }
    
    public void SetDestState(BaseState sDestState)
    {
        m_sDestState = sDestState;
    }
    
    public BaseState GetDestState()
    {
        return m_sDestState;
    }
    
    public void SetPrevState(BaseState sPrevState)
    {
        m_sPrevState = sPrevState;
    }
    
    public BaseState GetPrevState()
    {
        return m_sPrevState;
    }
    
    public void SetCurrentState(BaseState sCurrentState)
    {
        if(m_sCurrentState != null)
            m_sCurrentState.Clear(this, sCurrentState);
            
        // The previous state is stored before the assignment so that Set below receives the state
        // being left.
        SetPrevState(m_sCurrentState);
        m_sCurrentState = sCurrentState;
        
        if(m_sCurrentState != null)
            m_sCurrentState.Set(this, GetPrevState());
    }
    
    public BaseState GetCurrentState()
    {
        return m_sCurrentState;
    }
    
    /**
     * Several switches can happen in one call; the loop ends only when the next state is null,
     * equals the current one, or is refused by CanChangeState.
     */
    public boolean Update()
    {
        boolean bStateChanged = false;
        
        while(true)
        {
            BaseState sCurrentState = GetCurrentState();
            BaseState sDestState = GetDestState();

            // Checked on every pass so GetNextState is never called on a null current state.
            if(IsStoped())
            {
                // Zatrzymaj ewentualna funkcje update
                return bStateChanged;
            }

            // Uaktualnij stan
            BaseState sNextState = sCurrentState.GetNextState(this, sDestState);

            // Je^li nie ma ni potrzeby zmieniania stanu koniec
            if((sNextState == null) || (sNextState == sCurrentState) || (!m_sCurrentState.CanChangeState(this, sNextState)))
                return bStateChanged;
                
            // Je^li chcemy zmieni^ stan
            SetCurrentState(sNextState);
            bStateChanged = true;
        }
    }
    
    public boolean IsStoped()
    {
        if(m_sCurrentState == null)
            return true;
            
        return false;
    }
};
