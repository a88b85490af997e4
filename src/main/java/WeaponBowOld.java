/**
 * A single-shot bow that keeps a separate arrow mesh, attaches it to the owner's right hand during
 * the reload loop, and hides it on firing, unloading and inventory moves. Each hit leaves an arrow
 * ammo object at the impact point. When the bow changes inventory state with an arrow loaded, an
 * armed pawn holding it unloads it through WeaponUnload; otherwise the arrow is dropped on the
 * ground as ammo. Animation speed, morph time and play calls are forwarded to the arrow mesh by
 * animation name. OnCreate builds the mesh and OnDestroy deletes it, and the save chunk 1718
 * stores its reference after the base data.
 */
public class WeaponBowOld extends WeaponBullet {
   /**
    * Null before OnCreate and after DestroyArrowMesh; the show and hide helpers check for null,
    * but the animation overrides below call it without a check.
    */
   protected MeshObject m_cArrowMesh = null;

   public void OnCreate() {
      super.OnCreate();
      // Both ammo counters are cleared after base setup, so the bow starts unloaded and its arrow
      // mesh starts hidden.
      nAmmoSent = 0;
      nAmmo = 0;
      CreateArrowMesh();
   }

   public void OnDestroy() {
      super.OnDestroy();
      DestroyArrowMesh();
   }

   public String GetHandStateMashineClassName() {
      return "PlayerBowStateMashine";
   }

   /**
    * Only these two slot types are accepted; any other value returns false.
    */
   public boolean FitsInventorySlot(int nSlotType) {
      return nSlotType == 5 || nSlotType == 10;
   }

   public String GetMissileMeshFileName() {
      return "Data/Player/Equipment/Bow/BowArrow.msh";
   }

   public boolean IsMissileGravityEnabled() {
      return true;
   }

   protected Ammo CreateArrowAmmo(Vector vPosition, Vector vDir) {
      // CreateObjectNoInit allows position and direction to be set before InitObject, so the arrow
      // initialises already placed and heading along vDir.
      Ammo cArrow = (Ammo)this.CreateObjectNoInit("AmmoOneArrow");
      cArrow.SetPosition(vPosition);
      cArrow.SetDir(vDir);
      cArrow.InitObject();
      return cArrow;
   }

   protected void CreateArrowMesh() {
      this.m_cArrowMesh = (MeshObject)this.CreateObjectNoInit("MeshObject");
      // The held arrow uses the same mesh path that GetMissileMeshFileName returns.
      this.m_cArrowMesh.SetMeshName(this.GetMissileMeshFileName());
      this.m_cArrowMesh.InitObject();
      this.m_cArrowMesh.SetFlag(1048576);
      this.m_cArrowMesh.SetFlag(256);
      this.m_cArrowMesh.ClearFlag(4);
      this.m_cArrowMesh.ClearFlag(2);
      this.m_cArrowMesh.ClearFlag(8);
      // Fixed extents of ±100 on every axis around the mesh origin.
      this.m_cArrowMesh.SetExtents(Vector.GiveTemp(-100.0F, -100.0F, -100.0F), Vector.GiveTemp2(100.0F, 100.0F, 100.0F));
      // Built hidden; only ShowArrowMesh, called from ReloadLoop, makes it visible.
      this.HideArrowMesh();
   }

   protected void DestroyArrowMesh() {
      if (this.m_cArrowMesh != null) {
         // Hiding first detaches and deactivates the mesh before it is deleted, and clearing the
         // field makes later show, hide or destroy calls do nothing.
         this.HideArrowMesh();
         this.m_cArrowMesh.delete();
         this.m_cArrowMesh = null;
      }
   }

   protected void ShowArrowMesh() {
      if (this.m_cArrowMesh != null) {
         // The mesh is activated and rendered before it is detached from any earlier parent and
         // stripped of FXes from earlier use.
         this.m_cArrowMesh.ActivateOnModule();

         this.m_cArrowMesh.EnableRendering(true);

         this.m_cArrowMesh.DetachFromParentAndKeepWorldPos();

         this.m_cArrowMesh.DeleteAttachedFXes();
         int iOwnerElementID = -1;
         if (iOwnerElementID < 0) {
            // The arrow goes onto the owner's "Bip01 R Hand" element.
            iOwnerElementID = this.cOwner.GetElementID("Bip01 R Hand");
         }

         // Resetting to up, forward and a zero position before AttachChild places the arrow
         // exactly on the hand element.
         this.m_cArrowMesh.FromUpForwardPos(Vector.Up, Vector.Forward, Vector.Zero);
         this.cOwner.AttachChild(this.m_cArrowMesh, iOwnerElementID);
      }
   }

