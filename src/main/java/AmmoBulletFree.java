/**
 * A projectile actor that flies in a set direction and, when its Flying state's Die handler runs,
 * explodes, damaging and pushing nearby actors by distance. Init records the owner credited for
 * blast damage, and Start enters the nested Flying state. OnCreate must run before Explode: it
 * derives fBlastCoeff and resolves the effect IDs that ExecuteFXExplosion checks. Explode then
 * deactivates the object, sets bExploded and schedules its deletion, while OnDestroy releases any
 * running effect.
 */
public class AmmoBulletFree extends Actor
{
	// speed
	public float fStartSpeed = 1000.0f;
	
	// important
	public float fDamage = 100.0f;         // damage dealt by collision with an actor
	public float fBlastDamage = 1000.0f;   // damage dealt within blast radius
	public float fPhysicsSimBlastDamage = 1000.0f;   // damage dealt within blast radius
	public float fBlastRadius = 100.0f;    // blast's radius
	public float fBlastSpeed = 10000000.0f; // length of the push vector passed to blast victims
	public float fSpeedUpdateTime = 0.1f;  // time interval between speed updates
	public GameObject cOwner = null;
	public boolean bExploded = false;
	
	// fx
	public String  m_sFXExplosionName = null;
	int     m_nFXExplosionEmiterDefID = 0;
	int     m_nFXExplosionParticleDefID = 0;
	/**
	 * Handle of the running explosion emitter, where 0 means none is live; DestroyFXs and
	 * ExecuteFXExplosion both test it.
	 */
	int     m_nFXExplosionID = 0;
	
	public String m_sSoundExplosionName = "";

	/**
	 * Damage per unit of distance inside the blast radius, fixed in OnCreate; with the defaults,
	 * 1000 / 100 gives 10.
	 */
	float fBlastCoeff;
	
	AmmoBulletFree()
	{
		sName = "Bulletus Freedomus";
		m_sMeshName = "Data/Meshes/Equipment/Pocisk.3DA";
	}

	public void OnCreate()
	{
		super.OnCreate();
		SetCollType(1);
		SetCollAction( 0 );
		// Computed once here, so later changes to fBlastDamage or fBlastRadius do not alter the
		// falloff; a zero radius yields an infinite float, not an exception.
		fBlastCoeff = fBlastDamage / fBlastRadius;
		bActiveTrigger = false;
		InitFXs();
	}

	void OnDestroy()
	{
		DestroyFXs();
		super.OnDestroy();
	}

	//------------------------------------------------------------------------------------------
	// Common method
	//------------------------------------------------------------------------------------------

	public void Init( GameObject cBulletOwner )
	{
		cOwner = cBulletOwner;
	}

	// start flying
	void Start( float fForce, Vector vDirection )
	{
		// The base class ignores fForce and applies only the direction before the Flying state
		// takes over.
		SetDir(vDirection);
		SetState("Flying");
	}

	//-------------- State: flying

	public class Flying extends State
	{
		float fSpeed = 0.0f;

		public void OnEnter()
		{
			LogD( "\n" );
		}

		void OnFrame()
		{
		}

		void SpeedUpdate()
		{
			LogD( "\n" );
		}

		void CheckExtents( )
		{
		}

		public void OnTakeDamage( float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType ){
			Damage(fDamage);
		}

		public void Die(){
			Explode();
		}

		static final int NEW_CHUNK_ID_Flying = 0x667;
		public void SGLoad(FileChunk cParentFC){
			FileChunk.Log(  "[AmmoBulletFree$Flying] : SGLoad\n" );
			FileChunk cFC = GameObject.LoadChunk( cParentFC );
			// A chunk with any other ID is skipped and leaves fSpeed unchanged, but it is still
			// deleted below.
			switch ( cFC.GetID() ) {
			case NEW_CHUNK_ID_Flying:
				{
					super.SGLoad( cFC );
					fSpeed = cFC.LoadFloat();
				}
			}
			cFC.delete();
		}

		public void SGSave(FileChunk cParentFC){
			FileChunk.Log(  "[AmmoBulletFree$Flying] : SGSave\n" );
			// Writes the base state and then fSpeed inside chunk 0x667, in the same order that
			// SGLoad reads them back.
			FileChunk cFC = NewChunk( NEW_CHUNK_ID_Flying, cParentFC );
			super.SGSave(cFC);
			cFC.SaveFloat( fSpeed );
			cFC.delete();
		}
	}

