class NewAI extends PawnArmed implements IFreezable, IObjCount, iact_Appear, iact_Freeze, ipar_PathFinder, iact_ChangeWaypoint, ipar_WeaponParams, ipar_MotionSpeed, ipar_HitReaction, ipar_Sneaking, iact_PlatformMountedObject, IVehiclePassenger, ipar_Forced_MoveSpeed
{
	// Rus : ссылка на лошадь. null , если не сидим на лошади.
	Horse cHorse = null; 
	
	// Rus : здесь находится ссылка на лошадь, к которой присоединена нога. 
	// Користуется для разъединения joint'а.
	MeshObject m_cJoinedHorse = null;
	int		   m_iJoinedElem = -1;	   // Rus : при соединении мы запоминаем ElemID
	// Rus : Типы ellipsoids
	static int _ELLIPSOID_NORMAL       = EnumAIEllipsoidType._ELLIPSOID_NORMAL;
	static int _ELLIPSOID_ON_HORSE     = EnumAIEllipsoidType._ELLIPSOID_ON_HORSE;
	static int _ELLIPSOID_SITTING      = EnumAIEllipsoidType._ELLIPSOID_SITTING;

	// Rus : ellipsod для разных ситуаций
	float []m_fPhysicsEllipsoidRadiusXZ =							// полуоси ellipsoida в плоскости XZ  (r*r=x^2 + z^2)
		             {30.0f, 55.0f, 70.0f};									// 0 - искодное состояние , 1 - на лошади , 2 - сидящий			
	float [] m_fPhysicsEllipsoidRadiusY    = 
		             {90.0f,82.0f,50.f};									// полуось ellipsoida по оси y (вертикальная  y =r.y)

//*****************************************************************************//
//                    мемберы для работы с платформами
//
//*****************************************************************************// 
	// rus :ссылка на платформу, на которой сидит объект 
	iact_Platform			m_Platform;

// *****************************************************************************
//                        управление поведением мозга
//
// *****************************************************************************

	// NPC modular brain object
	AIController m_Controller = null;

// *****************************************************************************
//                system for communication with all other objects
//
// *****************************************************************************

	  // Кусок системы нервов для общения с внешним миром
	  IAIHearingSense  m_Hearing = null; // обработчик внешних звуков
	  IAIPainSense    m_Pain = null; // сенсор болевых ощущений

// *****************************************************************************
//                Behaviours
//
// *****************************************************************************

	boolean bThrowItemsOnDie = true;

    boolean bCanDropAmmo=true;
    boolean bCanDropWeapon=true;

// *****************************************************************************
//                motion system
//
// *****************************************************************************
	AIMotionState   m_Motion = new AIMotionState();
	AIMotionState   m_ActualMotion = new AIMotionState();

	AIAnimations             m_Anims = null;        //animation controller for NPC

    protected int METHOD_UpdateAllTrackings = 0;
    protected int METHOD_CallUpdateMotion = 0;
    // Time for UpdateAllTrackings to recall itself
    public float m_fMinTrackingUpdateTime = 0.05f; // задает НИЖНИЙ диапазон интевала обновления слежения
    public float m_fMaxTrackingUpdateTime = 0.05f; // задает ВЕРХНИЙ диапазон интевала обновления слежения  

	// Rus : Объект, представляющий собой группу "звеньев"
	AIGroup m_AIGroup = null;
	public boolean GetInFormationPosition(Vector vGroupPos, Vector vGroupDir, Vector vResult)
	{
		if (vResult == null) {
			return false;
		}
			
		if (m_AIGroup != null)
			return m_AIGroup.GetMemberFormationPosition(this, vGroupPos, vGroupDir, vResult);
		else
			return vResult.SetIfNotNull(vGroupPos); // без группы позиция в строю - позиция группы
	}

// *****************************************************************************
//                        debug indicators
//
// *****************************************************************************
	boolean m_bShowStateIndicator = false;
	boolean m_bShowFOVIndicator = false;

// ------------------------------------
//
// ------------------------------------

	// flag constants for AITrace (look next function)	
	public static int _AITRACE_IGNORE_GLASS = 1;

	// array to save excluded objects flags
	private static int[]  l_aExcludeObjectsOldFlags = new int[5];

	/**
	 * cos(pi/4) is about 0.707 and cos(3pi/4) is about -0.707. JoinLegAndHorse compares a dot
	 * product with them to sort a hit into front, back or side 90-degree sectors.
	 */
	public static final float _COS_2_PI_BY_8 = (float) Math.cos(0.7853981633974483);
	public static final float _COS_6_PI_BY_8 = (float) Math.cos(2.356194490192345);

