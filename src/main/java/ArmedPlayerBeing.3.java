public class ArmedPlayerBeing extends InventoryBeing
{
	// recoil members
	
	protected Deviation[]	m_adCurrentRecoil = new Deviation[]{ new Deviation(), new Deviation() };
	protected Deviation[]	m_adDestinyRecoil = new Deviation[]{ new Deviation(), new Deviation() };
	protected float[]		m_afRecoilReturnSpeed = new float[]{ 20.0f, 20.0f };
	protected float[]		m_afRecoilSpeed = new float[]{ 200.0f, 200.0f };
	protected float[]		m_afRecoilMax = new float[]{ 25.0f, 25.0f };
	
	// head shaking and shaking members
	
	protected Deviation		m_dCurrentHeadRecoil = new Deviation();
	protected float			m_fHeadRecoliSpeed = 200.0f;
	protected static float	s_fDamageToShakeCoeff = 0.2f;
	
	// accuracy members
	
	protected float[]			m_afCurrentAccuracy = new float[]{ -1.0f, -1.0f };
	protected float[]			m_afAccuracyChangeSpeed = new float[]{ m_afAccuracyChangeSpeedMax[0], m_afAccuracyChangeSpeedMax[1] };
	protected float[]			m_afAccuracyMax = new float[]{ 100.0f, 100.0f };

    // ---------------------------------------------------------------------
    // ---------------------------------------------------------------------
    // RECOIL
    // ---------------------------------------------------------------------
    // ---------------------------------------------------------------------
    
    
	@Override
	void MessageWeapon(Weapon cWeapon, int nState)
	{
		super.MessageWeapon(cWeapon, nState);
		
		int iHand = -1;
		
		if (IsUsingCannon())
		{
			// On a cannon only the cannon's own messages count, and its recoil always goes to hand
			// 0.
			if (cWeapon != (CannonController)m_cCannon.GetCannon() )
				return;
			
			iHand = 0;
		}
		else
		{
			iHand = GetActualHandForWeapon(cWeapon);
			
			if (iHand < 0)
				return;
		}
				
		// fire
		if ( (nState & 1) != 0)
		{
			// recoil
			
			Deviation dDestRecoil = m_adDestinyRecoil[iHand];
			float fMaxRecoil = 0.0f;
				
			// vertical recoil
			float fMaxVertRecoil = GetWeaponLastMaxVertRecoil(cWeapon);
			// The kick is scaled by a random factor from 0.5 to 1.0 of the weapon's last vertical
			// recoil, then by the being's recoil coefficient.
			float fVertRecoil = (0.5f + RandomFloat(0.5f) ) * GetWeaponLastVertRecoil(cWeapon);
			fVertRecoil *= GetRecoilCoeff();
			
			// The cap is the larger of the weapon's max and the current target, so a target
			// already past the weapon max is held there, not pulled back, and the hand max always
			// wins. With a hand max of 25, a target of 10 and a weapon max of 8, the cap is 10, so
			// adding 3 gives 13, which is clamped back to 10.
			fMaxRecoil = Math.min(m_afRecoilMax[iHand], Math.max(dDestRecoil.m_fVert, fMaxVertRecoil) );
			dDestRecoil.m_fVert += fVertRecoil;
			
			if (dDestRecoil.m_fVert > fMaxRecoil)
				dDestRecoil.m_fVert = fMaxRecoil;
			
			// horizontal recoil
			float fMaxHorzRecoil = GetWeaponLastMaxHorzRecoil(cWeapon);
			float fHorzRecoil = (0.5f + RandomFloat(0.5f) ) * GetWeaponLastHorzRecoil(cWeapon);
			fHorzRecoil *= GetRecoilCoeff();
			
			fMaxRecoil = Math.min(m_afRecoilMax[iHand], Math.max(dDestRecoil.m_fHorz, fMaxHorzRecoil) );
			
			// Each shot pushes the horizontal target left or right at random, with even odds, and
			// clamps it on that side only.
			if (RandomFloat(1.0f) > 0.5f)
			{
				dDestRecoil.m_fHorz -= fHorzRecoil;
				
				if (dDestRecoil.m_fHorz < -fMaxRecoil)
					dDestRecoil.m_fHorz = -fMaxRecoil;
			}
			else
			{
				dDestRecoil.m_fHorz += fHorzRecoil;
				
				if (dDestRecoil.m_fHorz > fMaxRecoil)
					dDestRecoil.m_fHorz = fMaxRecoil;
			}
			
			// accuracy (for beings that use char accuracy only)
			
			if (m_afCurrentAccuracy[iHand] >= 0.0f)
			{
				float fAccuracyChange = GetWeaponLastAccuracyRecoilChange(cWeapon);
				fAccuracyChange *= GetAccuracyCoeff();

				m_afCurrentAccuracy[iHand] += fAccuracyChange;
				// Zeroing the change speed stops accuracy from recovering right after a shot.
				m_afAccuracyChangeSpeed[iHand] = 0.0f;

				if (m_afCurrentAccuracy[iHand] > m_afAccuracyMax[iHand])
					m_afCurrentAccuracy[iHand] = m_afAccuracyMax[iHand];
			}
		}
	}
	
	public void AddRecoil(float fHorzRecoil, float fVertRecoil)
	{
		// External recoil is added to both hands and clamped symmetrically to plus or minus that
		// hand's maximum. Weapon fire instead uses the weapon's own cap.
		m_adDestinyRecoil[0].m_fHorz = BeingTools.ClampValue(m_adDestinyRecoil[0].m_fHorz + fHorzRecoil, -m_afRecoilMax[0], m_afRecoilMax[0] );
		m_adDestinyRecoil[0].m_fVert = BeingTools.ClampValue(m_adDestinyRecoil[0].m_fVert + fVertRecoil, -m_afRecoilMax[0], m_afRecoilMax[0] );
		
		m_adDestinyRecoil[1].m_fHorz = BeingTools.ClampValue(m_adDestinyRecoil[1].m_fHorz + fHorzRecoil, -m_afRecoilMax[1], m_afRecoilMax[1] );
		m_adDestinyRecoil[1].m_fVert = BeingTools.ClampValue(m_adDestinyRecoil[1].m_fVert + fVertRecoil, -m_afRecoilMax[1], m_afRecoilMax[1] );
	}
	
	public void AddRandomRecoil(float fMaxRecoil)
	{
		// The direction is a random angle in the 0..360 range, and the length is a random fraction
		// of fMaxRecoil, so the combined deviation never exceeds fMaxRecoil before clamping.
		float	fRotation = RandomFloat(360.0f);
		float	fValue = RandomFloat(1.0f) * fMaxRecoil;
		float	fHorzRecoil = BeingTools.Cos(fRotation) * fValue;
		float	fVertRecoil = BeingTools.Sin(fRotation) * fValue;
		
		AddRecoil(fHorzRecoil, fVertRecoil);
	}
	
	public void AddRandomRecoil(float fMaxHorzRecoil, float fMaxVertRecoil)
	{
		// Both parts scale their maximum by a factor from 0 to 1, so the sign of each result
		// follows the sign of its argument.
		float	fHorzRecoil = RandomFloat(1.0f) * fMaxHorzRecoil;
		float	fVertRecoil = RandomFloat(1.0f) * fMaxVertRecoil;
		
		AddRecoil(fHorzRecoil, fVertRecoil);		
	}
	
	public void HandleDamageEffects(float fDamage, int nDamageType)
	{
		super.HandleDamageEffects(fDamage, nDamageType);
		
		// set shaking
			
		if (nDamageType == 2||
			nDamageType == 1||
			nDamageType == 12||
			nDamageType == 13||
			nDamageType == 14||
			nDamageType == 3||
			nDamageType == 4||
			(IsNetGame() && GetNetIsOwner() ) )
		{
			// Damage equal to 20% of max health gives a full-strength shake. With fMaxHealth 100,
			// 10 damage gives 0.5, and anything from 20 up is clamped to 1.0 in StartTakeHitShake.
			// In a net game the owner shakes for every damage type.
			StartTakeHitShake(fDamage / (fMaxHealth * s_fDamageToShakeCoeff) );
		}
	}
	
	@Override
	public void Die()
	{
		// save previous dead value
		
		boolean	bPrevDead = bDead;
		
		// die
		
		super.Die();
		
		// unreel whip
		
		if (bDead && !bPrevDead)
			if (HasWhipInHands() )
				GetWeaponWhip().Unreel();
	}
	
	@Override
	public void OnTakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType)
	{
		// Damage of types 7 and 8 from a player is dropped before the immortality check and before
		// any base handling.
		if ( (nDamageType == 7) || (nDamageType == 8) )
			if (Assassin instanceof PlayerBeing)
				return;
					
		if (m_bImmortal)
			return;
		
		// base call
		
		super.OnTakeDamage(fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType);
		
		float fLinVel = 0.0f;
		
		int iBody = ODE_GetBody(0);
		if (iBody != 0)
			fLinVel = ODE_BodyGetLinearVel(iBody);
	}
	
	void ComputeCurrentRecoil(int iHand, float fDT)
	{
		Deviation	dCurrRecoil = m_adCurrentRecoil[iHand];
		Deviation	dDestRecoil = m_adDestinyRecoil[iHand];
		float		fIncRecoil = m_afRecoilSpeed[iHand];
		float		fDecRecoil = m_afRecoilReturnSpeed[iHand];
		
		// horizontal recoil
		
		if (dDestRecoil.m_fHorz == 0.0f)
		{
			dCurrRecoil.m_fHorz = BeingTools.ComputeValue(dCurrRecoil.m_fHorz, dDestRecoil.m_fHorz, fDecRecoil, fDT);
		}
		else
		{
			// If the target is reached within this frame, the target is reset to zero. The rest of
			// the frame (fDT - fIncTime) is then spent returning toward zero at the slower return
			// speed. A target of zero therefore means "returning", which is why the branch above
			// tests for it.
			float fIncTime = BeingTools.ComputeValueDT(dCurrRecoil.m_fHorz, dDestRecoil.m_fHorz, fIncRecoil);
			
			if (fIncTime > fDT)
			{
				dCurrRecoil.m_fHorz = BeingTools.ComputeValue(dCurrRecoil.m_fHorz, dDestRecoil.m_fHorz, fIncRecoil, fDT);
			}
			else
			{
				dCurrRecoil.m_fHorz = dDestRecoil.m_fHorz;
				dDestRecoil.m_fHorz = 0.0f;
				
				dCurrRecoil.m_fHorz = BeingTools.ComputeValue(dCurrRecoil.m_fHorz, dDestRecoil.m_fHorz, fDecRecoil, fDT - fIncTime);
			}
		}
		
		// vertical recoil
		
		if (dDestRecoil.m_fVert == 0.0f)
		{
			dCurrRecoil.m_fVert = BeingTools.ComputeValue(dCurrRecoil.m_fVert, dDestRecoil.m_fVert, fDecRecoil, fDT);
		}
		else
		{
			float fIncTime = BeingTools.ComputeValueDT(dCurrRecoil.m_fVert, dDestRecoil.m_fVert, fIncRecoil);
			
			if (fIncTime > fDT)
			{
				dCurrRecoil.m_fVert = BeingTools.ComputeValue(dCurrRecoil.m_fVert, dDestRecoil.m_fVert, fIncRecoil, fDT);
			}
			else
			{
				dCurrRecoil.m_fVert = dDestRecoil.m_fVert;
				dDestRecoil.m_fVert = 0.0f;
				
				dCurrRecoil.m_fVert = BeingTools.ComputeValue(dCurrRecoil.m_fVert, dDestRecoil.m_fVert, fDecRecoil, fDT - fIncTime);
			}
		}
	}
	
	float GetDestinyHeadRecoilHorz()
	{
		Weapon cRightWeapon = null;
		Weapon cLeftWeapon = null;
		
		if (IsUsingCannon() )
		{
			cRightWeapon = (CannonController)m_cCannon.GetCannon();
		}
		else
		{
			cRightWeapon = GetActualWeaponNotEmpty(0);
			cLeftWeapon = GetActualWeaponNotEmpty(1);
		}
		
		// the horizontal head recoil is the average of both hands if both hold a weapon
		// if there are no weapons held in hand, then zero is returned
		
		float fHeadRecoilHorz = 0.0f;
		
		// With a cannon only the right slot is set, so head recoil follows hand 0 alone.
		if (cRightWeapon != null && cLeftWeapon != null)
		{
			fHeadRecoilHorz += GetCurrentHorzRecoil(0);
			fHeadRecoilHorz += GetCurrentHorzRecoil(1);
			fHeadRecoilHorz *= 0.5f;
		}
		else if (cRightWeapon != null)
		{
			fHeadRecoilHorz += GetCurrentHorzRecoil(0);
		}
		else if (cLeftWeapon != null)
		{
			fHeadRecoilHorz += GetCurrentHorzRecoil(1);
		}
		
		return fHeadRecoilHorz;
	}
	
	float GetDestinyHeadRecoilVert()
	{
		Weapon cRightWeapon = null;
		Weapon cLeftWeapon = null;
		
		if (IsUsingCannon() )
		{
			cRightWeapon = (CannonController)m_cCannon.GetCannon();
		}
		else
		{
			cRightWeapon = GetActualWeaponNotEmpty(0);
			cLeftWeapon = GetActualWeaponNotEmpty(1);
		}
		
		// the vertical head recoil is the average of both hands if both hold a weapon
		// if there are no weapons held in hand, then zero is returned
		
		float fHeadRecoilVert = 0.0f;
		
		if (cRightWeapon != null && cLeftWeapon != null)
		{
			fHeadRecoilVert += GetCurrentVertRecoil(0);
			fHeadRecoilVert += GetCurrentVertRecoil(1);
			fHeadRecoilVert *= 0.5f;
		}
		else if (cRightWeapon != null)
		{
			fHeadRecoilVert += GetCurrentVertRecoil(0);
		}
		else if (cLeftWeapon != null)
		{
			fHeadRecoilVert += GetCurrentVertRecoil(1);
		}
		
		return fHeadRecoilVert;
	}
	
	void ComputeCurrentHeadRecoil(float fDT)
	{
		float fDestinyHorz = GetDestinyHeadRecoilHorz();
		float fDestinyVert = GetDestinyHeadRecoilVert();
		
		m_dCurrentHeadRecoil.m_fHorz = BeingTools.ComputeValue(m_dCurrentHeadRecoil.m_fHorz, fDestinyHorz, m_fHeadRecoliSpeed, fDT);
		m_dCurrentHeadRecoil.m_fVert = BeingTools.ComputeValue(m_dCurrentHeadRecoil.m_fVert, fDestinyVert, m_fHeadRecoliSpeed, fDT);
		
		// Shaker offsets are added after smoothing, so shakes reach the look direction at once and
		// do not feed back into the smoothed head recoil.
		float fHorz = m_dCurrentHeadRecoil.m_fHorz;
		float fVert = m_dCurrentHeadRecoil.m_fVert;
		
		for (int i=0; i<m_acCameraShakers.length; i++)
		{
			fHorz += m_acCameraShakers[i].m_cSpringHorz.GetCurrentPosition();
			fVert += m_acCameraShakers[i].m_cSpringVert.GetCurrentPosition();
		}
		
		SetBeingLookDirDevVal(fHorz, fVert);
	}
	
	void UpdateRecoil(float fDT)
	{
		// Recoil runs on animation time, while look and aim updates use real time.
		float fAnimationDT = GetAnimationDT(fDT);
		
		ComputeCurrentRecoil(0, fAnimationDT);
		ComputeCurrentRecoil(1, fAnimationDT);
		ComputeCurrentHeadRecoil(fAnimationDT);
	}

    // ---------------------------------------------------------------------
    // ---------------------------------------------------------------------
    // LOOKS AND AIMS
    // ---------------------------------------------------------------------
    // ---------------------------------------------------------------------
    
    
	protected final Vector		m_vLookAtPoint = new Vector();
	protected final Vector[]	m_avLookAtPointForHand = new Vector[]{ new Vector(), new Vector() };
	protected final Vector[]	m_avLookDirDevForHand = new Vector[]{ new Vector(), new Vector() };
	protected float[]			m_afLookDurationForHand = new float[]{ -1.0f, -1.0f };
	protected static float		s_fLookMaxDurationForHand = 7.44f;
	protected static float      s_fLookMinDurationForHand = 0.5f;
	protected static float 		s_fBulletTimeZoom = 1.25f;
	
	protected final Vector		m_vLocalLookFromPoint = new Vector(0.0f, 0.0f, 0.0f);
	
	protected final Vector[]	m_avAimFromPoint = new Vector[]{ new Vector(), new Vector() };	// from look or aim from point if the weapon is firearm
	protected final Vector[]	m_avAimAtPoint = new Vector[]{ new Vector(), new Vector() };	// from look or aim from sights if the weapon is firearm
	protected final Vector[]	m_avAimDir = new Vector[]{ new Vector(), new Vector() };
	
	// from LookFromPoint to LookAtPoint/AimAtPoint the objects can be hit by ray casts, after that is infinity
	
    protected static final float	s_fMinAimLookDistance		= 25.0f;									// this indicates the distance from LookFromPoint to LookAtPoint (the distance when the char looks at nothing)
    protected static final float	s_fMaxAimLookDistance		= 20000.0f;									// this indicates the distance from LookFromPoint to LookAtPoint (the distance when the char looks at the skybox)
    protected static float			s_fDefaultSkyAimLookDistance = 1000000.0f;								// skybox distance
    protected static float			s_fSkyAimLookDistance		= s_fDefaultSkyAimLookDistance;				// skybox distance
    protected static final float	s_fAimLookDistanceIncVel	= s_fMaxAimLookDistance * 0.5f;
    protected static final float	s_fAimLookDistanceDecVel	= s_fMaxAimLookDistance * 1.5f;
    /**
     * 19975 is the look range (20000 - 25). The sky speeds scale the sky range so that it is
     * crossed in the same time as the look range is crossed at 10000 (increase) or 30000
     * (decrease). These values are computed once at class load, so later changes to
     * s_fSkyAimLookDistance do not update them.
     */
    protected static float			s_fSkyAimLookDistanceIncVel	= 10000.0f * (s_fSkyAimLookDistance - s_fMaxAimLookDistance) / 19975.0f;
    protected static float			s_fSkyAimLookDistanceDecVel	= 30000.0f * (s_fSkyAimLookDistance - s_fMaxAimLookDistance) / 19975.0f;
    protected static float			s_fAimLookDistanceUpdateInterval = 0.05f;
	
    protected boolean			m_bUpdateLookDistance = true;
		
	/**
	 * 10012.5 is the midpoint of the minimum (25) and maximum (20000) look distances.
	 */
	protected float				m_fDestinyLookDistance = 10012.5f;
	protected float             m_fDestinyLookDistanceFar = m_fDestinyLookDistance;
	protected float             m_fDestinyLookDistanceNear = m_fDestinyLookDistance;
    protected float				m_fCurrentLookDistance = m_fDestinyLookDistance;
    protected float             m_fCurrentLookDistanceFar = m_fDestinyLookDistanceFar;
    protected float             m_fCurrentLookDistanceNear = m_fDestinyLookDistanceNear;
    protected float				m_fLastLookDistanceUpdateTime = 0.0f;
    protected ControlObject     m_cDestinyLookObject = null; // in some cases we look at a special object (decorative or other)
    public static float                s_fDOFNearDistanceMaxMul = 0.5f;
    public static float                s_fDOFFarDistanceMinMul = 2.0f;

	/**
	 * The per-hand look distances and aim distances start from the shared initial look distance.
	 */
	protected float[]			m_afDestinyLookDistanceForHand = new float[]{m_fDestinyLookDistance, m_fDestinyLookDistance};
	protected float[]			m_afCurrentLookDistanceForHand = new float[]{m_afDestinyLookDistanceForHand[0], m_afDestinyLookDistanceForHand[1]};
    protected float[]			m_afLastLookDistanceForHandUpdateTime = new float[]{0.0f, 0.0f};
	
	protected float[]			m_afDestinyAimDistance = new float[]{m_fDestinyLookDistance, m_fDestinyLookDistance};
	protected float[]			m_afCurrentAimDistance = new float[]{m_afDestinyAimDistance[0], m_afDestinyAimDistance[1]};
	protected float[]			m_afLastAimDistanceUpdateTime = new float[]{ 0.0f, 0.0f };
	
	public boolean GetBeingLookAtPoint(Vector vResult)
	{
		if (vResult == null)
			return false;
		
		return vResult.SetIfNotNull(m_vLookAtPoint);
	}
	
	public boolean GetBeingLookAtPointForHand(int iHand, Vector vResult)
	{
		if (vResult == null)
			return false;
		
		return vResult.SetIfNotNull(m_avLookAtPointForHand[iHand]);
	}
	
	public boolean GetBeingLookDirDevForHand(int iHand, Vector vResult)
	{
		if (vResult == null)
			return false;
		
		return vResult.SetIfNotNull(m_avLookDirDevForHand[iHand]);
	}	
	
	public boolean GetBeingAimFromPoint(int iHand, Vector vResult)
	{
		if (vResult == null)
			return false;
		
		return vResult.SetIfNotNull(m_avAimFromPoint[iHand]);
	}
	
	public boolean GetBeingAimAtPoint(int iHand, Vector vResult)
	{
		if (vResult == null)
			return false;
		
		return vResult.SetIfNotNull(m_avAimAtPoint[iHand]);
	}
	
	public boolean GetBeingAimDir(int iHand, Vector vResult)
	{
		if (vResult == null)
			return false;
		
		return vResult.SetIfNotNull(m_avAimDir[iHand]);
	}	
	
	public void UpdateLookAndAimDirs(float fDT)
	{
		// Look deviations use real time, not animation time.
		fDT = GetRealDT(fDT);
		
		// deviations
		
    	UpdateLookDurationForHand(0, fDT);
    	ComputeLookDirDevForHand(0);
    	
    	UpdateLookDurationForHand(1, fDT);
    	ComputeLookDirDevForHand(1);    	
	}
    
    public void UpdateLookPointDead(float fDT)
    {
    	float fLeft = 0.0f;
    	float fUp = 12.0f;
    	float fForward = 8.0f;
    	
    	// The dead look point is offset from bone 5: 12 units along the bone direction and 8 along
    	// its perpendicular. The left axis is their cross product, scaled by zero here.
    	GetBoneJointPos((byte) 5, s_vTmpPos);    	
    	GetBoneDirVector((byte) 5, s_vTmpUp);
    	GetBonePerpVector((byte) 5, s_vTmpForward);
    	s_vTmpLeft.CalcCross(s_vTmpUp, s_vTmpForward);

    	s_vTmpLeft.Mul(fLeft);
    	s_vTmpUp.Mul(fUp);
    	s_vTmpForward.Mul(fForward);
    	
    	s_vTmpPos.Add(s_vTmpLeft);
    	s_vTmpPos.Add(s_vTmpUp);
    	s_vTmpPos.Add(s_vTmpForward);
    	
    	SetBeingLookFromPointDead(s_vTmpPos, fDT);
    }
    
    public void UpdateLookAndAimPoints(float fDT)
    {
    	// look and aim from point, looks and aims at point for each hand
    	
    	float fRealDT = GetRealDT(fDT);
    	boolean bNetIsOwner = GetNetIsOwner();
    	
    	// The order matters. The look-from point must exist before the distance update and the
    	// look-at point. Each hand's look-at point comes before its aim. The aim direction must be
    	// known before the aim distance and aim-at point.
    	ComputeLookFromPoint();

		// Only the net owner updates distances. Other copies compute points from the distances
		// they already hold.
		if (bNetIsOwner)
			UpdateLookDistance(fRealDT);

    	ComputeLookAtPoint();
    	
    	if (bNetIsOwner)
    		UpdateLookDistanceForHand(0, fRealDT);
    	
    	ComputeLookAtPointForHand(0);

    	if (bNetIsOwner)
    		UpdateLookDistanceForHand(1, fRealDT);
    	
    	ComputeLookAtPointForHand(1);

		// aim from, aim dir and aim at point for each hand

    	ComputeAimFromPoint(0);
    	ComputeAimDir(0);
    	
    	if (bNetIsOwner)
    		UpdateAimDistance(0, fRealDT);
    	
    	ComputeAimAtPoint(0);
    	
    	ComputeAimFromPoint(1);
    	ComputeAimDir(1);
    	
    	if (bNetIsOwner)
    		UpdateAimDistance(1, fRealDT);
    	
    	ComputeAimAtPoint(1);
    	
    	CheckIfAimingAtFriendlyTarget(fDT);
    }

    // ---------------------------------------------------------------------
    // ---------------------------------------------------------------------
    // CAMERA SHAKING
    // ---------------------------------------------------------------------
    // ---------------------------------------------------------------------
    
    
    public static final int					_SHAKE_EARTHQUAKE = 0;
    public static final int					_SHAKE_TAKE_HIT = 1;
    
    /**
     * Array indices must equal _SHAKE_EARTHQUAKE and _SHAKE_TAKE_HIT.
     */
    CameraShaker[] m_acCameraShakers = // please keep in sync with _SHAKE_EARTHQUAKE and _SHAKE_TAKE_HIT 
    { 
    	CameraShaker.CreateEarthquakeShaker(),    	
    	CameraShaker.CreateTakeHitShaker(),
    };
    
    protected void UpdateCameraShakers(float fDT)
    {
    	// Shakers run on animation time, so they follow time scaling like recoil does.
    	float fAnimationDT = GetAnimationDT(fDT); // don't use real dt
    	
    	for (int i=0; i<m_acCameraShakers.length; i++)
    		m_acCameraShakers[i].Update(fAnimationDT);
    }
    
    // earthquake shake
    
    public void StartEarthquakeShake(float fBetweenShakesTime, float fShakingTime)
    {
		// A new random shake starts every fBetweenShakesTime until the scheduled stop after
		// fShakingTime.
		CallMethodEvery("StartEarthquakeShake", fBetweenShakesTime);
		CallMethodIn("StopEarthquakeShake", fShakingTime);
    }
    
    public void StopEarthquakeShake()
    {
    	// Both scheduled calls are cancelled, so an early stop also stops the repeating start.
    	DisableCallMethod("StartEarthquakeShake");
    	DisableCallMethod("StopEarthquakeShake");
    	
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].Stop();
    }
    
    public void StartEarthquakeShake()
    {
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].StartRandom();
    }
    
    // take hit shake
    
    public void StartTakeHitShake(float fScale) // scale: range from very soft (0.0), to very hard (1.0)
    {
    	// Out-of-range scales are clamped, so callers may pass raw damage ratios.
    	fScale = BeingTools.ClampValue(fScale, 0.0f, 1.0f);
    	m_acCameraShakers[_SHAKE_TAKE_HIT].AddRandomScaleA(fScale);
    }
    
    // configuration
    
    public void SetEarthquakeShakePositionAmplitude(float fAMin, float fAMax)
    {
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fPositionAMin = fAMin;
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fPositionAMin = fAMax;
    }
    
    public void SetEarthquakeShakePositionPeriod(float fTMin, float fTMax)
    {
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fPositionTMin = fTMin;
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fPositionTMin = fTMax;
    }
    
    public void SetEarthquakeShakePositionAttenuation(float fTAttMin, float fTAttMax)
    {
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fPositionTAttMin = fTAttMin;
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fPositionTAttMin = fTAttMax;
    }
    
    public void SetEarthquakeShakePositionStopAttenuation(float fTAttStop)
    {
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fPositionTAttStop = fTAttStop;
    }
    
    public void SetEarthquakeShakeDirAmplitude(float fAMin, float fAMax)
    {
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fDirAMin = fAMin;
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fDirAMin = fAMax;
    }
}
