/**
 * Holds one character's gameplay, movement, mesh, icon and network-loadout settings, each starting
 * at its field default and optionally overridden from a script named after the character. The id
 * constructor stores the id and calls ParseProperties, which builds the file name and hands it to
 * ParseScript. ParseScript walks the parsed keyword chain in order and sends each keyword through
 * ProcessKeyword to the matching setter. As a result, the last value of a repeated scalar keyword
 * wins, while NetWeapon and NetAmmo entries accumulate. After loading, callers read values through
 * the getters, and the public setters can still change any value later.
 */
public class PlayerProperties {
	/*
	 * Character specific properties
	 */
	
	/* ID of player character
	 */
	String		m_sCharacterID = "";
	
	/* Help variables
	 */
	
	/* Ray can use second hand weapon in alternate fire
	 */
	private boolean m_bCanUseAlternateFire = false;
	/**
	 * Set to true only by a BreakOffDoor keyword or by SetCanBreakOffDoor. Like the other flags
	 * here, the script can switch it on but never off, because ProcessKeyword only ever passes
	 * true.
	 */
	private boolean m_bCanBreakOffDoor	   = false;
	/**
	 * Switched on by the ShelfClimbing keyword and stays false when the script does not mention
	 * it.
	 */
	private boolean m_bCanShelfClimbing	   = false;
	/**
	 * Switched on by the BulletTime keyword and stays false when the script does not mention it.
	 */
	private boolean m_bCanBulletTime	   = false;
	/**
	 * Switched on by the Spurs keyword and stays false when the script does not mention it.
	 */
	private boolean m_bHasSpurs			   = false;
	
	/*
	 * Maximal health
	 */
	private float m_fMaxHealth = 500.0f;
	/*
	 * Damage multiplier
	 */
	private float m_fDamageMul = 1.0f;
	/*
	 * Accuracy multiplier
	 */
	private float m_fAccuracyMul = 1.0f;
	/*
	 * Chance that armor will stop bullet
	 */
	private float m_fArmorStopBulletChance = 0.0f;
	/*
	 * Size of objects that can be carried
	 */
	private float m_fMaxCarrySize = 130.0f;
	/*
	 * Mass of objects that can be carried
	 */
	private float m_fMaxCarryMass = 75.0f;
	/*
	 * Max mass of object that slows player when he carries it
	 */
	private float m_fHeavyCarryMass = 20.0f;
	
	/* 
	 * Jumping height
	 */
	private float m_fJumpHeight = 0.0f;
	
 	/*
	 * Max speed
	 */
	private float m_fMoveSpeed = 400;
	/*
	 * Small speed
	 */
	private float m_fSmallSpeed = 200;
	
	/* 
	 * Acceleration
	 */
	private float m_fMoveAcceleration 	= 4000;
	/* 
	 * DeAcceleration
	 */
	private float m_fMoveDeceleration 	= 4000;
	/* 
	 * DeAcceleration for chance of direction
	 */
	private float m_fStopDeceleration 	= 2000;
	/* 
	 * DeAcceleration (if all keys are unpressed)
	 */
	private float m_fZeroDeceleration 	= 4000;
	/*
	 * Percent of body mass that has player in water
	 */
	private float m_fBuoyancy = 1.0f;
	
	/*
	 * Graphics properties
	 */
	
