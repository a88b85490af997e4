//----------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------
public class NewAIWolfBeast extends NewAIAnimal
{
	/**
	 * Template given to Tools.GetRandomFileName_XXFormat in UpdateAllTrackings. If it is null, no
	 * growl plays, but m_fGrowlDistance is still reset once the player comes close.
	 */
	StringBuffer	sGrowlSound	= new StringBuffer("Data/Sounds/Animals/Wolf/wolf_growl_run_XX.ogg");
	/**
	 * Passed as the min argument of AttachOneShotSoundMinMax for the growl.
	 */
	float			_GROWL_SOUND_MIN = 500.0f;
	
	/**
	 * OnCreate draws m_fGrowlDistance with RandomFloat between this and fMaxGrowlDistance only
	 * when both are non-negative. A negative value in either leaves it at -1, so no growl happens.
	 */
	public float fMinGrowlDistance = 1000;
	static String fMinGrowlDistanceInfo = "f:EDIT;e:EDIT|ADVANCED;c:NEWAIANIMAL;d:Minimum distance to start growl (-1 - no growl);";
	public float fMaxGrowlDistance = 2000;
	static String fMaxGrowlDistanceInfo = "f:EDIT;e:EDIT|ADVANCED;c:NEWAIANIMAL;d:Maximum distance to start growl;";
	/**
	 * Player distance that fires the single growl. Any value not above zero means no growl is
	 * pending. It is saved and loaded, so a growl that has already fired stays off after a load.
	 */
	float m_fGrowlDistance = -1;

    NewAIWolfBeast()
    {
        m_sMeshName        	 = "Data/Creatures/Wolf/Wolf.msh";

		// Each row holds the same values, so the wolf uses 130 in the first five slots and 700 in
		// the last two, whichever row is read.
		float [][]UNIT_SNEAK = 
		{
			{   130.0f,130.0f,  130.0f,130.0f  ,130.0f,700,700},
			{   130.0f,130.0f,  130.0f,130.0f  ,130.0f,700,700},
			{   130.0f,130.0f,  130.0f,130.0f  ,130.0f,700,700}
		};
		m_aMotionVelocity = UNIT_SNEAK;
		float [][]UNIT_TURNSNEAK = 
		{
			{  60,60,   60,60   ,60,200,200},
			{  60,60,   60,60   ,60,200,200}
		};
		m_aMotionAngularVelocity = UNIT_TURNSNEAK;
		float []UNIT_AGRESSIVE = {130.0f,130.0f,130.0f,130.0f,130.0f,700,700};
		m_aAggressiveMotionVelocity = UNIT_AGRESSIVE;
		float []UNIT_AGRESSIVETURN = {220,220,220,220,220,220,220};
		m_aAggressiveMotionAngularVelocity = UNIT_AGRESSIVETURN;
			
		// Each entry is a percentage scaled by 0.01, so the second multiplier is 200*0.01 = 2.0,
		// the first is 1.0 and the last four are 0.5.
		float []WOLF_DAMAGES = {100*0.01f,
								200*0.01f,
								 50*0.01f,
								 50*0.01f,
								 50*0.01f,
								 50*0.01f};
		aDamageMultipliers	= WOLF_DAMAGES;		
		
		fMaxHealth          = 100;
        fHealth             = fMaxHealth;
        fSightRange			= 4000;
        fMinRecognitionRange = 4000;
        fSightAngle			= 230;
        fMaxEnemyKeepingDistance = 3000.0f;
		
		fBiteDamage			= 200;
		fBiteAttackRange	= 170.0f;
		sJawElementName		= "Bip01 Head";
		fJawSize		    = 80.0f;
		fBiteAnimDelay		= 0.4f;
		m_fTimeBtwBites		= 1.5f;
						
		sDeathSound			= "Wolf_Death";
		sHitSound			= "Wolf_Hit";
		sAttackSound		= "Wolf_Attack";
		
		sStepSoundAttack	= new StringBuffer("Data/Sounds/Animals/Wolf/wolf_attack_steps_XX.ogg");
			
		m_sDeadPhysicsScript	= "Data/Physics/Ragdoll/WolfRagdoll.scr";
		
		m_fNormalMorphTime = 0.2f;
		
		bUsePhysicsToDeathFall 	= true;
		m_bRagdollOnceSimulation= true;
		bCollidableAI			= true;
		bCanBleed = true;		
		bRecognizePlayerOnStart = true;
		bCanForgetAboutEnemy    = false;		
		bBlockAlarmLevelChange  = true;
		
		cDefaultAlarmLevel 		= new EnumAlarmLevels(2);
    }
    
