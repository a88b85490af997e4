// ** base class

public abstract class InvObject extends LawmanASP
	implements IRespawnableObject
{
	/**
	 * Shared by every instance. While it is true, AddToInventory plays no pickup sound for any
	 * object.
	 */
	static boolean s_bDisableAllSounds = false;
	
	static String InvObjectInfo = "f:REPLICATE;";

	static final int _W_PISTOL		=	0;
	static final int _W_RIFLE		=	1;
	static final int _W_DYNAMITE	=	2;
	static final int _W_HAND		=	3;
	static final int _W_WHIP		=	4;
	static final int _W_BIBLE		=	4;		// same as whip !
	static final int _W_SHOTGUN		=	5;
	static final int _W_BOW			=	6;
	static final int _W_HATCHET		=	7;
	static final int _W_OBJECT		=	8;

// propriates IDs
	static final int _E_DRUG_HEALTH		=	501;
	static final int _E_BOOK			=	505;
	static final int _E_CIGARS			=	509;
	static final int _E_CIGARSL			=	510;
	static final int _E_EXPLOSIVE		=	511;
	static final int _E_KEY				=	512;
	static final int _E_GOLDBAR			=	515;
	static final int _E_NET_FIRSTAID	=	516;
	static final int _E_TIMEBOMB		=	517;
	static final int _E_VODKAL			=	518;
	static final int _E_VODKAS			=	519;
	static final int _E_NET_CTF_FLAG	=	600;
	static final int _E_UNIFORM			=	666;

	public boolean	bLocked;
		static String bLockedInfo = "f:EDIT;e:CHECKBOX;c:InvObject;d:Can object be dropped out of inventory;";

	public boolean	bInborn;
		static String bInbornInfo = "f:EDIT;e:CHECKBOX;c:InvObject;d:Can object be dropped out of inventory;";
		
	public boolean  bDisableAutoUse;
		static String bDisableAutoUseInfo = "f:EDIT;e:CHECKBOX;c:InvObject;d:Can object be autmaticly used(taken) when player collides with object;";
		
	public boolean	bPhysicsDisableUntilTake = false;
		static String bPhysicsDisableUntilTakeInfo = "f:EDIT;e:CHECKBOX;c:InvObject;d:If set physics will be disabled until first add to inventory;";
		
	/**
	 * Sound that AddToInventory plays with PlaySound2D on a loud pickup, and only when the picking
	 * pawn reports GetNetIsOwner.
	 */
	String sObjTakenSound= "Data/Sounds/PickupWeapon";
	protected String sInfo = "";

	/**
	 * Null while the object is not held. IsInInventory, IsActive, ServerVerifyActionExecute,
	 * TryToUse and ThrowAway all branch on it. SetOwner keeps it in step with the network owner.
	 */
	PawnInventory	cOwner			= null;
	int				m_nInvType		= -1;
	int				m_nInvIndex		= 0;
	/**
	 * Slot type, -1 until SetSlot is called. GetOwnerElementIDFromSlot turns it into the owner
	 * element the object hangs from while stored.
	 */
	byte			m_nSlot			= -1;

	protected String	m_sIconTexId		= null;

    UITexture GetIconTexture()
    {
		if ( m_sIconTexId != null )
			return Module.ms_TextureManager.GetTexture( m_sIconTexId );

		return null;
    }
    
    /**
     * Looks up the same texture id with "_Big" appended, so an id "Icon" asks the texture manager
     * for "Icon_Big". It returns null when no id is set.
     */
    UITexture GetIconTextureBig()
    {
    	if ( m_sIconTexId != null )
    		return Module.ms_TextureManager.GetTexture( m_sIconTexId +  "_Big");
    	
    	return null;
    }

	/**
	 * Scratch vectors shared by all instances and reused by both AdjustEllipsoid and PhysicsDrop.
	 * Their contents are only meaningful within a single call.
	 */
	private static final Vector	sm_vrMin		= new Vector();
	private static final Vector	sm_vrMax		= new Vector();
	private static final Vector	sm_vrSize		= new Vector();
	
	/**
	 * Fits the collision ellipsoid to the local mesh box. The radius is half the 2D length of the
	 * box size, the height is the box's Y size, and the vertical position is the box's Y midpoint.
	 */
	public void	AdjustEllipsoid()
	{
		GetMeshExtentsLocal( sm_vrMin, sm_vrMax );
		sm_vrSize.Set( sm_vrMax );
		sm_vrSize.Sub( sm_vrMin );

		float	fRadius = BeingTools.GetVectorLength2D( sm_vrSize ) * 0.5f;
		float	fHeight = sm_vrSize.fY;
		// For example, min.fY 0.0 and max.fY 2.0 give a height of 2.0 and a centre at 1.0.
		float	fYPos = (sm_vrMin.fY + sm_vrMax.fY) * 0.5f;

		SetEllipsoidNoExtents(fRadius, fHeight, fYPos);
	}

	/**
	 * Defaults for every inventory object. It is non-flammable, uses the dropped-inventory physics
	 * script with a mesh-helper volume, and has a mass of 3.0 that PhysicsDrop later applies to
	 * the body.
	 */
	InvObject()
   	{
    	bActiveTrigger = true;

		m_fFlammability		= 0.0f;
		bBurnWithFireFX		= false;

		m_sPhysicsScript	= "Data/Physics/Single/DroppedInventory.scr";
		m_eVolumeType		= new EASPVolumeType( EASPVolumeType.FROM_MESH_HELPERS );

		m_fMass				= 3.0f;
	}    

	public int		nRespawnOnUseCnt = 0;
	static String nRespawnOnUseCntInfo = "f:EDIT;e:EDIT;d: number of objects (copies) to respawn after use, 0 -> no respawn objects, -1 -> no limit;c:NET;";
	
	public float	fRespawnOnUseDelay = 30.0f;
	static String fRespawnOnUseDelayInfo = "f:EDIT;e:EDIT;d: time to respawn object after use;c:NET;";

	RespawnInfo m_cRespawnInfo = null;
	
	public boolean m_bOnCreating = false;
	
	public void OnCreate()
	{
		// Raised for the length of creation so that ShowInvObject and DropInvObject skip
		// DetachFromParentAndKeepWorldPos while the object is still being built.
		m_bOnCreating = true;
		
		super.OnCreate();

		bSG = true;
		SetFlag( 1074798601 );
		ClearFlag( 32 );

		SetTraceCollType( 3 );
		SetCollType( 0 );
		
		// The wake-up stays off until AddToInventory turns it back on after the first successful
		// take.
		if ( bPhysicsDisableUntilTake )
		{
			m_bWakeUpEnabled = false;
			ODE_EnableWakeUp( m_bWakeUpEnabled );
		}
		
		// Puts the object on the ground. Physics is enabled there only if m_bEnableOnStart is set.
		InvObjectOnGround( m_bEnableOnStart );

		AdjustEllipsoid();

		// Must run before the first pickup, because AddToRespawnManagerIfNeeded only registers the
		// info built here.
		CreateRespawnInfoIfNeeded();
		
		m_bOnCreating = false;
		
		// collide with everything except players, AI and creatures
		SetODECollideBits( ~(EODECategoryClass.PLAYER | EODECategoryClass.AI | EODECategoryClass.CREATURE) );
	}

	public void OnCreateEditor()
	{
		super.OnCreateEditor();

		ResetAnimationOnGround();
	}

	/**
	 * Releases any inventory lock, drops the object from its owner, stops physics, burning and
	 * carrying, and then hides it. Reset is the counterpart that brings it back.
	 */
	public void Clear()
	{
		UnlockChangeInvState();

		ThrowAway();
		SetPhysicsType( 0 );
		StopBurning();
		StopCarrying( null );

		Disappear( null );
	}

	public void Reset()
	{
		Appear( null );

		bDead = false;
		m_fKindleValue = 0.0f;
		m_bBurning = false;

		m_fInitialHealth = fHealth;
		SetInitialFireHealth( m_fInitialHealth );

		// Each reset scales flammability and fire fade-out by a random factor from 0.9 to 1.1. A
		// coefficient of 2.0, for example, becomes something between 1.8 and 2.2.
		m_fFlammability	*= RandomFloat( 0.9f, 1.1f );
		m_fFireFadeOutCoeff *= RandomFloat( 0.9f, 1.1f );
		// The fade-out coefficient is forced positive, so a negative value such as -0.5 becomes
		// 0.5.
		if ( m_fFireFadeOutCoeff < 0.0f )
			m_fFireFadeOutCoeff = -m_fFireFadeOutCoeff;

		SetMeshBurnColor( 1.0f );
	    SetupMeshPartClothes( true );

		m_fNextBigWaterSplashSoundTime = -1.0f;
		m_fNextScratchingSoundTime = -1.0f;
		m_fNextDamageTakenTime = -1.0f;

		SetupPhysics();
	
		ActivateOnModule();
	
		UnlockChangeInvState();
		// The object returns to the ground with physics off, whatever m_bEnableOnStart says.
		InvObjectOnGround( false );
	}

	public void SetOwner( PawnInventory owner )
	{
		cOwner = owner;
		ChangeNetOwner( cOwner );
	}

	public boolean IsInInventory()
	{
		if ( cOwner != null )
			return true;
			
		return false;
	}

	/**
	 * In this class only slot type 10 is accepted. Every other type returns false.
	 */
	public boolean FitsInventorySlot( int nSlotType )
	{
		if ( nSlotType == 10 )
			return true;
		else
			return false;
	}

	/**
	 * Returns an empty string when sInfo is null or empty. Otherwise sInfo is used as a key for
	 * Text.Get.
	 */
	String GetInfoString()
	{
		if (sInfo != null && sInfo.length() > 0)
			return Text.Get(sInfo);
		else
			return "";
	}
	
	private static final Vector sm_vrNewUp					= new Vector();
	private static final Vector sm_vrNewForward				= new Vector();
	private static final Vector sm_vrNewPos					= new Vector();
	private static final Vector sm_vrElemPos				= new Vector();
	private static final Vector sm_vrElemLeft				= new Vector();
	private static final Vector sm_vrElemUp					= new Vector();
	private static final Vector sm_vrElemForward			= new Vector();

	/**
	 * Attaches the object to its owner at iOwnerElementID and makes it visible with physics off. A
	 * negative iWeaponElementID keeps the object's own frame at identity instead of aligning one
	 * of its elements to the attach point.
	 */
	protected void ShowInvObject( int iWeaponElementID, int iOwnerElementID )
	{
		if ( ! m_bOnCreating )
			DetachFromParentAndKeepWorldPos();

		SetFlag( 256 );
		ClearFlag( 1073741833 );

		if ( cOwner != null )
		{
			// The frame is reset first, so the element-based offset below is not built on a
			// leftover transform.
			FromUpForwardPos( Vector.Up, Vector.Forward, Vector.Zero );
		
			if ( iWeaponElementID >= 0 )
			{
				GetElementLeftVector( iWeaponElementID, sm_vrElemLeft );
				GetElementUpVector( iWeaponElementID, sm_vrElemUp );
				GetElementForwardVector( iWeaponElementID, sm_vrElemForward );

				GetElementPos( iWeaponElementID, sm_vrElemPos );

				// The element position is transformed by the element's axes and then negated, and
				// the up and forward axes are transformed the same way. The resulting frame
				// offsets the object by its element's placement before AttachChild.
				BeingTools.TransformNormal( sm_vrNewPos, sm_vrElemPos, sm_vrElemLeft, sm_vrElemUp, sm_vrElemForward );
				sm_vrNewPos.Negate();

				BeingTools.TransformNormal( sm_vrNewUp, Vector.Up, sm_vrElemLeft, sm_vrElemUp, sm_vrElemForward );
				BeingTools.TransformNormal( sm_vrNewForward, Vector.Forward, sm_vrElemLeft, sm_vrElemUp, sm_vrElemForward );

				FromUpForwardPos( sm_vrNewUp, sm_vrNewForward, sm_vrNewPos );
			}

			cOwner.AttachChild( this, iOwnerElementID );
		}
		else
			CrashLogError( "[InvObject.ShowInvObject] Null Owner during changing InvObj state to IN_RHAND (object:"+this+")" );
		
		ActivateOnModule();
		EnableRendering( true );
		SetPhysicsType( 0 );
	}

	/**
	 * Picks frame 0 of the "ground" animation, falling back to "null". It does nothing if neither
	 * exists.
	 */
	protected void ResetAnimationOnGround()
	{
		int		iElemID = -1;
		int		iAnimID = GetAnimID( 0, "ground" );
		
		if ( iAnimID < 0 )
			iAnimID = GetAnimID( 0, "null" );

		if ( iAnimID < 0 )
			return;
		
		SetFrame( iAnimID, 0.0f, iElemID );
	}
	
	/**
	 * A hand index of 0 or more selects the "hand" animation, and a negative index selects
	 * "holder". Either falls back to "null", and nothing changes if no animation is found.
	 */
	protected void ResetAnimationInInventory( int iHand )
	{
		int		iElemID = -1;
		int		iAnimID = -1;

		if ( iHand >= 0 )
			iAnimID = GetAnimID( 0, "hand" );
		else
			iAnimID = GetAnimID( 0, "holder" );

		if ( iAnimID < 0 )
			iAnimID = GetAnimID( 0, "null" );

		if ( iAnimID < 0 )
			return;
		
		SetFrame( iAnimID, 0.0f, iElemID );
	}

	/**
	 * Used when a stored object has no owner element to hang from. It is detached, deactivated,
	 * made invisible and has no physics.
	 */
	protected void HideInvObject()
	{
		ClearFlag( 1073742089 );
		DetachFromParentAndKeepWorldPos();
		DeactivateOnModuleAlways();
		EnableRendering( false );
		SetPhysicsType( 0 );
	}

	/**
	 * Returns -1 here, which matches no weapon constant. As a result, slot 10 yields no holster in
	 * GetOwnerElementIDFromSlot unless an override reports _W_DYNAMITE.
	 */
	byte	GetWeaponType()
	{
		return (byte)-1;
	}
	
	boolean	IsAnimatedInHands()
	{
		return false;
	}

	boolean	IsAnimatedInInvetory()
	{
		return false;
	}

	/**
	 * Slot 1 maps to the owner's "HolsterR" and slot 2 to "HolsterL". Slot 10 maps to a holster
	 * only for dynamite. Anything else returns -1, which makes InvObjectInInventory hide the
	 * object.
	 */
	protected int GetOwnerElementIDFromSlot( Pawn owner )
	{
		if ( owner == null )
			return -1;
		
		int iOwnerElementID = -1;
		
		switch ( m_nSlot )
		{
			case 1:
				iOwnerElementID = owner.GetElementID("HolsterR");
				break;
			case 2:
				iOwnerElementID = owner.GetElementID("HolsterL");
				break;
			case 10:
			{
				switch ( GetWeaponType() )
				{
					case _W_DYNAMITE:
					{
						// Dynamite tries "HolsterR" first and falls back to a plain "Holster"
						// element.
						iOwnerElementID = owner.GetElementID("HolsterR");
							
						if (iOwnerElementID < 0)
							iOwnerElementID = owner.GetElementID("Holster");
					}
				}

				break;
			}
		}
		
		return iOwnerElementID;
	}

	/**
	 * Reverses ShowInvObject: the object is detached and shown, the flags are swapped back, the
	 * RemovedOnGround hook runs, and the requested physics mode is applied.
	 */
	protected void DropInvObject( boolean bEnablePhysics )
	{
		if ( ! m_bOnCreating )
			DetachFromParentAndKeepWorldPos();

		ActivateOnModule();
		EnableRendering( true );

		ClearFlag( 256 );
		SetFlag( 1073741833 );

		RemovedOnGround();
		EnablePhysics( bEnablePhysics );
	}

	/**
	 * Enabling loads the physics script and turns ODE on. Disabling clears the physics type first
	 * and then reapplies type 4 with the last argument false.
	 */
	public void	EnablePhysics( boolean bEnablePhysics )
	{
		if ( bEnablePhysics )
		{
			SetPhysicsType( 4, m_sPhysicsScript, true );
			ODE_EnablePhysics( true );
		}
		else
		{
			SetPhysicsType( 0 );
			SetPhysicsType( 4, m_sPhysicsScript, false );
		}
	}
	
	public void InvObjectOnGround( boolean bPhysicsEnabled )
	{
		ResetAnimationOnGround();
		DropInvObject( bPhysicsEnabled );
	}

	/**
	 * Uses cOwner without a null check, so callers must confirm an owner first, as both hand
	 * methods do. Hand 0 tries "Right_hand" then "Bip01 R Hand", hand 1 the left pair, and any
	 * other value gives -1.
	 */
	protected int GetOwnerElementID( int iHand )
	{
		int iElementID = -1;

		switch ( iHand )
		{
			case 0:
				iElementID = cOwner.GetElementID("Right_hand");
				
				if (iElementID < 0)
					iElementID = cOwner.GetElementID("Bip01 R Hand");

				break;
			case 1:
				iElementID = cOwner.GetElementID("Left_hand");
				
				if (iElementID < 0)
					iElementID = cOwner.GetElementID("Bip01 L Hand");

				break;
		}

		return iElementID;
	}

	protected int GetHolsterElementID()
	{
		return GetElementID("Holster");
	}

	/**
	 * Looks up this object's own holder element, falling back from the per-hand name to "Holder",
	 * then "DBowHolder", then element 0. The result is therefore never negative.
	 */
	protected int GetElementID( int iHand )
	{
		int iElementID = -1;

		switch ( iHand )
		{
			case 0:
				iElementID = GetElementID("HolderR");
				break;
			case 1:
				iElementID = GetElementID("HolderL");
				break;
		}

		if (iElementID < 0)
			iElementID = GetElementID("Holder");

		if (iElementID < 0)
			iElementID = GetElementID("DBowHolder");

		if (iElementID < 0)
			iElementID = 0;

		return iElementID;
	}

	/**
	 * Called after a pickup. The object hangs from the owner's holster element for its slot, or is
	 * hidden when the slot maps to none.
	 */
	public void InvObjectInInventory()
	{
		ResetAnimationInInventory( -1 );
		int iOwnerElementID	= -1;
		int	iWeaponElementID= -1;
		iOwnerElementID = GetOwnerElementIDFromSlot( cOwner );
		if ( iOwnerElementID < 0 )
		{
			HideInvObject();
		}
		else
		{
			iWeaponElementID = GetHolsterElementID();
			ShowInvObject( iWeaponElementID, iOwnerElementID );
		}
	}

	public void InvObjectInHands()
	{
	}

	/**
	 * Returns early without an owner because GetOwnerElementID dereferences cOwner.
	 */
	public void InvObjectInRightHand()
	{
		if ( cOwner == null )
			return;

		ResetAnimationInInventory( 0 );
		int iOwnerElementID	= -1;
		int	iWeaponElementID= -1;
		
		iOwnerElementID = GetOwnerElementID( 0 );
		
		if ( iOwnerElementID < 0 )
		{
			HideInvObject();
		}
		else
		{
			// Objects animated in hands keep iWeaponElementID at -1, so ShowInvObject attaches
			// them without element alignment.
			if ( ! IsAnimatedInHands() )
				iWeaponElementID = GetElementID( 0 );
			
			ShowInvObject( iWeaponElementID, iOwnerElementID );
		}
		
		// Hook for subclasses, called whether the object was shown or hidden.
		InvObjectInHands();
	}

	public void InvObjectInLeftHand()
	{
		if ( cOwner == null )
			return;

		ResetAnimationInInventory( 1 );
		int iOwnerElementID	= -1;
		int	iWeaponElementID= -1;
		iOwnerElementID = GetOwnerElementID( 1 );
		if ( iOwnerElementID < 0 )
		{
			HideInvObject();
		}
		else
		{
			if ( ! IsAnimatedInHands() )
				iWeaponElementID = GetElementID( 1 );

			ShowInvObject( iWeaponElementID, iOwnerElementID );
		}

		InvObjectInHands();
	}


	/**
	 * Action 10 is the default that InvokeAction routes to a plain add to inventory.
	 */
	int GetActionToExecute( Actor cExecutor )
	{
		return 10;
	}

	String GetTip()
	{
		return Text.Get("&GET_OBJECT&");
	}

	int GetIconUse()
	{
		return EIconUse._GET;
	}

	/**
	 * Actions 10, 37, 38 and 39 all add the object to the executor's inventory: 38 asks for hand
	 * 0, 39 for hand 1, and the others for no hand. If the add fails, 37 alone retries as an ammo
	 * pickup. Actions 36, 40 and 41 need the executor to be the current owner.
	 */
	boolean InvokeAction( Actor cExecutor, int nAction, boolean bTestOnly )
	{
		if ( nAction == 10 ||
			 nAction == 37 || 
			 nAction == 38 ||
			 nAction == 39	)
		{
			int	iHand = -1;
			if ( nAction == 38 ) {
				iHand = 0;
			} else if ( nAction == 39 ) {
				iHand = 1;
			}
			boolean bReturn = InvokeAddToInventory( cExecutor, iHand, bTestOnly );
			
			if ( bReturn == false && nAction == 37 )
				bReturn = InvokeAddAmmo( cExecutor, bTestOnly );

			return bReturn;
		}
		else
		if ( nAction == 36 )
			return InvokeThrowAway( cExecutor, bTestOnly );
		else if ( nAction == 40 )
			return InvokeMoveToRHand( cExecutor, bTestOnly );
		else if ( nAction == 41 )
			return InvokeMoveToLHand( cExecutor, bTestOnly );
			
		return super.InvokeAction( cExecutor, nAction, bTestOnly );
	}
	
	/**
	 * Refuses, with a crash-log entry, when the object is already deleted in the engine or has no
	 * executor. Otherwise it performs a loud add with no fixed slot.
	 */
	boolean InvokeAddToInventory( Actor cExecutor, int iHand, boolean bTestOnly )
	{
		if ( bDeletedInEngine )
		{
			CrashLogError( this+" deleted! Owner: "+cOwner );
			return false;
		}

		if ( cExecutor == null )
		{
			CrashLogError( this+" executor == null Owner: "+cOwner );
			return false;
		}
		
		boolean bReturn = AddToInventory( cExecutor, iHand, -1, true, bTestOnly );
		return bReturn;
	}
	
	boolean InvokeAddAmmo( Actor cExecutor, boolean bTestOnly )
	{
		return false;
	}
	
	/**
	 * Only the current owner may throw the object away. In test mode the answer is true without
	 * dropping anything.
	 */
	boolean InvokeThrowAway( Actor cExecutor, boolean bTestOnly )
	{
		if ( cExecutor != null )
		{
			if ( cExecutor == cOwner )
			{
				if ( bTestOnly == false )
					ThrowAway();
				
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Asks the owner to move this item to slot type 11. InvokeMoveToLHand does the same with type
	 * 12.
	 */
	boolean InvokeMoveToRHand( Actor cExecutor, boolean bTestOnly )
	{
		if ( cExecutor != null )
		{
			if ( cExecutor == cOwner )
				return cOwner.MoveItemToSlotByType( this, 11, bTestOnly );
		}
		
		return false;
	}

	boolean InvokeMoveToLHand( Actor cExecutor, boolean bTestOnly )
	{
		if ( cExecutor != null )
		{
			if ( cExecutor == cOwner )
				return cOwner.MoveItemToSlotByType( this, 12, bTestOnly );
		}

		return false;
	}

	public boolean AddToInventory( Actor executor )
	{
		return AddToInventory( executor, -1, -1, false, false );
	}
	
	/**
	 * Only a PawnInventory executor can take the object. The pawn's inventory hand is swapped to
	 * the requested one around AddInvObject and restored afterwards, so a pickup never leaves the
	 * pawn's current hand changed.
	 */
	private boolean AddToInventory( Actor executor, int iHand, int iSlotIdx, boolean bLoud, boolean bTestOnly )
	{
        PawnInventory pawn = null;

		boolean bJustTakenToInventory = false;

		if ( executor instanceof PawnInventory )
        {
			pawn = (PawnInventory)executor;

			// Resolve Request Take Hand.
			int	iPrevInvHand = pawn.GetInventoryHand();

			// use the requested hand for this pickup
			if ( iHand >= 0 )
				pawn.SetInventoryHand( iHand );

			bJustTakenToInventory = pawn.AddInvObject( this, iSlotIdx, bTestOnly ); 	// pawn will pickup
			pawn.SetInventoryHand( iPrevInvHand );					// restore
			
			// A test-only call returns here, before any sound, owner change or physics wake-up.
			if ( bTestOnly )
				return bJustTakenToInventory;

			if  ( bJustTakenToInventory )
	        {
				// cancel any pending removal of an item put in a slot (ammo taken into the
				// counters has just been given its own)
				if ( cOwner == pawn )
					DisableCallMethod("Anihilate");

				// Only Play Sound For The Player
				if ( s_bDisableAllSounds == false && bLoud && pawn.GetNetIsOwner() ) {
					PlaySound2D( sObjTakenSound );
				}

				// if creature is dying in water all items it has are in deletion
				// so GetModule will be null
				if ( !bDeletedInEngine && GetModule() != null )
				{
					// Order matters here. SetOwner must come first because InvObjectInInventory
					// reads cOwner to find the holster, and the respawn copy is registered only
					// after the hooks have run.
					SetOwner( pawn );
					InvObjectInInventory();
					AddedToInventory();
					JustAddedToInventory();
					AddToRespawnManagerIfNeeded();
				}
			}
		}

		if ( bJustTakenToInventory )
		{
			// Restores the wake-up that OnCreate turned off for objects flagged
			// bPhysicsDisableUntilTake.
			if ( bPhysicsDisableUntilTake && ! bTestOnly )
			{
				m_bWakeUpEnabled = true;
				ODE_EnableWakeUp( m_bWakeUpEnabled );
			}
		}

		return bJustTakenToInventory;
	}

	/**
	 * Even when the base check passes, a server refuses any action on an object that already has
	 * an owner.
	 */
	boolean ServerVerifyActionExecute( Actor cExecutor, float fMaxDistance )
	{
		boolean bReturn = super.ServerVerifyActionExecute( cExecutor, fMaxDistance );
		
		if ( bReturn && cOwner == null )
			return true;
		
		return false;
	}

	/**
	 * Only unowned objects with bActiveTrigger set react to an activator.
	 */
	public boolean IsActive( Actor cActivator )
	{
		if ( bActiveTrigger && (cOwner==null) )
			return true;
		else
			return false;
	}

	/**
	 * Removes itself from a current owner before the base teardown.
	 */
	public void OnDestroy()
	{
		if ( cOwner != null )
			cOwner.RemoveInvObject( this );

		SetOwner( cOwner );
		DeleteAttachedFXes();
		super.OnDestroy();
	}


	void OnRemoveFromInventory()
	{}

	
	private static final Vector sm_vrBoxLengths				= new Vector();
	private static final Vector sm_vrDropPosition			= new Vector();
	private static final Vector sm_vrDropSpeed				= new Vector();
	private static final Vector sm_vrDropLeft				= new Vector();
	private static final Vector sm_vrDropUp					= new Vector();
	private static final Vector sm_vrDropForward			= new Vector();

	/**
	 * Places and launches a dropped object using the position and speed the previous owner
	 * computes for the slot type it left. The speed direction becomes the forward axis, and the
	 * left and up axes are derived from it.
	 */
	public void	PhysicsDrop( PawnInventory cPrevOwner, byte iPrevSlotType )
	{
		cPrevOwner.ComputePhysicsDropPosition( sm_vrDropPosition, iPrevSlotType );
		cPrevOwner.ComputePhysicsDropSpeed( sm_vrDropSpeed, iPrevSlotType );
		sm_vrDropForward.Set( sm_vrDropSpeed );
		sm_vrDropForward.Normalize();
		BeingTools.GetLeftVector2D( sm_vrDropLeft, sm_vrDropForward );
		sm_vrDropUp.CalcCross( sm_vrDropForward, sm_vrDropLeft );
		
		GetMeshExtentsLocal( sm_vrMin, sm_vrMax );
		// Shifts the drop point by the mesh box centre along the left and up axes, so the mesh is
		// centred on the computed position.
		sm_vrDropPosition.Sub( sm_vrDropLeft.MulStatic( (sm_vrMax.fX+sm_vrMin.fX) * 0.5f ) );
		sm_vrDropPosition.Sub( sm_vrDropUp.MulStatic( (sm_vrMax.fY+sm_vrMin.fY) * 0.5f ) );
		// A box that extends behind its origin is pushed forward by that amount. For example,
		// min.fZ of -0.4 moves the drop point 0.4 along forward.
		if ( sm_vrMin.fZ < 0 )
			sm_vrDropPosition.Sub( sm_vrDropForward.MulStatic( sm_vrMin.fZ ) );

		
		FromUpForwardPos( sm_vrDropUp, sm_vrDropForward, sm_vrDropPosition );

		if ( GetWorkingPhysicsType() != 4 )
			EnablePhysics( true );

		// A body id of 0 means there is no ODE body, so no velocity or mass is set.
		int	iBody = ODE_GetBody( 0 );
		if ( iBody != 0 )
		{
			ODE_BodySetLinearVel( iBody, sm_vrDropSpeed );
			// Each axis gets a random spin between -1.5 and 1.5 so that drops tumble differently.
			ODE_BodySetAngularVel( iBody, Vector.GiveTemp( RandomFloat( -1.5f, 1.5f), RandomFloat( -1.5f, 1.5f), RandomFloat( -1.5f, 1.5f) ) );
			ODE_BodySetMass( iBody, m_fMass );
		}

		SetCollAction( 0 );
		SetCollType( 1 );
	}
	
	/**
	 * Chooses action 38 for hand 0, 39 for hand 1, and 37 otherwise. It runs the action only for
	 * an unowned object, or one whose owner is dead, and only if the executor may invoke it.
	 */
	public boolean TryToUse( Being cExecutor, int iHand )
	{
		if ( bDisableAutoUse )
			return false;
		
		int	nActionToExecute = 37;
		
		if ( iHand == 0 )
			nActionToExecute = 38;
		else if ( iHand == 1 )
			nActionToExecute = 39;

		if ( (cExecutor != null) && (cOwner == null || cOwner.IsDead()) )
			if ( cExecutor.CanInvokeAction( this, nActionToExecute ) )
			{
				Execute( cExecutor, nActionToExecute );
				return true;
			}
		
		return false;
	}

	public void RemovedOnGround()
	{}

	public void AddedToInventory()
	{
		DeleteAttachedFXes();
	}
	
	void ActionThrowAway()
	{
		ThrowAway();
	}

	/**
	 * Does nothing without an owner. The owner and slot are captured first because RemoveInvObject
	 * and SetOwner clear the state that PhysicsDrop needs.
	 */
	void ThrowAway()
	{
		if ( cOwner == null )
			return;

		PawnInventory	cPrevOwner = cOwner;
		byte			iPrevSlotType = GetSlot();
		
		if ( ( cPrevOwner instanceof PawnArmed ) && ( this instanceof Weapon ) )
		{
			PawnArmed	cPawnArmed = (PawnArmed) cPrevOwner;
			Weapon		cWeapon = (Weapon) this;
			
			cPawnArmed.WeaponForceThrow( cWeapon );
		}

		if ( ! cPrevOwner.bDeletedInEngine )		// when drown object in water all items have deleted itself in engine
			cPrevOwner.RemoveInvObject( this );
		
		InvObjectOnGround( true );

		// Only PhysicsDrop depends on IsServer. The removal timer below runs on any net peer with
		// role 4.
		if ( IsServer() )
			PhysicsDrop( cPrevOwner, iPrevSlotType );

			if ( IsNetGame() && GetRole() == 4 )
			{
				float fAnihilTime = GetTimeToAnihilateInNetAfterDrop();
				
				if ( fAnihilTime > -1.0f )
				{
					// Cancelling first keeps at most one pending Anihilate per object.
					DisableCallMethod("Anihilate");
					CallMethodIn("Anihilate", fAnihilTime);
				}
			}

		SetOwner( null );
	}

	/**
	 * Returns -1 when there is no game mode, and ThrowAway treats that value as "never remove".
	 */
	public float GetTimeToAnihilateInNetAfterDrop()
	{
		if ( GameMode.cSingleton != null )
			return GameMode.cSingleton.fTimeToAnihilateThrownObjects;

		return -1.0f;
	}
	
	/**
	 * In a net game the object is always deleted. In single player, objects created during loading
	 * are torn down and deactivated instead of deleted.
	 */
	public void Anihilate()
	{
		if ( Game.IsNetGame() )
			delete();
		else
		{
			if(IsCreatedDuringLoading())
			{
				DetachAllSounds();
				DeleteAttachedFXes();
				OnDestroy();
				DeactivateOnModuleAlways();
			}
			else
				delete();
		}
	}

	void JustAddedToInventory()
	{}

	public byte GetSlot()
	{
		return m_nSlot;
	}

	/**
	 * Returns the position in the owner's inventory, or -1 when unowned. OnReplicatePrepare sends
	 * this index, not m_nSlot.
	 */
	public int GetSlotIdx()
	{
		if ( cOwner != null )
			return cOwner.GetSlotIndex( this );
			
		return -1;
	}

	public void SetSlot( byte currentSlot )
	{
		 m_nSlot = currentSlot;
	}

	// replicated
	PawnInventory	repl_cOwner = null;
	static String repl_cOwnerInfo = "f:S_REPLICATE;";
	byte	repl_nSlot = -1;
	static String repl_nSlotInfo = "f:S_REPLICATE;";
	
	/**
	 * Only the authority, role 4, fills the replicated owner and slot index that proxies read in
	 * OnReplicateResolve.
	 */
	public void	OnReplicatePrepare()
	{
		if( GetRole() == 4 )
		{
			repl_cOwner = cOwner;
			repl_nSlot = (byte)GetSlotIdx();
		}
	}

	protected boolean m_bLockChangeInvState = false;
	
	protected void LockChangeInvState()
	{
		m_bLockChangeInvState = true;
	}

	protected void	UnlockChangeInvState()
	{
		m_bLockChangeInvState = false;
	}

	protected boolean IsLockedChangeInvState()
	{
		return m_bLockChangeInvState;
	}
	
	/**
	 * Runs on proxies with a role below 4. It rebuilds local ownership from the replicated owner
	 * and slot index, then toggles replication and collision for the resulting state.
	 */
	public void OnReplicateResolve()
	{
		if( GetRole() < 4 )
		{
			// While locked, a replicated owner leaves local state untouched. A null owner clears
			// the lock so the ground state can apply.
			if ( IsLockedChangeInvState() )
			{
				if ( repl_cOwner != null )
				{
					return;
				}
				else
				{
					// probably item doing nothing on ground, forced to unlock
					UnlockChangeInvState();
				}
			}

			if( repl_cOwner != cOwner )
			{
				// Throw Or Drop
				if ( repl_cOwner == null )
				{
					// Throw Or Drop
					if ( cOwner != null )
					{
						ThrowAway();
					}
				}
				else
				{
					// Adds the object quietly into the replicated slot index, which AddToInventory
					// passes to AddInvObject.
					AddToInventory( repl_cOwner, -1, repl_nSlot, false, false );
				}
			}

			byte iSlotIdx = (byte)GetSlotIdx();
			if ( repl_nSlot != iSlotIdx )
			{
				// The slot is only resynced when both indices are real. A -1 on either side skips
				// the move.
				if ( iSlotIdx != -1 && repl_nSlot != -1 )
					if ( cOwner != null )
						cOwner.MoveItemToSlotBySlotIndex( this, repl_nSlot );
			}

			// Unowned proxies follow native position replication with collisions and gravity off.
			// Owned ones have all three reversed.
			if ( cOwner == null )
			{
				EnablePositionNativeReplication( true );
				ODE_EnableNoCollisionsMode( true );
				ODEWalk_ForceNoGravity( true );
			}
			else
			{
				EnablePositionNativeReplication( false );
				ODE_EnableNoCollisionsMode( false );
				ODEWalk_ForceNoGravity( false );
			}
		}
	}

	/**
	 * A count of 0 builds no respawn info. Any other count, including -1 for no limit, creates a
	 * copy record with the current delay.
	 */
	void	CreateRespawnInfoIfNeeded()
	{
		if ( nRespawnOnUseCnt != 0 )
			m_cRespawnInfo = new RespawnObjectCopyInfo( this, nRespawnOnUseCnt, fRespawnOnUseDelay );
	}
	
	/**
	 * Hands the record to the game mode's respawn manager once and then drops it, so later pickups
	 * do not register it again.
	 */
	void	AddToRespawnManagerIfNeeded()
	{
		if ( m_cRespawnInfo != null )
		{
			RespawnManager	cRespawnManager = GameMode.cSingleton.GetRespawnManager();
	
			cRespawnManager.Add( m_cRespawnInfo );
			m_cRespawnInfo = null;
		}
	}

	/**
	 * Moves the object to the stored frame and adopts that record's count and delay.
	 */
	public void	Respawn( RespawnInfo cRespawnInfo )
	{
		if ( cRespawnInfo == null )
			return;

		FromUpForwardPos( cRespawnInfo.m_vUp, cRespawnInfo.m_vDir, cRespawnInfo.m_vPos );
		ApplyRespawnInfo( cRespawnInfo );
	}
	
	/**
	 * Keeps the record only while respawning is enabled, so a count that has reached 0 stops
	 * further registration.
	 */
	void	ApplyRespawnInfo( RespawnInfo cRespawnInfo )
	{
		nRespawnOnUseCnt = cRespawnInfo.m_nCnt;
		fRespawnOnUseDelay = cRespawnInfo.m_fDelay;

		// keep the respawn info only while respawning is enabled
		m_cRespawnInfo = ( ( nRespawnOnUseCnt != 0 ) ? cRespawnInfo : null );
	}

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[InvObject.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		int nID = cFC.GetID();

		// Only a chunk with ID 1132, the ID SGSaveChunk writes, is read. Any other chunk is only
		// freed.
		if(nID == 1132)
		{
			super.SGLoadChunk(cFC);
			// get owner
			cOwner = (PawnInventory)cFC.LoadObjectRef();
			// The fields are read in the order SGSaveChunk writes them: base data, owner
			// reference, then slot.
			m_nSlot = (byte)cFC.LoadInt();
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[InvObject.SGSaveChunk]\n");

		FileChunk cFC = NewChunk( 1132, cFCParent );

		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(cOwner);
		cFC.SaveInt(m_nSlot);

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[InvObject.SGUpdate]\n");
		super.SGUpdate();
	}
}
