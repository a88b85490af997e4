/**
 * Models a bow that fires arrows and keeps a separate arrow mesh on the owner's right hand while
 * the bow is held and loaded. Every activation, deactivation and rendering override calls
 * UpdateAmmoSkin, which shows or hides that mesh. Animations played on the weapon are repeated on
 * the mesh by animation name. On a final hit, OnHit either sticks a new arrow into the obstacle,
 * pushed in by a per-material depth, or spawns a loose arrow. Dropping or stowing the bow drops
 * its loaded arrow, and save games store the mesh reference after the base data.
 */
public class WeaponBow extends WeaponFireAmmo
{
	/**
	 * Created in OnCreate and null after DestroyArrowMesh; show, hide and destroy all return early
	 * on null.
	 */
	protected MeshObject				m_cArrowMesh = null;

	/**
	 * When false, every final hit spawns a loose arrow instead of a stuck one.
	 */
	boolean								bStickyArrows = true;

	/**
	 * Penetration depth indexed by material; a zero entry means the arrow cannot pierce and spawns
	 * with physics enabled instead.
	 */
	static float[]						sm_aMaterialArrowPenetration = new float[] {
		20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 30.0f, 30.0f, 20.0f, 20.0f, 20.0f, 0.0f, 0.0f,	0.0f, 0.0f};
	
	/**
	 * getCollBoxShrinkFactorForBipedElement picks this for elements mapped from bone IDs 1, 2 and
	 * 3, and the huge factor for every other element.
	 */
	public float		_COLL_BOX_SHRINK_FACTOR_SMALL	=	0.2f;		//keep 0.8f of the element collision box!
	public float		_COLL_BOX_SHRINK_FACTOR_HUGE	=	0.6f;		//keep 0.4f of the element collision box!

	public void OnCreate()
	{
		super.OnCreate();
		CreateArrowMesh();
	}	

	public void OnDestroy()
	{
		super.OnDestroy();
		// Outside network games, a weapon created during loading only hides its mesh rather than
		// deleting it.
		if(!Game.IsNetGame() && IsCreatedDuringLoading())
			HideArrowMesh();
		else
			DestroyArrowMesh();
	}	
	
	public String GetVisualParamsClass(){return WpnVisualBow.class.getName();}
	public String GetLogicParamsClass(){return WpnLogicBow.class.getName();}
	public String GetMissileMeshFileName(){return "Data/Player/Equipment/Bow/BowArrow.msh";}
	public String GetAttackParamsClass(boolean bAlternate, int iMode)
	{
		// Only the alternate attack in mode 3 has parameters; every other combination yields null.
		if (bAlternate)
			switch(iMode)
			{
				case 3:	return WpnAttackBowFire.class.getName();
			}
		return null;		
	}
	public String GetAmmoParamsClass(int iAmmoIdx)
	{
		if (iAmmoIdx == 0)
			return WpnAmmoBow.class.getName();
		else
			return null;
	}
	
	protected Ammo CreateArrowAmmo(final Vector vPosition, final Vector vDir, final boolean bActivatePhysics)
	{
		// The arrow is created uninitialised so position, direction and physics flag are set
		// before InitObject runs.
		Ammo cArrow = (Ammo)CreateObjectNoInit("AmmoOneArrow");
		cArrow.SetPosition(vPosition);
		cArrow.SetDir(vDir);
		cArrow.bSG = true;
		cArrow.m_bEnableOnStart = bActivatePhysics;
		cArrow.InitObject();	
		return cArrow;
	}
	
	protected void CreateArrowMesh()
	{
		m_cArrowMesh = (MeshObject)CreateObjectNoInit("MeshObject");
		m_cArrowMesh.bSG = true;
		m_cArrowMesh.SetName("ArrowMesh");
		m_cArrowMesh.SetMeshName(GetMissileMeshFileName());
		m_cArrowMesh.InitObject();
		m_cArrowMesh.SetFlag(1048832);
		m_cArrowMesh.ClearFlag(47);
		// Fixed extents of 100 units each way; the mesh starts hidden until UpdateAmmoSkin shows
		// it.
		m_cArrowMesh.SetExtents(Vector.GiveTemp(-100,-100,-100), Vector.GiveTemp2(100,100,100));	
		HideArrowMesh();
	}
	
	protected void DestroyArrowMesh()
	{
		if (m_cArrowMesh == null) return;
		HideArrowMesh();
		m_cArrowMesh.delete();
		m_cArrowMesh = null;
	}
	
