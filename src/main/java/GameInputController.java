/**
 * Routes keyboard, mouse and joystick events to game objects through 48 configurable input
 * actions. RefreshInputSettings builds each action from the input settings; each event is then
 * handed to every action's Translate together with the target list for that action's type (HUD,
 * player or module). Targets sit in three singly linked lists headed in m_Targets, newest first.
 * Every event handler first checks CanProcessInputs, which looks at the active module, the visible
 * menu screens and the SGController state. With bUsePadAsMouse set, the right stick feeds the
 * mouse-axis path and stored stick speeds are replayed by UpdatePadSpeeds; RefreshControllerState
 * re-reads device state and pushes it to targets as one locked batch.
 */
public class GameInputController
extends InputController
{
	/**
	 * Indexes into m_Targets, chosen by EInputTarget.GetTargetType and
	 * InputSettings.GetTargetTypeForAction; _INPUT_TARGET_COUNT sizes every target array.
	 */
	static final int _INPUT_TARGET_HUD		= 0 ;
	static final int _INPUT_TARGET_PLAYER	= 1 ;
	static final int _INPUT_TARGET_MODULE	= 2 ;
	static final int _INPUT_TARGET_COUNT	= 3 ;

	EInputTargetItem []m_Targets	= new EInputTargetItem[_INPUT_TARGET_COUNT] ;
	/**
	 * One slot per action index 0..47, matching the 48 settings read in RefreshInputSettings; a
	 * slot whose setting has the wrong class is left unchanged.
	 */
	InputAction []m_Actions			= new InputAction[ 48 ] ;


	public void Init()
	{
		// Device requests are registered before the actions are built from settings.
		RegisterRequests() ;
		RefreshInputSettings() ;
	}
	
	
	public void RegisterRequests()
	{
		RegisterMouseAxisRequest() ;
		RegisterMouseButtonRequest() ;
		RegisterJoyAxisRequest() ;
		RegisterJoyButtonRequest() ;
		RegisterKeyRequest() ;
	}
	
	public void UnregisterRequests()
	{
		UnregisterMouseAxisRequest() ;
		UnregisterMouseButtonRequest() ;
		UnregisterJoyAxisRequest() ;
		UnregisterJoyButtonRequest() ;
		UnregisterKeyRequest() ;
	}


	boolean CanProcessInputs()
	{
		LawmanModule cModule = LawmanGame.GetActiveGameModule() ;
		MainMenuModule cMenu = LawmanGame.sm_cMenuModule ;
		
		boolean bMenuAllowsInput = true ;
		
		// With a menu present, input passes only if a module exists and allows it, none of the
		// four blocking screens is visible and SGController is in _SG_NONE. Without a menu, an
		// active module alone is enough.
		if ( cMenu != null )
		{
			// menu screens that block game input
			bMenuAllowsInput = (!cMenu.IsUIVisible(MainMenuModule._UI_OBJECTIVE)
					&& !cMenu.IsUIVisible(MainMenuModule._UI_OBJECTIVES)
					&& !cMenu.IsUIVisible(MainMenuModule._UI_LOGS)
					&& !cMenu.IsUIVisible(MainMenuModule._UI_NEW_SECRET)) ;
			
			if ( cModule != null && cModule.CanGameControllerProcessInputs() && bMenuAllowsInput && SGController.nState == SGController._SG_NONE )
				return true ;
			else
				return false ;
		}
		else
		if ( cModule != null )
		{
			return true ;
		}
		else
			return false ;
	}

	public void RegisterInputTarget ( EInputTarget cTarget )
	{
		// Removing first keeps each target at most once, then it is prepended, so the latest
		// registration is visited first.
		UnregisterInputTarget ( cTarget ) ;

		// do not prepend if target was aleady added (see EInputTarget.CanExecuteInput)
		final int nType				= cTarget.GetTargetType() ;
		EInputTargetItem cNewItem	= new EInputTargetItem ( cTarget, m_Targets [ nType ] ) ;
		m_Targets [ nType ]		= cNewItem ;
	}

	public void UnregisterInputTarget ( EInputTarget cTarget )
	{
		// Searches all three lists, since the type is not used for removal. cPrevItem only
		// advances past items that are kept, so back-to-back matches are all unlinked.
		for ( int i = 0 ; i < m_Targets.length ; ++i )
		{
			EInputTargetItem cPrevItem	= null ;
			EInputTargetItem cCurrItem	= m_Targets [ i ] ;

			while ( cCurrItem != null )
			{
				if ( cCurrItem.m_cTarget == cTarget )
				{
					if ( cPrevItem == null )
						m_Targets[i]	= cCurrItem.m_cNext ;
					else
						cPrevItem.m_cNext	= cCurrItem.m_cNext ;
				}
				else
				{
					cPrevItem	= cCurrItem ;
				}

				cCurrItem	= cCurrItem.m_cNext ;
			}
		}
	}

	void RefreshInputSettings()
	{
		final InputSettings settings = LawmanGame.GetSettings().GetInputSettings() ;

		// The analog and POV flags pick the action class; the instanceof checks guard the casts,
		// and on a mismatch an error is logged and the slot keeps whatever it held before.
		for ( int i = 0 ; i < 48 ; i++ )
		{
			final InputSetting inputSetting = settings.GetInputSetting(i) ;

			if ( !inputSetting.IsAnalog() )
			{
				if ( inputSetting.IsPOV() )
				{
					if ( !(inputSetting instanceof InputSettingDigitalPOV) )
					{
						CrashLogError ( "Action " + i + " " + inputSetting + " should have been inherited from InputSettingDigitalPOV" ) ;
					}
					else
					{
						final InputSettingDigitalPOV digital = (InputSettingDigitalPOV) inputSetting ;
						m_Actions[i] = new InputDigitalPOV(digital.m_iDevice, i, digital.m_iAxisID, digital.m_iValue) ;
					}
				}
				else
				{
					if ( !(inputSetting instanceof InputSettingDigital) )
					{
						CrashLogError ( "Action " + i + " " + inputSetting + " should have been inherited from InputSettingDigital" ) ;
					}
					else
					{
						final InputSettingDigital digital = (InputSettingDigital) inputSetting ;
						m_Actions[i] = new InputDigital (digital.m_iDevice, i, digital.m_iButtonID) ;
					}
				}
			}
			else
			{
				if ( !(inputSetting instanceof InputSettingAnalog) )
				{
					CrashLogError ( "Action " + i + " " + inputSetting + " should have been inherited from InputSettingAnalog" ) ;
				}
				else
				{
					final InputSettingAnalog analog = (InputSettingAnalog) inputSetting ;

					final int iDeviceType = GetInputDeviceType( analog.m_iDevice ) ;
					m_Actions[i] = new InputAnalog(analog.m_iDevice, i, analog.m_iAxis, analog.m_iAxisSign, analog.m_iNeutralPos, analog.m_fDeadZone, analog.m_fSaturation, iDeviceType) ;
				}
			}
		}

		// mark all of combined analog actions
		for ( int i = 0 ; i < m_Actions.length ; i++ )
		{
			// Any two analog actions on the same axis are both marked combined; the device is not
			// compared. Null slots are skipped.
			for ( int j = 0 ; j < m_Actions.length ; j++ )
			{
				if ( (i!=j) && m_Actions[i] != null && m_Actions[j] != null && (m_Actions[i].m_bIsAnalog && m_Actions[j].m_bIsAnalog) )
				{
					final InputAnalog analog1 = (InputAnalog)m_Actions[i] ;
					final InputAnalog analog2 = (InputAnalog)m_Actions[j] ;

					if ( analog1.m_iAxis == analog2.m_iAxis )
					{
						analog1.SetCombined( true ) ;
						analog2.SetCombined( true ) ;
					}
				}				
			}
		}
	}
	
	//keyboard
	
	void OnInputKey ( int nKeyCode, boolean bKeyState, char nKeyAscii ) // bKeyState == true - KEY DOWN
	{
		// Every action gets the key; each Translate decides whether the keyboard code matches its
		// binding.
		if ( CanProcessInputs() )
		{
			for ( int i = 0 ; i < m_Actions.length ; ++i )
			{
				if ( m_Actions[i] != null )
					m_Actions[i].Translate(m_Targets[InputSettings.GetTargetTypeForAction(i)], InputAction._INPUT_DEVICE_KEYBOARD, nKeyCode, bKeyState) ;
			}
		}
	}

	//joystick axis
	boolean bUsePadAsMouse	= true ;

	 /* mouse like (so ive *2) */
	float fPadSensX	= ( 5.0f * 2.0f ) ;
	float fPadSensY	= ( 5.0f * 2.0f ) ;

	 /* left stick sensitivity */
	float fPadSensLX	= 10.0f ;
	float fPadSensLY	= 10.0f ;

	float fPadSpeedXTresh	= 0.4f ;
	float fPadSpeedYTresh	= 0.4f ;

	float fPadSpeedRX	= 0.0f ;
	float fPadSpeedRY	= 0.0f ;

	float fPadSpeedLX	= 0.0f ;
	float fPadSpeedLY	= 0.0f ;

	int m_nJoy	= -1 ;

	public void	OnInputJoyAxis ( int nJoy, int nAxis, float fDelta )
	{
		// Dead zone with rescale: magnitudes under 0.3 become 0, otherwise 0.3 is taken off and
		// the result divided by 0.7, so 0.3..1 maps to 0..1. Example: 0.65 becomes 0.35 / 0.7 =
		// 0.5; -1 stays -1.
		float fTresh	= 0.3F ;
		
		if ( Math.abs ( fDelta ) < fTresh )
			fDelta	= 0f ;
		else
		{
			if ( fDelta < 0 )
				fDelta	+= fTresh ;
			else
				fDelta	-= fTresh ;
			fDelta	/= ( 1f - fTresh ) ;
		}

		if ( CanProcessInputs() )
		{
			// With pad-as-mouse off, every axis goes straight to the actions and the speed fields
			// are not touched.
			if ( bUsePadAsMouse == false )
			{
				for ( int i = 0 ; i < m_Actions.length ; ++i )
				{
					if ( m_Actions[i] != null)
						m_Actions[i].Translate(m_Targets[InputSettings.GetTargetTypeForAction(i)], nJoy, nAxis, fDelta) ;
					else
						LogR ( "m_Actions[" + i + "] = " + m_Actions[i] + "\n" ) ;
				}

				return ;
			}

			switch ( nAxis )
			{
			// left HD joystick
			case 0:       // x axis
				// Left stick axes only store a speed and the joystick number; UpdatePadSpeeds
				// forwards them. Example: delta 0.5 gives 10 * 0.5 = 5.
				m_nJoy = nJoy ;
				fPadSpeedLX	= fPadSensLX * fDelta ;
				break ;
			case 1:       // y axis
				m_nJoy = nJoy ;
				fPadSpeedLY	= fPadSensLY * fDelta ;
				break ;

			// right HD joystick
			case 2:       // x axis
				// Right stick speed is negated; delta 0.5 gives -5, which UpdatePadSpeeds passes
				// on as mouse axis 0. Axis 5, not 3, is the right stick's y axis here.
				fPadSpeedRX	= - fPadSensX * fDelta ;
				break ;
			case 5:       // y axis
				fPadSpeedRY	= - fPadSensY * fDelta ;
				break ;

			 /* send input to controller since its not just mouse movement or left joy */
			default:
				// Any other axis goes straight to the actions.
				for ( int i = 0 ; i < m_Actions.length ; ++i )
				{
					if (m_Actions[i] != null)
						m_Actions[i].Translate(m_Targets[InputSettings.GetTargetTypeForAction(i)], nJoy, nAxis, fDelta) ;
				}
			}
		}
	}

	public void UpdatePadSpeeds()
	{
		// Speeds are never cleared after use, so each call replays the last stick position until a
		// new axis event changes it. Magnitudes under 0.4 are zeroed first.
		if ( CanProcessInputs() && bUsePadAsMouse )
		{
			if ( Math.abs ( fPadSpeedRX ) < fPadSpeedXTresh )
				fPadSpeedRX = 0 ;

			// call controller if needed
			if ( fPadSpeedRX != 0 )
				OnInputMouseAxis ( 0, fPadSpeedRX ) ;

			if ( Math.abs ( fPadSpeedRY ) < fPadSpeedYTresh )
				fPadSpeedRY = 0 ;

			// call controller if needed
			if ( fPadSpeedRY != 0 )
				OnInputMouseAxis ( 1, fPadSpeedRY ) ;

			if ( Math.abs ( fPadSpeedLX ) < fPadSpeedXTresh )
				fPadSpeedLX	= 0 ;

			for ( int i = 0 ; i < m_Actions.length ; ++i )
				if ( m_Actions[i] != null)
					m_Actions[i].Translate(m_Targets[InputSettings.GetTargetTypeForAction(i)], m_nJoy, 0 , fPadSpeedLX ) ;

			if ( Math.abs ( fPadSpeedLY ) < fPadSpeedYTresh )
				fPadSpeedLY = 0 ;

			for ( int i = 0 ; i < m_Actions.length ; ++i )
				if ( m_Actions[i] != null)
					m_Actions[i].Translate(m_Targets[InputSettings.GetTargetTypeForAction(i)], m_nJoy, 1 , fPadSpeedLY ) ;
		}
	}
	//joystick button
	public void OnInputJoyButton ( int nJoy, int nButton, boolean bState )
	{
		if ( CanProcessInputs() )
		{
			for ( int i = 0 ; i < m_Actions.length ; ++i )
			{
				if ( m_Actions[i] != null )
					m_Actions[i].Translate(m_Targets[InputSettings.GetTargetTypeForAction(i)], nJoy, nButton, bState) ;
			}
		}
	}
	//joystick POV
	public void OnInputJoyPOV ( int nJoy, int nAxis, int nValue )
	{
		if ( CanProcessInputs() )
		{
			for ( int i = 0 ; i < m_Actions.length ; ++i )
			{
				if ( m_Actions[i] != null )
					m_Actions[i].Translate(m_Targets[InputSettings.GetTargetTypeForAction(i)], nJoy, nAxis, nValue) ;
			}
		}
	}
	//mouse
	public void OnInputMouseButton ( int nButton, int nState )
	{
		if ( CanProcessInputs() )
		{
			for ( int i = 0 ; i < m_Actions.length ; ++i )
			{
				if ( m_Actions[i] != null )
					m_Actions[i].Translate(m_Targets[InputSettings.GetTargetTypeForAction(i)], InputAction._INPUT_DEVICE_MOUSE, nButton, nState != 0) ;
			}
		}
	}

	void OnInputMouseAxis ( final int nAxis, float fDelta ) // fDelta ( mouse movements )
	{
		if ( CanProcessInputs() )
		{
			int nAction = -1;

			switch ( nAxis )
			{
			case 0:                                                   // x axis
				// Fixed action indexes: x positive gives 3, else 2; y, after the optional invert,
				// positive gives 0, else 1. A zero delta gives 2 or 1.
				nAction = ( fDelta > 0F ) ? 3 : 2 ;
				break ;
			case 1:                                                   // y axis
				if ( InputSettings.bInvertMouse == true )
					fDelta = -fDelta ;

				nAction = ( fDelta > 0F ) ? 0 : 1 ;
				break ;

			case 2 :                            // wheel axis      
				// The wheel sends a press and release of button 242 for positive deltas, 241
				// otherwise; nAction stays -1, so no axis dispatch follows.
				final int nButton = ( fDelta > 0F ) ? 242 : 241 ;
				OnInputMouseButton ( nButton, 1 ) ;
				OnInputMouseButton ( nButton, 0 ) ;
				break ;

				default : break ;
			}

			if ( nAction != -1 )
			{
				// Sends the raw delta straight to the targets of the action's type, bypassing
				// m_Actions; only GameObject targets that pass CanExecuteInput receive it.
				EInputTargetItem cTargetItem	= m_Targets[InputSettings.GetTargetTypeForAction(nAction)] ;
				EInputTarget cTarget ;

				while ( cTargetItem != null )
				{
					cTarget		= cTargetItem.m_cTarget ;
					if ( cTarget != null && cTarget.CanExecuteInput() && ( ( cTarget instanceof GameObject ) ) )
						(( GameObject ) cTarget).CallOnInputGameController ( nAction, fDelta, null ) ;

					cTargetItem	= cTargetItem.m_cNext ;
				}
			}
		}
	}

    public float GetInputActionState(int nAction)
    {
		// The index must be in 0..47 and the slot filled; unlike GetInputAction there is no range
		// check.
		return m_Actions[nAction].GetState() ;
    }
	
	public boolean GetInputActionStateB(int nAction)
	{
		// Strictly above 0.5 counts as on, so exactly 0.5 is off.
		if ( m_Actions[nAction].GetState() > 0.5F )
			return true ;
		else
			return false ;
	}

	InputAction GetInputAction(int nAction)
	{
		if ( nAction >= 0 && nAction < m_Actions.length )
			return m_Actions[nAction] ;
		else
			return null ;
	}

	//
	// Helper stuff
	//

	public void ResetController()
	{
		ResetController( m_Targets ) ;
	}

	/**
	 * Each of these helpers visits every item of every list; the array parameter lets
	 * RefreshControllerState aim at a single target.
	 */
	protected void ResetController( final EInputTargetItem []aTargets )
	{
		for ( int i = 0 ; i < aTargets.length ; ++i )
		{
			EInputTargetItem cTargetItem	= aTargets[i] ;
			EInputTarget cTarget ;

			while ( cTargetItem != null )
			{
				cTarget		= cTargetItem.m_cTarget ;
				if ( cTarget != null )
					cTarget.ResetController() ;

				cTargetItem	= cTargetItem.m_cNext ;
			}
		}
	}

	public void ApplyControllerState()
	{
		ApplyControllerState( m_Targets ) ;
	}

	protected void ApplyControllerState( final EInputTargetItem []aTargets )
	{
		for ( int i = 0 ; i < aTargets.length ; ++i )
		{
			EInputTargetItem cTargetItem	= aTargets[i] ;
			EInputTarget cTarget ;

			while ( cTargetItem != null )
			{
				cTarget		= cTargetItem.m_cTarget ;
				if ( cTarget != null )
					cTarget.ApplyState() ;

				cTargetItem	= cTargetItem.m_cNext ;
			}
		}
	}

	public void LockApplyControllerState()
	{
		LockApplyControllerState( m_Targets ) ;
	}

	protected void LockApplyControllerState( final EInputTargetItem []aTargets )
	{
		for ( int i = 0 ; i < aTargets.length ; ++i )
		{
			EInputTargetItem cTargetItem	= aTargets[i] ;
			EInputTarget cTarget ;

			while ( cTargetItem != null )
			{
				cTarget		= cTargetItem.m_cTarget ;
				if ( cTarget != null )
					cTarget.LockApplyState() ;

				cTargetItem	= cTargetItem.m_cNext ;
			}
		}
	}

	public void UnlockApplyControllerState()
	{
		UnlockApplyControllerState( m_Targets ) ;
	}

	protected void UnlockApplyControllerState( final EInputTargetItem []aTargets )
	{
		for ( int i = 0 ; i < aTargets.length ; ++i )
		{
			EInputTargetItem cTargetItem	= aTargets[i] ;
			EInputTarget cTarget ;

			while ( cTargetItem != null )
			{
				cTarget		= cTargetItem.m_cTarget ;
				if ( cTarget != null )
					cTarget.UnlockApplyState() ;

				cTargetItem	= cTargetItem.m_cNext ;
			}
		}
	}

	void RefreshControllerState()
	{
		RefreshControllerState( null, null ) ;
	}

	void RefreshControllerState( final InputAction []aExcludeActions )
	{
		RefreshControllerState( aExcludeActions, null ) ;
	}

	void RefreshControllerState( final InputAction []aExcludeActions, final EInputTarget cTarget )
	{
		if ( m_Actions == null ) return ;
		
		EInputTargetItem []aTargets	= m_Targets ;

		if ( cTarget != null )
		{
			// only the given target receives the refreshed state
			aTargets	= new EInputTargetItem[_INPUT_TARGET_COUNT] ;

			final int nType				= cTarget.GetTargetType() ;
			EInputTargetItem cNewItem	= new EInputTargetItem ( cTarget, aTargets [ nType ] ) ;
			aTargets [ nType ]			= cNewItem ;
		}

		// hold back applying state until all actions are refreshed
		LockApplyControllerState( aTargets ) ;

		// Excluded actions are matched by m_iAction, not by identity; j below the array length
		// means a match was found, so that action is skipped.
		for ( int i = 0 ; i < m_Actions.length ; ++i )
		{
			final InputAction cAction = m_Actions[i] ;

			if ( cAction != null )
			{
				// check excluded list
				if ( aExcludeActions != null )
				{
					int j ;
					for ( j = 0 ; j < aExcludeActions.length ; ++j )
					{
						if ( ( aExcludeActions[j] != null ) && ( aExcludeActions[j].m_iAction == cAction.m_iAction ) ) break ;
					}

					if ( j < aExcludeActions.length ) continue ;
				}

				// refresh state
				if ( cAction.IsAnalog() )
				{
					final InputAnalog cActionAnalog = (InputAnalog) cAction ;

					// Analog actions re-read the current joystick axis value.
					final float fValue = GetJoyAxisState(cActionAnalog.m_iDevice, cActionAnalog.m_iAxis) ;
					cActionAnalog.Translate(aTargets[InputSettings.GetTargetTypeForAction(i)], cActionAnalog.m_iDevice, cActionAnalog.m_iAxis, fValue) ;
				}
				else if ( cAction instanceof InputDigital )
				{
					final InputDigital cActionDigital = (InputDigital) cAction ;

					boolean bCanTranslate = false ;
					boolean bValue = false ;

					// Keyboard and mouse actions are refreshed only when no other object holds the
					// exclusive request, or this controller does; joystick buttons are always
					// read. Mouse buttons are read with GetKeyState as well.
					if ( cActionDigital.m_iDevice == InputAction._INPUT_DEVICE_KEYBOARD )
					{
						final GameObject cExclusive = GetRegisteredKeyRequestExclusive() ;
						if ( (cExclusive == null) || (cExclusive == this) )
						{
							bCanTranslate = true ;
							bValue = GetKeyState( cActionDigital.m_iButtonID ) ;
						}
					}
					else if ( cActionDigital.m_iDevice == InputAction._INPUT_DEVICE_MOUSE )
					{
						final GameObject cExclusive = GetRegisteredMouseButtonRequestExclusive() ;
						if ( (cExclusive == null) || (cExclusive == this) )
						{
							bCanTranslate = true ;
							bValue = GetKeyState( cActionDigital.m_iButtonID ) ;
						}
					}
					else
					{
						bCanTranslate = true ;
						bValue = GetJoyButtonState( cActionDigital.m_iDevice, cActionDigital.m_iButtonID ) ;
					}

					if ( bCanTranslate )
					{
						cActionDigital.Translate(aTargets[InputSettings.GetTargetTypeForAction( i )], cActionDigital.m_iDevice, cActionDigital.m_iButtonID, bValue) ;
					}
				}
				else if ( cAction instanceof InputDigitalPOV )
				{
					final InputDigitalPOV cActionDigitalPOV = (InputDigitalPOV) cAction ;

					final float fValue = GetJoyAxisState(cActionDigitalPOV.m_iDevice, cActionDigitalPOV.m_iAxisID) ;
					cActionDigitalPOV.Translate(aTargets[InputSettings.GetTargetTypeForAction( i )], cActionDigitalPOV.m_iDevice, cActionDigitalPOV.m_iAxisID, fValue) ;
				}
			}
		}

		// Unlock comes before apply, so the targets apply the whole refreshed state in one pass.
		UnlockApplyControllerState( aTargets ) ;

		// apply the refreshed state
		ApplyControllerState( aTargets ) ;
	}
}
