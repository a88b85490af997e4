/**
 * A whip weapon that drives a one-row ODE cloth strip of m_iSizeX nodes instead of a plain bullet.
 * Each physics pre-step pins node 0 to the owner's hand and coils the first
 * m_iCurrentWhipPartInHand nodes into loops beside it. UpdateWhipPartInHand moves that count one
 * node at a time toward m_iDestinyWhipPartInHand and re-pins the coiled nodes with fixed joints.
 * Firing uncoils the strip and launches a missile whose flight pulls the matching cloth node
 * along. A secondary-mode hit on suitable material fixes the tip at the hit point and clutches it
 * through the owning ArmedPlayerBeing, after which fire reels in or pays out instead. m_iSizeX is
 * read from the cloth in InvObjectInHands or InvObjectOnGround, or restored by SGLoadChunk, and
 * the reel and coil math indexes by it, so one of those must run first.
 */
public class WeaponWhipOld extends WeaponBullet
{
	/**
	 * Target count of coiled nodes; UpdateWhipPartInHand moves the current count toward it one
	 * node per step.
	 */
	int					m_iDestinyWhipPartInHand	= 0;
	/**
	 * Nodes currently coiled: node 0 is the hand, nodes 1 to this value form the loops, and the
	 * node after them leaves the coil.
	 */
	int					m_iCurrentWhipPartInHand	= 0;
	/**
	 * Cloth grid size read from the physics cloth; only row 0 is ever addressed.
	 */
	int					m_iSizeX									= 0;
	int					m_iSizeY									= 0;

	// Sounds used
	public String			sSoundShootBackground			= null;
	public String			sSoundDragIn							= null;
	public float			fSoundDragInMin						= 40.0f;
	public float			fSoundDragInVol						= 1.0f;
	public String			sSoundDragOut							= null;
	public float			fSoundDragOutMin					= 40.0f;
	public float			fSoundDragOutVol					= 1.0f;

	/**
	 * Variant count passed with sSoundShotEnd to GetSoundName when a shot ends.
	 */
	public int				nSoundShotEnd						= 1;
	public String			sSoundShotEnd							= null;
	public float			fSoundShotEndMin					= 40.0f;
	public float			fSoundShotEndVol					= 1.0f;
	public String			sSoundClutch							= null;
	public float			fSoundClutchMin						= 40.0f;
	public float			fSoundClutchVol						= 1.0f;

	static final String sm_sPhysicsScriptFileName = "Data/Physics/Cloth/Whip.scr";

	/**
	 * Owner cast kept for clutch queries; it is null when the owner is not an ArmedPlayerBeing,
	 * and most whip logic then returns early.
	 */
	ArmedPlayerBeing cOwnerAPB = null;
	
	public void	SetOwner(PawnInventory  cNewOwner)
	{
		// Refreshes cOwnerAPB after the base call, so later clutch checks read the new owner.
		super.SetOwner(cNewOwner);
		if (cOwner instanceof ArmedPlayerBeing)
			cOwnerAPB = (ArmedPlayerBeing)cNewOwner;
		else
			cOwnerAPB = null;
	}	
		
