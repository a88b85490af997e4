/**
 * Parameters for weapon damage effects: a comb name and two smoke names, the emitter and particle
 * IDs they resolve to, a damage sound, element names and dynamic-light settings. InitFXs runs the
 * parent setup, then turns each non-null name into an emitter ID and a particle ID through
 * m_cFXDefsManager. DestroyFXs runs the parent teardown and sets those six IDs to zero. A null
 * name leaves its pair of IDs at 0.
 */
public class WpnFXDamage extends WpnFX
{
	public String m_sFXCombName = null;
	public String m_sFXSmokeName = null;
	public String m_sFXSmoke2Name = null;
	public int m_nFXCombEmiterDefID = 0;
	public int m_nFXCombParticleDefID = 0;
	public int m_nFXSmokeEmiterDefID = 0;
	public int m_nFXSmokeParticleDefID = 0;
	public int m_nFXSmoke2EmiterDefID = 0;
	public int m_nFXSmoke2ParticleDefID = 0;
	public String m_sDamageElementName = null;
	public SoundBuffer m_cSBDamage = null;	
	public String[] m_asElementsToHideNames = null;
	
	// Dynamic light params
	public boolean m_bUseDynLight = true;
	public float m_fDamageLightScale = 400.0f;
	/**
	 * Each channel is a 0–255 value divided by 255, giving about 0.35, 0.31 and 0.27.
	 */
	public final Vector m_vDamageLightColor = new Vector(90.0f / 255.0f, 80.0f / 255.0f, 70.0f / 255.0f);
	public float m_fDamageLightDurationIn = 0.075f;
	public float m_fDamageLightDurationOut = 0.075f;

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

		if (m_sFXSmoke2Name != null)
		{
			sFXName = m_cFXDefsManager.FindFXEmiterName(m_sFXSmoke2Name);
			m_nFXSmoke2EmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(sFXName);

			sFXName = m_cFXDefsManager.FindFXParticleName(m_sFXSmoke2Name);
			m_nFXSmoke2ParticleDefID = m_cFXDefsManager.GetFXParticleDefID(sFXName);	
		}
	}
	
	protected void DestroyFXs()
	{
		super.DestroyFXs();

		// InitFXs leaves an ID unchanged when its name is null, so without this reset, an ID from
		// an earlier init would survive after its name was set to null.
		m_nFXCombEmiterDefID = 0;
		m_nFXCombParticleDefID = 0;
		m_nFXSmokeEmiterDefID = 0;
		m_nFXSmokeParticleDefID = 0;
		m_nFXSmoke2EmiterDefID = 0;
		m_nFXSmoke2ParticleDefID = 0;
	}
}
