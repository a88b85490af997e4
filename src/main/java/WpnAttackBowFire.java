/**
 * Arrow attack: a rendered arrow mesh with gravity coefficient 1, damage of 210 at every range and
 * no recoil.
 */
public class WpnAttackBowFire extends WpnAttackFire
{
	WpnAttackBowFire( )
	{
		m_fRate = 70.0f;
		
		m_bBurst = false;
		
		m_fDamage = 210;
		m_fDamageNet = m_fDamage;
		// The minimum damage equals the full damage, so both are 210.
		m_fMinDamage = 210;
		m_fMinDamageNet = m_fMinDamage;
		
		m_fPhysicsEffectRatio	= 0.4f;
		
		// Arrows do not kindle.
		m_bKindle = false;
		
		m_fRange	= 5000;
		m_fRangeMaxDamage = m_fRange;
		m_fRangeMinDamage = m_fRange;
		
		m_fSpeed	= 9000;
		m_fSpeedNet = m_fSpeed;
		
		m_fAccuracy	= 0.6f;
		m_fAccuracyNet = m_fAccuracy;
		
		m_fAccuracyRecoilChange	= 0;
		m_fAccuracyRecoilChangeNet	= m_fAccuracyRecoilChange;
		
		m_fVertRecoil	= 0;
		m_fMaxVertRecoil = 0;
		
		m_fHorzRecoil	= 0;
		m_fMaxHorzRecoil = 0;
		
		m_fGravityCoeff = 1.0f;
		
		m_sMissileMeshFileName = "BowArrow.msh";
		m_bMissileRendering = true;
		
		m_eDamageType = 15;
		// Takes ammo from slot index 0.
		m_iAmmoIdx = 0;
		
		
		// The fire noise of 600 is far quieter than the cannon's 12000.
		m_fFireNoise					= 600;
		m_eFireNoiseType	= 2;
		
		m_fHitNoise					= 160;
		m_eHitNoiseType	= 3;
		
	}
	
	
	public String GetFXHitClass( )	{ return WpnFXBowFire.class.getName( ); }
}
