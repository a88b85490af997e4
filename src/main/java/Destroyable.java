/*
 * Models a world object that swaps to a demolished mesh once damage carries its health across a
 * threshold, and that can blow up with a particle effect, a sound and area blast damage when it
 * dies. OnCreate chooses default effect, sound, health and sound range from the mesh size, checks
 * that the demolished mesh file exists, and then loads the effect definitions that OnDestroy
 * releases. A hit flows from OnTakeDamage into Damage and on to the base class. Die either revives
 * the object or detaches it, kills destroyable children and schedules DelayedBlow. SGSaveChunk and
 * SGLoadChunk keep the mesh name and health in chunk 1103, and bLoadingSG suppresses effects while
 * loading.
 */
import java.io.File;

/*
	class Destroyable
	Description:
		base for objects which can be demolished and blown up.
		Save game code is in this class!
*/

public class Destroyable extends LawmanActor
{
	// editable properties
	
	// each destroyable can have its associated emiter/particle def, particle system and sound
	// you can specify this yourself here or leave this property empty and destroyable
	// system will then decide what to do
	public boolean	bDeleteAfterDestroy		 = false;	static String	bDeleteAfterDestroyInfo	= "f:EDIT;c:DESTROYABLE;d:When set to true object will be deleted after destoying;";
	public float	fBlastRange				 = 0.0f;	static String	fBlastRangeInfo			= "f:EDIT;c:DESTROYABLE;";
	public float	fBlastDamage			 = 0.0f;	static String	fBlastDamageInfo		= "f:EDIT;c:DESTROYABLE;";
	public String	sBlowFX					 = null;	static String	sBlowFXInfo				= "f:EDIT;c:DESTROYABLE;";
	public String	sBlowSound				 = "Data/Sounds/Demolish/Demolish";
														static String	sBlowSoundInfo			= "f:EDIT;c:DESTROYABLE;";
    /**
     * A value of -1 means no range was picked in OnCreate, and SpawnFXDo then plays the sound
     * without a minimum range.
     */
    float			fMinSoundRange			 = -1.0f;
    float			fMaxSoundRange			 = -1.0f;	
	public float	fBlowUpShakeStrength	 = 0.0f;	static String	fBlowUpShakeStrengthInfo= "f:EDIT;c:DESTROYABLE;";
	public float	fBlowUpShakeDistMin		 = 0.0f;	static String	fBlowUpShakeDistMinInfo	= "f:EDIT;c:DESTROYABLE;";
	public float	fBlowUpShakeDistMax		 = 0.0f;	static String	fBlowUpShakeDistMaxInfo	= "f:EDIT;c:DESTROYABLE;";
	public float	fDelayTime				 = 0.5f;	static String	fDelayTimeInfo			= "f:EDIT;c:DESTROYABLE;";
	public float	fBlowThreshold			 = 50.0f;	static String	fBlowThresholdInfo		= "f:EDIT;c:DESTROYABLE;";
	public float	fDemolishThreshold		 = 50.0f;	static String	fDemolishThresholdInfo	= "f:EDIT;c:DESTROYABLE;";
	public boolean	bInvisible				 = false;	static String	bInvisibleInfo			= "f:EDIT;c:DESTROYABLE;";


	// non exposed properties

	GameObject	   cAssassin				 = null;
	boolean		   m_bSecondParticleSystem	 = false;
	/**
	 * A negative value means no health was set, so OnCreate falls back to a size-based default.
	 */
	public float   m_fDestroyableHealth		 = -1;		static String	m_fDestroyableHealthInfo= "f:EDIT;c:DESTROYABLE;";

	/**
	 * An id of 0 means nothing is loaded or alive; the release methods test for 0 and reset to 0,
	 * so calling them twice does nothing.
	 */
	protected int  m_nBlowEmiterDefID		 = 0;
	protected int  m_nBlowParticleDefID		 = 0;
	protected int  m_nBlowFXID				 = 0;
	
	
	// constructor

	Destroyable()
	{
		// Field initializers run before this body, so fHealth starts as the field's initial value,
		// which is -1 unless it has been changed.
		fHealth	 = m_fDestroyableHealth;
	}

