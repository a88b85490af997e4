/**
 * A firearm whose parameter classes are picked by an integer net type: each lookup switches on
 * that type and returns the class name of its logic, visual, attack or ammo parameters, falling
 * back to a base class or null. Changing the type through the setters or client replication
 * rebuilds the display name. It keeps its own count for ammo index 1 beside the superclass's, and
 * saves that count and the type into a save-game chunk. In network games it is pooled, so
 * Anihilate hands it to the objects manager, and acquire or release resets or clears it.
 */
public class WeaponFireNet extends WeaponFireAmmo
{
	/**
	 * Read from the static default when each object is built, so changing s_iDefaultNetType
	 * affects only objects created afterwards.
	 */
	public int	m_iNetType = s_iDefaultNetType;

	/**
	 * Type 5 selects the Schofield classes in every lookup below.
	 */
	public static int s_iDefaultNetType = 5;

	public void Clear()
	{
		super.Clear();

		// Only the index-1 count is zeroed here; the rest of the state is left to super.Clear.
		m_iAmmo1Count = 0;
	}

	public void Reset()
	{
		super.Reset();
	}
	
	public void SetNetType(int iNetType)
	{
		int iPrevNetType = m_iNetType;
		m_iNetType = iNetType;

		// The name is rebuilt only on a real change; setting 5 on an object already at 5 leaves
		// sName alone.
		if (iPrevNetType != m_iNetType) {
			SetAutoName();
		}
	}

	public void SetNetType(String sNetTypeName)
	{
		int iPrevNetType = m_iNetType;
		// The type is resolved from its name through EWpnFireNet, then handled exactly like the
		// integer setter.
		m_iNetType = EWpnFireNet.GetID(sNetTypeName);
		
		if (iPrevNetType != m_iNetType) {
			SetAutoName();
		}
	}

	public int GetNetType()
	{
		return m_iNetType;
	}

	public String GetNetTypeString()
	{
		return EWpnFireNet.GetClassName(m_iNetType);
	}

	void SetAutoName()
	{
		// With a type string of X, a fine-quality weapon gets "&Name_X&" and any other gets
		// "&Name_RustyX&".
		if (IsFineQuality())
			sName = "&Name_" + GetNetTypeString() + "&";
		else
			sName = "&Name_Rusty" + GetNetTypeString() + "&";
	}

	public String GetLogicParamsClass()
	{
		// Types 0 to 11 each have their own logic class; any other value falls back to WpnLogic.
		switch (m_iNetType) {
			case 8:
				return WpnLogicRifleRemington.class.getName();
			case 10:
				return WpnLogicRifleWinchester.class.getName();
			case 3:
				return WpnLogicPistolLemant.class.getName();
			case 0:
				return WpnLogicPistolCogswell.class.getName();
			case 6:
				return WpnLogicPistolVolcanic.class.getName();
			case 1:
				return WpnLogicPistolDerringer.class.getName();
			case 4:
				return WpnLogicPistolPeacemaker.class.getName();
			case 7:
				return WpnLogicPistolWalker.class.getName();
			case 2:
				return WpnLogicPistolFrontier.class.getName();
			case 5:
				return WpnLogicPistolSchofield.class.getName();
			case 11:
				return WpnLogicRifleWinchesterScope.class.getName();
			case 9:
				return WpnLogicRifleRemingtonSawOff.class.getName();
			default:
				return WpnLogic.class.getName();

		}
	}

	public String GetVisualParamsClass()
	{
		// This uses the same type numbering as the logic lookup, with WpnVisual as the fallback.
		switch (m_iNetType) {
			case 8:
				return WpnVisualRifleRemington.class.getName();
			case 10:
				return WpnVisualRifleWinchester.class.getName();
			case 3:
				return WpnVisualPistolLemant.class.getName();
			case 0:
				return WpnVisualPistolCogswell.class.getName();
			case 6:
				return WpnVisualPistolVolcanic.class.getName();
			case 4:
				return WpnVisualPistolPeacemaker.class.getName();
			case 1:
				return WpnVisualPistolDerringer.class.getName();
			case 7:
				return WpnVisualPistolWalker.class.getName();
			case 2:
				return WpnVisualPistolFrontier.class.getName();
			case 5:
				return WpnVisualPistolSchofield.class.getName();
			case 11:
				return WpnVisualRifleWinchesterScope.class.getName();
			case 9:
				return WpnVisualRifleRemingtonSawOff.class.getName();
			default:
				return WpnVisual.class.getName();
		}
	}

	public String GetAttackParamsClass(boolean bAlternate, int iMode)
	{
		// Modes 3 and 6 pick the first fire and modes 4 and 7 the second; any other mode returns
		// null. For example, non-alternate mode 7 on type 8 gives WpnAttackShotgunRemingtonFireR.
		if (bAlternate == false) {
			switch (iMode) {
			case 3:
			case 6:
				return GetAttackParamsClassFire0();
			case 4:
			case 7:
				return GetAttackParamsClassFire1();
			}
		}
		else {
			switch (iMode) {
			case 3:
			case 6:
				return GetAttackParamsClassFire0Alt();
			case 4:
			case 7:
				return GetAttackParamsClassFire1Alt();
			}
		}
		return null;
	}

