/*
===============================================================================================================================
Weapon
===============================================================================================================================
*/
public abstract class Weapon
	extends InvObjectInst
implements
	ipar_WeaponParams,
	IMissileNotificationReceiver
{
	/*
	===============================================================================================================================
	CHEATS
	===============================================================================================================================
	*/

	static boolean s_bUnlimitedAmmo = false;
	/**
	 * Static, so one setting applies to every weapon instance at once; the getter and setter only
	 * read and write that shared flag.
	 */
	static boolean GetUnlimitedAmmo() { return s_bUnlimitedAmmo; }
	static void SetUnlimitedAmmo( boolean bUnlimitedAmmo ) { s_bUnlimitedAmmo = bUnlimitedAmmo; }

	/**
	 * Shared across all weapons like the unlimited-ammo flag; set through the static setter, read
	 * through the static getter.
	 */
	static boolean s_bDisableDamaging = false;
	static boolean GetDisableDamaging() { return s_bDisableDamaging; }
	static void SetDisableDamaging( boolean bDisableDamaging ) { s_bDisableDamaging = bDisableDamaging; }

	/*
	===============================================================================================================================
	FIELDS
	===============================================================================================================================
	*/

	/*
	==========================================================================
	Generic
	==========================================================================
	*/

	public float		m_fTimeToNextAttack		= 0.0f;
	/**
	 * Together with m_iLastAttackMode, records the last locally started attack so
	 * GetTimeToNextAttack can ask the attack params whether the next attack may skip the delay;
	 * both are reset when the weapon goes into the inventory.
	 */
	public boolean		m_bLastAttackAlternate	= false;
	public int			m_iLastAttackMode		= -1;
	/**
	 * True only between InvObjectInHands and the next InvObjectInInventory or InvObjectOnGround;
	 * the pull-out and put-away sounds play only when this flag actually changes, and it picks the
	 * hands or world ammo skin.
	 */
	public boolean		m_bInHands				= false;
	public boolean		bFineQuality			= true;
	static String bFineQualityInfo = "f:EDIT;e:CHECKBOX;c:InvObject;d:Is weapon fine quality;";
	/**
	 * Angle applied to the visual rotate element every OnPostUpdate; attack, reload and unload
	 * steps add or subtract from it and clamp it with BeingTools.ClampAngle.
	 */
	public float		m_fRotate				= 0.0f;

	/*
	==========================================================================
	Dynamic light
	==========================================================================
	*/

	DynamicLight		m_cDynamicLight			= null;

	/*
	==========================================================================
	Extents
	==========================================================================
	*/

	Vector			m_vInitialMinExt		= null;
	/**
	 * Both stay null when the logic params give no extents inflation, and ResetExtents and
	 * InflateExtents then do nothing; otherwise they hold the mesh's local extents taken by
	 * InitializeExtents.
	 */
	Vector			m_vInitialMaxExt		= null;

	/*
	==========================================================================
	AI parameters instance for owner
	==========================================================================
	*/

	WpnAI			m_cAIParamsInstance		= null;

	/*
	===============================================================================================================================
	ATTACK MODES
	===============================================================================================================================
	*/

	public final static int _ATTACK_ZOOM					= -2;
	/**
	 * Attack modes come in groups of three consecutive values, so each IsAttack* test is an
	 * inclusive range check; the zoom and none values sit below zero and fall in no group.
	 */
	public final static int _ATTACK_NONE					= -1;
	public final static int _ATTACK_MELEE_0					=  0;
	public final static int _ATTACK_MELEE_1					=  1;
	public final static int _ATTACK_MELEE_2					=  2;
	public final static int _ATTACK_FIRE_0					=  3;
	public final static int _ATTACK_FIRE_1					=  4;
	public final static int _ATTACK_FIRE_2					=  5;
	public final static int _ATTACK_NO_AMMO_FIRE_0			=  6;
	public final static int _ATTACK_NO_AMMO_FIRE_1			=  7;
	public final static int _ATTACK_NO_AMMO_FIRE_2			=  8;
	public final static int _ATTACK_THROW_0					=  9;
	public final static int _ATTACK_THROW_1					= 10;
	public final static int _ATTACK_THROW_2					= 11;
	public final static int _ATTACK_DRAG_0					= 12;
	public final static int _ATTACK_DRAG_1					= 13;
	public final static int _ATTACK_DRAG_2					= 14;
	public final static int _ATTACK_QUOTE_0					= 15;
	public final static int _ATTACK_QUOTE_1					= 16;
	public final static int _ATTACK_QUOTE_2					= 17;
	/**
	 * Loop bound for attack modes; PrecacheParams walks 0 up to this value, so any mode added past
	 * the last group must move it too.
	 */
	public final static int _ATTACK_COUNT					= 18;

	/*
	===============================================================================================================================
	PARAM METHODS
	===============================================================================================================================
	*/

	public final WpnParam GetParams( String sClassName )
	{
		// Params come only from a LawmanModule; under any other module this returns null, and
		// callers such as GetLogicParams cast and use the result without a null check.
		Module cModule = GetModule();
		if ( cModule instanceof LawmanModule )
			return ( ( LawmanModule ) cModule ) . GetWeaponParam( sClassName );
		return null;
	}

	/**
	 * Unlike GetParams, asks the module to create a new params object, which the caller then owns
	 * and must hand back through DestroyParamsInstance.
	 */
	public final WpnParam CreateParamsInstance( String sClassName )
	{
		Module cModule = GetModule();
		if ( cModule instanceof LawmanModule )
			return ( ( LawmanModule ) cModule ) . CreateWeaponParam( sClassName );
		return null;
	}

	/**
	 * Counterpart of CreateParamsInstance; with a module that is not a LawmanModule the instance
	 * is simply not handed back.
	 */
	public final void DestroyParamsInstance( WpnParam cParams )
	{
		Module cModule = GetModule();
		if ( cModule instanceof LawmanModule )
			( ( LawmanModule ) cModule ) . DestroyWeaponParam( cParams );
	}

	/*
	==========================================================================
	Logic
	==========================================================================
	*/

	public String GetLogicParamsClass()
	{
		// The resolved Class is cached in a static field, so Class.forName runs at most once per
		// class name lookup across all weapons, and the name returned is the class's own name.
		Class c = s_cLogicParamsClass;
		if ( c == null )
		{
			try
			{
				c = Class.forName( "WpnLogic" );
			}
			catch ( ClassNotFoundException e )
			{
				// A missing params class is turned into an error rather than a checked exception,
				// so every params getter can stay free of throws clauses.
				throw new NoClassDefFoundError( e . getMessage() );
			}
			s_cLogicParamsClass = c;
		}
		return c . getName();
	}

	/**
	 * Subclasses that override GetLogicParamsClass get their own params object here without
	 * changing this method.
	 */
	public final WpnLogic GetLogicParams()
	{
		return ( WpnLogic ) GetParams( GetLogicParamsClass() );
	}

	/*
	==========================================================================
	Visual
	==========================================================================
	*/

	public String GetVisualParamsClass()
	{
		// Same lazy, static caching as the logic params class, resolved by name once.
		Class c = s_cVisualParamsClass;
		if ( c == null )
		{
			try
			{
				c = Class.forName( "WpnVisual" );
			}
			catch ( ClassNotFoundException e )
			{
				throw new NoClassDefFoundError( e . getMessage() );
			}
			s_cVisualParamsClass = c;
		}
		return c . getName();
	}

	public final WpnVisual GetVisualParams()
	{
		return ( WpnVisual ) GetParams( GetVisualParamsClass() );
	}

	/*
	==========================================================================
	AI
	==========================================================================
	*/

	public String GetAIParamsClass()
	{
		// Same lazy, static caching as the logic and visual params classes.
		Class c = s_cAIParamsClass;
		if ( c == null )
		{
			try
			{
				c = Class.forName( "WpnAI" );
			}
			catch ( ClassNotFoundException e )
			{
				throw new NoClassDefFoundError( e . getMessage() );
			}
			s_cAIParamsClass = c;
		}
		return c . getName();
	}

	/**
	 * Prefers the per-weapon instance when one exists, so overrides written by SetWeaponParams win
	 * over the params shared by name.
	 */
	public final WpnAI GetAIParams()
	{
		if ( m_cAIParamsInstance != null )
			return m_cAIParamsInstance;
		return ( WpnAI ) GetParams( GetAIParamsClass() );
	}

	/**
	 * Creates the private AI params copy on first use and keeps returning that same object until
	 * ClearAIParamsInstance destroys it.
	 */
	public final WpnAI GetAIParamsInstance()
	{
		if ( m_cAIParamsInstance == null )
			m_cAIParamsInstance = ( WpnAI ) CreateParamsInstance( GetAIParamsClass() );
		return m_cAIParamsInstance;
	}

	/**
	 * Called on destroy and when the weapon is dropped, so any per-weapon AI overrides are
	 * discarded and later lookups fall back to the shared params.
	 */
	public final void ClearAIParamsInstance()
	{
		if ( m_cAIParamsInstance != null )
			DestroyParamsInstance( m_cAIParamsInstance );
		m_cAIParamsInstance = null;
	}

	/*
	==========================================================================
	Attack
	==========================================================================
	*/

	public String GetAttackParamsClass( boolean bAlternate, int iMode )
	{
		// In this class no attack params class exists, so GetAttackParams yields null and every
		// attack, burst and delay method below takes its null branch.
		return null;
	}

	public final WpnAttack GetAttackParams( boolean bAlternate, int iMode )
	{
		return ( WpnAttack ) GetParams( GetAttackParamsClass( bAlternate, iMode ) );
	}

	/*
	==========================================================================
	Ammo
	==========================================================================
	*/

	public String GetAmmoParamsClass( int iAmmoIdx )
	{
		// In this class no ammo params class exists, so GetAmmoParams yields null and the reload
		// and unload methods return without sound or change.
		return null;
	}

	public final WpnAmmo GetAmmoParams( int iAmmoIdx )
	{
		return ( WpnAmmo ) GetParams( GetAmmoParamsClass( iAmmoIdx ) );
	}

	/*
	===============================================================================================================================
	ATTACK MODE METHODS
	===============================================================================================================================
	*/

	public final static boolean IsAttackMelee( int iAttackMode )
	{
		// Inclusive range test over the three melee values, 0 to 2.
		if ( iAttackMode >= _ATTACK_MELEE_0 && iAttackMode <= _ATTACK_MELEE_2 )
			return true;
		return false;
	}

	public final static boolean IsAttackFire( int iAttackMode )
	{
		if ( iAttackMode >= _ATTACK_FIRE_0 && iAttackMode <= _ATTACK_FIRE_2 )
			return true;
		return false;
	}

	public final static boolean IsAttackNoAmmoFire( int iAttackMode )
	{
		if ( iAttackMode >= _ATTACK_NO_AMMO_FIRE_0 && iAttackMode <= _ATTACK_NO_AMMO_FIRE_2 )
			return true;
		return false;
	}

	public final static boolean IsAttackThrow( int iAttackMode )
	{
		if ( iAttackMode >= _ATTACK_THROW_0 && iAttackMode <= _ATTACK_THROW_2 )
			return true;
		return false;
	}

	public final static boolean IsAttackDrag( int iAttackMode )
	{
		if ( iAttackMode >= _ATTACK_DRAG_0 && iAttackMode <= _ATTACK_DRAG_2 )
			return true;
		return false;
	}

	public final static boolean IsAttackQuote( int iAttackMode )
	{
		if ( iAttackMode >= _ATTACK_QUOTE_0 && iAttackMode <= _ATTACK_QUOTE_2 )
			return true;
		return false;
	}

	/**
	 * Maps a fire mode onto its no-ammo twin by the fixed gap between the two groups; any non-fire
	 * mode passes through unchanged.
	 */
	public final static int GetAttackNoAmmoFire( int iAttackMode )
	{
		if ( !IsAttackFire( iAttackMode ) )
			return iAttackMode;
		// The gap is 6 minus 3, so for example fire mode 4 maps to 7, the second no-ammo fire
		// mode; this holds only while both groups keep the same order and size.
		return ( iAttackMode + ( _ATTACK_NO_AMMO_FIRE_0 - _ATTACK_FIRE_0 ) );
	}

	/*
	===============================================================================================================================
	METHODS
	===============================================================================================================================
	*/

	public Weapon()
	{
		// Placeholder mesh until OnCreate or OnCreateEditor loads the mesh named by the visual
		// params.
		m_sMeshName = "data/interface/nomesh.msh";
	}

	/**
	 * Values from the params are copied into inherited fields before super.OnCreate, so the parent
	 * setup already sees the weapon's mesh, physics script, mass and health; the collision
	 * settings and name are applied after it.
	 */
	public void OnCreate()
	{
		/*
		==========================================================================
		GameObject, Module...
		==========================================================================
		*/

		// Mesh
		LoadMesh( GetWeaponMeshName() );
		// Physics
		m_sPhysicsScript = GetWeaponPhysicsScript();
		// Icon
		m_sIconTexId = GetWeaponIconTextureName();
		// Mass
		m_fMass = GetWeaponMass();
		m_vMassTranslation . Set( GetWeaponMassTranslation() );
		// Inflammability
		m_fFlammability = GetWeaponFlammability();
		bBurnWithFireFX = GetWeaponBurnWitFireFX();
		// Damage
		fDamageThreshold = GetWeaponDamageThreshold();
		// Both current and maximum health start at the params value, so a fresh weapon is at full
		// health.
		fHealth = fMaxHealth = GetWeaponHealth();

		/*
		==========================================================================
		InvObjectInst
		==========================================================================
		*/

		m_nInvType	= 0;
		// Inventory type is always 0 for weapons; only the index comes from the logic params.
		m_nInvIndex	= GetWeaponInvIndex();

		/*
		==========================================================================
		GameObject...
		==========================================================================
		*/

		// Create GameObject
		super . OnCreate();

		/*
		==========================================================================
		Interaction flags
		==========================================================================
		*/

		bSG = true;
		// Module activation
		ActivateOnModule();

		/*
		==========================================================================
		Flags
		==========================================================================
		*/

		// Clear given flags
		ClearFlag( 6 );

		/*
		==========================================================================
		Extents
		==========================================================================
		*/

		// Initialize extents
		InitializeExtents();

		/*
		==========================================================================
		ODE and trace collision type
		==========================================================================
		*/

		WpnLogic cLogicParams = GetLogicParams();

		// ODE collide bits
		SetODECollideBits( cLogicParams . m_iODECollideBits );

		// Trace collision type
		SetTraceCollType( cLogicParams . m_iTraceCollisionType );

		/*
		==========================================================================
		Replication
		==========================================================================
		*/

		// Inborn or locked weapons get no position replication
		if ( bInborn || bLocked )
		{
			// For inborn or locked weapons position replication and its interpolation are both
			// switched off, so clients do not move them from server updates.
			EnablePositionNativeReplication( false );
			EnableReplicationInterpolation( false, 0.0f, 0.0f );
		}

		/*
		==========================================================================
		Name
		==========================================================================
		*/

		// Set name
		SetAutoName();
	}

	/**
	 * Also cancels any pending delayed die or annihilate call scheduled by Die or
	 * AnihilateAfterDie, so a cleared weapon is not removed later.
	 */
	public void Clear()
	{
		super . Clear();
		DisableCallMethod( "DieOnFrameEnd" );
		DisableCallMethod( "Anihilate" );
	}

	/*
	Reinitializes everything which may be changed through parameters file.
	*/
	public void Reset()
	{
		/*
		==========================================================================
		GameObject, Module...
		==========================================================================
		*/

		// Mesh
		LoadMesh( GetWeaponMeshName() );
		// Physics
		m_sPhysicsScript = GetWeaponPhysicsScript();
		// Icon
		m_sIconTexId = GetWeaponIconTextureName();
		// Mass
		m_fMass = GetWeaponMass();
		// Reset repeats the OnCreate copying so edits to the params file take effect; unlike
		// OnCreate, extents are rebuilt before the parent reset and animations are set up at the
		// end.
		m_vMassTranslation . Set( GetWeaponMassTranslation() );
		// Inflammability
		m_fFlammability = GetWeaponFlammability();
		bBurnWithFireFX = GetWeaponBurnWitFireFX();
		// Damage
		fDamageThreshold = GetWeaponDamageThreshold();
		// Health is restored to full along with the maximum, so a reset also repairs the weapon.
		fHealth = fMaxHealth = GetWeaponHealth();

		/*
		==========================================================================
		InvObjectInst
		==========================================================================
		*/

		m_nInvType	= 0;
		// Reset re-reads only the inventory index; the type stays 0 as in OnCreate.
		m_nInvIndex	= GetWeaponInvIndex();

		/*
		==========================================================================
		Extents
		==========================================================================
		*/

		// Initialize extents
		InitializeExtents();

		/*
		==========================================================================
		GameObject...
		==========================================================================
		*/

		// Call parent's method
		super . Reset();

		/*
		==========================================================================
		ODE and trace collision type
		==========================================================================
		*/

		WpnLogic cLogicParams = GetLogicParams();

		// ODE collide bits
		SetODECollideBits( cLogicParams . m_iODECollideBits );

		// Trace collision type
		SetTraceCollType( cLogicParams . m_iTraceCollisionType );

		/*
		==========================================================================
		Name
		==========================================================================
		*/

		// Set name
		SetAutoName();

		/*
		==========================================================================
		Animations
		==========================================================================
		*/

		SetupAnimations();
	}

	/**
	 * Animations are set up only after the parent post-create step, when the module and its prop
	 * manager are expected to be in place.
	 */
	public void OnPostCreate()
	{
		super . OnPostCreate();

		SetupAnimations();
	}

	/*
	Called for objects created in the editor.
	*/
	public void OnCreateEditor()
	{
		/*
		Make sure given flags are cleared
		*/
		ClearFlag( 6 );

		/*
		Mesh
		*/
		LoadMesh( GetWeaponMeshName() );

		/*
		GameObject...
		*/
		super . OnCreateEditor();
	}

	/*
	Frees resources on destroy.
	*/
	public void OnDestroy()
	{
		/*
		Dynamic light
		*/
		DestroyDynamicLight();
		/*
		AI
		*/
		ClearAIParamsInstance();
		/*
		Missile
		*/
		DestroyMissile();
		/*
		GameObject...
		*/
		super . OnDestroy();
	}

	/**
	 * Lets a pawn take this weapon as ammo; only weapons with no owner qualify, and with bTestOnly
	 * set the pawn is asked whether it could add the ammo without doing it.
	 */
	boolean InvokeAddAmmo( Actor cExecutor, boolean bTestOnly )
	{
		if ( cOwner != null )
			return false;
		// Executors that cannot hold an inventory are refused outright.
		if ( !( cExecutor instanceof PawnInventory ) )
			return false;
		PawnInventory cPawn = ( PawnInventory ) cExecutor;
		return cPawn . AddAmmo( this, bTestOnly );
	}

	/**
	 * Slot fitting is decided entirely by the logic params.
	 */
	public boolean FitsInventorySlot( int iSlotType )
	{
		return GetLogicParams() . FitsInventorySlot( iSlotType );
	}

	/*
	Whether the alternate attack is used.
	*/
	public boolean GetAttackAlternate( PawnInventory cAttackOwner, int iWeaponHand, int iAttackHand )
	{
		// Whether to use the alternate attack is left to the logic params, given the weapon, the
		// owner and both hand indices.
		return GetLogicParams() . GetAttackAlternate( this, cAttackOwner, iWeaponHand, iAttackHand );
	}

	/*
	Attack mode for current situation.
	*/
	public int GetAttackMode( PawnInventory cAttackOwner, boolean bAlternate, int iWeaponHand, int iAttackHand )
	{
		// The mode returned is one of the attack mode constants, picked by the logic params for
		// the given hands and alternate flag.
		return GetLogicParams() . GetAttackMode( this, cAttackOwner, bAlternate, iWeaponHand, iAttackHand );
	}

	/*
	==========================================================================
	Fine quality
	==========================================================================
	*/

	/*
	Get probability that weapon will be of fine quality
	*/
	public float GetFineQualityProbability()
	{
		// A value from the logic params, compared against a random draw in RandomizeQuality.
		return GetLogicParams() . m_fFineQualityProb;
	}

	/*
	Create weapon with fine or bad quality
	*/
	public void RandomizeQuality()
	{
		// Fine when the random draw is below the probability; with a probability of 0.3, a draw of
		// 0.25 makes the weapon fine and a draw of 0.4 does not.
		bFineQuality = GameObject . RandomFloat( 1.0f ) < GetFineQualityProbability();
		// Name and ammo skin both depend on the quality flag, so they are refreshed right after it
		// changes.
		SetAutoName();
		UpdateAmmoSkin();
	}

	/**
	 * Same refresh as RandomizeQuality, but with the quality chosen by the caller.
	 */
	public void SetQuality( boolean bFine )
	{
		bFineQuality = bFine;
		SetAutoName();
		UpdateAmmoSkin();
	}

	/*
	==========================================================================
	Visual
	==========================================================================
	*/

	public String GetWeaponMeshName()					{ return GetVisualParams() . m_sMeshFileName;			}
	/**
	 * Each of these getters reads straight from the visual params, with no caching or defaults.
	 */
	public String GetWeaponIconTextureName()			{ return GetVisualParams() . m_sIconTextureName;		}
	public boolean GetWeaponBurnWitFireFX()				{ return GetVisualParams() . m_bBurnWithFireFX;			}

	/*
	==========================================================================
	Logic
	==========================================================================
	*/

	public String GetWeaponPhysicsScript()				{ return GetLogicParams() . m_sPhysicsScript;			}
	/**
	 * Each logic getter reads the params on every call, so a Reset after a params edit picks up
	 * new values.
	 */
	public float GetWeaponMass()						{ return GetLogicParams() . m_fMass;					}
	public Vector GetWeaponMassTranslation()			{ return GetLogicParams() . m_vMassTranslation;			}
	public int GetWeaponInvIndex()						{ return GetLogicParams() . m_iInvIndex;				}
	public float GetWeaponHealth()						{ return GetLogicParams() . m_fHealth;					}
	public float GetWeaponFlammability()				{ return GetLogicParams() . m_fFlammability;			}
	public float GetWeaponDamageThreshold()				{ return GetLogicParams() . m_fDamageThreshold;			}

	/*
	==========================================================================
	Animations
	==========================================================================
	*/

	public void SetupAnimations()
	{
		// Runs only with a LawmanModule that has a prop manager; if the manager reports the mesh
		// missing from its list, an error is logged and the weapon keeps going.
		Module cModule = GetModule();
		if ( cModule instanceof LawmanModule && ( ( LawmanModule ) cModule ) . m_PlayerPropManager != null )
		{
			if ( !( ( LawmanModule ) cModule ) . m_PlayerPropManager . ApplyAnimMeshProperties( this ) )
			{
				CrashLogError( new StringBuffer( "[Weapon.SetupAnimations] Mesh <" ) . append( GetMeshName() ) . append( "> is not in AnimMeshPropeties list!\n" ) . toString() );
			}
		}
	}

	/*
	==========================================================================
	Params
	==========================================================================
	*/

	public void PrecacheParams()
	{
		// Touches every params lookup once so they are loaded ahead of use; the results are not
		// kept.
		int i;
		GetLogicParams();
		GetVisualParams();
		GetAIParams();
		// Ammo params are fetched from the highest index down; with the base type count of 0 this
		// loop does nothing.
		for ( i = GetAmmoTypeCount() - 1; i >= 0; i -- )
			GetAmmoParams( i );
		// Each of the 18 modes is looked up both plain and alternate, which makes 36 attack
		// lookups.
		for ( i = 0; i < _ATTACK_COUNT; i ++ )
		{
			GetAttackParams( false, i );
			GetAttackParams( true, i );
		}
	}

	/*
	==========================================================================
	Die
	==========================================================================
	*/

	public void Die()
	{
		// A weapon that is not yet dead does not die at once: a DieOnFrameEnd call is scheduled
		// with zero delay, any earlier pending one being disabled first so only one runs.
		if ( !bDead )
		{
			DisableCallMethod( "DieOnFrameEnd" );
			CallMethodIn( "DieOnFrameEnd", 0.0f );
		}
		else
			super . Die();
	}

	/**
	 * Seconds between a death and the scheduled annihilation; subclasses may override it.
	 */
	protected float GetTimeToAnihilateAfterDie()
	{
		return 5.0f;
	}

	/**
	 * The pending annihilate call is disabled before a new one is scheduled, so repeated calls
	 * restart the wait instead of queuing several.
	 */
	protected void AnihilateAfterDie()
	{
		DisableCallMethod( "Anihilate" );
		CallMethodIn( "Anihilate", GetTimeToAnihilateAfterDie() );
	}

	public void DieOnFrameEnd()
	{
		// Runs through the delay set up in Die: it plays the damage FX, then either schedules
		// annihilation for an unowned weapon or throws an owned one away, and finally calls the
		// parent Die.
		WpnVisual cVisualParams = GetVisualParams();
		WpnLogic cLogicParams = GetLogicParams();

		/*
		FX and sound
		*/
		ExecFxAndSoundDamage( cVisualParams . GetFXDamage() );

		/*
		Without owner anihilate later, otherwise throw it away unless kept in hands
		*/
		if ( cOwner == null )
			AnihilateAfterDie();
		else
			if ( !m_bInHands || cLogicParams . m_bThrowAwayOnDie )
			{
				// An owned weapon is thrown away when it is not held, or when the logic params ask
				// for throwing away on death even from the hands.
				ThrowAway();
			}

		// The parent Die runs last, after FX and after the weapon has left its owner where needed.
		super . Die();
	}

	public void StartBurning( Vector vKindlePos )
	{
		// The weapon leaves its owner before it starts burning.
		ThrowAway();
		super . StartBurning( vKindlePos );
	}

	public boolean IsActive( Actor cActivator )
	{
		// A burning or dead weapon is never active; otherwise the parent decides.
		if ( !m_bBurning && !bDead )
			return super . IsActive( cActivator );
		return false;
	}

	/*
	==========================================================================
	GameObject...
	==========================================================================
	*/

	public void OnFrame()
	{
		/*
		All timers
		*/
		// For player, GetAnimationDT may differ from normal DT
		float fDT = GetTimeDelta();
		// When a player holds the weapon, the player's animation time step replaces the normal one
		// so attack delays follow animation speed.
		if ( cOwner != null && ( cOwner instanceof ArmedPlayerBeing ) )
		{
			ArmedPlayerBeing cPlayer = ( ArmedPlayerBeing ) cOwner;
			fDT = cPlayer . GetAnimationDT( fDT );
		}
		// Avoid weapon delay going backwards
		if ( m_fTimeToNextAttack < 0.0f )
			m_fTimeToNextAttack = 0.0f;
		// A negative leftover is first raised to 0, so the timer drops at most one step below
		// zero; for example 0.05 with a step of 0.1 becomes -0.05, and the next frame starts from
		// 0 and reaches -0.1.
		m_fTimeToNextAttack -= fDT;
	}

	public void OnPostUpdate()
	{
		// The rotation is applied only when the visual params name both an element and an axis and
		// the mesh has that element.
		WpnVisual cVisualParams = GetVisualParams();

		/*
		If element should rotate during attack, then do it
		*/
		if ( cVisualParams . m_sRotateElement != null && cVisualParams . m_vRotateAxis != null )
		{
			int iRotateElementID = GetElementID( cVisualParams . m_sRotateElement );
			if ( iRotateElementID >= 0 )
				RotateElementWithAnim( iRotateElementID, cVisualParams . m_vRotateAxis, m_fRotate, false, 0.0f );
		}
	}

	public void	AdditionalSynchro()
	{
	}

	/*
	==========================================================================
	ODE
	==========================================================================
	*/

	public boolean IsClutchable( ControlObject cObstacle, int nMaterialFlags )
	{
		// Weapons never report themselves as clutchable, whatever the obstacle or material flags.
		return false;
	}

	/*
	==========================================================================
	Weapon params
	==========================================================================
	*/

	public boolean IsFineQuality()
	{
		return bFineQuality;
	}

	public boolean IsDamageable()
	{
		return GetLogicParams() . IsDamageable();
	}

	public boolean IsGoingToDamage()
	{
		return false;
	}

	public float GetStateTime( int iState )
	{
		return GetLogicParams() . GetStateTime( iState );
	}

	public float GetTimeToNextAttack()
	{
		// The stored timer may be negative after OnFrame; callers always see at least 0.
		return ( m_fTimeToNextAttack > 0.0f ) ? ( m_fTimeToNextAttack ) : ( 0.0f );
	}

	public float GetTimeToNextAttack( boolean bAlternate, int iMode )
	{
		// The per-mode check applies only when the alternate flag matches the last local attack;
		// the attack params then decide whether the last mode allows an immediate follow-up with
		// no wait.
		if ( bAlternate == m_bLastAttackAlternate )
		{
			WpnAttack cAttackParams = GetAttackParams( bAlternate, iMode );
			if ( cAttackParams != null && cAttackParams . CanAttackImmediately( m_iLastAttackMode ) )
				return 0.0f;
		}
		return GetTimeToNextAttack();
	}

	public float GetZoom()
	{
		return GetLogicParams() . m_fZoom;
	}

	public float GetScopeZoom()
	{
		return GetLogicParams() . m_fScopeZoom;
	}

	public boolean CanAlternateUse()
	{
		return GetLogicParams() . m_bCanAlternateUse;
	}

	public boolean CanNormalFire()
	{
		return GetLogicParams() . m_bCanNormalFire;
	}

	public boolean CanAlternateFire()
	{
		return GetLogicParams() . m_bCanAlternateFire;
	}

	public boolean CanNoAmmoUse()
	{
		return GetLogicParams() . m_bCanNoAmmoUse;
	}

	public boolean CanFireDeadBody()
	{
		return GetLogicParams() . m_bCanFireDeadBody;
	}

	public boolean CanFireAlly()
	{
		return GetLogicParams() . m_bCanFireAlly;
	}

	public boolean CanShowCrosshair()
	{
		return GetLogicParams() . m_bCanShowCrosshair;
	}

	/**
	 * Without attack params no burst is possible; otherwise the params' burst flag decides.
	 */
	public boolean CanBurstAttack( boolean bAlternate, int iMode )
	{
		WpnAttack cAttackParams = GetAttackParams( bAlternate, iMode );
		if ( cAttackParams == null )
			return false;
		return cAttackParams . m_bBurst;
	}

	/**
	 * No attack mode in this class is automatic.
	 */
	public boolean CanAutomaticAttack( boolean bAlternate, int iMode )
	{
		return false;
	}

	public void AttackBegin( boolean bAlternate, int iMode, boolean bNetAttack )
	{
		// Network-replayed attacks skip the begin sound; only local attacks play FX here.
		boolean bShowFX = !bNetAttack;
		if ( !bShowFX )
			return;

		/*
		Attack params
		*/
		WpnAttack cAttackParams = GetAttackParams( bAlternate, iMode );
		if ( cAttackParams == null )
			return;

		/*
		Attack begin sound
		*/
		WpnFXHit cFXHit = cAttackParams . GetFXHit();
		if ( cFXHit == null )
			return;
		ExecSound( cFXHit . m_cSBAttackBegin );
	}

	/**
	 * Final so the order stays fixed: check CanAttack, record the attack and add its delay for
	 * local attacks only, then run AttackInside.
	 */
	public final void Attack( boolean bAlternate, int iMode, boolean bNetAttack )
	{
		if ( CanAttack( bAlternate, iMode, bNetAttack ) )
		{
			/*
			Attack params
			*/
			WpnAttack cAttackParams = GetAttackParams( bAlternate, iMode );
			if ( cAttackParams == null )
				return;

			/*
			Delay
			*/
			if ( !bNetAttack )
			{
				// Only local attacks are recorded, so network replays do not change which
				// follow-up attack counts as immediate.
				m_bLastAttackAlternate	= bAlternate;
				m_iLastAttackMode		= iMode;
				/*
				Avoid weapon delay going backwards
				*/
				if ( m_fTimeToNextAttack > 0.0f )
					m_fTimeToNextAttack = 0.0f;
				// A positive leftover is cleared before the delay is added, but a negative one
				// carries over; a timer of -0.03 with a delay of 0.5 becomes 0.47.
				m_fTimeToNextAttack += cAttackParams . GetDelay();
			}

			/*
			Inside
			*/
			AttackInside( bAlternate, iMode, bNetAttack );
		}
	}

	/**
	 * Mirrors AttackBegin: local attacks only, and only when attack params and a hit FX exist.
	 */
	public void AttackEnd( boolean bAlternate, int iMode, boolean bNetAttack )
	{
		boolean bShowFX = !bNetAttack;
		if ( !bShowFX )
			return;

		/*
		Attack params
		*/
		WpnAttack cAttackParams = GetAttackParams( bAlternate, iMode );
		if ( cAttackParams == null )
			return;

		/*
		Attack end sound
		*/
		WpnFXHit cFXHit = cAttackParams . GetFXHit();
		if ( cFXHit == null )
			return;
		ExecSound( cFXHit . m_cSBAttackEnd );
	}

	public void AttackRotate()
	{
		WpnVisual cVisualParams = GetVisualParams();

		// Adds the visual params' attack step to the rotate angle; OnPostUpdate shows the result.
		m_fRotate += cVisualParams . m_fRotateAttack;
		m_fRotate = BeingTools . ClampAngle( m_fRotate );
	}

	protected void AttackInside( boolean bAlternate, int iMode, boolean bNetAttack )
	{
		// For local attacks with params, sends the shot message to the owner and tells the module
		// about the attack before playing the attack sound, so AI can react even when no hit FX is
		// defined.
		boolean bShowFX = !bNetAttack;
		if ( !bShowFX )
			return;

		/*
		Attack params
		*/
		WpnAttack cAttackParams = GetAttackParams( bAlternate, iMode );
		if ( cAttackParams == null )
			return;

		/*
		Message about an attack, to enable AI to react
		*/
		SendWeaponMessage( STATE_SHOT );
		( ( LawmanModule ) GetModule() ) . OnAttack( cOwner );

		/*
		Attack sound
		*/
		WpnFXHit cFXHit = cAttackParams . GetFXHit();
		if ( cFXHit == null )
			return;
		ExecSound( cFXHit . m_cSBAttack );
	}

	public boolean CanAttack( boolean bAlternate, int iMode, boolean bNetAttack )
	{
		if ( bDead )
			return false;
		// Player owners use the per-mode timer, which can allow an immediate follow-up; any other
		// owner waits on the plain timer.
		float fTimeToNextAttack = ( cOwner instanceof PlayerBeing ) ? ( GetTimeToNextAttack( bAlternate, iMode ) ) : ( GetTimeToNextAttack() );
		// Network attacks skip the timer check, but still need attack params and a living weapon.
		if ( fTimeToNextAttack <= 0.0f || bNetAttack )
		{
			/*
			Attack params
			*/
			WpnAttack cAttackParams = GetAttackParams( bAlternate, iMode );
			if ( cAttackParams == null )
				return false;
			return true;
		}
		return false;
	}

	public void ReloadBegin( int iAmmoIdx )
	{
		/*
		Ammo params
		*/
		WpnAmmo cAmmoParams = GetAmmoParams( iAmmoIdx );
		if ( cAmmoParams == null )
			return;

		/*
		Reload begin sound
		*/
		ExecSound( cAmmoParams . m_cSBReloadBegin );
	}

	public int Reload( int iAmmoIdx, int iAmmoCount )
	{
		// Reload goes through CanReload first, and returns the number of rounds actually added, 0
		// when refused.
		if ( CanReload( iAmmoIdx ) )
			return ReloadInside( iAmmoIdx, iAmmoCount );
		return 0;
	}

	public void ReloadEnd( int iAmmoIdx )
	{
		/*
		Ammo params
		*/
		WpnAmmo cAmmoParams = GetAmmoParams( iAmmoIdx );
		if ( cAmmoParams == null )
			return;

		/*
		Reload end sound
		*/
		ExecSound( cAmmoParams . m_cSBReloadEnd );
	}

	public void ReloadRotate()
	{
		WpnVisual cVisualParams = GetVisualParams();

		// Reload steps turn the rotate element forward; UnloadRotate takes the same step back.
		m_fRotate += cVisualParams . m_fRotateReload;
		m_fRotate = BeingTools . ClampAngle( m_fRotate );
	}

	protected int ReloadInside( int iAmmoIdx, int iAmmoCount )
	{
		/*
		Ammo params
		*/
		WpnAmmo cAmmoParams = GetAmmoParams( iAmmoIdx );
		// Without ammo params nothing is loaded and no sound plays.
		if ( cAmmoParams == null )
			return 0;

		/*
		Reload sound
		*/
		ExecSound( cAmmoParams . m_cSBReload );

		/*
		Reload ammo
		*/
		int iPrevAmmoCount = GetAmmoCount( iAmmoIdx );
		// The result is the change that GetAmmoCount actually shows afterwards, not the amount
		// asked for; in this class GetAmmoCount always returns 0, so the result here is 0.
		SetAmmoCount( iAmmoIdx, iPrevAmmoCount + iAmmoCount );
		return ( GetAmmoCount( iAmmoIdx ) - iPrevAmmoCount );
	}

	protected int ReloadForce( int iAmmoIdx, int iMaxAmmoCount )
	{
		/*
		Ammo params
		*/
		WpnAmmo cAmmoParams = GetAmmoParams( iAmmoIdx );
		// Loads without any sound, unlike ReloadInside.
		if ( cAmmoParams == null )
			return 0;

		/*
		Reload ammo
		*/
		int iPrevAmmoCount = GetAmmoCount( iAmmoIdx );
		int iAmmoCapacity = GetAmmoCapacity( iAmmoIdx );
		// A negative limit means fill to capacity; a non-negative one caps the new count at the
		// current count plus the limit.
		if ( iMaxAmmoCount >= 0 )
		{
			iMaxAmmoCount += iPrevAmmoCount;
			// With 2 rounds, capacity 6 and a limit of 3, the cap becomes 5, which is below 6, so
			// the count is set to 5 and 3 is returned; with a limit of -1 the count goes to 6 and
			// 4 is returned.
			if ( iMaxAmmoCount < iAmmoCapacity )
				iAmmoCapacity = iMaxAmmoCount;
		}
		SetAmmoCount( iAmmoIdx, iAmmoCapacity );

		return ( GetAmmoCount( iAmmoIdx ) - iPrevAmmoCount );
	}

	public int ReloadForceWholeAmmo()
	{
		int	iReloadedAmmo = 0;

		int	iAmmoTypeCount = GetAmmoTypeCount();
		// Fills every ammo type to capacity and returns the total added; with no ammo types the
		// result is 0.
		for ( int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx ++ )
			iReloadedAmmo += ReloadForce( iAmmoIdx, -1 );

		return iReloadedAmmo;
	}

	public boolean CanReload( int iAmmoIdx )
	{
		/*
		Ammo params
		*/
		WpnAmmo cAmmoParams = GetAmmoParams( iAmmoIdx );
		// In this class reloading is allowed exactly when ammo params exist for the index.
		if ( cAmmoParams == null )
			return false;
		return true;
	}

	public void UnloadBegin( int iAmmoIdx )
	{
		/*
		Ammo params
		*/
		WpnAmmo cAmmoParams = GetAmmoParams( iAmmoIdx );
		if ( cAmmoParams == null )
			return;

		/*
		Unload begin sound
		*/
		ExecSound( cAmmoParams . m_cSBUnloadBegin );
	}

	public int Unload( int iAmmoIdx, int iAmmoCount )
	{
		// Unload goes through CanUnload first and returns the rounds removed, 0 when refused.
		if ( CanUnload( iAmmoIdx ) )
			return UnloadInside( iAmmoIdx, iAmmoCount );
		return 0;
	}

	public void UnloadEnd( int iAmmoIdx )
	{
		/*
		Ammo params
		*/
		WpnAmmo cAmmoParams = GetAmmoParams( iAmmoIdx );
		if ( cAmmoParams == null )
			return;

		/*
		Unload end sound
		*/
		ExecSound( cAmmoParams . m_cSBUnloadEnd );
	}

	public void UnloadRotate()
	{
		WpnVisual cVisualParams = GetVisualParams();

		// Undoes a reload step on the rotate angle; the clamp keeps it in the range ClampAngle
		// uses.
		m_fRotate -= cVisualParams . m_fRotateReload;
		m_fRotate = BeingTools . ClampAngle( m_fRotate );
	}

	public int UnloadInside( int iAmmoIdx, int iAmmoCount )
	{
		/*
		Ammo params
		*/
		WpnAmmo cAmmoParams = GetAmmoParams( iAmmoIdx );
		if ( cAmmoParams == null )
			return 0;

		/*
		Unload sound
		*/
		ExecSound( cAmmoParams . m_cSBUnload );

		/*
		Unload ammo
		*/
		int iPrevAmmoCount = GetAmmoCount( iAmmoIdx );
		// The result is the drop GetAmmoCount shows; with a stored count of 5 and a request of 2,
		// the count becomes 3 and 2 is returned.
		SetAmmoCount( iAmmoIdx, iPrevAmmoCount - iAmmoCount );
		return ( iPrevAmmoCount - GetAmmoCount( iAmmoIdx ) );
	}

	protected int UnloadForce( int iAmmoIdx )
	{
		/*
		Ammo params
		*/
		WpnAmmo cAmmoParams = GetAmmoParams( iAmmoIdx );
		if ( cAmmoParams == null )
			return 0;

		/*
		Unload ammo
		*/
		int iPrevAmmoCount = GetAmmoCount( iAmmoIdx );
		// Empties the type outright and returns how many rounds it held, with no sound.
		SetAmmoCount( iAmmoIdx, 0 );

		return ( iPrevAmmoCount - GetAmmoCount( iAmmoIdx ) );
	}

	public int UnloadForceWholeAmmo()
	{
		int	iUnloadedAmmo = 0;

		int	iAmmoTypeCount = GetAmmoTypeCount();
		// Empties every ammo type and returns the total removed.
		for ( int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx ++ )
			iUnloadedAmmo += UnloadForce( iAmmoIdx );

		return iUnloadedAmmo;
	}

	public boolean CanUnload( int iAmmoIdx )
	{
		/*
		Ammo params
		*/
		WpnAmmo cAmmoParams = GetAmmoParams( iAmmoIdx );
		if ( cAmmoParams == null )
			return false;
		return true;
	}

	/**
	 * Only plays the visual params' start sound; no state changes.
	 */
	public void StartAlternateFire()
	{
		WpnVisual cVisualParams = GetVisualParams();

		/*
		Sound
		*/
		ExecSound( cVisualParams . m_cSBStartAlt );
	}

	public void StartNormalFire()
	{
		WpnVisual cVisualParams = GetVisualParams();

		/*
		Sound
		*/
		ExecSound( cVisualParams . m_cSBStartNormal );
	}

	public float GetAccuracy( boolean bAlternate, int iMode )
	{
		// These accuracy, recoil and range getters all return 0 in this class, whatever the mode.
		return 0.0f;
	}

	public float GetVisibleAccuracy( boolean bAlternate, int iMode )
	{
		return 0.0f;
	}

	public float GetAccuracyRecoilChange( boolean bAlternate, int iMode )
	{
		return 0.0f;
	}

	public float GetVertRecoil( boolean bAlternate, int iMode )
	{
		return 0.0f;
	}

	public float GetMaxVertRecoil( boolean bAlternate, int iMode )
	{
		return 0.0f;
	}

	public float GetHorzRecoil( boolean bAlternate, int iMode )
	{
		return 0.0f;
	}

	public float GetMaxHorzRecoil( boolean bAlternate, int iMode )
	{
		return 0.0f;
	}

	public float GetAttackRange( boolean bAlternate, int iMode )
	{
		return 0.0f;
	}

	public float GetDelay( boolean bAlternate, int iMode )
	{
		// Without attack params the delay is 0, which leaves the attack timer unchanged when
		// added.
		WpnAttack cAttackParams = GetAttackParams( bAlternate, iMode );
		if ( cAttackParams == null )
			return 0.0f;
		return cAttackParams . GetDelay();
	}

	public void GetMeleeExtents( Vector vMinExtent, Vector vMaxExtent )
	{
		/*
		Position
		*/
		Vector vPosition = GetPositionVectorVolatile();
		// Both corners start at the weapon position; each AI offset present is then added, so
		// missing offsets leave a zero-size side.
		vMinExtent . Set( vPosition );
		vMaxExtent . Set( vPosition );

		/*
		AI parameters
		*/
		WpnAI cAIParams = GetAIParams();

		/*
		Extents
		*/
		if ( cAIParams . m_vMeleeExtentsMin != null )
			vMinExtent . Add( cAIParams . m_vMeleeExtentsMin );
		if ( cAIParams . m_vMeleeExtentsMax != null )
			vMaxExtent . Add( cAIParams . m_vMeleeExtentsMax );
	}

	/**
	 * Writes go to the private AI params copy, never to the shared params, and any field given as
	 * negative leaves its current value, so for example a burst time of -1 keeps the old burst
	 * time.
	 */
	public void SetWeaponParams( ParamWeaponParams params )
	{
		/*
		AI parameters
		*/
		WpnAI cAIParams = GetAIParamsInstance();

		/*
		Weapon params
		*/
		if ( params . fAIEffectiveRange >= 0.0f )				cAIParams . m_fEffectiveRange			= params . fAIEffectiveRange;
		if ( params . fAIBurstTime >= 0.0f )					cAIParams . m_fBurstTime				= params . fAIBurstTime;
		if ( params . fAIRandomBurstTime >= 0.0f )				cAIParams . m_fRandomBurstTime			= params . fAIRandomBurstTime;
		if ( params . fAIMaxBurstDistance >= 0.0f )				cAIParams . m_fMaxBurstDistance			= params . fAIMaxBurstDistance;
		if ( params . fAIBurstFireDelay >= 0.0f )				cAIParams . m_fBurstFireDelay			= params . fAIBurstFireDelay;
		if ( params . fAIRandomBurstFireDelay >= 0.0f )			cAIParams . m_fRandomBurstFireDelay		= params . fAIRandomBurstFireDelay;
		if ( params . fDamageMult >= 0.0f )						cAIParams . m_fDamageMult				= params . fDamageMult;
		if ( params . nAIReadinessToAim >= 0 )					cAIParams . m_iReadinessToAim			= params . nAIReadinessToAim;
		if ( params . nAIReadinessToStopAiming >= 0 )			cAIParams . m_iReadinessToStopAiming	= params . nAIReadinessToStopAiming;
	}

	/*
	==========================================================================
	InvObject...
	==========================================================================
	*/

	public void InvObjectInInventory()
	{
		// Extents are inflated before the parent handling, so the inventory state starts with the
		// enlarged box.
		InflateExtents();
		super . InvObjectInInventory();

		/*
		Put away if was in hands
		*/
		if ( m_bInHands )
		{
			// The put-away sound plays only when the weapon really leaves the hands.
			WpnVisual cVisualParams = GetVisualParams();

			/*
			Sound
			*/
			ExecSound( cVisualParams . m_cSBPutAway );
		}

		/*
		Update inventory flag
		*/
		m_bInHands = false;

		/*
		Last attack
		*/
		m_bLastAttackAlternate	= false;
		// The last attack is forgotten, so a later draw cannot use a fast follow-up from before it
		// was stowed.
		m_iLastAttackMode		= -1;

		/*
		Ammo of different color
		*/
		UpdateAmmoSkin();
	}

	public void InvObjectInHands()
	{
		// Same extents inflation as for the inventory; the pull-out sound below plays only on the
		// change into the hands.
		InflateExtents();
		super . InvObjectInHands();

		/*
		Play pull out sound
		*/
		if ( !m_bInHands )
		{
			WpnVisual cVisualParams = GetVisualParams();

			/*
			Sound
			*/
			ExecSound( cVisualParams . m_cSBPullOut );
		}

		/*
		Update flag
		*/
		m_bInHands = true;

		/*
		Ammo of different color
		*/
		UpdateAmmoSkin();
	}

	public void InvObjectOnGround( boolean bPhysicsEnabled )
	{
		// Extents go back to the mesh's initial box before the parent handles the drop.
		ResetExtents();
		super . InvObjectOnGround( bPhysicsEnabled );
		// Dropping a dead weapon schedules its annihilation; every drop also refreshes the skin
		// and discards the AI params copy.
		m_bInHands = false;

		/*
		Start anihilation
		*/
		if ( bDead )
			AnihilateAfterDie();

		/*
		Update ammo of different color
		*/
		UpdateAmmoSkin();

		/*
		Clear AI
		*/
		ClearAIParamsInstance();
	}

	boolean GetBarrelOrigin( Vector vResult )
	{
		// Null output is refused with false; otherwise the result is always true.
		if ( vResult == null )
			return false;

		// The return value is ignored; the call only makes sure the logic params are loaded before
		// the barrel lookup.
		GetLogicParams();

		// Uses the barrel element's position when one exists, or the object's own position.
		int iBarrelElemID = GetBarrelElement();
		if ( iBarrelElemID >= 0 )
			GetElementPos( iBarrelElemID, vResult );
		else
			GetPosition( vResult );

		return true;
	}

	boolean GetBarrelDir( Vector vResult )
	{
		if ( vResult == null )
			return false;

		GetLogicParams();

		int iBarrelElemID = GetBarrelElement();
		if ( iBarrelElemID >= 0 )
		{
			GetElementLeftVector( iBarrelElemID, vResult );
			// The barrel direction is the barrel element's left axis reversed; without a barrel
			// element the object's forward vector is used.
			vResult . Negate();
		}
		else
			GetForwardVector( vResult );

		return true;
	}

	/**
	 * -2 marks the barrel id as not yet looked up.
	 */
	int m_nBarrelID = -2;
	public int GetBarrelElement()
	{
		if ( m_nBarrelID == -2 )
		{
			WpnLogic cLogicParams = GetLogicParams();
			// Looked up once: no barrel name gives -1, otherwise the element id from the mesh;
			// nothing here resets the cache, even when Reset loads a mesh.
			m_nBarrelID = ( cLogicParams . m_sBarrelElementName != null ) ? ( GetElementID( cLogicParams . m_sBarrelElementName ) ) : ( -1 );
		}
		return m_nBarrelID;
	}

	/**
	 * Same -2 marker and one-time lookup as the barrel id, for an element named Holder.
	 */
	int m_nHolderID = -2;
	public int GetHolderElement()
	{
		if ( m_nHolderID == -2 )
			m_nHolderID = GetElementID( "Holder" );
		return m_nHolderID;
	}

	boolean GetOwnerLinearVelocity( Vector vResult )
	{
		if ( vResult == null )
			return false;

		// Owner velocity comes first; an unowned weapon uses its first physics body, or zero when
		// it has none.
		if ( cOwner != null )
			cOwner . GetLinearVelocity( vResult );
		else
			if ( ODE_GetBodyNum() > 0 )
				ODE_BodyGetLinearVel( ODE_GetBody( 0 ), vResult );
			else
				vResult . Set( 0.0f, 0.0f, 0.0f );

		return true;
	}

	boolean GetOwnerAttackOrigin( Vector vResult )
	{
		if ( vResult == null )
			return false;

		// An owned weapon asks its owner, which is cast to PawnArmed without a check; an unowned
		// one falls back to its own barrel.
		if ( cOwner != null )
			return ( ( PawnArmed ) cOwner ) . GetFireOriginForWeapon( this, vResult );
		else
			return GetBarrelOrigin( vResult );
	}

	boolean GetOwnerAttackMeleeOrigin( Vector vResult )
	{
		if ( vResult == null )
			return false;

		if ( cOwner != null )
		{
			// Melee origin comes from a Being's look-from point, or from another owner's look-at
			// point with argument 1.
			if ( cOwner instanceof Being )
				return ( ( Being ) cOwner ) . GetBeingLookFromPoint( vResult );
			else
				return ( ( PawnArmed ) cOwner ) . GetPointToLookAt( 1, vResult );
		}
		else
			return GetBarrelOrigin( vResult );
	}

	boolean GetOwnerAttackDir( Vector vResult )
	{
		if ( vResult == null )
			return false;

		// The remaining owner helpers follow the same rule: ask the owner cast to PawnArmed, or
		// use the barrel when unowned.
		if ( cOwner != null )
			return ( ( PawnArmed ) cOwner ) . GetFireDirForWeapon( this, vResult );
		else
			return GetBarrelDir( vResult );
	}

	boolean GetOwnerAimDir( Vector vResult )
	{
		if ( vResult == null )
			return false;

		if ( cOwner != null )
			return ( ( PawnArmed ) cOwner ) . GetAimDirForWeapon( this, vResult );
		else
			return GetBarrelDir( vResult );
	}

	boolean GetOwnerAttackOriginVisualization( Vector vResult )
	{
		if ( vResult == null )
			return false;

		if ( cOwner != null )
			return ( ( PawnArmed ) cOwner ) . GetFireOriginVisualizationForWeapon( this, vResult );
		else
			return GetBarrelOrigin( vResult );
	}

	boolean GetOwnerAttackDirVisualization( Vector vResult )
	{
		if ( vResult == null )
			return false;

		if ( cOwner != null )
			return ( ( PawnArmed ) cOwner ) . GetFireDirVisualizationForWeapon( this, vResult );
		else
			return GetBarrelDir( vResult );
	}

	boolean GetOwnerAimDirVisualization( Vector vResult )
	{
		if ( vResult == null )
			return false;

		if ( cOwner != null )
			return ( ( PawnArmed ) cOwner ) . GetAimDirVisualizationForWeapon( this, vResult );
		else
			return GetBarrelDir( vResult );
	}

	boolean CanBeReplacedByWeapon( Weapon cWeapon )
	{
		// No candidate means replacement is allowed; otherwise only a weapon of the same weapon
		// type can replace this one.
		if ( cWeapon != null )
		{
			if ( GetWeaponType() == cWeapon . GetWeaponType() )
				return true;
			else
				return false;
		}
		else
			return true;
	}

	public boolean TryToUse( Being cExecutor, int iHand )
	{
		boolean bReturn = super . TryToUse( cExecutor, iHand );
		// When the parent reports success but the executor did not become the owner, the executor
		// is told the item was not taken; the parent's result is still returned.
		if ( bReturn && cOwner != cExecutor )
		/*
		we weren't able to take the item
		*/
			cExecutor . ItemNotTakenToInventory( this );

		return bReturn;
	}

	/*
	===============================================================================================================================
	EXPLOSIONS AND HITS
	===============================================================================================================================
	*/

	static final Vector sm_vrExplMin = new Vector();
	/**
	 * These scratch vectors are static and shared by all weapons, so their contents are valid only
	 * until the next explosion uses them.
	 */
	static final Vector sm_vrExplMax = new Vector();
	static final Vector sm_vrExplPos = new Vector();
	static final Vector sm_vrExplDir = new Vector();
	static final Vector sm_vrExplSpeed = new Vector();

	/*
	Explosions from weapons-explosive are very powerfull.
	If hit an object actually is a weapon-explosive, and damage type is explosive or incediary,
	explosion parameters should be reduced. To extract this info, this coefficient is used.
	*/
	public static final float EXPLOSIVE_BLAST_DAMAGE_MUL = 0.05f;
	/**
	 * Every MeshObject in a cube of half-size fBlastRange around the blast is scaled by its own
	 * damage coefficient and then hit; the FX play once at the end, after all hits.
	 */
	void Explode( float fBlastDamage, float fBlastRange, float fBlastSpeed, float fPhysicsEffectRatio, int eDamageType, Vector vExplosionPosition, WpnFXExplosion cFXExplosion, boolean bDoDamage, boolean bShowFX )
	{
		int iObj;
		MeshObject cMesh;
		float fPhysicsRatio;
		float damage;
		float speed;

		/*
		Area of effect
		*/
		sm_vrExplMin . Set( vExplosionPosition );
		sm_vrExplMax . Set( vExplosionPosition );
		// The search box is axis-aligned; with a range of 300 it spans 600 units per axis, so
		// objects in the corners are still checked by the coefficient below.
		sm_vrExplMin . fX -= fBlastRange;
		sm_vrExplMin . fY -= fBlastRange;
		sm_vrExplMin . fZ -= fBlastRange;
		sm_vrExplMax . fX += fBlastRange;
		sm_vrExplMax . fY += fBlastRange;
		sm_vrExplMax . fZ += fBlastRange;

		/*
		Find objects
		*/
		Tools . BlastSrcPtGen gen = new Tools . BlastSrcPtGenUDPyramid( this, vExplosionPosition, m_fBlastDamageSpanV, m_fBlastDamageSpanH, 4 );
		// The pyramid source-point generator is built once and reused for every object's
		// coefficient.
		ControlObject[] aObjects = GetObjectsInExtentsFromClass( sm_vrExplMin, sm_vrExplMax, "MeshObject" );
		for ( iObj = 0; iObj < aObjects . length; iObj ++ )
		{
			cMesh = ( MeshObject ) aObjects[ iObj ];

			/*
			Damage coefficient for this object
			*/
			float damageCoeff = Tools . ComputeBlastDamageCoeff( this, cMesh, vExplosionPosition, fBlastRange, 0.2f, gen, true, sm_vrExplPos, sm_vrExplDir );
			// Damage and knock-back speed scale by the same coefficient; 100 damage at a
			// coefficient of 0.4 gives 40 damage and 40% of the blast speed.
			damage = fBlastDamage * damageCoeff;
			speed = fBlastSpeed * damageCoeff;
			fPhysicsRatio = fPhysicsEffectRatio;
			// Below a coefficient of 0.5 no physics effect is applied, so only objects well inside
			// the blast are pushed.
			if ( damageCoeff < 0.5f )
				fPhysicsRatio = 0.0f;

			/*
			Hit
			*/
			sm_vrExplSpeed . Set( sm_vrExplDir );
			sm_vrExplSpeed . Mul( speed );
			// Hits below 1 damage are skipped altogether; 100 damage at 0.005 gives 0.5 and no
			// hit. Hit FX are off here because the explosion FX cover the blast.
			if ( damage >= 1.0f )
				Hit( damage, fPhysicsRatio, eDamageType, cMesh, -1, sm_vrExplPos, sm_vrExplSpeed, sm_vrExplDir, 0, 0, cFXExplosion, bDoDamage, false );
		}

		/*
		FX
		*/
		if ( bShowFX )
			ExecFxAndSoundExplosion( vExplosionPosition, cFXExplosion );
	}

	private static final Vector sm_vrHitDir = new Vector();
	/**
	 * Applies damage first, then FX; damage needs bDoDamage, an obstacle and positive damage,
	 * while FX depend only on bShowFX, so a hit can show FX without damage.
	 */
	public void Hit( float fDamage, float fPhysicsEffectRatio, int eDamageType, ControlObject cObstacle, int nObstacleElement, Vector vHitPoint, Vector vSpeed, Vector vNormal, int nMaterial, int nMaterialFlags, WpnFXHit cFXHit, boolean bDoDamage, boolean bShowFX )
	{
		/*
		Damage
		*/
		if ( bDoDamage && cObstacle != null && fDamage > 0.0f )
		{
			/*
			Get hit direction
			*/
			sm_vrHitDir . Set( vSpeed );
			// The hit direction is the normalized speed; it goes to TakeDamage along with the
			// unchanged hit point.
			sm_vrHitDir . Normalize();

			float fTakenDamage = fDamage;
			float fTakenPhysicsEffectRatio = fPhysicsEffectRatio;

			// Weapon global damage coefficient
			// The correction coefficient varies depending on the type of obstacle to hit
			if ( cObstacle instanceof Being )
			{
				// A Being's multiplier scales damage up and physics effect down: a multiplier of 2
				// doubles damage and halves the physics ratio, while 0 or less cancels both.
				float fDamageMul = ( ( Being ) cObstacle ) . GetWeaponDamageMul();
				if ( fDamageMul > 0.0f )
				{
					fTakenDamage *= fDamageMul;
					fTakenPhysicsEffectRatio /= fDamageMul;
				}
				else
				{
					fTakenDamage = 0.0f;
					fTakenPhysicsEffectRatio = 0.0f;
				}
			}

			// If hit an object (actually weapon/explosive), and damage type is explosive/incendiary
			if ( cObstacle instanceof WeaponExplosive && ( eDamageType == 3 || eDamageType == 4 ) )
				fTakenDamage *= EXPLOSIVE_BLAST_DAMAGE_MUL;

			// Take the AI damage mul into account
			if ( cOwner instanceof NewAI )
			{
				// For AI owners the AI params multiplier is applied the same way as the Being one,
				// on top of it; its value may come from SetWeaponParams.
				float fDamageMul = GetAIParams() . m_fDamageMult;
				if ( fDamageMul > 0.0f )
				{
					fTakenDamage *= fDamageMul;
					fTakenPhysicsEffectRatio /= fDamageMul;
				}
				else
				{
					fTakenDamage = 0.0f;
					fTakenPhysicsEffectRatio = 0.0f;
				}
			}

			/*
			Apply damage
			*/
			cObstacle . TakeDamage( fTakenDamage, fTakenPhysicsEffectRatio, cOwner, vHitPoint, sm_vrHitDir, nObstacleElement, eDamageType );
		}

		/*
		FX
		*/
		if ( !bShowFX )
			return;

		/*
		Surface
		*/
		if ( nMaterial == -1 )
			nMaterial = 6;

		/*
		No trace ?
		*/
		boolean bNoTrace = ( ( nMaterial == 14 ) || ( ( nMaterialFlags & 8 ) != 0 ) );

		/*
		For network game, if it's a hit into flesh, send a FX message
		*/
		if ( IsNetGame() && !IsRoleAuthority() && ( cObstacle instanceof Being ) && ( nMaterial == 9 ) )
		{
			( ( Being ) cObstacle ) . AddNetFleshHit( this, nMaterial, vHitPoint, vNormal, vSpeed, cObstacle, nObstacleElement, bNoTrace, cFXHit, eDamageType );
		}
		else
		{
			// Before this branch an unset material of -1 is treated as 6, and the trace is
			// suppressed for material 14 or material flag 8; network clients route flesh hits on
			// Beings through AddNetFleshHit instead of playing the FX here.
			ExecFxAndSoundHit( nMaterial, vHitPoint, vNormal, vSpeed, cObstacle, nObstacleElement, bNoTrace, cFXHit, eDamageType );
		}
	}

	/*
	===============================================================================================================================
	FX AND SOUND
	===============================================================================================================================
	*/

	public float GetSoundZTranslation()
	{
		// Read from the visual params on every call.
		return GetVisualParams() . m_fSoundZTranslation;
	}

	/*
	==========================================================================
	Dynamic light
	==========================================================================
	*/

	protected void CreateDynamicLight()
	{
		// Created on first use and then reused, so each weapon has at most one dynamic light.
		if ( m_cDynamicLight == null )
			m_cDynamicLight = ( DynamicLight ) CreateObject( "DynamicLight" );
	}

	protected void DestroyDynamicLight()
	{
		if ( m_cDynamicLight != null )
		{
			// The light object is deleted and the reference cleared, so a later ExecLight creates
			// a new one.
			m_cDynamicLight . delete();
			m_cDynamicLight = null;
		}
	}

	/*
	==========================================================================
	Sound
	==========================================================================
	*/

	public void MakeNoiseOnPosition( Vector vPosition, float fLoudness, int nNoiseType )
	{
		// Noise is made by the owner when there is one, so it counts as the owner's noise.
		if ( cOwner != null )
			cOwner . MakeNoiseOnPosition( vPosition, fLoudness, nNoiseType );
		else
			super . MakeNoiseOnPosition( vPosition, fLoudness, nNoiseType );
	}

	public void MakeNoise( float fLoudness, int nNoiseType )
	{
		if ( cOwner != null )
			cOwner . MakeNoise( fLoudness, nNoiseType );
		else
			super . MakeNoise( fLoudness, nNoiseType );
	}

	public int PlayWeaponSound( String sSoundName, float fMin, float fVol, boolean bLooped )
	{
		// Owned weapons hand playback to the owner; unowned ones play it themselves, with a null
		// name giving 0.
		if ( cOwner != null )
			return cOwner . PlayWeaponSound( this, sSoundName, fMin, fVol, bLooped );
		else
		{
			if ( sSoundName == null )
				return 0;
			if ( bLooped )
			{
				// Looped sounds are attached to the weapon and given the volume separately;
				// one-shot sounds set min and volume in one call.
				int iSoundID = AttachSound( sSoundName, fMin );
				SetSoundVolume( iSoundID, fVol );
				return iSoundID;
			}
			else
				return AttachOneShotSoundMinMaxVol( sSoundName, fMin, fVol );
		}
	}

	public int PlayWeaponSoundAtPosition( Vector vPosition, String sSoundName, float fMin, float fVol, boolean bLooped )
	{
		if ( cOwner != null )
			return cOwner . PlayWeaponSoundAtPosition( this, vPosition, sSoundName, fMin, fVol, bLooped );
		else
		{
			if ( sSoundName == null )
				return 0;
			// Unowned weapons play at the given position, not at the weapon.
			return PlaySound3DPosVolMin( sSoundName, vPosition, fVol, fMin, bLooped );
		}
	}

	public int ExecSound( SoundBuffer cSB )
	{
		// One-shot by default.
		return ExecSound( cSB, false );
	}

	public int ExecSound( SoundBuffer cSB, boolean bLooped )
	{
		// A global sound switch and a null buffer both give 0 before any lookup.
		if ( s_bDisableAllSounds )
			return 0;

		if ( cSB == null )
			return 0;

		// A random name from the buffer is played with the buffer's own min distance and volume.
		return PlayWeaponSound( cSB . GetRandomSoundName(), cSB . m_fSoundMin, cSB . m_fSoundVol, bLooped );
	}

	public int ExecSoundAtPosition( Vector vPosition, SoundBuffer cSB )
	{
		return ExecSoundAtPosition( vPosition, cSB, false );
	}

	public int ExecSoundAtPosition( Vector vPosition, SoundBuffer cSB, boolean bLooped )
	{
		if ( s_bDisableAllSounds )
			return 0;

		if ( cSB == null )
			return 0;

		// Same checks as ExecSound, but played at a fixed position.
		return PlayWeaponSoundAtPosition( vPosition, cSB . GetRandomSoundName(), cSB . m_fSoundMin, cSB . m_fSoundVol, bLooped );
	}

	/*
	==========================================================================
	Dynamic light
	==========================================================================
	*/

	protected void ExecLight( Vector vPosition, WpnFXFire cFXFire )
	{
		// The FX must exist and ask for a dynamic light; the same rule holds for explosion and
		// damage FX below.
		if ( cFXFire == null )
			return;

		if ( !cFXFire . m_bUseDynLight )
			return;

		ExecLight( vPosition, cFXFire . m_fShotLightScale, cFXFire . m_vShotLightColor, cFXFire . m_fShotLightDurationIn, cFXFire . m_fShotLightDurationOut );
	}

	protected void ExecLight( Vector vPosition, WpnFXExplosion cFXExplosion )
	{
		if ( cFXExplosion == null )
			return;

		if ( !cFXExplosion . m_bUseDynLight )
			return;

		ExecLight( vPosition, cFXExplosion . m_fExplosionLightScale, cFXExplosion . m_vExplosionLightColor, cFXExplosion . m_fExplosionLightDurationIn, cFXExplosion . m_fExplosionLightDurationOut );
	}

	protected void ExecLight( Vector vPosition, WpnFXDamage cFXDamage )
	{
		if ( cFXDamage == null )
			return;

		if ( !cFXDamage . m_bUseDynLight )
			return;

		ExecLight( vPosition, cFXDamage . m_fDamageLightScale, cFXDamage . m_vDamageLightColor, cFXDamage . m_fDamageLightDurationIn, cFXDamage . m_fDamageLightDurationOut );
	}

	void ExecLight( Vector vPosition, float fScale, Vector vColor, float fDurationIn, float fDurationOut )
	{
		// Lights are created only outside network games.
		if ( !IsNetGame() )
		{
			// The single light is reconfigured on each call, so a new flash replaces one still
			// running.
			CreateDynamicLight();
			float fScaleMul = fScale;
			m_cDynamicLight . SetScale( fScaleMul, fScaleMul, fScaleMul );
			m_cDynamicLight . m_fScale = fScale;
			m_cDynamicLight . m_vColor . Set( vColor );
			m_cDynamicLight . SetColor( vColor, 0.0f );
			m_cDynamicLight . m_fDurationIn = fDurationIn;
			m_cDynamicLight . m_fDurationOut = fDurationOut;
			// Enabling last, once scale, color and durations are set, makes the flash start with
			// the new values.
			m_cDynamicLight . Enable( vPosition, this );
		}
	}

	/*
	==========================================================================
	Exec particles and sound
	==========================================================================
	*/

	void ExecFxAndSoundHit( int nSurface, Vector vPos, Vector vNormal, Vector vSpeed, ControlObject cObstacle, int nObstacleElement, boolean bNoTrace, WpnFXHit cFXHit, int eDamageType )
	{
		/*
		FX
		*/
		if ( cFXHit == null )
			return;

		// The module is cast without a check, then tested for null before use.
		LawmanModule cModule = ( LawmanModule ) GetModule();
		if ( cModule == null )
			return;

		/*
		Distance to camera
		*/
		float fCameraDistance = cModule . GetCameraDistance( vPos );
		boolean bMainPlayer = false;
		// Hits made by the main player count as distance 0, so they always pass the sound and FX
		// distance limits.
		if ( cOwner != null && cOwner == cModule . GetMainPlayer() )
		{
			fCameraDistance = 0.0f;
			bMainPlayer = true;
		}

		/*
		If obstacle is flesh, use flesh hits (sparks, smoke, blood)
		Of course, blood is dropped only if there is a WpnFXHit with a flag on for this
		*/
		boolean useBloodyFXes = false;
		// Starts true; a pawn whose blood effects should not all run for this owner turns off
		// sound, particles and traces alike.
		boolean bExecuteHitFXes = true;
		if ( cObstacle instanceof Pawn )
		{
			Pawn pawn = ( Pawn ) cObstacle;
			// Bleeding pawns force the surface to 9 for every lookup below, whatever material was
			// hit.
			if ( pawn . bCanBleed )
			{
				// Flesh surface
				nSurface	= 9;
				useBloodyFXes = true;
				
				if ( !pawn . ShouldExecAllBloodEffects( cOwner ) )
					bExecuteHitFXes = false;
			}
			else if ( pawn . bExecSurfaceDependentHitFX )
			{
				// Pawns with surface-dependent hit FX keep their surface but may use the bloody FX
				// and the same suppression.
				useBloodyFXes = true;
				
				if ( !pawn . ShouldExecAllBloodEffects( cOwner ) )
					bExecuteHitFXes = false;
			}
		}
		
		// The no-blood option overrides both pawn cases, so surface 9 emitters are skipped below.
		if ( LawmanGame . ms_bNoBlood )
		{
			useBloodyFXes = false;
		}

		/*
		Retrieve some info
		*/
		int nFXTraceDefID = cFXHit . GetFXTraceDefID( nSurface );
		// The trace id was read with the surface after the pawn override, so bleeding pawns look
		// up surface 9.
		FXDefsManager cFXDefsManager = cModule . GetFXDefsManager();
		if ( cFXDefsManager == null )
			return;

		/*
		Sound
		*/
		// If too far away : play no sound at all
		if ( fCameraDistance < sm_fMaxHitSoundDistanceToCamera && !s_bDisableAllSounds && bExecuteHitFXes )
		{
			// Sound only within the max sound distance; with the limits set below, a hit 2700
			// units away plays no sound but still gets particles.
			SoundBuffer cSBRicochet = cFXHit . GetRicochetSound( nSurface );
			ExecSoundAtPosition( vPos, cSBRicochet );
		}

		/*
		Distance to camera
		*/
		if ( fCameraDistance > sm_fMaxHitFXDistanceToCamera )
			return;

		// Particles are limited by the max FX distance, checked just above.
		if ( bExecuteHitFXes )
		{
			/*
			Smoke, dirt and spark surfaces
			*/
			boolean bInWater			= WaterCurrent . IsWaterInPoint( this, vPos );
			// In water the smoke and spark effects use surface 3 while dirt keeps the hit surface.
			int		nSmokeSurface		= ( bInWater )				? ( 3 ) : ( nSurface );
			int		nDirtSurface		= ( nSurface );
			int		nSparkSurface		= ( bInWater )				? ( 3 ) : ( nSurface );
			/*
			Smoke
			*/
			if ( nSmokeSurface != 9 || useBloodyFXes )
			{
				int nFXSmokeEmiterDefID		= cFXHit . GetFXSmokeEmiterDefID(	nSmokeSurface );
				int nFXSmokeParticleDefID	= cFXHit . GetFXSmokeParticleDefID(	nSmokeSurface );
				// An emitter is created only when both its emitter and particle ids are non-zero.
				if ( nFXSmokeEmiterDefID != 0 && nFXSmokeParticleDefID != 0 )
					FXCreateParticleEmiter( nFXSmokeEmiterDefID, nFXSmokeParticleDefID, vPos, vNormal, null, -1 );
			}
			/*
			Dirt
			*/
			if ( nDirtSurface != 9 || useBloodyFXes )
			{
				int nFXDirtEmiterDefID		= cFXHit . GetFXDirtEmiterDefID(	nDirtSurface );
				int nFXDirtParticleDefID	= cFXHit . GetFXDirtParticleDefID(	nDirtSurface );
				if ( nFXDirtEmiterDefID != 0 && nFXDirtParticleDefID != 0 )
					FXCreateParticleEmiter( nFXDirtEmiterDefID, nFXDirtParticleDefID, vPos, vNormal, null, -1 );
			}
			/*
			Spark
			*/
			if ( nSparkSurface != 9 || useBloodyFXes )
			{
				int nFXSparkEmiterDefID		= cFXHit . GetFXSparkEmiterDefID(	nSparkSurface );
				int nFXSparkParticleDefID	= cFXHit . GetFXSparkParticleDefID(	nSparkSurface );
				if ( nFXSparkEmiterDefID != 0 && nFXSparkParticleDefID != 0 )
					FXCreateParticleEmiter( nFXSparkEmiterDefID, nFXSparkParticleDefID, vPos, vNormal, null, -1 );
			}
		}

		/*
		if object is flesh, trace character trace gasoline
		*/
		if ( bNoTrace )
			return;

		// Suppressed pawn hits also get no blood, gasoline or surface trace.
		if ( !bExecuteHitFXes )
			return;
		
		if ( cObstacle instanceof Pawn )
		{
			if ( ( ( Pawn ) cObstacle ) . bCanBleed && !LawmanGame . ms_bNoBlood )
			{
				if ( cFXHit . m_bDropBlood )
				{
					// Blood drops and bleed sounds run only on the server; the pawn test repeats
					// the outer one and always passes here.
					if ( IsServer() )
					{
						FXDropBlood( cObstacle, nObstacleElement, vPos, vNormal, vSpeed );
						if ( cObstacle instanceof Pawn )
							( ( Pawn ) cObstacle ) . PlayBleedSound( nObstacleElement, eDamageType );
					}

					// In network games a Being also keeps the last blood hit, so it can be used
					// again later.
					if ( cObstacle instanceof Being && IsNetGame() )
					{
						( ( Being ) cObstacle ) . RememberLastBloodHit( nObstacleElement, vPos, vNormal, vSpeed, eDamageType );
					}
				}

				// if it's an npc, pour gasoline
				if ( !( cObstacle instanceof PlayerBeing ) && cFXHit . m_bTraceGasoline )
				{
					int nCharTraceDefID = GetCharTraceDefID();
					// Both vectors are normalized in place, so the caller's speed and normal are
					// changed too.
					vSpeed . Normalize();
					vNormal . Normalize();
					FXAddCharacterTraceGasoline( nCharTraceDefID, cObstacle, nObstacleElement, vPos, vNormal, vSpeed );
				}
			}
		}
		else
		{
			/*
			Bullet trace
			*/
			if ( nFXTraceDefID != 0 )
				FXAddTrace( nFXTraceDefID, vPos, vNormal );
		}
	}

	/*
	This is used for weapons explosions
	*/
	protected void ExecFxAndSoundExplosion( Vector vExplosionPosition, WpnFXExplosion cFXExplosion )
	{
		if ( cFXExplosion == null )
			return;

		// The water variant needs a position that is in water; a null position falls to the dry
		// set, and all emitters point up.
		if ( vExplosionPosition != null && WaterCurrent . IsWaterInPoint( this, vExplosionPosition ) )
		{
			if ( cFXExplosion . m_nFXExplWaterFireEmiterDefID != 0 && cFXExplosion . m_nFXExplWaterFireParticleDefID != 0 )
				FXCreateParticleEmiter( cFXExplosion . m_nFXExplWaterFireEmiterDefID, cFXExplosion . m_nFXExplWaterFireParticleDefID, vExplosionPosition, Vector . Up, null, -1 );
			if ( cFXExplosion . m_nFXExplWaterSmokeEmiterDefID != 0 && cFXExplosion . m_nFXExplWaterSmokeParticleDefID != 0 )
				FXCreateParticleEmiter( cFXExplosion . m_nFXExplWaterSmokeEmiterDefID, cFXExplosion . m_nFXExplWaterSmokeParticleDefID, vExplosionPosition, Vector . Up, null, -1 );
			if ( cFXExplosion . m_nFXExplWaterDirtEmiterDefID != 0 && cFXExplosion . m_nFXExplWaterDirtParticleDefID != 0 )
				FXCreateParticleEmiter( cFXExplosion . m_nFXExplWaterDirtEmiterDefID, cFXExplosion . m_nFXExplWaterDirtParticleDefID, vExplosionPosition, Vector . Up, null, -1 );
			if ( cFXExplosion . m_nFXExplWaterGroundEmiterDefID != 0 && cFXExplosion . m_nFXExplWaterGroundParticleDefID != 0 )
				FXCreateParticleEmiter( cFXExplosion . m_nFXExplWaterGroundEmiterDefID, cFXExplosion . m_nFXExplWaterGroundParticleDefID, vExplosionPosition, Vector . Up, null, -1 );
		}
		else
		{
			if ( cFXExplosion . m_nFXExplFireEmiterDefID != 0 && cFXExplosion . m_nFXExplFireParticleDefID != 0 )
				FXCreateParticleEmiter( cFXExplosion . m_nFXExplFireEmiterDefID, cFXExplosion . m_nFXExplFireParticleDefID, vExplosionPosition, Vector . Up, null, -1 );
			if ( cFXExplosion . m_nFXExplSmokeEmiterDefID != 0 && cFXExplosion . m_nFXExplSmokeParticleDefID != 0 )
				FXCreateParticleEmiter( cFXExplosion . m_nFXExplSmokeEmiterDefID, cFXExplosion . m_nFXExplSmokeParticleDefID, vExplosionPosition, Vector . Up, null, -1 );
			if ( cFXExplosion . m_nFXExplDirtEmiterDefID != 0 && cFXExplosion . m_nFXExplDirtParticleDefID != 0 )
				FXCreateParticleEmiter( cFXExplosion . m_nFXExplDirtEmiterDefID, cFXExplosion . m_nFXExplDirtParticleDefID, vExplosionPosition, Vector . Up, null, -1 );
			if ( cFXExplosion . m_nFXExplGroundEmiterDefID != 0 && cFXExplosion . m_nFXExplGroundParticleDefID != 0 )
				FXCreateParticleEmiter( cFXExplosion . m_nFXExplGroundEmiterDefID, cFXExplosion . m_nFXExplGroundParticleDefID, vExplosionPosition, Vector . Up, null, -1 );
		}

		// Sound and light run for both variants, after the emitters.
		ExecSoundAtPosition( vExplosionPosition, cFXExplosion . m_cSBExplosion );

		ExecLight( vExplosionPosition, cFXExplosion );
	}

	private static final Vector sm_vrFXPosition = new Vector();
	protected void ExecFxAndSoundDamage( WpnFXDamage cFXDamage )
	{
		if ( cFXDamage == null )
			return;

		// The damage element id may be negative when the mesh has no such element; emitters get
		// that id as it is.
		int nDamageElement = GetElementID( cFXDamage . m_sDamageElementName );

		/*
		Particle emiters
		*/
		if ( cFXDamage . m_nFXCombEmiterDefID != 0 && cFXDamage . m_nFXCombParticleDefID != 0 )
			FXCreateParticleEmiter( cFXDamage . m_nFXCombEmiterDefID, cFXDamage . m_nFXCombParticleDefID, null, null, this, nDamageElement );
		// All damage emitters are attached to this weapon, not placed at a fixed point, so they
		// follow it.
		if ( cFXDamage . m_nFXSmokeEmiterDefID != 0 && cFXDamage . m_nFXSmokeParticleDefID != 0 )
			FXCreateParticleEmiter( cFXDamage . m_nFXSmokeEmiterDefID, cFXDamage . m_nFXSmokeParticleDefID, null, null, this, nDamageElement );
		if ( cFXDamage . m_nFXSmoke2EmiterDefID != 0 && cFXDamage . m_nFXSmoke2ParticleDefID != 0 )
			FXCreateParticleEmiter( cFXDamage . m_nFXSmoke2EmiterDefID, cFXDamage . m_nFXSmoke2ParticleDefID, null, null, this, nDamageElement );

		/*
		Hide elements
		*/
		if ( cFXDamage . m_asElementsToHideNames != null )
			for ( int i = 0; i < cFXDamage . m_asElementsToHideNames . length; i ++ )
			{
				String sElementName = cFXDamage . m_asElementsToHideNames[ i ];
				int iElementID = GetElementID( sElementName );
				// Names not found in the mesh are skipped.
				if ( iElementID >= 0 )
					HideElement( iElementID );
			}

		/*
		Damage FX sound
		*/
		ExecSound( cFXDamage . m_cSBDamage );

		/*
		Light
		*/
		if ( nDamageElement < 0.0f )
			GetPosition( sm_vrFXPosition );
		else
			GetElementPos( nDamageElement, sm_vrFXPosition );
		// The light goes at the damage element when found, or at the weapon position.
		ExecLight( sm_vrFXPosition, cFXDamage );
	}

	static float sm_fMinHitSoundDistanceToCamera = 800.0f;
	/**
	 * Distance limits for hit sounds and hit particles against the camera distance in
	 * ExecFxAndSoundHit; particles reach 500 units further than sound.
	 */
	static float sm_fMaxHitSoundDistanceToCamera = 2500.0f;
	static float sm_fMaxHitFXDistanceToCamera = 3000.0f;

	static float fMinGlassSound = 1000.0f;
	static float fMaxGlassSound = 5000.0f;

	protected int GetCharTraceDefID()
	{
		// Assumes a LawmanModule with an FX defs manager; neither is checked here.
		LawmanModule cModule = ( ( LawmanModule ) GetModule() );
		return cModule . GetFXDefsManager() . m_nCharTraceDefID;
	}

	private static final Vector sm_vrDropBloodDir = new Vector();
	private static final Vector sm_vrBloodDropEnd = new Vector();

	static void FXDropBlood( ControlObject cObject, int nMeshElement, Vector vPos, Vector vNormal, Vector vSpeed )
	{
		// Static so it can act for any object; it does nothing under the no-blood option or
		// without a LawmanModule and FX defs manager.
		if ( LawmanGame . ms_bNoBlood ) return;
		/*
		Initialize a few informations
		*/
		LawmanModule cModule = ( LawmanModule ) cObject . GetModule();
		if ( cModule == null )
			return;
		FXDefsManager cFXDefsManager = cModule . GetFXDefsManager();
		if ( cFXDefsManager == null )
			return;
		/*
		Set these values
		*/
		float fMaxRange = 500.0f;
		// Rays reach 500 units; the spread is 250, half of that being 125.
		float fSpawnPerturb = 0.5f * fMaxRange;
		float fHalfSpawnPerturb = 0.5f * fSpawnPerturb;
		int nRays = 10;
		/*
		Blood drops
		*/
		for ( int i = 0; i < nRays; i ++ )
		{
			// Set and perturb
			sm_vrDropBloodDir . Set( vSpeed );
			// Each of the 10 rays starts as the hit speed set to 500 units long, then gets a
			// random offset.
			sm_vrDropBloodDir . SetLen( fMaxRange );
			// For a random value r, x moves by 250r minus 125, so r of 0.5 leaves it alone; y only
			// ever drops, by 250r, so drops lean downward.
			sm_vrDropBloodDir . fX += GameObject . RandomFloat( 1.0f ) * fSpawnPerturb - fHalfSpawnPerturb;
			sm_vrDropBloodDir . fY -= GameObject . RandomFloat( 1.0f ) * fSpawnPerturb;
			sm_vrDropBloodDir . fZ += GameObject . RandomFloat( 1.0f ) * fSpawnPerturb - fHalfSpawnPerturb;
			// Trace
			sm_vrBloodDropEnd . Set( vPos );
			sm_vrBloodDropEnd . Add( sm_vrDropBloodDir );
			// The object itself is excluded from the trace, so blood lands on nearby surfaces, not
			// on it.
			Collision col = cObject . TraceForCollision( vPos, sm_vrBloodDropEnd, cObject );
			// Collision
			if ( col != null )
			{
				// Blood decal
				int nSurface = col . nMaterial;
				// The decal comes from the hit surface's blood trace id and is placed at the ray
				// end point with the collision normal.
				int nFXTraceDefID = cFXDefsManager . GetFXBloodTraceDefID( nSurface );
				if ( nFXTraceDefID != 0 )
					cObject.FXAddTrace( nFXTraceDefID, sm_vrBloodDropEnd, col . vNormal );
			}
		}
	}

	/*
	===============================================================================================================================
	MESSAGES TO OWNER
	===============================================================================================================================
	*/

	/*
	Types of weapon messages
	*/
	public static final int STATE_SHOT					= 1;
	/**
	 * Message values are distinct powers of two: 1, 2 and 4.
	 */
	public static final int STATE_NO_AMMO				= 2;
	public static final int STATE_DAMAGED				= 4;

	void SendWeaponMessage( int nState )
	{
		// Only owners that are PawnArmed receive weapon messages; others get nothing.
		if ( cOwner != null && cOwner instanceof PawnArmed )
			( ( PawnArmed ) cOwner ) . MessageWeapon( this, nState );
	}

	/*
	===============================================================================================================================
	GENERIC METHODS
	===============================================================================================================================
	*/

	byte GetWeaponType()				{ return GetLogicParams() . m_eWeaponType;	}
	int GetWeaponAnimType()				{ return GetLogicParams() . m_eWeaponAnimType;	}
	int GetWeaponAnimElement()				{ return GetLogicParams() . m_eWeaponAnimElement;	}

	/**
	 * Players use the visual params' animated flag; other owners use the parent's answer.
	 */
	boolean IsAnimatedInHands()			{ if ( cOwner instanceof PlayerBeing ) return GetVisualParams() . m_bAnimated;	else return super . IsAnimatedInHands(); }

	String GetHandStateMashineClassName()	{ return GetLogicParams() . m_sHandStateMashineClassName;	}

	boolean IsSingleHanded()			{ return GetLogicParams() . m_bSingleHanded;	}
	boolean CanAttackInsteadOther()		{ return GetLogicParams() . m_bCanAttackInsteadOther;	}
	int GetDefaultHand()				{ return GetLogicParams() . m_iDefaultHand;	}
	boolean CanPutToOtherHand()			{ return GetLogicParams() . m_bPutToOtherHand;	}

	int GetAmmoType( int iAmmoIdx )
	{
		// Base weapons hold no ammo: one fixed type value, zero types, zero rounds and zero
		// capacity.
		return 6;
	}

	int GetAmmoTypeCount()
	{
		return 0;
	}

	int GetAmmoCount( int iAmmoIdx )
	{
		return 0;
	}

	int GetAmmoCapacity( int iAmmoIdx )
	{
		return 0;
	}

	int GetTotalAmmoCount()
	{
		int iAmmoCount = 0;
		// Sums over every ammo type; with no types the total is 0.
		for ( int iAmmoIdx = 0, iAmmoTypeCount = GetAmmoTypeCount(); iAmmoIdx < iAmmoTypeCount; iAmmoIdx ++ )
			iAmmoCount += GetAmmoCount( iAmmoIdx );
		return iAmmoCount;
	}

	int GetTotalAmmoCapacity()
	{
		int iAmmoCapacity = 0;
		for ( int iAmmoIdx = 0, iAmmoTypeCount = GetAmmoTypeCount(); iAmmoIdx < iAmmoTypeCount; iAmmoIdx ++ )
			iAmmoCapacity += GetAmmoCapacity( iAmmoIdx );
		return iAmmoCapacity;
	}

	public void UpdateAmmoSkin()
	{
		WpnVisual cVisualParams = GetVisualParams();

		/*
		Ammo skin
		*/
		WpnVisual.SkinNames cAmmoSkin = null;
		// The skin depends on two things: whether any ammo is loaded, and quality; empty and fine
		// picks the fine no-ammo skin.
		if ( GetTotalAmmoCount() > 0 )
		{
			if ( bFineQuality )
				cAmmoSkin = cVisualParams . m_cFineAmmoSkin;
			else
				cAmmoSkin = cVisualParams . m_cAmmoSkin;
		}
		else
		{
			if ( bFineQuality )
				cAmmoSkin = cVisualParams . m_cFineNoAmmoSkin;
			else
				cAmmoSkin = cVisualParams . m_cNoAmmoSkin;
		}
		// A missing skin set or skin name leaves the current skin unchanged.
		if ( cAmmoSkin == null )
			return;

		/*
		Ammo skin name
		*/
		String sAmmoSkinName = null;
		// Held weapons use the hands skin name, others the world skin name.
		if ( m_bInHands )
			sAmmoSkinName = cAmmoSkin . m_sHandsSkinName;
		else
			sAmmoSkinName = cAmmoSkin . m_sSkinName;
		if ( sAmmoSkinName == null )
			return;

		/*
		Set skin
		*/
		SetSkin( sAmmoSkinName );
	}

	/**
	 * In this class nothing is stored; only the skin is refreshed, so GetAmmoCount here stays 0.
	 */
	void SetAmmoCount( int iAmmoIdx, int iAmmoCount )
	{
		/*
		Ammo skin
		*/
		UpdateAmmoSkin();
	}

	public boolean IsReloadWholeClipAtOnce()
	{
		return GetLogicParams() . m_bReloadWholeClipAtOnce;
	}

	public boolean IsFireEnabled( boolean bAlternate, int iMode )
	{
		/*
		Attack params
		*/
		WpnAttack cAttackParams = GetAttackParams( bAlternate, iMode );
		// Fire is enabled exactly when attack params exist for the mode.
		if ( cAttackParams != null )
			return true;
		return false;
	}

	public int GetAmmoCountForAttack( boolean bAlternate, int iMode )
	{
		// -1 is the base answer for every mode.
		return -1;
	}

	/*
	===============================================================================================================================
	Synchronization with old weapon system
	===============================================================================================================================
	*/

	/*
	==========================================================================
	Constants
	==========================================================================
	*/

	// Weapon modes
	public static final int _FIREMODE_NONE		= 0;
	/**
	 * Fire mode values; no code here reads them.
	 */
	public static final int _FIREMODE_SINGLE	= 1;
	public static final int _FIREMODE_BURST		= 2;

	/*
	==========================================================================
	Cheats and game methods
	==========================================================================
	*/

	public int GetState()							{ return 0;																}

	/**
	 * Cheat hooks that do nothing in this class.
	 */
	public void CheatGiveAmmo()						{																		}
	public void CheatTune()							{																		}

	public boolean IsPumpAction()					{ return false;															}

	/*
	==========================================================================
	OLD STUFF
	==========================================================================
	*/

	// Variables

	public int nCurrentMode = 0;

	// Weapon states
	public static final byte MODE_IDLE		= 0;
	/**
	 * Mode values for StartFire; the mode is not used to choose the attack.
	 */
	public static final byte MODE_SINGLE	= 1;
	public static final byte MODE_AUTO		= 2;
	public static final byte MODE_FAST_AUTO	= 3;
	public static final byte MODE_ALT		= 4;

	// Controls

	public void StartFire( byte nMode )
	{
		// The attack is chosen from the owner with both hands given as 0, then begun and run at
		// once as a local attack.
		boolean bAlternate = GetAttackAlternate( cOwner, 0, 0 );
		int iMode = GetAttackMode( cOwner, bAlternate, 0, 0 );

		AttackBegin( bAlternate, iMode, false );
		Attack( bAlternate, iMode, false );
	}

	public void StopFire()
	{																										}

	// Interface

	public float GetDelay()
	{
		// Uses the same hand-0 choice as StartFire to pick the mode whose delay is returned.
		boolean bAlternate = GetAttackAlternate( cOwner, 0, 0 );
		int iMode = GetAttackMode( cOwner, bAlternate, 0, 0 );

		return GetDelay( bAlternate, iMode );
	}

	/*
	==========================================================================
	Missiles
	==========================================================================
	*/

	protected void RemoveMissile()
	{
		// Deletes every missile the manager finds for this weapon; the loop needs DeleteMissile to
		// remove each one, or the same missile is found again.
		MissilesManager cMissilesManager = ( ( LawmanModule ) GetModule() ) . GetMissilesManager();
		for ( Missile cPrevMissile = cMissilesManager . FindMissileByWeapon( this ); cPrevMissile != null; cPrevMissile = cMissilesManager . FindMissileByWeapon( this ) )
			cMissilesManager . DeleteMissile( cPrevMissile, true );
	}

	protected void DestroyMissile()
	{
		MissilesManager cMissilesManager = ( ( LawmanModule ) GetModule() ) . GetMissilesManager();
		// Same loop as RemoveMissile, passing false to DeleteMissile.
		for ( Missile cPrevMissile = cMissilesManager . FindMissileByWeapon( this ); cPrevMissile != null; cPrevMissile = cMissilesManager . FindMissileByWeapon( this ) )
			cMissilesManager . DeleteMissile( cPrevMissile, false );
	}

	/**
	 * Missile callbacks are empty here; weapons that launch missiles can react to them.
	 */
	public void OnMissilePosChanged( Missile cMissile )
	{
	}

	public void OnMissileDeactivate( Missile cMissile )
	{
	}

	/**
	 * Both hit callbacks do nothing in this class; the ray test calls the PawnInventory one for
	 * inventory owners and the Pawn one otherwise.
	 */
	public void OnHit( Pawn cAttackOwner, WpnAttackFire cAttackParams, float fDistance, ControlObject cObstacle, int nObstacleElement, Vector vHitPoint, Vector vDir, Vector vNormal, int nMaterial, int nMaterialFlags, boolean bDoDamage, boolean bShowFX, boolean bFinalHit )
	{
	}

	public void OnHit( PawnInventory cAttackOwner, WpnAttackFire cAttackParams, float fDistance, ControlObject cObstacle, int nObstacleElement, Vector vHitPoint, Vector vDir, Vector vNormal, int nMaterial, int nMaterialFlags, boolean bDoDamage, boolean bShowFX, boolean bFinalHit )
	{
	}

	/*
	==========================================================================
	Extents
	==========================================================================
	*/

	protected void InitializeExtents()
	{
		/*
		Clear extents pointers, then check if inflate wanted
		*/
		m_vInitialMinExt = null;
		m_vInitialMaxExt = null;
		// The extents are cleared first, so with no inflation in the params both stay null and the
		// extents are never changed.
		WpnLogic cLogicParams = GetLogicParams();
		if ( cLogicParams . m_vExtentsInflate == null )
			return;

		/*
		Create new vectors, if needed
		*/
		if ( m_vInitialMinExt == null )
			m_vInitialMinExt = new Vector();
		else
			m_vInitialMinExt . Zero();
		// The mesh's local extents fill the new vectors, to be used later by the reset and inflate
		// steps.
		if ( m_vInitialMaxExt == null )
			m_vInitialMaxExt = new Vector();
		else
			m_vInitialMaxExt . Zero();

		/*
		Get extents
		*/
		GetMeshExtentsLocal( m_vInitialMinExt, m_vInitialMaxExt );
	}

	void ResetExtents()
	{
		if ( m_vInitialMinExt == null || m_vInitialMaxExt == null )
			return;
		// Puts back the box taken by InitializeExtents.
		SetExtents( m_vInitialMinExt, m_vInitialMaxExt );
	}

	void InflateExtents()
	{
		if ( m_vInitialMinExt == null || m_vInitialMaxExt == null )
			return;
		WpnLogic cLogicParams = GetLogicParams();
		// Each axis grows by the inflate vector on both sides: a min of (-10,-2,-2) with an
		// inflate of (5,5,5) becomes (-15,-7,-7).
		SetExtents( m_vInitialMinExt . SubStatic( cLogicParams . m_vExtentsInflate ), m_vInitialMaxExt . AddStatic( cLogicParams . m_vExtentsInflate ) );
	}

	/*
	===============================================================================================================================
	STATIC METHODS
	===============================================================================================================================
	*/

	/*
	Method to test ray between two points
	- returns true if we should stop (collision happened)
	- notifies the notification receiver about hits
	*/
	private static final Vector sm_vrTestDir = new Vector();
	private static final Vector sm_vrTestStart = new Vector();
	private static final Vector sm_vrTestEnd = new Vector();
	private static final Vector sm_vrTestDist = new Vector();
	private static final Vector sm_vrTestWaterHit = new Vector();

	/*
	Cached params classes
	*/
	static Class s_cLogicParamsClass;
	/**
	 * Caches for the params classes, filled lazily by the class-name getters.
	 */
	static Class s_cVisualParamsClass;
	static Class s_cAIParamsClass;

	/**
	 * Steps a ray through the world, notifying the receiver of each hit, until a final hit or the
	 * end of the ray; it returns true only when the last hit was final.
	 */
	static boolean TestRayWithEnvironment( LawmanModule cModule, Pawn cOwner, ControlObject cWeapon, IMissileNotificationReceiver cNotificationReceiver, WpnAttackFire cAttackParams, Vector vFireStart, Vector vRayStart, Vector vRayEnd, boolean bNoHit, boolean bNoFXs )
	{
		/*
		Check given objects
		*/
		if ( cModule == null )
			return false;
		if ( cNotificationReceiver == null )
			return false;
		if ( vFireStart == null )
			return false;
		if ( vRayStart == null )
			return false;
		if ( vRayEnd == null )
			return false;

		// Decides which OnHit overload each hit goes to.
		boolean bOwnerIsPawnInventory = ( cOwner instanceof PawnInventory );

		/*
		Collision
		*/
		sm_vrTestStart	. Set( vRayStart );
		sm_vrTestEnd	. Set( vRayEnd );
		sm_vrTestDir	. Set( sm_vrTestEnd );
		sm_vrTestDir	. Sub	( sm_vrTestStart );
		// Get length, return immediately if short
		float fDirLen = sm_vrTestDir . Len();
		// Rays of 1e-5 units or less end at once with false and no notification.
		if ( fDirLen <= 1e-5f )
			return false;
		// Now normalize dir
		float fInvLen = 1.0f / fDirLen;
		// The direction is now a unit vector, so each step past a hit below moves exactly one
		// unit.
		sm_vrTestDir . Mul( fInvLen );

		/*
		Create FX
		*/
		// Special case, the "fly through" effect
		if ( !bNoFXs )
			if ( !IsNetGame() )
			{
				// The fly-through check runs once per ray, not per step; offline it uses the main
				// player, online the local session player.
				Being cPlayer = cModule . GetMainPlayer();
				if ( cPlayer != null && cWeapon != null )
					cPlayer . CheckBulletTrajectoryVisualization( cWeapon, cOwner, sm_vrTestStart, sm_vrTestEnd, sm_vrTestDir, cAttackParams );
			}
			else
				if ( Session . sm_LocalPlayer != null && Session . sm_LocalPlayer . m_Being != null )
					Session . sm_LocalPlayer . m_Being . CheckBulletTrajectoryVisualization( cWeapon, cOwner, sm_vrTestStart, sm_vrTestEnd, sm_vrTestDir, cAttackParams );

		// Loop (while no final hit found)
		boolean bFinalHit = false;
		do
		{
			/*
			Find collieded objects
			*/
			// Terrain
			Collision stCollTerrain	= cModule . TraceTerrain	( sm_vrTestStart, sm_vrTestEnd );
			// Trees
			Collision stCollTrees	= cModule . TraceTrees	( sm_vrTestStart, sm_vrTestEnd );
			// Water
			Collision stCollWater	= cModule . TraceWater	( sm_vrTestStart, sm_vrTestEnd );
			// Objects
			Collision stCollObjects	= new Collision();
			// Collision flag 1 is cleared on the owner and the weapon for the object trace so the
			// ray cannot hit them, and set again only if it was set before.
			boolean bOwnerCollisionFlagRestore = false;
			if ( cOwner != null )
			{
				bOwnerCollisionFlagRestore = cOwner . IsSetFlag( 1 );
				cOwner . ClearFlag( 1 );
			}
			boolean bWeaponCollisionFlagRestore = false;
			if ( cWeapon != null )
			{
				bWeaponCollisionFlagRestore = cWeapon . IsSetFlag( 1 );
				cWeapon . ClearFlag( 1 );
			}
			// Only faces with the given face flags count, and a failed trace turns the result into
			// null.
			if ( !cModule . TraceObjectsWithFaceFlags( stCollObjects, sm_vrTestStart, sm_vrTestEnd, null, 9, 25 ) )
			{
				stCollObjects	= null;
			}
			if ( bOwnerCollisionFlagRestore )
				cOwner . SetFlag( 1 );
			if ( bWeaponCollisionFlagRestore )
				cWeapon . SetFlag( 1 );
			// Player camera
			Collision stCollCamera = null;
			// Offline, the main player may report a hit near the camera for this segment.
			if ( !IsNetGame() )
			{
				Being cPlayer = cModule . GetMainPlayer();
				if ( cPlayer != null && cWeapon != null )
					stCollCamera = cPlayer . CheckBulletTrajectory( cWeapon, cOwner, sm_vrTestStart, sm_vrTestEnd, cAttackParams );
			}

			/*
			Take collieded object by priority
			*/
			Collision stColl = null;
			// The hit is picked by a fixed priority, camera, objects, water, trees, then terrain,
			// and not by distance.
			if ( stCollCamera != null )
				stColl = stCollCamera;
			else
				if ( stCollObjects != null )
					stColl = stCollObjects;
				else
					if ( stCollWater != null )
						stColl = stCollWater;
					else
						if ( stCollTrees != null )
							stColl = stCollTrees;
						else
							if ( stCollTerrain != null )
								stColl = stCollTerrain;

			/*
			No more collisions, finish
			*/
			if ( stColl == null )
				return bFinalHit;

			/*
			BreakableGlass damage type is allowed to be changed
			*/
			if ( stColl . Obstacle instanceof BreakableGlass )
			{
				// Breakable glass always counts as material 14 with material flag 4 set, which
				// keeps the ray going.
				stColl . nMaterial = 14;
				stColl . nMaterialFlags |= 4;
			}

			/*
			Bullet is hit - explode
			*/
			if ( !bNoHit )
				if ( stColl . Obstacle instanceof Bullet )
					( ( Bullet ) stColl . Obstacle ) . Explode();
				else
					if ( stColl . Obstacle instanceof BulletDynamiteExtension )
						( ( BulletDynamiteExtension ) stColl . Obstacle ) . Explode();

			/*
			Is final hit ? Glass and water let the ray through
			*/
			bFinalHit = ( stColl . nMaterial != 14 && stColl . nMaterial != 3 );
			// Materials 14 and 3 are never final, and cloth, ammo and butterflies also let the ray
			// pass.
			if ( ( stColl . Obstacle instanceof Cloth ) || ( stColl . Obstacle instanceof Ammo ) || ( stColl . Obstacle instanceof Butterfly ) )
				bFinalHit = false;

			/*
			Distance
			*/
			sm_vrTestDist . Set( sm_vrTestEnd );
			// The reported distance is measured from the fire start to the current segment end.
			sm_vrTestDist . Sub	( vFireStart );

			/*
			Notify about hit
			*/
			if ( bOwnerIsPawnInventory )
			{
				cNotificationReceiver . OnHit( ( PawnInventory ) cOwner, cAttackParams, sm_vrTestDist . Len(), stColl . Obstacle, stColl . ObstacleElement, sm_vrTestEnd, sm_vrTestDir, stColl . vNormal, stColl . nMaterial, stColl . nMaterialFlags, !bNoHit, !bNoFXs, bFinalHit );
			}
			else
			{
				cNotificationReceiver . OnHit( cOwner, cAttackParams, sm_vrTestDist . Len(), stColl . Obstacle, stColl . ObstacleElement, sm_vrTestEnd, sm_vrTestDir, stColl . vNormal, stColl . nMaterial, stColl . nMaterialFlags, !bNoHit, !bNoFXs, bFinalHit );
			}

			// Oil spills can be lit only by final, damaging hits from attacks whose params ask for
			// it.
			if( bFinalHit && !bNoHit && cAttackParams . m_bKindle )
				cModule . TryToKindleOilSpills( sm_vrTestEnd );

			if ( bFinalHit )
				return bFinalHit;

			/*
			Correct rays for next step
			*/
			sm_vrTestStart	. Set( sm_vrTestEnd );
			// After a pass-through hit the next segment starts one unit past the segment end and
			// runs to the original ray end.
			sm_vrTestStart	. Add( sm_vrTestDir );
			sm_vrTestEnd	. Set( vRayEnd );
		}
		while ( !( sm_vrTestEnd . SubStatic( sm_vrTestStart ) . Dot( sm_vrTestDir ) <= 0.0f ) );

		/*
		Ray passed its end without a final hit
		*/
		return bFinalHit;
	}

	/**
	 * Traces terrain, trees, objects, the camera and the water plane, passes through glass and
	 * cloth up to 10 times, then reports one final hit; it returns true when any collision was
	 * found.
	 */
	static boolean TestRayWithEnvironmentOld( LawmanModule cModule, Pawn owner, ControlObject weapon, IMissileNotificationReceiver notificationReceiver, WpnAttackFire attack, Vector fire_start, Vector ray_start, Vector ray_end, boolean bNoHit, boolean bNoFXs )
	{
		if ( weapon == null )
			return false;

		if ( owner == null )
			return false;

		boolean bOwnerIsPawnInventory = ( owner instanceof PawnInventory );

		/*
		Compute start, end and dir
		*/
		sm_vrTestStart	. Set( ray_start );
		sm_vrTestEnd	. Set( ray_end );
		sm_vrTestDir	. Set( sm_vrTestEnd );
		sm_vrTestDir	. Sub	( sm_vrTestStart );

		/*
		Compute length
		*/
		float	len		= sm_vrTestDir . Len();
		if ( len <= 1e-5f )
			return false;

		/*
		Now normalize dir
		*/
		float	inv_len	= 1.0f / len;
		sm_vrTestDir	. Mul( inv_len );

		/*
		Loop through glass and cloth hits
		*/
		float fDist = 1e10f;
		// These hold the chosen hit between steps; fDist starts very large and shrinks to the
		// nearest trace distance.
		Vector vNormal = null;
		ControlObject cObstacle = null;
		int nObstacleElement	= 0;
		int nMaterial			= -1;
		int nMaterialFlags		= 0;

		boolean bCollision = false;
		boolean bWaterCollision = false;
		int nCollisions = 0;
		ControlObject cLastHit = null;
		ControlObject cLastObstacle = null;
		// Each step clears the material, so a step with no glass ends the loop.
		do
		{
			// clear from previous step
			nMaterial		= -1;
			nMaterialFlags	= 0;

			// Trace terrain
			Collision stCollTerrain	= weapon . TraceTerrain	( sm_vrTestStart, sm_vrTestEnd );

			// If collision still exists
			if( stCollTerrain != null )
				fDist = stCollTerrain.fDistance;

			// Trace trees
			Collision stCollTrees	= weapon . TraceTrees	( sm_vrTestStart, sm_vrTestEnd );

			// If collision still exists
			if( stCollTrees != null )
				if( stCollTrees.fDistance < fDist )
					fDist = stCollTrees.fDistance;

			// Trace other objects
			Collision stCollObjects	= new Collision();

			// we don't want to collide with the owner
			// (turn off the collision bit !)
			boolean bOwnerCollisionFlagRestore = owner . IsSetFlag( 1 );
			// Only the owner's collision flag is cleared here; the weapon is passed to the trace
			// instead.
			owner . ClearFlag( 1 );

			// trace only objects which have one of the given face flags
			if ( cModule . TraceObjectsWithFaceFlags( stCollObjects, sm_vrTestStart, sm_vrTestEnd, weapon, 9, 25 ) )
			{
				// If collision still exists
				if( stCollObjects.fDistance < fDist )
					fDist = stCollObjects.fDistance;

				// The hit object is kept so the camera check can be skipped when the player itself
				// was hit.
				cLastHit = stCollObjects.Obstacle;
				bCollision = true;
			}
			else
			{
				stCollObjects	= null;
				cLastHit = null;
			}

			// restore the collision flag (if applicable)
			if ( bOwnerCollisionFlagRestore )
				owner . SetFlag( 1 );

			// Trace client camera position
			if ( !IsNetGame() )
			{
				Being player = cModule . GetMainPlayer();
				// The camera collision replaces any object hit for this step.
				if ( player != null && cLastHit != player )
				{
					Collision camColl = player . CheckBulletTrajectory( weapon, owner, sm_vrTestStart, sm_vrTestEnd, attack );
					if ( camColl != null )
					{
						stCollObjects	= camColl;
						// If collision still exists
						if( stCollObjects.fDistance < fDist )
								fDist = stCollObjects.fDistance;
						cLastHit = stCollObjects.Obstacle;
					}
				}
			}

			// Trace water
			float	fWaterLevel	= cModule . GetWaterLevel();
			// -1 means no water level; otherwise a segment crossing the level from above ends at
			// the crossing.
			if ( fWaterLevel != -1.0f )
			{
				// Check collision
				if ( sm_vrTestStart . fY > fWaterLevel && sm_vrTestEnd . fY <= fWaterLevel )
				{
					// Compute collision point
					float fDistWater	=
							( sm_vrTestStart	. fY - fWaterLevel )
						/	( sm_vrTestStart	. fY - sm_vrTestEnd		. fY );
					// Compute hit position in water
					sm_vrTestWaterHit		. Set( sm_vrTestEnd );
					// The crossing point is start plus the fraction times the segment: from y 10
					// to y -10 with the level at 0, the fraction is 0.5 and the end moves to the
					// middle.
					sm_vrTestWaterHit		. Sub ( sm_vrTestStart );
					sm_vrTestWaterHit		. Mul ( fDistWater );
					sm_vrTestWaterHit		. Add ( sm_vrTestStart );
					sm_vrTestEnd			. Set( sm_vrTestWaterHit );

					bWaterCollision = true;
				}
			}

			// no collision? ...then it's only a water collision
			if ( stCollTerrain == null && stCollObjects == null && stCollTrees == null )
			{
				// With no solid hit, a water crossing becomes a hit with material 3, an upward
				// normal and no obstacle.
				if ( !bWaterCollision )
					bCollision = false;
				else
				{
					// Water hits have no obstacle and element -1.
					cObstacle = null;
					nObstacleElement	= -1;
					vNormal				= Vector.Up;
					nMaterial			= 3;
					nMaterialFlags		= 0;
					bCollision = true;
				}
			}
			// else it's an obstacle collision
			else
			{
				bCollision = true;
				// Is terrain or tree feature ?
				if ( stCollObjects != null )
				{
					cObstacle			= stCollObjects . Obstacle;
					nObstacleElement	= stCollObjects . ObstacleElement;
					vNormal				= stCollObjects . vNormal;
					nMaterial			= stCollObjects . nMaterial;
					nMaterialFlags		= stCollObjects . nMaterialFlags;
					
					// BreakableGlass damage type is allowed to be changed
					if ( stCollObjects . Obstacle instanceof BreakableGlass )
					{
						nMaterial = 14;
						nMaterialFlags |= 4;
					}

					// Bullet is hit - explode
					if ( !bNoHit )
						if ( cObstacle instanceof Bullet )
							( ( Bullet ) cObstacle ) . Explode();
						else if ( cObstacle instanceof BulletDynamiteExtension )
							( ( BulletDynamiteExtension ) cObstacle ) . Explode();
				}
				else
				{
					// For terrain or tree hits, tree data wins; terrain gets material 6 and its
					// own normal and flags.
					vNormal				= ( stCollTrees != null ) ? ( stCollTrees . vNormal ) : ( stCollTerrain . vNormal );
					nMaterial			= ( stCollTrees != null ) ? ( stCollTrees . nMaterial ) : ( 6 );
					nMaterialFlags		= ( stCollTrees != null ) ? ( stCollTrees . nMaterialFlags ) : ( stCollTerrain . nMaterialFlags );
				}
			}

			/*
			Glass surface is transparent for projectiles
			Because of this, glass hits shouldn't be passed to attack
			*/
			if ( nMaterial == 14 )
			{
				// Glass is reported as a non-final hit only when FX are wanted; the ray then
				// continues past it.
				if( !bNoFXs )
				{
					/*
					Distance
					*/
					sm_vrTestDist . Set( sm_vrTestEnd );
					sm_vrTestDist . Sub	( fire_start );
					fDist = sm_vrTestDist . Len();

					/*
					Notify about hit
					*/
					if ( notificationReceiver != null )
					{
						if ( bOwnerIsPawnInventory )
							notificationReceiver . OnHit( ( PawnInventory ) owner, attack, fDist, cObstacle, nObstacleElement, sm_vrTestEnd, sm_vrTestDir, vNormal, nMaterial, nMaterialFlags, true, true, false );
						else
							notificationReceiver . OnHit( owner, attack, fDist, cObstacle, nObstacleElement, sm_vrTestEnd, sm_vrTestDir, vNormal, nMaterial, nMaterialFlags, true, true, false );
					}
				}
				/*
				Correct rays for next step
				*/
				sm_vrTestStart	. Set( sm_vrTestEnd );
				// The next step starts one unit beyond the glass and runs to the original end.
				sm_vrTestStart	. Add( sm_vrTestDir );
				sm_vrTestEnd	. Set( ray_end );
			}

			/*
			Cloth is given special reaction, kind of like a glass
			*/
			if ( cObstacle != null && cObstacle instanceof Cloth )
			{
				// A cloth is reported once, even when the ray meets it on several steps in a row.
				if ( !bNoFXs )
				{
					/*
					Distance
					*/
					sm_vrTestDist . Set( sm_vrTestEnd );
					sm_vrTestDist . Sub	( fire_start );
					fDist = sm_vrTestDist . Len();

					/*
					Notify about hit, avoid duplicity
					*/
					if ( cLastObstacle != cObstacle && notificationReceiver != null )
						if ( bOwnerIsPawnInventory )
							notificationReceiver . OnHit( ( PawnInventory ) owner, attack, fDist, cObstacle, nObstacleElement, sm_vrTestEnd, sm_vrTestDir, vNormal, nMaterial, nMaterialFlags, true, true, false );
						else
							notificationReceiver . OnHit( owner, attack, fDist, cObstacle, nObstacleElement, sm_vrTestEnd, sm_vrTestDir, vNormal, nMaterial, nMaterialFlags, true, true, false );
				}
				// Records the cloth so the repeat check above can skip it next time.
				cLastObstacle = cObstacle;

				/*
				Correct rays for next step
				*/
				sm_vrTestStart	. Set( sm_vrTestEnd );
				sm_vrTestStart	. Add( sm_vrTestDir );
				sm_vrTestEnd	. Set( ray_end );
			}

			// Counts steps; the loop stops after 10 even if glass or cloth is still being hit.
			nCollisions ++;
		}
		/*
		continue only if a glass or a cloth was hit, and less than 10 collisions were found
		*/
		while ( ( nMaterial == 14 || cObstacle instanceof Cloth ) && nCollisions < 10 );

		/*
		Create surface
		*/
		if ( bCollision )
		{
			/*
			Distance
			*/
			sm_vrTestDist . Set( sm_vrTestEnd );
			// The final hit is always reported with the final flag set and the damage and FX flags
			// taken from the arguments.
			sm_vrTestDist . Sub	( fire_start );
			fDist = sm_vrTestDist . Len();

			/*
			Notify about hit
			*/
			if ( notificationReceiver != null )
				if ( bOwnerIsPawnInventory )
					notificationReceiver . OnHit( ( PawnInventory ) owner, attack, fDist, cObstacle, nObstacleElement, sm_vrTestEnd, sm_vrTestDir, vNormal, nMaterial, nMaterialFlags, !bNoHit, !bNoFXs, true );
				else
					notificationReceiver . OnHit( owner, attack, fDist, cObstacle, nObstacleElement, sm_vrTestEnd, sm_vrTestDir, vNormal, nMaterial, nMaterialFlags, !bNoHit, !bNoFXs, true );

			// Damaging final hits try to light oil spills at the hit point, with no further params
			// check.
			if( !bNoHit )
				cModule . TryToKindleOilSpills( sm_vrTestEnd );

			// Not ignored, finish
			return true;
		}

		/*
		Object was ignored
		*/
		return false;
	}

	/*
	===============================================================================================================================
	Load and save
	===============================================================================================================================
	*/

	/*
	SG save data to file chunk
	*/
	public void SGSaveChunk( FileChunk cFCParent )
	{
		// Fields are written in a fixed order that SGLoadChunk must read back the same way; the
		// chunk id marks this class's data.
		FileChunk.Log( "[Weapon.SGSaveChunk]\n" );

		/*
		Create main chunk
		*/
		FileChunk cFC = NewChunk( 1134, cFCParent );

		/*
		Parent class
		*/
		super . SGSaveChunk( cFC );

		/*
		My own variables...
		*/
		cFC	. SaveBool( m_bInHands						);
		// The timer is saved as it stands, so a negative leftover stays negative after a load.
		cFC	. SaveFloat( m_fTimeToNextAttack			);
		cFC . SaveBool( m_bLastAttackAlternate			);
		cFC . SaveInt( m_iLastAttackMode				);
		// The light and AI params copy are saved as object references, not as data.
		cFC	. SaveObjectRef( m_cDynamicLight			);
		cFC	. SaveObjectRef( m_cAIParamsInstance);
		cFC . SaveBool( bFineQuality					);
		cFC . SaveFloat( m_fRotate						);

		/*
		Release main chunk
		*/
		cFC.delete();
	}

	/*
	SG load data from file chunk
	*/
	public void SGLoadChunk( FileChunk cParentFC )
	{
		// If the chunk id does not match, neither the parent nor this class reads any fields, but
		// the chunk is still released.
		FileChunk.Log( "[Weapon.SGLoadChunk]\n" );

		/*
		Read main chunk and check ID
		*/
		FileChunk cFC;
		cFC = GameObject . LoadChunk( cParentFC );
		if ( cFC . GetID() == 1134 )
		{
			/*
			Parent class
			*/
			super . SGLoadChunk( cFC );

			/*
			My own variables...
			*/
			m_bInHands					= cFC . LoadBool();
			// Read order matches the save order exactly.
			m_fTimeToNextAttack			= cFC . LoadFloat();
			m_bLastAttackAlternate		= cFC . LoadBool();
			m_iLastAttackMode			= cFC . LoadInt();
			m_cDynamicLight				= ( DynamicLight ) cFC . LoadObjectRef();
			m_cAIParamsInstance			= ( WpnAI ) cFC . LoadObjectRef();
			bFineQuality				= cFC . LoadBool();
			m_fRotate					= cFC . LoadFloat();
		}

		/*
		Release main chunk
		*/
		cFC.delete();
	}

	/*
	SuperGame update
	*/
	public void SGUpdate()
	{
		// After the parent update, animations and name are applied again, since both depend on
		// state that was just loaded.
		FileChunk.Log( "[Weapon.SGUpdate]\n" );

		/*
		Parent
		*/
		super . SGUpdate();

		/*
		Setup animations
		*/
		SetupAnimations();

		/*
		Auto name
		*/
		SetAutoName();
	}

	/**
	 * The name is a key built from the class name: a class named Pistol gets &Name_Pistol& when
	 * fine and &Name_RustyPistol& otherwise.
	 */
	void SetAutoName()
	{
		if ( IsFineQuality() )
			sName = new StringBuffer( "&Name_" ) . append(  getClass() . getName() ) . append( "&" ) . toString();
		else
			sName = new StringBuffer( "&Name_Rusty" ) . append(  getClass() . getName() ) . append( "&" ) . toString();
	}

	/*
	==========================================================================
	Icon use
	==========================================================================
	*/

	public int GetIconUse( Actor cExecutor )
	{
		int nIcon = super.GetIconUse( cExecutor );

		// A player who could not use the weapon gets no icon instead, when it is the weapon nearby
		// and the player is able to replace it.
		if( nIcon == EIconUse._CANTUSE && cExecutor instanceof ArmedPlayerBeing )
		{
			ArmedPlayerBeing cPlayer = ( ( ArmedPlayerBeing ) cExecutor );
			if( cPlayer.GetWeaponNearby() == this && cPlayer.CanReplaceWeapon( this ) )
				nIcon = EIconUse._NONE;
		}

		return nIcon;
	}
}
