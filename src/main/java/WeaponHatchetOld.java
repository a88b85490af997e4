//----------------------------------------------------------------------------------
// WeaponHatchetOld
//----------------------------------------------------------------------------------

public class WeaponHatchetOld extends WeaponOld
{

	/**
	 * Timing for the delayed hit check: sweeps come 0.1 s apart, at most five per swing.
	 */
	static float _DAMAGE_DELAY		= 0.1f;
	static int _DAMAGE_TRIALS			= 5;
	int 	nDamageTrial 		= 0;
	float fRangeDir 			= 20.0f;
	/**
	 * Holds the degree value only until the constructor replaces it with its cosine, about 0.94
	 * for 20 degrees.
	 */
	float fRangeDirCos 		= fRangeDir;
	float m_fDamageDelay	= -1.0f;
	
	WeaponHatchetOld()
	{
		m_sMeshName 			= "Tomahawk.3da";
		m_nFireMode 			= 2;
		nType							= 5;
		m_nInvIndex				= 7;
		sName							= "&W_N_KNIFE&";
		sInfo 						= "&W_D_KNIFE&";
		m_sIconTexId      = null;
		fBaseAcc					= 1.0f;
		fAimAcc						= 0.0f;
		fRecoilAccChange  = 0.0f;
		vRecoilShift.Set( 0.0f, 0.0f, 0.0f );
		fDamage 					= 300.0f;
		// Melee damage mirrors the 300 set just above.
		fMeleeDamage			= fDamage;
		fRange						= 180.0f;
		fRateOfFire 			= 50.0f;
		eBulletType 			= 6;
		fNoiseShot 				= 300.0f;
		fNoiseHit 				= 500.0f;
		sSoundShoot 			= "Data/Sounds/Weapon/knife_slash1.ogg";
		bLocked						= false;
		m_fDamageDelay		= _DAMAGE_DELAY;
		m_bShowFXBeam			= false;
		fRangeDirCos			= (float)Math.cos(Math.toRadians(fRangeDir));
		m_bReloadEnabled	= false;
		
		// melee stuff
		m_fMeleeAttackRange = 155.0f;
		m_fWeaponSize = 50.0f;
		bActiveTrigger = false;
		}

	/**
	 * Range is shown in whole metres by integer division, so 180 units shows as 1m.
	 */
	String GetInfoString()
	{
  	return "" + Text.Get("&W_D_AMMO&") + "N/A" + "\n" + Text.Get("&W_D_CAPACITY&") + "N/A" + "\n" +
  			Text.Get("&W_D_DAMAGE&") + (int)fDamage + "\n" +
  			Text.Get("&W_D_RANGE&") + (int)(fRange/100) + "m";
		}
	
	void Fire(Vector vBarrel, Vector vDir)
	{
  	// Restarting the trial counter gives each swing its own five sweeps.
  	nDamageTrial = 0;
  	super.Fire(vBarrel, vDir);
  	nAmmo++; // a melee swing costs no ammo
  	cOwner.PlayWeaponSound(this, sSoundShoot, fSoundShootMin, fSoundShootVol, false);
  	cOwner.MakeNoise(fNoiseShot, 2);
  	MakeDamageInTime(m_fDamageDelay, vBarrel, vDir);
		}
	
	/**
	 * A negative delay hits at once with the caller's vectors; otherwise copies go into m_vBarrel
	 * and m_vDir, because the scheduled MakeDamage() takes no arguments.
	 */
	void MakeDamageInTime(float fTimeDelay, Vector vBarrel, Vector vDir)
	{
		if (fTimeDelay < 0) MakeDamage(vBarrel, vDir);
		else{
		  m_vBarrel.Set(vBarrel);
		  m_vDir.Set(vDir);
			CallMethodIn("MakeDamage", fTimeDelay);
			}
		}
	
	private final Vector m_vBarrel = new Vector();
	private final Vector m_vDir = new Vector();
	
