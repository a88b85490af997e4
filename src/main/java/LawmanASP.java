/**
 * A physics actor that runs editor-set action chains when hit, when it collides and when a
 * whipping player pushes it. It also turns impacts into AI noise, changes friction and velocity
 * limits while a player pushes it, plays a looping scrape sound chosen by ground surface, and maps
 * its collision category to ODE bits. During a step, OnODECollision records pushing flags, the
 * ground surface id and the loudest noise. The next OnODEPreStep reads those flags in
 * UpdatePushSound and ManagePushing and then clears them. OnODEPostUpdate emits the stored noise
 * and resets it. Action chains are deferred to frame end by method name.
 */
public class LawmanASP extends ActorSinglePhysics
{
	//--------------------------------------------
	//        ----  PROPERTIES  ----
	//--------------------------------------------


//-----------------  NewAI  ----------------------
	public Action[]	aOnDamageFromPlayer;
	/**
	 * Each editable field has a static String named after it plus "Info", made of
	 * semicolon-separated key:value pairs (f, e, c, d); the same pattern repeats for every
	 * property below.
	 */
	static String aOnDamageFromPlayerInfo = "f:EDIT;e:EXPANDABLE;c:NewAI;d:Actions run when ASP got hit from player;";

	public Action[]	aOnDamageFromAI;
	static String aOnDamageFromAIInfo = "f:EDIT;e:EXPANDABLE;c:NewAI;d:Actions run when ASP got hit from AI;";

//-------------  physics properties  -------------

	public EASPCategory	eCategory = new EASPCategory(EASPCategory.NORMAL);
	/**
	 * SetupPhysics reads this value to pick the ODE bits, so assigning it alone does not change
	 * collisions; the Category* methods assign it and then rerun SetupPhysics.
	 */
	static String eCategoryInfo = "f:EDIT;e:COMBO;c:PHYSICS;d:Collision category;";


	/**
	 * CreatingChunk copies this from the parent piece; when set, pieces that have sub-chunks
	 * become TRANSPARENT and pieces without them become TINY.
	 */
	public boolean bAutoTransparentAfterBreak = true;
	static String bAutoTransparentAfterBreakInfo = "f:EDIT;e:CHECKBOX;c:PHYSICS;d:automatically set transparent/tiny class after break into pieces;";

	public boolean bNoThrowing = false;
	static String bNoThrowingInfo = "f:EDIT;e:CHECKBOX;c:PHYSICS;d:disables throwing of object - throwing will look like put away;";

	//--------------------------------------------

	public Action[]	aOnCollision = null;
	static String aOnCollisionInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:PHYSICS;d:Actions run when ASP collide;";

	/**
	 * Null or empty means any collider qualifies; otherwise ObjectOnList matches colliders by
	 * reference.
	 */
	public ControlObject[] aOnCollisionActionObjects = null;
	static String aOnCollisionActionObjectsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT|ADVANCED;c:PHYSICS;d:Collision " +
		"with object from this list invokes OnCollision actions. If null then collision with everything invokes actions;";

	/**
	 * Either threshold is enough, because the check is an OR: contact speed 80 with own speed 60
	 * still passes through the second test.
	 */
	public float fOnCollisionMinSpeed = 100f;
	static String fOnCollisionMinSpeedInfo = "f:EDIT;e:EDIT|ADVANCED;c:PHYSICS;d:Min sumary speed [cm/s] of collision " +
		"to invoke OnCollision actions;";

	public float fOnCollisionMinMySpeed = 50f;
	static String fOnCollisionMinMySpeedInfo = "f:EDIT;e:EDIT|ADVANCED;c:PHYSICS;d:Min speed [cm/s] of this " +
		"object to invoke OnCollision actions;";

	/**
	 * One cooldown timestamp, m_fNextOnCollisionActionsTime, is shared by the whip-push and
	 * collision chains, so a whip push also holds back the collision chain for this interval.
	 */
	public float fOnCollisionInterval = 0.2f;
	static String fOnCollisionIntervalInfo = "f:EDIT;e:EDIT|ADVANCED;c:PHYSICS;d:Min interval [s] between two " +
		"invoked action-chains;";

