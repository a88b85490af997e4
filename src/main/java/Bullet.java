/*
    Bullet - base bullet class

    * ignores owner and weapon actors in collisions
*/
public class Bullet extends LawmanASP
{
 	/**
 	 * When true (the default), OnCreate creates no LightObject and ExplosionSpecialEffects skips
 	 * the light, so cDynLight stays null; a subclass must set this false before OnCreate runs to
 	 * get a light.
 	 */
 	boolean		bNoLight	=true;		// no bullet light
	LightObject	cDynLight	=null;		// bullet light
	float		fExplosionLightLifeTime	=0.1f;	// time of 'explosion' light
	
	float		fLightScaleFlight	=300.0f;	// scale of light in flying
	float		fLightScaleExplosion=2000.0f;	// scale of light in explosion
	
	public final	Vector	vLightColor=new Vector(141f / 255f, 93f / 255f, 35f / 255f);		// color of bullet light

	/**
	 * Static, so one setting applies to every bullet; when true, Start attaches the bullet to its
	 * owner's parent and schedules CheckExtents every 0.5 s.
	 */
	static	boolean	sm_bAttachToOwnerParent	=false;		// attach to owner's parent (for moving bullets)
	
	Pawn		cOwner					= null;
	public float	fStartSpeed				= 1000.0f;	// bullet speed
	public float	fTimeToLive				= 25.0f;	// max time to live in flying mode
	public float	fDamage					= 100.0f;	// damage dealt on impact
	public float	fBlastDamage			= 1000.0f;	// max damage dealt by blast
	public float	fPhysicsEffectRatio		= 1.0f;		// physics effect ratio of blast
	/**
	 * Java runs this initializer right after fBlastDamage's, so it takes Bullet's own value, 1000;
	 * a subclass that changes fBlastDamage in its own initializer or constructor leaves this at
	 * 1000 unless it sets it too.
	 */
	public float	fDirectHitDamage		= fBlastDamage;		// damage dealt by direct hit
	public float	fBlastRadius			= 100.0f;	// blast hit radius
    float		fMaxExplCameraShake		= 200.0f;	// impulse strength of explosion camera shake
    float		fMaxExplCameraShakeDistance	= 200.0f;	// max distance to camera
	public float	fBlastSpeed				= 10000000.0f;
	public Weapon	cWeaponOwner			= null;
	public LawmanActor	cWeaponMesh		= null;
	
	/**
	 * Set by Explode and RemoveForMovie; once true, later Explode calls return early, and the flag
	 * is saved and loaded with the game.
	 */
	public boolean	bExploded				= false;

	// FX
	public String		m_sFXExplosionName			= null;		// explosion FX name
	public String		m_sFXExplosionWaterName		= null;		// explosion (under water) FX name
	int			m_nFXExplFireEmiterDefID			= 0;
	int			m_nFXExplFireParticleDefID			= 0;
	int			m_nFXExplWaterFireEmiterDefID		= 0;
	int			m_nFXExplWaterFireParticleDefID		= 0;
	int			m_nFXExplSmokeEmiterDefID			= 0;
	int			m_nFXExplSmokeParticleDefID			= 0;
	int			m_nFXExplWaterSmokeEmiterDefID		= 0;
	int			m_nFXExplWaterSmokeParticleDefID	= 0;
	int			m_nFXExplDirtEmiterDefID			= 0;
	int			m_nFXExplDirtParticleDefID			= 0;
	int			m_nFXExplWaterDirtEmiterDefID		= 0;
	int			m_nFXExplWaterDirtParticleDefID		= 0;
	int			m_nFXExplGroundEmiterDefID			= 0;
	int			m_nFXExplGroundParticleDefID		= 0;
	int			m_nFXExplWaterGroundEmiterDefID		= 0;
	int			m_nFXExplWaterGroundParticleDefID	= 0;
    int            		m_nFXExplosionFireID                    = 0;
    int             	m_nFXExplosionSmokeID                   = 0;
    int             	m_nFXExplosionDirtID                    = 0;
    int             	m_nFXExplosionGroundID                  = 0;
    
	public String			m_sSoundExplosionName	= "";
	public float              m_sSoundExplosionMin    = 650.0f;
	public float          	  m_sSoundExplosionVol    = 1.0f;
	float			fBlastCoeff;

	/**
	 * Victim of a direct hit; MakeDamage gives it fDirectHitDamage and passes it to the blast,
	 * Acquire clears it, and it is saved as an object reference.
	 */
	ControlObject m_DirectVictim = null;
	/**
	 * Set when the owning side starts the bullet in ActionStart or when the server receives a
	 * throw message, so ActionStart on a non-owner with role 4 does not start it a second time.
	 */
	boolean	bOwnerThrown	=false;

	float	fExplosionNoiseRange	=1000.0f;
	
	/**
	 * Set only by SetStarted; while false, ScheduleDeleteOnWeaponDelete may queue the bullet's
	 * deletion.
	 */
	private boolean		m_bStarted	=false;
	/**
	 * Handle from RegisterCallMethod, used by ScheduleDeleteOnWeaponDelete to queue
	 * ScheduledDelete and by SetStarted to cancel it.
	 */
	int		METHOD_ScheduledDelete	=0;

