/**
 * Base for weapon parameter objects that a LawmanModule hands out by class name. SetModule must
 * run before OnCreate or GetParams, because subclass FX hooks read m_cFXDefsManager and GetParams
 * calls through m_cModule. OnCreate calls InitFXs, which first calls DestroyFXs, so subclasses
 * rebuild their FX IDs from a cleared state; OnDestroy calls DestroyFXs. GetModeParam chooses
 * between a single-player value and a network value. PrecacheAll loads each listed class through
 * the module.
 */
public class WpnParam extends GameObject {

	protected LawmanModule m_cModule = null;
	protected FXDefsManager m_cFXDefsManager = null;

	/**
	 * Caches the module's FX definitions manager; a null module throws NullPointerException at the
	 * GetFXDefsManager call.
	 */
	public void SetModule(LawmanModule cModule) {
		m_cModule = cModule;
		m_cFXDefsManager = m_cModule.GetFXDefsManager();
	}

	public void OnCreate() {
		InitFXs();
	}

	public void OnDestroy() {
		DestroyFXs();
	}

	protected void InitFXs() {
		// DestroyFXs is virtual, so this call clears the most derived class's IDs too, before the
		// subclass lookups that follow super.InitFXs(); calling InitFXs again therefore starts
		// from zeroed IDs.
		DestroyFXs();
	}

	/**
	 * Empty hook; subclass overrides call super and then zero their own FX IDs.
	 */
	protected void DestroyFXs() {
	}

	/**
	 * Empty hook; overrides call super and then fetch the parameter objects they depend on.
	 */
	public void PrecacheParams() {
	}

	public final WpnParam GetParams(final String sClassName) {
		// Delegates to the module, so it throws NullPointerException unless SetModule has been
		// called.
		return m_cModule.GetWeaponParam(sClassName);
	}

	protected float GetModeParam(byte iMode, float fSingleValue, float fNetValue) {
		// _SINGLE and _NET force one value; any other byte, _DEFAULT included, asks IsNetGame. For
		// example, iMode 0 with (1.0f, 0.5f) returns 0.5f in a network game and 1.0f otherwise.
		switch (iMode) {
			case _SINGLE:
				return fSingleValue;
			case _NET:
				return fNetValue;
			default:
				return (IsNetGame() ? fNetValue : fSingleValue);
		}
	}

	protected int GetModeParam(byte iMode, int iSingleValue, int iNetValue) {
		// Same selection as the float overload, for int values.
		switch (iMode) {
			case _SINGLE:
				return iSingleValue;
			case _NET:
				return iNetValue;
			default:
				return (IsNetGame() ? iNetValue : iSingleValue);
		}
	}

	/**
	 * Mode codes for GetModeParam; only 1 and 2 are matched explicitly, and every other value goes
	 * to the IsNetGame check.
	 */
	public static final byte _DEFAULT		= 0;
	public static final byte _SINGLE		= 1;
	public static final byte _NET			= 2;