	/********************************************************************************/
	WeaponWhipOld()
	{
		// Type of item
		m_sMeshName										= "Data/Player/Equipment/Whip/Whip.msh";
		nType													= 1;
		m_nInvIndex										= 3;
		m_sIconTexId									= "Gun_Whip";

		// Weapon parameters
		fBaseAcc											= 0.0f;
		fAimAcc												= 0.0f;

		// Accuracy parameters
		fRecoilAccChange							= 0.00f;

		// Shot parameters
		vRecoilShift.Set(0.0f, 0.0f, 0.0f);
		fDamage												= 150.0f;
		// Range in cm, also used with the bullet speed to get the missile's maximum age in
		// MissilePosChanged.
		fRange												= 450.0f;
		fRateOfFire										= 100.0f;
		fSecondaryRateOfFire					= fRateOfFire;
		eBulletType										= 5;
		fNoiseShot										= 600.0f;
		fNoiseHit											= 1000.0f;

		// Moving parameters
		m_afMinMoveAngle[0]						= -60.0f;
		m_afMinMoveAngle[1]						= -45.0f;
		m_afMinMoveAngle[2]						= -60.0f;
		m_afMaxMoveAngle[0]						=	90.0f;
		m_afMaxMoveAngle[1]						=	90.0f;
		m_afMaxMoveAngle[2]						=	90.0f;
		m_afMinOperateAngle[0]				= -30.0f;
		m_afMinOperateAngle[1]				= -25.0f;
		m_afMinOperateAngle[2]				= -30.0f;
		m_afMaxOperateAngle[0]				=	30.0f;
		m_afMaxOperateAngle[1]				=	25.0f;
		m_afMaxOperateAngle[2]				=	30.0f;

		// Various
		m_iWeaponAnimType							= 5;
		m_iWeaponAnimElement					= 2;
		nSoundShoot										= 4;
		sSoundShoot										= "Data/Sounds/weapon/whip/whip_zip_";
		sSoundShootBackground					= "Data/Sounds/weapon/whip/whip_zip_background.ogg";
		sSoundDragIn									= "Data/Sounds/weapon/whip/whip_in.ogg";
		sSoundDragOut									= "Data/Sounds/weapon/whip/whip_out.ogg";
		nSoundShotEnd									= 2;
		sSoundShotEnd									= "Data/Sounds/weapon/whip/whip_shot_";
		sSoundClutch									= "Data/Sounds/weapon/whip/whip_pick.ogg";
		bLocked											  = false;
		m_bShowFXBeam										= false;
		m_bReloadEnabled								= false;
		m_bFireEnabled										= true;
		sName													= "Whip";
		sInfo													= "Whip";

		fBulletSpeed									=	1400.0f;
		fBulletSpeedNet								=	1400.0f;
		bMissileRendering							=	false;
		m_nFireMode										= 1;
		m_nSecondaryFireMode					= 1;

		fVisibleAccuracy							=	0.0f;
		nAmmo													= 99;
		
		m_bCanSecondaryFire							= true;

		bSingleHanded									= false;

		m_bUseDynLight		 						= false;
	}

	/********************************************************************************/
	public void	CheatGiveAmmo()
	{
	}

	/********************************************************************************/
	public void	OnPostUpdate()
	{
		super.OnPostUpdate();

		if (bInHands)
		{
			// Update after ArmedPlayerBeing::UpdateLookAndAimPoints() to get proper hand position
			if (cOwner instanceof ArmedPlayerBeing)
			{
				ArmedPlayerBeing cBeing = (ArmedPlayerBeing	)cOwner;
				float fDeltaTime = GetTimeDelta();

				// Body rotation and look points are updated first, so the hand bone read by
				// ComputeWhipPosition is current for this frame.
				cBeing.UpdateBodyRotation(fDeltaTime);
				cBeing.UpdateLookAndAimPoints(fDeltaTime);
			}		
			ComputeWhipPosition();
			
			FromUpForwardPos(s_vUp, s_vForward, s_vPosition); 
		}
	}
	
	/**
	 * The first value is the pause SetReel adds after each reeled group; the next two are the
	 * per-node step times for normal reeling and for clutched, stressed reeling.
	 */
	protected float		s_fTimeToRoll									= 0.1f;
	protected float		s_fTimeToRollPart							= 0.002f;
	protected float		s_fTimeToRollPartClutched			= 0.08f;
	/**
	 * Full whip length, split evenly over the m_iSizeX-1 segments when cloth physics is set.
	 */
	protected float		s_fWhipLength									= 350.0f;														// 350cm
	protected float		s_fMaxVirtualWhipLength				= 400.0f;
	protected float		s_fMaxWhipXZDamping						= 0.010f;
	protected float		s_fMinWhipXZDamping						= 0.080f;
	protected float		s_fMaxWhipYDamping						= 0.010f;
	protected float		s_fMinWhipYDamping						= 0.040f;
	protected float		s_fMaxWhipAirVelocity					= 15.0f;
	protected float		s_fMinWhipAirVelocity					= 30.0f;
	
	protected float	GetVirtualWhipLength()
	{
		// Each of these getters passes m_iCurrentWhipPartInHand, with the input range 0 to
		// m_iSizeX-1, to BeingTools.GetProportional between its paired constants.
		return BeingTools.GetProportional(s_fMaxVirtualWhipLength, 0.0f, m_iCurrentWhipPartInHand, 0.0f, m_iSizeX-1);
	}
	
	protected float	GetWhipXZDamping()
	{
		return BeingTools.GetProportional(s_fMaxWhipXZDamping, s_fMinWhipXZDamping, m_iCurrentWhipPartInHand, 0.0f, m_iSizeX-1);
	}
		
	protected float	GetWhipYDamping()
	{
		return BeingTools.GetProportional(s_fMaxWhipYDamping, s_fMinWhipYDamping, m_iCurrentWhipPartInHand, 0.0f, m_iSizeX-1);
	}
			
