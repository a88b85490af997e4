/**
 * Runs a fire effect object on a mesh: it drives flame, smoke, sparks and steam particle effects
 * and a looping fire sound, and it periodically passes fire force to nearby actors. The static
 * CreateNewAttachedTo overloads fill in the effect name prefixes and place the emitter at the
 * centre of a mesh or mesh element. They attach it, then call AutoSizeFromExtents, which derives
 * the fire radius, the orientation and the particle span, rate and size from those extents. Start
 * creates the smoke and sparks effects, registers with the module's dynamic light manager, starts
 * the sound and schedules UpdateBurning, which kindles actors found in a box around the emitter
 * with a distance falloff; Stop undoes these steps. SGSaveChunk and SGLoadChunk must write and
 * read fields in the same order, and SGUpdate then restores orientation, sound and effect scaling
 * while two flags keep the light manager out of the calls it triggers.
 */
public class FireEmitterCore extends FXEmitter
{
	public float		m_fFireForce	= 1.0f;
	static	String		m_fFireForceInfo= "f:EDIT;c:FireEmitter;d:Fire force [0 .. 1];";

	public float		m_fFireRadius	= 200.0f;
	static	String		m_fFireRadiusInfo= "f:EDIT;c:FireEmitter;d:Fire radius;";
	/**
	 * Width of the outer band of the fire radius where force fades out; AutoSizeFromExtents also
	 * adds it to the half-diagonal to get the radius.
	 */
	static  float		_FLAMES_DAMAGE_DIST	= 100.0f;

	public String		sSmokeFXNamePrefix = null;
	static String		sSmokeFXNamePrefixInfo	= "f:EDIT;e:EDIT;c:FireEmitter;d:Prefix of emitter and particle definition for smoke (*_emitter.fx, *_particle.fx);";
	public String		sSparksFXNamePrefix = null;
	static String		sSparksFXNamePrefixInfo	= "f:EDIT;e:EDIT;c:FireEmitter;d:Prefix of emitter and particle definition for sparks (*_emitter.fx, *_particle.fx);";
	public String		sSteamFXNamePrefix = null;
	static String		sSteamFXNamePrefixInfo	= "f:EDIT;e:EDIT;c:FireEmitter;d:Prefix of emitter and particle definition for steam (*_emitter.fx, *_particle.fx);";

	public String		m_sSound			= "small_fire.ogg";
	static String		m_sSoundInfo		= "f:EDIT;e:EDIT;c:FireEmitter;d:Sound (small_fire.ogg,big_fire.ogg,building_fire.ogg);";

	public String		m_sSteamSound	= "frizzle_fire_small.ogg";
	static String		m_sSteamSoundInfo= "f:EDIT;e:EDIT;c:FireEmitter;d:Sound (frizzle_fire_small.ogg,frizzle_fire_big.ogg,frizzle_fire_very_big_single.ogg,frizzle_fire_very_big_multiple.ogg);";	

	/**
	 * Shared by every emitter, so steam sounds are throttled globally rather than per emitter; -1
	 * lets the first StartSteam play, and SGUpdate resets it to -1.
	 */
	public static float s_fLastSteamSoundPlayTime = -1.0f;
	/**
	 * With a zero interval, any call at a later time than the last play passes the throttle test
	 * in StartSteam.
	 */
	public static final float s_fTimeToPlayNextSteamSound = 0.0f;

	public boolean		bMaxDamageInAllRadius	= false;
	static String		bMaxDamageInAllRadiusInfo= "f:EDIT;e:CHECKBOX;c:FireEmitter;d:If set, fire will damage object in all radius equally;";

	public float		m_fSoundMin		= 500.0f;
	public float		m_fSoundVol		= 0.6f;
	/**
	 * Handle returned by AttachSound; 0 means no sound is attached, and StopSound and SGSaveChunk
	 * both rely on that.
	 */
	int					m_nSoundId		= 0;

	int		METHOD_UpdateBurning	= 0;
	static  float		UPDATE_INTERVAL_MIN		= 0.5f;
	static  float		UPDATE_INTERVAL_MAX		= 0.9f;

	/**
	 * Definition and instance handles use 0 for "none"; every create, enable, delete and release
	 * step checks for a value above 0 before using one.
	 */
	protected int		m_nSmokeFXEmitterDefID	= 0;
	protected int		m_nSmokeFXParticleDefID	= 0;
	protected int		m_nSmokeFXID			= 0;

	protected int		m_nSparksFXEmitterDefID	= 0;
	protected int		m_nSparksFXParticleDefID= 0;
	protected int		m_nSparksFXID			= 0;

	protected int		m_nSteamFXEmitterDefID	= 0;
	protected int		m_nSteamFXParticleDefID	= 0;
	protected int		m_nSteamFXID			= 0;
	
