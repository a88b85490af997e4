/**
 * A plantable bomb item. Use casts a ray from the main player's view point, and if the ray hits
 * something other than a Pawn, the bomb is placed there, taken out of the owner's inventory and
 * scheduled to explode. Explode runs once, guarded by bDead. It stops the beep, damages every
 * Actor within fBlastRange with damage falling linearly to zero at the edge, plays the blast sound
 * and removes the object from the module. m_Collision and m_vEnd carry the ray result from Use
 * into PlantBomb, and the static scratch vectors are shared by every instance.
 */
public class Explosive extends InvObjectInst
{
	public	float		fDetonationDelay		= 20.0f;

	public	float		fBlastRange				= 500.0f;
	static	String		fBlastRangeInfo			= "f:EDIT;e:EDIT;c:Explosive;";

	public	float		fBlastDamage			= 300.0f;
	static	String		fBlastDamageInfo		= "f:EDIT;e:EDIT;c:Explosive;";

	public	String		sBlowFX					= "FXBlowBarrel";
	public	String		sBlowSound				= "Data/Sounds/Weapon/GrenadeExplosion.ogg";
	public	String		sActiveSound			= "Data/Sounds/BombBeep.ogg";
	float			fMinSoundDist		= 100.0f;
	float			fVolSoundDist		= 1.0f;
	/**
	 * Handle of the attached beep sound; 0 means none is attached, and Explode, Appear, loading
	 * and OnAudioReinitialize all test for that value.
	 */
	int				nActiveSound_id		= 0;
	
	/**
	 * Length of the placement ray cast by Use; the local of the same name in Blast is a target
	 * distance, not this field.
	 */
	float			fDistance			= 350.0f;

	public	boolean		bUseDefaultTimer		= false;
	static	String		bUseDefaultTimerInfo	= "f:EDIT;e:CHECKBOX;c:Explosive;";

	public	float		fDefaultTimer			= 15.0f;
	static	String		fDefaultTimerIfo		= "f:EDIT;e:EDIT;c:Explosive;";

	public	boolean		bAttachToTarget			= true;
	static	String		bAttachToTargetInfo		= "f:EDIT;e:CHECKBOX;c:Explosive;";

	Collision           m_Collision             = null;
	Vector m_vEnd       = null;    

	public EnumDamageType cDamageType = new EnumDamageType(3);
	static		String	cDamageTypeInfo	= "f:EDIT;e:COMBO;c:Explosive;d:Damage type of explosive;";



	Explosive()
	{
		super();

		m_sMeshName					= "Data/Meshes/Equipment/bomba_zdalna.3DA";
		m_nInvIndex					= 511;
		m_nInvType					= 3;
		sName						= "&E_N_EXPLOSIVES&";
		fHealth						= 1.f;
	}

	public void OnCreate()
	{
		super.OnCreate();
		ClearFlag(32);
		// Stays true until Plant clears it once the bomb is armed.
		bActiveTrigger				= true;

		fDamageThreshold = 100000000.0f;
	}

	private static final Vector		sm_vrStart = new Vector();
	public void Use()
	{
		((LawmanModule)GetModule()).GetMainPlayer().GetBeingLookFromPoint(sm_vrStart);
		
		// Allocated once and kept, because PlantBomb later uses it as the plant position.
		if(m_vEnd == null) m_vEnd = new Vector();
	
		((LawmanModule)GetModule()).GetMainPlayer().GetBeingLookDir(m_vEnd);
		// The look direction is scaled by minus fDistance and offset by the start, so the end
		// point lies fDistance units from the eye along the reverse of the vector GetBeingLookDir
		// fills.
		m_vEnd.Mul(-fDistance);
		m_vEnd.Add(sm_vrStart);
	
		Collision	coll;
	
		m_Collision = null;

		// Each trace that hits replaces the previous result, so an object hit wins over trees and
		// trees over terrain, whichever is closer; the owner is excluded so the ray does not stop
		// on the player.
		coll = TraceTerrain(sm_vrStart, m_vEnd);
		if(coll!=null)
			m_Collision = coll;

		coll = TraceTrees(sm_vrStart, m_vEnd);
		if(coll!=null)
			m_Collision = coll;

		coll = TraceObjectsExclude(sm_vrStart, m_vEnd, cOwner);
		if (coll!=null)
			m_Collision = coll;

		if( m_Collision != null && !(m_Collision.Obstacle instanceof Pawn) )
		{
			RetrieveTimeToExplode();
		}
		else
		{
			cOwner.TextMessage("&BOMB_CANNOT_PLANTED_POSITION&");
		}
	}