	MeshObject m_cLaskShakenBush = null;

	int m_iLastTwistFrame = -1;

	// use this function instead of L3DSEngine::Trace 
	static Collision AITrace(ControlObject objToCall, Vector vStart, Vector vEnd, int nAITraceFlags, ControlObject aExcludeObjects[])
	{
		// test for excluded objects
		int excludeObjectsCount = 0;
		if(aExcludeObjects != null) {
			excludeObjectsCount = aExcludeObjects.length;
			// The flag buffer is static and shared by every caller; it grows to fit the longest
			// exclude list and never shrinks. Slot i holds the flags of aExcludeObjects[i], so the
			// restore loop must walk the same array in the same order.
			if(excludeObjectsCount > l_aExcludeObjectsOldFlags.length)
				l_aExcludeObjectsOldFlags = new int [excludeObjectsCount];

			for(int i=0; i<excludeObjectsCount; i++) {
				ControlObject obj = aExcludeObjects[i];
				if(obj != null) {
					l_aExcludeObjectsOldFlags[i] = obj.GetFlags();
					// Bit 8 is cleared only for the duration of the trace, and the full saved flag
					// word is restored after it. Null entries are skipped in both loops, so their
					// buffer slots are left stale and never read.
					obj.ClearFlag(8);
				}
			}
		}


		Collision collAll,collCurr;

		// trace terrain
		collAll = objToCall.TraceTerrain(vStart, vEnd);

		// trace tree's
		collCurr = objToCall.TraceTrees(vStart, vEnd);
		// Later hits replace earlier ones rather than being compared by distance, so the
		// precedence is objects over trees over terrain, whichever is found.
		if(collCurr != null)
			collAll = collCurr;

		// build face ignore flags
		int nFaceIgnoreFlags = 1;
		if((nAITraceFlags & _AITRACE_IGNORE_GLASS) != 0) {
			nFaceIgnoreFlags |= 4;
		}

		// The module is cast to LawmanModule without a check, so objToCall must belong to a module
		// of that type.
		if(((LawmanModule)objToCall.GetModule()).IsLightningFlashActive()) {
			nFaceIgnoreFlags |= 0x10;
		}

		// trace all objects
		collCurr = new Collision();
		if(objToCall.TraceObjectsWithFaceFlags(collCurr, vStart, vEnd, 0, nFaceIgnoreFlags))
			collAll = collCurr;

		// restore excluded objects flags
		for(int i=0; i<excludeObjectsCount; i++) {
			ControlObject obj = aExcludeObjects[i];
			if(obj != null)
				obj.SetFlags(l_aExcludeObjectsOldFlags[i]);
		}
		
		return collAll;
	}

	// use this function instead of L3DSEngine::Trace 
	Collision AITrace(Vector vStart, Vector vEnd, int nAITraceFlags, ControlObject aExcludeObjects[])
	{
		return AITrace(this, vStart, vEnd, nAITraceFlags, aExcludeObjects);
	}


// *****************************************************************************
// 
//                    interface iact_Appear
//
// *****************************************************************************
	public void StartMovieActing()
	{
	}

	public void StopMovieActing()
	{
		Vector vPos = GetPositionVectorVolatile();
		UpdateWaypointSystem(vPos);
		UpdatePortals();	
	}
// *****************************************************************************
// 
//                    interface iact_Freeze
//
// *****************************************************************************
	protected boolean           m_bIsFrozen = false; //current state (is frozen?)
	private boolean           m_bWasPhysicsFreezedBeforeFreeze = false;
		
	void FreezePhysics(boolean bFreeze) {	
		ODE_Freeze(bFreeze);

		// The horse's physics follows the rider only while this object is active; Deactivate
		// dismounts before freezing, so the horse is not touched during deactivation.
		if(cHorse != null && IsRidingAHorse() && m_bIsActive)
			cHorse.ODE_Freeze(bFreeze);
	}
	
