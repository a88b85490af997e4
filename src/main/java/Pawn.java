/**
 * Pawn class.
 * 
 *         Class is base for all characters (player and NPC).
 * 
 *         Implements functionality of health, death and so many others.
 * 
 */

public class Pawn extends AnimActor 
					implements 
								ipar_StepsNoise,
								ipar_CanBleed,
								ipar_DamageMultipliers
{
	static int s_nLocale = -1;
	

	static float MAX_STEP_CHECK_TRACE_LEN = 350.f;
	static float MAX_STEP_CHECK_TRACE_LEN2 = 2500.f;

	String m_sDeadPhysicsScript = "Data/Physics/Ragdoll/Human.scr";

	public static boolean bTerrainError = false;

	public boolean bCanBleed = false;
	static String bCanBleedInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:PAWN;d:If pawn can bleed;";
	
	public boolean bExecSurfaceDependentHitFX = false;
	static String bExecSurfaceDependentHitFXInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:PAWN;d:If pawn executes hit fxes dependent on surface;";

	public boolean bUsePhysicsToDeathFall = true;
	static String bUsePhysicsToDeathFallInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:PAWN;";

	public boolean bNoBodySearch = true;
	static String bNoBodySearchInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:PAWN;";

	public static final int _RIGHT_HAND = 0;
	public static final int _LEFT_HAND = 1;

	/** If it's possible to use inventory on dead body */
	public boolean bIsCorpseActive = false;

	/** exclusive seat */
	SeatInfo cSeatInfo = null;

	/** flags */
	protected boolean bInWater = false;

	protected boolean bUnderWater = false;

	/** Approximation of look-up distance for step floor type checking.
	 */
	float fStepCheckTraceLen = MAX_STEP_CHECK_TRACE_LEN;

	static final int BODY_PART_UNKNOWN = -1;

	static final int BODY_PART_TORSO = 0;

	static final int BODY_PART_HEAD = 1;

	static final int BODY_PART_LEG_LEFT = 2;

	static final int BODY_PART_LEG_RIGHT = 3;

	static final int BODY_PART_ARM_LEFT = 4;

	static final int BODY_PART_ARM_RIGHT = 5;

	/** This array declares damage multipliers for particular body-members.
	 * Indexes should be these from BODY_PART_* list.
	 * It can be modified dynamically.
	 * Multiplier left at index BODY_PART_TORSO should always stay 1 - it is a
	 * base value.
	 */
	public float aDamageMultipliers[] =
	{	
		1.f, 
		3.f, 
		0.8f, 
		0.8f, 
		0.8f, 
		0.8f 
	}; 

	/** 
	 * Step noise parameters. After each step there is noise around character.
	 * This array elements define range of noise for particular step motion 
	 * types.
	 * */
	float aStepVirtualNoise[] = 
	{
		0.f,
		800.f,
		0.f,
		0.f,
		0.f,
		1100.f
	};

	/** 
	 * In addition to noise done by steps, there is extra noise done by jump.
	 * */
	float fJumpVirtualNoise = 200.f;

	// Here there are all noise types that can be done by a pawn
	static final int _NOISE_MOTION = 1;

	static final int _NOISE_WEAPON_FIRING = 2;

	static final int _NOISE_BULLET_HIT = 3;

	static final int _NOISE_SCREAM = 4;

	static final int _NOISE_DANGEROUS_OBJECT_NEARBY = 5;

	static final int _NOISE_BODY_FALL = 6;

	static final int _NOISE_EXPLOSION = 7;

	static final int _NOISE_PASSAGE = 8;

	static final int _NOISE_THUNDER = 9;

	static final int _NOISE_WHIP = 10;

	static final int _NOISE_BIBLE_QUOTE = 11;

	static final int _NOISE_OBJECT_FALL = 12;

	static final int _NOISE_COUNTER = 12;// max noise type number

	public float fBodyMass = 100.0f;
	static String fBodyMassInfo = "f:EDIT;e:EDIT|ADVANCED;c:PAWN;";
	
	
	float aStepVolume[] = 
	{
		1.0f,
		1.0f,
		1.0f,
		1.0f,
		1.0f,
		1.0f
	};

	boolean bDisableCollisionsAfterDeath = true;

	boolean bDisablePhysicsAfterDeath = true;

	int m_nStandingOnMaterial = 6;

	MeshObject m_cStandingOnObject = null;

	public float fPhDropHeight = 100.0f;
	public float fPhDropForward = 1.0f;
	public float fPhDropVSpeed = 50.0f;
	public float fPhDropHSpeed = 150.0f;

	ControlObject m_cDeathCameraEyeDummy = null;

	/** Pawns get this flag in the moment when they find themself in a building */
	public boolean m_bPawnInBuilding = false;

	String sFXBlood = "FXBlood";

	// Set by the level designer: whether this pawn can be shot by a friend.
	boolean bFriendlyFire = true;
	static String bFriendlyFireInfo = "f:EDIT;e:CHECKBOX;c:Pawn;d:If set, can be shot by friend. Works for AI by now;";

	public void OnCreate()
	{
		// The locale is read once and kept in a static field, so every later pawn reuses it.
		if ( s_nLocale == -1 )
		{
			s_nLocale = ELocale.GetGameLocale();
		}

		// This also fills aDamageSounds; GetHitSound depends on that array being non-null.
		sFXBlood = GetHitFXByLocale(s_nLocale);

		super.OnCreate();

		SetTraceCollType( 3 );
		SetCollType( 0 );

		ClearFlag( 4096 );
		ClearFlag( 8192 );
		
		InitFXs();
	}

	void SetRagdollScript( String sRagdollScript )
	{
		m_sDeadPhysicsScript = sRagdollScript;
	}

	void OnDestroy()
	{
		super.OnDestroy();
		
		if ( m_cDeathCameraEyeDummy != null )
		{
			m_cDeathCameraEyeDummy.delete();
			m_cDeathCameraEyeDummy = null;
		}

		DestroyFXs();
		
		return;
	}

	void TextMessage(String x)
	{
	}

	String aDamageSounds[] = null ;

	/**
	 * Picks one of aDamageSounds at random. It needs GetHitFXByLocale to have run first, as
	 * OnCreate does.
	 */
	String GetHitSound() 
	{
		return ( aDamageSounds [ RandomInt( aDamageSounds.length ) ] );
	}

	/** This method should finally replace GetHitSound()
	 */
	String GetHitSound( int iMeshElementID, int nDamageType )
	{
		return GetHitSound();
	}

	boolean bSinking = false;

	float fLastSinkingTime = 0.0f;

	void Respawn()
	{
		bInWater = false;
		bUnderWater = false;
		bSinking = false;
		if ( m_cDeathCameraEyeDummy != null )
		{
			m_cDeathCameraEyeDummy.DeactivateOnModuleAlways();
		}
	}
	
	static boolean bSinkingDisabled = false;
	void CheckIfSwimming()
	{
	}

	static final Vector l_vStartPOF = new Vector();

	static final Vector l_vEndPOF = new Vector();

	void ProcessOnFrame()
	{
		
		CheckIfSwimming();

		GetPosition( l_vStartPOF );
		// The trace starts 10 units above the pawn origin so that a floor level with the feet is
		// still hit.
		l_vStartPOF.fY += 10.f;

		// Straight DOWN direction, never mind pawn rotation.
		l_vEndPOF.Set( 0.f, -fStepCheckTraceLen, 0.f );
		l_vEndPOF.Add( l_vStartPOF );
		

		int nLastStandingOnMaterial = m_nStandingOnMaterial;
		m_nStandingOnMaterial = -1;

		Collision stCollObject = null;
		boolean bNextCheck = false;
		// Traces straight down to find the material under the pawn. When neither objects nor trees
		// are hit and the terrain is not between the trace ends, the trace is lengthened once by
		// MAX_STEP_CHECK_TRACE_LEN2 and repeated. bNextCheck allows at most two passes.
		do // do-while
		{
			// A tree hit below overrides the material from an object hit, but m_cStandingOnObject
			// still comes from the object trace.
			stCollObject = TraceObjectsExclude( l_vStartPOF, l_vEndPOF, this );
			if ( stCollObject != null )
			{
				m_nStandingOnMaterial = stCollObject.nMaterial;
				m_cStandingOnObject = (MeshObject)( stCollObject.Obstacle );
			}
			else
			{
				m_cStandingOnObject = null;
			}
			
			Collision stCollTrees = TraceTrees( l_vStartPOF, l_vEndPOF );
			if ( stCollTrees != null )
			{
				m_nStandingOnMaterial = stCollTrees.nMaterial;
			}
			if ( m_nStandingOnMaterial == -1 )
			{
				// object can be behind terrain, so we have to prevent that...
				float fGroundHeight = TerrainHeight( l_vEndPOF.fX, l_vEndPOF.fZ );
				// Terrain surface lies between the trace ends, so a longer trace would only reach
				// below the ground; stop here.
				if ( ( l_vStartPOF.fY > fGroundHeight ) && ( l_vEndPOF.fY < fGroundHeight ) )
				{
					bNextCheck = false;
				}
				else
				{
					if ( bNextCheck == false )
					{
						l_vEndPOF.fY -= MAX_STEP_CHECK_TRACE_LEN2;
						bNextCheck = true;
					}
					else
					{
						bNextCheck = false;
					}
				}
			}
			else
			{
				bNextCheck = false;
			}
		} while ( bNextCheck );

		// When nothing is found, material 6 is used, which matches the field's initial value.
		if ( m_nStandingOnMaterial == -1 )
		{
			// default material
			m_nStandingOnMaterial = 6;
		}

		LawmanModule module = (LawmanModule)GetModule();
		// Only the main player drives the listener building state, which is static and shared by
		// all pawns. SetCollFlags/ClearCollFlags run only when that state changes, using
		// bPrevListenerInsideBuilding.
		if ( this == module.GetMainPlayer() )
		{
			SoundEmitter.bListenerInsideBuilding = ( stCollObject != null ) && stCollObject.Obstacle.IsInPortalObject();

			// check if new state should be applied
			if ( !SoundEmitter.bListenerInsideBuilding && bPrevListenerInsideBuilding )
			{
				// left the building
				m_bPawnInBuilding = false;
				SetCollFlags( 16777216 );
			}
			else if ( SoundEmitter.bListenerInsideBuilding && !bPrevListenerInsideBuilding )
			{
				// entered the building
				m_bPawnInBuilding = true;
				ClearCollFlags( 16777216 );
			}

			// backup
			bPrevListenerInsideBuilding = SoundEmitter.bListenerInsideBuilding;
		}
		
		// Notify about the change of the material under the pawn
		//
		if ( nLastStandingOnMaterial != m_nStandingOnMaterial )
		{
			StandingOnMaterialChanged( nLastStandingOnMaterial, m_nStandingOnMaterial );
		}

		return;
	}

	static boolean bPrevListenerInsideBuilding = false;

	static final float fMaxStepSoundDist = 2500.0f;

	static final float fMaxStepSoundDist2 = fMaxStepSoundDist * fMaxStepSoundDist;
	
	float fStepSoundMin = 250.0f;

	float fStepSoundVol = 0.5f;

	float fStepSoundVolPlayer = 0.2f;

	float fSpurSoundMin = 250.0f ;

	float fSpurSoundVol = 0.3f ;

	float fSpurSoundVolPlayer = 0.5f ;

	/** last played scene step sound index, indicates what sound to be played
	 *  NOT USED at the moment (maybe lacking some seconndary sounds)
	 */
	int m_nLastPlayedStepSound = 0;

	/** last played scene spur sound index, indicates what sound to be played
	 *  NOT USED at the moment (maybe lacking some seconndary sounds)
	 */
	int m_nLastPlayedSpurSound = 0;

	/**
	 * Players in a net game and all non-player pawns sound only within 2500 units of the camera;
	 * fMaxStepSoundDist2 is 2500^2 = 6,250,000 for the squared distance. A local single-player
	 * step always plays in 2D with spurs.
	 */
	void PlayStepSound( MotionState mot, int nMaterial )
	{
		LawmanModule module = (LawmanModule)GetModule();

		// step sounds only for the player and characters close to the camera
		if( this instanceof PlayerBeing )
		{
			if( IsNetGame() )
			{
				Camera cam = module.GetActiveViewCamera();
				float fDist2 = GetDistance2To( cam.GetPositionVolatile() );

				if( fDist2 < fMaxStepSoundDist2 )
				{
					// Only the owning client hears its own pawn's steps in 2D. Remote players'
					// steps are 3D and have no spurs.
					PlayStepSound( mot, nMaterial, GetNetIsOwner(), false );
				}	
			}
			else
			{
				PlayStepSound( mot, nMaterial, true, true );
			}
		}
		else
		{
			Camera cam = module.GetActiveViewCamera();
			float fDist2 = GetDistance2To( cam.GetPositionVolatile() );

			if( fDist2 < fMaxStepSoundDist2 )
			{
				PlayStepSound( mot, nMaterial, false, false );
			}
		}
	}

	boolean ShouldExecAllBloodEffects(Pawn attacker)
	{
		if ( IsDead() )
		{
			if ( GetWorkingPhysicsType() == 0 )
			{				
				return false;
			}
		}
		return true;
	}

	String GetStepSound( int nMaterial, int nMotion, LawmanModule cModule )
	{
		return cModule.GetStepSound( nMaterial, nMotion, this );
	}

	String GetSpurSound( LawmanModule cModule )
	{
		return cModule.GetSpurSound( this );
	}

	/**
	 * With bPlayer2d the sound plays flat at the player volume; otherwise it is attached in 3D at
	 * fStepSoundMin. Spur sounds follow only when bSpurs is set.
	 */
	void PlayStepSound( MotionState mot, int nMaterial, boolean bPlayer2d, boolean bSpurs )
	{
		LawmanModule module = (LawmanModule)GetModule();

		int nMotionStepType = 0;

		// Speed values 2 and 3 play no step at all. In water, other speeds use step type 3.
		// Material 3 always forces type 0, even over the no-step case.
		if( mot.iSpeed == 0x03 )
			nMotionStepType = -1;
		else if( mot.iSpeed == 0x02 )
			nMotionStepType = -1;
		else if( bInWater )
			nMotionStepType = 3;
		
		if( nMaterial == 3 )
			nMotionStepType = 0;

		if( nMotionStepType != -1 )
		{
			String sStepSound = GetStepSound( nMaterial, nMotionStepType, module );

			if( sStepSound != null )
			{
				if (bPlayer2d)
				{
					PlaySound2DVol( sStepSound, fStepSoundVolPlayer, false );			
				}
				else
				{
					int nSound = AttachOneShotSoundMinMax( sStepSound, fStepSoundMin );		
					SetSoundVolume( nSound, fStepSoundVol );
				}
			}

			if ( bSpurs )
			{
				String sSpurSound = GetSpurSound( module );
		
				if( sSpurSound != null )
				{
					if (bPlayer2d)
					{
						PlaySound2DVol( sSpurSound, fSpurSoundVolPlayer, false );			
					}
					else
					{
						int nSound = AttachOneShotSoundMinMax( sSpurSound, fSpurSoundMin );
						SetSoundVolume( nSound, fSpurSoundVol );
					}
				}
			}
		}
	}

	float m_fLastDamage = (-1.f);

	float m_fLastPhysicsEffectRatio = 1.f;

	GameObject m_cLastDamageAssassin = null;

	final Vector m_vLastDamagePos = new Vector( 0.f, 0.f, 0.f );

	final Vector m_vLastDamageDir = new Vector( 0.f, 0.f, 0.f );

	int m_iLastDamageMeshElementID = -1;
	int m_iLastDamageType = 0;

	public void OnTakeDamage( float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType )
	{
		MakeDamage( fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType );

		return;
	}

	float fMinTakeHitSound = 100.0f;
	float fVolTakeHitSound = 1.0f;
	public void PlayBleedSound( int iMeshElementID, int nDamageType )
	{
		String sTakeHitSound = GetHitSound(iMeshElementID, nDamageType);
		AttachOneShotSoundMinMaxVol( sTakeHitSound, fMinTakeHitSound, fVolTakeHitSound );
	}
	/**
	 * Records the full hit (position, direction, attacker, element, type) before applying it, so
	 * that later code can see the last damage.
	 */
	public void MakeDamage( float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType )
	{
		m_fLastDamage = fDamage;
		m_fLastPhysicsEffectRatio = fPhysicsEffectRatio;
		m_cLastDamageAssassin = Assassin;
		m_vLastDamagePos.Set( vHitLocation );
		m_vLastDamageDir.Set( vDir );
		m_iLastDamageMeshElementID = iMeshElementID;
		m_iLastDamageType = nDamageType;

		MakeDamageInternal( fDamage, nDamageType, iMeshElementID, Assassin );
	}

	/** Common and internal method for applying a damage
	 *  that enables subclasses to decide if they want to go on with damage processing
	 * 
	 * @return fDamage that ultimately will be made to the character 
	 */
	float MakeDamageInternal(float fDamage, int nDamageType, int iMeshElemID, GameObject Assassin)
	{
		// apply body part multiplier
		//
		float fMultiplier = GetDamageMultiplier(iMeshElemID, nDamageType);
		fDamage *= fMultiplier;
		
		Damage( fDamage, nDamageType );

		return fDamage;
	}

	public void Kindle(float fFireForce, Vector vKindlePos, boolean bMakeDamage)
	{
		// A pawn riding a RailTrolley catches fire with one tenth of the force.
		if( m_cVehicle != null && m_cVehicle instanceof RailTrolley )
    {
			// weaker fire while riding a rail trolley
			super.Kindle( fFireForce * 0.1f, vKindlePos, bMakeDamage);		
		}
		else
		{
			super.Kindle( fFireForce, vKindlePos, bMakeDamage );
		}
	}

	String GetHitFX()
	{
		return sFXBlood;
	}

 	/**
	 *  Plays a weapon sound on the weapon, or on this pawn if no weapon is given.
	 *  
	 *  @param cWeapon - weapon used, if null, player hands were used
	 *  @param sSoundName - name of a sound to be played or null if there shouldn't be any sound
	 *  @param fMin - min range
	 *  @param fVol - volume
	 *  @param bLooped - loop, 
	 *                   if true, logic is setting replay
	 *                   if false, logic is one shot
	 *  
	 *  @return nSoundID the sound id.
	 */
	int PlayWeaponSound(Weapon cWeapon, String sSoundName, float fMin, float fVol, boolean bLooped )
	{		
		// A null sound plays nothing and returns 0. With no weapon, the sound is attached to this
		// pawn. A looped sound's volume is set through this pawn's SetSoundVolume.
		if ( sSoundName == null )
		{
			return 0; //no sound
		}

		ControlObject cPlayer = cWeapon;
		if ( cPlayer == null )
		{
			// player hands used
			cPlayer = this;
		}

		if ( bLooped == true )
		{
			// Loop version of WeapnSound - no end
			//
			int iSoundID = cPlayer.AttachSound(sSoundName, fMin);
			SetSoundVolume( iSoundID, fVol );
			return iSoundID;
		}
		else
		{
			// Separate SHOT weapon sound
			//
			return cPlayer.AttachOneShotSoundMinMaxVol( sSoundName, fMin, fVol );
		}
	}

	/**
	 *  Plays a weapon sound at the given position.
	 *  
	 *  @param cWeapon    - weapon used (not used)
	 *  @param vPosition  - vector position
	 *  @param sSoundName - name of a sound to be played or null if there shouldn't be any sound
	 *  @param fMin       - min range
	 *  @param fVol       - volume
	 *  @param bLooped    - loop, 
	 *                      if true, logic is setting replay
	 *                      if false, logic is one shot
	 *  
	 *  @return nSoundID the sound id.
	 */
	int PlayWeaponSoundAtPosition(Weapon cWeapon, Vector vPosition, String sSoundName, float fMin, float fVol, boolean bLooped)
	{
		if ( sSoundName == null )
		{
			return 0;
		}
		
		return PlaySound3DPosVolMin( sSoundName, vPosition, fVol, fMin, bLooped );
	}

	/**
	 * Sets aDamageSounds as a side effect and returns the hit effect name. Locale 1 uses the
	 * ricochet sounds and "MetalBulletSmall"; every other locale uses flesh sounds and "FXBlood".
	 */
	String GetHitFXByLocale(int nLocale)
	{		
		aDamageSounds = new String[]{
				"Data/Sounds/Player/HitFlesh_01", 
				"Data/Sounds/Player/HitFlesh_02",
				"Data/Sounds/Player/HitFlesh_03"
		};

		switch ( nLocale )
		{
			case 1 :
			{			
				aDamageSounds = new String[]{
						"Data/Sounds/Weapon/ricwoodpistol", 
						"Data/Sounds/Weapon/ricwoodpistol",
						"Data/Sounds/Weapon/ricplasticpistol", 
						"Data/Sounds/Weapon/ricplasticpistol"};
				
				return "MetalBulletSmall";				
			}
			default :
			{								
				aDamageSounds = new String[]{
						"Data/Sounds/Player/HitFlesh_01", 
						"Data/Sounds/Player/HitFlesh_02",
						"Data/Sounds/Player/HitFlesh_03"};
				
				return "FXBlood";			
			}
		}
	}

	public void OnVehicleCollision( float fDamage, GameObject Assassin, Vector vHitLocation, Vector vDir )
	{
		// A vehicle collision uses element -1, which maps to no body part, so the multiplier is 1.
		// Damage type is 7.
		MakeDamage( fDamage, 1.f, Assassin, vHitLocation, vDir, -1, 7 );
	}

	public void YouKilledMe( GameObject Victim )
	{
	}
	
	/**
	 * Maps a bone ID to a BODY_PART_* index. Bones 18 and 19, and any bone not listed, give
	 * BODY_PART_UNKNOWN.
	 */
	int GetBodyPartFromBone( int eBone )
	{
		int iBodyPart = BODY_PART_UNKNOWN;

		switch ( eBone )
		{
			case 0 :
			case 1 :
			case 2 :
			case 3 :
				iBodyPart = BODY_PART_TORSO;
				break;

			case 4 :
			case 5 :
				iBodyPart = BODY_PART_HEAD;
				break;

			case 6 :
			case 7 :
			case 8 :
			case 9 :
			case 10 :
				iBodyPart = BODY_PART_ARM_LEFT;
				break;

			case 11 :
			case 12 :
			case 13 :
			case 14 :
			case 15 :
				iBodyPart = BODY_PART_ARM_RIGHT;
				break;

			case 16 :
			case 20 :
			case 22 :
				iBodyPart = BODY_PART_LEG_LEFT;
				break;

			case 17 :
			case 21 :
			case 23 :
				iBodyPart = BODY_PART_LEG_RIGHT;
				break;

		}

		return iBodyPart;
	}

	/**
	 * An unknown body part uses multiplier 1. The damage type does not affect the result here.
	 */
	float GetDamageMultiplier( int iMeshElementID, int iDamageType )
	{
		float fMultiplier;

		int nBone = GetBoneIDFromMeshElem( iMeshElementID );

		int iBodyPart = GetBodyPartFromBone( nBone );

		switch( iBodyPart )
		{
			case ( -1 ) :
				fMultiplier = 1.0f;
				break;

			default :
				fMultiplier = aDamageMultipliers[ iBodyPart ];
		}

		return fMultiplier;
	}

	int GetBodyPartFromMeshElementID( int iMeshElementID )
	{
		return GetBodyPartFromBone( GetBoneIDFromMeshElem( iMeshElementID ) );
	}

	/**
	 * Checks if pawn can be actually used (player can pick-up weapons etc.)
	 * @param cActivator control object trying to invoke that actor
	 * @return false if pawn is alive; if dead, true when it can be used or searched
	 */
	public boolean IsActive( Actor cActivator )
	{
		// cannot be used while alive
		//
		if( fHealth > 0.0f )
		{
			// fast exit without resulting true
			return false;
		}
		
		// check if active maybe thru upper-level implementation
		//
		boolean bRes = super.IsActive( cActivator );
		if( bRes == true )
		{
			// if yes...
			//
			return true;
		}

		// check if can be used for searching...
		//
		return !bNoBodySearch;
	}

	boolean InvokeAction( Actor cExecutor, int nAction, boolean bTestOnly )
	{
		switch ( nAction )
		{
			// Action 30 searches the body. A test-only call reports success without doing the
			// search.
			case 30 :
				if ( bTestOnly == true )
				{
					return true;
				}

				InvokeSearchBody( cExecutor );

				return true;
			default :
				// continue search
				return super.InvokeAction( cExecutor, nAction, bTestOnly );
		}
	}

	void InvokeSearchBody( Actor cExecutor )
	{
		// nothing special to do at the moment
		//
	}

	SeatInfo m_cSeatInfoToGetIn = null;

	void ActionGetIn( SeatInfo seatInfo )
	{
		m_cSeatInfoToGetIn = seatInfo;

		ActionGetInDo();

		return;
	}

	void ActionGetInDo()
	{
		GetIn( m_cSeatInfoToGetIn );

		return;
	}

	/**
	 * cSeatInfo must not be null. An attach failure is logged, but the seat stays occupied.
	 */
	void GetIn( SeatInfo seatInfo )
	{
		cSeatInfo = seatInfo;

		// occupy the seat and attach to it
		//
		cSeatInfo.Occupy( this );

		{
			if ( cSeatInfo.AttachOccupant() == false )
			{
				CrashLogError("[Pawn.GetIn] ERROR attaching to seat!\n");
			}
		}

		return;
	}

	void ActionGetOut()
	{
		ActionGetOutDo();

		return;
	}

	void ActionGetOutDo()
	{
		GetOut();

		return;
	}

	/**
	 * Releases both occupancy and reservation, then detaches while keeping the world position. It
	 * refuses when there is no seat or when the seat forbids leaving.
	 */
	boolean GetOut()
	{
		if ( cSeatInfo == null )
		{
			CrashLogError("Pawn.GetOut(): cSeatInfo == null\n");
			return false;
		}

		// Check if can get out...
		//
		if ( cSeatInfo.CanGetOut() == false )
		{
			CrashLogInfo("Pawn.GetOut(): !cSeatInfo.CanGetOut()\n");
			return false;
		}

		// cSeatInfo itself is not cleared, so GetSeat and GetCarRenderPosition still see the old
		// seat afterward.
		cSeatInfo.Occupy( null );

		cSeatInfo.Reserve( null );

		//	keep the current world position after leaving the seat
		{
			DetachFromParentAndKeepWorldPos();
		}

		return true;
	}

	SeatInfo GetSeat()
	{
		return cSeatInfo;
	}

	void PrepareToGetIn( SeatInfo seat )
	{
	}

	void GetCarRenderPosition( Vector vPos, Vector vDir, Vector vRight )
	{
		if ( cSeatInfo != null )
		{
			cSeatInfo.GetOccupiedObject().GetRenderPosition(vPos, vDir, vRight);
		}
		else
		{
			CrashLogWarning("[Pawn::GetCarPosition] cVehicle == null");
			GetRenderPosition( vPos, vDir, vRight );
		}		
	}

	void VehicleCrashed()
	{
	}

	private static final Vector sm_vrStart = new Vector();

	private static final Vector sm_vrEnd = new Vector();

	/**
	 * Traces 200 units up from bone joint 2. The pawn counts as under water only if the first
	 * thing hit is a WaterSurface.
	 */
	boolean IsUnderWater()
	{
		// check if in water
		//
		GetBoneJointPos( (byte)2, sm_vrStart );
		sm_vrEnd.Set( sm_vrStart );
		sm_vrEnd.Add( Vector.GiveTemp(0.0f, 200.0f, 0.0f));
		Collision stCollObject = TraceObjectsExclude( sm_vrStart, sm_vrEnd, this );

		if( ( stCollObject != null ) && ( stCollObject.Obstacle instanceof WaterSurface ) )
		{
			return true;
		}

		return false;
	}

	boolean m_bRagdollOnceSimulation = true;
	
	private static final Vector sm_vrLinVel = new Vector();
	private static final Vector sm_vrGPLVLinVel = new Vector();
	/**
	 * Writes the mean linear velocity over all non-zero ragdoll bodies. The result is zero when
	 * physics type is 0 or no body exists. The static scratch vector makes this not reentrant.
	 */
	void GetPawnLinVel( Vector vLinVel )
	{
		if( vLinVel == null )
		{
			return;
		}

		vLinVel.Zero();

		if ( GetWorkingPhysicsType() == 0 )
		{
			return;
		}

		// Ragdoll structure
		//
		{
			int iBody;
			int iBodyNum = ODE_GetBodyNum();
			int iCount = 0;
			for( int i = 0; i < iBodyNum; i ++ )
			{
				iBody = ODE_GetBody( i );
				if( iBody != 0 )
				{
					// Get internal body link velocity
					//
					ODE_BodyGetLinearVel( iBody, sm_vrGPLVLinVel );
					vLinVel.Add( sm_vrGPLVLinVel );
					iCount++;
				}
			}

			if( iCount > 0 )
			{
				vLinVel.Mul( 1.0f / iCount );
			}
		}
	}

	private static final Vector sm_vrGPFForce = new Vector();
	/**
	 * Same averaging as GetPawnLinVel, but for body forces.
	 */
	void GetPawnForce( Vector vForce )
	{
		// using bodies...
		//
		if( vForce == null )
		{
			return;
		}

		vForce.Zero();

		if ( GetWorkingPhysicsType() == 0 )
		{
			return;
		}

		// Ragdoll structure
		//
		{
			int iBody;
			int iBodyNum = ODE_GetBodyNum();
			int iCount = 0;
			for( int i = 0; i < iBodyNum; i ++ )
			{
				iBody = ODE_GetBody( i );
				if( iBody != 0 )
				{
					// Get internal body force
					//
					ODE_BodyGetForce( iBody, sm_vrGPFForce );
					vForce.Add( sm_vrGPFForce );
					iCount++;
				}
			}

			if( iCount > 0 )
			{
				vForce.Mul( 1.0f / iCount );
			}
		}
	}

	/**
	 * Gives every ragdoll body the same velocity; nothing is averaged or split.
	 */
	void SetRagdollLinVel( Vector vLinVel )
	{
		if( vLinVel == null )
		{
			return;
		}

		if ( GetWorkingPhysicsType() == 0 )
		{
			return;
		}

		// Ragdoll structure
		//
		{
			int iBody;
			int iBodyNum = ODE_GetBodyNum();
			int iCount = 0;
			for( int i = 0; i < iBodyNum; i ++ )
			{
				iBody = ODE_GetBody( i );
				if( iBody != 0 )
				{
					// Set internal body link velocity
					//
					ODE_BodySetLinearVel( iBody, vLinVel );					
				}
			}
		}
	}

	/**
	 * Adds the full force to each body, so the total force grows with the number of bodies.
	 */
	void SetRagdollForce( Vector vForce )
	{
		// using bodies...
		//
		if( vForce == null )
		{
			return;
		}

		if ( GetWorkingPhysicsType() == 0 )
		{
			return;
		}

		// Ragdoll structure
		//
		{
			int iBody;
			int iBodyNum = ODE_GetBodyNum();
			int iCount = 0;
			for( int i = 0; i < iBodyNum; i ++ )
			{
				iBody = ODE_GetBody( i );
				if( iBody != 0 )
				{
					// Add force to internal body
					//
					ODE_BodyAddForce( iBody, vForce );
				}
			}
		}
	}

	/**
	 * Does nothing if the pawn is already dead. Leaving the vehicle happens before super.Die, and
	 * the seat is released afterward.
	 */
	public void Die()
	{
		if( !bDead )
		{
			// pause moving
			//
			MovieEnableUpdate( this, false );

			// Get out of vehicle if needed
			//
			if( m_cVehicle != null )
			{
				if( m_cVehicle instanceof ODEVehicle )
				{
					// get velocity of the car
					//
					ODEVehicle cODEVehicle = (ODEVehicle)m_cVehicle;
					// The pawn's own bodies take on the car's velocity, so it keeps moving with
					// the vehicle when thrown out.
					int iBody = cODEVehicle.ODE_GetBody(0);
					if( iBody != 0 )
					{
						cODEVehicle.ODE_BodyGetLinearVel( iBody, sm_vrLinVel );

						int iMyBody = ODE_GetBody( 0 );
						if( iMyBody != 0 )
						{
							ODE_BodySetLinearVelAllConnected( iMyBody, sm_vrLinVel );
						}
					}
				}
				// ActorGetOut may move the pawn, so the position is saved before and restored
				// after.
				GetPosition( sm_vrEnd );
				m_cVehicle.ActorGetOut( this );
				SetPosition( sm_vrEnd );
			}

			if( bUsePhysicsToDeathFall )
			{
				SetRagdollPhysics();
			}
			else
			{
				if( bDisablePhysicsAfterDeath )
				{
					SetPhysicsType( 0 );
				}
				else
				{
					// zero the speed so the pawn doesn't move after death
					//
					ODEWalk_SetWantedLocalSpeed(Vector.Zero);
				}
		
				if( bDisableCollisionsAfterDeath )
				{
					// disable collisions
					//
					ClearFlag( 40 );  
				}
			}
		
			// Invoke death
			//
			super.Die();
			
			if ( cSeatInfo != null )
			{
				if ( cSeatInfo.GetOccupant() == this )
				{
					cSeatInfo.Occupy( null );
				}
		
				if ( cSeatInfo.GetReserver() == this )
				{
					cSeatInfo.Reserve( null );
				}
			}
		}
	}

	/**
	 * The velocity is sampled before the physics switch and written back to the new ragdoll
	 * bodies, so the pawn keeps its momentum.
	 */
	void SetRagdollPhysics()
	{
		// set up body with ODE physics simulation
		//
		ODE_EnableNoCollisionsModeBlocker( false );

		ODE_EnableNoCollisionsMode( false );

		ODEWalk_ForceNoGravity( false );

		ClearCollFlags( 0x10000000 );

		SetODECategoryBits( EODECategoryClass.RAGDOLL );

		// Get velocity before setting physics
		//
		GetPawnLinVel( sm_vrLinVel );

		ODE_EnableWakeUp(true);

		SetPhysicsType( 2, m_sDeadPhysicsScript, true );

		// Restore the velocity on the ragdoll bodies
		//
		SetRagdollLinVel( sm_vrLinVel );		

		// After the physics type is switched off, the body stays still after settling. It also
		// stops colliding with the player category.
		if( m_bRagdollOnceSimulation )
		{
			// switch off physics, objects would stand still after physics simulation has ended
			//
			SetPhysicsType( 0, null, false );

			ODE_EnableWakeUp(false);

			SetODECollideBits(~EODECategoryClass.PLAYER);
		}

		ClearFlag( 32 );

		if ( IsNetGame() == true )
		{
			ClearFlag( 8 );
		}		
	}

	// Invoked before this pawn is carried by another object
	//
	public boolean PrepareToBeCarried( ControlObject cWhoWantToCarryMe )
	{
		SetRagdollPhysics();
		
		return true;
	}

	public void SetStepsNoiseRange( int iMotionState, float fNoiseRange )
	{
		if( ( aStepVirtualNoise != null ) && ( iMotionState >= 0 ) && ( aStepVirtualNoise.length > iMotionState ) )
		{
			aStepVirtualNoise[ iMotionState ] = fNoiseRange;
		}
	}
		
	/** Reapplies the current team skin.
	 */
	void ReloadPartialSkins()
	{
		ReloadTeamSkins(m_nTeamSkinSet);
		
		return;
	}

	private int m_nTeamSkinSet = 0;

	int GetTeamSkinSet()
	{
		return m_nTeamSkinSet;
	}

	void ReloadTeamSkins( int nTeamSkinSet )
	{
		m_nTeamSkinSet = nTeamSkinSet;
		
	// Set 0 means no team skin, so only non-zero sets load a skin. The set number is stored in
	// every case.
	if ( m_nTeamSkinSet != 0 )
		{
			// index 0 means no team skin
			String sSkin = NetTeamInfo._TEAM_SKINS[m_nTeamSkinSet];
			
			SetSkinLeavePrevious( sSkin );			
		}
	}

	// element names searched in order to find an existing eye element
	static String[] sm_aEyeElements =
	{	    // Parts have to be placed from more specific to less specific
			"Lip_eye_R.Target", 
		    "Bip01 Head" , "Bip01"
	    };

	boolean InitDeathCameraEyeDummy()
	{
		// Create dummy control object
		//
		m_cDeathCameraEyeDummy = (ControlObject)CreateObject( "MeshObject" );
		((MeshObject)m_cDeathCameraEyeDummy).LoadMesh( "data/meshes/logan/LoganCameraBox.3DA" );
		m_cDeathCameraEyeDummy.DeactivateOnModule();
		((MeshObject)m_cDeathCameraEyeDummy).EnableRendering( false );
		ModifyInteraction( m_cDeathCameraEyeDummy, true );
		m_cDeathCameraEyeDummy.SetFlag( 1 );
		m_cDeathCameraEyeDummy.ClearFlag( 8232 );

		int nEyeId = - 1;
		// Searches from the most specific name to the least. The first element that exists wins;
		// -1 means none was found.
		for ( int i = 0; i < sm_aEyeElements.length; i++ )
		{// browse that array in order to find an existing element...
			nEyeId = GetElementID( sm_aEyeElements[ i ] );
			if ( nEyeId != - 1 )
			{
				break; // found the most specific existing element
			}
		}

		if ( nEyeId > -1 )
		{
			AttachChild( m_cDeathCameraEyeDummy, nEyeId );
			m_cDeathCameraEyeDummy.SetDir(GetForwardVectorVolatile());
		}

		if ( nEyeId > -1 )
		{
			return true;
		}

		return false;
	}

	void GetEyePos( Vector vPos )
	{
		if ( m_cDeathCameraEyeDummy != null )
		{
			m_cDeathCameraEyeDummy.GetPosition(vPos);
		}
		else
		{
			Tools.CrashLogError("GetEyePos uzyte bez zainicjowania m_cDeathCameraEyeDummy");
			GetPosition(vPos);
		}
	}

	void GetEyeForwardVector( Vector vDir )
	{
		if ( m_cDeathCameraEyeDummy != null )
		{
			m_cDeathCameraEyeDummy.GetForwardVector(vDir);
		}
		else
		{
			Tools.CrashLogError("GetEyeForwardVector uzyte bez zainicjowania m_cDeathCameraEyeDummy");
			GetForwardVector(vDir);
		}
	}
	
	void OnRemoveInvObject(InvObject cObj)
	{
		
	}

	// Step particle effects, indexed by material
	static String[] sm_asFXStep = new String[18];
	static int[] sm_aFXStepEmiterDefID = null;
	static int[] sm_aFXStepParticleDefID = null;

	/**
	 * Must run before any pawn is created, because InitFXs reads both ID arrays with no null
	 * check. A slot with no effect name keeps ID 0, which means "no effect".
	 */
	public static void InitFXDefs( FXDefsManager cFXDefsManager )
	{
		int nCnt = sm_asFXStep.length;
		sm_aFXStepParticleDefID = new int[nCnt];
		sm_aFXStepEmiterDefID = new int[nCnt];

		for ( int i = 0; i < nCnt; i++ )
		{
			String sFxName = sm_asFXStep[i];
			if ( sFxName != null )
			{
				String filename = null;
				filename = cFXDefsManager.FindFXEmiterName( sFxName );
				sm_aFXStepEmiterDefID[i] = cFXDefsManager.GetFXEmiterDefID( filename );
				filename = cFXDefsManager.FindFXParticleName( sFxName );
				sm_aFXStepParticleDefID[i] = cFXDefsManager.GetFXParticleDefID( filename );
			}
		}
	}

	/**
	 * Zeroes every ID instead of releasing the arrays, so later pawns create no step effects until
	 * InitFXDefs runs again.
	 */
	public static void CleanFXDefs()
	{
		for ( int i = 0; i < 18; i++ )
		{
			sm_aFXStepParticleDefID[i] = 0;
			sm_aFXStepEmiterDefID[i] = 0;
		}
	}

	int[] m_aFXStepID = null;

	/**
	 * Creates one emitter for each material that has both an emitter and a particle definition.
	 * Each emitter starts disabled.
	 */
	void InitFXs()
	{
		m_aFXStepID = new int[18];
		for ( int i = 0; i < m_aFXStepID.length; i++ )
		{
			if ( sm_aFXStepEmiterDefID[i] != 0 && sm_aFXStepParticleDefID[i] != 0 )
			{
				m_aFXStepID[i] = FXCreateParticleEmiter( sm_aFXStepEmiterDefID[i], sm_aFXStepParticleDefID[i], null, null, this, -1 );
				if ( m_aFXStepID[i] != 0 )
				{
					// created disabled, enabled for the material the pawn stands on
					FXEnableGeneration( m_aFXStepID[i], false );
				}
			}
		}
	}

	void DestroyFXs()
	{
		if ( m_aFXStepID != null )
		{
			for ( int i = 0; i < m_aFXStepID.length; i++ )
			{
				if ( m_aFXStepID[i] != 0 )
				{
					FXDelete( m_aFXStepID[i] );
					m_aFXStepID[i] = 0;
				}
			}
		}
	}

	/**
	 * Switches the step particle emitter from the old material to the new one. This happens only
	 * while step effects are enabled.
	 */
	void StandingOnMaterialChanged( int nLastMaterial, int nCurrentMaterial )
	{
		if ( m_bFXStepEnabled )
		{
			EnableFXStep( nLastMaterial, false );
			EnableFXStep( nCurrentMaterial, true );
		}
	}

	boolean m_bFXStepEnabled = false;

	void EnableFXStep( boolean bEnable )
	{
	}

	/**
	 * A negative material would map to no emitter, so the default material 6 is set first.
	 */
	public void EnableFXStep()
	{
		if ( m_nStandingOnMaterial < 0 )
		{
			m_nStandingOnMaterial = 6;
		}
		EnableFXStep( true );
	}

	public void DisableFXStep()
	{
		EnableFXStep( false );
	}

	/**
	 * Material indexes outside 0 to 17, or materials with no emitter, are ignored. A material of
	 * -1 is therefore harmless here.
	 */
	private void EnableFXStep( int nMaterial, boolean bEnable )
	{
		if ( nMaterial > -1 && nMaterial < m_aFXStepID.length && m_aFXStepID[nMaterial] != 0 )
		{
			FXEnableGeneration( m_aFXStepID[nMaterial], bEnable );
		}
	}

	public int SetInventoryHand(int iHand) {return -1;}
	public int GetInventoryHand() {return -1;}
	public boolean CanSynchroReins(int iHand) {return true;}
	
	//save game element
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Pawn.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk( cParentFC );
		if ( cFC.GetID() == 1106 )
		{
			super.SGLoadChunk(cFC);

			bUsePhysicsToDeathFall = cFC.LoadBool();
			cSeatInfo = (SeatInfo)cSG.LoadObjectRef( cFC );
			bIsCorpseActive = cFC.LoadBool();
			// bSinkingDisabled is static, so loading it changes the value for all pawns.
			bSinkingDisabled = cFC.LoadBool();
			bSinking = cFC.LoadBool();			
			bInWater = cFC.LoadBool();
			bUnderWater = cFC.LoadBool();
			m_bPawnInBuilding = cFC.LoadBool();
			bCanBleed = cFC.LoadBool();
			
			fOFEDamage = cFC.LoadFloat();
			fOFEPhysicsDamageRatio = cFC.LoadFloat();
			cOFEAssassin = (ControlObject)cFC.LoadObjectRef();					
			
			cFC.LoadVector(vOFELocalPos);
			cFC.LoadVector(vOFEDir);
			iOFEMeshElemID = cFC.LoadInt();
			iOFEDamageType = cFC.LoadInt();
			
			bFriendlyFire = cFC.LoadBool();
			
			m_fExternalPushDuration = cFC.LoadFloat();
			cFC.LoadVector(m_vExternalPushForce);
			
			bExecSurfaceDependentHitFX = cFC.LoadBool();
			aDamageMultipliers = cFC.LoadFloatArray();				
		 }
		 cFC.delete();
	}
	
	/**
	 * Every field added here must be added to SGLoadChunk at the same place.
	 */
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Pawn.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1106, cFCParent);
		super.SGSaveChunk(cFC);


		cFC.SaveBool(bUsePhysicsToDeathFall);
		cSG.SaveObjectRef( cFC, cSeatInfo);
		cFC.SaveBool(bIsCorpseActive);
		cFC.SaveBool(bSinkingDisabled);
		cFC.SaveBool(bSinking);
		cFC.SaveBool(bInWater);
		cFC.SaveBool(bUnderWater);
		cFC.SaveBool(m_bPawnInBuilding);
		cFC.SaveBool(bCanBleed);
		
		cFC.SaveFloat(fOFEDamage);
		cFC.SaveFloat(fOFEPhysicsDamageRatio);
		cFC.SaveObjectRef(cOFEAssassin);		
		
		cFC.SaveVector(vOFELocalPos);
		cFC.SaveVector(vOFEDir);
		cFC.SaveInt(iOFEMeshElemID);
		cFC.SaveInt(iOFEDamageType);
		
		cFC.SaveBool(bFriendlyFire);
		
		cFC.SaveFloat(m_fExternalPushDuration);
		cFC.SaveVector(m_vExternalPushForce);
		
		cFC.SaveBool(bExecSurfaceDependentHitFX);
		cFC.SaveFloatArray(aDamageMultipliers);
		
		cFC.delete();
	}	
	
	public void SGUpdate()
	{
		FileChunk.Log("[Pawn.SGUpdate]\n");
		// Maybe there is camera onto me, disable it
		if( m_cDeathCameraEyeDummy != null )
		{
			m_cDeathCameraEyeDummy.DeactivateOnModuleAlways();
		}
		
		super.SGUpdate();
	}	
	  
  /**
   * Gets current damage multiplier for body part.
   * Damage done is multiplied by this value.
   * @param iBodyPart one of BODY_PART_* from this class.
   * @return current damage multiplier for body part  
   */
	public float GetDamageMultiplier( int iBodyPart )
	{
		return aDamageMultipliers[ iBodyPart ];
	}

  /**
   * Sets damage multiplier for body part.
   * Damage done is multiplied by this multiplier.
   * @param iBodyPart one of BODY_PART_* from this class.
   * @param fMultiplier new multiplier value to be set
   */
	public void SetDamageMultiplier( int iBodyPart, float fMultiplier )
	{
		aDamageMultipliers[ iBodyPart ] = fMultiplier;
	}
	
	///////////////////////////////////////////////////////////////////////
	//////// ODE stuff below
	///////////////////////////////////////////////////////////////////////

	/** General use sounds */
	String  m_sFallGroundSound      = "fallen_man.ogg";

	/** Number of step time when last water contact occoured */
	float m_fLastWaterContact = -1.0f;

	/** Number of step time when last ground collision occoured */
	float m_fLastFallGroundSound = -1.0f;
		
	private static final Vector sm_vrForce = new Vector();
	
	float m_fHitFXSpeedTreshold = 100.f;
	float m_fLastHitFXTime = -1.f;
	float fCollisionToDamageRatio = 0.1f;
	float fCollisionTakesDamageSpeedThreshold = 400.f;
	
	public float fPawnOnPawnShakeForce = 1500000.0f;
	
	void OnODECollision( Vector vPos, Vector vNormal, float fSpeed, int iRecCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags  )
	{
		float fCurrentODETime = ODE_GetCurrentTime();		
		
		ControlObject cCollObject = (ControlObject)GetJavaObject(iRecCollObject);
		
		// Surface 3 makes no fall sound. Non-player pawns play the sound at most once per second
		// of ODE time, and only when both the impact speed and the body point speed are above 200.
		if ( iSurfaceId != 3 )
		{	
		  if ( !(this instanceof PlayerBeing) && (cCollObject != this) )
			{
				// sound...
				if ( ( m_fLastFallGroundSound + 1.0f ) < fCurrentODETime )
				{
					// find nearest body
					//

					int iBody = ODE_GetNearestBody( vPos );
					if( iBody != 0 )
					{
						// Get internal body link velocity
						//
						ODE_BodyGetPointVel( iBody, vPos, sm_vrLinVel );
						float fLinVel = sm_vrLinVel.Len();

						if ( ( fSpeed > 200.0f ) && ( fLinVel > 200.0f ) )
						{
							PlaySound3DPos( m_sFallGroundSound, vPos, false );					
							m_fLastFallGroundSound = fCurrentODETime;
						}
					}			
				}
			}
		}
		
		// Add extra force for test pawn shaking
		if( cCollObject != null )
		{			
			// push away when the normal points down and the other object is a living NewAIHuman or a hat worn by one
			if ( vNormal.fY < -0.75f && (cCollObject instanceof NewAIHuman && !((NewAIHuman)cCollObject).bDead 
            || (cCollObject instanceof Hat && ((Hat)cCollObject).m_cOwner != null && ((Hat)cCollObject).m_cOwner instanceof NewAIHuman && !(((Hat)cCollObject).m_cOwner.bDead ))))
			{	
				if ( !ODE_IsGeomTransparent(iMyGeom) )
				{						
					sm_vrForce.Set(vNormal.NegateStatic());
					sm_vrForce.fY = 0.0f;

					if (sm_vrForce.IsZero())
					{
						sm_vrForce.Set(
										RandomFloat(-1.0f, 1.0f),
										0.0f,
										RandomFloat(-1.0f, 1.0f)
									  );
					}

					if (!sm_vrForce.IsZero() )
					{
						sm_vrForce.Normalize();
					}

					sm_vrForce.Mul( fPawnOnPawnShakeForce );

					IPushable_Push(sm_vrForce, 0.1f);
				}
			}
		}
	}

	float m_fDangerousLinVelThreshold = 1300.f;

	void OnODEPostUpdate()
	{
		// Apply force
		//		
		ApplyExternalPush(ODE_GetStepSize());
	}


	// On Frame End damage variables...
	float fOFEDamage = (-1.f);
	float fOFEPhysicsDamageRatio = 1.f;
	ControlObject cOFEAssassin = null;
	final Vector vOFELocalPos = new Vector( 0.f, 0.f, 0.f );
	final Vector vOFEDir = new Vector( 0.f, 0.f, 0.f );
	int iOFEMeshElemID = -1;
	int iOFEDamageType = 0;

	/**
	 * Keeps only the largest damage reported before frame end; a smaller hit in the same frame is
	 * dropped. fOFEDamage starts at -1, so the first hit of any amount is accepted.
	 */
	void TakeDamageOnFrameEnd( float fDamage, float fPhysicsDamageRatio, ControlObject cAssassin, Vector vPos, Vector vDir, int iMeshElemID, int iDamageType )
	{
		// Accept only more important damage
		//
		if ( fOFEDamage < fDamage )
		{
			fOFEDamage = fDamage;
			fOFEPhysicsDamageRatio = fPhysicsDamageRatio;
			cOFEAssassin = cAssassin;
			// The hit point is stored in local space so that it still lands on the same spot of
			// the body if the pawn moves before frame end.
			PointWorldToLocal( vPos, vOFELocalPos );
			vOFEDir.Set( vDir );
			iOFEMeshElemID = iMeshElemID;
			iOFEDamageType = iDamageType;

			// Damage is one-time requested, so it has to be set up for call every time this is called with this method
			//
			DisableCallMethod( "ApplyOFEDamage" );
			CallOnFrameEnd( "ApplyOFEDamage" );
		}

		return;
	}

	private static final Vector sm_vrPos = new Vector();

	/**
	 * Runs once at frame end and applies the stored damage; fOFEDamage == -1 means nothing is
	 * pending.
	 */
	void ApplyOFEDamage()
	{
		if ( ( fOFEDamage != -1.f )&&( vOFELocalPos != null )&&( vOFEDir != null ) )
		{
			// Translate position back into world
			PointLocalToWorld( -1, vOFELocalPos, sm_vrPos );

			// The local hit point converted back to world space is passed here, so damage uses
			// where that body spot is now.
			TakeDamage( fOFEDamage, fOFEPhysicsDamageRatio, cOFEAssassin, sm_vrPos, vOFEDir, iOFEMeshElemID, iOFEDamageType );
		}

		// Also, reset variable
		//
		fOFEDamage = -1.f;

		DisableCallMethod("ApplyOFEDamage");

		return;
	}	

	public void SetCanBleed(boolean bCanBleed)
	{
		this.bCanBleed = bCanBleed;
	}

	void SetupPhysics()
	{
	}

	// Pushable implementation
	//
	private float m_fExternalPushDuration = 0.0f;
	private final Vector m_vExternalPushForce = new Vector( 0.0f, 0.0f, 0.0f );

	/**
	 * Only starts physics when none is running: walking setup for a living pawn, ragdoll for a
	 * dead one.
	 */
	public void IPushable_WakeUp()
	{
		if( GetWorkingPhysicsType() == 0 )
		{
			// switch on
			if (fHealth > 0.0f )
			{
				SetupPhysics();
			}
			else
			{
				// when dead, setup ragdoll
				SetRagdollPhysics();
			}
		}
	}

	private static final Vector sm_vrSpeed = new Vector();
	private static final Vector sm_vrSingleForce = new Vector();
	
	// Process push force onto pawns
	//
	void ApplyExternalPush( float fStepSize )
	{
		if( m_fExternalPushDuration > 0.0f )
		{
			m_fExternalPushDuration -= fStepSize;

			// Apply this force
			if ( GetWorkingPhysicsType() == 3 )
			{
				sm_vrSpeed.Set( m_vExternalPushForce );

				sm_vrSpeed.Mul( fStepSize );
				float fMass = ODEWalk_GetMass();
				if( fMass != 0.0f )
				{
					sm_vrSpeed.Mul( 1.0f / fMass );
				}					

				int iBody = ODE_GetBody( 0 );
				if( iBody != 0 )
				{
					// Remove velocity added previously
					ODEWalk_GetAdditionalLinVel( sm_vrLinVel );
					sm_vrSpeed.Sub( sm_vrLinVel );
					// apply the difference
					ODEWalk_AddAdditionalLinVel( sm_vrSpeed );
				}
			}
			else
			if ( GetWorkingPhysicsType() == 2 )
			{
				sm_vrSpeed.Set( m_vExternalPushForce );
				sm_vrSpeed.Mul( fStepSize / 0.02f );

				int iBody;
				int iBodyNum = ODE_GetBodyNum();
				if( iBodyNum != 0 )
				{
					// spread the force over all bodies
					sm_vrSingleForce.Set( sm_vrSpeed );
					sm_vrSingleForce.Mul( 1.0f / iBodyNum );

					for( int i = 0; i < iBodyNum; i ++ )
					{
						iBody = ODE_GetBody( i );
						if( iBody != 0 )
						{
							ODE_BodyAddForce( iBody, sm_vrSingleForce );
						}
					}
				}
			}
			// else -> ignore
		}
	}

	/**
	 * A new push replaces any current push; pushes are not added together.
	 */
	public void IPushable_Push( Vector vForce, float fDuration )
	{
		if( vForce == null )
		{
			return;
		}

		m_fExternalPushDuration = fDuration;
		m_vExternalPushForce.Set( vForce );
	}
}
