/**
 * Fires a particle emitter, an optional second emitter and a 3D sound at random when the main
 * player comes within a cylinder or sphere around this object. OnCreate or Enable schedules Update
 * through a registered call method. Each Update measures the distance, may restart the effects
 * with fStartProbability percent odds, and reschedules itself after a delay chosen by whether the
 * player was in range, near or far. Disable ends the loop and queues Stop after fMinDelayTime, and
 * a later Start cancels that queued Stop. Only bEnabled is saved; SGUpdate clears the cached
 * player so Update looks it up again.
 */
public class FXProximityEmitter extends FXEmitter implements iact_EnableDisable
{
    //
    // Function arguments section
    //
	public String sFXNamePrefix2 = null;
	/**
	 * Each public field is paired with a static String of the same name plus "Info" that holds its
	 * editor description.
	 */
	static String sFXNamePrefix2Info = "f:EDIT;e:EDIT;"+ "c:FXProximityEmitter;"+ "d:Prefix of second emitter and particle definition (*_emitter.fx, *_particle.fx);";
	public String sSoundName = null;
	static String sSoundNameInfo = "f:EDIT;e:EDIT;"+ "c:FXProximityEmitter;"+ "d:Sound to be played with fx;"; 	
	public float fSoundVol = 0.7f;
	static String fSoundVolInfo = "f:EDIT;e:EDIT;"+ "c:FXProximityEmitter;"+ "d:Sound volume;"; 
	public float fSoundMin = 400.0f;
	static String fSoundMinInfo = "f:EDIT;e:EDIT;"+ "c:FXProximityEmitter;"+ "d:Sound min distance;"; 
	public boolean bEnabled = false;
	static String bEnabledInfo = "f:EDIT;e:CHECKBOX;"+ "c:FXProximityEmitter;"+ "d:If true emitter checks players' distance;";
	public float fRadius = 500.0f;
	static String fRadiusInfo = "f:EDIT;e:EDIT;"+ "c:FXProximityEmitter;"+ "d:Proximity cylinder/sphere radius;";
	public float fMinHeight = -1000.0f;
	static String fMinHeightInfo = "f:EDIT;e:EDIT;"+ "c:FXProximityEmitter;"+ "d:Proximity cylinder height minimum;";
	public float fMaxHeight = 1000.0f;
	static String fMaxHeightInfo = "f:EDIT;e:EDIT;"+ "c:FXProximityEmitter;"+ "d:Proximity cylinder height maximum;";
	public boolean bCylinderTest = true;
	static String bCylinderTestInfo = "f:EDIT;e:CHECKBOX;"+ "c:FXProximityEmitter;"+ "d:If true emitter checks if player is inside cylinder, not inside sphere;";
	public float fMinDelayTime = 5.0f;
	static String fMinDelayTimeInfo = "f:EDIT;e:EDIT;"+ "c:FXProximityEmitter;"+ "d:Min delay to restart emitter;";
	public float fMaxDelayTime = 10.0f;
	static String fMaxDelayTimeInfo = "f:EDIT;e:EDIT;"+ "c:FXProximityEmitter;"+ "d:Max delay to restart emitter;";
	public float fStartProbability = 30.0f;
	static String fStartProbabilityInfo = "f:EDIT;e:EDIT;"+ "c:FXProximityEmitter;"+ "d:Probability of firing fx emitter when player approaches;";
	public float fCheckIntervalNear = 0.1f;
	static String fCheckIntervalNearInfo = "f:EDIT;e:EDIT|ADVANCED;"+ "c:FXProximityEmitter;"+ "d:How often emitter checks player distance (when recently he was near);";
	public float fCheckIntervalFar = 1.0f;
	static String fCheckIntervalFarInfo = "f:EDIT;e:EDIT|ADVANCED;"+ "c:FXProximityEmitter;"+ "d:How often emitter checks player distance (when player wasn't near recenlty);";
	public float fFarDistance = 1000.0f;
	static String fFarDistanceInfo = "f:EDIT;e:EDIT|ADVANCED;"+ "c:FXProximityEmitter;"+ "d:Threshold of classifying player distance as 'far';";
	
