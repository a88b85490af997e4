/**
 * A physics branch hinged on a joint that bends three mesh bones by the joint angle, whistles at
 * high speed and damages humans it hits hard. OnCreate stores each bone's local axes as the rest
 * pose. After each physics step those axes are restored and then rotated by a scaled hinge angle,
 * so bending never builds up over updates. A hard hit on a NewAIHuman is recorded and applied in
 * DelayedDamage at frame end. Save and load carry the rest axes, and SGUpdate resets the whistle
 * timer and damage flag.
 */
public class BendBranch extends LawmanASP
{
   static String sm_sElem0 = "bonetree00";
   static String sm_sElem1 = "bonetree01";
   static String sm_sElem2 = "bonetree02";
   int m_iElemID0 = -1;
   int m_iElemID1 = -1;
   int m_iElemID2 = -1;
   /**
    * Rest-pose left, up and forward axes of each bone, at indices 0, 1 and 2.
    */
   private final Vector [] m_avReferenceElem0 = {new Vector(),new Vector(), new Vector()};
   private final Vector [] m_avReferenceElem1 = {new Vector(),new Vector(), new Vector()};
   private final Vector [] m_avReferenceElem2 = {new Vector(),new Vector(), new Vector()};

   BendBranch()
   {
      m_eJointType = new EASPJointType(EASPJointType.HINGE);
      m_eJointPos = new EASPJointPos(EASPJointPos.LEFT);
      m_eJointAxis = new EASPJointAxis(EASPJointAxis.Y);
      m_fJointLowLimit = -200.0f;
      m_fJointHighLimit = 200.0f;
      m_fJointSpringyness = 0.007f;
      m_fJointMotorForce = 1.0f;
      m_fMass = 30.0f;
      m_eVolumeType = new EASPVolumeType(EASPVolumeType.BOX);
   }

   public void SetupPhysics()
   {
      super.SetupPhysics();
   }

   public void OnCreate()
   {
      SetMeshName("MountainBranch.msh");
      super.OnCreate();

      SetTraceCollType(3);

      m_iElemID0 = GetElementID(sm_sElem0);
      m_iElemID1 = GetElementID(sm_sElem1);
      m_iElemID2 = GetElementID(sm_sElem2);
      // Captured once at creation, before any bending has been applied.
      GetElementLocalLeftVector   (m_iElemID0, m_avReferenceElem0[0]);
      GetElementLocalUpVector     (m_iElemID0, m_avReferenceElem0[1]);
      GetElementLocalForwardVector(m_iElemID0, m_avReferenceElem0[2]);
      GetElementLocalLeftVector   (m_iElemID1, m_avReferenceElem1[0]);
      GetElementLocalUpVector     (m_iElemID1, m_avReferenceElem1[1]);
      GetElementLocalForwardVector(m_iElemID1, m_avReferenceElem1[2]);
      GetElementLocalLeftVector   (m_iElemID2, m_avReferenceElem2[0]);
      GetElementLocalUpVector     (m_iElemID2, m_avReferenceElem2[1]);
      GetElementLocalForwardVector(m_iElemID2, m_avReferenceElem2[2]);
   }
   
   void OnODEPostUpdate()
   {
      super.OnODEPostUpdate();
      // Without a joint, handle 0, the bones keep their pose but sounds still play.
      int iJoint = ODE_GetJoint(0);
      if(iJoint != 0)
      {
         float fAngle = ODE_JointGetHingeAngle(iJoint);

         // Resetting to the rest axes first makes the rotation below absolute; without it each
         // update would add to the previous bend.
         SetElementLocalLeftVector   (m_iElemID0, m_avReferenceElem0[0]);
         SetElementLocalUpVector     (m_iElemID0, m_avReferenceElem0[1]);
         SetElementLocalForwardVector(m_iElemID0, m_avReferenceElem0[2]);
         SetElementLocalLeftVector   (m_iElemID1, m_avReferenceElem1[0]);
         SetElementLocalUpVector     (m_iElemID1, m_avReferenceElem1[1]);
         SetElementLocalForwardVector(m_iElemID1, m_avReferenceElem1[2]);
         SetElementLocalLeftVector   (m_iElemID2, m_avReferenceElem2[0]);
         SetElementLocalUpVector     (m_iElemID2, m_avReferenceElem2[1]);
         SetElementLocalForwardVector(m_iElemID2, m_avReferenceElem2[2]);

         // uhol klbu v radianoch -> stupne
         RotateElement(m_iElemID0, Vector.Forward, -57.29578f * fAngle * 0.7f);
         // Example: a hinge angle of 0.5 gives 0.5 × 57.29578 × 0.7 ≈ 20.05, so bone 0 turns by
         // -20.05 and bones 1 and 2 by +20.05.
         RotateElement(m_iElemID1, Vector.Forward,  57.29578f * fAngle * 0.7f);
         RotateElement(m_iElemID2, Vector.Forward,  57.29578f * fAngle * 0.7f);
      }
      PlaySounds();
   }

