/*
 * Throwable weapon: AttackInside launches the weapon and records the pawn that threw it, along
 * with the attack selection used. While a thrower is recorded, the weapon ignores collisions with
 * that pawn's geoms and collides with every category. OnODECollision queues one impact and plays
 * its hit effects, and OnPostUpdate later applies the queued damage. The static scratch vectors
 * are shared by all instances and hold valid data only during a single call.
 */
import java.util.ArrayList;

public abstract class WeaponThrow extends Weapon
{
	public void Die()
	{
		super.Die();
		// Dropping the thrower removes the no-collide pairs with its geoms and restores the
		// collide bits from the logic params.
		ClearThrower();
	}

	public void Clear()
	{
		super.Clear();
		// AttackThrow switches clients to the throw replication values, so they are set back here.
		ClearThrower();
		// Re-set the values to their defaults.
		SetReplPosMaxInterpDist(_DEFAULT_REPL_POS_MAX_INTERP_DIST);
		SetReplPosTVelMax(_DEFAULT_REPL_POS_T_VEL_MAX);
		SetReplPosTMinXZ(_DEFAULT_REPL_POS_T_MIN_XZ);
		SetReplPosTMaxXZ(_DEFAULT_REPL_POS_T_MAX_XY);
		SetReplPosTNoVel(_DEFAULT_REPL_POS_T_NO_VEL);
		SetReplPosVelMax(_DEFAULT_REPL_POS_VEL_MAX);
		SetReplPosTMinY(_DEFAULT_REPL_POS_T_MIN_Y);
		SetReplPosTMaxY(_DEFAULT_REPL_POS_T_MAX_Y);
	}

	public void Reset()
	{
		super.Reset();
	}

	public final WpnAttackThrow GetAttackThrowParams(boolean bAlternate, int iMode)
	{
		// Null means the selection has no parameters or they are not throw parameters; every
		// caller treats that as "not a throw".
		WpnAttack cAttackParams = GetAttackParams(bAlternate, iMode);
		if((cAttackParams != null) && (cAttackParams instanceof WpnAttackThrow))
			return (WpnAttackThrow)cAttackParams;
		return null;
	}

	/////////////////////////
	//  MEMBER VARIABLES   //
	/////////////////////////

	public PawnInventory m_cThrower = null;
	/**
	 * The flag and mode record which attack launched the weapon, so that later collisions look up
	 * the same throw parameters; -1 means none.
	 */
	public boolean m_bThrowAlt = false;
	public int m_iThrowMode = -1;

	protected void ClearThrower()
	{
		SetThrower(null, false, -1);
	}

	protected void SetThrower(PawnInventory cThrower, boolean bThrowAlt, int iThrowMode)
	{
		// The previous thrower is undone first, so rethrowing for another pawn leaves no stale
		// no-collide pairs.
		if(m_cThrower != null)
		{
			int iODEGeomNum = m_cThrower.ODE_GetGeomNum();
			for(int i = 0; i < iODEGeomNum; i++)
			{
				ODE_ClearNoCollidePhysicsByGeom(m_cThrower.ODE_GetGeom(i));
			}
			// Re-set the Collision Bits.
			SetODECollideBits(GetLogicParams().m_iODECollideBits);
		}
		m_cThrower = cThrower;
		m_bThrowAlt = bThrowAlt;
		m_iThrowMode = iThrowMode;
		if(m_cThrower != null)
		{
			int iODEGeomNum = m_cThrower.ODE_GetGeomNum();
			for(int i = 0; i < iODEGeomNum; i++)
			{
				ODE_AddNoCollidePhysicsByGeom(m_cThrower.ODE_GetGeom(i));
			}
			// Collide with all categories while thrown.
			SetODECollideBits(EODECategoryClass.ALL);
		}
	}

	protected void AttackInside(boolean bAlternate, int iMode, boolean bNetAttack)
	{
		WpnAttackThrow cAttackParams = GetAttackThrowParams(bAlternate, iMode);
		if(cAttackParams != null)
		{
			// The owner is read before AttackThrow runs ThrowAway, so the thrower is the pawn
			// holding the weapon at throw time.
			PawnInventory cThrower = cOwner;
			AttackThrow(cAttackParams, bNetAttack);
			// This still runs when AttackThrow returns early, for example on a server without a
			// net attack or at zero mass.
			SetThrower(cThrower, bAlternate, iMode);
		}
		super.AttackInside(bAlternate, iMode, bNetAttack);
	}