	public void Freeze()
	{
		if (!IsFrozen()) {
			m_bIsFrozen = true;      //set frozen flag TRUE
			// The name reads backwards: the flag is true when physics was running before the
			// freeze, and Unfreeze only resumes physics in that case, so physics frozen earlier
			// stays frozen.
			m_bWasPhysicsFreezedBeforeFreeze = !ODE_IsFreezed();

			FreezePhysics(true);

			// call own method Freeze()
			FreezeCallMethods();

			//disable all animations
			StopAnim(""); 
		
			// disable dialog
			CheckStopDialog();
			
			// call controller (patterns) method Freeze
			if(m_Controller != null)
				m_Controller.Freeze();

			if (ActiveWeapon[0] != null) 
				ActiveWeapon[0].FreezeCallMethods();
		}
	}


	public void Unfreeze()
	{
		if (IsFrozen()) {
			m_bIsFrozen = false;     //reset frozen flag
			if (m_bWasPhysicsFreezedBeforeFreeze) 
				FreezePhysics(false);
			
			// call own method UnfreezeCallMethod()
			UnfreezeCallMethods();

			//enable all animations
			StartAnim("");

			// call controller (patterns) method Unfreeze
			if (m_Controller != null)
				m_Controller.Unfreeze();

			if (ActiveWeapon[0] != null)
				ActiveWeapon[0].UnfreezeCallMethods();
		}
	}

	public boolean IsFrozen()
	{
		return m_bIsFrozen;
	}

// *****************************************************************************
// 
//                    interface others
//
// *****************************************************************************
	
    public boolean Say(String sSound)
	{

		AttachOneShotSound(sSound);
		return true;
	}
	

	public void Die()
	{
		if(!IsDead())
		{
			ShowStateIndicator(false); 			   //debug mode, hide indicator
			ShowFOVIndicator(false); 
			
			super.Die();
				
			if (IsRidingAHorse()) 
				FallOffTheHorse();
			
			if (m_Platform!=null)
				MountTo(null,null);
	
			if(m_Controller != null)
				m_Controller.Die();

			if(GetAIGroup() != null)
				GetAIGroup().MemberDie(this);

			DisableBodyActivities();

			DetachAllSounds();

			if(bThrowItemsOnDie)
			{
			  ThrowInventoryItems();
			}
			StopShakingBush(m_cLaskShakenBush);
			DisableCallMethod("CallDecreaseShakingBush");
		}
	}


	protected void SetTrackingUpdateTimes(float fMinTime, float fMaxTime) 
	{
		m_fMinTrackingUpdateTime = fMinTime;
		m_fMaxTrackingUpdateTime = fMaxTime;
		// restart the periodic UpdateAllTrackings call with the new times
		DisableCallMethod(METHOD_UpdateAllTrackings);
		// The old periodic call is cancelled first so that only one UpdateAllTrackings schedule
		// runs at a time. The random deviation is scaled by the minimum interval.
		CallMethodEveryMinMax(METHOD_UpdateAllTrackings, m_fMinTrackingUpdateTime, m_fMaxTrackingUpdateTime, m_fMinTrackingUpdateTime * GetTimeDeviation());  
	}


	protected void ApplyMountedAIParams() {
     	// Set collision system and physics parameters
    	ODE_AddNoCollidePhysicsByGeom(cHorse.ODE_GetGeom(0));

		ODEWalk_SetRadiusXZ(m_fPhysicsEllipsoidRadiusXZ[_ELLIPSOID_ON_HORSE]);
		ODEWalk_SetRadiusY(m_fPhysicsEllipsoidRadiusY[_ELLIPSOID_ON_HORSE]);

     	// set lower defaults
        SetTrackingUpdateTimes(0.01f, 0.05f);      	
    }

    protected void ApplyDismountedAIParams() 
    {
  		ODEWalk_SetRadiusXZ(m_fPhysicsEllipsoidRadiusXZ [_ELLIPSOID_NORMAL]);
  		ODEWalk_SetRadiusY(m_fPhysicsEllipsoidRadiusY[_ELLIPSOID_NORMAL]);

     	// set higher defaults for updating times
        SetTrackingUpdateTimes(0.3f, 3.0f);
    }
    
    protected void ApplySittingParams() 
    {
  		ODEWalk_SetRadiusXZ(m_fPhysicsEllipsoidRadiusXZ [_ELLIPSOID_SITTING]);
  		ODEWalk_SetRadiusY(m_fPhysicsEllipsoidRadiusY[_ELLIPSOID_SITTING]);
    }
    
    void MountHorse(Horse cMountedHorse) 
    {
    	if (cMountedHorse==null) 
    	{
    		
    	    return;
    	}
    	    
        cHorse = cMountedHorse;	     

        cHorse.HorsemanMounted(this);

    	// setup physics
        SetupPhysics();

        ApplyMountedAIParams();

        m_Anims.SetupAnimations(m_ActualMotion);
    }	
    
