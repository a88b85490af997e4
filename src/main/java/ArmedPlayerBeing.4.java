public class ArmedPlayerBeing extends InventoryBeing
{
  protected final Vector m_vLookAtPoint				= new Vector();

  protected final Vector[] m_avLookAtPointForHand	= { new Vector(), new Vector() };
  protected final Vector[] m_avLookDirDevForHand	= { new Vector(), new Vector() };
  protected float[] m_afLookDurationForHand			= { -1.f, -1.f };

  protected static float  s_fLookMaxDurationForHand = 7.44f;
  protected static float  s_fLookMinDurationForHand = 0.50f;

  protected static float  s_fBulletTimeZoom			= 1.25f;

  protected final Vector m_vLocalLookFromPoint = new Vector( 0.f, 0.f, 0.f );
  

  protected float m_fCurrentLookDistance = m_fDestinyLookDistance;
  protected float[] m_afCurrentLookDistanceForHand = {
	m_afDestinyLookDistanceForHand[0],
	m_afDestinyLookDistanceForHand[1]
  };

  CameraShaker[] m_acCameraShakers = {
	CameraShaker.CreateEarthquakeShaker(),
	CameraShaker.CreateTakeHitShaker()
  };

  protected float m_fDuelHorzDev;
  protected float m_fDuelVertDev;
  protected boolean m_bDuelLookFromPoint;
  protected static Vector s_vDuelLocalLookFromPoint;

  public void SetEarthquakeShakeDirPeriod( float fTMin, float fTMax )
  {
	m_acCameraShakers[0].m_fDirTMin = fTMin;
	m_acCameraShakers[0].m_fDirTMax = fTMax;
  }

  public void SetEarthquakeShakeDirAttenuation( float fTAttMin, float fTAttMax )
  {
	m_acCameraShakers[0].m_fDirTAttMin = fTAttMin;
	m_acCameraShakers[0].m_fDirTAttMax = fTAttMax;
  }

  public void SetEarthquakeShakeDirStopAttenuation( float fTAttStop )
  {
	m_acCameraShakers[0].m_fDirTAttStop = fTAttStop;
  }

  public void SetTakeHitShakePositionAmplitude( float fAMin, float fAMax )
  {
	m_acCameraShakers[1].m_fPositionAMin = fAMin;
	m_acCameraShakers[1].m_fPositionAMax = fAMax;
  }

  public void SetTakeHitShakePositionPeriod( float fTMin, float fTMax )
  {
	m_acCameraShakers[1].m_fPositionTMin = fTMin;
	m_acCameraShakers[1].m_fPositionTMax = fTMax;
  }

  public void SetTakeHitShakePositionAttenuation( float fTAttMin, float fTAttMax )
  {
	m_acCameraShakers[1].m_fPositionTAttMin = fTAttMin;
	m_acCameraShakers[1].m_fPositionTAttMax = fTAttMax;
  }

  public void SetTakeHitShakePositionStopAttenuation( float fTAttStop )
  {
	m_acCameraShakers[1].m_fPositionTAttStop = fTAttStop;
  }

  public void SetTakeHitShakeDirAmplitude( float fAMin, float fAMax )
  {
	m_acCameraShakers[1].m_fDirAMin = fAMin;
	m_acCameraShakers[1].m_fDirAMax = fAMax;
  }

  public void SetTakeHitShakeDirPeriod( float fTMin, float fTMax )
  {
	m_acCameraShakers[1].m_fDirTMin = fTMin;
	m_acCameraShakers[1].m_fDirTMax = fTMax;
  }

  public void SetTakeHitShakeDirAttenuation( float fTAttMin, float fTAttMax )
  {
	m_acCameraShakers[1].m_fDirTAttMin = fTAttMin;
	m_acCameraShakers[1].m_fDirTAttMax = fTAttMax;
  }

  public void SetTakeHitShakeDirStopAttenuation( float fTAttStop )
  {
	m_acCameraShakers[1].m_fDirTAttStop = fTAttStop;
  }

  protected void ComputeLookFromPoint()
  {
	boolean bNetIsOwner = GetNetIsOwner();
	float fLeft, fUp, fForward;	
	
	if ((bNetIsOwner) && IsUsingCannon())
	{
	  fLeft = -m_cCannon.m_fCameraOverGunRight;
	  fUp = m_cCannon.m_fCameraOverGunHeight;
	  fForward = -m_cCannon.m_fCameraOverGunBack;
	  
	  CannonController cController = (CannonController)m_cCannon.GetCannon();
	  int iCannonElement = cController.m_nElementV;
	  
	  cController.m_OwnerMesh.PointLocalToWorld( cController.m_vVectorPosition, s_vTmpPos );
	  GetBeingLookDir( sm_vrLookDirDev );
	  cController.m_OwnerMesh.VectorWorldToLocal( sm_vrLookDirDev, s_vTmpForward );
	  
	  Deviation dDev = GetBeingLookDirDevVal();
	  
	  float fHAngle = BeingTools.GetVectorHorzAngle( s_vTmpForward );
	  // The horizontal limit is applied only when the cannon's swing is below a full half-turn.
	  // The look angle is taken relative to the gun's current heading, clamped to ±m_fMaxHAngle
	  // around the last horizontal angle, and then brought back into the mesh frame.
	  if ( cController.m_fMaxHAngle < 180.f)
	  {
		float fInitialHAngle = BeingTools.GetVectorHorzAngle( cController.m_vVectorForward );
		float fGunHAngle = BeingTools.ClampAngle( cController.m_fLastHorizAngle + fInitialHAngle );
		fHAngle = BeingTools.ClampAngle( fHAngle - fGunHAngle );
		fHAngle += cController.m_fLastHorizAngle;		
		if ( fHAngle > cController.m_fMaxHAngle )
		  fHAngle = cController.m_fMaxHAngle;
		else if ( fHAngle < -cController.m_fMaxHAngle )
		  fHAngle = -cController.m_fMaxHAngle;
		fHAngle = BeingTools.ClampAngle( fHAngle + fInitialHAngle );
	  }
	  fHAngle -= dDev.m_fHorz;
	  
	  float fVAngle = BeingTools.GetVectorVertAngle( s_vTmpForward );
	  float fInitialVAngle = BeingTools.GetVectorVertAngle( cController.m_vVectorForward );
	  float fGunVAngle = BeingTools.ClampAngle( cController.m_fLastVertAngle + fInitialVAngle );
	  // The vertical angle is always limited, using separate min and max angles, relative to the
	  // gun's last vertical angle.
	  fVAngle = BeingTools.ClampAngle( fVAngle - fGunVAngle );
	  fVAngle += cController.m_fLastVertAngle;
	  if ( fVAngle > cController.m_fMaxVAngle )
		fVAngle = cController.m_fMaxVAngle;
	  else if ( fVAngle < cController.m_fMinVAngle )
		fVAngle = cController.m_fMinVAngle;
	  fVAngle = BeingTools.ClampAngle( fVAngle + fInitialVAngle );
	  fVAngle += dDev.m_fVert;
	  
	  BeingTools.GetVectorFromHorzVertAngle( fHAngle,fVAngle, s_vTmpForward );
	  cController.m_OwnerMesh.VectorLocalToWorld( s_vTmpForward );		  
	  
	  s_vTmpForward.Normalize();
	  BeingTools.GetLeftVector2D( s_vTmpLeft, s_vTmpForward );
	  s_vTmpUp.CalcCross( s_vTmpForward, s_vTmpLeft );	  
	}
	else
	  if ((bNetIsOwner) && (IsDuelPrepared()) && (m_bDuelLookFromPoint))
	  {
		fLeft		= s_vDuelLocalLookFromPoint.fX;
		fUp			= s_vDuelLocalLookFromPoint.fY;
		fForward	= s_vDuelLocalLookFromPoint.fZ;

		s_vTmpPos.Set( GetPositionVectorVolatile() );
		s_vTmpLeft.Set( GetLeftVectorVolatile() );
		s_vTmpUp.Set( GetUpVectorVolatile() );
		s_vTmpForward.Set( GetForwardVectorVolatile() );
	  }
	  else
	  {
		// Default camera: offsets from bone 5, 12 units up and 8 forward along that bone's axes.
		fLeft = 0.f;
		fUp = 12.f;
		fForward = 8.f;

		GetBoneJointPos((byte)5, s_vTmpPos );
		GetBoneDirVector( (byte)5, s_vTmpUp );
		GetBonePerpVector( (byte)5, s_vTmpForward );
		s_vTmpLeft.CalcCross( s_vTmpUp, s_vTmpForward );
	  }

	// Every shaker's current spring offset is added on top of the chosen left/up/forward offsets,
	// in all three camera modes.
	for ( int i=0; i<m_acCameraShakers.length; i++ )
	{
	  fLeft	   += m_acCameraShakers[i].m_cSpringX.GetCurrentPosition();
	  fUp	   += m_acCameraShakers[i].m_cSpringY.GetCurrentPosition();
	  fForward += m_acCameraShakers[i].m_cSpringZ.GetCurrentPosition();
	}
	
	// Each basis vector is scaled by its offset and then summed into s_vTmpPos. The basis vectors
	// are overwritten here, so they cannot be reused after this point.
	s_vTmpLeft.Mul( fLeft );
	s_vTmpUp.Mul( fUp );
	s_vTmpForward.Mul( fForward );
	
	s_vTmpPos.Add( s_vTmpLeft );
	s_vTmpPos.Add( s_vTmpUp );
	s_vTmpPos.Add( s_vTmpForward );
	
	SetBeingLookFromPoint( s_vTmpPos );
  }

  protected float m_fLocalLookFromPointMinDistance = 0.f;
  protected float m_fLocalLookFromPointMaxDistance = 0.f;

  protected static float s_fLocalLookFromPointTorporCoeff = .8f;

  protected static float s_fLocalLookFromPointMinDistanceMoveFB = 0.f;
  protected static float s_fLocalLookFromPointMaxDistanceMoveFB = 1.f;

  protected static float s_fLocalLookFromPointMinDistanceLean = 0.f;
  protected static float s_fLocalLookFromPointMaxDistanceLean = 1.f;

  protected static float s_fLocalLookFromPointMinDistanceOther = 3.f;
  protected static float s_fLocalLookFromPointMaxDistanceOther = 20.f;

  protected float GetDestinyLocalLookFromPointMinDistance()
  {
	// The distance range shrinks to 0..1 while moving forward or backward or when stepping, so the
	// camera lag stays small there. Otherwise it widens to 3..20.
	int iSpeedState = GetSpeedState();
	if ( EBeingSpeedStates.IsForward( iSpeedState ) || EBeingSpeedStates.IsBackward( iSpeedState ) )
	{
	  return s_fLocalLookFromPointMinDistanceMoveFB;
	}
	else if ( EBeingSpeedStates.IsStep( iSpeedState ) )
	{
	  return s_fLocalLookFromPointMinDistanceLean;
	}
	else
	{
	  return s_fLocalLookFromPointMinDistanceOther;
	}
  }

  protected float GetDestinyLocalLookFromPointMaxDistance()
  {
	int iSpeedState = GetSpeedState();
	if ( EBeingSpeedStates.IsForward( iSpeedState ) || EBeingSpeedStates.IsBackward( iSpeedState ) )
	{
	  return s_fLocalLookFromPointMaxDistanceMoveFB;
	}
	else if ( EBeingSpeedStates.IsStep( iSpeedState ) )
	{
	  return s_fLocalLookFromPointMaxDistanceLean;
	}
	else
	{
	  return s_fLocalLookFromPointMaxDistanceOther;
	}
  }

  public void UpdateLocalLook( float fDT )
  {
	float fRealDT = GetRealDT( fDT );
	float fDestinyMinDistance = GetDestinyLocalLookFromPointMinDistance();
	float fDestinyMaxDistance = GetDestinyLocalLookFromPointMaxDistance();

	float fTorporCoeff = s_fLocalLookFromPointTorporCoeff;
	// The torpor coefficient is rescaled for the real frame time, so smoothing speed does not
	// depend on the frame rate.
	fTorporCoeff = BeingTools.ComputeTorporCoeff( fTorporCoeff, fRealDT );
	m_fLocalLookFromPointMinDistance = BeingTools.ComputeValueTorpor( m_fLocalLookFromPointMinDistance, fDestinyMinDistance, fTorporCoeff );
	m_fLocalLookFromPointMaxDistance = BeingTools.ComputeValueTorpor( m_fLocalLookFromPointMaxDistance, fDestinyMaxDistance, fTorporCoeff );
  }

  private final static Vector sm_vrWantedLookFromPoint = new Vector();

  protected void SetBeingLookFromPointDead( Vector vLookFromPoint, float fDT )
  {
	float fRealDT = GetRealDT( fDT );
	float fTorporCoeff = s_fDeadTorporCoeff;
	fTorporCoeff = BeingTools.ComputeTorporCoeff( fTorporCoeff, fRealDT );

	PointWorldToLocal( vLookFromPoint, sm_vrWantedLookFromPoint );

	// This aliases the member, so the smoothed dead-state position persists between frames.
	Vector vTorporLookFromPoint = m_vLocalLookFromPoint;
	vTorporLookFromPoint.fX = BeingTools.ComputeValueTorpor( vTorporLookFromPoint.fX, sm_vrWantedLookFromPoint.fX, fTorporCoeff );
	vTorporLookFromPoint.fY = BeingTools.ComputeValueTorpor( vTorporLookFromPoint.fY, sm_vrWantedLookFromPoint.fY, fTorporCoeff );
	vTorporLookFromPoint.fZ = BeingTools.ComputeValueTorpor( vTorporLookFromPoint.fZ, sm_vrWantedLookFromPoint.fZ, fTorporCoeff );

	PointLocalToWorld( vTorporLookFromPoint, sm_vrWantedLookFromPoint );
	super.SetBeingLookFromPoint( sm_vrWantedLookFromPoint );
  }

  public boolean m_bHorseLookFromPoint = true;

  static float[] s_afElementFactors = {0.f, 0.25f, 0.25f, 0.25f, 0.25f, 0.f, 0.f, 0.f, 0.f, 0.f, 0.f, 0.f, 0.5f, 0.5f };

  protected static float GetElementFactor( int iElemType )
  {
	// iElemType must be in range 0..13; no bounds check is done here.
	return s_afElementFactors[ iElemType ];
  }

  private final static Vector sm_vrDiff = new Vector();
  private final static Vector sm_vrElemDiff = new Vector();
  private final static Vector sm_vrLocalLookFromPoint = new Vector();
  private final static Vector sm_vrNewLookFromPoint = new Vector();
  private final static Vector sm_vrElemPos = new Vector();

  public void SetBeingLookFromPoint( Vector vLookFromPoint )
  {
	// Remote beings, the dead, cannon users, beings on a shelf or non-animated beings, and riders
	// with horse smoothing turned off take the requested point unsmoothed. m_vLocalLookFromPoint
	// is still refreshed so smoothing resumes from the current spot.
	if ( ( !GetNetIsOwner() ) || bDead || IsUsingCannon() || ( IsRidingHorse() && !m_bHorseLookFromPoint ) || IsOnShelf()
		|| ( !m_bAnimateBeing ) )
	{
	  PointWorldToLocal( vLookFromPoint, m_vLocalLookFromPoint );
	  super.SetBeingLookFromPoint( vLookFromPoint );
	  return;
	}

	PointWorldToLocal( vLookFromPoint, sm_vrLocalLookFromPoint );

	// возвращаем в локальных координатах, независимо от угла поворота, вокруг оси вращения которого мы вращаем ниже
	float fBodyRotation = GetLookDirHorzRotAngle();
	// The look-from point is un-rotated by the body's horizontal look angle so the smoothing runs
	// in a frame that does not turn with the aim; the same angle is applied again after the lerp.
	if ( fBodyRotation != 0.f )
	  RotateVector( sm_vrLocalLookFromPoint, -fBodyRotation, Vector.Up, sm_vrLocalLookFromPoint );

	float fDistance = m_vLocalLookFromPoint.Distance( sm_vrLocalLookFromPoint );
	// Lerp weight grows from 0 at the min distance to 1 at the max distance. For example, with min
	// 3 and max 20, a jump of 11.5 gives a factor of 0.5, and any jump of 20 or more snaps
	// straight to the requested point.
	float fFactor = BeingTools.GetProportionalClamp( 0.f, 1.f, fDistance, m_fLocalLookFromPointMinDistance, m_fLocalLookFromPointMaxDistance );

	BeingTools.LerpVectors( m_vLocalLookFromPoint, sm_vrLocalLookFromPoint, m_vLocalLookFromPoint, fFactor );

	if ( fBodyRotation != 0.f )
	{
	  RotateVector( m_vLocalLookFromPoint, fBodyRotation, Vector.Up, sm_vrLocalLookFromPoint );
	}
	else
	{
	  sm_vrLocalLookFromPoint.Set( m_vLocalLookFromPoint );
	}

	PointLocalToWorld( sm_vrLocalLookFromPoint, sm_vrNewLookFromPoint );

	// shift the weighted body elements by the local offset between the smoothed and the requested point
	sm_vrDiff.Set( sm_vrNewLookFromPoint );
	sm_vrDiff.Sub( vLookFromPoint );
	VectorWorldToLocal( sm_vrDiff );

	int iElemCount = GetElementsCount();
	for ( int i = 0; i < iElemCount; i++ )
	{
	  int iElemID = GetElementID( i );
	  // The factor is looked up by loop index i, not by element ID; s_afElementFactors must hold
	  // at least GetElementsCount() entries or this throws.
	  float fElemFactor = GetElementFactor( i );
	  if ( ( iElemID < 0 ) || ( fElemFactor <= 0.f ) )
		continue;

	  sm_vrElemDiff.Set( sm_vrDiff );
	  sm_vrElemDiff.Mul( fElemFactor );

	  GetElementLocalPos( iElemID, sm_vrElemPos );

	  // Element local axes differ from the being's: the diff's Y feeds element X, X feeds Y, and Z
	  // is negated, so swapping these lines moves the body the wrong way.
	  sm_vrElemPos.fX += sm_vrElemDiff.fY;
	  sm_vrElemPos.fY += sm_vrElemDiff.fX;
	  sm_vrElemPos.fZ -= sm_vrElemDiff.fZ;

	  SetElementLocalPos( iElemID, sm_vrElemPos );
	}

	super.SetBeingLookFromPoint( sm_vrNewLookFromPoint );
  }

  private final static Vector sm_vrLookFromPoint = new Vector();
  private final static Vector sm_vrLookDirDev = new Vector();

  protected void ComputeLookAtPoint()
  {
	GetBeingLookDirDev( m_vLookAtPoint );
	m_vLookAtPoint.Mul( m_fCurrentLookDistance );
	GetBeingLookFromPoint( sm_vrLookFromPoint );
	m_vLookAtPoint.Add( sm_vrLookFromPoint );
  }

  protected void ComputeLookAtPointForHand( int iHand )
  {
	// Outside a duel and bullet time, both hands share the being's single look-at point.
	if ( ( !IsDuelPrepared() ) && ( !m_Module.IsBulletTime() ) )
	{
	  GetBeingLookAtPoint( m_avLookAtPointForHand[iHand] );
	}
	else
	{
	  GetBeingLookDirDevForHand( iHand, m_avLookAtPointForHand[iHand] );
	  m_avLookAtPointForHand[iHand].Mul( m_afCurrentLookDistanceForHand[iHand] );
	  GetBeingLookFromPoint( sm_vrLookFromPoint );
	  m_avLookAtPointForHand[iHand].Add( sm_vrLookFromPoint );
	}
  }

  protected void UpdateLookDurationForHand( int iHand, float fRealDT )
  {
	// Counting runs only for the owner during active, non-stopping bullet time with a bullet-time
	// weapon, and only once started (value >= 0). Counting is capped at s_fLookMaxDurationForHand.
	// Any other state resets it to -1, which marks the hand as not counting.
	if ( ( GetNetIsOwner() ) && (m_Module.IsBulletTime()) && (!m_Module.GetBulletTime().IsStopping()) && (HasBulletTimeWeapon()) &&
		 (m_afLookDurationForHand[iHand] >= 0.f) )
	{
	  m_afLookDurationForHand[iHand] += fRealDT;
	  if ( m_afLookDurationForHand[iHand] > s_fLookMaxDurationForHand )
		m_afLookDurationForHand[iHand] = s_fLookMaxDurationForHand;
	}
	else
	  m_afLookDurationForHand[iHand] = -1.f;
  }

  /**
   * Offset so that __GetT(0) is 0.
   */
  private float __GetT( float fTime )
  {
	float fExp = BeingTools.Exp( fTime + 1.f, _Time2_A, _Time2_B, _Time2_C );
	return fExp - BeingTools.Exp( 1.f, _Time2_A, _Time2_B, _Time2_C );
  }

  public float _Pos_A = 2.f;
  public float _Pos_B = -1.f;
  public float _Pos_C = 0.25f;
  public float _Sin_A = 1.f;
  public float _Sin_B = -0.52f;
  public float _Sin_C = 0.5f;
  public float _Exp_A = 0.8f;
  public float _Exp_B = 1.f;
  public float _Exp_C = 2.f;
  public float _Exp_D = 1.50f;

  public float _Time2_A = 0.f;
  public float _Time2_B = 0.15f;
  public float _Time2_C = 1.f;

  public float __GetX( float fT )
  {
	float fExp = BeingTools.Exp( fT, _Exp_A, _Exp_B, _Exp_C );
	float fHyp = _Exp_D / fExp;

	float fAng = BeingTools.Ang( fT, _Sin_A, _Sin_B, _Sin_C );
	// The result lies in 0..2; the caller subtracts 1 to get a deviation in -1..1.
	return 1.f + BeingTools.ClampValue( fHyp * fAng, -1.f, 1.f );
  }

  public float __GetY( float fX )
  {
	float fExp = BeingTools.Exp( fX, _Pos_A, _Pos_B, _Pos_C );
	// The result lies in 0..2; the caller maps it to -1..1 and flips the sign.
	return BeingTools.ClampValue( fExp, 0.f, 2.f );
  }

  protected final static float s_fDefaultFOV = 80.f;
  protected final static float s_fDefaultAspect = 3.f / 4.f;

  public float GetBeingZoom()
  {
	// Zoom is scaled between 1 and s_fBulletTimeZoom according to bullet-time progress.
	float fBulletTimeZoom = GetBulletTimeProportional( 1.f, s_fBulletTimeZoom );
	return super.GetBeingZoom() * fBulletTimeZoom;
  }

  public boolean m_bBulletTimeAiming = true;

  private final static Vector sm_vrLeft = new Vector();
  private final static Vector sm_vrUp = new Vector();

  protected void ComputeLookDirDevForHand( int iHand )
  {
	GetBeingLookDirDev( m_avLookDirDevForHand[iHand] );

	// Non-owners keep the undeviated look direction.
	if ( !GetNetIsOwner() )
	  return;

	float fX = 0.f;
	float fY = 0.f;
	float fDefaultFOV = s_fDefaultFOV;
	float fDefaultAspect = s_fDefaultAspect;
	float fDefaultZoom = GetBeingZoom();
	if ( IsDuelPrepared() )
	{
	  fX = m_fDuelHorzDev;
	  fY = m_fDuelVertDev;
	  BeingCamera cCam = GetCurrentCamera();
	  // If there is no current camera, the default FOV is used.
	  fDefaultFOV = cCam != null ? cCam.GetFOV() : s_fDefaultFOV;
	  fDefaultAspect = s_fDefaultAspect;
	  fDefaultZoom = 1.f;
	}
	else if ( ( m_Module.IsBulletTime() ) && ( m_bBulletTimeAiming ) && ( m_afLookDurationForHand[iHand] >= 0.f ) )
	{
	  // The first s_fLookMinDurationForHand seconds are held at time 0.
	  float fTime = m_afLookDurationForHand[iHand] - s_fLookMinDurationForHand;
	  if ( fTime < 0.f )
		fTime = 0.f;
	  float fT = __GetT( fTime );
	  fX = __GetX( fT );
	  fY = __GetY( fX );
	  fX -= 1.f;
	  fY -= 1.f;
	  fY = -fY;

	  // The second hand mirrors the horizontal deviation.
	  if ( iHand == 1 )
		fX = -fX;
	}

	// fX and fY are fractions of the half field of view, reduced by zoom. The vertical swing is
	// further scaled by the aspect ratio and by the cosine of the horizontal angle.
	float fFOV = BeingTools.DegreesToPercents( fDefaultFOV * 0.5f ) / fDefaultZoom;

	float fHorz = BeingTools.PercentsToDegrees( fX * fFOV );
	float fHorzCos = BeingTools.Cos( fHorz );

	float fVert = BeingTools.PercentsToDegrees( fY * fFOV * fDefaultAspect * fHorzCos );

	// Left is the horizontal perpendicular of the look direction. Up is built from it, so the
	// pitch rotation runs first about left, then the yaw rotation about that up.
	sm_vrLeft.Set( -m_avLookDirDevForHand[iHand].fZ, 0.f, m_avLookDirDevForHand[iHand].fX );
	sm_vrUp.CalcCross( sm_vrLeft, m_avLookDirDevForHand[iHand] );

	RotateVector( m_avLookDirDevForHand[iHand], fVert, sm_vrLeft, m_avLookDirDevForHand[iHand] );
	RotateVector( m_avLookDirDevForHand[iHand], fHorz, sm_vrUp, m_avLookDirDevForHand[iHand] );
  }
};
