import java.util.HashMap;

public class NewAIHuman extends NewAI implements 	ipar_SightRange,
													ipar_HearingRange
{
	// obsluga strzelania
	protected Vector[][] m_aGunLocalPos = null;	// proponowane pozycje lufy broni
	protected Vector[][] m_aAnimTraceLocalPos = null; //proponowane pozycje traceline na animacji
	boolean[] m_bCanShootForAnim = null;   //czy mozna strzelac w czasie animacji o danym indeksie
	Vector m_vLastTrackingObjectDir = null;	//kierunek ostatniego sledzenia obiektu
	
	int m_nRHandElement = -1; 
	static String m_sRHandElement; 
	int m_nLHandElement = -1; 
	static String m_sLHandElement;
	
 	protected String m_sRootElementName = "";				
	protected String m_sTorsoElementName = "Spine";	
	protected String m_sRightHandName = "Right_hand";
	protected String m_sLeftHandName = "Left_hand";
	protected String m_sRightHolderName = "DHolderR";
	protected String m_sLeftHolderName = "DHolderL";	
	
	// ---------------------- preczyztac zbyt czesto szukane identyfikatory szkieletu
	protected int m_nLeftHandID = -1;
	protected int m_nRightHandID = -1;
	protected int m_nRightHolderID = -1;
	protected int m_nLeftHolderID = -1;
	protected int m_nRightUpperArmID = -1;
	protected int m_nLeftUpperArmID = -1;
	protected int m_nPelvisID = -1;
	protected int m_nSpineID = -1;
	protected int m_nSpine1ID = -1;	
	protected int m_nRootID = -1;
	protected int m_nNeckID = -1;
	protected int m_nHeadID = -1;
	protected int m_nEyelidLID = -1;
	protected int m_nEyelidRID = -1;	
	protected int m_nHSpineID = -1;	

	// obsluga oczu i obrotow glowy i torsa
	public float[] m_aMaxHeadTurnAngleH = { 45.0f, 0.0F, 0.0F, 60.0f, 60.0f, 60.0f, 60.0f, 60.0F, 45.0f, 45.0f, 45.0f, 45.0f };
	/**
	 * Indices 1 and 2 allow only 1 degree of torso turn.
	 */
	public float[] m_aMaxTorsoTurnAngleH = { 45.0f, 1.0F, 1.0F, 60.0f, 60.0f, 60.0f, 60.0f, 50.0F, 45.0f, 45.0f, 45.0f, 45.0f };
	public float m_fMaxHeadTurnAngleV = 25.0f;
	public float m_fMaxEyesTurnAngleH = 45.0f;
	public float m_fMaxEyesTurnAngleV = 30.0f;
	public float m_fMaxTorsoTurnAngleV = 90.0F;

	public static float _TRACKING_OBJECT_EPSILON = 10.0f;
	
	private static final Vector MIN_EXT = new Vector(-100, -10, -100);
	private static final Vector MAX_EXT = new Vector(100, 200, 100);
	
	public float fEllipsoidRadius = 35.0f;
	static String fEllipsoidRadiusInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;";
	
	public float fHearingRange = 4000.0f;
	static String fHearingRangeInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:AI hearing range [cm];";
	
	public float fSightRange = 4000.0f;
	static String fSightRangeInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:AI sight range [cm];";
	
	public float fMinRecognitionRange = 500.0f;
	static String fMinRecognitionRangeInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:AI min recognition range [cm];";
	
	public float fMaxRecognitionRange = 2000.0f;
	static String fMaxRecognitionRangeInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:AI max recognition range [cm] (2xlonger Player recognition);";	
	
	public float fMaxDistToSeeDeadBody = 3000.0f;
	static String fMaxDistToSeeDeadBodyInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:Maximum distance to spot dead neutral or friend [cm];";	
	
	public float[] fSightAngle = { 90.0f, 120.0f, 180.0f };
	public float fMaxFireDeviation = 0.1f;
	public boolean bHasHat = true;	
	static String bHasHatInfo = "f:EDIT;e:CHECKBOX;c:NEWAIHUMAN;d:If human has a hat;";	
	public String sHatMeshName = null;
	public float fEnemySpottedNoiseRange = 2000.0f;
	static String fEnemySpottedNoiseRangeInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:Range of 'enemy spotted' message;";	
	public float fOverallAIAccMult = 1.0f;
	static String fOverallAIAccMultInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:Multiplier of overall AI accuracy;";
	public int fGrenadeChanceWhenEnemyVisible = 50;
	static String fGrenadeChanceWhenEnemyVisibleInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:Probability of alowing to throw grenade when enemy is visible;";
	public int fGrenadeChanceWhenEnemyNotVisible = 90;
	static String fGrenadeChanceWhenEnemyNotVisibleInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:Probability of alowing to throw grenade when enemy is NOT visible;";
	public boolean bEyesBlink = true;
	static String bEyesBlinkInfo = "f:EDIT;e:CHECKBOX;c:NEWAIHUMAN;d:true means that AI may use eyes blink animation;";
	float m_fMinTimeBtwEyeBlinks = 0.5f;
	float m_fMaxTimeBtwEyeBlinks = 5.0f;
	float m_fNextBlinkTime = 0.0f;
	int m_nEyelidsID = -1;
	float m_fPainScreamInterval = 5.0f;
	float m_fLastPainScreamTime = -100.0f;
	float m_fNormalMorphTime = 0.2f;
	float m_fLongMorphTime = 0.3f;
	float fAIMinStepSoundDist = 100.0f;	
	float fAIMaxStepSoundDist = 1600.0f; 
	/**
	 * Squared once here so distance checks can skip a square root; with 1600 it is 2,560,000. It
	 * does not follow later changes to fAIMaxStepSoundDist.
	 */
	float fAIMaxStepSoundDist2 = fAIMaxStepSoundDist * fAIMaxStepSoundDist;

	int METHOD_DisappearAfterDeathCheck = 0;
	static float m_fAfterDeathStayTime = 10.0F;
	static float m_fAfterDeathStayTimeQuick = 3.0F;
	static float m_fAfterDeathDisappearPlayerDistance = 2000.0F;
	static float m_fAfterDeathDisappearPlayerDistanceQuick = 1000.0F;
	boolean m_bAfterDeathDisappeared = false;
	boolean bCanBodyDisappearAfterDeath = true;
	static String bCanBodyDisappearAfterDeathInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NEWAIHUMAN;d:Can body disappear after death;";

	Torch m_Torch = null;

	NewAIHuman()
	{
		m_sMeshName = "CowboyA.msh";
		ActiveElement = "Bip01 Spine1";
		sDefaultSoundsPaths = "bandit1;bandit2;bandit3";
		m_sControllerClassName = AIControllerHuman.class.getName();
		m_aMotionVelocity = new float[][]{{0.0F, 70.0F, 70.0F, 100.0F, 125.0F, 500.0F, 330.0F},
				{0.0F, 70.0F, 70.0F, 250.0F, 330.0F, 500.0F, 330.0F},
				{0.0F, 70.0F, 70.0F, 250.0F, 330.0F, 500.0F, 330.0F}};
		m_aMotionVelocityStrafeMultiplier = new float[]{0.4F, 0.4F, 0.4F, 1.0F, 0.8F, 0.8F, 0.8F};
		m_aMotionAngularVelocity = new float[][]{{0.0F, 0.0F, 60.0F, 300.0F, 280.0F, 600.0F, 330.0F},
				{0.0F, 0.0F, 60.0F, 60.0F, 60.0F, 150.0F, 100.0F}};
		// cosinus 130 stopni
		m_fMinAngleToTurnWhileMovingCos = (float) Math.cos(2.268928050994873);
		bUsePhysicsToDeathFall = true;
		bHitReactionAllowed = true;
		m_bHitReactionDisabled = false;
		m_fFlammability = 0.0F;
		bCanBleed = true;
	}

	void SetMotionAngularVelocity(int iMotionType, float fNewSpeed)
	{
		// Both velocity rows are set, so the speed applies in either mode for that motion type.
		m_aMotionAngularVelocity[0][iMotionType] = fNewSpeed;
		m_aMotionAngularVelocity[1][iMotionType] = fNewSpeed;
	}

	public void OnCreate()
	{
		super.OnCreate();
		
		// The handle returned here must be kept to schedule that callback later.
		METHOD_DisappearAfterDeathCheck = RegisterCallMethod("DisappearAfterDeathCheck");
		
		m_nRHandElement = GetElementID(m_sRHandElement);
		m_nLHandElement = GetElementID(m_sLHandElement);
		// Animations are created after the base OnCreate and before the morph times are set, which
		// apply to every element.
		m_Anims = new AIAnimationsHuman(0);
		m_Anims.Initialize(this, sAnimSeqFile, m_sRootElementName, m_sTorsoElementName);
		m_Motion.SetSpeed((byte) 4);

		SetAnimMorphTime(0.2F);
		for (int elem=0; elem<GetElementsNumber(); elem++)
			SetAnimMorphTime(elem, 0.2F, true);

		m_nLeftHandID = GetElementID(m_sLeftHandName);
		m_nRightHandID = GetElementID(m_sRightHandName);
		m_nRightHolderID = GetElementID(m_sRightHolderName);
		m_nLeftHolderID = GetElementID(m_sLeftHolderName);

		// Bone IDs are looked up once here so per-frame code can use the cached IDs; -1 is kept
		// when a bone is missing.
		m_nRightUpperArmID = GetElementID("r upperarm");
		m_nLeftUpperArmID = GetElementID("l upperarm");

		m_nPelvisID = GetElementID("pelvis");
		m_nSpineID = GetElementID("spine");
		m_nHSpineID = GetElementID("hspine");
		m_nSpine1ID = GetElementID("spine1");
		m_nRootID = GetElementID("");

		m_nHeadID = GetElementID("head");
		m_nNeckID = GetElementID("neck");
		
		m_nEyelidsID = GetElementID("Eyelids");
		m_nEyelidLID = GetElementID("lip_eyelid_l");
		m_nEyelidRID = GetElementID("lip_eyelid_r");

		bForceWholeObjectCollision = true;
		
		// Both leg collision boxes are widened by moving one side by 10 units.
		MoveElementBoxSide(GetMeshElemFromBoneID((byte) 1),0,-10);	//poszerzenie nogi
		MoveElementBoxSide(GetMeshElemFromBoneID((byte) 2),0,-10);
		// Slot 3 of the forced scream ranges takes the editable enemy-spotted range.
		m_aAIForcedScreamRange[3] = fEnemySpottedNoiseRange;
		if (bHasHat)
			CreateHat();
		
		StartLookingAtCamera("Eyes", 10);
		
		ClearTrackingObjectDir();
		
		InitShootHelperTabs();
	}
	
	void InitShootHelperTabs()
	{
		// First index is posture (0 crouched, 1 standing), second is the animation index; a null
		// entry means that animation offers no proposed barrel position for that posture.
		m_aGunLocalPos = new Vector[2][8];

		// kucniete  -- target -> croach
		m_aGunLocalPos[0][0] = new Vector(0, 138, 58);
		m_aGunLocalPos[0][1] = null;
		m_aGunLocalPos[0][2] = new Vector(-15, 116, 51);
		m_aGunLocalPos[0][3] = null;
		m_aGunLocalPos[0][4] = new Vector(51, 41, 63); 
		m_aGunLocalPos[0][5] = new Vector(-88, 78, 35); 
		m_aGunLocalPos[0][6] = new Vector(70, 138, 0); 
		m_aGunLocalPos[0][7] = new Vector(-70, 138, 0);

		// target -> stand
		m_aGunLocalPos[1][0] = new Vector(-15, 145, 50);	
		m_aGunLocalPos[1][1] = new Vector(-10, 120, 50);		
		m_aGunLocalPos[1][2] = new Vector(-10, 125, 50);	
		m_aGunLocalPos[1][3] = new Vector(-10, 100, 50);	
		m_aGunLocalPos[1][4] = null;	
		m_aGunLocalPos[1][5] = null;	
		m_aGunLocalPos[1][6] = new Vector(80, 145, 0);	
		m_aGunLocalPos[1][7] = new Vector(-60, 145, 0);
		
		// Same [posture][animation] layout as m_aGunLocalPos; null means no trace point is
		// proposed for that pair.
		m_aAnimTraceLocalPos = new Vector[2][8]; 

		// kucniete
		m_aAnimTraceLocalPos[0][0] = null;
		m_aAnimTraceLocalPos[0][1] = null;
		m_aAnimTraceLocalPos[0][2] = null;
		m_aAnimTraceLocalPos[0][3] = null;
		m_aAnimTraceLocalPos[0][4] = new Vector(96, 30, 0); 
		m_aAnimTraceLocalPos[0][5] = new Vector(-115, 30, 0); 
		m_aAnimTraceLocalPos[0][6] = new Vector(90, 138, 0); 
		m_aAnimTraceLocalPos[0][7] = new Vector(-90, 138, 0);

		// stojace
		m_aAnimTraceLocalPos[1][0] = null;
		m_aAnimTraceLocalPos[1][1] = null;	
		m_aAnimTraceLocalPos[1][2] = null;	
		m_aAnimTraceLocalPos[1][3] = null;	
		m_aAnimTraceLocalPos[1][4] = null;	
		m_aAnimTraceLocalPos[1][5] = null;
		m_aAnimTraceLocalPos[1][6] = new Vector(90, 138, 0); 	
		m_aAnimTraceLocalPos[1][7] = new Vector(-90, 138, 0);
		
		// Sized from the first row of m_aGunLocalPos, so every per-animation table must keep the
		// same length of 8.
		m_bCanShootForAnim = new boolean[m_aGunLocalPos[0].length];
	}
	

	public void OnCreateEditor()
	{
		super.OnCreateEditor();
		StartLookingAtCamera("Eyes", 10);
	}

	
	Hat m_cHat = null;
	static HashMap m_aSkinHatMap = null;
	
	public void Appear(ControlObject refMtxHolder)
	{	
		super.Appear(refMtxHolder);
		// Reappearing resets tracking direction so an old target direction is not carried over.
		ClearTrackingObjectDir();
	}
	
	void ClearTrackingObjectDir()
	{
		// The vector is allocated once and reused; each reset overwrites it with the current
		// forward direction.
		if (m_vLastTrackingObjectDir ==null)
			m_vLastTrackingObjectDir = new Vector();
		
		GetForwardVector(m_vLastTrackingObjectDir);
	}
	
	public void CreateHat()
	{
		// The skin-to-hats map is static and read from the file once for all instances; if reading
		// fails it stays an empty map and later calls do not retry.
		if (m_aSkinHatMap==null)
		{
			m_aSkinHatMap = new HashMap();
			
			ParseKeyword root = GameObject.ParseFile("AiHats.scr");
			if (root == null)
			{
				Tools.CrashLogError("Nie moge odczytac pliku AiHats.scr");
				return;
			}
			
			ParseKeyword key = root;
			for (; key!=null; key=key.GetNext())
			{
				if (key.Equals("Skin"))
				{
					String sSkin = key.GetSParam(0);
					// A skin listed more than once appends its hats to the same list rather than
					// replacing it.
					java.util.Vector vHats = (java.util.Vector)m_aSkinHatMap.get(sSkin);
					if (vHats==null)
					{
						vHats = new java.util.Vector();
						m_aSkinHatMap.put(sSkin, vHats);
					}
					
					ParseKeyword keyPar = key.GetChild();
					for (; keyPar!=null; keyPar=keyPar.GetNext())
					{
						if (keyPar.Equals("Hat"))
							vHats.addElement(keyPar.GetSParam(0));
					}					
				}
			}			
			
			// The parse tree is freed only after every Skin and Hat entry has been copied out as
			// strings.
			root.delete();
		}	
		
		// Any previous hat is removed first, so calling this again replaces the hat instead of
		// leaking one.
		DestroyHat();
	
		java.util.Vector vHatsForSkin = (java.util.Vector)m_aSkinHatMap.get( GetSkinName() );
		// An unknown skin or one with an empty list leaves the character hatless; otherwise one
		// hat is chosen at random.
		if (vHatsForSkin!=null && vHatsForSkin.size()>0)
			sHatMeshName = (String)vHatsForSkin.elementAt(RandomInt(vHatsForSkin.size()));
		else
			sHatMeshName = null; 

		if (sHatMeshName!=null)
		{
			m_cHat = (Hat)CreateObjectNoInit( "Hat" );
			m_cHat.SetMeshName(sHatMeshName);
			// The mesh name has to be set before InitObject, since the object is created without
			// init.
			m_cHat.InitObject();
			m_cHat.Attach(this);
			
			m_cHat.m_fFlammability = 0;
		}
	}
	
	public void DestroyHat()
	{
		if (m_cHat!=null)
		{
			m_cHat.delete();
			m_cHat = null;
		}
	}
	
	public void SeparateHat()
	{
		if (m_cHat!=null)
		{
			// Separate leaves the hat in the world as its own object, unlike DestroyHat; either
			// way the reference is dropped so it is not handled twice.
			m_cHat.Separate();
			m_cHat = null;
		}
	}
	
	public void OnPostCreate()
	{
		super.OnPostCreate();
		
		StartGym();
		
		// Extents must be set before the ellipsoid, which is set without touching them.
		SetDefaultExtents();
		
		// Height comes from m_aTopmostLocalPos[0][4], so that table must be filled by the time
		// this runs, and the ellipsoid's second height is half of it; for a top of 180 the split
		// is 90.
		SetEllipsoidNoExtents(fEllipsoidRadius, m_aTopmostLocalPos[0][4].fY, m_aTopmostLocalPos[0][4].fY/2.0f);

		CallMethodIn(METHOD_CallUpdateMotion, 0);

		Being player = LawmanGame.GetActiveGameModule().GetMainPlayer();
		if (player!=null && bEyesLookAtPlayer)
			StartLookingAtObject("eyes", player, "bip01 head", 10);
	}
	public boolean bEyesLookAtPlayer = true;
	static String bEyesLookAtPlayerInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;";

	protected Vector[][] m_aBarrelLocalPos = null;
	protected Vector[][] m_aTopmostLocalPos = null; 
	
	private static final Vector sm_vrMin = new Vector();
	private static final Vector sm_vrMax = new Vector();
	private static final Vector sm_vrElemPos = new Vector();

	public static final float _TRACKING_BEFORE_HIT_ANIM_END_TIME = 1.0F;
		
	protected ControlObject m_LastTrackedObjectCode = null;	//ostatni obiekt przekazany jako callback obiektu idleControlCode
	protected ControlObject m_LastTrackedObjectAction = null;	//ostatni obiekt przekazany jako callback obiektu idleControlActivate-typeOfInvestigating (albo tracking)
	protected boolean m_bLastTrackCanTurn;
	protected boolean  m_bLastTrackLookOnly;
	
	public int m_nHitReactionMode = _HIT_REACTION_NORMAL;
	/**
	 * Modes for m_nHitReactionMode.
	 */
	public static final int _HIT_REACTION_NORMAL = 0;
	public static final int _HIT_REACTION_SHORT = 1;
	public static final int _HIT_REACTION_TORSO_ONLY = 2;

	
	float fMeleeFightDamageMul = 1.0F;
	static String fMeleeFightDamageMulInfo = "f:EDIT;e:EDIT|ADVANCED;c:NEWAIHUMAN;d:Melee fight damage multiplier;";	
	boolean m_bMeleeAttack = false;
	
	float fFireDamageMult = 0.4f;
	/**
	 * A value of -1 disables the wallow animation.
	 */
	public float fTimeToWallowAfterStartBurning = -1.0F; //time to start wallow anim when burning (-1 means disabled)
	static String fTimeToWallowAfterStartBurningInfo = "f:EDIT;e:EDIT|ADVANCED;c:NEWAIHUMAN;d:Time to start wallow anim when burning (-1 means disabled);";
	public boolean bUsePanicRunAnimWhileBurning = false;
	static String bUsePanicRunAnimWhileBurningInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NEWAIHUMAN;d:When true burning AI is moving using special animation;";
	String sRunBurningAnimName = "C_N_R_Burn";
	float fRunBurningAnimMoveSpeed = 400;
	public float _WALLOW_TIME_DIFF_MIN = 0.5F;
	public float _WALLOW_TIME_DIFF_MAX = 1.5F;	
	float m_fNextWallowStartTime = -1.0F; 
	
	/**
	 * The class ID is looked up lazily and cached; 0 means not looked up yet.
	 */
	public static int GetMyClassID() { if (sm_iMyClassID == 0) sm_iMyClassID = GetClassID(NewAIHuman.class.getName()); return sm_iMyClassID; }	
	public static int sm_iMyClassID = 0;
}
