public class ArmedPlayerBeing extends InventoryBeing {
	boolean m_bNetAttackForced;
	final Vector m_vNetAttackFirePos;
	final Vector m_vNetAttackFireDir;
	final Vector m_vNetAttackLinearVel;
	float m_fNetAttackFireTime;

	float fFakeLatency; // fake latency to apply on player attack
	Weapon repl_cLeftHandDesiredWeapon;
	int repl_iLeftHandDesiredState;
	Weapon repl_cRightHandDesiredWeapon;
	int repl_iRightHandDesiredState;
	int m_iLeftHandImportantState;
	int repl_iLeftHandImportantState;
	int m_iLeftHandImportantStateCount;
	int repl_iLeftHandImportantStateCount;
	int m_iRightHandImportantState;
	int repl_iRightHandImportantState;
	int m_iRightHandImportantStateCount;
	int repl_iRightHandImportantStateCount;
	public static int s_iImportantStateDiffMin;
	public static int s_iImportantStateDiffMax;
	static String[] sm_CharacterTypes;
	public byte repl_nCharacterType;
	void WeaponAttack(Weapon cWeapon, int iState) {
		if (IsNetGame())
			GetNetAttackPosAndDir(cWeapon, iState, true);

		final boolean bAlternate = EBeingOperateStates.IsAlt(iState);
		final int iWeaponAttackMode = GetWeaponAttackMode(iState);
		cWeapon.Attack(bAlternate, iWeaponAttackMode, false);

		if (IsNetGame()) {
			// calculate attack position, direction & velocity
			GetNetAttackPosAndDir(cWeapon, iState, false);

			// sync attack parameters on network
			if (GetNetIsOwner()) {
				if (GetRole() < 4) {
					MsgSendOwnerAttack(cWeapon, iState);
				} else {
					m_fNetAttackFireTime = cWeapon.GetTime();

					m_bNetAttackForced = true;
					WeaponAttackNet(cWeapon, iState);
					m_bNetAttackForced = false;
				}
			}
		}
	}
	void WeaponAttackNet(Weapon cWeapon, int iState) {
		final boolean bAlternate = EBeingOperateStates.IsAlt(iState);
		final int iWeaponAttackMode = GetWeaponAttackMode(iState);

		LogR("[WeaponAttackNet.Beg] Alt = " + bAlternate + " Mode " + iWeaponAttackMode + "\n");
		cWeapon.Attack(bAlternate, iWeaponAttackMode, true);
		cWeapon.AttackEnd(bAlternate, iWeaponAttackMode, true);
		LogR("[WeaponAttackNet.End]\n");
	}
	public void GetNetAttackPosAndDir(Weapon cWeapon, int iState, boolean bBefore) {
		if (EBeingOperateStates.IsThrow(iState)) { // if is throw
			if (bBefore) { // is needed to calculate only before attack
				GetFireOriginVisualizationForWeapon(cWeapon, m_vNetAttackFirePos);
				GetFireDirVisualizationForWeapon(cWeapon, m_vNetAttackFireDir);
			}
		} else { // not throw
			GetFireOriginForWeapon(cWeapon, m_vNetAttackFirePos);
			GetFireDirForWeapon(cWeapon, false, m_vNetAttackFireDir);
		}

		GetLinearVelocity(m_vNetAttackLinearVel);
	}
	public void MsgSendOwnerAttack(Weapon cWeapon, int iState) {
		if (GetRole() == 4)
			return;

		MessageNew(72);
		MessagePackInt(cWeapon.GetNetID());

		float fTimeToSend = cWeapon.GetTime();
		fTimeToSend -= (GetLatency(0) + fFakeLatency) / 1000.0f;

		MessagePackFloat(fTimeToSend);
		MessagePackInt(iState);
		MessagePackVector(m_vNetAttackFirePos);
		MessagePackVector(m_vNetAttackFireDir);

		if (EBeingOperateStates.IsThrow(iState)) { // if is throw
			MessagePackVector(m_vNetAttackLinearVel);
		}

		LogR("[MsgSendOwnerAttack] Latency = " + (cWeapon.GetTime() - fTimeToSend) + "\n");

		MessageSend();
	}
	public void MsgSendOwnerAttackBegin(Weapon cWeapon, int iState) {
		if (GetRole() == 4)
			return;

		MessageNew(71);

		MessagePackInt(cWeapon.GetNetID());
		MessagePackInt(iState);

		MessageSend();
	}
	public void MsgRecvOwnerAttack() {
		final int nWeapon = MessageUnPackInt();
		float fTime = MessageUnPackFloat();
		final int iState = MessageUnPackInt();
		final Vector vPos = MessageUnPackVector();
		final Vector vDir = MessageUnPackVector();
		Vector vLinVel = null;

		if (EBeingOperateStates.IsThrow(iState)) { // if is throw
			vLinVel = MessageUnPackVector();
		} else {
			vLinVel = Vector.Zero;
		}

		MessageEnd();

		Weapon cWeapon = (Weapon) GetObjectByNetID(nWeapon);

		if (GetRole() != 4 || cWeapon == null)
			return;

		final int iWeaponHand = IsWeaponInHand(cWeapon);
		if (iWeaponHand != -1) {
			SetDesiredWeaponState(iWeaponHand, iState);
			UpdateHandStateNow();
		}

		m_fNetAttackFireTime = fTime;
		m_vNetAttackFirePos.Set(vPos);
		m_vNetAttackFireDir.Set(vDir);
		m_vNetAttackLinearVel.Set(vLinVel);

		LogR("[MsgRecvOwnerAttack] Latency = " + (GetTime() - m_fNetAttackFireTime) + "\n");

		if (iWeaponHand != -1 || cWeapon.cOwner == this) {
			m_bNetAttackForced = true;
			if (IsServer()) {
				WeaponAttackNet(cWeapon, iState);
			}
			m_bNetAttackForced = false;
		}
	}
	public void MsgRecvOwnerAttackBegin() {
		final int nWeapon = MessageUnPackInt();
		final int iState = MessageUnPackInt();

		MessageEnd();

		Weapon cWeapon = (Weapon) GetObjectByNetID(nWeapon);

		if (GetRole() != 4 || cWeapon == null)
			return;

		final int iWeaponHand = IsWeaponInHand(cWeapon);
		if (iWeaponHand != -1) {
			SetDesiredWeaponState(iWeaponHand, iState + 1);
			UpdateHandStateNow();
		}

		if (iWeaponHand != -1 || cWeapon.cOwner == this) {
			m_bNetAttackForced = true;
			if (IsServer()) {
				WeaponAttackNetBegin(cWeapon, iState);
			}
			m_bNetAttackForced = false;
		}
	}
	public void ClearHandImportantState(int iHand) {
		if (iHand == 0) {
			if (GetNetIsOwner()) {
				repl_iRightHandImportantState = 0;
				repl_iRightHandImportantStateCount = 0;
			}
			m_iRightHandImportantState = repl_iRightHandImportantState;
			m_iRightHandImportantStateCount = repl_iRightHandImportantStateCount;
		} else {
			if (GetNetIsOwner()) {
				repl_iLeftHandImportantState = 0;
				repl_iLeftHandImportantStateCount = 0;
			}
			m_iLeftHandImportantState = repl_iLeftHandImportantState;
			m_iLeftHandImportantStateCount = repl_iLeftHandImportantStateCount;
		}
	}
	public void IncHandImportatntState(int iHand, int iState) {
		final Weapon ActualWeapon = GetActualWeapon(iHand);
		final Weapon DesiredWeapon = GetDesiredWeapon(iHand);

		if (ActualWeapon == DesiredWeapon) {
			if (iHand == 0) {
				if (iState != m_iRightHandImportantState) {
					m_iRightHandImportantState = iState;
					m_iRightHandImportantStateCount = 0;
				}
				m_iRightHandImportantStateCount++;
				if (GetNetIsOwner()) {
					if (iState != repl_iRightHandImportantState) {
						repl_iRightHandImportantState = iState;
						repl_iRightHandImportantStateCount = 0;
					}
					repl_iRightHandImportantStateCount++;
				}
			} else {
				if (iState != m_iLeftHandImportantState) {
					m_iLeftHandImportantState = iState;
					m_iLeftHandImportantStateCount = 0;
				}
				m_iLeftHandImportantStateCount++;
				if (GetNetIsOwner()) {
					if (iState != repl_iLeftHandImportantState) {
						repl_iLeftHandImportantState = iState;
						repl_iLeftHandImportantStateCount = 0;
					}
					repl_iLeftHandImportantStateCount++;
				}
			}
		}
	}
	public int GetHandImportantState(int iHand) {
		if (GetNetIsOwner())
			return 0;

		final Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		if (DesiredWeapon != null) { // weapon is in hand
			final int iState = GetDesiredWeaponState(iHand);
			if (EBeingOperateStates.IsAttack(iState) || // attack in progress
				EBeingOperateStates.IsReload(iState)) { // reload in progress
				return 0; // ignore
			}

			if (iHand == 0) {
				// some updated
				if (repl_iRightHandImportantState != m_iRightHandImportantState) {
					// reset state
					m_iRightHandImportantState = repl_iRightHandImportantState;
					m_iRightHandImportantStateCount = 0;
				}

				// check count difference between replicated important state count and this important state count
				int iDiff = repl_iRightHandImportantStateCount - m_iRightHandImportantStateCount;
				if (iDiff > s_iImportantStateDiffMax) {
					iDiff = s_iImportantStateDiffMax;
				} else if (iDiff < s_iImportantStateDiffMin) {
					iDiff = s_iImportantStateDiffMin;
				}
				m_iRightHandImportantStateCount = repl_iRightHandImportantStateCount - iDiff;

				// make decision based on count
				if (iDiff > 0) {
					return repl_iRightHandImportantState;
				}
			} else {
				// some updated
				if (repl_iLeftHandImportantState != m_iLeftHandImportantState) {
					// reset state
					m_iLeftHandImportantState = repl_iLeftHandImportantState;
					m_iLeftHandImportantStateCount = 0;
				}

				// check count difference between replicated important state count and this important state count
				int iDiff = repl_iLeftHandImportantStateCount - m_iLeftHandImportantStateCount;
				if (iDiff > s_iImportantStateDiffMax) {
					iDiff = s_iImportantStateDiffMax;
				} else if (iDiff < s_iImportantStateDiffMin) {
					iDiff = s_iImportantStateDiffMin;
				}
				m_iLeftHandImportantStateCount = repl_iLeftHandImportantStateCount - iDiff;

				// make decision based on count
				if (iDiff > 0) {
					return repl_iLeftHandImportantState;
				}
			}
		}

		return 0;
	}