	/**
	 * Chooses between SetPositionWorld and SetPosition in both Start and MsgRecvClientUpdate, so
	 * the two paths place the bullet the same way.
	 */
	boolean	m_bSetPositionWorld	=true;

	
	Bullet()
	{

	}

	public void OnCreate()
	{
		METHOD_ScheduledDelete	=RegisterCallMethod("ScheduledDelete");
		super.OnCreate();

		// bSG stays false until Start; SGSaveChunk writes the owner reference only while it is
		// true.
		bSG			=false;
		SetCollType(1);
		SetCollAction(0);
		ClearFlag(12544);

		// With the defaults this is 1000 / 100 = 10 damage per unit of radius; since it runs in
		// OnCreate, values set earlier by a subclass are used, and a zero radius gives an infinite
		// float (NaN if damage is also zero) rather than an exception.
		fBlastCoeff				=fBlastDamage / fBlastRadius;		// pre-calculated

		SetFlag(2048);
		SetUnImportanceFactor(0.0f);

		if (!bNoLight)
		{
			cDynLight	=(LightObject)CreateObject("LightObject");
			cDynLight.SetType(4);
			GetModule().AddControlObject(cDynLight);
			cDynLight.SetScale(Vector.GiveTemp(fLightScaleFlight, fLightScaleFlight, fLightScaleFlight));
			cDynLight.SetColor(vLightColor.fX, vLightColor.fY, vLightColor.fZ);
			// Keeping the world position means the light starts at the bullet and then moves with
			// it while flying.
			cDynLight.AttachAsChildToAndKeepWorldPos(this);
		}
		InitFXs();
	}
	
	/**
	 * Drops the owner, weapon and mesh references, turns render position correction off, leaves
	 * the interaction map and deletes any live explosion effects before the base class tears down.
	 */
	public void OnDestroy()
	{
		cOwner				=null;
		cWeaponOwner		=null;
		cWeaponMesh			=null;
		SetCorrectPosOnRender(false);
		UnregisterInInteractionMap();
		DestroyFXs();
		super.OnDestroy();
	}
	
	boolean	m_bOwnerRegisteredInInteractMap	=false;


	public void Init(Weapon	cWeapon)
	{
		// A null weapon returns at once, so owner, net IDs and interaction registrations keep
		// whatever values they had.
		if (cWeapon == null) return;
		cWeaponOwner		=cWeapon;
		cOwner				=cWeapon.cOwner;
		nWeaponNetId		=-1;
		if (cWeaponOwner != null)
		{
			// Registering the weapon in the interaction map lets collisions ignore it;
			// nWeaponNetId stays -1 when there is no weapon, which CheckOwnerWeapon treats as
			// nothing to look up.
			ModifyInteraction(cWeaponOwner, true);
			nWeaponNetId	=cWeaponOwner.GetNetID();
		}
		nPawnNetId	=-1;
		if (cOwner != null) nPawnNetId	=cOwner.GetNetID();		// cWeaponOwner.cOwner should exist
		m_bOwnerRegisteredInInteractMap	=false;
	}
	 
	public void Init(Weapon	cWeapon, LawmanActor	cWeaponMesh)
	{
		Init(cWeapon);
		if (cWeaponMesh != null)
		{
			this.cWeaponMesh= cWeaponMesh;					// for no collision with weapon mesh
			ModifyInteraction(cWeaponMesh, true);
		}
	}
	
	/**
	 * Called from Start; refreshes cOwner from the weapon and registers the owner in the
	 * interaction map so the bullet does not collide with it.
	 */
	void SetOwner()
	{
		if (cWeaponOwner != null)
		{
			// The weapon's current owner wins; the existing cOwner is kept only when the weapon
			// has no owner, and when both are null an error is logged and the bullet starts with
			// no owner.
			if (cWeaponOwner.cOwner != null || cOwner == null) cOwner	=cWeaponOwner.cOwner;
			if (cOwner ==null)
			{
				CrashLogError(this + " Bullet.Start Owner = null");
			}
		}
		
		if (!m_bOwnerRegisteredInInteractMap && cOwner != null)
		{
			ModifyInteraction(cOwner, true);	
		}
	}

	/**
	 * Moves a bullet that already belongs to a module into mod; a bullet with no module logs an
	 * error and is left untouched.
	 */
	void Acquire(Module	mod, Pawn	pawnOwner)
	{
		if (GetModule() == null)
		{	
			CrashLogError("[Bullet.Acquire] Bezpanski bullet " + this);
			return;
		}
		// Leaves the interaction map before the transfer, then re-registers ScheduledDelete after
		// it and clears the direct victim so a reused bullet does not hit its previous target.
		UnregisterInInteractionMap();
		mod.AcquireObjectModule(this);
		METHOD_ScheduledDelete	=RegisterCallMethod("ScheduledDelete");
		m_DirectVictim = null;
	}

	/**
	 * Order matters: SetStarted cancels pending deletion first, SetOwner must run before
	 * AttachToOwnerParentIfNeeded reads cOwner, and entering Flying schedules Explode after
	 * fTimeToLive seconds (25 s by default).
	 */
	void Start(float fForce, Vector vPos, Vector vDir, float	fTime)
	{
		SetStarted();
		// From here on the save game also stores the owner reference.
		bSG	=true;
		SetOwner();
		if (m_bSetPositionWorld)
		{
			SetPositionWorld(vPos);
		} else
		{
			SetPosition(vPos);
		}
		SetDir(vDir);
		ActivateOnModule();
		SetState("Flying");
		AttachToOwnerParentIfNeeded();
		SetCorrectPosOnRender(true);
	}

