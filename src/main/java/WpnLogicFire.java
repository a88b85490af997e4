/**
 * Adds quality-dependent ammo-waste, no-ammo and damage probabilities to firearm logic. Each
 * getter picks the fine or normal DamageProbability record by the quality flag, returns 0 when
 * that record is null, and compares the shots count with the record's thresholds. Records start
 * null and are filled by subclass constructors or by the two setters, which replace the whole
 * record rather than editing the old one.
 */
public class WpnLogicFire extends WpnLogicFireNoDestroyable
{
	/**
	 * Threshold record giving the shot counts at which each probability starts to apply; the
	 * no-argument constructor keeps the field defaults.
	 */
	public static final class DamageProbability
	{
		public int m_iWarrantedShots = 10;
		public float m_fWarrantedProb = 0.f;
		public float m_fWastedProb = 0.08f;
		public int m_iWastedShots = 10;
		public int m_iEmergencyShots = 10;
		public float m_fEmergencyProb = 0.1f;
		DamageProbability()
		{
		}
		DamageProbability(int i_iWarrantedShots, float i_fWarrantedProb, float i_fWastedProb, int i_iWastedShots,
					  int i_iEmergencyShots, float i_fEmergencyProb)
		{
			m_iWarrantedShots = i_iWarrantedShots;
			m_fWarrantedProb = i_fWarrantedProb;
			m_fWastedProb = i_fWastedProb;
			m_iWastedShots = i_iWastedShots;
			m_iEmergencyShots = i_iEmergencyShots;
			m_fEmergencyProb = i_fEmergencyProb;
		}
	}
	public float m_fFineAccuracyCoeff = 0.9f;
	public DamageProbability m_cFineDamageProb = null;
	public DamageProbability m_cNormalDamageProb = null;
	public float m_fTimeToAnihilateAfterDie = 12.f;

	/* =======================================================================
||																			||
|| Overrideable interface (can be overridden to give logic to weapons)		||
||																			||
======================================================================= */
	// Get probability that wpn will waste ammo when fired
	public float GetWastedProb(boolean i_bFineQuality, int i_iShots)
	{
		DamageProbability cDamageProb = (i_bFineQuality) ? m_cFineDamageProb : m_cNormalDamageProb;
		if (cDamageProb == null)
			return 0.f;
		// Up to and including the warranted count the warranted probability applies, after it the
		// wasted one; with the defaults, 10 shots gives 0.0 and 11 shots gives 0.08.
		if (i_iShots <= cDamageProb.m_iWarrantedShots)
			return cDamageProb.m_fWarrantedProb;
		return cDamageProb.m_fWastedProb;
	}
	// Get probability that wpn will waste ammo when tries to fire and no ammo
	public float GetNoAmmoShotProb(boolean i_bFineQuality, int i_iShots)
	{
		DamageProbability cDamageProb = (i_bFineQuality) ? m_cFineDamageProb : m_cNormalDamageProb;
		if (cDamageProb == null)
			return 0.f;
		// The threshold here is the wasted-shots count, not the warranted one: with the defaults,
		// 10 shots gives 0 and 11 shots gives 0.1.
		if (i_iShots <= cDamageProb.m_iWastedShots)
			return 0.f;
		return cDamageProb.m_fEmergencyProb;
	}
	// Get probability that wpn will be damaged for current shots fired
	public float GetDamageProb(boolean i_bFineQuality, int i_iShots)
	{
		DamageProbability cDamageProb = (i_bFineQuality) ? m_cFineDamageProb : m_cNormalDamageProb;
		if (cDamageProb == null)
			return 0.f;
		// A step, not a ramp: with the defaults the limit is 10 + 10 = 20, so 20 shots gives 0 and
		// 21 shots gives 1.
		if (i_iShots <= cDamageProb.m_iWastedShots + cDamageProb.m_iEmergencyShots)
			return 0.f;
		return 1.f;
	}
	// Get accuracy coeff for fine quality
	public float GetAccuracyCoeff(boolean i_bFineQuality)
	{
		// Normal quality leaves accuracy unscaled at 1.
		return (i_bFineQuality) ? m_fFineAccuracyCoeff : 1.f;
	}
	public boolean IsDamageable()
	{
		return true;
	}

	public void SetFineDamageProb(int i_iWarrantedShots, float i_fWarrantedProb, float i_fWastedProb,
								  int i_iWastedShots, int i_iEmergencyShots, float i_fEmergencyProb)
	{
		m_cFineDamageProb = new DamageProbability(i_iWarrantedShots, i_fWarrantedProb, i_fWastedProb,
												  i_iWastedShots, i_iEmergencyShots, i_fEmergencyProb);
	}
	public void SetNormalDamageProb(int i_iWarrantedShots, float i_fWarrantedProb, float i_fWastedProb,
								  int i_iWastedShots, int i_iEmergencyShots, float i_fEmergencyProb)
	{
		m_cNormalDamageProb = new DamageProbability(i_iWarrantedShots, i_fWarrantedProb, i_fWastedProb,
												  i_iWastedShots, i_iEmergencyShots, i_fEmergencyProb);
	}
}
