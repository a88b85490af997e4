/**
 * Chair swing melee: 50 damage, physics ratio 2, range 100, and self damage scaled by 0.5. Fifteen
 * trace segments cover the swing.
 */
public class WpnAttackChairMelee extends WpnAttackMelee
{
	WpnAttackChairMelee( )
	{
		m_fRate = 120;
		
		m_bBurst = false;
		
		m_fDamage = 50;
		m_fPhysicsEffectRatio	= 2;
		
		// The damage and physics ratio against pawns copy the general values.
		m_fDamageToPawn = m_fDamage;
		m_fPhysicsEffectRatioToPawn	= m_fPhysicsEffectRatio;
		m_fSelfDamageCoeff = 0.5f;
		
		m_fSpeed	= 1000;
		m_eDamageType	= 1;
		m_fRange	= 100;
		
		m_fHitNoise					= 0;
		m_eHitNoiseType		= 0;
		
		// Fifteen segments in three rows of five; each runs from y 50 to y -50, x steps from 0 to
		// -60 by 15, and the rows start at z 80, 60 and 40 and end 20, 30 and 40 higher.
		Vector[][] avTraces = {
			{ new Vector( 0, 50, 80 ), new Vector( 0, -50, 100 ) },
			{ new Vector( -15, 50, 80 ), new Vector( -15, -50, 100 ) },
			{ new Vector( -30, 50, 80 ), new Vector( -30, -50, 100 ) },
			{ new Vector( -45, 50, 80 ), new Vector( -45, -50, 100 ) },
			{ new Vector( -60, 50, 80 ), new Vector( -60, -50, 100 ) },
			
			{ new Vector( 0, 50, 60 ), new Vector( 0, -50, 90 ) },
			{ new Vector( -15, 50, 60 ), new Vector( -15, -50, 90 ) },
			{ new Vector( -30, 50, 60 ), new Vector( -30, -50, 90 ) },
			{ new Vector( -45, 50, 60 ), new Vector( -45, -50, 90 ) },
			{ new Vector( -60, 50, 60 ), new Vector( -60, -50, 90 ) },
			
			{ new Vector( 0, 50, 40 ), new Vector( 0, -50, 80 ) },
			{ new Vector( -15, 50, 40 ), new Vector( -15, -50, 80 ) },
			{ new Vector( -30, 50, 40 ), new Vector( -30, -50, 80 ) },
			{ new Vector( -45, 50, 40 ), new Vector( -45, -50, 80 ) },
			{ new Vector( -60, 50, 40 ), new Vector( -60, -50, 80 ) }
		};
		
		m_avTraces				= avTraces;
	}
}