	//--------------------------------------------

	public Action[] aOnWhipPush = null;
	static String aOnWhipPushInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:PHYSICS;d:Actions run when ASP collide " +
		"with player on whip;";

	/**
	 * Compared with the contact speed passed to OnODECollision, not with this body's own speed.
	 */
	public float fOnWhipPushMinSpeed = 100f;
	static String fOnWhipPushMinSpeedInfo = "f:EDIT;e:EDIT|ADVANCED;c:PHYSICS;d:Min spped [cm/s] to invoke " +
		"OnWhipPush actions;";

	//--------------------------------------------

	public boolean bCanMakeNoise = true;
	/**
	 * Gates only the MakeNoise call; loudness is still gathered and reset each update while this
	 * is false.
	 */
	static String bCanMakeNoiseInfo = "f:EDIT;e:CHECKBOX;c:PHYSICS;d:enable/disable make noise (used for AI alarming);";


	//--------------------------------------------
	//        ----  MEMBERS  ----
	//--------------------------------------------

	//--------------------------------------------
	//        ----  PUSHING  ----
	//--------------------------------------------
	boolean		m_bIsPushing = false;
	/**
	 * Set by a side contact from a player whose m_fLastJumpTime is 2 or less; cleared at every
	 * pre-step, like m_bIsPushing.
	 */
	boolean		m_bJumpWithPushing = false;
	/**
	 * The m_fBeforePush* fields use -1 to mean "nothing saved" and hold the physics values from
	 * before pushing, so they can be restored when it ends.
	 */
	float		m_fBeforePushMuObjects = -1f;
	float		m_fBeforePushMuTerrain = -1f;
	float		m_fBeforePushMaxAngularVelocity = -1f;
	float		m_fBeforePushMaxLinearVelocity = -1f;
	/**
	 * When true, the next collision with anything but a player sets the noise to a fixed 1000 and
	 * clears the flag.
	 */
	boolean		m_bThrown = false;

	/** ID of surface where object currently lies **/
	public int		m_iLastGroundSurfaceID = 0;

	//--------------------------------------------
	//        ----  NOISE  ----
	//--------------------------------------------
	float		m_fMaxNoiseToMake = 0f;

	//--------------------------------------------
	//        ----  PUSH SOUNDS  ----
	//--------------------------------------------
	int 		m_nSoundLoopId = 0;
	/**
	 * Friction applied to contact params 2,0 and 0,0 while the object is pushed.
	 */
	static final float PUSHING_MU = 1.6f;

	// push sound loop per ground surface id
	static String[] ms_asPushSoundLoopName =
	{
		"ground_attrition_00.ogg",
		"",
		"",
		"",
		"ground_attrition_00.ogg",
		"ground_attrition_00.ogg",
		"ground_attrition_00.ogg",
		"ground_attrition_00.ogg",
		"ground_attrition_00.ogg",
		"ground_attrition_00.ogg",
		"ground_attrition_00.ogg",
		"wood_attrition_00.ogg",
		"ground_attrition_00.ogg",
		"ground_attrition_00.ogg",
		"stone_attrition_00.ogg",
		"stone_attrition_00.ogg",
		"metal_attrition_00.ogg",
		"stone_attrition_00.ogg",
	};

	/**
	 * GetPushSoundName picks the heavy prefix for masses above 5 and the light one otherwise.
	 */
	static final String HEAVY_OBJECTS_PUSHING_SOUND_PREFIX = "heavy_";
	static final String LIGHT_OBJECTS_PUSHING_SOUND_PREFIX = "light_";

	/**
	 * The start threshold (50) is above the stop threshold (20), so speeds between them keep the
	 * current loop state.
	 */
	static final float PUSH_SOUND_MIN_SPEED_SOUND_ON = 50f;
	static final float PUSH_SOUND_SPEED_SOUND_OFF = 20f;
	static final float PUSH_SOUND_MAX_FREQ_SPEED = 4000f;
	/**
	 * Bodies heavier than this are never flagged as pushed or jump-pushed.
	 */
	static final float MAX_MASS_TO_PUSH = 200f;