	/**
	 * Class names that PrecacheAll passes to the module in array order; a weapon parameter class
	 * left out of this list is not precached by PrecacheAll.
	 */
	public static final String s_asWpnClassNames[]
		= { "WpnAI", "WpnAIHands", "WpnAIHatchet", "WpnAIPistol"
		, "WpnAIRifle", "WpnAmmo", "WpnAmmoBow", "WpnAmmoBucket", "WpnAmmoPistol"
		, "WpnAmmoPistolDerringer", "WpnAmmoPistolFrontier", "WpnAmmoPistolLemant", "WpnAmmoPistolPeacemaker"
		, "WpnAmmoPistolSchofield", "WpnAmmoPistolVolcanic", "WpnAmmoPistolWalker"
		, "WpnAmmoRifle", "WpnAmmoRifleCogswell", "WpnAmmoRifleLemant", "WpnAmmoRifleWinchester"
		, "WpnAmmoRifleWinchesterScope", "WpnAmmoShotgun", "WpnAmmoShotgunRemington", "WpnAttack"
		, "WpnAttackBibleInstantActionQuote", "WpnAttackBibleOnFireQuote", "WpnAttackBlackPowderCannonExplode", "WpnAttackBlackPowderCannonFire"
		, "WpnAttackBowFire", "WpnAttackBucketFire", "WpnAttackChairMelee", "WpnAttackChairThrow"
		, "WpnAttackDrag", "WpnAttackDynamiteExplode", "WpnAttackDynamiteThrow", "WpnAttackExplode"
		, "WpnAttackFire", "WpnAttackGatlingFire", "WpnAttackHandsMelee0", "WpnAttackHandsMelee1"
		, "WpnAttackHandsMelee2", "WpnAttackHatchetMelee", "WpnAttackHatchetThrow", "WpnAttackHorseKick"
		, "WpnAttackHumanKick", "WpnAttackMelee", "WpnAttackMultiFire", "WpnAttackPistolDerringerFire"
		, "WpnAttackPistolDerringerFireB", "WpnAttackPistolFire", "WpnAttackPistolFrontierFire", "WpnAttackPistolFrontierFireAlt"
		, "WpnAttackPistolLemantFire", "WpnAttackPistolLemantFireAlt", "WpnAttackPistolPeacemakerFire", "WpnAttackPistolPeacemakerFireAlt"
		, "WpnAttackPistolSchofieldFire", "WpnAttackPistolSchofieldFireAlt", "WpnAttackPistolVolcanicFire", "WpnAttackPistolWalkerFire"
		, "WpnAttackPistolWalkerFireAlt", "WpnAttackQuote", "WpnAttackRifleCogswellFire", "WpnAttackRifleCogswellFireAlt"
		, "WpnAttackRifleFire", "WpnAttackRifleLemantFire", "WpnAttackRifleLemantFireAlt", "WpnAttackRifleWinchesterFire"
		, "WpnAttackRifleWinchesterScopeFire", "WpnAttackRifleWinchesterScopeFireAlt", "WpnAttackShotgunFire", "WpnAttackShotgunRemingtonFireL"
		, "WpnAttackShotgunRemingtonFireR", "WpnAttackShotgunRemingtonSawOffFireL", "WpnAttackShotgunRemingtonSawOffFireR", "WpnAttackThrow"
		, "WpnAttackWhipDragIn", "WpnAttackWhipDragOut", "WpnAttackWhipFire", "WpnAttackWhipFireAlt"
		, "WpnFX", "WpnFXBowFire", "WpnFXBucketFire", "WpnFXDamage"
		, "WpnFXExplosion", "WpnFXFire", "WpnFXHandsMelee0", "WpnFXHandsMelee1"
		, "WpnFXHandsMelee2", "WpnFXHatchetMelee", "WpnFXHatchetThrow", "WpnFXHit"
		, "WpnFXHorseKick", "WpnFXHumanKick", "WpnFXMelee", "WpnFXPistolDamage"
		, "WpnFXPistolDerringerDamage", "WpnFXPistolDerringerFire", "WpnFXPistolDerringerFireB", "WpnFXPistolFire"
		, "WpnFXPistolFrontierDamage", "WpnFXPistolFrontierFire", "WpnFXPistolLemantDamage", "WpnFXPistolLemantFire"
		, "WpnFXPistolPeacemakerDamage", "WpnFXPistolPeacemakerFire", "WpnFXPistolSchofieldDamage", "WpnFXPistolSchofieldFire"
		, "WpnFXPistolVolcanicDamage", "WpnFXPistolVolcanicFire", "WpnFXPistolWalkerDamage", "WpnFXPistolWalkerFire"
		, "WpnFXRifleCogswellDamage", "WpnFXRifleCogswellFire", "WpnFXRifleDamage", "WpnFXRifleFire"
		, "WpnFXRifleLemantFire", "WpnFXRifleWinchesterDamage", "WpnFXRifleWinchesterFire", "WpnFXRifleWinchesterScopeFire"
		, "WpnFXShotgunDamage", "WpnFXShotgunFire", "WpnFXShotgunRemingtonDamage", "WpnFXShotgunRemingtonFireL"
		, "WpnFXShotgunRemingtonFireR", "WpnFXShotgunRemingtonSawOffFireL", "WpnFXShotgunRemingtonSawOffFireR", "WpnFXThrow"
		, "WpnFXWhipFire", "WpnLogic", "WpnLogicBible", "WpnLogicBow"
		, "WpnLogicBucket", "WpnLogicChair", "WpnLogicDynamite", "WpnLogicExplosive"
		, "WpnLogicFire", "WpnLogicFireNoDestroyable", "WpnLogicHands", "WpnLogicHatchet"
		, "WpnLogicMelee", "WpnLogicPistol", "WpnLogicPistolCogswell", "WpnLogicPistolDerringer"
		, "WpnLogicPistolDoubleAmmo", "WpnLogicPistolFrontier", "WpnLogicPistolLemant", "WpnLogicPistolPeacemaker"
		, "WpnLogicPistolSchofield", "WpnLogicPistolVolcanic", "WpnLogicPistolWalker", "WpnLogicRifle"
		, "WpnLogicRifleDoubleAmmo", "WpnLogicRifleRemington", "WpnLogicRifleRemingtonSawOff", "WpnLogicRifleWinchester"
		, "WpnLogicRifleWinchesterScope", "WpnLogicThrow", "WpnLogicWhip", "WpnParam"
		, "WpnVisual", "WpnVisualBible", "WpnVisualBow", "WpnVisualBucket"
		, "WpnVisualChair", "WpnVisualDynamite", "WpnVisualExplosive", "WpnVisualFire"
		, "WpnVisualHands", "WpnVisualHatchet", "WpnVisualPistol", "WpnVisualPistolCogswell"
		, "WpnVisualPistolDerringer", "WpnVisualPistolFrontier", "WpnVisualPistolLemant", "WpnVisualPistolPeacemaker"
		, "WpnVisualPistolSchofield", "WpnVisualPistolVolcanic", "WpnVisualPistolWalker", "WpnVisualRifle"
		, "WpnVisualRifleRemington", "WpnVisualRifleRemingtonSawOff", "WpnVisualRifleWinchester", "WpnVisualRifleWinchesterScope"
		, "WpnVisualWhip" };

	public static void PrecacheAll(LawmanModule cModule) {
		// Returns without doing anything when no module is given.
		if (cModule == null) return;
		if (s_asWpnClassNames == null) return;

		for (int i = 0; i < s_asWpnClassNames.length; ++i) {
			final String sClassName = s_asWpnClassNames[i];
			// The returned object is discarded; the call is made only for the side effects of the
			// module lookup.
			cModule.GetWeaponParam(sClassName);
		}
	}
}