	// Overloads of Destroyable level

	public void OnCreate()
	{
		super.OnCreate();
		bSG	 = true;
		float fSize	 = GetMeshSize();
		// Defaults are chosen only when no effect was set. For example, a mesh size of 150 gets
		// FXDemolishCrate, the medium sound, a sound range of 500 and, if health is still
		// negative, 400 health.
		if( sBlowFX == null )
		{
			if( fSize < 100.0f )
			{
				sBlowFX	 = "FXDemolishSmall";
				sBlowSound	 = "Data/Sounds/Demolish/DemolishSmall";
				if( fHealth < 0.0f ) fHealth	 = 300.0f;
				fMinSoundRange	 = 300.0f;
				fMaxSoundRange	 = 1500.0f;
			}
			if( 100.0f <= fSize && fSize <= 200.0f )
			{
				sBlowFX	 = "FXDemolishCrate";
				sBlowSound	 = "Data/Sounds/Demolish/DemolishMedium";
				if( fHealth < 0.0f ) fHealth	 = 400.0f;
				fMinSoundRange	 = 500.0f;
				fMaxSoundRange	 = 2000.0f;
			}
			if( 200.0f < fSize )
			{
				sBlowFX	 = "FXDemolishCrate";
				sBlowSound	 = "Data/Sounds/Demolish/DemolishLarge";
				if( fHealth < 0.0f ) fHealth	 = 500.0f;
				fMinSoundRange	 = 800.0f;
				fMaxSoundRange	 = 2500.0f;
			}
		}
		// This covers an effect that was set by hand, where the size branches never ran.
		if( fHealth < 0.0f ) fHealth	 = 300.0f;

		String sDemolishedMesh		 = GetDemolishedMesh();
		if( sDemolishedMesh != null )
		{
			// If the demolished mesh file is missing, a threshold of 0 turns demolishing off, and
			// Damage then spawns effects on accepted hits instead.
			File cCheckFile    = new File( sDemolishedMesh );
			if( cCheckFile.exists() == false ) fDemolishThreshold	 = 0.0f;
			else
				LMPrecache.AddMeshToPrecache( sDemolishedMesh );
		}

		// This runs after the defaults so that an effect name chosen above is the one loaded.
		InitFXDefs();
	}

	void OnDestroy()
	{
		super.OnDestroy();
		// The definitions are released and the live effect is deleted, and both ids go back to 0.
		DestroyFXDefs();
		DestroyFXes();
	}

	// emiters
	void InitFXDefs()
	{
		// File names are built from the effect name; for example, FXDemolishSmall loads
		// FXDemolishSmall_emiter.fx and FXDemolishSmall_particle.fx.
		if( sBlowFX != null && sBlowFX.length() > 0 )
		{
			m_nBlowEmiterDefID		 = FXLoadEmiterDef( sBlowFX + "_emiter.fx" );
			m_nBlowParticleDefID	 = FXLoadParticleDef( sBlowFX + "_particle.fx" );
		}
	}

	public void EnableRendering( boolean bRender )
	{
		// bInvisible overrides every request, so the object is never drawn while it is set.
		if( bInvisible ) super.EnableRendering( false );
		else
			super.EnableRendering( bRender );
	}

	void DestroyFXDefs()
	{
		if( m_nBlowEmiterDefID != 0 )
		{
			FXReleaseEmiterDef( m_nBlowEmiterDefID );
			m_nBlowEmiterDefID	 = 0;
		}
		if( m_nBlowParticleDefID != 0 )
		{
			FXReleaseParticleDef( m_nBlowParticleDefID );
			m_nBlowParticleDefID	 = 0;
		}
	}

	void DestroyFXes()
	{
		if( m_nBlowFXID != 0 )
		{
			FXDelete( m_nBlowFXID );
			m_nBlowFXID	 = 0;
		}
	}

	/**
	 * This is true only while OnTakeDamage is inside Damage, so Die can tell whether the hit that
	 * killed the object beat fBlowThreshold.
	 */
	boolean bGreatHit	 = false;