	void Start(float fForce, Vector vPos, Vector vDir)
	{
		Start(fForce, vPos, vDir, GetTime());
	}
	
	
	/**
	 * Hit notifications go to the owning pawn; with no owner they are dropped.
	 */
	public void NotifyHit(LawmanActor	lVictimActor, int	iDamageType)
	{
		if (cOwner != null) cOwner.NotifyHit(lVictimActor, iDamageType);
	}

	public class Flying extends State
	{
		float	fSpeed	=0;
		
		public void OnEnter()
		{
			// The timer makes an unhit bullet explode after its lifetime; Explode cancels this
			// call, so an earlier explosion is not repeated.
			CallMethodIn("Explode", fTimeToLive);
		}

		void SpeedUpdate()
		{
		}

		
		public void OnTakeDamage(float lfDamage, float lfPhysicsEffectRatio,GameObject	lAssassin, Vector lv3HitLocation, Vector lv3Direction, int liBoneNumber, int ef_type)
		{
			// Incoming damage affects the bullet only when GetRole() returns 4; elsewhere it is
			// ignored.
			if (GetRole() == 4) Damage(lfDamage, ef_type);
		}

		public void SGLoad(FileChunk cParentFC)
		{
			FileChunk.Log("[Bullet$Flying] : SGLoad\n");
			FileChunk	cFC= LoadChunk(cParentFC);
			// If the chunk ID does not match the 0x665 written by SGSave, nothing is read and
			// fSpeed keeps its value; the chunk is deleted either way.
			if (cFC.GetID() == 0x665)
			{
				super.SGLoad(cFC);
				fSpeed	=cFC.LoadFloat();
			}
			cFC.delete();
		}

		public void SGSave(FileChunk cParentFC)
		{
			FileChunk.Log("[Bullet$Flying] : SGSave\n");
			FileChunk	cFC= Bullet.NewChunk(0x665, cParentFC);
			super.SGSave(cFC);
			cFC.SaveFloat(fSpeed);
			cFC.delete();
		}

		public void SGUpdate()
		{
			FileChunk.Log("[Bullet$Flying] : SGUpdate\n");
		}
	}

	/**
	 * Called once per explosion from Explode; it moves the light, if any, to explosion scale,
	 * starts the particle effects and plays the sound.
	 */
	void ExplosionSpecialEffects()	// make all effects associated with explosion
	{
		if (!bNoLight)
		{
			// Detaching keeps the light at the explosion point after the bullet stops; it is
			// deleted fExplosionLightLifeTime seconds later, 0.1 s by default.
			cDynLight.DetachFromParentAndKeepWorldPos();
			cDynLight.SetScale(Vector.GiveTemp(1.0f / fLightScaleFlight, 1.0f / fLightScaleFlight, 1.0f / fLightScaleFlight));
			cDynLight.SetScale(fLightScaleExplosion, fLightScaleExplosion, fLightScaleExplosion);
			cDynLight.CallMethodIn("delete", fExplosionLightLifeTime);
		}

		ExecuteFXExplosion();

		if (m_sSoundExplosionName != null)
			PlaySound3DPosVolMin(m_sSoundExplosionName, GetPositionVectorVolatile(), m_sSoundExplosionVol, m_sSoundExplosionMin, false);
	}

	float		m_fDamageDelay	=-1.0f;
	/**
	 * Position read by the no-argument MakeDamage when damage is delayed.
	 */
	Vector	m_vDamagePos=null;

	/**
	 * A negative delay, such as the default m_fDamageDelay of -1, applies damage at once; a delay
	 * of 0 or more stores the position and runs MakeDamage() that many seconds later, e.g. 0.5
	 * gives a half-second wait.
	 */
	void MakeDamageInTime(float	fTimeDelay, final Vector vPos)
	{
		if (fTimeDelay < 0.0f)
		{
			MakeDamage(vPos);
		} else
		{
			m_vDamagePos	=vPos;
			CallMethodIn("MakeDamage", fTimeDelay);
		}
	}
	
	void MakeDamage()
	{
		MakeDamage(m_vDamagePos);
	}

	/**
	 * The direct hit is applied first, then the blast at vPos with fBlastDamage over fBlastRadius;
	 * the direct victim is passed to the blast only when it is an Actor, otherwise null.
	 */
	void MakeDamage(final Vector vPos)
	{
		MakeDirectHit(m_DirectVictim);
		MakeBlastDamage(fBlastDamage, fPhysicsEffectRatio, vPos, fBlastRadius, true, m_DirectVictim instanceof Actor ? (Actor)m_DirectVictim : null, 3);
	}
	
	/**
	 * Static scratch vectors shared by all bullets; their contents hold only within the call that
	 * fills them.
	 */
	private static final Vector sm_vrMin	=new Vector();
	private static final Vector	sm_vrMax	=new Vector();
	private static final Vector	sm_vrDir	=new Vector();
	private static final Vector sm_vrPos	=new Vector();

