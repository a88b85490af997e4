/**
 * A grenade variant with a much larger blast radius. Its Explode plays the parent's explosion
 * effect and positional sound but deals no damage or push. It finds the actors in the radius and
 * reads each one's position and distance, then discards the results. The flash settings are
 * editable fields, and each is paired with a static descriptor string.
 */
public class AmmoGrenadeFlashFree extends AmmoGrenadeFree
{
	// flash parameters
	public float fFlashDuration = 7.0f; // [s]
	static String fFlashDurationInfo = "f:EDIT;c:AMMO_GRENADE_FLASH_FREE;d:Overall flash duration [s];";
	public float fFlashStrength = 1.4f; // linear function multiplier: start intensity
	static String fFlashStrengthInfo = "f:EDIT;c:AMMO_GRENADE_FLASH_FREE;d:Start intensity multiplier (must be >0);";
	public float fMaxIntensity  = 2.0f; // linear function max intensity after which flash acts like saturated
	static String fMaxIntensityInfo = "f:EDIT;c:AMMO_GRENADE_FLASH_FREE;d:Maximum flash intensity (for flash saturation);";

	AmmoGrenadeFlashFree()
	{
		sName = "Grenades Flashes";
		m_sMeshName = "Data/Meshes/Equipment/granat_zaczepny.3da";

		// defaults
		fHealth  = 1.0f;
		fDamage  = 5.0f;
		fBlastDamage = 100.0f;
		fPhysicsSimBlastDamage = fBlastDamage;
		// This is 5000 units against 100 blast damage; OnCreate would derive a coefficient of
		// 0.02, but this Explode never uses it.
		fBlastRadius = 5* 1000.0f;
		fStartSpeed = 1*100.0f;
		fSpeedUpdateTime = 0.1f;
		m_sSoundExplosionName = "Data/Sounds/Weapon/FlashGrenadeExplosion";
		sSoundCollisionName = "Data/Sounds/Weapon/FlashGrenadeHitLevel02";
	}

	public void OnCreate( )
	{
		super.OnCreate();
	}

	//------------------------------------------------------------------------------------------
	// Common method
	//------------------------------------------------------------------------------------------

	public void Init( GameObject cBulletOwner )
	{
		super.Init(cBulletOwner);
	}

	private static final Vector sm_vrMyPos = new Vector();
	private static final Vector sm_vrVictimPos = new Vector();

	/**
	 * Replaces the parent's Explode entirely, so neither cOwner nor the blast values reach any
	 * actor.
	 */
	void Explode()
	{
		// FX
		GetPosition( sm_vrMyPos );
		ExecuteFXExplosion();
		if ( m_sSoundExplosionName != null ) {
			PlaySound3DPos( m_sSoundExplosionName, sm_vrMyPos, false );
		}

		// victims in area (no damage dealt)
		GameObject[] aVictim;
		int index;
		aVictim = GetObjectsInRadiusFromClass( GetPositionVectorVolatile(),  fBlastRadius, Actor.GetMyClassID() );

		if ( aVictim != null ) {
			for( index = 0; index<aVictim.length; index++ ){
				((ControlObject)aVictim[index]).GetPosition( sm_vrVictimPos );
				sm_vrVictimPos.Distance( sm_vrMyPos );
			}
		}

		// delete
		DeactivateOnModuleAlways();
		// Same ending as the parent: the object is flagged as exploded and deleted through a
		// zero-delay scheduled call.
		bExploded = true;
		CallMethodIn( "delete", 0.0f );
	}
	
}