	public int GetDesiredWeaponStateToReplicate(int iHand) {
		int iStateToReplicate = (GetDesiredWeapon(iHand) == GetActualWeapon(iHand)) ? GetHandStateMashineDestinyState(iHand) : 0;
		if (EBeingOperateStates.IsAttack(iStateToReplicate) || // attack is replicated as idle
			EBeingOperateStates.IsReload(iStateToReplicate)) { // reload is replicated as idle
			iStateToReplicate = EBeingOperateStates.IsAlt(iStateToReplicate) ? 129 : 1;
		}
		return iStateToReplicate;
	}
	public Weapon GetDesiredWeaponToReplicate(int iHand, int iStateToReplicate) {
		return (iStateToReplicate != 0) ? GetDesiredWeapon(iHand) : null;
	}

	public void OnReplicatePrepareHandState() {
		if (GetNetIsOwner()) { // prepare only for owner
			repl_iLeftHandDesiredState = GetDesiredWeaponStateToReplicate(1);
			repl_cLeftHandDesiredWeapon = GetDesiredWeaponToReplicate(1, repl_iLeftHandDesiredState);

			repl_iRightHandDesiredState = GetDesiredWeaponStateToReplicate(0);
			repl_cRightHandDesiredWeapon = GetDesiredWeaponToReplicate(0, repl_iRightHandDesiredState);
		}
	}
	public void OnReplicateResolveHandState() {
		if (!GetNetIsOwner()) { // resolve only for other player
			DelayedReplicateResolveHandState();
		}
	}
	public void DelayedReplicateResolveHandState() {
		DisableCallMethod("DelayedReplicateResolveHandState");

		// sync before switching weapon
		if ((repl_cLeftHandDesiredWeapon == null ||
			// synced left hand weapon
			FindSlotUsedByObject(repl_cLeftHandDesiredWeapon) != null) &&
			(repl_cRightHandDesiredWeapon == null ||
			// synced right hand weapon
			FindSlotUsedByObject(repl_cRightHandDesiredWeapon) != null)) {

			// switch weapon after acquire
			SetDesiredWeapon(1, repl_cLeftHandDesiredWeapon, repl_iLeftHandDesiredState, false);
			SetDesiredWeapon(0, repl_cRightHandDesiredWeapon, repl_iRightHandDesiredState, false);
			UpdateHandStateNow();
		} else {
			// wait till weapons are acquired
			CallMethodIn("DelayedReplicateResolveHandState", 0.1f);
		}
	}

