/**
 * Shows a hint in one of two ways. A pausing hint opens the hint menu, and its input handlers feed
 * key, mouse and joystick events to the release conditions; once these are met after the input
 * delay, Deactivate runs at frame end. A non-pausing hint schedules Deactivate after a fixed
 * duration or one computed from its text. Deactivate closes the menu, replays or refreshes
 * controller inputs, marks the hint used or disabled, and notifies the hint manager.
 */
public class Hint extends HintBase
{
	int METHOD_Deactivate	= 0;
	
	public void OnCreate()
	{
		METHOD_Deactivate = RegisterCallMethod( "Deactivate" );
				
		super.OnCreate();
	}
	
	public void Activate()
	{
		if ( m_bPauseGame == true )
		{
			ShowHintMenu();
			
			// Force FadeIn (if set) after HintMenu is displayed.
			if ( ShouldForceFadeInOnActivate() == true )
				LawmanGame.ForceFadeIn();
		}
		else
		{
			// make sure we aren't hiding already
			DisableCallMethod( METHOD_Deactivate );
			
			// it's UI level so don't use GetDuration(), but our own.
			float fDurationTime = GetDurationTime();
			
			//////
			// Calculate the duration from the text length.
			if ( IsAutoDurationTime() == true )
			{
				String sText = GetText();
				
				int nLength = ( sText != null ) ? sText.length() : 0;
				
				float fDurationTimePerChar = GetDurationTimePerChar();
				
				// A negative per-hint rate falls back to the manager's shared rate. Example: 40
				// characters at 0.05 gives 2.0 seconds before VerifyAutoTimeDuration adjusts it.
				if ( fDurationTimePerChar < 0 )
					fDurationTimePerChar = m_cHintManager.GetDurationTimePerChar();
				
				fDurationTime = nLength * fDurationTimePerChar;
				
				fDurationTime = m_cHintManager.VerifyAutoTimeDuration( fDurationTime );
			}
			
			// A negative duration schedules nothing, so the hint stays up until Deactivate is
			// called some other way.
			if ( fDurationTime >= 0.0f )
				CallMethodIn( METHOD_Deactivate, fDurationTime );
		}
		
		m_bActive = true;
			
		// call even if paused, so we can know when it was.
		DisplayStarted();
	}
	
	public void Deactivate()
	{
		// there are no reasons to hide again
		DisableCallMethod( METHOD_Deactivate );
		
		if ( m_bPauseGame == true )
		{
			// ...but hide manually if it causes pause
			HideHintMenu();
		}
		
		m_bActive = false;
		
		DisplayFinished();
		
		// Multiple-use hints are only disabled, so they can be enabled again; others are marked
		// used.
		if ( IsMultipleUse() == true )
		{
			SetEnabled( false );
		}
		else
		{
			SetUsed();
		}
		
		// Force FadeOut (if set) before doing other stuff.
		if ( ShouldForceFadeOutOnDeactivate() == true )
			LawmanGame.ForceFadeOut( false );
		
		if ( m_cHintManager != null )
			m_cHintManager.HintDeactivated();
			
		super.Deactivate();
	}
	
	/*===========================================================================================
		Handle Inputs
	===========================================================================================*/
	float GetInputsDelay()
	{
		return 0.5f;
	}
	
	float GetRefreshDelay()
	{
		return 0.15f;
	}
	
	float m_fShownAtTime = 0.0f;
	void ShowHintMenu()
	{
		// Cancelling any pending retry keeps at most one queued. If the hint UI is not yet
		// visible, the method reschedules itself every 0.01 seconds. Only once the UI is visible
		// are input requests taken over and the show time recorded for InputsDisabled.
		DisableCallMethod( "ShowHintMenu" );
		
		// reset release conditions
		if ( m_cReleaseConditions != null )
			m_cReleaseConditions.Clear();
		
		// do it!
		m_cModule.ShowHintMenu( this );
		
		if ( LawmanGame.sm_cMenuModule.IsUIVisible( MainMenuModule._UI_HINT ) == true )
		{
			RegisterRequests();
			
			m_fShownAtTime = GetAbsoluteTime();
		}
		else
			CallMethodIn( "ShowHintMenu", 0.01f );
	}
	
