import java.util.HashMap;

public class NewAIHuman extends NewAI implements 	ipar_SightRange,
													ipar_HearingRange
{
	// obsluga strzelania
	protected Vector[][] m_aGunLocalPos = null;	// proponowane pozycje lufy broni
	/**
	 * Indexed like m_aGunLocalPos as [weapon type][aim anim minus A_AIM1]; a non-null entry is the
	 * local end point of a sideways clearance trace that CanShootUsingAnim runs only for slots
	 * that already passed the target trace.
	 */
	protected Vector[][] m_aAnimTraceLocalPos = null; //proponowane pozycje traceline na animacji
	/**
	 * Cached result per aim slot, rewritten only when CanShootUsingAnim decides a recheck is due
	 * and returned unchanged otherwise; its length is taken from the rows of m_aGunLocalPos (8),
	 * and a loaded save replaces the whole array.
	 */
	boolean[] m_bCanShootForAnim = null;   //czy mozna strzelac w czasie animacji o danym indeksie
	/**
	 * Smoothed world direction that UpdateTrackingObject eases toward the target each frame;
	 * ClearTrackingObjectDir resets it to the actor's forward vector so the easing never starts
	 * from a zero or stale direction.
	 */
	Vector m_vLastTrackingObjectDir = null;	//kierunek ostatniego sledzenia obiektu
	
	/**
	 * Element IDs for the bones named by the static m_sRHandElement and m_sLHandElement, resolved
	 * in OnCreate; -1 means the mesh lacks the element, and TryToHitActor then cannot use that
	 * hand as an unarmed hit origin.
	 */
	int m_nRHandElement = -1; 
	int m_nLHandElement = -1; 
	
 	/**
 	 * Passed with the torso name to m_Anims.Initialize in OnCreate.
 	 */
 	protected String m_sRootElementName = "";				
	protected String m_sTorsoElementName = "Spine";	
	protected String m_sRightHandName = "Right_hand";
	protected String m_sLeftHandName = "Left_hand";
	protected String m_sRightHolderName = "DHolderR";
	protected String m_sLeftHolderName = "DHolderL";	
	
	// ---------------------- preczyztac zbyt czesto szukane identyfikatory szkieletu
	protected int m_nLeftHandID = -1;
	// HUMAN TWIST
	protected int m_nRightHandID = -1;							// right hand (to know where to start firing!!!)
	/**
	 * Every ID in this block stays -1 until OnCreate runs and remains -1 when the mesh has no
	 * element of that name; the code that uses them checks for -1 before rotating or reading the
	 * element.
	 */
	protected int m_nRightHolderID = -1;
	protected int m_nLeftHolderID = -1;
	/**
	 * Upper arm IDs feed UpdateTrackingAnimation (right arm only) and the hand rotation
	 * compensation in UpdateBodyDeformations.
	 */
	protected int m_nRightUpperArmID = -1;
	protected int m_nLeftUpperArmID = -1;
	/**
	 * Pelvis is the drop point for ComputePhysicsDropPosition; without it the parent's drop
	 * position is used.
	 */
	protected int m_nPelvisID = -1;
	protected int m_nSpineID = -1;
	protected int m_nSpine1ID = -1;	
	protected int m_nRootID = -1;
	protected int m_nNeckID = -1;
	protected int m_nHeadID = -1;
	protected int m_nEyelidLID = -1;
	protected int m_nEyelidRID = -1;	
	/**
	 * Used only by SetMorphTime while turning, together with m_nRootID.
	 */
	protected int m_nHSpineID = -1;	

	// obsluga oczu i obrotow glowy i torsa
	public float[] m_aMaxHeadTurnAngleH = { 45.0f, 0.0F, 0.0F, 60.0f, 60.0f, 60.0f, 60.0f, 60.0F, 45.0f, 45.0f, 45.0f, 45.0f };
	/**
	 * Both tables are indexed by m_ActualMotion.GetSpeed(), so they hold twelve entries for speeds
	 * 0..11, the same range StartGym samples; the horizontal limit in TwistBody and
	 * UpdateTrackingObject is read from here.
	 */
	public float[] m_aMaxTorsoTurnAngleH = { 45.0f, 1.0F, 1.0F, 60.0f, 60.0f, 60.0f, 60.0f, 50.0F, 45.0f, 45.0f, 45.0f, 45.0f };
	/**
	 * Vertical head limit used by TwistBody in look-only mode; m_fMaxTorsoTurnAngleV is the torso
	 * counterpart.
	 */
	public float m_fMaxHeadTurnAngleV = 25.0f;
	public float m_fMaxEyesTurnAngleH = 45.0f;
	public float m_fMaxEyesTurnAngleV = 30.0f;
	public float m_fMaxTorsoTurnAngleV = 90.0F;

	/**
	 * Degrees; in UpdateTrackingObject a running turn is ended once the remaining horizontal angle
	 * to the target drops below this.
	 */
	public static float _TRACKING_OBJECT_EPSILON = 10.0f;
	
	/**
	 * Fixed extents box applied by SetDefaultExtents during OnPostCreate.
	 */
	private static final Vector MIN_EXT = new Vector(-100, -10, -100);
	private static final Vector MAX_EXT = new Vector(100, 200, 100);
	
	/**
	 * Radius for SetEllipsoidNoExtents in OnPostCreate and again in Die.
	 */
	public float fEllipsoidRadius = 35.0f;
	static String fEllipsoidRadiusInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;";
	
	/**
	 * Also saved and loaded with the game, so a value set by ChangeHearingRange survives a reload.
	 */
	public float fHearingRange = 4000.0f;
	static String fHearingRangeInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:AI hearing range [cm];";
	
	/**
	 * Besides sight checks in the controller, UpdateFOVIndicator scales the indicator by
	 * fSightRange / 100.
	 */
	public float fSightRange = 4000.0f;
	static String fSightRangeInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:AI sight range [cm];";
	
	public float fMinRecognitionRange = 500.0f;
	static String fMinRecognitionRangeInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:AI min recognition range [cm];";
	
	public float fMaxRecognitionRange = 2000.0f;
	static String fMaxRecognitionRangeInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:AI max recognition range [cm] (2xlonger Player recognition);";	
	
	public float fMaxDistToSeeDeadBody = 3000.0f;
	static String fMaxDistToSeeDeadBodyInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:Maximum distance to spot dead neutral or friend [cm];";	
	
	/**
	 * GetSightAngle indexes this by the controller's alarm level, so with three entries the alarm
	 * level must stay in 0..2.
	 */
	public float[] fSightAngle = { 90.0f, 120.0f, 180.0f };
	/**
	 * Scale factor used only in the hit-ratio branch of ApplyFireDeviationForWeapon.
	 */
	public float fMaxFireDeviation = 0.1f;						// set large enough to make effect
	public boolean bHasHat = true;	
	static String bHasHatInfo = "f:EDIT;e:CHECKBOX;c:NEWAIHUMAN;d:If human has a hat;";	
	/**
	 * Chosen at random by CreateHat from the hats listed for the current skin; null when the skin
	 * has none.
	 */
	public String sHatMeshName = null;
	/**
	 * Copied into m_aAIForcedScreamRange[3] in OnCreate, so changing it after creation has no
	 * effect on that slot.
	 */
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
	// blinking -----------------------------------------------------------------------
	float m_fMinTimeBtwEyeBlinks = 0.5f;
	/**
	 * Bounds for the random delay between blinks; m_fNextBlinkTime is the game time of the next
	 * blink and is re-randomized on load.
	 */
	float m_fMaxTimeBtwEyeBlinks = 5.0f;
	float m_fNextBlinkTime = 0.0f;
	int m_nEyelidsID = -1;
	/**
	 * Minimum seconds between pain screams in MakeDamage; the -100 start value lets the first hit
	 * scream at once.
	 */
	float m_fPainScreamInterval = 5.0f; //seconds
	float m_fLastPainScreamTime = -100.0f;
	/**
	 * GetCurrentMorphTime picks the long value when alarm level is 0 or less and the AI stands
	 * still, the normal value otherwise.
	 */
	float m_fNormalMorphTime = 0.2f;
	float m_fLongMorphTime = 0.3f;
	float fAIMinStepSoundDist = 100.0f;	
	float fAIMaxStepSoundDist = 1600.0f; 
	/**
	 * Squared once when the field is initialized, so a later change of fAIMaxStepSoundDist does
	 * not update this value used by StepDone.
	 */
	float fAIMaxStepSoundDist2 = fAIMaxStepSoundDist * fAIMaxStepSoundDist;

	/**
	 * Call-method handle registered in OnCreate and used by StartAfterDeathCheck and
	 * DisappearAfterDeathCheck.
	 */
	int METHOD_DisappearAfterDeathCheck = 0;
	/**
	 * Delay before the first disappear check after death; GetBodyStayTime switches to the quick
	 * value when the quick body disappear setting is on.
	 */
	static float m_fAfterDeathStayTime = 10.0F; // (seconds) dead AI will disappear after so many seconds, if player not looking at him
	static float m_fAfterDeathStayTimeQuick = 3.0F; // (seconds) dead AI will disappear after so many seconds if quick body disappear is on
	static float m_fAfterDeathDisappearPlayerDistance = 2000.0F;
	//for quick body disappear
	static float m_fAfterDeathDisappearPlayerDistanceQuick = 1000.0F;
	/**
	 * Set once the dead body has been deactivated; Activate refuses to reactivate while it is
	 * true, and it is saved with the game.
	 */
	boolean m_bAfterDeathDisappeared = false;
	// when false, the body stays after death
	boolean bCanBodyDisappearAfterDeath = true;
	static String bCanBodyDisappearAfterDeathInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NEWAIHUMAN;d:Can body disappear after death;";

	/**
	 * Created lazily by ShowTorch, attached to the left hand, and released to physics by
	 * DropTorch.
	 */
	Torch m_Torch = null;

	/**
	 * Defaults set here are the base values that OnCreate and OnPostCreate build on; velocity
	 * tables are indexed by row and by motion speed in seven columns.
	 */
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

	/**
	 * Writes both rows of the angular velocity table so the given motion type turns at the same
	 * speed whichever row is read.
	 */
	void SetMotionAngularVelocity(int iMotionType, float fNewSpeed)
	{
		m_aMotionAngularVelocity[0][iMotionType] = fNewSpeed;
		m_aMotionAngularVelocity[1][iMotionType] = fNewSpeed;
	}

	/**
	 * Order matters: element IDs and m_Anims must exist before OnPostCreate runs StartGym, and the
	 * helper tables built last are needed by CanShootUsingAnim.
	 */
	public void OnCreate()
	{
		super.OnCreate();
		
		// The returned handle lets the periodic disappear check be started and stopped without
		// name lookups.
		METHOD_DisappearAfterDeathCheck = RegisterCallMethod("DisappearAfterDeathCheck");
		
		m_nRHandElement = GetElementID(m_sRHandElement);
		m_nLHandElement = GetElementID(m_sLHandElement);
		// The animation set is created here; StartGym, UpdateMotion and every Play call depend on
		// it.
		m_Anims = new AIAnimationsHuman(0);
		m_Anims.Initialize(this, sAnimSeqFile, m_sRootElementName, m_sTorsoElementName);
		m_Motion.SetSpeed((byte) 4);

		// Sets a 0.2 s morph time both globally and for every element individually, so the
		// per-element values used later by SetMorphTime start from the same base.
		SetAnimMorphTime(0.2F);
		for (int elem=0; elem<GetElementsNumber(); elem++)
			SetAnimMorphTime(elem, 0.2F, true);

		// Hand and holder IDs come from the overridable name fields, so subclasses can change them
		// before OnCreate.
		m_nLeftHandID = GetElementID(m_sLeftHandName);
		m_nRightHandID = GetElementID(m_sRightHandName);
		m_nRightHolderID = GetElementID(m_sRightHolderName);
		m_nLeftHolderID = GetElementID(m_sLeftHolderName);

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

		// Collision is forced for the whole object rather than per element.
		bForceWholeObjectCollision = true;
		
		MoveElementBoxSide(GetMeshElemFromBoneID((byte) 1),0,-10);	//poszerzenie nogi
		MoveElementBoxSide(GetMeshElemFromBoneID((byte) 2),0,-10);
		// Slot 3 of the forced scream ranges takes the editor-set spotted-noise range.
		m_aAIForcedScreamRange[3] = fEnemySpottedNoiseRange;
		if (bHasHat)
			CreateHat();
		
		// Eyes follow the camera by default until OnPostCreate or head tracking sets another
		// target.
		StartLookingAtCamera("Eyes", 10);
		
		// Ensures m_vLastTrackingObjectDir exists and points forward before the first
		// UpdateTrackingObject.
		ClearTrackingObjectDir();
		
		InitShootHelperTabs();
	}
	
	/**
	 * Fills fixed local points per [weapon type][aim slot]; CanShootUsingAnim and
	 * FindGunLocalPosForAnim index the first dimension with GetCurrentWeaponType, which only
	 * yields 0 or 1 here. A null gun position means that aim slot is never usable for that row.
	 */
	void InitShootHelperTabs()
	{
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
		
		// One cached flag per aim slot, sized from row 0 (8 entries).
		m_bCanShootForAnim = new boolean[m_aGunLocalPos[0].length];
	}
	

	/**
	 * Editor instances only get the camera look; no rig sampling or tables are built here.
	 */
	public void OnCreateEditor()
	{
		super.OnCreateEditor();
		StartLookingAtCamera("Eyes", 10);
	}

	
	/**
	 * Current attached hat, or null when none exists or it has been separated.
	 */
	Hat m_cHat = null;
	/**
	 * Static cache shared by every instance: skin name to a java.util.Vector of hat mesh names,
	 * filled from AiHats.scr on the first CreateHat call.
	 */
	static HashMap m_aSkinHatMap = null;
	
	/**
	 * Resets the tracking direction so easing restarts from the actor's facing after it appears.
	 */
	public void Appear(ControlObject refMtxHolder)
	{	
		super.Appear(refMtxHolder);
		ClearTrackingObjectDir();
	}
	
	/**
	 * Allocates the vector on first use and then overwrites it in place, so other holders of the
	 * reference see the reset.
	 */
	void ClearTrackingObjectDir()
	{
		if (m_vLastTrackingObjectDir ==null)
			m_vLastTrackingObjectDir = new Vector();
		
		GetForwardVector(m_vLastTrackingObjectDir);
	}
	
	/**
	 * First call anywhere parses AiHats.scr into the static map: each top-level Skin keyword adds
	 * its Hat children to that skin's list, and a skin listed twice appends to one list. Then any
	 * current hat is destroyed and one is picked at random for this skin.
	 */
	public void CreateHat()
	{
		if (m_aSkinHatMap==null)
		{
			m_aSkinHatMap = new HashMap();
			
			ParseKeyword root = GameObject.ParseFile("AiHats.scr");
			// On a read failure the error is logged and the map stays empty but non-null, so later
			// calls skip parsing and end with no hat.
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
			
			// Parse tree is deleted once walked; only the map is kept.
			root.delete();
		}	
		
		// Replaces rather than stacks hats when CreateHat runs again.
		DestroyHat();
	
		java.util.Vector vHatsForSkin = (java.util.Vector)m_aSkinHatMap.get( GetSkinName() );
		if (vHatsForSkin!=null && vHatsForSkin.size()>0)
			sHatMeshName = (String)vHatsForSkin.elementAt(RandomInt(vHatsForSkin.size()));
		else
			sHatMeshName = null; 

		if (sHatMeshName!=null)
		{
			// The mesh name is set between CreateObjectNoInit and InitObject, then the hat is
			// attached to this actor and made non-flammable.
			m_cHat = (Hat)CreateObjectNoInit( "Hat" );
			m_cHat.SetMeshName(sHatMeshName);
			m_cHat.InitObject();
			m_cHat.Attach(this);
			
			m_cHat.m_fFlammability = 0;
		}
	}
	
	/**
	 * Deletes the hat object outright.
	 */
	public void DestroyHat()
	{
		if (m_cHat!=null)
		{
			m_cHat.delete();
			m_cHat = null;
		}
	}
	
	/**
	 * Unlike DestroyHat, the hat object lives on after Separate; only this actor's reference is
	 * dropped, which is how DamageHat knocks it off.
	 */
	public void SeparateHat()
	{
		if (m_cHat!=null)
		{
			m_cHat.Separate();
			m_cHat = null;
		}
	}
	
	/**
	 * Runs after creation: samples the rig, sets extents and the ellipsoid, schedules the first
	 * motion update and points the eyes at the player's head.
	 */
	public void OnPostCreate()
	{
		super.OnPostCreate();
		
		// StartGym must run before the next lines, which read m_aTopmostLocalPos.
		StartGym();
		
		SetDefaultExtents();
		
		// Uses slot [not aiming][speed 4]: if that head point sits 170 above the origin, the
		// ellipsoid gets height 170 and 85 for its second size value.
		SetEllipsoidNoExtents(fEllipsoidRadius, m_aTopmostLocalPos[0][4].fY, m_aTopmostLocalPos[0][4].fY/2.0f);

		// Zero delay schedules CallUpdateMotion on the next call-method pass.
		CallMethodIn(METHOD_CallUpdateMotion, 0);

		Being player = LawmanGame.GetActiveGameModule().GetMainPlayer();
		if (player!=null && bEyesLookAtPlayer)
			StartLookingAtObject("eyes", player, "bip01 head", 10);
	}
	public boolean bEyesLookAtPlayer = true;
	static String bEyesLookAtPlayerInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;";

	// position of muzzle flash when firing, in local space 
	protected Vector[][] m_aBarrelLocalPos = null;				// first parameter is isAiming, second is speed type or anim id for gun
	/**
	 * Same indexing as m_aBarrelLocalPos; each entry is a local point a little above the head box
	 * centre.
	 */
	protected Vector[][] m_aTopmostLocalPos = null; 
	
	/**
	 * Scratch vectors shared by every instance; values are only valid until the next call that
	 * writes them.
	 */
	private static final Vector sm_vrMin = new Vector();
	private static final Vector sm_vrMax = new Vector();
	private static final Vector sm_vrElemPos = new Vector();

	public static final float _TRACKING_BEFORE_HIT_ANIM_END_TIME = 1.0F;
		
	// used to restore tracking code sequences in presence of hit reactions
	protected ControlObject m_LastTrackedObjectCode = null;	//ostatni obiekt przekazany jako callback obiektu idleControlCode
	// used to restore tracking action sequences in presence of hit reactions
	protected ControlObject m_LastTrackedObjectAction = null;	//ostatni obiekt przekazany jako callback obiektu idleControlActivate-typeOfInvestigating (albo tracking)
	/**
	 * Tracking flags stored with m_LastTrackedObjectCode so RestoreLastTrackedObjects can restart
	 * tracking as it was.
	 */
	protected boolean m_bLastTrackCanTurn;
	protected boolean  m_bLastTrackLookOnly;
	
	/**
	 * Saved and loaded with the game.
	 */
	public int m_nHitReactionMode = _HIT_REACTION_NORMAL;
	public static final int _HIT_REACTION_NORMAL = 0;
	public static final int _HIT_REACTION_SHORT = 1;
	public static final int _HIT_REACTION_TORSO_ONLY = 2;

	
	/**
	 * Applied to the damage TryToHitActor deals to a player.
	 */
	float fMeleeFightDamageMul = 1.0F;
	static String fMeleeFightDamageMulInfo = "f:EDIT;e:EDIT|ADVANCED;c:NEWAIHUMAN;d:Melee fight damage multiplier;";	
	boolean m_bMeleeAttack = false;
	
	/**
	 * Damage of type 11 is scaled by this in Damage; see the override below.
	 */
	float fFireDamageMult = 0.4f;
	public float fTimeToWallowAfterStartBurning = -1.0F; //time to start wallow anim when burning (-1 means disabled)
	static String fTimeToWallowAfterStartBurningInfo = "f:EDIT;e:EDIT|ADVANCED;c:NEWAIHUMAN;d:Time to start wallow anim when burning (-1 means disabled);";
	public boolean bUsePanicRunAnimWhileBurning = false;
	static String bUsePanicRunAnimWhileBurningInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NEWAIHUMAN;d:When true burning AI is moving using special animation;";
	/**
	 * Loop animation and speed for a burning AI when bUsePanicRunAnimWhileBurning is set;
	 * GetSpeedValueForMotion returns this speed instead of the normal one.
	 */
	String sRunBurningAnimName = "C_N_R_Burn";
	float fRunBurningAnimMoveSpeed = 400;
	/**
	 * Random factors applied to fTimeToWallowAfterStartBurning when scheduling the next wallow.
	 */
	public float _WALLOW_TIME_DIFF_MIN = 0.5F;
	public float _WALLOW_TIME_DIFF_MAX = 1.5F;	
	/**
	 * Game time of the next wallow: -1 means none scheduled, Float.MAX_VALUE marks a wallow in
	 * progress, and UpdateFire starts a wallow when a positive value has passed.
	 */
	float m_fNextWallowStartTime = -1.0F; 
	
	/**
	 * Lazily caches the engine class ID; 0 means not looked up yet.
	 */
	public static int GetMyClassID() { if (sm_iMyClassID == 0) sm_iMyClassID = GetClassID(NewAIHuman.class.getName()); return sm_iMyClassID; }	
	public static int sm_iMyClassID = 0;

	
	/**
	 * Head direction after head tracking ran; it is set to zero when tracking is off, which makes
	 * GetLookDir fall back to the bone direction.
	 */
	private final Vector m_vHeadTrackLookDir = new Vector();
	
	// calculate barrel and topmost points for every speed and aiming mode
	void StartGym() {
		// Cheat with weapons
		Weapon cWeapon = ActiveWeapon[0];
		// Temporarily makes cAIWeapon the active weapon held in hand so SetupAnimations chooses
		// armed poses; for every speed 0..11 and aiming off and on it records the right hand and
		// head positions in local space, then restores motion and weapon state.
		ActiveWeapon[0] = cAIWeapon;
		boolean bWeaponInHand = m_aWeaponInHand[0];
		m_aWeaponInHand[0] = true;
		
		// allocate barrel arrays
		if (m_aBarrelLocalPos == null) {
			m_aBarrelLocalPos = new Vector[2][];
			m_aBarrelLocalPos[0] = new Vector[12];
			m_aBarrelLocalPos[1] = new Vector[12];
		}
		
		// allocate topmost point array
		if (m_aTopmostLocalPos == null) {
			m_aTopmostLocalPos = new Vector[2][];
			m_aTopmostLocalPos[0] = new Vector[12];
			m_aTopmostLocalPos[1] = new Vector[12];
		}
		
		// remember old mode
		byte nOldSpeed = m_Motion.GetSpeed();
		boolean bOldAiming = m_Motion.bAiming;

		// find out head element ID
		int nTopmostID = GetElementID("Head");
		
		// read each position for that gun...
		for (byte iSpeed=0; iSpeed<=11; iSpeed++) {
			// setup movement
			m_Motion.SetSpeed(iSpeed);
			
			// Aiming index 0 is not aiming and 1 is aiming, matching the bAiming?1:0 lookups in
			// the getters.
			for (int nAiming=0; nAiming<=1; nAiming++) {
				m_Motion.bAiming = (nAiming!=0);
				// setup animations according to current motion state
				m_Anims.SetupAnimations(m_Motion);

				// find barrel
				if (m_nRightHandID == -1) {
					// Without a right hand the barrel is a fixed point 100 above the origin.
					if (m_aBarrelLocalPos[nAiming][iSpeed] == null) {
						m_aBarrelLocalPos[nAiming][iSpeed] = new Vector(0, 100, 0);
					} else {
						m_aBarrelLocalPos[nAiming][iSpeed].Set(0, 100, 0);	// if AIhuman has no weapon, put it roughly at the height of his head
					}
				} else {
					if (m_aBarrelLocalPos[nAiming][iSpeed] == null) {
						m_aBarrelLocalPos[nAiming][iSpeed] = new Vector();
					}
					// Hand position is read in world space after SetupAnimations posed the rig,
					// then converted to local.
					GetElementPos(m_nRightHandID, sm_vrElemPos);
					PointWorldToLocal(sm_vrElemPos, m_aBarrelLocalPos[nAiming][iSpeed]);		
				}

				// find top
				GetElementExtentsInWorld(sm_vrMin, sm_vrMax, nTopmostID);				
				// The vector is allocated on first run and then overwritten.
				if (m_aTopmostLocalPos[nAiming][iSpeed] == null) {
					m_aTopmostLocalPos[nAiming][iSpeed] = new Vector(sm_vrMax);
				} else {
					m_aTopmostLocalPos[nAiming][iSpeed].Set(sm_vrMax);
				}
				// Centre of the head box plus 30% of its height: with min Y 150 and max Y 180 the
				// centre is 165, raised by 9 to 174, then turned into local space.
				m_aTopmostLocalPos[nAiming][iSpeed].Add(sm_vrMin);
				m_aTopmostLocalPos[nAiming][iSpeed].Mul(0.5f);
				// Add a little bit of what's above head
				m_aTopmostLocalPos[nAiming][iSpeed].fY += (sm_vrMax.fY - sm_vrMin.fY) * 0.3f;
				PointWorldToLocal(m_aTopmostLocalPos[nAiming][iSpeed]);
			}
		}
		
		// Restore original conditions
		m_Motion.SetSpeed(nOldSpeed);
		// Weapon pointer and in-hand flag are restored last, after motion state.
		m_Motion.bAiming = bOldAiming;
		ActiveWeapon[0] = cWeapon;
		m_aWeaponInHand[0] = bWeaponInHand;
	}
	/**
	 * Converts the sampled local hand point to world space; iSpeed must be 0..11 because the
	 * arrays hold twelve entries.
	 */
	public boolean GetBarrelPos(byte iSpeed, boolean bAiming, Vector vResult) {
		if (vResult == null) return false;
		return PointLocalToWorld(m_aBarrelLocalPos[(bAiming?1:0)][iSpeed], vResult);
	}
	
	
	// stores the hand position at the last frame of the given aim animation, in local space
	void FindGunLocalPosForAnim(int iAnim) {
		// check if correct animation is used
		if (iAnim < AIAnimationsHuman.A_AIM1 || iAnim > AIAnimationsHuman.A_AIM8) return;		
		// check if there is animation (some anims could not be present)
		int iEngineAnimID = m_Anims.m_aAnims[iAnim];
		// -1 marks an animation missing from the set, and the table is then left as it was.
		if (iEngineAnimID != -1) {
			// Get last frame
			float fFrame = GetLastFrame(iEngineAnimID);
			// set last frame
			SetFrame(iEngineAnimID, fFrame, GetElementID(""));
			
			// find out hand position
			GetElementPos(m_nRightHandID, sm_vrElemPos);
			// and calculate it in local space
			if (PointWorldToLocal(sm_vrElemPos, sm_vrPos)) {
				// The column is the animation's offset from A_AIM1, so A_AIM3 writes column 2.
				m_aGunLocalPos[GetCurrentWeaponType()][iAnim - AIAnimationsHuman.A_AIM1].Set(sm_vrPos);
			} else {
				m_aGunLocalPos[GetCurrentWeaponType()][iAnim - AIAnimationsHuman.A_AIM1] = null;
			}
		}
	}
	
	
	// Functions calling CNewAI::GetBarrel* functions using appropriate barrel point array
	
	public float GetBarrelHeightOverGround(byte iSpeed, boolean bAiming) {
		// Local Y of the sampled hand point, i.e. its height relative to the actor's origin.
		return m_aBarrelLocalPos[(bAiming?1:0)][iSpeed].fY;
	}
	
	/**
	 * Same as GetBarrelPos but for the point above the head.
	 */
	public boolean GetTopmostPoint(byte iSpeed, boolean bAiming, Vector vResult) {
		if (vResult == null) return false;
		return PointLocalToWorld(m_aTopmostLocalPos[(bAiming?1:0)][iSpeed], vResult);
	}
	
	static int _UNKNOWN_WEAPON = -1;
	static int _WEAPON_PISTOL = 0;
	static int _WEAPON_RIFLE = 1;
	static int _WEAPON_BOW = 2;
	
	/**
	 * Maps inventory index 0 to pistol and 1 to rifle; every other case, including no AI weapon,
	 * returns -1.
	 */
	public int GetCurrentWeaponType() {
		if (cAIWeapon == null) return _UNKNOWN_WEAPON;
		if (cAIWeapon.m_nInvIndex==0) return _WEAPON_PISTOL;
		if (cAIWeapon.m_nInvIndex==1) return _WEAPON_RIFLE;
		return _UNKNOWN_WEAPON;
	}
	/**
	 * Indexed by shoot position; the first four positions have no return animation.
	 */
	protected int m_aShotReturnAnim[] = {-1,-1,-1,-1,
					AIAnimationsHuman.A_AIM5_RETURN,
					AIAnimationsHuman.A_AIM6_RETURN,
					AIAnimationsHuman.A_AIM7_RETURN,
					AIAnimationsHuman.A_AIM8_RETURN};
	
	/**
	 * Position of this AI and of the target at the last full recheck in CanShootUsingAnim.
	 */
	private final Vector m_vLastCheckedAIPos = new Vector();
	private final Vector m_vLastTargetPos = new Vector();
	/**
	 * Seconds before the cached flags are rechecked even if nobody moved.
	 */
	static float _TIME_BTW_SHOT_POSS_CHECK_TIME = 1.0f;				// how long before i should recheck if chars was moved	
	private float m_fLastAnimPossCheckTime = -1.0f;					// when last valid check was done
	/**
	 * Squared distance, so either side moving more than 10 cm forces a recheck.
	 */
	static float _MAX_POS_DIFF_2 = 100.0f;								// squared max difference in char's position betw. updates
	
	/**
	 * Trace length passed to ShortTraceForCollision; _TRACE_BACK is how far the start is shifted
	 * against vAIDir.
	 */
	static float _TRACE_LENGTH = 500.0f;								// trace length for shooting obstacle check
	static float _TRACE_BACK = -50.0f;									// and move back for this long when tracing
	
	/**
	 * Shared scratch for the shot checks; overwritten on every slot of the loop.
	 */
	private static final Vector vTempShootCheck = new Vector();
	private static final Vector sm_vCSUADir = new Vector();
	private static final Vector sm_vrEnd = new Vector();
	private static final Vector sm_vrWorldPos = new Vector();
	/// Checks if i can shot to given target using given anim
	/// @return bool is I can shoot
	boolean CanShootUsingAnim(int iAnim, Vector vTarget, Vector vAIDir) {
		// again array out of bounds
		if (iAnim < AIAnimationsHuman.A_AIM1 || iAnim > AIAnimationsHuman.A_AIM8) return false;
		
		// unknown weapon has no positions
		if (GetCurrentWeaponType() == -1) return false;
		
		// if there is no positioned calculated don't waste time
		if (m_aGunLocalPos[GetCurrentWeaponType()][iAnim - AIAnimationsHuman.A_AIM1] == null) return false;
		
		// Inside a fight node only A_AIM1 and A_AIM3 are allowed unless this AI occupies or
		// reserves the node, and A_AIM5 or A_AIM6 also need the node to list hideouts.
		if (m_Controller.GetFightData().GetCurrentFightNode() != null) {
			FightNode node = m_Controller.GetFightData().GetCurrentFightNode();
			if ((iAnim != AIAnimationsHuman.A_AIM1) && (iAnim != AIAnimationsHuman.A_AIM3) && (node.GetOccupant() != this) && (node.GetReserving() != this)) return false;
			if (((node.aHideouts == null) || (node.aHideouts.length == 0)) && ((iAnim == AIAnimationsHuman.A_AIM5) || (iAnim == AIAnimationsHuman.A_AIM6))) return false;
		}
		
		
		// Flags are reused while nothing changed: if this AI moved 8 cm (64 < 100), the target
		// stood still and 0.5 s passed, the cached value is returned without tracing.
		float fTime = GetTime();
		// o.k let's see if we must check all the shit again
		// if i or the target moved or too much time passed i should recheck shots
		if (GetPositionVectorVolatile().Distance2(m_vLastCheckedAIPos) > _MAX_POS_DIFF_2 || 				// if distance from last check is bigger then max participator can move before he is rechecked
			vTarget.Distance2(m_vLastTargetPos) > _MAX_POS_DIFF_2 ||	// enemy moving also
			fTime - m_fLastAnimPossCheckTime > _TIME_BTW_SHOT_POSS_CHECK_TIME) { 	// was spend too long since last check
			
			// if i am here let's check everything again
			m_fLastAnimPossCheckTime = fTime;
			// Current state is recorded before tracing so the next call compares against this
			// pass.
			GetPosition(m_vLastCheckedAIPos);
			m_vLastTargetPos.Set(vTarget);
			
			// quantity is same so i can use same index (like this i don't check for unused weapons)
			for (int i=0; i<m_aGunLocalPos[GetCurrentWeaponType()].length; i++) {
				// Slots without a gun position are marked unusable and skip both traces.
				if (m_aGunLocalPos[GetCurrentWeaponType()][i] == null) {
					m_bCanShootForAnim[i] = false;
					continue;
				}
				
				///////////// CHECK TARGET FIRST /////////////
				
				// find barrel in world space
				PointLocalToWorld(m_aGunLocalPos[GetCurrentWeaponType()][i], vTempShootCheck);
				 
				///////////// CHECK IF WEAPON BARREL GET THRU OBSTACLE //////////////
				sm_vrEnd.Set(vAIDir);
				// The start point is moved back along vAIDir: for vAIDir (0,0,1) the offset is
				// (0,0,-50).
				sm_vrEnd.Mul(_TRACE_BACK);
				
				// move the other way for shoot positions 7 and 8
				if (iAnim == FightData.GetAnimForShootPos(FightData._SHOOT_POS_7) ||
					iAnim == FightData.GetAnimForShootPos(FightData._SHOOT_POS_8)) {
					
					// The flip is decided by the requested iAnim, so it applies to every slot
					// checked in this pass, moving the start 50 forward instead.
					sm_vrEnd.Negate();
				}
				
				vTempShootCheck.Add(sm_vrEnd);
				// The trace end is the target itself; the trace ignores this actor.
				sm_vrEnd.Set(vTarget);
			
				// now trace to target
				Collision coll = ((AIControllerHuman)m_Controller).ShortTraceForCollision(vTempShootCheck, sm_vrEnd, 
										_TRACE_LENGTH, this); 
				
				// No hit on the way means the shot is clear.
				if (coll == null) {
					// if i did not hit anything these is normal that i can shot there
					m_bCanShootForAnim[i] = true;
					
				} else {
					// player, hats, dynamite and objects carried by player don't block the shot
					if (coll.Obstacle == LawmanGame.GetActiveGameModule().GetMainPlayer() ||
						coll.Obstacle instanceof Hat ||
						coll.Obstacle instanceof BulletDynamiteStick ||
						IsObjectCarriedByPlayer(coll.Obstacle)) {
						
						// These obstacles count as clear, and any disturbing object stored for the
						// slot is dropped.
						m_bCanShootForAnim[i] = true;
						GetController().GetFightData().m_aShotDisturbingObjects[i] = null;
						
					} else {
						// way to enemy is blocked, remember the obstacle if it is an asp
						m_bCanShootForAnim[i] = false;
						// A blocking LawmanASP is stored in the fight data so other code can deal
						// with it; any other blocker clears the slot's entry.
						if (coll.Obstacle instanceof LawmanASP) {
							GetController().GetFightData().m_aShotDisturbingObjects[i] = (LawmanASP) coll.Obstacle;
						} else {
							GetController().GetFightData().m_aShotDisturbingObjects[i] = null;
						}
					}
				}
			
				///////////// CHECK IF I AM NOT HITTING STATIC OBJECTS /////////////
				if (m_aAnimTraceLocalPos[GetCurrentWeaponType()][i] != null && m_bCanShootForAnim[i]) {
					// Sideways check from the AI's position raised to the end point's height
					// toward the animation's trace point, testing terrain first and objects only
					// when terrain is clear.
					PointLocalToWorld(m_aAnimTraceLocalPos[GetCurrentWeaponType()][i], sm_vrEnd);
					GetPosition(vTempShootCheck);
					vTempShootCheck.fY = sm_vrEnd.fY;
					
					coll = TraceTerrain(vTempShootCheck, sm_vrEnd);
					if (coll == null) {
						coll = TraceObjectsExclude(vTempShootCheck, sm_vrEnd, this);
					}
					
					// so if i hit anything let me know there is no way i can do this animation
					if (coll != null) {
						// Any hit here vetoes the slot even though the target trace was clear.
						m_bCanShootForAnim[i] = false;
						continue;
					}
				}
			}				
		}
		
		// Result for the requested animation comes from the cached array, fresh or not.
		return m_bCanShootForAnim[iAnim - AIAnimationsHuman.A_AIM1];
	}	
	
	/**
	 * True only for a LawmanASP whose carrier is the main player.
	 */
	static boolean IsObjectCarriedByPlayer(ControlObject obj) {
		if (obj instanceof LawmanASP) {
			if (((LawmanASP)obj).m_cWhoCarryMe == LawmanGame.GetActiveGameModule().GetMainPlayer()) return true;
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Shoot positions outside [_SHOOT_POS_1, _SHOOT_POS) give -1; inside, the position is used
	 * directly as the array index.
	 */
	int GetReturnAnimForShootPos(int iShootPos) {
		if (iShootPos < FightData._SHOOT_POS_1 ||
			iShootPos >= FightData._SHOOT_POS) return -1;
		
		return m_aShotReturnAnim[iShootPos];
	}
	
	/**
	 * Forces a slot's flag, using the shoot position directly as the index; the next full recheck
	 * in CanShootUsingAnim overwrites it.
	 */
	public void SetCanShootForShootPos(int iShootPos, boolean bCanShoot) {
		if (iShootPos < FightData._SHOOT_POS_1 ||
			iShootPos >= FightData._SHOOT_POS) return ;
		
		m_bCanShootForAnim[iShootPos] = bCanShoot;
		// when set this way we are forcing it and clear out all who is disturbing
		GetController().GetFightData().m_aShotDisturbingObjects[iShootPos] = null;
	}
	
	/**
	 * All slots become unusable until the next recheck sets them again.
	 */
	public void ResetCanShoot() {
		for (int i=0; i<m_bCanShootForAnim.length; i++) m_bCanShootForAnim[i] = false;
	}
	
	/**
	 * After the parent places weapon models, the active weapon goes to the holder when alarm level
	 * is 0 outside a duel, otherwise to the hand; the module is assumed to be a
	 * LawmanModuleSingle.
	 */
	void PlaceWeapons() {
		// place model(s) - live weapon(s)
		super.PlaceWeapons();
		
		// if right hand is not found or there is no active weapon then no point to make something crazy about al this shit
		if (m_nRightHandID == -1) return;
		if (ActiveWeapon[0] == null) return;
				
		// should weapon be in holder or in hand?
		if (m_Controller.GetAlarmLevel() == 0 && ((LawmanModuleSingle)GetModule()).IsDuel() == false)
			PlaceWeaponInHolder(ActiveWeapon[0]);
		else 	
			PlaceWeaponInHand(ActiveWeapon[0]);
	}
	
	/**
	 * Eye point is taken from the joint of bone 5.
	 */
	public boolean GetLookFromPoint(Vector vResult) {
		if (vResult == null) return false;
		return GetBoneJointPos((byte)5, vResult);	// where my eyes are? = head tracking
	}
	
	/**
	 * Prefers the direction stored by head tracking; a zero vector there means tracking is off and
	 * the bone direction is used.
	 */
	public boolean GetLookDir(Vector vResult) {
		if (vResult == null) return false;
		// if there is no head tracking look dir
		if (m_vHeadTrackLookDir.Len2() == 0.0f) {
			return GetBonePerpVector((byte)5, vResult);	// where I am looking? = head tracking
		} else {
			// overwrite result with head tracking direction
			return vResult.SetIfNotNull(m_vHeadTrackLookDir);
		}
	}
	
		
	//############################################
	//#### AI SHOOTING FUNCTIONS FOR CUTSCENES
	//###########################################
		
			
	public void MovieWeaponInHand() {
		// Cutscene helpers that move the active weapon without any animation.
		PlaceWeaponInHand(ActiveWeapon[0]);
	}
	
	public void MovieWeaponInHolder() {
		PlaceWeaponInHolder(ActiveWeapon[0]);
	}
	
	/**
	 * True from MovieShoot until MessageWeapon reports bit 0 of the weapon state;
	 * GetFireDirForWeapon then fires along the weapon's forward vector.
	 */
	boolean m_bShootingDuringMovie = false;
	
	/**
	 * Fires one bullet immediately for a cutscene, only when bit 0 of the weapon's fire modes is
	 * set.
	 */
	public void MovieShoot() {
		if (ActiveWeapon[0] == null) {
			LogR("[NewAIHuman.MovieShoot]@"+GetName()+": ActiveWeapon == null!!!");
			return;
		}
		
		// single fire mode
		if (((ActiveWeapon[0].GetAIParams().m_iFireModes) & 1) != 0) {
			
			// make sure there is at least one bullet to fire
			if (ActiveWeapon[0].GetTotalAmmoCount() < 1) {
				// Guarantees one round so the scripted shot is never empty.
				ActiveWeapon[0].SetAmmoCount(0, 1);
			}
		
			m_Controller.InstantFireOneBullet(true, false);
			m_bShootingDuringMovie = true;
		} else {
			LogR("[NewAIHuman.MovieShoot]@"+GetName()+": Weapon doesn't have single fire mode!!!");
		}
	}
	
	/**
	 * Bit 0 of nState ends the movie-shooting mode.
	 */
	void MessageWeapon(Weapon weapon, int nState) {
		// do all default things
		super.MessageWeapon(weapon, nState);

		// firing is done, movie shooting is over
		if ((nState & 1)!=0) {
			m_bShootingDuringMovie = false;
		}
	}
	
	// if i have set good place for barrel let me oirigin my bullet there
	public boolean GetFireOriginForWeapon(Weapon curWeapon, Vector vResult) {
		if (vResult == null) return false;
		// With a right hand the bullet starts at the hand element, not at the weapon model.
		if (m_nRightHandID == -1) return super.GetFireOriginForWeapon(curWeapon, vResult);
		return GetElementPos(m_nRightHandID, vResult);
	}		
		
	private final Vector m_vLastFireDir = new Vector();
	private static final Vector sm_GFDFW_vTmp1 = new Vector();
	private static final Vector sm_vrDir = new Vector();
	private static final Vector sm_vrFireOriginForWeapon = new Vector();
	/**
	 * Default form adds aim deviation.
	 */
	public boolean GetFireDirForWeapon(Weapon weapon, Vector vResult) {
		return GetFireDirForWeapon(weapon, vResult, true);	
	}

	/**
	 * Picks the shot direction: weapon forward during a movie shot, weapon forward plus deviation
	 * when forward fire is forced, the active target minus the fire origin when a target exists,
	 * or the given weapon's forward otherwise. Only the target case updates m_vLastFireDir.
	 */
	public boolean GetFireDirForWeapon(Weapon weapon, Vector vResult, boolean bAddDeviation) {
		if (vResult== null) return false;
		
		m_Controller.GetActiveEnemy();
		
		// in shooting movie don't loose time with calculation, shoot where the weapon points
		if (m_bShootingDuringMovie) {	
			// Movie shots skip aiming and deviation.
			ActiveWeapon[0].GetForwardVector(sm_vrDir);
		} else {
		
			// forced forward fire
			if (((AIControllerHuman)m_Controller).m_bForceForwardFire) {
				
				// everybody looks strait
				ActiveWeapon[0].GetForwardVector(sm_vrDir);
				// Apply deviation
				ApplyFireDeviationForWeapon(sm_vrDir, ActiveWeapon[0]);
				// Forced forward fire always gets deviation, ignoring bAddDeviation, and returns
				// before m_vLastFireDir is touched.
				return vResult.SetIfNotNull(sm_vrDir);
				
			} else if (((AIControllerHuman)m_Controller).CalcActiveTargetPos(sm_GFDFW_vTmp1)) {
								
				// sm_GFDFW_vTmp1 keeps the target position after this line, and the vertical
				// branch of ApplyFireDeviationForWeapon reads it.
				sm_vrDir.Set(sm_GFDFW_vTmp1);
								
					// where does bullet go from	
					GetFireOriginForWeapon(ActiveWeapon[0], sm_vrFireOriginForWeapon);
					// The vector is left unnormalized until after deviation, so its length is the
					// distance to the target; a 60 cm miss offset on a target 1000 cm away bends
					// the shot by about 3.4 degrees.
					sm_vrDir.Sub(sm_vrFireOriginForWeapon);
					if (bAddDeviation) {
						ApplyFireDeviationForWeapon(sm_vrDir, ActiveWeapon[0]);
					}
					// Normalized only after deviation so the offset works in centimetres rather
					// than as an angle.
					sm_vrDir.Normalize();
					m_vLastFireDir.Set(sm_vrDir);								
				
			} else {
			
				// if there is no one to aim at i should shot where weapon is pointing
				weapon.GetForwardVector(sm_vrDir);
			}
		}
		
		// Every branch that falls through ends here.
		return vResult.SetIfNotNull(sm_vrDir);
	}	
	
	/**
	 * Offset kept between calls so a second call at the same game time adds the same deviation
	 * again.
	 */
	private static final Vector sm_vFireDev = new Vector();
	float m_fLastDeviationCalcTime = -1.0f;
	/**
	 * Three modes: a hit-ratio offset when m_bUseHitRatio is set, a planned miss series from
	 * GetAimPointFromTargetDist, or a random cone scaled by the weapon's firing deviation. Super
	 * shooting mode or a null weapon leaves vDir unchanged.
	 */
	void ApplyFireDeviationForWeapon(Vector vDir, Weapon weapon) {
		// don't modify shooting dir when super shooting is on
		if (m_bSuperShootingMode == true || weapon == null) return;
		
		// apply deviation only if it was not applied at same time before...			
		float fTime = GetTime();
		// Same game time means the offset already computed this frame is reused instead of rolled
		// again.
		if (fTime == m_fLastDeviationCalcTime) {
			vDir.Add(sm_vFireDev);
			return ;
		}
		m_fLastDeviationCalcTime = fTime;
	
		// A horizontal vector perpendicular to vDir is rotated about vDir by m_fFiringDevLineAngle
		// and scaled by fMaxFireDeviation times m_fFiringDeviation; the cross product's length
		// grows with vDir's length.
		if (m_bUseHitRatio) {
			// make horiz. vector to dir. 
			sm_vFireDev.CalcCross(vDir, Vector.Up);
			// rotate it
			RotateVector(sm_vFireDev, m_fFiringDevLineAngle, vDir, sm_vFireDev);
			// and multiply it as most we want
			sm_vFireDev.Mul(fMaxFireDeviation * m_fFiringDeviation);
			vDir.Add(sm_vFireDev);
		} else {
			float fLen = vDir.Len();
			
			// Near-zero directions are left alone because normalizing them is undefined.
			if (fLen > 0.001f) {
					
				float fAddDev = GetAimPointFromTargetDist();
					
				// Planned misses apply only while shots remain in the miss series and the target
				// is farther than 500 cm, since _MIN_DIST_TO_ENEMY2 is 500 squared and vDir still
				// holds the raw target offset here.
				if (m_bModifyAIM && fAddDev != 0.0f && vDir.Len2() > _MIN_DIST_TO_ENEMY2) {
					// calc by AIM
					// I will modify vector!
								
					// I want to have good proportion betw. y and x right ???
					if (m_bUseHorizDev) {
						// first I will make a horiz vector to main direction
						sm_vFireDev.Set(vDir.fZ, vDir.fY - 50, -vDir.fX);
						// A sideways vector is built from (z, y - 50, -x), normalized, then scaled
						// to the planned miss distance on the chosen side.
						sm_vFireDev.Normalize();
						sm_vFireDev.Mul(fAddDev * m_fMissDir);	
					} else {
						// check for target position
						if (((AIControllerHuman)m_Controller).GetActiveTargetBasePos(sm_vFireDev)) {
							// Vertical variant relies on sm_GFDFW_vTmp1 still holding the target
							// position written by GetFireDirForWeapon; X and Z get random offsets
							// in the range -100..100.
							sm_vFireDev.fY -= sm_GFDFW_vTmp1.fY + 10.0f;
							sm_vFireDev.fX = 100.0f - RandomFloat(200);
							sm_vFireDev.fZ = 100.0f - RandomFloat(200);
						} else  {
							// Without a base position the offset is a random point in a 200 cm
							// cube.
							sm_vFireDev.Set(100.0f - RandomFloat(200), 100.0f - RandomFloat(200), 100.0f - RandomFloat(200));
						}
					}
					
					// done with deviation
					vDir.Add(sm_vFireDev);
															
				} else {
					// calc by random
					vDir.Mul(1.0f/fLen);
					// vDir is unit length here; when it is nearly vertical (|y| of 0.999 or more)
					// the cross product with Up would collapse, so the X axis is used instead.
					float fAdd = 0.999f;
					if (Math.abs(vDir.fY) < fAdd) sm_vFireDev.CalcCross(vDir, Vector.Up);
					else sm_vFireDev.Set(1.0f, 0, 0);
										
					// rotate it in some direction
					RotateVector(sm_vFireDev, RandomFloat(360.0f), vDir, sm_vFireDev);
					// and multiply it as much as we want
					sm_vFireDev.Mul(RandomFloat(weapon.GetAIParams().m_fFiringDeviation));
					
					// The random offset has length up to the weapon's firing deviation on a unit
					// vector, so a deviation of 0.05 bends the shot by at most about 2.9 degrees.
					vDir.Add(sm_vFireDev);
				}
			}
		}
	}
	
	//////////////////////// NEW MISS SERIES /////////////////////////
	
	int m_iCurrentShot = 0;
	/**
	 * m_iCurrentShot counts shots fired in the current series and m_iAllShotsNum is the series
	 * size set by PrepareAIMToFire.
	 */
	int m_iAllShotsNum = 0;
	
	boolean m_bModifyAIM = false;
	/**
	 * Side of the planned misses, -1 or 1, chosen at random per series.
	 */
	float m_fMissDir = -1.0f;
	boolean m_bUseHorizDev = true;			// should dev. be horizontal or vertical
	
	/**
	 * 500 cm squared; closer targets get no planned misses.
	 */
	static float _MIN_DIST_TO_ENEMY2 = 250000.0f;

	/**
	 * Starts a miss series: counters reset, a random side and a random horizontal or vertical mode
	 * are chosen, and planned misses are enabled.
	 */
	void PrepareAIMToFire(int iShots) {
		m_iCurrentShot = 0;
		m_iAllShotsNum = iShots;
		if (Game.RandomInt(2) == 0) m_fMissDir = -1.0f;
		else m_fMissDir = 1.0f;
		if (Game.RandomInt(2) == 0) m_bUseHorizDev = true;
		else m_bUseHorizDev = false;
		m_bModifyAIM = true;
	}
	
	/**
	 * Turns planned misses off; the counters stay until the next PrepareAIMToFire.
	 */
	void EndAIMAfterFire() {
		m_bModifyAIM = false;
	}
	
	/**
	 * Advances the series so GetAimPointFromTargetDist shrinks the next miss.
	 */
	void ShotDone() {
		m_iCurrentShot++;	// i fired a shot
	}
	
	// Vjerojatni broj za promasit na koeficijent broja metaka
	int GetNumOfFirstMissedShots() {
		// Truncated product: 10 shots with a combined coefficient of 0.35 gives 3 missed shots.
		return (int)(m_iAllShotsNum * fFirstMissedCoeff * mod_fFNSeriesMissingBulletsRate);
	}
	
	static float _ONE_SHOT_DEV_HORIZ = 60.0f;
	static float _ONE_SHOT_DEV_VERT = 40.0f;
	
	/**
	 * Miss distance shrinks linearly over the first missed shots. With 3 misses in horizontal mode
	 * the start is 3 * 60 = 180 cm; shot 0 misses by 180, shot 1 by 120, shot 2 by 60, and from
	 * shot 3 on the result is 0.
	 */
	float GetAimPointFromTargetDist() {
		// normaly this work if you don't make crazy or stupid params
		if (m_iCurrentShot >= GetNumOfFirstMissedShots()) 	// if i done all shots i need to fire i don't need to think about it more
			return 0.0f;
		
		if (GetNumOfFirstMissedShots() == 0) return 0.0f;
		
		// Starts from the count of planned misses times the per-shot width for the chosen axis.
		float fDist = (float)GetNumOfFirstMissedShots();
		if (m_bUseHorizDev) fDist *= _ONE_SHOT_DEV_HORIZ;
		else fDist *= _ONE_SHOT_DEV_VERT;
				
		// remove this many cm per shot
		fDist -= m_iCurrentShot * fDist / GetNumOfFirstMissedShots();
		
		// we are done
		return fDist;
	}


	private final static Vector sm_vEPF_Speed1 = new Vector();
	private final static Vector sm_vEPF_Speed2 = new Vector();
	private final static Vector sm_vrFireOrigin = new Vector();
	/**
	 * Fallback bullet speed in cm/s when the active weapon is not a WeaponBullet.
	 */
	static final float _DEFAULT_BULLET_SPEED = 10000.0f;

	// Predicts where the target will be when a bullet fired now reaches it.
	boolean EstimatePointToFire(LawmanActor target, Vector vResult)
	{
		// Leads the target: the time for a bullet to cover the distance from fire origin to the
		// target's look point, times the target's velocity relative to this AI's physics body, is
		// added to that point. At 2000 cm and 10000 cm/s the flight time is 0.2 s, so a relative
		// speed of 300 cm/s leads by 60 cm.
		if (vResult==null) return false;

		target.GetPointToLookAt(0, vResult);

		Weapon weapon = ActiveWeapon[0];
		GetFireOriginForWeapon(weapon, sm_vrFireOrigin);

		float fTimeToHit = vResult.Distance(sm_vrFireOrigin)/GetActiveWeaponBulletSpeed(0);

		// relative velocity of the target
		target.GetLinearVelocity(sm_vEPF_Speed1);
		// A body handle of 0 means no walking body, and the target's absolute velocity is used.
		int body = ODEWalk_GetBody();
		if (body!=0)
		{
			ODE_BodyGetLinearVel(body, sm_vEPF_Speed2);
			sm_vEPF_Speed1.Sub(sm_vEPF_Speed2);
		}
		sm_vEPF_Speed1.Mul(fTimeToHit);

		vResult.Add(sm_vEPF_Speed1);

		return true;
	}

	/**
	 * Falls back to _DEFAULT_BULLET_SPEED for every weapon that is not a WeaponBullet, including a
	 * null weapon.
	 */
	private float GetActiveWeaponBulletSpeed(int nHand)
	{
		if (ActiveWeapon[nHand] instanceof WeaponBullet)
			return ((WeaponBullet)ActiveWeapon[nHand]).GetBulletSpeed();
		return _DEFAULT_BULLET_SPEED;
	}

	// Get direction where actor will shoot.
	public boolean GetLastFireDir(Vector vResult)
	{
		// Last normalized direction from the targeted branch of GetFireDirForWeapon; forced or
		// movie shots do not change it.
		if (vResult==null) return false;
		return vResult.SetIfNotNull(m_vLastFireDir);
	}

	/**
	 * Upper arm to hand direction from the previous UpdateTrackingAnimation call, used to measure
	 * how fast the arm swings.
	 */
	Vector m_vLastAnimTwistHorizVector = null;
	float m_fLastTrackingAnimUpdateTime = 0;
	LawmanActor m_AnimTrackedObject = null;
	float m_fAnimTrackingStartTime = -1;
	/**
	 * True when the anim twist has settled at rest and animUpdateTwistBody is no longer called
	 * each frame.
	 */
	boolean m_bDisableAnimTrackingUpdate = true;
	float m_fDestAnimTwistAngleHoriz = 0;
	float m_fCurrAnimTwistAngleHoriz = 0;
	/**
	 * Degrees per second for easing the twist; the threshold is the arm swing speed above which no
	 * extra twist is added.
	 */
	public static final float _ANIM_TWIST_ANG_SPEED = 500;
	public static final float _ANIM_TWIST_ANG_SPEED_THRESHOLD = 100;
	/**
	 * Clamp range for the horizontal torso twist in animUpdateTwistBody.
	 */
	public float fMaxTorsoTurnAngleLeft = -90;  static String fMaxTorsoTurnAngleLeftInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;";
	public float fMaxTorsoTurnAngleRight = 90; static String fMaxTorsoTurnAngleRightInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;";

	/**
	 * Any pending stop is cancelled first; with a null object a stop is scheduled after the delay
	 * so the twist eases back to zero.
	 */
	void StartAnimTrackingObject(LawmanActor object, float fDelay)
	{
		m_AnimTrackedObject = object;
		m_fAnimTrackingStartTime = GetTime()+fDelay;
		m_bDisableAnimTrackingUpdate = false;
		DisableCallMethod("StopAnimTrackingObject");
		if (object==null) CallMethodIn("StopAnimTrackingObject", fDelay);
	}

	/**
	 * Only the target angle is cleared; UpdateTrackingAnimation eases the current twist back to
	 * zero over the next frames.
	 */
	void StopAnimTrackingObject()
	{
		DisableCallMethod("StopAnimTrackingObject");
		m_AnimTrackedObject = null;
		m_fDestAnimTwistAngleHoriz = 0;
	}

	private final static Vector sm_vUTA_RightHandPos = new Vector();
	private final static Vector sm_vUTA_RightUpperArm = new Vector();
	private final static Vector sm_vrPointToLookAt = new Vector();
	/**
	 * Twists the spine so the right arm's aim meets the tracked object. If the arm already swings
	 * toward the target faster than 100 degrees/s no twist is added; otherwise the twist target is
	 * the full angle gap. With a 30 degree gap, a 150 degrees/s swing in the same direction gives
	 * 0 and a 50 degrees/s swing gives 30.
	 */
	void UpdateTrackingAnimation()
	{
		if (m_nRightUpperArmID==-1 || m_nRightHandID==-1) return;
		GetElementPos(m_nRightUpperArmID, sm_vUTA_RightUpperArm);
		GetElementPos(m_nRightHandID, sm_vUTA_RightHandPos);

		// vHorizDir is the shared static vector itself, so StoreLastAnimTwistHorizVector must copy
		// it rather than keep the reference.
		Vector vHorizDir = sm_vUTA_RightUpperArm;
		vHorizDir.Sub(sm_vUTA_RightHandPos);
		vHorizDir.Normalize();

		float fTime = GetTime();
		float fDeltaTime = (fTime-m_fLastTrackingAnimUpdateTime);

		// Do not calculate if there was not last update.
		if (m_vLastAnimTwistHorizVector==null || fDeltaTime<=0)
		{
			// On the first call, or when no time passed, only the direction and time are recorded,
			// since speed needs a time step.
			StoreLastAnimTwistHorizVector(vHorizDir);
			m_fLastTrackingAnimUpdateTime = fTime;
			return;
		}

		// Tracking waits until the start time set with the delay in StartAnimTrackingObject.
		if (m_AnimTrackedObject!=null && fTime>m_fAnimTrackingStartTime)
		{
			Vector vTargetDir = sm_vUTA_RightHandPos;
			GetElementPos(m_nRightHandID, vTargetDir);
			m_AnimTrackedObject.GetPointToLookAt(0, sm_vrPointToLookAt);
			vTargetDir.Sub(sm_vrPointToLookAt);
			vTargetDir.Normalize();

			// 57.29578 converts the arc cosine of the horizontal dot product from radians to
			// degrees.
			float fAngDiffHoriz = 57.29578f*Tools.acos(MathUtils.dot2D(vHorizDir, vTargetDir));

			// The sign of the 2D cross product gives the turn direction.
			if (vHorizDir.fX*vTargetDir.fZ < vHorizDir.fZ*vTargetDir.fX)
				fAngDiffHoriz = -fAngDiffHoriz;

			// Arm swing speed in degrees per second, signed by the turn direction like the angle
			// gap above.
			float fAngSpeedHoriz = 57.29578f*Tools.acos(MathUtils.dot2D(m_vLastAnimTwistHorizVector, vHorizDir))/fDeltaTime;

			// The sign of the 2D cross product gives the turn direction.
			if (m_vLastAnimTwistHorizVector.fZ*vHorizDir.fX > vHorizDir.fZ*m_vLastAnimTwistHorizVector.fX)
				fAngSpeedHoriz = -fAngSpeedHoriz;

			// A swing away from the target (opposite signs) or a slow swing sets the twist target
			// to the full gap.
			if (fAngSpeedHoriz*fAngDiffHoriz<0 || Math.abs(fAngSpeedHoriz)<_ANIM_TWIST_ANG_SPEED_THRESHOLD)
				m_fDestAnimTwistAngleHoriz = fAngDiffHoriz;
			else m_fDestAnimTwistAngleHoriz = 0;
		}

		// Moves at most 500 degrees/s toward the target, so a 0.02 s frame changes the twist by at
		// most 10 degrees.
		m_fCurrAnimTwistAngleHoriz = increaseBySpeed(m_fCurrAnimTwistAngleHoriz, m_fDestAnimTwistAngleHoriz, _ANIM_TWIST_ANG_SPEED*fDeltaTime);

		// Optimize performance. In case of m_fDestAnimTwistAngleHoriz==0 and m_fCurrAnimTwistAngleHoriz==0, call only one time this.
		if (m_fDestAnimTwistAngleHoriz!=0 || m_bDisableAnimTrackingUpdate==false)
		{
			// Applied while a twist is wanted or not yet settled; this also clears the settled
			// flag.
			animUpdateTwistBody(m_fCurrAnimTwistAngleHoriz, 0);
			m_bDisableAnimTrackingUpdate = false;
		}

		// Settles once the target is 0 and the current twist is within 1 degree.
		if (m_fDestAnimTwistAngleHoriz==0 && Math.abs(m_fCurrAnimTwistAngleHoriz)<1)
			m_bDisableAnimTrackingUpdate = true;

		// The previous direction is stored after every update so the next swing speed uses this
		// frame as its base.
		StoreLastAnimTwistHorizVector(vHorizDir);
		m_fLastTrackingAnimUpdateTime = fTime;
  }

	// keep an own copy, the shared temp vector is overwritten on the next update
	private void StoreLastAnimTwistHorizVector(Vector vHorizDir)
	{
		// Own copy, because the argument is a shared static scratch vector.
		if (m_vLastAnimTwistHorizVector==null)
			m_vLastAnimTwistHorizVector = new Vector(vHorizDir);
		else
			m_vLastAnimTwistHorizVector.Set(vHorizDir);
	}

	/**
	 * Per-frame bone work after the parent update; each later step adds its rotations on top of
	 * the animation transforms copied in first.
	 */
	public void OnPostUpdate()
	{
		super.OnPostUpdate();

		// Must come first so the twist, tracking and head rotations below start from this frame's
		// animation transform.
		RefreshAnimXform();   // refresh bones xforms from animation

		UpdateTrackingAnimation();
		UpdateTrackingObject();
		UpdateHeadTracking();

		// Blinking only while alive, unfrozen and enabled.
		if (bEyesBlink && !IsDead() && !IsFrozen())
			UpdateBlink();
	}

	// recopy to element transform determined from animation
	void RefreshAnimXform()
	{
	    // Dead bodies keep whatever transforms they have.
	    if (bDead) return; // refresh only alive ones
			CopyXformAnimToElement(m_nHeadID);
			CopyXformAnimToElement(m_nSpineID);
			CopyXformAnimToElement(m_nSpine1ID);
			CopyXformAnimToElement(m_nRootID);
			CopyXformAnimToElement(m_nNeckID);
	}

	// Face tracking
	private LawmanActor m_HeadTrackingActor = null;
	/**
	 * Non-null means head tracking is active; UpdateHeadTracking returns early when it is null.
	 */
	private Vector      m_HeadTrackingPoint = null;
	private boolean    m_bHeadTrackActiveCamera = false;
	public float fHeadTrackingMorphSpeed = 0.3f; static String fHeadTrackingMorphSpeedInfo =
	"f:EDIT;e:EDIT;c:NEWAIHUMAN;d:Time of morphing between anim and headtracking;";

	/**
	 * Blend factor between the animated head (0) and the tracked head (1), ramped by
	 * UpdateHeadTrackingCoeff.
	 */
	private float m_fHeadTurnCoeff = 0;// without turning - 0, with maximum - 1

	/**
	 * Set by HeadTrackStop; the coefficient then ramps down and tracking is cleared when it
	 * reaches 0.
	 */
	private boolean m_bStopHeadTracking = false;

	// static values that determines most constrained angles during head turning
	// note: in degrees
	static float _MAX_HEAD_TURN_ANGLE_H = 45; // MINIMUM = 0
	/**
	 * Head limits in degrees; the eyes cover up to _MAX_EYES_TURN_ANGLE_H or _V beyond them.
	 */
	static float _MAX_HEAD_TURN_ANGLE_V = 45; // MINIMUM = 0
	static float _MIN_EYES_TURN_ANGLE_START_H = 15;
	static float _MIN_EYES_TURN_ANGLE_END_H = 0; // MINIMUM = 0
	static float _MIN_EYES_TURN_ANGLE_START_V = 7;
	static float _MIN_EYES_TURN_ANGLE_END_V = 0; // MINIMUM = 0
	static float _MAX_EYES_TURN_ANGLE_H = 20;
	static float _MAX_EYES_TURN_ANGLE_V = 20;
	// in degrees per second
	static float _EYES_ROT_SPEED = 360;
	/**
	 * Degrees per second; the head turns at half the eye speed.
	 */
	static float _HEAD_ROT_SPEED = 180;// < EYES_ROT_SPEED

	// as these are "pure" rotation angles, except of correctional!
	float m_fEyesH = 0, m_fEyesV = 0;
	/**
	 * Current head angles; the Dest fields below are the targets that ChangeAngle moves toward.
	 */
	float m_fHeadH = 0, m_fHeadV = 0;
	float m_fDestEyesH = 0, m_fDestEyesV = 0;
	float m_fDestHeadH = 0, m_fDestHeadV = 0;
	float m_fLastTrackingUpdate = 0;

	/**
	 * Added to every vertical head rotation, so even a zero head angle rotates the head by 18
	 * degrees.
	 */
	float _CORRECTIONAL_HEAD_V_ANGLE = -18; // in degrees

	/**
	 * Tracks the main player's look point.
	 */
	public void HeadTrackPlayerStart()
	{
		HeadTrackStart(LawmanGame.GetActiveGameModule().GetMainPlayer());
	}

	public void HeadTrackPlayerStop()
	{
		HeadTrackStop();
	}

	// active camera has lower priority than a tracked actor
	public void HeadTrackActiveCameraStart()
	{
		// Drops any tracked actor so GetHeadTrackPoint reads the active camera each frame.
		m_bHeadTrackActiveCamera = true;
		m_HeadTrackingActor = null;
		GetHeadTrackPoint(sm_vrPointToLookAt);
		HeadTrackStart(sm_vrPointToLookAt);
	}

	public void HeadTrackActiveCameraStop()
	{
		HeadTrackStop();
	}

	/**
	 * Copies the point into this object's own vector because callers pass shared scratch vectors;
	 * also cancels a pending stop so the blend ramps up again.
	 */
	public void HeadTrackStart(Vector vPoint)
	{
		m_fLastTrackingUpdate = GetTime();
		m_bStopHeadTracking = false;

		if (m_HeadTrackingPoint==null)
			m_HeadTrackingPoint = new Vector(vPoint);
		else
			m_HeadTrackingPoint.Set(vPoint);
	}

	/**
	 * A null actor leaves tracking unchanged.
	 */
	public void HeadTrackStart(LawmanActor actor)
	{
		if (actor!=null)
		{
			m_HeadTrackingActor = actor;
			m_bHeadTrackActiveCamera = false;
			GetHeadTrackPoint(sm_vrPointToLookAt);
			HeadTrackStart(sm_vrPointToLookAt);
		}
	}

	/**
	 * Tracking continues until the blend factor ramps down to zero.
	 */
	public void HeadTrackStop()
	{
		m_bStopHeadTracking = true;
	}

	/**
	 * True while a head tracking point exists, including while a stop is fading out.
	 */
	public boolean IsHeadTracking()
	{
		if (m_HeadTrackingPoint!=null) return true;
		else  return false;
	}

	public boolean IsHeadTrackingActor()
	{
		if (m_HeadTrackingActor!=null) return true;
		else  return false;
	}

	/**
	 * Clears every head tracking target and, unless dead, returns the eyes to the camera.
	 */
	void ClearTrackingAll()
	{
		// obviously we stop tracking
		m_HeadTrackingActor = null;
		m_HeadTrackingPoint = null;
		m_bHeadTrackActiveCamera = false;

		// if dead, do not look to cam
		if (!IsDead())
			StartLookingAtCamera("Eyes", 10);
	}

	void ClearTrackingActor()
	{
		m_HeadTrackingActor = null;
	}

	/**
	 * Leaves vResult unchanged when there is neither an actor nor an active camera to read.
	 */
	void GetHeadTrackPoint(Vector vResult)
	{
		if (vResult==null) return;
		if (m_HeadTrackingActor!=null)
		{
			m_HeadTrackingActor.GetPointToLookAt(0, vResult);
		}
		else
		{
			if (m_bHeadTrackActiveCamera)
			{
				Module mod = GetModule();
				if (mod!=null && mod.GetActiveCamera()!=null)
					mod.GetActiveCamera().GetPosition(vResult);
			}
		}
	}

	// temp variables to opt code
	private final static Vector sm_vrUHTWorldDir = new Vector();
	/**
	 * Static scratch for UpdateHeadTracking, shared by every instance.
	 */
	private final static Vector sm_vrUHTAnimHeadForward = new Vector();
	private final static Vector sm_vrUHTAnimHeadUp = new Vector();
	private final static Vector sm_vrLocalDirObj = new Vector();
	private final static Vector sm_vrUHTElemUp = new Vector();
	private final static Vector sm_vrUHTElemForward = new Vector();
	private final static Vector sm_vrUHTElemPos = new Vector();
	private final static Vector sm_vrUHTRotationHeadForward = new Vector();
	private final static Vector sm_vrUHTRotationHeadUp = new Vector();
	private final static Vector sm_vrLookFromPoint = new Vector();
	// turns head to the given point
	void UpdateHeadTracking()
	{
		// presence of m_HeadTrackingPoint != null means function is active
		if (m_HeadTrackingPoint==null)
		{
			// Zero signals GetLookDir to fall back to the head bone.
			m_vHeadTrackLookDir.Set(0,0,0);
			return;
		}

		// Actor or camera targets are re-read each frame; a fixed point stays as set.
		if (m_HeadTrackingActor!=null || m_bHeadTrackActiveCamera)
			GetHeadTrackPoint(m_HeadTrackingPoint);

		float fTime = GetTime();

		// immediatly return because no correct update can be provided
		if (m_fLastTrackingUpdate == 0)
		{
			// 0 means no previous update time, so there is no time step to move by; this frame
			// only records the time.
			m_fLastTrackingUpdate = fTime;
			return;
		}

		int iBaseID = m_nSpineID;
		// Needs both the spine (base frame) and the head.
		if (iBaseID == -1 || m_nHeadID == -1)
		{
			return;
		}

		sm_vrUHTWorldDir.Set(m_HeadTrackingPoint);
		GetLookFromPoint(sm_vrLookFromPoint);
		sm_vrUHTWorldDir.Sub(sm_vrLookFromPoint);

		// Negated so the direction runs from the target toward the eyes, matching the axis signs
		// used for the angles below.
		sm_vrUHTWorldDir.Negate();

		// Below full blend, the animated head orientation is saved before it is overwritten, to
		// blend with later.
		if (m_fHeadTurnCoeff<1) // in other cases values of matrix can go out from normal
		{
			GetElementForwardVector(m_nHeadID, sm_vrUHTAnimHeadForward);
			GetElementUpVector(m_nHeadID, sm_vrUHTAnimHeadUp);
		}

		// sm_vrLocalDirObj is the direction of object in the base element local coordinate system
		VectorWorldToLocal(iBaseID, sm_vrUHTWorldDir, sm_vrLocalDirObj);
		// Horizontal angle from the spine-local Y/Z plane and vertical angle from local X, both in
		// degrees.
		float fHorizAngle = (float)(-Math.atan2(sm_vrLocalDirObj.fY, sm_vrLocalDirObj.fZ)*57.295780181884766);
		float fLenYZObj = (float)Math.sqrt(sm_vrLocalDirObj.fY*sm_vrLocalDirObj.fY+sm_vrLocalDirObj.fZ*sm_vrLocalDirObj.fZ);
		float fVertAngle = (float)(-Math.atan2(sm_vrLocalDirObj.fX, fLenYZObj)*57.295780181884766);

		// align the head with the base element orientation before applying the rotations
		GetElementUpVector(iBaseID, sm_vrUHTElemUp);
		GetElementForwardVector(iBaseID, sm_vrUHTElemForward);
		GetElementPos(m_nHeadID, sm_vrUHTElemPos);
		// Head is snapped to the spine's up and forward at its own position, so the rotations
		// below start from the base frame.
		FromUpForwardPosElementWorld(m_nHeadID, sm_vrUHTElemUp, sm_vrUHTElemForward, sm_vrUHTElemPos);

		// calculation of destination angles
		CalcDestAngles(fHorizAngle, fVertAngle);

		// measured in degrees, changing with speed
		float fEyesSpeed = (fTime - m_fLastTrackingUpdate)*_EYES_ROT_SPEED;
		// Per-frame step in degrees: a 0.05 s frame moves the eyes up to 18 degrees and the head
		// up to 9.
		float fHeadSpeed = (fTime - m_fLastTrackingUpdate)*_HEAD_ROT_SPEED;
		m_fEyesH = ChangeAngle(m_fEyesH, m_fDestEyesH, fEyesSpeed);
		m_fEyesV = ChangeAngle(m_fEyesV, m_fDestEyesV, fEyesSpeed);
		m_fHeadH = ChangeAngle(m_fHeadH, m_fDestHeadH, fHeadSpeed);
		m_fHeadV = ChangeAngle(m_fHeadV, m_fDestHeadV, fHeadSpeed);
		// Vertical eye angle is passed negated; the horizontal limit is _MAX_EYES_TURN_ANGLE_H.
		SetEyesAngles("Eyes", -m_fEyesV, m_fEyesH, _MAX_EYES_TURN_ANGLE_H);

		// first - rotate by horizontal angle, then attended vertical
		if (m_fHeadH != 0) RotateElement(m_nHeadID, Vector.Left, m_fHeadH);
		// Horizontal rotation first, then vertical including the correction.
		if (-m_fHeadV-_CORRECTIONAL_HEAD_V_ANGLE != 0) RotateElement(m_nHeadID, Vector.Up, -m_fHeadV-_CORRECTIONAL_HEAD_V_ANGLE);

		if (m_fHeadTurnCoeff<1) // in other cases values of matrix can go out from normal
		{
			GetElementForwardVector(m_nHeadID, sm_vrUHTRotationHeadForward);
			GetElementUpVector(m_nHeadID, sm_vrUHTRotationHeadUp);
			// blend the tracking orientation with the animated one by m_fHeadTurnCoeff
			sm_vrUHTRotationHeadForward.Mul(m_fHeadTurnCoeff);
			// Linear blend of tracked and animated orientation: at 0.25 the head is 25% tracked
			// and 75% animated, then renormalized.
			sm_vrUHTAnimHeadForward.Mul(1-m_fHeadTurnCoeff);
			sm_vrUHTRotationHeadForward.Add(sm_vrUHTAnimHeadForward);
			sm_vrUHTRotationHeadForward.Normalize();// normalizing direction vector

			sm_vrUHTRotationHeadUp.Mul(m_fHeadTurnCoeff);
			sm_vrUHTAnimHeadUp.Mul(1-m_fHeadTurnCoeff);
			sm_vrUHTRotationHeadUp.Add(sm_vrUHTAnimHeadUp);
			sm_vrUHTRotationHeadUp.Normalize();

			// set position
			GetElementPos(m_nHeadID, sm_vrUHTElemPos);

			// Rebuilds the head from the blended up and forward at its current position.
			FromUpForwardPosElementWorld(m_nHeadID, sm_vrUHTRotationHeadUp, sm_vrUHTRotationHeadForward, sm_vrUHTElemPos);
		}

		// The blend factor changes after being applied, so a stop shows from the next frame.
		UpdateHeadTrackingCoeff(fTime - m_fLastTrackingUpdate);

		// Stored for GetLookDir after all rotations are done.
		GetBonePerpVector((byte)5, m_vHeadTrackLookDir);

		m_fLastTrackingUpdate = fTime;

	}

	/**
	 * With a morph time of 0.3 s and a 0.03 s frame the factor moves by 0.1, reaching full in
	 * about ten frames; when a stop brings it to 0 or below, ClearTrackingAll ends tracking.
	 */
	void UpdateHeadTrackingCoeff(float fDT)
	{
		if (m_bStopHeadTracking)
		{
			// morph only if not clear completely
			if (m_fHeadTurnCoeff>0)
			{
				m_fHeadTurnCoeff -= fDT/fHeadTrackingMorphSpeed;
				if (m_fHeadTurnCoeff<=0)
				{
					ClearTrackingAll();
					m_fHeadTurnCoeff = 0;
				}
			}
		}
		else
		{
			if (m_fHeadTurnCoeff<1)
				m_fHeadTurnCoeff += fDT/fHeadTrackingMorphSpeed;
			if (m_fHeadTurnCoeff>1) m_fHeadTurnCoeff = 1;
		}
	}

	/**
	 * Splits a target angle between head and eyes: the head takes up to _MAX_HEAD_TURN_ANGLE_H and
	 * the eyes take the rest up to _MAX_EYES_TURN_ANGLE_H. For 60 degrees the head turns 45 and
	 * the eyes 15; for 80 the eyes are capped at 20.
	 */
	void CalcDestAngles(float fH, float fV)
	{
		float fMaxTurnAngleH = _MAX_EYES_TURN_ANGLE_H+_MAX_HEAD_TURN_ANGLE_H;
		float fMaxTurnAngleV = _MAX_EYES_TURN_ANGLE_V+_MAX_HEAD_TURN_ANGLE_V;
		float fCurrAngH = m_fHeadH + m_fEyesH; // not a dest but current
		float fCurrAngV = m_fHeadV + m_fEyesV; // not a dest but current

		float fAbsH = Math.abs(fH);
		float fAbsV = Math.abs(fV);

		// The END thresholds are 0, so any non-zero angle takes this branch; an angle of exactly 0
		// sets both targets to 0.
		if (fAbsH > _MIN_EYES_TURN_ANGLE_END_H)
		{
			if (fAbsH > _MAX_HEAD_TURN_ANGLE_H) m_fDestHeadH = _MAX_HEAD_TURN_ANGLE_H*Tools.sign(fH);
			else m_fDestHeadH = fH;
			// get the rest of angle
			fH-= m_fDestHeadH;
			fAbsH = Math.abs(fH);
			if (fAbsH > _MAX_EYES_TURN_ANGLE_H) m_fDestEyesH = _MAX_EYES_TURN_ANGLE_H*Tools.sign(fH);
			else m_fDestEyesH = fH;
		}
		else if (fAbsH > _MIN_EYES_TURN_ANGLE_START_H)
		{
			if (m_fDestHeadH != 0) // continue turning by head
			{
				m_fDestHeadH = fH;
				m_fDestEyesH = 0;
			}
			else
			{
				m_fDestEyesH = fH;
				m_fDestHeadH = 0;
			}
		}
		else
		{
			m_fDestEyesH = fH;
			m_fDestHeadH = 0;
		}

		// Same split vertically: head up to 45 degrees, eyes up to 20 more.
		if (fAbsV > _MIN_EYES_TURN_ANGLE_END_V)
		{
			if (fAbsV > _MAX_HEAD_TURN_ANGLE_V) m_fDestHeadV = _MAX_HEAD_TURN_ANGLE_V*Tools.sign(fV);
			else m_fDestHeadV = fV;
			fV -= m_fDestHeadV;
			fAbsV = Math.abs(fV);
			if (fAbsV > _MAX_EYES_TURN_ANGLE_V) m_fDestEyesV = _MAX_EYES_TURN_ANGLE_V*Tools.sign(fV);
			else m_fDestEyesV = fV;
		}
		else if (fAbsV > _MIN_EYES_TURN_ANGLE_START_V)
		{
			if (m_fDestHeadV != 0) // continue turning by head
			{
				m_fDestHeadV = fV;
				m_fDestEyesV = 0;
			}
			else
			{
				m_fDestEyesV = fV;
				m_fDestHeadV = 0;
			}
		}
		else
		{
			m_fDestEyesV = fV;
			m_fDestHeadV = 0;
		}
	}


	//special wallow for humans
	boolean m_bWallowing = false;

	/**
	 * Steps toward fTo by fSpeed and snaps to fTo instead of overshooting: from 10 toward 12 at
	 * speed 5 gives 12.
	 */
	float ChangeAngle(float fFrom, float fTo, float fSpeed) {
		float fDirection = Tools.sign(fTo - fFrom);
		float fNewAngle = fFrom + fSpeed * fDirection;
		if ((fDirection > 0 && fNewAngle > fTo) || (fDirection < 0 && fNewAngle < fTo)) {
			fNewAngle = fTo;
		}
		return fNewAngle;
	}

	/**
	 * Step is clamped to the remaining distance, so the result never passes fDest.
	 */
	protected float increaseBySpeed(float fStart, float fDest, float fMaxSpeed) {
		float speed = Math.min(fMaxSpeed, Math.abs(fDest - fStart));
		float ret = fStart + speed * Tools.sign(fDest - fStart);
		return ret;
	}

	/**
	 * Clamps the twist to [fMaxTorsoTurnAngleLeft, fMaxTorsoTurnAngleRight] and splits it evenly
	 * between spine1 and spine about their local Right axis; 120 degrees with the defaults becomes
	 * 45 on each.
	 */
	protected void animUpdateTwistBody(float fAngHoriz, float fAngVert) {
		if (m_nSpineID != -1 && m_nSpine1ID != -1) {
			fAngHoriz = MathUtils.crop(fAngHoriz, fMaxTorsoTurnAngleLeft, fMaxTorsoTurnAngleRight);
			RotateElement(m_nSpine1ID, Vector.Right, fAngHoriz * 0.5f);
			RotateElement(m_nSpineID, Vector.Right, fAngHoriz * 0.5f);
		}

	}

	/**
	 * -1 means TwistBody has not run yet; the first call only stamps the time.
	 */
	float m_fLastTwistUpdateTime = -1;
	/**
	 * Units per second at which the strafe lean eases toward the target direction -1, 0 or 1.
	 */
	float _BODY_STRAFE_SPEED_HORIZ = 2.0f;
	float m_fCurrBodyDeformStrafe = 0;

	/**
	 * Share of a look-only twist given to the head; the torso gets the rest.
	 */
	float _HEAD_TURN_COEFF = 0.7f;

	protected float m_fTwistHeadAngleH;
	protected float m_fTwistHeadAngleV;
	protected float m_fTwistTorsoAngleH;
	protected float m_fTwistTorsoAngleV;

	/**
	 * Eases head and torso twist toward the clamped target angles, then applies them to the bones
	 * and records the weapon pose. Look-only gives 70% to the head: 80 degrees at speed 3 is
	 * clamped to 60, giving 42 for the head and 18 for the torso.
	 */
	void TwistBody(float fHorizAngle, float fVertAngle, boolean bLookTwist) {
		if (m_fLastTwistUpdateTime == -1) {
			m_fLastTwistUpdateTime = GetTime();
			return;
		}

		float fTime = GetTime();
		float fDeltaTime = fTime - m_fLastTwistUpdateTime;
		m_fLastTwistUpdateTime = fTime;

		// update current body deformation strafing value ---------------------
		m_fCurrBodyDeformStrafe = ChangeAngle(m_fCurrBodyDeformStrafe, m_byLastBodyDeformStrafeDir, _BODY_STRAFE_SPEED_HORIZ * fDeltaTime);

		float fAbsAngleH = Math.abs(fHorizAngle);
		float fAbsAngleV = Math.abs(fVertAngle);

		float fMaxHeadTurnAngleH = m_aMaxHeadTurnAngleH[m_ActualMotion.GetSpeed()];
		float fMaxTorsoTurnAngleH = m_aMaxTorsoTurnAngleH[m_ActualMotion.GetSpeed()];
		// Easing factor from _TURN_COEFF and the frame time, used for all four angles.
		float fCoeff = BeingTools.ComputeTorporCoeff(_TURN_COEFF, fDeltaTime);

		float fDestAngleH;
		float fDestAngleV;
		float fHeadCoeff;

		// Look-only clamps to the head limits; otherwise the torso limits apply and the head gets
		// nothing.
		if (bLookTwist) {
			fDestAngleH = Math.min(fMaxHeadTurnAngleH, fAbsAngleH) * MathUtils.sign(fHorizAngle);
			fDestAngleV = Math.min(m_fMaxHeadTurnAngleV, fAbsAngleV) * MathUtils.sign(fVertAngle);
			fHeadCoeff = _HEAD_TURN_COEFF;
		} else {
			fDestAngleH = Math.min(fMaxTorsoTurnAngleH, fAbsAngleH) * MathUtils.sign(fHorizAngle);
			fDestAngleV = Math.min(m_fMaxTorsoTurnAngleV, fAbsAngleV) * MathUtils.sign(fVertAngle);
			fHeadCoeff = 0.0f;
		}

		m_fTwistHeadAngleH = BeingTools.ComputeAngleTorpor(m_fTwistHeadAngleH, fDestAngleH * fHeadCoeff, fCoeff);
		m_fTwistHeadAngleV = BeingTools.ComputeAngleTorpor(m_fTwistHeadAngleV, fDestAngleV * fHeadCoeff, fCoeff);
		m_fTwistTorsoAngleH = BeingTools.ComputeAngleTorpor(m_fTwistTorsoAngleH, fDestAngleH * (1.0f - fHeadCoeff), fCoeff);
		m_fTwistTorsoAngleV = BeingTools.ComputeAngleTorpor(m_fTwistTorsoAngleV, fDestAngleV * (1.0f - fHeadCoeff), fCoeff);

		// Deformation must come before the weapon pose is recorded, since the weapon follows the
		// bones.
		UpdateBodyDeformations();
		UpdateWeaponPosAndDir();

	}

	/**
	 * Target for the strafe lean that TwistBody eases m_fCurrBodyDeformStrafe toward.
	 */
	protected byte m_byLastBodyDeformStrafeDir = 0;

	/**
	 * Stores the new lean direction; easing happens in TwistBody.
	 */
	void BodyDeformStrafe(byte byDir) {
		if (m_byLastBodyDeformStrafeDir != byDir || byDir == 0) {
			m_byLastBodyDeformStrafeDir = byDir;
		}
	}

	void SetIgnoreBodyDeformations(boolean bIgnore) {
		m_bIgnoreBodyDeformations = bIgnore;
	}

	/**
	 * Spine gets 70% of the torso twist and spine1 30%; the neck gets 70% of the vertical bend and
	 * spine and spine1 15% each.
	 */
	public float _SPINE_TURN_COEFF = 0.7f;
	public float _NECK_TURN_COEFF = 0.7f;

	/**
	 * Static scratch shared by every instance.
	 */
	static Vector vUBDForwardWorld = new Vector();
	static Vector vUBDRotAxis = new Vector();

	/**
	 * Applies horizontal twist and strafe lean, then the vertical bend down the chain. At a lean
	 * of 1 with a torso twist of 20, root turns -30, spine 14 + 15 = 29 and spine1 6 + 15 = 21.
	 */
	void UpdateBodyDeformations() {
		if (bDead) {
			return;
		}

		float fRootHAngle = -m_fCurrBodyDeformStrafe * 30;
		float fSpineHAngle = m_fTwistTorsoAngleH * _SPINE_TURN_COEFF + m_fCurrBodyDeformStrafe * 15;
		float fSpine1HAngle = m_fTwistTorsoAngleH * (1 - _SPINE_TURN_COEFF) + m_fCurrBodyDeformStrafe * 15;

		RotateElementWorldAxis(m_nHeadID, Vector.Up, m_fTwistHeadAngleH);

		RotateElementWorldAxis(m_nSpine1ID, Vector.Up, fSpine1HAngle);
		RotateElementWorldAxis(m_nSpineID, Vector.Up, fSpineHAngle);
		RotateElementWorldAxis(m_nRootID, Vector.Up, fRootHAngle);

		// rotate spine, spine1 and neck vertically
		GetForwardVector(vUBDForwardWorld);
		// The bend axis starts as the actor's left and is turned by each bone's horizontal angle
		// before bending the next, so every bend uses that bone's turned side axis.
		BeingTools.GetLeftVector2D(vUBDRotAxis, vUBDForwardWorld);
		RotateVector(vUBDRotAxis, fRootHAngle, Vector.Up, vUBDRotAxis);
		RotateElementWorldAxis(m_nSpineID, vUBDRotAxis, m_fTwistTorsoAngleV * (1 - _NECK_TURN_COEFF) / 2);
		RotateVector(vUBDRotAxis, fSpineHAngle, Vector.Up, vUBDRotAxis);
		RotateElementWorldAxis(m_nSpine1ID, vUBDRotAxis, m_fTwistTorsoAngleV * (1 - _NECK_TURN_COEFF) / 2);
		RotateVector(vUBDRotAxis, fSpine1HAngle, Vector.Up, vUBDRotAxis);
		RotateElementWorldAxis(m_nNeckID, vUBDRotAxis, m_fTwistTorsoAngleV * _NECK_TURN_COEFF);
		RotateVector(vUBDRotAxis, m_fTwistHeadAngleH, Vector.Up, vUBDRotAxis);
		RotateElementWorldAxis(m_nHeadID, vUBDRotAxis, m_fTwistHeadAngleV);

		// hands rotation compensating
		if (m_bCompenseHandsRotation || m_fCurrCompVal > 0) {
			// Compensation continues while fading out after it was stopped; the upper arms
			// counter-rotate by the compensation value times the torso's vertical angle.
			UpdateCompensingVal();
			if (m_nLeftUpperArmID != -1) {
				RotateElementWorldAxis(m_nLeftUpperArmID, vUBDRotAxis, -m_fCurrCompVal * m_fTwistTorsoAngleV);
			}
			if (m_nRightUpperArmID != -1) {
				RotateElementWorldAxis(m_nRightUpperArmID, vUBDRotAxis, -m_fCurrCompVal * m_fTwistTorsoAngleV);
			}
		}

	}

	boolean m_bCompenseHandsRotation = false;
	float m_fCurrCompVal = 0;
	float m_fLastUpdateTime = -1;

	/**
	 * Rate per second, so the value goes from 0 to 1 in one third of a second.
	 */
	static float _COMPENSING_SPEED = 3;// 1 means take 1 second to entirely
										// compense

	public void StartCompensingHandsRotation() {
		m_bCompenseHandsRotation = true;
		m_fLastUpdateTime = GetTime();
	}

	public void StopCompensingHandsRotation() {
		m_bCompenseHandsRotation = false;
	}

	/**
	 * Ramps the value toward 1 while active and toward 0 otherwise, clamped; a 0.1 s step changes
	 * it by 0.3.
	 */
	private void UpdateCompensingVal() {
		float fTime = GetTime();

		if (m_bCompenseHandsRotation) {
			if (m_fCurrCompVal < 1) {
				m_fCurrCompVal += (fTime - m_fLastUpdateTime) * _COMPENSING_SPEED;
				if (m_fCurrCompVal > 1) {
					m_fCurrCompVal = 1;
				}
			}
		} else {
			if (m_fCurrCompVal > 0) {
				m_fCurrCompVal -= (fTime - m_fLastUpdateTime) * _COMPENSING_SPEED;
				if (m_fCurrCompVal < 0) {
					m_fCurrCompVal = 0;
				}
			}
		}

		m_fLastUpdateTime = fTime;
	}

	/**
	 * Records the weapon's forward vector and the fire origin, or zeros when the controller has no
	 * active weapon.
	 */
	void UpdateWeaponPosAndDir() {
		if (GetController().GetActiveWeapon() != null) {
			GetController().GetActiveWeapon().GetForwardVector(m_vLastWeaponDir);
			GetFireOriginForWeapon(ActiveWeapon[0], m_vLastWeaponPos);

		} else {
			m_vLastWeaponDir.Set(0, 0, 0);
			m_vLastWeaponPos.Set(0, 0, 0);
		}
	}

	private static final Vector sm_vrLocal = new Vector();

	/**
	 * Converts the world axis into the element's local frame before rotating.
	 */
	void RotateElementWorldAxis(int iMeshElemID, Vector vWorldAxis, float fAngle) {
		VectorWorldToLocal(iMeshElemID, vWorldAxis, sm_vrLocal);
		RotateElement(iMeshElemID, sm_vrLocal, fAngle);
	}

	/**
	 * When the blink time passes, the next one is scheduled and the lids start closing; the lids
	 * only move when both eyelid elements exist.
	 */
	void UpdateBlink() {
		float fTime = GetTime();

		if (fTime > m_fNextBlinkTime) {
			m_fNextBlinkTime = fTime + RandomFloat(m_fMinTimeBtwEyeBlinks, m_fMaxTimeBtwEyeBlinks);
			m_fRotateDir = -1;
			m_fLastUpdateEyeLidsTime = fTime;
		}

		if (m_nEyelidLID != -1 && m_nEyelidRID != -1) {
			UpdateEyeLids(fTime);
		}
	}

	float m_fEyeLidsAngle = 0;
	float m_fRotateDir = 0;
	float m_fLastUpdateEyeLidsTime = 0;

	float _EYELIDS_MAX_ANGLE = 20;
	float _EYELIDS_ROT_SPEED = 200;

	/**
	 * Lids close at 200 degrees/s to -20, reverse, and stop when back at 0, so a blink lasts about
	 * 0.2 s.
	 */
	void UpdateEyeLids(float fTime) {
		if (m_fRotateDir != 0) {
			m_fEyeLidsAngle += _EYELIDS_ROT_SPEED * (fTime - m_fLastUpdateEyeLidsTime) * m_fRotateDir;

			if (m_fEyeLidsAngle < -_EYELIDS_MAX_ANGLE) {
				m_fEyeLidsAngle = -_EYELIDS_MAX_ANGLE;
				m_fRotateDir *= -1;
			} else if (m_fEyeLidsAngle > 0) {
				m_fEyeLidsAngle = 0;
				m_fRotateDir = 0;
			}

			RotateElement(m_nEyelidLID, Vector.Forward, m_fEyeLidsAngle);
			RotateElement(m_nEyelidRID, Vector.Forward, m_fEyeLidsAngle);

			m_fLastUpdateEyeLidsTime = fTime;
		}

	}

	boolean m_bIsTurning = false;

	/**
	 * Switches to turning morph times and zeroes the eyelid morph before the parent turn.
	 */
	public float Turn(Vector vDir) {
		m_bIsTurning = true;
		SetMorphTime(m_bIsTurning);

		if (m_nEyelidsID > 0) // reset eyelids morph time if the element exists
		{
			SetAnimMorphTime(m_nEyelidsID, 0, false);
		}

		return super.Turn(vDir);
	}

	/**
	 * While turning only root (0.1 s) and hspine change morph time, and only when both exist;
	 * otherwise the global morph time is set from GetCurrentMorphTime.
	 */
	void SetMorphTime(boolean bTurning) {
		if (bTurning && m_nRootID != -1 && m_nHSpineID != -1) {
			SetAnimMorphTime(m_nRootID, 0.1f, true);
			SetAnimMorphTime(m_nHSpineID, GetCurrentMorphTime(), true);
		} else {
			SetAnimMorphTime(GetCurrentMorphTime());
		}
	}

	/**
	 * Restores normal morph times before the parent finishes the turn.
	 */
	void TurnDone() {
		m_bIsTurning = false;
		SetMorphTime(m_bIsTurning);
		super.TurnDone();
	}

	void StopTurn() {
		m_bIsTurning = false;
		SetMorphTime(m_bIsTurning);
		super.StopTurn();
	}

	/**
	 * Written by UpdateWeaponPosAndDir and read by GetLastWeaponDir and GetLastWeaponPos; zero
	 * when there is no weapon.
	 */
	final Vector m_vLastWeaponDir = new Vector();
	final Vector m_vLastWeaponPos = new Vector();
	boolean m_bLastTrackingActionObject = false;

	/**
	 * Easing coefficients; the look-only one is used when only the head and torso follow.
	 */
	float _TURN_COEFF = 0.7f;
	float _TURN_COEFF_LOOK_ONLY = 0.9f;

	/**
	 * Static scratch shared by every instance.
	 */
	private static final Vector sm_vUTOWorldDir = new Vector();
	private static final Vector sm_vUTOLocalDir = new Vector();
	private static final Vector sm_vUTOLocalDirDest = new Vector();

	/**
	 * Builds a target direction from the tracked actor (lead point unless look-only), tracked
	 * object or fixed point, or this actor's forward when nothing is tracked. It eases the stored
	 * direction toward it, converts both to local angles, then twists the body, turns, steers the
	 * walker or twists on a horse.
	 */
	protected void UpdateTrackingObject() {
		boolean bTracking = false;
		ControlObject trackedObject = GetTrackedObject();
		// Dead, wallowing or frozen AIs fall to the else branch and ease back to facing forward.
		if ((trackedObject != null || m_TrackedPoint != null) && !bDead && !m_bWallowing && !IsFrozen()) {
			LawmanActor trackedLA = null;
			ControlObject trackedCO = null;
			if (trackedObject instanceof LawmanActor) {
				trackedLA = (LawmanActor) trackedObject;
			} else {
				trackedCO = trackedObject;
			}

			if (trackedLA != null) {
				if (m_bTrackLookOnly) {
					trackedLA.GetPointToLookAt(0, sm_vUTOWorldDir);
				} else {
					// Lead point from EstimatePointToFire so aiming accounts for travel time.
					EstimatePointToFire(trackedLA, sm_vUTOWorldDir);
				}
			} else if (trackedCO != null) {
				trackedCO.GetPosition(sm_vUTOWorldDir);
			} else if (m_TrackedPoint != null) {
				sm_vUTOWorldDir.Set(m_TrackedPoint);
			}
			GetLookFromPoint(sm_vrLookFromPoint);
			sm_vUTOWorldDir.Sub(sm_vrLookFromPoint);
			sm_vUTOWorldDir.Normalize();

			bTracking = true;
			// Remembered past the end of tracking so the action mode keeps applying while the body
			// eases back.
			m_bLastTrackingActionObject = IsTrackingActionObject();
		} else {
			// Without a target the desired direction is straight ahead, so existing twist relaxes.
			GetForwardVector(sm_vUTOWorldDir);
		}

		boolean trackCanTurn;
		boolean trackLookOnly;

		// Action tracking is always look-only and uses its own can-turn flag.
		if (m_bLastTrackingActionObject) {
			trackCanTurn = m_bTrackCanTurnAction;
			trackLookOnly = true;
		} else {
			trackCanTurn = m_bTrackCanTurn;
			trackLookOnly = m_bTrackLookOnly;
		}

		float fCoeff;
		if (trackLookOnly) {
			fCoeff = BeingTools.ComputeTorporCoeff(_TURN_COEFF_LOOK_ONLY, GetTimeDelta());
		} else {
			fCoeff = BeingTools.ComputeTorporCoeff(_TURN_COEFF, GetTimeDelta());
		}

		// Smoothed direction drives the twist; the raw target direction only decides when to turn.
		BeingTools.ComputeDirTorpor(m_vLastTrackingObjectDir, m_vLastTrackingObjectDir, sm_vUTOWorldDir, fCoeff);
		VectorWorldToLocal(m_vLastTrackingObjectDir, sm_vUTOLocalDir);

		VectorWorldToLocal(sm_vUTOWorldDir, sm_vUTOLocalDirDest);

		// atan2(x, z) gives 0 straight ahead and 45 degrees for local (1, 0, 1).
		float fHorizAngle = (float) (Math.atan2(sm_vUTOLocalDir.fX, sm_vUTOLocalDir.fZ) * 57.29578f);
		float fLenXZ = (float) Math.sqrt(sm_vUTOLocalDir.fX * sm_vUTOLocalDir.fX + sm_vUTOLocalDir.fZ * sm_vUTOLocalDir.fZ);
		float fVertAngle = (float) (-Math.atan2(sm_vUTOLocalDir.fY, fLenXZ) * 57.29578f);

		float fHorizAngleDest = (float) (Math.atan2(sm_vUTOLocalDirDest.fX, sm_vUTOLocalDirDest.fZ) * 57.29578f);

		// On a horse the horizontal part goes to TwistBodyOnHorse with its sign flipped, and
		// TwistBody only gets the vertical angle.
		if (IsRidingAHorse()) // on horse speed doesn't matter for max angle
		{
			float fMaxTwistAngle = 180;
			float fAbsAngle = Math.abs(fHorizAngle);
			if (fAbsAngle > fMaxTwistAngle) {
				if (trackCanTurn) {
					TwistBody(fHorizAngle, fVertAngle, trackLookOnly);
					Turn(sm_vUTOWorldDir);
				} else {
					TurnDone();
					TwistBody(fHorizAngle, fVertAngle, trackLookOnly);
					TwistBodyOnHorse(fMaxTwistAngle * MathUtils.sign(-fHorizAngle));
				}
			} else {
				if (!m_ActualMotion.IsMoving() || fAbsAngle < _TRACKING_OBJECT_EPSILON) {
					TurnDone();
				}
				TwistBody(0, fVertAngle, trackLookOnly);
				TwistBodyOnHorse(-fHorizAngle);
			}

		} else {
			// Allowed twist depends on speed, plus the head range when look-only: at speed 3 that
			// is 60, or 120 look-only.
			float fMaxTwistAngle = m_aMaxTorsoTurnAngleH[m_ActualMotion.GetSpeed()];
			if (trackLookOnly) {
				fMaxTwistAngle += m_aMaxHeadTurnAngleH[m_ActualMotion.GetSpeed()];
			}

			float fAbsAngle = Math.abs(fHorizAngleDest);

			// While moving straight, a turnable AI steers the walker toward the target and the
			// torso twists for whatever angle remains.
			if (m_ActualMotion.IsMovingLinear()) {
				if (trackCanTurn) {
					TryToVerticalize();
					ODEWalk_SetTurnSpeed(GetAngSpeedForMotion(m_Motion, m_bSmoothRun));
					sm_vUTOWorldDir.Normalize();
					ODEWalk_SetWantedForwardVector(sm_vUTOWorldDir);
				}
				TwistBody(fHorizAngle, fVertAngle, trackLookOnly);
			} else {
				// Beyond the twist range the AI either turns its whole body or, when it may not
				// turn, holds the twist at the limit.
				if (fAbsAngle > fMaxTwistAngle) {
					if (trackCanTurn) {
						TwistBody(fHorizAngle, fVertAngle, trackLookOnly);
						Turn(sm_vUTOWorldDir);
					} else {
						if (IsTurning() && bTracking) {
							TurnDone();
						}
						TwistBody(fMaxTwistAngle * MathUtils.sign(fHorizAngle), fVertAngle, trackLookOnly);
					}
				} else {
					// Within range, a running turn ends once the AI stops moving or is within the
					// epsilon of the target.
					if ((!m_ActualMotion.IsMoving() || fAbsAngle < _TRACKING_OBJECT_EPSILON) && IsTurning() && bTracking) {
						TurnDone();
					}
					TwistBody(fHorizAngle, fVertAngle, trackLookOnly);
				}

			}
		}
	}

	/**
	 * Turning means the walker's turn speed exceeds 5 in either direction.
	 */
	boolean IsTurning() {
		if (Math.abs(ODEWalk_GetTurnSpeed()) > 5) {
			return true;
		}
		return false;
	}

	/**
	 * False only for a null argument; otherwise the last recorded weapon direction is copied.
	 */
	public boolean GetLastWeaponDir(Vector vResult) {
		if (vResult == null) {
			return false;
		}

		return vResult.SetIfNotNull(m_vLastWeaponDir);
	}

	public boolean GetLastWeaponPos(Vector vResult) {
		if (vResult == null) {
			return false;
		}

		return vResult.SetIfNotNull(m_vLastWeaponPos);
	}






	/**
	 * Works on a copy so m_Motion is never changed. With the new goto, a braking AI moving
	 * straight below 150 is capped at speed 4; speed 5 while not moving also drops to 4.
	 */
	AIMotionState GetCorrectMotionState(AIMotionState cMotion)
	{
		AIMotionState cResult = new AIMotionState(cMotion);

		if(_USE_NEW_GOTO) {
			int iBody = ODEWalk_GetBody();
			final float fCloseToTargetSpeed = 150.0F;

			if(iBody != 0) {
				// while braking, keep the fast speeds off until the body has slowed down
				float fLinearSpeedCur = ODE_BodyGetLinearVel(iBody);
				if(fLinearSpeedCur < fCloseToTargetSpeed && cResult.GetSpeed() > 4 && cResult.IsMovingLinear() && m_bIsBreaking) {
					cResult.SetSpeed((byte)4);
				}
			}
		}

		if(cResult.GetSpeed() == 5 && cMotion.IsMoving() == false)
      		cResult.SetSpeed((byte)4);

		return cResult;
	}

	/**
	 * The panic-run speed replaces the parent's value while burning with that option on.
	 */
	float GetSpeedValueForMotion(AIMotionState cMotion)
	{
		if(bUsePanicRunAnimWhileBurning && m_bBurning)
			return fRunBurningAnimMoveSpeed;

		return super.GetSpeedValueForMotion(cMotion);
	}


	/**
	 * The flag makes UpdateMotion_Moving restart the loop animation once even if the motion state
	 * looks unchanged.
	 */
	public void ForceUpdateMotion()
	{
		this.m_bForceUpdateMotion_MovingUpdateOnce = true;
		 this.UpdateMotion(true);
	}



	boolean m_bForceUpdateMotion_MovingUpdateOnce = false;


	/**
	 * Picks the loop animation from iMoveZ, iMoveX, iTurn and speed, sets the strafe lean, and
	 * starts the animation only when it differs from the current one or nothing plays and the
	 * motion changed or an update was forced. Off a horse the new loop may start at a frame
	 * derived from the old one.
	 */
	protected float UpdateMotion_Moving(AIMotionState cMotion)
	{

		if(bUsePanicRunAnimWhileBurning && m_bBurning && cMotion.IsMovingLinear() == true)
		{
			PlayAIAnimLoop(sRunBurningAnimName);
		}
		else
		{
			int nAnimID = -1;
			byte speed = cMotion.GetSpeed();

			if(cMotion.IsMovingLinear() == true)
			{
				switch(cMotion.iMoveZ)
				{
				// Backward motion leans with iMoveX at speed 4 and up; slower speeds do not lean.
				case -1:
					nAnimID = AIAnimationsHuman.A_BACKWARD;
					if(speed >= 4)
						BodyDeformStrafe(cMotion.iMoveX);
					else
						BodyDeformStrafe((byte)0);

					break;

				case 0:
					// Sideways at speed 5 plays the forward animation leaning opposite to iMoveX;
					// other speeds play a strafe animation without lean.
					if(speed == 5)
					{
						nAnimID = AIAnimationsHuman.A_FORWARD;
						BodyDeformStrafe((byte)-cMotion.iMoveX);

					}
					else
					{
						BodyDeformStrafe((byte)0);

						// Positive iMoveX selects A_STRAFE_LEFT.
						if(cMotion.iMoveX > 0)
						{
							nAnimID = AIAnimationsHuman.A_STRAFE_LEFT;
						}
						else
						{
							nAnimID = AIAnimationsHuman.A_STRAFE_RIGHT;
						}
					}
					break;

				case 1:
					nAnimID = AIAnimationsHuman.A_FORWARD;
					if(speed >= 4)
						BodyDeformStrafe((byte)-cMotion.iMoveX);
					else
						BodyDeformStrafe((byte)0);

					break;
				}
			}
			else
			{
				// Turning in place uses the back-rotate animations at speed 5 and the normal ones
				// otherwise.
				if(cMotion.iTurn != 0)
				{
					BodyDeformStrafe((byte)0);
					if(cMotion.iTurn > 0)
					{
						if(speed == 5)
						{
							nAnimID = AIAnimationsHuman.A_BACK_ROTATE_LEFT;
						}
						else
						{
							nAnimID = AIAnimationsHuman.A_ROTATE_LEFT;
						}
					}
					else
					{
						if(speed == 5)
						{
							nAnimID = AIAnimationsHuman.A_BACK_ROTATE_RIGHT;
						}
						else
						{
							nAnimID = AIAnimationsHuman.A_ROTATE_RIGHT;
						}
					}
				}
			}


			if(nAnimID != -1 && (m_nCurrLoopAnimEngineID != m_Anims.GetEngineAnimID(nAnimID) || IsPlaying("") == false )) {
				// Even with a different animation, it is only restarted when the motion fields
				// changed or a forced update is pending.
				if(	m_bForceUpdateMotion_MovingUpdateOnce || m_OldMotion.iMoveX != cMotion.iMoveX ||
					m_OldMotion.iMoveZ != cMotion.iMoveZ  || m_OldMotion.GetSpeed() != speed ||
					m_OldMotion.iTurn != cMotion.iTurn)
				{
					m_bForceUpdateMotion_MovingUpdateOnce = false;

	   				float fStartFrame = 0.0F;

	   				float fNewAnimLength = 0.0F;

					int nNewEngineAnimID = m_Anims.GetEngineAnimID(nAnimID);

					// On a horse the animation is synced to the horse instead; the first sync
					// after mounting does not block the spine.
					if(IsRidingAHorse()) {

						SynchronizeAnimWithHorseAnim(nNewEngineAnimID, !m_bNeedsFirstSynchro);
						m_bNeedsFirstSynchro = false;
					}
		  			else {
						if(	nNewEngineAnimID != -1 &&
						   	m_nCurrLoopAnimEngineID != -1 &&
						   	m_OldMotion.IsMoving() == true )
						{
							float fCurrFrame = GetAnimFrame(m_nCurrLoopAnimEngineID);

							if(fCurrFrame >= 0.0) {
								float fNewAnimFramesCount =
											Math.abs(GetLastFrame(nNewEngineAnimID) - GetFirstFrame(nNewEngineAnimID));
								float fNewAnimFPS =
											GetAnimFreq(nNewEngineAnimID);

								float fCurrAnimFramesCount = Math.abs(GetLastFrame(m_nCurrLoopAnimEngineID) - GetFirstFrame(m_nCurrLoopAnimEngineID));
								float fCurrAnimFPS = GetAnimFreq(m_nCurrLoopAnimEngineID);

								if(fNewAnimFPS > 0.0 && fCurrAnimFPS > 0.0 && fCurrAnimFramesCount > 0.0) {

									// Start frame is the old frame taken modulo the old loop,
									// scaled by the ratio of loop durations, then wrapped into the
									// new loop. Old frame 45 of 30 frames at 30 fps (1 s) against
									// a new 20-frame loop at 40 fps (0.5 s): 45 becomes 15, then
									// 15 * 0.5 / 1 = 7.5.
									fCurrFrame = MathUtils.fmod(fCurrFrame, fCurrAnimFramesCount);

									// continue the new loop at the same relative point in time
									fStartFrame = (fCurrFrame * (fNewAnimFramesCount / fNewAnimFPS)) /
											(fCurrAnimFramesCount / fCurrAnimFPS);
									fStartFrame = MathUtils.fmod(fStartFrame, fNewAnimFramesCount);
									fNewAnimLength = fNewAnimFramesCount / fNewAnimFPS;
 								}
	 						}
	 					}

						PlayAIAnimLoop(nAnimID, fStartFrame);
			  		}
  				}
			}
		}
   		return 0.0F;
	}

	/**
	 * Set by MountHorse so the first sync runs without blocking the spine.
	 */
	boolean m_bNeedsFirstSynchro = false;

	void MountHorse(Horse cMountedHorse)
	{
		super.MountHorse(cMountedHorse);
		if(cMountedHorse != null)
			m_bNeedsFirstSynchro = true;
	}



	/**
	 * Starts this animation at the horse root node's offset fraction of its own frames and scales
	 * its speed so both loops take the same time. With a horse speed of 20 over 40 frames and an
	 * own loop of 30 frames, the speed becomes 15.
	 */
	private void SynchronizeAnimWithHorseAnim(int nEngineAnimID, boolean bBlockSpine)
	{
		if(!(cHorse != null && cHorse.m_cRootAnimNode != null))
			return;

		AnimationState cAnimation = cHorse.m_cRootAnimNode.m_cAnimation;

		float fOffset = 0.0F;
		fOffset = cHorse.m_cRootAnimNode.GetOffset();


		// A horse offset of 0.5 on a 30-frame animation starts at frame 15.
		float fFramesCount = GetLastFrame(nEngineAnimID) - GetFirstFrame(nEngineAnimID);
		float fFrameOffset = fOffset * fFramesCount;

		// Loops (-1) when the horse animation loops, otherwise plays once.
		int iLoop = cAnimation.m_bLooped ? -1 : 1;

		cHorse.GetSpeedState();


		// Spine animation is blocked only around the PlayAnim call when bBlockSpine is true.
		if(bBlockSpine) SetAnimBlock("Bip01 Spine", true);
		PlayAnim(nEngineAnimID, iLoop, false, fFrameOffset);
		if(bBlockSpine) SetAnimBlock("Bip01 Spine", false);

		m_nCurrLoopAnimEngineID = nEngineAnimID;


		if(cAnimation.m_fFramesCount <= 0 || cAnimation.m_fFramesSpeed <= 0)
			return;

		// Only set when the horse's frame count and speed are positive, to avoid dividing by zero.
		float fFramesSpeed = (cAnimation.m_fFramesSpeed / cAnimation.m_fFramesCount) * fFramesCount;
		SetAnimSpeed(nEngineAnimID, fFramesSpeed, true);


	}


	private static final Vector m_vSD_Start = new Vector();
	private static final Vector m_vSD_End = new Vector();

	/**
	 * Plays a step sound only within fAIMaxStepSoundDist of the active camera, compared in squared
	 * units, after the flag test decides whether steps are heard.
	 */
	void StepDone()
	{
		if(SoundEmitter.bListenerInsideBuilding == IsSetFlag(131072) || IsSetFlag(2048))
		{
			Camera cam = GetModule().GetActiveCamera();
			if(cam != null)
			{
				float fDist2 = GetDistance2To(cam.GetPositionVolatile());
				if(fDist2 < fAIMaxStepSoundDist2)
				{
					// Short vertical trace from 20 above to 50 below the feet to read the ground
					// material.
					GetPosition(m_vSD_Start);
					m_vSD_End.Set(m_vSD_Start);
					m_vSD_Start.fY += 20.0F;
					m_vSD_End.fY -= 50.0F;

					int nMaterial;
					Collision coll = TraceForCollision(m_vSD_Start, m_vSD_End, this);
					if(coll != null) {
						nMaterial = coll.nMaterial;
					}
					else {
						// Material 6 is used when the trace finds nothing.
						nMaterial = 6;
					}


					PlayStepSound(m_ActualMotion, nMaterial, false, true);

				}
			}
		}
	}






	/**
	 * Handles the still state. Leaving or entering speed 2 plays a one-shot transition and
	 * schedules the next motion update after its length; otherwise the stand loop (a family
	 * variant when not on a horse) starts at a random frame and the morph time is returned.
	 */
	protected float UpdateMotion_Still(AIMotionState cMotion)
	{
		BodyDeformStrafe((byte)0);

		int nAnimID = -1;
		boolean bIsPlayingAnim = true;
		float fChangeTime = 0.0F;
		// Leaving speed 2 plays A_CRAWL2DUCK when the new speed is 3 and A_CRAWL2STAND otherwise.
		if( m_OldMotion.GetSpeed() == 2 &&
			cMotion.GetSpeed() != 2)
		{
			if(cMotion.GetSpeed() == 3)
				nAnimID = AIAnimationsHuman.A_CRAWL2DUCK;

			else
				nAnimID = AIAnimationsHuman.A_CRAWL2STAND;

		}
		else
		{
			// Entering speed 2 is detected on m_Motion, the requested state, rather than the
			// corrected cMotion.
			if(	m_OldMotion.GetSpeed() != 2 &&
				m_Motion.GetSpeed() == 2)
			{
				if(cMotion.GetSpeed() == 3)
					nAnimID = AIAnimationsHuman.A_CRAWL2STAND;

				else
					nAnimID = AIAnimationsHuman.A_STAND2CRAWL;

			}
			else
			{
				bIsPlayingAnim = false;

				if(IsRidingAHorse()) {
					nAnimID = AIAnimationsHuman.A_STAND;
				}
				else {
					nAnimID = AIAnimationsHuman.GetAnimFromFamily(AIAnimationsHuman.A_STAND);
				}

			}
		}

		if(m_OldMotion.IsMoving())
		{
			DisableFXStep();
		}

		if(nAnimID != -1) {
			if(bIsPlayingAnim)
			{
				PlayAIAnim(nAnimID);
				fChangeTime = GetAIAnimLength(nAnimID);

				// The next motion update runs once the transition animation ends.
				CallMethodOnceIn(METHOD_CallUpdateMotion, fChangeTime);
			}
			else
			{
				// A random start frame keeps idle loops of several AIs from running in step.
				PlayAIAnimLoop(nAnimID, RandomInt(GetFirstFrame(m_Anims.m_aAnims[nAnimID]), RandomInt(GetLastFrame(m_Anims.m_aAnims[nAnimID]))));
				fChangeTime = GetAnimMorphTime(0);
			}
		}

		return fChangeTime;
	}



    /**
     * When true, UpdateMotion updates state and notifies the controller without choosing any
     * animation; FinishReload clears it.
     */
    boolean m_bDisableUpdateMotionAnimation = false;

	/**
	 * Cancels any pending scheduled update, computes the corrected motion, and for a live,
	 * unfrozen AI re-selects animations only when forced, changed or idle. It then snapshots the
	 * state and notifies the controller.
	 */
	public float UpdateMotion(boolean bForce)
	{

		DisableCallMethod(METHOD_CallUpdateMotion);

		float fTime = 0.0F;
		// m_ActualMotion is always refreshed, even for dead or frozen AIs.
		m_ActualMotion = GetCorrectMotionState(m_Motion);

		if(IsDead() == false && IsFrozen() == false)
		{
			if(bForce || m_ActualMotion.IsEqual(m_OldMotion) == false || IsPlaying("") == false )
			{

				m_Anims.SetupAnimations(m_ActualMotion);

				if( m_bDisableUpdateMotionAnimation == false)
				{
					if(m_ActualMotion.IsMoving())
						fTime = this.UpdateMotion_Moving(m_ActualMotion);

					else
						fTime = this.UpdateMotion_Still(m_ActualMotion);
				}

				// A new object, so later edits to m_ActualMotion cannot change the stored previous
				// state.
				m_OldMotion = new AIMotionState(m_ActualMotion);
				m_Controller.MotionStateChanged();
			}
		}
		return fTime;
	}

	public float UpdateMotion()
	{
		return UpdateMotion(false);
	}


	/**
	 * Reapplies the current morph times, e.g. after the alarm level changed.
	 */
	void UpdateMorphTime()
	{
		this.SetMorphTime(this.m_bIsTurning);
		if(m_nEyelidsID > 0)
			this.SetAnimMorphTime(m_nEyelidsID, 0.0f, false);
	}

	/**
	 * A calm, still AI (alarm level 0 or less) morphs slowly at 0.3 s; any other case uses 0.2 s.
	 */
	float GetCurrentMorphTime()
	{
		if(m_Controller != null && m_Controller.GetAlarmLevel() <= 0 && m_Motion.IsMoving() == false)
			return this.m_fLongMorphTime;
		else
			return this.m_fNormalMorphTime;

	}



	/**
	 * Tuning for DamageHat: force scale, hit distance in cm, minimum damage and base knock-off
	 * chance.
	 */
	public float m_fHatShotForceMod = 3000.0F;
	public float m_fHatShotDistanceTreshold = 100.0F;
	public float m_fHatShotDamageTreshold = 10.0F;
	public float m_fHatShotPropability = 0.05F;


	/**
	 * Each activation or deactivation call below is passed on to the hat so it follows the wearer.
	 */
	public void DeactivateOnModule()
	{
		super.DeactivateOnModule();

		if(m_cHat != null)
		{
			m_cHat.DeleteAttachedFXes();
			m_cHat.DeactivateOnModule();
		}
	}

	public void DeactivateOnModuleAlways()
	{
		super.DeactivateOnModuleAlways();

		if(m_cHat != null)
		{
			m_cHat.DeleteAttachedFXes();
			m_cHat.DeactivateOnModuleAlways();
		}
	}

	public void DeactivateOnModuleGripIndependent()
	{
		super.DeactivateOnModuleGridIndependent();

		if(m_cHat != null)
		{
			m_cHat.DeleteAttachedFXes();
			m_cHat.DeactivateOnModuleGridIndependent();
		}
	}

	/**
	 * Rendering is switched together for the AI and its hat.
	 */
	public void EnableRendering(boolean bEnable)
	{
		super.EnableRendering(bEnable);
		if(m_cHat != null)
			m_cHat.EnableRendering(bEnable);
	}

	public void ActivateOnModule()
	{
		super.ActivateOnModule();
		if(m_cHat != null)
		  m_cHat.ActivateOnModule();
	}

	public void ActivateOnModuleGridIndependent()
	{
		super.ActivateOnModuleGridIndependent();
		if(m_cHat != null)
			m_cHat.ActivateOnModuleGridIndependent();
	}



	/**
	 * Knocks the hat off for hits over 10 damage landing within 100 cm of it: very close hits
	 * (squared distance under 500) get a 30% chance, others 5%. The hat is separated and pushed
	 * along the caller's vSpeed, which is changed in place.
	 */
	public void DamageHat(float fDamage, float fPhysicsEffectRatio, Vector vPosition, Vector vSpeed)
	{
		if(m_cHat == null || vPosition == null || vSpeed == null || fDamage <= this.m_fHatShotDamageTreshold)
			return;

		float fDistance2 = vPosition.Distance2(m_cHat.GetPositionVectorVolatile());
		if(fDistance2 < this.m_fHatShotDistanceTreshold * this.m_fHatShotDistanceTreshold)
		{
			boolean bShot = false;
			// The second chance is rolled only when the close-range roll did not succeed.
			if(fDistance2 < 100.0 * 5.0 && RandomInt(100) < 30) {
				bShot = true;
			}
			else {
				if( RandomInt(100) < this.m_fHatShotPropability * 100.0F)
					bShot = true;
			}
		  	if( bShot ) {
				Hat cHat = this.m_cHat;
				this.SeparateHat();
				// Vertical component is replaced by 20% of |z| so the hat flies upward.
				vSpeed.fY = Math.abs(vSpeed.fZ * 0.2F);
				if(!vSpeed.IsZero())
					vSpeed.Normalize();

				// Force grows with damage: 20 damage at ratio 1 gives 20 * 3000 = 60000 along the
				// unit direction.
				vSpeed.Mul(fDamage * fPhysicsEffectRatio *this.m_fHatShotForceMod);
				cHat.ApplyForce(vSpeed);
				cHat.RandomizeTorque(vSpeed);
				cHat.ApplyTorque(vSpeed);
			}
   		}
	}



	/**
	 * Last front torso hit animation, so GetHitFrontAnimId avoids repeating it.
	 */
	int m_iLastHitFrontAnimId = AIAnimationsHuman.A_TAKE_HIT_TORSO_FRONT1;

	static final int _TAKE_HIT_TORSO_FRONT_ANIMS = 3;

	static final int _HIT_DIR_FRONT = 0;

	static final int _HIT_DIR_BACK = 1;

	static final int _HIT_DIR_LEFT = 2;

	static final int _HIT_DIR_RIGHT = 3;





	private boolean m_bEvading = false;
	/**
	 * Hit-reaction flag to restore when an evade ends.
	 */
	private boolean m_bOriginalHitReactionDisabledFlag = m_bHitReactionDisabled;

	/**
	 * Ring buffer of the last five punch hit times, written by OnTakeDamage.
	 */
	private float[] m_fFastHitsTimes = new float[5];

	private int m_iFastHitsTimesIndex = 0;


/**
 * Seconds a punch slot stays armed; a repeat within half of it arms evasion.
 */
static final float _PUNCH_EVASION_CHECK_INTERVAL = 2.0F;

static final int _FAST_HIT_COUNT_FOR_EVADE = 5;
	// array with multipliers for different body parts, if player is boxing
	public static float[] aDamageMultipliersForBoxing = {

			1.0F,
			2.0F,
			0.1F,
			0.1F,
			0.1F,
			0.1F,
	};
	// array with time values, formated as:
	// [0] - time of last hit in left side of head
	// [1] - time of last hit in right side of head
	// [2] - time of last hit in the abdomen
	// left, right, head punches evading
	private float[] m_aLastPunchHitTime = {0.0F, 0.0F, 0.0F}; // measured in game time

	/**
	 * Per punch slot: whether the next punch of that type should be evaded.
	 */
	private boolean[] m_aEvadePunchEnabled = new boolean[3];

	/**
	 * Disarms slots whose last hit is 2 s or older; when no slot stays armed, both evade timers
	 * stop.
	 */
	public void CheckPunchEvadeTable()
	{
		float fTime = GetTime();

		boolean bEvadeEnabled = false;
		for(int i=0; i<m_aLastPunchHitTime.length; i++)
		{
			if(fTime - m_aLastPunchHitTime[i] >= _PUNCH_EVASION_CHECK_INTERVAL)
			{
				m_aEvadePunchEnabled[i] = false;
			}
			else bEvadeEnabled |= m_aEvadePunchEnabled[i];
		}

		if(!bEvadeEnabled)
		{
			DisableCallMethod("CheckPunchEvadeTable");
			DisableCallMethod("CheckEnemyPunchType");
		}
	}

	/**
	 * Polled every 0.05 s while evasion is armed; it reads the boxing player's current punch type
	 * and evades when that slot is armed and no evade is running.
	 */
	void CheckEnemyPunchType()
	{
		int iDamageType = -1;
		int iPunch = -1;

		LawmanActor cEnemy = m_Controller.GetActiveEnemy();

		if(cEnemy != null && cEnemy instanceof ArmedPlayerBeing)
		{
			iDamageType = ((ArmedPlayerBeing)cEnemy).GetBoxingPunchType();
		}

		iPunch = GetPunchTypeArrayIndex(iDamageType);

		if(iPunch >= 0 && m_aEvadePunchEnabled[iPunch] && !m_bEvading)
			{
				StartEvade();
			}
	}

	/**
	 * Hit reactions are disabled for the whole evade animation and restored to their previous
	 * value by ClearEvadingFlag.
	 */
	private void StartEvade()
	{
		float fLen = GetAIAnimLength(AIAnimationsHuman.A_BOXING_EVADE);

		PlayAIAnim(AIAnimationsHuman.A_BOXING_EVADE);

		m_bEvading = true;
		m_bOriginalHitReactionDisabledFlag = m_bHitReactionDisabled;
		m_bHitReactionDisabled = true;

		CallMethodIn("ClearEvadingFlag", fLen);
	}

	private void ClearEvadingFlag()
	{
		m_bEvading = false;
		m_bHitReactionDisabled = m_bOriginalHitReactionDisabledFlag;
	}

	/**
	 * Damage types 12, 13 and 14 map to punch slots 0, 1 and 2; any other type gives -1.
	 */
	private int GetPunchTypeArrayIndex(int iDamageType)
	{
		int iPunch = -1;
		switch(iDamageType) {
		case 12:
			iPunch = 0;
			break;

		case 13:
			iPunch = 1;
			break;

		case 14:
			iPunch = 2;
			break;
		}

		return iPunch;
	}

	/**
	 * Counts ring entries within the window; entries still at 0 also count while the game time is
	 * within the window.
	 */
	private float GetHitCountDuringLastSeconds(float fSeconds)
	{
		float fTime = GetTime();

		int iCount = 0;
		for(int i=0; i<m_fFastHitsTimes.length; i++)
		{
			if( fTime - m_fFastHitsTimes[i] <= fSeconds)
				iCount++;
		}

		return iCount;
	}

	/**
	 * Adds hat damage, punch tracking, a pain mimic and a boxing speed update around the parent's
	 * damage handling.
	 */
	public void OnTakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject cAssassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType)
	{
		// Type 8 damage from a player with a direction that is not nearly vertical (|y| under 0.9)
		// is zeroed before anything else sees it.
		if(cAssassin != null && cAssassin instanceof PlayerBeing && Math.abs(vDir.fY) < 0.9F && nDamageType == 8) {
			fDamage = 0.0F;
		}

		float fTime = GetTime();

		int iPunch = -1;

		iPunch = GetPunchTypeArrayIndex(nDamageType);

		DamageHat(fDamage, fPhysicsEffectRatio, vHitLocation, vDir);
		super.OnTakeDamage(fDamage, fPhysicsEffectRatio, cAssassin, vHitLocation, vDir, iMeshElementID,
				nDamageType);

		if(iPunch >= 0)
		{
			// Index wraps after five entries, so the buffer always holds the latest five punch
			// times.
			m_fFastHitsTimes[m_iFastHitsTimesIndex++] = fTime;
			if(m_iFastHitsTimesIndex >= 5) m_iFastHitsTimesIndex = 0;

			// Arms evasion when the same punch type lands again within 1 s, or when all five
			// buffered hits fell within the last 3 s.
			if( fTime - m_aLastPunchHitTime[iPunch] <= _PUNCH_EVASION_CHECK_INTERVAL/2.0F || GetHitCountDuringLastSeconds(3.0F) == _FAST_HIT_COUNT_FOR_EVADE)
			{
				m_aEvadePunchEnabled[iPunch] = true;

				CallMethodIn("CheckPunchEvadeTable", _PUNCH_EVASION_CHECK_INTERVAL);
				CallMethodEvery("CheckEnemyPunchType", 0.05F);
			}

			// Updated after the check so the comparison uses the previous hit of this type.
			m_aLastPunchHitTime[iPunch] = fTime;
		}

		// The pain mimic and boxing speed update are skipped when this damage killed the AI.
		if(IsDead() == false)
    	{
    		this.StartMimic("pain" + RandomInt(1, 3), 1.0F, 0.1F, 0.3F, 0.3F, 0.0F);

    		if(((AIControllerHuman)m_Controller).IsBoxingEnabled()) {
    			((AIControllerHuman)m_Controller).UpdateSpeedForBoxing();
    		}
		}

	}


	// get some random animation
	int GetHitFrontAnimId() {
		// Have some more front hit animation ?
		if ((m_Anims.m_aAnims[AIAnimationsHuman.A_TAKE_HIT_TORSO_FRONT2] == -1)
		    || (m_Anims.m_aAnims[AIAnimationsHuman.A_TAKE_HIT_TORSO_FRONT3] == -1))
			return AIAnimationsHuman.A_TAKE_HIT_TORSO_FRONT1;
		// Return some animation based on random
		int iAnimId = m_iLastHitFrontAnimId;

		// Picks one of three consecutive IDs starting at FRONT1 that differs from the last one, so
		// FRONT1..FRONT3 must be consecutive IDs.
		do {iAnimId = RandomInt(3) + AIAnimationsHuman.A_TAKE_HIT_TORSO_FRONT1;}
		while (iAnimId == m_iLastHitFrontAnimId);
		return iAnimId;
	}

	// hit directions: 0 - front, 1 - back, 2 - left, 3 - right
	// body parts: 0, 1 - torso and head, 2 - left leg, 3 - right leg, 4 - left arm, 5 - right arm
	int GetHitAnimID(int iHitDir, int iMeshElem) {
		// Selects by hit direction and body part; only the front torso case records the chosen
		// random animation.
		int iBodyPart = GetBodyPartFromMeshElementID(iMeshElem);
		int iFrontHit = GetHitFrontAnimId();
		switch (iHitDir) {
			case 0:
				// Body parts
				switch (iBodyPart) {
					case 2:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_LEG_FRONT1;
					case 3:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_LEG_FRONT1;
					case 4:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_ARM_FRONT1;
					case 5:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_ARM_FRONT1;
					case 0:
					case 1:
						m_iLastHitFrontAnimId = iFrontHit;
						return iFrontHit;
				}
				break;
			case 1:
				switch (iBodyPart) {
					case 2:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_LEG_BACK1;
					case 3:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_LEG_BACK1;
					case 4:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_ARM_BACK1;
					case 5:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_ARM_BACK1;
					case 0:
					case 1:
						return AIAnimationsHuman.A_TAKE_HIT_TORSO_BACK1;
				}
			case 2:
				switch (iBodyPart) {
					case 2:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_LEG_LEFT1;
					case 3:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_LEG_LEFT1;
					case 4:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_ARM_LEFT1;
					case 5:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_ARM_LEFT1;
					case 0:
					case 1:
						return AIAnimationsHuman.A_TAKE_HIT_TORSO_LEFT1;
				}
			case 3:
				switch (iBodyPart) {
					case 2:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_LEG_RIGHT1;
					case 3:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_LEG_RIGHT1;
					case 4:
						return AIAnimationsHuman.A_TAKE_HIT_LEFT_ARM_RIGHT1;
					case 5:
						return AIAnimationsHuman.A_TAKE_HIT_RIGHT_ARM_RIGHT1;
					case 0:
					case 1:
						return AIAnimationsHuman.A_TAKE_HIT_TORSO_RIGHT1;
				}
		}

		return iFrontHit;
	}

	/**
	 * Whether hit animation is playing now. This limits NewAIHuman
	 * to play only one hit animation at the same time.
	 */
	private boolean m_bPlayingHitAnim = false;
	/**
	 * Offsets for dropped inventory objects: 30 cm to a random side and 20 cm down from the
	 * pelvis.
	 */
	public static final float _INV_OBJ_DROP_SHIFT_SIDE = 30.0f;
	public static final float _INV_OBJ_DROP_SHIFT_UP = -20.0f;

	/** Starts the hit reaction animation. */
	public void HitReaction(Vector vHitDir, int iMeshElementID) {
		// Fight-data movement checks are pushed 3 s ahead before the early returns, so they apply
		// even when no hit animation plays.
		m_Controller.GetFightData().m_fLastMovingCheckTime = GetTime() + 3.0f;
		m_Controller.GetMesh().GetPosition(m_Controller.GetFightData().m_vLastTaskMovingPos);
		m_Controller.GetFightData().m_fLastTaskMovingCheckTime = GetTime() + 3.0f;
		// Only one hit animation at a time; frozen, dead or wallowing AIs get none.
		if (IsFrozen() ||
		    IsDead() ||
		    m_bWallowing ||
		    m_bPlayingHitAnim)
			return;
		if (m_bMeleeAttack)
			EnableMeleeAttack(false);
		int iFrontHit = GetHitFrontAnimId();
		int nHitAnimID = iFrontHit;
		int nHitDir = 0;
		if (vHitDir != null) {
			vHitDir.Normalize();
			// The hit direction (the caller's vector, changed in place) is normalized and negated
			// so it points toward the shooter; a dot with forward above _COS_2_PI_BY_8 is front,
			// below _COS_6_PI_BY_8 is back, otherwise the left dot picks left or right.
			vHitDir.Negate();
			float fFwdDot = vHitDir.Dot(GetForwardVectorVolatile());
			if (fFwdDot > _COS_2_PI_BY_8)
				nHitDir = 0; // front
			else if (fFwdDot < _COS_6_PI_BY_8)
				nHitDir = 1; // back
			else if (vHitDir.Dot(GetLeftVectorVolatile()) > 0.0f)
				nHitDir = 2; // left
			else
				nHitDir = 3; // right
			nHitAnimID = GetHitAnimID(nHitDir, iMeshElementID);
		}

		// Stop current animation and motion
		if (!m_Controller.IsFrozen()) {
			// Controller and weapon timers are frozen so no AI logic runs during the reaction;
			// HitReactionEnd undoes this.
			m_Controller.Freeze();
			if (ActiveWeapon[0] != null)
				ActiveWeapon[0].FreezeCallMethods();
		}
		if (m_Motion.IsMoving() &&
		    !IsRidingAHorse()) {
			StopGoTo();
		}
		// Current animation and motion stop before the hit animation plays.
		StopAIAnim(true);
		CallUpdateMotion();
		m_Anims.Play(nHitAnimID);
		m_bPlayingHitAnim = true;
		// Horse twisting is off until HitReactionEnd.
		m_bTwistBodyOnHorseDisabled = true;
		DisableCallMethod("HitReactionCont");
		DisableCallMethod("HitReactionEnd");

		// Tracking targets are saved and stopped so they can be resumed afterwards.
		StoreLastTrackedObjects();

		// continue one second before the animation ends
		float fAnimLen = m_Anims.GetLength(nHitAnimID);
		// A 2.5 s animation resumes tracking at 1.5 s and ends at 2.5 s; animations of 1 s or less
		// skip the early resume.
		if (fAnimLen > 1)
			CallMethodIn("HitReactionCont", fAnimLen - 1);
		CallMethodIn("HitReactionEnd", fAnimLen);
	}

	/** Continue reaction hit. */
	public void HitReactionCont() {
		// Restarts saved tracking early with both flags false; the saved targets stay stored so
		// HitReactionEnd restarts them with the original flags.
		if (m_LastTrackedObjectCode != null)
			StartTrackingObject(m_LastTrackedObjectCode, false, false);
		if (m_LastTrackedObjectAction != null)
			StartTrackingObject(m_LastTrackedObjectAction, false, false, true);
	}

	/** Hit reaction ending. */
	public void HitReactionEnd() {
		// Dead AIs stay frozen; otherwise the movement checks are pushed 2 s ahead, the horse pose
		// is reset, timers and controller unfreeze, motion updates and tracking is restored.
		if (IsDead()) {
			return;
		}
		m_Controller.GetFightData().m_fLastMovingCheckTime = GetTime() + 2.0f;
		m_Controller.GetMesh().GetPosition(m_Controller.GetFightData().m_vLastTaskMovingPos);
		m_Controller.GetFightData().m_fLastTaskMovingCheckTime = GetTime() + 2.0f;
		m_bTwistBodyOnHorseDisabled = false;
		if (IsRidingAHorse()) {
			m_iLastTwistFrame = _FRONT_FRAME;
			UpdateMotion(true);
			TwistBodyOnHorse(m_iLastTwistFrame);
		}
		m_bPlayingHitAnim = false;
		if (ActiveWeapon[0] != null) {
			ActiveWeapon[0].UnfreezeCallMethods();
		}
		m_Controller.Unfreeze();
		CallUpdateMotion();
		RestoreLastTrackedObjects();
		m_Controller.RequestEvent(6, false);
	}

	/**
	 * Stores targets only when none are stored yet, so overlapping reactions keep the first saved
	 * targets, then stops code and action tracking.
	 */
	void StoreLastTrackedObjects() {
		if (m_LastTrackedObjectCode == null) {
			if (m_TrackedObjectCode != null)
				m_LastTrackedObjectCode = m_TrackedObjectCode;
			m_bLastTrackCanTurn = m_bTrackCanTurn;
			m_bLastTrackLookOnly = m_bTrackLookOnly;
		}
		StopTrackingObject();
		if (m_LastTrackedObjectAction == null && m_TrackedObjectAction != null)
			m_LastTrackedObjectAction = m_TrackedObjectAction;
		// Stop action tracking if any
		StopTrackingObject(true);
	}

	/**
	 * Restores both kinds of tracking and clears the saved references; action tracking reuses the
	 * flags saved from code tracking.
	 */
	void RestoreLastTrackedObjects() {
		if (m_LastTrackedObjectCode != null) {
			StartTrackingObject(m_LastTrackedObjectCode, m_bLastTrackLookOnly, m_bLastTrackCanTurn);
			m_LastTrackedObjectCode = null;
		}
		if (m_LastTrackedObjectAction != null) {
			StartTrackingObject(m_LastTrackedObjectAction, m_bLastTrackLookOnly, m_bLastTrackCanTurn, true);
			m_LastTrackedObjectAction = null;
		}
	}

	// test of melee type damage
	public static boolean IsMeleeTypeDamage(int iDamageType) {
		// Damage types 1, 12, 13 and 14 count as melee.
		if (iDamageType == 1
		    || iDamageType == 12
		    || iDamageType == 13
		    || iDamageType == 14)
			return true;

		return false;
	}

	/**
	 * With boxing and melee damage, the multiplier comes from the body-part table and rises for
	 * combos: when both other punch slots were hit within the last second it is multiplied by
	 * 1.666, when only the first was it is divided by 1.333. Type 1 sets neither difference, both
	 * stay 0 and the 1.666 factor applies.
	 */
	float GetDamageMultiplier(int iMeshElementID, int iDamageType) {
		int nBone = GetBoneIDFromMeshElem(iMeshElementID);
		int iBodyPart = GetBodyPartFromBone(nBone);
		float fMultiplier = 1.f;
		if (((AIControllerHuman) m_Controller).IsBoxingEnabled() &&
		    IsMeleeTypeDamage(iDamageType)) {
			if (iBodyPart == -1)
				fMultiplier = 1.f;
			else
				fMultiplier = aDamageMultipliersForBoxing[iBodyPart];
			float fTime = GetTime();

			float fTDiff1 = 0, fTDiff2 = 0; // time differences

			switch (iDamageType) {
				case 12:
					fTDiff1 = fTime - m_aLastPunchHitTime[1];
					fTDiff2 = fTime - m_aLastPunchHitTime[2];
					break;
				case 13:
					fTDiff1 += fTime - m_aLastPunchHitTime[0];
					fTDiff2 += fTime - m_aLastPunchHitTime[2];
					break;
				case 14:
					fTDiff1 += fTime - m_aLastPunchHitTime[0];
					fTDiff2 += fTime - m_aLastPunchHitTime[1];
					break;
			}
			if (fTDiff1 < 1.f) {
				if (fTDiff2 < 1.f)
					fMultiplier = (float)(fMultiplier * 1.666);
				else
					fMultiplier /= 1.333f;
			}
			return fMultiplier;
		} else
			return super.GetDamageMultiplier(iMeshElementID, iDamageType);
	}

	public void MakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject cDamageDealer, Vector vHitLocation, Vector vHitImpulse, int iMeshElementID, int iDamageType, boolean bClampDamage) {
		int iBoneID = GetBoneIDFromMeshElem(iMeshElementID);
		boolean bHitInHead = (iBoneID == 5 || iBoneID == 4);

		// Multiplier is applied before the friendly-fire check, which can still zero the damage.
		float fMultiplier = GetDamageMultiplier(iMeshElementID, iDamageType);
		boolean bDeadBeforeDamage = bDead;

		fDamage *= fMultiplier;
		// No friendly fire ( if bullet)
		if (cDamageDealer instanceof Bullet) {
			// Bullets fired by a friendly NewAI do no damage.
			Pawn bulletsOwner = ((Bullet)cDamageDealer).cOwner;
			if (bulletsOwner instanceof NewAI && this.IsFriend(((Bullet)cDamageDealer).cOwner))
				fDamage = 0.0f;
		}

		Damage(fDamage, iDamageType);

		// On a death with physics fall the caller's vHitImpulse is changed: types 3 and 4 scale it
		// by 10, all others flatten its Y to 0.
		if (bDead && bUsePhysicsToDeathFall) {
			// death, let's twist a bit body parts
			switch (iDamageType) {
				case 3:
				case 4:
					fDamage *= 100.5f;
					if (vHitImpulse != null)
						vHitImpulse.Mul(10f);
					iBoneID = 4;
					break;
				case 7:
				case 8:
					if (vHitImpulse != null)
						vHitImpulse.fY = 0;
					iBoneID = 4;
					break;
				default:
					fDamage /= 3.f;
					if (vHitImpulse != null)
						vHitImpulse.fY = 0;
					break;
			}
		}

		// first time he's being killed damage enough to kill him
		if (!bDeadBeforeDamage && bDead) {
			// First fatal damage records the killer and either screams or, for head hits, makes a
			// noise of the body-fall range.
			if (cDamageDealer instanceof LawmanActor)
				m_Killer = (LawmanActor)cDamageDealer;

			if (!bHitInHead)
				Scream(2);
			else
				MakeNoise(m_fDeathBodyFallRange * GetMakeNoiseMult(), 6);
		} else if (!bDead) {
			float fTime = GetTime();
			// A surviving AI screams at most once per m_fPainScreamInterval, with scream 0 when
			// the attacker is a friend.
			if (AIController.TimePassed(m_fLastPainScreamTime, m_fPainScreamInterval, fTime)) {
				m_fLastPainScreamTime = fTime;
				if (cDamageDealer instanceof LawmanActor && IsFriend((LawmanActor)cDamageDealer))
					Scream(0);
				else
					Scream(1);
			}

		}
	}

	/**
	 * Drops from the pelvis shifted 30 cm to a random side and 20 cm down; without a pelvis the
	 * parent decides.
	 */
	boolean ComputePhysicsDropPosition(Vector vResult, byte iInvSlotType) {
		if (vResult != null && m_nPelvisID != -1) {
			GetElementPos(m_nPelvisID, vResult);
			float f;
			if (RandomInt(2) == 0)
				f = _INV_OBJ_DROP_SHIFT_SIDE;
			else
				f = -_INV_OBJ_DROP_SHIFT_SIDE;
			vResult.Add(GetLeftVectorVolatile().MulStatic(f));
			vResult.fY += _INV_OBJ_DROP_SHIFT_UP;
			return true;
		}

		return super.ComputePhysicsDropPosition(vResult, iInvSlotType);
	}

	/**
	 * Anim tracking and step effects stop before the parent disables the rest.
	 */
	void DisableBodyActivities() {
		// stop tracking
		StopAnimTrackingObject();
		DisableFXStep();
		super.DisableBodyActivities();
	}

	/**
	 * Dies without screaming, physics fall, post-death collision changes or death mimic, for
	 * finishing cutscenes.
	 */
	public void MovieDie() {
		bScreamEnabled = false; // don't scream in die
		m_bMovieDeath = true; // we are in finishing movie
		bUsePhysicsToDeathFall = false;
		bDisableCollisionsAfterDeath = false;
		m_fLastDamage = 0f;// clear last damage
		Die();
	}

	boolean m_bMovieDeath = false;
	/**
	 * Runs once per life: speech and timers stop, fire updates continue if needed, a vehicle seat
	 * is handled, the parent Die runs, carried items and throw tasks are dropped, the ellipsoid is
	 * reset and the body either animates, stays seated or falls with physics. The disappear check
	 * starts last.
	 */
	public void Die() {
		if (!IsDead()) {
			HideSubtitle();
			StopSpeech();
			if (m_cHat != null)
				m_cHat.ClearFlag(1);
			// All timers are cancelled here, which is why the fire update is registered again
			// right after.
			DisableCallMethods();

			// The fire update restarts with a random first delay while fire is still active.
			if (!ShouldStopUpdateFire()) {
				CallMethodEveryMinMax(
						METHOD_UpdateFire,
						FIRE_UPDATE_INTERVAL_MIN,
						FIRE_UPDATE_INTERVAL_MAX,
						RandomFloat(FIRE_UPDATE_INTERVAL_MIN));
			}

			// when AI is in vehicle this needs to stop too
			boolean bDieInVehicle = false;
			// A driver stops the vehicle or releases a stationary cannon; a seated AI stays in the
			// seat, otherwise it gets out.
			if (cSeatInfo != null && cSeatInfo.GetOccupant() == this) {
				if (cSeatInfo.GetRole() == 0) {
					if (GetController().GetDrivenVehicle() != null)
						GetController().GetDrivenVehicle().FinishDrive();
					// for stationary cannons
					if (cSeatInfo.GetOccupiedObject() instanceof StationaryCannon) {
						StationaryCannon cannon = (StationaryCannon)cSeatInfo.GetOccupiedObject();
						cannon.StopControllingByAI();
					}
				}
				if (GetController().m_bSitsInVehicleOnSeat)
					bDieInVehicle = true;
				else
					GetOut(); // get out of car if he was not sitting in but just in car
			}

			// Parent death handling runs after the seat logic and before the torch and task
			// cleanup.
			super.Die();
			// drop torch if he had any
			DropTorch();
			// cancel throw dynamite task
			CancelThrowDynamiteTask();
			// cancel throw object task
			CancelThrowObjectTask();
			// cancel throw lamp task
			CancelThrowLampTask();

			// Head hits (bones 4 and 5) die silently.
			boolean bHitInHead = false;
			if (m_iLastDamageMeshElementID != -1) {
				int iBoneID = GetBoneIDFromMeshElem(m_iLastDamageMeshElementID);
				bHitInHead = (iBoneID == 5 || iBoneID == 4);
			}

			if (!bHitInHead && !m_bMovieDeath) {
				Scream(2);
			}

			// Random mimic during death
			if (!m_bMovieDeath)
				StartMimic("death" + RandomInt(1, 4), 1.f, 0.1f, 1, 0, 0);

			// Eyes stop tracking and look ahead.
			StartLookingStraightAhead("Eyes", 10f);

			ClearFlag(32);
			// update pathfinding map
			UpdatePathMap(false);
			GetPosition(sm_vrPos);

			// Collision shape is resized from the standing head height, and the world position is
			// restored afterwards so the resize does not move the body.
			SetEllipsoid(m_aTopmostLocalPos[0][4].fY, m_aTopmostLocalPos[0][4].fY * 2, 0);
			SetEllipsoidNoExtents(fEllipsoidRadius, m_aTopmostLocalPos[0][4].fY, m_aTopmostLocalPos[0][4].fY / 2);
			SetPositionWorld(sm_vrPos);

			// Without physics fall and outside a vehicle or movie, the front death animation plays
			// and DyingEnd follows when it ends.
			if (!bUsePhysicsToDeathFall && !bDieInVehicle && !m_bMovieDeath) {
				m_Anims.SetupAnimations(m_ActualMotion);
				int nAnimID = AIAnimationsHuman.A_DIE_FRONT;
				float fTime = GetAIAnimLength(nAnimID);
				PlayAIAnim(nAnimID);
				CallMethodIn("DyingEnd", fTime);
			}

			// An intact vehicle keeps the body seated with the seat's death animation; a destroyed
			// one frees the seat and lets the body fall with physics.
			if (bDieInVehicle) {
				LawmanActor vehicle = null;
				// first, we get vehicle we were sitting in
				if (cSeatInfo.GetOccupiedObject() instanceof LawmanActor) {
					vehicle = (LawmanActor)cSeatInfo.GetOccupiedObject();
				}
				// if it is still somehow alive - we leave AI in it with corresponding anim
				if (vehicle.fHealth > 0) {
					m_Anims.SetupAnimations(m_ActualMotion);
					int nAnimID = cSeatInfo.GetDieAnimID();
					float fTime = GetAIAnimLength(nAnimID);
					PlayAIAnim(nAnimID);
					CallMethodIn("DyingEnd", fTime);
					bUsePhysicsToDeathFall = false;
				}
				else {
					// seems like vehicle broke down completely - then we create physics like AI has fallen out
					// dereserve seat
					cSeatInfo.Occupy(null);
					cSeatInfo.Reserve(null);
					cSeatInfo = null;
					GetController().m_bSitsInVehicleOnSeat = false;
					// Reattaches to the vehicle's own parent, or to the world when there is none,
					// keeping the world position.
					ControlObject newParent = GetParent();
					if (newParent != null)
						newParent = newParent.GetParent();
					if (newParent == null)
						DetachFromParentAndKeepWorldPos();
					else{
					AttachAsChildToAndKeepWorldPos(newParent);}

					bUsePhysicsToDeathFall = true;
				}
			}
			// Starts polling for removal of the body.
			StartAfterDeathCheck();
		}
	}

	/**
	 * Polls every 0.3 s, with the stay time from GetBodyStayTime as the third argument; bodies
	 * flagged to stay are never polled.
	 */
	void StartAfterDeathCheck() {
		if (bCanBodyDisappearAfterDeath)
			CallMethodEvery(
					METHOD_DisappearAfterDeathCheck,
					0.3f,
					GetBodyStayTime());
	}

	/**
	 * No settings object counts as normal disappear timing.
	 */
	boolean ShouldBodyDisappearQuick() {
		Settings cSettings = LawmanGame.GetSettings();
		if (cSettings == null)
			return false;
		return cSettings.bQuickBodyDisappear;
	}

	/**
	 * Quick removal shortens the stay to 3 s and the required distance to 1000 instead of 10 s and
	 * 2000.
	 */
	float GetBodyStayTime() {
		if (ShouldBodyDisappearQuick())
			return m_fAfterDeathStayTimeQuick;
		else
			return m_fAfterDeathStayTime;
	}

	float GetAfterDeathDisappearPlayerDistance() {
		if (ShouldBodyDisappearQuick())
			return m_fAfterDeathDisappearPlayerDistanceQuick;
		else
			return m_fAfterDeathDisappearPlayerDistance;
	}

	/**
	 * Removes the body only when it is out of view and the player is farther than the disappear
	 * distance; otherwise polling continues.
	 */
	void DisappearAfterDeathCheck() {
		Being cPlayer = LawmanGame.GetActiveGameModule().GetMainPlayer();
		if (cPlayer != null &&
		    !IsInFrustum() &&
		    GetDistanceTo(cPlayer) > GetAfterDeathDisappearPlayerDistance()) {
			// Fire is stopped before deactivation, and the flag blocks later reactivation.
			if (!m_bAfterDeathDisappeared) {
				if (m_bBurning)
					StopBurning();
				Deactivate();
				m_bAfterDeathDisappeared = true;
			}
			DisableCallMethod(METHOD_DisappearAfterDeathCheck);
		}
	}

	/**
	 * A body still seated offers action 29, which InvokeAction maps to body removal.
	 */
	int GetActionToExecute(Actor cExecutor) {
		if (GetController().m_bSitsInVehicleOnSeat)
			return 29;
		else
			return super.GetActionToExecute(cExecutor);
	}

	/**
	 * Tip key for the seated-body removal action.
	 */
	String GetTip() {
		if (GetController().m_bSitsInVehicleOnSeat)
			return "&REMOVE_BODY&";
		else
			return super.GetTip();
	}


    /**
     * Saved and loaded with the game together with the other body state.
     */
    private boolean m_bIgnoreBodyDeformations = false;

    /**
     * Last frame of the gatling aim animation, used as the start of the next vertical move.
     */
    private int m_iLastGatlingVerticalFrame = 15;

    int m_iForcedReadyWeaponAnimID = -1;

    /**
     * One entry per burning element definition, created lazily by InitializeBurningElements.
     */
    BurningElement[] m_aBurningElements = null;

    boolean m_bMeleeHitInProgress = false;
    boolean m_bMeleeHitCausesKnockback = false;

    float m_fDuelInitTime = -1;

    /**
     * Seated bodies show the remove-body icon.
     */
    int GetIconUse() {
        if (GetController().m_bSitsInVehicleOnSeat) {
            return EIconUse._REMOVE_BODY;
        }
        return super.GetIconUse();
    }

    /**
     * Action 29 is always accepted; in test mode nothing is done.
     */
    boolean InvokeAction(Actor cExecutor, int nAction, boolean bTestOnly) {
        switch (nAction) {
            case 29: // remove body
                if (bTestOnly) {
                    return true;
                }
                InvokeRemoveBody(cExecutor);
                return true;
            default:
                return super.InvokeAction(cExecutor, nAction, bTestOnly);
        }
    }

    /**
     * Frees the seat, reattaches to the vehicle's parent or the world, moves to the vehicle's
     * checked exit point when one is found, and enables physics fall.
     */
    void InvokeRemoveBody(Actor cExecutor) {
        if (GetController().m_bSitsInVehicleOnSeat) {
            boolean bPosOk = false;
            if (cSeatInfo.GetOccupiedObject() instanceof ISeatVehicle) {
                bPosOk |= ((ISeatVehicle) cSeatInfo.GetOccupiedObject()).GetCheckedPosToGetOut(cSeatInfo, sm_vrPos);
            }
            // The seat is released and the reference dropped before reparenting.
            cSeatInfo.Occupy(null);
            cSeatInfo.Reserve(null);
            cSeatInfo = null;
            GetController().m_bSitsInVehicleOnSeat = false;
            // reattach to the vehicle's parent, or to the world if there is none
            ControlObject newParent = GetParent();
            // Reattaches one level up, so the body leaves the vehicle but stays under the
            // vehicle's parent.
            if (newParent != null) {
                newParent = newParent.GetParent();
            }
            if (newParent == null) {
                DetachFromParentAndKeepWorldPos();
            } else {
                AttachAsChildToAndKeepWorldPos(newParent);
            }
            // Without a checked exit point the body keeps its current world position.
            if (bPosOk) {
                SetPositionWorld(sm_vrPos);
            }
            bUsePhysicsToDeathFall = true;
        }
    }

    void VehicleCrashed() {
        Deactivate();
    }

    /**
     * Flag changes after the parent respawn restore the alive state.
     */
    public void Respawn() {
        super.Respawn();
        SetFlag(32);
        ClearFlag(2);
        ClearFlag(4);
    }

    /**
     * Stops the death animation and its scheduled call.
     */
    public void DyingEnd() {
        StopAIAnim(false);
        DisableCallMethod("DyingEnd");
    }

    protected boolean m_bWeaponRenderableBeforeDisappear = true;
    protected boolean m_bWeaponActivatedBeforeDisappear = true;

    /**
     * Never reactivates a body that disappeared after death; the weapon's activation and rendering
     * are restored only as they were before Deactivate.
     */
    public void Activate() {
        if (!m_bIsActive && !m_bAfterDeathDisappeared) {
            super.Activate();
            if (ActiveWeapon[0] != null) {
                if (m_bWeaponActivatedBeforeDisappear) {
                    ActiveWeapon[0].ActivateOnModule();
                }
                if (m_bWeaponRenderableBeforeDisappear) {
                    ActiveWeapon[0].EnableRendering(true);
                }
            }
        }
    }

    /**
     * Records the weapon's state before hiding it, and deletes the fire emitters of burning
     * elements, resetting their fire values when the AI is not burning.
     */
    public void Deactivate() {
        if (m_bIsActive) {
            super.Deactivate();
            if (ActiveWeapon[0] != null) {
                m_bWeaponActivatedBeforeDisappear = ActiveWeapon[0].IsActiveOnModule();
                m_bWeaponRenderableBeforeDisappear = ActiveWeapon[0].IsRenderable();
                ActiveWeapon[0].DeactivateOnModuleAlways();
                ActiveWeapon[0].EnableRendering(false);
            }
            if (m_aBurningElements != null) {
                for (int i = 0; i < m_aBurningElements.length; i++) {
                    BurningElement elem = m_aBurningElements[i];
                    if (elem.fireEmitter != null) {
                        // Not burning means the fire values are cleared; a burning AI keeps them
                        // for later.
                        if (!m_bBurning) {
                            elem.fFireChange = 0.0F;
                            elem.fFire = 0.0F;
                        }
                        elem.fireEmitter.delete();
                        elem.fireEmitter = null;
                    }
                }
                return;
            }
        }
    }

    /**
     * Script commands: each writes one part of m_Motion and reruns UpdateMotion.
     */
    public void CM_Move(int iMoveZ, int iMoveX) {
        m_Motion.iMoveZ = (byte) iMoveZ;
        m_Motion.iMoveX = (byte) iMoveX;
        UpdateMotion();
    }

    public void CM_Rotate(int iTurn) {
        m_Motion.iTurn = (byte) iTurn;
        UpdateMotion();
    }

    public void CM_Speed(int iSpeed) {
        m_Motion.SetSpeed((byte) iSpeed);
        UpdateMotion();
    }

    /**
     * Firing and aiming are set together before the motion update.
     */
    public void CM_Fire(boolean bFiring, boolean bAiming) {
        m_Motion.bFiring = bFiring;
        m_Motion.bAiming = bAiming;
        UpdateMotion();
    }

    /**
     * When the physics state is 1, switches to the dead physics script first, and for one-shot
     * ragdolls disables further simulation and wake-up.
     */
    public void ClutchObject(Vector vPos) {
        if (ODE_GetPhysicsState() == 1) {
            SetPhysicsType(2, m_sDeadPhysicsScript, true);
            if (m_bRagdollOnceSimulation) {
                SetPhysicsType(0, null, false);
                ODE_EnableWakeUp(false);
            }
        }
        ODE_Clutch(vPos);
    }

    /**
     * Debug text for the ragdoll clutch.
     */
    public String GetODEInfo() {
        String sText = ODE_GetClutchInfo();
        sText = new StringBuffer("ODERagdoll\nname: ").append(GetName()).append("\n").append(sText).toString();
        return sText;
    }

    /**
     * Reads fields in exactly the order SGSaveChunk writes them, so any field added to one must be
     * added at the same place in the other. A chunk with an ID other than 1301 is skipped
     * entirely.
     */
    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[NewAIHuman.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        // Parent state is read first, inside the same chunk.
        if (cFC.GetID() == 1301) {
            super.SGLoadChunk(cFC);

            m_bAfterDeathDisappeared = cFC.LoadBool();
            m_fLastPainScreamTime = cFC.LoadFloat();
            cFC.LoadVector(m_vLastFireDir);
            m_fTwistHeadAngleH = cFC.LoadFloat();
            m_fTwistHeadAngleV = cFC.LoadFloat();
            m_fTwistTorsoAngleH = cFC.LoadFloat();
            m_fTwistTorsoAngleV = cFC.LoadFloat();
            m_byLastBodyDeformStrafeDir = (byte) cFC.LoadInt();
            m_fCurrBodyDeformStrafe = cFC.LoadFloat();
            m_bWeaponRenderableBeforeDisappear = cFC.LoadBool();
            m_bWeaponActivatedBeforeDisappear = cFC.LoadBool();
            m_bShootingDuringMovie = cFC.LoadBool();
            m_cHat = (Hat) cFC.LoadObjectRef();
            m_bDisableUpdateMotionAnimation = cFC.LoadBool();

            m_LastTrackedObjectCode = (ControlObject) cFC.LoadObjectRef();
            m_LastTrackedObjectAction = (ControlObject) cFC.LoadObjectRef();
            m_bLastTrackCanTurn = cFC.LoadBool();
            m_bLastTrackLookOnly = cFC.LoadBool();
            m_nHitReactionMode = cFC.LoadInt();
            m_vLastAnimTwistHorizVector = cFC.LoadVector();
            m_fLastTrackingAnimUpdateTime = cFC.LoadFloat();
            m_AnimTrackedObject = (LawmanActor) cFC.LoadObjectRef();
            m_fAnimTrackingStartTime = cFC.LoadFloat();
            m_bDisableAnimTrackingUpdate = cFC.LoadBool();
            m_fDestAnimTwistAngleHoriz = cFC.LoadFloat();
            m_fCurrAnimTwistAngleHoriz = cFC.LoadFloat();
            m_HeadTrackingActor = (LawmanActor) cFC.LoadObjectRef();
            m_bHeadTrackActiveCamera = cFC.LoadBool();
            m_HeadTrackingPoint = cFC.LoadVector();
            m_fHeadTurnCoeff = cFC.LoadFloat();
            m_bStopHeadTracking = cFC.LoadBool();
            m_fEyesH = cFC.LoadFloat();
            m_fEyesV = cFC.LoadFloat();
            m_fHeadH = cFC.LoadFloat();
            m_fHeadV = cFC.LoadFloat();
            m_fDestEyesH = cFC.LoadFloat();
            m_fDestEyesV = cFC.LoadFloat();
            m_fDestHeadH = cFC.LoadFloat();
            m_fDestHeadV = cFC.LoadFloat();
            m_fLastTrackingUpdate = cFC.LoadFloat();
            m_bMeleeAttack = cFC.LoadBool();
            m_bMeleeHitInProgress = cFC.LoadBool();
            m_bMeleeHitCausesKnockback = cFC.LoadBool();
            m_fNextWallowStartTime = cFC.LoadFloat();
            cFC.LoadVector(m_vHeadTrackLookDir);
            m_bIgnoreBodyDeformations = cFC.LoadBool();

            // Replaces the array object, so its length is whatever was saved.
            m_bCanShootForAnim = cFC.LoadBoolArray();
            cFC.LoadVector(m_vLastCheckedAIPos);
            cFC.LoadVector(m_vLastTargetPos);
            m_iLastGatlingVerticalFrame = cFC.LoadInt();

            fHearingRange = cFC.LoadFloat();

            m_fDuelInitTime = cFC.LoadFloat();

            m_iForcedReadyWeaponAnimID = cFC.LoadInt();
            m_bPlayingHitAnim = cFC.LoadBool();

            m_bNeedsFirstSynchro = cFC.LoadBool();
            m_bWallowing = cFC.LoadBool();
            cFC.LoadVector(m_vLastWeaponDir);
            cFC.LoadVector(m_vLastWeaponPos);
            m_fLastTwistUpdateTime = cFC.LoadFloat();

            // Load burning elements
            int iLen = cFC.LoadInt();
            // -1 restores a null array; otherwise references are read one per element.
            if (iLen >= 0) {
                m_aBurningElements = new BurningElement[iLen];
                for (int i = 0; i < iLen; i++) m_aBurningElements[i] = (BurningElement) cFC.LoadObjectRef();
            } else {
                m_aBurningElements = null;
            }

            m_Torch = (Torch) cFC.LoadObjectRef();
            m_bForceUpdateMotion_MovingUpdateOnce = cFC.LoadBool();
            m_fLastDeviationCalcTime = cFC.LoadFloat();
            m_iCurrentShot = cFC.LoadInt();
            m_iAllShotsNum = cFC.LoadInt();
            m_bModifyAIM = cFC.LoadBool();
            m_fMissDir = cFC.LoadFloat();
            m_bUseHorizDev = cFC.LoadBool();

            // evade
            m_aLastPunchHitTime = cFC.LoadFloatArray();
            // Evade state is restored so a pending ClearEvadingFlag can finish correctly.
            m_bEvading = cFC.LoadBool();
            m_bOriginalHitReactionDisabledFlag = cFC.LoadBool();

            m_fFastHitsTimes = cFC.LoadFloatArray();
            m_iFastHitsTimesIndex = cFC.LoadInt();
            m_aEvadePunchEnabled = cFC.LoadBoolArray();

            m_bIsTurning = cFC.LoadBool();
            m_fLastAnimPossCheckTime = cFC.LoadFloat();

            m_bCompenseHandsRotation = cFC.LoadBool();
            m_fCurrCompVal = cFC.LoadFloat();
            m_fLastUpdateTime = cFC.LoadFloat();

            m_bMovieDeath = cFC.LoadBool();
        }
        // The chunk is released once loaded.
        cFC.delete();
    }

    /**
     * Writes every persistent field under chunk ID 1301 in the order SGLoadChunk reads them.
     */
    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[NewAIHuman.SGSaveChunk]\n");
        // The parent's fields go into the same chunk ahead of these.
        FileChunk cFC = NewChunk(1301, cFCParent);

        super.SGSaveChunk(cFC);

        cFC.SaveBool(m_bAfterDeathDisappeared);
        cFC.SaveFloat(m_fLastPainScreamTime);
        cFC.SaveVector(m_vLastFireDir);
        cFC.SaveFloat(m_fTwistHeadAngleH);
        cFC.SaveFloat(m_fTwistHeadAngleV);
        cFC.SaveFloat(m_fTwistTorsoAngleH);
        cFC.SaveFloat(m_fTwistTorsoAngleV);
        cFC.SaveInt(m_byLastBodyDeformStrafeDir);
        cFC.SaveFloat(m_fCurrBodyDeformStrafe);
        cFC.SaveBool(m_bWeaponRenderableBeforeDisappear);
        cFC.SaveBool(m_bWeaponActivatedBeforeDisappear);
        cFC.SaveBool(m_bShootingDuringMovie);
        cFC.SaveObjectRef(m_cHat);
        cFC.SaveBool(m_bDisableUpdateMotionAnimation);

        cFC.SaveObjectRef(m_LastTrackedObjectCode);
        cFC.SaveObjectRef(m_LastTrackedObjectAction);
        cFC.SaveBool(m_bLastTrackCanTurn);
        cFC.SaveBool(m_bLastTrackLookOnly);
        cFC.SaveInt(m_nHitReactionMode);
        cFC.SaveVector(m_vLastAnimTwistHorizVector);
        cFC.SaveFloat(m_fLastTrackingAnimUpdateTime);
        cFC.SaveObjectRef(m_AnimTrackedObject);
        cFC.SaveFloat(m_fAnimTrackingStartTime);
        cFC.SaveBool(m_bDisableAnimTrackingUpdate);
        cFC.SaveFloat(m_fDestAnimTwistAngleHoriz);
        cFC.SaveFloat(m_fCurrAnimTwistAngleHoriz);
        cFC.SaveObjectRef(m_HeadTrackingActor);
        cFC.SaveBool(m_bHeadTrackActiveCamera);
        cFC.SaveVector(m_HeadTrackingPoint);
        cFC.SaveFloat(m_fHeadTurnCoeff);
        cFC.SaveBool(m_bStopHeadTracking);
        cFC.SaveFloat(m_fEyesH);
        cFC.SaveFloat(m_fEyesV);
        cFC.SaveFloat(m_fHeadH);
        cFC.SaveFloat(m_fHeadV);
        cFC.SaveFloat(m_fDestEyesH);
        cFC.SaveFloat(m_fDestEyesV);
        cFC.SaveFloat(m_fDestHeadH);
        cFC.SaveFloat(m_fDestHeadV);
        cFC.SaveFloat(m_fLastTrackingUpdate);
        cFC.SaveBool(m_bMeleeAttack);
        cFC.SaveBool(m_bMeleeHitInProgress);
        cFC.SaveBool(m_bMeleeHitCausesKnockback);
        cFC.SaveFloat(m_fNextWallowStartTime);
        cFC.SaveVector(m_vHeadTrackLookDir);
        cFC.SaveBool(m_bIgnoreBodyDeformations);

        cFC.SaveBoolArray(m_bCanShootForAnim);
        cFC.SaveVector(m_vLastCheckedAIPos);
        cFC.SaveVector(m_vLastTargetPos);
        cFC.SaveInt(m_iLastGatlingVerticalFrame);

        cFC.SaveFloat(fHearingRange);

        cFC.SaveFloat(m_fDuelInitTime);

        cFC.SaveInt(m_iForcedReadyWeaponAnimID);
        cFC.SaveBool(m_bPlayingHitAnim);

        cFC.SaveBool(m_bNeedsFirstSynchro);
        cFC.SaveBool(m_bWallowing);
        cFC.SaveVector(m_vLastWeaponDir);
        cFC.SaveVector(m_vLastWeaponPos);
        cFC.SaveFloat(m_fLastTwistUpdateTime);

        // Save burning elements
        if (m_aBurningElements != null) {
            // Count first, or -1 for a null array, then one reference per element.
            cFC.SaveInt(m_aBurningElements.length);
            for (int i = 0; i < m_aBurningElements.length; i++) cFC.SaveObjectRef(m_aBurningElements[i]);
        } else {
            cFC.SaveInt(-1);
        }

        cFC.SaveObjectRef(m_Torch);
        cFC.SaveBool(m_bForceUpdateMotion_MovingUpdateOnce);
        cFC.SaveFloat(m_fLastDeviationCalcTime);
        cFC.SaveInt(m_iCurrentShot);
        cFC.SaveInt(m_iAllShotsNum);
        cFC.SaveBool(m_bModifyAIM);
        cFC.SaveFloat(m_fMissDir);
        cFC.SaveBool(m_bUseHorizDev);

        // evade
        cFC.SaveFloatArray(m_aLastPunchHitTime);
        cFC.SaveBool(m_bEvading);
        cFC.SaveBool(m_bOriginalHitReactionDisabledFlag);

        cFC.SaveFloatArray(m_fFastHitsTimes);
        cFC.SaveInt(m_iFastHitsTimesIndex);
        cFC.SaveBoolArray(m_aEvadePunchEnabled);

        cFC.SaveBool(m_bIsTurning);
        cFC.SaveFloat(m_fLastAnimPossCheckTime);

        cFC.SaveBool(m_bCompenseHandsRotation);
        cFC.SaveFloat(m_fCurrCompVal);
        cFC.SaveFloat(m_fLastUpdateTime);

        cFC.SaveBool(m_bMovieDeath);

        cFC.delete();
    }

    /**
     * After loading, a live active AI re-sets up its animations at frame end, blinking gets a
     * fresh random time, and the tracking direction is reset to facing.
     */
    public void SGUpdate() {
        FileChunk.Log("[NewAIHuman.SGUpdate]\n");
        super.SGUpdate();

        // Deferred to frame end so setup runs after the rest of the load.
        if (!IsDead() && IsActiveOnModule()) {
            CallOnFrameEnd("CallSetupAnimation");
        }

        m_fNextBlinkTime = GetTime() + RandomFloat(m_fMinTimeBtwEyeBlinks, m_fMaxTimeBtwEyeBlinks);
        ClearTrackingObjectDir();
    }

    /**
     * Reads the controller's motion state, not m_Motion.
     */
    private void CallSetupAnimation() {
        m_Anims.SetupAnimations(GetController().GetMotionState());
    }