	/**
	 * Called by the lifetime timer from Flying; the interaction map is left and the lifetime timer
	 * cancelled even when the bullet has already exploded.
	 */
	void Explode()
	{	
		UnregisterInInteractionMap();
		DisableCallMethod("Explode");
		if (bExploded)
		{
			return;
		}
		// Effects and the owner's noise run on every machine, damage only where GetRole() returns
		// 4.
		ExplosionSpecialEffects();
		if (cOwner != null) cOwner.MakeNoiseOnPosition(GetPositionVectorVolatile(), fExplosionNoiseRange, 7);
		if (GetRole() == 4)
		{
			GetPosition(sm_vrPos);
			// Damage is applied at the bullet position raised by fDamgeShiftPos on Y; with the
			// default 0 it is the bullet position itself.
			sm_vrPos.fY+=fDamgeShiftPos;
			MakeDamageInTime(m_fDamageDelay, sm_vrPos);
		}
		// The bullet is then detached, deactivated and marked exploded, and deleted after 5 s.
		DetachFromParentAndKeepWorldPos();
		DeactivateOnModuleAlways();
		bExploded	=true;
		CallMethodIn("delete", 5.0f);
	}

	private static final Vector	sm_vrHitPos		=new Vector();

	/**
	 * Precondition: a non-null victim must be a MeshObject, since it is cast without a check.
	 */
	public void MakeDirectHit(ControlObject	victim)
	{
		if (victim == null) return;
		// For a biped the hit point is bone joint 2; otherwise it is the victim position with Y
		// moved to the middle of its world extents, e.g. extents from Y 0 to 180 give Y 90.
		if (((MeshObject)victim).IsBiped())
		{
			((MeshObject)victim).GetBoneJointPos((byte)2, sm_vrHitPos);
		} else
		{
			((MeshObject)victim).GetMeshExtentsInWorld(sm_vrMin, sm_vrMax);
			victim.GetPosition(sm_vrHitPos);
			sm_vrHitPos.fY =(sm_vrMax.fY + sm_vrMin.fY) / 2.0f;
		}
		TraceObjectsExclude(GetPositionVectorVolatile(), sm_vrHitPos, this);

		// The damage direction is the unit vector from the bullet to the hit point, and cOwner is
		// passed as the source of the damage.
		m_DirectVictim.TakeDamage(fDirectHitDamage, 1.0f, cOwner, sm_vrHitPos, sm_vrHitPos.SubStatic(GetPositionVectorVolatile()).NormalizeStatic(), -1, 3);
	}

	void InitReplicate(float fForce, Vector vPos, Vector vDir, float fTime)
	{
		MsgSendClientThrow(fForce, vPos, vDir, fTime);	
	}

	void SendClientUpdate()
	{
		MsgSendClientUpdate(GetPositionVectorVolatile(), Vector.Zero, GetTime());
	}
	
	/**
	 * Entry point when a weapon fires this bullet. The owning side starts it locally, then
	 * broadcasts MSG_CLIENT_THROW to the other machines if GetRole() is 4, or otherwise asks the
	 * server with MSG_SERVER_THROW; a non-owner starts it only under role 4 and only if no owner
	 * throw has reached it.
	 */
	void ActionStart(Weapon	cExecWeapon, float fForce, Vector vPos, Vector vDir)
	{
		float fTime	=GetTime();
		if (GetNetIsOwner())
		{
			bOwnerThrown	=true;
			Init(cExecWeapon);
			Start(fForce, vPos, vDir, fTime);
			if (GetRole() == 4) 
			{	// authoritative
				InitReplicate(fForce, vPos, vDir, fTime);
			} else
			{
				MsgSendServerThrow(fForce, vPos, vDir, fTime);
			}
		} else
		{
			if (GetRole() == 4)
			{
				if (!bOwnerThrown)
				{
					Start(fForce, vPos, vDir, fTime);
				}
			}
		}
	}
	
	/**
	 * Only the owning side sends the weapon and pawn net IDs, so other machines can resolve them
	 * with CheckOwnerWeapon and CheckOwnerPawn.
	 */
	public void OnReplicateServer()
	{
		if (GetNetIsOwner())
		{
			MsgSendClientOwnersId();
		}
	}

	/**
	 * -1 means no weapon or pawn; the Check methods skip the lookup for it.
	 */
	int	nWeaponNetId	=-1;
	int nPawnNetId		=-1;

	//-------------------------------------------------------------
	//	messages
	//-------------------------------------------------------------

	static final	int MSG_CLIENT_OWNERS_ID	=30;
	static final	int MSG_SERVER_THROW		=31;
	static final	int MSG_CLIENT_THROW		=32;
	static final	int MSG_CLIENT_UPDATE		=33;

	/**
	 * Packs the weapon ID then the pawn ID, the order MsgRecvClientOwnersId reads them.
	 */
	void MsgSendClientOwnersId()
	{
		LogD("\n");
		MessageNew(MSG_CLIENT_OWNERS_ID);
		MessagePackInt(nWeaponNetId);
		MessagePackInt(nPawnNetId);
		MessageSend();
	}

	/**
	 * Both IDs are unpacked before MessageEnd; each Check method then resolves its object now or
	 * keeps retrying every 0.1 s.
	 */
	void MsgRecvClientOwnersId()
	{
		nWeaponNetId	=MessageUnPackInt();
		nPawnNetId		=MessageUnPackInt();
		MessageEnd();
		CheckOwnerWeapon();
		CheckOwnerPawn();
	}

