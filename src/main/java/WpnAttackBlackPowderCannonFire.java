/**
 * Cannon projectile attack: a rendered cannonball mesh with gravity coefficient 2, range 5000 and
 * recoil of 12 on both axes, linked to the cannon explosion attack. Damage falls from 350 to a
 * minimum of 150.
 */
public class WpnAttackBlackPowderCannonFire extends WpnAttackFire
{
	WpnAttackBlackPowderCannonFire( )
	{
		m_fRate = 20;
		
		m_bBurst = false;
		
		m_fDamage = 350;
		// Each net value starts equal to its base value.
		m_fDamageNet = m_fDamage;
		m_fMinDamage = 150;
		m_fMinDamageNet = m_fMinDamage;
		
		m_fPhysicsEffectRatio	= 1;
		
		m_fRange	= 5000;
		// The range for maximum damage and the range for minimum damage both equal the full range
		// of 5000.
		m_fRangeMaxDamage = m_fRange;
		m_fRangeMinDamage = m_fRange;
		
		m_fSpeed	= 9000;
		m_fSpeedNet = m_fSpeed;
		
		m_fAccuracy	= 3;
		m_fAccuracyNet = m_fAccuracy;
		
		m_fAccuracyRecoilChange	= 2;
		m_fAccuracyRecoilChangeNet	= m_fAccuracyRecoilChange;
		
		m_fVertRecoil	= 12;
		m_fMaxVertRecoil = 12;
		
		m_fHorzRecoil	= 12;
		m_fMaxHorzRecoil = 12;
		
		m_fGravityCoeff = 2.0f;
		
		m_sMissileMeshFileName = "CanonBall.msh";
		m_bMissileRendering = true;
		
		// The shot has zero chance to pass through fences.
		m_fShotThruFenceChance	= 0;
		
		m_fFireNoise					= 12000;
		m_eFireNoiseType = 2;
		
		m_fHitNoise					= 1600;
		m_eHitNoiseType = 3;
		
	}
	
	public String GetFXHitClass( ) { return WpnFXRifleFire.class.getName( ); }
	/**
	 * Links this shot to the cannon explode attack by its class name.
	 */
	public String GetAttackExplodeClass( ) { return WpnAttackBlackPowderCannonExplode.class.getName( ); }
}
