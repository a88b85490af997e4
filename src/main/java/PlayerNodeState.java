/*
 * A state node picks its successor from a map keyed by requested destination. When the map has no
 * match it falls back to one other state, and it can keep itself when looped.
 */
import java.util.TreeMap;

public class PlayerNodeState extends PlayerState
{
    /**
     * Maps each destination to the next state. Key lookup and ordering follow StateComparator.
     */
    protected TreeMap<BaseState, BaseState>	m_aDestStates = new TreeMap<BaseState, BaseState>(new StateComparator());
    protected BaseState						m_sOther = null;
    
	protected boolean		m_bLooped = true;
	
	public PlayerNodeState(int iStateID)
	{
		super(iStateID);
	}
		
	public void SetNextStateForDestState(BaseState sNextState, BaseState sDestState)
	{
		if (sNextState == null || sDestState == null)
		{
			return;
		}
		
		// The first mapping for a destination wins, so later calls with an equal destination are
		// ignored. Null arguments are ignored too.
		BaseState	sState = m_aDestStates.get(sDestState);
		
		if (sState == null)
		{
			m_aDestStates.put(sDestState, sNextState);
		}
	}
	
	public void SetOtherState(BaseState sOtherState)
	{
		m_sOther = sOtherState;
	}
	
	public void SetLooped(boolean bLooped)
	{
		m_bLooped = bLooped;
	}
	
	public boolean IsLooped(StateMashine sParent)
	{
		return m_bLooped;
	}
	
	public BaseState GetNextState(StateMashine sParent, BaseState sDestState)
	{
		// A looped node that is asked for itself stays put.
		if (IsLooped(sParent) && sDestState == this)
		{
			return this;
		}
		
		BaseState	sNextState = m_aDestStates.get(sDestState);
				
		if (sNextState != null)
		{
			return sNextState;
		}
				
		// This can be null when no other state was set.
		return m_sOther;
	}
	
	public boolean CanChangeState(StateMashine sParent, BaseState sNextState)
	{
		// A looped node can always be left. Otherwise the superclass decides.
		if (IsLooped(sParent))
		{
			return true;
		}
		
		return super.CanChangeState(sParent, sNextState);
	}
}