	//
	// Non saved member variables
	//
	int METHOD_Update = 0;
	/**
	 * This is the object whose position is tested, normally the main player. Update looks it up
	 * lazily and SGUpdate clears it.
	 */
	protected ControlObject m_Object = null;
	protected int m_nFX2EmitterDefID = 0;
	protected int m_nFX2ParticleDefID = 0;
	protected int m_nFX2ID = 0;
	
	public void OnCreate()
	{
		super.OnCreate();
		// Makes Stop delete the second FX rather than only pause its generation.
		m_bForceDeleteOnStop = true;
		METHOD_Update = RegisterCallMethod("Update");
		
		// The first check waits a random time between fMinDelayTime and fMaxDelayTime, for example
		// 5 to 10 with the defaults.
		if (bEnabled) DelayedUpdate();
	}
	
	
	// update temp vectors
	protected final static Vector sm_vTmpObjPos = new Vector();
	
	public void Update()
	{
		// Cancels any pending Update so that only the single rescheduling below stays queued.
		DisableCallMethod(METHOD_Update);
		
		if (m_Object == null && GetModule() instanceof LawmanModule)
			m_Object = ((LawmanModule)GetModule()).GetMainPlayer();
			
		if (m_Object != null)
		{
			float distance;
			m_Object.GetPosition(sm_vTmpObjPos);
			Vector myPos = GetPositionVectorVolatile();
			// Cylinder mode uses dist2D and checks the vertical offset separately through
			// IsInHeight; sphere mode uses GetDistanceTo.
			if (bCylinderTest)
				distance = MathUtils.dist2D(myPos, sm_vTmpObjPos);
			else
				distance = GetDistanceTo(sm_vTmpObjPos);
			float yPos = sm_vTmpObjPos.fY - myPos.fY; 
			if ((distance < fRadius) && (!bCylinderTest || IsInHeight(yPos)) )
			{
				// fStartProbability is a percentage: with 30, a draw below 30 out of 100 restarts
				// the effects, roughly 3 times in 10.
				if (RandomFloat(100.0f) < fStartProbability)
				{
					Stop();
					Start();
				}
				// In range, the next check waits the random restart delay whether or not the
				// effect fired.
				CallMethodIn(METHOD_Update, RandomFloat(fMinDelayTime, fMaxDelayTime));
			}
			else
			{
				// Out of range at 1200 with fFarDistance 1000, the next check comes after
				// fCheckIntervalFar (1.0); at 800 it comes after fCheckIntervalNear (0.1).
				CallMethodIn(METHOD_Update, distance > (fFarDistance ) ? fCheckIntervalFar : fCheckIntervalNear);				
			}
		}
		else
		{
			// No player has been found yet, so the check is retried at the slow interval.
			CallMethodIn(METHOD_Update, fCheckIntervalFar);
		}
		
	}

	
	boolean IsInHeight(float fY)
	{
		// A value of -1 in either bound leaves that side open. The defaults of -1000 and 1000 are
		// real bounds, not this marker.
		if (fMinHeight == -1.0f && fMaxHeight == -1.0f) return true;
		if (fMinHeight == -1.0f)
		{
			if (fY <= fMaxHeight)
				return true;
			return false;
		}
		if (fMaxHeight == -1.0f)
		{
			if (fMinHeight <= fY)
				return true;
			return false;			
		}
		if (fMinHeight <= fY && fY <= fMaxHeight)
			return true;
		return false;
	}
	
	//
	// FX related
	//
	public void InitFXDefs()
	{
		super.InitFXDefs();
		// Without a second prefix, a warning is logged and both IDs stay 0, so Start never creates
		// the second FX.
		if (sFXNamePrefix2 != null)
		{
			// emitter
			m_nFX2EmitterDefID = GameObject.FXLoadEmiterDef(sFXNamePrefix2 + "_emiter.fx");
			// particle
			m_nFX2ParticleDefID = GameObject.FXLoadParticleDef(sFXNamePrefix2 + "_particle.fx");
		}
		else
		{
			CrashLogWarning("NULL fx2 name prefix in FXEmitter:" + GetName() + "!!!\n");
		}
	}
	
