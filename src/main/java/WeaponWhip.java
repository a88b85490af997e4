/**
 * Simulates a whip as an ODE cloth strip of m_iSizeX segments along X, with segment 0 held at the
 * hand and segment m_iSizeX-1 as the tip. A fired attack sends a missile whose flight pulls the
 * matching cloth segment toward it. The final hit of the primary mode 4 attack on a clutchable
 * target pins the tip with a fixed joint and tells the ArmedPlayerBeing owner. On each
 * AdditionalSynchro call, the number of segments in hand moves one step from
 * m_iCurrentWhipPartInHand toward m_iDestinyWhipPartInHand. The same call coils the held segments
 * into loops and drags the free rest along with the hand. Reel and clutch state go into a save
 * chunk and are read back in the same order.
 */
public class WeaponWhip extends WeaponFire
{
	//******************************************************************************
	//**
	//**    Construction
	//**
    //******************************************************************************
	
	int							m_iDestinyWhipPartInHand = 0;

	/**
	 * Together with m_iDestinyWhipPartInHand, holds the count of segments in hand;
	 * UpdateWhipPartInHand steps it toward the destination, and SetWhipPartInHand with bNow copies
	 * the destination straight in.
	 */
	int							m_iCurrentWhipPartInHand = 0;

	/**
	 * Read from ODECloth_GetSizeX in InvObjectInHands; until then it is 0, so the length and
	 * damping getters are queried with size 0.
	 */
	int							m_iSizeX = 0;

	/**
	 * Cached cast of cOwner, refreshed by SetOwner and SGUpdate; when null, IsClutched is false
	 * and no owner clutch or parameter notifications are sent.
	 */
	ArmedPlayerBeing			cOwnerAPB = null;
	
	//******************************************************************************

	WeaponWhip()
	{
		bLocked = true;
	}

	//******************************************************************************
	
	public String GetVisualParamsClass()	{	return WpnVisualWhip.class.getName();	}
	public String GetLogicParamsClass()		{	return WpnLogicWhip.class.getName();	}
	/**
	 * Only primary modes 3, 4, 12 and 13 have whip classes; every alternate mode and any other
	 * index returns null, and OnHit relies on modes 3 and 4 being the two fire attacks.
	 */
	public String GetAttackParamsClass(boolean bAlternate,int iMode)
	{
		// Only the primary attack set has whip-specific modes
		if(!bAlternate)
		{
			switch(iMode)
			{
				case 3:		return WpnAttackWhipFire.class.getName();
				case 4:		return WpnAttackWhipFireAlt.class.getName();
				case 12:	return WpnAttackWhipDragOut.class.getName();
				case 13:	return WpnAttackWhipDragIn.class.getName();
			}
		}
		return null;
	}

	//******************************************************************************

	protected void SetOwnerAPB()
	{
		if(cOwner instanceof ArmedPlayerBeing)
			cOwnerAPB = (ArmedPlayerBeing)cOwner;
		else
			cOwnerAPB = null;
	}

	//******************************************************************************

	public void SetOwner(PawnInventory owner)
	{
		// The base call runs first so cOwner holds the new owner before it is recast.
		super.SetOwner(owner);
		SetOwnerAPB();
	}

	//******************************************************************************
	
	public final WpnAttackDrag GetAttackDragParams(boolean bAlternate,int iMode)
	{
		// Returns null when the mode has no parameters or they are not a drag attack; AttackInside
		// uses that null to skip dragging.
		WpnAttack cAttackParams = GetAttackParams(bAlternate,iMode);
		if(cAttackParams==null || !(cAttackParams instanceof WpnAttackDrag))
			return null;

		return (WpnAttackDrag)cAttackParams;
	}

	//******************************************************************************
	
	public final WpnVisualWhip GetVisualWhipParams()
	{
		WpnVisual cVisualParams = GetVisualParams();
		if(cVisualParams==null || !(cVisualParams instanceof WpnVisualWhip))
			return null;

		return (WpnVisualWhip)cVisualParams;
	}

	//******************************************************************************

	public final WpnLogicWhip GetLogicWhipParams()
	{
		WpnLogic cLogicParams = GetLogicParams();
		if(cLogicParams==null || !(cLogicParams instanceof WpnLogicWhip))
			return null;

		return (WpnLogicWhip)cLogicParams;
	}

	//******************************************************************************

	// Receives reeled whip length, not possible phisycal length
	protected float GetVirtualWhipLength()
	{
		// The four getters below share one pattern: they pass the current in-hand count and
		// m_iSizeX to the logic parameters, and they return 0 when no logic parameters exist.
		WpnLogicWhip cLogicParams = GetLogicWhipParams();
		if(cLogicParams==null)	return 0;

		return cLogicParams.GetVirtualWhipLength(m_iCurrentWhipPartInHand,m_iSizeX);
	}

	//******************************************************************************
	
	protected float GetWhipXZDamping()
	{
		WpnLogicWhip cLogicParams = GetLogicWhipParams();
		if(cLogicParams==null)	return 0;

		return cLogicParams.GetWhipXZDamping(m_iCurrentWhipPartInHand,m_iSizeX);
	}