	protected float	GetWhipAirVelocity()
	{
		return BeingTools.GetProportional(s_fMaxWhipAirVelocity, s_fMinWhipAirVelocity, m_iCurrentWhipPartInHand, 0.0f, m_iSizeX-1);
	}
	
	protected int GetPartsInHandForVirtualWhipLength(float fVirtualWhipLength)
	{
		// Used on a clutch: the hand-to-hit distance goes in over the range
		// s_fMaxVirtualWhipLength to 0 and comes out over 0 to m_iSizeX-1, then is floored to
		// whole nodes.
		float fParts = BeingTools.GetProportional(0.0f, m_iSizeX-1, fVirtualWhipLength, s_fMaxVirtualWhipLength, 0.0f);
		return (int)Math.floor(fParts);
	}


	
	protected float s_fForceToWhip 						= 4000.0f;
	
	/**
	 * Static scratch vector shared by all instances; its value holds only within one call.
	 */
	private static final Vector sm_vrForce	     = new Vector();

	/********************************************************************************/
	void MissilePosChanged(Missile cMissile)
	{
		super.MissilePosChanged(cMissile);
		// Missile lifetime over its range, e.g. 450 / 1400 ≈ 0.32 s. The age fraction picks the
		// node to drag: with 20 nodes, age 0.16 s gives node 9, and later ages clamp to node 19.
		float fMaxAge = fRange / GetBulletSpeed();
		int iX = (int)(cMissile.age / fMaxAge * m_iSizeX);
		if (iX > m_iSizeX - 1)
			iX = m_iSizeX - 1;
		ODECloth_GetPos(iX, 0, sm_vrForce);
		// The force is missile position minus node position, scaled by s_fForceToWhip, so a node
		// that lags further is pulled harder.
		sm_vrForce.Set(cMissile.position.SubStatic(sm_vrForce));
		sm_vrForce.Mul(s_fForceToWhip);
		ODECloth_AddForce(iX, 0, sm_vrForce);
	}
	
	/********************************************************************************/
	public void	OnMissileDeactivate(Missile cMissile)
	{
		super.OnMissileDeactivate(cMissile);
		
		if (cOwnerAPB == null)
			return;

		// An unclutched whip starts reeling back in after the shot; SetWhipPartInHand clamps the
		// request to m_iSizeX - s_iMinFreeParts.
		if (!cOwnerAPB.IsWhipClutched())
			SetWhipPartInHand(m_iSizeX, false);

		String sSoundName = GetSoundName(sSoundShotEnd, nSoundShotEnd);
		cOwner.PlayWeaponSound(this, sSoundName, fSoundShotEndMin, fSoundShotEndVol, false);
		cOwner.MakeNoiseOnPosition(cMissile.GetPositionVectorVolatile(), fNoiseHit, 10);
	}

	protected void	InternalUnclutch()
	{
		// Releases the tip's clutch joint; the coil joint loops stop before the tip node, so only
		// this call and a new clutch change it.
		ODECloth_DeleteFixedJoint(m_iSizeX-1, 0);

		if (cOwnerAPB != null)
			cOwnerAPB.UnclutchWhip();
	}
	
	protected
	void	Drag(int iDragParts)
	{
    // SetWhipPartInHand ends with SetReel, which delays stepping by s_fTimeToRoll. ClearReel then
    // resets the clock to now, so a drag starts at once and its first step plays a drag sound.
    SetWhipPartInHand(m_iCurrentWhipPartInHand + iDragParts, false);
    ClearReel();
	}
	/********************************************************************************/
	void	Fire(Vector	vBarrelPos,
			Vector	vDir)
	{
		// Any missile still in flight is removed before the new action.
		RemoveMissile();
		
		if (cOwnerAPB == null)
				return;
			
		// While clutched, secondary fire reels s_iDragParts nodes in and primary fire pays them
		// out; no missile is launched.
		if (cOwnerAPB.IsWhipClutched())
		{
			if (bSecondaryMode)
			{
		    Drag(s_iDragParts);      
			}
			else      
			{
		    Drag(-s_iDragParts);      
			}
		}
		else
		{
			// Need full reel out
			SetWhipPartInHand(0, true);
			// The whip is fully uncoiled at once before the missile leaves, so the cloth can
			// stretch after it.
			super.Fire(vBarrelPos, vDir);
			nAmmo++;
			cOwner.PlayWeaponSound(this, sSoundShootBackground, fSoundShootMin, fSoundShootVol, false);
			cOwner.MakeNoise(fNoiseShot, 10);
		}
	}

