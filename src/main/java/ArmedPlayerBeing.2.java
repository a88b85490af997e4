public class ArmedPlayerBeing extends InventoryBeing
{
	protected int[] m_anCantFireReason = { -1, -1 };	
	
	boolean					IsObjectValidAsFireAtTarget( ControlObject cObj )
	{ 
		if ( !( cObj instanceof Pawn ) )
		{
			return false;
		}

		return true; 
	}

	protected void			OnCheckIfAimingAtFriendlyTarget( int iHand, Weapon cActualWeapon, Collision stCollision  )	{}
	
	//////////////////////////////////////////////////////////////////////////////////////////
 	protected boolean		CanPlayCantFireSpeech()
	{
		if ( m_Module.IsBulletTime() )
			return false;
		if ( !CanPlayAdditionalSpeech( false ) )	
			return false;
		return true;		
	}

	protected void			PlayCantFireSpeech( int iHand )
	{
		if ( !CanPlayCantFireSpeech() )	
			return;

		// The index must be 0 or 1; in a prepared duel the reason is always overridden by reason
		// 4.
		int	iCantFireReason = m_anCantFireReason[ iHand ];
	
		// Duel mode
		if ( IsDuelPrepared() )
			iCantFireReason = 4;

		// Map the can't-fire reason to the speech type
		int iCantFireSpeech = -1;
		switch( iCantFireReason )
		{
			case 0:
				iCantFireSpeech = 2;
				break;

			case 1:
				iCantFireSpeech = 0;
				break;

			case 2:
				iCantFireSpeech = 4;
				break;

			case 3:
				iCantFireSpeech = 1;
				break;

			case 4:
				iCantFireSpeech = 3;
				break;

			case 5:
				iCantFireSpeech = 1;
				break;

			default:
				break;
		}

		SoundBuffer	cSBCantFireSpeech = GetBeingSpeech( iCantFireSpeech );
		if ( cSBCantFireSpeech == null )  
			return;

		String sSoundName = cSBCantFireSpeech.GetRandomSoundName();
		if ( sSoundName != null )  
			PlayAdditionalSpeech( sSoundName ,false, false );			
	}	
	
	//////////////////////////////////////////////////////////////////////////////
	protected boolean[] 	m_abValidTarget = { true, true };
	protected boolean[] 	m_abCanFireAtTarget = { true, true };
	protected boolean[]	m_abTargetClutchable = new boolean[2];
	protected boolean[]	m_abTargetInRange = new boolean[2];

	//////////////////////////////////////////////////////////////////////////////
	boolean					AimingAtValidTarget( int iHand )
	{
		return m_abValidTarget[iHand];
	}

	boolean					CanFireAtTarget( int iHand )			{ return m_abCanFireAtTarget[iHand];			}

	boolean					IsTargetClutchable( int iHand )		{ return m_abTargetClutchable[iHand];		}
	boolean					IsTargetInRange( int iHand )			{ return m_abTargetInRange[iHand];			}

	boolean					HasGunsInHands( int iHand )
	{
		// GetHandStateMashineState is called here, but its result is not used.
		if ( bDead )
			return false;
		Weapon ActualWeapon = GetActualWeaponNotEmpty( iHand );
		GetHandStateMashineState( iHand );
	
		if ( ActualWeapon == null )
			return super.HasGunsInHands( iHand );
		if ( !CanShowCrosshair( ActualWeapon ) )
			return false;
			
		return true;
	}

	//////////////////////////////////////////////////////////////////////////////
	boolean					CanShowCrosshair( int iHand )
	{ 
		// Scoped weapons hide the crosshair.
		if ( IsWeaponWithScope() )
			return false;
		return	super.CanShowCrosshair( iHand ); 
	}
	
	boolean					CanShowDontShot( int iHand )
	{ 
		// The "don't shoot" marker is hidden while looking through the scope.
		if ( IsScopeVisible() )
			return false;
		return	super.CanShowDontShot( iHand ); 
	}

	
	//////////////////////////////////////////////////////////////////////////////
	boolean					CanShowHelper()
	{
		if ( bDead )
			return false;
		if ( IsWeaponWithScope() )
			return false;
		if ( IsDuelPrepared() )
			return false;
		return super.CanShowHelper();
	}
	//////////////////////////////////////////////////////////////////////////////
	
	
//--------------------------------------------------------------------------------------------------------------
	protected float[][]	m_fTimeToRecognizeByAI = 
		{		
			{ 0.8f, 0.5f, 0.0f },
			{ 0.8f, 0.5f, 0.0f },
			{ 0.8f, 0.5f, 0.0f },
			{ 0.8f, 0.5f, 0.0f },
			{ 0.8f, 0.5f, 0.0f }
		};

	protected float[][]	m_fTimeToRecognizeByAILeaning = 
		{		
			{ 1.0f, 1.0f, 0.0f },
			{ 1.0f, 1.0f, 0.0f },
			{ 1.0f, 1.0f, 0.0f },
			{ 1.0f, 1.0f, 0.0f },
			{ 1.0f, 1.0f, 0.0f }
		};

	//-------------------------------------------------------------------------------------------------------------

	public		boolean							IsWeaponWithScope()
	{
		for( int i = 0; i <= 1; ++ i )
		{
			Weapon	cWpn = GetActualWeaponNotEmpty( i );
			if ( cWpn != null )
			{
				float fScopeZoom = GetWeaponScopeZoom( cWpn );
				// Written as a negated comparison so that a NaN zoom also counts as having a
				// scope.
				if ( !(fScopeZoom <= 0.0f ) )
					return true;
			}
		}
		return false;
	}

	//-------------------------------------------------------------------------------------------------------------
	public boolean IsScopeVisible()
	{
		if ( IsDead() )
				return false;

			// The scope counts as visible only once the squint has fully finished.
			if ( GetSquintProportional( 0.0f, 1.0f ) != 1.0f )
				return false;

		   for ( int iHand = 0; iHand <= 1; ++iHand )   
		   { 
		       Weapon   cWpn = GetActualWeaponNotEmpty( iHand );
			   if ( cWpn != null )
			   {
					float fScopeZoom = GetWeaponScopeZoom( cWpn );
					if ( fScopeZoom <= 0.0f )
						continue;

					int iState = GetHandStateMashineState( iHand );
					// Zoomed attack states, with the alternative flag masked out
					switch( iState & ~0x80 )
					{
						case 1:
						case 3:
						case 96:
						case 97:
						case 98:
							return true;

						default:
							if ( 
									EBeingOperateStates.IsAlt( iState ) 
									&&	( 	EBeingOperateStates.IsAttackBeg	( iState ) 
										||	EBeingOperateStates.IsAttackLoop( iState )
										)
								)
								return true;

							break;
					}
					// Only the first hand holding a scoped weapon decides; the other hand is not
					// checked.
					return false;
				}
			}
			
			return false;
	}
	
	//-------------------------------------------------------------------------------------------------------------
	public float	GetScopeZoom()
	{
		boolean bScope = false;
	 	for( int iHand = 0; iHand <= 1; ++iHand )
		{
			Weapon   cWpn = GetActualWeaponNotEmpty( iHand );
			if ( cWpn != null )
			{
				float	fScopeZoom = GetWeaponScopeZoom( cWpn );
				if ( fScopeZoom > 0.0f )
				{
					BeingCamera cCam = GetCurrentCamera();
					float fDefaultFOV = 80.0f;
					float fCameraFOV = ( cCam != null ) ? cCam.GetDefaultFOV() : 80.0f;
					// Scales the weapon zoom by the ratio of the camera default FOV to 80 degrees,
					// both halved and converted to percents; with no camera the ratio is 1 and the
					// weapon zoom is returned unchanged.
					float fCameraZoom = ( fScopeZoom * BeingTools.DegreesToPercents( fCameraFOV * 0.5f ) ) / BeingTools.DegreesToPercents( fDefaultFOV * 0.5f );

					return fCameraZoom;
				}
			}
		}
		return 0.0f;
	}

	//-------------------------------------------------------------------------------------------------------------
	float				GetTimeToRecognizeByAI( int iAIAlarmLevel )
	{
		// Out-of-range alarm levels give 0. The difficulty level is clamped to the five rows,
		// 0..4.
		if (	iAIAlarmLevel >= 0
			&&	iAIAlarmLevel < m_fTimeToRecognizeByAI.length
		  )
		{
			int iDiffLevel = LawmanGame.GetDiffLevel();

			if ( iDiffLevel < 0 )
			{
			   	iDiffLevel = 0;
			}
			else if ( iDiffLevel > 4 )
			{
			   	iDiffLevel = 4;
			}
									
			return m_fTimeToRecognizeByAI[iDiffLevel][iAIAlarmLevel];	
		}		
		return 0.0f;
	}

	//-------------------------------------------------------------------------------------------------------------
	float				GetTimeToRecognizeByAILeaning( int iAIAlarmLevel )
	{
		// Same lookup as GetTimeToRecognizeByAI, but with the leaning table.
		if (	iAIAlarmLevel >= 0
			&&	iAIAlarmLevel < m_fTimeToRecognizeByAILeaning.length
		  )
		{
			int iDiffLevel = LawmanGame.GetDiffLevel();

			if ( iDiffLevel < 0 )
			{
			   	iDiffLevel = 0;
			}
			else if ( iDiffLevel > 4 )
			{
			   	iDiffLevel = 4;
			}
									
			return m_fTimeToRecognizeByAILeaning[iDiffLevel][iAIAlarmLevel];	
		}		
		return 0.0f;
	}
	
	//-------------------------------------------------------------------------------------------------------------

	float[]	m_fTimeToStartHeadTrackingPlayer = { 0.0f, 0.0f };
	
	//-------------------------------------------------------------------------------------------------------------
	float				GetTimeToHeadTrackPlayer()
	{
		if ( IsLeaning() )
		{
			// Index 1 is used while leaning and index 0 otherwise.
			return m_fTimeToStartHeadTrackingPlayer[1]; 
		}
		else
		{
			return m_fTimeToStartHeadTrackingPlayer[0]; 		
		}
	}
	
	//-------------------------------------------------------------------------------------------------------------

	protected final Vector[] m_avAimFromPoint = { new Vector(), new Vector() };
	public boolean				GetFireOriginForWeapon( Weapon weapon, Vector vResult )
	{
		if ( null == vResult )
			return false;
		// In a net game the forced position and direction override local aiming.
		if ( m_bNetAttackForced )
			return vResult.SetIfNotNull(  m_vNetAttackFirePos );

		return	GetBeingLookFromPoint( vResult );
	}

	protected final 	Vector[] 	m_avAimDir = { new Vector(), new Vector() };

	public boolean 	GetAimDirForWeapon( Weapon weapon,  Vector vResult ) 	
	{
		if ( vResult == null )
			return false;	
		int	iHand = GetActualHandForWeapon( weapon );
		// Weapons not found in either hand fall back to the general look direction.
		if ( iHand >= 0 )
		{
			return GetBeingLookDirDevForHand( iHand, vResult );
		}
		else
		{
			return GetBeingLookDirDev( vResult );
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	// NET GAME
	boolean				m_bNetAttackForced;
	final Vector	m_vNetAttackFirePos;
	final Vector	m_vNetAttackFireDir;
	//////////////////////////////////////////////////////////////////////////////

   private final static Vector sm_vrAimDir = new Vector();
   public	boolean	GetFireDirForWeapon( Weapon cWeapon, Vector vResult )
   {
      if ( null == vResult )
         return false;
      return GetFireDirForWeapon( cWeapon, true, vResult );
   }
  
   public	boolean	GetFireDirForWeapon( Weapon cWeapon, boolean bRand, Vector vResult )   
   {  
		if ( null == vResult )
			return false;
		if ( m_bNetAttackForced )
			return vResult.SetIfNotNull(  m_vNetAttackFireDir );
		int	iHand = GetActualHandForWeapon( cWeapon );
		if ( bRand )
		{
			// Only a call with bRand set rerolls the spread; otherwise the last accuracy and
			// rotation are reused, so the visualization and a later non-random call point the same
			// way as the last shot. Weapons held in neither hand get zero spread.
			m_fLastFireAccuracy = ( iHand >= 0 ) ? RandomFloat( 1.0f ) * GetCurrentAccuracy( iHand ) : 0.0f;
			m_fLastFireAccuracy = BeingTools.PercentsToDegrees( m_fLastFireAccuracy );
			m_fLastFireAccuracyRotation = RandomFloat( 360.0f );
		}
		if ( iHand >= 0 )
		{
			GetBeingLookDirDevForHand( iHand, sm_vrAimDir );
		}
		else
		{
			GetBeingLookDirDev( sm_vrAimDir );
		}
		// Tilt the aim direction by the accuracy angle, then spin that offset around the aim axis
		// by a random angle, which spreads shots over a cone.
		BeingTools.RotateVertically( sm_vrAimDir, m_fLastFireAccuracy, vResult ); 	   
		RotateVector( vResult, m_fLastFireAccuracyRotation, sm_vrAimDir, vResult );  
   	return true; 
	}

	protected boolean GetFireOriginVisualizationForHand( int iHand, Vector vResult )
	{
		if ( null == vResult )
			return false;
		return vResult.SetIfNotNull( m_avAimFromPoint[iHand] );
	}

	//--------------------------------------------------------------------------------------------------------------------------------
	public boolean GetFireOriginVisualizationForWeapon( Weapon weapon, Vector vResult )
	{
		if ( null == vResult )
			return false;
		if ( m_bNetAttackForced )
			return vResult.SetIfNotNull(  m_vNetAttackFirePos );
		int	iHand = GetActualHandForWeapon( weapon );
		if ( iHand >= 0 )
		{
			return GetFireOriginVisualizationForHand( iHand, vResult );
		}		
		else			
		{
			return super.GetFireOriginVisualizationForWeapon( weapon, vResult );
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------
	public boolean GetAimDirVisualizationForHand( int iHand, Vector vResult )
	{
		if ( null == vResult )
			return false;
		return vResult.SetIfNotNull(  m_avAimDir[iHand] )  ;
	}

	//--------------------------------------------------------------------------------------------------------------------------------
	public boolean GetAimDirVisualizationForWeapon( Weapon weapon, Vector vResult )
	{
		if ( null == vResult )
			return false;
		int	iHand = GetActualHandForWeapon( weapon );
		if ( iHand >= 0 )
		{
			return GetAimDirVisualizationForHand( iHand, vResult );
		}		
		else			
		{
			return super.GetAimDirVisualizationForWeapon( weapon, vResult ); 
		}
	}		

	//////////////////////////////////////////////////////////////////////
	public boolean GetFireDirVisualizationForHand( int iHand, Vector vResult)
	{
		if ( null == vResult )
			return false;
		Vector	vAimDir = m_avAimDir[iHand];
		
		// Applies the same spread as the last fired shot to the stored aim direction.
		BeingTools.RotateVertically( vAimDir, m_fLastFireAccuracy, vResult); 		  
		RotateVector( vResult, m_fLastFireAccuracyRotation,vAimDir, vResult);
		return true;
	}

	//////////////////////////////////////////////////////////////////////
	public	boolean	GetFireDirVisualizationForWeapon( Weapon weapon, Vector vResult )
	{ 	 
      if ( null == vResult )
         return false;
      
      if ( m_bNetAttackForced )
         return vResult.SetIfNotNull(  m_vNetAttackFireDir );
     
	   int iHand = GetActualHandForWeapon( weapon );
	   if ( iHand >= 0 ) 
	   {
	   	return GetFireDirVisualizationForHand( iHand, vResult );
	   }		
	   else			
	   {
	   	return super.GetFireDirVisualizationForWeapon( weapon, vResult );
	   }
	}

	// Recoil
	protected Deviation[]	m_adCurrentRecoil = { new Deviation(), new Deviation() };
	protected Deviation[]	m_adDestinyRecoil = { new Deviation(), new Deviation() };

	protected float[]			m_afRecoilReturnSpeed = { 20.0f, 20.0f }; 
	protected float[]			m_afRecoilSpeed = { 200.0f, 200.0f };
	protected float[]			m_afRecoilMax = { 25.0f, 25.0f };

	public void 	SetRecoilSpeed( float fRecoilSpeed, float fRecoilReturnSpeed )	
	{
		m_afRecoilSpeed[0] = fRecoilSpeed;
		m_afRecoilSpeed[1] = fRecoilSpeed;
		m_afRecoilReturnSpeed[0] = fRecoilReturnSpeed; 
		m_afRecoilReturnSpeed[1] = fRecoilReturnSpeed; 
	}
	public void	SetRecoilMax( float fRecoilMax ) 	
	{
		m_afRecoilMax[0] = fRecoilMax;
		m_afRecoilMax[1] = fRecoilMax;
	}

	protected Deviation	m_dCurrentHeadRecoil = new Deviation();
	protected float			m_fHeadRecoliSpeed = 200.0f;

	
	// Shaking body
	protected static float		s_fDamageRecoil = 5.0f;
	protected static float		s_fDamageToShakeCoeff = 0.2f; 
	
	//Accuracy change
	protected float[]	m_afCurrentAccuracy = { -1.0f, -1.0f };
	protected float[]	m_afAccuracyChangeAcceleration = { 25.0f, 25.0f };
	protected float[]	m_afAccuracyChangeSpeedMax = { 100.0f, 100.0f };
	/**
	 * The speed starts at the maximum so the first blend is not slowed by acceleration.
	 */
	protected float[]	m_afAccuracyChangeSpeed = { m_afAccuracyChangeSpeedMax[0], m_afAccuracyChangeSpeedMax[1] };
	
	protected float[]	m_afAccuracyMax = { 100.0f, 100.0f };

	public   void 	SetAccuracySpeed( float fAccuracySpeed )
	{
		m_afAccuracyChangeSpeed[0] = fAccuracySpeed;
		m_afAccuracyChangeSpeed[1] = fAccuracySpeed;
	}
	
	public void		SetAccuracyAcceleration( float fAccuracyAcceleration )
	{
		m_afAccuracyChangeAcceleration[0] = fAccuracyAcceleration;
		m_afAccuracyChangeAcceleration[1] = fAccuracyAcceleration;
	}
	
	public void		SetAccuracySpeedMax( float fAccuracySpeedMax  )
	{
		m_afAccuracyChangeSpeedMax[0] = fAccuracySpeedMax;
		m_afAccuracyChangeSpeedMax[1] = fAccuracySpeedMax;
	}	

	public void		SetAccuracyMax( float fAccuracyMax )
	{
		m_afAccuracyMax[0] = fAccuracyMax;
		m_afAccuracyMax[1] = fAccuracyMax;
	} 
	
	// FIRE ACCURACY	
 	protected float	m_fLastFireAccuracy = 0.0f;
 	protected float m_fLastFireAccuracyRotation = 0.0f;

 	
 	protected static float	s_fNormalAccuracyCoeff = 1.0f; 
 	/**
 	 * At full bullet time a coefficient of 0 removes spread and recoil entirely.
 	 */
 	protected static float	s_fBulletTimeAccuracyCoeff = 0.0f;
 	protected static float	s_fNormalRecoilCoeff = 1.0f;
 	protected static float	s_fBulletTimeRecoilCoeff = 0.0f;
 	
 	public float	GetAccuracyCoeff()
 	{ 
 		// In a duel the factor stays 1, so only the base coefficient applies.
 		float fBulletTimeAccuracyCoeff = 1.0f;
 		// Bullet time doesn't affect accuracy in a duel
 		if ( !IsDuelPrepared() )
 			fBulletTimeAccuracyCoeff = GetBulletTimeProportional( s_fNormalAccuracyCoeff, s_fBulletTimeAccuracyCoeff );
		return 	fBulletTimeAccuracyCoeff * super.GetAccuracyCoeff();
 	}
 	
	float	GetCurrentAccuracy( int iHand )
	{ 
		float fAccuracyCoef = GetAccuracyCoeff();
		float fCurrentAccuracy	= m_afCurrentAccuracy[iHand];
		if ( fCurrentAccuracy < 0.0f )
		{
			fCurrentAccuracy = 0.0f;
		}
		// Zooming in with a squint divides the spread: a squint zoom of 2 halves it.
		return ( fCurrentAccuracy / GetSquintZoom() ) * fAccuracyCoef;
		
 	}

 	
 	public float	GetRecoilCoeff()
 	{ 
 		float fBulletTimeRecoilCoeff = 1.0f;
 		// Bullet time doesn't affect recoil in a duel
 		if ( !IsDuelPrepared() )
 			fBulletTimeRecoilCoeff = GetBulletTimeProportional( s_fNormalRecoilCoeff, s_fBulletTimeRecoilCoeff );
		// Unlike accuracy, no base-class coefficient is multiplied in here.
		return 	fBulletTimeRecoilCoeff; 
 	}
 	
 	float	GetCurrentHorzRecoil( int iHand )  
 	{
 		float fRecoilCoeff = GetRecoilCoeff(); 
 		return m_adCurrentRecoil[ iHand ].m_fHorz * fRecoilCoeff ;
  }

 	float	GetCurrentVertRecoil( int iHand )
 	{
 		float fRecoilCoeff = GetRecoilCoeff(); 
 		return m_adCurrentRecoil[ iHand ].m_fVert * fRecoilCoeff;
 	}
 	
	protected void			UpdateAccuracy( float fDT )
	{
		float fAnimationDT = GetAnimationDT( fDT );
		//--------------------------------------------------------------------------------------------------------------------------------
		ComputeCurrentAccuracy( 0, fAnimationDT );
		ComputeCurrentAccuracy( 1, fAnimationDT );
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	protected float	GetAccuracyFactor( int iHand )
	{
		float fFactor	= 1.0f;
		int iOtherHand = GetOtherHand( iHand );
		if ( HasSomethingInHand( iOtherHand ) )
		{
			// A busy other hand makes the aim 10% less accurate.
			fFactor *= 1.1f;
		}
		return fFactor;
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	protected float	GetDestinyAccuracy( int iHand )
	{
		Weapon ActualWeapon = null;
		// In hand 0 a cannon is used in place of the weapon and is never treated as empty.
		if ( IsUsingCannon() && iHand == 0 )
		{
			ActualWeapon = (CannonController) m_cCannon.GetCannon();
		}
		else
		{	
			ActualWeapon = GetActualWeaponNotEmpty( iHand );
			if ( ActualWeapon == null )
				return -1.0f;
		}		 
	   float fDestinyAccuracy	= GetWeaponAccuracy( ActualWeapon );
	   fDestinyAccuracy *= GetAccuracyFactor( iHand );
	   
		// Clamped to 0..m_afAccuracyMax, so a real weapon never returns the negative marker.
		return BeingTools.ClampValue( fDestinyAccuracy, 0.0f, m_afAccuracyMax[iHand] );
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	protected void		ComputeCurrentAccuracy( int iHand,  float fDT )
	{
		// Get current accuracy for weapon
		float fDestinyAccuracy	= GetDestinyAccuracy( iHand );
		// A negative destiny means no usable weapon in that hand, and a negative current value
		// means the accuracy was reset; either way it jumps straight to the destiny with no
		// blending, and the change speed is restored to its maximum.
		if ( fDestinyAccuracy < 0.0f || m_afCurrentAccuracy[iHand] < 0.0f )
		{
			m_afCurrentAccuracy[iHand] = fDestinyAccuracy;
			m_afAccuracyChangeSpeed[iHand] = m_afAccuracyChangeSpeedMax[iHand];
			return;
		}
		// With zero acceleration no time is spent accelerating, so the whole step is taken at
		// constant speed by ComputeValue below.
		float fMaxVelocityDT = ( m_afAccuracyChangeAcceleration[iHand] != 0.0f ) ? BeingTools.ComputeVelocityDT( m_afAccuracyChangeSpeed[iHand], m_afAccuracyChangeSpeedMax[iHand], m_afAccuracyChangeAcceleration[iHand] ) : 0.0f;
		// A negative time-to-max means the speed is already at or past its maximum, so it is
		// clamped to the maximum and no acceleration phase runs.
		if ( fMaxVelocityDT < 0.0f )
		{
			m_afAccuracyChangeSpeed[iHand] = m_afAccuracyChangeSpeedMax[iHand];
			fMaxVelocityDT = 0.0f;
		}

		// The step is split in two: up to fVelocityDT accelerating toward the maximum speed, then
		// the remaining fDT - fVelocityDT moving at constant speed. For example, with fDT 0.1 and
		// 0.04 left to reach max speed, 0.04 is spent accelerating and 0.06 at full speed.
		float fVelocityDT = ( fMaxVelocityDT > fDT) ? fDT : fMaxVelocityDT;
		if ( m_afCurrentAccuracy[iHand] <= fDestinyAccuracy )
		{
			m_afCurrentAccuracy[iHand] = BeingTools.ComputePosition( m_afCurrentAccuracy[iHand], m_afAccuracyChangeSpeed[iHand], m_afAccuracyChangeAcceleration[iHand], fVelocityDT  );
			if (  m_afCurrentAccuracy[iHand] > fDestinyAccuracy )
			{				
				// Never overshoot the destiny while accelerating toward it.
				m_afCurrentAccuracy[iHand] =  fDestinyAccuracy;
			}
		}
		else
		{
			// Moving downward reuses the upward formula by negating the value in and out, so the
			// same acceleration curve applies in both directions.
			m_afCurrentAccuracy[iHand] =  -BeingTools.ComputePosition( -m_afCurrentAccuracy[iHand], m_afAccuracyChangeSpeed[iHand], m_afAccuracyChangeAcceleration[iHand], fVelocityDT  );
			if (  m_afCurrentAccuracy[iHand] < fDestinyAccuracy )
			{
				m_afCurrentAccuracy[iHand] =  fDestinyAccuracy;
			}
		}
		
		// The speed is advanced only over the accelerating part of the step, before the
		// constant-speed part uses it.
		m_afAccuracyChangeSpeed[iHand] = BeingTools.ComputeVelocity( m_afAccuracyChangeSpeed[iHand], m_afAccuracyChangeAcceleration[iHand], fVelocityDT );
		m_afCurrentAccuracy[iHand] = BeingTools.ComputeValue( m_afCurrentAccuracy[iHand], fDestinyAccuracy, m_afAccuracyChangeSpeed[iHand], fDT - fVelocityDT );    	
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	protected void ResetCurrentAccuracy( int iHand )
	{
		m_afCurrentAccuracy[iHand] = -1.0f;	
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	int		PlayWeaponSound( Weapon cWeapon, String sSoundName, float fMin, float fVol, boolean bLoop )
	{
		// Weapon sounds are muted while carrying something that doesn't allow a weapon.
		if ( IsCarrying() && !CanCarryWithWeapon() )
			return 0;
		return super.PlayWeaponSound( cWeapon, sSoundName, fMin, fVol, bLoop );
	}
	
//--------------------------------------------------------------------------------------------------------------------------------	
}