	//******************************************************************************

	protected float GetWhipYDamping()
	{
		WpnLogicWhip cLogicParams = GetLogicWhipParams();
		if(cLogicParams==null)	return 0;

		return cLogicParams.GetWhipYDamping(m_iCurrentWhipPartInHand,m_iSizeX);
	}
	
	//******************************************************************************

	protected float GetWhipAirVelocity()
	{
		WpnLogicWhip cLogicParams = GetLogicWhipParams();
		if(cLogicParams==null)	return 0;

		return cLogicParams.GetWhipAirVelocity(m_iCurrentWhipPartInHand,m_iSizeX);
	}

	//******************************************************************************
	
	protected int GetPartsInHandForVirtualWhipLength(float fVirtualWhipLength)
	{
		// This is the inverse of GetVirtualWhipLength; OnHit uses it to turn the hand-to-hit
		// distance into a segment count.
		WpnLogicWhip cLogicParams = GetLogicWhipParams();
		if(cLogicParams==null)	return 0;

		return cLogicParams.GetPartsInHandForVirtualWhipLength(fVirtualWhipLength,m_iSizeX);	
	}

	//******************************************************************************
	
	protected float GetPartDiameter(int iPart)
	{
		WpnLogicWhip cLogicParams = GetLogicWhipParams();
		if(cLogicParams==null)	return 0;

		return cLogicParams.GetPartDiameter(iPart,m_iSizeX);	
	}

	//******************************************************************************
	//**
	//**    AttackBegin
	//**
	//******************************************************************************

    public void AttackBegin(boolean bAlternate,int iModeIdx,boolean bNetAttack)
    {
		// When the mode has no fire parameters, the method returns after the base call and leaves
		// the whip untouched; otherwise it drops any clutch and the previous missile before the
		// whip is let out.
		super.AttackBegin(bAlternate,iModeIdx,bNetAttack);

		WpnAttackFire cAttackParams = GetAttackFireParams(bAlternate,iModeIdx);
		if(cAttackParams==null)
			return;

		if(IsClutched())
			InternalUnclutch();

        RemoveMissile();

		// Let the whip fly out completely
		SetWhipPartInHand(0,true);
    }

	//******************************************************************************
	//**
	//**    AttackInside
	//**
	//******************************************************************************

	protected void AttackInside(boolean bAlternate,int iMode,boolean bNetAttack)
	{
		// Dragging runs before the base attack step, and only for modes whose parameters are drag
		// attacks.
		WpnAttackDrag cAttackParams = GetAttackDragParams(bAlternate,iMode);
		if(cAttackParams!=null)
			AttackDrag(cAttackParams,bNetAttack);

		super.AttackInside(bAlternate,iMode,bNetAttack);
	}

	//******************************************************************************
	//**
	//**    AttackDrag
	//**
	//******************************************************************************

	protected void AttackDrag(WpnAttackDrag cAttackParams,boolean bNetAttack)
	{
		// Dragging only happens while the owner reports the whip clutched; it raises the in-hand
		// target by m_iDragParts segments.
		if(!IsClutched())	return;

		Drag(cAttackParams.m_iDragParts);
	}

	//******************************************************************************
	//**
	//**    IsClutchable
	//**
	//******************************************************************************

	public boolean IsClutchable(ControlObject cObstacle,int nMaterialFlags)
	{
		// The public overload always passes false for bInduce.
		return IsClutchable(cObstacle,nMaterialFlags,false);
	}

	protected boolean IsClutchable(ControlObject cObstacle,int nMaterialFlags,boolean bInduce)
	{
		// Checks run in order: owner present, owner physics type 3, net ownership, then the
		// obstacle. A null obstacle qualifies only with material flag 0x20. A non-null obstacle
		// never qualifies in a net game; otherwise it needs that flag or an identity match in the
		// module's aClutchableObjects.
		if(cOwner==null)	return false;									// Nobody has the whip	

		if(cOwner.GetWorkingPhysicsType()!=3)								// Owner doesn't use the expected physics type
			return false;
			
		if(!GetNetIsOwner())	return false;								// Only the net owner clutches

		if(cObstacle==null)
		{
			if((nMaterialFlags & 0x20)!=0)
				return true;

			return false;
		}

		if(IsNetGame())	return false;										// No clutching objects in net games

		if((nMaterialFlags & 0x20)!=0)
			return true;

		LawmanModule cModule = (LawmanModule)GetModule();
		if(cModule==null)				return false;
		if(cModule.aClutchableObjects==null)	return false;			// Is not supposed to clutch anything
		
		for(int i=0;i<cModule.aClutchableObjects.length;i++)
			if(cModule.aClutchableObjects[i]==cObstacle)	return true;

		return false;
	}

	//******************************************************************************
	//**
	//**    OnHit
	//**
	//******************************************************************************

	int							m_iClutchElem = -1;

	/**
	 * Clutch point stored in the clutched element's local space, so AdditionalSynchro can map it
	 * back to world space and the tip follows the element as the mesh moves.
	 */
	protected final Vector		m_vLocalElemClutchPos = new Vector();

