///////////////////////////////////////////////////////////////////////////////////////////////
//
// CLASS Hat
//
///////////////////////////////////////////////////////////////////////////////////////////////
public class Hat extends LawmanASP
{
	/**
	 * Null while the hat is loose; IsSeparate, CheckIfCanBeCarried and TakeDamage all branch on
	 * this being null.
	 */
	LawmanActor m_cOwner;

	public float 		m_fHatShotForceMod;
	
	/*===========================================================================================
		Constructor / Initial Configuration
	===========================================================================================*/
	Hat()
	{
		m_sMeshName = "data/characters/man/cowboys/caps/Cowboy_Cap_M3.3DA";
		m_cOwner = null;
		// Scales the shot impulse in TakeDamage: force is damage times effect ratio times this
		// value, so 10 damage at ratio 1 gives 30000.
		m_fHatShotForceMod = 3000.0f;
	}

	// Called after object 'physical creation' - once model is loaded.
	public void OnCreate()
	{
		m_sPhysicsScript = "Data/Physics/Single/Hat.scr";
		m_eJointType = new EASPJointType( EASPJointType.NONE );
		m_eVolumeType = new EASPVolumeType( EASPVolumeType.HAT );
		m_fMass = 0.5f;
		
		SetTraceCollType( 5 );
		SetFlag( 1048576 );
		
		// The physics fields above are set before the base OnCreate runs, so they must stay ahead
		// of this call.
		super.OnCreate();
	}

	/*===========================================================================================
		Setup
	===========================================================================================*/
	void AddRandomForce()
	{
		int iBody = ODE_GetBody(0);

		// Body 0 is absent until physics is switched on, so the body is created first and then
		// looked up again.
		if ( iBody == 0 )
			SetPhysicsType( 4, m_sPhysicsScript, true );

		iBody = ODE_GetBody(0);
		if (iBody != 0)
		{
			// Each axis is picked on its own, so the push always points into the positive octant.
			float fX = RandomFloat( 1000.0f, 100000.0f );
			float fY = RandomFloat( 1000.0f, 100000.0f );
			float fZ = RandomFloat( 1000.0f, 100000.0f );

			ODE_BodyAddForce( iBody, Vector.GiveTemp(fX, fY, fZ) );
		}
	}

	// Randomize force or torque vector (using relative intensity).
	private static final Vector sm_vDirRand = new Vector();
	void RandomizeTorque( Vector vDir )
	{
		if ( vDir == null )
			return;

		// Only the length of the input survives; its direction is replaced by a random one.
		final float oldLen = vDir.Len();

		sm_vDirRand.Set( RandomFloat( -1.0f, 1.0f ), RandomFloat( -1.0f, 1.0f ), RandomFloat( -1.0f, 1.0f ) );

		final float newLen = sm_vDirRand.Len();
		// Random direction too short to be rescaled.
		if( newLen < 0.001f )
			return;

		vDir.Set( sm_vDirRand );
		// Rescales the random direction to the old length, e.g. old length 6 and random length 2
		// multiplies by 3.
		vDir.Mul( oldLen / newLen );
	}

	// Applies force on ODE_body.
	void ApplyForce( Vector vForce )
	{
		int iBody = ODE_GetBody(0);
		if ( iBody != 0 )
			ODE_BodyAddForce( iBody, vForce );
	}

	// Applies torque on ODE_body.
	void ApplyTorque( Vector vTorque )
	{
		int iBody = ODE_GetBody(0);
		if ( iBody != 0 )
			ODE_BodyAddTorque( iBody, vTorque );
	}

	// Separates Hat from LawmanActor.
	void Separate()
	{
		// Calling this twice is harmless; the second call returns here.
		if ( IsSeparate() == true )
			return;
		
		DetachFromParentAndKeepWorldPos();

		// Set owner to null pointer.
		if (m_cOwner != null)
		{
			// Clears the owner's back reference so it no longer holds a loose hat.
			if ( m_cOwner instanceof NewAIHuman )
				((NewAIHuman)m_cOwner).m_cHat = null;
		}
		m_cOwner = null;

		m_bWakeUpEnabled = true;
		ODE_EnableWakeUp(m_bWakeUpEnabled);
		// Threshold awaking is off while the physics type switches and back on after it.
		ODE_EnableThresholdAwaking(false);
		SetPhysicsType( 4, m_sPhysicsScript, true );
		ODE_EnableThresholdAwaking(true);
		ODE_EnableStaticCollisions(1);
	}