	/* Filename for mesh
 	 */
	private String  m_sMeshFileName;
	/* Script for player physical properties
		False for player owned by client
	 */
	private String  m_sPhysicsScriptFileName;
	/* Script for player physical properties
		True for player owned by client
	 */
	private String  m_sPhysicsScriptNotOwnerFileName;
	/* Script for player ragdoll physical properties
		False for player owned by client
	 */
	private String  m_sRagdollScriptFileName;
	/* Script for player ragdoll physical properties
		True for player owned by client
	 */
	private String  m_sRagdollScriptNotOwnerFileName;
	/* Map - icon*/
	private String m_sPlayerIcon = "Ray";
	/**
	 * Empty means there is no separate armored icon, and GetPlayerIconArmored then falls back to
	 * the plain icon.
	 */
	private String m_sPlayerIconArmored = "";
	/* Map - icon mask*/
	private String m_sPlayerIconMask = "";
	/* List of weapons that character can carry on start
	 */
	private java.util.Vector m_aNetWeapons     = null;
	/**
	 * Created on first use by AddNetAmmo and holds NetAmmoInfo objects. It stays null until the
	 * first NetAmmo entry, and GetNetAmmoCount treats null as zero entries.
	 */
	private java.util.Vector m_aNetAmmos 	   = null;
	/* Weapons that character begins with in net game
	 */
	private String m_sNetDefaultWeaponL = null;
	/**
	 * Like the left-hand default, this is assigned only through SetNetDefaultWeaponR and stays
	 * null if the script never names a weapon.
	 */
	private String m_sNetDefaultWeaponR = null;
	/* Which skin should be used for players of this type
	 */
	private String m_sSkinName = "default";
	/**
	 * Null unless a NetSpeechDir keyword or SetNetSpeechDir supplies a directory.
	 */
	private String n_sNetSpeechDir = null;
	/*
	 * Mesh of helmet
	 */
	private String m_sHelmetMeshFileName = null;
	/*
	 * Position of mesh
	 */
	private final Vector m_vHelmetPosition = new Vector();
	/*
	 * Scale of mesh
	 */
	private final Vector m_vHelmetScale = new Vector();
	
	/***************************************************************************
	 * Constructor. Create empty PlayerProperties with default values.
	 **************************************************************************/
	public PlayerProperties() {
	}
	
	/**
	 * Copies the id and then immediately loads its script. For the id Ray the file read is
	 * RayProperties.scr. The id keeps the caller's letter case, so the file name does too.
	 * sPlayerId must not be null, because the String copy constructor rejects null.
	 */
	public PlayerProperties( String sPlayerId ) {
		m_sCharacterID = new String( sPlayerId );
		ParseProperties();
	}
	
	/**
	 * Parses one script file and applies every keyword in the chain in file order. If the file
	 * can't be read, an error is logged and the object keeps whatever values it already holds,
	 * which are the field defaults on first load.
	 */
	private void ParseScript( String sScriptName ) {
		ParseKeyword cRoot = GameObject.ParseFile( sScriptName );
		if( cRoot == null ) {
			GameObject.CrashLogError( "PlayerProperties.ParseScript: Can't read script file " + sScriptName + "\n" );
			return ;
		}

		// The parser returns a chain linked through GetNext, and each link is one keyword with its
		// parameters.
		ParseKeyword cKey = cRoot;

		while( cKey != null ) {
			ProcessKeyword( cKey );

			cKey = cKey.GetNext();
		}

		// The parsed result is released only after the loop has finished with every link of the
		// chain. The early-return path has nothing to release.
		cRoot.delete();
	}
	
