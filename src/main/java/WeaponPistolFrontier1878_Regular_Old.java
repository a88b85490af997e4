/**
 * Fills the fields inherited from WeaponBullet with fixed values for a single-handed six-round
 * pistol. The values cover fire modes, mesh, accuracy, damage and its falloff distances, rates of
 * fire, noise, aim angle limits, sounds, effects and AI tuning. Nothing is computed at run time
 * apart from two fields derived from earlier assignments, so their order in the constructor
 * matters. FitsInventorySlot is the only behaviour it adds.
 */
class WeaponPistolFrontier1878_Regular_Old extends WeaponBullet
{
    WeaponPistolFrontier1878_Regular_Old()
    {
		m_nFireMode                       = 1;
		m_nSecondaryFireMode              = 2;
	    m_bCanSecondaryFire				  = true;
	    m_sMeshName						  = "Frontier1878.3DA"; 
		nType							  = 2;
		bSingleHanded					  = true;
		m_bReloadWholeClipAtOnce		  = false;
		// The Schofield "_Old" entries in this document leave both reload flags at their
		// WeaponBullet values, while this one sets them explicitly.
		m_bReloadLastBulletDuringAnimEnd  = true;
		
		//Weapon Stats 

 		m_nInvIndex               		  = 0;							// for inventory
		sName                             = "&W_N_PISTOL_Frontier1878&";

		m_sIconTexId	                  = "Gun_Frontier";
		fBaseAcc                          = 0.5f;
        fVisibleAccuracy                  = 1.0f;
        // Copies fBaseAcc, so it has to follow that assignment; here it starts at 0.5.
        fAimAcc                           = fBaseAcc;
        fRecoilAccChange                  = 0.f;
        fAccuracyChangeSpeed              = 9.f;
        fRecoilShiftChange                = .065f;			
        m_fDamageReductionMinDist		  = 1000f;
        m_fDamageReductionMaxDist		  = 2000f;
        fDamage                           = 35.0f;
		fMeleeDamage					  = 50.0f;
        // Evaluated from fDamage at this point: 35 / 1.5 ≈ 23.33. A later change to fDamage would
        // not update it.
        m_fMinDamage					  = fDamage/1.5f;
        fRange                            = 5000.0f;
        fBulletSpeed                      = 10000.0f;
        fBulletSpeedNet                   = 90000.0f;
		fRateOfFire						  = 180.0f;
		fSecondaryRateOfFire			  = 500.0f;
		eBulletType						  = 2;
		nCapacity				          = 6;
		nRoundShots  					  = 6;
		bMountable						  = true;

		fNoiseShot						  = 4000.0f;
		fNoiseHit						  = 1600.0f;

		// Each angle array takes three entries, indexes 0 to 2. Operate limits are symmetric (±30,
		// ±25, ±30), while move limits run from -60, -45 and -60 up to 90.
		m_afMinMoveAngle[0]               = -60.f;
		m_afMinMoveAngle[1]               = -45.f;
		m_afMinMoveAngle[2]               = -60.f;
		m_afMaxMoveAngle[0]               =  90.f;
		m_afMaxMoveAngle[1]               =  90.f;
		m_afMaxMoveAngle[2]               =  90.f;
		m_afMinOperateAngle[0]            = -30.f;
		m_afMinOperateAngle[1]            = -25.f;
		m_afMinOperateAngle[2]            = -30.f;
		m_afMaxOperateAngle[0]            =  30.f;
		m_afMaxOperateAngle[1]            =  25.f;		
	    m_afMaxOperateAngle[2]            =  30.f;		
		
		m_iWeaponAnimType				  = 2;         
		
		m_iWeaponAnimElement			  = 2;
		m_vGeomSize                       = new Vector(10.0f, 15.0f, 60.0f);
		m_vGeomPosition                   = new Vector(20.0f, 0.0f, 35.0f);
		
		sSoundShoot						  = "Frontier_";
		sSoundEmpty						  = "Frontier_Empty";
		sSoundRefire					  = "Frontier_Refire_Click"; 
		// All three reload stages name the same sound.
		sSoundReloadBeg  				  = "Frontier_Ammo_Open";
		sSoundReloadLoop  				  = "Frontier_Ammo_Open";
		sSoundReloadEnd  				  = "Frontier_Ammo_Open";
		sSoundPullOut					  = "Frontier_Pull Out";					
		sSoundPutAway					  = "Frontier_PutAway";	
		
		nSoundShoot						  = 3;
		m_sFXCombName					  = "PistolFrontier1887RegularComb";
		m_sFXSmokeName					  = "PistolFrontier1887RegularSmoke";
		m_sFXHitScript					  = "WeaponHit.scr";
		m_sFXTraceScript				  = "WeaponTrace.scr";
		
		//AI script
		nAIFireModes					  = 1;
		fShootLightScale				  = 300.f;
		
		// AI script
		fAINearTargetDistance			  = 300.0f;
		fAIFarTargetDistance			  = 1000.0f;		
		fAIEffectiveRange				  = 3000.0f;
		fAIMinDesiredHitRatio			  = 5.0f;
		fAIMaxDesiredHitRatio			  = 90.0f;

    }
    
    
    /**
     * True only for slot codes 2, 1 and 10; any other code, including 0, gives false.
     */
    public boolean FitsInventorySlot(int nSlotType) { return (nSlotType == 2 || nSlotType == 1 || nSlotType == 10);}	  
}