	public void DestroyFXDefs()
	{
		super.DestroyFXDefs();
		if (m_nFX2EmitterDefID > 0)
		{
			GameObject.FXReleaseEmiterDef(m_nFX2EmitterDefID);
			m_nFX2EmitterDefID = 0;
		}
		if (m_nFX2ParticleDefID > 0)
		{
			GameObject.FXReleaseParticleDef(m_nFX2ParticleDefID);
			m_nFX2ParticleDefID = 0;
		}
	}

	
	// Deletes only the second FX; FX defs are kept
	public void DestroyFXs()
	{
		if (m_nFX2ID > 0)
		{
			FXDelete(m_nFX2ID);
			m_nFX2ID = 0;
		}
	}
	
	//
	// Action section
	//
	public void Start()
	{
		super.Start();
		
		// The second FX is created once and then reused. After a Stop deletes it, the next Start
		// creates it again.
		if (m_nFX2ID == 0 && m_nFX2EmitterDefID > 0 && m_nFX2ParticleDefID > 0)
		{
			// emiter
			m_nFX2ID = FXCreateParticleEmiter(m_nFX2EmitterDefID, m_nFX2ParticleDefID, null, null, this, -1);
		}
		if (m_nFX2ID > 0) FXEnableGeneration(m_nFX2ID, true);	

		if (sSoundName != null)
		{
			Vector vPos = GetPositionVectorVolatile();
			PlaySound3DPosVolMin(sSoundName, vPos, fSoundVol, fSoundMin, false);
		}

		
		// Cancels a Stop queued by Disable, so the restarted effect is not cut short.
		DisableCallMethod("Stop");
	}
	
	public void Stop()
	{
		super.Stop();
		if (m_nFX2ID > 0) 
		{
			if (m_bForceDeleteOnStop)
			{
				FXDelete(m_nFX2ID);
				m_nFX2ID = 0;
			}
			else
			{	
				FXEnableGeneration(m_nFX2ID, false);
			}
		}
		
	}
	
	//
	// Auxilliary functions - support 
	//
	void DelayedUpdate()
	{
		// Clearing first keeps Enable from queuing a second Update next to one that is already
		// pending.
		DisableCallMethod(METHOD_Update);
		CallMethodIn(METHOD_Update, RandomFloat(fMinDelayTime, fMaxDelayTime));		
	}

	
// 	
//	 iact_EnableDisable
//
	public void Enable()
	{
		if (!IsEnabled())
		{
			bEnabled = true;
			DelayedUpdate();
		}			
	}

	public void Disable()
	{
		if (IsEnabled())
		{
			bEnabled = false;
			DisableCallMethod(METHOD_Update);
			// The running effect keeps playing for fMinDelayTime before Stop runs.
			CallMethodIn("Stop", fMinDelayTime);					
		}			
	}
	public boolean IsEnabled()
	{
		return bEnabled;
	}
	
	//
	// SaveGame section
	//		
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[FXProximityEmitter.SGLoadChunk]\n");

		FileChunk cFC = LoadChunk(cParentFC);
		
		// 134 marks this class's chunk. With any other ID neither the base data nor bEnabled is
		// read, and the current values stay.
		if (cFC.GetID() == 134)
		{
			super.SGLoadChunk(cFC);
			// variables
			bEnabled = cFC.LoadBool();
		}
		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[FXProximityEmitter.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(134, cFCParent);
		super.SGSaveChunk(cFC);
		// variables
		cFC.SaveBool(bEnabled);
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		FileChunk.Log("[FXProximityEmitter.SGUpdate]\n");
    	super.SGUpdate();
    	// Makes the next Update fetch the main player again.
    	m_Object = null;
	}
	
}