	// when actor takes damage this is called
	public void OnTakeDamage( float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation,
	Vector vDir, int iMeshElementID, int nDamageType )
	{
		// Hits are dropped on a dead object, below fDamageThreshold, or with damage type 7 or 8.
		if( bDead ) return;

		if( fDamage < fDamageThreshold ) return;

		if( nDamageType == 7 || nDamageType == 8 )
			return;

		// With fBlowThreshold at 50, a hit of 60 counts as great. A hit of 40 still lowers health,
		// but Die then revives the object.
		bGreatHit	 = fDamage > fBlowThreshold;
		cAssassin	 = Assassin;
		Damage( fDamage, nDamageType );
		cAssassin	 = null;
		bGreatHit	 = false;
	}
    
	// takes damage
	public void Damage( float fDamage, int nDamageType )
	{
		// The demolish check below must come before super.Damage, because it compares the health
		// as it was before this hit.
		if( !GetsDamageIfType( nDamageType ) ) return;

		// when health drops below the demolish threshold switch to the demolished mesh
		if( fDemolishThreshold != 0 )
		{
			// This fires only on the hit that crosses the threshold. With a threshold of 50,
			// health 60 and damage 20, the result is 40 < 50 while 60 >= 50, so the object
			// demolishes; a later hit from 40 does not demolish it again.
			if( fHealth - fDamage < fDemolishThreshold && fHealth >= fDemolishThreshold )
				Demolish( );
		}
		else if( !bLoadingSG ) SpawnFX(  );
		
		super.Damage( fDamage, nDamageType );
	}

	// returns mesh name for demolished version
	String GetDemolishedMesh()
	{
		boolean bMshFile		 = false;
		String sMeshName		 = GetMeshName();
		String sLowerName	 = sMeshName.toLowerCase();
		// The extension is found in the lowercased name, with .3da checked before .msh, but the
		// base is cut from the original name. "Props/Box.3DA" becomes "Props/Boxdem00.3da".
		int nExt				 = sLowerName.indexOf( ".3da" );
		if( nExt == -1 )
		{
			nExt		 = sLowerName.indexOf( ".msh" );
			bMshFile	 = true;
		}
		if( nExt == -1 )
		{
			GameObject.CrashLogErrorD( "Unknown mesh extension\n" );
			return "";
		}

		String sBaseMesh	 = sMeshName.substring( 0, nExt );

		String sPostfix		 = "dem00.";
		if( bMshFile ) sPostfix	 += "msh";
		else
			sPostfix += "3da";
		// mesh is already the demolished one
		if( sLowerName.indexOf( sPostfix ) != -1 ) return sMeshName;
		return sBaseMesh + sPostfix;
	}

	// switches demolished mesh
	public void Demolish( )
	{
		// These steps are deferred by method name, and they are skipped while loading a save so
		// that restoring does not kill children or replay effects.
		if( !bLoadingSG ) CallMethodIn( "DeleteAttachedFXes", 0.0f );
		if( !bLoadingSG ) CallMethodIn( "DieAllDestroyableChildren", 0.0f );
		SetMeshName( GetDemolishedMesh() );
		LoadMesh();
		if( !bLoadingSG ) SpawnFX();
	}

	// when actor dies this is called
	public void Die()
	{
		// Unless the hit was great or the object is set to delete after destroy, bDead is cleared
		// so the object stays alive and can be hit again.
		super.Die();
		if( !bGreatHit && !bDeleteAfterDestroy )
		{
			bDead	 = false;
			return;
		}
		// The object detaches while keeping its world position, deactivates, kills its destroyable
		// children, and schedules the blast after a random delay derived from fDelayTime.
		bDead	 = true;
		if( !bLoadingSG ) SpawnFX();
		DeleteAttachedFXes();
		DetachFromParentAndKeepWorldPos();
		DeactivateOnModuleAlways();
		DieAllDestroyableChildren();
		CallMethodIn( "DelayedBlow", RandomFloat( fDelayTime ) );
	}