	boolean	Unclutch()
	{
		if (cOwnerAPB == null)
				return false;
		if (cOwnerAPB.IsWhipClutched()) 
		{
			// Drops the tip joint, snaps the coil to zero, then sets a full reel-in target so the
			// whip winds back up step by step.
			InternalUnclutch();
			SetWhipPartInHand(0, true);
			SetWhipPartInHand(m_iSizeX, false);
			return true;
		}
		return false;
	}
	
	boolean	IsClutched()
	{
		if (cOwnerAPB == null)
				return false;
		
		return cOwnerAPB.IsWhipClutched();
	}
	
  /********************************************************************************/
	String GetInfoString()
	{
		// Range is stored in cm; 450 shows as 4m because the int cast truncates 4.5.
		return Text.Get("&W_D_AMMO&") + "N/A" + "\n" +
				Text.Get("&W_D_CAPACITY&") + "N/A" + "\n" +
				Text.Get("&W_D_DAMAGE&") + ((int)fDamage) + "\n" +
				Text.Get("&W_D_RANGE&") + ((int)(fRange / 100.0f)) + "m" ;
	}

	/********************************************************************************/
	public boolean	FitsInventorySlot(int nSlotType)
	{
		if (nSlotType == 3)
		{
			return true;
		}
		return false;
	}

	/********************************************************************************/
	void OnRemoveFromInventory()
	{
		super.OnRemoveFromInventory();
		
		// Make sure there is no pending damage event
		DisableCallMethod("MakeDamage");
	}

	public void InvObjectInHands()
  {
    super.InvObjectInHands();
    
    RemoveMissile();
    
		DetachFromParentAndKeepWorldPos();
	  
	  // The physics script must be applied before the size queries, which read the cloth grid it
	  // creates; segment length is, e.g., 350 / 35 = 10 cm for 36 nodes.
	  SetPhysicsType(5, sm_sPhysicsScriptFileName, true);
	  m_iSizeX = ODECloth_GetSizeX();
	  m_iSizeY = ODECloth_GetSizeY();
	  ODECloth_SetSegmentLength(s_fWhipLength / (m_iSizeX - 1));
	  if (cOwner != null)
	  {
  	  // Clears any clutch and coils the clamped maximum at once.
  	  InternalUnclutch();
	    SetWhipPartInHand(m_iSizeX, true);
	  }
	  bInHands = true;
  }

	public void InvObjectInInventory()
  {
    super.InvObjectInInventory();  
    bInHands = false;
	  if (cOwner != null)
	  { InternalUnclutch();
	  }
    // Cloth physics is turned off while stored; the next InvObjectInHands or InvObjectOnGround
    // rebuilds it and re-reads the size.
    SetPhysicsType(0);
  }
	
	public void InvObjectOnGround(boolean bPhysicsEnabled)
  {
    super.InvObjectOnGround(bPhysicsEnabled);
		bInHands = false;

	  DetachFromParent();	  
	  
	  SetPhysicsType(5, sm_sPhysicsScriptFileName, true);
	  m_iSizeX = ODECloth_GetSizeX();
	  m_iSizeY = ODECloth_GetSizeY();
	  ODECloth_SetSegmentLength(s_fWhipLength / (m_iSizeX - 1));
	  if (cOwner != null)
	  {
    	InternalUnclutch();
	    SetWhipPartInHand(m_iSizeX, true);
	  }
  }
	
	/**
	 * Static frame shared by all whips; ComputeWhipPosition overwrites it, and each caller reads
	 * it right after that call.
	 */
	protected final static Vector s_vPosition 			= new Vector(0.0f, 0.0f, 0.0f);
	protected final static Vector s_vLeft 					= new Vector(0.0f, 0.0f, 0.0f);
	protected final static Vector s_vUp 							= new Vector(0.0f, 0.0f, 0.0f);
	protected final static Vector s_vForward 				= new Vector(0.0f, 0.0f, 0.0f); 
	protected final static Vector s_vTarget 				= new Vector(0.0f, 0.0f, 0.0f);

	protected float					m_fLastReelODETime				= -1.0f;
	protected int						m_iLastReelPartInHand			= 0;
  /**
   * Smallest non-zero coil, most nodes per loop, and nodes always left uncoiled. s_iDragParts
   * copies 7 at field init, so later changes to s_iMinLoopParts do not change it.
   */
  protected int 					s_iMinLoopParts						= 7;
  protected int 					s_iMaxLoopParts						= 15;
	protected int 					s_iMinFreeParts						= 6;
  protected int           s_iDragParts				      = s_iMinLoopParts;
  protected int           s_iLooseParts				      = 0;
	protected float					s_fMaxWhipDiameter					= 5.0f;
	protected	float					s_fMinWhipDiameter					=	1.0f;
	