	MeshObject					m_cClutchedMesh = null;

	public void OnHit(PawnInventory cAttackOwner,WpnAttackFire cAttackParams,float fDistance,ControlObject cObstacle,int nObstacleElement,Vector vHitPoint,Vector vDir,Vector vNormal,int nMaterial,int nMaterialFlags,boolean bDoDamage,boolean bShowFX,boolean bFinalHit)
	{
		// True only when the hit's parameters are the very object registered as primary mode 4, so
		// hits from other modes never clutch.
		boolean bAlternate = cAttackParams!=null && cAttackParams==GetAttackParams(false,4);
		boolean bWhipDoDamage;
		boolean bWhipCanClutch;
		if(bAlternate && bFinalHit && IsClutchable(cObstacle,nMaterialFlags,true))
		{
			bWhipDoDamage = false;
			bWhipCanClutch = true;
		}
		else
		{
			bWhipDoDamage = true;
			bWhipCanClutch = false;
		}

		WpnAttackFire attack = null;
		if(bWhipDoDamage)
			attack = GetAttackFireParams(false,3);
		else
			attack = GetAttackFireParams(false,4);
		// The base hit gets mode 3 parameters when dealing damage and mode 4 parameters when
		// clutching; bDoDamage itself is passed through unchanged.
		super.OnHit(cAttackOwner,attack,fDistance,cObstacle,nObstacleElement,vHitPoint,vDir,vNormal,nMaterial,nMaterialFlags,bDoDamage,bShowFX,bFinalHit);

		if(bWhipCanClutch)
		{
			if(IsClutched())	InternalUnclutch();

			// Fills s_vPosition with the current hand point, which both ClutchWhip and the
			// distance measure below read.
			ComputeWhipPosition();

			WpnLogicWhip cLogicParams = GetLogicWhipParams();
			if(cLogicParams==null)	return;

			WpnVisualWhip cVisualParams = GetVisualWhipParams();
			if(cVisualParams!=null)
				ExecSound(cVisualParams.m_cSBClutch);

			if(cOwnerAPB!=null)
				cOwnerAPB.ClutchWhip(cObstacle,vHitPoint,s_vPosition);

			m_fTimeToNextAttack = 0;

			// Moves the tip to the hit point before the fixed joint is added, so the joint holds
			// it there.
			ODECloth_SetPos(m_iSizeX-1,0,vHitPoint);

			// For a null obstacle the mesh is null and FindNearestElem gives -1, so the local
			// point stays zero and AdditionalSynchro pins the tip to s_vTarget instead.
			m_cClutchedMesh = (MeshObject)cObstacle;
			m_iClutchElem = FindNearestElem(m_cClutchedMesh,vHitPoint);
			m_vLocalElemClutchPos.Zero();
			if(m_iClutchElem!=-1)
			{
				m_cClutchedMesh.PointWorldToLocal(m_iClutchElem,vHitPoint,m_vLocalElemClutchPos);
			}

			// Fix the whip to the point
			ODECloth_AddFixedJoint(m_iSizeX-1,0);

			// Let the whole whip out of hand
			SetWhipPartInHand(0,true);

			// Retract the whip to a distance that allows free movement
			float fVirtualLength = vHitPoint.SubStatic(s_vPosition).Len();
			// Example: if the distance maps to 20 parts and m_iLooseParts is 4, iPart is 16.
			// Because the in-hand count was just set to 0, Drag(16) makes 16 the target, after
			// SetWhipPartInHand clamping, and the whip is reeled in gradually. Values at or below
			// m_iMinLoopParts skip the drag.
			int iPart = GetPartsInHandForVirtualWhipLength(fVirtualLength) - cLogicParams.m_iLooseParts;
			if(iPart>cLogicParams.m_iMinLoopParts)
				Drag(iPart);
		}
	}

	//******************************************************************************

	private static final Vector sm_vrMin = new Vector();
	private static final Vector sm_vrMax = new Vector();
	
	/**
	 * Picks the element whose world-extent centre, (min+max)/2, is closest to vPos. Squared
	 * distances keep the same order without a square root. The 1e30 start lets the first element
	 * win, and -1 comes back for a null mesh or zero elements. The static scratch vectors are
	 * shared by every instance.
	 */
	int FindNearestElem(MeshObject cMesh,Vector vPos)
	{
		if(cMesh==null)	return -1;

		int iNum = cMesh.GetElementsNumber();

		float fMinDistance2 = 1e30f;
		int iMinElem = -1;
		
		for(int i=0;i<iNum;i++)
		{
			cMesh.GetElementExtentsInWorld(sm_vrMin,sm_vrMax,i);
			sm_vrMin.Add(sm_vrMax);
			sm_vrMin.Mul(0.5f);

			float fDistance2 = sm_vrMin.Distance2(vPos);
			if(fDistance2<fMinDistance2)
			{
				fMinDistance2 = fDistance2;
				iMinElem = i;
			}
		}
		
		return iMinElem;
	}
	