	protected void ShowArrowMesh()
	{
		if (m_cArrowMesh == null) return;
		m_cArrowMesh.ActivateOnModule();
		m_cArrowMesh.EnableRendering(true);
		// Detach and reset to the identity pose first, so the mesh lines up with the hand element
		// after attaching.
		m_cArrowMesh.DetachFromParentAndKeepWorldPos();
		m_cArrowMesh.DeleteAttachedFXes();	
		int iOwnerElementID = -1;
		iOwnerElementID = cOwner.GetElementID("Right_hand");
		// Falls back to the second bone name; if neither exists, -1 is passed to AttachChild.
		if (iOwnerElementID < 0)
			iOwnerElementID = cOwner.GetElementID("Bip01 R Hand");
		m_cArrowMesh.FromUpForwardPos(Vector.Up, Vector.Forward, Vector.Zero);
		cOwner.AttachChild(m_cArrowMesh,  iOwnerElementID);
	}
	
	public void HideArrowMesh()
	{
		if (m_cArrowMesh == null) return;			
		m_cArrowMesh.DeleteAttachedFXes();
		m_cArrowMesh.DetachFromParentAndKeepWorldPos();		
		m_cArrowMesh.DeactivateOnModuleAlways();			
		m_cArrowMesh.EnableRendering(false);		
	}
	
	public void UpdateAmmoSkin()
	{
		super.UpdateAmmoSkin();		
			
		// The mesh is shown only when all five conditions hold, e.g. a held bow with zero arrows
		// hides it.
		if (IsActiveOnModule() && IsRenderable() && cOwner != null && m_bInHands && GetAmmoCount(0) > 0)
			ShowArrowMesh();
		else
			HideArrowMesh();
	}
	
	public void DropArrowAmmo()
	{
		if (GetAmmoCount(0) > 0)
		{
			// If a PawnArmed holds this bow, the pawn's WeaponUnload handles the arrow and nothing
			// is spawned here.
			if (cOwner != null && cOwner instanceof PawnArmed)
			{
				PawnArmed cPawnArmed = (PawnArmed)cOwner;
				int iHand = cPawnArmed.IsWeaponInHand(this);
				if(iHand >= 0)
				{
					cPawnArmed.WeaponUnload(iHand);
					return;
				}
			}
							
			UnloadForce(0);
			// Reads the arrow mesh pose, so the mesh must exist; the dropped arrow starts at the
			// nocked arrow's position and heading.
			Ammo cArrowAmmo = CreateArrowAmmo(m_cArrowMesh.GetPositionVectorVolatile(), m_cArrowMesh.GetForwardVectorVolatile(), true);					
			cArrowAmmo.InvObjectOnGround(true);		
		}
	}

	public void InvObjectOnGround(boolean bPhysicsEnabled)
	{
		super.InvObjectOnGround(bPhysicsEnabled);
		// Dropping the bow drops its loaded arrow; InvObjectInInventory does the same when
		// stowing.
		DropArrowAmmo();
	}
	
	public void InvObjectInInventory()
	{
		super.InvObjectInInventory();
		DropArrowAmmo();
	}
	
		
	public void OnHit(PawnInventory cAttackOwner, WpnAttackFire cAttackParams, float fDistance, ControlObject cObstacle, int nObstacleElement, Vector vHitPoint, Vector vDir, Vector vNormal, int nMaterial, int nMaterialFlags, boolean bDoDamage, boolean bShowFX, boolean bFinalHit)
	{				
		super.OnHit(cAttackOwner, cAttackParams, fDistance, cObstacle, nObstacleElement, vHitPoint, vDir, vNormal, nMaterial, nMaterialFlags, bDoDamage, bShowFX, bFinalHit);

		// Earlier hits of a multi-hit shot, or hits without effects, get only the base handling.
		if (bShowFX == false || bFinalHit == false) return;


			boolean bFriendlyHit = false;
			// arrows stick into anything that is not a living being, and into beings only when blood is shown
			if ( bStickyArrows && ((!(cObstacle instanceof NewAI) && !(cObstacle instanceof  Being)) || LawmanGame.ms_bNoBlood == false) )
			{ 
				// A being that the attacker does not count as an enemy gets no arrow at all.
				if ((cObstacle instanceof NewAI || cObstacle instanceof  Being) && cAttackOwner != null && cAttackOwner.IsEnemy((LawmanActor)cObstacle) == false)
					bFriendlyHit = true; 

				// Inactive obstacles get no arrow, while a null obstacle still does.
				if (bFriendlyHit == false && (cObstacle == null || cObstacle.IsActiveOnModule()))
				{
					CreateStickyArrow(cObstacle, nObstacleElement, vHitPoint, vDir, nMaterial);					
				}
			}
			else
			{
				boolean bActivatePhysics = true;
				if (cObstacle == null || cObstacle.GetWorkingPhysicsType() == 0)
					bActivatePhysics = true;
				// A loose arrow is dropped at the hit point instead of sticking.
				CreateArrowAmmo(vHitPoint, vDir, bActivatePhysics);
			}	
		
	}		
	
