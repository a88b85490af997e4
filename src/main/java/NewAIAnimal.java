/**
 * Drives an AI animal's body and its bite attack. CM_Move, CM_Rotate and CM_Speed write into
 * m_Motion and call UpdateMotion, which maps the motion state and the aggression flag to a looping
 * animation index and notifies the controller. StartBitig arms a delayed bite, and OnFrame then
 * calls TryToBiteActor, which tests a cube around the jaw element against nearby pawns and damages
 * those that overlap it. HitReaction freezes the controller, plays animation 14 and schedules
 * HitReactionEnd to undo this, while Die plays animation 15 and then blocks every later animation
 * request. SGSaveChunk and SGLoadChunk write and read the same fields in the same order inside a
 * chunk with ID 1305.
 */
public class NewAIAnimal extends NewAI
{	 
	 /** scanning and sight */
	 public float fSightRange= 2000.0f;						
	 static String fSightRangeInfo = "f:EDIT;e:EDIT;c:NEWAIANIMAL;d:AI sight range in centimeters;";								
	 public float fMinRecognitionRange= 1000.0f;		
	 static String fMinRecognitionRangeInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:AI min recognition range [cm];";
	 public float fMaxRecognitionRange= 2000.0f;		
	 static String fMaxRecognitionRangeInfo = "f:EDIT;e:EDIT;c:NEWAIHUMAN;d:AI max recognition range [cm] (2xlonger Player recognition);";
	 public float fSightAngle= 230.f;																	
	 static String fSightAngleIndo = "f:EDIT;e:EDIT;c:NEWAIANIMAL;d:AI sight angle in degrees;";		
	 public float fMaxEnemyKeepingDistance= 2000.0f;				
	 static String fMaxEnemyKeepingDistanceInfo = "f:EDIT;e:EDIT;c:NEWAIANIMAL;d:Max dist to keep object as active enemy;";
	 /** bite attack */
	 public float fBiteDamage= 100.f;				
	 public float fBiteAttackRange;				
	 public float fJawSize;								
	 public String sJawElementName;				
	 /**
	  * Resolved in OnCreate from sJawElementName; a value of -1 or lower makes TryToBiteActor
	  * return after the attack sound, without testing for hits.
	  */
	 int nJawElement;
	 float fBiteAnimDelay;
	 /** sounds */
	 public String sDeathSound= null;		
	 public String sHitSound= null;			
	 public StringBuffer sStepSoundNormal = null;
	 public float fStepSoundNormalMin= 100.f;
	 public StringBuffer sStepSoundAttack = null;
	 public float fStepSoundAttackMin= 100.f;
	 float m_fNormalMorphTime = 0.7f;
	 public String sAttackSound= null;			
	 /** agresive behavior */
	 public float m_aAggressiveMotionVelocity[];
	 public float m_aAggressiveMotionAngularVelocity[];
	 public boolean bAggressive= false;
		 
	 /** internal AI animal attributes */
	 float m_fLastHitReactionTime= -100.f;
	 /**
	  * Minimum gap, in the units GetTime returns, that HitReaction requires since
	  * m_fLastHitReactionTime before it reacts again.
	  */
	 float _MIN_BTW_HITS_REACTION_TIME= 10.0f;
	 boolean bIsBiting;
	 float m_fStartBitingTime;
	 float m_fLastBiteTime= -100.f;
	 float m_fTimeBtwBites=1.0f;
	 /**
	  * Set by Die once the death animation has started; while it is true the PlayAIAnim and
	  * PlayAIAnimLoop overrides return 0 and StopAnim does nothing. The flag is saved with the
	  * game.
	  */
	 boolean m_bPlayAnimDisabled=false;
	 /**
	  * Both stay 0 until OnCreate registers StepDone and looks up the Pawn class ID; Die and
	  * TryToBiteActor depend on those values.
	  */
	 int METHOD_StepDone= 0;
	 int CLASSID_Pawn= 0;

	 /** methods */