	//******************************************************************************
	//**
	//**    OnMissilePosChanged
	//**
	//******************************************************************************
	
	private static final Vector sm_vrForce = new Vector();
	
	/**
	 * fMaxAge is the time the missile needs to cover its range, and its age fraction picks a
	 * segment. Example: range 600, speed 1200 gives 0.5; age 0.25 with 20 segments gives iX 10,
	 * capped at the tip. The force is (missile position - segment position) × m_fForceToWhip,
	 * pulling that segment toward the missile.
	 */
	public void OnMissilePosChanged(Missile cMissile)
	{
		super.OnMissilePosChanged(cMissile);

		WpnAttackFire cAttackParams = cMissile.attack;
		if(cAttackParams==null)	return;

		WpnLogicWhip cLogicParams = GetLogicWhipParams();
		if(cLogicParams==null)	return;

		float fRange = cAttackParams.m_fRange;
		float fSpeed = cAttackParams.GetSpeed();

		float fMaxAge = fRange/fSpeed;
		
		// Get the position along the whip
		int iX = (int)((cMissile.age/fMaxAge)*m_iSizeX);
		if(iX>m_iSizeX-1)	iX=m_iSizeX-1;

		// Recieve a force from a missile to whip
		ODECloth_GetPos(iX,0,sm_vrForce);
		sm_vrForce.Set(cMissile.position.SubStatic(sm_vrForce));
		sm_vrForce.Mul(cLogicParams.m_fForceToWhip);
		ODECloth_AddForce(iX,0,sm_vrForce);
	}
	
	//******************************************************************************

	public void OnMissileDeactivate(Missile cMissile)
	{
		// When the missile ends without a clutch, the destination is set to m_iSizeX, which
		// SetWhipPartInHand caps at m_iSizeX - m_iMinFreeParts, and the whip reels in step by
		// step.
		super.OnMissileDeactivate(cMissile);

		if(cOwnerAPB==null)	return;

		// Reel whip
		if(!cOwnerAPB.IsWhipClutched())
			SetWhipPartInHand(m_iSizeX,false);
	}

	//******************************************************************************
	//**
	//**    InternalUnclutch
	//**
	//******************************************************************************

	protected void InternalUnclutch()
	{
		// Unfix the whip from the point
		ODECloth_DeleteFixedJoint(m_iSizeX-1,0);
		// Notify the owner that the whip is unclutched
		if(cOwnerAPB!=null)
			cOwnerAPB.UnclutchWhip();

		// m_iClutchElem is left as is; AdditionalSynchro also requires a non-null mesh before
		// using it.
		m_cClutchedMesh = null;
	}
	
	//******************************************************************************
	//**
	//**    Drag
	//**
	//******************************************************************************

	protected void Drag(int iDragParts)
	{
		// SetWhipPartInHand calls SetReel, which schedules a pause of m_fTimeToRoll; ClearReel
		// then resets the timer to now, so the first step waits only one roll-part interval.
		SetWhipPartInHand(m_iCurrentWhipPartInHand + iDragParts,false);
		ClearReel();
	}

	//******************************************************************************
	//**
	//**    Unclutch
	//**
	//******************************************************************************

	boolean Unclutch()
	{
		// Frees the tip, snaps the whole whip out, then sets the full reel as a gradual target;
		// the return value reports whether a clutch existed.
		if(IsClutched())
		{
			InternalUnclutch();
			// Let the whole whip out of hand
			SetWhipPartInHand(0,true);
			// Reel the whip
			SetWhipPartInHand(m_iSizeX,false);

			return true;
		}

		return false;
	}

	//******************************************************************************
	//**
	//**    IsClutched
	//**
	//******************************************************************************

	boolean IsClutched()
	{
		// Clutch state lives in the owner, so an owner that is not an ArmedPlayerBeing is never
		// clutched.
		if(cOwnerAPB==null)	return false;

		return cOwnerAPB.IsWhipClutched();
	}

	//******************************************************************************
	//**
	//**    InvObject
	//**
	//******************************************************************************

	public void InvObjectInHands()
	{
		// Switches to cloth physics type 5 with the logic's script. Only after that switch is
		// m_iSizeX read and the segment length derived from it, and then an owned whip is
		// unclutched and snapped fully into the hand.
		super.InvObjectInHands();

		RemoveMissile();

		WpnLogicWhip cLogicParams = GetLogicWhipParams();
		if(cLogicParams==null)	return;

		DetachFromParentAndKeepWorldPos();
		SetPhysicsType(5,cLogicParams.m_sClothPhysicsScriptFileName,true);

		m_iSizeX = ODECloth_GetSizeX();
		ODECloth_SetSegmentLength(cLogicParams.GetSegmentLength(m_iSizeX));

		if(cOwner!=null)
		{
			// Unfix the whip from the point
			InternalUnclutch();

			// Set whip as retracted
			SetWhipPartInHand(m_iSizeX,true);
		}
	}

	//******************************************************************************