	protected float GetPartDiameter(int iPart)
	{
		// Part thickness by index, from s_fMaxWhipDiameter to s_fMinWhipDiameter over 0 to
		// m_iSizeX-1; used to space the loops sideways.
		return BeingTools.GetProportional(s_fMaxWhipDiameter, s_fMinWhipDiameter, iPart, 0.0f, m_iSizeX-1);
	}
	
	/**
	 * Offsets applied in the remapped hand frame.
	 */
	public float m_fPositionLeft = 2.5f;
	public float m_fPositionUp   = 0.0f;
	public float m_fPositionForward = 15.0f;
	protected
	void ComputeWhipPosition()
	{
		if (cOwner instanceof Being)
		{
			Being cBeing = (Being)cOwner;

			// The hand bone is looked up under two names; if neither exists, the point is derived
			// from the aim direction.
			int iHandElementID = cOwner.GetElementID("Right_hand");
			if(iHandElementID < 0)
				iHandElementID = cOwner.GetElementID("Bip01 R Hand");
			if (iHandElementID >= 0)
			{
				cOwner.GetElementPos(iHandElementID, s_vPosition);				
				// The bone's left, up and forward axes are stored as the whip's up, forward and
				// left, remapping the hand frame into the frame the coil math uses.
				cOwner.GetElementLeftVector(iHandElementID, s_vUp);
				cOwner.GetElementUpVector(iHandElementID, s_vForward);
				cOwner.GetElementForwardVector(iHandElementID, s_vLeft);

				s_vPosition.Add(s_vLeft.MulStatic(m_fPositionLeft));  
				s_vPosition.Add(s_vUp.MulStatic(m_fPositionUp)); 
				s_vPosition.Add(s_vForward.MulStatic(m_fPositionForward)); 
			}
			else
			{
				GetOwnerAimDir(s_vForward);
				// Builds an orthogonal frame: left is world up crossed with the aim, normalised,
				// and up is the aim crossed with left.
				s_vLeft.CalcCross(Vector.Up, s_vForward);
				s_vLeft.Normalize();
				s_vUp.CalcCross(s_vForward, s_vLeft);
			  cBeing.GetBeingLookFromPoint(s_vPosition);
				s_vPosition.Add(s_vLeft.MulStatic(-40.0f));  
				s_vPosition.Add(s_vUp.MulStatic(-30.0f)); 
			  s_vPosition.Add(s_vForward.MulStatic( 55.0f));
			}
		}
		else
		{
			// Non-Being owners get the same frame, with the point 150 up, -50 along left and 80
			// forward from the owner origin.
			GetOwnerAimDir(s_vForward);
			s_vLeft.CalcCross(Vector.Up, s_vForward);
			s_vLeft.Normalize();
			s_vUp.CalcCross(s_vForward, s_vLeft);
			cOwner.GetPosition(s_vPosition);

			s_vPosition.Add(cOwner.GetUpVectorVolatile().MulStatic(150.0f));
			s_vPosition.Add(cOwner.GetLeftVectorVolatile().MulStatic(-50.0f));
			s_vPosition.Add(s_vForward.MulStatic(80.0f));
		}
	}	
	
	boolean	bInHands			= false;

