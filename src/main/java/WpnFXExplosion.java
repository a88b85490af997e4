/**
 * Parameters for explosion effects on land and in water, each built from one base name. InitFXs
 * runs the parent setup, then for each non-null base name appends Fire, Smoke, Dirt and Ground and
 * resolves each suffixed name to an emitter ID and a particle ID through m_cFXDefsManager, which
 * fills eight IDs per name. DestroyFXs runs the parent teardown and sets all sixteen IDs to zero.
 * The class also holds the explosion sound and the dynamic-light settings.
 */
public class WpnFXExplosion extends WpnFXHit
{
	/**
	 * These are base names, not full effect names, because InitFXs adds the suffixes. Setting one
	 * to null skips its eight lookups and leaves those IDs at 0.
	 */
	public String m_sFXExplosionName = "DynamiteStickExplosion";
	public String m_sFXExplosionWaterName = "DynamiteWaterExplosion";
	
	/**
	 * The IDs come in land and water pairs for each of the four parts, and all of them stay 0
	 * until InitFXs runs.
	 */
	public int m_nFXExplFireEmiterDefID = 0; 
	public int m_nFXExplWaterFireEmiterDefID = 0;
	public int m_nFXExplFireParticleDefID = 0; 
	public int m_nFXExplWaterFireParticleDefID = 0; 

	public int m_nFXExplSmokeEmiterDefID = 0;
	public int m_nFXExplWaterSmokeEmiterDefID = 0;	
	public int m_nFXExplSmokeParticleDefID = 0; 	
	public int m_nFXExplWaterSmokeParticleDefID = 0; 

	public int m_nFXExplDirtEmiterDefID = 0;
	public int m_nFXExplWaterDirtEmiterDefID = 0;
	public int m_nFXExplDirtParticleDefID = 0; 	
	public int m_nFXExplWaterDirtParticleDefID = 0; 

	public int m_nFXExplGroundEmiterDefID = 0;
	public int m_nFXExplWaterGroundEmiterDefID = 0;	
	public int m_nFXExplGroundParticleDefID = 0; 
	public int m_nFXExplWaterGroundParticleDefID = 0; 

	public SoundBuffer m_cSBExplosion = new SoundBuffer("Data/Sounds/explosion", "dynamite_explosion", 0, 1.0f, 1600.0f);	

	// Dynamic light params
	public boolean m_bUseDynLight = true;
	public float m_fExplosionLightScale = 800.0f;
	/**
	 * Each channel is a 0–255 value divided by 255, about 0.94, 0.86 and 0.78, which is brighter
	 * than the 90/80/70 shot and damage lights.
	 */
	public final Vector m_vExplosionLightColor = new Vector(240.0f / 255.0f, 220.0f / 255.0f, 200.0f / 255.0f);
	public float m_fExplosionLightDurationIn = 0.1f;
	public float m_fExplosionLightDurationOut = 0.1f;

	protected void InitFXs()
	{		
		super.InitFXs();

		String sFXName = null;
		
		if (m_sFXExplosionName != null)
		{
			// With the default base name, this looks up DynamiteStickExplosionFire as an emitter,
			// then looks up the same string as a particle.
			sFXName = m_cFXDefsManager.FindFXEmiterName(m_sFXExplosionName + "Fire");
			m_nFXExplFireEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName = m_cFXDefsManager.FindFXParticleName(m_sFXExplosionName + "Fire");
			m_nFXExplFireParticleDefID = m_cFXDefsManager.GetFXParticleDefID(sFXName);

			sFXName = m_cFXDefsManager.FindFXEmiterName(m_sFXExplosionName + "Smoke");
			m_nFXExplSmokeEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName = m_cFXDefsManager.FindFXParticleName(m_sFXExplosionName + "Smoke");
			m_nFXExplSmokeParticleDefID = m_cFXDefsManager.GetFXParticleDefID(sFXName);
			
			sFXName = m_cFXDefsManager.FindFXEmiterName(m_sFXExplosionName + "Dirt");
			m_nFXExplDirtEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName = m_cFXDefsManager.FindFXParticleName(m_sFXExplosionName + "Dirt");
			m_nFXExplDirtParticleDefID = m_cFXDefsManager.GetFXParticleDefID(sFXName);

			sFXName = m_cFXDefsManager.FindFXEmiterName(m_sFXExplosionName + "Ground");
			m_nFXExplGroundEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName = m_cFXDefsManager.FindFXParticleName(m_sFXExplosionName + "Ground");
			m_nFXExplGroundParticleDefID = m_cFXDefsManager.GetFXParticleDefID(sFXName);
		}

		// Runs the same four lookups for the water base name and writes the Water ID fields; with
		// the default, it uses names such as DynamiteWaterExplosionSmoke.
		if (m_sFXExplosionWaterName != null)
		{
			sFXName = m_cFXDefsManager.FindFXEmiterName(m_sFXExplosionWaterName + "Fire");
			m_nFXExplWaterFireEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName = m_cFXDefsManager.FindFXParticleName(m_sFXExplosionWaterName + "Fire");
			m_nFXExplWaterFireParticleDefID = m_cFXDefsManager.GetFXParticleDefID(sFXName);

			sFXName = m_cFXDefsManager.FindFXEmiterName(m_sFXExplosionWaterName + "Smoke");
			m_nFXExplWaterSmokeEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName = m_cFXDefsManager.FindFXParticleName(m_sFXExplosionWaterName + "Smoke");
			m_nFXExplWaterSmokeParticleDefID = m_cFXDefsManager.GetFXParticleDefID(sFXName);
			
			sFXName = m_cFXDefsManager.FindFXEmiterName(m_sFXExplosionWaterName + "Dirt");
			m_nFXExplWaterDirtEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName = m_cFXDefsManager.FindFXParticleName(m_sFXExplosionWaterName + "Dirt");
			m_nFXExplWaterDirtParticleDefID = m_cFXDefsManager.GetFXParticleDefID(sFXName);

			sFXName = m_cFXDefsManager.FindFXEmiterName(m_sFXExplosionWaterName + "Ground");
			m_nFXExplWaterGroundEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(sFXName);
			sFXName = m_cFXDefsManager.FindFXParticleName(m_sFXExplosionWaterName + "Ground");
			m_nFXExplWaterGroundParticleDefID = m_cFXDefsManager.GetFXParticleDefID(sFXName);
		}
	}
	
	protected void DestroyFXs()
	{
		super.DestroyFXs();

		// The reset is needed because InitFXs only writes IDs for a non-null base name, so a name
		// cleared before the next init would otherwise keep stale IDs.
		m_nFXExplFireEmiterDefID = 0; 
		m_nFXExplWaterFireEmiterDefID = 0;
		m_nFXExplFireParticleDefID = 0; 
		m_nFXExplWaterFireParticleDefID = 0; 

		m_nFXExplSmokeEmiterDefID = 0;
		m_nFXExplWaterSmokeEmiterDefID = 0;	
		m_nFXExplSmokeParticleDefID = 0; 	
		m_nFXExplWaterSmokeParticleDefID = 0; 

		m_nFXExplDirtEmiterDefID = 0;
		m_nFXExplWaterDirtEmiterDefID = 0;
		m_nFXExplDirtParticleDefID = 0; 	
		m_nFXExplWaterDirtParticleDefID = 0; 

		m_nFXExplGroundEmiterDefID = 0;
		m_nFXExplWaterGroundEmiterDefID = 0;	
		m_nFXExplGroundParticleDefID = 0; 
		m_nFXExplWaterGroundParticleDefID = 0; 
	}
}
