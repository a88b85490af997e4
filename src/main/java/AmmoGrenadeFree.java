/**
 * A thrown grenade built on AmmoBulletFree that explodes on a timer. Start stores the direction
 * and throw force. Entering Flying turns the stored direction into a velocity and schedules
 * Explode after fExplodeTime seconds. Damage taken while flying still goes to the parent handler.
 * In save games, this Flying state's chunk wraps the parent state's chunk, and the throw data is
 * stored with the object's own chunk.
 */
public class AmmoGrenadeFree extends AmmoBulletFree
{

	AmmoGrenadeFree()
	{
		sName = "Grenades Grenades";
		m_sMeshName = "Data/Meshes/Equipment/granat_zaczepny.3DA";

		// defaults
		fHealth  = 1.0f;
		fDamage  = 10.0f;
		fBlastDamage = 1000.0f;
		// If these values still hold when OnCreate runs, fBlastCoeff is 1000 / 1000 = 1, so a
		// victim 250 units out takes 750.
		fPhysicsSimBlastDamage = fBlastDamage;
		fBlastRadius = 1000.0f;
		fStartSpeed = 1*100.0f;
		fSpeedUpdateTime = 0.1f;
		m_sSoundExplosionName = "Data/Sounds/Weapon/GrenadeExplosion";
	}
	
	public String sSoundCollisionName = "Data/Sounds/Weapon/GrenadeHitMetal.ogg";
	public float fExplodeTime = 3.0f;
	public float fThrowForce = 0.0f;
	public float fReduceSpeed = 100.0f;
	final Vector m_vDir = new Vector();
	public float fHitSoundDelay = 0.3f;
	float m_fRotateMaxSpeed = 800.0f;
	Vector  m_vRotate = null;
	float   m_fRotateLastTime = 0.0f;


	public void OnCreate( )
	{
		super.OnCreate();
		SetPhysicsType( 0 );
		// Called after super.OnCreate, so these replace the parent's collision action 0.
		SetCollAction( 32 );
	}

	//------------------------------------------------------------------------------------------
	// Common method
	//------------------------------------------------------------------------------------------

	public void Init( GameObject cBulletOwner )
	{
		super.Init(cBulletOwner);
	}

	// start flying
	void Start( float fForce, Vector vDirection )
	{
		// The direction is copied into m_vDir rather than applied with SetDir, and the force is
		// kept for Flying.OnEnter.
		m_vDir.Set(vDirection);
		fThrowForce = fForce;

		SetState("Flying");
	}

	//-------------- State: flying
	
	public class Flying extends AmmoBulletFree.Flying
	{
		public void OnEnter()
		{
			super.OnEnter();
			// m_vDir is scaled in place, so afterwards it holds a velocity rather than the thrown
			// direction; a force of 5 with fStartSpeed 100 scales it by 500.
			fSpeed = fStartSpeed*fThrowForce;
			m_vDir.Mul( fSpeed ); // set desired velocity vector
			// The fuse starts on entering Flying, so by default the grenade explodes 3 seconds
			// later.
			CallMethodIn( "Explode", fExplodeTime );;
		}

		void SpeedUpdate()
		{
		}

		void OnFrame()
		{
			super.OnFrame();
		}

		public void OnTakeDamage( float fDamage, float fPhysicsEffectRatio, GameObject Assassin,
								  Vector vHitLocation, Vector vSpeed, int iMeshElementID, int nDamageType )
		{
			// The incoming vSpeed is replaced by m_vDir, though the parent handler shown uses only
			// the damage amount.
			super.OnTakeDamage( fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, m_vDir, iMeshElementID, nDamageType );
		}

		float fLastHitSoundTime = 0.0f;

		static final int NEW_CHUNK_ID_GrenadeFlying = 0x668;

		public void SGLoad(FileChunk cParentFC){
			FileChunk.Log(  "[AmmoGrenadeFree$Flying] : SGLoad\n" );
			FileChunk cFC = GameObject.LoadChunk( cParentFC );
			switch ( cFC.GetID() ) {
			case NEW_CHUNK_ID_GrenadeFlying:
				// The parent state loads before this state's own field, matching SGSave, which
				// writes the parent chunk first.
				super.SGLoad( cFC );
				{
					fLastHitSoundTime = cFC.LoadFloat();
				}
			}
			cFC.delete();
		}

		public void SGSave(FileChunk cParentFC){
			FileChunk.Log(  "[AmmoGrenadeFree$Flying] : SGSave\n" );
			FileChunk cFC = NewChunk( NEW_CHUNK_ID_GrenadeFlying, cParentFC );
			super.SGSave( cFC );
			cFC.SaveFloat( fLastHitSoundTime );
			cFC.delete();
		}

		public void SGUpdate(){
			FileChunk.Log(  "[AmmoGrenadeFree$Flying] : SGUpdate\n" );
		}
	}

	//------------------------------------------------------------------------------------------
	// Save Game
	//------------------------------------------------------------------------------------------

	private static final int NEW_CHUNK_ID_GrenadeFree = 0x662;

	public void SGLoadChunk(FileChunk cParentFC){
		FileChunk.Log(  "[AmmoGrenadeFree.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		switch ( cFC.GetID() ) {
		case NEW_CHUNK_ID_GrenadeFree:
			super.SGLoadChunk( cFC );
			{
				// Read in the order SGSaveChunk writes them: force, direction, rotation vector,
				// rotation time.
				fThrowForce = cFC.LoadFloat();
				cFC.LoadVector( m_vDir );
				m_vRotate = cFC.LoadVector();
				m_fRotateLastTime = cFC.LoadFloat();
			}
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cParentFC){
		FileChunk.Log(  "[AmmoGrenadeFree.SGSaveChunk]\n" );
		FileChunk cFC = NewChunk( NEW_CHUNK_ID_GrenadeFree, cParentFC );
		super.SGSaveChunk( cFC );
		cFC.SaveFloat( fThrowForce );
		cFC.SaveVector( m_vDir );
		cFC.SaveVector( m_vRotate );
		cFC.SaveFloat( m_fRotateLastTime );
		cFC.delete();
	}

	public void SGUpdate(){
		FileChunk.Log(  "[AmmoGrenadeFree.SGUpdate]\n" );
		super.SGUpdate();
	}
	
}