	/**
	 * Maps one keyword name to its setter. Flag keywords read no parameters and only switch a
	 * capability on. Numeric keywords read parameter 0, and string keywords read string parameter
	 * 0. A name that matches no branch is ignored without any error.
	 */
	private void ProcessKeyword( ParseKeyword cKey ) {
		if( cKey.Equals( "AlternateFire") ) {
			SetCanUseAlternateFire( true );
		} else if( cKey.Equals( "BreakOffDoor") ) {
			SetCanBreakOffDoor( true );
		} else if( cKey.Equals( "ShelfClimbing") ) {
			SetCanShelfClimbing( true );
		} else if( cKey.Equals( "BulletTime") ) {
			SetCanBulletTime( true );
		} else if( cKey.Equals( "Spurs") ) {
			SetHasSpurs( true );
		} else if( cKey.Equals( "MaxHealth") ) {
			// MaxHealth reads its value with GetIParam, unlike the other numeric keywords here,
			// which use GetFParam.
			SetMaxHealth( cKey.GetIParam( 0 ) );
		} else if( cKey.Equals( "DamageMul") ) {
			SetDamageMul( cKey.GetFParam( 0 ) );
		} else if( cKey.Equals( "AccuracyMul") ) {
			SetAccuracyMul( cKey.GetFParam( 0 ) );
		} else if( cKey.Equals( "ArmorStopDamageProbability") ) {
			// The script keyword is ArmorStopDamageProbability, even though the setter and field
			// speak of bullets, so search by the keyword when editing scripts.
			SetArmorStopBulletChance( cKey.GetFParam( 0 ) );
		} else if( cKey.Equals( "MaxCarrySize" ) ) {
			SetMaxCarrySize( cKey.GetFParam( 0 ) );
		} else if( cKey.Equals( "MaxCarryMass" ) ) {
			SetMaxCarryMass( cKey.GetFParam( 0 ) );
		} else if( cKey.Equals( "HeavyCarryMass" ) ) {
			SetHeavyCarryMass( cKey.GetFParam( 0 ) );
		} else if( cKey.Equals( "JumpHeight" ) ) {
			SetJumpHeight( cKey.GetFParam( 0 ) );
		} else if( cKey.Equals( "MoveSpeed" ) ) {
			SetMoveSpeed( cKey.GetFParam( 0 ) );
		} else if( cKey.Equals( "SmallSpeed" ) ) {
			SetSmallSpeed( cKey.GetFParam( 0 ) );
		} else if( cKey.Equals( "MoveAcceleration" ) ) {
			SetMoveAcceleration( cKey.GetFParam( 0 ) );
		} else if( cKey.Equals( "MoveDeceleration" ) ) {
			SetMoveDeceleration( cKey.GetFParam( 0 ) );
		} else if( cKey.Equals( "StopDeceleration" ) ) {
			SetStopDeceleration( cKey.GetFParam( 0 ) );
		} else if( cKey.Equals( "ZeroDeceleration" ) ) {
			SetZeroDeceleration( cKey.GetFParam( 0 ) );
		} else if( cKey.Equals( "Buoyancy" ) ) {
			SetBuoyancy( cKey.GetFParam( 0 ) );
		} else if( cKey.Equals( "MeshFileName" ) ) {
			SetMeshFileName( cKey.GetSParam( 0 ) );
		}
		// This starts a second, separate chain for string and list keywords. Each keyword name
		// appears in only one branch across both chains, so a keyword still triggers at most one
		// setter.
		if( cKey.Equals( "SkinName" ) ) {
			SetSkinName( cKey.GetSParam( 0 ) );
		} else if( cKey.Equals( "NetSpeechDir" ) ) {
			SetNetSpeechDir( cKey.GetSParam( 0 ) );
		} else if( cKey.Equals( "PhysicsScriptFileName" ) ) {
			SetPhysicsScriptFileName( cKey.GetSParam( 0 ) );
		} else if( cKey.Equals( "PhysicsScriptNotOwnerFileName" ) ) {
			SetPhysicsScriptNotOwnerFileName( cKey.GetSParam( 0 ) );
		} else if( cKey.Equals( "RagdollScriptFileName" ) ) {
			SetRagdollScriptFileName( cKey.GetSParam( 0 ) );
		} else if( cKey.Equals( "RagdollScriptNotOwnerFileName" ) ) {
			SetRagdollScriptNotOwnerFileName( cKey.GetSParam( 0 ) );
		} else if( cKey.Equals( "PlayerIcon" ) ) {
			SetPlayerIcon( cKey.GetSParam( 0 ) );
		} else if( cKey.Equals( "PlayerIconArmored" ) ) {
			SetPlayerIconArmored( cKey.GetSParam( 0 ) );
		} else if( cKey.Equals( "PlayerIconMask" ) ) {
			SetPlayerIconMask( cKey.GetSParam( 0 ) );
		} else if( cKey.Equals( "NetWeapon" ) ) {
			// Each NetWeapon line appends another entry. Listing the same weapon twice therefore
			// puts it in the list twice.
			AddNetWeapon( cKey.GetSParam( 0 ) );
		} else if( cKey.Equals( "NetAmmo" ) ) {
			// Parameter 0 is the ammo name and parameter 1 the amount. For example, a NetAmmo line
			// naming an ammo type with 20 adds one entry whose amount is 20.
			AddNetAmmo( cKey.GetSParam( 0 ), cKey.GetIParam( 1 ) );
		} else if( cKey.Equals( "NetDefaultWeaponL" ) ) {
			SetNetDefaultWeaponL( cKey.GetSParam( 0 ) );
		} else if( cKey.Equals( "NetDefaultWeaponR" ) ) {
			SetNetDefaultWeaponR( cKey.GetSParam( 0 ) );
		} else if( cKey.Equals( "HelmetMeshFileName" ) ) {
			SetHelmetMeshFileName( cKey.GetSParam( 0 ) );
		} else if( cKey.Equals( "HelmetPosition" ) ) {
			// The three float parameters give x, y and z. The temporary vector is handed to
			// SetHelmetPosition, which applies it to the helmet position field through Set.
			SetHelmetPosition( Vector.GiveTemp( cKey.GetFParam( 0 ), cKey.GetFParam( 1 ), cKey.GetFParam( 2 ) ) );
		} else if( cKey.Equals( "HelmetScale" ) ) {
			// Same three-parameter form as HelmetPosition, applied to the helmet scale field
			// instead.
			SetHelmetScale( Vector.GiveTemp( cKey.GetFParam( 0 ), cKey.GetFParam( 1 ), cKey.GetFParam( 2 ) ) );
		}
	}
	
