/**
 * A carried water bucket whose single ammo unit in slot 0 is its water. Each frame,
 * UpdateWaterState measures how far the bucket moved, adds sloshing, and writes fill and sloshing
 * values into mesh attribute 1. An unowned bucket spills through its attack when shaken hard or
 * tipped; otherwise, when empty, it refills from a creature owner standing in a water current or,
 * for a loose bucket, from water at its position on a timer. A damaging hit puts out fire and
 * lowers flammability for actors in a box around the impact. m_vLastPosition is shared by the
 * creation, movement, teleport and refill code, and the parameter class names are loaded lazily
 * into static caches.
 */
public class WeaponBucket extends WeaponFireAmmo {

   public void OnCreate() {
      // Seeding the last position before base creation keeps the first CheckPosition from reading
      // the distance from an unset vector as violent motion.
      this.GetPosition(this.m_vLastPosition);
      super.OnCreate();
   }

   public void OnFrame() {
      super.OnFrame();
      float fDT = this.GetTimeDelta();
      this.UpdateWaterState(fDT);
   }

   int GetActionToExecute(Actor cExecutor) {
      // Returns 1 for any executor.
      return 1;
   }

   void CheckForRefill() {
      if (this.GetAmmoCount(0) <= 0) {
         // With a creature owner, refilling depends only on its m_bInWaterCurrent flag and has no
         // timer.
         if (this.cOwner != null && this.cOwner instanceof Creature) {
            if (((Creature)this.cOwner).m_bInWaterCurrent) {
               this.SetAmmoCount(0, 1);
            }

         } else {
            boolean bPhysicsWorking = this.GetWorkingPhysicsType() != 0;
            // A throttled check runs if a previous timestamp is valid or physics is active.
            // Example: last check at 10.0 and now 10.3 skips it, while 10.5 runs it. Without
            // physics one final check runs and stores -1, pausing checks until physics works
            // again. The initial value 0 delays the first check until the clock reaches the
            // interval.
            if (this.m_fLastWCCheckTime >= 0.0F || bPhysicsWorking) {
               float fCurrentTime = ODE_GetCurrentTime();
               if (this.m_fLastWCCheckTime < 0.0F || fCurrentTime - this.m_fLastWCCheckTime >= s_fWCCheckInterval) {
                  if (WaterCurrent.IsWaterInPoint(this, this.m_vLastPosition)) {
                     this.SetAmmoCount(0, 1);
                  }

                  if (bPhysicsWorking) {
                     this.m_fLastWCCheckTime = fCurrentTime;
                  } else {
                     this.m_fLastWCCheckTime = -1.0F;
                  }
               }
            }

         }
      }
   }

   public String GetVisualParamsClass() {
      Class c = visualParamsClass;
      // The class is resolved once and cached; a missing class surfaces as NoClassDefFoundError
      // instead of a null name.
      if (c == null) {
         try {
            c = Class.forName("WpnVisualBucket");
         } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }

         visualParamsClass = c;
      }