	// Temporary
	private static final Vector sm_vrCenter				 = new Vector();
	private static final Vector sm_vrPosition		   = new Vector();
	private static final Vector sm_vrLeft				   = new Vector();
	private static final Vector sm_vrUp   		       = new Vector();
	private static final Vector sm_vrForward       = new Vector();
	/********************************************************************************/
	public void OnODEPreStep(float		fStepSize)
	{
		// Without an ArmedPlayerBeing owner, no node is placed and UpdateWhipPartInHand, which
		// calls cOwnerAPB unchecked, is not reached.
		if (cOwnerAPB == null)
			return;
		ComputeWhipPosition();
		
		if (bInHands)
		{ 
			// Keep the weapon at the hand here too, since the cloth is attached to it
			FromUpForwardPos(s_vUp, s_vForward, s_vPosition); 
		}
		
		ODECloth_SetPos(0, 0, s_vPosition);
		float fPartLen = ODECloth_GetSegmentLength();
		float fLeft  								 = 0.0f;

		// Loops = ceil(current / s_iMaxLoopParts); e.g. 20 coiled nodes at 15 per loop give 2.
		int iTotalLoops = (m_iCurrentWhipPartInHand / s_iMaxLoopParts) + (m_iCurrentWhipPartInHand % s_iMaxLoopParts != 0 ? 1 : 0);
		int	iPart = 1;
		for (int iLoop = 0; iLoop < iTotalLoops; iLoop++)
		{
			// Spread the remaining parts over the remaining loops
			int iPartsLeft = (m_iCurrentWhipPartInHand + 1) - iPart;
			int iLoopsLeft = iTotalLoops - iLoop;
			// Each loop takes an even share plus the remainder, capped at s_iMaxLoopParts; 17
			// nodes in 2 loops give 8 + 1 = 9, then the remaining 8.
			int iNumParts 	= (iPartsLeft / iLoopsLeft) + (iPartsLeft % iLoopsLeft);
			if (iNumParts > s_iMaxLoopParts)
				iNumParts = s_iMaxLoopParts;
			int iLastPart		= iPart + iNumParts;
			// Each loop is a regular polygon with sides one segment long: alpha is the central
			// angle, and the radius is half a side over sin(beta). fUp is minus the apothem, so
			// the centre lies half a segment ahead of the hand and one apothem below it.
			float fAlpha 		= 3.1415926f * 2.0f / iNumParts; 
			float fBeta  		= fAlpha * 0.5f; 
			float fForward  = fPartLen * 0.5f;
			float fRadius   = fForward / (float)Math.sin(fBeta);
			float fUp       = -(float)Math.sqrt(fRadius * fRadius - fForward * fForward);
			sm_vrForward.Set(s_vForward);
			sm_vrForward.Mul(fForward);
			sm_vrUp.Set(s_vUp);
			sm_vrUp.Mul(fUp);
			sm_vrCenter.Set(s_vPosition);
			sm_vrCenter.Add(sm_vrForward);
			sm_vrCenter.Add(sm_vrUp);
			// Starting at pi/2 + beta puts the first node one segment ahead of the hand. After
			// iNumParts-1 more steps of alpha, the last node lands on the hand, closing the loop.
			float fAngle =  3.1415926f * 0.5f + fBeta;
			for(; iPart < iLastPart; iPart++)
			{
				float fPartDiam = GetPartDiameter(iPart);
				// fLeft grows by each node's diameter over the loop size, so each full loop shifts
				// sideways about one diameter and coils stack instead of overlapping.
				fLeft			+= fPartDiam / iNumParts;

				fForward = -(float)Math.cos(fAngle) * fRadius;
				fUp      = +(float)Math.sin(fAngle) * fRadius;
				
				sm_vrForward.Set(s_vForward);
				sm_vrForward.Mul(fForward);
				sm_vrUp.Set(s_vUp);
				sm_vrUp.Mul(fUp);
				sm_vrLeft.Set(s_vLeft);
				sm_vrLeft.Mul(fLeft);
				sm_vrPosition.Set(sm_vrCenter);
				sm_vrPosition.Add(sm_vrForward);
				sm_vrPosition.Add(sm_vrUp);
				sm_vrPosition.Add(sm_vrLeft);
				ODECloth_SetPos(iPart, 0, sm_vrPosition);
				fAngle += fAlpha;
			}
		}
		// The exit node sits one segment ahead of the hand, shifted by the total coil width.
		sm_vrForward.Set(s_vForward);
		sm_vrForward.Mul(fPartLen);
		sm_vrLeft.Set(s_vLeft);
		sm_vrLeft.Mul(fLeft);
		sm_vrPosition.Set(s_vPosition);
		sm_vrPosition.Add(sm_vrForward);
		sm_vrPosition.Add(sm_vrLeft);

		ODECloth_SetPos(m_iCurrentWhipPartInHand + 1, 0, sm_vrPosition);
		
		// When SynchroWhip returns true, it supplies a target for the tip node.
		if (cOwnerAPB != null && cOwnerAPB.SynchroWhip(sm_vrPosition, s_vTarget))
			ODECloth_SetPos(m_iSizeX - 1, 0, s_vTarget);

		UpdateWhipPartInHand();
	}
	
