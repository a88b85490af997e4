/**
 * Adds a fuse sound and fuse spark and smoke FX to the base weapon visuals. InitFXs runs the base
 * emergency-smoke lookup first, then looks up four emitter and particle definition IDs from
 * m_sFXFuseFireName. DestroyFXs zeros these four IDs after the base reset.
 */
public class WpnVisualExplosive extends WpnVisual {

	public SoundBuffer m_cSBFuseFire = null;

	public String m_sFXFuseFireName = "DynamiteStick";
	public int m_nFXFuseSparkEmiterDefID = 0;
	public int m_nFXFuseSparkParticleDefID = 0;
	public int m_nFXFuseSmokeEmiterDefID = 0;
	public int m_nFXFuseSmokeParticleDefID = 0;

	public String m_sFuseElementName = "Dynamite";
	/**
	 * Final, so subclasses change the offset in place with Set instead of replacing the vector.
	 */
	public final Vector m_vFuseShift = new Vector( 0, 10.0f, 0);

	protected void InitFXs() {
		super.InitFXs();

		String sFXName = null;

		// With the default name, the lookups use "DynamiteStickSpark" and "DynamiteStickSmoke"; a
		// null name leaves all four IDs at 0.
		if (m_sFXFuseFireName != null) {
			sFXName = m_cFXDefsManager.FindFXEmiterName((m_sFXFuseFireName + "Spark"));
			m_nFXFuseSparkEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(sFXName);

			sFXName = m_cFXDefsManager.FindFXParticleName((m_sFXFuseFireName + "Spark"));
			m_nFXFuseSparkParticleDefID = m_cFXDefsManager.GetFXParticleDefID(sFXName);

			sFXName  = m_cFXDefsManager.FindFXEmiterName((m_sFXFuseFireName + "Smoke"));
			m_nFXFuseSmokeEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(sFXName);

			sFXName  = m_cFXDefsManager.FindFXParticleName((m_sFXFuseFireName + "Smoke"));
			m_nFXFuseSmokeParticleDefID = m_cFXDefsManager.GetFXParticleDefID(sFXName);
		}
	}

	protected void DestroyFXs() {
		super.DestroyFXs();

		m_nFXFuseSparkEmiterDefID = 0;
		m_nFXFuseSparkParticleDefID = 0;
		m_nFXFuseSmokeEmiterDefID = 0;
		m_nFXFuseSmokeParticleDefID = 0;
	}
}