/**
 * A zero change does nothing. Otherwise the loop stops, and a rotate animation starts only when
 * none plays and the change exceeds 2 degrees: left for negative, right for positive.
 */
public void OperateGatling_RotateHorizontal(float fNewAngle, float fDiff)
{
	if(fDiff == 0)
		return;

	super.OperateGatling_RotateHorizontal(fNewAngle, fDiff);


	StopAIAnimLoop();
	boolean bLeft =  IsPlaying(m_Anims.m_aAnims[AIAnimationsHuman.A_GATLING_ROTATE_LEFT]);
	boolean bRight =  IsPlaying(m_Anims.m_aAnims[AIAnimationsHuman.A_GATLING_ROTATE_RIGHT]);

	boolean bDiff = !(Math.abs(fDiff) > 2.0f);

	if(!bLeft && !bRight && Math.abs(fDiff) > 2.0f)
	{
		if(fDiff < 0)
		{
			PlayAIAnim(AIAnimationsHuman.A_GATLING_ROTATE_LEFT);
		}
		else
		{
			PlayAIAnim(AIAnimationsHuman.A_GATLING_ROTATE_RIGHT);
		}
	}
}

/**
 * Plays the aim animation from the previous frame to the frame for the new angle.
 */
public void OperateGatling_RotateVertical(float fNewAngle, float fDiff)
{
	super.OperateGatling_RotateVertical(fNewAngle, fDiff);

	int iAnimID = m_Anims.m_aAnims[AIAnimationsHuman.A_GATLING_AIM];

	int iFrame = GatlingAimFrame(fNewAngle);
	PlayAnim(iAnimID, 1, false, m_iLastGatlingVerticalFrame, iFrame);
	m_iLastGatlingVerticalFrame = iFrame;
}	

