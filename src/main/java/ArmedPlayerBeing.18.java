/**
 * Armed player: per-hand aiming, recoil, accuracy and look-distance state, written to and read
 * from save chunk 1126. Most per-hand arrays have two entries, indexed by hand 0 and 1.
 */
public class ArmedPlayerBeing extends InventoryBeing
{

	public boolean		m_bAlternateFireOn				= false;
	
	protected int		m_iPrimaryHand					= 0;
	/**
	 * Field initializers run in textual order, so m_iPrimaryHand is already 0 here and this always
	 * starts at 1. The two hands start as opposite indices.
	 */
	protected int		m_iSecondaryHand				= (m_iPrimaryHand == 0) ? 1 : 0;
	
	protected float[]	m_afLastAimCheckTime			= { s_fAimCheckUpdateTime , s_fAimCheckUpdateTime };
	protected float		m_fLastValidAimCheckTime		= s_fValidAimCheckUpdateTime;
	
	protected int[]		m_anCantFireReason				= { -1, -1 };

	protected boolean[]	m_abValidTarget					= { true , true };
	protected boolean[] m_abCanFireAtTarget				= { true, true };
	protected boolean[] m_abTargetClutchable			= new boolean[2];
	protected boolean[] m_abTargetInRange				= new boolean[2];
	
	boolean				m_bRemoveAllInventoryOnWeaponThrow = false;
	boolean				m_bWeaponThrowEnabled = true;

	protected Deviation[]	m_adCurrentRecoil				= { new Deviation() , new Deviation() };
	protected Deviation[]	m_adDestinyRecoil				= { new Deviation() , new Deviation() };
	protected float[]	m_afRecoilReturnSpeed			= { 20.0f , 20.0f };
	protected float[]	m_afRecoilSpeed					= { 200.0f , 200.0f };
	protected float[]	m_afRecoilMax					= { 25.0f , 25.0f };

	protected Deviation		m_dCurrentHeadRecoil			= new Deviation();
	protected float		m_fHeadRecoliSpeed				= 200.0f;
	
	/**
	 * -1 is the starting value for each hand, outside the 0..100 range that m_afAccuracyMax
	 * suggests.
	 */
	protected float[]	m_afCurrentAccuracy				= { -1.0f , -1.0f };
	protected float[]	m_afAccuracyChangeAcceleration	= { 25.0f , 25.0f };
	protected float[]	m_afAccuracyChangeSpeedMax		= { 100.0f , 100.0f };
	/**
	 * This starts equal to the maximum speed. It reads m_afAccuracyChangeSpeedMax, so it must stay
	 * below that declaration.
	 */
	protected float[]	m_afAccuracyChangeSpeed			= { m_afAccuracyChangeSpeedMax[0], m_afAccuracyChangeSpeedMax[1] };
	protected float[]	m_afAccuracyMax					= { 100.0f , 100.0f };

	protected float		m_fLastFireAccuracy				= 0.0f;
		
	protected float		m_fLastFireAccuracyRotation		= 0.0f;

	protected final Vector		m_vLookAtPoint						= new Vector();
	protected final Vector[]	m_avLookAtPointForHand				= { new Vector() , new Vector() };
	protected final Vector[]	m_avLookDirDevForHand				= { new Vector() , new Vector() };
	protected float[]	m_afLookDurationForHand				= { -1.0f , -1.0f };
	protected final Vector		m_vLocalLookFromPoint				= new Vector(0.0f,0.0f,0.0f);
	protected final Vector[]	m_avAimFromPoint					= { new Vector() , new Vector() };
	protected final Vector[]	m_avAimAtPoint						= { new Vector() , new Vector() };
	protected final Vector[]	m_avAimDir							= { new Vector()  , new Vector() };
	protected float		m_fDestinyLookDistance				= 10012.5f;
	/**
	 * The far, near and current look distances all copy the destiny value. The declaration order
	 * matters, so each source must be declared above its copy.
	 */
	protected float		m_fDestinyLookDistanceFar			= m_fDestinyLookDistance;
	protected float		m_fDestinyLookDistanceNear			= m_fDestinyLookDistance;
	protected float		m_fCurrentLookDistance				= m_fDestinyLookDistance;
	protected float		m_fCurrentLookDistanceFar			= m_fDestinyLookDistanceFar;
	protected float		m_fCurrentLookDistanceNear			= m_fDestinyLookDistanceNear;
	protected float		m_fLastLookDistanceUpdateTime		= 0.0f;
	