	/**
	 * With delay 0.1 the sweeps run near 0.1, 0.2, 0.3, 0.4 and 0.5 s after the swing; the sixth
	 * scheduled call sees nDamageTrial 6 and stops.
	 */
	void MakeDamage()
	{
		DisableCallMethod("MakeDamage");
		nDamageTrial++;
		if (nDamageTrial <= _DAMAGE_TRIALS) MakeDamage(m_vBarrel, m_vDir);
		}
	
	private final static Vector sm_vrDirToVictim = new Vector();

	/**
	 * Flattens both vectors onto the horizontal plane, so height differences are ignored; vDir is
	 * changed in place.
	 */
	void MakeDamage(Vector vBarrel, Vector vDir)
	{
		ControlObject[] aVictims = GetObjectsInRadiusFromClass(fRange, "Pawn");
		int   i;
		boolean bHit = false;
		vBarrel.fY = 0;
		vDir.fY = 0;
		vDir.Normalize();
		for (i = 0; i < aVictims.length; i++){
				if (aVictims[i] == cOwner) continue;
				aVictims[i].GetPosition(sm_vrDirToVictim);
				sm_vrDirToVictim.fY = 0;
				sm_vrDirToVictim.Sub(vBarrel);
				sm_vrDirToVictim.Normalize();
				// A pawn is hit when it lies within 20 degrees either side of the swing, e.g. at
				// 15 degrees the dot is about 0.97, above 0.94; every pawn in that cone is
				// damaged, not just the first.
				if (vDir.Dot(sm_vrDirToVictim) > fRangeDirCos){
					bHit = true;
					((Pawn)aVictims[i]).TakeDamage(fDamage, 1.0f, cOwner, null, cOwner.GetForwardVectorVolatile(), GetMeshElemFromBoneID((byte)1), 1);
					}
				}
		// nobody hit yet, try again later
		if (bHit == false) CallMethodIn("MakeDamage", m_fDamageDelay);
		}
	
	void OnRemoveFromInventory()
	{
		super.OnRemoveFromInventory();
  	// Base removal runs first, then any scheduled MakeDamage call is disabled so no sweep follows
  	// removal.
  	DisableCallMethod("MakeDamage");
		}

   // Savegame functions
   //--------------------------------------------------
   public void SGLoadChunk(final FileChunk cParentFC)
	{
  	FileChunk.Log("[WeaponKnife.SGLoadChunk]\n");
  	final FileChunk cFC = GameObject.LoadChunk(cParentFC);
  	// Base data is read first, then the trial counter, matching the order SGSaveChunk writes
  	// inside chunk 0x067A; chunks with other IDs are skipped.
  	if (cFC.GetID() == 0x067A){
  		super.SGLoadChunk(cFC);
  		nDamageTrial = cFC.LoadInt();
  		}
  	cFC.delete();
		}

   public void SGSaveChunk(FileChunk cFCParent){
  	FileChunk.Log("[WeaponKnife.SGSaveChunk]\n");
		final FileChunk cFC = NewChunk((short)0x067A, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveInt(nDamageTrial);
		cFC.delete();
		}
	
	public void CheatGiveAmmo()
	{
		}

	// EntityLifeObject methods
	//----------------------------------------------------------------------------------
	public boolean IsActive(Actor cActivator, int nCheckingElement)
	{
		// Never reports itself as active, for any activator or element.
		return false;
		}
	
	// Melee combat methods
	//--------------------------------------------------
	public void GetMeleeExtents(Vector vMinExtent, Vector vMaxExtent)
	{
		// Box relative to the weapon position: X from -20 to +75, Y from -2.5 to +2.5, Z from -20
		// to -5.
		vMinExtent.Set(GetPositionVectorVolatile());
		vMaxExtent.Set(vMinExtent);
		final float ext = -20.0f;
		vMinExtent.fX += ext;
		vMinExtent.fY -= 2.5f;
		vMinExtent.fZ += ext;
		vMaxExtent.fX += 75.0f;
		vMaxExtent.fY += 2.5f;
		vMaxExtent.fZ += -5.0f;
		}
  }