	/***************************************************************************
	 * Open and parse stored properties
	 **************************************************************************/
	public void ParseProperties() {		
		// Appends Properties.scr to the stored id to form the file name. Calling this again
		// reapplies the script over the current values, so scalar values are simply rewritten, but
		// every NetWeapon and NetAmmo entry is appended a second time.
		ParseScript( m_sCharacterID + "Properties.scr" );
	}

	/***************************************************************************
	 * Methods for access to help variables
	 **************************************************************************/
	public boolean CanUseAlternateFire() {
		return m_bCanUseAlternateFire;
	}
	
	public void SetCanUseAlternateFire( boolean bEnable ) {
		m_bCanUseAlternateFire = bEnable;
	}
	
	public boolean CanBreakOffDoor() {
		return m_bCanBreakOffDoor;
	}

	public void SetCanBreakOffDoor( boolean canBreakOffDoor ) {
		m_bCanBreakOffDoor = canBreakOffDoor;
	}
	
	public boolean CanShelfClimbing() {
		return m_bCanShelfClimbing;
	}
	
	public void SetCanShelfClimbing( boolean canShelfClimbing ) {
		m_bCanShelfClimbing = canShelfClimbing;
	}
	
	public boolean CanBulletTime() {
		return m_bCanBulletTime;
	}

	public void SetCanBulletTime( boolean canBulletTime ) {
		m_bCanBulletTime = canBulletTime;
	}
	
	public boolean HasSpurs() {
		return m_bHasSpurs;
	}

	public void SetHasSpurs( boolean hasSpurs ) {
		m_bHasSpurs = hasSpurs;
	}

	/***************************************************************************
	 * Methods for access to max health
	 **************************************************************************/
	public float GetMaxHealth() {
		return m_fMaxHealth;
	}
	
	/**
	 * Any float is stored as given, since no range is enforced here. The field default of 500
	 * applies when the script has no MaxHealth line.
	 */
	public void SetMaxHealth( float maxHealth ) {
		m_fMaxHealth = maxHealth;
	}
	
	/***************************************************************************
	 * Methods for access to damage multiplier
	 **************************************************************************/
	public float GetDamageMul() {
		return m_fDamageMul;
	}
	
	public void SetDamageMul( float damageMul ) {
		m_fDamageMul = damageMul;
	}

	/***************************************************************************
	 * Methods for access to accuracy multiplier
	 **************************************************************************/
	public float GetAccuracyMul() {
		return m_fAccuracyMul;
	}
	
	public void SetAccuracyMul( float accuracyMul ) {
		m_fAccuracyMul = accuracyMul;
	}

	/***************************************************************************
	 * Methods for access to bullet stopping by armor
	 **************************************************************************/
	public void SetArmorStopBulletChance( float armorStopBulletChance ) {
		// Stored without clamping. The default of 0 stays in place unless the script sets
		// ArmorStopDamageProbability.
		m_fArmorStopBulletChance = armorStopBulletChance;
	}

	public float GetArmorStopBulletChance(){
		return m_fArmorStopBulletChance;
	}

	/***************************************************************************
	 * Methods for access to carry object size
	 **************************************************************************/
	public void SetMaxCarrySize( float maxCarrySize ) {
		m_fMaxCarrySize = maxCarrySize;
	}
	
	public float GetMaxCarrySize() {
		return m_fMaxCarrySize;
	}

	/***************************************************************************
	 * Methods for access to carry object mass
	 **************************************************************************/
	public void SetMaxCarryMass( float maxCarryMass ) {
		m_fMaxCarryMass = maxCarryMass;
	}
	
	public float GetMaxCarryMass() {
		return m_fMaxCarryMass;
	}
	
	/***************************************************************************
	 * Methods for access to heavy carry object mass
	 **************************************************************************/
	public void SetHeavyCarryMass( float heavyCarryMass ) {
		m_fHeavyCarryMass = heavyCarryMass;
	}
	
