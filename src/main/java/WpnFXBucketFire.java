/**
 * Bucket water effects: water hit and trace scripts, no gasoline tracing or blood, a water sound
 * and no light. Only the comb name is set, so InitFXs resolves IDs for BucketWaterSpring alone.
 */
public class WpnFXBucketFire extends WpnFXFire
{
	WpnFXBucketFire()
	{
		m_bTraceGasoline = false;
		m_bDropBlood = false;

		m_sFXHitScript = "WaterHit.scr";
		m_sFXTraceScript = "WaterTrace.scr";
		m_sSBRicochetScript = null;

		m_sFXCombName = "BucketWaterSpring";
		m_sFXSmokeName = null;
		m_cSBAttack = new SoundBuffer("Data/Sounds/Ambient/water", "water_on_fire", 0, 1.0f, 900.0f);
		m_cSBAttackBegin = null;
		m_cSBAttackEnd = null;
		m_cSBAttackNoAmmo = null;
		m_cSBWhistle = null;
		m_cSBDeactivate = null;				
		m_bUseDynLight = false;
	}
}