	public String GetAttackParamsClassFire0()
	{
		// There is no base-class fallback, so unmapped types return null and callers get no attack
		// class.
		switch (m_iNetType) {
			case 8:
				return WpnAttackShotgunRemingtonFireL.class.getName();
			case 10:
				return WpnAttackRifleWinchesterFire.class.getName();
			case 3:
				return WpnAttackRifleLemantFire.class.getName();
			case 0:
				return WpnAttackRifleCogswellFire.class.getName();
			case 6:
				return WpnAttackPistolVolcanicFire.class.getName();
			case 1:
				return WpnAttackPistolDerringerFire.class.getName();
			case 4:
				return WpnAttackPistolPeacemakerFire.class.getName();
			case 7:
				return WpnAttackPistolWalkerFire.class.getName();
			case 2:
				return WpnAttackPistolFrontierFire.class.getName();
			case 5:
				return WpnAttackPistolSchofieldFire.class.getName();
			case 11:
				return WpnAttackRifleWinchesterScopeFire.class.getName();
			case 9:
				return WpnAttackShotgunRemingtonSawOffFireL.class.getName();
			default:
				return null;
		}
	}

	public String GetAttackParamsClassFire1()
	{
		// Only types 8, 3, 1 and 9 have a second fire; the rest return null.
		switch (m_iNetType) {
			case 8:
				return WpnAttackShotgunRemingtonFireR.class.getName();
			case 3:
				return WpnAttackPistolLemantFire.class.getName();
			case 1:
				LogR("!1\n");
				String sClass = WpnAttackPistolDerringerFireB.class.getName();
				LogR("!2\n");
				return sClass;
			case 9:
				return WpnAttackShotgunRemingtonSawOffFireR.class.getName();
			default:
				return null;
		}
	}

	public String GetAttackParamsClassFire0Alt()
	{
		// Seven types have an alternate first fire; type 3 is the only one with an alternate
		// second fire as well.
		switch (m_iNetType) {
			case 3:
				return WpnAttackRifleLemantFireAlt.class.getName();
			case 0:
				return WpnAttackRifleCogswellFireAlt.class.getName();
			case 4:
				return WpnAttackPistolPeacemakerFireAlt.class.getName();
			case 7:
				return WpnAttackPistolWalkerFireAlt.class.getName();
			case 2:
				return WpnAttackPistolFrontierFireAlt.class.getName();
			case 5:
				return WpnAttackPistolSchofieldFireAlt.class.getName();
			case 11:
				return WpnAttackRifleWinchesterScopeFireAlt.class.getName();

			default:
				return null;
		}
	}

	public String GetAttackParamsClassFire1Alt()
	{
		switch (m_iNetType) {
			case 3:
				return WpnAttackPistolLemantFireAlt.class.getName();
			default:
				return null;
		}
	}

	public String GetAmmoParamsClass(int iAmmoIdx)
	{
		// Only ammo indices 0 and 1 are known; any other index returns null.
		if (iAmmoIdx == 0)
			return GetAmmoParamsClass0();
		if (iAmmoIdx == 1)
			return GetAmmoParamsClass1();
		return null;
	}

	public String GetAmmoParamsClass0()
	{
		switch (m_iNetType) {
			case 8:
				return WpnAmmoShotgunRemington.class.getName();
			case 10:
				return WpnAmmoRifleWinchester.class.getName();
			case 3:
				return WpnAmmoRifleLemant.class.getName();
			case 0:
				return WpnAmmoRifleCogswell.class.getName();
			case 6:
				return WpnAmmoPistolVolcanic.class.getName();
			case 4:
				return WpnAmmoPistolPeacemaker.class.getName();
			case 1:
				return WpnAmmoPistolDerringer.class.getName();
			case 7:
				return WpnAmmoPistolWalker.class.getName();
			case 2:
				return WpnAmmoPistolFrontier.class.getName();
			case 5:
				return WpnAmmoPistolSchofield.class.getName();
			case 11:
				return WpnAmmoRifleWinchesterScope.class.getName();
			case 9:
				// The sawed-off type 9 shares the ammo class of type 8.
				return WpnAmmoShotgunRemington.class.getName();
			default:
				return null;
		}
	}

	public String GetAmmoParamsClass1()
	{
		// The types with a second ammo slot are the same four that have a second fire.
		switch (m_iNetType) {
			case 8:
				return WpnAmmoShotgunRemington.class.getName();
			case 1:
				return WpnAmmoPistolDerringer.class.getName();
			case 3:
				return WpnAmmoPistolLemant.class.getName();
			case 9:
				return WpnAmmoShotgunRemington.class.getName();
			default:
				return null;
		}
	}