	public void InvObjectInInventory()
	{
		// The missile and any clutch are dropped before physics is set to type 0.
		super.InvObjectInInventory();

		RemoveMissile();

		if(cOwner!=null)
		{
			InternalUnclutch();
		}

		SetPhysicsType(0);
	}
	
	//******************************************************************************
	
	public void InvObjectOnGround(boolean bPhysicsEnabled)
	{
		// Unlike the other two inventory transitions, the cleanup here runs before the base call.
		RemoveMissile();

		DetachFromParent();

		if(cOwner!=null)
		{
			InternalUnclutch();
		}

		SetPhysicsType(0);

		super.InvObjectOnGround(bPhysicsEnabled);
	}

	//******************************************************************************
	//**
	//**    ResetAnimationOnGround
	//**
	//******************************************************************************

	protected void ResetAnimationOnGround()
	{
		ClearFlag(6);
		super.ResetAnimationOnGround();
		// Extents are recomputed after the base reset so that they span every element.
		AdjustExtentsToAllElements(true,true);
	}
	
	//******************************************************************************
	//**
	//**    ComputeWhipPosition
	//**
	//******************************************************************************

	protected static final Vector	s_vPosition	= new Vector(0,0,0);
	/**
	 * These vectors are shared by all instances: ComputeWhipPosition writes them, and OnHit and
	 * AdditionalSynchro read them right after, so another whip's computation must not run in
	 * between.
	 */
	protected static final Vector	s_vLeft		= new Vector(0,0,0);
	protected static final Vector	s_vUp		= new Vector(0,0,0);
	protected static final Vector	s_vForward	= new Vector(0,0,0);
	protected static final Vector	s_vTarget	= new Vector(0,0,0);

	/**
	 * ODE time from which the next single-segment step is measured; SetReel pushes it ahead by
	 * m_fTimeToRoll to create a pause.
	 */
	protected float m_fLastReelODETime = -1;

	/**
	 * In-hand count at the last reel pause; it is the base for the pause spacing and for starting
	 * drag sounds.
	 */
	protected int m_iLastReelPartInHand = 0;

	// Whip offset from the hand element
	public float m_fPositionLeft	=			0;
	/**
	 * The offsets are applied along the hand-derived axes computed in ComputeWhipPosition.
	 */
	public float m_fPositionUp		=			-2;
	public float m_fPositionForward	=			10;

	protected void ComputeWhipPosition()
	{
		// Three cases: a Being with a hand element named "Right_hand" or "Bip01 R Hand", a Being
		// without one that uses its look-from point, and any other owner that uses its position.
		if(cOwner instanceof Being)
		{
			Being cBeing = (Being)cOwner;

			int iHandElementID = cOwner.GetElementID("Right_hand");
			if(iHandElementID<0)	iHandElementID = cOwner.GetElementID("Bip01 R Hand");
		
			if(iHandElementID>=0)
			{
				cOwner.GetElementPos(iHandElementID,s_vPosition);
				cOwner.GetElementLeftVector(iHandElementID,s_vLeft);
				cOwner.GetElementUpVector(iHandElementID,s_vUp);
				cOwner.GetElementForwardVector(iHandElementID,s_vForward);

				// The second reads overwrite the first: forward takes the element's up vector, and
				// up takes its forward vector negated, before the m_fPosition offsets are added.
				cOwner.GetElementLeftVector(iHandElementID,s_vLeft);
				cOwner.GetElementUpVector(iHandElementID,s_vForward);
				cOwner.GetElementForwardVector(iHandElementID,s_vUp);
				s_vUp.Negate();

				s_vPosition.Add(s_vLeft.MulStatic(m_fPositionLeft));
				s_vPosition.Add(s_vUp.MulStatic(m_fPositionUp));
				s_vPosition.Add(s_vForward.MulStatic(m_fPositionForward));
			}
			else
			{
				GetOwnerAimDir(s_vForward);
				// Builds an aim frame: left = world Up × forward, normalised, then up = forward ×
				// left; the point is offset -40 left, -30 up and 55 forward from the look-from
				// point.
				s_vLeft.CalcCross(Vector.Up,s_vForward);
				s_vLeft.Normalize();
				s_vUp.CalcCross(s_vForward,s_vLeft);

				cBeing.GetBeingLookFromPoint(s_vPosition);

				s_vPosition.Add(s_vLeft.MulStatic(-40));
				s_vPosition.Add(s_vUp.MulStatic(-30));
				s_vPosition.Add(s_vForward.MulStatic(55));
			}
		}
		else
		{
			// Uses the same aim frame, but the height and side offsets (150 and -50) follow the
			// owner's own up and left vectors.
			GetOwnerAimDir(s_vForward);
			s_vLeft.CalcCross(Vector.Up,s_vForward);
			s_vLeft.Normalize();
			s_vUp.CalcCross(s_vForward,s_vLeft);

			cOwner.GetPosition(s_vPosition);
			s_vPosition.Add(cOwner.GetUpVectorVolatile().MulStatic(150));
			s_vPosition.Add(cOwner.GetLeftVectorVolatile().MulStatic(-50));
			s_vPosition.Add(s_vForward.MulStatic(80));
		}
	}

