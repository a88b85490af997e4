//----------------------------------------------------------------------------------
// WeaponHenry1863_Old
// Lever winchester
//----------------------------------------------------------------------------------

class WeaponHenry1863_Old extends WeaponBullet
{
	/**
	 * Lever rifle holding 13 rounds, reloaded one round at a time, with the last round loaded as
	 * the animation ends.
	 */
	WeaponHenry1863_Old()
	{
		m_sMeshName = "Data/Player/Equipment/Winchester/Winchester.3DA";
		m_nFireMode = 1;
		nType				= 3;
		m_nInvIndex	= 1;
		sName = "&W_N_RIFLE_Henry1863&";
		m_sIconTexId = "Gun_Winchester";
		bSingleHanded = false;

		m_bReloadWholeClipAtOnce = false; 
		m_bReloadLastBulletDuringAnimEnd = true;
		fBaseAcc = .6f;
		fVisibleAccuracy = .6f;
		fAimAcc = fBaseAcc;
		fRecoilAccChange = 0;
		fAccuracyChangeSpeed = 9.f;
		fRecoilShiftChange = .3f;
		fDamage = 80.0f;
		// damage reduction on distance
		m_fMinDamage = fDamage / 2;
		m_fDamageReductionMinDist = 30 * 100;
		m_fDamageReductionMaxDist = 120 * 100;
		
		fRange = 12000.0f;
		fBulletSpeed = 15000.0f;
		// Net bullets travel 20 times faster than the local speed of 15000.
		fBulletSpeedNet = 300000.0f;
		fRateOfFire = 70.0f;
		eBulletType = 0;
		nCapacity = 13;
		fNoiseShot = 6000.0f;
		fNoiseHit = 1600.0f;
		// sounds
    nSoundShoot = 3;
    sSoundShoot = "Henry_";
    sSoundReloadBeg = null; 
    sSoundReloadLoop = "Henry_Reload";
    sSoundReloadEnd = null;
    sSoundEmpty = "Henry_Empty";
    sSoundPullOut = "Henry_Pull Out";
    sSoundPutAway = "Henry_PutAway";
    
		m_sFXCombName ="Henry1863Comb";
		m_sFXSmokeName ="Henry1863Smoke";
		m_sFXHitScript ="WeaponHit.scr";
		m_sFXTraceScript ="WeaponTrace.scr";									

		// weapon rotation
		m_afMinMoveAngle[0] 			= -60.0f;  
		m_afMinMoveAngle[1] 			= -45.0f;
		m_afMinMoveAngle[2] 			= -60.0f; 
  	m_afMaxMoveAngle[0] 			= 90.0f;
		m_afMaxMoveAngle[1] 			= 90.0f;
		m_afMaxMoveAngle[2] 			= 90.0f; 
  	m_afMinOperateAngle[0] 		= -30.0f;  
		m_afMinOperateAngle[1] 		= -25.0f;
		m_afMinOperateAngle[2] 		= -30.0f; 
  	m_afMaxOperateAngle[0] 		= 30.0f;
		m_afMaxOperateAngle[1] 		= 25.0f;
		m_afMaxOperateAngle[2] 		= 30.0f; 

  	m_iWeaponAnimType = 3;
  	m_iWeaponAnimElement = 2; // use point element 2
		
		m_vGeomSize = new Vector(10, 15, 110);
		m_vGeomPosition = new Vector(15, 5, 60);

		// bullet light parameters
		fShootLightScale = 700;
		// AI stuff
		fAINearTargetDistance = 500.0f;
		fAIFarTargetDistance = 1000.0f;
		fAIEffectiveRange = 4000.0f;
		fAIMinDesiredHitRatio = 15.0f;
		fAIMaxDesiredHitRatio = 95.0f;
		}

	/**
	 * Accepts only slot types 0 and 10; any other type returns false.
	 */
	public boolean FitsInventorySlot(int nSlotType)
	{
		if ((nSlotType != 0) && (nSlotType != 10)) return false;
		return true;
		}
	
	/**
	 * Captured once in OnCreate and used as the base box for both reset and inflation.
	 */
	private final Vector m_vMinExtStart = new Vector(); // starting extents
	private final Vector m_vMaxExtStart = new Vector(); // starting extents
	
	public void OnCreate()
	{
		super.OnCreate();
		// Runs after base creation; ResetExtents and InflateExtents both read these stored values.
		GetMeshExtentsLocal(m_vMinExtStart, m_vMaxExtStart); // store starting extents
		}
	
	// restore starting extents when on ground
	void ResetExtents()
	{
		if ((m_vMaxExtStart != null) && (m_vMaxExtStart != null))
			SetExtents(m_vMinExtStart, m_vMaxExtStart);
		}
	
	/**
	 * Padding per side: a stored min of (-5,-10,-60) becomes (-30,-35,-85), and the max grows by
	 * 25 per axis in the same way.
	 */
	float _EXTENTS_INFLATION = 25;

	// inflate extents when in inventory or in hands
	void InflateExtents()
	{
		// Moves the min down and the max up by _EXTENTS_INFLATION on every axis, working from the
		// stored start extents.
		if ((m_vMaxExtStart != null) && (m_vMaxExtStart != null))
			SetExtents(
					m_vMinExtStart.SubStatic(Vector.GiveTemp(_EXTENTS_INFLATION, _EXTENTS_INFLATION, _EXTENTS_INFLATION)),
					m_vMaxExtStart.AddStatic(Vector.GiveTemp2(_EXTENTS_INFLATION, _EXTENTS_INFLATION, _EXTENTS_INFLATION))
					);
			}

	public void InvObjectOnGround(boolean bPhysicsEnabled)
	{
		// Extents are set before the base handler runs: back to the start box on the ground,
		// inflated in inventory or in hands.
		ResetExtents();
		super.InvObjectOnGround(bPhysicsEnabled);
		}

	public void InvObjectInInventory()
	{
		InflateExtents();
		super.InvObjectInInventory();
		}

	public void InvObjectInHands()
	{
		InflateExtents();
		super.InvObjectInHands();
		}

	}
