public class ArmedPlayerBeing extends InventoryBeing
{
	public float GetMoveDeceleration() {
		// Deceleration is infinite while hanging on the whip, so horizontal movement stops at
		// once.
		if (IsHangingOnWhip())
			return Float.MAX_VALUE;
		return super.GetMoveDeceleration();
	}
	public float GetStopDeceleration() {
		if (IsHangingOnWhip())
			return Float.MAX_VALUE;
		return super.GetStopDeceleration();
	}
	public float GetZeroDeceleration() {
		if (IsHangingOnWhip())
			return Float.MAX_VALUE;
		return super.GetZeroDeceleration();
	}

	public boolean CanRun(){
		// Running is refused whenever anything is held.
		if (HasSomethingInHands())
			return false;
		return super.CanRun();
	}

	////////////////////////////////////////////////////////////////////////
	////////////////////// HANDS IN WALL ////////////////////////////////
	////////////////////////////////////////////////////////////////////////
	protected boolean[]	m_abHandsInWall			= new boolean [2];
	protected int[] m_aiHandsInWallGeomID	 		= new int [2];
	private boolean[] m_abCanClearHandsInWall = {true,true};
	protected float[] m_afCanClearHandsInWallTime = {0,0};
	protected static float s_fCanClearHandsInWallTime = 0.5f;

	protected void UpdateHandsInWall(float fDT){
		float fAnimationDT = GetAnimationDT(fDT);
		for (int iHand = 0; iHand <= 1; ++iHand){
			// Time is accumulated only while a geom exists and no collision has occurred since the
			// last pre-step.
			if (m_aiHandsInWallGeomID[iHand] != 0 && m_abCanClearHandsInWall[iHand])
				m_afCanClearHandsInWallTime[iHand] += fAnimationDT;
		}
		PositionHandsInWallGeom(0);
		PositionHandsInWallGeom(1);
	}
	protected void OnODECollisionHandsInWall(int iMyGeomID){
		for (int iHand = 0; iHand <= 1; ++iHand){
			if (iMyGeomID == m_aiHandsInWallGeomID[iHand]){
				m_abHandsInWall[iHand] = true;
				m_abCanClearHandsInWall[iHand] = false;
				m_afCanClearHandsInWallTime[iHand] = 0;
				break;
			}
		}
	}
	protected void OnODEPreStepHandsInWall(){
		for (int iHand = 0; iHand <= 1; ++iHand){
			// The flag clears only after the geom has gone more than s_fCanClearHandsInWallTime
			// (0.5) of animation time without a collision; any collision restarts the timer at
			// zero. m_abCanClearHandsInWall is re-armed every pre-step, so time accumulates only
			// on frames with no contact.
			if (m_afCanClearHandsInWallTime[iHand] > s_fCanClearHandsInWallTime)
				m_abHandsInWall[iHand] = false;
			m_abCanClearHandsInWall[iHand] = true;
		}
	}
	protected void OnODESetPhysicsTypeHandsInWall(int iPhysicsType){
		if (iPhysicsType != 3){
			ClearHandsInWallGeom(0);
			ClearHandsInWallGeom(1);
		}
	}