	public float GetHeavyCarryMass() {
		return m_fHeavyCarryMass;
	}
	
	/***************************************************************************
	 * Methods for access to movement properties
	 **************************************************************************/
	public void SetJumpHeight( float fHeight ) {
		// Defaults to 0, so it stays 0 for a character whose script has no JumpHeight line.
		m_fJumpHeight = fHeight;
	}
	
	public float GetJumpHeight() {
		return m_fJumpHeight;
	}

	public void SetMoveSpeed( float fMoveSpeed ) {
		m_fMoveSpeed = fMoveSpeed;
	}

	public float GetMoveSpeed() {
		return m_fMoveSpeed;
	}

	public void SetSmallSpeed( float fSmallSpeed ) {
		m_fSmallSpeed = fSmallSpeed;
	}

	public float GetSmallSpeed() {
		return m_fSmallSpeed;
	}

	public void SetMoveAcceleration( float fMoveAcceleration ) {
		m_fMoveAcceleration = fMoveAcceleration;
	}

	public float GetMoveAcceleration() {
		return m_fMoveAcceleration;
	}

	public void SetMoveDeceleration( float fMoveDeceleration ) {
		m_fMoveDeceleration = fMoveDeceleration;
	}
	

	public float GetMoveDeceleration() {
		return m_fMoveDeceleration;
	}

	public void SetStopDeceleration( float fStopDeceleration ) {
		m_fStopDeceleration = fStopDeceleration;
	}
	
	public float GetStopDeceleration() {
		return m_fStopDeceleration;
	}

	public void SetZeroDeceleration( float fZeroDeceleration ) {
		m_fZeroDeceleration = fZeroDeceleration;
	}
	
	public float GetZeroDeceleration() {
		return m_fZeroDeceleration;
	}
	
	public void SetBuoyancy( float fBuoyancy ) {
		m_fBuoyancy = fBuoyancy;
	}
	
	public float GetBuoyancy() {
		return m_fBuoyancy;
	}


	/***************************************************************************
	 * Methods for access to mesh parameters
	 **************************************************************************/
	public void SetMeshFileName( String sMeshFileName ) {
		// Has no default, so it stays null until a MeshFileName keyword or this setter provides a
		// name.
		m_sMeshFileName = sMeshFileName;
	}
	
	public String GetMeshFileName() {
		return m_sMeshFileName;
	}
	
	public void SetPhysicsScriptFileName( String sPhysicsScriptFileName ) {
		// Like the other physics and ragdoll script names, this is null until a script line or the
		// setter assigns it.
		m_sPhysicsScriptFileName = sPhysicsScriptFileName;
	}
	
	public String GetPhysicsScriptFileName() {
		return m_sPhysicsScriptFileName;
	}
	
	public void SetPhysicsScriptNotOwnerFileName( String sPhysicsScriptNotOwnerFileName ) {
		m_sPhysicsScriptNotOwnerFileName = sPhysicsScriptNotOwnerFileName;
	}
	
	public String GetPhysicsScriptNotOwnerFileName() {
		return m_sPhysicsScriptNotOwnerFileName;
	}

	public void SetRagdollScriptFileName( String sRagdollScriptFileName ) {
		m_sRagdollScriptFileName = sRagdollScriptFileName;
	}
	
	public String GetRagdollScriptFileName() {
		return m_sRagdollScriptFileName;	
	}
	
	public void  SetRagdollScriptNotOwnerFileName( String sRagdollScriptNotOwnerFileName ) {
		m_sRagdollScriptNotOwnerFileName = sRagdollScriptNotOwnerFileName;
	}
	
	public String GetRagdollScriptNotOwnerFileName() {
		return m_sRagdollScriptNotOwnerFileName;
	}
	
	public void SetPlayerIcon( String sIcon ) {
		m_sPlayerIcon = sIcon;
	}
	
	public String GetPlayerIcon() {
		return m_sPlayerIcon;
	}
	
	public void SetPlayerIconArmored( String sIcon ) {
		m_sPlayerIconArmored = sIcon;
	}
	
	public String GetPlayerIconArmored() {
		// Falls back to the plain icon when the armored name is null or empty. With only the
		// defaults, the armored name is empty, so this returns Ray.
		if( ( (m_sPlayerIconArmored != null) && (m_sPlayerIconArmored.length() > 0) ) )
			return m_sPlayerIconArmored;
		else
			return GetPlayerIcon();
	}
	