	public void Anihilate()
	{
		// In a network game the object goes back to the pool instead of being destroyed, so
		// super.Anihilate is not called.
		if (IsNetGame() == true)
			((LawmanModule)GetModule()).m_GameMode.m_ObjectsManager.ReleaseWeaponFireNet(this);
		else
			super.Anihilate();
	}

	public void OnPostCreate()
	{
		super.OnPostCreate();

		// Network objects start out cleared, the same state a released pooled object is left in.
		if (IsNetGame() == true)
			Clear();
	}

	public void NetObject_Acquire()
	{
		super.NetObject_Acquire();

		Reset();
	}

	public void NetObject_Release()
	{
		super.NetObject_Release();

		Clear();
	}

	int GetAmmoCount(int iAmmoIdx)
	{
		// Index 1 is stored in this class; other indices come from the superclass.
		if (iAmmoIdx == 1)
			return m_iAmmo1Count;

		return super.GetAmmoCount(iAmmoIdx);
	}

	void SetAmmoCount(int iAmmoIdx, int iAmmoCount)
	{
		if (iAmmoIdx == 1) {
			// The count is clamped to 0..capacity, e.g. a capacity of 6 turns 9 into 6 and -2 into
			// 0, and the superclass then gets the clamped value too.
			int iAmmoCapacity = GetAmmoCapacity(iAmmoIdx);
			if (iAmmoCount > iAmmoCapacity)
				iAmmoCount = iAmmoCapacity;
			if (iAmmoCount < 0)
				iAmmoCount = 0;
			m_iAmmo1Count = iAmmoCount;
		}
		super.SetAmmoCount(iAmmoIdx, iAmmoCount);
	}

	public void PrecacheParams()
	{
		System.gc();

		// Precache all possible type values....	

		int iPrevType = m_iNetType;
		// Each of the types 0 to 11 that the lookups cover is made current in turn so the
		// superclass can precache its parameters, and the real type is restored afterwards.
		for (int idx = 0; idx < 12; idx++) {
			m_iNetType = idx;
			super.PrecacheParams();
		}
		m_iNetType = iPrevType;
	}

	// Net
	public int m_iAmmo1Count = 0;
	static String m_iAmmo1CountInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

	/**
	 * This stays -1 until the server copies the live type into it while preparing replication.
	 */
	public int	repl_iNetType	= -1;
	static String repl_iNetTypeInfo = "f:S_REPLICATE;";

	public void OnReplicateResolveAcquire()
	{
		if (IsServer() == false) {

			int iPrevNetType = m_iNetType;
			// Clients take the server's type and rebuild the name only when it changed.
			m_iNetType = repl_iNetType;

			if (iPrevNetType != m_iNetType)
				SetAutoName();
		}

		super.OnReplicateResolveAcquire();
	}

	public void OnReplicatePrepareAcquire()
	{
		if (IsServer() == true)
			repl_iNetType = m_iNetType;
		super.OnReplicatePrepareAcquire();
	}

	public void OnReplicatePrepare()
	{
		super.OnReplicatePrepare();

		// The acquire preparation also runs here, so the type is copied on every replication pass.
		OnReplicatePrepareAcquire();
	}

	// Retry later while the owner's acquisition state has not been replicated yet.
	public void OnReplicateResolve()
	{
		if (IsServer() == false) {
			if (repl_cOwner != null) {
				// While the owner's acquisition state differs from its replicated value, this
				// object's own state is not applied yet.
				if (repl_cOwner.m_nNetObjectAcquired != repl_cOwner.repl_nNetObjectAcquired) {

					// If this object's acquisition disagrees with the replicated value and it is
					// currently acquired, it is released before waiting.
					if (repl_nNetObjectAcquired != m_nNetObjectAcquired)
						if (m_nNetObjectAcquired != 0)
							NetObject_Release();

					// Any pending call is dropped first, so at most one retry is queued, 0.05
					// seconds later.
					DisableCallMethod("OnReplicateResolve");
					CallMethodIn("OnReplicateResolve", 0.05f);
					return;
				}
			}
		}

		OnReplicateResolveAcquire();
		
		super.OnReplicateResolve();
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[WeaponFireNet.SGSaveChunk]\n");
		
		// The data is written under chunk ID 1738: superclass data, then the index-1 count, then
		// the type; SGLoadChunk reads them back in this same order.
		FileChunk cFC = NewChunk(1738, cFCParent);
		
		super.SGSaveChunk(cFC);
		
		cFC.SaveInt(m_iAmmo1Count);
		cFC.SaveInt(m_iNetType);
		
		cFC.delete();
	}
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[WeaponFireNet.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// A chunk with another ID loads nothing, but it is still deleted.
		if (cFC.GetID() == 1738)
		{
			super.SGLoadChunk(cFC);
			
			m_iAmmo1Count = cFC.LoadInt();
			// The type is set directly rather than through SetNetType, so sName is not rebuilt
			// here.
			m_iNetType = cFC.LoadInt();
		}
		
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		FileChunk.Log("[WeaponFireNet.SGUpdate]\n");
		
		super.SGUpdate();
	}
}