    void DismountHorse() 
    {
        if (cHorse==null) 
        {
    	    return;
        }
        
        cHorse.HorsemanDismounted();
        cHorse = null;

        ApplyDismountedAIParams();

        // setup physics
        SetupPhysics();

        Vector vPosition = GetPositionVectorVolatile(); 
        Vector vLeft = GetLeftVectorVolatile();
        vLeft.Mul(80f);

        // The rider is placed 80 units to its left of its current position, so it does not stand
        // inside the horse.
        vPosition.Add(vLeft);   
		
        SetPosition(vPosition);

        m_Anims.SetupAnimations(m_ActualMotion);
		UpdateMotion(); 
    }
 
	void FallOffTheHorse()
	{
	    // Unlike DismountHorse, this does not rebuild the physics or the animations. Only the
	    // ellipsoid and the tracking rates are reset.
	    if (cHorse!=null) 
	    	cHorse.HorsemanFalledOff();
	    
	    cHorse = null;
		
	    ApplyDismountedAIParams();
	}	
	
    
	int m_iLegJoint = 0;


	// Rus : дамажванние всадника скачущего на коне
	void SetRagdollLinVel(Vector vLinVel) {
		if (IsRidingAHorse()) {
			// A mounted rider receives only 40% of the ragdoll velocity.
			super.SetRagdollLinVel(vLinVel.MulStatic(0.4f));
		} 
		else super.SetRagdollLinVel(vLinVel); 	
	}

	private static final Vector sm_vrOldPos = new Vector();
	private static final Vector sm_vrHitDir = new Vector();
	private static final Vector sm_vrElemPos1 = new Vector();
	private static final Vector sm_vrElemPos2 = new Vector();
	// Rus : соединить ногу всадника и коня.
	void JoinLegAndHorse(MeshObject cHorse)
	{	
		if (cHorse != null && cHorse.GetWorkingPhysicsType() != 0) {
			// Any existing joint is destroyed first, so at most one leg joint exists at a time.
			if (m_iLegJoint != 0) {
				ODE_JointDestroy(m_iLegJoint); m_iLegJoint = 0;
			 		}

			 		// Rus : определеяем каким сапогом мы соединяемся. 
		 	String sName1 = "bonestirrup01_l";
		 	String sName2 = "l foot";
					
		 	if (m_vLastDamageDir != null) {
				
				// The damage direction is negated so that the dot products describe where the hit
				// came from relative to the rider. The static scratch vectors are shared by every
				// instance.
				sm_vrHitDir.Set(m_vLastDamageDir);
				sm_vrHitDir.Normalize();
				sm_vrHitDir.Negate();

				float fFwdDot = sm_vrHitDir.Dot(GetForwardVectorVolatile());
				
			 	// A hit from the front or the back picks a foot at random: RandomInt(10) < 5 gives
			 	// about even odds, assuming values 0 to 9. A side hit is chosen by sign, so a hit
			 	// from the left side yields the right foot.
			 	if (fFwdDot > _COS_2_PI_BY_8) {
					if (RandomInt(10) < 5) { 
			 			sName1 = "bonestirrup01_r";
				 		sName2 = "r foot"; 
			 		}
				} else if (fFwdDot < _COS_6_PI_BY_8) {
			 		if (RandomInt(10) < 5) {
			 			sName1 = "bonestirrup01_r";
				 		sName2 = "r foot"; 
			 		}			 
				} else if (sm_vrHitDir.Dot(GetLeftVectorVolatile()) > 0 ) {
				  	sName1 = "bonestirrup01_r";
					sName2 = "r foot"; 
			    }
			}			
						
			int iElem1 = cHorse.GetElementID(sName1); 		
			int iElem2 = GetElementID(sName2); 
						
				if (iElem1 == -1 || iElem2 == -1) 
					return;
				
				// Rus : Получаем позиции физических кусков для соединения. 
			cHorse.GetElementPos(iElem1, sm_vrElemPos1);	
			GetElementPos(iElem2, sm_vrElemPos2);			
			
			int iBody1 = cHorse.ODE_GetNearestBody(sm_vrElemPos1);
			int iBody2 = ODE_GetNearestBody(sm_vrElemPos2);
						
			if (iBody1 == -1 || iBody2 == -1) 
				return;
		
				
				// Rus : Создаем и соединяем
			m_iLegJoint = ODE_JointCreateBall(0);
			// A zero handle means creation failed; 0 is also the "no joint" value tested by
			// DisjoinLeg.
			if (m_iLegJoint == 0) 
				return;
		 
			m_cJoinedHorse = cHorse;
			m_iJoinedElem = iElem1;
			
			// The body is briefly moved onto the stirrup so the ball joint is attached with the
			// stirrup point as its anchor. It is then put back, so the joint pulls the foot toward
			// that point through the physics instead of teleporting it.
			ODE_BodyGetPosition(iBody2, sm_vrOldPos);
			ODE_BodySetPosition(iBody2, sm_vrElemPos1);
					
			ODE_JointAttach(m_iLegJoint,iBody2,0);
			ODE_JointSetBallAnchor(m_iLegJoint, sm_vrElemPos1);
							
			ODE_BodySetPosition(iBody2, sm_vrOldPos);
					
			// Rus : через _TIME_TO_DISJOINT_LEG - секунд развяжем.
			CallMethodIn("DisjoinLeg", _TIME_TO_DISJOINT_LEG);
		}	
	}
	static float _TIME_TO_DISJOINT_LEG = 3.5f;
	
		
	// Rus : разъединяем ногу и коня.
	void DisjoinLeg() {
		if (m_iLegJoint != 0) {
			ODE_JointDestroy(m_iLegJoint); m_iLegJoint = 0; 		
		} 
		m_cJoinedHorse = null; 
	}
	
	
	void HorseDied()
	{
		if (IsActiveOnModule()) Die();
	}

