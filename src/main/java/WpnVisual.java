/**
 * Base visual settings for a weapon: sounds, mesh and icon, skin pairs, and emergency smoke.
 * InitFXs looks up the emitter and particle definition IDs for m_sFXEmergencyName plus "Smoke"
 * through the FX definitions manager, and DestroyFXs sets them back to 0. GetFXDamage fetches the
 * damage parameters named by GetFXDamageClass, and PrecacheParams calls it ahead of use.
 */
public class WpnVisual extends WpnParam {

	public SoundBuffer m_cSBPullOut = null;
	public SoundBuffer m_cSBPutAway = null;
	public SoundBuffer m_cSBStartAlt = null;
	public SoundBuffer m_cSBStartNormal = null;

	public float m_fSoundZTranslation = 130.0f;

	public String m_sRotateElement = null;
	public Vector m_vRotateAxis = null;
	public float m_fRotateAttack = 0.0f;
	public float m_fRotateReload = 0.0f;
	public boolean m_bAnimated = false;
	public String m_sMeshFileName = "Data/Interface/bbox.3da";
	
	public String m_sIconTextureName = null;

	public boolean m_bBurnWithFireFX = false;

	/**
	 * Pairs a weapon skin name with the matching hands skin name.
	 */
	public static final class SkinNames {
		public String m_sSkinName = null;
		public String m_sHandsSkinName = null;

	    SkinNames(String sSkinName, String sHandsSkinName) {
			m_sSkinName = sSkinName;
			m_sHandsSkinName = sHandsSkinName;
	    }
	}

	public SkinNames m_cNoAmmoSkin = null;
	public SkinNames m_cAmmoSkin = null;
	public SkinNames m_cFineNoAmmoSkin = null;
	public SkinNames m_cFineAmmoSkin = null;

	public SoundBuffer m_cSBEmergencyFire = null;

	public String m_sFXEmergencyName = "Emergency";
	public int m_nFXEmergencySmokeEmiterDefID = 0;
	public int m_nFXEmergencySmokeParticleDefID = 0;

	public String m_sEmergencyElementName = "Barrel";
	public final Vector m_vEmergencyShift = new Vector( 0.0f, 0.0f, 0.0f);

	public String GetFXDamageClass() {
		// No damage FX class is named here; subclasses override this to name one.
		return null;
	}

	public final WpnFXDamage GetFXDamage() {
		return (WpnFXDamage) GetParams(GetFXDamageClass());
	}

	public void PrecacheParams() {
		super.PrecacheParams();
		GetFXDamage();
	}

	protected void InitFXs() {
		super.InitFXs();

		String sFXName = null;

		// A null name skips both lookups and leaves the IDs at 0, as set by the DestroyFXs call
		// inside super.InitFXs().
		if (m_sFXEmergencyName != null) {
			sFXName  = m_cFXDefsManager.FindFXEmiterName((m_sFXEmergencyName + "Smoke"));
			m_nFXEmergencySmokeEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(sFXName);

			sFXName  = m_cFXDefsManager.FindFXParticleName((m_sFXEmergencyName + "Smoke"));
			m_nFXEmergencySmokeParticleDefID = m_cFXDefsManager.GetFXParticleDefID(sFXName);
		}
	}

	protected void DestroyFXs() {
		super.DestroyFXs();

		m_nFXEmergencySmokeEmiterDefID = 0;
		m_nFXEmergencySmokeParticleDefID = 0;
	}
}