	//******************************************************************************
	//**
	//**    AdditionalSynchro
	//**
	//******************************************************************************

	private static final Vector sm_vrOldPos = new Vector();
	private static final Vector sm_vrShift = new Vector();
	private static final Vector sm_vrShiftMod = new Vector();
	private static final Vector sm_vrCenter = new Vector();
	private static final Vector sm_vrPosition = new Vector();
	private static final Vector sm_vrLeft = new Vector();
	private static final Vector sm_vrUp = new Vector();
	private static final Vector sm_vrForward = new Vector();
	private static final Vector sm_vrWorldPoint = new Vector();

	public void AdditionalSynchro()
	{
		super.AdditionalSynchro();

		ComputeWhipPosition();
		
		WpnLogicWhip cLogicParams = GetLogicWhipParams();
		if(cLogicParams==null)	return;

		// Segment 0 is moved to the hand point, and sm_vrShift records how far the hand moved
		// since the last call; in hands, the weapon object is also oriented to the hand frame.
		ODECloth_GetPos(0,0,sm_vrOldPos);
		if(m_bInHands)
			FromUpForwardPos(s_vUp,s_vForward,s_vPosition);
		ODECloth_SetPos(0,0,s_vPosition);
		sm_vrShift.Set(s_vPosition);
		sm_vrShift.Sub(sm_vrOldPos);

		float fPartLen = ODECloth_GetSegmentLength();

		float fLeft = 0;

		// Position parts in hand in an appropriate loops

		// Evaluate how much parts are inside the loops
		int iTotalLoops = (m_iCurrentWhipPartInHand)/cLogicParams.m_iMaxLoopParts + ((m_iCurrentWhipPartInHand)%cLogicParams.m_iMaxLoopParts!=0 ? 1 : 0);

		// iTotalLoops is the in-hand count divided by m_iMaxLoopParts, rounded up; for example, 10
		// parts with a maximum of 4 gives 3 loops. Segments 1 up to the in-hand count are coiled.
		int iLastPart, iPart = 1;

		for(int iLoop = 0; iLoop<iTotalLoops; iLoop++)
		{
			// Evaluate how much parts are inside this loop

			// Get all parts in hand except this one
			int iPartsLeft = m_iCurrentWhipPartInHand + 1 - iPart;
			// Get all loops besides this
			int iLoopsLeft = iTotalLoops - iLoop;

			// Even share of the remaining parts plus the remainder, capped below
			int iNumParts = iPartsLeft/iLoopsLeft + (iPartsLeft%iLoopsLeft);

			// Trace for 10 parts in 3 loops: 10/3+10%3=4 (segments 1-4), then 6/2+0=3 (5-7), then
			// 3/1+0=3 (8-10), which totals 10.
			if(iNumParts>cLogicParams.m_iMaxLoopParts)
				iNumParts = cLogicParams.m_iMaxLoopParts;

			iLastPart = iPart + iNumParts;

			// Each segment is a chord spanning alpha = 2π/n, so the radius is
			// (len/2)/sin(alpha/2). The centre lies half a segment forward and sqrt(r²-(len/2)²)
			// below the hand, which puts the hand on the circle at angle 90°-beta. Example: n=4,
			// len 10 gives r≈7.07 and a centre 5 forward and 5 down; at 135° the first segment
			// lands 10 forward of the hand.
			float fAlpha = 6.2831855f/iNumParts;

			float fBeta = fAlpha*0.5f;

			float fForward = fPartLen*0.5f;
			float fRadius = fForward/(float)Math.sin(fBeta);
			float fUp = -(float)Math.sqrt(fRadius*fRadius - fForward*fForward);

			sm_vrForward.Set(s_vForward);
			sm_vrForward.Mul(fForward);
			sm_vrUp.Set(s_vUp);
			sm_vrUp.Mul(fUp);

			sm_vrCenter.Set(s_vPosition);
			sm_vrCenter.Add(sm_vrForward);
			sm_vrCenter.Add(sm_vrUp);

			float fAngle = 1.5707964f + fBeta;

			for(;iPart<iLastPart;iPart++)
			{
				float fPartDiam = GetPartDiameter(iPart);
				
				// Each segment shifts sideways by its diameter divided by n, so one full loop of n
				// equal segments moves one diameter to the left and loops sit side by side instead
				// of overlapping.
				fLeft += fPartDiam/iNumParts;
				fForward = -(float)Math.cos(fAngle)*fRadius;
				fUp = (float)Math.sin(fAngle)*fRadius;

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

				ODECloth_SetPos(iPart,0,sm_vrPosition);

				fAngle += fAlpha;
			}
		}

		// Put the rest of the whip out of hand
		sm_vrForward.Set(s_vForward);
		// The first free segment goes one segment length straight forward of the hand, offset
		// sideways by the accumulated coil width.
		sm_vrForward.Mul(fPartLen);
		sm_vrLeft.Set(s_vLeft);
		sm_vrLeft.Mul(fLeft);

		sm_vrPosition.Set(s_vPosition);
		sm_vrPosition.Add(sm_vrForward);
		sm_vrPosition.Add(sm_vrLeft);

		ODECloth_SetPos(m_iCurrentWhipPartInHand + 1,0,sm_vrPosition);

		// Shift the rest of the whip by the hand movement, less for farther parts
		int iFirst = m_iCurrentWhipPartInHand + 2;
		// Free segments follow the hand movement with a linearly falling weight; for 20 segments
		// and iFirst 12 the weights run 1, 0.875 … 0.125, and the tip is excluded.
		for(int i=iFirst;i<m_iSizeX;i++)
		{
			float fMod = 1 - (float)(i-iFirst)/(m_iSizeX-iFirst);
			ODECloth_GetPos(i,0,sm_vrOldPos);
			sm_vrShiftMod.Set(sm_vrShift);
			sm_vrShiftMod.Mul(fMod);
			sm_vrOldPos.Add(sm_vrShiftMod);
			ODECloth_SetPos(i,0,sm_vrOldPos);
		}

		if(cOwnerAPB!=null)
		{
			// When the owner reports a synced clutch, the tip is pinned to the element's current
			// world point, or to s_vTarget when no element was found.
			if(cOwnerAPB.SynchroWhip(sm_vrPosition,s_vTarget))
			{
				if(m_iClutchElem!=-1 && m_cClutchedMesh!=null)
				{
					m_cClutchedMesh.PointLocalToWorld(m_iClutchElem,m_vLocalElemClutchPos,sm_vrWorldPoint);
					ODECloth_SetPos(m_iSizeX-1,0,sm_vrWorldPoint);
				}
				else
					ODECloth_SetPos(m_iSizeX-1,0,s_vTarget);
			}
		}


		// Stepping comes first, then the whip unclutches if the mesh is no longer active on the
		// module, and only then is the rendered mesh synced.
		UpdateWhipPartInHand();

		if(m_cClutchedMesh!=null && !m_cClutchedMesh.IsActiveOnModule())
			Unclutch();

		ODE_SynchroMesh();
	}