	static final float PUSH_SOUND_MIN_FREQ = 0.200f;
	static final float PUSH_SOUND_MAX_FREQ = 1.000f;
	/**
	 * The minimum time a loop plays before it may be stopped, and also the delay between
	 * CheckPushSoundAfterPhysicsOff checks.
	 */
	static final float MIN_PUSH_SOUND_DURATION = 0.4f;
	/**
	 * Time the loop started; reset to -1 on save update and while a player carries the object.
	 */
	private float m_fLastPushSoundTime = -1f;

	//--------------------------------------------
	//        ----  METHODS  ----
	//--------------------------------------------

	//--------------------------------------------
	//        ----  NewAI  ----
	//--------------------------------------------
	public void	OnTakeDamage( float fDamage, float fPhysicsEffectRatio, GameObject	cAssassin,
							Vector vHitLocation, Vector vDirection, int iMeshID, int nDmgType )
	{
		super.OnTakeDamage( fDamage, fPhysicsEffectRatio, cAssassin, vHitLocation, vDirection, iMeshID, nDmgType );

		// Bullet damage is credited to the bullet's owner, so shots count as damage from that
		// player or AI.
		if( cAssassin instanceof Bullet && ((Bullet)cAssassin).cOwner != null )
			cAssassin = ((Bullet)cAssassin).cOwner;

		if( cAssassin instanceof PlayerBeing && aOnDamageFromPlayer != null )
		{
			// The player and AI tests are independent; the chain runs at frame end through
			// InvokeOnDamageFromPlayerActionChain.
			CallOnFrameEnd( "InvokeOnDamageFromPlayerActionChain" );
		}

		if( cAssassin instanceof NewAI && aOnDamageFromAI != null )
		{
			CallOnFrameEnd( "InvokeOnDamageFromAIActionChain" );
		}
  	}

	void InvokeOnDamageFromPlayerActionChain()
	{
        InvokeActionChain( aOnDamageFromPlayer );
	}

	void InvokeOnDamageFromAIActionChain()
	{
        InvokeActionChain( aOnDamageFromAI );
	}

	//--------------------------------------------
	//        ----  PHYSICS  ----
	//--------------------------------------------
    void OnODEPreStep( float fStepSize )
    {
        super.OnODEPreStep( fStepSize );

		// Runs before the flags are cleared, so both calls see the pushing state that collisions
		// set during the previous step.
		UpdatePushSound();
		ManagePushing();

		// Pushing lasts only while collisions keep setting it again each step; one step without
		// player contact ends it.
		m_bIsPushing = false;
        m_bJumpWithPushing = false;
        m_iLastGroundSurfaceID = -1; // on ground contact the id is set again
    }

    void OnODEPostUpdate()
    {
    	super.OnODEPostUpdate();

		//----------------------------------

		if( m_fMaxNoiseToMake > 0f )
		{
			if( bCanMakeNoise )
				MakeNoise( m_fMaxNoiseToMake, 12 );
			
			// Reset even when noise is disabled, so stale loudness is not emitted later.
			m_fMaxNoiseToMake = 0f;
		}
	}

	//--------------------------------------------

    void OnDestroy()
    {
        // The carried object is put away and the loop detached before base teardown.
        PutAwayCarriedObject();
        RemovePushSound();
        super.OnDestroy();
    }

    public void Die()
    {
        super.Die();
        
        RemovePushSound();
    }

    //--------------------------------------------