	protected boolean IsHandInWall(int iHand) {
		return m_abHandsInWall[iHand];
	}
	protected void CreateHandsInWallGeom(int iHand) {
		// At most one geom per hand; it exists only while a weapon is held, the machine is not in
		// state 0 and the logic params give both size and position for the current alt or normal
		// mode.
		if (m_aiHandsInWallGeomID[iHand] != 0)
			return;

		Weapon ActualWeapon = GetActualWeapon(iHand);
		int iMashineState	= GetHandStateMashineState(iHand);

		if (ActualWeapon == null || iMashineState == 0)
			return;

		Vector vGeomSize 		= null;
		Vector vGeomPosition= null;
		if (EBeingOperateStates.IsAlt(iMashineState)){
			vGeomSize 			= ActualWeapon.GetLogicParams().m_vAltGeomSize;
			vGeomPosition		= ActualWeapon.GetLogicParams().m_vAltGeomPosition;
		}else{
			vGeomSize 			= ActualWeapon.GetLogicParams().m_vGeomSize;
			vGeomPosition		= ActualWeapon.GetLogicParams().m_vGeomPosition;
		}

		if(vGeomSize == null || vGeomPosition == null)
			return;

		m_aiHandsInWallGeomID[iHand] = ODE_AddTransparentGeom(EODEGeomClass._GEOM_BOX_CLASS, vGeomSize);
	}
	protected void DestroyHandsInWallGeom(int iHand) {
		if (m_aiHandsInWallGeomID[iHand] != 0){
			ODE_RemoveTransparentGeom (m_aiHandsInWallGeomID[iHand]);
			m_aiHandsInWallGeomID[iHand] = 0;
			m_abHandsInWall[iHand] = false;
			m_abCanClearHandsInWall[iHand] = true;
			m_afCanClearHandsInWallTime[iHand] = 0;
		}
	}
	protected void ClearHandsInWallGeom(int iHand) {
		// Unlike DestroyHandsInWallGeom, this forgets the geom ID without removing the geom from
		// ODE; it runs when the physics type leaves 3.
		m_aiHandsInWallGeomID[iHand] = 0;
		m_abHandsInWall[iHand] = false;
		m_abCanClearHandsInWall[iHand] = true;
		m_afCanClearHandsInWallTime[iHand] = 0;
	}
	protected void PositionHandsInWallGeom(int iHand) {
		CreateHandsInWallGeom(iHand);

		Weapon ActualWeapon = GetActualWeapon(iHand);
		int iMashineState	= GetHandStateMashineState(iHand);

		if (ActualWeapon == null || iMashineState == 0){
			DestroyHandsInWallGeom(iHand);
			return;
		}

		Vector vGeomSize 		= null;
		Vector vGeomPosition	= null;
		if (EBeingOperateStates.IsAlt(iMashineState)){
			vGeomSize 			= ActualWeapon.GetLogicParams().m_vAltGeomSize;
			vGeomPosition		= ActualWeapon.GetLogicParams().m_vAltGeomPosition;
		}else{
			vGeomSize 			= ActualWeapon.GetLogicParams().m_vGeomSize;
			vGeomPosition		= ActualWeapon.GetLogicParams().m_vGeomPosition;
		}

		if(vGeomSize == null || vGeomPosition == null){
			DestroyHandsInWallGeom(iHand);
			return;
		}

		// Shared static scratch vectors, so this is not reentrant across beings on different
		// threads.
		Vector vLeft 			= s_vTmpLeft;
		Vector vUp 				= s_vTmpUp;
		Vector vForward 		= s_vTmpForward;
		Vector vPosition		= s_vTmpPos;

		float fHorzAngle = GetDestinyMoveHandHorzRotAngle(iHand);
		float fVertAngle = GetDestinyMoveHandVertRotAngle(iHand);

		BeingTools.GetVectorFromHorzVertAngle(fHorzAngle, fVertAngle, vForward);

		vUp.Set(Vector.Up);
		BeingTools.GetLeftVector2D(vLeft, vForward);
		vLeft.Normalize();

		// geom is placed relative to the neck element
		int iNeckID = GetElementID(4);
		GetElementPos(iNeckID, vPosition);

		// The X offset is mirrored: hand 0 moves against the left vector and hand 1 along it.
		if (iHand == 0)
			vPosition.Sub(vLeft.MulStatic(vGeomPosition.fX));
		else
			vPosition.Add(vLeft.MulStatic(vGeomPosition.fX));
		vPosition.Add(vUp.MulStatic(vGeomPosition.fY));
		vPosition.Add(vForward.MulStatic(vGeomPosition.fZ));

		ODE_PositionTransparentGeom(m_aiHandsInWallGeomID[iHand], vUp, vForward, vPosition);
	}

	////////////////////////////////////////////////////////////////////////
	////////////////////// WEAPONS IN HANDS /////////////////////////////////
	////////////////////////////////////////////////////////////////////////
	static class HandState {
		public Weapon	m_cWeapon = null;
		public int		m_iState = 0;
		public boolean m_bTwoHanded = false;
		public float	m_fDuration = 0.0f;