	protected float[]	m_afDestinyLookDistanceForHand		= { 10012.5f
																,10012.5f};
	protected float[]	m_afCurrentLookDistanceForHand		= { m_afDestinyLookDistanceForHand[0]
																,m_afDestinyLookDistanceForHand[1]};
	protected float[]	m_afLastLookDistanceForHandUpdateTime={ 0.0f , 0.0f };
	
	protected float[]	m_afDestinyAimDistance				= { 10012.5f
																,10012.5f};
	protected float[]	m_afCurrentAimDistance				= { m_afDestinyAimDistance[0]
																,m_afDestinyAimDistance[1]};
	protected float[]	m_afLastAimDistanceUpdateTime		= { 0.0f , 0.0f };

	/**
	 * Two shakers are created per instance. The save and load loops write and read exactly
	 * m_acCameraShakers.length references, so the array length is part of the save format.
	 */
	CameraShaker[]		m_acCameraShakers					= { CameraShaker.CreateEarthquakeShaker()
																, CameraShaker.CreateTakeHitShaker() };

	protected float		m_fLocalLookFromPointMinDistance	= 0.0f;
	protected float		m_fLocalLookFromPointMaxDistance	= 0.0f;
	
	protected final Vector	m_vLastLeaning						= new Vector(0.0f,0.0f,0.0f);

	protected float		m_fCurrentHeadVertRotAngle			= 0.0f;
	protected float		m_fCurrentHeadHorzRotAngle			= 0.0f;

	protected float		m_fCurrentSpineVertRotAngle			= 0.0f;
	protected float		m_fCurrentSpineHorzRotAngle			= 0.0f;

	protected float[]	m_afCurrentHandVertRotAngle			= { 0.0f , 0.0f };
	protected float[]	m_afCurrentHandHorzRotAngle			= { 0.0f , 0.0f };
		