      return c.getName();
   }

   public String GetLogicParamsClass() {
      Class c = logicParamsClass;
      if (c == null) {
         try {
            c = Class.forName("WpnLogicBucket");
         } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }

         logicParamsClass = c;
      }

      return c.getName();
   }

   public String GetAttackParamsClass(boolean bAlternate, int iMode) {
      if (!bAlternate) {
         // Only non-alternate modes 3 and 6 have an attack class; every other combination returns
         // null.
         switch(iMode) {
         case 3:
         case 6:
            Class c = attackParamsClass;
            if (c == null) {
               try {
                  c = Class.forName("WpnAttackBucketFire");
               } catch (ClassNotFoundException e) {
                  throw new NoClassDefFoundError(e.getMessage());
               }

               attackParamsClass = c;
            }

            return c.getName();
         }
      }

      return null;
   }

   public String GetAmmoParamsClass(int iAmmoIdx) {
      // Only ammo index 0 has a parameter class.
      if (iAmmoIdx == 0) {
         Class c = ammoParamsClass;
         if (c == null) {
            try {
               c = Class.forName("WpnAmmoBucket");
            } catch (ClassNotFoundException e) {
               throw new NoClassDefFoundError(e.getMessage());
            }

            ammoParamsClass = c;
         }

         return c.getName();
      } else {
         return null;
      }
   }

   public void OnHit(PawnInventory cAttackOwner, WpnAttackFire cAttackParams, float fDistance, ControlObject cObstacle, int nObstacleElement, Vector vHitPoint, Vector vDir, Vector vNormal, int nMaterial, int nMaterialFlags, boolean bDoDamage, boolean bShowFX, boolean bFinalHit) {
      super.OnHit(cAttackOwner, cAttackParams, fDistance, cObstacle, nObstacleElement, vHitPoint, vDir, vNormal, nMaterial, nMaterialFlags, bDoDamage, bShowFX, bFinalHit);
      if (bDoDamage) {
         float fSplashSize = 110.0F;
         float fKindleDecreaseCoeff = 0.2F;
         float fFlammabilityDecreaseCoeff = 0.9F;
         // The shared static scratch vectors build a 220-unit cube around the hit. For example, a
         // hit at (0,0,0) spans (-110,-110,-110) to (110,110,110).
         sm_vrMin.Set(vHitPoint);
         sm_vrMin.fX -= fSplashSize;
         sm_vrMin.fY -= fSplashSize;
         sm_vrMin.fZ -= fSplashSize;
         sm_vrMax.Set(vHitPoint);
         sm_vrMax.fX += fSplashSize;
         sm_vrMax.fY += fSplashSize;
         sm_vrMax.fZ += fSplashSize;
         ControlObject[] acObjs = this.GetObjectsInExtentsFromClass(sm_vrMin, sm_vrMax, "Actor");

         for(int i = 0; i < acObjs.length; ++i) {
            Actor cActor = (Actor)acObjs[i];
            // Burning actors lose all flammability, while others keep 90%. Example: kindle 50 and
            // flammability 1.0 on a non-burning actor become 10 and 0.9.
            if (cActor.m_bBurning) {
               cActor.m_fFlammability = 0.0F;
            }

            cActor.StopBurning();
            cActor.m_fKindleValue *= 0.2F;
            cActor.m_fFlammability *= 0.9F;
         }

      }
   }

   protected int GetCharTraceDefID() {
      LawmanModule cModule = (LawmanModule)this.GetModule();
      // The water-trace FX definition is looked up with argument 6.
      return cModule.GetFXDefsManager().GetFXWaterTraceDefID(6);
   }

   protected void UpdateWaterState(float fDT) {
      // An empty bucket's level is zeroed before the movement check, so a refill during
      // CheckPosition fills from 0.
      if (this.GetAmmoCount(0) <= 0) {
         this.m_fWaterLevel = 0.0F;
      }

      this.CheckPosition(fDT);
      if (this.GetAmmoCount(0) > 0) {
         // ComputeValue gets target 1.0 for the level and 0.0 for waving, each with its own static
         // rate.
         this.m_fWaterLevel = BeingTools.ComputeValue(this.m_fWaterLevel, 1.0F, s_fWaterLevelInc, fDT);
         this.m_fWaterWaving = BeingTools.ComputeValue(this.m_fWaterWaving, 0.0F, s_fWaterWavingDec, fDT);
      } else {
         this.m_fWaterLevel = 0.0F;
         this.m_fWaterWaving = 0.0F;
      }

      // The first component maps waving into [0.1, 1], so still water shows 0.1 and waving 0.5
      // gives 0.1 + 0.9 × 0.5 = 0.55. The second component is 1 - level, so a full bucket gives 0.
      this.SetMeshAttribute4f(1, s_fMinWaterWaving + (1.0F - s_fMinWaterWaving) * this.m_fWaterWaving, 1.0F - this.m_fWaterLevel, 0.0F, 0.0F);
   }

   protected void CheckPosition(float fDT) {
      // A zero or negative time step skips the update, which also keeps 1/fDT finite.
      if (!(fDT <= 0.0F)) {
         Vector vNewPosition = this.GetPositionVectorVolatile();
         Vector vNewUp = this.GetUpVectorVolatile();
         float f1_DT = 1.0F / fDT;
         // m_vLastPosition temporarily holds the displacement and is reset to the new position
         // below.
         this.m_vLastPosition.Sub(vNewPosition);
         // Acceleration is estimated as 2·d/dt². Example: 10 units in 0.1 s gives 2000, adding 0.2
         // of waving. A spill needs more than 5, which means an estimate above 50000.
         float fAcceleration = 2.0F * this.m_vLastPosition.Len() * f1_DT * f1_DT;
         float fWaving = fAcceleration * s_fAccToWaterWaving;
         this.m_fWaterWaving += fWaving;
         if (this.m_fWaterWaving > 1.0F) {
            this.m_fWaterWaving = 1.0F;
         }

         this.m_vLastPosition.Set(vNewPosition);
         // an unowned bucket spills when shaken hard or tipped over
         if (this.cOwner == null && (fWaving > s_fMinWaterWavingForSpill || vNewUp.fY < s_fMinUpYForSpill)) {
            // Spilling reuses the attack path, with the alternate flag and mode chosen for a null
            // owner; the refill check runs only on frames with no spill.
            boolean bAlternate = this.GetAttackAlternate(this.cOwner, 0, 0);
            int iMode = this.GetAttackMode(this.cOwner, bAlternate, 0, 0);
            this.Attack(bAlternate, iMode, false);
         } else {
            this.CheckForRefill();
         }

      }
   }

   public void FromUpForwardPos(Vector vUp, Vector vForward, Vector vPos) {
      // A teleport records the target position first, so the jump is not read as motion that would
      // slosh or spill the water.
      this.m_vLastPosition.Set(vPos);
      super.FromUpForwardPos(vUp, vForward, vPos);
   }

   public void SGSaveChunk(FileChunk cFCParent) {
      FileChunk.Log("[WeaponBucket.SGSaveChunk]\n");
      // Chunk 1729 wraps the base data followed by the water state, and loading reads the fields
      // back in this order.
      FileChunk cFC = this.NewChunk(1729, cFCParent);
      super.SGSaveChunk(cFC);
      cFC.SaveFloat(this.m_fWaterLevel);
      cFC.SaveFloat(this.m_fWaterWaving);
      cFC.SaveVector(this.m_vLastPosition);
      cFC.SaveFloat(this.m_fLastWCCheckTime);
      cFC.delete();
   }

   public void SGLoadChunk(FileChunk cParentFC) {
      FileChunk.Log("[WeaponBucket.SGLoadChunk]\n");
      FileChunk cFC = LoadChunk(cParentFC);
      // On an ID mismatch nothing is restored, the base data included, and the chunk is still
      // deleted.
      if (cFC.GetID() == 1729) {
         super.SGLoadChunk(cFC);
         this.m_fWaterLevel = cFC.LoadFloat();
         this.m_fWaterWaving = cFC.LoadFloat();
         cFC.LoadVector(this.m_vLastPosition);
         this.m_fLastWCCheckTime = cFC.LoadFloat();
      }

      cFC.delete();
   }

   public void SGUpdate() {
      FileChunk.Log("[WeaponBucket.SGUpdate]\n");
      super.SGUpdate();
   }

   WeaponBucket() {
      this.bDisableAutoUse = true;
   }

   private static final Vector sm_vrMin = new Vector();
   private static final Vector sm_vrMax = new Vector();
   /**
    * A new bucket starts full, with still water and a refill timestamp of 0.
    */
   protected float m_fWaterLevel = 1.0F;
   protected float m_fWaterWaving = 0.0F;
   protected static float s_fMinWaterWaving = 0.1F;
   protected static float s_fAccToWaterWaving = 1.0E-4F;
   protected static float s_fMinWaterWavingForSpill = 5.0F;
   protected static float s_fMinUpYForSpill = 0.2F;
   protected static float s_fWaterWavingDec = 0.5F;
   protected static float s_fWaterLevelInc = 2.0F;
   protected final Vector m_vLastPosition = new Vector();
   protected float m_fLastWCCheckTime = 0.0F;
   protected static float s_fWCCheckInterval = 0.5F;
   static Class visualParamsClass;
   static Class logicParamsClass;
   static Class attackParamsClass;
   static Class ammoParamsClass;
}