		/**
		 * The write order must match SGLoad.
		 */
		public void SGSave(FileChunk cFC){
			cFC.SaveObjectRef(m_cWeapon);
			cFC.SaveInt(m_iState);
			cFC.SaveBool(m_bTwoHanded);
			cFC.SaveFloat(m_fDuration);
		}

		public void SGLoad(FileChunk cFC){
			m_cWeapon		= (Weapon) cFC.LoadObjectRef();
			m_iState	= cFC.LoadInt();
			m_bTwoHanded= cFC.LoadBool();
			m_fDuration	= cFC.LoadFloat();
		}
	}
	static class HandStateMashine {
		public PlayerStateMashine	m_cStateMashine = null;
		public boolean m_bTwoHandedMashine = false;
		public HandState	m_cActualState = new HandState();
		public HandState	m_cDesiredState = new HandState();
		public boolean m_bUsed = false;

		public static final String s_sDefaultMashineClassName = "PlayerHandStateMashine";

		public HandStateMashine(ArmedPlayerBeing cPlayer){
			CreateStateMashine(null, cPlayer);
		}

		public void CreateStateMashine(String sStateMashineClassName, ArmedPlayerBeing cPlayer){
			if (sStateMashineClassName == null)
				sStateMashineClassName = s_sDefaultMashineClassName;
			m_cStateMashine = (PlayerStateMashine) GameObject.CreateJavaObject(sStateMashineClassName);
			m_cStateMashine.SetPlayer(cPlayer);
			m_bUsed = false;
		}

		public void Start() {
			m_cStateMashine.StartByID(0, 0);
			m_bUsed = false;
		}

		public boolean Update(){
			if (m_cStateMashine.Update()){
				m_bUsed = true;
				return true;
			}else
				return false;
		}

		public void SGSave(FileChunk cFC, ArmedPlayerBeing cPlayer){
			// The machine class name is saved first so SGLoad can recreate the same machine type
			// before reading its state. The field order must match SGLoad.
			String sStateMashineClassName = m_cStateMashine.getClass().getName();
			cFC.SaveString(sStateMashineClassName);

			m_cStateMashine.SGSave(cFC);
			cFC.SaveBool(m_bTwoHandedMashine);
			m_cActualState.SGSave(cFC);
			m_cDesiredState.SGSave(cFC);
			cFC.SaveBool(m_bUsed);
		}
		public void SGLoad(FileChunk cFC, ArmedPlayerBeing cPlayer){
			String sStateMashineClassName = cFC.LoadString();
			CreateStateMashine(sStateMashineClassName, cPlayer);

			m_cStateMashine.SGLoad(cFC);
			m_bTwoHandedMashine = cFC.LoadBool();
			m_cActualState.SGLoad(cFC);
			m_cDesiredState.SGLoad(cFC);
			m_bUsed = cFC.LoadBool();
		}
	}


	public boolean	m_bAlternateFireOn	= false;
	protected int		m_iPrimaryHand		= 0;
	/**
	 * Evaluated once at construction: with m_iPrimaryHand starting at 0 this is 1, and it does not
	 * follow later changes to m_iPrimaryHand.
	 */
	protected int	m_iSecondaryHand	= m_iPrimaryHand == 0 ? 1 : 0;

	protected HandStateMashine[] m_aHandStateMashine = {new HandStateMashine(this),new HandStateMashine(this)};
	protected static float s_fDesiredStateDuration = 0.25f;


	protected void StartHandStateMashine(){
		m_aHandStateMashine[0].Start();
		m_aHandStateMashine[1].Start();
	}
	protected boolean UpdateHandStateMashine(int iHand){
		UpdateHandState(iHand, true);
		return m_aHandStateMashine[iHand].Update();
	}
	protected PlayerStateMashine GetHandStateMashine(int iHand) {
		return m_aHandStateMashine[iHand].m_cStateMashine;
	}
	protected boolean IsHandStateMashine(int iHand, PlayerStateMashine cMashine) {
		if (cMashine == null || cMashine != GetHandStateMashine(iHand))
			return false;
		return true;
	}
	protected int GetHandStateMashineState(int iHand) {
		return m_aHandStateMashine[iHand].m_cStateMashine.GetCurrentStateID();
	}
	protected int GetHandStateMashineDestinyState(int iHand) {
		return m_aHandStateMashine[iHand].m_cStateMashine.GetDestStateID();
	}
	protected boolean IsHandStateMashineOperatedTwoHand(int iHand) {
		return m_aHandStateMashine[iHand].m_bTwoHandedMashine;
	}