	protected 
	void UpdateWhipPartInHand()
	{
		if (m_iDestinyWhipPartInHand == m_iCurrentWhipPartInHand)
		{
			return;
		}
	
		float fCurrentODETime = ODE_GetCurrentTime();

		// Stepping slows from 0.002 s to 0.08 s per node while a clutched whip is stressed.
		float fTimeToRollPart = s_fTimeToRollPart;
		if (cOwnerAPB.IsWhipClutched() && cOwnerAPB.IsWhipStressed())
			fTimeToRollPart = s_fTimeToRollPartClutched;

		if (fCurrentODETime > (m_fLastReelODETime + fTimeToRollPart))
		{
			// Sound plays only on the first step after a reel mark: drag-in when the coil grows,
			// drag-out when it shrinks.
			if (m_iLastReelPartInHand == m_iCurrentWhipPartInHand)
			{
				if (m_iDestinyWhipPartInHand > m_iCurrentWhipPartInHand)
				{
					cOwner.PlayWeaponSound(this, sSoundDragIn, fSoundDragInMin, fSoundDragInVol, false);
				}
				else
				{
					cOwner.PlayWeaponSound(this, sSoundDragOut, fSoundDragOutMin, fSoundDragOutVol, false);
				}
			}
			
			if (m_iDestinyWhipPartInHand > m_iCurrentWhipPartInHand)
				m_iCurrentWhipPartInHand ++;
			else
				m_iCurrentWhipPartInHand --;
			
			m_fLastReelODETime = fCurrentODETime;
			// The mark is renewed, with an s_fTimeToRoll pause, when the target is reached, or
			// every s_iMinLoopParts nodes past the mark once the coil holds that many. E.g.
			// reeling in from mark 0, reaching 7 pauses 0.1 s and the next step plays a new sound.
			if (m_iCurrentWhipPartInHand == m_iDestinyWhipPartInHand ||
					(m_iCurrentWhipPartInHand >= s_iMinLoopParts &&
					((m_iCurrentWhipPartInHand - m_iLastReelPartInHand) % s_iMinLoopParts) == 0))
			{
			  SetReel();
			}
		
			int iX = 0;
			// Pins the hand, coil and exit nodes and releases the rest, stopping before the tip so
			// a clutch joint survives.
			for(iX = 0; iX <= m_iCurrentWhipPartInHand + 1; iX++)
				ODECloth_AddFixedJoint(iX, 0);
			for(iX = m_iCurrentWhipPartInHand + 2; iX < m_iSizeX - 1; iX++)
				ODECloth_DeleteFixedJoint(iX, 0);
						
			if (cOwnerAPB != null)
				cOwnerAPB.UpdateWhipParams(null);
		}
	}
	
  protected
  void ClearReel()
  {
    m_fLastReelODETime	= ODE_GetCurrentTime();
    m_iLastReelPartInHand = m_iCurrentWhipPartInHand;
  }
  
  protected
  void SetReel()
  {
		m_fLastReelODETime	= ODE_GetCurrentTime() + s_fTimeToRoll;
		m_iLastReelPartInHand = m_iCurrentWhipPartInHand;
  }
	
	protected
	void SetWhipPartInHand(int iPart, boolean bNow)
	{
		// Low requests become 0 and high ones are capped; with 30 nodes, 5 becomes 0 and 30
		// becomes 24.
		if (iPart < s_iMinLoopParts)
			iPart = 0;
		else if (iPart > m_iSizeX - s_iMinFreeParts)
			iPart = m_iSizeX - s_iMinFreeParts;
		
		m_iDestinyWhipPartInHand = iPart;
		// bNow applies the count and joints at once; otherwise only the target changes and the
		// pre-steps reel toward it.
		if (bNow)
		{
			m_iCurrentWhipPartInHand = m_iDestinyWhipPartInHand;
			
			int iX = 0; 
			for(iX = 0; iX <= m_iCurrentWhipPartInHand + 1; iX++)
				ODECloth_AddFixedJoint(iX, 0);
			for(iX = m_iCurrentWhipPartInHand + 2; iX < m_iSizeX - 1; iX++)
				ODECloth_DeleteFixedJoint(iX, 0);
		  
			if (cOwnerAPB != null)
				cOwnerAPB.UpdateWhipParams(null);
		}
			
		SetReel();
	}

