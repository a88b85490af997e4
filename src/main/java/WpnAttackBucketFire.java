/**
 * Bucket throw set up as a multi-shot attack: five unrendered projectiles with spread 10, range
 * 500, zero damage, damage type 9 and physics ratio 0.75. It makes no sound on fire or on hit.
 */
public class WpnAttackBucketFire extends WpnAttackMultiFire
{
	WpnAttackBucketFire( )
	{
		m_fGravityCoeff	= 1.0f;
		m_bMissileRendering				= false;
		m_iAmmoIdx = 0;
		
		
		m_fFireNoise					= 0;
		m_eFireNoiseType	= 0;
		
		m_fHitNoise					= 0;
		m_eHitNoiseType	= 0;
		
		m_fRate = 120;
		
		m_bBurst = false;
		
		// Damage and minimum damage are both 0, so only the physics ratio and damage type are left
		// as effects.
		m_fDamage = 0;
		m_fDamageNet = m_fDamage;
		m_fMinDamage = 0;
		m_fMinDamageNet = m_fMinDamage;
		
		m_fPhysicsEffectRatio	= 0.75f;
		
		m_eDamageType	= 9;
		
		m_fRange	= 500;
		m_fRangeMinDamage = m_fRange;
		m_fRangeMaxDamage = m_fRange;
		
		m_fSpeed	= 600;
		m_fSpeedNet = m_fSpeed;
		m_fOwnerSpeedCoeff = 1.0f;
		
		// Fires five shots per attack, and the net count matches.
		m_iShots = 5;
		m_iShotsNet = m_iShots;
		
		m_fSpread				= 10;
		m_fSpreadNet		= m_fSpread;
		
		m_fAccuracy	= 0;
		m_fAccuracyNet = m_fAccuracy;
		
		m_fAccuracyRecoilChange	= 0;
		m_fAccuracyRecoilChangeNet	= m_fAccuracyRecoilChange;
		
		m_fVertRecoil	= 0;
		m_fMaxVertRecoil = 0;
		
		m_fHorzRecoil	= 0;
		m_fMaxHorzRecoil = 0;
	}
	
	
	public String GetFXHitClass( ) { return WpnFXBucketFire.class.getName( ); }
}