	float GetMaterialArrowPenetration(int nMaterial)
	{
		// E.g. material 9 gives 30, material 14 gives 0, and -1 or any index past the table gives
		// 0.
		return (0 <= nMaterial && nMaterial < sm_aMaterialArrowPenetration.length) ? sm_aMaterialArrowPenetration[nMaterial] : 0.f;
	}
	
	/**
	 * Scratch vectors shared by every bow instance and overwritten on each call.
	 */
	private static final Vector sm_vCSA_TmpPos = new Vector();
	private static final Vector sm_vCSA_TmpPenetration = new Vector();

	AmmoOneArrow CreateStickyArrow(ControlObject cObstacle, int nObstacleElement, final Vector vHitPoint, final Vector vDir, final int nMaterial)
	{
		AmmoOneArrow	cArrow	=	(AmmoOneArrow)CreateObjectNoInit(AmmoOneArrow.class.getName());
		cArrow.SetPosition(vHitPoint);
		cArrow.SetDir(vDir);
		cArrow.bSG = true;

		final float fPenetration = GetMaterialArrowPenetration(nMaterial);
		boolean bCanPierce = fPenetration > 0.f;

		// A piercing arrow starts without physics and with wake-up disabled, so it stays where it
		// is placed.
		cArrow.m_bEnableOnStart = !bCanPierce;

		if (bCanPierce)
		{
			// push the arrow into the obstacle along its direction by the material's penetration depth
			sm_vCSA_TmpPenetration.Set(vDir);
			// Scales the direction to the penetration length: a direction of length 2 with depth
			// 20 is multiplied by 10. Near-zero directions are left unscaled.
			final float fDirLen = sm_vCSA_TmpPenetration.Len();
			if (fDirLen > 0.001f)
				sm_vCSA_TmpPenetration.Mul(fPenetration / fDirLen);
			sm_vCSA_TmpPos.Set(vHitPoint);
			// For a NewAI element, the hit point is first clamped into the shrunken element box,
			// then the penetration offset is added.
			if (cObstacle instanceof NewAI && nObstacleElement != -1)
			{
				calcShrinkedBoxCollisionPosition((MeshObject)cObstacle, nObstacleElement, getCollBoxShrinkFactorForBipedElement((MeshObject)cObstacle, nObstacleElement), sm_vCSA_TmpPos);
			}

			sm_vCSA_TmpPos.Add(sm_vCSA_TmpPenetration);
			cArrow.SetPosition(sm_vCSA_TmpPos);
			cArrow.m_bWakeUpEnabled = false;
			if (cObstacle != null)
			{
				// The arrow attaches to the hit element when one is known, or else to the whole
				// obstacle, keeping its world position either way.
				if (nObstacleElement != -1)
					((MeshObject)cObstacle).AttachChildAndKeepWorldPos(cArrow, nObstacleElement);
				else
					cObstacle.AttachChildAndKeepWorldPos(cArrow);
			}
		}
		cArrow.InitObject();

		return cArrow;
	}

	float getCollBoxShrinkFactorForBipedElement(MeshObject object, int elemID)
	{
		if (elemID == object.GetMeshElemFromBoneID((byte)1) || elemID == object.GetMeshElemFromBoneID((byte)2) || elemID == object.GetMeshElemFromBoneID((byte)3) )
		{
			return _COLL_BOX_SHRINK_FACTOR_SMALL;
		}
		else
		{
			return _COLL_BOX_SHRINK_FACTOR_HUGE;
		}
	}

	private static final Vector sm_vShrinkExtMin = new Vector();
	private static final Vector sm_vShrinkExtMax = new Vector();
	private static final Vector sm_vShrinkLocalPos = new Vector();