	void MsgSendServerThrow(float fForce, Vector vPos, Vector vDir, float	fTime)
	{
		MessageNew(MSG_SERVER_THROW);
		MessagePackFloat(fForce);
		MessagePackVector(vPos);
		MessagePackVector(vDir);
		MessagePackFloat(fTime);
		MessageSend();
	}

	/**
	 * Runs on the server when the owner asks to throw: it marks the throw, starts the bullet with
	 * the sent values and rebroadcasts them to the non-owners.
	 */
	void MsgRecvServerThrow()
	{
		LogD("\n");
		float fForce	=MessageUnPackFloat();
		Vector vPos		=MessageUnPackVector();
		Vector vDir		=MessageUnPackVector();
		float fTime		=MessageUnPackFloat();
		MessageEnd();
		bOwnerThrown	=true;
		Start(fForce, vPos, vDir, fTime);
		InitReplicate(fForce, vPos, vDir, fTime);
	}

	/**
	 * Sends pawn ID, force, position, direction and time to every machine except the owner, which
	 * has already started the bullet; MsgRecvClientThrow unpacks them in this order.
	 */
	void MsgSendClientThrow(float fForce, Vector vPos, Vector vDir, float	fTime)
	{
		LogD("\n");
		MessageNew(MSG_CLIENT_THROW);
		MessagePackInt(nPawnNetId);
		MessagePackFloat(fForce);
		MessagePackVector(vPos);
		MessagePackVector(vDir);
		MessagePackFloat(fTime);
		MessageSend(EMsgSendMode.NOTOWNER);
	}

	void MsgRecvClientThrow()
	{
		LogD("\n");
		nPawnNetId		=MessageUnPackInt();
		float fForce	=MessageUnPackFloat();
		Vector vPos		=MessageUnPackVector();
		Vector vDir		=MessageUnPackVector();
		float fTime		=MessageUnPackFloat();
		MessageEnd();
		// The pawn is looked up once; the following disable cancels any retry that lookup queued,
		// so an ID not yet known leaves cOwner as it was.
		CheckOwnerPawn();
		DisableCallMethod("CheckOwnerPawn");
		LogD(" fForce:" + fForce + " vPos " + vPos + " vDir " + vDir + " fTime " + fTime + "\n");
		Start(fForce, vPos, vDir, fTime);
	}

	void MsgSendClientUpdate(Vector vPos, Vector vSpeed, float	fTime)
	{
		LogD("\n");
		MessageNew(MSG_CLIENT_UPDATE);
		MessagePackVector(vPos);
		MessagePackVector(vSpeed);
		MessagePackFloat(fTime);
		MessageSend();
	}

	/**
	 * Only the position is applied; the speed vector and time are unpacked and discarded so the
	 * message is read to its end.
	 */
	void MsgRecvClientUpdate()
	{
		LogD("\n");
		Vector	vPos	=MessageUnPackVector();
		MessageUnPackVector();
		MessageUnPackFloat();
		MessageEnd();
		if (m_bSetPositionWorld)
		{
			SetPositionWorld(vPos);
		} else
		{
			SetPosition(vPos);
		}
	}

	//-------------------------------------------------------------
	//	/messages
	//-------------------------------------------------------------
	
	public void OnMessage()
	{
		// IDs 30 to 33 are handled here; any other message goes to the base class.
		switch (MessageGetId())
		{
			case	MSG_CLIENT_OWNERS_ID:
				LogD(" MSG_CLIENT_OWNERS_ID\n");
				MsgRecvClientOwnersId();
			break;
			case	MSG_SERVER_THROW:
				LogD(" MSG_SERVER_THROW\n");
				MsgRecvServerThrow();
			break;
			case	MSG_CLIENT_THROW:
				LogD(" MSG_CLIENT_THROW\n");
				MsgRecvClientThrow();
			break;
			case MSG_CLIENT_UPDATE:
				LogD(" MSG_CLIENT_UPDATE\n");
				MsgRecvClientUpdate();
			break;
			
			default:
				super.OnMessage();
		}
	}


	/**
	 * Retries every 0.1 s until the weapon with nWeaponNetId exists; an ID of -1 does nothing. An
	 * object of the wrong class also makes the lookup return null, so it keeps retrying too.
	 */
	void CheckOwnerWeapon()
	{
		if (nWeaponNetId !=-1)
		{
			Weapon	cWeapon	=GetWeaponByNetId(nWeaponNetId);
			if (cWeapon ==null)
			{
				CallMethodIn("CheckOwnerWeapon", 0.1f);
			} else
			{
				cWeaponOwner	=cWeapon;
				LogD(" " + cWeapon + " found, attached to " + this + "\n"); 
			}
		}
	}

	/**
	 * Same retry loop for the owning pawn; on success cOwner is replaced, and a later SetOwner may
	 * still overwrite it from the weapon.
	 */
	void CheckOwnerPawn()
	{
		if (nPawnNetId !=-1)
		{
			Pawn cPawn	=GetPawnByNetId(nPawnNetId);
			if (cPawn ==null)
			{
				CallMethodIn("CheckOwnerPawn", 0.1f);
			} else
			{
				cOwner	=cPawn;
				LogD(" " + cPawn + " found, attached to " + this + "\n");
			}
		}
	}
	