	//******************************************************************************
	//**
	//**    UpdateWhipPartInHand
	//**
	//******************************************************************************

	float m_fNextDragSoundTime = -1;

	protected void UpdateWhipPartInHand()
	{
		// Moves at most one segment per call, and only after the roll-part interval has passed; a
		// clutched and stressed whip uses m_fTimeToRollPartClutched instead.
		if(m_iDestinyWhipPartInHand==m_iCurrentWhipPartInHand)	return;

		WpnLogicWhip cLogicParams = GetLogicWhipParams();
		if(cLogicParams==null)	return;

		WpnVisualWhip cVisualParams = GetVisualWhipParams();

		float fCurrentODETime = ODE_GetCurrentTime();

		float fTimeToRollPart = cLogicParams.m_fTimeToRollPart;

		if(cOwnerAPB!=null && cOwnerAPB.IsWhipClutched() && cOwnerAPB.IsWhipStressed())
			fTimeToRollPart = cLogicParams.m_fTimeToRollPartClutched;

		if(fCurrentODETime>m_fLastReelODETime + fTimeToRollPart)
		{
			int iX;
			
			// A drag sound starts only on the first step after a reel pause, when the in-hand
			// count still equals the last reel count, and only once the previous sound's interval
			// has elapsed.
			if(cVisualParams!=null && m_iLastReelPartInHand==m_iCurrentWhipPartInHand && m_fNextDragSoundTime<ODE_GetCurrentTime())
			{
				if(m_iDestinyWhipPartInHand>m_iCurrentWhipPartInHand)
				{
					ExecSound(cVisualParams.m_cSBDragIn);
					m_fNextDragSoundTime = ODE_GetCurrentTime() + cVisualParams.m_fDragInSoundInterval;
				}
				else
				{
					ExecSound(cVisualParams.m_cSBDragOut);
					m_fNextDragSoundTime = ODE_GetCurrentTime() + cVisualParams.m_fDragOutSoundInterval;
				}
			}
			
			if(m_iDestinyWhipPartInHand>m_iCurrentWhipPartInHand)
				m_iCurrentWhipPartInHand++;
			else
				m_iCurrentWhipPartInHand--;

			m_fLastReelODETime = fCurrentODETime;

			// && binds tighter than ||, so a pause is set when the target is reached, or at every
			// m_iMinLoopParts steps past the last pause once at least m_iMinLoopParts are held.
			// With a step of 5, reeling from 0 to 20 pauses at 5, 10, 15 and 20.
			if(m_iCurrentWhipPartInHand==m_iDestinyWhipPartInHand || m_iCurrentWhipPartInHand>=cLogicParams.m_iMinLoopParts && (m_iCurrentWhipPartInHand - m_iLastReelPartInHand)%cLogicParams.m_iMinLoopParts==0)
				SetReel();
			
			// Segments 0 to current+1 are fixed and the rest up to m_iSizeX-2 are freed; the tip
			// is never touched here, so its clutch joint stays.
			for(iX=0;iX<=m_iCurrentWhipPartInHand + 1;iX++)
				ODECloth_AddFixedJoint(iX,0);
			
			for(iX=m_iCurrentWhipPartInHand + 2;iX<m_iSizeX-1;iX++)
				ODECloth_DeleteFixedJoint(iX,0);
	
			if(cOwnerAPB!=null)
				cOwnerAPB.UpdateWhipParams(this);
		}
	}