	// Attach to LawmanActor.
	void Attach( LawmanActor cOwner )
	{
		if ( cOwner != null )
		{
			m_cOwner = cOwner;

			// Switch to elements attachment mode.
			int iElem = m_cOwner.GetElementID( "CapHolder" );

			// Without a "CapHolder" element the owner is still stored, so the hat counts as
			// attached but stays unparented with physics on.
			if ( iElem != -1 )
			{
				m_cOwner.AttachChild( this, iElem );

				// Disable physical presentation.
				SetPhysicsType( 0 );

				// Disable waking.
				m_bWakeUpEnabled = false;
				ODE_EnableWakeUp(m_bWakeUpEnabled);
			}
		}
	}

	// Returns true if Hat is NOT attached to LawmanActor.
	boolean IsSeparate()
	{
		if ( m_cOwner == null )
			return true;
		else
			return false;
	}

	// Implementation of TakeDamage (or any 'physical impact' for that matter).
	private static final Vector sm_vrEnd = new Vector();	
	public void TakeDamage
	(
		float fDamage,
		float fPhysicsEffectRatio,
		GameObject Assassin,					//the enemy
		Vector vHitLocation,
		Vector vDir,
		int iMeshElementID,
		int nDamageType
	)
	{
		super.TakeDamage( fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType );

		// Don't separate if already separated.
		if ( IsSeparate() == false )
		{
			// Shot held Hat -> let owner take dammage.
			sm_vrEnd.Set( vDir );
			sm_vrEnd.Normalize();
			// Sets the trace end 100 units along the shot direction past the hit point.
			sm_vrEnd.Mul(100.0f);
			sm_vrEnd.Add(vHitLocation);

			// Trace objects excluding this one.
			boolean bOwnerHit = false;
			// The hat itself is excluded so the trace can reach the owner behind it.
			Collision cCollision = TraceObjectsExclude( vHitLocation, sm_vrEnd, this );

			if ( ( cCollision != null ) && ( cCollision.Obstacle == m_cOwner ) )
			{
				m_cOwner.TakeDamage( fDamage, fPhysicsEffectRatio, Assassin, sm_vrEnd, vDir, cCollision.ObstacleElement, nDamageType );
				bOwnerHit = true;
			}

			// The hat stays on only when the owner was hit and the damage type is 15.
			if (bOwnerHit == false || nDamageType != 15)
			{
				Separate();

				// Overwrites the vertical part with a small positive lift (20% of |Z|), so the hat
				// is knocked upward and not into the ground.
				vDir.fY = Math.abs( vDir.fZ * 0.2f );

				// A zero direction is left unnormalized and then gives no force.
				if ( vDir.IsZero() == false )
					vDir.Normalize();

				vDir.Mul( fDamage * fPhysicsEffectRatio * m_fHatShotForceMod );
				ApplyForce( vDir );

				// Reuse the force vector as a randomly directed torque.
				RandomizeTorque( vDir );
				ApplyTorque( vDir );
			}
		}
	}

	public boolean CheckIfCanBeCarried(ControlObject cWhoWantToCarryMe) // gets ControlObject for who wants to pick it
	{
		// Can be carried only if is not attached anywhere.
		if ( IsSeparate() == false )
			return false;
		
		return super.CheckIfCanBeCarried( cWhoWantToCarryMe );
	}

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		switch( cFC.GetID() )
		{
			// The owner reference is read after the base data, matching the order in SGSaveChunk.
			case 1104:
				super.SGLoadChunk( cFC );
				m_cOwner = (LawmanActor)cFC.LoadObjectRef();
				break;
		}
		cFC.delete();
	}

	// Saves object data into FileChunk.
	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk cFC = GameObject.NewChunk( 1104, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveObjectRef( m_cOwner );
		cFC.delete();
	}

	// Updates object actual parameters according loaded data.
	public void SGUpdate()
	{
		super.SGUpdate();
	}
}