	//////////
	// MISC //
	//////////

	private static final Vector sm_vrAttackOrigin = new Vector();
	private static final Vector sm_vrAttackDir = new Vector();

	protected void AttackThrow(WpnAttackThrow cAttackParams, boolean bNetAttack)
	{
		GetOwnerAttackOriginVisualization(sm_vrAttackOrigin);
		GetOwnerAttackDirVisualization(sm_vrAttackDir);
		AttackThrow(cAttackParams, sm_vrAttackOrigin, sm_vrAttackDir, bNetAttack);
	}

	private static final Vector sm_vrLinVel = new Vector();
	private static final Vector sm_vrAngVel = new Vector();
	private static final Vector sm_vrOwnerVel = new Vector();

	protected void AttackThrow(WpnAttackThrow cAttackParams, Vector vOrigin, Vector vDir, boolean bNetAttack)
	{
		// Single player OR net attack OR client that is the net owner.
		boolean bDoDamage = !IsNetGame() || bNetAttack || (!IsServer() && (cOwner != null) && cOwner.GetNetIsOwner());

		if(bDoDamage == false) return;

		GetOwnerLinearVelocity(sm_vrOwnerVel);

		// Example: a coefficient of 0.5 with the owner moving at 400 adds 200 along the owner's
		// direction.
		sm_vrOwnerVel.Mul(cAttackParams.m_fOwnerSpeedCoeff);

		ThrowAway();

		SetPosition(vOrigin);
		SetDir(vDir);

		float fMass = GetMass();
		// With no mass the weapon keeps its new position but gets no velocity, which also keeps
		// the division below from failing.
		if(fMass == 0.0f) return;
		float fThrowMomentum = cAttackParams.m_fLinSpeed * fMass;
		// Example: a speed of 1000 and a mass of 2 give 2000, which is clamped to a range of 500
		// to 1500, so 1500 is used and 1500 / 2 = 750 becomes the throw speed.
		fThrowMomentum = BeingTools.ClampValue(fThrowMomentum, cAttackParams.m_fMinMomentum, cAttackParams.m_fMaxMomentum);

		sm_vrLinVel.Set(vDir);
		// This tilts the throw upward; a direction of (1,0,0) plus 1 normalizes to about
		// (0.707,0.707,0), which is 45 degrees.
		sm_vrLinVel.fY += cAttackParams.m_fDirY;
		sm_vrLinVel.Normalize();
		sm_vrLinVel.Mul(fThrowMomentum / fMass);
		sm_vrLinVel.Add(sm_vrOwnerVel);
		// Angular velocity is given in the weapon's local frame, so it is converted after SetDir
		// has set the orientation.
		VectorLocalToWorld(cAttackParams.m_vAngVelocity, sm_vrAngVel);
		SetVelocity(sm_vrLinVel, sm_vrAngVel);

		// Only clients lock the inventory state and use the throw replication smoothing values;
		// Clear restores the defaults.
		if(IsServer()) return;

		LockChangeInvState();
		SetReplPosMaxInterpDist(_THROW_REPL_POS_MAX_INTERP_DIST);
		SetReplPosTVelMax(_THROW_REPL_POS_T_VEL_MAX);
		SetReplPosTMinXZ(_THROW_REPL_POS_T_MIN_XZ);
		SetReplPosTMaxXZ(_THROW_REPL_POS_T_MAX_XY);
		SetReplPosTNoVel(_THROW_REPL_POS_T_NO_VEL);
		SetReplPosVelMax(_THROW_REPL_POS_VEL_MAX);
		SetReplPosTMinY(_THROW_REPL_POS_T_MIN_Y);
		SetReplPosTMaxY(_THROW_REPL_POS_T_MAX_Y);
	}

	public float GetMass()
	{
		// A positive explicit mass wins; otherwise all ODE body masses are summed, which gives 0
		// when there are no bodies.
		if(m_fMass > 0.0f) return m_fMass;
		float fMass = 0.0f;
		int iNumBodies = ODE_GetBodyNum();
		for(int i = 0; i < iNumBodies; i++)
		{
			int iODEBody = ODE_GetBody(i);
			fMass += ODE_BodyGetMass(iODEBody);
		}
		return fMass;
	}