	//******************************************************************************
	//**
	//**    ClearReel
	//**
	//******************************************************************************

	protected void ClearReel()
	{
		// Restarts stepping from now and from the current count, with no extra pause.
		m_fLastReelODETime = ODE_GetCurrentTime();
		m_iLastReelPartInHand = m_iCurrentWhipPartInHand;
	}
	
	//******************************************************************************
	//**
	//**    SetReel
	//**
	//******************************************************************************

	protected void SetReel()
	{
		WpnLogicWhip cLogicParams = GetLogicWhipParams();
		if(cLogicParams==null)	return;

		// Makes the next step wait m_fTimeToRoll plus one roll-part interval, and makes the
		// current count the base for pause spacing.
		m_fLastReelODETime = ODE_GetCurrentTime() + cLogicParams.m_fTimeToRoll;
		m_iLastReelPartInHand = m_iCurrentWhipPartInHand;
	}
	
	//******************************************************************************
	//**
	//**    Unreel
	//**
	//******************************************************************************

	public void Unreel()
	{
		// Snaps the whole whip out immediately.
		SetWhipPartInHand(0,true);
	}

	//******************************************************************************
	//**
	//**    Reel
	//**
	//******************************************************************************

	public void Reel()
	{
		// Reels fully in, clamped, one segment at a time.
		SetWhipPartInHand(m_iSizeX,false);
	}

	//******************************************************************************
	//**
	//**    SetWhipPartInHand
	//**
	//******************************************************************************

	protected void SetWhipPartInHand(int iPart,boolean bNow)
	{
		WpnLogicWhip cLogicParams = GetLogicWhipParams();
		if(cLogicParams==null)	return;

		int iX;
		
		// Example with size 30, m_iMinLoopParts 5 and m_iMinFreeParts 6: a request of 3 becomes 0,
		// and requests of 27 and 30 become 24. A non-zero request below m_iMinLoopParts becomes 0
		// instead.
		if(iPart<cLogicParams.m_iMinLoopParts)
			iPart = 0;
		else if(iPart>m_iSizeX - cLogicParams.m_iMinFreeParts)
			iPart = m_iSizeX - cLogicParams.m_iMinFreeParts;
		m_iDestinyWhipPartInHand = iPart;

		if(bNow)
		{
			m_iCurrentWhipPartInHand = m_iDestinyWhipPartInHand;

			for(iX=0;iX<=m_iCurrentWhipPartInHand + 1;iX++)
				ODECloth_AddFixedJoint(iX,0);
			
			for(iX=m_iCurrentWhipPartInHand + 2;iX<m_iSizeX-1;iX++)
				ODECloth_DeleteFixedJoint(iX,0);
	
			if(cOwnerAPB!=null)
				cOwnerAPB.UpdateWhipParams(this);
		}

		SetReel();
	}

	//******************************************************************************
	//**
	//**    Load/Save game
	//**
	//******************************************************************************

	public void SGSaveChunk(FileChunk cFCParent)
	{
		// The base data is written inside this chunk first, and the field order must match
		// SGLoadChunk exactly.
		FileChunk cFC	= NewChunk(1635,cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveInt(m_iDestinyWhipPartInHand);
		cFC.SaveInt(m_iCurrentWhipPartInHand);
		cFC.SaveInt(m_iSizeX);
		cFC.SaveFloat(m_fLastReelODETime);
		cFC.SaveInt(m_iLastReelPartInHand);

		cFC.SaveInt(m_iClutchElem);
		cFC.SaveVector(m_vLocalElemClutchPos);
		cFC.SaveObjectRef(m_cClutchedMesh);

		cFC.delete();
	}

	//******************************************************************************

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// When the chunk id differs, nothing is read and the fields keep their values, but the
		// chunk is still released.
		if(cFC.GetID()==1635)
		{
			super.SGLoadChunk(cFC);

			m_iDestinyWhipPartInHand = cFC.LoadInt();
			m_iCurrentWhipPartInHand = cFC.LoadInt();
			m_iSizeX = cFC.LoadInt();
			m_fLastReelODETime = cFC.LoadFloat();
			m_iLastReelPartInHand = cFC.LoadInt();

			m_iClutchElem = cFC.LoadInt();
			cFC.LoadVector(m_vLocalElemClutchPos);
			m_cClutchedMesh = (MeshObject)cFC.LoadObjectRef();
		}

		cFC.delete();
	}

	//******************************************************************************

	public void SGUpdate()
	{
		super.SGUpdate();
		// cOwnerAPB is not saved, so it is recast from the restored owner; the drag sound timer is
		// cleared so sounds can start at once.
		SetOwnerAPB();
		m_fNextDragSoundTime = -1;
	}
}