    void ManagePushing()
    {
		// Three states: pushed, jumped against while pushing, or idle. Original values are saved
		// only while the sentinel is -1, so later frames never overwrite them with the changed
		// values.
		if( m_bIsPushing )
		{
			if( m_fBeforePushMuObjects == -1f )
				m_fBeforePushMuObjects = ODE_GetContactParamsMu( 2, 0 );

			if( m_fBeforePushMuTerrain == -1f )
				m_fBeforePushMuTerrain = ODE_GetContactParamsMu( 0, 0 );
		
			ODE_SetContactParamsMu( 2, 0, PUSHING_MU );
			ODE_SetContactParamsMu( 0, 0, PUSHING_MU );
		
			if( m_fBeforePushMaxAngularVelocity == -1f )
				m_fBeforePushMaxAngularVelocity = ODE_GetMaxAngularVelocity();

			// While pushed, the angular velocity limit is held at 0.2.
			ODE_SetMaxAngularVelocity( 0.2f );

			// Coming from the jump state, the saved linear limit is restored, because only that
			// state changes it.
			if( m_fBeforePushMaxLinearVelocity != -1f )
				ODE_SetMaxLinearVelocity( m_fBeforePushMaxLinearVelocity );
			m_fBeforePushMaxLinearVelocity = -1f;
		}
		else if( m_bJumpWithPushing )
		{
			if( m_fBeforePushMuObjects == -1f )
				m_fBeforePushMuObjects = ODE_GetContactParamsMu( 2, 0 );

			if( m_fBeforePushMuTerrain == -1f )
				m_fBeforePushMuTerrain = ODE_GetContactParamsMu( 0, 0 );

			// The jump state raises friction to 1e10 and sets both velocity limits to 0, saving
			// all four originals first.
			ODE_SetContactParamsMu( 2, 0, 10000000000f );
			ODE_SetContactParamsMu( 0, 0, 10000000000f );

			if( m_fBeforePushMaxAngularVelocity == -1f )
				m_fBeforePushMaxAngularVelocity = ODE_GetMaxAngularVelocity();

			if( m_fBeforePushMaxLinearVelocity == -1f )
				m_fBeforePushMaxLinearVelocity = ODE_GetMaxLinearVelocity();

			ODE_SetMaxAngularVelocity( 0f );
			ODE_SetMaxLinearVelocity( 0f );
		}
		else
		{
			// Idle state: each saved value is restored and its sentinel reset; values never saved
			// are left alone.
			if( m_fBeforePushMuObjects != -1f )
				ODE_SetContactParamsMu( 2, 0, m_fBeforePushMuObjects );
			m_fBeforePushMuObjects = -1f;

			if( m_fBeforePushMuTerrain != -1f )
				ODE_SetContactParamsMu( 0, 0, m_fBeforePushMuTerrain );
			m_fBeforePushMuTerrain = -1f;

			if( m_fBeforePushMaxAngularVelocity != -1f )
				ODE_SetMaxAngularVelocity( m_fBeforePushMaxAngularVelocity );
			m_fBeforePushMaxAngularVelocity = -1f;

			if( m_fBeforePushMaxLinearVelocity != -1f )
				ODE_SetMaxLinearVelocity( m_fBeforePushMaxLinearVelocity );
			m_fBeforePushMaxLinearVelocity = -1f;
		}
	}

	//--------------------------------------------

	String GetPushSoundName( float fMass )
	{
		// The id is -1 when there was no ground contact this step, or it may be out of range or
		// point at an empty entry; each case returns "". Example: surface 11, mass 12 gives
		// "heavy_wood_attrition_00.ogg", while mass exactly 5 gives the light prefix.
		if( m_iLastGroundSurfaceID >= 0 && m_iLastGroundSurfaceID < ms_asPushSoundLoopName.length &&
			ms_asPushSoundLoopName[m_iLastGroundSurfaceID].length() > 0 )
		{
			if( fMass > 5f )
				return HEAVY_OBJECTS_PUSHING_SOUND_PREFIX + ms_asPushSoundLoopName[m_iLastGroundSurfaceID];
			else
				return LIGHT_OBJECTS_PUSHING_SOUND_PREFIX + ms_asPushSoundLoopName[m_iLastGroundSurfaceID];
		}
		else
			return "";
	}

	//--------------------------------------------

	float MAX_ANGULAR_SPEED_TO_PLAY_PUSH_SOUND = 1.0f;