	/********************************************************************************/
	void Hit
	(
		float						fDistance,
		ControlObject		cObstacle,
		int							nObstacleElement, 
	  Vector 					vHitPoint,
		Vector  				vDir,
	  Vector 					vNormal,
		int							nMaterial,
		int							nMaterialFlags,
		boolean					bWaterHit
	)
	{
		if (cOwner == null)
			return;

		// Primary mode deals damage; secondary mode tries to clutch.
		boolean			bDoDamage							 = !bSecondaryMode;
		boolean     bCanClutch               = bSecondaryMode;
		ControlObject cTestObstacle          = cObstacle;
		// A hit on a worn hat is judged by its wearer.
		if (cTestObstacle instanceof Hat) {
			Hat cHat = (Hat)cTestObstacle;
			if (cHat.m_cOwner != null) {
				cTestObstacle = cHat.m_cOwner;
			}
		}

		if (cTestObstacle instanceof Pawn)
		{
			Pawn	cPawn = (Pawn)cTestObstacle;
	
			// A living pawn, or a dead one with physics type 0 that does not use physics for its
			// death fall, is damaged only when both sides are non-neutral and differ, and is never
			// clutched. Other dead pawns go ragdoll and keep the mode defaults.
			if (cPawn.fHealth > 0.0f || (cPawn.GetWorkingPhysicsType() == 0 && !cPawn.bUsePhysicsToDeathFall))
			{	
				if (cOwner == null)
					bDoDamage = false;
				else
				{
					if (cOwner.GetConflictSide() != EnumConflictSide._NEUTRAL && cPawn.GetConflictSide() != EnumConflictSide._NEUTRAL)
					{
						bDoDamage = cOwner.GetConflictSide() != cPawn.GetConflictSide();
					}
					else
						bDoDamage = false;
				}
	  		
				bCanClutch = false;
			}
			else
			{
				cPawn.SetRagdollPhysics();
			}
		}
		else
		{
			// Materials 11, 16 and 17 keep the mode defaults; any other material takes damage and
			// cannot be clutched.
			switch (nMaterial)
			{
			case 11:
			case 16:
			case 17:
				{
				}break;
			default:
				{
					bDoDamage = true;
					bCanClutch = false;
				}break;
			}
		}

		// Clutch only when the owner has physics
		if (!(cOwner.GetWorkingPhysicsType() != 0))
			bCanClutch = false;
		
		float fOldDamageMult = fDamageMult;
		// fDamageMult is zeroed only for the base hit and restored after, so hit effects still run
		// without damage.
		if (bDoDamage == false)
			fDamageMult = 0.0f;
		
		super.Hit(fDistance, cObstacle, nObstacleElement, vHitPoint, vDir, vNormal, nMaterial, nMaterialFlags, bWaterHit);

		fDamageMult = fOldDamageMult;
		
		if (bCanClutch)
		{
			// Refreshes s_vPosition so ClutchWhip and the distance below use the current hand
			// point.
			ComputeWhipPosition();
			cOwner.PlayWeaponSound(this, sSoundClutch, fSoundClutchMin, fSoundClutchVol, false);
			if (cOwnerAPB != null)
				cOwnerAPB.ClutchWhip(cObstacle, vHitPoint, s_vPosition);
			// Pins the tip at the hit point and clears the coil. If the distance converts to more
			// than s_iMinLoopParts nodes after subtracting s_iLooseParts, that many are reeled in
			// to take up slack.
			ODECloth_SetPos(m_iSizeX-1, 0, vHitPoint);
			ODECloth_AddFixedJoint(m_iSizeX-1, 0);
			SetWhipPartInHand(0, true);
			float fVirtualLength = vHitPoint.SubStatic(s_vPosition).Len();
			int iPart = GetPartsInHandForVirtualWhipLength(fVirtualLength) - s_iLooseParts;
			if (iPart > s_iMinLoopParts)
				Drag(iPart);
		}
	}

	/********************************************************************************/
  public void SGSaveChunk(FileChunk		cFCParent)
  {
		// Chunk 1635 holds the base state, then five fields in this order; SGLoadChunk must read
		// them in the same order.
		FileChunk cFC = NewChunk(1635, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveInt(m_iDestinyWhipPartInHand);
		cFC.SaveInt(m_iCurrentWhipPartInHand);
		cFC.SaveInt(m_iSizeX);
		cFC.SaveInt(m_iSizeY);
		cFC.SaveFloat(m_fLastReelODETime);
		
		cFC.delete();
  }
      
  /********************************************************************************/
  public void SGLoadChunk(FileChunk cParentFC)
  {
		FileChunk cFC = LoadChunk(cParentFC);
		
		// Chunks with any other ID restore nothing. The reel mark m_iLastReelPartInHand is not
		// stored.
		switch(cFC.GetID())
		{
			case 1635:
				super.SGLoadChunk(cFC);

				m_iDestinyWhipPartInHand = cFC.LoadInt();
				m_iCurrentWhipPartInHand = cFC.LoadInt();
				m_iSizeX								 = cFC.LoadInt();
				m_iSizeY								 = cFC.LoadInt();
				m_fLastReelODETime			 = cFC.LoadFloat();
			break;
		}
		cFC.delete();
  }
}