	float				m_fFireFXRateMul		= 1.0f;
	float				m_fFireFXSizeMul		= 1.0f;
	float				m_fBurningCoeff			= 0.8f;
	/**
	 * Stays zero until AutoSizeFromExtents runs; SGUpdate reapplies it to the effects only when it
	 * is non-zero.
	 */
	final Vector		m_vFXSpan				= new Vector(0.0f,0.0f,0.0f); 
	/**
	 * Orientation and position captured in SGSaveChunk and restored through FromUpForwardPos in
	 * SGUpdate.
	 */
	final Vector		m_vLeftToSave			= new Vector();
	final Vector		m_vUpToSave				= new Vector();
	final Vector		m_vForwardToSave		= new Vector();
	final Vector		m_vPosToSave			= new Vector();

	static int			PROFILE_UpdateBurning = 0;

	

FireEmitterCore ()
{
	EditorMeshName	= "data\\interface\\fireemitter.3DA";
}

public void OnCreate()
{
	// The method is registered before super.OnCreate so the ID exists before anything the base
	// class starts can reach Start.
	METHOD_UpdateBurning	= RegisterCallMethod ("UpdateBurning");

	super.OnCreate();

	// The profiler slot is static, so only the first emitter created registers it.
	if (PROFILE_UpdateBurning == 0)
		PROFILE_UpdateBurning = ProfileAdd("AI Profiling","Update burning");
}

public void SetInitiator(ControlObject initiator)
{
	m_Initiator = initiator;
}

ControlObject GetInitiator()
{
	return m_Initiator;
}

/**
 * Definitions load only for prefixes that are set; a null prefix leaves both IDs at 0, and Start
 * then skips creating that effect.
 */
public void InitFXDefs()
{
	super.InitFXDefs();

	if (sSmokeFXNamePrefix != null)
	{
		m_nSmokeFXEmitterDefID	= FXLoadEmiterDef(sSmokeFXNamePrefix + "_emiter.fx");
		m_nSmokeFXParticleDefID = FXLoadParticleDef(sSmokeFXNamePrefix + "_particle.fx");
	}
	if (sSparksFXNamePrefix != null)
	{
		m_nSparksFXEmitterDefID	= FXLoadEmiterDef(sSparksFXNamePrefix + "_emiter.fx");
		m_nSparksFXParticleDefID = FXLoadParticleDef(sSparksFXNamePrefix + "_particle.fx");
	}
	if (sSteamFXNamePrefix != null)
	{
		m_nSteamFXEmitterDefID		= FXLoadEmiterDef(sSteamFXNamePrefix + "_emiter.fx");
		m_nSteamFXParticleDefID		= FXLoadParticleDef(sSteamFXNamePrefix + "_particle.fx");
	}
}

/**
 * Each ID is reset to 0 after release so a second call, or a later InitFXDefs, does not release a
 * handle twice.
 */
public void DestroyFXDefs()
{
	super.DestroyFXDefs();

	if (m_nSmokeFXEmitterDefID > 0)
	{
		FXReleaseEmiterDef(m_nSmokeFXEmitterDefID);
		m_nSmokeFXEmitterDefID = 0;
	}
	if (m_nSmokeFXParticleDefID > 0)
	{
		FXReleaseParticleDef(m_nSmokeFXParticleDefID);
		m_nSmokeFXParticleDefID = 0;
	}
	if (m_nSparksFXEmitterDefID > 0)
	{
		FXReleaseEmiterDef(m_nSparksFXEmitterDefID);
		m_nSparksFXEmitterDefID = 0;
	}
	if (m_nSparksFXParticleDefID > 0)
	{
		FXReleaseParticleDef(m_nSparksFXParticleDefID);
		m_nSparksFXParticleDefID = 0;
	}
	if (m_nSteamFXEmitterDefID > 0)
	{
		FXReleaseEmiterDef( m_nSteamFXEmitterDefID );
		m_nSteamFXEmitterDefID = 0;
	}
	if (m_nSteamFXParticleDefID > 0)
	{
		FXReleaseParticleDef( m_nSteamFXParticleDefID );
		m_nSteamFXParticleDefID = 0;
	}
}

public void DestroyFXs()
{
	super.DestroyFXs();

	if (m_nSmokeFXID > 0)
	{
		FXDelete(m_nSmokeFXID);
		m_nSmokeFXID = 0;
	}
	if (m_nSparksFXID > 0)
	{
		FXDelete(m_nSparksFXID);
		m_nSparksFXID = 0;
	}
	if (m_nSteamFXID > 0)
	{
		FXDelete( m_nSteamFXID );
		m_nSteamFXID = 0;
	}
}

/**
 * Null-tolerant wrapper so UpdateBurning can pass the parent or a list entry without checking it
 * first.
 */
void Kindle(Actor cActor,float fFireForce,Vector vPos,boolean bMakeDamage)
{
	if (cActor != null)
		cActor.Kindle(fFireForce,vPos,bMakeDamage);
}

public void Start()
{
	// Guards against a repeated Start, which would otherwise create effects and sound again.
	if (m_bIsStarted)
		return;

	super.Start();

	// The smoke effect is created once and only when both its definitions loaded; after a
	// non-forcing Stop it still exists and is just re-enabled.
	if (m_nSmokeFXID == 0 && m_nSmokeFXEmitterDefID > 0 && m_nSmokeFXParticleDefID > 0)
		m_nSmokeFXID	= FXCreateParticleEmiter(m_nSmokeFXEmitterDefID, m_nSmokeFXParticleDefID, null, null, this, -1);
	if (m_nSmokeFXID > 0)
		FXEnableGeneration(m_nSmokeFXID, true);

	if (m_nSparksFXID == 0 && m_nSparksFXEmitterDefID > 0 && m_nSparksFXParticleDefID > 0)
		m_nSparksFXID	= FXCreateParticleEmiter(m_nSparksFXEmitterDefID, m_nSparksFXParticleDefID, null, null, this, -1);
	if (m_nSparksFXID > 0)
		FXEnableGeneration(m_nSparksFXID, true);

	// Disabling first keeps a second schedule from stacking on the one left by an earlier Start.
	DisableCallMethod(METHOD_UpdateBurning);
	// The randomised first delay, bounded by UPDATE_INTERVAL_MIN, offsets emitters that start
	// together; later calls fall between 0.5 and 0.9 seconds apart.
	CallMethodEveryMinMax(METHOD_UpdateBurning,UPDATE_INTERVAL_MIN,UPDATE_INTERVAL_MAX,RandomFloat(UPDATE_INTERVAL_MIN));

	UpdateDynLightMan();
	
	StartSound();
}

/**
 * Registers with the module's light manager, retrying every 0.5 seconds while the manager is still
 * null; it does nothing while SGUpdate is restoring state.
 */
public void UpdateDynLightMan()
{
	if ( !m_bDuringSGUpdateManager )
	{		
		Module cModule	= GetModule();
		if (cModule == null)
			return;

		if (cModule.m_DynLightMan != null)
			cModule.m_DynLightMan.AddActiveFireEmitter(this);
		else
			CallMethodIn("UpdateDynLightMan",0.5f);	
	}
}

public void Stop()
{
	if (!m_bIsStarted)
		return;

	super.Stop();

	// With m_bForceDeleteOnStop the effect is deleted and must be re-created by Start; otherwise
	// only new particle generation stops. Only smoke and sparks are handled here; steam is removed
	// in DestroyFXs.
	if ( m_nSmokeFXID > 0 )
		if ( m_bForceDeleteOnStop )
		{
			FXDelete ( m_nSmokeFXID );
			m_nSmokeFXID = 0;
		}
		else
			FXEnableGeneration(m_nSmokeFXID, false);

	if ( m_nSparksFXID > 0 )
		if ( m_bForceDeleteOnStop )
		{
			FXDelete ( m_nSparksFXID );
			m_nSparksFXID = 0;
		}
		else
			FXEnableGeneration(m_nSparksFXID, false);

	StopSound();
	DisableCallMethod(METHOD_UpdateBurning);

	if ( !m_bDuringSGUpdateManager )
	{
		Module cModule				= GetModule();
		if (cModule != null && cModule.m_DynLightMan != null)
			cModule.m_DynLightMan.RemoveFireEmitter(this);
	}
}

/**
 * Steam runs only on a started fire; its effect is created once and is not stopped by Stop.
 */
public void StartSteam()
{
	if ( m_bIsStarted )
	{
		if ( m_nSteamFXID == 0 && m_nSteamFXEmitterDefID > 0 && m_nSteamFXParticleDefID > 0)
			m_nSteamFXID	= FXCreateParticleEmiter(m_nSteamFXEmitterDefID, m_nSteamFXParticleDefID, null, null, this, -1);

		float fCurrentTime = GetTime();
		if ( fCurrentTime - s_fLastSteamSoundPlayTime > s_fTimeToPlayNextSteamSound )
		{
			s_fLastSteamSoundPlayTime = fCurrentTime;
			PlaySound3D(m_sSteamSound);
		}
	}
}

ControlObject	m_Initiator		= null;
Actor	m_EmitterParent	= null;
boolean	m_bLightEmitter	= true;

void SetEmitterParent(Actor cParent)
{
	m_EmitterParent	= cParent;
}

/**
 * Grows the box vMin..vMax on each axis independently so that it also contains vNewPoint.
 */
void ExpandExtents(Vector vMin,Vector vMax,Vector vNewPoint)
{
	if (vNewPoint.fX < vMin.fX)
		vMin.fX = vNewPoint.fX;
	if (vNewPoint.fY < vMin.fY)
		vMin.fY = vNewPoint.fY;
	if (vNewPoint.fZ < vMin.fZ)
		vMin.fZ = vNewPoint.fZ;

	if (vNewPoint.fX > vMax.fX)
		vMax.fX = vNewPoint.fX;
	if (vNewPoint.fY > vMax.fY)
		vMax.fY = vNewPoint.fY;
	if (vNewPoint.fZ > vMax.fZ)
		vMax.fZ = vNewPoint.fZ;
}

/**
 * Scheduled callback that kindles actors near the fire; it does nothing unless the emitter is
 * started with a positive force, but the profile section is always closed.
 */
void UpdateBurning()
{
	ProfileBegin(PROFILE_UpdateBurning);

	if (m_bIsStarted ==  false)
		;
	else
	if (m_fFireForce <= 0.0f)
		;
	else
	{
		// The query box is the emitter position grown by the fire radius on every axis, for
		// example radius 200 at (0,0,0) gives -200..200. The static scratch vectors are shared by
		// all emitters and are overwritten inside the loop once the box has been used.
		sm_vrMin.Set( GetPositionVectorVolatile() );
		sm_vrMax.Set( sm_vrMin );
		sm_vrLeft.Set( GetLeftVectorVolatile().MulStatic(m_vFXSpan.fX) );
		sm_vrUp.Set( GetUpVectorVolatile().MulStatic(m_vFXSpan.fY) );
		sm_vrForward.Set( GetForwardVectorVolatile().MulStatic(m_vFXSpan.fZ) );

		sm_vrMin.fX -= m_fFireRadius;
		sm_vrMin.fY	-= m_fFireRadius;
		sm_vrMin.fZ -= m_fFireRadius;
		sm_vrMax.fX += m_fFireRadius;
		sm_vrMax.fY	+= m_fFireRadius;
		sm_vrMax.fZ += m_fFireRadius;

		boolean		bParentKindled	= false;
		ControlObject	[]aObjects	= GetObjectsInExtentsFromClass(sm_vrMin,sm_vrMax,Actor.GetMyClassID());

		GetPosition(sm_vrPos);

		for (int i = 0;i < aObjects.length;i ++)
		{
			boolean		bMakeDamage	= true;
			Actor cActor		= (Actor)aObjects[i];
			float		fMod		= 1.0f;

			if (cActor != null)
			{
				// The actor's distance is measured from the centre of its world mesh box, and its
				// size is taken as the half-diagonal of its local box.
				cActor.GetMeshExtentsInWorld( sm_vrMin, sm_vrMax);
				sm_vrMin.Add(sm_vrMax);
				sm_vrMin.Mul(0.5f);

				float	fDistance = sm_vrMin.Distance(sm_vrPos);

				cActor.GetMeshExtentsLocal(sm_vrMin,sm_vrMax);
				sm_vrMax.Sub(sm_vrMin);
				sm_vrMax.Mul(0.5f);

				float	fMaxHalfSize = sm_vrMax.Len();

				// Inside radius minus 100 an actor gets full force. In the outer 100-unit band
				// force falls linearly to 0.5: with radius 200 and distance 150, (150-100)/100 =
				// 0.5 gives 1-0.5 = 0.5, remapped to 0.75. Beyond the radius, force is zero, or
				// 0.02 without damage if the actor allows kindling in its extents and its
				// half-size reaches the radius.
				if (bMaxDamageInAllRadius == false)
				{
					if (fDistance > m_fFireRadius)
					{
						fMod = 0.0f;
						if (cActor.CanKindleInExtents() && fDistance < m_fFireRadius + fMaxHalfSize)
							fMod = 0.02f;

						bMakeDamage = false;
					}
					else
						if (fDistance > m_fFireRadius - _FLAMES_DAMAGE_DIST)
						{
							fMod = 1.0f - ((fDistance - (m_fFireRadius - _FLAMES_DAMAGE_DIST)) / _FLAMES_DAMAGE_DIST);
							fMod = 0.5f + 0.5f*fMod;
						}
				}

				// When bMaxDamageInAllRadius is set, every actor the box query returns, corners
				// included, gets full force with damage.
				if (m_fFireForce*fMod > 0.0f)
				{	
					Kindle(cActor,m_fFireForce*fMod,sm_vrPos,bMakeDamage);

					if (m_EmitterParent == cActor)
						bParentKindled = true;
				}
			}
		}

		// The parent always burns at full force with damage, even if it lies outside the query box
		// or got a reduced share in the loop.
		if (bParentKindled == false && m_EmitterParent != null && m_fFireForce > 0.0f)
			Kindle(m_EmitterParent,m_fFireForce,sm_vrPos,true);
	}

	ProfileEnd(PROFILE_UpdateBurning);
}

/**
 * True only while the emitter is started with a fire force above zero; these are the same two
 * conditions UpdateBurning checks before it kindles anything.
 */
boolean IsBurning()
{
	if (m_bIsStarted && m_fFireForce > 0.0f)
		return true;

	return false;
}

static FireEmitterCore CreateNewAttachedToMesh(MeshObject cMesh)
{
	return CreateNewAttachedTo(cMesh,-1);
}

static FireEmitterCore CreateNewAttachedToMesh(MeshObject cMesh,boolean bLightEmitter)
{
	return CreateNewAttachedTo(cMesh,-1,bLightEmitter);
}

static FireEmitterCore CreateNewAttachedToMesh(MeshObject cMesh, String sFireFXNamePrefix, String sSmokeFXNamePrefix, String sSparksFXNamePrefix, String sSteamFXNamePrefix)
{
	return CreateNewAttachedTo(cMesh,-1,sFireFXNamePrefix,sSmokeFXNamePrefix,sSparksFXNamePrefix,sSteamFXNamePrefix,true);
}

/**
 * An element ID of -1 means the whole mesh; the overloads without prefixes use the BurningActor
 * effect names and, unless told otherwise, emit light.
 */
static FireEmitterCore CreateNewAttachedTo(MeshObject cMesh,int nElementID)
{
	return CreateNewAttachedTo(cMesh,nElementID, new String("BurningActorFire"), new String("BurningActorSmoke"), new String("BurningActorSparks"), new String("BurningActorSteam"),true);
}

static FireEmitterCore CreateNewAttachedTo(MeshObject cMesh,int nElementID,boolean bLightEmitter)
{
	return CreateNewAttachedTo(cMesh,nElementID, new String("BurningActorFire"), new String("BurningActorSmoke"), new String("BurningActorSparks"), new String("BurningActorSteam"), bLightEmitter);
}

/**
 * Static scratch vectors shared by all instances; each method that uses them overwrites them
 * before reading, so their contents never carry between calls.
 */
private static final Vector	sm_vrPos = new Vector(), sm_vrMin = new Vector(), sm_vrMax = new Vector(), sm_vrLeft = new Vector(), sm_vrUp = new Vector(), sm_vrForward = new Vector(), sm_vrScale = new Vector(), sm_vrSize = new Vector();
static FireEmitterCore CreateNewAttachedTo(MeshObject cMesh,int nElementID, String sFireFXNamePrefix, String sSmokeFXNamePrefix, String sSparksFXNamePrefix, String sSteamFXNamePrefix, boolean bLightEmitter)
{
	if (cMesh == null)
		return null;

	// The object is created without initialisation so that prefixes, force and radius are in place
	// before InitObject loads the effect definitions.
	FireEmitterCore	cFireEmitter	= (FireEmitterCore)cMesh.CreateObjectNoInit("FireEmitterCore");
	cFireEmitter.m_bLightEmitter = bLightEmitter;

	cFireEmitter.m_bAutoStart	= true;
	cFireEmitter.m_fFireForce		= 1.0f;

	cFireEmitter.m_fFireRadius	= 200.0f;

	cFireEmitter.sFXNamePrefix	= sFireFXNamePrefix;
	cFireEmitter.sSmokeFXNamePrefix	= sSmokeFXNamePrefix;
	cFireEmitter.sSparksFXNamePrefix	= sSparksFXNamePrefix;
	cFireEmitter.sSteamFXNamePrefix	= sSteamFXNamePrefix;

	// Position is the centre of the world extents; the local extents are multiplied by the
	// element's or mesh's scale so the later sizing works in world units.
	if (nElementID != -1)
	{
		cMesh.GetElementExtentsInWorld(sm_vrMin, sm_vrMax, nElementID);
		sm_vrPos.Set(sm_vrMin);
		sm_vrPos.Add(sm_vrMax);
		sm_vrPos.Mul(0.5f);

		cMesh.GetElementExtentsLocal(sm_vrMin,sm_vrMax,nElementID);

		cMesh.GetElementLocalScale(nElementID, sm_vrScale);
		sm_vrMin.fX *= sm_vrScale.fX;
		sm_vrMin.fY *= sm_vrScale.fY;
		sm_vrMin.fZ *= sm_vrScale.fZ;
		sm_vrMax.fX *= sm_vrScale.fX;
		sm_vrMax.fY *= sm_vrScale.fY;
		sm_vrMax.fZ *= sm_vrScale.fZ;

		cMesh.GetElementUpVector(nElementID, sm_vrUp);
		cMesh.GetElementForwardVector(nElementID, sm_vrForward);
		cMesh.GetElementLeftVector(nElementID, sm_vrLeft);
	}
	else
	{
		cMesh.GetMeshExtentsInWorld(sm_vrMin, sm_vrMax);
		sm_vrPos.Set(sm_vrMin);
		sm_vrPos.Add(sm_vrMax);
		sm_vrPos.Mul(0.5f);

		cMesh.GetMeshExtentsLocal(sm_vrMin, sm_vrMax);

		cMesh.GetScale(sm_vrScale);
		sm_vrMin.fX *= sm_vrScale.fX;
		sm_vrMin.fY *= sm_vrScale.fY;
		sm_vrMin.fZ *= sm_vrScale.fZ;
		sm_vrMax.fX *= sm_vrScale.fX;
		sm_vrMax.fY *= sm_vrScale.fY;
		sm_vrMax.fZ *= sm_vrScale.fZ;

		sm_vrUp.Set( cMesh.GetUpVectorVolatile() );
		sm_vrForward.Set( cMesh.GetForwardVectorVolatile() );
		sm_vrLeft.Set( cMesh.GetLeftVectorVolatile() );
	}

	cFireEmitter.SetPosition(sm_vrPos);

	// The world position is kept so that attaching does not move the emitter away from the centre
	// it was just placed at.
	if (nElementID != -1)
		cMesh.AttachChildAndKeepWorldPos(cFireEmitter, nElementID);
	else
		cFireEmitter.AttachAsChildToAndKeepWorldPos(cMesh);

	cFireEmitter.InitObject();

	// Sizing follows InitObject and reads the extents and axes still held in the static scratch
	// vectors.
	cFireEmitter.AutoSizeFromExtents(sm_vrPos,sm_vrUp,sm_vrForward,sm_vrLeft,sm_vrMin,sm_vrMax);
	cFireEmitter.ActivateOnModule();

	return cFireEmitter;
}

void AutoSizeFromExtents(Vector vPos,Vector vUp,Vector vFwd,Vector vLft,Vector vMin,Vector vMax)
{
	// The radius is the half-diagonal plus the fade band: half-sizes 30, 40 and 0 give length 50,
	// so the radius is 150.
	sm_vrSize.Set(vMax);
	sm_vrSize.Sub(vMin);
	sm_vrSize.Mul(0.5f);

	m_fFireRadius		= sm_vrSize.Len() + _FLAMES_DAMAGE_DIST;

	// Orient the emitter so that its thinnest extent points up
	if (sm_vrSize.fX < sm_vrSize.fY && sm_vrSize.fX < sm_vrSize.fZ)
	{
		// X is thinnest, so the left axis becomes up and X and Y swap, leaving the thinnest size
		// in Y.
		FromUpForwardPos(vLft,vFwd,vPos);

		float tmp = sm_vrSize.fY;
		sm_vrSize.fY	= sm_vrSize.fX;
		sm_vrSize.fX	= tmp;
	}
	else
		if (sm_vrSize.fY < sm_vrSize.fX && sm_vrSize.fY < sm_vrSize.fZ)
			FromUpForwardPos(vUp,vFwd,vPos);
		else
		{
			// On a tie or when Z is thinnest, the reversed forward axis becomes up and Z and Y
			// swap.
			FromUpForwardPos(vFwd.NegateStatic() ,vUp,vPos);

			float tmp = sm_vrSize.fZ;
			sm_vrSize.fZ	= sm_vrSize.fY;
			sm_vrSize.fY	= tmp;
		}


	if (m_bIsStarted)
		StartSound();

	FXSetSpan(m_nFXID, sm_vrSize);
	FXSetSpan(m_nSmokeFXID, sm_vrSize);
	FXSetSpan(m_nSparksFXID, sm_vrSize);
	FXSetSpan(m_nSteamFXID, sm_vrSize);
	m_vFXSpan.Set(sm_vrSize);

	// The rate scales with the sum of half-sizes over 80, and the size with that sum over 300,
	// halved if any axis is under 15 and clamped to 0.7..2.5. For half-sizes 60, 10 and 40 the sum
	// is 110: rate 1.375, size 0.367, halved to 0.183, clamped to 0.7.
	m_fFireFXRateMul	= ( sm_vrSize.fX + sm_vrSize.fY + sm_vrSize.fZ ) / 80.0f;
	FXSetParticleRateMul(m_nFXID,m_fFireFXRateMul);
	FXSetParticleRateMul(m_nSmokeFXID,m_fFireFXRateMul);
	FXSetParticleRateMul(m_nSparksFXID,m_fFireFXRateMul);
	FXSetParticleRateMul(m_nSteamFXID,m_fFireFXRateMul);

	m_fFireFXSizeMul	= ( sm_vrSize.fX + sm_vrSize.fY + sm_vrSize.fZ ) / 300.0f;
	if (sm_vrSize.fX < 15.0f || sm_vrSize.fY < 15.0f || sm_vrSize.fZ < 15.0f)
		m_fFireFXSizeMul	*= 0.5f;

	if (m_fFireFXSizeMul < 0.7f)
		m_fFireFXSizeMul	= 0.7f;

	if (m_fFireFXSizeMul > 2.5f)
		m_fFireFXSizeMul	= 2.5f;

	// Sparks keep their default particle size; only their rate is scaled.
	FXSetParticleSizeMul(m_nFXID,m_fFireFXSizeMul);
	FXSetParticleSizeMul(m_nSmokeFXID,m_fFireFXSizeMul);
	FXSetParticleSizeMul(m_nSteamFXID,m_fFireFXSizeMul);
}

/**
 * Three bands of the burning coefficient. Above 0.8 the rates fall toward 0 (c=0.9 gives fire 0.5
 * and smoke 0.4). Below 0.2 the fire rate is 7.5c-0.5, clamped at 0 for c under about 0.067. In
 * between, the smoke and steam rates go from 1.0 at 0.2 to 0.8 at 0.8, and sparks run at full rate
 * only strictly between 0.5 and 0.6.
 */
void UpdateFXs(float fBurningCoeff)
{
	m_fBurningCoeff	= fBurningCoeff;

	float	fFireSizeMul	= 1.0f;
	float	fFireRateMul	= 1.0f;
	float	fSmokeSizeMul	= 1.0f;
	float	fSmokeRateMul	= 0.8f;
	float	fSparksRateMul	= 1.0f / 25.0f;
	float	fSteamSizeMul	= 1.0f;
	float	fSteamRateMul	= 0.8f;

	if (fBurningCoeff > 0.8f)
	{
		fFireSizeMul	= fBurningCoeff;
		fFireRateMul	= (5.0f*(1.0f - fBurningCoeff));
		fSmokeRateMul	= (4.0f*(1.0f - fBurningCoeff));
		fSteamRateMul	= (4.0f*(1.0f - fBurningCoeff));
	}
	else
		if (fBurningCoeff < 0.2f)
		{
			fFireSizeMul	= fBurningCoeff;
			fFireRateMul	= 7.5f*fBurningCoeff - 0.5f;
			fSmokeRateMul	= fBurningCoeff + 0.8f;
			fSteamRateMul	= fBurningCoeff + 0.8f;
		}
		else
		{
			fFireSizeMul	= fBurningCoeff;
			fFireRateMul	= 1.0f;
			fSmokeRateMul	= 0.8f + (0.6f - (fBurningCoeff - 0.2f))*0.2f / 0.6f;
			fSteamRateMul	= 0.8f + (0.6f - (fBurningCoeff - 0.2f))*0.2f / 0.6f;

			if (fBurningCoeff > 0.5f && fBurningCoeff < 0.6f)
				fSparksRateMul	= 1.0f;
		}

	// Fire particle size never drops below 30% of the auto-sized base, even when the coefficient
	// approaches 0.
	if (fFireSizeMul < 0.3f)
		fFireSizeMul	= 0.3f;

	if (fFireRateMul < 0.0f)
		fFireRateMul	= 0.0f;

	FXSetParticleSizeMul(m_nFXID,m_fFireFXSizeMul*fFireSizeMul);
	FXSetParticleRateMul(m_nFXID,m_fFireFXRateMul*fFireRateMul);
	FXSetParticleSizeMul(m_nSmokeFXID,m_fFireFXSizeMul*fSmokeSizeMul);
	FXSetParticleRateMul(m_nSmokeFXID,m_fFireFXRateMul*fSmokeRateMul);
	FXSetParticleRateMul(m_nSparksFXID,m_fFireFXRateMul*fSparksRateMul);

	FXSetParticleSizeMul(m_nSteamFXID,m_fFireFXSizeMul*fSteamSizeMul);
	FXSetParticleRateMul(m_nSteamFXID,m_fFireFXRateMul*fSteamRateMul);
}

void StartSound()
{
	// Stopping first keeps at most one attached sound per emitter.
	StopSound();

	boolean bStartSound = true;
	// The light manager can refuse the sound, except during SGUpdate restoration, when it is
	// bypassed and the sound always starts if m_sSound is set.
	if ( !m_bDuringSGUpdateSound )
	{
		Module cModule = GetModule();
		if ( cModule != null && cModule.m_DynLightMan != null )
			bStartSound = cModule.m_DynLightMan.TryToPlaySound( this );
	}

	if ( bStartSound && m_sSound != null )
	{
		GetPositionVectorVolatile();

		// Attach the sound at the emitter's own origin
		m_nSoundId	= AttachSound(m_sSound,Vector.Zero,m_fSoundMin);
		SetSoundVolume(m_nSoundId, m_fSoundVol);
	}
}

void RestartSound()
{
	if (m_bIsStarted)
	{
		StopSound();
		StartSound();
	}
}

void StopSound()
{
	if (m_nSoundId != 0)
	{
		// The light manager is told about the stop except during restoration; the sound is
		// detached either way.
		if ( !m_bDuringSGUpdateSound )
		{
			Module cModule = GetModule();
			if ( cModule != null && cModule.m_DynLightMan != null )
				cModule.m_DynLightMan.StopSound( this );
		}

		DetachSound(m_nSoundId);
		m_nSoundId	= 0;
	}
}

public void DeactivateOnModuleAlways()
{
	super.DeactivateOnModuleAlways();

	StopSound();
	// Stop also calls StopSound, which then does nothing because the ID is already 0.
	Stop();
}

public void DeactivateOnModule()
{
	super.DeactivateOnModule();

	StopSound();
	Stop();
}

public void OnDestroy()
{
	// Detaching before deactivation keeps the world position while the fire shuts down.
	DetachFromParentAndKeepWorldPos();
	DeactivateOnModuleAlways();

	super.OnDestroy();
}

public void FromUpForwardPos(Vector vUp, Vector vForward, Vector vPos)
{
	super.FromUpForwardPos(vUp, vForward, vPos);
}

boolean bSGSound = false;

boolean bFXDefSaved = false;

static final int ID_CHUNK_FIRE_EMITTER = 134;

/**
 * Reads back the fields in the exact order SGSaveChunk writes them; if the chunk ID is not the
 * fire emitter's, nothing is read and the fields keep their current values.
 */
public void SGLoadChunk(FileChunk cParentFC)
{
	FileChunk.Log("[FireEmitterCore.SGLoadChunk]\n");
	// Finds the FireEmitter chunk and reads its data
	FileChunk	cFC	= GameObject.LoadChunk(cParentFC);

	if ( cFC.GetID() == ID_CHUNK_FIRE_EMITTER )
	{
		super.SGLoadChunk(cFC);
		m_sSound		= cFC.LoadString();
		// This flag records whether a sound was attached at save time, so SGUpdate knows whether
		// to restart it.
		bSGSound		= cFC.LoadBool();
		m_fFireForce	= cFC.LoadFloat();
		m_fFireRadius	= cFC.LoadFloat();

		sSmokeFXNamePrefix = cFC.LoadString();
		sSparksFXNamePrefix = cFC.LoadString();
		sSteamFXNamePrefix = cFC.LoadString();

		bFXDefSaved = cFC.LoadBool();

		m_fFireFXRateMul	= cFC.LoadFloat();
		m_fFireFXSizeMul	= cFC.LoadFloat();
		m_fBurningCoeff	= cFC.LoadFloat();

		cFC.LoadVector( m_vFXSpan );
		m_bIsStarted = cFC.LoadBool();

		cFC.LoadVector( m_vLeftToSave );
		cFC.LoadVector( m_vUpToSave );
		cFC.LoadVector( m_vForwardToSave );
		cFC.LoadVector( m_vPosToSave );

		m_Initiator = (ControlObject) cFC.LoadObjectRef();

		m_bLightEmitter = cFC.LoadBool();

		m_EmitterParent = (Actor) cFC.LoadObjectRef();
	}

	cFC.delete();
}

public void SGSaveChunk(FileChunk cFCParent)
{
	FileChunk.Log("[FireEmitterCore.SGSaveChunk]\n");
	FileChunk	cFC	= NewChunk(ID_CHUNK_FIRE_EMITTER,cFCParent);

	super.SGSaveChunk(cFC);
	cFC.SaveString(m_sSound);
	// Saved as a flag rather than the handle, since sound handles are recreated after loading.
	cFC.SaveBool(m_nSoundId != 0);
	cFC.SaveFloat(m_fFireForce);
	cFC.SaveFloat(m_fFireRadius);

	cFC.SaveString(sSmokeFXNamePrefix);
	cFC.SaveString(sSparksFXNamePrefix);
	cFC.SaveString(sSteamFXNamePrefix);

	cFC.SaveBool(bFXDefSaved);

	cFC.SaveFloat(m_fFireFXRateMul);
	cFC.SaveFloat(m_fFireFXSizeMul);
	cFC.SaveFloat(m_fBurningCoeff);

	cFC.SaveVector(m_vFXSpan);
	cFC.SaveBool(m_bIsStarted);

	// The current axes and position are copied just before writing so SGUpdate can rebuild the
	// orientation.
	m_vLeftToSave.Set(   GetLeftVectorVolatile());
	m_vUpToSave.Set(     GetUpVectorVolatile());
	m_vForwardToSave.Set(GetForwardVectorVolatile());
	m_vPosToSave.Set(    GetPositionVectorVolatile());

	cFC.SaveVector(m_vLeftToSave);
	cFC.SaveVector(m_vUpToSave);
	cFC.SaveVector(m_vForwardToSave);
	cFC.SaveVector(m_vPosToSave);

	cFC.SaveObjectRef(m_Initiator);

	cFC.SaveBool(m_bLightEmitter);
	cFC.SaveObjectRef(m_EmitterParent);

	cFC.delete();
}

/**
 * Ends the sound part of restoration; the flag is cleared only after StartSound has run with the
 * manager bypassed.
 */
public void StartSoundAfterSGUpdate()
{
	StartSound();
	m_bDuringSGUpdateSound = false;
}

boolean m_bDuringSGUpdateSound		= false;
boolean m_bDuringSGUpdateManager	= false;

public void SGUpdate()
{
	// Both flags are set before the base update so that any Stop, StartSound or UpdateDynLightMan
	// it triggers leaves the light manager alone.
	m_bDuringSGUpdateSound		= true;
	m_bDuringSGUpdateManager	= true;
	super.SGUpdate();

	FromUpForwardPos(m_vUpToSave,m_vForwardToSave,m_vPosToSave);

	StopSound();
	if( bSGSound )
	{
		float fWaveDuration = GetWaveDuration(m_sSound);
		// A saved sound is restarted after a random delay of up to half its wave length, so that
		// loaded fires do not all begin their loops in step.
		CallMethodIn("StartSoundAfterSGUpdate",RandomFloat(fWaveDuration / 2.0f));
	}
	else
		m_bDuringSGUpdateSound = false;	

	// Resetting the shared steam timestamp lets the first steam event after loading play its
	// sound.
	s_fLastSteamSoundPlayTime = -1.0f;

	UpdateFXs(m_fBurningCoeff);

	if (!m_vFXSpan.IsZero())
	{
		FXSetSpan(m_nFXID, m_vFXSpan);
		FXSetSpan(m_nSmokeFXID, m_vFXSpan);
		FXSetSpan(m_nSparksFXID, m_vFXSpan);
		FXSetSpan(m_nSteamFXID, m_vFXSpan);
	}

	m_bDuringSGUpdateManager	= false;
}
} // end of class