	/**
	 * Called from Start; it needs the static flag, an owner and an owner parent, and keeps the
	 * bullet's world position when attaching.
	 */
	void AttachToOwnerParentIfNeeded()
	{
		if (sm_bAttachToOwnerParent && cOwner != null && cOwner.GetParent() != null)
		{	
			AttachAsChildToAndKeepWorldPos(cOwner.GetParent());
			CallMethodEvery("CheckExtents", 0.5f);
		}
	}

	void CheckExtents()
	{
		boolean bInside	=true;
		if (!bInside)
		{
			DetachFromParentAndKeepWorldPos();
			DisableCallMethod("CheckExtents");
		}
	}

	//-------------------------------------------------------------
	//	SG
	//-------------------------------------------------------------


	public void SGLoadChunk(FileChunk cParentFC)
	{
        FileChunk.Log("[Bullet.SGLoadChunk]\n");
		FileChunk cFC= LoadChunk(cParentFC);
		// Reads fields in the order SGSaveChunk writes them; a chunk ID other than 0x470 skips all
		// of them, including the base class data.
		if (cFC.GetID() == 0x470)
		{
			super.SGLoadChunk(cFC);
			fTimeToLive		=cFC.LoadFloat();
			fBlastSpeed	=cFC.LoadFloat();
			bExploded		=cFC.LoadBool();
			m_DirectVictim	=(ControlObject)cFC.LoadObjectRef();
			bOwnerThrown	=cFC.LoadBool();
			m_bStarted		=cFC.LoadBool();
			fExplosionNoiseRange	=cFC.LoadFloat();
			// The owner reference follows only when the saved bSG was true; loading it also clears
			// cWeaponOwner, so the restored bullet has an owner but no weapon.
			boolean		bOwnerSaved	=cFC.LoadBool();
			if (bOwnerSaved)
			{
				LogR("BULLET bOwnerSaved = true " + this); 
				bSG	=true;
				cOwner	=(Pawn)cFC.LoadObjectRef();
				cWeaponOwner	=null;
			}
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
        FileChunk.Log("[Bullet.SGSaveChunk]\n");
		// Field order here must match SGLoadChunk exactly; a new field has to go at the same
		// position in both.
		FileChunk cFC= NewChunk(0x470, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveFloat(fTimeToLive);
		cFC.SaveFloat(fBlastSpeed);
		cFC.SaveBool(bExploded);
		cFC.SaveObjectRef(m_DirectVictim);
		cFC.SaveBool(bOwnerThrown);
		cFC.SaveBool(m_bStarted);
		cFC.SaveFloat(fExplosionNoiseRange);
		// Written as the flag that tells the loader whether an owner reference follows.
		cFC.SaveBool(bSG);
		if (bSG)
		{
			cFC.SaveObjectRef(cOwner);
		}
		cFC.delete();
	}

	public void SGUpdate()	{}

	void DumpState()
	{
		CrashLogInfo("Object <" + GetName() + ":" + GetUniqueID() + "> class <" + this.getClass().getName() + ">\n");
		CrashLogInfo("Pos=" + GetPositionVectorVolatile() + "\n");
	}

	boolean IsStarted()
	{
		return m_bStarted;
	}

	/**
	 * Takes the bullet out like Explode but without effects, noise or damage, calling
	 * DisableCallMethods instead of cancelling only the lifetime timer.
	 */
	void RemoveForMovie()
	{
		UnregisterInInteractionMap();
		DisableCallMethods();
		DetachFromParentAndKeepWorldPos();
		DeactivateOnModuleAlways();
		bExploded=true;
		CallMethodIn("delete", 5.0f);
	}


	/**
	 * Called first by Start; it detaches the bullet from whatever held it, reports it to the
	 * module, which must be a LawmanModule, and cancels any pending ScheduledDelete.
	 */
	void SetStarted()
	{
		DetachFromParentAndKeepWorldPos();
       ((LawmanModule) GetModule()).BulletStarted(this);
		m_bStarted	=true;
		DisableCallMethod(METHOD_ScheduledDelete);
	}
	
	/**
	 * A bullet that was never started is deleted 6 s after this call unless Start runs first; a
	 * started bullet is left alone.
	 */
	void ScheduleDeleteOnWeaponDelete()
	{
		if (!m_bStarted)
		{
			CallMethodIn(METHOD_ScheduledDelete, 6.0f);
		}
	}
	
	void ScheduledDelete()
	{
		delete();
	}
	
	//	dla klas pochodnych
	void SetCorrectPosOnRender(boolean bVal)	{}
	/**
	 * Empty here; Start calls SetCorrectPosOnRender(true) and OnDestroy calls it with false, so
	 * these render hooks do nothing unless a subclass overrides them.
	 */
	void OnRender()								{}
	void OnPostRender()	{}
	void AdditionalSimulateOnRender(Vector vPos)	{}

	float fDamgeShiftPos	= 0.0f;
	/**
	 * Runs at the end of OnCreate, so m_sFXExplosionName and m_sFXExplosionWaterName must be set
	 * before then. For each suffix Fire, Smoke, Dirt and Ground it looks up an emitter and a
	 * particle definition from the base name plus suffix, e.g. m_sFXExplosionName + "Smoke".
	 */
	void InitFXs()
	{
		LawmanModule	cModule	=(LawmanModule)GetModule();
		// Without a module or FX manager, all definition IDs stay 0, which turns every explosion
		// effect off.
		if (cModule ==null) return;
		FXDefsManager	cFXDefsManager= cModule.GetFXDefsManager();
		if (cFXDefsManager == null) return;

		String	sFXName		=null;

		if (m_sFXExplosionName !=null)
		{
			sFXName							=cFXDefsManager.FindFXEmiterName(m_sFXExplosionName + "Fire");
			m_nFXExplFireEmiterDefID		=cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName							=cFXDefsManager.FindFXParticleName(m_sFXExplosionName + "Fire");
			m_nFXExplFireParticleDefID		=cFXDefsManager.GetFXParticleDefID(sFXName);

			sFXName							=cFXDefsManager.FindFXEmiterName(m_sFXExplosionName + "Smoke");
			m_nFXExplSmokeEmiterDefID		=cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName							=cFXDefsManager.FindFXParticleName(m_sFXExplosionName + "Smoke");
			m_nFXExplSmokeParticleDefID		=cFXDefsManager.GetFXParticleDefID(sFXName);

			sFXName							=cFXDefsManager.FindFXEmiterName(m_sFXExplosionName + "Dirt");
			m_nFXExplDirtEmiterDefID		=cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName							=cFXDefsManager.FindFXParticleName(m_sFXExplosionName + "Dirt");
			m_nFXExplDirtParticleDefID		=cFXDefsManager.GetFXParticleDefID(sFXName);

			sFXName							=cFXDefsManager.FindFXEmiterName(m_sFXExplosionName + "Ground");
			m_nFXExplGroundEmiterDefID		=cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName							=cFXDefsManager.FindFXParticleName(m_sFXExplosionName + "Ground");
			m_nFXExplGroundParticleDefID	=cFXDefsManager.GetFXParticleDefID(sFXName);
		}

		if (m_sFXExplosionWaterName !=null)
		{
			sFXName								=cFXDefsManager.FindFXEmiterName(m_sFXExplosionWaterName+ "Fire");
			m_nFXExplWaterFireEmiterDefID		=cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName								=cFXDefsManager.FindFXParticleName(m_sFXExplosionWaterName+ "Fire");
			m_nFXExplWaterFireParticleDefID		=cFXDefsManager.GetFXParticleDefID(sFXName);

			sFXName								=cFXDefsManager.FindFXEmiterName(m_sFXExplosionWaterName+ "Smoke");
			m_nFXExplWaterSmokeEmiterDefID		=cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName								=cFXDefsManager.FindFXParticleName(m_sFXExplosionWaterName+ "Smoke");
			m_nFXExplWaterSmokeParticleDefID	=cFXDefsManager.GetFXParticleDefID(sFXName);

			sFXName								=cFXDefsManager.FindFXEmiterName(m_sFXExplosionWaterName+ "Dirt");
			m_nFXExplWaterDirtEmiterDefID		=cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName								=cFXDefsManager.FindFXParticleName(m_sFXExplosionWaterName+ "Dirt");
			m_nFXExplWaterDirtParticleDefID		=cFXDefsManager.GetFXParticleDefID(sFXName);

			sFXName								=cFXDefsManager.FindFXEmiterName(m_sFXExplosionWaterName+ "Ground");
			m_nFXExplWaterGroundEmiterDefID		=cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName								=cFXDefsManager.FindFXParticleName(m_sFXExplosionWaterName+ "Ground");
			m_nFXExplWaterGroundParticleDefID	=cFXDefsManager.GetFXParticleDefID(sFXName);
		}
	}	

	/**
	 * Deletes live effect instances and zeroes their handles, then clears every definition ID, so
	 * ExecuteFXExplosion creates nothing afterwards.
	 */
	void DestroyFXs()
	{
			if (m_nFXExplosionFireID != 0)
			{
				FXDelete(m_nFXExplosionFireID);
				m_nFXExplosionFireID	= 0;
			}
			if (m_nFXExplosionSmokeID != 0)
			{
				FXDelete(m_nFXExplosionSmokeID);
				m_nFXExplosionSmokeID	= 0;
			}
			if (m_nFXExplosionDirtID != 0)
			{
				FXDelete(m_nFXExplosionDirtID);
				m_nFXExplosionDirtID	= 0;
			}
			if (m_nFXExplosionGroundID != 0)
			{
				FXDelete(m_nFXExplosionGroundID);
				m_nFXExplosionGroundID	= 0;
			}

		m_nFXExplFireEmiterDefID			=0;
		m_nFXExplFireParticleDefID			=0;
		m_nFXExplWaterFireEmiterDefID		=0;
		m_nFXExplWaterFireParticleDefID		=0;
		m_nFXExplSmokeEmiterDefID			=0;
		m_nFXExplSmokeParticleDefID			=0;
		m_nFXExplWaterSmokeEmiterDefID		=0;
		m_nFXExplWaterSmokeParticleDefID	=0;
		m_nFXExplDirtEmiterDefID			=0;
		m_nFXExplDirtParticleDefID			=0;
		m_nFXExplWaterDirtEmiterDefID		=0;
		m_nFXExplWaterDirtParticleDefID		=0;
		m_nFXExplGroundEmiterDefID			=0;
		m_nFXExplGroundParticleDefID		=0;
		m_nFXExplWaterGroundEmiterDefID		=0;
		m_nFXExplWaterGroundParticleDefID	=0;
	}

	boolean IsUnderWater()
	{
		return WaterCurrent.IsWaterInPoint(this, GetPositionVectorVolatile());
	}

	/**
	 * Picks the water set when the bullet position is in water and the normal set otherwise; a
	 * kind is created only when both its emitter and particle IDs are non-zero, and each slot
	 * holds at most one live effect because an older one is deleted first.
	 */
	void	ExecuteFXExplosion()
	{
		if (!IsUnderWater())
		{
			if (m_nFXExplFireEmiterDefID != 0 && m_nFXExplFireParticleDefID != 0)
			{
				if (m_nFXExplosionFireID != 0)	FXDelete(m_nFXExplosionFireID);
				m_nFXExplosionFireID= FXCreateParticleEmiter(m_nFXExplFireEmiterDefID, m_nFXExplFireParticleDefID, GetPositionVectorVolatile(), Vector.Up, null, -1);
			}
			if (m_nFXExplSmokeEmiterDefID != 0 && m_nFXExplSmokeParticleDefID != 0)
			{
				if (m_nFXExplosionSmokeID != 0)	FXDelete(m_nFXExplosionSmokeID);
				m_nFXExplosionSmokeID= FXCreateParticleEmiter(m_nFXExplSmokeEmiterDefID, m_nFXExplSmokeParticleDefID, GetPositionVectorVolatile(), Vector.Up, null, -1);
			}
			if (m_nFXExplDirtEmiterDefID != 0 && m_nFXExplDirtParticleDefID != 0)
			{
				if (m_nFXExplosionDirtID != 0)	FXDelete(m_nFXExplosionDirtID);
				m_nFXExplosionDirtID= FXCreateParticleEmiter(m_nFXExplDirtEmiterDefID, m_nFXExplDirtParticleDefID, GetPositionVectorVolatile(), Vector.Up, null, -1);
			}
			if (m_nFXExplGroundEmiterDefID != 0 && m_nFXExplGroundParticleDefID != 0)
			{
				if (m_nFXExplosionGroundID != 0)	FXDelete(m_nFXExplosionGroundID);
				m_nFXExplosionGroundID= FXCreateParticleEmiter(m_nFXExplGroundEmiterDefID, m_nFXExplGroundParticleDefID, GetPositionVectorVolatile(), Vector.Up, null, -1);
			}
		} else
		{
			if (m_nFXExplWaterFireEmiterDefID != 0 && m_nFXExplWaterFireParticleDefID != 0)
			{
				if (m_nFXExplosionFireID != 0)	FXDelete(m_nFXExplosionFireID);
				m_nFXExplosionFireID= FXCreateParticleEmiter(m_nFXExplWaterFireEmiterDefID, m_nFXExplWaterFireParticleDefID, GetPositionVectorVolatile(), Vector.Up, null, -1);
			}
			if (m_nFXExplWaterSmokeEmiterDefID != 0 && m_nFXExplWaterSmokeParticleDefID != 0)
			{
				if (m_nFXExplosionSmokeID != 0)	FXDelete(m_nFXExplosionSmokeID);
				m_nFXExplosionSmokeID= FXCreateParticleEmiter(m_nFXExplWaterSmokeEmiterDefID, m_nFXExplWaterSmokeParticleDefID, GetPositionVectorVolatile(), Vector.Up, null, -1);
			}
			if (m_nFXExplWaterDirtEmiterDefID != 0 && m_nFXExplWaterDirtParticleDefID != 0)
			{
				if (m_nFXExplosionDirtID != 0)	FXDelete(m_nFXExplosionDirtID);
				m_nFXExplosionDirtID= FXCreateParticleEmiter(m_nFXExplWaterDirtEmiterDefID, m_nFXExplWaterDirtParticleDefID, GetPositionVectorVolatile(), Vector.Up, null, -1);
			}
			if (m_nFXExplWaterGroundEmiterDefID != 0 && m_nFXExplWaterGroundParticleDefID != 0)
			{
				if (m_nFXExplosionGroundID != 0)	FXDelete(m_nFXExplosionGroundID);
				m_nFXExplosionGroundID= FXCreateParticleEmiter(m_nFXExplWaterGroundEmiterDefID, m_nFXExplWaterGroundParticleDefID, GetPositionVectorVolatile(), Vector.Up, null, -1);
			}
		}	
	}
	

	/**
	 * Returns null when no object has the ID, since casting null succeeds, and also when the
	 * object is not a Weapon, after logging it.
	 */
	Weapon GetWeaponByNetId(int	nNetId)
	{
		GameObject	obj	=GetObjectByNetID(nNetId);
		Weapon	weapon;
		try
		{
			weapon	=(Weapon)obj;
		} catch (ClassCastException exc)
		{
			LogD(": Object " + obj + " (id " + String.valueOf(nNetId) + ") should have been inherited from Weapon\n");
			return null;
		}
		return weapon;
	}
	
	/**
	 * Same lookup for Pawn: null for a missing object or one of another class.
	 */
	Pawn GetPawnByNetId(int	nNetId)
	{
		GameObject	obj	=GetObjectByNetID(nNetId);
		Pawn pawn;
		try
		{
			pawn	=(Pawn)obj;
		} catch (ClassCastException exc)
		{
			LogD(": Object " + obj + " (id " + String.valueOf(nNetId) + ") should have been inherited from Pawn\n");
			return null;
		}
		return pawn;
	}

}
