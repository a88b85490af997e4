/**
 * Explosion stage of the cannon shot: 350 damage across a 900 radius with a physics effect ratio
 * of 1.
 */
public class WpnAttackBlackPowderCannonExplode extends WpnAttackExplode
{
	WpnAttackBlackPowderCannonExplode( )
	{
		m_fRate = 20;
		
		m_bBurst = false;
		
		m_fDamage = 350;
		m_fDamageNet = m_fDamage;
		m_fPhysicsEffectRatio	= 1;
		m_fRadius	= 900;
		
		m_fSpeed	= 2500;
		
		m_eDamageType	= 3;
		
		m_fExplosionNoise				= 12000;
		m_eExplosionNoiseType			= 7;
		
	}
	
	
	/**
	 * Points the hit effect at the explosion effect params.
	 */
	public String GetFXHitClass( ) { return WpnFXExplosion.class.getName( ); }
}
