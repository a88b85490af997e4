/**
 * Input target that registers with the game's input controller on creation and unregisters on
 * destruction. Each action must pass CanExecuteInput, which refuses while the module disallows
 * being inputs or the local flag is off, before it reaches ExecuteInput, an empty hook. A separate
 * lock flag, combined with the same input test, decides CanApplyState.
 */
public class BeingController extends GameObject implements EInputTarget
{
	public void OnCreate()
	{
		super.OnCreate();
		ActivateOnModule();
		// The module is cached here and cleared in OnDestroy; while it is null, only the local
		// flag gates input.
		m_cModule = ( LawmanModule ) GetModule();
		if ( LawmanGame.GetInputController() != null )
			LawmanGame.GetInputController().RegisterInputTarget( this );
	}

	public void OnDestroy()
	{
		SetBeing( null );
		if ( LawmanGame.GetInputController() != null )
			LawmanGame.GetInputController().UnregisterInputTarget( this );
		m_cModule = null;
	}

	public void SetBeing( IControlledBeing being )
	{
	}

	private boolean m_bCanExecuteInput = true;

	public void OnInputGameController( int nAction, float fValue, Object cDataRef )
	{
		if ( CanExecuteInput( nAction, fValue, cDataRef ) )
			ExecuteInput( nAction, fValue, cDataRef );
	}

	public boolean CanExecuteInput( int nAction, float fValue, Object cDataRef )
	{
		return CanExecuteInput();
	}

	public void ExecuteInput( int nAction, float fValue, Object cDataRef )
	{
	}

	void SetCanExecuteInput( boolean bCanExecuteInput )
	{
		m_bCanExecuteInput = bCanExecuteInput;
	}

	public int GetTargetType()
	{
		return 1;
	}

	public boolean CanExecuteInput()
	{
		if ( m_cModule != null && !m_cModule.CanExecuteBeingInputs() )
			return false;
		return m_bCanExecuteInput;
	}

	private boolean m_bLockApplyState = false;
	LawmanModule m_cModule = null;

	public void ApplyState()
	{
	}

	public void ResetController()
	{
	}

	public void LockApplyState()
	{
		SetLockApplyState( true );
	}

	public void UnlockApplyState()
	{
		SetLockApplyState( false );
	}

	public boolean GetLockApplyState()
	{
		return m_bLockApplyState;
	}

	public void SetLockApplyState( boolean bLock )
	{
		m_bLockApplyState = bLock;
	}

	public boolean CanApplyState()
	{
		if ( !m_bLockApplyState && CanExecuteInput() )
			return true;
		return false;
	}
}