	protected int		m_iLastMainHand						= -1;

	
	/**
	 * Writes this class's state after the superclass chunk, inside chunk 1126. SGLoadChunk reads
	 * the fields back in exactly this order. Any field added, removed or reordered here must
	 * change there too, or every later read is shifted.
	 */
	public void
	SGSaveChunk( FileChunk cFCParent )
	{

		FileChunk.Log("[ArmedPlayerBeing.SGSaveChunk]\n");
		
		FileChunk cFC = NewChunk(1126, cFCParent);

		super.SGSaveChunk( cFC );

		
		cFC.SaveBool( m_bAlternateFireOn );
		
		cFC.SaveInt(m_iPrimaryHand);
		cFC.SaveInt(m_iSecondaryHand);
		
		cFC.SaveFloatArray( m_afLastAimCheckTime );
		cFC.SaveFloat( m_fLastValidAimCheckTime );
		cFC.SaveIntArray( m_anCantFireReason );
		
		cFC.SaveBoolArray( m_abValidTarget );
		cFC.SaveBoolArray( m_abCanFireAtTarget );
		cFC.SaveBoolArray( m_abTargetClutchable );
		cFC.SaveBoolArray( m_abTargetInRange );
		
		m_adCurrentRecoil[0].SGSave( cFC );
		m_adCurrentRecoil[1].SGSave( cFC );

		m_adDestinyRecoil[0].SGSave( cFC );
		m_adDestinyRecoil[1].SGSave( cFC );
		
		cFC.SaveFloatArray( m_afRecoilReturnSpeed );
		cFC.SaveFloatArray( m_afRecoilSpeed );
		cFC.SaveFloatArray( m_afRecoilMax );
		
		m_dCurrentHeadRecoil.SGSave( cFC );
		cFC.SaveFloat( m_fHeadRecoliSpeed );
		
		cFC.SaveFloatArray( m_afCurrentAccuracy );
		cFC.SaveFloatArray( m_afAccuracyChangeSpeed );
		cFC.SaveFloatArray( m_afAccuracyChangeSpeedMax );
		cFC.SaveFloatArray( m_afAccuracyChangeAcceleration );
		cFC.SaveFloatArray( m_afAccuracyMax );
		
		cFC.SaveFloat( m_fLastFireAccuracy );
		
		cFC.SaveFloat( m_fLastFireAccuracyRotation );

		cFC.SaveVector( m_vLookAtPoint );
		cFC.SaveVector( m_avLookAtPointForHand[0] );
		cFC.SaveVector( m_avLookAtPointForHand[1] );
		cFC.SaveVector( m_avLookDirDevForHand[0] );
		cFC.SaveVector( m_avLookDirDevForHand[1] );
		cFC.SaveFloatArray( m_afLookDurationForHand );
		

		cFC.SaveVector( m_vLocalLookFromPoint );
		cFC.SaveVector( m_avAimFromPoint[0] );
		cFC.SaveVector( m_avAimFromPoint[1] );		
		cFC.SaveVector( m_avAimAtPoint[0] );
		cFC.SaveVector( m_avAimAtPoint[1] );
		cFC.SaveVector( m_avAimDir[0] );
		cFC.SaveVector( m_avAimDir[1] );
		cFC.SaveFloat( m_fDestinyLookDistance );
		cFC.SaveFloat( m_fDestinyLookDistanceFar );
		cFC.SaveFloat( m_fDestinyLookDistanceNear );
		
		cFC.SaveFloat( m_fCurrentLookDistance );
		cFC.SaveFloat( m_fCurrentLookDistanceFar );
		cFC.SaveFloat( m_fCurrentLookDistanceNear );
 
		cFC.SaveFloat( m_fLastLookDistanceUpdateTime );
		
		// the destiny look object is stored as an empty reference
		cFC.SaveObjectRef( null );
		
		cFC.SaveFloatArray( m_afDestinyLookDistanceForHand );
		cFC.SaveFloatArray( m_afCurrentLookDistanceForHand );
		cFC.SaveFloatArray( m_afLastLookDistanceForHandUpdateTime );
		
		cFC.SaveFloatArray( m_afDestinyAimDistance );
		cFC.SaveFloatArray( m_afCurrentAimDistance );
		cFC.SaveFloatArray( m_afLastAimDistanceUpdateTime );
		
		cFC.SaveFloat( m_fCurrentHeadVertRotAngle );
		cFC.SaveFloat( m_fCurrentHeadHorzRotAngle );
		
		cFC.SaveFloat( m_fCurrentSpineVertRotAngle );
		cFC.SaveFloat( m_fCurrentSpineHorzRotAngle );
		
		cFC.SaveFloatArray( m_afCurrentHandVertRotAngle );
		cFC.SaveFloatArray( m_afCurrentHandHorzRotAngle );
		
		cFC.SaveFloat( m_fCurrentLegRotAngle );
		
		m_fPrevLookVertRotAngle = 0.0f;
		m_fPrevLookHorzRotAngle = 0.0f;
		m_afPrevLookVertRotAngleForHand[0] = 0.0f;
		m_afPrevLookHorzRotAngleForHand[0] = 0.0f;
		
		SGSaveAnimNode( cFC , m_cBodyAnimNode );
		SGSaveAnimNode( cFC , m_acHandAnimNodes[0] );
		SGSaveAnimNode( cFC , m_acHandAnimNodes[1] );
		SGSaveAnimNode( cFC , m_acWeaponAnimNodes[0] );
		SGSaveAnimNode( cFC , m_acWeaponAnimNodes[1] );
		
		cFC.SaveInt( m_iLastMainHand );
		
		m_aHandStateMashine[0].SGSave( cFC , this );
		m_aHandStateMashine[1].SGSave( cFC , this );
		
		cFC.SaveInt( m_iInitBulletTimeHand );
		cFC.SaveFloatArray( m_afWhipFireTime );
		
		cFC.SaveBoolArray( m_abHandsInWall );
		cFC.SaveFloatArray( m_afCanClearHandsInWallTime );
		
		cFC.SaveInt( m_iShelfPhase );
		cFC.SaveVector( m_vShelfPosition );
		cFC.SaveVector( m_vShelfNormal );
		cFC.SaveFloat( m_fPrevClimbingSpeed );
		cFC.SaveFloat( m_fLastShelfTime );

		cFC.SaveFloat( m_fDuelHorzDev );
		cFC.SaveFloat( m_fDuelVertDev );
		cFC.SaveBool( m_bDuelZoom );
		cFC.SaveInt( m_iDuelTestMode );
		
		cFC.SaveBool( m_bDuelLookFromPoint );
		
		cFC.SaveFloat( m_fDuelWantedHorzDev );
		cFC.SaveFloat( m_fDuelWantedVertDev );
		cFC.SaveFloat( m_fDuelHorzDevVel );
		cFC.SaveFloat( m_fDuelVertDevVel );
		cFC.SaveVector( m_vDuelLookAtPoint );
		
		cFC.SaveFloat( m_fLocalLookFromPointMinDistance );
		cFC.SaveFloat( m_fLocalLookFromPointMaxDistance );

		cFC.SaveBool( m_bWhipPush );
		
		cFC.SaveBool( m_bRemoveAllInventoryOnWeaponThrow );
		cFC.SaveBool( m_bWeaponThrowEnabled );

		// The count is not written. The load side relies on the same array length.
		for( int i = 0 ; i < m_acCameraShakers.length ; i++ )
			cFC.SaveObjectRef( m_acCameraShakers[i] );

		cFC.SaveVector( m_vLastLeaning );
		cFC.SaveFloat( m_fUnderwaterFact );
		cFC.SaveFloat( m_fLookFromPointUnderwaterDisp );
		
		// The count is written first so the loader knows how many triples follow. Each entry is an
		// object reference, a position and a normal, always in that order.
		cFC.SaveInt( m_iShelfObjectsCount );
		for( int i = 0 ; i < m_iShelfObjectsCount ; i++ )
		{
			cFC.SaveObjectRef( m_acShelfObjects[i] );
			cFC.SaveVector( m_avShelfObjectsPosition[i] );
			cFC.SaveVector( m_avShelfObjectsNormal[i] );
		}
		
		// The chunk is released only after all fields are written.
		cFC.delete();
	}
	