	protected void CheckHandStateMashineOperatedTwoHanded(int iHand) {
		Weapon actualWeapon = GetActualWeapon(iHand);
		if (actualWeapon == null)
			m_aHandStateMashine[iHand].m_bTwoHandedMashine = false;
		else{
			int iCurrentState = m_aHandStateMashine[iHand].m_cStateMashine.GetCurrentStateID();
			if (IsWeaponOperatedTwoHand(actualWeapon, iCurrentState))
				m_aHandStateMashine[iHand].m_bTwoHandedMashine = true;
			else
				m_aHandStateMashine[iHand].m_bTwoHandedMashine = false;
		}
	}

	protected void UpdateHandState(int iHand, boolean bCanCreateNewMashine){
		Weapon ActualWeapon = GetActualWeapon(iHand);
		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		int iOtherHand = GetOtherHand(iHand);
		Weapon OtherActualWeapon = GetActualWeapon(iOtherHand);

		// Switching weapons: a weapon held only in hands or damaged is thrown away, and a new
		// machine is created only once the current machine has reached state 0. A desired weapon
		// already held by the other hand is not taken, and the hand is emptied instead.
		if (DesiredWeapon != ActualWeapon){
			SetActualWeaponEmptyState(iHand);

			// bCanCreateNewMashine gates every throw-away and machine replacement, while the final
			// state overrides below always apply.
			if (GetHandStateMashineState(iHand) == 0 && bCanCreateNewMashine){
				if (ActualWeapon != null && (IsWeaponHeldOnlyInHands(ActualWeapon) || IsWeaponDamaged(ActualWeapon))){
					ExecuteThrowAway(ActualWeapon);
					SetActualWeaponNull(iHand);
					ActualWeapon = null;
				}
				if (DesiredWeapon != null && DesiredWeapon != OtherActualWeapon){
					SetActualWeaponFromDesired(iHand);
					ActualWeapon = GetActualWeapon(iHand);
					m_aHandStateMashine[iHand].CreateStateMashine(DesiredWeapon.GetHandStateMashineClassName(), this);
					m_aHandStateMashine[iHand].Start();
				}else{
					if (ActualWeapon != null){
						SetActualWeaponNull(iHand);
						ActualWeapon = null;
						m_aHandStateMashine[iHand].CreateStateMashine(null, this);
						m_aHandStateMashine[iHand].Start();
					}
				}
			}
		}else{
			SetActualWeaponFromDesired(iHand);
			ActualWeapon = GetActualWeapon(iHand);

			// Same weapon kept: once idle in state 0, a used weapon or one the being can no longer
			// use is discarded and the hand resets to the default machine.
			if (GetHandStateMashineState(iHand) == 0 && bCanCreateNewMashine && ActualWeapon != null &&
					(WasActualWeaponUsed(iHand) || (IsWeaponTwoHanded(ActualWeapon) ? !CanUseTwoHandedWeapon() : !CanUseWeapon()))){
				if (IsWeaponHeldOnlyInHands(ActualWeapon) || IsWeaponDamaged(ActualWeapon)){
					ExecuteThrowAway(ActualWeapon);
					SetActualWeaponNull(iHand);
					ActualWeapon = null;
					HideWeapon(iHand);
					DesiredWeapon = null;
					m_aHandStateMashine[iHand].CreateStateMashine(null, this);
					m_aHandStateMashine[iHand].Start();
				}
			}
		}

		// The hand is forced empty if weapons are unusable or the other hand operates two-handed.
		// With two-handed use allowed, a two-handed hold drops to the one-hand move state while
		// the other hand is busy.
		if (!CanUseWeapon() || IsHandStateMashineOperatedTwoHand(iOtherHand)){
			SetActualWeaponEmptyState(iHand);
		}else{
			if (!CanUseTwoHandedWeapon()){
				if (GetHandStateMashineState(iOtherHand) != 0)
					SetActualWeaponEmptyState(iHand);
			}else{
				if (IsActualWeaponOperatedTwoHand(iHand) && GetHandStateMashineState(iOtherHand) != 0){
					if (ActualWeapon != null){
						int iState = GetWeaponOneHandMoveState(ActualWeapon);
						SetActualWeaponState(iHand, iState);
					}else
						SetActualWeaponEmptyState(iHand);
				}
			}
		}

		// The destiny state is set after all the state overrides above, so it reflects the final
		// actual state for this hand.
		m_aHandStateMashine[iHand].m_cStateMashine.SetDestStateByID(GetActualWeaponState(iHand));

		CheckHandStateMashineOperatedTwoHanded(iHand);

		CheckBulletTime();
	}