	void AIOnHorseDeactivated()
	{
		if (cHorse != null) cHorse.HorsemanDismounted();	
		
		ApplyDismountedAIParams();
	}
	
	
	// Rus : проверка на присоединение к лошади
	boolean IsRidingAHorse() {
		if (cHorse != null) return true; else return false;
	}
	
	void UpdateMotionOnHorse(int iSpeedState) 
	{
		int iMotionSpeed = GetMotionSpeedFromHorseSpeed(iSpeedState);
		
		if (iMotionSpeed != m_Motion.GetSpeed()) 
		{
			m_Motion.SetSpeed((byte)iMotionSpeed);
			UpdateMotion(true);
			TwistBodyOnHorse(m_iLastTwistFrame);
		}
	}


	protected void ThrowInventoryItems()
	{
	    for(int i = 0; i < GetSlotsCount(); i++)
		{
			InvObject item = GetInvObjectBySlotIndex(i);
			if (item!=null)
			{
				if (item instanceof Ammo && bCanDropAmmo == false)
				{
					continue;
				}
				
				if (item instanceof Weapon && bCanDropWeapon == false)
				{
					continue;
				}
				
				item.ClearFlag(256);
				item.UnfreezeCallMethods();
			    item.ActionThrowAway();
			    item.ODE_AddNoCollidePhysicsByGeom(ODE_GetGeom(0));
			}
		}
	}

	void ThrowAwayActiveWeapons()
	{
		if (ActiveWeapon[0] != null)
		{
			ActiveWeapon[0].ClearFlag(256);
			ActiveWeapon[0].UnfreezeCallMethods();
			ActiveWeapon[0].ActionThrowAway();
		}

		if (ActiveWeapon[1] != null)
		{
			ActiveWeapon[1].ClearFlag(256);
			ActiveWeapon[1].UnfreezeCallMethods();
			ActiveWeapon[1].ActionThrowAway();
		}
	}

//-----------------------------------------------------------------------------

	public void Respawn()
	{
		bDead       = false;
		fHealth      = fMaxHealth;
		
		if (m_Controller != null)
			m_Controller.Respawn();

		// The motion update is scheduled with no delay, so it runs on the next call-method pass
		// and not immediately.
		CallMethodIn(METHOD_CallUpdateMotion, 0.0f);
	}

//-----------------------------------------------------------------------------

	public boolean IsDead()
	{
		return bDead;
	}
//-----------------------------------------------------------------------------
  protected boolean m_bIsActive                          = true;
  protected boolean m_bWasFrozenBeforeDeactivate         = false;
  