	public void SetPlayerIconMask( String sIcon ) {
		m_sPlayerIconMask = sIcon;
	}
	
	public String GetPlayerIconMask() {
		return m_sPlayerIconMask;
	}
	
	
	public void AddNetWeapon( String sWeaponName ) {
		// The list is created on first use with an initial capacity of 5 and grows as needed. A
		// character with no NetWeapon keywords never allocates it.
		if( m_aNetWeapons == null ) {
		    m_aNetWeapons = new java.util.Vector(5);
		}
		m_aNetWeapons.addElement( sWeaponName );
	}
	
	public int GetNetWeaponsCount() {
		// A null list counts as zero, so callers can loop from 0 up to this count without checking
		// for null.
		return ( m_aNetWeapons == null ? 0 : m_aNetWeapons.size() );
	}
	
	public String GetNetWeapon( int i ) {
		// The index must be at least 0 and below GetNetWeaponsCount(). Until a weapon is added the
		// list is still null, so callers check the count first.
		return (String)m_aNetWeapons.elementAt( i );
	}

	public void AddNetAmmo( String sAmmoName, int nAmount ) {
		if( m_aNetAmmos == null ) {
		    m_aNetAmmos = new java.util.Vector(5);
		}
		// Each amount is wrapped together with its name in a NetAmmoInfo, which is why GetNetAmmo
		// casts elements to that type.
		m_aNetAmmos.addElement( new NetAmmoInfo( sAmmoName, nAmount ) );
	}
	
	public int GetNetAmmoCount() {
		return ( m_aNetAmmos == null ? 0 : m_aNetAmmos.size() );
	}
	
	public NetAmmoInfo GetNetAmmo( int i ) {
		// The same precondition as GetNetWeapon applies: the index must be below
		// GetNetAmmoCount(), which is 0 while the list is null.
		return (NetAmmoInfo)m_aNetAmmos.elementAt( i );
	}
	
	public void  SetNetDefaultWeaponL( String sWeaponName ) {
		// sWeaponName must not be null, because the String copy constructor rejects null. This
		// differs from the plain assignment used by SetNetSpeechDir.
		m_sNetDefaultWeaponL = new String( sWeaponName );
	}
	
	public String  GetNetDefaultWeaponL() {
		return m_sNetDefaultWeaponL;
	}
	
	public void  SetNetDefaultWeaponR( String sWeaponName ) {
		m_sNetDefaultWeaponR = new String( sWeaponName );
	}
	
	public String  GetNetDefaultWeaponR() {
		return m_sNetDefaultWeaponR;
	}
	
	public void  SetSkinName( String sSkin ) {
		// The same non-null requirement applies here. The skin name stays default until a SkinName
		// keyword replaces it.
		m_sSkinName = new String( sSkin );
	}
	
	public String  GetSkinName() {
		return m_sSkinName;
	}

	public void SetNetSpeechDir( String sDir ) {
		n_sNetSpeechDir = sDir;
	}

	public String GetNetSpeechDir() {
		return n_sNetSpeechDir;
	}

	public void SetHelmetMeshFileName( String s ) {
		m_sHelmetMeshFileName = s;
	}

	public String GetHelmetMeshFileName() {
		return m_sHelmetMeshFileName;
	}
	
	public void SetHelmetPosition( Vector vPos ) {
		// A null argument leaves the current position unchanged instead of failing.
		if( vPos == null )
			return;
		// The final field object is never replaced. Its contents are updated through Set instead.
		m_vHelmetPosition.Set( vPos );	
	}
	
	public boolean GetHelmetPosition( Vector vPos ) {
		// Writes into the caller's vector and returns true. It returns false and writes nothing
		// when no vector is given.
		if( vPos == null )
			return false;
		vPos.Set( m_vHelmetPosition );
		return true;
	}
	
	public void SetHelmetScale( Vector vScale ) {
		// A null argument leaves the current scale unchanged.
		if( vScale == null )
			return;
		m_vHelmetScale.Set( vScale );
	}
	
	public boolean GetHelmetScale( Vector vScale ) {
		// Works like GetHelmetPosition: returns false with no target vector, otherwise fills the
		// target and returns true.
		if( vScale == null )
			return false;
		vScale.Set( m_vHelmetScale );
		return true;
	}
	
	
}
