//----------------------------------------------------------------------------------
// WeaponKnife
//----------------------------------------------------------------------------------

public class WeaponKnife extends WeaponOld
{

	/**
	 * Each swing checks for hits 0.1 s apart, up to five times.
	 */
	static float _DAMAGE_DELAY		= 0.1f;
	static int _DAMAGE_TRIALS			= 5;
	int 	nDamageTrial 		= 0;
	float fRangeDir 			= 20.0f;
	/**
	 * The constructor replaces this with cos(20°) ≈ 0.94, the dot-product threshold used in
	 * MakeDamage.
	 */
	float fRangeDirCos 		= fRangeDir;
	float m_fDamageDelay	= -1.0f;
	
	WeaponKnife()
	{
		m_sMeshName 			= "Data/Meshes/Equipment/TPPknife.3DA";
		m_nFireMode 			= 2;
		nType							= 0;
		m_nInvIndex				= 3;
		sName							= "&W_N_KNIFE&";
		sInfo 						= "&W_D_KNIFE&";
		m_sIconTexId      = null;
		fBaseAcc					= 1.0f;
		fAimAcc						= 0.0f;
		fRecoilAccChange  = 0.0f;
		vRecoilShift.Set( 0.0f, 0.0f, 0.0f );
		fDamage 					= 150.0f;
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
		}

	/**
	 * fRange/100 is truncated to an int, so 180 shows as "1m"; ammo and capacity always read N/A.
	 */
	String GetInfoString()
	{
  	return "" + Text.Get("&W_D_AMMO&") + "N/A" + "\n" + Text.Get("&W_D_CAPACITY&") + "N/A" + "\n" +
  			Text.Get("&W_D_DAMAGE&") + (int)fDamage + "\n" +
  			Text.Get("&W_D_RANGE&") + (int)(fRange/100) + "m";
		}
	
	void Fire(Vector vBarrel, Vector vDir)
	{
  	// Resetting before anything is scheduled gives this swing a full set of trials.
  	nDamageTrial = 0;
  	super.Fire(vBarrel, vDir);
  	nAmmo++; // a melee swing costs no ammo
  	cOwner.PlayWeaponSound(this, sSoundShoot, fSoundShootMin, fSoundShootVol, false);
  	cOwner.MakeNoise(fNoiseShot, 2);
  	MakeDamageInTime(m_fDamageDelay, vBarrel, vDir);
		}
	
	/**
	 * With the non-negative default delay, both vectors are copied into fields for the
	 * argument-less MakeDamage().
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
	 * The counter runs 1 to 5 for real sweeps; the call made after a fifth miss sees 6 and does
	 * nothing.
	 */
	void MakeDamage()
	{
		DisableCallMethod("MakeDamage");
		nDamageTrial++;
		if (nDamageTrial <= _DAMAGE_TRIALS) MakeDamage(m_vBarrel, m_vDir);
		}
	
	private final static Vector sm_vrDirToVictim = new Vector();
	
	/**
	 * Searches pawns within fRange (180) of the weapon, ignoring height and skipping the owner.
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
				// Strict comparison with the cosine: only pawns under 20 degrees off the flattened
				// swing direction are damaged, each for the full 150.
				if (vDir.Dot(sm_vrDirToVictim) > fRangeDirCos){
					bHit = true;
					((Pawn)aVictims[i]).TakeDamage(fDamage, 1.0f, cOwner, null, cOwner.GetForwardVectorVolatile(), GetMeshElemFromBoneID((byte)1), 1);
					}
				}
		// nobody hit yet, try again later
		if (bHit == false) CallMethodIn("MakeDamage", m_fDamageDelay);
		}
	
	/**
	 * Base removal runs first, then any scheduled sweep is disabled.
	 */
	void OnRemoveFromInventory()
	{
		super.OnRemoveFromInventory();
  	DisableCallMethod("MakeDamage");
		}

   // Savegame functions
   //--------------------------------------------------
   public void SGLoadChunk(final FileChunk cParentFC)
	{
  	FileChunk.Log("[WeaponKnife.SGLoadChunk]\n");
  	final FileChunk cFC = GameObject.LoadChunk(cParentFC);
  	// Base state and then nDamageTrial are loaded only when the chunk ID is 0x067A, the same order
  	// SGSaveChunk writes them.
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
	
	/**
	 * Empty, so the cheat adds nothing to the knife.
	 */
	public void CheatGiveAmmo()
	{
		}
	}