	void HideHintMenu()
	{
		DisableCallMethod( "ShowHintMenu" );
		
		if ( LawmanGame.sm_cMenuModule.IsUIVisible( MainMenuModule._UI_HINT ) == true )
		{
			m_cModule.HideHintMenu();
		}
		
		UnregisterRequests();
	
		HintSavedInputList cInputsToApply = null;
		boolean bRefreshController = false;
		InputAction[] aExcludeActions = ( InputAction[] )null;
		
		// make the controller think that some keys have been pressed
		switch ( m_nHandleInputsMode )
		{
			case 0:
			{
				// apply and refresh
				cInputsToApply = m_cReleaseConditions.GetInputsToApply();
				aExcludeActions = m_cReleaseConditions.GetHandledActions();
				bRefreshController = true;
				break;
			}
			
			case 2:
			{
				// just apply
				cInputsToApply = m_cReleaseConditions.GetInputsToApply();
				break;
			}
			
			case 3:
			{
				// just refresh the handled actions
				aExcludeActions = m_cReleaseConditions.GetHandledActions();
				bRefreshController = true;
				break;
			}
			
			default:
				break;
		}
		
		GameInputController cController = LawmanGame.GetInputController();
		if ( cController != null )
		{
			if ( cInputsToApply != null )		
				cInputsToApply.Perform( cController );
			
			if ( bRefreshController == true )
			{
				// Without an exclusion list, the refresh is deferred through the module by
				// GetRefreshDelay, 0.15 seconds.
				if ( aExcludeActions != null )
					cController.RefreshControllerState( aExcludeActions );
				else if ( GetModule() instanceof LawmanModule )
					((LawmanModule)GetModule()).CallMethodIn("RefreshControllerState", GetRefreshDelay());
			}
		}
	}
	
	float fDelay = 0.5f;
	boolean InputsDisabled()
	{
		// Example: if the hint was shown at 12.0, an input at 12.3 falls inside the 0.5 second
		// window and is ignored; an input at 12.6 counts.
		if ( GetAbsoluteTime() - m_fShownAtTime < GetInputsDelay() )
			return true;
		
		return false;
	}
	
	void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
	{
		// always handle
		m_cReleaseConditions.HandleInput( nKeyCode, bKeyState, nKeyAscii );
		
		// Inputs reach the release conditions even during the delay window, so key states stay
		// tracked; only the evaluation is held back.
		if ( InputsDisabled() == true )
			return;
		
		// continue.
		if ( bKeyState == true && m_cReleaseConditions.Evaluate() == true )
			CallOnFrameEnd( METHOD_Deactivate );// run at the end of the frame
	}

	public void OnInputMouseButton( int nButton, int nState )
	{
		// always handle
		m_cReleaseConditions.HandleInput( nButton, nState );
		
		if ( InputsDisabled() == true )
			return;
	
		// continue.
		if ( nState != 0 && m_cReleaseConditions.Evaluate() == true )
			CallOnFrameEnd( METHOD_Deactivate );
	}
	
	public void OnInputJoyButton( int nJoy, int nButton, boolean bState )
	{
		// always handle
		m_cReleaseConditions.HandleInput( nJoy, nButton, bState );
		
		if ( InputsDisabled() == true )
			return;
	
		// continue.
		if ( bState == true && m_cReleaseConditions.Evaluate() == true )
			CallOnFrameEnd( METHOD_Deactivate );
	}

	public void OnInputJoyAxis( int nJoy, int nAxis, float fDelta )
	{
		// A zero delta is not passed to the release conditions at all.
		if ( fDelta == 0.0f )
			return;

		// always handle
		m_cReleaseConditions.HandleInput( nJoy, nAxis, fDelta );
		
		if ( InputsDisabled() == true )
			return;
			
		// continue.
		if ( m_cReleaseConditions.Evaluate() == true )
			CallOnFrameEnd( METHOD_Deactivate );
	}
	
	public void OnInputJoyPOV( int nJoy, int nAxis, int nValue )
	{
		// always handle
		m_cReleaseConditions.HandleInput( nJoy, nAxis, nValue );
		
		if ( InputsDisabled() == true )
			return;
			
		// continue.
		if ( nValue != -1 && m_cReleaseConditions.Evaluate() == true )
			CallOnFrameEnd( METHOD_Deactivate );
	}
	
	void RegisterRequests()
	{
		GameInputController cController = LawmanGame.GetInputController();
		if ( cController != null )
		{
			// The game controller's own requests are dropped while the hint holds input.
			// UnregisterRequests gives them back, so the two calls must come in pairs.
			cController.UnregisterRequests();
		}
		
		RegisterKeyRequest();
		RegisterMouseButtonRequest();
		RegisterJoyAxisRequest();
		RegisterJoyButtonRequest();
	}
	
	void UnregisterRequests()
	{
		UnregisterKeyRequest();
		UnregisterMouseButtonRequest();
		UnregisterJoyAxisRequest();
		UnregisterJoyButtonRequest();
		
		GameInputController cController = LawmanGame.GetInputController();
		if ( cController != null )
		{
			cController.RegisterRequests();
		}
	}
}