	private static final Vector sm_vrSpeed = new Vector();
	private static final Vector sm_vrOOCSpeed = new Vector();
	private static final Vector sm_vrPartialSpeed = new Vector();

	/**
	 * Sums the velocity of each body at the given point, then copies the sum into vResult; returns
	 * false for a null vResult.
	 */
	public boolean GetSpeed(Vector vPosition, Vector vResult)
	{
		if(vResult == null) return false;

		sm_vrSpeed.Set(0.0f, 0.0f, 0.0f);
		int iNumBodies = ODE_GetBodyNum();
		for(int i = 0; i < iNumBodies; i++)
		{
			int iODEBody = ODE_GetBody(i);
			ODE_BodyGetPointVel(iODEBody, vPosition, sm_vrPartialSpeed);
			sm_vrSpeed.Add(sm_vrPartialSpeed);
		}
		return vResult.SetIfNotNull(sm_vrSpeed);
	}

	protected void SetVelocity(Vector vLinearVelocity, Vector vAngularVelocity)
	{
		// Every body gets the same linear and angular velocity, so a multi-body weapon moves as
		// one.
		int iNumBodies = ODE_GetBodyNum();
		for(int i = 0; i < iNumBodies; i++)
		{
			int iODEBody = ODE_GetBody(i);
			ODE_BodySetLinearVel(iODEBody, vLinearVelocity);
			ODE_BodySetAngularVel(iODEBody, vAngularVelocity);
		}
	}

	////////////////
	// OVERLOADED //
	////////////////

	public boolean IsActive(Actor cActivator)
	{
		// While thrown, the weapon reports itself inactive to any activator.
		if(m_cThrower != null) return false;
		return super.IsActive(cActivator);
	}

	// Applies the damage of the collisions gathered in OnODECollision.
	public void OnPostUpdate()
	{
		super.OnPostUpdate();
		// Damage is applied here, after the collision callbacks of the step, not inside them;
		// entries with no thrower are skipped.
		for(int i = 0; i < m_aCollisions.size(); i++)
		{
			CollisionInfo cColl = (CollisionInfo)m_aCollisions.get(i);
			if(cColl.m_cThrower != null)
			{
				WpnAttackThrow cAttackParams = GetAttackThrowParams(cColl.m_bThrowAlt, cColl.m_iThrowMode);
				if(cAttackParams != null)
				{
					if(cColl.m_cObstacle != null)
					{
						cColl.m_cObstacle.TakeDamage(cAttackParams.m_fDamage, cAttackParams.m_fPhysicsEffectRatio, cColl.m_cThrower, cColl.m_vPosition, cColl.m_vSpeed, -1, cAttackParams.m_eDamageType);
					}
					// Example: a damage of 50 and a coefficient of 0.2 give 10 self damage,
					// applied with no physics effect and with the impact speed reversed.
					float fSelfDamage = cAttackParams.m_fDamage * cAttackParams.m_fSelfDamageCoeff;
					if(fSelfDamage > 0.0f)
					{
						cColl.m_vSpeed.Negate();
						TakeDamage(fSelfDamage, 0.0f, cColl.m_cThrower, cColl.m_vPosition, cColl.m_vSpeed, -1, cAttackParams.m_eDamageType);
					}
				}
			}
		}
		// The queue is emptied every update, including entries that were skipped.
		m_aCollisions.clear();
	}

	static class CollisionInfo
	{
		PawnInventory m_cThrower = null;
		boolean m_bThrowAlt = false;
		int m_iThrowMode = -1;
		ControlObject m_cObstacle = null;
		/**
		 * The vectors are final and filled by copying, so queued entries never alias the shared
		 * scratch vectors.
		 */
		final Vector m_vPosition = new Vector();
		final Vector m_vNormal = new Vector();
		final Vector m_vSpeed = new Vector();
	}

	private ArrayList m_aCollisions = new ArrayList();

	private void AddCollisionInfo(PawnInventory cThrower, boolean bThrowAlt, int iThrowMode, ControlObject cObstacle, Vector vPosition, Vector vNormal, Vector vSpeed)
	{
		CollisionInfo cColl = new CollisionInfo();
		cColl.m_cThrower = cThrower;
		cColl.m_bThrowAlt = bThrowAlt;
		cColl.m_iThrowMode = iThrowMode;
		cColl.m_cObstacle = cObstacle;
		cColl.m_vPosition.Set(vPosition);
		cColl.m_vNormal.Set(vNormal);
		cColl.m_vSpeed.Set(vSpeed);
		m_aCollisions.add(cColl);
	}