	//-------------- Explosion
	static private final Vector sm_vrFromCenter = new Vector();
	/**
	 * These scratch vectors are static, so every instance shares them and each Explode call
	 * overwrites them.
	 */
	static private final Vector sm_vrMyPos = new Vector();
	static private final Vector sm_vrVictimPos = new Vector();
	void Explode()
	{
		// FX
		GetPosition( sm_vrMyPos );
		ExecuteFXExplosion();
		if ( m_sSoundExplosionName != null ) {
			PlaySound3DPos( m_sSoundExplosionName, sm_vrMyPos, false );
		}

		// bomb damage to area
		GameObject[] aVictim;
		int index;
		// The query gives only a candidate list; each result is cast to ControlObject and
		// rechecked against the exact distance below.
		aVictim = GetObjectsInRadiusFromClass( GetPositionVectorVolatile(),  fBlastRadius, Actor.GetMyClassID() );

		if ( aVictim != null ) {
			for( index = 0; index<aVictim.length; index++ ){
				float fDis;
				((ControlObject)aVictim[index]).GetPosition( sm_vrVictimPos );
				fDis = sm_vrVictimPos.Distance( sm_vrMyPos );
				if ( fDis<fBlastRadius ) {
					// With the defaults, a victim 40 units away takes (100 - 40) * 10 = 600, and
					// one at the center takes the full fBlastDamage.
					float fDam;
					sm_vrFromCenter.Set( sm_vrVictimPos );
					sm_vrFromCenter.Sub( sm_vrMyPos );
					sm_vrFromCenter.Normalize();
					// The push vector points from the blast center to the victim and has length
					// fBlastSpeed.
					sm_vrFromCenter.Mul( fBlastSpeed );
					// damage falls off linearly with distance from the center
					fDam = ( fBlastRadius-fDis )*fBlastCoeff;
					((ControlObject)aVictim[index]).TakeDamage( fDam, 1.0f, cOwner, sm_vrVictimPos, sm_vrFromCenter, -1, 3 );
				}
			}
		}
		
		DeactivateOnModuleAlways();

		// delete
		bExploded = true;
		CallMethodIn( "delete", 0.0f );
	}

	//------------------------------------------------------------------------------------------
	// FX
	//------------------------------------------------------------------------------------------

	void InitFXs()
	{
		LawmanModule cModule;
		cModule = (LawmanModule)GetModule();
		// Without a module or FX manager, the def IDs stay 0 and ExecuteFXExplosion then shows
		// nothing.
		if ( cModule == null ) return;
		FXDefsManager cFXDefsManager;
		cFXDefsManager = cModule.GetFXDefsManager();
		if ( cFXDefsManager == null )	return;
		String name=null;

		if ( m_sFXExplosionName != null ) {
			name = cFXDefsManager.FindFXEmiterName( m_sFXExplosionName );
			m_nFXExplosionEmiterDefID = cFXDefsManager.GetFXEmiterDefID( name );

			name = cFXDefsManager.FindFXParticleName( m_sFXExplosionName );
			m_nFXExplosionParticleDefID = cFXDefsManager.GetFXParticleDefID( name );
		}		
	}

	void DestroyFXs(){
		if ( m_nFXExplosionID!=0 ) {
			FXDelete( m_nFXExplosionID );
			m_nFXExplosionID = 0;
		}
		m_nFXExplosionEmiterDefID = 0;
		m_nFXExplosionParticleDefID = 0;
	}

	void ExecuteFXExplosion(){
		if ( m_nFXExplosionEmiterDefID==0 || m_nFXExplosionParticleDefID==0 ) return;
		// Any previous emitter is deleted first, so m_nFXExplosionID holds only one handle.
		if ( m_nFXExplosionID!=0 )  FXDelete( m_nFXExplosionID );
		m_nFXExplosionID = FXCreateParticleEmiter( m_nFXExplosionEmiterDefID, m_nFXExplosionParticleDefID,
												   null, null, this, -1 );
	}
}