	public void RetrieveTimeToExplode()
	{
		// Only the default-timer path arms here: PlantBomb positions the bomb, then SetTimer
		// stores the delay and calls Plant.
		if(bUseDefaultTimer)
		{
			PlantBomb();
      		SetTimer(fDefaultTimer);
		}
	}
	public void SetTimer(float fTime)
	{
		fDetonationDelay=fTime;

		Plant();
	}

	public void Disarm()
	{
		if(bAttachToTarget)
			DetachFromParentAndKeepWorldPos();

		DeactivateOnModuleAlways();
	}

	private static final Vector		sm_vrUp = new Vector();
	void PlantBomb()
	{
		Vector	vNormal = m_Collision.vNormal;
		// vNormal refers to the collision's own vector, so this normalizes m_Collision.vNormal in
		// place.
		vNormal.Normalize();

		// A normal within about 2.6 degrees of straight up or down gives SetDir no usable heading,
		// so an up vector is built from the owner's left crossed with world Up, with the normal as
		// forward.
		if(Math.abs(vNormal.Dot(Vector.Up)) > 0.999f)
		{
			cOwner.GetLeftVector(sm_vrUp);
			sm_vrUp.Set(sm_vrUp.CrossStatic(Vector.Up));

			FromUpForwardPos(sm_vrUp,vNormal,m_vEnd);
		}
		else
		{
			SetPosition(m_vEnd);
			SetDir(vNormal);
		}

		ActivateOnModule();
		EnableRendering(true);

		if( bAttachToTarget && m_Collision.Obstacle instanceof MeshObject )
		{
			// An ObstacleElement of -1 means no mesh element was hit, so element 0 is used
			// instead.
			if(m_Collision.ObstacleElement!=-1)
				((MeshObject)m_Collision.Obstacle).AttachChildAndKeepWorldPos(this,m_Collision.ObstacleElement);
			else
				((MeshObject)m_Collision.Obstacle).AttachChildAndKeepWorldPos(this,0);
		}
		

    }

	public void Plant()
	{
		cOwner.TextMessage("&BOMB_PLANTED&");
		cOwner.RemoveInvObject(this);
		StartCountDown();

		nActiveSound_id = AttachSound(sActiveSound, fMinSoundDist);
		SetSoundVolume(nActiveSound_id, fVolSoundDist);

		bActiveTrigger = false;
	}


	protected void StartCountDown()
	{
		// Explode is invoked by name after fDetonationDelay, so renaming Explode breaks the
		// countdown.
		CallMethodIn( "Explode", fDetonationDelay);
	}

	void Explode()
	{
		if(!bDead)
		{
			// Calls the parent Die, not the override below, so Die and Explode do not call each
			// other in a loop.
			super.Die();	
		
	   	if(nActiveSound_id != 0)
	  		{
	     		DetachSound(nActiveSound_id);
	   	   	nActiveSound_id = 0;
	 		}
   	
  	 	
   		// The blast is skipped only when both range and damage are zero or less.
   		if(fBlastRange > 0.0f || fBlastDamage > 0.0f)
   			Blast();
   		
   		SpawnFX();

			DetachFromParentAndKeepWorldPos();
     	EnableRendering(false);
 			DeactivateOnModuleAlways();
		}
	}