	public void Activate()
	{
		if (m_bIsActive==false)
		{
				m_bIsActive = true;
			 
				// The unfreeze is skipped when the object was already frozen before deactivation.
				// Because SetupPhysics rebuilds the physics, the freeze is applied again
				// afterwards.
				if (m_bWasFrozenBeforeDeactivate == false) Unfreeze();
				ActivateOnModule();		

				SetupPhysics();
				if (m_bWasFrozenBeforeDeactivate) FreezePhysics(true);
				EnableRendering(true);

			 	ShowStateIndicator(m_bShowStateIndicator);
			 	ShowFOVIndicator(m_bShowFOVIndicator);

				if (m_Controller!=null) 
					m_Controller.NotifyMeshActivation(true);

				// The object is remounted on the same horse so that the physics, collision
				// exclusions and animations are rebuilt after SetupPhysics.
				if (IsRidingAHorse()) MountHorse(cHorse);
				
				if (AIController.m_SkyNet!=null && m_Controller != null)
					AIController.m_SkyNet.Login(m_Controller);
		}
	} 


	public void Deactivate()
	{
		if (m_bIsActive==true)
		{
				// DismountHorse clears cHorse, so the IsRidingAHorse check further down is always
				// false here and AIOnHorseDeactivated is not reached from this method.
				DismountHorse();
	 			m_bIsActive = false;
				// The frozen state is recorded before Freeze so that Activate can tell a freeze
				// that came from outside from the one imposed here.
				m_bWasFrozenBeforeDeactivate = IsFrozen();
				Freeze();

				TurnPhysicsOff(); 
				
			 	ShowStateIndicator(false,false);
			 	ShowFOVIndicator(false,false);
				DeactivateOnModuleAlways();
				EnableRendering(false);
				DeleteAttachedFXes();

				if (m_Controller!=null) 
					m_Controller.NotifyMeshActivation(false);

				if (IsRidingAHorse())
					AIOnHorseDeactivated();
					
				if (AIController.m_SkyNet!=null && m_Controller != null) 
					AIController.m_SkyNet.Logout(m_Controller);
	}
}

	// Create our own specified class brain
void CreateController(String sControllerClassName) {

	if (sControllerClassName==null) {
		CrashLogError("sControllerClassName == null");
		return;
	}
	m_Controller = (AIController)(CreateObject(sControllerClassName));
	if (m_Controller == null) {
		CrashLogError("Error in creating AIController of class:" + sControllerClassName);
		return;
	}
	m_Controller.InitController(this);
}


public AIController GetController()
{
	return 	m_Controller;
}

void SetAIGroup(AIGroup groupnew)
{
	m_AIGroup = groupnew;
}

	// Get AIGroup this mesh belongs to
AIGroup GetAIGroup()
{
	return m_AIGroup;
}


// Hearing system 
void SetHearing(IAIHearingSense hearing)
{
	m_Hearing = hearing;
}

	// PAIN system
void SetPainSense( IAIPainSense pain)
{
	m_Pain = pain;
}


	public void OnHearNoise(Actor Noisy, float fNoiseLevel, int nNoiseType, float fMaskingEffectDuration)
	{
		if(m_Hearing != null && !IsDead() && !IsFrozen())
		m_Hearing.OnHearNoise(Noisy, fNoiseLevel, nNoiseType,  fMaskingEffectDuration);
	}

    boolean ShouldExecAllBloodEffects(Pawn attacker) 
    {
    	if (attacker!=null) 
    	{
    		// Blood effects from a friendly attacker are suppressed only when friendly fire is
    		// off.
    		if (!bFriendlyFire && attacker.IsFriend(this)) 
    			return false;
    	}
    	
    	return super.ShouldExecAllBloodEffects(attacker);
    }


	
    // Rus: проверить на разрешение "исполнения" анимации при текущих условиях

    final static Vector sm_vWaypointPos = new Vector();

    final static float _MAX_HIT_ANIM_ON_HORSE_LENGTH = 2.2f;

    protected boolean IsHitReactionAllowedWhileRidingHorse() 
    {
        if (!IsRidingAHorse()) 
        	return true;

        // Unlike the unmounted case, this branch requires a waypoint to be set.
        GetWaypoint().GetPosition(sm_vWaypointPos);
        float fDist = GetMoveDistanceTo(sm_vWaypointPos);
        float fSpeed = GetSpeedValueForActualMotion();
       
        // A hit reaction on horseback is allowed only when the waypoint is farther away than 2.2
        // seconds of travel at the current speed. For example, at 300 units per second the
        // waypoint must be more than 660 units away.
        if (fDist > fSpeed * _MAX_HIT_ANIM_ON_HORSE_LENGTH)
           return true;
        else 
            return false;
    }

}
