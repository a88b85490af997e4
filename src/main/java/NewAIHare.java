/**
 * Configures the animal base as a hare: the constructor fills the speed tables, health, sounds and
 * physics radii, and OnCreate installs the hare animations, ellipsoids, extents and alarm
 * settings. Footstep events in its animations call StepDone, and OnFrame also updates hearing when
 * it is present. While alive it reports itself inactive; after Die it becomes an active trigger
 * whose default action always returns true.
 */
public class NewAIHare extends NewAIAnimal
{
	float _MAX_STEP_SHAKE_DIST= 3500.0f;
	/**
	 * Squared form of the shake distance: 3500 × 3500 = 12,250,000.
	 */
	float _MAX_STEP_SHAKE_DIST2= _MAX_STEP_SHAKE_DIST*_MAX_STEP_SHAKE_DIST;
	float _MAX_STEP_SHAKE_STRENGTH= 120.0f;
	/**
	 * Squared distance, equal to 500 × 500.
	 */
	static float _ENEMY_DIST_TO_START_RUN2=250000;
	boolean m_bShouldRunAway= false;

	String GetPhysicsScriptFileName(){
		return "Data/Physics/WalkFly/AIHare.scr";
	}
	NewAIHare()
   {
      super();
		m_sMeshName= "Hare.msh";
		m_aMotionVelocity= new float[][] {{80.0f, 80.0f, 80.0f, 80.0f, 80.0f, 500.0f, 500.0f},
			{80.0f, 80.0f, 80.0f, 80.0f, 80.0f, 500.0f, 500.0f},
			{80.0f, 80.0f, 80.0f, 80.0f, 80.0f, 500.0f, 500.0f}};
			
		m_aMotionAngularVelocity=new float[][] {{70.0f, 70.0f, 70.0f, 70.0f, 70.0f, 600.0f, 600.0f},{70.0f, 70.0f, 70.0f, 70.0f, 70.0f, 600.0f, 600.0f}};
		m_aAggressiveMotionVelocity=new float[]{80.0f, 80.0f, 80.0f, 80.0f, 80.0f, 600.0f, 600.0f};
		m_aAggressiveMotionAngularVelocity=new float[]{100.0f, 100.0f, 100.0f, 100.0f, 100.0f, 600.0f, 600.0f};
		aDamageMultipliers= new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
		fMaxHealth= 20.0f;
		fHealth= fMaxHealth;
		fSightRange= 2000.0f;
		fMinRecognitionRange= 1000.0f;
		fSightAngle= 180.f;
		fMaxEnemyKeepingDistance= 2000.f;
		// Zero damage and a jaw size of zero make any bite a zero-damage point test at the
		// ponytail bone, although the attack sound still plays.
		fBiteDamage= 0.0f;
		fBiteAttackRange= 0.0f;
		sJawElementName= "Bip01 Ponytail2";
		fJawSize= 0.0f;
		fBiteAnimDelay= 0.5f;
		m_fTimeBtwBites= 1.0f;
		m_iPathFinderStampSize= 8;
		m_fDestinationRadius= 50.0f;
		sDeathSound= "bunny_cry";
		sHitSound= "Data/Sounds/Animals/DinoHit";
		sStepSoundAttack= new StringBuffer("bunny_run_XX.ogg");
		// Both step sets point to the same StringBuffer, so walking and running use one sound
		// pattern.
		sStepSoundNormal= sStepSoundAttack;
		sAttackSound= "Data/Sounds/Animals/DinoAttack";
		m_sDeadPhysicsScript= "Data/Physics/Ragdoll/HarePhysics.scr";
		eIconUse= new EIconUse(EIconUse._HARE);
		bActiveTrigger= false;
		// The chained assignment fills both ellipsoid slots; SetupPhysics applies slot 0.
		m_fPhysicsEllipsoidRadiusXZ[1]=m_fPhysicsEllipsoidRadiusXZ[0]=50.0f;
		m_fPhysicsEllipsoidRadiusY[1]=m_fPhysicsEllipsoidRadiusY[0]=40.0f; 
		m_fNormalMorphTime = 0.7f;
	}

	void SetupPhysics(){
		super.SetupPhysics();
		ODEWalk_SetRadiusXZ(m_fPhysicsEllipsoidRadiusXZ[0]);
		ODEWalk_SetRadiusY(m_fPhysicsEllipsoidRadiusY[0]);
	}
	public void OnFrame()
	{
		super.OnFrame();
		
		if ( m_Hearing != null ) m_Hearing.Update();
	}

	public void OnCreate()
	{
		super.OnCreate();
		
		m_Anims= new AIAnimationsHare(0);
		m_Anims.Initialize(this, sAnimSeqFile, "", "");
		
		SetEllipsoid(300.0f, 300.0f, 150.0f);
		SetEllipsoidNoExtents(270.0f, 300.0f, 150.0f);
		bUsePhysicsToDeathFall= true;
		m_bRagdollOnceSimulation= true;
			
		bRecognizePlayerOnStart= true;
		bRandomWalkAllowed= false;
		bBlockAlarmLevelChange= true;
		cDefaultAlarmLevel= new EnumAlarmLevels(2);

		// set collision flags set
		SetTraceCollType(3);
			
		ClearFlag(32);

		// Local extents 60 wide, 50 high and 80 deep, with the base at y=0.
		SetExtents(Vector.GiveTemp(-30.0f, 0.0f, -40.0f), Vector.GiveTemp2(30.0f, 50.0f, 40.0f));
	}

	public void OnPostCreate()
	{
		super.OnPostCreate();
		
		Being cPlayer= ((LawmanModuleSingle)GetModule()).GetMainPlayer();
		ModifyInteraction(cPlayer, true);
	}
	
	public void OnAnimEvent(int nAnimID, float fFrame, int eventId)
	{
		// bit 0x80 marks a footstep event
		if ( (eventId&0x80) != 0 )
		{
			StepDone();
		}
	}

	public void Die()
	{
		super.Die();
		// From this point IsActive returns true, so the dead hare can be activated.
		bActiveTrigger= true;
	}

	public boolean IsActive(Actor cActivator)
	{
		return (bActiveTrigger ? true : false);
	}

	boolean InvokeDefaultAction(Actor cExecutor, boolean bTestOnly)
	{
		return true;
	}
}
