/**
 * Chair throw: 100 damage over range 1500, thrown at linear speed 1250 with spin 10 on x and
 * direction Y 0.125. Self damage is scaled by 0.25.
 */
public class WpnAttackChairThrow extends WpnAttackThrow
{
	WpnAttackChairThrow( )
	{
		m_fRate = 120;
		
		m_bBurst = false;
		
		m_fDamage = 100;
		m_fPhysicsEffectRatio	= 2;
		
		m_fSelfDamageCoeff = 0.25f;
		
		m_eDamageType	= 1;
		
		m_fRange	= 1500;
		
		m_fSpeedThreshold = 200;
		
		m_fMaxMomentum	= 100000;
		m_fMinMomentum	= 0;
		
		m_fLinSpeed = 1250;
		
		m_vAngVelocity.Set( 10, 0, 0 );
		
		m_fDirY = 0.125f;
		
		m_fHitNoise					= 0;
		m_eHitNoiseType		= 0;
	}
}