   public void HideArrowMesh() {
      if (this.m_cArrowMesh != null) {

         // These steps undo ShowArrowMesh in reverse: FXes go, the mesh keeps its world position
         // off the hand, then it is deactivated and not rendered.
         this.m_cArrowMesh.DeleteAttachedFXes();
         this.m_cArrowMesh.DetachFromParentAndKeepWorldPos();
         this.m_cArrowMesh.DeactivateOnModuleAlways();

         this.m_cArrowMesh.EnableRendering(false);
      }
   }

   public void DropArrowAmmo() {
      // The mesh is hidden even when no arrow is loaded.
      this.HideArrowMesh();
      if (this.nAmmo > 0) {
         // If an armed pawn holds the bow (IsWeaponInHand returns 0 or more), unloading goes
         // through that hand's WeaponUnload and no ground arrow is spawned.
         if (this.cOwner != null && this.cOwner instanceof PawnArmed) {
            PawnArmed cPawnArmed = (PawnArmed)this.cOwner;
            int iHand = cPawnArmed.IsWeaponInHand(this);
            if (iHand >= 0) {
               cPawnArmed.WeaponUnload(iHand);
               return;
            }
         }

         // Otherwise the arrow becomes a ground pickup at the bow's position and forward
         // direction, and Reload(0) runs afterwards.
         Ammo cArrowAmmo = this.CreateArrowAmmo(this.GetPositionVectorVolatile(), this.GetForwardVectorVolatile());
         cArrowAmmo.InvObjectOnGround(true);
         this.Reload(0);
      }

   }

   public void InvObjectOnGround(boolean bPhysicsEnabled) {
      // Each of these three inventory transitions runs the base handling first and then drops any
      // loaded arrow.
      super.InvObjectOnGround(bPhysicsEnabled);
      this.DropArrowAmmo();
   }

   public void InvObjectInInventory() {
      super.InvObjectInInventory();
      this.DropArrowAmmo();
   }

   public void InvObjectInHands() {
      super.InvObjectInHands();
      this.DropArrowAmmo();
   }

   public void StartFire(byte nMode, boolean bSecondary) {
      super.StartFire(nMode, bSecondary);
      // The nocked arrow vanishes as the shot starts; the flying missile is a separate object.
      this.HideArrowMesh();
   }

   public void ReloadLoop() {
      super.ReloadLoop();
      // The arrow appears in the hand during the reload loop and disappears during the unload
      // loop.
      this.ShowArrowMesh();
   }

   public void UnloadLoop() {
      super.UnloadLoop();
      this.HideArrowMesh();
   }

   void Hit(float fDistance, ControlObject cObstacle, int nObstacleElement, Vector vHitPoint, Vector vDir, Vector vNormal, int nMaterial, int nMaterialFlags, boolean bWaterHit) {
      super.Hit(fDistance, cObstacle, nObstacleElement, vHitPoint, vDir, vNormal, nMaterial, nMaterialFlags, bWaterHit);
      // After base hit handling, an arrow ammo object is left at the hit point, pointing along the
      // shot direction.
      this.CreateArrowAmmo(vHitPoint, vDir);
   }

   public void SetAnimSpeed(int iAnimID, float fSpeed, boolean bPropagete) {
      super.SetAnimSpeed(iAnimID, fSpeed, bPropagete);
      String sAnimName = this.GetAnimName(iAnimID);
      // Animation IDs are per mesh, so the bow's ID is turned into a name and looked up again on
      // the arrow mesh.
      iAnimID = this.m_cArrowMesh.GetAnimID("", sAnimName);
      this.m_cArrowMesh.SetAnimSpeed(iAnimID, fSpeed, bPropagete);
   }

   public void SetAnimMorphTime(int nElemID, float fTime, boolean bPropagate) {
      super.SetAnimMorphTime(nElemID, fTime, bPropagate);
      // The arrow mesh always gets element 0, whatever nElemID is.
      this.m_cArrowMesh.SetAnimMorphTime(0, fTime, bPropagate);
   }

   public int PlayAnim(int iAnimID, int iCount, boolean backToloop, float frameOffset) {
      int iAnimPlayID = super.PlayAnim(iAnimID, iCount, backToloop, frameOffset);
      String sAnimName = this.GetAnimName(iAnimID);
      iAnimID = this.m_cArrowMesh.GetAnimID("", sAnimName);
      // The arrow's play ID is discarded; callers get the bow's iAnimPlayID.
      this.m_cArrowMesh.PlayAnim(iAnimID, iCount, backToloop, frameOffset);
      return iAnimPlayID;
   }