	void UpdatePushSound()
	{
		// A body handle of 0 means no physics body; only the timed stop applies then.
		int iBody = ODE_GetBody( 0 );

		if( iBody != 0 )
		{
			float fCurrentSpeed = ODE_BodyGetLinearVel( iBody );
			float fAngularSpeed = ODE_BodyGetAngularVel( iBody );

			// A loop starts only while pushed above the start speed and when no loop is attached,
			// so one push never stacks loops.
			if( m_bIsPushing && fCurrentSpeed > PUSH_SOUND_MIN_SPEED_SOUND_ON )
			{
				float fMass = ODE_BodyGetMass( iBody );
				String sSoundName = GetPushSoundName( fMass );

				if( sSoundName != null && sSoundName.length() > 0 )
				{
					if( m_nSoundLoopId == 0 )
					{
						m_nSoundLoopId = AttachSound(sSoundName);

						m_fLastPushSoundTime = ODE_GetCurrentTime();
						// Starts a periodic check that removes the loop if physics stops and no
						// further pre-steps run.
						CallMethodIn( "CheckPushSoundAfterPhysicsOff", MIN_PUSH_SOUND_DURATION );
					}
				}
			}
			else if( m_nSoundLoopId != 0 && (fCurrentSpeed < PUSH_SOUND_SPEED_SOUND_OFF ||
				fAngularSpeed > MAX_ANGULAR_SPEED_TO_PLAY_PUSH_SOUND) &&
				m_fLastPushSoundTime +  MIN_PUSH_SOUND_DURATION < ODE_GetCurrentTime() )
			{
				RemovePushSound();
			}
			else if( m_bCarrying )
				RemovePushSound();
		}
		else
		{
			if( m_nSoundLoopId != 0 && m_fLastPushSoundTime +  MIN_PUSH_SOUND_DURATION < ODE_GetCurrentTime() )
				RemovePushSound();
		}
	}

	//--------------------------------------------

	void RemovePushSound()
	{
		// Does nothing when no loop is attached, so callers may call it repeatedly.
		if( m_nSoundLoopId != 0 )
		{
			DetachSound( m_nSoundLoopId );
			m_nSoundLoopId = 0;
		}
	}

	//--------------------------------------------

	void CheckPushSoundAfterPhysicsOff()
	{
		// When GetWorkingPhysicsType returns 0 the loop is removed; otherwise the check
		// reschedules itself every 0.4 while a loop exists.
		if( GetWorkingPhysicsType() == 0 )
			RemovePushSound();
		else if( m_nSoundLoopId != 0 )
		{
			CallMethodIn( "CheckPushSoundAfterPhysicsOff", MIN_PUSH_SOUND_DURATION );
		}
	}

	//--------------------------------------------

	void CreatingChunk( ActorSinglePhysics cParent )
	{
		super.CreatingChunk( cParent );
		
		// The parent's setting is inherited before it is tested below.
		if( cParent instanceof LawmanASP )
			bAutoTransparentAfterBreak = ((LawmanASP)cParent).bAutoTransparentAfterBreak;

		// A piece that has its own chunks becomes TRANSPARENT and is marked to simulate again; a
		// piece with none becomes TINY and is not. Nothing changes when the flag is off.
		if( m_vChunks != null && m_vChunks.size() > 0 )
		{
	        if( bAutoTransparentAfterBreak )
            {
    	        eCategory = new EASPCategory( EASPCategory.TRANSPARENT );
                m_bSimulateAgain = true;
            }
		}
		else
		{
	        if( bAutoTransparentAfterBreak )
            {
    	        eCategory = new EASPCategory( EASPCategory.TINY );
                m_bSimulateAgain = false;
            }
		}
	}

	//--------------------------------------------

	boolean CreatePhysicsChunks()
	{
		boolean bResult = super.CreatePhysicsChunks();
		
		return bResult;
	}

	//--------------------------------------------

	public void SetupPhysics()
	{
		// TINY collides with NONE, TRANSPARENT with everything except TRANSPARENT, and FAMILY only
		// with FAMILY; any other value uses ALL. The bits are set before the super call so it sees
		// them.
		if( eCategory.GetValue() == EASPCategory.TINY )
		{
			m_iODECategoryBits = EODECategoryClass.TINY;
			m_iODECollideBits = EODECategoryClass.NONE;
		}
		else if( eCategory.GetValue() == EASPCategory.TRANSPARENT )
		{
			m_iODECategoryBits = EODECategoryClass.TRANSPARENT;
			m_iODECollideBits = ~EODECategoryClass.TRANSPARENT;
		}
		else if( eCategory.GetValue() == EASPCategory.FAMILY )
		{
			m_iODECategoryBits = EODECategoryClass.FAMILY;
			m_iODECollideBits = EODECategoryClass.FAMILY;
		}
		else // EASPCategory.NORMAL
		{
			m_iODECategoryBits = EODECategoryClass.ALL;
			m_iODECollideBits = EODECategoryClass.ALL;
		}

       	super.SetupPhysics();
	}