	public int GetCharacterID(String sCharacter) {
		for (int i = 0; i < sm_CharacterTypes.length; i++) {
			if (sm_CharacterTypes[i].equals(sCharacter)) {
				return i;
			}
		}

		return -1;
	}
	public String GetCharacterByID(int nCharacter) {
		if (nCharacter >= 0 && nCharacter < sm_CharacterTypes.length) {
			return sm_CharacterTypes[nCharacter];
		}

		return null;
	}
	public void OnReplicateResolveAcquire() {
		if (!IsServer()) {
			final String sCharacter = GetCharacterByID(repl_nCharacterType);
			if (sCharacter != null) {
				m_sCharacterType = sCharacter;
			}
		}

		super.OnReplicateResolveAcquire();
	}
	public void OnReplicatePrepareAcquire() {
		if (IsServer()) {
			repl_nCharacterType = (byte) GetCharacterID(m_sCharacterType);
		}

		super.OnReplicatePrepareAcquire();
	}
	public void OnReplicatePrepare() {
		super.OnReplicatePrepare();
		OnReplicatePrepareHandState();
		OnReplicatePrepareAcquire();
		OnReplicatePreparePackedState();
	}
	public void OnReplicateResolve() {
		OnReplicateResolveAcquire();
		OnReplicateResolvePackedState();
		super.OnReplicateResolve();

		if (!IsDead()) {
			OnReplicateResolveHandState();
		}
	}