	void OnODECollision(Vector vPosition, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags)
	{
		super.OnODECollision(vPosition, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags);

		// Collisions are queued only when GetRole() is at least 4 and a throw is in progress.
		if(GetRole() < 4) return;
		if(m_cThrower == null) return;
		WpnAttackThrow cAttackParams = GetAttackThrowParams(m_bThrowAlt, m_iThrowMode);
		if(cAttackParams == null) return;

		GetSpeed(vPosition, sm_vrOOCSpeed);
		// Speeds below 1 are replaced by the unit up vector, so any threshold above 1 then ends
		// the throw.
		if(sm_vrOOCSpeed.Len2() < 1.0f) sm_vrOOCSpeed.Set(Vector.Up);
		// Example: a threshold of 100 needs a squared speed of at least 10000; slower impacts end
		// the throw with no damage or effects.
		if(sm_vrOOCSpeed.Len2() < cAttackParams.m_fSpeedThreshold * cAttackParams.m_fSpeedThreshold)
		{
			ClearThrower();
			return;
		}

		ControlObject cObstacle = (ControlObject)GetJavaObject(iCollObject);
		// Hitting a hat counts as hitting the pawn that owns it.
		if(cObstacle instanceof Hat)
		{
			ControlObject cParent = ((Hat)cObstacle).m_cOwner;
			if(cParent != null) cObstacle = cParent;
		}
		// Touching the thrower is ignored, and the throw stays active for the impacts that follow.
		if(cObstacle == m_cThrower)
		{
			return;
		}

		AddCollisionInfo(m_cThrower, m_bThrowAlt, m_iThrowMode, cObstacle, vPosition, vNormal, sm_vrOOCSpeed);

		// Play the Hit FX.
		PawnInventory cCurrentOwner = cOwner;
		// The owner is set to the thrower only for the duration of Hit and the noise, then
		// restored; ClearThrower then limits each throw to one impact.
		SetOwner(m_cThrower);
		Hit(0.0f, 0.0f, 0, cObstacle, -1, vPosition, sm_vrOOCSpeed, vNormal, iSurfaceId, iSurfaceFlags, cAttackParams.GetFXHit(), IsServer(), true);
		m_cThrower.MakeNoiseOnPosition(vPosition, cAttackParams.m_fHitNoise, cAttackParams.m_eHitNoiseType);
		SetOwner(cCurrentOwner);
		ClearThrower();
	}

	public void OnTakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType)
	{
		// While thrown, damage of types 7 and 8 is ignored.
		if(m_cThrower != null)
		{
			if((nDamageType == 7) ||
			   (nDamageType == 8))
			{
				// Only the amount is zeroed; the base class still receives the call.
				fDamage = 0.0f;
			}
		}
		super.OnTakeDamage(fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType);
	}

	public float GetAttackRange(boolean bAlternate, int iMode)
	{
		WpnAttackThrow cAttackParams = GetAttackThrowParams(bAlternate, iMode);
		// Throw modes report the range from their throw parameters; other modes use the base
		// weapon's range.
		if(cAttackParams != null) return cAttackParams.m_fRange;
		return super.GetAttackRange(bAlternate, iMode);
	}

	////////////////////
	// NET REPLICATE  //
	////////////////////


	public static float _THROW_REPL_POS_MAX_INTERP_DIST = 3000.0f;
	/**
	 * These values are public, static and mutable, so a change affects every thrown weapon on the
	 * clients.
	 */
	public static float _THROW_REPL_POS_T_VEL_MAX = 2500.0f;
	public static float _THROW_REPL_POS_T_MIN_XZ = 0.02f;
	public static float _THROW_REPL_POS_T_MAX_XY = 0.5f;
	public static float _THROW_REPL_POS_T_NO_VEL = 0.02f;
	public static float _THROW_REPL_POS_VEL_MAX = 3500.0f;
	public static float _THROW_REPL_POS_T_MIN_Y = 0.02f;
	public static float _THROW_REPL_POS_T_MAX_Y = 0.5f;
}