	/**
	 * @see GameObject.SGLoadChunk
	 */
	public void 
	SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[ArmedPlayerBeing.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		if( cFC.GetID() == 1126 )
		{

			super.SGLoadChunk( cFC );

			m_bAlternateFireOn = cFC.LoadBool();
			
			m_iPrimaryHand = cFC.LoadInt();
			m_iSecondaryHand = cFC.LoadInt();
			
			m_afLastAimCheckTime = cFC.LoadFloatArray();
			m_fLastValidAimCheckTime = cFC.LoadFloat();
			
			m_anCantFireReason = cFC.LoadIntArray();
				
			m_abValidTarget = cFC.LoadBoolArray();
			m_abCanFireAtTarget = cFC.LoadBoolArray();
			m_abTargetClutchable = cFC.LoadBoolArray();
			m_abTargetInRange = cFC.LoadBoolArray();
				
			m_adCurrentRecoil[0].SGLoad( cFC );
			m_adCurrentRecoil[1].SGLoad( cFC );

			m_adDestinyRecoil[0].SGLoad( cFC );
			m_adDestinyRecoil[1].SGLoad( cFC );
			
			m_afRecoilReturnSpeed = cFC.LoadFloatArray();
			m_afRecoilSpeed = cFC.LoadFloatArray();
			m_afRecoilMax = cFC.LoadFloatArray();
			
			m_dCurrentHeadRecoil.SGLoad( cFC );
			m_fHeadRecoliSpeed = cFC.LoadFloat();
			
			m_afCurrentAccuracy = cFC.LoadFloatArray();
			m_afAccuracyChangeSpeed = cFC.LoadFloatArray();
			m_afAccuracyChangeSpeedMax = cFC.LoadFloatArray();
			m_afAccuracyChangeAcceleration = cFC.LoadFloatArray();
			m_afAccuracyMax = cFC.LoadFloatArray();
			
			m_fLastFireAccuracy = cFC.LoadFloat();

			m_fLastFireAccuracyRotation = cFC.LoadFloat();
			
			// These final vectors are filled in place. The per-hand vectors and arrays are instead
			// replaced by newly loaded instances.
			cFC.LoadVector( m_vLookAtPoint );
			m_avLookAtPointForHand[0] = cFC.LoadVector();
			m_avLookAtPointForHand[1] = cFC.LoadVector();			
			m_avLookDirDevForHand[0] = cFC.LoadVector();
			m_avLookDirDevForHand[1] = cFC.LoadVector();
			m_afLookDurationForHand = cFC.LoadFloatArray();
			
			cFC.LoadVector( m_vLocalLookFromPoint );
			m_avAimFromPoint[0] = cFC.LoadVector();
			m_avAimFromPoint[1] = cFC.LoadVector();		
			m_avAimAtPoint[0] = cFC.LoadVector();
			m_avAimAtPoint[1] = cFC.LoadVector();
			m_avAimDir[0] = cFC.LoadVector();
			m_avAimDir[1] = cFC.LoadVector();
		
			m_fDestinyLookDistance = cFC.LoadFloat();
			m_fDestinyLookDistanceFar = cFC.LoadFloat();
			m_fDestinyLookDistanceNear = cFC.LoadFloat();
			
			m_fCurrentLookDistance = cFC.LoadFloat();
			m_fCurrentLookDistanceFar = cFC.LoadFloat();
			m_fCurrentLookDistanceNear = cFC.LoadFloat();
	 
			m_fLastLookDistanceUpdateTime = cFC.LoadFloat();
			
			// After a save, this is always the null written in that slot.
			m_cDestinyLookObject = (ControlObject)cFC.LoadObjectRef();
			
			m_afDestinyLookDistanceForHand = cFC.LoadFloatArray();
			m_afCurrentLookDistanceForHand = cFC.LoadFloatArray();
			m_afLastLookDistanceForHandUpdateTime = cFC.LoadFloatArray();

			m_afDestinyAimDistance = cFC.LoadFloatArray();
			m_afCurrentAimDistance = cFC.LoadFloatArray();
			m_afLastAimDistanceUpdateTime = cFC.LoadFloatArray();
			
			m_fCurrentHeadVertRotAngle = cFC.LoadFloat();
			m_fCurrentHeadHorzRotAngle = cFC.LoadFloat();
			
			m_fCurrentSpineVertRotAngle = cFC.LoadFloat();
			m_fCurrentSpineHorzRotAngle = cFC.LoadFloat();
			
			m_afCurrentHandVertRotAngle = cFC.LoadFloatArray();
			m_afCurrentHandHorzRotAngle = cFC.LoadFloatArray();
			
			m_fCurrentLegRotAngle = cFC.LoadFloat();
			
			SGLoadAnimNode( cFC , m_cBodyAnimNode );
			SGLoadAnimNode( cFC , m_acHandAnimNodes[0] );
			SGLoadAnimNode( cFC , m_acHandAnimNodes[1] );
			SGLoadAnimNode( cFC , m_acWeaponAnimNodes[0] );
			SGLoadAnimNode( cFC , m_acWeaponAnimNodes[1] );
			m_iLastMainHand = cFC.LoadInt();
			
			m_aHandStateMashine[0].SGLoad( cFC , this );
			m_aHandStateMashine[1].SGLoad( cFC , this );
			
			m_iInitBulletTimeHand = cFC.LoadInt();

			m_afWhipFireTime = cFC.LoadFloatArray(); 
			
			m_abHandsInWall = cFC.LoadBoolArray();
			m_afCanClearHandsInWallTime = cFC.LoadFloatArray();
		   
			m_iShelfPhase = cFC.LoadInt();
			cFC.LoadVector( m_vShelfPosition );
			cFC.LoadVector( m_vShelfNormal );
			m_fPrevClimbingSpeed = cFC.LoadFloat();
			m_fLastShelfTime = cFC.LoadFloat();
			
			m_fDuelHorzDev = cFC.LoadFloat();
			m_fDuelVertDev = cFC.LoadFloat();
			m_bDuelZoom = cFC.LoadBool();
			m_iDuelTestMode = cFC.LoadInt();
			
			m_bDuelLookFromPoint = cFC.LoadBool();
			
			m_fDuelWantedHorzDev = cFC.LoadFloat();
			m_fDuelWantedVertDev = cFC.LoadFloat();
			m_fDuelHorzDevVel = cFC.LoadFloat();
			m_fDuelVertDevVel = cFC.LoadFloat();
			cFC.LoadVector( m_vDuelLookAtPoint );

			m_fLocalLookFromPointMinDistance = cFC.LoadFloat();
			m_fLocalLookFromPointMaxDistance = cFC.LoadFloat();
			
			m_bWhipPush = cFC.LoadBool();
			
			m_bRemoveAllInventoryOnWeaponThrow = cFC.LoadBool();
			m_bWeaponThrowEnabled = cFC.LoadBool();
		
			// The existing shakers are replaced by the loaded references. Their number is fixed by
			// the array length, not by the stream.
			for( int i = 0 ; i < m_acCameraShakers.length ; i++ )
				m_acCameraShakers[i] = (CameraShaker)cFC.LoadObjectRef();
			
			cFC.LoadVector( m_vLastLeaning );
			m_fUnderwaterFact = cFC.LoadFloat();
			m_fLookFromPointUnderwaterDisp = cFC.LoadFloat();
			
			
			// Existing shelf objects are cleared before the saved count and entries overwrite
			// them. The loop assumes the shelf arrays hold at least the saved count.
			ClearShelfObjects();
			
			m_iShelfObjectsCount = cFC.LoadInt();
			for( int i = 0 ; i < m_iShelfObjectsCount ; i++ )
			{
				m_acShelfObjects[i] = (ControlObject)cFC.LoadObjectRef();
				cFC.LoadVector( m_avShelfObjectsPosition[i] );
				cFC.LoadVector( m_avShelfObjectsNormal[i] );
			}
			
		}
		
		cFC.delete();
	}
	