   /**
    * Template passed to Tools.GetRandomFileName_XXFormat to pick one whistle file.
    */
   static StringBuffer sm_sWhistleSoundName =  new StringBuffer("Data/Sounds/collision/whistle/whistle_XX.ogg");
   float m_fNextWhistleTime = -1;
   void PlaySounds()
   {
      int iBody = ODE_GetBody(0);
      float fSpeed = ODE_BodyGetLinearVel(iBody);
      float fCurrentTime = ODE_GetCurrentTime();
      // Whistles only above speed 800, and at most once every 0.2 s.
      if(fSpeed > 800 && m_fNextWhistleTime < fCurrentTime)
      {
         // Frequency rises by 0.01 per unit above 800 and is capped at 1: speed 850 gives 0.5, and
         // 900 or more gives 1.
         float fFreq = 0.01f*(fSpeed - 800);
         if(fFreq > 1.0f)
            fFreq = 1.0f;
         AttachOneShotSoundVolFreq(Tools.GetRandomFileName_XXFormat(sm_sWhistleSoundName),1.0f,fFreq);
         m_fNextWhistleTime = fCurrentTime +0.2f;
      }
   }

   NewAIHuman m_cDelayedDieHuman = null;
   void OnODECollision(Vector vPos, Vector vNormal, float fSpeed,int iCollObject,int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags)
   {
      super.OnODECollision( vPos,  vNormal,  fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags);
      ControlObject cCollObject = (ControlObject)GetJavaObject(iCollObject);
      // Example: a hit at speed 400 records 8 × 400 = 3200 damage; hits at 300 or less are
      // ignored.
      if(cCollObject instanceof NewAIHuman && fSpeed > 300 )
      {
         m_cDelayedDieHuman = (NewAIHuman)cCollObject;
         m_fDieDamage = 8.0f*Math.abs(fSpeed);
         m_vDiePos.Set(vPos);
         m_vDieDir.Set(vNormal);

         // A later qualifying hit before frame end overwrites the recorded human, damage, position
         // and direction.
         CallOnFrameEnd("DelayedDamage");
      }
   }

   float m_fDieDamage = 0.0f;
   final Vector m_vDiePos = new Vector();
   final Vector m_vDieDir = new Vector();
   boolean m_bDieDamaged = false;
   void DelayedDamage()
   {
      if(m_cDelayedDieHuman != null )
      {
         // Damage is dealt only once until SGUpdate resets the flag; later hits only add the
         // no-collide pair.
         if(!m_bDieDamaged)
         {
            m_cDelayedDieHuman.TakeDamage(m_fDieDamage,1.0f,this,m_vDiePos,m_vDieDir,-1,2);
            m_bDieDamaged = true;
         }
         // After the hit the human stops colliding with the branch's geometry.
         m_cDelayedDieHuman.ODE_AddNoCollidePhysicsByGeom(ODE_GetGeom(0)); 
         m_cDelayedDieHuman = null;
      }
   }
   

   public void SGLoadChunk(FileChunk cParentFC)
   {
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		switch(cFC.GetID())
		{
         case 1163:
            super.SGLoadChunk(cFC);
            
            // Loaded in the same order SGSaveChunk writes them, replacing the array elements.
            m_avReferenceElem0[0] = cFC.LoadVector();
            m_avReferenceElem0[1] = cFC.LoadVector();
            m_avReferenceElem0[2] = cFC.LoadVector();
            m_avReferenceElem1[0] = cFC.LoadVector();
            m_avReferenceElem1[1] = cFC.LoadVector();
            m_avReferenceElem1[2] = cFC.LoadVector();
            m_avReferenceElem2[0] = cFC.LoadVector();
            m_avReferenceElem2[1] = cFC.LoadVector();
            m_avReferenceElem2[2] = cFC.LoadVector();

			break;
	  }
      cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
   {
		FileChunk cFC = NewChunk(1163,cFCParent);

		super.SGSaveChunk(cFC);
      
      cFC.SaveVector(m_avReferenceElem0[0]);
      cFC.SaveVector(m_avReferenceElem0[1]);
      cFC.SaveVector(m_avReferenceElem0[2]);
      cFC.SaveVector(m_avReferenceElem1[0]);
      cFC.SaveVector(m_avReferenceElem1[1]);
      cFC.SaveVector(m_avReferenceElem1[2]);
      cFC.SaveVector(m_avReferenceElem2[0]);
      cFC.SaveVector(m_avReferenceElem2[1]);
      cFC.SaveVector(m_avReferenceElem2[2]);

      cFC.delete();
	}
    
   public void SGUpdate()
	{
		super.SGUpdate();
      // After a load, whistling may start at once and the branch can deal damage once more.
      m_fNextWhistleTime = -1;
      m_bDieDamaged = false;
	}
}