	 NewAIAnimal()
	{
		super();
		m_sControllerClassName=AIControllerAnimal.class.getName();
		cAIWeapon= null;
		sDefaultItems= null;
		m_fMinTurnAngleToUpdateMotion= 30.0f;
		// Seven entries, one for each speed index 0 to 6, the same range that the velocity tables
		// use.
		m_aMotionVelocityStrafeMultiplier= new float[] {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
		bUsePhysicsToDeathFall= false;
		bHitReactionAllowed= true;
		bCanTurnWhileMoving= false;
	}

	public void	OnCreate() 
	{
		super.OnCreate();

		// Caches the jaw element, the StepDone callback handle and the Pawn class ID after the
		// base object exists, for later use by TryToBiteActor and Die.
		nJawElement = GetElementID(sJawElementName); 
		METHOD_StepDone= RegisterCallMethod("StepDone");
		CLASSID_Pawn=GetClassID(Pawn.class.getName());

		UpdateMorphTime();
	}

	public float UpdateMotion()
	{
		float fTime= 0.0f;
			
		// Cancels any pending deferred call to this method, because the motion is being applied
		// right now.
		DisableCallMethod(METHOD_CallUpdateMotion);

		// The animation is not restarted when the motion is unchanged and an animation is still
		// playing; fTime is always returned as 0.
		if (IsFrozen() || IsDead() || (m_Motion.IsEqual(m_OldMotion) && IsPlaying("")))
			return fTime;
			
		int nAnimToPlay= -1;
				
		// Turning in place picks 5 for iTurn>0 and 4 for iTurn<0 (10 and 9 when aggressive).
		// Linear movement at speed 5 picks 11 whatever the aggression, other linear speeds pick 3
		// (8 when aggressive), and standing still picks 0 (6 when aggressive). Example: not
		// aggressive, iMoveZ=1, speed 2 gives 3. Only a moving state with no linear axis and iTurn
		// 0 leaves -1.
		if (m_Motion.IsMoving())
		{
			if (m_Motion.iMoveZ==0 && m_Motion.iMoveX==0)
			{
				if (m_Motion.iTurn>0){
					nAnimToPlay= (bAggressive) ? 10 : 5;
				}
				else if (m_Motion.iTurn<0){
					nAnimToPlay= (bAggressive) ? 9 : 4;
				}
			}
			else
			{
				if (m_Motion.GetSpeed() == 5)
					nAnimToPlay= 11;
				else
					nAnimToPlay= (bAggressive) ? 8 : 3;
			}
		}
		else
		{
			nAnimToPlay= (bAggressive) ? 6 : 0;
		}
				
		if ( nAnimToPlay >= 0 )
		{
			PlayAIAnimLoop(nAnimToPlay);
		}
		else
		{
			CrashLogError("[NewAIAnimal.UpdateMotion] nAnimToPlay == -1!");
		}
		// Stores a copy, so that later writes to m_Motion by the CM_ methods do not change the
		// stored state and the IsEqual check can still see a change.
		m_OldMotion= new AIMotionState(m_Motion);
		m_Controller.MotionStateChanged();

		return fTime;
	}

	void UpdateMorphTime()
	{
		SetAnimMorphTime(m_fNormalMorphTime);
	}

	void StepDone(){
		// No footstep plays while the listener is inside a building. Speed 5 uses the attack step
		// set and its minimum distance; every other speed uses the normal set. A null set plays
		// nothing.
		if ( ! SoundEmitter.bListenerInsideBuilding )
			if (m_Motion.GetSpeed() == 5)
			{
				if (sStepSoundAttack != null){
					int soundID= PlaySound3D(Tools.GetRandomFileName_XXFormat(sStepSoundAttack));
					SetSoundMin(soundID, fStepSoundAttackMin);
				}
			}
			else
			{
				if (sStepSoundNormal != null){
					int soundID= PlaySound3D(Tools.GetRandomFileName_XXFormat(sStepSoundNormal));
					SetSoundMin(soundID, fStepSoundNormalMin);
				}
			}
	}

	float GetSpeedValueForActualMotion()
	{
		int iSpeed=m_Motion.GetSpeed();
		// When the animal is aggressive, or the speed is 5, the flat aggressive table is used;
		// otherwise the row for the current alarm level is used. For the hare at speed 5 this
		// gives 600 from the aggressive table rather than 500 from m_aMotionVelocity.
		return (bAggressive || iSpeed==5) ? m_aAggressiveMotionVelocity[iSpeed] : m_aMotionVelocity[GetAlarmLevel()][iSpeed];
	}

	float GetAngSpeedForMotion(AIMotionState motion, boolean smoothRun){
		int iSpeed=motion.GetSpeed();
		// Same choice for angular speed, except that the non-aggressive row is chosen by smoothRun
		// (row 1 when true) instead of by alarm level.
		return (bAggressive || iSpeed==5) ? m_aAggressiveMotionAngularVelocity[iSpeed] : m_aMotionAngularVelocity[smoothRun ? 1:0][iSpeed];
	}

	protected void UpdateAllTrackings(){
		super.UpdateAllTrackings();
		UpdateTrackingObject();
	}

	/**
	 * Static scratch vector shared by every instance; its contents are meaningful only during a
	 * single call.
	 */
	private static final Vector sm_vrUTODir=new Vector();
	protected void UpdateTrackingObject(){
		ControlObject cTrackingObject=GetTrackedObject();
		if(cTrackingObject!=null){
			cTrackingObject.GetPosition(sm_vrUTODir);
			sm_vrUTODir.Sub(GetPositionVectorVolatile());
			
			// While moving linearly the animal only straightens itself up; it turns toward the
			// tracked object only when not moving linearly.
			if(m_Motion.IsMovingLinear())
				TryToVerticalize();
			else
				Turn(sm_vrUTODir);
		}
	}

	public void HitReaction(Vector vHitDir, int iMeshElementID) 
	{
		float fTime=GetTime();

		// Hits are ignored while frozen, dead, after the death animation has started, or within
		// _MIN_BTW_HITS_REACTION_TIME of the previous reaction.
		if (IsFrozen() || IsDead() ||  m_bPlayAnimDisabled || !AIController.TimePassed(m_fLastHitReactionTime, _MIN_BTW_HITS_REACTION_TIME, fTime))
			return;
			
		m_fLastHitReactionTime= fTime;
	
		// The controller stays frozen for the whole of animation 14 and is released only by
		// HitReactionEnd.
		if (!m_Controller.IsFrozen())
			m_Controller.Freeze();
		
		if(m_Motion.IsMoving())
			StopGoTo();

		StopAIAnim(true);
		CallUpdateMotion();
		m_Anims.Play(14);
			
		if (sHitSound != null)
			PlaySound3D(sHitSound);

		// Cancels an earlier scheduled end, so only the latest reaction's HitReactionEnd runs,
		// timed to the length of animation 14.
		DisableCallMethod("HitReactionEnd");
		CallMethodIn("HitReactionEnd", GetAIAnimLength(14));
	}
		
	public void HitReactionEnd() 
	{
		StopAIAnim(false);
		CallUpdateMotion();
		m_Controller.Unfreeze();
		m_Controller.RequestEvent(6, true);
	}
		
	public void Die()
	{
		// Guards against a second death, so the sound, the collision change and animation 15
		// happen only once.
		if(IsDead())
			return;

		super.Die();

		if (sDeathSound != null)
			PlaySound3D(sDeathSound);

		DisableCallMethod(METHOD_StepDone);
		SetCollType(1);
		
		UpdatePathMap(false);
		// Animation 15 must be played before m_bPlayAnimDisabled is set, because the overrides
		// below reject every play request afterwards.
		PlayAIAnim(15);
		m_bPlayAnimDisabled= true;
	}

	public int PlayAIAnim(int nID,int nTimes){
		return !m_bPlayAnimDisabled ? super.PlayAIAnim(nID,nTimes) : 0;
	}
	public int PlayAIAnimLoop(int nID){
		return !m_bPlayAnimDisabled ? super.PlayAIAnimLoop(nID) : 0;
	}
	public void StopAnim(String sElement){
		if(!m_bPlayAnimDisabled)
			super.StopAnim(sElement);
	}

	public boolean IsActive(Actor cActivator) {
		return false;
	}

	public boolean GetLookFromPoint(Vector vResult)
	{
		if (vResult == null)
			return false;
					
		// Both look queries use bone index 5: its joint position is the look origin and its
		// perpendicular vector is the look direction. A null vResult gives false with nothing
		// written.
		return GetBoneJointPos((byte) 5, vResult);
	}
			
	public boolean GetLookDir(Vector vResult)
	{
		if (vResult == null)
			return false;
					
		return GetBonePerpVector((byte)5, vResult);
	}

	public void StartBitig(boolean bStart, float fDelay) 
	{
		bIsBiting= bStart;
		// The start time is set even when bStart is false, but OnFrame ignores it in that case.
		m_fStartBitingTime= GetTime() + fDelay;
	}

	public void OnFrame() 
	{
		super.OnFrame();
			
		// Runs on every frame once the delay has passed; the actual bite rate is limited inside
		// TryToBiteActor by m_fTimeBtwBites.
		if (bIsBiting && !IsDead() && !IsFrozen() && GetTime() >= m_fStartBitingTime)
			TryToBiteActor(); 
	}

	private static final Vector m_vBiteMinExt= new Vector();
	private static final Vector m_vBiteMaxExt= new Vector();
	private static final Vector sm_vBiteDir= new Vector();

	private static final Vector m_vJawOrigin= new Vector();
	private static final Vector sm_vOldExtMin= new Vector();
	private static final Vector sm_vOldExtMax= new Vector();
	private static final Vector sm_vExtMin= new Vector();
	private static final Vector sm_vExtMax= new Vector();
	void TryToBiteActor()
	{
		Pawn pawn;
		float fTime=GetTime();

		if (!AIController.TimePassed(m_fLastBiteTime, m_fTimeBtwBites, fTime))
			return;
			
		// The attempt is counted, and the attack sound played, even when the jaw element is
		// missing or nothing is hit.
		m_fLastBiteTime=fTime;

		if (sAttackSound != null)
			PlaySound3D(sAttackSound);

		if(nJawElement<=-1)
			return;

		GetElementPos(nJawElement, m_vJawOrigin);

		// Builds a cube with half-size fJawSize around the jaw. For example, a jaw at (100,50,0)
		// with fJawSize 20 gives a min of (80,30,-20) and a max of (120,70,20).
		m_vBiteMinExt.Set(m_vJawOrigin);
		m_vBiteMaxExt.Set(m_vJawOrigin);

		m_vBiteMinExt.fX-=fJawSize;
		m_vBiteMinExt.fY-=fJawSize;
		m_vBiteMinExt.fZ-=fJawSize;
		m_vBiteMaxExt.fX+=fJawSize;
		m_vBiteMaxExt.fY+=fJawSize;
		m_vBiteMaxExt.fZ+=fJawSize;

		ControlObject[] aObjs=GetObjectsInExtentsFromClass(m_vBiteMinExt, m_vBiteMaxExt, CLASSID_Pawn);
		if(aObjs==null)
			return;

		GetForwardVector(sm_vBiteDir);
		// The result can include this animal itself, so it is skipped.
		for (int i=0; i<aObjs.length; i++){
			if(aObjs[i]==this)
				continue;
			pawn=(Pawn)aObjs[i];
			// take the world extents covering all elements, then restore the pawn's own extents
			pawn.GetMeshExtentsLocal(sm_vOldExtMin,sm_vOldExtMax);
			pawn.AdjustExtentsToAllElements(true,true);
			pawn.GetMeshExtentsInWorld(sm_vExtMin,sm_vExtMax);
			pawn.SetExtents(sm_vOldExtMin,sm_vOldExtMax);
		
			// Axis-aligned overlap test on all three axes; boxes that only touch still count.
			// Damage uses the jaw position as the origin and the animal's forward vector as the
			// direction.
			if ((sm_vExtMax.fX >= m_vBiteMinExt.fX && sm_vExtMax.fY >= m_vBiteMinExt.fY && sm_vExtMax.fZ >= m_vBiteMinExt.fZ) &&
			(sm_vExtMin.fX <= m_vBiteMaxExt.fX && sm_vExtMin.fY <= m_vBiteMaxExt.fY && sm_vExtMin.fZ <= m_vBiteMaxExt.fZ))
				aObjs[i].TakeDamage(fBiteDamage, 1.0f, this, m_vJawOrigin, sm_vBiteDir, -1, 1);
		}
	}

	public void CM_Move(int iMoveZ, int iMoveX)
	{
		// Values are truncated to byte before UpdateMotion applies them at once.
		m_Motion.iMoveZ= (byte)iMoveZ;
		m_Motion.iMoveX= (byte)iMoveX;
		UpdateMotion();
	}
		
	public void CM_Rotate(int iTurn)
	{
		m_Motion.iTurn= (byte)iTurn;
		UpdateMotion();
	}
		
	public void CM_Speed(int iSpeed)
	{
		m_Motion.SetSpeed((byte)iSpeed);
		UpdateMotion();
	}
   
	private static final Vector sm_vrPos=new Vector();
	private static final Vector sm_vrDir=new Vector();
 	public void track(){
		((LawmanModuleSingle)GetModule()).GetMainPlayerPos(sm_vrDir);
		sm_vrDir.Sub(GetPositionVectorVolatile());
		Turn(sm_vrDir);
	}
 	public void go(){
		((LawmanModuleSingle)GetModule()).GetMainPlayerPos(sm_vrPos);
		GoToPosition(sm_vrPos,false); 
	}
	public void spd(float fSpeed){
		// Writes fSpeed to every entry of the current alarm-level row and to the same indices of
		// the aggressive table; the loop length comes from the alarm row.
		for(int i=0;i<m_aMotionVelocity[GetAlarmLevel()].length;i++)
			m_aMotionVelocity[GetAlarmLevel()][i]=m_aAggressiveMotionVelocity[i]=fSpeed;
	}
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[NewAIAnimal.SGLoadChunk]\n");

		FileChunk cFC= GameObject.LoadChunk(cParentFC);
			
		// If the chunk ID is not 1305, nothing is read and the fields keep their current values;
		// the chunk is deleted either way. The read order must match SGSaveChunk.
		if (cFC.GetID() == 1305)
		{
			super.SGLoadChunk(cFC);
			bAggressive= cFC.LoadBool();
			m_fLastHitReactionTime= cFC.LoadFloat();
			bIsBiting= cFC.LoadBool();
			m_fStartBitingTime= cFC.LoadFloat();
			m_fLastBiteTime= cFC.LoadFloat();
			m_bPlayAnimDisabled= cFC.LoadBool();
		}

		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[NewAIAnimal.SGSaveChunk]\n");
		
		// Superclass data is nested first inside this chunk, followed by the six animal fields in
		// the order SGSaveChunk reads them back.
		FileChunk cFC= NewChunk(1305, cFCParent);

		super.SGSaveChunk(cFC);
		cFC.SaveBool(bAggressive);
		cFC.SaveFloat(m_fLastHitReactionTime);
		cFC.SaveBool(bIsBiting);
		cFC.SaveFloat(m_fStartBitingTime);
		cFC.SaveFloat(m_fLastBiteTime);
		cFC.SaveBool(m_bPlayAnimDisabled);
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		FileChunk.Log("[NewAIAnimal.SGUpdate]\n");
		super.SGUpdate();
	}
}