	private static final Vector		sm_vrDir = new Vector();
	private static final Vector		sm_vrPos = new Vector();
	void Blast()
	{
		ControlObject []	aObjects;

		aObjects = GetObjectsInRadiusFromClass(GetPositionVectorVolatile(),fBlastRange, Actor.GetMyClassID());
		GetPosition(sm_vrPos);

		for(int i=0; i<aObjects.length; i++)
		{
			ControlObject	cObj = aObjects[i];

			sm_vrDir.Set(cObj.GetPositionVectorVolatile());

			float fDistance = sm_vrPos.Distance(sm_vrDir);

			// Linear falloff: with range 500 and damage 300, a target 125 away takes (1 - 125/500)
			// * 300 = 225, and one at 500 takes 0.
			float	fDamage = (1.0f - (fDistance / fBlastRange)) * fBlastDamage;

			sm_vrDir.Sub(sm_vrPos);

			// A target exactly at the bomb gets a zero push direction instead of a normalized zero
			// vector.
			if(!sm_vrDir.IsZero())
				sm_vrDir.Normalize();

			cObj.TakeDamage(fDamage,1.0f, this, null, sm_vrDir, -1, cDamageType.GetValue() );
		}

	}

	public void SpawnFX()
	{
		if( sBlowSound != null )
			PlaySound3D(sBlowSound);
	}

	public void Die()
	{
		// Any death goes through Explode so the blast still happens.
		if(!bDead)
			Explode();
	}
	
	public void OnTakeDamage(float fDamage, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType)
	{
		// Damage applies only while no one holds the bomb.
		if(cOwner == null)
			Damage(fDamage,nDamageType);
	}
	
	boolean	bDisappeared = false;
	public void Disappear(ControlObject cDestinationObj)
	{
		super.Disappear(cDestinationObj);
		
		if(nActiveSound_id != 0)
			StopSound(nActiveSound_id);
		
		// Saved so that a hidden bomb does not resume beeping after a load.
		bDisappeared = true;
	}
	
	public void Appear(ControlObject cDestinationObj)
	{
		super.Appear(cDestinationObj);
		
		if(nActiveSound_id != 0 && !IsPlaying(nActiveSound_id))
			StartSound(nActiveSound_id);
		
		bDisappeared = false;
	}
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Explosive.SGLoadChunk]\n");
		
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		
		// A chunk with another ID is skipped but still released below.
		if (cFC.GetID() == 1617)
		{
			super.SGLoadChunk(cFC);
			
			fDetonationDelay = cFC.LoadFloat();
			
			// Any beep attached before loading is dropped, so the loaded flags decide whether one
			// exists.
			if (nActiveSound_id != 0)
			{ 
				DetachSound(nActiveSound_id);
				nActiveSound_id = 0;
			}
		
			// beep again only if it was active and the bomb had not disappeared
			if (cFC.LoadBool())
			{
				if (cFC.LoadBool() == false)
				{
					nActiveSound_id = AttachSound(sActiveSound, fMinSoundDist);
					SetSoundVolume(nActiveSound_id, fVolSoundDist);
				}
			}
		}
		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Explosive.SGSaveChunk]\n");
		
		// Written in the order SGLoadChunk reads: parent data, delay, beep-active flag,
		// disappeared flag.
		FileChunk cFC = NewChunk(1617, cParentFC);
		super.SGSaveChunk(cFC);
		
		cFC.SaveFloat(fDetonationDelay);		
		cFC.SaveBool(nActiveSound_id > 0);
		cFC.SaveBool(bDisappeared);
		
		cFC.delete();
	}
	
	public void OnAudioReinitialize()
	{
		// Attaches a fresh beep and replaces the stale handle, only when a beep was active.
		if (nActiveSound_id != 0)
		{				
			nActiveSound_id = AttachSound(sActiveSound, fMinSoundDist);
			SetSoundVolume(nActiveSound_id, fVolSoundDist);
		}
	}
}