	// -----------------------------------------------------------------------------------------------------------------
	// --- GameObject methods
	// -----------------------------------------------------------------------------------------------------------------
	/**
	 * @see GameObject.SGUpdate
	 */
	public void
	SGUpdate( )
	{
		FileChunk.Log("[ArmedPlayerBeing.SGUpdate]\n");
		
		super.SGUpdate();
		
		ClearHandsInWallGeom( 0 );
		ClearHandsInWallGeom( 1 );
		
		m_fDuelMouseCurrHorzRot = 0.0f;
		m_fDuelMouseCurrVertRot = 0.0f;
		
		UpdatePrevRotAngles();
	}
	
	/**
	 * The default overload touches one fixed sound path.
	 */
	public void 
	FindFiles()
    {
        FindFiles("Data/Sounds/Pawn/Horse/h_hard_surface_run");
    }
    
    /**
     * The SoundBuffer is created only for its side effect. The instance is discarded.
     */
    public void 
	FindFiles(String sFileName)
    {
		new SoundBuffer( sFileName , 0);
	}
	
	// -----------------------------------------------------------------------------------------------------------------
	// --- Weapon related methods
	// -----------------------------------------------------------------------------------------------------------------
	void
	WeaponAttackBegin( Weapon cWeapon , int iState )
	{
		// The alt flag and the attack mode both come from the same operate state. They must be
		// derived in the same way in the begin, net-begin and end paths.
		boolean bAlternate = EBeingOperateStates.IsAlt(iState);
		
		int iWeaponAttackMode = GetWeaponAttackMode( iState );
		
		cWeapon.AttackBegin(bAlternate,iWeaponAttackMode, false);
		
		// In a net game the owner either sends the attack start as a message
		// (role below 4) or starts the net attack itself.
		if( IsNetGame() && (GetNetIsOwner() == true) )
		{
			if( GetRole() < 4 )
			{
				
			    MsgSendOwnerAttackBegin(cWeapon, iState);
			}
			else
			{
				WeaponAttackNetBegin( cWeapon , iState );
			}
     	}
	}
	
	/**
	 * Net variant of the attack start. The only difference from the local call is the third
	 * AttackBegin argument, true here.
	 */
	void
	WeaponAttackNetBegin( Weapon cWeapon , int iState )
	{
		boolean bAlternate = EBeingOperateStates.IsAlt(iState);
		
		int iWeaponAttackMode = GetWeaponAttackMode( iState );
		
		cWeapon.AttackBegin(bAlternate, iWeaponAttackMode, true);		
	}
	/**
	 * Ends the attack with the same alt and mode derivation as the start, with the third argument
	 * false. No net message is sent here.
	 */
	void
	WeaponAttackEnd( Weapon cWeapon , int iState)
	{
		boolean bAlternate = EBeingOperateStates.IsAlt( iState );
		
		int iWeaponAttackMode = GetWeaponAttackMode( iState );
		
		cWeapon.AttackEnd( bAlternate , iWeaponAttackMode ,false);
	}
	
}