	protected void UpdateHandStates(float fDT){
		float fAnimationDT = GetAnimationDT(fDT);

		// Desired states are aged and possibly reset before the machines advance, so this frame's
		// update sees the cleared desire.
		ClearDesiredHandState(m_iPrimaryHand);
		ClearDesiredHandState(m_iSecondaryHand);

		m_aHandStateMashine[0].m_cStateMashine.NextFrame(fAnimationDT);
		m_aHandStateMashine[1].m_cStateMashine.NextFrame(fAnimationDT);

		UpdateHandStateNow();

		// A zero-length step after the hand updates applies any destiny state chosen in
		// UpdateHandStateNow without advancing animation time a second time.
		m_aHandStateMashine[0].m_cStateMashine.NextFrame(0.0f);
		m_aHandStateMashine[1].m_cStateMashine.NextFrame(0.0f);
	}

	protected float[] m_afWhipFireTime = {-1, -1};
	protected float s_fWhipFireTimeMaxDifference = 0.2f;


	protected boolean CanShootInBulletTime(int iHand){
		int iState = GetHandStateMashineState(iHand);

		// the 0x80 bit is the height flag, masked out before comparing states
		switch (iState & (~0x80)){
			case 0:
				return false;
			case 2:
			case 6:
			case 7:
				Weapon ActualWeapon = GetActualWeapon(iHand);
				Weapon DesiredWeapon = GetDesiredWeapon(iHand);
				if (DesiredWeapon == null || !(DesiredWeapon.FitsInventorySlot(2) || DesiredWeapon.FitsInventorySlot(1))){
					return false;
				}
				break;
			case 20:
			case 21:
			case 22:
			case 25:
			case 26:
			case 27:
				return false;
		}

		return true;
	}
	protected boolean CanShootInBulletTimeBow(int iHand){
		int iState = GetHandStateMashineState(iHand);

		// A bow hand can shoot in bullet time only in an alt state.
		if (!EBeingOperateStates.IsAlt(iState))
			return false;

		switch (iState & (~0x80)){
			case 0:
				return false;
			case 2:
			case 6:
			case 7:
				Weapon ActualWeapon = GetActualWeapon(iHand);
				Weapon DesiredWeapon = GetDesiredWeapon(iHand);
				if (DesiredWeapon == null || !(DesiredWeapon.FitsInventorySlot(2) || DesiredWeapon.FitsInventorySlot(1))){
					return false;
				}
				break;
			case 90:
			case 91:
			case 92:
			case 93:
			case 94:
			case 95:
				return false;
		}

		return true;
	}

	protected boolean CanInitBulletTime(){
		if (!m_Properties.CanBulletTime())
			return false;
		if (IsOnShelf())
			return false;
		if (IsUsingCannon())
			return false;
		if (IsRidingHorse())
			return false;
		return true;
	}

	protected boolean HasBulletTimeWeapon () {
		Weapon RightActualWeapon = GetActualWeapon(0);
		Weapon LeftActualWeapon = GetActualWeapon(1);
		// Both hands empty means no bullet-time weapon. Any held weapon that fits neither slot 2
		// nor slot 1 disqualifies.
		if (RightActualWeapon == null && LeftActualWeapon == null)
			return false;
		if (RightActualWeapon != null && !RightActualWeapon.FitsInventorySlot(2) && !RightActualWeapon.FitsInventorySlot(1))
			return false;
		if (LeftActualWeapon != null && !LeftActualWeapon.FitsInventorySlot(2) && !LeftActualWeapon.FitsInventorySlot(1))
			return false;
		return true;
	}