	void calcShrinkedBoxCollisionPosition(MeshObject object, int elemID, float factor, Vector position)
	{
		// Reuses the extent vectors in place: the min vector becomes the box centre and the max
		// vector becomes the half extent.
		object.GetElementExtentsLocal(sm_vShrinkExtMin, sm_vShrinkExtMax, elemID);
		
		Vector boxPos = sm_vShrinkExtMin;
		Vector boxSpan = sm_vShrinkExtMax;
		Vector localPos = sm_vShrinkLocalPos;

		// get center  and half extent
		boxPos.Add(sm_vShrinkExtMax); 
		boxPos.Mul(0.5f);
		boxSpan.Sub(boxPos);

		// move our point to the local center of the bbox
		object.PointWorldToLocal(elemID, position, localPos);
		localPos.Sub(boxPos);

		// clip point inside new (scaled) box
		float sizeCoeff = 1.f - factor;

		localPos.fX = Math.min(Math.abs(localPos.fX), boxSpan.fX*sizeCoeff)*Tools.sign(localPos.fX);
		localPos.fY = Math.min(Math.abs(localPos.fY), boxSpan.fY*sizeCoeff)*Tools.sign(localPos.fY);
		localPos.fZ = Math.min(Math.abs(localPos.fZ), boxSpan.fZ*sizeCoeff)*Tools.sign(localPos.fZ);

		localPos.Add(boxPos);
		// The clamped point is written back into the caller's position vector in world space.
		object.PointLocalToWorld(elemID, localPos, position);
	}
	
	public void ActivateOnModule()
	{
		// Like every override below, this calls UpdateAmmoSkin after super, so the mesh follows
		// the weapon's new state.
		super.ActivateOnModule();
		UpdateAmmoSkin();
	}
	
	public void ActivateOnModuleGridIndependent()
	{
		super.ActivateOnModuleGridIndependent();
		UpdateAmmoSkin();
	}
	
	public void DeactivateOnModule()
	{
		super.DeactivateOnModule();
		UpdateAmmoSkin();
	}
	
	public void DeactivateOnModuleAlways()
	{
		super.DeactivateOnModuleAlways();
		UpdateAmmoSkin();
	}
	
	public void DeactivateOnModuleGridIndependent()
	{
		super.DeactivateOnModuleGridIndependent();
		UpdateAmmoSkin();
	}
	
	public void EnableRendering(boolean bRender)
	{
		super.EnableRendering(bRender);
		UpdateAmmoSkin();
	}
	
	public void EnableRendering(int ViewHandle, boolean bRender)
	{
		super.EnableRendering(ViewHandle, bRender);
		UpdateAmmoSkin();
	}
	
	public void SetAnimSpeed(int iAnimID, float fSpeed, boolean bPropagete)
	{
		super.SetAnimSpeed(iAnimID, fSpeed, bPropagete);
		// The arrow mesh looks up its own animation ID by the weapon animation's name.
		String sAnimName = GetAnimName(iAnimID);
		iAnimID = m_cArrowMesh.GetAnimID("", sAnimName);
		m_cArrowMesh.SetAnimSpeed(iAnimID, fSpeed, bPropagete);
	}
	
	public void SetAnimMorphTime(int nElemID, float fTime, boolean bPropagate)
	{
		super.SetAnimMorphTime(nElemID, fTime, bPropagate);
		// Passes an empty element name rather than nElemID.
		m_cArrowMesh.SetAnimMorphTime("", fTime, bPropagate);
	}
	
	public int PlayAnim(int iAnimID, int iCount, boolean backToloop, float frameOffset)
	{
		// Returns the weapon's play ID; the arrow mesh's result is ignored.
		int iAnimPlayID = super.PlayAnim(iAnimID, iCount, backToloop, frameOffset);
		String sAnimName = GetAnimName(iAnimID);
		iAnimID = m_cArrowMesh.GetAnimID("", sAnimName);
		m_cArrowMesh.PlayAnim(iAnimID, iCount, backToloop, frameOffset);
		return iAnimPlayID;
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[WeaponBow.SGSaveChunk]\n");
		
		// Base data and the mesh reference go inside chunk 1718, and SGLoadChunk reads them in the
		// same order.
		FileChunk cFC = NewChunk(1718, cFCParent);
		
		super.SGSaveChunk(cFC);	
		cFC.SaveObjectRef(m_cArrowMesh);
		
		cFC.delete();
	}
	
	public void SGLoadChunk(FileChunk cParentFC)
	{	
		FileChunk.Log("[WeaponBow.SGLoadChunk]\n");
		
		FileChunk cFC = GameObject.LoadChunk(cParentFC);		
		// If the ID differs, neither base data nor the mesh reference is loaded, and the chunk is
		// just freed.
		if(cFC.GetID() == 1718)
		{		
			super.SGLoadChunk(cFC);	
			m_cArrowMesh = (MeshObject)cFC.LoadObjectRef();		
		}		
		cFC.delete();		
	}
	
	public void SGUpdate()
	{	
		FileChunk.Log("[WeaponBow.SGUpdate]\n");
		super.SGUpdate();
	}
}
