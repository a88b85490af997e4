/**
 * Parameters for a weapon's fire effects: comb and smoke effect names with their resolved IDs, the
 * barrel element name, the no-ammo, deactivation and whistle sounds, and the shot dynamic-light
 * settings. InitFXs runs the parent setup, then resolves each non-null name into an emitter ID and
 * a particle ID through m_cFXDefsManager. DestroyFXs sets the four IDs to zero after the parent
 * teardown. Subclasses such as the bow and bucket effects choose the names in their constructors,
 * and a null name leaves its IDs at 0.
 */
public class WpnFXFire extends WpnFXHit
{
	public String m_sFXCombName = null;
	public String m_sFXSmokeName = null;
	public int m_nFXCombEmiterDefID = 0;
	public int m_nFXCombParticleDefID = 0;
	public int m_nFXSmokeEmiterDefID = 0;
	public int m_nFXSmokeParticleDefID = 0;

	public String m_sBarrelElementName = "Barrel";

	// Weapon sounds
	public SoundBuffer m_cSBAttackNoAmmo = null;		// No-ammo sound buffer
	public SoundBuffer m_cSBDeactivate = null;			// Deactivation sound buffer
	public SoundBuffer m_cSBWhistle = null;				// Whistle sound buffer
	
	// Dynamic light params
	public boolean m_bUseDynLight = true;
	public float m_fShotLightScale = 300.0f;
	/**
	 * Each channel is a 0–255 value divided by 255, about 0.35, 0.31 and 0.27, the same colour as
	 * the damage light.
	 */
	public final Vector m_vShotLightColor = new Vector(90.0f / 255.0f, 80.0f / 255.0f, 70.0f / 255.0f);
	public float m_fShotLightDurationIn = 0.075f;
	public float m_fShotLightDurationOut = 0.075f;

	protected void InitFXs()
	{		
		super.InitFXs();

		String sFXName = null;
		
		if (m_sFXCombName != null)
		{
			sFXName = m_cFXDefsManager.FindFXEmiterName(m_sFXCombName);
			m_nFXCombEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(sFXName);

			sFXName = m_cFXDefsManager.FindFXParticleName(m_sFXCombName);
			m_nFXCombParticleDefID = m_cFXDefsManager.GetFXParticleDefID(sFXName);
		}

		if (m_sFXSmokeName != null)
		{
			sFXName = m_cFXDefsManager.FindFXEmiterName(m_sFXSmokeName);
			m_nFXSmokeEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(sFXName);

			sFXName = m_cFXDefsManager.FindFXParticleName(m_sFXSmokeName);
			m_nFXSmokeParticleDefID = m_cFXDefsManager.GetFXParticleDefID(sFXName);
		}
	}
	
	protected void DestroyFXs()
	{
		super.DestroyFXs();

		m_nFXCombEmiterDefID = 0;
		m_nFXCombParticleDefID = 0;
		m_nFXSmokeEmiterDefID = 0;
		m_nFXSmokeParticleDefID = 0;
	}
}