	private int m_iInitBulletTimeHand = -1;
	protected void CheckBulletTime(){
		if (IsNetGame())
			return;

		// With a bow, alt fire is dropped when attack hand 0 is released, and bullet time breaks
		// if no bow hand is found. Outside running bullet time, alt fire also turns off in any alt
		// state other than 131.
		if (HasBowInHands()){
			if (!m_abAttackHandState[0])
				TurnOffAlternateFire();

			int iHand = GetBowHand();

			if (iHand < 0){
				m_Module.BreakBulletTime();
			}else{
				int iState = GetHandStateMashineState(iHand);

				if (m_Module.IsBulletTime() && !m_Module.GetBulletTime().IsStopping()){
					if (!CanShootInBulletTimeBow(iHand))
						m_Module.BreakBulletTime();
				}else if (m_bAlternateFireOn && EBeingOperateStates.IsAlt(iState) && iState!= 131)
					TurnOffAlternateFire();
			}
			return;
		}

		if(!m_Module.IsBulletTime())
			return;

		if(!HasBulletTimeWeapon()){
			m_Module.BreakBulletTime();
			return;
		}

		boolean bCanShootRightHand = CanShootInBulletTime(0);
		boolean bCanShootLeftHand = CanShootInBulletTime(1);

		if (!bCanShootRightHand && !bCanShootLeftHand)
			m_Module.BreakBulletTime();
	}

	protected void InitBulletTimeParams(){
	}
	public void InitBulletTimeParamsForDuel()
	{
		BulletTime cBulletTime = m_Module.GetBulletTime();
		if (cBulletTime != null)
			cBulletTime.SetParams(0.5f, 0, 0.1f, 5.0f, 1.5f, 0.5f, 0);
	}
	public boolean BeingCreated() {
		if (super.BeingCreated()){
			if (!IsDuelPrepared()){
				InitBulletTimeParams();
			}
			return true;
		}
		return false;
	}

	protected void ClearDesiredHandState(int iHand) {
		float fActualDuration	= m_aHandStateMashine[iHand].m_cActualState.m_fDuration;
		float fDesiredDuration	= m_aHandStateMashine[iHand].m_cDesiredState.m_fDuration;
		float fAnimationDT		= m_aHandStateMashine[iHand].m_cStateMashine.m_fCurrentDeltaTime;

		m_aHandStateMashine[iHand].m_cActualState.m_fDuration	+= fAnimationDT;
		m_aHandStateMashine[iHand].m_cDesiredState.m_fDuration	+= fAnimationDT;

		int iDesiredState = GetDesiredWeaponState(iHand);
		int iCurrentState = GetHandStateMashineState(iHand);

		// These desired states are never reset here, so they persist until the caller changes
		// them.
		switch (iDesiredState & (~0x80)){
			case 0:
			case 1:
			case 2:
			case 81:
			case 84:
			case 87:
				return;
			case 21:
			case 26:
				return;
		}

		// in other states the desired state is reset only after it has been held long enough
		switch (iCurrentState){
			default:
				if (fDesiredDuration <= s_fDesiredStateDuration)
					break;
			case 0:
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
				if (!(fDesiredDuration <= 0)){
					SetDesiredWeaponMoveState(iHand);
				}
				break;
		}
	}

	protected void UpdateHandStateNow () {
		boolean bStateChanged = false;
		do{
			bStateChanged = false;
			// Runs both hand machines until neither reports a change in a full pass, so a
			// transition in one hand that alters the other hand's destiny is settled within the
			// same frame. A machine that reports a change on every call would keep this loop
			// running.
			if (UpdateHandStateMashine(m_iPrimaryHand))
				bStateChanged = true;
			if (UpdateHandStateMashine(m_iSecondaryHand))
				bStateChanged = true;
		}while(bStateChanged);
	}
}