	String GetPhysicsScriptFileName()
	{
		// zadajem typ funkcie pre konstrukciu ODE pre pohyb postavy -> Walk
		return "Data/Physics/WalkFly/WolfWalk.scr";
	}
 
    //* Create */
    public void OnCreate()
    {
    	// r and r2 alias the inherited arrays, so these writes change the radii that SetupPhysics
    	// later passes to ODEWalk_SetRadiusXZ and ODEWalk_SetRadiusY.
    	float []r = m_fPhysicsEllipsoidRadiusXZ;
     	r[1] = r[0] = 40.0f;
    	float []r2 = m_fPhysicsEllipsoidRadiusY;
    	r2[1] = r2[0] = 40.0f;
    	  	
    	// SetupPhysics sets a different box (-25..25, 0..170, -100..100), which replaces this one
    	// whenever it runs after this call.
    	SetExtents(Vector.GiveTemp(-80, 0, -80), Vector.GiveTemp2(80, 40, 80));

    	super.OnCreate();

        // The animation set is built after super.OnCreate, using the inherited sAnimSeqFile.
        m_Anims = new AIAnimationsWolfBeast(0);
        m_Anims.Initialize(this, sAnimSeqFile, "", "");
        
        // With the defaults 1000 and 2000, the growl distance falls in that range. Setting
        // fMinGrowlDistance to -1 leaves m_fGrowlDistance at -1.
        if( fMinGrowlDistance >= 0 && fMaxGrowlDistance >= 0)
        	m_fGrowlDistance = RandomFloat( fMinGrowlDistance, fMaxGrowlDistance );
    }
    
    public void OnAnimEvent(int nAnimID, float fFrame, int eventId)
    {
    	// Only event ids with bit 7 set (value 128) call StepDone, so 130 does and 2 does not.
    	if((eventId&(1<<7))!=0) StepDone();
    }
    
    /**
     * Static scratch vector shared by all wolves. GetMainPlayerPos overwrites it before each
     * Distance check, so nothing carries over between calls.
     */
    private static final Vector sm_vUAT_PlayerPos = new Vector();
	public void UpdateAllTrackings()
	{
		super.UpdateAllTrackings();
		
		// The check runs on every tracking update until it fires. Setting m_fGrowlDistance to -1
		// afterwards stops it for good.
		if( m_fGrowlDistance > 0 )
		{
			((LawmanModuleSingle)GetModule()).GetMainPlayerPos( sm_vUAT_PlayerPos );
			if( sm_vUAT_PlayerPos.Distance( GetPositionVectorVolatile() ) < m_fGrowlDistance )
			{
				if( sGrowlSound != null )
					AttachOneShotSoundMinMax( Tools.GetRandomFileName_XXFormat(sGrowlSound), _GROWL_SOUND_MIN );
				m_fGrowlDistance = -1;
			}
		}
	}	


    void SetupPhysics()
    {
    	super.SetupPhysics();

    	// Only the first radius of each pair reaches the walk physics; OnCreate sets both to 40.
    	ODEWalk_SetRadiusXZ(m_fPhysicsEllipsoidRadiusXZ[0]);
        ODEWalk_SetRadiusY(m_fPhysicsEllipsoidRadiusY[0]);
        SetExtents(Vector.GiveTemp(-25,  0, -100), Vector.GiveTemp2(25, 170, 100));    
    }    
    
    void SetRagdollPhysics()
    {
    	super.SetRagdollPhysics();
    	
    	// Nastavenie kolizii pre Ragdoll
    	SetODECollideBits(~EODECategoryClass.PLAYER);
    }

//----------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[NewAIWolfBeast.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Id 1305 matches SGSaveChunk. On any other id nothing is read, not even base state, and
		// the chunk is still released.
		if(cFC.GetID()==1305)
		{
			super.SGLoadChunk(cFC);
			// Read after the base class data, in the same order SGSaveChunk writes it.
			m_fGrowlDistance = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[NewAIWolfBeast.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1305,cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveFloat(m_fGrowlDistance);
		cFC.delete();
	}	    
}