	// packed replicated state
	public int repl_iPackedState;
	private static final BeingTools.IntBuffer s_cReplBuffer;

	public void OnReplicatePreparePackedState() {
		if (!GetNetIsOwner())
			return;

		s_cReplBuffer.Reset();
		s_cReplBuffer.SaveBoolean(CanDuck());
		s_cReplBuffer.SaveBoolean(CanRun());
		s_cReplBuffer.SaveInt(m_iLeanSide, -1, 1);
		s_cReplBuffer.SaveBoolean(m_bSwimInWaterCurrent);
		s_cReplBuffer.SaveBoolean(m_bSinkingInWaterCurrent);
		// has to be replicated
		s_cReplBuffer.SaveBoolean(repl_bJump);

		repl_iPackedState = s_cReplBuffer.GetData();
	}
	public void OnReplicateResolvePackedState() {
		if (GetNetIsOwner())
			return;

		s_cReplBuffer.SetData(repl_iPackedState);
		m_bDuck = s_cReplBuffer.LoadBoolean();
		m_bRun = s_cReplBuffer.LoadBoolean();
		m_iLeanSide = s_cReplBuffer.LoadInt(-1, 1);
		m_bSwimInWaterCurrent = s_cReplBuffer.LoadBoolean();
		m_bSinkingInWaterCurrent = s_cReplBuffer.LoadBoolean();
		// has to be replicated
		repl_bJump = s_cReplBuffer.LoadBoolean();
	}

	public void OnMessage() {
		switch (MessageGetId()) {
			case 72:
				MsgRecvOwnerAttack();
				break;
			case 71:
				MsgRecvOwnerAttackBegin();
				break;
			default:
				super.OnMessage();
				break;
		};
	}
}