/**
 * Angles of -30 or less map to frame 30 and +30 or more to frame 0; in between InterpLinear is
 * scaled by 30 and truncated.
 */
private int GatlingAimFrame(float fAngle)
{
	if (fAngle <= -30.f)
		return 30;
	else
	if (fAngle >= 30.f)
		return 0;
	else
	{
		int iRes = (int) (Tools.InterpLinear(30.0f, -30.0f, fAngle) * 30.f);
		return iRes;
	}
}	



/**
 * Debug view of an element's orientation.
 */
public void VisualizeMeshElem(String sElem) 
{
	Tools.ShowMeshelemOrientation(this,GetElementID(sElem));
}

/**
 * Call-method friendly wrapper for enabling updates in movies.
 */
void MovieEnableUpdateVoid() {MovieEnableUpdate(this,true);}

	/**
	 * The forced animation is stored before calling ReadyWeapon(), which uses it once and resets
	 * it to -1.
	 */
	public void ReadyWeapon(int iForcedAnimID)
	{
		super.ReadyWeapon(iForcedAnimID);
		m_iForcedReadyWeaponAnimID = iForcedAnimID;
		ReadyWeapon();
	}

	/**
	 * Random speed factor in the range 0.6..1.4 for sneaking weapon animations.
	 */
	static float WEAPON_ANIM_SPEED_MOD = 0.4f;

	// bits of the melee animation event id
	static final int _START_MELEE_UPDATE_FLAG = 1;
	/**
	 * Bit 1 starts a melee hit window, bit 2 selects the right hand and bit 4 adds knockback.
	 */
	static final int _RIGHT_HAND_MELEE_UPDATE_FLAG = 2;
	static final int _KNOCKBACK_MELEE_UPDATE_FLAG = 4;

	/**
	 * Draws the weapon with an animation: weapon timers resume, the controller and weapon freeze,
	 * movement stops, and the animation is chosen by duel, sitting, sneaking or normal, unless one
	 * is forced. Its end is scheduled as ReadyWeaponReactionEnd. With no weapon the controller is
	 * notified with 101 at once.
	 */
	public void ReadyWeapon() 
	{
		super.ReadyWeapon();

		if( ActiveWeapon[0] != null )
		{		
			//re-enable timer methods in ActiveWeapon (disabled after last holster)
			ActiveWeapon[0].UnfreezeCallMethods();

			// Frozen or dead AIs have their weapon timers resumed but play no animation.
			if (IsFrozen() || IsDead() )
			{
				return;
			}

			if (! m_Controller.IsFrozen())
			{
				m_Controller.Freeze();

				if( ActiveWeapon[0] != null )
				{		
					//disable timer methods in ActiveWeapon
					ActiveWeapon[0].FreezeCallMethods();
				}
			}

			
			if( m_Motion.IsMoving() )
			{
				StopGoTo();
			}	

			{
				// The animation stops before the draw; a sitting AI does not update motion so the
				// stand-up plays from the seat.
				StopAIAnim(true);
				if (!m_Controller.IsSitting())
				{
					CallUpdateMotion();
				}
			}


			int iAnim = -1;
			boolean bReturnToLoop = true;
			float fFreqMul = 1.0f;

			// Duel and stand-up draws do not return to the loop animation afterwards.
			if ( ((LawmanModuleSingle)GetModule()).IsDuel())
			{
				iAnim = AIAnimationsHuman.A_DUEL_AIM2;
				bReturnToLoop = false;
			}
			else
			if (m_Controller.IsSitting())
			{
				iAnim = AIAnimationsHuman.A_C2U_STAND_UP;
				bReturnToLoop = false;
			}
			else
			if( m_Controller.IsAISetForSneaking() )
			{
				iAnim = AIAnimationsHuman.A_C2U_WEAPON_GET_SNEAKING;
				// With a random value of 0.2 the factor is 0.6 + 0.4 = 1.0.
				fFreqMul = 1.0f - WEAPON_ANIM_SPEED_MOD + RandomFloat(WEAPON_ANIM_SPEED_MOD) * 2.0f;
			}
			else
			{				
				iAnim = AIAnimationsHuman.A_C2U_WEAPON_GET;
			}


			// A forced animation wins once and is then cleared.
			if (m_iForcedReadyWeaponAnimID != -1)
			{
				iAnim = m_iForcedReadyWeaponAnimID;
				m_iForcedReadyWeaponAnimID = -1;
			}

			m_Anims.Play(iAnim,1, bReturnToLoop, 0.0f);

			// Speed is only changed when the animation exists in the set.
			int iEngineAnim = m_Anims.GetEngineAnimID(iAnim);
			if (iEngineAnim != -1)
			{
				SetAnimSpeed(iEngineAnim,GetAnimSpeed(iEngineAnim) * fFreqMul,true);
			}

			// get back to the last tracked AI as if nothing happened
			m_Controller.SetSitting(false);

			StoreLastTrackedObjects();
			// Scheduled end frees the controller after the draw animation length.
			float fAnimLen = m_Anims.GetLength(iAnim);
			CallMethodIn("ReadyWeaponReactionEnd", fAnimLen);
		}
		else
		{
			// this is SelectWeapon reaction to ReadyWeapon request
			m_Controller.Notify(101);
		}
	}

	/**
	 * Dead AIs stay frozen; otherwise the controller resumes, tracking returns, the weapon is
	 * placed, marked in hand and the motion refreshed.
	 */
	void ReadyWeaponReactionEnd()
	{
		if (IsDead())
		{
			return;
		}

		m_Controller.Unfreeze();
		RestoreLastTrackedObjects();
		
		if( ActiveWeapon[0] != null )
			PlaceWeapons();

		m_aWeaponInHand[0] = true;
		UpdateMotion();



		// finish waiting state
		m_Controller.Notify(101);
	}

	/**
	 * Holsters with an animation: controller and weapon timers freeze, movement stops at once, and
	 * a normal or sneaking holster plays before HolsterWeaponReactionEnd.
	 */
	public void HolsterWeapon() 
	{
		super.HolsterWeapon();

		if (IsFrozen() || IsDead() )
		{
			return;
		}

		if (! m_Controller.IsFrozen())
		{

			m_Controller.Freeze();

			if( ActiveWeapon[0] != null )
			{		
				//disable timer methods in ActiveWeapon
				ActiveWeapon[0].FreezeCallMethods();
			}
		}

		if( m_Motion.IsMoving() )
		{
			StopGoTo(false);
		}	

		//Force AI to stop now
 		UpdateMotion(true);
		// Forced motion update first so the AI stands still before the holster animation replaces
		// the loop.
		StopAIAnim(true);


		int iAnim = 0;
		float fFreqMul = 1.0f;

		// Sneaking uses the quiet holster at a random speed between 0.6 and 1.4.
		if (m_Controller.IsAISetForSneaking())
		{
			iAnim = AIAnimationsHuman.A_U2C_WEAPON_HIDE_SNEAKING;
			fFreqMul = 1.0f - WEAPON_ANIM_SPEED_MOD + RandomFloat(WEAPON_ANIM_SPEED_MOD) * 2.0f;
		}
		else
			iAnim = AIAnimationsHuman.A_U2C_WEAPON_HIDE;


		//play animation
		m_Anims.Play(iAnim);

		int iEngineAnim = m_Anims.GetEngineAnimID(iAnim);
		if (iEngineAnim != -1)
		{
			SetAnimSpeed(iEngineAnim,GetAnimSpeed(iEngineAnim) * fFreqMul,true);
		}

		float fAnimLen = m_Anims.GetLength(iAnim);
		CallMethodIn("HolsterWeaponReactionEnd",fAnimLen);
	}

	/**
	 * Unfreezes, restores tracking, marks the weapon as out of hand and notifies the controller.
	 */
	public void HolsterWeaponReactionEnd()
	{
		if (IsDead())
		{
			return;
		}

		m_Controller.Unfreeze();
		RestoreLastTrackedObjects();
		m_aWeaponInHand[0] = false;

		//Restart track
		m_Controller.Notify(101);
	}

	///\brief Event detection - played animation
	public void OnAnimEvent(int nAnimID, float fFrame, int eventId)
	{
		// step event flag
		if ((eventId & 0x80) != 0 && !IsFrozen())
		{
			// Bit 0x80 of the event marks a footstep.
			StepDone();
		}

		// Holster animations move the weapon to the holder at their event frame; draw and duel
		// animations place it through PlaceWeapons.
		if (nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_U2C_WEAPON_HIDE] ||
				nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_U2C_WEAPON_HIDE_SNEAKING])
		{	
			if (ActiveWeapon[0] != null)
			{	
				//reset the weapon to CO positon
				PlaceWeaponInHolder(ActiveWeapon[0]);
			}
		}
		else
		if( nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_C2U_WEAPON_GET] ||
				nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_C2U_WEAPON_GET_SNEAKING] ||
				nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_C2U_STAND_UP] ||
				nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_DUEL_AIM1] ||
				nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_DUEL_AIM2])
		{	

			if (ActiveWeapon[0] != null)
			{	
				// update parent for ActiveWeapon
				PlaceWeapons();

			}
		}
		else
		if (nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_WEAPON_MELEE_ATTACK] ||
				nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_WEAPON_MELEE_ATTACK2] ||
				nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_WEAPON_MELEE_ATTACK3])
		{

			// Event bits decode into start or stop of the hit window, knockback and hand; hand 0
			// is right.
			boolean bStart = (eventId & _START_MELEE_UPDATE_FLAG) != 0;
			boolean bKnockback = (eventId & _KNOCKBACK_MELEE_UPDATE_FLAG) != 0;
			int iHand = (eventId & _RIGHT_HAND_MELEE_UPDATE_FLAG) != 0 ? 0 : 1;
			if (bStart)
			{
				StartMeleeUpdate(true, bKnockback, iHand);
			}
			else
			{
				StopMeleeUpdate();
			}
		}
		else
		if( nAnimID == m_Anims.m_aAnims[AIAnimationsHuman.A_THROW_CARD])
		{
			// Card-throw event releases the card to the world and starts its throw animation.
			if (m_PlayingCard != null)
			{
				m_PlayingCard.DetachFromParentAndKeepWorldPos();
				m_PlayingCard.PlayAnim("Throw_2",1);
			}
		}

		//send animation to the state process
		if( GetController().m_CurrentTask != null )
		{
			// Every event is also passed to the current task, whichever branch above ran.
			GetController().m_CurrentTask.OnAnimEvent(nAnimID, fFrame, eventId);
		}
	}

	/**
	 * Deletes the playing card prop and drops the reference.
	 */
	private void DeletePlayingCard()
	{
		if (m_PlayingCard != null)
		{
			m_PlayingCard.delete();
			m_PlayingCard = null;
		}
	}


	MeshObject m_PlayingCard = null;

	//remove other weapon
	void PlaceWeaponInHolder(Weapon cWeapon)
	{	
		// After the parent moves it, the active weapon is also marked as in the inventory.
		super.PlaceWeaponInHolder(cWeapon);

		if (cWeapon == null) return;

		if( cWeapon == ActiveWeapon[0] )
			cWeapon.InvObjectInInventory();
	}

	//bring weapon in right hand to fire
	void PlaceWeaponInHand(Weapon cWeapon)
	{
		// After the parent moves it, the active weapon is also marked as in the right hand.
		super.PlaceWeaponInHand(cWeapon);

		if (cWeapon == null) return;

		if( cWeapon == ActiveWeapon[0] )
			cWeapon.InvObjectInRightHand();
	}



	private static final Vector sm_vrElemUp = new Vector();
	private static final Vector sm_vrElemForward = new Vector();
	static BurningElementDef[] sm_aBurningElementsDef;

	/**
	 * Uses the first entry before a controller exists, otherwise the entry for the alarm level.
	 */
	public float GetSightAngle() 
	{
		if (m_Controller == null)
			return fSightAngle[0];
			
		return fSightAngle[m_Controller.GetAlarmLevel()];
	}



	/**
	 * iState must be 0..2 to fit the three-entry array.
	 */
	public void SetSightAngle(int iState, float fAngle)
	{
		fSightAngle[iState]=fAngle;
	}



	/**
	 * Orients the indicator along the reversed head forward, scales it by sight range / 100 (4000
	 * gives 40) and hides elements at both edges. A 120 degree sight angle hides 30 each side:
	 * elements 0..29 and 150..179.
	 */
	void UpdateFOVIndicator()
	{
		super.UpdateFOVIndicator();

		if (m_FOVIndicator == null)
			return;

		if (! m_bShowFOVIndicator)
			return;

		int nHeadElemID = GetElementID("Head");
		GetElementForwardVector(nHeadElemID,sm_vrElemForward);

		// Reversed forward vector of the head orients the indicator correctly
		sm_vrElemForward.Negate();
		m_FOVIndicator.FromUpForwardPos(Vector.Up,sm_vrElemForward,GetPositionVectorVolatile());

		m_fFOVIndicatorScale = fSightRange / 100;
		m_FOVIndicator.SetScale(m_fFOVIndicatorScale,m_fFOVIndicatorScale,m_fFOVIndicatorScale);

		final int nElems = 179;	// the sight indicator model has 180 elements (0-179)

		// Half the unseen part of the 180-degree model is hidden at each end.
		float fAngle = GetSightAngle();
		float fHalfHideAngle = (180f - fAngle) / 2;

		for (int i = 0; i<nElems; i++)
		{
			m_FOVIndicator.UnhideElement(i);
		}

		for (int i = 0; i<fHalfHideAngle; i++)
		{
			m_FOVIndicator.HideElement(i);
		}

		for (int i = nElems; i>nElems-fHalfHideAngle; i--)
		{
			m_FOVIndicator.HideElement(i);
		}
	}

	/**
	 * Scales only X and Z; Y stays 1.
	 */
	public void SetFOVIndicatorScale(float fScale)
	{
		m_FOVIndicator.SetScale(fScale,1,fScale);
	}



	/**
	 * One burning element per static definition, each bound to its skeleton element.
	 */
	void InitializeBurningElements()
	{
		m_aBurningElements = new BurningElement[sm_aBurningElementsDef.length];

		for (int i = 0; i<sm_aBurningElementsDef.length; i++)
		{
			m_aBurningElements[i] = new BurningElement(GetElementID(sm_aBurningElementsDef[i].elemName), this);
		}
	}



	/**
	 * Intentionally empty for characters, per the existing comment.
	 */
	void CreateFireEmitter(boolean bLightEmitter, int iElemID)
	{
		//no flame emitters on characters
	}

	/**
	 * Fire damage (type 11) is scaled by fFireDamageMult: 50 becomes 20 at the default 0.4.
	 */
	public void Damage(float fDamage, int nDamageType)
	{
		// fire damage
		if (nDamageType == 11)
			fDamage *= fFireDamageMult;

		super.Damage(fDamage,nDamageType);
	}



	// this coeff increases or decreases kindling of all elements for inherited models
	public float _ELEM_KINDLE_COEFF = 1.0f;
	public float _ELEM_EXTINGUISH_COEFF = 1.0f;

	/**
	 * Non-flammable AIs never burn. The element closest to the kindle point starts burning (index
	 * 0 when there is no point); later calls only kindle it more. A first ignition may schedule a
	 * wallow and switch to the panic run.
	 */
	void StartBurning(Vector vKindlePos)
	{
		if (m_fFlammability <= 0.0f)
			return;

		if (m_aBurningElements == null)
			InitializeBurningElements();


		// Find nearest element
		int closestIdx = 0;
		// Distances are compared squared, so no square root is needed.
		if (vKindlePos != null)
		{
			float minDist2 = Float.MAX_VALUE;

			for (int i = 0; i<m_aBurningElements.length; i++)
			{
				GetElementPos(m_aBurningElements[i].elemID, sm_vrPos);

				float dist2 = vKindlePos.Distance2(sm_vrPos);

				if (dist2 < minDist2)
				{
					minDist2 = dist2;
					closestIdx = i;
				}
			}
		}


		if (! m_bBurning)
		{
			// human starts the fire on body
			if (fTimeToWallowAfterStartBurning >= 0.0f && m_fNextWallowStartTime < 0.0f)
			{
				// First wallow is due after the configured time times a random 0.5..1.5 factor.
				m_fNextWallowStartTime = GetTime() +
					fTimeToWallowAfterStartBurning * RandomFloat(_WALLOW_TIME_DIFF_MIN, _WALLOW_TIME_DIFF_MAX);
			}



			// real fire starts on pos
			m_aBurningElements[closestIdx].StartBurning();

			// Panic run flips bAiming and disables hit reactions before refreshing motion;
			// StopBurning re-enables them.
			if (bUsePanicRunAnimWhileBurning && m_ActualMotion.IsMoving())
			{
				// switch run mode to panic run
				m_Motion.bAiming = !m_Motion.bAiming;
				m_bHitReactionDisabled = true;
				UpdateMotion();
			}
		}
		else
		{
			m_aBurningElements[closestIdx].Kindle(_ELEM_KINDLE_COEFF);
		}

		super.StartBurning(vKindlePos);
		// The fire update is unfrozen so fire keeps spreading even if the AI was frozen.
		UnfreezeCallMethod(METHOD_UpdateFire);	
	}

	/**
	 * UpdateFire starts the wallow on its next pass, once the game time has moved past this value.
	 */
	void ForceWallow()
	{
		m_fNextWallowStartTime = GetTime();
	}

	boolean IsBurning()
	{
		return m_bBurning;
	}

	/**
	 * Stops fire on attached emitters, the parent state and every element, then re-enables hit
	 * reactions.
	 */
	void StopBurning()
	{
		ExtinguishAttachedEmitters();
		super.StopBurning();


		if (m_aBurningElements != null)
		{
			for (int i = 0; i < m_aBurningElements.length; i++)
			{
				m_aBurningElements[i].Extinguish(_ELEM_EXTINGUISH_COEFF);
			}
		}

		m_bHitReactionDisabled = false;
	}


	/**
	 * Float.MAX_VALUE keeps UpdateFire from starting another wallow while this one plays.
	 */
	void StartWallowToExtinguishFire()
	{
		m_bWallowing = true;
		m_fNextWallowStartTime = Float.MAX_VALUE;

		// Controller and weapon timers freeze as for other reactions; EndWallow undoes this.
		if (! m_Controller.IsFrozen())
		{
			m_Controller.Freeze();

			if( ActiveWeapon[0] != null )
			{		
				//disable timer methods in ActiveWeapon
				ActiveWeapon[0].FreezeCallMethods();
			}
		}
	
		if( m_Motion.IsMoving() )
		{
			StopGoTo();
		}	

		{
			CallUpdateMotion();
		}

		// Burning stops halfway through the wallow animation and the wallow ends with it.
		float fTime = GetAIAnimLength(AIAnimationsHuman.A_WALLOW);

		PlayAIAnim(AIAnimationsHuman.A_WALLOW);
		Scream(15);

		// stop the fire halfway through the wallow anim
		CallMethodIn("StopBurning", fTime * 0.5f);

		CallMethodIn("EndWallow", fTime);
	}

	/**
	 * Stops fire emitters attached directly and the emitters of attached oil spills.
	 */
	void ExtinguishAttachedEmitters()
	{
		ControlObject [] objs = GetChildren();

		if (objs == null || objs.length == 0)
			return;

		for (int i = 0; i < objs.length; i++)
		{
			FireEmitterCore emitter = null;

			if (objs[i] instanceof FireEmitterCore)
			{
				emitter = (FireEmitterCore)objs[i];
			}
			else
			if (objs[i] instanceof OilSpill)
			{
				// find all fire emitters attached to oil spill
				OilSpill spill = (OilSpill)objs[i];

				for (int f = 0; f < spill.m_iFireEmitterNum; f++)
				{
					if (spill.m_aFireEmitters[f] != null)
						spill.m_aFireEmitters[f].Stop();
				}

				emitter = null;
			}

			if (emitter != null)
			{
				emitter.Stop();				
			}
		}
	}

	/**
	 * Schedules another wallow if still burning, resumes control and tracking, and caps health:
	 * with initial health 100 and current 60 it drops to 20 when the damage threshold is below
	 * initial health.
	 */
	void EndWallow()
	{
		if (m_bBurning && fTimeToWallowAfterStartBurning >= 0.0f)
		{
			m_fNextWallowStartTime = GetTime() +
				fTimeToWallowAfterStartBurning * RandomFloat(_WALLOW_TIME_DIFF_MIN, _WALLOW_TIME_DIFF_MAX);
		}
		else
		{
			m_fNextWallowStartTime = -1.0f;
		}

		if( ActiveWeapon[0] != null )
		{		
			//re-enable timer methods in ActiveWeapon (disabled after last holster)
			ActiveWeapon[0].UnfreezeCallMethods();
		}
		
		m_Controller.Unfreeze();
		CallUpdateMotion();


		RestoreLastTrackedObjects();

		m_bWallowing = false;

		if (this.GetDamageThreshold() < m_fInitialHealth &&
			this.fHealth > m_fInitialHealth * _AFTER_WALLOW_HEALTH_MULT)
		{
			this.fHealth = m_fInitialHealth * _AFTER_WALLOW_HEALTH_MULT;
		}

		m_Controller.RequestEvent(6, true);
	}



	/**
	 * After the parent update, starts a due wallow when not frozen and not standing in fire (or
	 * unable to leave it), then updates each element; a fully kindled element kindles its
	 * neighbours.
	 */
	void UpdateFire()
	{
		super.UpdateFire();

		if (m_aBurningElements == null)
			return;

		float fTime = GetTime();

		if (! IsFrozen() &&
			m_fNextWallowStartTime > 0.0f && m_fNextWallowStartTime < fTime &&
			(! m_bStandingInFire || (m_bStandingInFire && m_bCannotLeaveNodeInFire)))
		{
			StartWallowToExtinguishFire();
		}


		for (int i = 0; i<m_aBurningElements.length; i++)
		{
			BurningElement elem = m_aBurningElements[i];

			elem.Update(false);

			// A kindle of 1 or more spreads fire along the neighbour graph of the static
			// definitions.
			if (elem.fKindle >= 1f)
			{
				int [] neighbours = sm_aBurningElementsDef[i].neighbours;

				if (neighbours != null)
				{
					for (int k = 0; k<neighbours.length; k++)
					{
						m_aBurningElements[neighbours[k]].Kindle(_ELEM_KINDLE_COEFF);
					}
				}
			}
		}
	}

	/**
	 * True only when not burning and every element's emitter has no fire force left or never
	 * started.
	 */
	boolean ShouldStopUpdateFire()
	{
		boolean bShouldStop = ! m_bBurning;

		if (m_aBurningElements != null)
		{
			BurningElement elem;

			for (int i = 0; i<m_aBurningElements.length; i++)
			{
				if ((elem = m_aBurningElements[i]) != null)
				{
					if (elem.fireEmitter != null)
						bShouldStop &= elem.fireEmitter.m_fFireForce <= 0.0f || ! elem.fireEmitter.m_bIsStarted;
				}
			}
		}

		return bShouldStop;
	}

	void CreateFireEmitter()	// no need to create flames
	{ }
	void DestroyFireEmitter()
	{ }

	/**
	 * Keeps the fire update running while the rest is frozen.
	 */
	public void Freeze()
	{
		super.Freeze();
		UnfreezeCallMethod(METHOD_UpdateFire);
	}

	/**
	 * Updates the field, passes it to the controller and refreshes the indicator, which reads it.
	 */
	public void ChangeSightRange(float fNewSightRange)
	{
		// 1. FOV indicator uses this property
		// 2. The field of view angle is up to AI logic
		fSightRange = fNewSightRange;
		((AIControllerHuman)m_Controller).SetSightRange(fSightRange);
		UpdateFOVIndicator();
	}
	/**
	 * Dead-body spotting range lives only in the controller.
	 */
	public void ChangeDeadBodySpotRange(float fNewDeadBodySpotRange)
	{
		((AIControllerHuman)m_Controller).SetDeadBodySpotRange(fNewDeadBodySpotRange);
	}

	/**
	 * Disabling also ends any hit window in progress.
	 */
	public void EnableMeleeAttack(boolean bEnable)
	{
		m_bMeleeAttack = bEnable;
		if (m_bMeleeAttack == false)
			StopMeleeUpdate();
	}

    private static final Vector sm_vrPos = new Vector();
    /**
     * After a wallow, health is capped at 20% of the initial value.
     */
    static float _AFTER_WALLOW_HEALTH_MULT = 0.2F;
    private static final Vector sm_vrHitDummyOrigin = new Vector();
    private static final Vector sm_vrLinVel = new Vector();
    static String m_sRHandElement = "Bip01 r hand";
    static String m_sLHandElement = "Bip01 l hand";
    /**
     * Half size of the cube around a hand used for unarmed hits, so the cube is 70 cm across.
     */
    static float m_fHandSize = 35;
    /**
     * 0 picks the right hand and 1 the left in TryToHitActor.
     */
    int m_iMeleeHitHandID = 0;
    private static final Vector sm_vrVelocity;

    /**
     * Hearing updates for live AIs; live, unfrozen AIs also check melee hits, resync horse
     * animation while moving and keep the torch on the left hand.
     */
    public void OnFrame()
    {
        super.OnFrame();
        if(m_Hearing != null && !(IsDead())) m_Hearing.Update();
        if(IsDead()) return;
        if(IsFrozen()) return;
        if (m_bMeleeAttack)
        {
            TryToHitActor();
        }
        if(IsRidingAHorse() && m_Motion.IsMoving())
        {
            if(m_nCurrLoopAnimEngineID != -1)
                SynchronizeAnimWithHorseAnim(m_nCurrLoopAnimEngineID, true);
        }
        if(m_Torch != null && ((AIControllerHuman)m_Controller).IsCarryingATorch())
        {
            GetElementUpVector(m_nLeftHandID, sm_vrElemUp);
            GetElementForwardVector(m_nLeftHandID, sm_vrElemForward);
            GetElementPos(m_nLeftHandID, sm_vrElemPos);
            m_Torch.FromUpForwardPos(sm_vrElemUp, sm_vrElemForward, sm_vrElemPos);
        }
    }

    void SetMeleeHitInProgress(boolean bNewValue)
    {
        m_bMeleeHitInProgress = bNewValue;
    }

    boolean IsMeleeHitInProgress()
    {
        return m_bMeleeHitInProgress;
    }

    /**
     * Opens a hit window; the hand index is not stored.
     */
    void StartMeleeUpdate(boolean bInProgress, boolean bKnockback, int iHand)
    {
        SetMeleeHitInProgress(bInProgress);
        m_bMeleeHitCausesKnockback = bKnockback;
    }

    void StopMeleeUpdate()
    {
        m_bMeleeHitCausesKnockback = false;
        SetMeleeHitInProgress(false);
    }

    /**
     * During a hit window, builds a box from the weapon's melee extents or a 70 cm cube around the
     * chosen hand and damages a PlayerBeing found in it within range (weapon range + 50, or 100
     * unarmed). A hit closes the window so later frames do not hit again, and knockback pushes the
     * player horizontally.
     */
    void TryToHitActor()
    {
        boolean bHit;
        float fMeleeDamage;
        float fMeleeSpeed;
        float fMeleeDistance;
        WpnAI cAIParams;
        Weapon cWeapon;
        ControlObject[] aObjs;

        if (IsMeleeHitInProgress())
        {
            bHit = false;
            fMeleeDamage = 0;
            fMeleeSpeed = 0;
            fMeleeDistance = 0;
            cAIParams = null;
            if (IsWeaponInHandAndReadyToUse(0))
            {
                cWeapon = ActiveWeapon[0];
                cWeapon.GetMeleeExtents(sm_vrMin, sm_vrMax);
                cAIParams = cWeapon.GetAIParams();
                fMeleeDamage = cAIParams.m_fMeleeDamage;
                fMeleeSpeed = cAIParams.m_fMeleeSpeed;
                bHit = true;
            }

            else if (m_nRHandElement > -1 || m_nLHandElement > -1)
            {
                if (m_nRHandElement > -1 && m_iMeleeHitHandID == 0)
                    GetElementPos(m_nRHandElement, sm_vrHitDummyOrigin);
                else if (m_nLHandElement > -1 && m_iMeleeHitHandID == 1)
                    GetElementPos(m_nLHandElement, sm_vrHitDummyOrigin);
                // The box is centred on the hand position just read.
                sm_vrMin.Set(sm_vrHitDummyOrigin);
                sm_vrMax.Set(sm_vrHitDummyOrigin);
                sm_vrMin.fX -= m_fHandSize;
                sm_vrMin.fY -= m_fHandSize;
                sm_vrMin.fZ -= m_fHandSize;
                sm_vrMax.fX += m_fHandSize;
                sm_vrMax.fY += m_fHandSize;
                sm_vrMax.fZ += m_fHandSize;
                fMeleeDamage = 40;
                if (m_bMeleeHitCausesKnockback)
                    fMeleeSpeed = 350;
                bHit = true;
            }

            if (bHit)
            {
                aObjs = GetObjectsInExtents(sm_vrMin, sm_vrMax);
                if (aObjs != null)
                {
                    for (int i = 0; i < aObjs.length; i++)
                    {
                        // sm_vrMin is reused to hold this AI's forward vector, passed as the hit
                        // direction.
                        GetForwardVector(sm_vrMin);
                        if (aObjs[i] instanceof PlayerBeing)
                        {
                            aObjs[i].GetPosition(sm_vrVelocity);
                            if (cAIParams != null)
                                fMeleeDistance = cAIParams.m_fMeleeAttackRange + 50;
                            else
                                fMeleeDistance = 100;
                            // sm_vrVelocity holds the player's position here, not a velocity.
                            if (sm_vrVelocity.Distance(GetPositionVectorVolatile()) <= fMeleeDistance)
                            {
                                StopMeleeUpdate();
                                fMeleeDamage *= fMeleeFightDamageMul;
                                aObjs[i].TakeDamage(fMeleeDamage, 1.0F, this, sm_vrHitDummyOrigin, sm_vrMin, -1, 1);
                                // Knockback velocity points away from this AI, flattened and set
                                // to fMeleeSpeed, 350 for unarmed knockback.
                                if (fMeleeSpeed > 0)
                                {
                                    aObjs[i].GetPosition(sm_vrVelocity);
                                    sm_vrVelocity.Sub(GetPositionVectorVolatile());
                                    sm_vrVelocity.fY = 0;
                                    sm_vrVelocity.SetLen(fMeleeSpeed);
                                    aObjs[i].ODEWalk_AddAdditionalLinVel(sm_vrVelocity);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Collision hooks: a sneaking AI below alarm level 2 reports bumping the player, a boxing AI
     * stops moving on contact, and a dead ragdoll striking a breakable ASP faster than 100 at the
     * contact point makes that ASP die at frame end.
     */
    void OnODECollision(Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags)
    {
        ControlObject aCollObject;
        super.OnODECollision(vPos, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags);
        if(GetController().IsAISetForSneaking() && GetController().GetAlarmLevel() < 2)
        {
            aCollObject = (ControlObject) GetJavaObject(iCollObject);
            if(aCollObject == LawmanGame.GetActiveGameModule().GetMainPlayer())
                GetController().CollisionSneakingWithPlayer();
        }
        if(((AIControllerHuman)m_Controller).IsBoxingEnabled())
        {
            aCollObject = (ControlObject) GetJavaObject(iCollObject);
            if(aCollObject == LawmanGame.GetActiveGameModule().GetMainPlayer())
            {
                StopGoTo();
            }
        }
        if(GetWorkingPhysicsType() != 0 && bDead && iMyGeom != 0)
        {
            aCollObject = (ControlObject) GetJavaObject(iCollObject);
            if(aCollObject != null && aCollObject instanceof ActorSinglePhysics)
            {
                ActorSinglePhysics cASP = (ActorSinglePhysics)aCollObject;
                if(cASP.m_vChunks != null && cASP.m_vChunks.size() > 0 && cASP.m_bWakeUpEnabled)
                {
                    int iBody = ODE_GeomGetBody(iMyGeom);
                    if(iBody != 0)
                    {
                        ODE_BodyGetPointVel(iBody, vPos, sm_vrLinVel);
                        if(sm_vrLinVel.Len() > 100.0F)
                            cASP.CallOnFrameEnd("Die");
                    }
                }
            }
        }
    }

    /**
     * Resets the extents to the fixed MIN_EXT and MAX_EXT box.
     */
    public void SetDefaultExtents()
    {
        SetExtents(MIN_EXT, MAX_EXT);
    }


    /**
     * Ends a reload: ammo refills, permission to fire returns, body deformation and hand
     * compensation are switched back, the active enemy is tracked again and motion animation is
     * re-enabled.
     */
    public void FinishReload()
    {
        m_Controller.ReloadWeapon();
        ((AIControllerHuman)m_Controller).GrantPermissionToFire();
        SetIgnoreBodyDeformations(false);
        StopCompensingHandsRotation();
        StartTrackingObject(m_Controller.GetActiveEnemy(), false, true);
        m_bDisableUpdateMotionAnimation = false;
    }

    /**
     * Both forms are blocked while riding, since horse sync drives the animation.
     */
    public void StartAnim(String sElemName)
    {
        if(!(IsRidingAHorse()))
            super.StartAnim(sElemName);
    }

    public void StartAnim(int nElem)
    {
        if(!(IsRidingAHorse()))
            super.StartAnim(nElem);
    }

    /**
     * Also persisted by the save game.
     */
    public void ChangeHearingRange(float fHearingRange)
    {
        this.fHearingRange = fHearingRange;
    }

    String GetAnimNameForID(int nID)
    {
        return m_Anims.GetNameForID(nID);
    }

    void DumpAnimIDs()
    {
        m_Anims.DumpAnimIDs();
    }

    static int GetAnimFromFamily(int nFamilyMemberID)
    {
        return AIAnimationsHuman.GetAnimFromFamily(nFamilyMemberID);
    }

    /**
     * Neighbour lists hold indices into this same table, so entries must keep their order.
     */
    static
    {
        // neighbours hold indices into this same table
        BurningElementDef defs[] = new BurningElementDef[10];
        // Spine links to spine1 and both upper arms; limbs chain inward, e.g. calf to thigh to
        // spine1.
        defs[0] = new BurningElementDef("bip01 spine", (new int[] {1, 2, 4}));
        defs[1] = new BurningElementDef("bip01 spine1", (new int[] {0, 6, 8}));
        defs[2] = new BurningElementDef("bip01 l upperarm", (new int[] {0, 3}));
        defs[3] = new BurningElementDef("bip01 l forearm", (new int[] {2}));
        defs[4] = new BurningElementDef("bip01 r upperarm", (new int[] {0, 5}));
        defs[5] = new BurningElementDef("bip01 r forearm", (new int[] {4}));
        defs[6] = new BurningElementDef("bip01 l thigh", (new int[] {1, 7}));
        defs[7] = new BurningElementDef("bip01 l calf", (new int[] {6}));
        defs[8] = new BurningElementDef("bip01 r thigh", (new int[] {1, 9}));
        defs[9] = new BurningElementDef("bip01 r calf", (new int[] {8}));
        sm_aBurningElementsDef = defs;
        sm_vrVelocity = new Vector();
    }

    /**
     * Duel hooks swap in duel shot deviation, record the duel start time and restore normal
     * deviation afterwards.
     */
    void OnDuelInit()
    {
        SetupWeaponShotDeviationForDuel();
    }

    void OnDuelPrepare()
    {
        m_fDuelInitTime = GetTime();
    }

    void OnDuelFinish()
    {
        SetupWeaponShotDeviation();
    }

    /**
     * Reactivates an existing torch or creates a lit one attached to the left hand, aligned to the
     * hand; a light size of -1 keeps the current size.
     */
    protected void ShowTorch(float fLightSize)
    {
        if (m_Torch != null)
        {
            m_Torch.Activate();

            GetElementUpVector(m_nLeftHandID, sm_vrElemUp);
            GetElementForwardVector(m_nLeftHandID, sm_vrElemForward);
            GetElementPos(m_nLeftHandID, sm_vrElemPos);
            m_Torch.FromUpForwardPos(sm_vrElemUp, sm_vrElemForward, sm_vrElemPos);

        }
        else
        {
            m_Torch = (Torch) CreateObjectNoInit(Torch.class.getName());
            m_Torch.bLighted = true;

            m_Torch.m_fMass = (float)6.0;
            m_Torch.SetMeshName("torch.msh");
            m_Torch.InitObject();
            m_Torch.SetFlag(256);
            m_Torch.SetFlag(4096);

            AttachChild(m_Torch, m_nLeftHandID);

            GetElementUpVector(m_nLeftHandID, sm_vrElemUp);
            GetElementForwardVector(m_nLeftHandID, sm_vrElemForward);
            GetElementPos(m_nLeftHandID, sm_vrElemPos);
            m_Torch.FromUpForwardPos(sm_vrElemUp, sm_vrElemForward, sm_vrElemPos);
        }

        if (fLightSize != -1 && m_Torch != null)
            m_Torch.SetLightSize(fLightSize);
    }

    protected void HideTorch()
    {
        if (m_Torch != null)
            m_Torch.Deactivate();
    }

    /**
     * Only an active torch is dropped: carrying is disabled, physics takes over and the reference
     * is cleared.
     */
    protected void DropTorch()
    {
        if (m_Torch != null && m_Torch.IsActiveOnModule())
        {
            ((AIControllerHuman)GetController()).DisableCarryingATorch();

            m_Torch.ODE_EnableWakeUp(true);
            m_Torch.SetPhysicsType(4, m_Torch.m_sPhysicsScript, true);
            m_Torch.ODE_EnablePhysics(true);
            m_Torch = null;
        }
    }

    /**
     * Cancels the current task only if it throws a grenade.
     */
    protected void CancelThrowDynamiteTask()
    {
        Task curr = m_Controller.m_CurrentTask;
        if (curr instanceof TaskThrowGrenade)
        {
            curr.Cancel(false);
        }
    }

    /**
     * Cancels grab and throw tasks both in progress and queued.
     */
    protected void CancelThrowObjectTask()
    {
        int i;
        Task cTask;

        Task curr = m_Controller.m_CurrentTask;
        if (curr != null && (curr instanceof TaskGrabObject || curr instanceof TaskThrowObject))
            curr.Cancel(false);

        for (i = 0; i < m_Controller.m_TaskList.GetTasksNum(); i++)
        {
            cTask = m_Controller.m_TaskList.GetTask(i);
            if (cTask instanceof TaskGrabObject || cTask instanceof TaskThrowObject)
                cTask.Cancel(false);
        }
    }

    /**
     * Cancels the current task only if it throws a lamp.
     */
    protected void CancelThrowLampTask()
    {
        Task curr = m_Controller.m_CurrentTask;
        if (curr instanceof TaskThrowLamp)
        {
            curr.Cancel(false);
        }
    }


    /**
     * Static burning element definition: skeleton element name plus neighbour indices into
     * sm_aBurningElementsDef.
     */
    protected static class BurningElementDef
    {
        String elemName = null;
        int[] neighbours = null;

        BurningElementDef(String elemName, int[] neighbours)
        {
            super();
            this.elemName = elemName;
            this.neighbours = neighbours;
        }
    }

}
