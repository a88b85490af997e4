/**
 * Sets the inherited WeaponBullet fields to fixed values for a single-handed six-shot pistol. The
 * values cover fire modes, mesh path, accuracy, damage and falloff, bullet speeds, rates of fire,
 * aim angle limits, sounds, effects and AI tuning. Two fields are computed from values assigned
 * earlier in the constructor, so those lines must keep their order. The one method it adds answers
 * whether a slot code can hold the weapon.
 */
class WeaponPistolSchofield_A_Old extends WeaponBullet
{
    WeaponPistolSchofield_A_Old()
    {
		m_nFireMode                       = 1;
		m_nSecondaryFireMode              = 2;
	    m_bCanSecondaryFire				  = true;
	    m_sMeshName						  = "Data/Player/Equipment/Schofield/Schofield.3DA"; 
		nType							  = 2;
		bSingleHanded					  = true;
		
		//Weapon Stats 

 		m_nInvIndex               		  = 0;							// for inventory
		sName                             = "&W_N_PISTOL_Schofield_A&";
		m_sIconTexId	                  = "Gun_Schofield";
        fBaseAcc                          = 1.4f;
        fVisibleAccuracy                  = 1.0f;
        // Takes fBaseAcc's value, 1.4, so it must stay below that line.
        fAimAcc                           = fBaseAcc;
        fRecoilAccChange                  = 0.f;
        fAccuracyChangeSpeed              = 9.f;
        fRecoilShiftChange                = .065f;			
        // The falloff band, 2500 to 5000, ends exactly at fRange.
        m_fDamageReductionMinDist		  = 2500f;
        m_fDamageReductionMaxDist		  = 5000f;
        fDamage                           = 70.0f;
		fMeleeDamage					  = 50.0f;
        // 70 / 1.5 ≈ 46.67, fixed at this point from fDamage.
        m_fMinDamage					  = fDamage/1.5f;
        fRange                            = 5000.0f;
        fBulletSpeed                      = 15000.0f;
        // The net bullet speed is 20 times fBulletSpeed: 300000 against 15000.
        fBulletSpeedNet                   = 300000.0f;
		fRateOfFire						  = 120.0f;
		fSecondaryRateOfFire			  = 400.0f;
		eBulletType						  = 2;
		nCapacity				          = 6;
		nRoundShots  					  = 6;
		bMountable						  = true;

		fNoiseShot						  = 4000.0f;
		fNoiseHit						  = 1600.0f;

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
		
		// Anim type is 1 here, where the Frontier entry uses 2.
		m_iWeaponAnimType				  = 1;         
		
		m_iWeaponAnimElement			  = 2;
		m_vGeomSize                       = new Vector(10.0f, 15.0f, 60.0f);
		m_vGeomPosition                   = new Vector(20.0f, 0.0f, 35.0f);
		
		sSoundShoot						  = "Schofield_";
		sSoundEmpty						  = "Schofield_Empty";
		sSoundRefire					  = "Schofield_Refire_Click";
		sSoundReloadBeg  				  = "Schofield_Reload";
		// Only the start reload sound is named; the loop and end stages are left null.
		sSoundReloadLoop  				  = null;
		sSoundReloadEnd  				  = null;
		sSoundPullOut					  = "Schofield_Pull Out";					
		sSoundPutAway					  = "Schofield_PutAway";	
		
		nSoundShoot						  = 3;
		m_sFXCombName					  = "PistolSchofieldAComb";
		m_sFXSmokeName					  = "PistolSchofieldASmoke";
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
     * Accepts slot codes 2, 1 and 10 only; every other code is refused.
     */
    public boolean FitsInventorySlot(int nSlotType) { return (nSlotType == 2 || nSlotType == 1 || nSlotType == 10);}	  
}