	// kills and forces children to blow up
	void DieAllDestroyableChildren()
	{
		GameObject[] aChildren	 = GetChildren();
		if( aChildren == null ) return;
		for( int i = 0; i < aChildren.length; i++ )
		{
			if( aChildren[ i ] instanceof Destroyable )
			{
				Destroyable cDestroyable		 = ( Destroyable )aChildren[ i ];
				// The flag is set first so the child's Die passes its survival check; since that
				// child's Die calls this method as well, nested destroyables die in turn.
				cDestroyable.bDeleteAfterDestroy = true;
				cDestroyable.Die();
			}
		}
	}

	// called to start blowing up
	void DelayedBlow()
	{
		// A blast happens only if it has a positive range or positive damage.
		if( fBlastRange > 0 || fBlastDamage > 0 ) Blast();
	}

	// spawns particle systems
	public void SpawnFX()
	{
		Module module		 = GetModule();
		// In a LawmanModuleSingle, an object not set to delete after destroy is handed to the
		// module instead of spawning its effects now.
		if( !bDeleteAfterDestroy && module instanceof LawmanModuleSingle )
		 ( ( LawmanModuleSingle )module ).AddDestroyableToExplode( this );
		else
			SpawnFXDo();
	}

	public void SpawnFXDo()
	{
		// Both definitions must be loaded; the effect is placed at the object's position and
		// points up.
		if( sBlowFX != null && m_nBlowEmiterDefID != 0 && m_nBlowParticleDefID != 0 )
		{
			m_nBlowFXID	 = FXCreateParticleEmiter
				( m_nBlowEmiterDefID, m_nBlowParticleDefID,
				GetPositionVectorVolatile(), Vector.Up, null, -1 );
		}

		if( sBlowSound != null )
		{
			// A minimum range is used only when OnCreate picked one, that is when the range is no
			// longer -1.
			if( fMinSoundRange != -1 ) PlaySound3DPosVolMin( sBlowSound, GetPositionVectorVolatile(), 1.0f, fMinSoundRange, false );
			else
				PlaySound3D( sBlowSound, false );
		}
	}

	// starts blowing up
	void Blast()
	{
		// The stored attacker is passed as the instigator only if it is an Actor; otherwise null
		// is passed.
		MakeBlastDamage( fBlastDamage, 1.0f, GetPositionVectorVolatile(),
		fBlastRange, true, ( cAssassin instanceof Actor ) ? ( Actor )cAssassin : null, 3 );
	}

	//**********************************************************************
	// save game support
	//**********************************************************************

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[Destroyable.SGLoadChunk]\n" );
		FileChunk cFC	 = LoadChunk( cParentFC );

		// Only chunk 1103 is read, in the same order SGSaveChunk writes it: base data, then mesh
		// name, then health. Other ids are skipped, but the chunk is still deleted.
		int nID			 = cFC.GetID();
		if( nID == 1103 )
		{
			super.SGLoadChunk( cFC );
			String sMeshName	 = cFC.LoadString();
			if( sMeshName == null ) GameObject.CrashLogError( "[Destroyable.SGLoadChunk] MeshName = NULL for <" + GetName() + ">" );
			if( sMeshName != null && sMeshName.compareTo( GetMeshName() ) != 0 )
			{
				FileChunk.Log( "[LoadMesh] : " + sMeshName + " from " + GetMeshName() + " Name = <" + GetName() + "> ID = <" + GetUniqueID() + ">\n" );
				// The mesh is reloaded only when the saved name differs from the current one.
				LoadMesh( sMeshName );
			}
			fHealth	 = cFC.LoadFloat();
			// A saved health below the threshold restores the demolished state; Demolish skips
			// effects and child kills while bLoadingSG is set.
			if( fHealth < fDemolishThreshold ) Demolish();
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[Destroyable.SGSaveChunk]\n" );
		// The id must match the one SGLoadChunk checks.
		FileChunk cFC	 = NewChunk( 1103, cFCParent );
		super.SGSaveChunk( cFC );

		String sMeshName	 = GetMeshName();
		if( sMeshName == null )
			FileChunk.Log( "[Destroyable.SGSaveChunk] MeshName = NULL for <" + GetName() + "> \n" );
		// A null name is still written; the log line above only records it.
		cFC.SaveString( sMeshName );
		cFC.SaveFloat( fHealth );
		cFC.delete();
	}

}