	//--------------------------------------------

	public void CategoryNormal()
	{
		// Each Category* method swaps the category and reapplies the bits at once.
		eCategory = new EASPCategory( EASPCategory.NORMAL );

       	SetupPhysics();
	}

	//--------------------------------------------

	public void CategoryTiny()
	{
		eCategory = new EASPCategory( EASPCategory.TINY );

       	SetupPhysics();
	}

	//--------------------------------------------

	public void CategoryTransparent()
	{
		eCategory = new EASPCategory( EASPCategory.TRANSPARENT );

       	SetupPhysics();
	}

	//--------------------------------------------

	public void CategoryFamily()
	{
		eCategory = new EASPCategory( EASPCategory.FAMILY );

       	SetupPhysics();
	}

	/**
	 * Earliest time the next whip or collision chain may be scheduled; -1 lets the first
	 * qualifying contact fire.
	 */
	float m_fNextOnCollisionActionsTime = -1f;

    void OnODECollision( Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom,
    	int iSurfaceId, int iSurfaceFlags )
    {
	    super.OnODECollision( vPos, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags );

        // Colliders may not be ControlObjects; the instanceof tests below are false for null.
        ControlObject cCollObject = (ControlObject)GetJavaObject( iCollObject );
        
        //------------------------------------

		if( m_bThrown && !(cCollObject instanceof PlayerBeing) )
		{
			// Keeps the larger of 1000 and any louder noise already recorded this step.
			if( 1000f > m_fMaxNoiseToMake )
				m_fMaxNoiseToMake = 1000f;

			m_bThrown = false;
		}
		else
		{
			int iBody = ODE_GetBody( 0 );

			if ( iBody != 0 )
			{
				float fMass = ODE_BodyGetMass( iBody );

				// Example: mass 12 gives coefficient 20, and speed 600 gives 20*600/10 = 1200,
				// which is kept; mass 3 at the same speed gives 600, which is dropped.
				float fLoudness = GetMassNoiseCoeff( fMass ) * fSpeed / 10f;

				if( fLoudness > 1000f )
				{
					if( fLoudness > m_fMaxNoiseToMake )
						m_fMaxNoiseToMake = fLoudness;
				}
			}
		}	

        //------------------------------------

        if( !m_bIsPushing && !m_bJumpWithPushing && cCollObject != null && cCollObject instanceof PlayerBeing && Math.abs( vNormal.fY ) < 0.7f )
        {
			// The player carrying this object never pushes it.
			if( ((PlayerBeing)cCollObject).m_cCarriedObject != this )
			{
                int iBody = ODE_GetBody( 0 );

                if( iBody != 0 )
                {
                    float fMass = ODE_BodyGetMass( iBody );

        			if( fMass <= MAX_MASS_TO_PUSH && CheckIfCanBeCarried( cCollObject ) )
                    {
		                PlayerBeing cPlayer = (PlayerBeing)cCollObject;
						// m_fLastJumpTime above 2 picks normal pushing; 2 or less picks the jump
						// state, which freezes the body in ManagePushing.
						if( cPlayer.m_fLastJumpTime > 2f )
						{
			                m_bIsPushing = true;
						}
						else
						{
							m_bJumpWithPushing = true;
						}
                    }
                }
			}
			else
			{
				// player carries object
				m_fLastPushSoundTime = -1f;
			}
        }
        else if( Math.abs( vNormal.fY ) > 0.7f )
        {
			m_iLastGroundSurfaceID = iSurfaceId;
        }

        //------------------------------------

        if( aOnWhipPush != null && aOnWhipPush.length > 0 && fSpeed > fOnWhipPushMinSpeed )
        {
        	float fTime = ODE_GetCurrentTime();

        	// The collider must be an ArmedPlayerBeing whose IsWhipPush is true, and the shared
        	// cooldown must have passed.
        	if( m_fNextOnCollisionActionsTime < fTime && cCollObject instanceof ArmedPlayerBeing && ((ArmedPlayerBeing)cCollObject).IsWhipPush() )
        	{
                CallOnFrameEnd( "InvokeOnWhipPushActionChain" );
	        	m_fNextOnCollisionActionsTime = fTime + fOnCollisionInterval;
	        }
        }

        // The object's own speed stays 0 when there is no body, so then only the contact speed can
        // trigger the chain.
        float fMySpeed = 0f;
		int iBody = ODE_GetBody( 0 );
		if( iBody != 0 )
			fMySpeed = ODE_BodyGetLinearVel( iBody );
        
        if( aOnCollision != null && aOnCollision.length > 0 && (fSpeed > fOnCollisionMinSpeed || fMySpeed > fOnCollisionMinMySpeed) )
        {
        	float fTime = ODE_GetCurrentTime();

        	// Scheduling pushes the shared cooldown forward, so later contacts within the interval
        	// are ignored.
        	if( m_fNextOnCollisionActionsTime < fTime && (aOnCollisionActionObjects == null ||
        		aOnCollisionActionObjects.length == 0 || ObjectOnList( cCollObject, aOnCollisionActionObjects )) )
        	{
                CallOnFrameEnd( "InvokeOnCollisionActionChain" );
	        	m_fNextOnCollisionActionsTime = fTime + fOnCollisionInterval;
	        }
		}   
    }