   public void SGSaveChunk(FileChunk cFCParent) {
      // Bow data sits in its own chunk 1718 that wraps the base chunk; loading reads it in the
      // same order, base first and then the mesh reference.
      FileChunk cFC = this.NewChunk(1718, cFCParent);
      super.SGSaveChunk(cFC);
      cFC.SaveObjectRef(this.m_cArrowMesh);
      cFC.delete();
   }

   public void SGLoadChunk(FileChunk cParentFC) {
      FileChunk cFC = LoadChunk(cParentFC);
      // On an ID mismatch nothing is loaded, the base data included, but the chunk is still
      // deleted.
      if (cFC.GetID() == 1718) {
         super.SGLoadChunk(cFC);
         this.m_cArrowMesh = (MeshObject)cFC.LoadObjectRef();
      }

      cFC.delete();
   }

   WeaponBowOld() {
      this.m_sMeshName = "Data/Player/Equipment/Bow/Bow.msh";
      this.m_bUseDynLight = false;
      this.m_bCanSecondaryFire = true;
      this.m_nFireMode = 1;
      this.m_nSecondaryFireMode = 1;
      this.nType = 6;
      this.m_nInvIndex = 6;
      this.sName = "&W_N_BOW&";
      this.m_sIconTexId = "Gun_Bow";
      this.bSingleHanded = false;
      this.m_bReloadWholeClipAtOnce = false;
      this.m_bReloadLastBulletDuringAnimEnd = true;
      this.fBaseAcc = 1.0F;
      this.fVisibleAccuracy = 0.6F;
      this.fAimAcc = this.fBaseAcc;
      this.fRecoilAccChange = 0.0F;
      this.fAccuracyChangeSpeed = 9.0F;
      this.fRecoilShiftChange = 0.0F;
      this.fDamage = 80.0F;
      // Minimum damage is half the base value: 80 / 2 = 40, reached over the 3000 to 5000
      // reduction span, which ends at fRange.
      this.m_fMinDamage = this.fDamage / 2.0F;
      this.m_fDamageReductionMinDist = 3000.0F;
      this.m_fDamageReductionMaxDist = 5000.0F;
      this.fRange = 5000.0F;
      this.fBulletSpeed = 9000.0F;
      this.fBulletSpeedNet = this.fBulletSpeed;
      this.fRateOfFire = 70.0F;
      this.fSecondaryRateOfFire = 70.0F;
      this.eBulletType = 3;
      this.nCapacity = 1;
      this.fNoiseShot = 600.0F;
      this.fNoiseHit = 160.0F;
      this.nSoundShoot = 2;
      this.sSoundShoot = "Data/Sounds/weapon/Bow/arrow_shot_";
      this.sSoundRefire = null;
      this.sSoundReloadBeg = null;
      this.sSoundReloadLoop = null;
      this.sSoundReloadEnd = "Data/Sounds/weapon/Bow/shot_preparing.ogg";
      this.sSoundEmpty = null;
      this.sSoundPullOut = null;
      this.sSoundPutAway = null;
      this.nSoundWhistle = 5;
      this.sSoundWhistle = "Data/Sounds/weapon/Bow/arrow_head_flybye_";
      this.m_sFXCombName = null;
      this.m_sFXSmokeName = null;
      this.m_sFXHitScript = "WeaponHit.scr";
      this.m_sFXTraceScript = "WeaponTrace.scr";
      this.m_afMinMoveAngle[0] = -60.0F;
      this.m_afMinMoveAngle[1] = -45.0F;
      this.m_afMinMoveAngle[2] = -60.0F;
      this.m_afMaxMoveAngle[0] = 90.0F;
      this.m_afMaxMoveAngle[1] = 90.0F;
      this.m_afMaxMoveAngle[2] = 90.0F;
      this.m_afMinOperateAngle[0] = -30.0F;
      this.m_afMinOperateAngle[1] = -25.0F;
      this.m_afMinOperateAngle[2] = -30.0F;
      this.m_afMaxOperateAngle[0] = 30.0F;
      this.m_afMaxOperateAngle[1] = 25.0F;
      this.m_afMaxOperateAngle[2] = 30.0F;
      this.m_iWeaponAnimType = 7;
      this.m_iWeaponAnimElement = 1;
      this.fShootLightScale = 0.0F;
      this.fAINearTargetDistance = 500.0F;
      this.fAIFarTargetDistance = 1000.0F;
      this.fAIEffectiveRange = 4000.0F;
      this.fAIMinDesiredHitRatio = 15.0F;
      this.fAIMaxDesiredHitRatio = 95.0F;
   }
}