	//--------------------------------------------

	float GetMassNoiseCoeff( float fMass )
	{
		// Three tiers: below 5 gives 10, below 30 gives 20, and anything heavier gives 30.
		if( fMass < 5f )
			return 10f;
		else if( fMass < 30f )
			return 20f;
		else
			return 30f;
	}

	//--------------------------------------------

	public void DeactivateOnModule()
	{
		// The object is released by its carrier before the module deactivates it, in all three
		// deactivation paths.
		PutAwayMe();
		super.DeactivateOnModule();
	}

	//--------------------------------------------

	public void DeactivateOnModuleAlways()
	{
		PutAwayMe();
		super.DeactivateOnModuleAlways();
	}

	//--------------------------------------------

	public void DeactivateOnModuleGridIndependent()
	{
		PutAwayMe();
		super.DeactivateOnModuleGridIndependent();
	}

	//--------------------------------------------

	void PutAwayMe()
	{
		// Only HumanBeing carriers are asked to put the object down.
		if( m_bCarrying && m_cWhoCarryMe != null && m_cWhoCarryMe instanceof HumanBeing )
		{
            HumanBeing cBeing = (HumanBeing)m_cWhoCarryMe;
                    
            cBeing.PutAwayCarriedObject();
		}
	}

	//--------------------------------------------

	void InvokeOnCollisionActionChain()
	{
		// The field is checked again because the chain runs later, at frame end.
		if( aOnCollision != null )
		InvokeActionChain( aOnCollision );
	}

	//--------------------------------------------

	void InvokeOnWhipPushActionChain()
	{
		if( aOnWhipPush != null )
		InvokeActionChain( aOnWhipPush );
	}

	//--------------------------------------------

	boolean ObjectOnList( ControlObject cObj, ControlObject[] aList )
	{
		// Matches by reference; a null list gives false.
		if( aList == null )
			return false;
		
		for( int i = 0; i < aList.length; i++ )
			if( aList[i] == cObj )
				return true;
				
		return false;
	}

	//--------------------------------------------
	//        ----  SAVE GAME  ----
	//--------------------------------------------

	public void SGUpdate()
	{
		super.SGUpdate();
		// After a save update the sound start time is unset and the cooldown is 0, so the first
		// qualifying contact fires.
		m_fLastPushSoundTime = -1f;
		
		m_fNextOnCollisionActionsTime = 0f;
	}

	//--------------------------------------------
}
